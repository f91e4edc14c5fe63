/*
 * Holds ExpandableTextView's attribute id array and each attribute's index within it.
 */
package app.attrs;

public final class ExpandableTextAttrs {
    public static final int[] ExpandableTextView = new int[]{2130968631, 2130969440};
    public static final int ExpandableTextView_animation_duration = 0;
    public static final int ExpandableTextView_trimLength = 1;
}

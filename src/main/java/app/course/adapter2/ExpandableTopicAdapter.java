/*
 * Backs an Android ExpandableListView whose group headers come from listDataHeader and whose child
 * strings come from listDataChild, keyed by header text. Both getChild and getChildrenCount first
 * fetch the header at groupPosition and then look up its mapped list. Each row reuses convertView
 * when one is given and inflates a layout otherwise. Every row shows its 1-based position as a
 * numbered square whose color cycles through five palette entries. Group rows also show a "+" or
 * "-" indicator for the expansion state, which is hidden when the group has no children.
 */
package app.course.adapter2;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrolix.academy.app.R;

import java.util.HashMap;
import java.util.List;

import app.anim.ColorPalette;
import com.amulyakhare.textdrawable.TextDrawable;

public class ExpandableTopicAdapter
        extends BaseExpandableListAdapter {

    /**
     * Used to get the layout inflater and to resolve the white text color of the number badges.
     */
    public Context context;
    public List<String> listDataHeader;
    /**
     * Keyed by header string, so two groups with equal header text share one child list.
     */
    public HashMap<String, List<String>> listDataChild;

    public ExpandableTopicAdapter(Context context, List<String> listDataHeader,
                                  HashMap<String, List<String>> listChildData) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listChildData;
    }

    @Override
    public String getChild(int groupPosition, int childPosititon) {

        // A header with no map entry gives null here, and the chained get then fails.
        // getChildrenCount reports such a group as empty, so the list view does not ask for its
        // children.
        return this.listDataChild.get(this.listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {

        // Ids are plain positions. Because hasStableIds returns false, the view does not rely on
        // them across data changes.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView,
                             ViewGroup parent) {

        final String childText = getChild(groupPosition, childPosition);

        // Inflates only when no recycled row is offered. Otherwise the recycled row's text and
        // badge are overwritten below.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflated with a null root, so the layout params declared on the row's root element
            // are not applied by a parent.
            convertView = infalInflater.inflate(R.layout.single_row_list_item, null);

        }
        ImageView imgName = convertView.findViewById(R.id.study_item_logoIV);
        TextView txtListChild = (TextView) convertView
                .findViewById(R.id.listItem);

        // Reapplied on every bind because the row may be a recycled one.
        txtListChild.setTypeface(null, Typeface.NORMAL);
        txtListChild.setText(childText);
        TextDrawable.IShapeBuilder textLetter = TextDrawable.builder().beginConfig()
                .textColor(context.getResources().getColor(R.color.white))
                .endConfig();
        // The badge shows the 1-based child position, and the color index cycles every five
        // children: child 7 shows "8" on ColorPalette.colors[2]. Numbering restarts in each group
        // because childPosition is relative to its group.
        TextDrawable letterAvatar = textLetter.buildRect(String.valueOf(childPosition + 1), ColorPalette.colors[childPosition % 5]);
        imgName.setImageDrawable(letterAvatar);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A header missing from the map counts as an empty group instead of failing.
        if (this.listDataChild.get(this.listDataHeader.get(groupPosition)) == null) {
            return 0;
        } else {
            return this.listDataChild.get(this.listDataHeader.get(groupPosition))
                    .size();
        }

    }

    @Override
    public String getGroup(int groupPosition) {

        return this.listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {

        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {

        String headerTitle = getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.single_row_list_group, null);
        }

        TextView indicator = (TextView) convertView.findViewById(R.id.iconadd);
        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.listTitle);
        ImageView imgName = convertView.findViewById(R.id.study_item_logoIV);
        lblListHeader.setTypeface(null, Typeface.NORMAL);
        lblListHeader.setText(headerTitle);


        TextDrawable.IShapeBuilder textLetter = TextDrawable.builder().beginConfig()
                .textColor(context.getResources().getColor(R.color.white))
                .endConfig();
        // Uses the same numbering as the child badges: group 0 shows "1" on colors[0], and group 5
        // shows "6" on colors[0] again.
        TextDrawable letterAvatar = textLetter.buildRect(String.valueOf(groupPosition + 1), ColorPalette.colors[groupPosition % 5]);
        imgName.setImageDrawable(letterAvatar);

        // With no children the indicator is hidden; otherwise "-" marks an expanded group and "+"
        // a collapsed one. Visibility is set in both branches because a recycled row may carry the
        // other state.
        if (getChildrenCount(groupPosition) == 0) {
            indicator.setVisibility(View.GONE);
        } else {
            if (isExpanded)
                indicator.setText("-");
            else
                indicator.setText("+");
            indicator.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {

        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return true;
    }


}

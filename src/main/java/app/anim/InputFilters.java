package app.anim;

import android.text.InputFilter;

/**
 * The filter the app's text fields share: typed or pasted emoji and other pictographs are left
 * out, the rest is kept.
 */
public class InputFilters {

    private static final InputFilter NO_EMOJI = (source, start, end, dest, dstart, dend) -> {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            int type = Character.getType(source.charAt(i));
            if (type != Character.SURROGATE && type != Character.OTHER_SYMBOL) {
                kept.append(source.charAt(i));
            }
        }
        // null keeps the input as it is.
        return kept.length() == end - start ? null : kept.toString();
    };

    public static InputFilter[] getFilters() {
        return new InputFilter[]{NO_EMOJI};
    }
}

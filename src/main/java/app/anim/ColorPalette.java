package app.anim;

/**
 * The colours of the numbered and lettered badges in lists; each keeps white text readable.
 */
public class ColorPalette {

    public static final int[] colors = {
            0xff1e88e5, 0xff43a047, 0xffe53935, 0xff8e24aa, 0xfffb8c00, 0xff00897b, 0xff3949ab
    };
}

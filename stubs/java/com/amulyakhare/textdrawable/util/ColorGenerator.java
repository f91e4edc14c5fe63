// Stand-in for the TextDrawable library's ColorGenerator (com.amulyakhare.textdrawable.util), which no
// registry serves: picks a colour from a fixed set of material colours, at random or by a key.
package com.amulyakhare.textdrawable.util;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class ColorGenerator {

    // Mid-dark material tones, each dark enough to keep white text readable.
    public static final ColorGenerator MATERIAL = new ColorGenerator(Arrays.asList(
            0xffe53935, 0xffd81b60, 0xff8e24aa, 0xff5e35b1, 0xff3949ab, 0xff1e88e5, 0xff0288d1,
            0xff00838f, 0xff00897b, 0xff43a047, 0xff689f38, 0xffef6c00, 0xfff4511e, 0xff6d4c41));

    private final List<Integer> colors;
    private final Random random = new Random();

    private ColorGenerator(List<Integer> colors) {
        this.colors = colors;
    }

    public int getRandomColor() {
        return colors.get(random.nextInt(colors.size()));
    }

    // The same key always gets the same colour.
    public int getColor(Object key) {
        return colors.get(Math.floorMod(key.hashCode(), colors.size()));
    }
}

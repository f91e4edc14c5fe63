package ui.picker;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class DepthPageTransformer implements
        ViewPager.PageTransformer {
    /**
     * The alpha step divides by (1 - MIN_SCALE), so MIN_SCALE must stay below 1.
     */
    public static final float MIN_SCALE = 0.0f;
    public static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(0);
        } else if (position <= 1) { // [-1,1]
            // Modify the default slide transition to shrink the page as well
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            // At position 0.5 on a 1000x1600 page, the scale is 0.5, horzMargin is 250 and
            // vertMargin is 400. TranslationX is then -250 + 200 = -50.
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;
            if (position < 0) {
                view.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                view.setTranslationX(-horzMargin + vertMargin / 2);
            }

            // Scale the page down (between MIN_SCALE and 1)
            view.setScaleX(scaleFactor);
            // With MIN_SCALE at 0, alpha runs from 1 at the centre down to MIN_ALPHA at ±1.
            view.setScaleY(scaleFactor);

            // Fade the page relative to its size.
            view.setAlpha(MIN_ALPHA +
                    (scaleFactor - MIN_SCALE) /
                            (1 - MIN_SCALE) * (1 - MIN_ALPHA));

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(0);
        }
    }
}

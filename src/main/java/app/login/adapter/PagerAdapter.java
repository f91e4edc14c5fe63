package app.login.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The intro slides: one full-size image a page.
 */
public class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    public int[] images;
    public Context context;

    public PagerAdapter(int[] images, Context context) {
        this.images = images;
        this.context = context;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView slide = new ImageView(context);
        slide.setScaleType(ImageView.ScaleType.FIT_CENTER);
        slide.setImageResource(images[position]);
        container.addView(slide);
        return slide;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

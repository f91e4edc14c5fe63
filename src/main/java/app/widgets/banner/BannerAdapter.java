package app.widgets.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.renrolix.academy.app.CustomViews.BannerCards.BannerLayout;
import com.renrolix.academy.app.R;

import java.util.List;

/**
 * The pages of a BannerLayout: one image a banner, loaded from its link, each telling its
 * position to the click listener when tapped.
 */
public class BannerAdapter extends PagerAdapter {

    private final Activity activity;
    private final List<String> images;
    private BannerLayout.BannerItemClickListener listener;

    public BannerAdapter(Activity activity, List<String> images) {
        this.activity = activity;
        this.images = images;
    }

    public void setOnItemClickListener(BannerLayout.BannerItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(activity).load(images.get(position)).placeholder(R.mipmap.thumbnail_placeholder).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}

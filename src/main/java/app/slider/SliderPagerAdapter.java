package app.slider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.renrolix.academy.app.Model.Video;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.video.Activity.Video_Detail_IBT;

import java.util.List;

import app.anim.AppUtils2;

/**
 * The pages of the video slider: each slide's thumbnail filling the page. Tapping a live slide
 * plays its stream; any other slide opens its detail screen, as a row of the list does.
 */
public class SliderPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<Video> slides;
    private final Activity activity;

    public SliderPagerAdapter(Context context, List<Video> slides, Activity activity) {
        this.context = context;
        this.slides = slides;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return slides.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final Video slide = slides.get(position);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        AppUtils2.loadImage(context, slide.getThumbnail_url(), context.getDrawable(R.mipmap.play), image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("live".equalsIgnoreCase(slide.getVideo_type())) {
                    AppUtils2.playVideo(activity, slide.getURL(), "live");
                } else {
                    activity.startActivity(new Intent(activity, Video_Detail_IBT.class)
                            .putExtra("data", slide).putExtra("type", "video"));
                }
            }
        });
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}

/*
 * ViewPager adapter that turns each Banner into a full-size ImageView loaded from its image URL,
 * with a landscape placeholder shown until the image arrives. The ImageView returned from
 * instantiateItem is the page key: isViewFromObject compares against it by identity, and
 * destroyItem removes that same view. When the adapter is clickable, tapping a banner that has a
 * course id stores that id in preferences under "id" and opens CourseActivity for it.
 */
package app.study.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.renrolix.academy.app.Courses.Activity.CourseActivity;
import com.renrolix.academy.app.Model.Banner;
import com.renrolix.academy.app.R;

import app.anim.AppPreferences;
import app.anim.AppUtils2;

import java.util.ArrayList;

public class BannerPagerAdapter extends PagerAdapter {

    public LayoutInflater inflater;
    public Activity activity;
    public ArrayList<Banner> banners;
    public boolean clickable;

    public BannerPagerAdapter(Activity activity, ArrayList<Banner> banners, boolean clickable) {
        this.activity = activity;
        this.banners = banners;
        this.clickable = clickable;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object is the ImageView itself, so a plain identity check is enough.
        return view == ((ImageView) object);
    }

    @Override
    public ImageView instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        // FIT_XY stretches the image to the page size without keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        AppUtils2.loadImage(activity, banners.get(position).getImage_url(), activity.getDrawable(R.drawable.landscape_placeholder), imageView);
        container.addView(imageView);
        // With clickable false no listener is attached, so taps do nothing.
        if (clickable)
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The banner is looked up again at tap time by the position captured here, and
                    // banners without a course id ignore the tap.
                    if (banners != null)
                        if (banners.get(position).getCourse_id() != null) {
                            Intent intent = new Intent(activity, CourseActivity.class);
                            intent.putExtra("frag_type", "single_study");
                            intent.putExtra("course_id_main", banners.get(position).getCourse_id());
                            intent.putExtra("course_parent_id", "");
                            intent.putExtra("is_combo", false);
                            AppPreferences.getInstance().setString("id", banners.get(position).getCourse_id());
                            activity.startActivity(intent);
                        }
                }
            });
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ImageView) object);
    }
}

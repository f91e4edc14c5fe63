package com.renrolix.academy.app.Feeds.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renrolix.academy.app.Model.PostFile;
import com.renrolix.academy.app.R;

import app.feeds.ImageFragment;

import java.util.ArrayList;

/**
 * The images of a post full screen, one zoomable page each, opened on the one tapped: extras
 * "images" (the post's files) and "position".
 */
public class ImageViewActivity extends AppCompatActivity {
    public ArrayList<PostFile> images;
    public ViewPager imagesPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        images = (ArrayList<PostFile>) getIntent().getSerializableExtra("images");
        if (images == null) {
            images = new ArrayList<>();
        }
        imagesPager = findViewById(R.id.imagesVP);
        imagesPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return ImageFragment.newInstance(images.get(position).getLink());
            }

            @Override
            public int getCount() {
                return images.size();
            }
        });
        imagesPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}

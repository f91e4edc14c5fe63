/*
 * Builds a tabbed screen with one PracticeProgressFragment page for each of five fixed categories.
 * When a fragment reports a clicked item through ProgressItemListener, it opens
 * ProgressDetailActivity. setupTabs fills mFragmentList and mFragmentTitleList in the same order,
 * so index i of each describes the same tab. Both lists and the tab count are then handed to
 * FragmentStateTabAdapter.
 */
package com.renrolix.academy.app.Common.leftNavMenuItems;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.renrolix.academy.app.Common.model.CategoryLeft;
import com.renrolix.academy.app.Common.model.CategoryProgressData;
import com.renrolix.academy.app.R;
import com.google.android.material.tabs.TabLayout;

import app.fragment.PracticeProgressFragment;
import app.navigation.FragmentStateTabAdapter;

import java.util.ArrayList;

public class MyProgressActivity extends AppCompatActivity implements PracticeProgressFragment.ProgressItemListener {

    public Context context;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public FragmentStateTabAdapter pagerAdapter;
    public ArrayList<String> mFragmentTitleList = new ArrayList<>();
    public ArrayList<Fragment> mFragmentList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_progress);
        context = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.myProgress_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.arrow_back_black);
        setupTabs();
    }

    private void setupTabs() {
        tabLayout = (TabLayout) findViewById(R.id.tab_layout_practice);
        viewPager = (ViewPager) findViewById(R.id.view_pager_videos_parent);
        ArrayList<CategoryLeft> categoryLeftList = new ArrayList<>();
        // The order of this list is the tab order; each category has a string id from "1" to "5".
        categoryLeftList.add(new CategoryLeft("1", "All"));
        categoryLeftList.add(new CategoryLeft("2", "Quiz"));
        categoryLeftList.add(new CategoryLeft("3", "Test"));
        categoryLeftList.add(new CategoryLeft("4", "Video"));
        categoryLeftList.add(new CategoryLeft("5", "Feeds"));

        for (int i = 0; i < categoryLeftList.size(); i++) {
            addCategoryTab(categoryLeftList.get(i));
        }

        pagerAdapter = new FragmentStateTabAdapter(getSupportFragmentManager(),
                context, mFragmentList, mFragmentTitleList, categoryLeftList.size());
        viewPager.setAdapter(pagerAdapter);
        // The tab titles come from the pager adapter once the TabLayout is linked to the
        // ViewPager.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void addCategoryTab(CategoryLeft categoryLeft) {
        mFragmentList.add(PracticeProgressFragment.newInstance(categoryLeft));
        String name = categoryLeft.getName();
        // Upper-cases the first character, so "quiz" would become "Quiz"; the fixed names here are
        // already capitalised and stay the same. An empty name would throw
        // StringIndexOutOfBoundsException.
        name = name.substring(0, 1).toUpperCase() + name.substring(1);
        mFragmentTitleList.add(name);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onProgressItemClicked(CategoryProgressData progressData) {
        Bundle bundle = new Bundle();
        // The key "categoryProgressData" must match the key that ProgressDetailActivity reads.
        bundle.putParcelable("categoryProgressData", progressData);
        startActivity(new Intent(context, ProgressDetailActivity.class).putExtras(bundle));
    }
}

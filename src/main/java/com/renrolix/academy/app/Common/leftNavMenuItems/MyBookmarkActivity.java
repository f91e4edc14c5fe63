/*
 * Shows a tabbed pager of five DownloadChildFragment pages, one per fixed category (All, Quiz,
 * Test, Video and Feeds). Fragments and their titles are added to two parallel lists in the same
 * order and handed to FragmentTabPagerAdapter. The TabLayout is then linked to that pager. A
 * progress click from CategoryProgressCallback only shows a toast.
 */
package com.renrolix.academy.app.Common.leftNavMenuItems;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.renrolix.academy.app.Common.model.CategoryLeft;
import com.renrolix.academy.app.Common.model.CategoryProgressData;
import com.renrolix.academy.app.R;
import com.google.android.material.tabs.TabLayout;

import app.callback.CategoryProgressCallback;
import app.fragment.DownloadChildFragment;
import app.navigation.FragmentTabPagerAdapter;

import java.util.ArrayList;

public class MyBookmarkActivity extends AppCompatActivity implements CategoryProgressCallback {

    public Context context;

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public FragmentTabPagerAdapter pagerAdapter;

    /**
     * Parallel to mFragmentList: index i in both lists belongs to the same tab, so they must
     * always be filled together.
     */
    public ArrayList<Fragment> mFragmentList = new ArrayList();
    public ArrayList<String> mFragmentTitleList = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bookmark);
        context = this;

        Toolbar toolbar_lay = findViewById(R.id.myProgress_toolbar);
        setSupportActionBar(toolbar_lay);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_lay.setNavigationIcon(R.drawable.arrow_back_black);
        initViews();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void initViews (){
        tabLayout = findViewById(R.id.tab_layout_practice);
        viewPager = findViewById(R.id.view_pager_videos_parent);
        ArrayList<CategoryLeft> categorys = new ArrayList<>();

        categorys.add(new CategoryLeft("1", "All"));
        categorys.add(new CategoryLeft("2", "Quiz"));
        categorys.add(new CategoryLeft("3", "Test"));
        categorys.add(new CategoryLeft("4", "Video"));
        categorys.add(new CategoryLeft("5", "Feeds"));

        // Adding in list order fixes the tab order, from "All" at the start to "Feeds" at the end.
        for (int i = 0; i < categorys.size(); i++)
            addCategoryFragment(categorys.get(i));

        // The page count passed here is categorys.size(), which is 5.
        pagerAdapter = new FragmentTabPagerAdapter(getSupportFragmentManager(), context, mFragmentList, mFragmentTitleList, categorys.size());
        viewPager.setAdapter(pagerAdapter);
        // Called after the adapter is set so the tabs are built from the adapter's pages and
        // titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void addCategoryFragment(CategoryLeft category) {
        mFragmentList.add(DownloadChildFragment.newInstance(category));
        String categorystring = category.getName();
        // Upper-cases the first character and keeps the rest, so "quiz" becomes "Quiz". An empty
        // name would throw StringIndexOutOfBoundsException.
        categorystring = categorystring.substring(0, 1).toUpperCase() + categorystring.substring(1);
        mFragmentTitleList.add(categorystring);
    }

    @Override
    public void onProgressClicked(CategoryProgressData practices) {
        Toast.makeText(context,"Working",Toast.LENGTH_SHORT).show();
    }

}

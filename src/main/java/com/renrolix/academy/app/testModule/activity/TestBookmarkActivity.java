/*
 * Shows the bookmarked questions passed in the intent as swipeable pages, one fragment per
 * QuestionBank, opening at the requested position. FLAG_SECURE keeps the window out of
 * screenshots.
 */
package com.renrolix.academy.app.testModule.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.renrolix.academy.app.R;
import com.renrolix.academy.app.testModule.modle.QuestionBank;

import app.test.adapter.TabPagerAdapter;
import app.test.solution.QuestionBookmarkFragment;

import java.util.ArrayList;

public class TestBookmarkActivity extends AppCompatActivity {

    public ArrayList<Fragment> mFragmentList = new ArrayList<>();
    public ViewPager viewPager;
    public ImageView backButton;
    public TabPagerAdapter pagerAdapter;
    public ArrayList<QuestionBank> questionBanks = new ArrayList<>();
    public int position = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_test_bookmark);

        // Both extras come from the launching screen: a serializable list under "QUESTION_BANK",
        // and a start index under "POSITION" that defaults to 0.
        questionBanks = (ArrayList<QuestionBank>) getIntent().getSerializableExtra("QUESTION_BANK");
        position = getIntent().getIntExtra("POSITION", 0);
        viewPager = (ViewPager) findViewById(R.id.view_pager_bookmark);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        // Fragments are built up front, one per question with its index, so mFragmentList matches
        // the page count given to the adapter. For example, with 5 questions and POSITION 2, the
        // pager opens on the third page.
        for (int i = 0; i < questionBanks.size(); i++)
            addFragment(i);

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), this, mFragmentList, questionBanks.size());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(position);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void addFragment(int position) {
        // The index passed to each fragment is its page position in the list.
        mFragmentList.add(QuestionBookmarkFragment.newInstance(position, questionBanks.get(position)));

    }
}

/*
 * Hosts a two-tab pager for a quiz's start screen. onCreate reads an optional Quiz_Basic_Info from
 * the "quiz" intent extra, then initViews sets the toolbar title from it and builds one
 * QuizBasicInfoFragment for each of the fixed categories, English and Hindi. The fragments and
 * their titles go into two parallel lists that feed a FragmentStateTabAdapter, and the TabLayout
 * mirrors that adapter. The extra must be read before initViews, because each fragment is created
 * with quizBasicInfo as it stands at that moment.
 */
package com.renrolix.academy.app.Practice;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.renrolix.academy.app.Common.model.CategoryLeft;
import com.renrolix.academy.app.Model.Courses.quiz.QuizModel;
import com.renrolix.academy.app.Model.Courses.quiz.Quiz_Basic_Info;
import com.renrolix.academy.app.R;
import com.google.android.material.tabs.TabLayout;

import app.navigation.FragmentStateTabAdapter;
import app.ui.locale.LocaleContext;
import app.course.examprep.QuizBasicInfoFragment;
import app.anim.AppPreferences;
import app.anim.AppUtils2;

import java.util.ArrayList;

public class TestStartActivity extends AppCompatActivity implements QuizBasicInfoFragment.OnQuizSelectedListener{

    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * mFragmentTitleList and mFragmentList are parallel: index i in each belongs to the same tab,
     * and addCategoryTab keeps them in step by adding to both.
     */
    public ArrayList<String> mFragmentTitleList = new ArrayList();
    public ArrayList<Fragment> mFragmentList = new ArrayList();
    public FragmentStateTabAdapter pagerAdapter;
    public TextView toolbarTitleTV;

    public Context context;
    public Quiz_Basic_Info quizBasicInfo;

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onQuizSelected(QuizModel quiz) {

    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The saved "app_lang" value is passed through LocaleContext.setLocale only above API 25
        // (N_MR1); older versions attach the incoming context unchanged.
        String touppercase = AppPreferences.getInstance().getString("app_lang");
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            super.attachBaseContext(LocaleContext.setLocale(newBase, touppercase));
        } else
            super.attachBaseContext(newBase);

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils2.applyLocale(this);
        setContentView(R.layout.test_start_fragment_main);
        context = this;

        Toolbar toolbar = findViewById(R.id.myProgress_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.arrow_back_black);

        // With no extras, quizBasicInfo stays null, so initViews keeps the layout's own title and
        // each fragment is created with a null info.
        if(getIntent().getExtras()!=null){
            quizBasicInfo = (Quiz_Basic_Info) getIntent().getExtras().getSerializable("quiz");
        }

        initViews();

    }

    private void initViews(){

        toolbarTitleTV = (TextView) findViewById(R.id.toolbartitleTV);
        tabLayout = findViewById(R.id.tab_layout_practice);
        viewPager = findViewById(R.id.view_pager_videos_parent);

        // The title is replaced only when the info exists and its series name is non-empty.
        if(quizBasicInfo!=null && !TextUtils.isEmpty(quizBasicInfo.getTest_series_name())){
            toolbarTitleTV.setText(quizBasicInfo.getTest_series_name());
        }

        ArrayList<CategoryLeft> categories = new ArrayList<>();
        categories.add(new CategoryLeft("1","English"));
        categories.add(new CategoryLeft("2","Hindi"));

        for (int index = 0; index < categories.size(); index++) {
            addCategoryTab(categories.get(index));
        }

        // The tab count passed is categories.size(), which matches the two fragments added above,
        // so the lists must be filled before the adapter is built.
        pagerAdapter=new FragmentStateTabAdapter(getSupportFragmentManager(), context, mFragmentList,
                mFragmentTitleList, categories.size());
        viewPager.setAdapter(pagerAdapter);

        // setupWithViewPager builds the tabs from the adapter's page titles, so it has to come
        // after setAdapter.
        tabLayout.setupWithViewPager(viewPager);


    }

    private void addCategoryTab(CategoryLeft category) {
        mFragmentList.add(QuizBasicInfoFragment.newInstance(category, quizBasicInfo));
        String CategoryName = category.getName();
        // Only the first character is upper-cased, e.g. "english" would become "English"; an empty
        // name would throw in substring(0, 1).
        String capitalizeCategoryName = CategoryName.substring(0, 1).toUpperCase() + CategoryName.substring(1);
        mFragmentTitleList.add(capitalizeCategoryName);
    }


    @Override
    public void onResume() {
        super.onResume();
        AppUtils2.applyLocale(this);
    }


}

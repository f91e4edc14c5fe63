/*
 * Shows a swipeable set of articles, one ArticleDetailFragment per ConceptStudy passed in the
 * intent, and keeps the toolbar title and the left/right arrows in step with the current page.
 * onCreate reads the course fields, a fallback position, the chosen concept and the article list
 * from the extras. initView then finds the concept's index, builds the fragments and titles in
 * list order, attaches FragmentTitleTabAdapter and jumps to that page. Page changes call
 * onSpeechCompleted on the page's fragment and refresh the title and arrows, while arrow taps move
 * the pager one page. The first time the screen opens, a flag in shared preferences lets a
 * TapTargetView hint point out the arrows available from the starting page.
 */
package com.renrolix.academy.app.Study.Activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Study.Model.ConceptStudy;

import app.navigation.FragmentTitleTabAdapter;
import app.study.ui.ArticleDetailFragment;
import app.ui.helpers.ViewUtils;

import app.anim.AppUtils;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;

import java.util.ArrayList;

public class StudyArticleViewPagerActivity extends AppCompatActivity {
    public Context context;
    /**
     * Parallel lists: the fragment at index i is paired with the title at index i, and
     * addArticleFragment keeps them the same length.
     */
    public ArrayList<Fragment> mFragmentList = new ArrayList<>();
    public ArrayList<String> mFragmentTitleList = new ArrayList<>();
    public FragmentTitleTabAdapter pagerAdapter;
    public TextView titleView;
    public ImageView noteIcon,leftNav,rightNav;
    public ViewPager viewPager;
    public LinearLayout leftNavLayout,rightNavLayout,arrowLayout;
    public int position=0;
    public String courseId,courseType,courseTitle;
    public ArrayList<ConceptStudy> articles =new ArrayList<>();
    public ConceptStudy concept;
    /**
     * Mutable, and shared by initView, addArticleFragment and onPageSelected. An article with a
     * null title inherits whatever value this holds at that moment.
     */
    public String title = "Article";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_article_viewpager);
        Toolbar toolbar = (Toolbar) findViewById(R.id.myProgress_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.arrow_back_black);
        Bundle bundle = getIntent().getExtras();
        courseId = bundle.getString("caursesId");
        courseTitle = bundle.getString("caursesTitle");
        courseType = bundle.getString("caursesType");
        // Only a fallback. The loop in initView replaces it whenever an article's id matches the
        // chosen concept.
        position = bundle.getInt("pos");
        concept = (ConceptStudy) bundle.getSerializable("articlePos");
        // Unchecked cast: the extra must hold an ArrayList of ConceptStudy.
        articles = (ArrayList<ConceptStudy>) bundle.getSerializable("articleList");
        initView();
    }

    /**
     * Only non-null titles overwrite the shared title. For example, with articles A("Intro") and
     * B(null) and start position 0, initView sets title to "Intro" and B's tab is then also titled
     * "Intro".
     */
    private void addArticleFragment(ConceptStudy conceptStudy) {
        mFragmentList.add(ArticleDetailFragment.newInstance(conceptStudy, courseId, courseTitle, courseType));
        if (conceptStudy.getTitle() != null)
            title = conceptStudy.getTitle();
        mFragmentTitleList.add(ViewUtils.capitalize(title));
    }

    private void initView(){
        titleView = (TextView) findViewById(R.id.toolbartitleTV);
        noteIcon = (ImageView) findViewById(R.id.imageNote);
        viewPager = (ViewPager) findViewById(R.id.view_pager_articles);

        //left Nav
        leftNavLayout = (LinearLayout) findViewById(R.id.left_nav_ll);
        leftNav = (ImageView) findViewById(R.id.left_nav);
        //right Nav
        rightNavLayout = (LinearLayout) findViewById(R.id.right_nav_ll);
        rightNav = (ImageView) findViewById(R.id.right_nav);
        arrowLayout = (LinearLayout) findViewById(R.id.arrow_ll);

        int index = 0;
        // If several ids match, the last one wins. If none match, position keeps the "pos" extra.
        // concept and every article id must be non-null, or getId().equalsIgnoreCase throws.
        for (ConceptStudy articleInfo : articles) {
            if (articleInfo.getId().equalsIgnoreCase(concept.getId())) {
                position = index;
            }
            index = index + 1;
        }
        // An empty list or a "pos" past the end makes get throw. The error is logged and the title
        // falls back to "Daily Dose" instead of crashing.
        try {
            if (articles.get(position).getTitle() != null){
                title = articles.get(position).getTitle();
            }
        } catch (Exception e) {
            AppUtils.logError(e, AppUtils.newBuilder("initView: "));
            title = "Daily Dose";
        }
        for (int i = 0; i < articles.size(); i++) {
            addArticleFragment(articles.get(i));
        }

        // The adapter receives both parallel lists and the article count.
        pagerAdapter = new FragmentTitleTabAdapter(getSupportFragmentManager(), context, mFragmentList, mFragmentTitleList, articles.size());
        viewPager.setAdapter(pagerAdapter);
        // The listener is added only after this jump, so the initial page never reaches
        // onPageSelected. The explicit updateToolbarAndArrows call below covers it.
        viewPager.setCurrentItem(position);
        // onPageScrolled fires on every scroll step, so onSpeechCompleted can run many times for the
        // same page during one swipe.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float f, int i2) {
                // i is the index of the leftmost page visible during the scroll, so a swipe
                // between two pages can notify either page's fragment.
                updateFragmentPosition(i);
            }

            @Override
            public void onPageSelected(int position) {
                // This only updates the shared title field. The visible toolbar text is set from
                // the article list in updateToolbarAndArrows.
                if (articles.get(position).getTitle() != null)
                    title = articles.get(position).getTitle();
                updateFragmentPosition(position);
                updateToolbarAndArrows(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        leftNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int item = viewPager.getCurrentItem();
                // On the first page the item is set to itself, so the pager does not move.
                if(item > 0) {
                    viewPager.setCurrentItem((item - 1));
                }else if(item == 0){
                    viewPager.setCurrentItem(item);
                }
            }
        });
        rightNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No bound check here. The right arrow is hidden on the last page by
                // updateToolbarAndArrows, and ViewPager clamps the index to its page count.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        });
        updateToolbarAndArrows(viewPager.getCurrentItem());

        // Show the navigation tour only the first time
        boolean isFirstTimeTour = getSharedPreferences("app_tour_shared_pref", MODE_PRIVATE)
                .getBoolean("ARTICLE_TOUR_FIRST_TIME", true);
        // The flag is written before the hint is shown, so the hint appears once even if the
        // activity closes during it.
        if (isFirstTimeTour) {
            getSharedPreferences("app_tour_shared_pref", MODE_PRIVATE)
                    .edit().putBoolean("ARTICLE_TOUR_FIRST_TIME", false).apply();
            showTourHint(viewPager.getCurrentItem());
        }
    }

    /**
     * Fetches the adapter's item at position, casts it to ArticleDetailFragment, and passes the
     * index to its onSpeechCompleted. Every page must therefore be an ArticleDetailFragment.
     */
    public void updateFragmentPosition(int position){
        FragmentTitleTabAdapter fragmentTitleTabAdapter = (FragmentTitleTabAdapter) viewPager.getAdapter();
        ArticleDetailFragment fragment = (ArticleDetailFragment) fragmentTitleTabAdapter.getItem(position);
        fragment.onSpeechCompleted(position);
    }

    /**
     * Two-step sequence, left arrow then right arrow, used from middle pages where both arrows are
     * visible. Neither step can be cancelled, and the listener does nothing on any event.
     */
    public void showTour() {
        new TapTargetSequence(this)
                .targets(
                        TapTarget.forView(findViewById(R.id.left_nav_ll), "Tap Left", "Tap To Change Article.")
                                .cancelable(false)
                                .outerCircleColor(R.color.outerCircleColor)
                                .targetCircleColor(R.color.targetCircleColor)
                                .titleTextColor(R.color.titleTextColor)
                                .descriptionTextColor(R.color.descriptionTextColor)
                                .textColor(R.color.textColor),
                        TapTarget.forView(findViewById(R.id.right_nav_ll), "Tap Right", "Tap To Change Article.")
                                .cancelable(false)
                                .outerCircleColor(R.color.outerCircleColor)
                                .targetCircleColor(R.color.targetCircleColor)
                                .titleTextColor(R.color.titleTextColor)
                                .descriptionTextColor(R.color.descriptionTextColor)
                                .textColor(R.color.textColor)
                ).listener(new TapTargetSequence.Listener() {
            @Override
            public void onSequenceFinish() {

            }

            @Override
            public void onSequenceCanceled(TapTarget target) {

            }

            @Override
            public void onSequenceStep(TapTarget target, boolean clicked) {

            }
        }).start();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * One-target version of showTour for a single given view, also not cancellable.
     */
    public void showHighlight(String title, String description, View view) {
        new TapTargetSequence(this)
                .targets(new TapTarget[]{
                        TapTarget.forView(view, title, description)
                                .outerCircleColor(R.color.outerCircleColor)
                                .targetCircleColor(R.color.targetCircleColor)
                                .titleTextColor(R.color.titleTextColor)
                                .descriptionTextColor(R.color.descriptionTextColor)
                                .textColor(R.color.textColor)
                                .cancelable(false)
                }).listener(new TapTargetSequence.Listener() {
            @Override
            public void onSequenceFinish() {

            }

            @Override
            public void onSequenceCanceled(TapTarget target) {

            }

            @Override
            public void onSequenceStep(TapTarget target, boolean clicked) {

            }
        }).start();
    }

    /**
     * Highlights only the arrows usable from the starting page and sets their visibility to match.
     * A single article at position 0 gets no hint. For example, with 3 articles, position 2 equals
     * count - 1 and highlights only the left arrow, while position 1 runs the two-step tour.
     */
    public void showTourHint(int position) {
        if (position == 0) {
            if (articles.size() > 1) {
                leftNav.setVisibility(View.INVISIBLE);
                rightNav.setVisibility(View.VISIBLE);
                showHighlight("Tap Right", "Tap To Change Article.", findViewById(R.id.right_nav_ll));
            }
        } else if (position == viewPager.getAdapter().getCount() - 1) {
            leftNav.setVisibility(View.VISIBLE);
            rightNav.setVisibility(View.INVISIBLE);
            showHighlight("Tap Left", "Tap To Change Article.", findViewById(R.id.left_nav_ll));
        } else {
            leftNav.setVisibility(View.VISIBLE);
            rightNav.setVisibility(View.VISIBLE);
            showTour();
        }
    }

    public void updateToolbarAndArrows(int position) {
        // The range checks come first so that get is never called with a bad index. Out-of-range
        // positions and empty titles fall back to the generic articles string.
        if (position < 0 || position >= articles.size() || TextUtils.isEmpty(articles.get(position).getTitle())) {
            titleView.setText(getResources().getString(R.string.articles));
        } else {
            titleView.setText(articles.get(position).getTitle());
        }
        // Position 0 is tested before the last-page branch. A single article, where 0 is also
        // count - 1, therefore hides both arrows instead of showing the left one.
        if (position == 0) {
            if (articles.size() == 1) {
                leftNav.setVisibility(View.INVISIBLE);
                rightNav.setVisibility(View.INVISIBLE);
            } else {
                leftNav.setVisibility(View.INVISIBLE);
                rightNav.setVisibility(View.VISIBLE);
            }
        } else if (position == viewPager.getAdapter().getCount() - 1) {
            leftNav.setVisibility(View.VISIBLE);
            rightNav.setVisibility(View.INVISIBLE);
        } else {
            leftNav.setVisibility(View.VISIBLE);
            rightNav.setVisibility(View.VISIBLE);
        }
    }
}

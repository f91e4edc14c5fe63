/*
 * Pages through a list of articles in a ViewPager, one ArticleDetailFragment per post, starting at
 * the post chosen by the caller. onCreate reads the position, the selected post and the post list
 * from intent extras, then initViews builds the pages and wires the controls. It finds the
 * selected post's index by id, creates fragments and titles in list order, sets the adapter and
 * starting page, and connects the page listener and the left and right arrows. Every page scroll
 * or selection calls onSpeechStopped on that position's fragment, and selection also refreshes
 * which arrows are visible. On the first visit, a tap-target tour points out the arrows, and a
 * shared-preferences flag keeps it from showing again.
 */
package com.renrolix.academy.app.Common.leftNavMenuItems;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.renrolix.academy.app.Common.model.CategoryProgressData;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.PostResponse;

import app.ui.helpers.ViewUtils;
import app.nordenix.article.ArticleDetailFragment;
import app.navigation.FragmentTitleTabAdapter;
import app.callback.CategoryProgressCallback;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;

import java.util.ArrayList;

public class ArticleViewPagerActivity extends AppCompatActivity implements CategoryProgressCallback {

    public ImageView leftNavButton,rightNavButton,noteImage;
    public LinearLayout leftNavLayout,rightNavLayout,arrowLayout;
    public ViewPager viewPager;
    public FragmentTitleTabAdapter pagerAdapter;
    public TextView toolbarTitle;
    /**
     * Parallel to mFragmentList and posts: index i in each list belongs to posts.get(i). Both
     * lists are filled only by addPage.
     */
    public ArrayList<String> mFragmentTitleList = new ArrayList<>();
    public ArrayList<Fragment> mFragmentList = new ArrayList<>();
    public ArrayList<PostResponse> posts = new ArrayList<>();
    /**
     * Starts as the "pos" extra, but initViews replaces it with the index of the post whose id
     * matches the selected post.
     */
    public int currentPosition;
    public PostResponse selectedPost;
    /**
     * Carries the most recent non-null headline. addPage reuses it as the title for posts that
     * have no headline.
     */
    public String currentTitle = "Article";
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_viewpager);

        Toolbar topToolbar = findViewById(R.id.myProgress_toolbar);
        setSupportActionBar(topToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        topToolbar.setNavigationIcon(R.drawable.arrow_back_black);

        Bundle bundle = getIntent().getExtras();

        // "pos" is kept only when no post in the list matches the selected post's id.
        currentPosition = bundle.getInt("pos");
        selectedPost = (PostResponse) bundle.getSerializable("articlePos");
        // Unchecked cast: the extra must be a serialized ArrayList of PostResponse, or later reads
        // fail.
        posts = (ArrayList<PostResponse>) bundle.getSerializable("articleList");

        initViews();

    }

    private void initViews() {

        toolbarTitle = findViewById(R.id.toolbartitleTV);
        noteImage = findViewById(R.id.imageNote);
        viewPager = findViewById(R.id.view_pager_articles);
        leftNavLayout = findViewById(R.id.left_nav_ll);
        leftNavButton = findViewById(R.id.left_nav);
        rightNavLayout = findViewById(R.id.right_nav_ll);
        rightNavButton = findViewById(R.id.right_nav);
        arrowLayout = findViewById(R.id.arrow_ll);


        // Linear scan using a case-insensitive id match, in which the last match wins. For
        // example, ids [a, b, A] with selected id "a" give 2.
        int count = 0;
        for (PostResponse post : posts) {
            if (post.getId().equalsIgnoreCase(selectedPost.getId())) {
                currentPosition = count;
            }
            count++;
        }

        // A position outside the list makes get throw. The catch then falls back to "Daily Dose".
        // The value set here also becomes the title of any leading posts that have no headline,
        // because addPage starts from it. For example, posts [null headline, "X"] with the second
        // selected title both pages "X".
        try {
            if (posts.get(currentPosition).getPost_headline() != null) {
                currentTitle = posts.get(currentPosition).getPost_headline();
            }
        } catch (Exception e) {
            Log.d("ArticleViewPager", "initView: " + e.getMessage());
            currentTitle = "Daily Dose";
        }

        // Pages are added in list order, so fragment index, title index and post index all match.
        for (int i = 0; i < posts.size(); i++) {
            addPage(posts.get(i));
        }


        pagerAdapter = new FragmentTitleTabAdapter(getSupportFragmentManager(), context, mFragmentList, mFragmentTitleList, posts.size());
        viewPager.setAdapter(pagerAdapter);
        // Set after the adapter, so the target page exists. This happens before the listener is
        // added, so onPageSelected does not fire for the starting page.
        viewPager.setCurrentItem(currentPosition);


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i,
                                       float v,
                                       int i1) {
                // Fires repeatedly during a drag, each time stopping speech on the fragment at the
                // leftmost visible position.
                updateFragmentAt(i);
            }
            @Override
            public void onPageSelected(int position) {
                // A post without a headline leaves the previous page's title in currentTitle.
                if (posts.get(position).getPost_headline() != null) {
                    currentTitle = posts.get(position).getPost_headline();
                }
                updateFragmentAt(position);
                updateNavButtons(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        leftNavButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int page = viewPager.getCurrentItem();

                // On page 0 the left arrow re-selects the same page, so nothing moves.
                if (page > 0) {
                    viewPager.setCurrentItem(page - 1);
                } else if (page == 0) {
                    viewPager.setCurrentItem(page);
                }
            }
        });

        rightNavButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int page = viewPager.getCurrentItem();
                // No upper bound check here. ViewPager clamps the index to the last page, and
                // updateNavButtons hides this arrow there.
                viewPager.setCurrentItem(page + 1);

            }
        });

        // Sets the arrows for the starting page, since the page listener was not yet attached when
        // that page was selected.
        updateNavButtons(viewPager.getCurrentItem());

        SharedPreferences prefs = getSharedPreferences("app_tour_shared_pref", Context.MODE_PRIVATE);
        boolean articleTourFirstTime = prefs.getBoolean("ARTICLE_TOUR_FIRST_TIME", true);

        // The flag is written false before the tour starts, so the tour shows only once until app
        // data is cleared, even if the user leaves midway.
        if (articleTourFirstTime) {
            getSharedPreferences("app_tour_shared_pref", Context.MODE_PRIVATE).edit().putBoolean("ARTICLE_TOUR_FIRST_TIME", false).apply();
            showTourHint(viewPager.getCurrentItem());
        }


    }

    /**
     * Adds one fragment and one title per post. A missing headline repeats the previous title:
     * headlines ["Intro", null] give both pages a title built from "Intro".
     */
    private void addPage(PostResponse postResponse) {
        mFragmentList.add(ArticleDetailFragment.newInstance(postResponse));

        if (postResponse.getPost_headline() != null) {
            currentTitle = postResponse.getPost_headline();
        }

        mFragmentTitleList.add(ViewUtils.capitalize(currentTitle));
    }

    @Override
    public void onProgressClicked(CategoryProgressData progressData) {

    }

    public void updateFragmentAt(int position) {

        // Assumes the item at this position is an ArticleDetailFragment, which holds because
        // addPage creates every page.
        ArticleDetailFragment f = (ArticleDetailFragment) ((FragmentTitleTabAdapter) viewPager.getAdapter()).getItem(position);
        f.onSpeechStopped(position);

    }

    /**
     * Picks the tour by position. On page 0 with several posts it points at the right arrow, on
     * the last page at the left arrow, and on a middle page it runs the two-step sequence. A
     * single-post list at position 0 shows no tour, because the first branch catches it before the
     * last-page test.
     */
    public void showTourHint(int position) {

        if (position == 0) {

            if (posts.size() > 1) {
                leftNavButton.setVisibility(View.INVISIBLE);
                rightNavButton.setVisibility(View.VISIBLE);
                showTapTarget("Tap Right", "Tap To Change Article.", findViewById(R.id.right_nav_ll));
            }

        } else if (position == viewPager.getAdapter().getCount() - 1) {

            leftNavButton.setVisibility(View.VISIBLE);
            rightNavButton.setVisibility(View.INVISIBLE);
            showTapTarget("Tap Left", "Tap To Change Article.", findViewById(R.id.left_nav_ll));

        } else {

            leftNavButton.setVisibility(View.VISIBLE);
            rightNavButton.setVisibility(View.VISIBLE);
            showNavTutorial();

        }


    }

    /**
     * Hides the arrow that would move past an end. With 3 posts, page 0 shows only right, page 2
     * only left, and page 1 both. One post hides both.
     */
    public void updateNavButtons(int position) {

        if (position == 0) {

            if (posts.size() == 1) {
                leftNavButton.setVisibility(View.INVISIBLE);
                rightNavButton.setVisibility(View.INVISIBLE);
            } else {
                leftNavButton.setVisibility(View.INVISIBLE);
                rightNavButton.setVisibility(View.VISIBLE);
            }

        } else if (position == viewPager.getAdapter().getCount() - 1) {

            leftNavButton.setVisibility(View.VISIBLE);
            rightNavButton.setVisibility(View.INVISIBLE);

        } else {

            leftNavButton.setVisibility(View.VISIBLE);
            rightNavButton.setVisibility(View.VISIBLE);

        }

    }

    public void showNavTutorial() {

        TapTargetSequence tapTargetSequence = new TapTargetSequence(this);
        // Left is shown first, then right. cancelable(false) means each step ends only when its
        // target is tapped.
        tapTargetSequence.targets(TapTarget.forView(findViewById(R.id.left_nav_ll), "Tap Left", "Tap To Change Article.")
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
                        .textColor(R.color.textColor))
                .listener(new TapTargetSequence.Listener() {
                    // The sequence callbacks do nothing, so finishing or cancelling the tour
                    // changes no state.
                    @Override
                    public void onSequenceCanceled(TapTarget lastTarget) {

                    }

                    @Override
                    public void onSequenceStep(TapTarget lastTarget, boolean isPressingTarget) {

                    }

                    @Override
                    public void onSequenceFinish() {

                    }
                });

        tapTargetSequence.start();

    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow acts exactly like the back key.
        onBackPressed();
        return true;
    }

    /**
     * Runs a single-step tour highlighting the given view with the given title and text, using the
     * same colours as showNavTutorial.
     */
    public void showTapTarget(String title, String content, View view) {

        TapTargetSequence tapTargetSequence = new TapTargetSequence(this);
        tapTargetSequence.targets(
                TapTarget.forView(view, title, content)
                        .outerCircleColor(R.color.outerCircleColor)
                        .targetCircleColor(R.color.targetCircleColor)
                        .titleTextColor(R.color.titleTextColor)
                        .descriptionTextColor(R.color.descriptionTextColor)
                        .textColor(R.color.textColor)
                        .cancelable(false)
        ).listener(new TapTargetSequence.Listener() {
            @Override
            public void onSequenceCanceled(TapTarget lastTarget) {

            }

            @Override
            public void onSequenceStep(TapTarget lastTarget, boolean isPressingTarget) {

            }

            @Override
            public void onSequenceFinish() {

            }
        });

        tapTargetSequence.start();

    }

}

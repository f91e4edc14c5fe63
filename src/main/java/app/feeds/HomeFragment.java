/*
 * Hosts a tabbed home screen. The menu list passed to newInstance is stored in the arguments, read
 * back in onCreate, and turned into one pager page per supported menu type in onViewCreated. Pages
 * and titles live in static lists shared by every instance, and the static viewPager points at the
 * pager of the most recently created view. The helpers that look up the current page therefore act
 * on whichever HomeFragment set these last. The adapter is attached in a runnable posted to the
 * main looper, and the activity's refresh layout is switched off when the view is created and when
 * a feed or menu-id page is selected.
 */
package app.feeds;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.renrolix.academy.app.Common.BaseABNavActivity;
import com.renrolix.academy.app.Common.model.Menu;
import com.renrolix.academy.app.Common.model.MenuWrapper;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.PostResponse;
import com.google.android.material.tabs.TabLayout;

import app.anim.AppUtils;
import app.course.curriculum.LoadingDialog;
import app.courses.adapter.FeedsAdapter;
import app.nordenix.article.NordeNixFragment;
import app.ui.helpers.AppConstants;

import app.anim.AppUtils2;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {
    /*
     * Number of instances created through newInstance.
     * */
    public static int instanceCount = 0;
    /**
     * Read from the "menu" argument in onCreate; onViewCreated uses its menu list without a null
     * check, so the fragment must be created through newInstance.
     */
    public MenuWrapper menuWrapper;
    public LoadingDialog pd;
    public HomePagerAdapter pagerAdapter;
    /**
     * Pages in pager order, replaced by a new empty list each time a HomePagerAdapter is
     * constructed; indices match tabTitles and the pager's current item.
     */
    public static List<Fragment> fragments;
    /**
     * Titles parallel to fragments, filled by addFragment in the same order.
     */
    public static List<String> tabTitles;
    /**
     * Set in onViewCreated and cleared in onDestroyView. The static helpers below throw if they
     * are called while no view exists.
     */
    public static ViewPager viewPager;
    public TabLayout tabLayout;
    public ProgressBar loadingPB;
    public SwipeRefreshLayout swipeRefreshLayout;
    public String tabTag = "";
    public View rootView;

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the wrapper under the "menu" key that onCreate reads back; the counter only grows,
     * since nothing in this class decrements it.
     */
    public static HomeFragment newInstance(MenuWrapper menuWrapper) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putSerializable("menu", menuWrapper);
        fragment.setArguments(args);
        instanceCount++;
        return fragment;
    }

    /**
     * Only a FeedsFragment page is acted on. Setting the feedsRefreshFlag before calling onResume
     * lets that call take the refresh path; other page types are left untouched.
     */
    public static void refreshCurrentTab() {
        // The shared list is indexed by the pager's current item, and both were set during the
        // last onViewCreated.
        Fragment fragment = fragments.get(viewPager.getCurrentItem());
        AppUtils.log(":refresh", fragment);
        if (fragment != null) {
            if (fragment instanceof FeedsFragment) {
                AppConstants.feedsRefreshFlag = "true";
                FeedsFragment feedsFragment = (FeedsFragment) fragment;
                feedsFragment.onResume();
            }
        }
    }
    /**
     * Assumes the current page is a FeedsFragment: the cast is unchecked, so any other page type
     * throws ClassCastException. The response goes to the adapter with position 0.
     */
    public void showPostResponse(PostResponse postResponse) {
        Fragment fragment = fragments.get(viewPager.getCurrentItem());
        FeedsFragment feedsFragment = (FeedsFragment) fragment;
        FeedsAdapter adapter = feedsFragment.feedAdapter;
        if (adapter != null) {
            adapter.updatePost(postResponse, 0);
        }
    }

    /**
     * Scrolls only when the current page is a feed; other pages are ignored. The position is
     * passed straight to the RecyclerView's smooth scroll.
     */
    public void scrollCurrentFeedTo(int position){
        Fragment fragment = fragments.get(viewPager.getCurrentItem());
        if (fragment != null) {
            if (fragment instanceof FeedsFragment) {
                FeedsFragment feedsFragment = (FeedsFragment) fragment;
                feedsFragment.feedRecyclerView.smoothScrollToPosition(position);
            }
        }
    }

    public void showLoading(boolean b) {
        if (b) {
            loadingPB.setVisibility(View.VISIBLE);
        } else {
            loadingPB.setVisibility(View.GONE);
        }
    }

    /**
     * Casts the current page without checking its type, like showPostResponse. Returns the feed
     * fragment's item count, or 0 while its adapter has not been created.
     */
    public int getCurrentFeedOffset() {
        Fragment fragment = fragments.get(viewPager.getCurrentItem());
        FeedsFragment feedsFragment = (FeedsFragment) fragment;
        if (feedsFragment.feedAdapter != null) {
            return feedsFragment.getItemCount();
        }
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            menuWrapper = (MenuWrapper) getArguments().getSerializable("menu");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_home, container, false);

    }

    /**
     * The host activity must be a BaseABNavActivity; its icon bar is made visible each time this
     * fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        BaseABNavActivity baseABNavActivity = (BaseABNavActivity) getActivity();
        baseABNavActivity.iconBarLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        pd  = new LoadingDialog(getActivity());
        // The refresh layout is found in the activity's view hierarchy, not in this fragment's
        // layout.
        swipeRefreshLayout = ((BaseABNavActivity) getActivity()).findViewById(R.id.swipeRefreshLayout);
        viewPager = view.findViewById(R.id.viewpager);
        tabLayout = view.findViewById(R.id.tabs);
        // Runs before loadingPB is looked up; setupPager only queues the adapter attachment, so no
        // page is attached to the pager yet.
        setupPager(viewPager, menuWrapper);
        loadingPB = view.findViewById(R.id.loadingPB);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setEnabled(false);
        // Tab visibility depends on the menu list size, not on the number of pages built: two
        // menus where one has an unsupported type still show a tab strip with a single tab.
        if (menuWrapper.getMenuList().size() <= 1) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.setupWithViewPager(viewPager);
            // The listener's callbacks are empty; tabs change pages only through
            // setupWithViewPager.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {


                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the static pager only if it still belongs to this view, so a newer HomeFragment
        // that has already replaced it keeps its own pager.
        if (rootView != null && viewPager == rootView.findViewById(R.id.viewpager)) {
            viewPager = null;
        }
        super.onDestroyView();
    }

    public Fragment getCurrentFragment(){
        return fragments.get(viewPager.getCurrentItem());
    }

    /**
     * Builds one page per menu whose type code is "1", "2" or "8" and skips any other code; codes
     * [1, 5, 8] give two pages titled with the first and third menus' names. The parameter shadows
     * the static viewPager, and the runnable below uses this captured reference.
     */
    private void setupPager(ViewPager viewPager, MenuWrapper menuWrapper) {
        // Constructing the adapter resets the static page and title lists, which discards the
        // pages of any earlier setup.
        pagerAdapter = new HomePagerAdapter(getChildFragmentManager());
        Fragment fragment;
        String tabTitle = "";

        for (Menu menu : menuWrapper.getMenuList()) {
            switch (menu.getType_code()) {
                case "1":
                    // The cached feed data from preferences only decides whether the feed page is
                    // marked with setNewInstance(true); its contents are not passed on.
                    ArrayList offlineData = (ArrayList) AppUtils2.getPrefs(getActivity()).getObject("offline_feeds");
                    fragment = FeedsFragment.newInstance();
                    ((FeedsFragment) fragment).setFilterMenu(menu);
                    tabTitle = menu.getName();
                    if (offlineData != null){
                        AppUtils.newBuilder("size():").append(offlineData.size()).toString();
                        ((FeedsFragment) fragment).setNewInstance(true);
                    }
                    pagerAdapter.addFragment(fragment, tabTitle);
                    break;
                case "2":
                    // Types 2 and 8 build the same kind of page from the menu id.
                    fragment = NordeNixFragment.newInstance(menu.getId());
                    tabTitle = menu.getName();
                    pagerAdapter.addFragment(fragment, tabTitle);
                    break;
                case "8":
                    fragment = NordeNixFragment.newInstance(menu.getId());
                    tabTitle = menu.getName();
                    pagerAdapter.addFragment(fragment, tabTitle);
                    break;
            }
        }

        // Posting queues the runnable on the main thread's message queue, so it runs after
        // onViewCreated returns rather than at once, even when setupPager is called on the main
        // thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());


        /*
         * Attach the adapter and page listener on the main thread.
         * */
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    viewPager.setAdapter(pagerAdapter);
                    // Keeps every page alive by setting the off-screen limit to the page count;
                    // for example, three pages give a limit of 3 on each side.
                    viewPager.setOffscreenPageLimit(fragments.size());

                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int
                                positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {

                            // Both handled page types turn off the activity's refresh layout, and
                            // the menu-id page also sets up its header actions. Any other fragment
                            // type leaves the refresh layout unchanged.
                            Fragment fragment = fragments.get(position);
                            if (fragment instanceof FeedsFragment) {
                                swipeRefreshLayout.setRefreshing(false);
                                swipeRefreshLayout.setEnabled(false);
                            } else if (fragment instanceof NordeNixFragment) {
                                NordeNixFragment nordeNixFragment = (NordeNixFragment) fragment;
                                nordeNixFragment.setupHeaderAction();
                                swipeRefreshLayout.setRefreshing(false);
                                swipeRefreshLayout.setEnabled(false);
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int i) {
                        }
                    });
                }catch (Exception ex){
                    // An exception here is only printed, and the remaining setup steps after the
                    // failing call are skipped.
                    ex.printStackTrace();
                }
            }
        };
        mainHandler.post(myRunnable);
    }

    /**
     * An inner adapter backed by the outer class's static lists; getItem returns the pre-built
     * fragments instead of creating new ones.
     */
    public class HomePagerAdapter extends FragmentPagerAdapter {

        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
            fragments = new ArrayList<>();
            tabTitles = new ArrayList<>();
        }

        @Override
        public Fragment getItem(final int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFragment(Fragment fragment, String tabTitle) {
            // Fragments already attached to a manager are skipped, so neither list grows and the
            // titles stay aligned with the pages.
            if (fragment.isAdded())
                return;
            fragments.add(fragment);
            tabTitles.add(tabTitle);
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            return tabTitles.get(position);
        }

        /**
         * Inflates a custom tab view showing the title at the given position; no parent is passed,
         * so layout params from the XML root are not applied.
         */
        public View createTabView(final int position){
            View navheader = LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab_home, null);
            final TextView tabtext = navheader.findViewById(R.id.textView);
            tabtext.setText(tabTitles.get(position));
            return navheader;
        }
}
}

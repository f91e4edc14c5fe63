package com.renrolix.academy.app.Common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.renrolix.academy.app.Common.leftNavMenuItems.HelpSupportActivity;
import com.renrolix.academy.app.Common.leftNavMenuItems.MyBookmarkActivity;
import com.renrolix.academy.app.Common.leftNavMenuItems.MyNotesActivity;
import com.renrolix.academy.app.Common.leftNavMenuItems.MyOrdersActivity;
import com.renrolix.academy.app.Common.leftNavMenuItems.MyProgressActivity;
import com.renrolix.academy.app.Common.leftNavMenuItems.ToppersDeskActivity;
import com.renrolix.academy.app.Common.model.Menu;
import com.renrolix.academy.app.Common.model.MenuResponse;
import com.renrolix.academy.app.Courses.Activity.CourseActivity;
import com.renrolix.academy.app.Study.Activity.TotalCoinActivity;
import com.renrolix.academy.app.Login.Activity.ContactUsActivity;
import com.renrolix.academy.app.SearchThroughApp.SearchActivity;
import com.renrolix.academy.app.Model.Course_Data;
import com.renrolix.academy.app.Model.Video;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import app.feeds.AppSettingsFragment;
import app.feeds.HelpSupportFragment;
import app.anim.AppPreferences;
import app.anim.AppUtils2;
import app.course.examprep.CurrentAffairsSearchFragment;
import app.course.examprep.PracticeFragment;
import app.feeds.FeedsFragment;
import app.feeds.SavedNotesFragment;
import app.feeds.HomeFragment;
import app.navigation.BottomNavAdapter;
import app.navigation.LeftNavAdapter;
import app.network.endpoints.ApiRequester;
import app.network.endpoints.ApiUrls;
import app.study.ui.StudyFragment;
import app.ui.helpers.BaseNetworkFragment;
import app.video.decoration.VideoHomeFragment;
import dlp.fragment.DlpFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * Base activity of the home screens: a toolbar with a title, a subtitle dropdown and an icon bar,
 * a drawer with the left menu, a bottom menu, a search view and an error layout around a single
 * fragment container. The menus come from the server; the default fragment is created once they
 * are in, and the screen stored under "splash_open" is then opened over it.
 */
public abstract class BaseABNavActivity extends AppCompatActivity implements ApiRequester.ApiCallback {

    /** Key of the home screen: the stored type values, menu names and bottom items that open it. */
    public static final String HOME = "feeds";

    public Fragment currentFragment, defaultFragment;
    public MenuResponse menuResponse;
    public Toolbar toolbar;
    public DrawerLayout drawerLayout;
    public RecyclerView leftNavList, bottomNavList;
    public List<Menu> bottomMenu = new ArrayList<>();
    public BottomNavAdapter bottomNavAdapter;
    public LinearLayout titleLayout, headerLayout, iconBarLayout, searchLayout, videosLayout, bottomNavLayout, errorLayout;
    public TextView toolbarTitle, subtitleText, viewAllText, notifyCountText, cartCountText, postFab;
    public ImageView downArrow, filterCircle, refreshIcon, notificationBell, postFabIcon;
    public SearchView searchView;
    public SwipeRefreshLayout swipeRefresh;
    public Button retryButton;
    /** Course cards of the practice screen, shared between its tabs and the filter sheet. */
    public ArrayList<Course_Data> courseDataList = new ArrayList<>();
    /** Feed type picked in the feed's subtitle popup, shown next to the tag. */
    public String feedPreference;
    /** The request to repeat on Retry; null or empty does nothing. */
    public String itemId;
    /** Set by a first Back on the home screen; the next Back then closes the app. */
    public boolean pendingExit = false;
    /** Feed position to scroll back to when the feed is shown again. */
    public int pendingCount;

    /** Reads the launch extras; runs after the views are bound and before the menu request. */
    public abstract void initViews();

    /** The home screen, shown in fragment_container once the menus are in. */
    public abstract Fragment createDefaultFragment();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils2.applyLocale(this);
        setContentView(R.layout.activity_base_ab_nav);
        drawerLayout = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.main_toolbar);
        titleLayout = findViewById(R.id.titleLL);
        toolbarTitle = findViewById(R.id.toolbarTitleTV);
        subtitleText = findViewById(R.id.subtitleTV);
        downArrow = findViewById(R.id.downArrowIV);
        filterCircle = findViewById(R.id.filterCircleIV);
        viewAllText = findViewById(R.id.viewAllTV);
        headerLayout = findViewById(R.id.headerLL);
        iconBarLayout = findViewById(R.id.iconBarLL);
        searchLayout = findViewById(R.id.searchLL);
        searchView = findViewById(R.id.searchSV);
        refreshIcon = findViewById(R.id.refreshIV);
        videosLayout = findViewById(R.id.videosLL);
        notificationBell = findViewById(R.id.notificationIV);
        notifyCountText = findViewById(R.id.notifyCountTV);
        cartCountText = findViewById(R.id.cartCountTV);
        swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        errorLayout = findViewById(R.id.errorLL);
        retryButton = findViewById(R.id.tryAgainBtn);
        postFab = findViewById(R.id.postFabTV);
        postFabIcon = findViewById(R.id.postFabIconIV);
        bottomNavLayout = findViewById(R.id.bottomNavLL);
        bottomNavList = findViewById(R.id.bottomNavRV);
        leftNavList = findViewById(R.id.leftNavRV);

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back_black);
        setupToolbarAndDrawer();
        AppUtils2.setupStatusBar(this);
        // Off until a page turns it on; a pull reloads the home feed, elsewhere it just stops.
        swipeRefresh.setEnabled(false);
        swipeRefresh.setOnRefreshListener(() -> {
            if (!refreshHomeFeed()) swipeRefresh.setRefreshing(false);
        });
        leftNavList.setLayoutManager(new LinearLayoutManager(this));
        bottomNavList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        videosLayout.setOnClickListener(v -> navigateToScreen("Videos", "", ""));
        notificationBell.setOnClickListener(v -> AppUtils2.openPost(this, null, "notification"));
        refreshIcon.setOnClickListener(v -> refreshHomeFeed());
        postFab.setOnClickListener(v -> {
            // The first row of the feed is the card that writes a new post.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (fragment instanceof HomeFragment) ((HomeFragment) fragment).scrollCurrentFeedTo(0);
        });
        retryButton.setOnClickListener(v -> refreshCurrentFragment());
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            pendingExit = false;
            // Inner screens hide the bars; they come back when the stack is down to the root screen.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) showNavigationBars();
        });

        initSearchView();
        initViews();
        loadMenu();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils2.applyLocale(this);
    }

    /** Asks the server for the menus; the answer comes to onResponseParsed. */
    public void loadMenu() {
        new ApiRequester(this, this).sendRequest(ApiUrls.mobileMenuUrl, "", true);
    }

    @Override
    public Call<String> createCall(String url, String requestModel, APIInterface apiInterface) {
        return url.equals(ApiUrls.mobileMenuUrl) ? apiInterface.getMobileMenu() : null;
    }

    @Override
    public void onResponseParsed(JSONObject response, String apiUrl, String functionName, boolean shouldHideLoader) {
        if (!apiUrl.equals(ApiUrls.mobileMenuUrl)) return;
        if (!response.optBoolean("status") || response.optJSONObject("data") == null) {
            showErrorMessage(response.optString("message"), apiUrl, functionName);
            return;
        }
        menuResponse = new Gson().fromJson(response.toString(), MenuResponse.class);
        showErrorState(0, 0);
        setupMenus();
        showFragment(defaultFragment = createDefaultFragment());
        String openScreen = AppPreferences.getInstance().getString("splash_open");
        if (!screenOf(openScreen).equals(HOME)) navigateToScreen(openScreen, "", "");
        else updateBottomNavSelection(HOME);
    }

    @Override
    public void showErrorMessage(String errorMsg, String apiUrl, String functionName) {
        itemId = apiUrl;
        showErrorState(1, getString(R.string.internet_error_message).equals(errorMsg) ? 1 : 2);
    }

    /** Fills the drawer and the bottom bar from the menus of menuResponse. */
    public void setupMenus() {
        List<Menu> leftMenu = menuResponse.getData().getLeftMenu();
        LeftNavAdapter leftNavAdapter = new LeftNavAdapter(this, leftMenu != null ? leftMenu : new ArrayList<>());
        leftNavAdapter.setClickListener(menu -> {
            if ("1".equals(menu.getHaveChild())) {
                // One parent open at a time, as inside the submenus.
                for (Menu other : leftNavAdapter.menuList) {
                    if (other != menu) other.setExpanded(false);
                }
                menu.setExpanded(!menu.isExpanded());
                leftNavAdapter.notifyDataSetChanged();
            } else {
                handleMenuClick(menu);
            }
        });
        leftNavList.setAdapter(leftNavAdapter);

        bottomMenu = menuResponse.getData().getBottomMenu() != null ? menuResponse.getData().getBottomMenu() : new ArrayList<>();
        bottomNavAdapter = new BottomNavAdapter(this, bottomMenu, searchView, notificationBell, bottomNavList);
        BottomNavAdapter.setClickListener(menu -> navigateToScreen(menu.screen != null ? menu.screen : menu.getName(), menu.ids != null ? menu.ids : "", ""));
        bottomNavList.setAdapter(bottomNavAdapter);
        bottomNavLayout.setVisibility(bottomMenu.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * A leaf of the left menu. Id "48" is the login/logout row: it ends the session, which for a
     * guest leads to the sign-in screen. Any other row opens the screen its name (or its own
     * screen) stands for, with its ids.
     */
    public void handleMenuClick(Menu menu) {
        drawerLayout.closeDrawer(GravityCompat.START);
        if ("48".equals(menu.getId())) {
            AppUtils2.logout(this);
        } else {
            navigateToScreen(menu.screen != null ? menu.screen : menu.getName(), menu.ids != null ? menu.ids : "", "");
        }
    }

    /** Letters of a screen name, lower case, so "My Orders" and "my_orders" match; blank means home. */
    public static String screenOf(String name) {
        String key = name == null ? "" : name.replaceAll("[^A-Za-z]", "").toLowerCase(Locale.ROOT);
        return key.isEmpty() || key.equals("specialities") ? HOME : key;
    }

    /**
     * Opens the screen a menu name or stored type stands for. The home, course, classroom, dlp,
     * video, settings and feedback screens replace the fragment; ids and studyType go to the
     * course screen. The course lists and the other left-menu pages start their own activities.
     * Unknown names do nothing.
     */
    public void navigateToScreen(String screen, String ids, String studyType) {
        String key = screenOf(screen);
        Fragment fragment = null;
        Intent intent = null;
        switch (key) {
            case HOME: fragment = defaultFragment = createDefaultFragment(); break;
            case "courses": fragment = PracticeFragment.newInstance("Courses", ids, studyType); break;
            case "onlinecourses": fragment = PracticeFragment.newInstance("OnlineCourses", ids, studyType); break;
            case "classroom": fragment = StudyFragment.newInstance(ids); break;
            case "dlp": fragment = DlpFragment.newInstance(); break;
            case "videos": fragment = VideoHomeFragment.newInstance(); break;
            case "allcourses": intent = courseList("All Courses"); break;
            case "mycourses": intent = courseList("My Courses"); break;
            case "mycart": intent = courseList("My Cart"); break;
            case "myscorecard": intent = courseList("My Scorecard"); break;
            case "myemicourses":
                intent = courseList("My Emi Courses").putExtra("course_id_main", AppPreferences.getInstance().getString("emi_course_id"));
                break;
            case "myorders": intent = new Intent(this, MyOrdersActivity.class); break;
            case "mynotes": intent = new Intent(this, MyNotesActivity.class); break;
            case "mybookmarks": intent = new Intent(this, MyBookmarkActivity.class); break;
            case "myprogress": intent = new Intent(this, MyProgressActivity.class); break;
            case "mycoins": intent = new Intent(this, TotalCoinActivity.class); break;
            case "studyzone": intent = new Intent(this, StudyZoneDetailActivity.class); break;
            case "toppersdesk": intent = new Intent(this, ToppersDeskActivity.class); break;
            case "helpsupport": intent = new Intent(this, HelpSupportActivity.class); break;
            case "settings": fragment = AppSettingsFragment.newInstance(); break;
            case "feedback": fragment = HelpSupportFragment.newInstance(); break;
            case "savednotes": fragment = SavedNotesFragment.newInstance(); break;
            case "contactus": intent = new Intent(this, ContactUsActivity.class); break;
            case "search": intent = new Intent(this, SearchActivity.class); break;
            default:
        }
        if (intent != null) {
            startActivity(intent);
        } else if (fragment != null) {
            AppPreferences.getInstance().setString("searched_query", "");
            closeSearch();
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            showNavigationBars();
            showFragment(fragment);
            updateBottomNavSelection(screen);
        }
    }

    private Intent courseList(String fragType) {
        return new Intent(this, CourseActivity.class).putExtra("frag_type", fragType);
    }

    /** Puts fragment into fragment_container as the root screen, without a back-stack entry. */
    public void showFragment(Fragment fragment) {
        currentFragment = fragment;
        pendingExit = false;
        // The menu answer may arrive after the state is saved; the screen is simply built again then.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
    }

    /** Marks the bottom item that stands for the named screen as selected, and no other. */
    public void updateBottomNavSelection(String screen) {
        String key = screenOf(screen);
        for (Menu menu : bottomMenu) menu.setSelected(screenOf(menu.screen != null ? menu.screen : menu.getName()).equals(key));
        if (bottomNavAdapter != null) bottomNavAdapter.notifyDataSetChanged();
    }

    /** Shows the bars and icons that inner screens hide. */
    public void showNavigationBars() {
        toolbar.setVisibility(View.VISIBLE);
        headerLayout.setVisibility(View.VISIBLE);
        iconBarLayout.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.VISIBLE);
        searchView.setVisibility(View.VISIBLE);
        notificationBell.setVisibility(View.VISIBLE);
        viewAllText.setVisibility(View.GONE);
        if (!bottomMenu.isEmpty()) bottomNavLayout.setVisibility(View.VISIBLE);
    }

    /** The drawer can be opened: by swiping, and by the toolbar's menu icon once that is set. */
    public void setDrawerIndicatorEnabled() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /** The toolbar's navigation icon becomes the menu icon and opens the drawer. */
    public void setupToolbarAndDrawer() {
        setDrawerIndicatorEnabled();
        toolbar.setNavigationIcon(new DrawerArrowDrawable(toolbar.getContext()));
        toolbar.setNavigationContentDescription(R.string.nav_menu);
        toolbar.setNavigationOnClickListener(v -> {
            if (drawerLayout.getDrawerLockMode(GravityCompat.START) == DrawerLayout.LOCK_MODE_LOCKED_CLOSED) onBackPressed();
            else drawerLayout.openDrawer(GravityCompat.START);
        });
    }

    /** For an inner screen: the toolbar shows the back arrow and the drawer stays shut. */
    public void setHomeUpEnabled() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void initSearchView() {
        searchView.setQueryHint(getString(R.string.nav_search_hint));
        searchView.setOnSearchClickListener(v -> titleLayout.setVisibility(View.GONE));
        searchView.setOnCloseListener(() -> {
            // A stored query is dropped and its screen reloaded. Returning false lets the view
            // collapse itself.
            titleLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(AppPreferences.getInstance().getString("searched_query"))) runSearch("");
            return false;
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                AppUtils2.hideKeyboard(BaseABNavActivity.this);
                runSearch(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // A search runs only on submit.
                return false;
            }
        });
    }

    /**
     * Stores the query under "searched_query", which the feeds send with their requests, and
     * reloads the screen: the course screen searches its courses, the course search's results go
     * back to the courses when the query is dropped, the home feed reloads.
     */
    public void runSearch(String query) {
        AppPreferences.getInstance().setString("searched_query", query);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment instanceof PracticeFragment) {
            if (!TextUtils.isEmpty(query)) ((PracticeFragment) fragment).searchCourses(query);
        } else if (fragment instanceof CurrentAffairsSearchFragment) {
            if (TextUtils.isEmpty(query)) getSupportFragmentManager().popBackStack();
        } else {
            refreshHomeFeed();
        }
    }

    /** Collapses an open search; its close listener drops the query. */
    public void closeSearch() {
        if (!searchView.isIconified()) {
            // The text goes first: with text in it, the view only clears the text.
            searchView.setQuery("", false);
            searchView.setIconified(true);
        }
    }

    /** Reloads the feed page of the home screen when one is showing; false when none is. */
    public boolean refreshHomeFeed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment instanceof HomeFragment && HomeFragment.fragments != null && !HomeFragment.fragments.isEmpty()
                && ((HomeFragment) fragment).getCurrentFragment() instanceof FeedsFragment) {
            HomeFragment.refreshCurrentTab();
            return true;
        }
        return false;
    }

    /** The videos of a tag saved by saveVideos, as Videotable JSON; "No Record Found" when none are. */
    public String getVideoTagJson(String tagId) {
        String json = AppPreferences.getInstance().getString("video_tag_" + tagId);
        return TextUtils.isEmpty(json) ? "{\"message\":\"No Record Found\",\"videos\":[]}" : json;
    }

    /** Keeps the videos of a tag, so the list shows them at once the next time. */
    public void saveVideos(ArrayList<Video> videos, String tagId) {
        JsonObject table = new JsonObject();
        table.addProperty("message", "Records Found");
        table.add("videos", new Gson().toJsonTree(videos));
        AppPreferences.getInstance().setString("video_tag_" + tagId, table.toString());
    }

    /**
     * errorType 1 shows the no-internet image and message, and 2 the API error; other values keep
     * what is shown. errorVisibility 1 shows the error layout instead of the container.
     */
    public void showErrorState(int errorVisibility, int errorType) {
        if (errorType == 1) {
            ((ImageView) findViewById(R.id.errorImageIV)).setImageResource(R.mipmap.no_internet);
            ((TextView) findViewById(R.id.errorMessageTV)).setText(R.string.internet_error_message);
        } else if (errorType == 2) {
            ((ImageView) findViewById(R.id.errorImageIV)).setImageResource(R.mipmap.something_went_wrong);
            ((TextView) findViewById(R.id.errorMessageTV)).setText(R.string.exception_api_error_message);
        }
        swipeRefresh.setVisibility(errorVisibility == 1 ? View.GONE : View.VISIBLE);
        errorLayout.setVisibility(errorVisibility == 1 ? View.VISIBLE : View.GONE);
    }

    /** Retry: the menu request again, or the failed request of the shown fragment. */
    public void refreshCurrentFragment() {
        if (TextUtils.isEmpty(itemId)) return;
        if (itemId.equals(ApiUrls.mobileMenuUrl)) {
            loadMenu();
            return;
        }
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment instanceof BaseNetworkFragment) {
            ((BaseNetworkFragment) fragment).callApi(itemId, "", true, false, false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * In order: close the drawer, close the search, leave an inner screen, go from another screen
     * to home; on home the first Back asks for a second one, which closes the app.
     */
    @Override
    public void onBackPressed() {
        AppUtils2.hideKeyboard(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (!searchView.isIconified()) {
            closeSearch();
        } else if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else if (menuResponse != null && fragmentManager.findFragmentById(R.id.fragment_container) != defaultFragment) {
            navigateToScreen(HOME, "", "");
        } else if (pendingExit) {
            finish();
        } else {
            pendingExit = true;
            Toast.makeText(this, R.string.press_back_again_to_exit, Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Base for screens that host one fragment in fragment_container under a toolbar with a search
 * view, plus an error layout with a retry button. onCreate binds the views and starts the
 * clear-from-recent service if SplashScreen.serviceIntent is still null. It then wires search,
 * runs the subclass's initContent and stores createDefaultFragment's result, which
 * onResumeFragments commits when the container is empty. A submitted query is kept in the
 * "course_searched_query" preference, and resetFragmentSearch reloads a CourseListFragment from
 * it. System back, the toolbar arrow and the home item all go through handleBack, and the retry
 * button re-requests the current fragment's data with itemId.
 */
package com.renrolix.academy.app.Common;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renrolix.academy.app.Login.Activity.SplashScreen;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.MakeMyExam;
import com.renrolix.academy.app.Utils.OfflineData.OnClearFromRecentService;
import com.google.android.material.navigation.NavigationView;

import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.course.examprep.CourseDetailFragment;
import app.course.invoice.CourseInvoiceFragment;
import app.course.invoice.CourseListFragment;
import app.course.invoice.CourseReviewsFragment;
import app.course.invoice.CurriculumFragment;
import app.course.invoice.InstructorFragment;
import app.course.invoice.QuizFragment;
import app.course.invoice.SingleCourseFragment;
import app.course.invoice.TestSeriesSolutionFragment;
import app.feeds.CommonFragment;
import app.feeds.CoursesInterestedFragment;
import app.feeds.NewPostFragment;
import app.feeds.RegistrationFragment;
import app.feeds.SpecializationFragment;
import app.feeds.SubStreamFragment;
import app.login.ui.ChangePasswordFragment;
import app.login.ui.MobileVerificationFragment;
import app.login.ui.OtpVerificationFragment;
import app.ui.locale.LocaleContext;
import app.anim.AppUtils2;

/** Base activity with a toolbar, a search view and an error layout around a single fragment container. **/
public abstract class BaseABNoNavActivity extends AppCompatActivity {

    /**
     * Re-read from the container by onResumeFragments, handleBack and refreshCurrentFragment, so
     * between those calls it may name a fragment that has since been replaced.
     */
    public Fragment currentFragment;
    public Toolbar toolbar;
    public RelativeLayout fragmentContainer;
    public DrawerLayout drawerLayout;
    public RecyclerView controllerList;
    public NavigationView navigationView;
    public LinearLayout errorLayout;
    public Button retryButton;
    /**
     * Assigned only in onResumeFragments and handleBack; the search close listener and
     * refreshCurrentFragment read it without assigning it, so they rely on one of those having run
     * first.
     */
    public FragmentManager fragmentManager;
    /**
     * Set once from createDefaultFragment at the end of onCreate; if it is null and the container
     * is empty, onResumeFragments commits nothing.
     */
    public Fragment defaultFragment;
    public ImageView quizNavigatorIcon;
    public SearchView searchView;
    public TextView toolbarTitle;
    public ImageView attemptedIcon;
    public ImageView notAttemptedIcon;
    public TextView notificationText;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * pageType starts as "", so the notification branch of handleBack is skipped until a subclass
     * sets it; itemId starts null, and refreshCurrentFragment does nothing while it is null or
     * empty.
     */
    public String pageType = "", itemId;

    // Resets the paging state of the course list and reloads it
    public void resetFragmentSearch(Fragment currentFragment, boolean isSearched) {
        // Any other fragment type, or a null fragment, leaves the screen unchanged, because
        // instanceof is false for null.
        if (currentFragment instanceof CourseListFragment) {
            CourseListFragment courseListFragment = (CourseListFragment) currentFragment;
            // True after a submit, false after the search is closed or backed out of.
            courseListFragment.isSearch = isSearched;
            // The search request sends searchContent: the query stored on submit.
            courseListFragment.searchContent = AppPreferences.getInstance().getString("course_searched_query");
            // Paging cursor and counters are cleared before loadData(true), so results start
            // again from the first page: no page request pending, and the next page is asked for
            // once the new list is scrolled, however long the old one was.
            courseListFragment.lastCourseId = "";
            courseListFragment.retryAttempts = 0;
            courseListFragment.previousLastVisible = 0;
            courseListFragment.totalItemCount = 0;
            courseListFragment.loadData(true);
        }
    }


    /**
     * Wraps the base context with the locale saved under "app_lang" only above API 25; on API 25
     * and below the context passes through unchanged, and only the AppUtils2.applyLocale calls in
     * onCreate and onResumeFragments handle language.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        String lang = AppPreferences.getInstance().getString("app_lang");
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            super.attachBaseContext(LocaleContext.setLocale(newBase, lang));
        }else{
            super.attachBaseContext(newBase);
        }
    }

    /**
     * errorVisibility 1 shows the error layout and hides the fragment container, and any other
     * value does the reverse. errorType 1 picks the no-internet image and text, 2 picks the
     * API-error ones, and any other value keeps whatever the views showed before. Example:
     * showErrorState(1, 2) shows the something-went-wrong screen, and showErrorState(0, 0) brings
     * the content back without touching the error views.
     */
    public void showErrorState(int errorVisibility, int errorType){
        if(errorType == 1){
            ((ImageView)findViewById(R.id.errorImageIV)).setImageResource(R.mipmap.no_internet);
            String errorMessage =  getResources().getString(R.string.internet_error_message);
            ((TextView)findViewById(R.id.errorMessageTV)).setText(errorMessage);
        } else if(errorType == 2){
            ((ImageView)findViewById(R.id.errorImageIV)).setImageResource(R.mipmap.something_went_wrong);
            String errorMessage =  getResources().getString(R.string.exception_api_error_message);
            ((TextView)findViewById(R.id.errorMessageTV)).setText(errorMessage);
        }
        fragmentContainer.setVisibility(errorVisibility == 1 ? View.GONE : View.VISIBLE);
        errorLayout.setVisibility(errorVisibility == 1 ? View.VISIBLE : View.GONE);
    }

    public void applyStatusBarColor(String color){
        Window window = getWindow();
        // The system-bar-background flag has to be set and the translucent-status flag cleared for
        // setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // "red" in any letter case picks colorPrimaryDark and every other string picks
        // colorPrimaryDark4; a null color throws here.
        if(color.equalsIgnoreCase("red")){
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        else {
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark4));
        }
    }
    public void setToolbarTitle(String selectedSubject) {
        toolbarTitle.setText(selectedSubject);
    }

    /**
     * Looks up the fragment in the container, falling back to defaultFragment. It commits a
     * transaction for that fragment with a back-stack entry named after its class. A fragment
     * already in the container is committed only while the back stack is empty. Nothing is
     * committed when both are null.
     */
    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        fragmentManager = getSupportFragmentManager();
        currentFragment = fragmentManager.findFragmentById(R.id.fragment_container);
        if (currentFragment != null) {
            // Only an empty back stack gets the entry, so returning to the activity does not add
            // another copy of the same fragment on each resume.
            if (fragmentManager.getBackStackEntryCount() == 0)
                fragmentManager.beginTransaction().replace(R.id.fragment_container, currentFragment)
                        .addToBackStack(currentFragment.getClass().getSimpleName())
                        .commit();

        } else if (defaultFragment != null){
            fragmentManager.beginTransaction().replace(R.id.fragment_container, defaultFragment)
                    .addToBackStack(defaultFragment.getClass().getSimpleName())
                    .commit();
        }
        // Runs on every fragment resume as well as in onCreate.
        AppUtils2.applyLocale(this);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // System back takes the same path as the toolbar arrow and the home menu item.
        handleBack();
    }

    /**
     * Read only in onCreate to show or hide the toolbar's up arrow, so a later change in its value
     * has no effect on an existing activity.
     */
    public abstract boolean isBackNavigationEnabled();

    /**
     * Called once, after initContent; the result becomes defaultFragment and is committed only
     * when the container holds no fragment.
     */
    public abstract Fragment createDefaultFragment();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils2.applyLocale(this);
        // The layout must contain every id bound below; a missing drawer layout, toolbar or search
        // view makes the calls that use it throw.
        setContentView(R.layout.quiz_question_control);
        fragmentContainer = findViewById(R.id.fragment_container);
        errorLayout = findViewById(R.id.errorLL);
        toolbar = findViewById(R.id.main_toolbar);
        toolbarTitle = findViewById(R.id.toolbarTitleTV);
        retryButton = findViewById(R.id.tryAgainBtn);
        drawerLayout = findViewById(R.id.drawer_layout);
        quizNavigatorIcon = findViewById(R.id.quizNavigatorIV);
        navigationView = findViewById(R.id.nav_view2);
        controllerList = findViewById(R.id.controllerRV);
        attemptedIcon = findViewById(R.id.attemptedIV);
        notAttemptedIcon = findViewById(R.id.notattemptedIV);
        notificationText = findViewById(R.id.tv_notification);
        // Keeps the drawer locked closed, so a swipe cannot open it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Installs the toolbar as the action bar that the getSupportActionBar calls below
        // configure.
        setSupportActionBar(toolbar);
        AppUtils2.setupStatusBar(this);

        try {
            // SplashScreen.serviceIntent is a static field, so the service is started only by the
            // first screen that finds it null, and later screens skip this block.
            if(SplashScreen.serviceIntent == null) {
                SplashScreen.serviceIntent = new Intent(MakeMyExam.getAppContext(), OnClearFromRecentService.class);
                if (SplashScreen.serviceIntent != null) {
                    startService(SplashScreen.serviceIntent);
                }
            }
        } catch (Exception e){
            // A failure while creating or starting the service is logged and onCreate carries on.
            AppUtils.logError(e, AppUtils.newBuilder("onCreate: "));
        }
        // Runs before initContent, so searchView is already bound when subclasses set up their
        // content.
        initSearchView();

        // Runs before defaultFragment is assigned, so subclass code here sees defaultFragment as
        // null.
        initContent();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(isBackNavigationEnabled());
            getSupportActionBar().setDisplayShowHomeEnabled(isBackNavigationEnabled());
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back_black);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });

        defaultFragment = createDefaultFragment();

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing unless itemId has been set to a non-empty value.
                refreshCurrentFragment();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Returns true for every item, so items other than home are consumed without any action.
        if(item.getItemId() == android.R.id.home) {
            handleBack();
        }
        return true;
    }

    public void initSearchView() {
        searchView = findViewById(R.id.searchSV);
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                Fragment cf = fragmentManager.findFragmentById(R.id.fragment_container);
                toolbarTitle.setVisibility(View.VISIBLE);
                // The query is cleared before the reset, because resetFragmentSearch copies the
                // stored query into searchContent.
                AppPreferences.getInstance().setString("course_searched_query", "");
                resetFragmentSearch(cf, false);
                // Returning false lets SearchView carry out its own close handling after this
                // listener.
                return false;
            }
        });

        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.setFocusable(true);
                // The title is hidden while the search field is open and shown again on close or
                // back.
                toolbarTitle.setVisibility(View.GONE);
            }
        });
        searchView.findViewById(R.id.search_plate).setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
        searchView.setQueryHint("Search here");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Stored first, because resetFragmentSearch reads the query back from preferences
                // rather than taking it as an argument.
                AppPreferences.getInstance().setString("course_searched_query", s);
                resetFragmentSearch(getSupportFragmentManager().findFragmentById(R.id.fragment_container), true);
                AppUtils2.hideKeyboard(BaseABNoNavActivity.this);
                // Returning false leaves the submit to SearchView's default handling as well.
                return false;
            }

            public boolean onQueryTextChange(String newText) {
                // Typing alone triggers no search; the list changes only on submit or close.
                return false;
            }

        });

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Looks up the searchable configuration for this activity's own component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
    }

    public abstract void initContent();

    /**
     * Back handling runs in priority order. If searchView.isIconified() is false, this press only
     * resets the search. A SingleCourseFragment opened from a notification goes to notifications.
     * Otherwise the stream-selection fragments call popBackStack and everything else finishes.
     */
    public void handleBack() {
        AppUtils2.hideKeyboard(BaseABNoNavActivity.this);
        fragmentManager = getSupportFragmentManager();
        currentFragment = fragmentManager.findFragmentById(R.id.fragment_container);
        // The view is collapsed and the stored query cleared before the reset, so the reload runs
        // with an empty searchContent.
        if (!searchView.isIconified()) {
            toolbarTitle.setVisibility(View.VISIBLE);
            searchView.setIconified(true);
            searchView.onActionViewCollapsed();
            AppPreferences.getInstance().setString("course_searched_query", "");
            resetFragmentSearch(currentFragment, false);
        }
        else if(!TextUtils.isEmpty(pageType) && pageType.equalsIgnoreCase("notification") && currentFragment instanceof SingleCourseFragment){
            AppUtils2.openPost(this, null, "notification");
        }
        else {
            if (currentFragment instanceof SubStreamFragment || currentFragment instanceof SpecializationFragment || currentFragment instanceof CoursesInterestedFragment) {
                // Pops one back-stack entry and keeps the activity open.
                fragmentManager.popBackStack();
            }
            else if (currentFragment instanceof RegistrationFragment || currentFragment instanceof NewPostFragment ||
                     currentFragment instanceof CommonFragment || currentFragment instanceof MobileVerificationFragment ||
                     currentFragment instanceof ChangePasswordFragment || currentFragment instanceof OtpVerificationFragment ||
                    currentFragment instanceof CourseListFragment || currentFragment instanceof SingleCourseFragment) {
                finish();
            }
            else {
                finish();
            }
        }
    }

    public void refreshCurrentFragment(){

        // With itemId null or empty, a retry press requests nothing.
        if(!TextUtils.isEmpty(itemId)) {
            // Each listed fragment type gets the same call with itemId and fixed arguments; a
            // fragment of any other type is not refreshed.
            currentFragment = fragmentManager.findFragmentById(R.id.fragment_container);
            if (currentFragment instanceof CommonFragment) {
                ((CommonFragment) currentFragment).callApi(itemId, "", true, false, false);
            } else if (currentFragment instanceof NewPostFragment) {
                ((NewPostFragment) currentFragment).callApi(itemId, "", true, false, false);
            } else if (currentFragment instanceof CoursesInterestedFragment) {
                ((CoursesInterestedFragment) currentFragment).callApi(itemId, "", true, false, false);
            } else if (currentFragment instanceof RegistrationFragment) {
                ((RegistrationFragment) currentFragment).callApi(itemId, "", true, false, false);
            } else if (currentFragment instanceof SubStreamFragment) {
                ((SubStreamFragment) currentFragment).callApi(itemId, "", true, false, false);
            } else if (currentFragment instanceof CourseListFragment) {
                ((CourseListFragment) currentFragment).callApi(itemId, "", true, false, false);
            } else if (currentFragment instanceof CourseInvoiceFragment) {
                ((CourseInvoiceFragment) currentFragment).callApi(itemId, "", true, false, false);
            } else if (currentFragment instanceof CourseReviewsFragment) {
                ((CourseReviewsFragment) currentFragment).callApi(itemId, "", true, false, false);
            } else if (currentFragment instanceof CurriculumFragment) {
                ((CurriculumFragment) currentFragment).callApi(itemId, "", true, false, false);
            } else if (currentFragment instanceof InstructorFragment) {
                ((InstructorFragment) currentFragment).callApi(itemId, "", true, false, false);
            }
            else if(currentFragment instanceof QuizFragment){
                ((QuizFragment) currentFragment).callApi(itemId, "", true, false, false);
            }
            else if(currentFragment instanceof CourseDetailFragment){
                ((CourseDetailFragment)currentFragment).callApi(itemId, "", true, false, false);
            }
            else if(currentFragment instanceof TestSeriesSolutionFragment){
                ((TestSeriesSolutionFragment)currentFragment).callApi(itemId, "", true, false, false);
            }
            else if(currentFragment instanceof SingleCourseFragment){
                ((SingleCourseFragment)currentFragment).callApi(itemId, "", true, false, false);
            }
        }
    }
}

/*
 * Shows the courses of one selected category in a list, with a category picker in the host toolbar
 * and a banner pager above it. Categories come from the "category" map cached in AppUtils2 prefs.
 * The chosen category is kept in cat_id and selectedCategory and sent with caursesId to the
 * category-data endpoint; the choice is saved under "study_title" and the course list under
 * "study". Picking a category in the popup clears the cached lists and reloads, while the
 * preferences entry opens ChooseCoursesActivity and sets a flag so the next onResume clears the
 * cached selection and reloads. When a slider response arrives, a Timer flips the banners until
 * onStop cancels it.
 */
package app.study.ui;

import androidx.appcompat.widget.PopupMenu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.renrolix.academy.app.Common.BaseABNavActivity;
import com.renrolix.academy.app.Login.Activity.ChooseCoursesActivity;
import com.renrolix.academy.app.Model.Banner;
import com.renrolix.academy.app.Model.Courses.Course;
import com.renrolix.academy.app.Model.PoJoModel.CatDataTwoPOJO;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.Registration.StreamResponse;
import com.renrolix.academy.app.Response.Registration.SubStreamResponse;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import app.ui.helpers.BaseNetworkFragment;
import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.anim.CryptoUtils;
import app.study.adapter.BannerPagerAdapter;
import app.study.adapter.CourseAdapter;
import com.google.gson.Gson;
import app.anim.AppUtils2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class StudyFragment extends BaseNetworkFragment implements
    PopupMenu.OnMenuItemClickListener {

    private BannerPagerAdapter bannerAdapter;
    /**
     * Page the timer last moved to. The timer advances from this value, not from the pager's
     * current item.
     */
    private int bannerIndex = 0;
    /**
     * Banners from the latest slider response. The timer task and updateDots read its size, so it
     * must be set before startBannerSlider runs.
     */
    private ArrayList<Banner> bannereUrls;
    private Timer bannerTimer;
    /**
     * Set when the preferences screen is opened so the next onResume knows to reset the category
     * and reload.
     */
    private boolean preferencesOpened = false;
    private RecyclerView categoryList;
    private SwipeRefreshLayout refreshLayout;
    private ViewPager bannerPager;
    public RelativeLayout bannerContainer;
    public LinearLayout dotsLayout;
    public ImageView[] dots;
    /**
     * One list kept for the fragment's whole life. Each response clears and refills it, and each
     * new CourseAdapter is given this same list.
     */
    private ArrayList<Course> courses;
    public CourseAdapter adapter;
    public String caursesId;
    /**
     * Cached map from top-level categories to their sub-categories. Only the keys are used here,
     * in the map's insertion order.
     */
    private LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>> categoryMap;
    /**
     * Entries shown in the popup. It is created once in onCreate, so callers must clear it before
     * restoreCategories appends to it.
     */
    public ArrayList<StreamResponse> mainCategory;

    /**
     * Id sent with each category-data request. It comes from the cache, from the popup, or from
     * the default in restoreCategories.
     */
    private String cat_id;
    public StreamResponse selectedCategory;

    public StudyFragment() {
        // Required empty public constructor
    }

    public static StudyFragment newInstance(String caursesId) {

        StudyFragment mFragment = new StudyFragment();

        Bundle bundle = AppUtils.createBundle("caursesId", caursesId);
        mFragment.setArguments(bundle);

        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // activity is the base-class field. Every toolbar call below casts it to
        // BaseABNavActivity, so the host must be of that type.
        activity = getActivity();
        mainCategory = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.ibt_fragment_study, container, false);
        caursesId = getArguments().getString("caursesId");
        bindViews(mView);
        return mView;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((BaseABNavActivity) activity).toolbar.setBackgroundColor(getResources().getColor(R.color.blue));
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Any item other than the preferences entry is matched to a category by its displayed
        // text. The loop does not stop at a match, so if two categories share a name each is
        // loaded in turn and the last one stays selected.
        if (!item.getTitle().equals(getResources().getString(R.string.my_preferences))) {
            if (!mainCategory.isEmpty()) {
                for (int i = 0; i < mainCategory.size(); i++) {
                    if (item.getTitle().equals(mainCategory.get(i).getText_name())) {
                        cat_id = mainCategory.get(i).getId();
                        selectedCategory = mainCategory.get(i);
                        // The cached slider and course list are dropped before loading so they
                        // cannot belong to the old category. The new selection is saved under
                        // "study_title" so restoreCategories picks it up next time.
                        AppUtils2.getPrefs(activity).remove("slider");
                        AppUtils2.getPrefs(activity).remove("study");
                        loadCategories(true);
                        ((BaseABNavActivity) activity).subtitleText.setVisibility(View.VISIBLE);
                        ((BaseABNavActivity) activity).subtitleText.setText(String.format("%s", item.getTitle()));
                        AppUtils2.getPrefs(activity).put("study_title", selectedCategory);

                    }
                }
            }
        } else {
            // onResume reads this flag when the user comes back from ChooseCoursesActivity.
            preferencesOpened = true;
            Intent intent = new Intent(activity, ChooseCoursesActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseABNavActivity) activity).getSupportActionBar().setDisplayShowHomeEnabled(false);
        ((BaseABNavActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((BaseABNavActivity) activity).toolbar.setNavigationIcon(null);
        ((BaseABNavActivity) activity).toolbar.setTitle("Study");
        ((BaseABNavActivity) activity).toolbar.setVisibility(View.VISIBLE);
        ((BaseABNavActivity) activity).setupToolbarAndDrawer();
        ((BaseABNavActivity) getActivity()).iconBarLayout.setVisibility(View.VISIBLE);
        // After the preferences screen, the old selection and every cached list tied to it are
        // cleared. Categories are then read again from the "category" cache and the course list is
        // reloaded.
        if (preferencesOpened) {
            cat_id = "";
            selectedCategory = null;
            preferencesOpened = false;
            // mainCategory is emptied first because restoreCategories only appends to it.
            if (mainCategory.size() > 0) {
                mainCategory.clear();
            }
            AppUtils2.getPrefs(activity).remove("study_title");
            AppUtils2.getPrefs(activity).remove("slider");
            AppUtils2.getPrefs(activity).remove("study");
            AppUtils2.getPrefs(activity).remove("daily_dose_title");
            AppUtils2.getPrefs(activity).remove("daily_dose_home");
            restoreCategories();
            loadCategories(true);

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The timer exists only after a slider response has started the banners, hence the null
        // check. A cancelled java.util.Timer cannot schedule again, so startBannerSlider creates a
        // new one.
        if (bannerTimer != null) {
            bannerTimer.cancel();
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((BaseABNavActivity) activity).getSupportActionBar().setDisplayShowHomeEnabled(false);
        ((BaseABNavActivity) activity).toolbar.setTitle("Study");
        ((BaseABNavActivity) activity).toolbar.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(false);
        // Pull-to-refresh is turned off for this screen. Loads happen only on view creation, on a
        // category choice and on return from preferences.
        refreshLayout.setEnabled(false);
        mainCategory.clear();
        restoreCategories();
        // The title opens the popup only when cached categories exist; with the built-in default
        // alone it is not wired.
        if (!mainCategory.isEmpty()) {
            ((BaseABNavActivity) activity).downArrow.setVisibility(View.VISIBLE);
            ((BaseABNavActivity) activity).subtitleText.setVisibility(View.VISIBLE);


            ((BaseABNavActivity) activity).titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Context wrapper = new ContextThemeWrapper(activity, R.style.MyDialog);
                    // The popup is themed through a ContextThemeWrapper and anchored on the
                    // subtitle. It lists one entry per category, followed by the preferences
                    // entry.
                    PopupMenu popup = new PopupMenu(wrapper, ((BaseABNavActivity) activity).subtitleText, Gravity.LEFT);
                    Menu menu = popup.getMenu();
                    for (int i = 0; i < mainCategory.size(); i++) {
                        menu.add(mainCategory.get(i).getText_name());
                    }
                    menu.add(getResources().getString(R.string.my_preferences));
                    popup.setOnMenuItemClickListener(StudyFragment.this);
                    popup.show();

                }
            });

        }

        // Loads courses for whichever cat_id restoreCategories settled on.
        loadCategories(true);
    }

    private void bindViews(View mView) {
        categoryList = mView.findViewById(R.id.frag_studyRV);
        refreshLayout = mView.findViewById(R.id.frag_studySRL);
        bannerPager = mView.findViewById(R.id.ibt_frag_study_VP);
        bannerContainer = mView.findViewById(R.id.view_pagerRL);
        dotsLayout = mView.findViewById(R.id.layoutDots);
        categoryList.setLayoutManager(new LinearLayoutManager(activity));
        courses = new ArrayList<>();
    }

    private void restoreCategories() {
        // The unchecked cast expects a LinkedHashMap under "category"; any other stored type
        // throws ClassCastException here.
        categoryMap = (LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>>) AppUtils2.getPrefs(activity)
            .getObject("category");
        if (categoryMap != null && categoryMap.size() > 0) {
            for (StreamResponse mainCat : categoryMap.keySet()) {
                mainCategory.add(mainCat);
            }
            // A saved "study_title" wins. Otherwise the first cached key is selected, so keys A, B
            // select A.
            if (AppUtils2.getPrefs(activity).getObject("study_title") != null) {
                selectedCategory = (StreamResponse) AppUtils2.getPrefs(activity).getObject("study_title");
                cat_id = selectedCategory.getId();
                AppUtils.newBuilder("YOUR CATEGORY ID IS: ").append(cat_id).toString();
            } else {
                cat_id = mainCategory.get(0).getId();
                selectedCategory = mainCategory.get(0);

                AppUtils.newBuilder("YOUR CATEGORY ID IS: ").append(cat_id).toString();
            }
            if (activity instanceof BaseABNavActivity) {

                ((BaseABNavActivity) activity).subtitleText.setText(selectedCategory.getText_name());
            }
        } else {
            // Fall back to a default category when none is cached
            cat_id = "140";
            // With no cached categories, mainCategory stays empty, so the popup is never wired and
            // only this default is requested.
            selectedCategory = new StreamResponse("140", "0", "UPSC",
                "https://assets.coursehub.example/course_file_meta/6941754U.png", "f8f8f8");
        }


    }

    private void loadCategories(boolean isProgress) {
        // The banner is hidden before each load, and only a non-empty slider response shows it
        // again.
        bannerContainer.setVisibility(View.GONE);
        callApi(
            "https://api.coursehub.example/index.php/data_model/courses/course/get_all_category_data",
            "",
            isProgress,
            false,
            false);
    }

    /**
     * Only page selection is handled: it moves the highlighted dot to the new page.
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            updateDots(position);
        }

        @Override
        public void onPageScrollStateChanged(int position) {

        }
    };

    private void startBannerSlider() {

        // Dots are drawn for page 0 before the adapter is set, matching the pager's starting page.
        updateDots(0);
        bannerAdapter = new BannerPagerAdapter(activity, bannereUrls, true);
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.addOnPageChangeListener(pageListener);
        bannerContainer.setVisibility(View.VISIBLE);

        // The first flip comes after 2.5 s, then one every 5 s. Each call makes a new Timer, and
        // only the latest is kept for onStop to cancel.
        bannerTimer = new Timer();
        bannerTimer.scheduleAtFixedRate(new BannerTimerTask(), 2500, 5000);
    }

    public class BannerTimerTask extends TimerTask {

        @Override
        public void run() {
            // A TimerTask runs on the timer's own background thread, so the pager is moved on the
            // UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // With 3 banners and no swiping, the pager goes 0, 1, 2, then back to 0. If
                    // the user swipes to the last page, the next tick wraps to 0 whatever
                    // bannerIndex holds.
                    if (bannerPager.getCurrentItem() < bannereUrls.size() - 1) {
                        bannerIndex++;
                        bannerPager.setCurrentItem(bannerIndex);
                    } else if (bannerPager.getCurrentItem() == bannereUrls.size() - 1) {
                        bannerPager.setCurrentItem(0);
                        bannerIndex = 0;
                    }
                }
            });
        }
    }

    private void setupCourseList() {
        adapter = new CourseAdapter(activity, courses, caursesId);
        categoryList.setAdapter(adapter);
    }

    private void updateDots(int selectedPos) {
        dotsLayout.removeAllViews();
        // A single banner gets no dots. With more, the row is rebuilt on every call and the dot at
        // selectedPos is highlighted.
        if (bannereUrls.size() > 1) {
            dots = new ImageView[bannereUrls.size()];

            for (int i = 0; i < dots.length; i++) {
                dots[i] = new ImageView(activity);
                dots[i].setImageResource(R.drawable.nonselecteditem_dot);
                dots[i].setPadding(5, 5, 5, 0);
                dotsLayout.addView(dots[i]);
            }
            if (dots.length > 0)
                dots[selectedPos].setImageResource(R.drawable.selecteditem_dot);

        }
    }

    @Override
    public Call<String> createCall(String url, String tag, APIInterface apiServices) {
        switch (url) {
            case "https://api.coursehub.example/index.php/data_model/courses/course/get_all_category_data":
                // cat_id and caursesId are serialized to JSON with Gson and encrypted to form the
                // request body.
                CatDataTwoPOJO pojo = new CatDataTwoPOJO(cat_id, caursesId);
                return apiServices.getAllCategoryDataSub(CryptoUtils.encrypt(new Gson().toJson(pojo)));

            case "https://api.coursehub.example/index.php/data_model/slider/get_slider":

                // The slider request sends the logged-in user's id and the fixed value "1".
                String post_id = AppPreferences.getInstance().getUser().getId();
                return apiServices.getStudySliderImages(post_id, "1");

            default:
                return null;
        }
    }

    @Override
    public void onResponseParsed(JSONObject response, String url, String tag, boolean isJSONObject) throws JSONException {
        Gson jsonParser = new Gson();
        switch (url) {
            case "https://api.coursehub.example/index.php/data_model/courses/course/get_all_category_data":
                if (response.optString("status").equals("true")) {
                    JSONArray jArray = response.optJSONArray("data");
                    // The shared list is cleared before parsing so a new category never keeps old
                    // courses.
                    courses.clear();
                    if (jArray != null && jArray.length() > 0) {
                        for (int i = 0; i < jArray.length(); i++) {
                            Course coursesModel = AppUtils.parseArrayItem(jArray, i, jsonParser, Course.class);
                            courses.add(coursesModel);
                        }
                        // Only a non-empty result is cached, together with the category it belongs
                        // to. An empty result still resets the adapter so the old list disappears.
                        AppUtils2.getPrefs(activity).put("study", courses);
                        AppUtils2.getPrefs(activity).put("study_title", selectedCategory);
                        setupCourseList();
                    } else {
                        setupCourseList();
                    }
                } else {
                    // On failure the cached list is dropped, the list is shown empty and the
                    // server message appears as a toast.
                    AppUtils2.getPrefs(activity).remove("study");
                    courses.clear();
                    setupCourseList();
                    showErrorMessage(response.optString("message"), url, tag);
                }
                break;
            case "https://api.coursehub.example/index.php/data_model/slider/get_slider":
                if (response.optString("status").equals("true")) {
                    JSONArray jArray = response.optJSONArray("data");
                    // Each response builds a fresh banner list, which is cached under "slider"
                    // before the slider starts.
                    bannereUrls = new ArrayList<>();
                    if (jArray != null && jArray.length() > 0) {
                        for (int i = 0; i < jArray.length(); i++) {
                            Banner banner = jsonParser.fromJson(jArray.optJSONObject(i).toString(), Banner.class);
                            bannereUrls.add(banner);
                        }
                        AppUtils2.getPrefs(activity).put("slider", bannereUrls);
                        startBannerSlider();
                    } else {
                        bannerContainer.setVisibility(View.GONE);
                    }
                } else {
                    bannerContainer.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void showErrorMessage(String message, String url, String tag) {
        // Only these two endpoints produce a toast; messages for any other URL are dropped.
        switch (url) {
            case "https://api.coursehub.example/index.php/data_model/courses/course/get_all_category_data":
            case "https://api.coursehub.example/index.php/data_model/slider/get_slider":
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                break;
        }

    }

}

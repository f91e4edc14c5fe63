/*
 * Builds a tabbed practice screen inside the host activity and lets the user switch exam
 * categories from a popup on the host's title. When a stored feed response with course types
 * exists, tabs are built at once in onCreateView. Otherwise the category request runs first, its
 * handler stores the categories and requests the feed, and the feed handler builds the tabs.
 * mFragmentList, mFragmentTitleList and fontColorItems are filled in step by addCourseFragment, so
 * one position indexes the same tab in all three. The fragment also runs course searches and, when
 * the host carries notification code 90002, fetches a video list and plays its first entry.
 */
package app.course.examprep;

import androidx.appcompat.widget.PopupMenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.renrolix.academy.app.Common.BaseABNavActivity;
import com.renrolix.academy.app.CustomViews.ExoSpeedDemo.CookieData;
import com.renrolix.academy.app.Feeds.Activity.FeedsActivity;
import com.renrolix.academy.app.Login.Activity.ChooseCoursesActivity;
import com.renrolix.academy.app.Model.Courselist;
import com.renrolix.academy.app.Model.People;
import com.renrolix.academy.app.Model.PoJoModel.MasterHitOnePOJO;
import com.renrolix.academy.app.Model.PoJoModel.MasterNinePOJO;
import com.renrolix.academy.app.Model.PoJoModel.MasterRegHitPOJO;
import com.renrolix.academy.app.Model.PoJoModel.RequestTwoPOJO;
import com.renrolix.academy.app.Model.Video;
import com.renrolix.academy.app.Model.offlineData;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.MasterFeedsHitResponse;
import com.renrolix.academy.app.Response.MasterRegistrationResponse;
import com.renrolix.academy.app.Response.Registration.StreamResponse;
import com.renrolix.academy.app.Response.Registration.SubStreamResponse;
import com.renrolix.academy.app.Utils.MakeMyExam;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.renrolix.academy.app.Utils.Network.retrofit.WebInterface;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.iid.FirebaseInstanceId;

import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.anim.CryptoUtils;
import app.anim.AppUtils2;
import app.course.curriculum.LoadingDialog;
import app.storage.OfflineDownloadManager;
import app.anim.DialogUtils;
import app.course.adapter2.TabPagerAdapter;
import app.ui.helpers.BaseNetworkFragment;

import com.renrolix.academy.app.video.Activity.Video_Detail_IBT;
import com.google.gson.Gson;
import com.tonyodev.fetch.Fetch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the popup listener so the category popup built in loadCategories can pass its clicks
 * straight back to onMenuItemClick.
 */
public class PracticeFragment extends BaseNetworkFragment implements PopupMenu.OnMenuItemClickListener {

    public final String TAG = "IBTPracticeFragment";

    /**
     * Kept so the feed response handler, which runs after onCreateView has returned, can build
     * tabs on the view inflated there.
     */
    public View rootView;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TabPagerAdapter pagerAdapter;
    /**
     * Tab titles. Index i matches index i of mFragmentList and fontColorItems; setupTabs replaces
     * all three lists together.
     */
    public ArrayList<String> mFragmentTitleList = new ArrayList<>();
    public ArrayList<Fragment> mFragmentList = new ArrayList<>();
    public ArrayList<StreamResponse> mainCategory;
    public ArrayList<SubStreamResponse> subCategories;
    public ArrayList<SubStreamResponse> selectedSubCategories;
    public ArrayList<People> courseTypes;
    /**
     * Course type entry of each added tab, in tab order. The selection listener reads its font
     * colour by tab position, and onMenuItemClick reads its id the same way.
     */
    public ArrayList<People> fontColorItems = new ArrayList<>();
    /**
     * True until the first tab of a setupTabs run is added. setupTabs sets it back to true before
     * adding tabs.
     */
    public boolean colorsApplied = true;
    public LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>> categoryMap;
    public LoadingDialog pd;
    public String searchContent;
    /**
     * Sent with every search request. It starts empty, and each non-empty search result replaces
     * it with an id taken from that result.
     */
    public String last_course_id = "";
    public Activity activity27;
    public StreamResponse selectedCategory;
    public String mFragType;
    /**
     * Comma-separated course type ids read from the arguments. Notification code 90002 overwrites
     * it with the host's courseId. When it is non-empty, tabs are limited to these ids.
     */
    public String caursesId;
    public String selectedCategoryId;
    /**
     * Name of the last category picked from the popup. loadCategories shows it as the subtitle
     * instead of the first category's name.
     */
    public String select_title_cat = "";
    public ArrayList<Video> videos;
    public LinkedHashMap<String, ArrayList<Video>> videosByTitle;
    public String studyType;

    public PracticeFragment() {
    }

    /**
     * Maps each endpoint to its Retrofit call. For the feed and category requests, the parameter
     * object is turned into JSON with Gson and encrypted before sending; the feed parameters carry
     * the Firebase instance token. Any other URL yields null.
     */
    @Override
    public Call<String> createCall(String apiUrl, String tag, APIInterface service) {
        switch (apiUrl) {
            case "https://api.portal.example/index.php/data_model/courses/course/search_course_exam":
                return service.searchCourseExam(AppUtils.getUserId(), searchContent, last_course_id);
            case "https://api.portal.example/index.php/data_model/fanwall/master_hit/content":
                final MasterHitOnePOJO params = new MasterHitOnePOJO(FirebaseInstanceId.getInstance().getToken());
                return service.getMasterHit(CryptoUtils.encrypt(new Gson().toJson(params)));
            case "https://api.portal.example/index.php/data_model/user/registration/get_all_category_db":
                MasterRegHitPOJO rParams = new MasterRegHitPOJO("");
                return service.getMasterRegistrationHit(CryptoUtils.encrypt(new Gson().toJson(rParams)));
            default:
                return null;
        }
    }

    /**
     * Reads both category lists from the stored registration response, so that response must
     * already be stored with non-null lists. onViewCreated checks this, and the category handler
     * stores the response before calling here. selectedSubCategories must also exist, which
     * onCreateView ensures.
     */
    private void loadCategories() {
        mainCategory = mainCategory = AppPreferences.getInstance().getMasterRegistrationHitResponse().getMain_category();
        subCategories = AppPreferences.getInstance().getMasterRegistrationHitResponse().getMain_sub_category();

        // With no main categories, the title area and the selection are left untouched.
        if (!mainCategory.isEmpty()) {
            ((BaseABNavActivity) activity27).downArrow.setVisibility(View.VISIBLE);
            ((BaseABNavActivity) activity27).subtitleText.setVisibility(View.VISIBLE);
            // A name remembered from an earlier popup choice wins over the first category's name.
            if (!TextUtils.isEmpty(select_title_cat)) {
                ((BaseABNavActivity) activity27).subtitleText.setText(select_title_cat);
            } else {
                ((BaseABNavActivity) activity27).subtitleText.setText(mainCategory.get(0).getText_name());
            }

            ((BaseABNavActivity) activity27).titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup is themed through a wrapper and anchored left on the subtitle
                    // text. Its items carry only category names, so onMenuItemClick has to match
                    // on title text.
                    final ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(activity27, R.style.MyDialog);
                    final PopupMenu popupMenu = new PopupMenu(contextThemeWrapper, ((BaseABNavActivity) activity27).subtitleText, Gravity.LEFT);
                    for (int i = 0; i < mainCategory.size(); i++) {
                        popupMenu.getMenu().add(mainCategory.get(i).getText_name());

                    }
                    popupMenu.setOnMenuItemClickListener(PracticeFragment.this);
                    popupMenu.show();
                }
            });

            // Children are matched to the first main category's id. onMenuItemClick refills the
            // list when the user picks another category.
            for (SubStreamResponse s : subCategories) {
                if (s.getParent_id().equals(mainCategory.get(0).getId()))
                    selectedSubCategories.add(s);
            }

            // The first category is chosen only when nothing is selected yet, so a choice made
            // earlier survives a reload.
            if (TextUtils.isEmpty(selectedCategoryId)) {
                selectedCategoryId = mainCategory.get(0).getId();
                selectedCategory = mainCategory.get(0);
            }

            // The adapter exists only after setupTabs has run; before that, nothing needs
            // refreshing.
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    /*******
     * This method allows user to click on categories and update the view information accordingly
     *******/
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // An item titled with the my_preferences string opens the course chooser. Every other
        // title is looked up among the main categories.
        if (!item.getTitle().equals(getResources().getString(R.string.my_preferences))) {
            if (!mainCategory.isEmpty()) {
                for (int i = 0; i < mainCategory.size(); i++) {
                    // The loop does not stop at the first match. If two categories share a name,
                    // each is applied in turn and the last one stays selected.
                    if (item.getTitle().equals(mainCategory.get(i).getText_name())) {
                        ((BaseABNavActivity) activity27).subtitleText.setText(item.getTitle().toString());
                        //add the items to the sub categories
                        if (!selectedSubCategories.isEmpty()) {
                            // Emptied first, so the list ends up holding only the children of the
                            // category just picked.
                            selectedSubCategories.clear();
                        }
                        for (SubStreamResponse s : subCategories) {
                            if (s.getParent_id().equals(mainCategory.get(i).getId()))
                                selectedSubCategories.add(s);
                        }

                        selectedCategoryId = mainCategory.get(i).getId();
                        selectedCategory = mainCategory.get(i);
                        // The page currently showing is cast to PracticeChildFragment and given
                        // the new category id plus the course type id at the same position in
                        // fontColorItems. If the pager is not ready, the exception is caught, but
                        // the fields above already hold the new selection.
                        try {
                            select_title_cat = mainCategory.get(i).getText_name();

                            ((PracticeChildFragment) pagerAdapter.getItem(viewPager.getCurrentItem())).loadLandingPage(selectedCategoryId, fontColorItems.get(viewPager.getCurrentItem()).getId());
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        } else {
            // Opens the course chooser as a new activity on top of the host.
            startActivity(new Intent(activity27, ChooseCoursesActivity.class)
            );

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Picks the branch by comparing the request URL with each endpoint, ignoring case. Each branch
     * reads the reply as JSON.
     */
    @Override
    public void onResponseParsed(JSONObject jsonObject, String apiUrl, String tag, boolean progress) throws JSONException {
        if (apiUrl.equalsIgnoreCase("https://api.portal.example/index.php/data_model/courses/course/search_course_exam")) {
            // The status is compared as the text "true", so any other value, or a missing field,
            // counts as failure.
            if (jsonObject.optString("status").equals("true")) {
                JSONArray dataArray = jsonObject.optJSONArray("data");
                if (dataArray != null && dataArray.length() > 0) {
                    ArrayList<Courselist> filterlist = new ArrayList<>();
                    for (int i = 0; i < dataArray.length(); i++) {
                        // Each array element is parsed into a Courselist with Gson, keeping the
                        // server's order.
                        filterlist.add(AppUtils.parseArrayItem(dataArray, i, new Gson(), Courselist.class));

                    }
                    // The id of the entry AppUtils.getFromEnd picks with offset -1 is kept for the
                    // next search. The results then replace the fragment container and are added
                    // to the back stack, so Back returns to this screen.
                    last_course_id = AppUtils.getFromEnd(filterlist, -1).getId();
                    ((BaseABNavActivity) activity27).getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragment_container, CurrentAffairsSearchFragment.newInstance(filterlist))
                            .addToBackStack("course_searched_query")
                            .commit();
                } else {
                    // A successful status with no data is shown through the same error dialog as a
                    // failure, using the reply's auth_code and message.
                    DialogUtils.showErrorDialog(activity27, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);
                }
            } else {
                DialogUtils.showErrorDialog(activity27, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);
            }
        } else if (apiUrl.equalsIgnoreCase("https://api.portal.example/index.php/data_model/fanwall/master_hit/content")) {
            if (jsonObject.optString("status").equals("true")) {
                // The feed response is stored before setupTabs runs, because setupTabs reads the
                // course types back from AppPreferences, not from this local.
                MasterFeedsHitResponse masterFeedsHitResponse = AppUtils.parseObject(jsonObject, "data", new Gson(), MasterFeedsHitResponse.class);
                AppPreferences.getInstance().setMasterFeedHitResponse(masterFeedsHitResponse);
                setupTabs(rootView);
            } else {
                DialogUtils.showErrorDialog(activity27, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);
            }
        } else if (apiUrl.equalsIgnoreCase("https://api.portal.example/index.php/data_model/user/registration/get_all_category_db")) {
            // No status check is made here. Only a parsed null or an empty main category list
            // counts as failure.
            MasterRegistrationResponse masterRegistrationResponse = AppUtils.parseObject(jsonObject, "data", new Gson(), MasterRegistrationResponse.class);
            if (masterRegistrationResponse != null) {
                if (masterRegistrationResponse.getMain_category().size() > 0) {
                    AppPreferences.getInstance().setMasterRegistrationHitResponse(masterRegistrationResponse);
                    ArrayList<StreamResponse> mainCategories = masterRegistrationResponse.getMain_category();
                    ArrayList<SubStreamResponse> subCategories = masterRegistrationResponse.getMain_sub_category();
                    LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>> categoryMap = new LinkedHashMap<>();
                    // Each main category is mapped to its children, matched on parent id ignoring
                    // case, in the order of the sub-category list. A main category with no
                    // children is left out. Example: main ids A and B, with sub-categories whose
                    // parents are A, A and C, give A→[two entries]; B is dropped and C's entry is
                    // ignored.
                    for (StreamResponse streamResponse : mainCategories) {
                        ArrayList<SubStreamResponse> item = new ArrayList<>();
                        for (SubStreamResponse subStreamResponse : subCategories) {
                            if (subStreamResponse.getParent_id().equalsIgnoreCase(streamResponse.getId())) {
                                item.add(subStreamResponse);
                            }

                        }
                        if (item.size() > 0 && streamResponse.getId().equalsIgnoreCase(item.get(0).getParent_id())) {
                            categoryMap.put(streamResponse, item);
                        }
                    }

                    try {
                        // The map is saved under "category". A failure here is only logged, and
                        // the steps after it still run.
                        AppUtils2.getPrefs(getActivity()).put("category", categoryMap);
                    } catch (Exception ex) {
                        AppUtils.logError(ex, AppUtils.newBuilder("SuccessCallBack: "));
                    }

                    // Runs after the response is stored, since loadCategories reads it from
                    // AppPreferences.
                    loadCategories();
                    // Every branch of this handler requests the feed next, so tabs can still be
                    // built when the categories fail to load.
                    callApi("https://api.portal.example/index.php/data_model/fanwall/master_hit/content", "", false, false, true);

                } else {
                    DialogUtils.showErrorDialog(activity27, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);

                    callApi("https://api.portal.example/index.php/data_model/fanwall/master_hit/content", "", false, false, true);
                }

            } else {
                DialogUtils.showErrorDialog(activity27, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);

                callApi("https://api.portal.example/index.php/data_model/fanwall/master_hit/content", "", false, false, true);
            }
        }
    }

    /**
     * Every failed request, whatever its URL, is reported only as a short toast with the given
     * message.
     */
    @Override
    public void showErrorMessage(String msg, String apiUrl, String tag) {
        //in case of failure
        Toast.makeText(activity27, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The host must be a BaseABNavActivity, or this cast throws ClassCastException. onCreateView
     * later replaces the reference with getActivity().
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity27 = (BaseABNavActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent. The arguments must be set, which both factories do; with
        // newEmptyInstance all three strings read below are null.
        View view = inflater.inflate(R.layout.ibt_fragment_practice, null);
        pd = new LoadingDialog(getActivity());
        mFragType = getArguments().getString("fragType");
        caursesId = getArguments().getString("caursesId");
        studyType = getArguments().getString("studyType");
        activity27 = getActivity();
        videos = new ArrayList<>();
        ((BaseABNavActivity) activity27).pendingExit = false;

        // The category lists are recreated on each view creation. courseTypes is kept if an
        // earlier run set it.
        mainCategory = new ArrayList<>();
        subCategories = new ArrayList<>();
        if (courseTypes == null) {
            courseTypes = new ArrayList<>();
        }
        selectedSubCategories = new ArrayList<>();
        rootView = view;

        // A cached feed response with course types lets tabs build right away. Otherwise the
        // category request starts a chain that ends in setupTabs.
        if (AppPreferences.getInstance().getMasterFeedHitResponse() != null && AppPreferences.getInstance().getMasterFeedHitResponse().getCourse_type_master() != null) {
            setupTabs(rootView);
        } else {
            callApi("https://api.portal.example/index.php/data_model/user/registration/get_all_category_db", "", true, true, false);
        }

        AppUtils.newBuilder("IBTPracticeFragment:mfragType").append(mFragType).toString();
        return view;
    }

    /**
     * Restores the host's toolbar each time the fragment resumes: no home or up icon, the search
     * view collapsed, the icon bar shown. When tabs are built during onCreateView, this "Study"
     * title replaces the "Practice" title set in setupTabs. When tabs come later from the feed
     * response, "Practice" stays.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((BaseABNavActivity) activity27).getSupportActionBar().setDisplayShowHomeEnabled(false);
        ((BaseABNavActivity) activity27).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((BaseABNavActivity) activity27).toolbar.setNavigationIcon(null);
        ((BaseABNavActivity) activity27).toolbar.setTitle("Study");
        ((BaseABNavActivity) activity27).toolbar.setVisibility(View.VISIBLE);
        ((BaseABNavActivity) activity27).setupToolbarAndDrawer();
        ((BaseABNavActivity) activity27).searchView.setIconified(true);
        ((BaseABNavActivity) activity27).searchView.onActionViewCollapsed();
        ((BaseABNavActivity) getActivity()).iconBarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Loads categories only when a stored registration response has both lists. Otherwise the
     * category response handler loads them once the data arrives.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (AppPreferences.getInstance().getMasterRegistrationHitResponse() != null && AppPreferences.getInstance().getMasterRegistrationHitResponse().getMain_category() != null && AppPreferences.getInstance().getMasterRegistrationHitResponse().getMain_sub_category() != null) {
            loadCategories();

        }
    }

    /**
     * The query goes into a field read by createCall. last_course_id is not reset here, so a new
     * search sends the id kept from the previous result.
     */
    public void searchCourses(String inpquery) {
        searchContent = inpquery;
        callApi("https://api.portal.example/index.php/data_model/courses/course/search_course_exam", "", true, false, false);
    }

    /**
     * Besides BaseABNavActivity, this method needs the host to be a FeedsActivity, because it
     * reads notificationCode and courseId from it. It sets up the tab strip and pager, fills the
     * tab lists from the stored feed response, and wires in the selection listener.
     */
    private void setupTabs(View view) {

        tabLayout = view.findViewById(R.id.tab_layout_practice);
        viewPager = view.findViewById(R.id.view_pager_videos_parent);
        ((BaseABNavActivity) activity27).getSupportActionBar().setDisplayShowHomeEnabled(false);
        ((BaseABNavActivity) activity27).toolbar.setTitle("Practice");
        ((BaseABNavActivity) activity27).toolbar.setVisibility(View.VISIBLE);
        ((BaseABNavActivity) activity27).searchView.setVisibility(View.VISIBLE);
        // 90002: the feeds screen opened a post whose video plays directly
        if (((FeedsActivity) activity27).notificationCode == 90002) {
            // The arguments' course ids are replaced by the single course from the host, so only
            // that course's tab is built, while the video list loads in the background.
            caursesId = ((FeedsActivity) activity27).courseId;
            fetchVideoList();
        }
        // Without a stored feed response, no tab is added, and the adapter below gets whatever
        // lists are already held.
        if (AppPreferences.getInstance().getMasterFeedHitResponse() != null) {
            courseTypes = AppPreferences.getInstance().getMasterFeedHitResponse().getCourse_type_master();
            // The lists are started fresh, so calling setupTabs again does not duplicate tabs.
            // Resetting colorsApplied lets the first new tab set the strip colours.
            mFragmentList = new ArrayList<>();
            mFragmentTitleList = new ArrayList<>();
            fontColorItems = new ArrayList<>();
            colorsApplied = true;
            if (!TextUtils.isEmpty(caursesId)) {

                // Splits on commas with any surrounding whitespace: "3 , 1" gives ["3", "1"]. Tabs
                // follow courseTypes order, not list order, so course types with ids 1, 2 and 3
                // produce tabs for 1 and then 3. A repeated id adds its tab twice.
                List<String> courseIds = Arrays.asList(caursesId.split("\\s*,\\s*"));
                for (int i = 0; i < courseTypes.size(); i++) {
                    tabLayout.setVisibility(View.VISIBLE);
                    for (String s : courseIds) {
                        if (courseTypes.get(i).getId().equalsIgnoreCase(s)) {
                            addCourseFragment(i);
                        }
                    }

                }

            } else {
                for (int i = 0; i < courseTypes.size(); i++) {

                    // "Courses" shows one tab, the first course type with id "1", and hides the
                    // strip. "OnlineCourses" adds every type except id "1". Any other mFragType
                    // adds no tab.
                    if (mFragType.equalsIgnoreCase("Courses")) {
                        tabLayout.setVisibility(View.GONE);
                        if (courseTypes.get(i).getId().equalsIgnoreCase("1")) {

                            addCourseFragment(i);
                            break;
                        }


                    } else if (mFragType.equalsIgnoreCase("OnlineCourses")) {
                        tabLayout.setVisibility(View.VISIBLE);
                        if (!courseTypes.get(i).getId().equalsIgnoreCase("1")) {
                            addCourseFragment(i);
                        }

                    }
                }
            }

            // With no tabs, a dialog shows the text stored under "classroom_text_en", and closing
            // it presses Back. When the screen was opened for direct playback (code 90002), the
            // method returns here, before the adapter is built.
            if (mFragmentList.size() <= 0) {
                if (((FeedsActivity) activity27).notificationCode == 90002) {
                    return;
                }
                DialogUtils.showMessageDialog(activity27, getResources().getString(R.string.sorry_for_inconvenience), AppPreferences.getInstance().getString("classroom_text_en"), getResources().getString(R.string.close), false, new DialogUtils.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        activity27.onBackPressed();
                    }
                });
            }
        }

        // Besides the fragment and title lists, the adapter gets the full course type count, which
        // can be larger than the number of tabs added.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), activity27, mFragmentList, mFragmentTitleList, courseTypes.size());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                if (fontColorItems != null && fontColorItems.size() > 0) {
                    // The tab position indexes fontColorItems, which holds tabs in the same order.
                    // Unselected text is grey; selected text and the indicator take the tab's font
                    // colour, or black when it is empty. Color.parseColor throws
                    // IllegalArgumentException on a colour string it cannot parse.
                    tabLayout.setTabTextColors(Color.parseColor("#838383"), Color.parseColor(TextUtils.isEmpty(fontColorItems.get(pos).getFont_color()) ? "#000000" : fontColorItems.get(pos).getFont_color()));
                    tabLayout.setSelectedTabIndicatorColor(Color.parseColor(!TextUtils.isEmpty(fontColorItems.get(pos).getFont_color()) ? fontColorItems.get(pos).getFont_color() : "#000000"));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The title area that opens the category popup responds to clicks only when course types
        // exist.
        if (courseTypes.size() != 0 && courseTypes != null) {
            ((BaseABNavActivity) getActivity()).titleLayout.setEnabled(true);
        } else {
            ((BaseABNavActivity) getActivity()).titleLayout.setEnabled(false);
        }

    }

    /**
     * Appends course type i as a new tab: its colour source, its child fragment and its title all
     * go into the three parallel lists at once.
     */
    private void addCourseFragment(int i) {


        // Only the first tab added in each setupTabs run sets the starting colours. Later tabs are
        // recoloured by the selection listener.
        if (colorsApplied) {
            colorsApplied = false;
            tabLayout.setTabTextColors(Color.parseColor("#838383"), Color.parseColor(TextUtils.isEmpty(courseTypes.get(i).getFont_color()) ? "#000000" : courseTypes.get(i).getFont_color()));
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor(!TextUtils.isEmpty(courseTypes.get(i).getFont_color()) ? courseTypes.get(i).getFont_color() : "#000000"));
        }

        // Added at the same position as the fragment, so the tab index later finds this entry's
        // colour and id.
        fontColorItems.add(courseTypes.get(i));
        // The child gets i, the course type's index in courseTypes, not the tab position. Course
        // type 2 added as the first tab still receives 2.
        mFragmentList.add(PracticeChildFragment.newInstance(i, courseTypes.get(i),studyType));

        // Only the course type at index 1 gets a reworded title: its name is lowercased and the
        // first letter raised, so "MOCK TEST" becomes "Mock test". The empty check keeps substring
        // from failing on an empty name.
        if (i == 1) {
            String captitalize1 = courseTypes.get(i).getName().toLowerCase();
            if (!TextUtils.isEmpty(captitalize1)) {
                captitalize1 = captitalize1.substring(0, 1).toUpperCase() + captitalize1.substring(1);
            }
            mFragmentTitleList.add(captitalize1);
        } else {
            mFragmentTitleList.add(courseTypes.get(i).getName());
        }
    }

    /**
     * Posts the host's course, topic, tile and file fields, as encrypted JSON, to the video data
     * endpoint, then plays the first video of the reply. When no network is available, a toast is
     * shown and nothing is sent.
     */
    private void fetchVideoList() {
        if (AppUtils2.isNetworkAvailable(activity27)) {
            WebInterface service = MakeMyExam.getRetrofit().create(WebInterface.class);
            MasterNinePOJO pojo = new MasterNinePOJO(((FeedsActivity) activity27).courseId, "3", ((FeedsActivity) activity27).topicId, ((FeedsActivity) activity27).tileId, "", ((FeedsActivity) activity27).tileType, ((FeedsActivity) activity27).fileId, ((FeedsActivity) activity27).revertApi);
            Call<String> networkCall = service.API_GET_VIDEO_DATA_FIRST2(CryptoUtils.encrypt(new Gson().toJson(pojo)));
            networkCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> networkCall2, Response<String> response) {
                    if (response.body() != null) {
                        String decrypted;
                        try {
                            // The body is decrypted with the app key and IV. If decryption throws,
                            // the body is parsed as plain JSON instead.
                            decrypted = CryptoUtils.decrypt(response.body(), CryptoUtils.getKey(), CryptoUtils.getIv());
                        } catch (Exception e) {
                            decrypted = response.body();
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(decrypted);
                            if (jsonObject.optString("status").equals("true")) {
                                Gson gson = new Gson();
                                JSONObject dataObj = jsonObject.getJSONObject("data");
                                // Created only when missing. onCreateView starts the list empty,
                                // so entries from repeated calls in one view add up, and the first
                                // entry of the whole list is played.
                                if (videos == null) {
                                    videos = new ArrayList<>();
                                }
                                for (int i = 0; i < dataObj.optJSONArray("list").length(); i++) {
                                    Video item = gson.fromJson(dataObj.optJSONArray("list").get(i).toString(), Video.class);

                                    videos.add(item);
                                }
                                if (videos.size() != 0) {
                                    // Only the first video is played; an empty list plays nothing
                                    // and shows no message.
                                    playVideo(videos.get(0));
                                }
                            } else {
                                DialogUtils.showErrorDialog(activity27, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);
                            }
                        } catch (JSONException e2) {
                            // A reply that is not valid JSON only gets a generic toast. A null
                            // body is ignored without any message.
                            e2.printStackTrace();
                            Toast.makeText(activity27, R.string.error_msg_unknown, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> networkCall2, Throwable t) {
                    AppUtils.showError(t, activity27, Toast.LENGTH_SHORT);
                }
            });
        } else {
            Toast.makeText(activity27, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Does nothing unless the "single_study" preference is true. It then branches on the video
     * type code. Direct links are decrypted with a key and IV derived from the video's token.
     * extractYoutubeId serves only as a validity check; the full decrypted URL, not the id, is
     * what gets opened.
     */
    private void playVideo(final Video video) {
        if (AppPreferences.getInstance().getBoolean("single_study")) {

            if (video.getVideo_type().equals("4")) {
                // A null live status in this branch does nothing. Status "1" opens the link, "0"
                // and "2" show a message, and any other value is ignored.
                if (video.getLive_status() != null) {
                    if (video.getLive_status().equals("1")) {
                        String url = Video_Detail_IBT.extractYoutubeId(CryptoUtils.decrypt(video.getFile_url(), CryptoUtils.keyFromToken(video.getToken()), CryptoUtils.ivFromToken(video.getToken())));
                        if (url != null) {
                            String demo = CryptoUtils.decrypt(video.getFile_url(), CryptoUtils.keyFromToken(video.getToken()), CryptoUtils.ivFromToken(video.getToken()));

                            AppUtils2.openVideoUrl(activity27, demo, video);
                        } else
                            AppUtils2.showMessage(activity27, "Video url invalid");
                    } else if (video.getLive_status().equals("0"))
                        AppUtils2.showMessage(activity27, "Live Class is not yet started");
                    else if (video.getLive_status().equals("2"))
                        AppUtils2.showMessage(activity27, "Live Class is Ended");
                }

            } else if (video.getVideo_type().equals("5")) {
                if (video.getIs_live() != null) {
                    // Is-live "1" requests a stream link. Otherwise, live status "0" or "2" shows
                    // a message, and any other live status also requests the link. A null is-live
                    // does nothing.
                    if (video.getIs_live().equals("1")) {
                        updateCategories = video.getFile_url();
                        requestVideoLink(video);
                    } else if ("0".equals(video.getLive_status())) {
                        AppUtils2.showMessage(activity27, "Live Class is not yet started");
                    } else if ("2".equals(video.getLive_status())) {
                        AppUtils2.showMessage(activity27, "Live Class is Ended");
                    } else {
                        updateCategories = video.getFile_url();
                        requestVideoLink(video);
                    }
                }

            } else if (video.getVideo_type().equals("1")) {
                String url = Video_Detail_IBT.extractYoutubeId(CryptoUtils.decrypt(video.getFile_url(), CryptoUtils.keyFromToken(video.getToken()), CryptoUtils.ivFromToken(video.getToken())));
                if (url != null) {
                    String demo = CryptoUtils.decrypt(video.getFile_url(), CryptoUtils.keyFromToken(video.getToken()), CryptoUtils.ivFromToken(video.getToken()));
                    AppUtils2.openVideoUrl(activity27, demo, video);
                } else
                    AppUtils2.showMessage(activity27, "Video url invalid");
            } else if (video.getVideo_type().equals("0")) {
                // Type "0" is handled only for file type "3". A remaining time of "0" stops
                // playback with a toast, and an empty file URL gets a different toast.
                if (video.getFile_type().equals("3")) {
                    if (video.getRemaining_time().equalsIgnoreCase("0")) {
                        AppUtils.showToast(activity27, R.string.video_time_exhausted, activity27, Toast.LENGTH_SHORT);
                        return;
                    }
                    if (!TextUtils.isEmpty(video.getFile_url())) {
                        updateCategories = video.getFile_url();
                        requestVideoLink(video);
                    } else
                        AppUtils.showToast(activity27, R.string.video_not_stream, activity27, Toast.LENGTH_SHORT);
                }
            }
        }
    }

    /**
     * The file URL that requestVideoLink sends. playVideo sets it right before each call to
     * requestVideoLink.
     */
    public String updateCategories;

    /**
     * Sends updateCategories with two empty fields and reads back an encrypted URL, a JWT and
     * three CloudFront cookie values. The URL is decrypted with the video token's key and IV. The
     * cookies are packed into CookieData and passed with the token to the player in "stream" mode.
     */
    private void requestVideoLink(final Video video) {
        if (AppUtils2.isNetworkAvailable(activity27)) {
            WebInterface service = MakeMyExam.getRetrofit().create(WebInterface.class);


            RequestTwoPOJO pojo1 = new RequestTwoPOJO(updateCategories, "", "");
            Call<String> networkCall = service.API_REQUEST_VIDEO_LINK(CryptoUtils.encrypt(new Gson().toJson(pojo1)));
            networkCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> networkCall2, Response<String> response) {
                    if (response.body() != null) {
                        String decrypted;
                        try {
                            decrypted = CryptoUtils.decrypt(response.body(), CryptoUtils.getKey(), CryptoUtils.getIv());
                        } catch (Exception e) {
                            decrypted = response.body();
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(decrypted);
                            if (jsonObject.optString("status").equals("true")) {
                                String url = jsonObject.optJSONObject("data").optString("url");
                                String jwtToken = jsonObject.optJSONObject("data").optString("token");
                                String cloudFront_key = jsonObject.optJSONObject("data").optString("CloudFront-Key-Pair-Id");
                                String cloudFront_signature = jsonObject.optJSONObject("data").optString("CloudFront-Signature");
                                String cloudFront_expire = jsonObject.optJSONObject("data").optString("CloudFront-Expires");
                                CookieData cookieData = new CookieData();
                                cookieData.setCloudFrontKeyPairId(cloudFront_key);
                                cookieData.setCloudFrontSignature(cloudFront_signature);
                                cookieData.setCloudFrontExpires(cloudFront_expire);
                                // The link is decrypted with the key and IV from the video's own
                                // token, not the app key used for the reply body above.
                                String demo = CryptoUtils.decrypt(url, CryptoUtils.keyFromToken(video.getToken()), CryptoUtils.ivFromToken(video.getToken()));
                                AppUtils2.playVideo(activity27, demo, video, "stream", cookieData, false, null, false, jwtToken);
                            } else {
                                DialogUtils.showErrorDialog(activity27, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);
                            }
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                            Toast.makeText(activity27, R.string.error_msg_unknown, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> networkCall2, Throwable t) {
                    AppUtils.showError(t, activity27, Toast.LENGTH_SHORT);
                }
            });
        } else {
            Toast.makeText(activity27, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Stores the tab mode under "fragType", the course id list under "caursesId" and the study
     * type, the same keys onCreateView reads.
     */
    public static PracticeFragment newInstance(String caursetype, String ids, String  studyType) {
        Bundle b = AppUtils.createBundle("fragType", caursetype, "caursesId", ids);
        b.putString("studyType", studyType);
        PracticeFragment practiceFragment = new PracticeFragment();
        practiceFragment.setArguments(b);


        return practiceFragment;
    }

    /**
     * Passes an empty Bundle rather than none, so getArguments() in onCreateView is non-null and
     * its getString calls return null.
     */
    public static PracticeFragment newEmptyInstance() {
        Bundle b = new Bundle();
        PracticeFragment practiceFragment = new PracticeFragment();
        practiceFragment.setArguments(b);
        return practiceFragment;
    }

    /**
     * Plays a downloaded copy from the app's files directory. It acts only when the offline record
     * exists and has no request info attached yet. The info is then looked up by download id, and
     * playback starts only if that download has the status Fetch.STATUS_DONE. When the record
     * already carries request info, nothing plays.
     */
    public void playOfflineVideo(final Video video) {
        offlineData data = OfflineDownloadManager.getOfflineData(video.getId(), "Feeds", activity27, video.getId());

        if (data != null) {

            if (data.getRequestInfo() == null) {
                data.setRequestInfo(OfflineDownloadManager.getRequestManager().get(data.getDownloadid()));
                if (data.getRequestInfo() != null && data.getRequestInfo().getStatus() == Fetch.STATUS_DONE) {
                    // A local file needs no CloudFront cookies, so empty values and an empty token
                    // are passed, with the offline flag set to true.
                    CookieData cookieData = new CookieData();
                    cookieData.setCloudFrontKeyPairId("");
                    cookieData.setCloudFrontSignature("");
                    cookieData.setCloudFrontExpires("");
                    AppUtils2.playVideo(activity27, activity27.getFilesDir() + "/" + data.getLink(), video, "stream", cookieData, false, null, true, "");

                    AppUtils.newBuilder("onClick: ").append(activity27.getFilesDir()).append("/").append(data.getLink()).toString();
                }
            }
        }

    }
}

/*
 * Builds a videos home screen: a category chooser in the host toolbar, an auto-sliding banner
 * pager, three video tabs (latest, trending, favourite) and a two-column grid of subjects.
 * Categories and a cached video list are read from stored preferences, and four endpoints are
 * requested through callApi. createCall, onResponseParsed and showErrorMessage each switch on the
 * same endpoint strings, so renaming one means changing all three. Video responses fill a per-tab
 * cache and copy it into displayedVideos, which showVideos hands to a new adapter. Tab, sort and
 * category fields are read when a request is built, so they must be set before loadVideos runs.
 */
package app.video.decoration;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.view.ViewCompat;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renrolix.academy.app.Common.BaseABNavActivity;
import com.renrolix.academy.app.NordeNix.Model.Course_Subject_Data;
import com.renrolix.academy.app.Login.Activity.ChooseCoursesActivity;
import com.renrolix.academy.app.Model.Banner;
import com.renrolix.academy.app.Model.Video;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.Registration.StreamResponse;
import com.renrolix.academy.app.Response.Registration.SubStreamResponse;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.renrolix.academy.app.video.Activity.IBTVideooActivity;

import app.anim.AppUtils;
import app.ui.helpers.BaseNetworkFragment;
import app.courses.adapter.VideoAdapter;
import app.anim.AppPreferences;
import app.anim.AppUtils2;
import app.study.adapter.BannerPagerAdapter;
import app.ui.adapter.SubjectCategoryAdapter;
import app.ui.adapter.SliderVideoListAdapter;
import app.anim.DialogUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import com.google.gson.Gson;

public class VideoHomeFragment extends BaseNetworkFragment implements View.OnClickListener, PopupMenu.OnMenuItemClickListener
{

    public BannerPagerAdapter bannerAdapter;

    /**
     * Drives banner auto-sliding on its own thread; it is cancelled in onStop and replaced
     * whenever setupBannerSlider runs again.
     */
    public Timer timer;
    /**
     * Set when the user opens the preferences screen from the category popup; onResume checks it
     * to reload categories and videos once, then resets it.
     */
    public boolean preferencesChanged = false;

    /**
     * Used as both the first delay and the repeat period, so the first slide happens 5 s after
     * setup and then every 5 s.
     */
    private static final int AUTO_SLIDE_DELAY = 5000; // 5 seconds
    public int visibleThreshold = 3;

    public LinearLayout dotsLayout,categoryLayout;
    public RelativeLayout bannerContainer;
    public ImageView[] dots;
    public ViewPager bannerPager,videosPager;

    public RecyclerView videoRecycler,subWiseVideosRecycler;
    public SliderVideoListAdapter videoAdapter;


    /**
     * categoryId, sortBy and favourite are read by createCall at request time; sortBy starts as ""
     * but each tab click sets it to " " or "views", and favourite stays null until a tab is
     * clicked.
     */
    public String categoryId,subCat="0",sortBy="",favourite,errormessage="",sectionTitle="Latest Videos";
    public ArrayList<Course_Subject_Data> subjectList;
    public SubjectCategoryAdapter subjectAdapter;


    /**
     * videoCategory selects the active tab: 1 latest, 2 trending, 3 favourite; it decides both
     * which endpoint loadVideos calls and which cache a response fills.
     */
    public int sequenceNumber = 0,videoCategory = 1;
    public TextView favouriteTab,latestTab,trendingTab,noVideoText,categoryTitle,errorText,extraText;
    /**
     * Keys are the main streams shown in the popup; each value holds that stream's sub-streams,
     * and all of them are flattened into subCategories by loadCategories.
     */
    public LinkedHashMap<com.renrolix.academy.app.Response.Registration.StreamResponse, ArrayList<com.renrolix.academy.app.Response.Registration.SubStreamResponse>> categoryMap;
    public ArrayList<com.renrolix.academy.app.Response.Registration.SubStreamResponse> subCategories;
    public int pageIndex, isalreadyconnected = 0;
    public boolean loading = true;
    /**
     * Banner items from the latest successful slider response; the pager adapter, the dots and the
     * auto-slide modulo all read this list.
     */
    public ArrayList<Banner> bannereUrls;
    public Button seeAll;
    public NestedScrollView mainScroll;

    public ArrayList<StreamResponse> mainCategory;
    public com.renrolix.academy.app.Response.Registration.StreamResponse selectedCategory;
    public StreamResponse streamResponse;

    public int bannerIndex,pageCount, itemIndex;
    /**
     * displayedVideos is the list the horizontal adapter shows; the other three cache one tab each
     * so that switching back to a tab can skip a network call.
     */
    public ArrayList<Video> displayedVideos,latestVideos,trendingVideos,favouriteVideos;

    public VideoAdapter suggestedVideoRVAdapter;

    public static VideoHomeFragment newInstance()
    {
        return new VideoHomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Maps an endpoint string to a Retrofit call built from the fragment's current fields; an
     * endpoint not listed here yields null.
     */
    @Override
    public Call<String> createCall(String url, String tag_params, APIInterface postService) {
        Call<String> response = null;
        switch (url)
        {
            case "https://api.example/index.php/data_model/video/Video_channel/get_videos_for_tag_list":
                // categoryId and sortBy are read now, so a tab or category change must assign them
                // before loadVideos. For example, the trending tab sends sortBy "views".
                response = postService.getSingleCalVideoData(AppUtils.getUserId(), "0", "", sortBy, "", "",categoryId);
                break;

            case "https://api.example/index.php/data_model/video/Video_channel/get_favourite_video_list":
                // The favourite request does not pass categoryId, which is why a category switch
                // clears the latest and trending caches but keeps favouriteVideos.
                response = postService.getFavVideos(AppUtils.getUserId(), "0", "", sortBy, favourite, "","");
                break;

            case "https://api.example/index.php/data_model/slider/get_slider":
                // The user id comes from the stored user object here, whereas the video calls use
                // AppUtils.getUserId().
                response = postService.getStudySliderImages(AppPreferences.getInstance().getUser().getId(), "2");
                break;

            case "https://api.example/index.php/data_model/courses/course/get_subject_by_category":
                // Uses an explicit request URL with an extra query parameter instead of the case
                // key, and sends the current categoryId.
                response =  postService.courseSubjectDataUrl("https://api.example/index.php/data_model/courses/course/get_subject_by_category?is_video_page=1", categoryId);
                break;
        }
        return response;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hides the host's floating action button while this screen is shown, but only when the
        // host is a BaseABNavActivity.
        View view = inflater.inflate(R.layout.video_fragment, container, false);

        if (activity instanceof BaseABNavActivity){
            if(((BaseABNavActivity) activity).postFabIcon.getVisibility() == View.VISIBLE){
                ((BaseABNavActivity) activity).postFabIcon.setVisibility(View.GONE);
            }
        }

        // Both lists are created here, before onViewCreated calls loadCategories, so each
        // recreated view starts with empty lists instead of appending to old entries.
        mainCategory = new ArrayList<>();
        subCategories = new ArrayList<>();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Sets up a back arrow and the "Videos" title in the host toolbar; onResume runs after
        // this, removes the navigation icon and turns off home-as-up, so the final toolbar state
        // is decided there.
        if(activity instanceof BaseABNavActivity)
        {
            ((BaseABNavActivity)activity)
                    .getSupportActionBar().setDisplayShowHomeEnabled(false);

            if (((BaseABNavActivity)activity).getSupportActionBar() != null) {
                ((BaseABNavActivity)activity)
                        .getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                ((BaseABNavActivity)activity)
                        .getSupportActionBar().setDisplayShowHomeEnabled(true);
                ((BaseABNavActivity)activity)
                        .getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back_black);
            }
            // Toolbar
            ((BaseABNavActivity)activity).toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    ((BaseABNavActivity)activity).onBackPressed();
                }
            });

            ((BaseABNavActivity)activity).toolbar.setTitle("Videos");
            ((BaseABNavActivity)activity).toolbar.setVisibility(View.VISIBLE);
            ((BaseABNavActivity)activity).subtitleText.setVisibility(View.VISIBLE);

        }

        // Must run first: it creates the video lists and finds the views that the response
        // handlers write to.
        bindViews(view);

        // Runs before the loads because it sets categoryId, which createCall reads when the video
        // and subject requests are built.
        loadCategories();
        loadVideos(true);
        loadSubjects();

        // mainCategory is only filled by loadCategories above; with no categories the title stays
        // inert and no popup is attached.
        if (!mainCategory.isEmpty())
        {
            if(activity instanceof BaseABNavActivity)
            {
                ((BaseABNavActivity)activity).downArrow.setVisibility(View.VISIBLE);
                ((BaseABNavActivity)activity).subtitleText.setVisibility(View.VISIBLE);

                ((BaseABNavActivity)activity).titleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        // The popup lists each main category by name, with the preferences entry
                        // added last, and all clicks go to onMenuItemClick, which matches items by
                        // title text.
                        ContextThemeWrapper wrapper = new ContextThemeWrapper(activity, R.style.MyDialog);
                        PopupMenu popup = new PopupMenu(wrapper, ((BaseABNavActivity)activity).subtitleText,Gravity.LEFT);
                        for (int i = 0; i < (mainCategory.size()); i++)
                        {
                            popup.getMenu().add(mainCategory.get(i).getText_name());
                        }
                        popup.getMenu().add(getResources().getString(R.string.my_preferences));

                        popup.setOnMenuItemClickListener(VideoHomeFragment.this);
                        popup.show();
                    }
                });

            }

        }

        // Shows the list saved by the last successful tag-list response straight away. The network
        // result then replaces it through onResponseParsed.
        if(AppUtils2.getPrefs(activity).getObject("videos_home") != null)
        {
            displayedVideos = (ArrayList<Video>) AppUtils2.getPrefs(activity).getObject("videos_home");

            showVideos();
        }
        else
        {
            loadVideos(true);
        }
    }

    /**
     * Binds views, creates the four video lists and the subject list, attaches layout managers and
     * an initial adapter, and registers this fragment as the click listener for the three tabs and
     * the see-all button.
     */
    private void bindViews(View view)
    {
        bannerContainer = view.findViewById(R.id.view_pagerRL);
        dotsLayout = view.findViewById(R.id.layoutDots);
        bannerPager = view.findViewById(R.id.ibt_frag_study_VP);
        // The banner area stays hidden until a slider response with at least one item reaches
        // setupBannerSlider.
        bannerContainer.setVisibility(View.GONE);

        favouriteTab = view.findViewById(R.id.categoryIIITV);
        trendingTab = view.findViewById(R.id.categoryIITV);
        latestTab = view.findViewById(R.id.categoryITV);

        categoryTitle = view.findViewById(R.id.categoryTitleTV);

        videoRecycler = view.findViewById(R.id.categoryRV);
        noVideoText = view.findViewById(R.id.tv_no_video_found);
        subWiseVideosRecycler = view.findViewById(R.id.subWiseVideosRV);
        errorText = view.findViewById(R.id.errorTV);
        mainScroll = view.findViewById(R.id.mainParent);
        seeAll = view.findViewById(R.id.courseCatSeeAllBtn);
        categoryLayout = view.findViewById(R.id.categoryLL);
        videosPager = view.findViewById(R.id.ibt_frag_videos_VP);

        displayedVideos =new ArrayList<>();
        latestVideos =new ArrayList<>();
        trendingVideos =new ArrayList<>();
        favouriteVideos =new ArrayList<>();
        subjectList = new ArrayList<>();

        // Two-column subject grid with dp10 spacing; the decoration is added here once, while
        // setupSubjectList only swaps the adapter.
        subWiseVideosRecycler.setLayoutManager(new GridLayoutManager(activity, 2));
        subWiseVideosRecycler.addItemDecoration(new GridSpacingItemDecoration(2, getResources().getDimensionPixelSize(R.dimen.dp10), true));

        videoRecycler.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false));
        // Starts on the empty displayedVideos list; showVideos and onActivityResult later replace
        // this adapter rather than notifying it.
        suggestedVideoRVAdapter = new VideoAdapter(activity,displayedVideos,true);
        videoRecycler.setAdapter(suggestedVideoRVAdapter);

        latestTab.setOnClickListener(this);
        trendingTab.setOnClickListener(this);
        favouriteTab.setOnClickListener(this);
        seeAll.setOnClickListener(this);

    }

    /**
     * Rebuilds mainCategory and subCategories from the map stored under "category", then picks the
     * current category. A map must already be stored under that key.
     */
    private void loadCategories()
    {

        categoryMap = (LinkedHashMap) AppUtils2.getPrefs(activity).getObject("category");

        for(Object department: categoryMap.keySet())
        {
            mainCategory.add((com.renrolix.academy.app.Response.Registration.StreamResponse) department);

            // The map's values are added in key order, so subCategories holds every sub-stream of
            // every main stream in one flat list.
            subCategories.addAll(categoryMap.get(department));
        }

        // "daily_dose_title" is written in onResponseParsed after each successful tag-list load,
        // so the category whose videos last loaded is restored on the next visit.
        if(AppUtils2.getPrefs(activity).getObject("daily_dose_title") !=null)
        {
            selectedCategory=(StreamResponse) AppUtils2.getPrefs(activity).getObject("daily_dose_title");
            categoryId =selectedCategory.getId();
            AppUtils.newBuilder("YOUR CATEGORY ID IS: ").append(categoryId).toString();
        }
        else
        {
            // Without a saved category the first key of the map is used, which needs the map to
            // have at least one entry.
            categoryId = mainCategory.get(0).getId();
            selectedCategory=mainCategory.get(0);
            AppUtils.newBuilder("YOUR CATEGORY ID IS: ").append(categoryId).toString();
        }

        // The toolbar subtitle shows the chosen category's name, the same text the popup items are
        // matched against.
        if (activity instanceof BaseABNavActivity) {
            ((BaseABNavActivity)activity).subtitleText.setText(selectedCategory.getText_name());
        }
    }

    /**
     * Requests the active tab's list, the favourite endpoint for tab 3 and the tag-list endpoint
     * otherwise, and always refreshes the slider too, so every uncached tab switch also reloads
     * banners and restarts auto-sliding. Only the video request uses displayLoader; the slider
     * request always passes false.
     */
    public void loadVideos(boolean displayLoader)
    {
        if(videoCategory == 3)
        {
            callApi("https://api.example/index.php/data_model/video/Video_channel/get_favourite_video_list", "", displayLoader,false,false);
        }else
        {
            callApi("https://api.example/index.php/data_model/video/Video_channel/get_videos_for_tag_list", "", displayLoader,false,false);
        }

        // Sliders
        callApi("https://api.example/index.php/data_model/slider/get_slider", "",false,false,false);


    }

    /**
     * Fetches the subject grid for the current categoryId; the response rebuilds subjectList and
     * the grid adapter.
     */
    private void loadSubjects()
    {
        callApi("https://api.example/index.php/data_model/courses/course/get_subject_by_category","",true,false,false);
    }

    /**
     * Called only after a slider response that has at least one banner. It resets the dots to the
     * first page, installs a new adapter on bannerPager, shows the container and starts
     * auto-sliding.
     */
    private void setupBannerSlider()
    {
        refreshPageDots(0);

        bannerAdapter = new BannerPagerAdapter(activity, bannereUrls,true);
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.addOnPageChangeListener(bannerPageListener);
        bannerContainer.setVisibility(View.VISIBLE);

        // Auto-slide
        TimerTask myTimerTask = new TimerTask() {


            @Override
            public void run() {

                // TimerTask runs on the timer's background thread, so the page change is posted to
                // bannerPager to run on the UI thread.
                bannerPager.post(new Runnable() {
                    @Override
                    public void run() {
                        // Advances one page and wraps around: with 3 banners on page 2, (2 + 1) %
                        // 3 gives 0, back to the first banner.
                        bannerPager.setCurrentItem((bannerPager.getCurrentItem() + 1) % bannereUrls.size());
                    }
                });

            }
        };
        // A Timer cannot be rescheduled after cancel, so the old one is stopped and a new one
        // created, which leaves one auto-slide thread running.
        if (timer != null) {
            timer.cancel();
        }

        timer = new Timer(); // This will create a new Thread
        timer.schedule(myTimerTask, AUTO_SLIDE_DELAY, AUTO_SLIDE_DELAY); // delay
    }
    /**
     * Only page selection matters here: each newly selected page redraws the dot row with that
     * position highlighted.
     */
    public ViewPager.OnPageChangeListener bannerPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Not used
        }

        @Override
        public void onPageSelected(int position) {
            refreshPageDots(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Not used here
        }
    };

    /**
     * Redraws the page indicator from scratch. With 4 banners and currentPos 2 it adds four
     * unselected dots and then marks the third as selected.
     */
    private void refreshPageDots(int currentPos) {
        // Clearing first stops repeated calls from stacking extra dots, and leaves the row empty
        // when there is at most one banner.
        dotsLayout.removeAllViews();

        // A single banner gets no indicator; dots appear only when there are two or more pages.
        if(bannereUrls.size() >1)
        {
            dots = new ImageView[bannereUrls.size()];

            for (int i = 0; i<dots.length; i++)
            {
                dots[i] = new ImageView(activity);
                dots[i].setImageResource(R.drawable.nonselecteditem_dot);
                dots[i].setPadding(5, 5, 5, 0);
                dotsLayout.addView(dots[i]);
            }

            if (dots.length > 0) {
                dots[currentPos].setImageResource(R.drawable.selecteditem_dot);
            }
        }

    }

    /**
     * Wraps the current subjectList in a new adapter tagged with categoryId. It is called both
     * right after a category switch and again when the subject response arrives.
     */
    private void setupSubjectList(String categoryId)
    {
        subjectList.toString();

        subjectAdapter = new SubjectCategoryAdapter(activity,subjectList,categoryId);
        subWiseVideosRecycler.setAdapter(subjectAdapter);

        // Turns off nested scrolling so the grid scrolls together with the enclosing
        // NestedScrollView.
        ViewCompat.setNestedScrollingEnabled(subWiseVideosRecycler, false);
    }

    /**
     * Takes a tab number as a string ("1", "2" or "3") and sets the matching section title; any
     * other value leaves the title unchanged.
     */
    private void setSectionTitle(String sectionTitle)
    {
        if(sectionTitle.equals("1"))
        {
            categoryTitle.setText("Latest Videos");
        }
        else if(sectionTitle.equals("2"))
        {
            categoryTitle.setText("Trending Videos");
        }
        else if(sectionTitle.equals("3"))
        {
            categoryTitle.setText("Favourite Videos");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002 is the request code used when the see-all screen is opened from onClick; results
        // without extras are ignored.
        if (requestCode == 1002 && data != null && data.getExtras() != null) {
            if (data.getExtras().containsKey("see_all_videos")) {
                ArrayList<Video> videos = (ArrayList<Video>) data.getSerializableExtra("see_all_videos");

                // The returned list replaces the active tab's cache, and displayedVideos gets a
                // copy of it. For any videoCategory outside 1 to 3, displayedVideos is left as it
                // was.
                if(videoCategory == 1)
                {
                    // The returned list is copied into the active tab's cache, and displayedVideos
                    // then gets its own copy of that cache list.
                    latestVideos = new ArrayList<>(videos);

                    displayedVideos=new ArrayList<>(latestVideos);

                    refreshVideos(displayedVideos);
                }

                else if(videoCategory == 2)
                {

                    trendingVideos = new ArrayList<>(videos);

                    displayedVideos=new ArrayList<>(trendingVideos);

                    refreshVideos(displayedVideos);

                }
                else if(videoCategory == 3)
                {
                    favouriteVideos = new ArrayList<>(videos);

                    displayedVideos=new ArrayList<>(favouriteVideos);

                    refreshVideos(displayedVideos);

                }

                // A fresh adapter is bound so the recycler shows the new displayedVideos object
                // instead of the list the previous adapter held.
                suggestedVideoRVAdapter = new VideoAdapter(activity,displayedVideos,true);

                videoRecycler.setAdapter(suggestedVideoRVAdapter);
            }
        }
    }
    private void refreshVideos(ArrayList<Video> videos)
    {

    }
    /**
     * Handles popup choices by comparing titles. The preferences entry opens course selection and
     * flags onResume to reload; a category entry switches the current category and reloads videos
     * and subjects.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The preferences title is checked first, so a category whose name equals that string
        // would never be selected.
        if (item.getTitle().equals(getResources().getString(R.string.my_preferences)))
        {
            preferencesChanged = true;
            startActivity(new Intent(activity, ChooseCoursesActivity.class));
        }
        else
        {
            if (!mainCategory.isEmpty()) {

                for (int i = 0; i < mainCategory.size(); i++) {
                    // Every category whose name matches the clicked title goes through the switch,
                    // so duplicate names would start more than one reload.
                    if (item.getTitle().equals((mainCategory.get(i)).getText_name())) {

                        if (activity instanceof BaseABNavActivity) {
                            ((BaseABNavActivity)activity).subtitleText.setVisibility(View.VISIBLE);
                            ((BaseABNavActivity)activity).subtitleText.setText(String.format("%s", item.getTitle()));
                        }

                        categoryId =mainCategory.get(i).getId();


                        selectedCategory=mainCategory.get(i);
                        // Latest and trending depend on categoryId, so their caches are emptied;
                        // favouriteVideos is kept because the favourite request does not send
                        // categoryId.
                        latestVideos.clear();
                        trendingVideos.clear();
                        loadVideos(true);
                        loadSubjects();

                       // Rebinds the grid at once with the current subjectList under the new id;
                       // the subject response then rebuilds it with the new category's data.
                       setupSubjectList(categoryId);
                    }
                }
            }
        }
        // The result comes from the fragment's options-item handler instead of a fixed true or
        // false.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Routes the see-all button and the three tabs. Each tab sets the request parameters and
     * videoCategory, then either reuses its cache or loads from the network, and finally
     * highlights itself.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.courseCatSeeAllBtn:
                Intent newIntent = new Intent(getActivity(), IBTVideooActivity.class);
                newIntent.putExtra("frag_type", "see_all_videos");
                newIntent.putExtra("video_category",videoCategory);
                newIntent.putExtra("sort_by",sortBy);
                newIntent.putExtra("favourite",favourite);
                // Passes the active tab and its sort and favourite values; the list returned under
                // "see_all_videos" is handled in onActivityResult with the same request code,
                // 1002.
                activity.startActivityForResult(newIntent, 1002);
                break;

            case R.id.categoryITV:
                videoCategory=1;

                // Latest uses blank sort and favourite values. Since sortBy starts as "", the
                // first load and a later click on this tab send different sort strings.
                sortBy = " ";
                favourite = " ";

                sectionTitle = "Latest Videos";
                // An empty cache means a network load whose response fills latestVideos. Otherwise
                // displayedVideos is refilled from the cache and shown without a request.
                if(latestVideos.size() == 0){
                    loadVideos(true);
                }else{
                    displayedVideos.clear();
                    displayedVideos.addAll(latestVideos);
                    showVideos();
                }
                highlightTab(1);
                break;

            case R.id.categoryIITV:

                // Trending differs from latest only in sortBy "views". The first click finds
                // trendingVideos empty and loads; later clicks reuse the cache until a category
                // switch clears it.
                sortBy = "views";
                favourite = " ";

                videoCategory=2;
                sectionTitle = "Trending Videos";
                if(trendingVideos.size() == 0)
                {
                    loadVideos(true);
                }  else{
                    displayedVideos.clear();
                    displayedVideos.addAll(trendingVideos);
                    showVideos();
                }
                highlightTab(2);
                break;

            case R.id.categoryIIITV:
                sortBy = " ";
                // The favourite tab sets videoCategory to 3, so loadVideos calls the favourite
                // endpoint; the favourite string is also passed to the see-all screen.
                favourite = "favourite";
                videoCategory=3;

                sectionTitle = "Favourite Videos";
                if(favouriteVideos.size() == 0)
                {
                    loadVideos(true);
                }  else{
                    displayedVideos.clear();
                    displayedVideos.addAll(favouriteVideos);
                    showVideos();
                }
                highlightTab(3);
                break;
        }

    }

    /**
     * Handles parsed responses by endpoint. Successful calls are reported to the nav host, each
     * branch fills its list and view, and failures with a false status show an error dialog built
     * from auth_code and message.
     */
    @Override
    public void onResponseParsed(JSONObject jsonObject, String TAG, String tag_parms,boolean showLoader) throws JSONException {

        if (jsonObject.optBoolean("status"))
        {
            if(activity instanceof BaseABNavActivity)
            {
                AppUtils2.reportApiStatus(TAG,activity,0,0);
            }
        }

        switch (TAG) {
            // Any tag-list response, successful or not, hides the error text, shows the main
            // scroll view and empties displayedVideos first.
            case "https://api.example/index.php/data_model/video/Video_channel/get_videos_for_tag_list":
                isalreadyconnected = 0;
                errorText.setVisibility(View.GONE);
                mainScroll.setVisibility(View.VISIBLE);
                displayedVideos.clear();

                if (jsonObject.optBoolean("status"))
                {

                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Only the cache of the active tab (1 or 2) is filled. With tab 3 active,
                    // neither branch runs and displayedVideos stays empty.
                    if(videoCategory==1)
                    {
                        if(latestVideos.size()>0) {
                            latestVideos.clear();
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            Video videos = new Gson().fromJson(jsonObject1.toString(), Video.class);
                            latestVideos.add(videos);
                        }
                        displayedVideos.addAll(latestVideos);
                    }

                    if(videoCategory==2)
                    {
                        if(trendingVideos.size()>0){
                            trendingVideos.clear();
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            Video videos = new Gson().fromJson(jsonObject1.toString(), Video.class);
                            trendingVideos.add(videos);
                        }
                        displayedVideos.addAll(trendingVideos);
                    }

                    // Saves what is shown for the next onViewCreated, which displays it before the
                    // network answers.
                    AppUtils2.getPrefs(activity).put("videos_home", displayedVideos);
                    // Stores the current category so loadCategories can restore it on the next
                    // visit.
                    AppUtils2.getPrefs(activity).put("daily_dose_title", selectedCategory);
                    showVideos();
                }
                else {

                    DialogUtils.showErrorDialog(activity, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);

                }
                break;


            case "https://api.example/index.php/data_model/video/Video_channel/get_favourite_video_list":
                isalreadyconnected = 0;
                errorText.setVisibility(View.GONE);
                mainScroll.setVisibility(View.VISIBLE);
                displayedVideos.clear();
                // Favourites are always cleared, but refilled only while tab 3 is active;
                // showVideos then runs even if nothing was added.
                favouriteVideos.clear();
                if (jsonObject.optBoolean("status")) {

                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    if(videoCategory==3)
                    {

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            Video videos = new Gson().fromJson(jsonObject1.toString(), Video.class);
                            favouriteVideos.add(videos);
                        }
                        displayedVideos.addAll(favouriteVideos);

                    }
                    showVideos();

                }
                else {
                    DialogUtils.showErrorDialog(activity, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);
                }
                break;

            case "https://api.example/index.php/data_model/slider/get_slider":
                // Compares the status as a string; org.json's optString turns a boolean true into
                // "true", so both a boolean and a string status pass.
                if (jsonObject.optString("status").equals("true")) {
                    JSONArray dataSlider = jsonObject.optJSONArray("data");
                    // A new list is made for each response, and the banners are also stored under
                    // "slider".
                    bannereUrls = new ArrayList<>();
                    if(dataSlider != null &&  dataSlider.length() > 0 )
                    {
                        for(int i = 0; i < dataSlider.length() ;i++)
                        {
                            JSONObject jsonObject2 = dataSlider.optJSONObject(i);
                            Banner banner = new Gson().fromJson(jsonObject2.toString(), Banner.class);
                            bannereUrls.add(banner);
                        }
                        AppUtils2.getPrefs(activity).put("slider", bannereUrls);
                        // Setup only runs for a non-empty list, so the modulo in the auto-slide
                        // task always divides by at least 1.
                        setupBannerSlider();
                    }else
                    {
                        bannerContainer.setVisibility(View.GONE);
                    }

                }else
                {
                    bannerContainer.setVisibility(View.GONE);
                    DialogUtils.showErrorDialog(activity, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);
                }
                break;

            case "https://api.example/index.php/data_model/courses/course/get_subject_by_category":

                if (jsonObject.optBoolean("status"))
                {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");


                    // Rebuilds subjectList in place because the current subject adapter holds this
                    // same list object.
                    if(subjectList.size()>0)
                    {
                        subjectList.clear();
                    }

                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        Course_Subject_Data courseSubjectData = new Gson().fromJson(jsonArray.opt(i).toString(), Course_Subject_Data.class);
                        subjectList.add(courseSubjectData);
                        subjectList.toString();
                    }

                    setupSubjectList(categoryId);
                }
                else {
                    // On failure the grid is emptied: the existing adapter is notified, or one is
                    // created over the now-empty list if none exists yet.
                    subjectList.clear();

                    if(subjectAdapter !=null)
                    {
                        subjectAdapter.notifyDataSetChanged();
                    }
                    else {
                        setupSubjectList(categoryId);
                    }
                }
                break;

        }
    }

    /**
     * For the two video endpoints, the error text is stored and showVideos refreshes the row,
     * showing either the current list or the no-video message. The two checks below then handle a
     * connection error or the generic failure text.
     */
    @Override
    public void showErrorMessage(String error_message, String tag, String errorParams) {

        switch (tag)
        {
            case "https://api.example/index.php/data_model/video/Video_channel/get_videos_for_tag_list":
            case "https://api.example/index.php/data_model/video/Video_channel/get_favourite_video_list":
                errormessage=error_message;
                showVideos();
                break;
        }

        // Hosts that are a BaseABNavActivity receive the failure through reportApiStatus; any
        // other host shows the message in this fragment and hides the main content.
        if (error_message.equalsIgnoreCase(getResources().getString(R.string.internet_error_message)))
        {
            if(activity instanceof BaseABNavActivity)
            {
                AppUtils2.reportApiStatus(tag,activity,1,1);
            }
            else
            {
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(error_message);
                mainScroll.setVisibility(View.GONE);
            }

        }

        // Matches the exact, case-sensitive text "Something went wrong" and is handled in the same
        // way as the connection error above.
        if(error_message.equals("Something went wrong"))
        {
            if(activity instanceof BaseABNavActivity)
            {
                AppUtils2.reportApiStatus(tag,activity,1,1);
            }
            else
            {
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(error_message);
                mainScroll.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the toolbar each time the screen resumes: no navigation icon and no home-as-up,
        // then the host's own toolbar and drawer setup.
        if(activity instanceof BaseABNavActivity)
        {
            ((BaseABNavActivity)activity)
                    .getSupportActionBar().setDisplayShowHomeEnabled(false);
            ((BaseABNavActivity)activity)
                    .getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            ((BaseABNavActivity)activity).toolbar.setNavigationIcon(null);
            ((BaseABNavActivity)activity).toolbar.setTitle("Videos");
            ((BaseABNavActivity)activity).toolbar.setVisibility(View.VISIBLE);
            ((BaseABNavActivity)activity).setupToolbarAndDrawer();
        }

        // Set before the preferences screen opened. The stored categories may have changed, so the
        // category list is rebuilt and tag-list videos are fetched for the newly chosen category.
        if (preferencesChanged)
        {
            // Both are cleared first, and loadCategories reassigns them, from the saved category
            // or else the first one.
            categoryId ="";
            selectedCategory=null;
            preferencesChanged = false;
            if (mainCategory.size()>0)
            {
                mainCategory.clear();
            }
            loadCategories();
            // Requests the tag-list endpoint directly instead of calling loadVideos, so the slider
            // is not reloaded here.
            callApi("https://api.example/index.php/data_model/video/Video_channel/get_videos_for_tag_list","",true,false,false);
        }
    }

    /**
     * Rebinds displayedVideos to a new adapter when it has items; otherwise it shows the no-video
     * text. Either way the row is scrolled back to the start.
     */
    public void showVideos()
    {
        if(displayedVideos !=null && displayedVideos.size()>0)
        {
            AppUtils.newBuilder("InitVideoAdapter: ").append(displayedVideos.size()).toString();
            noVideoText.setVisibility(View.GONE);
            videoRecycler.setVisibility(View.VISIBLE);
            // The adapter gets the displayedVideos object itself, so the clear and addAll calls
            // elsewhere change the list the adapter shows.
            suggestedVideoRVAdapter = new VideoAdapter(activity,displayedVideos,true);
            videoRecycler.setAdapter(suggestedVideoRVAdapter);
        }
        else {
            // The recycler's visibility is not changed on this path, so only the no-video text is
            // switched on.
            AppUtils.newBuilder("InitVideoAdapter: ").append(displayedVideos.size()).toString();
            noVideoText.setVisibility(View.VISIBLE);
        }

        videoRecycler.scrollToPosition(0);
    }

    @Override
    public void onStop() {
        // Stops auto-sliding when the screen stops. onResume does not restart it; it starts again
        // only after the next slider response calls setupBannerSlider.
        if (timer != null) {
            timer.cancel();
        }
        super.onStop();
    }

    /**
     * Gives the chosen tab (1 latest, 2 trending, 3 favourite) the gradient background and
     * blackApp text, and clears the other two to no background with black_overlay text. It also
     * sets the section title.
     */
    private void highlightTab(int position){

        if(position == 1)
        {
            setSectionTitle("1");
            latestTab.setBackground(getResources().getDrawable(R.drawable.follow_gradient));
            trendingTab.setBackground(null);
            favouriteTab.setBackground(null);

            latestTab.setTextColor(getResources().getColor(R.color.blackApp));
            trendingTab.setTextColor(getResources().getColor(R.color.black_overlay));
            favouriteTab.setTextColor(getResources().getColor(R.color.black_overlay));
        }else if(position == 2)
        {
            setSectionTitle("2");
            latestTab.setBackground(null);
            trendingTab.setBackground(getResources().getDrawable(R.drawable.follow_gradient));
            favouriteTab.setBackground(null);

            trendingTab.setTextColor(getResources().getColor(R.color.blackApp));
            latestTab.setTextColor(getResources().getColor(R.color.black_overlay));
            favouriteTab.setTextColor(getResources().getColor(R.color.black_overlay));
        }else if(position == 3)
        {
            setSectionTitle("3");
            latestTab.setBackground(null);
            trendingTab.setBackground(null);
            favouriteTab.setBackground(getResources().getDrawable(R.drawable.follow_gradient));

            favouriteTab.setTextColor(getResources().getColor(R.color.blackApp));
            latestTab.setTextColor(getResources().getColor(R.color.black_overlay));
            trendingTab.setTextColor(getResources().getColor(R.color.black_overlay));
        }
    }

}

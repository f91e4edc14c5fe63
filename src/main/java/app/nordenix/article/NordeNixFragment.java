/*
 * Shows a two-column grid of dose menu items for one menu id, with an auto-playing banner carousel
 * above it and a stream picker popup on the host activity's title. onCreate reads the menu id and
 * registers static click listeners. onCreateView builds the lists and sets up the views, showing
 * stored banners or requesting them. onViewCreated loads the saved categories, wires the picker,
 * shows any cached item list and asks for fresh items. Each network result comes back to
 * onResponseParsed, keyed by the same endpoint string passed to callApi. The needsFetch flag
 * decides whether a result rebuilds the grid, and selectedStream and selectedCategoryId carry the
 * picked stream between calls.
 */
package app.nordenix.article;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renrolix.academy.app.Common.BaseABNavActivity;
import com.renrolix.academy.app.Common.MenuFragActivity;
import com.renrolix.academy.app.Common.WebFragActivity;
import com.renrolix.academy.app.Common.model.bannerHomeData.BannerData;
import com.renrolix.academy.app.Common.model.bannerHomeData.BannerResponse;
import com.renrolix.academy.app.CustomViews.BannerCards.BannerLayout;
import com.renrolix.academy.app.NordeNix.Activity.NordeNix;
import com.renrolix.academy.app.Login.Activity.ChooseCoursesActivity;
import com.renrolix.academy.app.Model.Courses.NordeNixMenu;
import com.renrolix.academy.app.Model.Courses.NordeNixWrapper;
import com.renrolix.academy.app.Model.PoJoModel.DoseMenuPOJO;
import com.renrolix.academy.app.Model.PoJoModel.MasterHitOnePOJO;
import com.renrolix.academy.app.Model.PoJoModel.MasterRegHitPOJO;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.MasterFeedsHitResponse;
import com.renrolix.academy.app.Response.Registration.StreamResponse;
import com.renrolix.academy.app.Response.Registration.SubStreamResponse;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.google.firebase.iid.FirebaseInstanceId;

import app.ui.helpers.BaseNetworkFragment;
import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.anim.CryptoUtils;
import app.anim.AppUtils2;
import app.nordenix.adapter.NordeNixAdapter;
import app.nordenix.adapter.NordeNixMenuAdapter;
import app.widgets.banner.BannerAdapter;
import app.anim.DialogUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * The endpoint string given to callApi is the switch key in createCall, onResponseParsed and
 * showErrorMessage, so a new endpoint needs a matching case in each of them.
 */
public class NordeNixFragment extends BaseNetworkFragment implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    /**
     * Static, so one listener serves every instance, and each onCreate replaces it. Carousel taps
     * in showBanners reach it only while it is non-null.
     */
    public static NordeNixFragment.BannerClickListener bannerClickListener;
    public static String TAG = "Dose";
    /**
     * Read from the fragment arguments in onCreate. It is sent in the daily dose request and is
     * appended to the "daily_dose_home" cache key, so each menu keeps its own cached list.
     */
    public String menuId;
    public TextView currentAffairButton, quizButton, navButton, vocabButton, articleButton, reviewOfDayButton, noDataText;
    /**
     * Set when the user picks the preferences entry in the popup, and consumed and reset by the
     * next onResume.
     */
    public boolean preferencesChanged = false;
    public ArrayList<StreamResponse> streams;
    public ArrayList<SubStreamResponse> subStreams;
    public StreamResponse selectedStream;
    public String selectedCategoryId, selectedTitle;
    public SwipeRefreshLayout swipeRefreshLayout;
    public BannerLayout bannerLayout;
    public boolean attached = false;
    /**
     * needsFetch decides whether the next daily dose response rebuilds the adapter or only
     * refreshes the cache.
     */
    public boolean needsFetch = false, useOfflineBanner = false;

    /**
     * Read from the stored "category" object. Its keys become streams in insertion order, and its
     * values are flattened into subStreams.
     */
    public LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>> categoryMap;
    public RecyclerView nordeNixRecyclerView;
    public ArrayList<NordeNixWrapper> nordeNixItems;

    /**
     * Seconds, kept as text. showBanners parses it and multiplies by 1000, so "3" gives a 3000 ms
     * auto-play interval.
     */
    public String bannerDuration = "3";

    /**
     * Appends to streams and subStreams rather than replacing them, so they must be empty before a
     * call; onResume clears streams first. The stream saved under "daily_dose_title" is preferred;
     * otherwise the first stream in map order is used.
     */
    private void loadCategories() {
        categoryMap = (LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>>) AppUtils2.getPrefs(activity).getObject("category");
        if (categoryMap != null && categoryMap.size() > 0) {
            for (StreamResponse streamResponse : categoryMap.keySet()) {
                streams.add(streamResponse);
                subStreams.addAll(categoryMap.get(streamResponse));
            }
            if (AppUtils2.getPrefs(activity).getObject("daily_dose_title") != null) {
                selectedStream = (StreamResponse) AppUtils2.getPrefs(activity).getObject("daily_dose_title");
                selectedCategoryId = selectedStream.getId();
                AppUtils.newBuilder("YOUR CATEGORY ID IS: ").append(selectedCategoryId).toString();
            } else {
                // When no stream was saved, the first key of the LinkedHashMap, in its stored
                // order, becomes the selection.
                selectedCategoryId = streams.get(0).getId();
                selectedStream = streams.get(0);
                AppUtils.newBuilder("YOUR CATEGORY ID IS: ").append(selectedCategoryId).toString();

            }
            if (activity instanceof BaseABNavActivity) {
                ((BaseABNavActivity) activity).subtitleText.setText(selectedStream.getText_name());

            }
        } else {
            // With no stored categories, streams stays empty and a fixed fallback stream with id
            // "140" is selected, so the title popup is never wired in onViewCreated.
            selectedCategoryId = "140";
            selectedStream = new StreamResponse("140", "0", "UPSC", "https://cdn.example/course_file_meta/6941754U.png", "f8f8f8");

        }
    }

    /**
     * The menu id travels in the arguments under "menu_id", the key onCreate reads back, so it
     * survives fragment recreation.
     */
    public static NordeNixFragment newInstance(String menuId) {

        Bundle args = AppUtils.createBundle("menu_id", menuId);

        NordeNixFragment templeFragment = new NordeNixFragment();
        templeFragment.setArguments(args);
        return templeFragment;
    }

    /**
     * Banners come from the in-memory master feed response when one exists. Otherwise the content
     * endpoint is requested and its handler calls showBanners later. The host's swipe refresh is
     * turned off.
     */
    private void initViews(View view) {
        nordeNixRecyclerView = view.findViewById(R.id.nordeNixRV);
        bannerLayout = view.findViewById(R.id.image_slider);
        if (AppPreferences.getInstance().getMasterFeedHitResponse() != null) {
            ArrayList<BannerData> banners = AppPreferences.getInstance().getMasterFeedHitResponse().getBanner_list();
            // An empty or null duration from the server falls back to "3" seconds.
            bannerDuration = TextUtils.isEmpty(AppPreferences.getInstance().getMasterFeedHitResponse().getDuration()) ? "3" : AppPreferences.getInstance().getMasterFeedHitResponse().getDuration();
            showBanners(banners);
        } else {
            // The content response is stored in AppPreferences by onResponseParsed, so later views
            // of this fragment take the branch above without a request.
            callApi("https://api.example/index.php/data_model/fanwall/master_hit/content", "", false, false, false);
        }
        noDataText = view.findViewById(R.id.noNordeNixFoundTV);
        if (activity instanceof BaseABNavActivity) {
            // The swipe layout belongs to the host activity, so it is looked up there and not in
            // this fragment's view.
            swipeRefreshLayout = ((BaseABNavActivity) getActivity()).findViewById(R.id.swipeRefreshLayout);
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setEnabled(false);
        }

        nordeNixRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (activity instanceof BaseABNavActivity) {

                    // Uses the top edge of the first visible child, or 0 when the list has no
                    // children, so an empty list counts as scrolled to the top.
                    int topRowVerticalPosition =
                            (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();

                    swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });
    }

    /**
     * Builds a new adapter over the current nordeNixItems list on each call, so a reassigned list
     * shows only after this runs again. Item change animations are turned off, and any exception
     * is logged rather than thrown.
     */
    private void setupAdapter(String categoryId) {
        try {
            NordeNixAdapter nordeNixAdapter = new NordeNixAdapter(activity, nordeNixItems, categoryId);
            nordeNixRecyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
            nordeNixRecyclerView.setAdapter(nordeNixAdapter);
            nordeNixRecyclerView.setItemAnimator(null);

        } catch (Exception e) {
            AppUtils.logError(e, AppUtils.newBuilder(""));

        }
    }

    /**
     * Opens WebFragActivity with the banner title and URL passed as the "title" and "url" extras.
     */
    public void openWebPage(String Title, String url) {
        Intent i = new Intent(getActivity(), WebFragActivity.class);
        i.putExtra("title", Title);
        i.putExtra("url", url);
        startActivity(i);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attached = true;
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by identity. Each one starts the NordeNix host with its own
        // "frag_type" extra, except the nav button, which clicks the host's videos layout instead.
        if (v == currentAffairButton) {
            Intent intent = new Intent(activity, NordeNix.class);
            intent.putExtra("frag_type", "current_affair");
            startActivity(intent);
        } else if (v == quizButton) {
            Intent intent = new Intent(activity, NordeNix.class);
            intent.putExtra("frag_type", "quiz");
            startActivity(intent);
        } else if (v == reviewOfDayButton) {
            Intent intent = new Intent(activity, NordeNix.class);
            intent.putExtra("frag_type", "review_of_day");
            startActivity(intent);
        } else if (v == navButton) {
            if (activity instanceof BaseABNavActivity) {
                ((BaseABNavActivity) activity).videosLayout.performClick();
            }
        } else if (v == vocabButton) {
            Intent intent = new Intent(activity, NordeNix.class);
            intent.putExtra("frag_type", "vocab");
            startActivity(intent);
        } else if (v == articleButton) {
            Intent intent = new Intent(activity, NordeNix.class);
            intent.putExtra("frag_type", "user_post_type_article");
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();

        // Reads the value stored under the same "menu_id" key that newInstance uses. menuId stays
        // null when the fragment has no arguments.
        if (getArguments() != null) {
            menuId = (String) getArguments().getSerializable("menu_id");
        }
        // A tile opens its dose screen in the NordeNix host, a web banner its page.
        NordeNixMenuAdapter.setClickListener(new NordeNixMenuAdapter.MenuClickListener() {
            @Override
            public void onItemClick(NordeNixMenu menu, String mainCategory) {
                // Forwards the tile's fragment type, name, id and child type, plus the main
                // category passed in by the adapter, as extras to the NordeNix host.
                activity.startActivity(new Intent(activity, NordeNix.class).putExtra("frag_type", menu.getFragType())
                        .putExtra("title", menu.getName()).putExtra("dose_id", menu.getId())
                        .putExtra("child_type", menu.getChildType()).putExtra("main_cat", mainCategory));
            }
        });
        setBannerClickListener(new BannerClickListener() {
            @Override
            public void onBannerClick(BannerData data) {
                // Only banners whose link type is "1" open a web page; taps on other banner types
                // do nothing here.
                if ("1".equals(data.getTypeLink())) {
                    openWebPage(data.getBannerTitle(), data.getWebLink());
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params come from whatever container
        // later hosts the view.
        View view = inflater.inflate(R.layout.ibt_fragment_daily_dose, null);
        if (activity instanceof BaseABNavActivity) {
            if (((BaseABNavActivity) activity).postFabIcon.getVisibility() == View.VISIBLE)
                ((BaseABNavActivity) activity).postFabIcon.setVisibility(View.GONE);

        }
        // The lists must exist before initViews and before loadCategories in onViewCreated, which
        // adds to them.
        streams = new ArrayList<>();
        subStreams = new ArrayList<>();
        nordeNixItems = new ArrayList<>();
        initViews(view);
        return view;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {


        // The popup holds stream names plus one preferences label, so the title text alone tells
        // them apart.
        if (!item.getTitle().equals(getResources().getString(R.string.my_preferences))) {

            if (!streams.isEmpty()) {
                // The loop does not stop at a match, so if two streams share a name each one
                // triggers a request and the last one stays selected.
                for (int i = 0; i < streams.size(); i++) {
                    if (item.getTitle().equals(streams.get(i).getText_name())) {
                        if (activity instanceof BaseABNavActivity) {
                            ((BaseABNavActivity) activity).subtitleText.setVisibility(View.VISIBLE);
                            ((BaseABNavActivity) activity).subtitleText.setText(String.format("%s", item.getTitle()));
                        }
                        selectedCategoryId = streams.get(i).getId();
                        selectedStream = streams.get(i);
                        // Forces the coming response to rebuild the grid for the newly picked
                        // category instead of only updating the cache.
                        needsFetch = true;
                        callApi("https://api.example/index.php/data_model/fanwall/master_hit/daily_dose_menu", "", false, false, false);

                    }
                }
            }
        } else {
            // The flag is read in onResume when the user returns from ChooseCoursesActivity, which
            // reloads categories and items.
            preferencesChanged = true;
            startActivity(new Intent(activity, ChooseCoursesActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (activity instanceof BaseABNavActivity) {
            ((BaseABNavActivity) activity).toolbar.setTitle("Study");
            ((BaseABNavActivity) activity).toolbar.setVisibility(View.VISIBLE);
        }
        // After the preferences change, the selection is cleared and the stored dose keys are
        // removed. Because "daily_dose_title" is gone, loadCategories falls back to the first
        // stream of the new category map. A fresh fetch with needsFetch set then rebuilds the
        // grid.
        if (preferencesChanged) {
            selectedCategoryId = "";
            selectedStream = null;
            preferencesChanged = false;
            if (streams.size() > 0)
                streams.clear();
            AppUtils2.getPrefs(activity).remove("daily_dose_title");
            AppUtils2.getPrefs(activity).remove("daily_dose_home");
            AppUtils2.getPrefs(activity).remove("study_title");
            AppUtils2.getPrefs(activity).remove("slider");
            AppUtils2.getPrefs(activity).remove("study");
            loadCategories();

            needsFetch = true;
            callApi("https://api.example/index.php/data_model/fanwall/master_hit/daily_dose_menu", "", false, false, false);

        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs before the header setup so that streams is filled when the popup wiring checks it.
        loadCategories();

        if (activity instanceof BaseABNavActivity) {
            ((BaseABNavActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            ((BaseABNavActivity) activity).toolbar.setTitle("Daily Dose");
            ((BaseABNavActivity) activity).toolbar.setVisibility(View.VISIBLE);
            // Without streams there is nothing to choose, so the arrow, subtitle and title click
            // are set up only when at least one stream exists.
            if (!streams.isEmpty()) {
                ((BaseABNavActivity) activity).downArrow.setVisibility(View.VISIBLE);
                ((BaseABNavActivity) activity).subtitleText.setVisibility(View.VISIBLE);
                ((BaseABNavActivity) activity).titleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), R.style.MyDialog);
                        // The menu is anchored to the subtitle text.
                        PopupMenu serviceMenu = new PopupMenu(ctw, ((BaseABNavActivity) activity).subtitleText, Gravity.LEFT);

                        for (int i = 0; i < streams.size(); i++)
                            serviceMenu.getMenu().add(streams.get(i).getText_name());

                        // The preferences entry is always added last, after every stream name, and
                        // onMenuItemClick matches on its label.
                        serviceMenu.getMenu().add(getResources().getString(R.string.my_preferences));

                          /*== Add listener for this popup menu ===*/
                        serviceMenu.setOnMenuItemClickListener(NordeNixFragment.this);

                          /*== Show the popup menu ===*/
                        serviceMenu.show();

                    }
                });
            }
        }

        // When a cached list exists for this menu, it is shown at once and a fetch still runs.
        // needsFetch is false here, so that response refreshes only the cache, and the adapter
        // keeps the cached items until a stream is picked, the preferences change or the view is
        // created again.
        if (AppUtils2.getPrefs(activity).getObject("daily_dose_home" + menuId) != null) {
            needsFetch = false;
            callApi("https://api.example/index.php/data_model/fanwall/master_hit/daily_dose_menu", "", false, false, false);
            nordeNixItems = (ArrayList<NordeNixWrapper>) AppUtils2.getPrefs(activity).getObject("daily_dose_home" + menuId);
            setupAdapter(selectedCategoryId);
        } else {
            // With nothing cached for this menu id, the response must build the grid itself, so
            // needsFetch is set before the request.
            needsFetch = true;
            callApi("https://api.example/index.php/data_model/fanwall/master_hit/daily_dose_menu", "", false, false, false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Selects the first stream's id, shows its name as the subtitle and wires the same stream
     * popup as onViewCreated. It leaves selectedStream unchanged. Exceptions are logged.
     */
    public void setupHeaderAction() {
        try {
            if (!streams.isEmpty()) {
                selectedCategoryId = streams.get(0).getId();
                if (activity instanceof BaseABNavActivity) {
                    ((BaseABNavActivity) activity).downArrow.setVisibility(View.VISIBLE);
                    ((BaseABNavActivity) activity).subtitleText.setVisibility(View.VISIBLE);
                    ((BaseABNavActivity) activity).subtitleText.setText(streams.get(0).getText_name());
                    ((BaseABNavActivity) activity).titleLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), R.style.MyDialog);
                            PopupMenu serviceMenu = new PopupMenu(ctw, ((BaseABNavActivity) activity).subtitleText, Gravity.LEFT);

                            for (int i = 0; i < streams.size(); i++)
                                serviceMenu.getMenu().add(streams.get(i).getText_name());
                            serviceMenu.getMenu().add(getResources().getString(R.string.my_preferences));

                          /*== Add listener for this popup menu ===*/
                            serviceMenu.setOnMenuItemClickListener(NordeNixFragment.this);

                          /*== Show the popup menu ===*/
                            serviceMenu.show();

                        }
                    });
                }
            }

        } catch (Exception e) {
            AppUtils.logError(e, AppUtils.newBuilder("Exception: "));
        }
    }

    /**
     * Changes margins only when the view's layout params support them; for any other params type
     * the call does nothing.
     */
    private void setMargins2(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * Replaces the shared static listener; only one can be active at a time.
     */
    public static void setBannerClickListener(BannerClickListener listener) {
        bannerClickListener = listener;
    }

    /**
     * Packs the banner fields into extras for MenuFragActivity, with "type" always set to
     * "banner". Message is stored under "id", is_Section under "linkLavel", master_menu_id under
     * "studyTypeId", menu_type_id under "studyTypeDetailId" and is_Acess under "feedTypeId".
     */
    public void openMenuFragment(String Title, String Message, String linK, String is_Section, String master_menu_id, String menu_type_id, String is_Acess) {
        Bundle args = AppUtils.createBundle("title", Title, "id", Message);
        args.putString("typeLink", linK);
        args.putString("linkLavel", is_Section);
        args.putString("studyTypeId", master_menu_id);
        args.putString("studyTypeDetailId", menu_type_id);
        args.putString("feedTypeId", is_Acess);
        args.putString("type", "banner");
        startActivity(new Intent(getActivity(), MenuFragActivity.class).putExtras(args));

    }

    /**
     * A null or empty banner list hides the carousel and returns early. Otherwise each banner
     * gives one image URL in the same order, so pager position i matches banners.get(i) on a tap.
     * A banner with no image link gets a default image.
     */
    public void showBanners(final ArrayList<BannerData> banners) {
        List<String> images = new ArrayList<String>();
        if (banners == null) {
            bannerLayout.setVisibility(View.GONE);
            return;
        }
        if (banners.size() > 0) {
            for (BannerData banner : banners) {
                images.add((banner.getImageLink() == null) ? "https://images.example/live-app-banner.png" : banner.getImageLink());
            }
        } else {
            bannerLayout.setVisibility(View.GONE);
            return;
        }

        bannerLayout.setShowIndicator(true);
        bannerLayout.setAutoPlaying(true);
        // A duration that is not an integer makes parseInt throw a NumberFormatException here,
        // after the indicator and auto-play are already set.
        bannerLayout.setAutoPlayDuration(Integer.parseInt(bannerDuration) * 1000);

        BannerAdapter customViewPagerAdapter = new BannerAdapter(activity, images);
        bannerLayout.setAdapter(customViewPagerAdapter);
        customViewPagerAdapter.setOnItemClickListener(new BannerLayout.BannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    // Both a bad position and a failure inside the listener are caught. The inner
                    // failure prints a stack trace; the outer one is dropped silently.
                    BannerData ddd = banners.get(position);
                    if (bannerClickListener != null) {
                        try {
                            bannerClickListener.onBannerClick(ddd);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public Call<String> createCall(String api, String extraData, APIInterface api_interface) {
        Call<String> call = null;
        // Each known endpoint serialises its request object to JSON with Gson, encrypts that
        // string and passes it to the matching APIInterface method. An unknown endpoint string
        // returns null.
        switch (api) {
            case "https://api.example/index.php/data_model/fanwall/master_hit/daily_dose_menu":
                // The request carries menuId, so the result matches the "daily_dose_home" plus
                // menuId cache key written in onResponseParsed.
                DoseMenuPOJO nordeNix = new DoseMenuPOJO(menuId);
                String encryptedRequest = CryptoUtils.encrypt(new Gson().toJson(nordeNix));
                AppUtils.newBuilder("menuId:").append(menuId).toString();
                call = api_interface.nordeNix(encryptedRequest);
                break;
            case "https://api.example/index.php/data_model/fanwall/fan_wall_banner/get_fan_wall_banner":
                MasterRegHitPOJO pojo = new MasterRegHitPOJO("");
                String mobile_placed_img = CryptoUtils.encrypt(new Gson().toJson(pojo));
                call = api_interface.getMobileBanner(mobile_placed_img);
                break;
            case "https://api.example/index.php/data_model/fanwall/master_hit/content":
                // The master hit request carries the Firebase instance token.
                MasterHitOnePOJO mPojo = new MasterHitOnePOJO(FirebaseInstanceId.getInstance().getToken());
                String masterHit = CryptoUtils.encrypt(new Gson().toJson(mPojo));
                call = api_interface.getMasterHit(masterHit);
                break;
        }
        return call;
    }

    @Override
    public void onResponseParsed(JSONObject jResp, String api, String extraData, boolean loadMore) throws JSONException {
        Gson gson = new Gson();
        // Dispatches on the endpoint string. A status other than "true" or "false" on the daily
        // dose response changes nothing.
        switch (api) {

            case "https://api.example/index.php/data_model/fanwall/master_hit/daily_dose_menu":
                if (jResp.optString("status").equals("true")) {
                    // When status is "true", a "data" array is expected. Each element is parsed
                    // into one NordeNixWrapper, in server order.
                    JSONArray dataArr = jResp.optJSONArray("data");
                    // A new list is built rather than the shown one being cleared, so the grid
                    // keeps the old items until setupAdapter runs with the new list.
                    nordeNixItems = new ArrayList<>();
                    for (int i = 0; i < dataArr.length(); i++) {
                        NordeNixWrapper nordeNixWrapper = gson.fromJson(dataArr.opt(i).toString(), NordeNixWrapper.class);
                        nordeNixItems.add(nordeNixWrapper);
                    }
                    // Caches the items per menu id and stores the current stream, so the next
                    // loadCategories selects it again. With the fallback stream in use, that
                    // fallback object is what gets stored.
                    AppUtils2.getPrefs(activity).put("daily_dose_home" + menuId, nordeNixItems);
                    AppUtils2.getPrefs(activity).put("daily_dose_title", selectedStream);
                    // Rebuilds the adapter when no cached list was shown at start, or after a
                    // stream pick or a preferences change.
                    if (needsFetch) {
                        setupAdapter(selectedCategoryId);
                    }

                } else if (jResp.optString("status").equals("false")) {
                    // The server's auth code and message are passed straight to the shared error
                    // dialog.
                    DialogUtils.showErrorDialog(activity, jResp.optString("auth_code"), jResp.optString("message"), false);
                }
                break;

            case "https://api.example/index.php/data_model/fanwall/fan_wall_banner/get_fan_wall_banner":
                String status = jResp.optString("status");
                if (status.equals("true")) {
                    // The parsed response is only cached under "offline_banner" and not shown. The
                    // carousel is hidden on this path only when useOfflineBanner is set and
                    // parsing gave null.
                    BannerResponse response = gson.fromJson(jResp.toString(), BannerResponse.class);
                    AppUtils2.getPrefs(activity).put("offline_banner", response);
                    if (useOfflineBanner && response == null) {
                        showBanners((ArrayList<BannerData>) null);
                    }
                } else {
                    showBanners((ArrayList<BannerData>) null);
                    DialogUtils.showErrorDialog(activity, jResp.optString("auth_code"), jResp.optString("message"), false);
                }
                break;

            case "https://api.example/index.php/data_model/fanwall/master_hit/content":
                if (jResp.optString("status").equals("true")) {
                    // Stored in the AppPreferences singleton, which initViews checks, so banners
                    // for later views come from memory.
                    MasterFeedsHitResponse response = AppUtils.parseObject(jResp, "data", gson, MasterFeedsHitResponse.class);
                    AppPreferences.getInstance().setMasterFeedHitResponse(response);
                    ArrayList<BannerData> banners = response.getBanner_list();
                    // Uses the same "3" second default as initViews when the server sends no
                    // duration.
                    bannerDuration = TextUtils.isEmpty(response.getDuration()) ? "3" : response.getDuration();
                    showBanners(banners);
                } else {
                    // A failed content response hides the carousel and shows the server's message.
                    showBanners((ArrayList<BannerData>) null);
                    DialogUtils.showErrorDialog(activity, jResp.optString("auth_code"), jResp.optString("message"), false);
                }
                break;
        }
    }

    @Override
    public void showErrorMessage(String errorMsg, String api, String extraData) {

        // Only the banner endpoint reacts to transport errors, by hiding the carousel; errors on
        // other endpoints produce nothing here.
        switch (api) {
            case "https://api.example/index.php/data_model/fanwall/fan_wall_banner/get_fan_wall_banner":
                showBanners((ArrayList<BannerData>) null);
                break;
        }
    }

    /**
     * Called with the BannerData at the tapped carousel position; set through
     * setBannerClickListener.
     */
    public interface BannerClickListener {
        void onBannerClick(BannerData data);
    }
}

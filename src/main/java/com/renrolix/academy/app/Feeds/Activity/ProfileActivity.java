/*
 * Shows one user's profile and, when it is the signed-in user's own profile, the account settings
 * around it. onCreate binds views, reads the "id", "type" and "PROFILE" extras and requests the
 * active-user record through ApiRequester. ApiRequester asks createCall for a Retrofit call keyed
 * by the request's URL string, then hands the reply to onResponseParsed, which switches on the
 * same string. That reply feeds bindProfile, which fills the header and picks one of three
 * layouts, and may request the user's preferences and feed. A picked image goes from
 * onImageSelected to an upload task and then to onFilesReady, which sends a profile-picture
 * request or fills the ID-verification previews. Static flags set by other screens are read once
 * in onResume and then cleared.
 */
package com.renrolix.academy.app.Feeds.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renrolix.academy.app.Common.leftNavMenuItems.MyOrdersActivity;
import com.renrolix.academy.app.Courses.Activity.CourseActivity;
import com.renrolix.academy.app.Login.Activity.ChooseCoursesActivity;
import com.renrolix.academy.app.Login.Activity.LoginCatActivity;
import com.renrolix.academy.app.Model.RenrolixVerification;
import com.renrolix.academy.app.Model.MediaFile;
import com.renrolix.academy.app.Model.PoJoModel.MasterRegHitPOJO;
import com.renrolix.academy.app.Model.User;
import com.renrolix.academy.app.Practice.Modal.UserAddress;
import com.renrolix.academy.app.MyProfile.MyNotes;
import com.renrolix.academy.app.Profile.ChatSupport.MainActivityStartChat;
import com.renrolix.academy.app.Profile.RewardPoints.RewardPointsActivity;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.FollowResponse;
import com.renrolix.academy.app.Response.MasterRegistrationResponse;
import com.renrolix.academy.app.Response.PostResponse;
import com.renrolix.academy.app.Response.Registration.StreamResponse;
import com.renrolix.academy.app.Response.Registration.SubStreamResponse;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputLayout;

import app.ui.locale.LocaleContext;
import app.courses.adapter.FeedsAdapter;
import app.courses.adapter.PeopleFollowAdapter;
import app.ui.helpers.AppConstants;
import app.ui.helpers.ViewUtils;
import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.anim.CryptoUtils;
import app.anim.AppUtils2;
import app.anim.InputFilters;
import app.anim.PermissionHelper;
import app.anim.DialogUtils;
import app.network.endpoints.ApiRequester;
import app.ui.helpers.upload.MediaListCallback;
import app.ui.helpers.upload.S3UploadTask;
import app.course.curriculum.FeedPostView;
import app.course.curriculum.ImagePicker;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import com.amulyakhare.textdrawable.TextDrawable;
import com.bumptech.glide.Glide;

/**
 * Acts as its own listener for app-bar collapse offsets, view clicks, network callbacks,
 * image-picker results and finished uploads. Each callback type therefore reaches the same
 * instance state: profileUser, the three lists and their pagination keys.
 */
public class ProfileActivity extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener,
        ApiRequester.ApiCallback, ImagePicker.ImagePickerListener, MediaListCallback {

    public static final String TAG = "ProfileActivity";
    /**
     * Set by other screens and consumed in onResume. userUpdated rebinds the profile from the
     * stored user. activeUserRefreshPending re-fetches the active user, but only for one's own
     * profile opened with the "PROFILE" extra. Both are reset to false once handled, so each
     * signal acts at most once per resume.
     */
    public static boolean userUpdated, activeUserRefreshPending;
    public CollapsingToolbarLayout collapsingToolbar;
    public ImagePicker takeImage;
    public TextView verificationStatusView, addressView, profileNameView, emailView, mobileView, followersCountView, followingCountView, postCountView, interestedCoursesView, activeSinceView, errorView, examsCategoryView, likesView, appVersionTV;
    public TextView mTitle, changeLanguageView, languageView, toolbarTitle, followersLabelView, followingLabelView,
            likeLabelView, feedsTabView;
    public ImageView profileInitialsView, frontIV, backIV, uploadImageView, profileImageView;
    public RelativeLayout optionsLayout, profileToolbar, mTitleContainer;
    public CardView courseCard, profileMoneyCard, notesCard, infoFeedsCard, infoCard, myActivityCard;
    public Button tryAgainButton, logoutButton, expertButton, followButton, retryButton, frontImageUploadBtn, backImageUploadBtn, verifyButton;
    public LinearLayout allMainLayout, errorLayout, horizontalLayout, appSettingsLayout, helpLayout, addressLayout, ordersLayout, downloadsLayout, policyLayout, feedbackLayout, rateAppLayout, updateAppLayout, shareAppLayout, profile_exam_selection_LL, chatLayout, followersLayout, contentLayout, followingLayout, errorContainerLayout, profileLayout, specialisationLayout, otherLL, myLL, resetPasswordLayout, parentLayout;
    public RecyclerView profileRecyclerView, feedsRecyclerView;
    public LinearLayoutManager layoutManager;
    public User profileUser;
    public String userId, activityType;
    public AppPreferences userPrefs;
    public ApiRequester apiRequester;
    public FeedsAdapter feedsAdapter;
    public PeopleFollowAdapter followAdapter;
    public ArrayList<PostResponse> postList;
    public String retryUrl, lastUrl;
    public ArrayList<FollowResponse> followingList;
    public ArrayList<FollowResponse> followersList;
    /**
     * Selects which list the scroll pager and openFollowersScreen work on: 1 is followers, 2 is
     * following and 3 is posts. openFollowersScreen sets it to -1 after launching the followers
     * screen for types 1 and 2, so the next tap on the same tab passes the "changed" check in
     * onClick again.
     */
    public int adapterType = 3;
    /**
     * These three are overwritten on every scroll event. In spite of their names, they hold the
     * layout manager's child count, its total item count and the index of the first visible item,
     * in that order.
     */
    public int firstVisiblePosition;
    public int lastVisiblePosition;
    public int completelyVisibleItem;
    /**
     * Item count seen when the last page arrived. loading stays true until the count grows past
     * this value, which stops another page request while one is still pending.
     */
    public int lastLoadedPosition;
    public boolean loading = true;
    public int visibleThreshold = 5;
    /**
     * Cursor for the next page of each list, taken from the id of the list's last item. An empty
     * key means "first page": the response then replaces the list instead of appending, and
     * showFeeds, showFollowing and showFollowers build a new adapter instead of only notifying the
     * existing one.
     */
    public String followingPaginationKey, postPaginationKey, followersPaginationKey;

    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * True when the "PROFILE" extra was passed. Together with the current-user check, it decides
     * whether bindProfile shows the private, editable layout.
     */
    public boolean openedFromProfile;
    public S3UploadTask s3IU;
    public MediaFile mediaFile;
    /**
     * Tells onFilesReady which target the next upload belongs to. Every click that calls pickImage
     * sets exactly one of profileUploadClick, frontIdUploadClick and backIdUploadClick to true and
     * the other two to false.
     */
    public boolean profileUploadClick;
    public ArrayList<PermissionHelper.PermissionType> myPermissionConstantsArrayList;
    /**
     * Request code that pairs checkPermissions calls with onRequestPermissionsResult. Any other
     * code falls through to the superclass.
     */
    public final int REQUEST_CODE_PERMISSION_MULTIPLE = 123;
    public AppBarLayout mAppBarLayout;
    public Toolbar mToolbar;
    /**
     * Set after the category catalogue loads following a language change. It makes the next
     * preferences reply rebuild the saved category map and restart the feeds screen instead of
     * only showing the speciality.
     */
    public boolean isLanguageChange = false;
    public MasterRegistrationResponse masterRegistrationResponse;
    /**
     * Holds the name typed into the name dialog. createCall sends it in the stream-registration
     * request.
     */
    public String couponName;
    /**
     * Built by the verification dialog's submit button and read by createCall. It must be set
     * before the verification update request is sent.
     */
    public RenrolixVerification verification;
    /**
     * Raised before pickImage so that, when the permission prompt ends in a grant,
     * onRequestPermissionsResult knows to open the picker.
     */
    public boolean imageUploadPending = false;
    public boolean frontIdUploadClick, backIdUploadClick;

    /**
     * Applies the stored "app_lang" locale to the base context, but only above API 25 (N_MR1). On
     * older devices the context is used as is, and onCreate's applyLocale call handles the
     * language instead.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        String language = AppPreferences.getInstance().getString("app_lang");
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            super.attachBaseContext(LocaleContext.setLocale(newBase, language));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    /**
     * Converts 15 dp to whole pixels for the current screen density. The cast drops the fraction,
     * so at density 2.0 this gives 30 px, and at 1.5 it gives 22 px rather than 22.5.
     */
    public int getLargeSpacingPx() {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
    }

    /**
     * Converts 7 dp to pixels. At density 1.5 this is 10.5, truncated to 10 px.
     */
    public int getSmallSpacingPx() {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, getResources().getDisplayMetrics());
    }

    /**
     * Converts 8 dp to pixels. At density 2.0 this gives 16 px. updateActionCardLayout uses it for
     * the gap between the two action cards.
     */
    public int getMediumSpacingPx() {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    /**
     * Sets up the screen: binds views, wires click listeners, prepares list paging and
     * pull-to-refresh, and starts the first active-user request when an id was passed. Lists and
     * the requester are created before any request is sent, because the response handlers write
     * into them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils2.applyLocale(this);
        setContentView(R.layout.my_profile_ibs);
        userPrefs = AppPreferences.getInstance();
        apiRequester = new ApiRequester(this, this);
        postList = new ArrayList<>();
        followingList = new ArrayList<>();
        followersList = new ArrayList<>();
        // Reset here so that onBackPressed sends the user home only if a profile picture was
        // uploaded during this visit.
        AppConstants.profilePicChanged = "false";
        takeImage = new ImagePicker(this, this);
        collapsingToolbar = findViewById(R.id.collapse_toolbar);
        allMainLayout = findViewById(R.id.allMainLL);
        horizontalLayout = findViewById(R.id.horizontalLL);
        errorLayout = findViewById(R.id.errorLL);
        notesCard = findViewById(R.id.myNotes_cv);
        tryAgainButton = findViewById(R.id.tryAgainBtn);
        chatLayout = findViewById(R.id.profile_chat_LL);
        profileLayout = findViewById(R.id.profileLL);
        contentLayout = findViewById(R.id.ll_2);
        // Kept hidden until bindProfile decides, from the viewer and the single-language setting,
        // whether these settings belong on screen.
        contentLayout.setVisibility(View.GONE);
        languageView = findViewById(R.id.ibt_settings_tv_lang);
        errorContainerLayout = findViewById(R.id.profile_err_layout);
        collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.blue));
        collapsingToolbar.setCollapsedTitleTextColor(getResources().getColor(R.color.white));
        collapsingToolbar.setExpandedTitleColor(getResources().getColor(R.color.transparent));
        followButton = findViewById(R.id.followBtn);
        expertButton = findViewById(R.id.expertBtn);
        profileRecyclerView = findViewById(R.id.ProfileRV);
        feedsTabView = findViewById(R.id.tv_feeds);
        optionsLayout = findViewById(R.id.my_profile_options_RL);
        profile_exam_selection_LL = findViewById(R.id.profile_exam_selection_LL);
        rateAppLayout = findViewById(R.id.rate_app_layout);
        shareAppLayout = findViewById(R.id.share_app_layout);
        updateAppLayout = findViewById(R.id.update_app_layout);
        parentLayout = findViewById(R.id.parent_layout);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh starts idle and disabled. onResponseParsed and showErrorMessage both
        // stop the spinner whenever a reply comes back.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setEnabled(false);
        appVersionTV = findViewById(R.id.app_version_tv);
        appVersionTV.setText("Version v" + AppUtils2.getAppVersionName(this));
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        profileRecyclerView.setLayoutManager(layoutManager);
        // Nested scrolling is off so that the list scrolls together with the collapsing app bar's
        // content instead of inside it.
        profileRecyclerView.setNestedScrollingEnabled(false);
        profileNameView = findViewById(R.id.profileName);
        addressView = findViewById(R.id.userAddress);
        emailView = findViewById(R.id.emailTV);
        mobileView = findViewById(R.id.mobileTV);
        activeSinceView = findViewById(R.id.active_sinceTV);
        examsCategoryView = findViewById(R.id.examsCategoryTV);
        specialisationLayout = findViewById(R.id.specialisationLLL);
        followingCountView = findViewById(R.id.followingTV);
        followersCountView = findViewById(R.id.followersTV);
        likesView = findViewById(R.id.likesTV);
        followersLabelView = findViewById(R.id.followertxt);
        likeLabelView = findViewById(R.id.likeText);
        followingLabelView = findViewById(R.id.followingtxt);
        postCountView = findViewById(R.id.postTV);
        errorView = findViewById(R.id.errorTV);
        interestedCoursesView = findViewById(R.id.interestedcoursesTV);
        appSettingsLayout = findViewById(R.id.profile_app_setting_LL);
        ordersLayout = findViewById(R.id.my_orders_LL);
        downloadsLayout = findViewById(R.id.my_downloads_LL);
        helpLayout = findViewById(R.id.help_LL);
        policyLayout = findViewById(R.id.policy_LL);
        resetPasswordLayout = findViewById(R.id.profile_reset_password);
        feedbackLayout = findViewById(R.id.feedback_LL);
        profileMoneyCard = findViewById(R.id.profile_mme_money_cv);
        courseCard = findViewById(R.id.myCourse_cv);
        infoFeedsCard = findViewById(R.id.cv_info_feeds);
        otherLL = findViewById(R.id.otherLL);
        infoCard = findViewById(R.id.cv_info);
        feedsRecyclerView = findViewById(R.id.profile_feedsRL);
        verificationStatusView = findViewById(R.id.verifyRenrolixIdTV);
        verifyButton = findViewById(R.id.verifyRenrolixIdBtn);
        renrolixVerificationLL = findViewById(R.id.renrolixVerificationLL);
        // Loads city and state names from the app's assets before any address dialog can open,
        // because the autocomplete adapters read these lists directly.
        readCitiesAndStates();
        appSettingsLayout.setOnClickListener(this);
        ordersLayout.setOnClickListener(this);
        downloadsLayout.setOnClickListener(this);
        courseCard.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        policyLayout.setOnClickListener(this);
        resetPasswordLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        profileMoneyCard.setOnClickListener(this);
        postCountView.setOnClickListener(this);
        chatLayout.setOnClickListener(this);
        tryAgainButton.setOnClickListener(this);
        profile_exam_selection_LL.setOnClickListener(this);
        profileImageView = findViewById(R.id.profileImage);
        profileInitialsView = findViewById(R.id.profileImageTexts);
        mToolbar = findViewById(R.id.main_toolbar);
        mTitle = findViewById(R.id.main_textview_title);
        mTitleContainer = findViewById(R.id.collapse_toolbar_RL);
        mAppBarLayout = findViewById(R.id.main_appbar);
        myActivityCard = findViewById(R.id.profile_my_activity_cv);
        myLL = findViewById(R.id.myLL);
        followersLayout = findViewById(R.id.followersLL);
        addressLayout = findViewById(R.id.addressLL);
        followingLayout = findViewById(R.id.followingLL);
        changeLanguageView = findViewById(R.id.ibt_settings_tv_change_lang);
        logoutButton = findViewById(R.id.app_setting_btn_logout);
        profileToolbar = findViewById(R.id.ibt_profile_toolbar);
        uploadImageView = findViewById(R.id.profile_upload_Image);
        toolbarTitle = profileToolbar.findViewById(R.id.title);
        // This local variable hides the field of the same name. The field backIV is assigned only
        // in showVerificationDialog, where it holds the back-of-ID preview.
        ImageView backIV = profileToolbar.findViewById(R.id.ibt_toolbar_back);
        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        followersLayout.setOnClickListener(this);
        followersCountView.setOnClickListener(this);
        followersLabelView.setOnClickListener(this);
        followingLayout.setOnClickListener(this);
        followingLabelView.setOnClickListener(this);
        followingCountView.setOnClickListener(this);
        myActivityCard.setOnClickListener(this);
        notesCard.setOnClickListener(this);
        uploadImageView.setOnClickListener(this);
        profileImageView.setOnClickListener(this);
        rateAppLayout.setOnClickListener(this);
        shareAppLayout.setOnClickListener(this);
        updateAppLayout.setOnClickListener(this);
        changeLanguageView.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        feedsTabView.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
        mAppBarLayout.addOnOffsetChangedListener(this);
        // This replaces the listener registered earlier with this activity. A view keeps only one
        // click listener, so taps on this button call retryRequest instead of going through
        // onClick.
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryRequest();
            }
        });

        if (getIntent() != null) {
            userId = getIntent().getStringExtra("id");
            activityType = getIntent().getStringExtra("type");
            openedFromProfile = getIntent().getBooleanExtra("PROFILE", false);

            // The profile is loaded only when an id came with the intent. Without one, bindProfile
            // never runs and the screen keeps its initial layout.
            if (!TextUtils.isEmpty(userId)) {
                apiRequester.sendRequest("https://portal.example/index.php/data_model/user/Registration/get_active_user/", "", true);
            }
        }

        setSupportActionBar(mToolbar);
        // A zero-length fade hides the collapsed-toolbar title at once.
        // handleToolbarTitleVisibility fades it back in when the bar is almost fully collapsed.
        animateFade(mTitle, 0L, View.INVISIBLE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back_black);
        }
        // The toolbar's up arrow follows part of the onBackPressed order. It first closes an open
        // list and shows the options, then goes home for type "last", and otherwise just finishes.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (profileRecyclerView.getVisibility() == View.VISIBLE && optionsLayout.getVisibility() == View.GONE) {
                    profileRecyclerView.setVisibility(View.GONE);
                    optionsLayout.setVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(activityType) && activityType.equals("last")) {
                    AppUtils2.navigateToHome(ProfileActivity.this);
                    finish();
                } else {
                    finish();
                }
            }
        });

        // Loads the next page once the list is scrolled close to its end
        profileRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Worked example: with 20 items loaded, 8 views attached and the first visible
                // item at index 7, 20 - 8 = 12 is not greater than 7 + 5 = 12, so the next page is
                // requested. The pagination key is then the id of list item 19. This needs the
                // list for the current adapterType to hold at least as many entries as the layout
                // manager reports.
                firstVisiblePosition = layoutManager.getChildCount();
                lastVisiblePosition = layoutManager.getItemCount();
                completelyVisibleItem = layoutManager.findFirstVisibleItemPosition();
                if (loading) {
                    if (lastVisiblePosition > lastLoadedPosition) {
                        loading = false;
                        lastLoadedPosition = lastVisiblePosition;
                    }
                }
                if (!loading && (lastVisiblePosition - firstVisiblePosition) <= (completelyVisibleItem + visibleThreshold)) {
                    if (adapterType == 3) {
                        postPaginationKey = postList.get(lastVisiblePosition - 1).getId();
                    } else if (adapterType == 2) {
                        followingPaginationKey = followingList.get(lastVisiblePosition - 1).getId();
                    } else if (adapterType == 1) {
                        followersPaginationKey = followersList.get(lastVisiblePosition - 1).getId();
                    }
                    openFollowersScreen(false, 1);
                    loading = true;
                }
            }
        });
        swipeRefreshLayout.setColorSchemeResources(R.color.swip_refresh_color1, R.color.colorAccent, R.color.colorPrimaryDark);
        // A refresh on one's own profile, opened with "PROFILE", reloads the active user. Any
        // other profile reloads preferences and the feed. Any exception, such as the absence of a
        // stored user, is printed and the refresh is dropped.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                try {
                    if (userId != null) {
                        if (userId.equals(AppPreferences.getInstance().getUser().getId()) && openedFromProfile) {
                            swipeRefreshLayout.setRefreshing(true);
                            apiRequester.sendRequest("https://portal.example/index.php/data_model/user/Registration/get_active_user/", "", false);
                        } else {
                            swipeRefreshLayout.setRefreshing(true);
                            apiRequester.sendRequest("https://portal.example/index.php/data_model/user/registration/get_prefrences", "", false);
                            apiRequester.sendRequest("https://portal.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user", "", false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Hides the retry button inside the error container. showErrorMessage hides it again each
        // time it writes a message there.
        Button retryButton = errorContainerLayout.findViewById(R.id.tryAgainBtn);
        retryButton.setVisibility(View.GONE);

        // The stored "language" number picks the label: 1 shows the English label, and any other
        // value shows the Hindi label.
        if (userPrefs.getInt("language") == 1) {
            languageView.setText(getResources().getString(R.string.english));
        } else {
            languageView.setText(getResources().getString(R.string.hindi));
        }

    }

    /**
     * Routes every click registered with this activity by view id. Several ids share one branch
     * when they belong to the same tile, such as a count, its label and their container.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_setting_btn_logout:
                showLogoutConfirmation(this, getString(R.string.logout_title), getString(R.string.logout_confirmation_message));
                break;

            // Marks the next upload as the profile picture, so onFilesReady sends the
            // update-picture request instead of filling the verification previews.
            case R.id.profileImageIV:
            case R.id.profile_upload_Image:
                imageUploadPending = true;
                profileUploadClick = true;
                backIdUploadClick = false;
                frontIdUploadClick = false;
                pickImage();
                break;
            // Only the signed-in user can rename themselves. profileUser must already be loaded,
            // because its id is read here.
            case R.id.profileName:
                if (AppUtils.isCurrentUser(profileUser.getId())) {
                    showCouponDialog();
                }
                break;

            case R.id.rate_app_layout:
                AppUtils2.openPlayStore(ProfileActivity.this);
                break;
            case R.id.share_app_layout:
                Intent shareintent = new Intent(this, RewardPointsActivity.class);
                startActivity(shareintent);
                break;

            case R.id.profile_exam_selection_LL:
                Intent intentExam = new Intent(this, ChooseCoursesActivity.class);
                startActivity(intentExam);
                break;
            case R.id.ibt_settings_tv_change_lang:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.change_language);
                String[] choice = getResources().getStringArray(R.array.dialog_choose_language_array);
                // The choice at index 1 is preselected when "app_lang" is non-empty, and index 0
                // otherwise. The array is held in a one-element array so the anonymous listener
                // can write to it.
                final int[] itemSelected = {!userPrefs.getString("app_lang").equals("") ? 1 : 0};
                builder.setSingleChoiceItems(choice, itemSelected[0], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Changes happen only while "app_lang" is empty. Index 0 stores language
                        // 1. Index 1 stores 2, or 1 when isSingleLanguage is set. The locale is
                        // then reapplied from the stored "app_lang" value.
                        itemSelected[0] = which;
                        if (itemSelected[0] == 1) {
                            if (userPrefs.getString("app_lang").equals("")) {
                                if (AppConstants.isSingleLanguage) {
                                    userPrefs.setString("app_lang", "");
                                    userPrefs.setInt("language", 1);
                                    LocaleContext.setLocale(ProfileActivity.this, "");
                                    AppUtils2.applyLanguage(AppPreferences.getInstance().getString("app_lang"), ProfileActivity.this);
                                } else {
                                    userPrefs.setString("app_lang", "");
                                    userPrefs.setInt("language", 2);
                                    LocaleContext.setLocale(ProfileActivity.this, "");
                                    AppUtils2.applyLanguage(AppPreferences.getInstance().getString("app_lang"), ProfileActivity.this);
                                }
                            }
                        } else {
                            if (userPrefs.getString("app_lang").equals("")) {
                                userPrefs.setString("app_lang", "");
                                userPrefs.setInt("language", 1);
                                LocaleContext.setLocale(ProfileActivity.this, "");
                                AppUtils2.applyLanguage(AppPreferences.getInstance().getString("app_lang"), ProfileActivity.this);
                            }
                        }

                        languageView.setText(userPrefs.getString("app_lang").equals("") ?
                                getResources().getString(R.string.hindi) :
                                getResources().getString(R.string.english));
                        // Starts a chain: the category catalogue reply sets isLanguageChange and
                        // requests preferences, and that reply rebuilds the saved categories and
                        // restarts the feeds screen.
                        apiRequester.sendRequest("https://portal.example/index.php/data_model/user/registration/get_all_category_db", "", true);
                        dialog.dismiss();
                    }
                });
                AlertDialog dialogue = builder.create();
                dialogue.show();
                break;
            case R.id.followersLL:
            case R.id.followersTV:
            case R.id.followertxt:
                // The followers screen opens only when the user switches to this tab. All three
                // keys are cleared so the new list starts from its first page, and
                // openFollowersScreen then resets adapterType to -1.
                interestedCoursesView.setVisibility(View.GONE);
                if (adapterType != 1) {
                    adapterType = 1;
                    followingPaginationKey = "";
                    postPaginationKey = "";
                    followersPaginationKey = "";
                    AppUtils.newBuilder("AdapterType ").append(adapterType).toString();
                    openFollowersScreen(true, 0);
                }
                break;

            case R.id.followingLL:
            case R.id.followingTV:
            case R.id.followingtxt:
                interestedCoursesView.setVisibility(View.GONE);
                if (adapterType != 2) {
                    adapterType = 2;
                    followingPaginationKey = "";
                    postPaginationKey = "";
                    followersPaginationKey = "";
                    AppUtils.newBuilder("AdapterType ").append(adapterType).toString();
                    openFollowersScreen(true, 0);
                }
                break;

            // Unlike the other two tabs, this one clears the post key even when posts are already
            // selected, so the next feed reply replaces the list instead of extending it.
            case R.id.postTV:
                interestedCoursesView.setVisibility(View.VISIBLE);

                postPaginationKey = "";
                if (adapterType != 3) {
                    adapterType = 3;
                    followingPaginationKey = "";
                    postPaginationKey = "";
                    followersPaginationKey = "";
                    AppUtils.newBuilder("AdapterType ").append(adapterType).toString();
                    openFollowersScreen(true, 0);
                }
                break;
            case R.id.profile_mme_money_cv:
                Intent rewardPointsIntent = new Intent(this, RewardPointsActivity.class);
                startActivity(rewardPointsIntent);
                break;
            case R.id.myNotes_cv:
                startActivity(new Intent(this, MyNotes.class));
                break;

            case R.id.profile_my_activity_cv:
                // Opens the profile screen for this same user id with the third argument false.
                AppUtils2.openProfile(ProfileActivity.this, userId, false);
                break;

            case R.id.feedback_LL:
                Intent intent = new Intent(this, Help.class);
                startActivity(intent);
                break;

            case R.id.update_app_layout:
                checkAppVersion();
                break;

            case R.id.policy_LL:
                Intent intent22 = new Intent(this, CourseActivity.class);
                intent22.putExtra("frag_type", "privacy_policy");
                intent22.putExtra("http://emedicoz.com/production_dams/privacy_policy.php", "https://portal.example/index.php/web_panel/home/privacy_app");
                startActivity(intent22);
                break;

            case R.id.userAddress:
            case R.id.addressLL:
                if (AppUtils.isCurrentUser(profileUser.getId())) {
                    showAddressDialog();
                }
                break;

            // The cancel button of the name dialog carries its dialog as the view's plain tag, set
            // in showCouponDialog.
            case R.id.btn_cancel:
                AppUtils2.hideKeyboard(this);
                Dialog dialog = (Dialog) v.getTag();
                dialog.dismiss();
                break;
            // The submit button carries the dialog under the R.id.questions key and the inflated
            // layout under R.id.optionsAns. A non-empty name is stored in couponName and sent. The
            // stream-registration reply then replaces the stored user and refreshes the shown
            // name.
            case R.id.btn_submit:
                AppUtils2.hideKeyboard(this);
                Dialog dialog1 = (Dialog) v.getTag(R.id.questions);
                View view = (View) v.getTag(R.id.optionsAns);
                if (!TextUtils.isEmpty(((EditText) view.findViewById(R.id.writeCouponET)).getText().toString())) {
                    couponName = ((EditText) view.findViewById(R.id.writeCouponET)).getText().toString();
                    apiRequester.sendRequest("https://portal.example/index.php/data_model/user/registration/stream_registration", "", true);
                    dialog1.dismiss();
                } else {
                    Toast.makeText(this, "Please enter your name", Toast.LENGTH_SHORT).show();
                }
                break;
            // The ID-image buttons live in the verification dialog and share this listener. Their
            // flags send the upload result to the matching preview and "uploaded" field.
            case R.id.backImageUploadBtn:
                imageUploadPending = true;
                frontIdUploadClick = false;
                backIdUploadClick = true;
                profileUploadClick = false;
                pickImage();
                break;
            case R.id.frontImageUploadBtn:
                imageUploadPending = true;
                frontIdUploadClick = true;
                backIdUploadClick = false;
                profileUploadClick = false;
                pickImage();
                break;
            case R.id.verifyRenrolixIdBtn:
                showVerificationDialog();
                break;
            case R.id.profile_chat_LL:
                startActivity(new Intent(this, MainActivityStartChat.class));
                break;
            case R.id.help_LL:
                startActivity(new Intent(this, HelpActivity.class));
                break;
            case R.id.profile_app_setting_LL:
                startActivity(new Intent(this, AppSettingsActivity.class));
                break;

            case R.id.my_orders_LL:
                // Orders and downloads are blocked with a toast for guests. Only orders opens a
                // screen for signed-in users.
                if (AppUtils.isGuest("0")) {
                    Toast.makeText(this, getResources().getString(R.string.guest_login_toast), Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(this, MyOrdersActivity.class));
                }
                break;

            case R.id.my_downloads_LL:
                if (AppUtils.isGuest("0")) {
                    Toast.makeText(this, getResources().getString(R.string.guest_login_toast), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.myCourse_cv:
                Intent myCourse_intent = new Intent(this, CourseActivity.class);
                myCourse_intent.putExtra("frag_type", "My Courses");
                startActivity(myCourse_intent);
                break;
            case R.id.profile_reset_password:
                Intent intent1 = new Intent(this, LoginCatActivity.class);
                intent1.putExtra("frag_type", "forgetpassword");
                intent1.putExtra("reset_pass", true);
                intent1.putExtra("is_change_pass", true);
                startActivity(intent1);
                break;
            // Switching to the feed tab hides the info card and shows the feed list that showFeeds
            // fills.
            case R.id.tv_feeds:
                setFeedsTabSelected(1);
                infoCard.setVisibility(View.GONE);
                feedsRecyclerView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * State 0 draws the tab unselected and state 1 draws it selected. Any other value leaves the
     * tab unchanged.
     */
    private void setFeedsTabSelected(int state) {
        if (state == 0) {
            feedsTabView.setTextColor(getResources().getColor(R.color.profile_text_color));
            feedsTabView.setBackgroundResource(R.drawable.capsule_white_cg);
        } else if (state == 1) {
            feedsTabView.setTextColor(getResources().getColor(R.color.white));
            feedsTabView.setBackgroundResource(R.drawable.follow_gradient);
        }
    }

    /**
     * Asks the server for the latest Android version only when a network is available.
     * onResponseParsed compares that version with the installed version code.
     */
    private void checkAppVersion() {
        if (AppUtils2.isNetworkAvailable(this)) {
            apiRequester.sendRequest("https://portal.example/index.php/data_model/version/version/get_version", "", true);
        } else {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * From Android M on, storage and camera permissions are checked first. If checkPermissions
     * reports them as held, the picker opens at once. Otherwise the outcome arrives in
     * onRequestPermissionsResult, which opens the picker when imageUploadPending is set. Older
     * versions grant permissions at install time, so the picker opens directly.
     */
    private void pickImage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            myPermissionConstantsArrayList = new ArrayList<>();
            myPermissionConstantsArrayList.add(PermissionHelper.PermissionType.PERMISSION_READ_EXTERNAL_STORAGE);
            myPermissionConstantsArrayList.add(PermissionHelper.PermissionType.PERMISSION_WRITE_EXTERNAL_STORAGE);
            myPermissionConstantsArrayList.add(PermissionHelper.PermissionType.PERMISSION_CAMERA);
            if (PermissionHelper.checkPermissions(this, myPermissionConstantsArrayList, REQUEST_CODE_PERMISSION_MULTIPLE)) {
                takeImage.showPickerDialog(this, getString(R.string.app_name), getString(R.string.choose_image));
            }
        } else {
            takeImage.showPickerDialog(this, getString(R.string.app_name), getString(R.string.choose_image));
        }
    }

    /**
     * Builds the ID-verification form. The front and back upload buttons go through onClick and
     * pickImage, and onFilesReady sets the "uploaded" flags and the image URLs. Submit needs an id
     * and both images, in that order. It stores a verification with status "0" and sends it, and
     * the reply rebinds the profile. The flags are fields, so they keep their values from an
     * earlier opening of the dialog.
     */
    private void showVerificationDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setContentView(R.layout.dialog_renrolix_verification);
        TextInputLayout renrolixIdLayout = dialog.findViewById(R.id.TILRenrolixId);
        // Appends the required-field marker to the hint. Only the ID field gets the marker.
        markRequiredField(renrolixIdLayout);
        frontIV = dialog.findViewById(R.id.frontIV);
        backIV = dialog.findViewById(R.id.backIV);
        frontImageUploadBtn = dialog.findViewById(R.id.frontImageUploadBtn);
        backImageUploadBtn = dialog.findViewById(R.id.backImageUploadBtn);
        frontImageUploadBtn.setOnClickListener(this);
        backImageUploadBtn.setOnClickListener(this);
        EditText renrolixIdET = dialog.findViewById(R.id.renrolixIdET);
        // Applies the shared input filters from InputFilters to the ID field.
        renrolixIdET.setFilters(InputFilters.getFilters());
        Button submitBtn = dialog.findViewById(R.id.submitBtn);
        Button cancelBtn = dialog.findViewById(R.id.cancelBtn);

        // The checks run in order and show one toast per attempt, starting with the first missing
        // piece: id, then front image, then back image.
        submitBtn.setOnClickListener(view -> {
            String renrolixId = AppUtils2.getText(renrolixIdET);
            if (TextUtils.isEmpty(renrolixId)) {
                Toast.makeText(this, getString(R.string.please_enter_renrolix_id), Toast.LENGTH_SHORT).show();
            } else if (!frontImageUploaded) {
                Toast.makeText(this, getString(R.string.please_upload_front_id_image), Toast.LENGTH_SHORT).show();
            } else if (!backImageUploaded) {
                Toast.makeText(this, getString(R.string.please_upload_back_id_image), Toast.LENGTH_SHORT).show();

            } else {
                verification = new RenrolixVerification();
                verification.setRenrolixId(renrolixId);
                verification.setFrontImage(frontImage);
                verification.setBackImage(backImage);
                // New submissions always go out with status "0". bindProfile shows that value as
                // pending verification and hides the verify button.
                verification.setIsVerified("0");
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    AppUtils.logError(e, AppUtils.newBuilder("makeDialog: "));
                }
                apiRequester.sendRequest("https://portal.example/index.php/data_model/user/Registration/update_dristi_info", "", true);
            }
        });

        cancelBtn.setOnClickListener(view -> {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                AppUtils.logError(e, AppUtils.newBuilder("makeDialog: "));
            }

        });
        try {
            dialog.show();
        } catch (Exception e) {
            AppUtils.logError(e, AppUtils.newBuilder("makeDialog: "));
        }
    }

    /**
     * Shows a small dialog for editing the display name. It is prefilled from the stored user, or
     * shows a hint when that name is empty. The buttons use this activity as listener and carry
     * the dialog and layout in view tags, which onClick reads back under the same keys.
     */
    private void showCouponDialog() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View followPopup = inflater.inflate(R.layout.dialog_coupon, null, false);
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(followPopup);
        dialog.show();
        EditText followQuestion = followPopup.findViewById(R.id.writeCouponET);
        followQuestion.setFilters(InputFilters.getFilters());
        TextView fan_wall_name = followPopup.findViewById(R.id.profileName);
        Button followButton = followPopup.findViewById(R.id.btn_submit);
        Button cancelButton = followPopup.findViewById(R.id.btn_cancel);
        if (AppPreferences.getInstance().getUser() != null && !TextUtils.isEmpty(AppPreferences.getInstance().getUser().getName())) {
            followQuestion.setText(AppPreferences.getInstance().getUser().getName());
        } else {
            followQuestion.setHint(getString(R.string.update_your_name));
        }
        fan_wall_name.setText(getString(R.string.enter_name));
        followButton.setTag(R.id.questions, dialog);
        followButton.setTag(R.id.optionsAns, followPopup);
        cancelButton.setTag(dialog);
        followButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Forwards every activity result to the picker. The picker filters its own request codes and
     * reports a chosen file through onImageSelected.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        takeImage.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * addressId is the id of the stored user's first address, or empty when none was loaded.
     * addressPayload is the JSON of the form being saved. createCall sends both in the
     * add-or-update request.
     */
    public String addressId = "", addressPayload = "";
    /**
     * Filled once by readCitiesAndStates in onCreate. The address dialog's autocomplete adapters
     * wrap these lists.
     */
    public ArrayList<String> cityNames = new ArrayList<>(), stateNames = new ArrayList<>();
    public LinearLayout renrolixVerificationLL;

    /**
     * Shows the add-or-edit address form, prefilled from the stored user's first address when
     * there is one. A valid form becomes a UserAddress, is serialised with Gson into
     * addressPayload and is sent. The reply shows the server message and then reloads the full
     * profile, so updateAddressView can show the saved address.
     */
    private void showAddressDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setContentView(R.layout.dialog_add_update_address);

        TextInputLayout L1Layout = dialog.findViewById(R.id.TILaddressL1);
        markRequiredField(L1Layout);
        TextInputLayout L2Layout = dialog.findViewById(R.id.TILaddressL2);
        markRequiredField(L2Layout);
        TextInputLayout townLayout = dialog.findViewById(R.id.TILtown);
        markRequiredField(townLayout);
        TextInputLayout pincodeLayout = dialog.findViewById(R.id.TILpincode);
        markRequiredField(pincodeLayout);
        TextInputLayout stateLayout = dialog.findViewById(R.id.TILstate);
        markRequiredField(stateLayout);

        EditText L1ET = dialog.findViewById(R.id.addressL1TV);
        L1ET.setFilters(InputFilters.getFilters());
        EditText L2ET = dialog.findViewById(R.id.addressL2TV);
        L2ET.setFilters(InputFilters.getFilters());
        EditText pincodeET = dialog.findViewById(R.id.pincodeET);
        pincodeET.setFilters(InputFilters.getFilters());
        EditText phoneET = dialog.findViewById(R.id.phoneET);
        phoneET.setFilters(InputFilters.getFilters());
        AutoCompleteTextView townET = dialog.findViewById(R.id.townET);
        AutoCompleteTextView stateET = dialog.findViewById(R.id.stateET);
        Button verifyBtn = dialog.findViewById(R.id.verifyBtn);
        Button cancelBtn = dialog.findViewById(R.id.cancelBtn);
        User user = AppPreferences.getInstance().getUser();
        // Only the first address entry is used, and only when it has a non-null address body.
        // Otherwise addressId keeps its previous value and the form starts empty.
        if (user != null && user.getAddress() != null && user.getAddress().size() > 0 && user.getAddress().get(0).getAddress() != null) {
            addressId = user.getAddress().get(0).getId();
            L1ET.setText(user.getAddress().get(0).getAddress().getAddressOne());
            L2ET.setText(user.getAddress().get(0).getAddress().getAddressTwo());
            pincodeET.setText(user.getAddress().get(0).getAddress().getPincode());
            phoneET.setText(TextUtils.isEmpty(user.getAddress().get(0).getAddress().getPhone()) ? "" : user.getAddress().get(0).getAddress().getPhone());
            townET.setText(user.getAddress().get(0).getAddress().getTown());
            stateET.setText(user.getAddress().get(0).getAddress().getState());
        }

        ArrayAdapter<String> adapterCity = new ArrayAdapter<>(this, R.layout.item_view, cityNames);
        ArrayAdapter<String> adapterState = new ArrayAdapter<>(this, R.layout.item_view, stateNames);
        townET.setAdapter(adapterCity);
        stateET.setAdapter(adapterState);
        // Choosing a suggestion toggles the soft keyboard. The state field does the same.
        townET.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                        0);
            }
        });
        stateET.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                        0);
            }
        });
        // Fields are checked in order: line one, line two, town, state, pincode. Only the first
        // empty one is flagged, and validate takes whatever validateField returns for it. A
        // pincode is accepted only with exactly six characters, so "56001" is flagged. Phone is
        // optional and becomes "" when blank.
        verifyBtn.setOnClickListener(view -> {
            boolean validate = false;
            String addressL1 = AppUtils2.getText(L1ET);
            String addressL2 = AppUtils2.getText(L2ET);
            String pincode = AppUtils2.getText(pincodeET);
            String phone = AppUtils2.getText(phoneET);
            String town = AppUtils2.getText(townET);
            String state = AppUtils2.getText(stateET);
            if (TextUtils.isEmpty(addressL1)) {
                validate = AppUtils2.validateField(L1ET);
            } else if (TextUtils.isEmpty(addressL2)) {
                validate = AppUtils2.validateField(L2ET);
            } else if (TextUtils.isEmpty(town)) {
                validate = AppUtils2.validateField(townET);
            } else if (TextUtils.isEmpty(state)) {
                validate = AppUtils2.validateField(stateET);
            } else if (TextUtils.isEmpty(pincode)) {
                validate = AppUtils2.validateField(pincodeET);
            } else if (pincode.length() != 6) {
                validate = AppUtils2.validateField(pincodeET, 5);
            } else {
                validate = true;
                if (TextUtils.isEmpty(phone)) {
                    phone = "";
                }
            }

            if (validate) {
                UserAddress userAddress = new UserAddress(addressL1, addressL2, town, pincode, state, phone);
                Gson jsonParser = new Gson();
                this.addressPayload = jsonParser.toJson(userAddress);
                // A separate requester instance is used, but its callbacks still come back to this
                // activity through the same URL switch.
                new ApiRequester(this, this).sendRequest("https://portal.example/index.php/data_model/user/registration/add_update_address", "", true);
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    AppUtils.logError(e, AppUtils.newBuilder("makeDialog: "));
                }
            }
        });

        cancelBtn.setOnClickListener(view -> {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                AppUtils.logError(e, AppUtils.newBuilder("makeDialog: "));
            }

        });
        try {
            dialog.show();
        } catch (Exception e) {
            AppUtils.logError(e, AppUtils.newBuilder("makeDialog: "));
        }
    }

    /**
     * Joins address line one, line two, town, state and pincode with ", ", for example "12 Main
     * Rd, Block B, Pune, Maharashtra, 411001". With no stored address, the label is cleared to "".
     */
    private void updateAddressView() {
        User user = AppPreferences.getInstance().getUser();
        String address = (user != null && user.getAddress() != null && user.getAddress().size() > 0 && user.getAddress().get(0).getAddress() != null) ? user.getAddress().get(0).getAddress().getAddressOne() + ", " + user.getAddress().get(0).getAddress().getAddressTwo() + ", " + user.getAddress().get(0).getAddress().getTown() + ", " + user.getAddress().get(0).getAddress().getState() + ", " + user.getAddress().get(0).getAddress().getPincode() : "";
        addressView.setText(address);
    }

    /**
     * Back handling goes in priority order: the "changepassword" extra goes home, a visible error
     * container is closed, an open list returns to the options, type "last" goes home, and a new
     * profile picture resets its flag and goes home. Otherwise the default back action runs.
     * Reading the extra requires the intent to carry extras.
     */
    @Override
    public void onBackPressed() {
        if (getIntent().getExtras().getBoolean("changepassword")) {
            AppUtils2.navigateToHome(ProfileActivity.this);
            finish();
            AppUtils2.applyTransition(ProfileActivity.this);
        } else if (errorContainerLayout.getVisibility() == View.VISIBLE) {
            errorContainerLayout.setVisibility(View.GONE);
            parentLayout.setVisibility(View.VISIBLE);
        } else if (profileRecyclerView.getVisibility() == View.VISIBLE && optionsLayout.getVisibility() == View.GONE) {
            profileRecyclerView.setVisibility(View.GONE);
            optionsLayout.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(activityType) && activityType.equals("last")) {
            AppUtils2.navigateToHome(this);
            finish();
        } else if (AppConstants.profilePicChanged.equals("true")) {
            AppConstants.profilePicChanged = "false";
            AppUtils2.navigateToHome(ProfileActivity.this);
        } else {
            super.onBackPressed();

        }
    }

    /**
     * The requester's loading dialog is closed before the window goes away, so a dialog still
     * showing at destroy is not left attached to a dead activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (apiRequester.loadingDialog.isShowing()) {
            apiRequester.loadingDialog.dismiss();
        }
    }

    /**
     * The edit menu is inflated only on one's own profile. Returning true shows the menu in either
     * case, so other profiles get an empty menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (AppUtils.isCurrentUser(userId)) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.profile_menu, menu);
        }
        return true;
    }

    /**
     * Only the edit item does something: it opens the edit screen for "registration" from
     * "PROFILE". Every item is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.editIM) {
            AppUtils2.openEditScreen(this, "registration", "PROFILE");
        }

        return true;
    }

    /**
     * Resends the URL that showError last stored. Nothing happens before any error was recorded.
     */
    public void retryRequest() {
        if (!TextUtils.isEmpty(retryUrl)) {
            apiRequester.sendRequest(retryUrl, "", true);
        }
    }

    /**
     * Any empty or denied result counts as one refusal. After the first refusal the permissions
     * are requested again. From the second refusal on, the app settings screen opens instead.
     * Example: deny, and the counter is 1, so the prompt returns; deny again, and it is 2, so
     * settings open. A full grant opens the picker when an upload is pending, and otherwise resets
     * FeedPostView's static state.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION_MULTIPLE:
                boolean isPermissionNotGranted = false;
                if (grantResults.length == 0) {
                    isPermissionNotGranted = true;
                    multiplePermissionCounter++;
                }
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        isPermissionNotGranted = true;
                        multiplePermissionCounter++;
                        break;
                    }
                }

                if (isPermissionNotGranted) {
                    if (multiplePermissionCounter >= 2) {
                        AppUtils2.openAppSettings(ProfileActivity.this);
                    } else {
                        PermissionHelper.checkPermissions(ProfileActivity.this, myPermissionConstantsArrayList, REQUEST_CODE_PERMISSION_MULTIPLE);
                    }
                } else {
                    if (imageUploadPending) {
                        takeImage.showPickerDialog(ProfileActivity.this, getString(R.string.app_name), getString(R.string.choose_image));
                    } else {
                        FeedPostView.resetStatics();
                    }
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Counts refused permission rounds for the life of this activity instance.
     * onRequestPermissionsResult compares it with 2.
     */
    public int multiplePermissionCounter = 0;

    /**
     * Picks up changes made on other screens while this one was in the background. Feed edits,
     * removals and likes are applied to the adapter from the stored post, and each flag is cleared
     * once handled. The profile is rebound or re-fetched when asked, and finally the session is
     * checked.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (FeedsActivity.pendingPostRefresh) {
            if (feedsAdapter != null) {
                // The second argument selects the kind of update. Refreshes and likes pass 0, and
                // removals pass 1.
                feedsAdapter.updatePost(AppPreferences.getInstance().getPost(), 0);
            }
            FeedsActivity.pendingPostRefresh = false;
        }

        if (FeedsActivity.pendingPostRemove) {
            if (feedsAdapter != null) {
                feedsAdapter.updatePost(AppPreferences.getInstance().getPost(), 1);
            }
            // Clearing the post key makes the next feed reply replace the list instead of
            // appending to it.
            postPaginationKey = "";

            FeedsActivity.pendingPostRemove = false;
        }
        if (FeedsActivity.pendingPostLike) {
            if (feedsAdapter != null) {
                feedsAdapter.updatePost(AppPreferences.getInstance().getPost(), 0);
            }
            postPaginationKey = "";

            FeedsActivity.pendingPostLike = false;
        }
        if (userUpdated) {
            profileUser = AppPreferences.getInstance().getUser();
            bindProfile();
            userUpdated = false;
        }
        if (activeUserRefreshPending) {
            try {
                if (userId != null) {
                    if (userId.equals(AppPreferences.getInstance().getUser().getId()) && openedFromProfile) {
                        apiRequester.sendRequest("https://portal.example/index.php/data_model/user/Registration/get_active_user/", "", false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            activeUserRefreshPending = false;
        }
        AppUtils2.checkSession(ProfileActivity.this);
    }

    /**
     * Fills the header and picks the layout from profileUser, which must be non-null and carry
     * numeric follower and creation-time strings. It writes the formatted name back into
     * profileUser, and it re-registers the click listeners on every call. For another user's
     * profile it also requests preferences and the feed, so each rebind of such a profile sends
     * both requests again.
     */
    public void bindProfile() {
        if (horizontalLayout.getVisibility() == View.GONE) {
            horizontalLayout.setVisibility(View.VISIBLE);
        }
        profileUser.setName(AppUtils2.formatName(profileUser.getName()));
        // A picture URL is loaded with the default image as placeholder. Without one, a letter
        // avatar built from the name and id is shown. If no avatar can be built, the default image
        // is used.
        if (!TextUtils.isEmpty(profileUser.getProfile_picture())) {

            profileImageView.setVisibility(View.VISIBLE);
            profileInitialsView.setVisibility(View.GONE);
            AppUtils2.loadImage(this, profileUser.getProfile_picture(), getResources().getDrawable(R.mipmap.default_pic), profileImageView);
        } else {
            TextDrawable letterAvatarDrawable = AppUtils2.createLetterAvatar(profileUser.getName(), this, profileUser.getId());
            if (letterAvatarDrawable != null) {
                profileImageView.setVisibility(View.GONE);
                profileInitialsView.setVisibility(View.VISIBLE);
                profileInitialsView.setImageDrawable(letterAvatarDrawable);
            } else {
                profileImageView.setVisibility(View.VISIBLE);
                profileInitialsView.setVisibility(View.GONE);
                profileImageView.setImageResource(R.mipmap.default_pic);
            }


        }
        collapsingToolbar.setTitle(profileUser.getName());
        profileNameView.setText(profileUser.getName());


        // "1" shows verified, and "0" shows pending. Any other value, or an empty one, shows not
        // verified. The verify button is visible only in that last case, so a pending request
        // cannot be sent twice from this screen.
        if (!TextUtils.isEmpty(profileUser.getIs_verified())) {
            if (profileUser.getIs_verified().equals("1")) {
                verificationStatusView.setText(getString(R.string.verified));
                verificationStatusView.setTextColor(ContextCompat.getColor(this, R.color.green_met));
                verifyButton.setVisibility(View.GONE);
            } else {
                if (profileUser.getIs_verified().equals("0")) {
                    verificationStatusView.setText(getString(R.string.pending_verification));
                    verificationStatusView.setTextColor(ContextCompat.getColor(this, R.color.pending_verification));
                    verifyButton.setVisibility(View.GONE);
                } else {
                    verificationStatusView.setText(getString(R.string.not_verified));
                    verificationStatusView.setTextColor(ContextCompat.getColor(this, R.color.attention_red));
                    verifyButton.setVisibility(View.VISIBLE);
                }
            }
        } else {
            verificationStatusView.setText(getString(R.string.not_verified));
            verificationStatusView.setTextColor(ContextCompat.getColor(this, R.color.attention_red));
            verifyButton.setVisibility(View.VISIBLE);
        }
        if (profileUser.getUser_registration_info() != null && !TextUtils.isEmpty(profileUser.getUser_registration_info().getInterested_course_text()))

        {
            // The interested-courses text is wrapped in bold-italic HTML and rendered through
            // Html.fromHtml. It is hidden when there is no registration info or the text is empty.
            interestedCoursesView.setText(Html.fromHtml(AppUtils.newBuilder("<b><i>Courses Interested In: </b></i>").append(profileUser.getUser_registration_info().getInterested_course_text()).toString()));
            interestedCoursesView.setVisibility(View.VISIBLE);
        } else

        {
            interestedCoursesView.setVisibility(View.GONE);
        }

        // Three layouts follow. One's own profile opened with "PROFILE" gets the private layout
        // with email, mobile, address and action cards. When showPublicProfile is set, any profile
        // gets the same private layout apart from the address line. Every other case shows the
        // public layout with the feed and, for other users, the follow button.
        if (AppUtils.isCurrentUser(profileUser.getId()) && openedFromProfile)

        {
            renrolixVerificationLL.setVisibility(View.VISIBLE);

            uploadImageView.setVisibility(View.VISIBLE);
            followButton.setVisibility(View.GONE);
            updateAddressView();
            otherLL.setVisibility(View.GONE);
            infoFeedsCard.setVisibility(View.GONE);

            emailView.setVisibility(View.VISIBLE);
            mobileView.setVisibility(View.VISIBLE);
            emailView.setText(profileUser.getEmail());
            mobileView.setText(profileUser.getMobile());
            toolbarTitle.setText(R.string.my_profile);

            updateActionCardLayout();
            // In single-language builds the language section and the "my" section stay hidden,
            // even on one's own profile.
            if (AppConstants.isSingleLanguage) {
                contentLayout.setVisibility(View.GONE);
                myLL.setVisibility(View.GONE);
            } else {
                contentLayout.setVisibility(View.VISIBLE);
                myLL.setVisibility(View.VISIBLE);
            }
        } else if (AppConstants.showPublicProfile) {
            renrolixVerificationLL.setVisibility(View.VISIBLE);

            uploadImageView.setVisibility(View.VISIBLE);
            followButton.setVisibility(View.GONE);
            otherLL.setVisibility(View.GONE);
            infoFeedsCard.setVisibility(View.GONE);
            emailView.setVisibility(View.VISIBLE);
            mobileView.setVisibility(View.VISIBLE);
            emailView.setText(profileUser.getEmail());
            mobileView.setText(profileUser.getMobile());
            toolbarTitle.setText(R.string.my_profile);

            updateActionCardLayout();
            if (AppConstants.isSingleLanguage) {
                contentLayout.setVisibility(View.GONE);
                myLL.setVisibility(View.GONE);
            } else {
                contentLayout.setVisibility(View.VISIBLE);
                myLL.setVisibility(View.VISIBLE);
            }
        } else

        {
            uploadImageView.setVisibility(View.GONE);
            renrolixVerificationLL.setVisibility(View.GONE);
            myLL.setVisibility(View.GONE);
            otherLL.setVisibility(View.VISIBLE);
            infoFeedsCard.setVisibility(View.VISIBLE);

            infoCard.setVisibility(View.GONE);
            feedsRecyclerView.setVisibility(View.VISIBLE);
            emailView.setVisibility(View.GONE);
            mobileView.setVisibility(View.GONE);
            profileNameView.setCompoundDrawables(null, null, null, null);
            toolbarTitle.setText(R.string.profile);
            if (!AppUtils.isCurrentUser(profileUser.getId())) {
                followButton.setVisibility(View.VISIBLE);
                if (profileUser.is_following()) {
                    followButton = styleButton(followButton, 1, 1);
                } else {
                    followButton = styleButton(followButton, 0, 1);
                }
            } else {
                followButton.setVisibility(View.GONE);
            }
            // Public profiles fetch preferences, which show the speciality line, and the user's
            // feed.
            apiRequester.sendRequest("https://portal.example/index.php/data_model/user/registration/get_prefrences", "", false);
            apiRequester.sendRequest("https://portal.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user", "", true);
        }


        // The expert button appears only on another user's profile, only when that user has an
        // expert value, and only when the viewer's is_moderate is "1". Its label follows
        // is_expert.
        if (AppUtils.isCurrentUser(profileUser.getId())) {
            expertButton.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(profileUser.getIs_expert()) && !TextUtils.isEmpty(AppPreferences.getInstance().getUser().getIs_moderate()) && AppPreferences.getInstance().getUser().getIs_moderate().equals("1")) {
            expertButton.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(profileUser.getIs_expert()) && profileUser.getIs_expert().equals("1")) {
                expertButton = styleButton(expertButton, 1, 2);
            } else {
                expertButton = styleButton(expertButton, 0, 2);
            }
        } else {
            expertButton.setVisibility(View.GONE);
        }

        expertButton.setOnClickListener(expertClickListener);
        followButton.setOnClickListener(followClickListener);
        profileNameView.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        addressView.setOnClickListener(this);

        // Integer.valueOf needs a numeric string, or it throws NumberFormatException. Exactly 1
        // gets the singular label, and every other number gets the plural.
        if (Integer.valueOf(profileUser.getFollowers_count()) == 1) {
            followersCountView.setText(profileUser.getFollowers_count());
            followersLabelView.setText(getResources().getString(R.string.follower));
        } else {
            followersCountView.setText(profileUser.getFollowers_count());
            followersLabelView.setText(getResources().getString(R.string.followers));
        }
        followingCountView.setText(profileUser.getFollowing_count());
        followingLabelView.setText(getResources().getString(R.string.following));
        postCountView.setText(profileUser.getPost_count() + "\n" + getResources().getString(R.string.post));
        likesView.setText(profileUser.getUser_likes());
        // "0" and "1" both use the singular like label, and every other value uses the plural.
        likeLabelView.setText(profileUser.getUser_likes().equals("0") || profileUser.getUser_likes().equals("1") ? getString(R.string.like) : getString(R.string.likes));
        // creation_time is parsed as a long, which throws on a non-numeric value, and formatted
        // with the app's default date pattern.
        activeSinceView.setText(ViewUtils.formatDefaultDate(Long.parseLong(profileUser.getCreation_time())));

    }

    /**
     * Runs after a successful make- or remove-expert reply. It re-enables the button, restyles it
     * and stores "1" or "0" in profileUser, so the next tap sends the opposite request.
     */
    public void updateExpertState(int newState) {
        expertButton.setEnabled(true);
        if (newState == 1) {
            expertButton = styleButton(expertButton, newState, 2);
            profileUser.setIs_expert("1");
            followersLabelView.setText("Followers");
        } else {
            expertButton = styleButton(expertButton, newState, 2);
            profileUser.setIs_expert("0");
            followersLabelView.setText("Followers");
        }

    }

    /**
     * Runs after a follow or unfollow reply succeeds. It restyles the button, flips is_following
     * and adjusts the shown follower count locally instead of reloading. Example: "10" becomes
     * "11" after a follow.
     */
    public void updateFollowState(int newState) {
        followButton.setEnabled(true);
        if (newState == 1) {
            followButton = styleButton(followButton, newState, 1);
            profileUser.setIs_following(true);
            profileUser.setFollowers_count(computeFollowersCount(newState));
            followersCountView.setText(profileUser.getFollowers_count());
            followersLabelView.setText("Followers");
        } else {
            followButton = styleButton(followButton, newState, 1);
            profileUser.setIs_following(false);
            profileUser.setFollowers_count(computeFollowersCount(newState));
            followersCountView.setText(profileUser.getFollowers_count());
            followersLabelView.setText("Followers");
        }
    }

    /**
     * The button is disabled until the reply arrives. The current is_expert value picks the
     * request: "1" removes the expert role and "0" grants it. On a failed reply onResponseParsed
     * re-enables the button, and on success updateExpertState does.
     */
    public View.OnClickListener expertClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            expertButton.setEnabled(false);
            if (!TextUtils.isEmpty(profileUser.getIs_expert()) && profileUser.getIs_expert().equals("1")) {
                apiRequester.sendRequest("https://portal.example/index.php/data_model/user/user_expert_control/remove_user_expert", "", true);
            } else if (!TextUtils.isEmpty(profileUser.getIs_expert()) && profileUser.getIs_expert().equals("0")) {
                apiRequester.sendRequest("https://portal.example/index.php/data_model/user/user_expert_control/make_user_expert", "", true);
            }
        }

    };

    /**
     * Disabled while the request is in flight. The current follow state picks unfollow or follow,
     * and either reply re-enables the button.
     */
    public View.OnClickListener followClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            followButton.setEnabled(false);
            if (profileUser.is_following()) {
                apiRequester.sendRequest("https://portal.example/index.php/data_model/user/user_follow/unfollow_user", "", true);
            } else {
                apiRequester.sendRequest("https://portal.example/index.php/data_model/user/user_follow/follow_user", "", true);
            }
        }

    };

    /**
     * The adapter keeps a reference to postList. For the first page, a new list and a new adapter
     * are created together, or the list view is hidden when there are no posts. Later pages are
     * appended to that same list, so notifying the existing adapter is enough.
     */
    public void showFeeds() {
        feedsRecyclerView.setNestedScrollingEnabled(false);
        if (TextUtils.isEmpty(postPaginationKey)) {
            feedsRecyclerView.invalidate();

            if (postList.size() > 0) {
                AppUtils.newBuilder("InitfeedAdapter: ").append(postList.size()).toString();
                feedsAdapter = new FeedsAdapter(ProfileActivity.this, postList, ProfileActivity.this);
                feedsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                feedsRecyclerView.setAdapter(feedsAdapter);
            } else {
                feedsRecyclerView.setVisibility(View.GONE);
            }

        } else {
            feedsRecyclerView.setVisibility(View.VISIBLE);
            feedsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same paging scheme as showFeeds for the following list. The first page builds a new
     * PeopleFollowAdapter, or shows the "none found" text. Later pages only notify the adapter
     * already attached.
     */
    public void showFollowing() {
        if (TextUtils.isEmpty(followingPaginationKey)) {
            profileRecyclerView.invalidate();

            if (followingList.size() > 0) {
                profileRecyclerView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                // Without a token, the entry of user "72" is removed from the list
                if (TextUtils.isEmpty(AppPreferences.getInstance().getUser().getDams_tokken())) {
                    // Only the first matching entry is removed. Setting i to the list size ends
                    // the loop right after the removal.
                    for (int i = 0; i < followingList.size(); i++) {
                        if (followingList.get(i).getUser_id().equals("72")) {
                            followingList.remove(i);
                            i = followingList.size();
                        }
                    }
                }
                followAdapter = new PeopleFollowAdapter(followingList, ProfileActivity.this);
                profileRecyclerView.setAdapter(followAdapter);
            } else {
                errorView.setText(R.string.no_following_found);
                errorView.setVisibility(View.VISIBLE);
                profileRecyclerView.setVisibility(View.GONE);


            }
        } else {
            profileRecyclerView.setVisibility(View.VISIBLE);
            followAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Followers counterpart of showFollowing, with its own empty-list message and the same
     * first-page and next-page split.
     */
    public void showFollowers() {

        if (TextUtils.isEmpty(followersPaginationKey)) {
            profileRecyclerView.invalidate();

            if (followersList.size() > 0) {
                errorView.setVisibility(View.GONE);
                profileRecyclerView.setVisibility(View.VISIBLE);

                // Without a token, the entry of user "72" is removed from the list
                if (TextUtils.isEmpty(AppPreferences.getInstance().getUser().getDams_tokken())) {
                    for (int i = 0; i < followersList.size(); i++) {
                        if (followersList.get(i).getUser_id().equals("72")) {
                            followersList.remove(i);
                            i = followersList.size();
                        }
                    }
                }
                followAdapter = new PeopleFollowAdapter(followersList, ProfileActivity.this);
                profileRecyclerView.setAdapter(followAdapter);
            } else {
                errorView.setText(R.string.no_followers_found);
                errorView.setVisibility(View.VISIBLE);
                profileRecyclerView.setVisibility(View.GONE);


            }
        } else {
            profileRecyclerView.setVisibility(View.VISIBLE);
            followAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps each request key, a full URL string, to a Retrofit call, and reads whatever fields that
     * request needs at that moment: profileUser, verification, mediaFile, addressId and
     * addressPayload, couponName or the pagination keys. An unknown key returns null.
     * onResponseParsed must use the same strings, or replies go unhandled.
     */
    @Override
    public Call<String> createCall(String url, String params, APIInterface apiInterface) {
        Call<String> call = null;
        switch (url) {
            case "https://portal.example/index.php/data_model/user/user_follow/follow_user":
                call = apiInterface.follow(profileUser.getId(), AppPreferences.getInstance().getUser().getId());
                break;

            case "https://portal.example/index.php/data_model/user/user_follow/unfollow_user":
                call = apiInterface.unFollow(profileUser.getId(), AppPreferences.getInstance().getUser().getId());
                break;

            case "https://portal.example/index.php/data_model/user/user_expert_control/make_user_expert":
                call = apiInterface.makeAnExpert(AppUtils.getUserId(), profileUser.getId());
                break;

            case "https://portal.example/index.php/data_model/user/user_expert_control/remove_user_expert":
                call = apiInterface.removeExpert(AppUtils.getUserId(), profileUser.getId());
                break;

            case "https://portal.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user":
                // List requests add the stored user's id as the "is_watcher" query value and pass
                // the profile's userId and the list's cursor. Empty cursors ask for the first
                // page.
                call = apiInterface.getFeedsForUserAffairUrl("https://portal.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user?is_watcher=" + AppPreferences.getInstance().getUser().getId(), userId, postPaginationKey);
                break;

            case "https://portal.example/index.php/data_model/user/user_follow/following_list":
                call = apiInterface.getFollowingList("https://portal.example/index.php/data_model/user/user_follow/following_list?is_watcher=" + AppPreferences.getInstance().getUser().getId(), userId, followingPaginationKey);
                break;

            case "https://portal.example/index.php/data_model/user/user_follow/followers_list":
                call = apiInterface.getFollowersList("https://portal.example/index.php/data_model/user/user_follow/followers_list?is_watcher=" + AppPreferences.getInstance().getUser().getId(), userId, followersPaginationKey);
                break;

            case "https://portal.example/index.php/data_model/user/Registration/get_active_user/":
                call = apiInterface.getUser("https://portal.example/index.php/data_model/user/Registration/get_active_user/" + userId + "?is_watcher=" + AppPreferences.getInstance().getUser().getId());
                break;

            case "https://portal.example/index.php/data_model/user/Registration/update_dristi_info":
                call = apiInterface.API_UPDATE_RENROLIX_DETAIL(verification.getRenrolixId(), verification.getFrontImage(), verification.getBackImage(), verification.getIsVerified());
                break;

            case "https://portal.example/index.php/data_model/user/Profile_picture/update_profile_picture":
                // Sends the uploaded file location from onFilesReady. mediaFile must have been set
                // by a finished upload first.
                call = apiInterface.updateProfilePicture(profileUser.getId(), mediaFile.getFile(), "url");
                break;
            case "https://portal.example/index.php/data_model/user/registration/add_update_address":
                call = apiInterface.addUpdateUserAddress(addressId, addressPayload);
                break;
            case "https://portal.example/index.php/data_model/user/registration/get_prefrences":
                call = apiInterface.getPreferences();
                break;
            case "https://portal.example/index.php/data_model/user/registration/stream_registration":
                call = apiInterface.streamRegistration(AppUtils.getUserId(), "", "", "", "", "", couponName, "", "");
                break;
            case "https://portal.example/index.php/data_model/version/version/get_version":
                call = apiInterface.getAppVersion();
                break;
            case "https://portal.example/index.php/data_model/user/user_profile/user_profile_with_token":
                call = apiInterface.getUserProfileWithToken();
                break;
            case "https://portal.example/index.php/data_model/user/registration/get_all_category_db":
                // The catalogue request is built as a MasterRegHitPOJO, serialised to JSON with
                // Gson and encrypted by CryptoUtils before being sent as the single parameter.
                MasterRegHitPOJO model = new MasterRegHitPOJO("");

                String json = new Gson().toJson(model);
                String encryptedParams = CryptoUtils.encrypt(json);

                call = apiInterface.getMasterRegistrationHit(encryptedParams);
                break;
            default:
                break;
        }
        return call;

    }

    /**
     * Handles every reply by its request key. A status of "true" re-enables the content, shows the
     * profile and hides the error container before the switch. Any other status shows the server
     * message only while no post page is loaded, and it re-enables the follow or expert button
     * whose request failed.
     */
    @Override
    public void onResponseParsed(JSONObject response, String url, String tag, boolean allowRetry) throws JSONException {
        swipeRefreshLayout.setRefreshing(false);
        Gson parser = new Gson();
        if (response.optString("status").equals("true")) {
            setEnabledRecursively(contentLayout, true);
            profileLayout.setVisibility(View.VISIBLE);
            errorContainerLayout.setVisibility(View.GONE);
            switch (url) {
                case "https://portal.example/index.php/data_model/user/Registration/get_active_user/":
                    // The active-user reply replaces profileUser. It is saved as the stored user
                    // only when it is the signed-in user, so viewing someone else's profile does
                    // not overwrite the local account.
                    profileUser = AppUtils.parseObject(response, "data", parser, User.class);
                    if (AppUtils.isCurrentUser(profileUser.getId())) {
                        AppPreferences.getInstance().setUser(profileUser);
                    }
                    bindProfile();
                    break;
                case "https://portal.example/index.php/data_model/user/Registration/update_dristi_info":
                    profileUser = AppUtils.parseObject(response, "data", parser, User.class);
                    if (AppUtils.isCurrentUser(profileUser.getId())) {
                        AppPreferences.getInstance().setUser(profileUser);
                    }
                    bindProfile();
                    break;
                case "https://portal.example/index.php/data_model/user/user_follow/follow_user":
                    updateFollowState(1);
                    break;

                case "https://portal.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user":
                    JSONArray responseArray = response.getJSONArray("data");
                    // An empty cursor means a first-page load or a refresh, so the list is
                    // replaced. With a cursor set, the parsed items are appended to the list the
                    // adapter already holds.
                    if (TextUtils.isEmpty(postPaginationKey)) {
                        postList = new ArrayList<>();
                    }
                    if (responseArray.length() > 0) {
                        for (int i = 0; i < responseArray.length(); i++) {
                            PostResponse feedsResponse = AppUtils.parseArrayItem(responseArray, i, parser, PostResponse.class);
                            postList.add(feedsResponse);
                        }
                    }

                    showFeeds();
                    break;

                case "https://portal.example/index.php/data_model/user/user_follow/following_list":
                    responseArray = response.getJSONArray("data");
                    if (TextUtils.isEmpty(followingPaginationKey)) {
                        followingList = new ArrayList<>();
                    }
                    if (responseArray.length() > 0) {
                        for (int i = 0; i < responseArray.length(); i++) {
                            FollowResponse followResponse = AppUtils.parseArrayItem(responseArray, i, parser, FollowResponse.class);
                            followingList.add(followResponse);
                        }
                    }
                    showFollowing();
                    break;
                case "https://portal.example/index.php/data_model/user/registration/stream_registration":
                    // The name-change reply always replaces the stored user, because only the
                    // signed-in user can open that dialog.
                    profileUser = AppUtils.parseObject(response, "data", parser, User.class);
                    AppPreferences.getInstance().setUser(profileUser);
                    profileNameView.setText(profileUser.getName());
                    break;

                case "https://portal.example/index.php/data_model/user/user_follow/followers_list":
                    responseArray = response.getJSONArray("data");
                    if (TextUtils.isEmpty(followersPaginationKey)) {
                        followersList = new ArrayList<>();
                    }
                    if (responseArray.length() > 0) {
                        for (int i = 0; i < responseArray.length(); i++) {
                            FollowResponse followResponse = AppUtils.parseArrayItem(responseArray, i, parser, FollowResponse.class);
                            followersList.add(followResponse);
                        }
                    }
                    showFollowers();
                    break;
                case "https://portal.example/index.php/data_model/user/user_follow/unfollow_user":
                    updateFollowState(0);
                    break;
                case "https://portal.example/index.php/data_model/user/user_expert_control/make_user_expert":
                    updateExpertState(1);
                    break;

                case "https://portal.example/index.php/data_model/user/user_expert_control/remove_user_expert":
                    updateExpertState(0);
                    break;
                case "https://portal.example/index.php/data_model/user/Profile_picture/update_profile_picture":
                    JSONObject jsonObject1 = response.getJSONObject("data");
                    // A non-empty picture URL is written into the stored user and shown at once,
                    // and profilePicChanged is set to "true" so back navigation goes home. An
                    // empty URL shows a centred error toast instead.
                    if (!TextUtils.isEmpty(jsonObject1.getString("profile_picture"))) {
                        User user = AppPreferences.getInstance().getUser();
                        user.setProfile_picture(jsonObject1.getString("profile_picture"));
                        AppPreferences.getInstance().setUser(user);
                        AppPreferences.getInstance().setBoolean("is_profile_pic", true);
                        AppConstants.profilePicChanged = "true";

                        AppUtils2.loadImage(this, jsonObject1.getString("profile_picture"), getResources().getDrawable(R.mipmap.default_pic), profileImageView);
                    } else {
                        Toast toast = Toast.makeText(this, R.string.profile_image_error, Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    break;
                case "https://portal.example/index.php/data_model/user/registration/add_update_address":
                    if (response.optString("status").equals("true")) {
                        // On success the server's message is shown, as a toast, through
                        // showErrorMessage. The full profile is then reloaded so the stored user
                        // carries the new address.
                        showErrorMessage(response.optString("message"), url, tag);
                        apiRequester.sendRequest("https://portal.example/index.php/data_model/user/user_profile/user_profile_with_token", "", false);
                    } else {
                        DialogUtils.showErrorDialog(this, response.optString("auth_code"), response.optString("message"), false);
                    }
                    break;

                case "https://portal.example/index.php/data_model/user/user_profile/user_profile_with_token":
                    if (response.optString("status").equals("true")) {
                        AppPreferences.getInstance().setBoolean("is_user_reg_done", true);
                        AppPreferences.getInstance().setBoolean("is_notification_blocked", false);
                        JSONObject jsonObject = response.getJSONObject("data");
                        AppPreferences.getInstance().setBoolean("is_user_logged_in", true);
                        User user = parser.fromJson(jsonObject.toString(), User.class);
                        // The stored user is reset before the fresh copy is saved, so the new copy
                        // fully replaces the old one. updateAddressView then redraws the address
                        // line from it.
                        AppPreferences.getInstance().resetUser();
                        AppPreferences.getInstance().setUser(user);
                        updateAddressView();
                    } else {
                        DialogUtils.showErrorDialog(this, response.optString("auth_code"), response.optString("message"), false);
                    }
                    break;
                case "https://portal.example/index.php/data_model/user/registration/get_all_category_db":
                    masterRegistrationResponse = AppUtils.parseObject(response, "data", new Gson(), MasterRegistrationResponse.class);
                    // The catalogue is kept only when it has at least one main category. Then the
                    // preferences request follows, with isLanguageChange set so that its reply
                    // rebuilds the saved categories.
                    if (masterRegistrationResponse != null && masterRegistrationResponse.getMain_category().size() > 0) {
                        AppPreferences.getInstance().setMasterRegistrationHitResponse(masterRegistrationResponse);
                        isLanguageChange = true;
                        apiRequester.sendRequest("https://portal.example/index.php/data_model/user/registration/get_prefrences", "", true);
                    } else {
                        showErrorMessage(response.optString("message"), url, tag);
                    }
                    break;

                case "https://portal.example/index.php/data_model/user/registration/get_prefrences":
                    if (isLanguageChange) {
                        JSONObject data = response.optJSONObject("data");
                        String subStreamId = data.optString("");
                        ArrayList<String> sunStreamList = new ArrayList<>();
                        ArrayList<SubStreamResponse> userStreamList = new ArrayList<>();
                        LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>> defaultCategoryList = new LinkedHashMap<>();

                        MasterRegistrationResponse response1 = AppPreferences.getInstance().getMasterRegistrationHitResponse();
                        ArrayList<SubStreamResponse> subStreamResponseList = response1.getMain_sub_category();
                        if (subStreamId != null && !TextUtils.isEmpty(subStreamId)) {
                            // The comma list of ids is matched against the catalogue's
                            // sub-categories, and the matches are grouped under their parent
                            // categories. LinkedHashMap keeps the catalogue's parent order.
                            // Example: ids "4,9", with 4 under parent A and 9 under parent B, give
                            // {A: [4], B: [9]}. Parents without matches are left out.
                            for (String s : subStreamId.split(",")) {
                                sunStreamList.add(s);

                            }

                            for (String strId : sunStreamList) {

                                for (SubStreamResponse subStream : subStreamResponseList) {
                                    if (subStream.getId().equals(strId)) {
                                        userStreamList.add(subStream);
                                    }
                                }
                            }

                            ArrayList<StreamResponse> parentResponseList = response1.getMain_category();
                            for (StreamResponse subStreamResponse : parentResponseList) {
                                ArrayList<SubStreamResponse> subCategory = new ArrayList<>();
                                for (SubStreamResponse subStreamResp : userStreamList) {
                                    if (subStreamResp.getParent_id().equalsIgnoreCase(subStreamResponse.getId())) {
                                        subCategory.add(subStreamResp);
                                    }
                                }

                                if (subCategory.size() > 0 && subStreamResponse.getId().equalsIgnoreCase(subCategory.get(0).getParent_id())) {
                                    defaultCategoryList.put(subStreamResponse, subCategory);
                                }
                            }

                            // Cached study, daily-dose and feed keys are cleared before the new
                            // "category" map is saved, and the feeds screen is then restarted.
                            // Nothing happens when the preference id string is empty.
                            AppUtils2.getPrefs(this).remove("study");
                            AppUtils2.getPrefs(this).remove("study_title");
                            AppUtils2.getPrefs(this).remove("daily_dose_home");
                            AppUtils2.getPrefs(this).remove("daily_dose_title");
                            AppPreferences.getInstance().remove("subtitle");
                            AppPreferences.getInstance().remove("feedpreference");

                            AppUtils2.getPrefs(this).put("category", defaultCategoryList);
                            Intent newIntent = new Intent(this, FeedsActivity.class);
                            newIntent.putExtra("type", "Feeds");
                            finish();
                            startActivity(newIntent);
                            AppUtils2.applyTransition(ProfileActivity.this);
                        }
                    } else {
                        JSONObject data = response.optJSONObject("data");
                        String subStreamId = data.optString("");
                        ArrayList<String> sunStreamList = new ArrayList<>();
                        if (subStreamId != null && !TextUtils.isEmpty(subStreamId)) {
                            for (String s : subStreamId.split(",")) {

                                sunStreamList.add(s);

                            }
                            ArrayList<String> preferenceList = new ArrayList<>();
                            ArrayList<SubStreamResponse> subStreamResponseList = AppPreferences.getInstance().getMasterRegistrationHitResponse().getMain_sub_category();
                            for (String strId : sunStreamList) {

                                for (SubStreamResponse subStream : subStreamResponseList) {
                                    if (subStream.getId().equals(strId)) {
                                        preferenceList.add(subStream.getText_name());
                                    }

                                }
                            }

                            // Outside a language change, the reply only reveals the speciality
                            // row, and only when the user has a speciality.
                            if (!TextUtils.isEmpty(profileUser.getSpeciality())) {
                                specialisationLayout.setVisibility(View.VISIBLE);
                                examsCategoryView.setText(profileUser.getSpeciality());
                            }

                        }
                    }
                    break;
                case "https://portal.example/index.php/data_model/version/version/get_version":
                    JSONObject data = response.getJSONObject("data");
                    String androidVersion = data.optString("android");
                    String isHardUpdate = data.optString("is_hard_update_android");
                    String breakFrom = data.optString("break_from");
                    String breakTo = data.optString("break_to");
                    // The server's "android" value must be an integer string. Example: installed
                    // code 40 and server 42 show the update dialog with the hard-update flag.
                    // Installed 42 or higher shows the maintenance-break dialog with the
                    // "break_from" and "break_to" values.
                    int version = Integer.parseInt(androidVersion);
                    if (AppUtils2.getVersionCode(this) >= version) {
                        AppUtils2.showMaintenanceBreak(ProfileActivity.this, breakFrom, breakTo);
                    } else {
                        AppUtils2.showUpdateDialog(ProfileActivity.this, isHardUpdate);
                    }
                    break;
                default:
                    break;
            }


        } else {
            if (TextUtils.isEmpty(postPaginationKey)) {
                profileRecyclerView.setVisibility(View.GONE);

                showErrorMessage(response.getString("message"), url, tag);
            }

            if (url.equals("https://portal.example/index.php/data_model/user/user_follow/follow_user") || url.equals("https://portal.example/index.php/data_model/user/user_follow/unfollow_user")) {
                followButton.setEnabled(true);
            }
            if (url.equals("https://portal.example/index.php/data_model/user/user_expert_control/make_user_expert") || url.equals("https://portal.example/index.php/data_model/user/user_expert_control/remove_user_expert")) {
                expertButton.setEnabled(true);
            }
        }
    }

    /**
     * Also used by the address flow to show a success message. The spinner is stopped first. A
     * failed active-user load disables the whole content tree and asks for a pull to refresh.
     * Picture and address messages appear as toasts. Any other message is written into the error
     * container with its retry button hidden.
     */
    @Override
    public void showErrorMessage(String message, String url, String tag) {
        AppUtils.log("Error ", message);
        swipeRefreshLayout.setRefreshing(false);
        if (url.equals("https://portal.example/index.php/data_model/user/Registration/get_active_user/")) {

            setEnabledRecursively(contentLayout, false);
            Toast.makeText(this, getString(R.string.swipetorefresh), Toast.LENGTH_SHORT).show();
        } else if (url.equals("https://portal.example/index.php/data_model/user/Profile_picture/update_profile_picture")) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        } else if (url.equals("https://portal.example/index.php/data_model/user/registration/add_update_address")) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        } else {
            TextView errorText = errorContainerLayout.findViewById(R.id.errorMessageTV);
            Button retryButton = errorContainerLayout.findViewById(R.id.tryAgainBtn);
            errorText.setText(message);
            retryButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the full-screen error container in place of the main content. Types 0 to 2
     * set up a retry, an update-required message or an update-available message whose button opens
     * the store listing. Any other type resends the active-user, preferences and feed requests.
     */
    private void toggleErrorLayout(Boolean show, int type) {
        if (show) {
            errorContainerLayout.setVisibility(View.VISIBLE);
            parentLayout.setVisibility(View.GONE);
            if (type == 0) {
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        apiRequester.sendRequest("https://portal.example/index.php/data_model/user/Registration/get_active_user/", "", true);
                    }
                });
            } else if (type == 1) {
                errorContainerLayout.setVisibility(View.VISIBLE);
                ImageView errorImage = errorContainerLayout.findViewById(R.id.errorImageIV);
                TextView errorMessage = errorContainerLayout.findViewById(R.id.errorMessageTV);
                Button tryAgain = errorContainerLayout.findViewById(R.id.tryAgainBtn);
                errorMessage.setText(R.string.error_update_app_msg);
                tryAgain.setVisibility(View.GONE);
                errorImage.setImageResource(R.mipmap.update);
            } else if (type == 2) {
                ImageView errorImage = errorContainerLayout.findViewById(R.id.errorImageIV);
                TextView oopsText = errorContainerLayout.findViewById(R.id.oops_tv);
                TextView errorMessage = errorContainerLayout.findViewById(R.id.errorMessageTV);
                Button tryAgain = errorContainerLayout.findViewById(R.id.tryAgainBtn);
                oopsText.setVisibility(View.GONE);
                errorMessage.setText(R.string.update_avail_msg);
                tryAgain.setText(R.string.update_app);
                tryAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppUtils2.openPlayStore(ProfileActivity.this);
                    }
                });
                errorImage.setImageResource(R.mipmap.update);
            } else {
                apiRequester.sendRequest("https://portal.example/index.php/data_model/user/Registration/get_active_user/", "", true);
                apiRequester.sendRequest("https://portal.example/index.php/data_model/user/registration/get_prefrences", "", false);
                apiRequester.sendRequest("https://portal.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user", "", true);
            }
        } else {
            errorContainerLayout.setVisibility(View.GONE);
            parentLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Returns the follower count one higher for newState 1, and one lower otherwise. It does not
     * change profileUser. Example: "10" gives "11" or "9". The stored count must be a numeric
     * string.
     */
    public String computeFollowersCount(int newState) {
        String followersCount = profileUser.getFollowers_count();
        if (newState == 1) {
            return String.valueOf(Integer.valueOf(followersCount) + 1);
        } else {
            return String.valueOf(Integer.valueOf(followersCount) - 1);
        }
    }

    /**
     * When allow_posting is "1", the activity and course cards share the row at weight 0.5 each.
     * At density 2.0 that gives 30 px outer and 14 px or 16 px inner margins. Otherwise the
     * activity card is hidden and the course card takes the full row with 30 px margins on both
     * sides.
     */
    public void updateActionCardLayout() {
        if (profileUser.getAllow_posting().equalsIgnoreCase("1")) {
            LinearLayout.LayoutParams paramsP1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            paramsP1.weight = 0.5f;
            paramsP1.setMargins(getLargeSpacingPx(), 0, getSmallSpacingPx(), getSmallSpacingPx());
            myActivityCard.setLayoutParams(paramsP1);

            LinearLayout.LayoutParams paramsP2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            paramsP2.weight = 0.5f;
            paramsP2.setMargins(getMediumSpacingPx(), 0, getLargeSpacingPx(), getSmallSpacingPx());
            courseCard.setLayoutParams(paramsP2);


        } else {
            LinearLayout.LayoutParams paramsP2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            paramsP2.weight = 1.0f;
            paramsP2.setMargins(getLargeSpacingPx(), 0, getLargeSpacingPx(), getSmallSpacingPx());
            myActivityCard.setVisibility(View.GONE);
            courseCard.setLayoutParams(paramsP2);

        }
    }

    /**
     * Fade length in milliseconds for the title animations.
     */
    public static final int ALPHA_ANIMATIONS_DURATION = 200;

    public boolean mIsTheTitleContainerVisible = true;
    public boolean mIsTheTitleVisible = false;
    /**
     * Collapse fractions: the toolbar title fades in at 90% collapsed, and the expanded title
     * block fades out at 30%.
     */
    public static final float PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR = 0.9f;
    public static final float PERCENTAGE_TO_HIDE_TITLE_DETAILS = 0.3f;

    /**
     * The offset runs from 0 when expanded to minus the scroll range when collapsed. Example:
     * range 400 and offset -360 give 0.9, so the toolbar title appears, while offset -120 gives
     * 0.3, so the title block hides. A range of 0 with offset 0 gives NaN, which fails both
     * comparisons.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(i) / (float) maxScroll;

        handleAlphaOnTitle(percentage);
        handleToolbarTitleVisibility(percentage);

    }

    /**
     * The flag makes the fade run only when the 0.9 line is crossed, not on every offset change.
     */
    private void handleToolbarTitleVisibility(float percentage) {
        if (percentage >= PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR) {
            if (!mIsTheTitleVisible) {
                animateFade(mTitle, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                mIsTheTitleVisible = true;
            }
        } else {
            if (mIsTheTitleVisible) {
                animateFade(mTitle, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
                mIsTheTitleVisible = false;
            }
        }
    }

    /**
     * Same crossing guard for the expanded title block at the 0.3 line.
     */
    private void handleAlphaOnTitle(float percentage) {
        if (percentage >= PERCENTAGE_TO_HIDE_TITLE_DETAILS) {
            if (mIsTheTitleContainerVisible) {
                animateFade(mTitleContainer, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
                mIsTheTitleContainerVisible = false;
            }

        } else {

            if (!mIsTheTitleContainerVisible) {
                animateFade(mTitleContainer, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                mIsTheTitleContainerVisible = true;
            }
        }
    }

    /**
     * Records the URL to resend and picks the error art: isException 1 shows the no-internet image
     * and text, and 2 shows the generic failure. isInternet 1 hides the app bar and main content
     * and shows the error layout. Any other value shows the content again.
     */
    public void showError(String retryUrl, int isInternet, int isException) {
        this.retryUrl = retryUrl;
        if (isException == 1) {
            ImageView errorImage = findViewById(R.id.errorImageIV);
            TextView errorMessage = findViewById(R.id.errorMessageTV);
            errorImage.setImageResource(R.mipmap.no_internet);
            errorMessage.setText(getResources().getString(R.string.internet_error_message));

        } else if (isException == 2) {
            ImageView errorImage = findViewById(R.id.errorImageIV);
            TextView errorMessage = findViewById(R.id.errorMessageTV);
            errorImage.setImageResource(R.mipmap.something_went_wrong);
            errorMessage.setText(getResources().getString(R.string.exception_api_error_message));
        }
        mAppBarLayout.setVisibility(isInternet == 1 ? View.GONE : View.VISIBLE);
        allMainLayout.setVisibility(isInternet == 1 ? View.GONE : View.VISIBLE);
        errorLayout.setVisibility(isInternet == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Appends the red asterisk string to the layout's current hint. Calling it twice on one layout
     * adds two markers.
     */
    public final void markRequiredField(TextInputLayout layout) {
        layout.setHint(layout.getHint() + " " + getResources().getString(R.string.asteriskred));
    }


    /**
     * Each asset must hold a JSON object with an "array" list. City entries supply "name" and
     * state entries supply "state". A JSON error stops parsing and keeps whatever names were
     * already added.
     */
    public void readCitiesAndStates() {
        String jsonCityString = readCitiesJson();
        String jsonStateString = readStatesJson();

        JSONObject cityJsonObject = null;
        JSONObject stateJsonObject = null;
        JSONArray cityArray = null;
        JSONArray stateArray = null;
        try {
            cityJsonObject = new JSONObject(jsonCityString);
            stateJsonObject = new JSONObject(jsonStateString);
            cityArray = cityJsonObject.getJSONArray("array");
            stateArray = stateJsonObject.getJSONArray("array");
            String name;
            String state;
            for (int k = 0; k < cityArray.length(); k++) {
                name = cityArray.getJSONObject(k).getString("name");
                cityNames.add(name);
            }
            for (int i = 0; i < stateArray.length(); i++) {
                state = stateArray.getJSONObject(i).getString("state");
                stateNames.add(state);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole cities asset in one read into a buffer sized from available() and decodes it
     * as UTF-8. Returns null on an I/O error.
     */
    public String readCitiesJson() {
        String json = null;
        try {
            InputStream is = getAssets().open("cities.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    /**
     * Same single-read loading for the states asset, with null returned on an I/O error.
     */
    public String readStatesJson() {
        String json = null;
        try {
            InputStream is = getAssets().open("states.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }


    /**
     * Decodes the picked file into a bitmap, wraps it as an "image" MediaFile and starts the
     * upload. Profile and ID images go to the same avatar folder. The finished upload arrives in
     * onFilesReady, which reads the click flags to find its target.
     */
    @Override
    public void onImageSelected(String path) {
        Bitmap bitmap = (BitmapFactory.decodeFile(path));
        if (profileUploadClick) {
            s3IU = new S3UploadTask("app-media/avatar_uploads", this, ProfileActivity.this, null);
        } else {
            s3IU = new S3UploadTask("app-media/avatar_uploads", this, ProfileActivity.this, null);

        }
        ArrayList<MediaFile> mediaFileList = new ArrayList<>();
        MediaFile file = new MediaFile();
        file.setFile_type("image");
        file.setImage(bitmap);
        mediaFileList.add(file);

        s3IU.execute(mediaFileList);
    }

    /**
     * Opens the followers screen with the list type, a page marker and the user id. For followers
     * and following it launches when asked directly, or when the count is not "0" but nothing is
     * loaded, and then sets adapterType to -1. For posts it launches under the same kind of test
     * but keeps the type.
     */
    public void openFollowersScreen(boolean openScreenFirst, int paginationNo) {
        Intent followersIntent = new Intent(this, IBTFollowers.class);
        followersIntent.putExtra("AdapterType", adapterType);
        followersIntent.putExtra("type", paginationNo);
        followersIntent.putExtra("user_id", userId);
        if (adapterType == 1) {

            if (openScreenFirst || (!profileUser.getFollowers_count().equals("0") && followersList.size() == 0)) {
                startActivity(followersIntent);
                adapterType = -1;
            }
        } else if (adapterType == 2) {
            if (openScreenFirst || (!profileUser.getFollowing_count().equals("0") && followingList.size() == 0)) {
                startActivity(followersIntent);
                adapterType = -1;
            }
        } else if (adapterType == 3) {
            if (openScreenFirst || (profileUser != null && !profileUser.getPost_count().equals("0") && postList.size() == 0)) {
                startActivity(followersIntent);
            }
        }
    }

    /**
     * State 1 gives the filled white capsule with "following" or "Remove as Expert". Any other
     * state gives the outlined capsule with "follow" or "Make an Expert". btnType 1 is the follow
     * button and 2 the expert button. The same button is returned.
     */
    public Button styleButton(Button followButton, int newState, int btnType) {
        if (newState == 1) {
            if (btnType == 1) {
                followButton.setText(R.string.following);
            } else if (btnType == 2) {
                followButton.setText("Remove as Expert");
            }

            followButton.setTextColor(getResources().getColor(R.color.profile_text_color));
            followButton.setBackgroundResource(R.drawable.capsule_white_cg);
        } else {
            followButton.setBackgroundResource(R.drawable.white_border_capsule);
            if (btnType == 1) {
                followButton.setText(R.string.follow);
            } else if (btnType == 2) {
                followButton.setText("Make an Expert");
            }
            followButton.setTextColor(getResources().getColor(R.color.white));
        }
        return followButton;
    }

    /**
     * Fades v in when visibility is VISIBLE, and out for any other value. setFillAfter keeps the
     * final alpha after the animation ends. The view's visibility property itself is not changed,
     * so a faded-out view still takes up its space.
     */
    public static void animateFade(final View v, long duration, int visibility) {

        AlphaAnimation anim = null;
        if (visibility == View.VISIBLE) {
            anim = new AlphaAnimation(0f, 1f);
        } else {
            anim = new AlphaAnimation(1f, 0f);
        }
        anim.setDuration(duration);
        anim.setFillAfter(true);
        v.startAnimation(anim);
    }

    /**
     * Set by onFilesReady when an ID image finishes uploading. The verification submit button
     * checks the flags and sends the two URLs.
     */
    public boolean frontImageUploaded = false, backImageUploaded = false;
    public String frontImage, backImage;

    /**
     * Keeps the first uploaded file in mediaFile. For a profile picture it sends the update
     * request, which reads mediaFile. For an ID image it marks that side as uploaded, stores its
     * URL and loads a preview into the dialog with Glide. The ID branch requires a non-null,
     * non-empty list.
     */
    @Override
    public void onFilesReady(ArrayList<MediaFile> rawFiles) {

        if (rawFiles != null && !rawFiles.isEmpty()) {
            mediaFile = rawFiles.get(0);
        }
        if (profileUploadClick) {
            new ApiRequester(this, this).sendRequest("https://portal.example/index.php/data_model/user/Profile_picture/update_profile_picture", "", true);
        } else {
            AppUtils.newBuilder("onS3UploadData: ").append(Objects.requireNonNull(rawFiles).get(0).getFile()).toString();
            if (frontIdUploadClick) {
                frontImageUploaded = true;
                frontImage = Objects.requireNonNull(rawFiles).get(0).getFile();
                Glide.with(this).load(Objects.requireNonNull(rawFiles).get(0).getFile()).into(frontIV);
            } else if (backIdUploadClick) {
                backImageUploaded = true;
                backImage = Objects.requireNonNull(rawFiles).get(0).getFile();
                Glide.with(this).load(Objects.requireNonNull(rawFiles).get(0).getFile()).into(backIV);
            }
        }

    }

    /**
     * Enables or disables a view and, depth first, every view below it. onResponseParsed and
     * showErrorMessage use it to lock or unlock the whole content section at once.
     */
    public static void setEnabledRecursively(View root, boolean isEnable) {
        root.setEnabled(isEnable);

        if (!(root instanceof ViewGroup)) {
            return;
        }

        ViewGroup viewGroup = (ViewGroup) root;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            setEnabledRecursively(viewGroup.getChildAt(i), isEnable);
        }
    }

    /**
     * Asks for confirmation with yes and no buttons. Yes logs out through AppUtils2, and no closes
     * the dialog without doing anything.
     */
    public void showLogoutConfirmation(Activity activity, String title, String message) {
        DialogUtils.showConfirmDialog(this, title, message, getResources().getString(android.R.string.yes), getResources().getString(android.R.string.no), true,
                () -> AppUtils2.logout(this), () -> {
                });

    }

}

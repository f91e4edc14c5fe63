/*
 * Hosts the home screen and acts as a read-and-modify layer over a cached master feed response
 * kept in AppPreferences. The static follow-state updaters and the list getters each reload that
 * cached response, so every call sees the latest stored copy. The updaters write the response back
 * after changing it. onResume registers a receiver that redraws the notification bell, then
 * applies feed changes queued through static flags; onPause unregisters that receiver. initViews
 * reads the launch extras, and createDefaultFragment uses the "type" extra to choose the section
 * name saved under "splash_open" before it builds a HomeFragment.
 */
package com.renrolix.academy.app.Feeds.Activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.renrolix.academy.app.Common.BaseABNavActivity;
import com.renrolix.academy.app.Common.model.MenuWrapper;
import com.renrolix.academy.app.Common.model.bannerHomeData.BannerData;
import com.renrolix.academy.app.Model.Courses.Course;
import com.renrolix.academy.app.Model.People;
import com.renrolix.academy.app.Model.Video;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.MasterFeedsHitResponse;

import app.ui.locale.LocaleContext;
import app.ui.helpers.AppConstants;
import app.courses.adapter.FeedsAdapter;
import app.feeds.FeedsFragment;
import app.feeds.HomeFragment;
import app.anim.AppPreferences;
import app.anim.PermissionHelper;
import app.course.curriculum.FeedPostView;
import app.anim.AppUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class FeedsActivity extends BaseABNavActivity {
    /**
     * Queued feed changes. onResume applies and clears each flag only while a feed page is
     * showing; otherwise the flag stays set for a later resume.
     */
    public static boolean reloadFeeds = false, pendingPostRefresh = false, pendingPostLike = false, pendingPostRemove = false;
    /**
     * Overwritten from AppPreferences by each getter below, so it holds whichever copy was read
     * last.
     */
    public MasterFeedsHitResponse masterFeedsResponse;
    public int notificationCode, types;
    public String topicId, fileId, courseId, tileId, tileType, revertApi, type,emiCourseId;
    public ArrayList<PermissionHelper.PermissionType> myPermissionConstantsArrayList;
    /**
     * Only REQUEST_CODE_PERMISSION_MULTIPLE is handled in onRequestPermissionsResult; any other
     * code goes to the superclass.
     */
    public final int
            REQUEST_CODE_PERMISSION_SINGLE = 100,
            REQUEST_CODE_PERMISSION_ALT = 101,
            REQUEST_CODE_PERMISSION_MULTIPLE = 123;
    /**
     * Counts denied rounds of the multiple-permission request. Once it reaches 2, the user is sent
     * to the app settings instead of being asked again.
     */
    public int multiplePermissionCounter = 0;
    public BroadcastReceiver receiver;
    /**
     * An i of 0 marks every expert whose id matches (case-insensitive) as unfollowed and lowers
     * the follower count by one. Any other i follows and raises the count, for example "12"
     * becomes "13". The count must parse as an int, or Integer.parseInt throws
     * NumberFormatException.
     */
    public static void updateExpertFollowState(People people, int i) {
        MasterFeedsHitResponse om = AppPreferences.getInstance().getMasterFeedHitResponse();
        if (om != null && om.getExpert_list() != null && om.getExpert_list().size() > 0) {
            for (People p : om.getExpert_list()) {
                if (p.getId().equalsIgnoreCase(people.getId())) {
                    if (i==0) {
                        p.setWatcher_following(false);
                        p.setFollowers_count(String.valueOf((Integer.parseInt(p.getFollowers_count()) - 1)));
                    }else{
                        p.setWatcher_following(true);
                        p.setFollowers_count(String.valueOf((Integer.parseInt(p.getFollowers_count()) + 1)));
                    }
                }
            }
        }
        // Runs even when the response is null or nothing matched, so the stored value is rewritten
        // unchanged in those cases.
        AppPreferences.getInstance().setMasterFeedHitResponse(om);
    }

    /**
     * Same rule as updateExpertFollowState, applied to the people-you-may-know list of the cached
     * response.
     */
    public static void updatePeopleFollowState(People people, int i) {
        MasterFeedsHitResponse om = AppPreferences.getInstance().getMasterFeedHitResponse();
        if (om != null && om.getPeople_you_may_know_list() != null && om.getPeople_you_may_know_list().size() > 0) {
            for (People p : om.getPeople_you_may_know_list()) {
                if (p.getId().equalsIgnoreCase(people.getId())) {
                    if (i==0) {
                        p.setWatcher_following(false);
                        p.setFollowers_count(String.valueOf((Integer.parseInt(p.getFollowers_count()) - 1)));
                    }else{
                        p.setWatcher_following(true);
                        p.setFollowers_count(String.valueOf((Integer.parseInt(p.getFollowers_count()) + 1)));
                    }
                }
            }
        }
        AppPreferences.getInstance().setMasterFeedHitResponse(om);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Language code saved in preferences, used to wrap the context with a locale.
        String langCode = AppPreferences.getInstance().getString("app_lang");
        // Only API levels above 25 (N_MR1) get the locale-wrapped context; older versions receive
        // newBase unchanged.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            super.attachBaseContext(LocaleContext.wrap(newBase, langCode));
        }else{
            super.attachBaseContext(newBase);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Nulling the field after unregistering keeps a second onPause from unregistering the same
        // receiver twice. Each onResume then registers a fresh receiver.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Starts as granted; only the MULTIPLE branch can turn it false.
        boolean permissionGranted = true;

        switch (requestCode) {
            case REQUEST_CODE_PERMISSION_MULTIPLE:
                // Stops at the first denied result and counts that round once. An empty
                // grantResults array counts as a denied round.
                if (grantResults.length == 0) {
                    permissionGranted = false;
                    multiplePermissionCounter++;
                }
                for (int i = 0; i < grantResults.length; i++) {

                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        permissionGranted = false;
                        multiplePermissionCounter++;
                        break;
                    }
                }

                // All results granted, so FeedPostView's static state is reset.
                if (permissionGranted) {
                    FeedPostView.resetStatics();
                } else {
                    // Worked example: the first denial makes the counter 1, so the same permission
                    // list is requested again. A second denial makes it 2, which opens the app
                    // settings.
                    if (multiplePermissionCounter >= 2) {
                        AppUtils2.openAppSettings(this);
                    } else {
                        PermissionHelper.checkPermissions(this, myPermissionConstantsArrayList, REQUEST_CODE_PERMISSION_MULTIPLE);
                    }
                }
                // Returning here keeps the superclass from also handling this request code.
                return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver listens for Intent.ACTION_MAIN broadcasts.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, final Intent intent) {
                // A non-zero count shows the number and the animated bell only when online. When
                // offline, or when the count is zero, the number is hidden and the static bell
                // image is loaded.
                int notificationCount = AppPreferences.getInstance().getInt("notification_count");
                if (notificationCount != 0) {
                    if (AppConstants.isOffline) {
                        notifyCountText.setVisibility(View.GONE);
                        Glide.with(FeedsActivity.this).load(R.drawable.bell_animate_static).into(notificationBell);
                    } else {
                        notifyCountText.setVisibility(View.VISIBLE);
                        // Reads the count from preferences a second time rather than reusing
                        // notificationCount.
                        notifyCountText.setText(String.valueOf(AppPreferences.getInstance().getInt("notification_count")));
                        Glide.with(FeedsActivity.this).load(R.drawable.bell_animate).into(notificationBell);
                    }
                } else {
                    notifyCountText.setVisibility(View.GONE);
                    Glide.with(FeedsActivity.this).load(R.drawable.bell_animate_static).into(notificationBell);
                }
            }
        };
        registerReceiver(receiver, filter);
        // When the container holds a HomeFragment with pages, the page it currently shows is used,
        // so a FeedsFragment inside the home screen is reached.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (currentFragment instanceof HomeFragment && HomeFragment.fragments != null && !HomeFragment.fragments.isEmpty()) {
            currentFragment = ((HomeFragment) currentFragment).getCurrentFragment();
        }

        // Pending flags are consumed only while the feed page is on screen (inside the home
        // screen or alone), so every queued change is applied at most once.
        if (currentFragment instanceof HomeFragment || currentFragment instanceof FeedsFragment) {
            // Clears lastPostId before calling fetchFeeds(true). The flag is also cleared when the
            // page is a HomeFragment, and in that case no reload takes place.
            if (reloadFeeds) {
                if (currentFragment instanceof FeedsFragment) {
                    ((FeedsFragment) currentFragment).lastPostId = "";
                    ((FeedsFragment) currentFragment).fetchFeeds(true);
                }
                reloadFeeds = false;
            }
            // The post to apply is the one stored through AppPreferences.getPost(). It is skipped
            // when the adapter is null, and the flag is still cleared.
            if (pendingPostRefresh) {
                if (currentFragment instanceof FeedsFragment) {
                    FeedsAdapter feedsAdapter = ((FeedsFragment) currentFragment).feedAdapter;
                    // Refresh and like replace the stored post (updatePost type 0), remove takes it
                    // out (type 1).
                    if (feedsAdapter != null) ((FeedsFragment) currentFragment).feedAdapter.updatePost(AppPreferences.getInstance().getPost(), 0);
                }
                pendingPostRefresh = false;
            }if (pendingPostLike) {
                if (currentFragment instanceof FeedsFragment) {
                    FeedsAdapter feedsAdapter = ((FeedsFragment) currentFragment).feedAdapter;
                    if (feedsAdapter != null) ((FeedsFragment) currentFragment).feedAdapter.updatePost(AppPreferences.getInstance().getPost(), 0);
                }
                pendingPostLike = false;
            }if (pendingPostRemove) {
                if (currentFragment instanceof FeedsFragment) {
                    FeedsAdapter feedsAdapter = ((FeedsFragment) currentFragment).feedAdapter;
                    if (feedsAdapter != null) ((FeedsFragment) currentFragment).feedAdapter.updatePost(AppPreferences.getInstance().getPost(), 1);
                }
                pendingPostRemove = false;
            }
        }
    }


    @Override
    public void initViews() {
        // Keys missing from the extras leave the strings null. notification_code then comes back
        // as 0, Bundle's default for getInt.
        if (getIntent().getExtras() != null) {
            type = getIntent().getExtras().getString("type");
            emiCourseId = getIntent().getExtras().getString("emi_course_id");
        }
        if (getIntent().getExtras() != null) {
            notificationCode = getIntent().getExtras().getInt("notification_code");
            courseId = getIntent().getExtras().getString("course_id");
            fileId = getIntent().getExtras().getString("file_id");
            topicId = getIntent().getExtras().getString("topic_id");
            tileType = getIntent().getExtras().getString("tile_type");
            tileId = getIntent().getExtras().getString("tile_id");
            revertApi = getIntent().getExtras().getString("revert_api");
        }
    }

    /**
     * Returns null when there is no cached response or the banner list is null or empty.
     */
    public BannerData getRandomBanner() {
        masterFeedsResponse = AppPreferences.getInstance().getMasterFeedHitResponse();
        if (masterFeedsResponse != null && masterFeedsResponse.getBanner_list() != null && masterFeedsResponse.getBanner_list().size() > 0) {
            // The second Random is unseeded, so any banner index can come out. The result is
            // always within 0 to size minus 1.
            int contactPosition = new Random().nextInt(5) + 10;
            Random random = new Random();
            contactPosition = random.nextInt(masterFeedsResponse.getBanner_list().size());
            return masterFeedsResponse.getBanner_list().get(contactPosition);
        }
        return null;
    }

    /**
     * A listType of 0 returns a shuffled sample. Lists longer than 20 give 30 percent, rounded
     * down by integer division (25 entries gives 750 / 100 = 7), while 20 or fewer give every
     * entry. A listType of 1 returns the whole list in its current order. Any other value returns
     * an empty list.
     */
    public ArrayList<People> getPeopleYouMayKnow(int listType) {
        masterFeedsResponse = AppPreferences.getInstance().getMasterFeedHitResponse();
        ArrayList<People> peopleYouMayKnow = new ArrayList<>();
        if (masterFeedsResponse != null && masterFeedsResponse.getPeople_you_may_know_list() != null && masterFeedsResponse.getPeople_you_may_know_list().size() > 0) {
            if (listType == 0) {
                int contactPosition;
                if (masterFeedsResponse.getPeople_you_may_know_list().size() > 20) {
                    contactPosition = ((masterFeedsResponse.getPeople_you_may_know_list().size() * 30) / 100);
                } else {
                    contactPosition = masterFeedsResponse.getPeople_you_may_know_list().size();
                }
                // The shuffle reorders the list held by the response, so a later listType 1 call
                // can see that shuffled order.
                Collections.shuffle(masterFeedsResponse.getPeople_you_may_know_list());
                for (int i = 0; i < contactPosition; i++) {
                    peopleYouMayKnow.add(masterFeedsResponse.getPeople_you_may_know_list().get(i));
                }
            } else if (listType == 1) {
                peopleYouMayKnow.addAll(masterFeedsResponse.getPeople_you_may_know_list());
            }
        }
        return peopleYouMayKnow;
    }

    /**
     * Sampling follows getPeopleYouMayKnow, with the same 30 percent rule above 20 entries. The
     * current user can then be placed first.
     */
    public ArrayList<People> getExperts(int listType) {
        masterFeedsResponse = AppPreferences.getInstance().getMasterFeedHitResponse();
        ArrayList<People> experts = new ArrayList<>();
        if (masterFeedsResponse != null && masterFeedsResponse.getExpert_list() != null && masterFeedsResponse.getExpert_list().size() > 0) {
            if (listType == 0) {
                int contactPosition;
                if (masterFeedsResponse.getExpert_list().size() > 20) {
                    contactPosition = ((masterFeedsResponse.getExpert_list().size() * 30) / 100);
                } else {
                    contactPosition = masterFeedsResponse.getExpert_list().size();
                }
                Collections.shuffle(masterFeedsResponse.getExpert_list());
                for (int i = 0; i < contactPosition; i++) {
                    experts.add(masterFeedsResponse.getExpert_list().get(i));
                }
            } else if (listType == 1) {
                experts.addAll(masterFeedsResponse.getExpert_list());
            }

            // The user is added only when is_expert equals "1", and only inside the non-empty-list
            // branch. Example: 30 experts give 9 sampled plus the user, 10 in all. An empty expert
            // list never includes the user.
            if (AppPreferences.getInstance().getUser()!= null && !TextUtils.isEmpty(AppPreferences.getInstance().getUser().getIs_expert())) {
                if(AppPreferences.getInstance().getUser().getIs_expert().equals("1")) {
                    // Builds a People entry from the stored user's id, name, picture and follower
                    // count so it can appear among the experts.
                    People p = new People();
                    p.setId(AppPreferences.getInstance().getUser().getId());
                    p.setName(AppPreferences.getInstance().getUser().getName());
                    p.setProfile_picture(AppPreferences.getInstance().getUser().getProfile_picture());
                    p.setFollowers_count(AppPreferences.getInstance().getUser().getFollowers_count());
                    experts.add(0, p);
                }
            }
        }
        return experts;
    }

    /**
     * Same sampling rule as the people list, without a listType. For example, 21 videos give 21 *
     * 30 / 100 = 6 shuffled entries.
     */
    public ArrayList<Video> getSuggestedVideos() {
        masterFeedsResponse = AppPreferences.getInstance().getMasterFeedHitResponse();
        ArrayList<Video> videos = new ArrayList<>();
        if (masterFeedsResponse != null && masterFeedsResponse.getSuggested_videos() != null && masterFeedsResponse.getSuggested_videos().size() > 0) {
            int contactPosition;
            if (masterFeedsResponse.getSuggested_videos().size() > 20) {
                contactPosition = ((masterFeedsResponse.getSuggested_videos().size() * 30) / 100);
            } else {
                contactPosition = masterFeedsResponse.getSuggested_videos().size();
            }
            Collections.shuffle(masterFeedsResponse.getSuggested_videos());
            for (int i = 0; i < contactPosition; i++) {
                videos.add(masterFeedsResponse.getSuggested_videos().get(i));
            }
        }
        return videos;
    }

    /**
     * Same sampling rule applied to suggested courses. An empty or missing list returns an empty
     * list, never null.
     */
    public ArrayList<Course> getSuggestedCourses() {
        masterFeedsResponse = AppPreferences.getInstance().getMasterFeedHitResponse();
        ArrayList<Course> courses = new ArrayList<>();
        if (masterFeedsResponse != null && masterFeedsResponse.getSuggested_course() != null && masterFeedsResponse.getSuggested_course().size() > 0) {
            int contactPosition;
            if (masterFeedsResponse.getSuggested_course().size() > 20) {
                contactPosition = ((masterFeedsResponse.getSuggested_course().size() * 30) / 100);
            } else {
                contactPosition = masterFeedsResponse.getSuggested_course().size();
            }
            Collections.shuffle(masterFeedsResponse.getSuggested_course());
            for (int i = 0; i < contactPosition; i++) {
                courses.add(masterFeedsResponse.getSuggested_course().get(i));
            }
        }
        return courses;
    }

    /**
     * Every branch hides the toolbar title, clears "searched_query" and returns a HomeFragment
     * built from the top menu. The branches differ only in the "splash_open" value they store.
     * type is matched case-insensitively. An empty or unrecognised type falls back to "Feeds".
     * menuResponse and its data must be non-null here.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public Fragment createDefaultFragment() {
        // Written before the checks; each branch then stores its own value over it.
        AppPreferences.getInstance().setString( "splash_open", "Feeds");
        if(!TextUtils.isEmpty(type) && type.equalsIgnoreCase("Feeds")) {
            toolbarTitle.setVisibility(View.GONE);
            AppPreferences.getInstance().setString( "searched_query", "");
            AppPreferences.getInstance().setString( "splash_open", "Feeds");
            return HomeFragment.newInstance(new MenuWrapper(menuResponse.getData().getTopMenu()));
        } else if(!TextUtils.isEmpty(type) && type.equalsIgnoreCase("Classroom")) {                 // for classroom
            toolbarTitle.setVisibility(View.GONE);
            AppPreferences.getInstance().setString( "searched_query", "");
            AppPreferences.getInstance().setString( "splash_open", "Classroom");
            return HomeFragment.newInstance(new MenuWrapper(menuResponse.getData().getTopMenu()));
        } else if(!TextUtils.isEmpty(type) && type.equalsIgnoreCase("Courses")) {
            toolbarTitle.setVisibility(View.GONE);
            AppPreferences.getInstance().setString( "searched_query", "");
            AppPreferences.getInstance().setString( "splash_open", "Courses");
            return HomeFragment.newInstance(new MenuWrapper(menuResponse.getData().getTopMenu()));
        } else if(!TextUtils.isEmpty(type) && type.equalsIgnoreCase("OnlineCourses")) {
            toolbarTitle.setVisibility(View.GONE);
            AppPreferences.getInstance().setString( "searched_query", "");
            AppPreferences.getInstance().setString( "splash_open", "OnlineCourses");
            return HomeFragment.newInstance(new MenuWrapper(menuResponse.getData().getTopMenu()));
        } else if(!TextUtils.isEmpty(type) && type.equalsIgnoreCase("dlp")) {
            toolbarTitle.setVisibility(View.GONE);
            AppPreferences.getInstance().setString( "searched_query", "");
            AppPreferences.getInstance().setString( "splash_open", "dlp");
            return HomeFragment.newInstance(new MenuWrapper(menuResponse.getData().getTopMenu()));
        } else if(!TextUtils.isEmpty(type) && type.equalsIgnoreCase("My Emi Courses")) {
            toolbarTitle.setVisibility(View.GONE);
            AppPreferences.getInstance().setString( "searched_query", "");
            // Also stores the course id taken from the launch extras. This is null when the intent
            // carried no extras.
            AppPreferences.getInstance().setString( "emi_course_id", emiCourseId);
            AppPreferences.getInstance().setString( "splash_open", "My Emi Courses");
            return HomeFragment.newInstance(new MenuWrapper(menuResponse.getData().getTopMenu()));
        } else if(TextUtils.isEmpty(type)) {
            toolbarTitle.setVisibility(View.GONE);
            AppPreferences.getInstance().setString( "searched_query", "");
            AppPreferences.getInstance().setString( "splash_open", "Feeds");
            return HomeFragment.newInstance(new MenuWrapper(menuResponse.getData().getTopMenu()));
        } else {
            toolbarTitle.setVisibility(View.GONE);
            AppPreferences.getInstance().setString( "searched_query", "");
            AppPreferences.getInstance().setString( "splash_open", "Feeds");
            return HomeFragment.newInstance(new MenuWrapper(menuResponse.getData().getTopMenu()));
        }
    }
}

/*
 * Shows a five-slide onboarding pager that auto-advances on a timer, keeps a dot indicator and a
 * two-line header in step with the current page, and opens a fresh LoginCatActivity with frag_type
 * "changelanguage" when the user skips or taps the arrow on the last slide. It also runs a social
 * sign-in chain through ApiRequester: handleSocialLogin fills a User and requests login
 * authentication, a failure whose message contains "User authentication failed" falls back to
 * registration, either success stores the jwt and fetches the profile, and a profile success saves
 * the user and posts exam preferences. ApiRequester calls back into createCall to build each
 * request and into onResponseParsed to handle each reply, both switching on the same endpoint
 * string. The host must be a LoginCatActivity, because onAttach casts its context.
 */
package app.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.renrolix.academy.app.Login.Activity.LoginCatActivity;
import com.renrolix.academy.app.Login.Activity.SignInActivity;
import com.renrolix.academy.app.Model.PoJoModel.LoginAuthPOJO;
import com.renrolix.academy.app.Model.PoJoModel.RegOnePOJO;
import com.renrolix.academy.app.Model.User;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.google.firebase.iid.FirebaseInstanceId;

import app.anim.AppPreferences;
import app.anim.AppUtils2;
import app.anim.CryptoUtils;
import app.anim.DialogUtils;
import app.login.adapter.LoginAdapter;
import app.login.adapter.PagerAdapter;
import app.network.endpoints.ApiRequester;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

import com.google.gson.Gson;

/**
 * Acts as the click listener for the skip text and arrow, and as the ApiRequester callback that
 * builds requests and routes their responses.
 */
public class IntroFragment extends Fragment implements View.OnClickListener, ApiRequester.ApiCallback {

    /**
     * Set by the cast in onAttach; used as the context for requests, dialogs, toasts and
     * navigation, and as the UI-thread target for AutoSlideTask.
     */
    public LoginCatActivity loginActivity;


    public ViewPager viewPager;
    public Context context;

    /**
     * Created in setupViews, so handleSocialLogin and the response handlers can only send requests
     * once the view has been set up.
     */
    public ApiRequester networkCall;
    public User user;

    public String socialType;


    public RelativeLayout rootLayout;


    public ImageView logoImage;
    public TextView headerTitle;
    public TextView headerSubtitle;
    //header end

    public Button loginBTN;
    public TextView titleText;
    public TextView subtitleText;
    public Button continueButton;

    public LoginAdapter loginAdapter;

    //viewpager
    public LinearLayout dot_layout;
    public ImageView arrowImage;
    public TextView skipText;
    public ImageView[] dots;
    public int dotscounts;
    public PagerAdapter pagerAdapter;
    /**
     * Its length (five) sets the number of dots and the last-slide index checked in onClick, while
     * the header switch and AutoSlideTask handle positions 0 to 4 explicitly, so a length change
     * needs all three updated.
     */
    public int[] slideImages = {R.mipmap.onboarding_1, R.mipmap.onboarding_2, R.mipmap.onboarding_1, R.mipmap.onboarding_2, R.mipmap.onboarding_1};
    /**
     * Runs AutoSlideTask on a background thread and is cancelled in onDestroyView.
     */
    public Timer slideTimer;

    //facebook
    public String deviceId;
    public LinearLayout fbBtn;

    /**
     * True after a successful login authentication and false after a successful registration; the
     * profile handler uses it to decide whether to reset the stored user first, and the
     * preferences handler clears is_showcase only when it is false.
     */
    public boolean isNewUser;
    public TextView footerText;
    public View contentView;

    /**
     * Stays empty unless the arguments carry a "sub_cat" entry.
     */
    public String subCategory = "";

    public IntroFragment() {
    }


    /**
     * Packs both values into the arguments bundle so they are restored with the fragment.
     */
    public static IntroFragment newInstance(int type,String subCat) {
        IntroFragment fragment = new IntroFragment();
        Bundle args = new Bundle();

        args.putInt("type", type);
        args.putString("sub_cat", subCat);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fragments built without newInstance have no arguments, so the null check keeps
        // subCategory at its empty default.
        if (getArguments() != null) {
            if(getArguments().containsKey("sub_cat")){
                subCategory = getArguments().getString("sub_cat");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ibt_activity_intro, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupViews(view);


    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Throws ClassCastException if the hosting activity is not a LoginCatActivity.
        loginActivity = (LoginCatActivity) context;
    }


    private void setupViews(View view) {
        // Passes this fragment as the callback, so createCall and onResponseParsed below serve
        // every request sent through networkCall.
        networkCall = new ApiRequester(this,loginActivity);



        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        arrowImage = (ImageView) view.findViewById(R.id.arrow_img);
        dot_layout = (LinearLayout) view.findViewById(R.id.dot_layout);
        skipText = (TextView) view.findViewById(R.id.tv_skip);
        headerTitle = (TextView) view.findViewById(R.id.tv_header1);
        headerSubtitle = (TextView) view.findViewById(R.id.tv_header2);

        headerTitle.setText(getString(R.string.welcome));
        headerSubtitle.setText(getString(R.string.education_is_the_key_success));

        skipText.setOnClickListener(this);
        arrowImage.setOnClickListener(this);

        pagerAdapter = new PagerAdapter(slideImages, context);

        viewPager.setAdapter(pagerAdapter);

        slideTimer = new Timer();
        // The first automatic page change comes 4000 ms after setup, then one every 6000 ms; the
        // task runs off the main thread.
        slideTimer.scheduleAtFixedRate(new AutoSlideTask(), 4000, 6000);
        // Installed after the adapter so both user and timer page changes use the 3000 ms
        // SlowScroller.
        setSlowScroller();
        // Draws the indicator with the first dot active before any page change has fired.
        updateDots(0);
        setPageChangeListener();


    }

    /**
     * Rebuilds every dot on each call instead of toggling images: clears the layout, creates one
     * ImageView per slide and gives the active image only to current_position, so updateDots(2)
     * leaves the third of five dots active.
     */
    private void updateDots(int current_position) {
        if (dot_layout != null) {
            dot_layout.removeAllViews();
        }

        dots = new ImageView[slideImages.length];
        for (int i = 0; i < slideImages.length; i++) {
            if (dots != null) {
                dots[i] = new ImageView(getActivity());

                if (i == current_position) {
                    dots[i].setImageResource(R.mipmap.onboarding_slider_active);

                } else {
                    dots[i].setImageResource(R.mipmap.onboarding_slider_circle);

                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Margins are raw pixels, so the 15 px gap on each side looks narrower on denser
                // screens.
                params.setMargins(15, 0, 15, 0);

                dot_layout.addView(dots[i], params);
            }

        }
    }

    private void setPageChangeListener() {


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                // Redraws the dots first so the indicator follows both swipes and timer changes.
                refreshDots(IntroFragment.this, position);


                // Even positions 0, 2 and 4 show the welcome pair and odd positions 1 and 3 the
                // daily GK video pair; any other position leaves the header as it was.
                if (position == 0) {
                    headerTitle.setText(getString(R.string.welcome));
                    headerSubtitle.setText(getString(R.string.education_is_the_key_success));

                } else if (position == 1) {
                    headerTitle.setText(getString(R.string.daily_gk_video));
                    headerSubtitle.setText(getString(R.string.education_is_the_powerful_weapon));

                } else if (position == 2) {

                    headerTitle.setText(getString(R.string.welcome));
                    headerSubtitle.setText(getString(R.string.education_is_the_key_success));

                } else if (position == 3) {

                    headerTitle.setText(getString(R.string.daily_gk_video));
                    headerSubtitle.setText(getString(R.string.education_is_the_powerful_weapon));

                } else if (position == 4) {

                    headerTitle.setText(getString(R.string.welcome));
                    headerSubtitle.setText(getString(R.string.education_is_the_key_success));

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Uses reflection to replace ViewPager's private mScroller with a SlowScroller; any failure,
     * such as the field not being found, is swallowed and the pager keeps its default scroll
     * speed.
     */
    private void setSlowScroller() {

        try {
            // Set the field you want to work with to accessible.
            Field mScroller = ViewPager.class.
                    getDeclaredField("mScroller");
            mScroller.setAccessible(true);

            // Now set a customized Scroller (SlowScroller) as the field value.
            Scroller scroller = new SlowScroller(viewPager.getContext());
            mScroller.set(viewPager, scroller);
        } catch (Exception ignore) {
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.arrow_img:
                // On the last slide (index 4 with five images) the arrow leaves onboarding; on any
                // earlier slide it moves forward one page with animation.
                if (viewPager.getCurrentItem() < slideImages.length) {
                    if(viewPager.getCurrentItem() == slideImages.length-1){
                        Intent intent;
                        intent = new Intent(loginActivity, LoginCatActivity.class);
                        intent.putExtra("frag_type", "changelanguage");
                        // Finishes the current host before starting a new LoginCatActivity, so
                        // back does not return to the onboarding slides.
                        loginActivity.finish();
                        startActivity(intent);
                        AppUtils2.applyTransition(loginActivity);
                    }
                    else
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);

                }
                // The bounce plays on every arrow tap, including the tap that leaves onboarding.
                Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.bounce);

                // Use bounce interpolator with amplitude 0.2 and frequency 20
                BounceInterpolator interpolator = new BounceInterpolator(0.2, 20);
                myAnim.setInterpolator(interpolator);

                arrowImage.startAnimation(myAnim);


                break;
            case R.id.tv_skip:
                // Skipping performs the same hand-off as the arrow on the last slide, from any
                // page.
                Intent intent;
                intent = new Intent(loginActivity, LoginCatActivity.class);
                intent.putExtra("frag_type", "changelanguage");
                loginActivity.finish();
                startActivity(intent);
                AppUtils2.applyTransition(loginActivity);
                break;

                default:
        }
    }


    /**
     * Static bridge that lets the anonymous page listener trigger a dot redraw on a given
     * fragment.
     */
    public static void refreshDots(IntroFragment introFragment, int position) {
        introFragment.updateDots(position);
    }


    /**
     * userType picks where the picture comes from: "1" reads picture.data.url, "2" reads img_url,
     * "3" stores a fixed string, and any other value leaves the picture untouched. The required
     * keys g_server_auth, email and name are read with getString, so a missing one throws
     * JSONException, which is caught and printed, and no request is sent.
     */
    public void handleSocialLogin(JSONObject user, String userType) {
        if (this.user == null)
            this.user = User.newInstance();

        socialType = userType;

        try {
            switch (userType) {
                case "3":
                    //TODO: get profile pic url
                    this.user.setProfile_picture("pictureUrl");
                    break;
                case "1":
                    this.user.setProfile_picture(user.optJSONObject("picture").optJSONObject("data").optString("url"));
                    break;
                case "2":
                    this.user.setProfile_picture(user.optString("img_url"));

                    break;
            }
            // Resolved only once per fragment: the stored firebase_token_id preference is
            // preferred, and AppUtils2.getDeviceId is the fallback when that is null or empty.
            if (deviceId == null) {
                deviceId = AppPreferences.getInstance().getString("firebase_token_id");
                if (deviceId == null || deviceId.isEmpty()) {
                    deviceId = AppUtils2.getDeviceId();
                }
            }

            this.user.setIs_social("1");
            // If this throws, the picture set above stays on the user while none of the later
            // fields are set and nothing is saved.
            this.user.setSocial_tokken(user.getString("g_server_auth"));
            this.user.setEmail(user.getString("email"));
            this.user.setSocial_type(socialType);
            this.user.setName(user.getString("name"));
            this.user.setGender(user.optString("gender"));
            this.user.setDevice_type("1");
            this.user.setDevice_tokken(deviceId);

            // Saves the user before sending, so the stored copy already holds the social fields
            // when the request is made.
            AppPreferences.getInstance().setUser(this.user);

            networkCall.sendRequest("https://api.example/index.php/data_model/user/registration/login_authentication", "", true);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Call<String> createCall(String endPoint, String endPointTag, APIInterface apiInterface) {
        // Every request body is built from User.getInstance(), not from the user field of this
        // fragment.
        User user = User.getInstance();
        switch (endPoint) {

            case "https://api.example/index.php/data_model/user/registration/login_authentication":
                LoginAuthPOJO loginAuthPOJO = new LoginAuthPOJO(user.getEmail(), user.getPassword(), user.getIs_social(),
                        user.getSocial_type(), user.getSocial_tokken(), user.getDevice_type(), "location", user.getDevice_tokken(), SignInActivity.loginData, user.getProfile_picture());
                return apiInterface.userLoginAuthentication(CryptoUtils.encrypt(new Gson().toJson(loginAuthPOJO)));

            case "https://api.example/index.php/data_model/user/registration":
                RegOnePOJO regOnePOJO = new RegOnePOJO(
                        user.getName(),
                        user.getEmail(),
                        user.getPassword(),
                        user.getMobile(),
                        user.getC_code(),
                        user.getIs_social(),
                        user.getSocial_type(),
                        user.getSocial_tokken(),
                        user.getDevice_type(),
                        user.getDevice_tokken(),
                        FirebaseInstanceId.getInstance().getToken(),
                        user.getProfile_picture());

                return apiInterface.registerUser(
                        CryptoUtils.encrypt(new Gson().toJson(regOnePOJO))
                );


            case "https://api.example/index.php/data_model/user/user_profile/user_profile_with_token":
                return apiInterface.getUserProfileWithToken();

            case "https://api.example/index.php/data_model/user/registration/update_user_prefrences":
                return apiInterface.saveExamPreference((String) AppUtils2.getPrefs(loginActivity).getObject("subCatsPrefs"));

        }

        // Any endpoint not matched above returns null.
        return null;
    }

    @Override
    public void onResponseParsed(JSONObject response, String endPoint, String endPointTag, boolean isPostRequest) throws JSONException {
        Gson jsonParser = new Gson();

        switch (endPoint) {
            case "https://api.example/index.php/data_model/user/registration/login_authentication":
                try {
                    response.toString();
                    // optString turns both a JSON boolean true and the string "true" into "true",
                    // so either form counts as success.
                    if (response.optString("status").equals("true")) {
                        AppPreferences.getInstance().setBoolean("is_notification_blocked", false);

                        AppPreferences.getInstance().remove("colorcode");


                        JSONObject user = response.getJSONObject("data");
                        AppPreferences.getInstance().setBoolean("is_user_logged_in", true);


                        AppPreferences.getInstance().setString("jwt", user.optString("jwt"));


                        isNewUser = true;

                        networkCall.sendRequest("https://api.example/index.php/data_model/user/user_profile/user_profile_with_token", "", true);


                    } else {
                        AppPreferences.getInstance().setBoolean("is_notification_blocked", false);
                        // Only a failure message containing this exact phrase falls back to
                        // registering the user; every other failure shows an error dialog built
                        // from auth_code and message.
                        if (response.optString("message").contains("User authentication failed")) {
                            networkCall.sendRequest("https://api.example/index.php/data_model/user/registration", "", true);
                        } else {
                            DialogUtils.showErrorDialog(loginActivity, response.optString("auth_code"), response.optString("message"), false);
                        }

                    }
                } catch (Exception e)

                {
                    e.printStackTrace();

                }

                break;

            case "https://api.example/index.php/data_model/user/registration":
                AppPreferences.getInstance().setBoolean("is_notification_blocked", false);
                jsonParser = new Gson();

                if (response.optString("status").equals("true")) {
                    // Unlike the login branch, a missing "data" object here throws JSONException
                    // out of this method to the caller.
                    JSONObject user = response.getJSONObject("data");

                    AppPreferences.getInstance().remove("colorcode");

                    AppPreferences.getInstance().setBoolean("is_user_logged_in", true);

                    isNewUser = false;

                    AppPreferences.getInstance().setString("jwt", user.optString("jwt"));

                    networkCall.sendRequest("https://api.example/index.php/data_model/user/user_profile/user_profile_with_token", "", true);

                } else {
                    showErrorMessage(response.optString("message"),
                            endPoint, endPointTag);


                }


                break;

            case "https://api.example/index.php/data_model/user/user_profile/user_profile_with_token":
                if (response.optString("status").equals("true")) {
                    // Navigation to home starts before the user is saved and before the
                    // preferences request is sent; the preferences success calls navigateToHome
                    // again.
                    AppUtils2.navigateToHome(loginActivity);
                    AppPreferences.getInstance().setBoolean("is_user_reg_done", true);
                    AppPreferences.getInstance().setBoolean("is_notification_blocked", false);
                    JSONObject dataObject = response.getJSONObject("data");
                    AppPreferences.getInstance().setBoolean("is_user_logged_in", true);

                    User user = jsonParser.fromJson(dataObject.toString(),User.class);

                    // After a login success the profile overwrites the stored user directly; after
                    // a registration success the stored user is reset first, so no field from the
                    // earlier copy remains.
                    if (isNewUser) {
                        AppPreferences.getInstance().setUser(user);
                    } else {

                        AppPreferences.getInstance().resetUser();
                        AppPreferences.getInstance().setUser(user);

                    }
                    // The preferences body is read in createCall from the subCatsPrefs preference,
                    // not from this response.
                    networkCall.sendRequest("https://api.example/index.php/data_model/user/registration/update_user_prefrences", "", false);


                } else {
                    showErrorMessage(response.optString("message"),
                            endPoint, endPointTag);


                }
                break;

            case "https://api.example/index.php/data_model/user/registration/update_user_prefrences":
                if (response.optString("status").equals("true")) {
                    AppUtils2.navigateToHome(loginActivity);
                    AppPreferences.getInstance().setBoolean("is_user_reg_done", true);

                    // is_showcase is cleared only on the registration path, where isNewUser is
                    // false.
                    if(!isNewUser){
                        AppPreferences.getInstance().setBoolean("is_showcase", false);
                    }

                } else {

                    showErrorMessage(response.optString("message"),
                            endPoint, endPointTag);

                }
                break;
        }

    }


    @Override
    public void showErrorMessage(String errorMsg, String endPoint, String endPointTag) {

        // Every endpoint failure shows the same short toast; the endpoint and tag do not change
        // the display.
        Toast.makeText(loginActivity, errorMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * When the network is available only tag "1" acts, starting the login on the host's continue
     * button; offline, any tag dismisses the host's progress dialog and shows a toast.
     */
    public void onConnectionChecked(String tag) {
        if (AppUtils2.isNetworkAvailable(loginActivity)) {
            switch (tag) {
                case "1":
                    loginActivity.continueButton.startLogin();
                    break;

            }
        } else {
            loginActivity.progressDialog.dismiss();
            Toast.makeText(loginActivity, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Returns 1 - e^(-t / mAmplitude) * cos(mFrequency * t): 0 at t = 0, then swings around 1 with
     * a decay set by mAmplitude and a swing rate set by mFrequency.
     */
    public class BounceInterpolator implements android.view.animation.Interpolator {
        public double mAmplitude = 1;
        public double mFrequency = 10;

        public BounceInterpolator(double amplitude, double frequency) {
            mAmplitude = amplitude;
            mFrequency = frequency;
        }

        public float getInterpolation(float time) {
            return (float) (-1 * (Math.pow(Math.E, -time / mAmplitude) *
                    Math.cos(mFrequency * time)) + 1);
        }
    }

    /**
     * Replaces the duration of every scroll with mScrollDuration, so fast flings and programmatic
     * page changes both take 3000 ms.
     */
    public class SlowScroller extends Scroller {
        public SlowScroller(Context context) {
            super(context);
        }

        public SlowScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The duration passed in is ignored in favour of the fixed value.
            super.startScroll(startX, startY, dx, dy, mScrollDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, mScrollDuration);
        }

        /**
         * Assigned when the object is constructed, so it is already 3000 when ViewPager first
         * calls startScroll.
         */
        public int mScrollDuration = 3000;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this cancel the timer would keep posting page changes to a pager whose view has
        // been destroyed.
        if (slideTimer != null) {
            slideTimer.cancel();
        }
    }

    /**
     * Steps forward 0 to 1 to 2 to 3 to 4 with animation, then returns to 0 through the
     * one-argument setCurrentItem.
     */
    public class AutoSlideTask extends TimerTask {

        @Override
        public void run() {
            // The timer fires on its own thread, and ViewPager must only be changed from the main
            // thread, so each step is posted through the host activity.
            loginActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (viewPager.getCurrentItem() == 0) {

                        viewPager.setCurrentItem(1, true);

                    } else if (viewPager.getCurrentItem() == 1) {

                        viewPager.setCurrentItem(2, true);
                    } else if (viewPager.getCurrentItem() == 2) {

                        viewPager.setCurrentItem(3, true);
                    } else if (viewPager.getCurrentItem() == 3) {
                        viewPager.setCurrentItem(4, true);
                    } else if (viewPager.getCurrentItem() == 4) {
                        viewPager.setCurrentItem(0);
                    }

                }
            });
        }
    }

}

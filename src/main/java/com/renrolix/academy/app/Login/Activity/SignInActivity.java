/*
 * Hosts the sign-up and log-in screens: a two-tab ViewPager holding a SignUpFragment and a
 * LoginFragment, plus a fragment container filled from the intent's "type" extra. It takes
 * social-login results and passes them as JSON to whichever fragment sits in that container
 * through handleSocialLogin. A profile delivered with a Facebook GraphResponse is tagged "1" and a
 * Google account is tagged "2". On create it sends a version request whose parsed response opens
 * either an update dialog or a maintenance-break dialog. On resume, when the "location" preference
 * is set, it stores the Wi-Fi IP and a geocoded location string in AppPreferences. The loading
 * dialog is shared across every login path, and option "2" must set AppUtils2.googleSignInClient
 * before signOutGoogle or startGoogleSignIn can use it.
 */
package com.renrolix.academy.app.Login.Activity;

import androidx.fragment.app.FragmentManager;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.tabs.TabLayout;

import app.ui.locale.LocaleContext;
import app.shared.main.core.login.SocialLoginHelper;
import app.course.curriculum.LoadingDialog;
import app.login.ui.LoginFragment;
import app.login.ui.SignUpFragment;
import app.login.ui.OtpVerificationFragment;
import app.auth.callback.JsonResultCallback;
import app.anim.AppPreferences;
import app.anim.AppUtils2;
import app.anim.GoogleSignInHelper;
import app.anim.DialogUtils;
import app.shared.main.core.utils.GpsDialog;
import app.anim.LocationFinder;
import app.network.endpoints.ApiRequester;
import com.facebook.FacebookException;
import com.facebook.GraphResponse;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import androidx.fragment.app.FragmentPagerAdapter;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;

/**
 * Serves as the callback target for four sources: the social login helper, JSON results (onSuccess
 * and onError), the API requester (createCall, onResponseParsed and showErrorMessage), and Google
 * API connection failures.
 */
public class SignInActivity extends AppCompatActivity implements SocialLoginHelper.Callback, JsonResultCallback, ApiRequester.ApiCallback, GoogleApiClient.OnConnectionFailedListener {


    public static final String TAG = "SignInActivity";
    /**
     * Links startGoogleSignIn to onActivityResult; results carrying any other request code are
     * handed to the fragment in the container instead.
     */
    public final int RC_SIGN_IN = 9001;
    public String androidId;
    public LinearLayout toolbarLayout;
    public LinearLayout fourFragmentLayout;
    /**
     * Holds the custom tab TextView that was highlighted last, so the next tab selection can grey
     * it out before painting the new tab black; it is null until the first selection.
     */
    public TextView previousPosition = null;
    public GoogleSignInOptions googleSignInOptions;
    public LoadingDialog progressDialog;
    public SocialLoginHelper loginPresenter;
    public GoogleSignInResult googleClient;
    public boolean isProcessing = false;
    public LoginFragment loginFragment;
    public SignUpFragment signUpFragment;
    public GoogleSignInHelper networkHelper;
    public ImageView backButton;
    public ViewPager viewPager;
    public TabPagerAdapter pagerAdapter;
    public TabLayout tabLayout;
    /**
     * The index order must match setupViewPager, with 0 for sign-up and 1 for log-in, because
     * setupTabs labels tab i with Titles[i] and the offscreen page limit uses this array's length.
     */
    public CharSequence Titles[] = {"Sign Up", "Log In"};
    /**
     * Holds only commas until a geocoded address arrives; after that it takes the form
     * address,latitude,longitude,ip.
     */
    public String lastKnownLocation = " , , , ,";
    public GpsDialog gpsDialog;
    public double latitude, longitude;
    public ApiRequester versionChecker;
    // The device id for screens that cannot reach this activity (IntroFragment's login request)
    public static String loginData;
    public TextView notificationText;



    /**
     * A static accessor so the anonymous tab listener in onCreate can read the highlighted tab
     * view.
     */
    public static TextView getPreviousPosition(SignInActivity signInRenrolixActivity) {
        return signInRenrolixActivity.previousPosition;
    }

    private void showGpsDisabledDialog() {
        // Yes opens the system location-source settings and No does nothing, so the dialog itself
        // never changes any state.
        DialogUtils.showConfirmDialog(this, this.getResources().getString(R.string.app_name), this.getResources().getString(R.string.your_gps_seems_disabled), this.getResources().getString(android.R.string.yes), this.getResources().getString(android.R.string.no), false, new DialogUtils.ConfirmCallback() {
            @Override
            public void onConfirm() {
                startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
            }

        }, new DialogUtils.CancelCallback() {
            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Must run after tabLayout.setupWithViewPager, because getTabAt(i) has no tab to return until
     * then. The cast requires the root view of custom_tab to be a TextView.
     */
    private void setupTabs() {
        int i = 0;
        while (i < pagerAdapter.getCount()) {
            View tabView = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            ((TextView) tabView).setText(Titles[i]);
            tabLayout.getTabAt(i).setCustomView(tabView);
            i++;
        }
    }

    private void startGoogleSignIn() {
        // Depends on AppUtils2.googleSignInClient, which onLoginOptionSelected("2") builds just
        // before calling this.
        startActivityForResult(AppUtils2.googleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    /**
     * Returns the view it stores so the caller can use it right away.
     */
    public static TextView setPreviousPosition(SignInActivity signInRenrolixActivity, TextView menuItemTitle) {
        signInRenrolixActivity.previousPosition = menuItemTitle;
        return menuItemTitle;
    }

    private void openInitialFragment() {
        // The strings are compared exactly and case-sensitively: "SIGNUP" opens sign-up, "signin"
        // opens log-in, and any other value leaves the container unchanged.
        String string = getIntent().getExtras().getString("type");
        if (string.equals("SIGNUP")) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fourFragmentLayout, new SignUpFragment()).commit();
        } else if (string.equals("signin")) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fourFragmentLayout, new LoginFragment()).commit();

        }

    }

    @Override
    public void attachBaseContext(Context context) {
        // The language is read before super.attachBaseContext, since the base context is fixed
        // once that call is made. Only API levels above N_MR1 get the wrapped locale context.
        String language = AppPreferences.getInstance().getString("app_lang");
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            super.attachBaseContext(LocaleContext.wrap(context, language));
        } else {
            super.attachBaseContext(context);
        }
    }

    @Override
    public void onError() {
        // Called from handleSignInResult on failure, so the loading dialog does not stay on screen
        // after a failed Google sign-in.
        progressDialog.dismiss();
    }

    // "1": social login helper, "2": Google sign-in, "3": requires enabled GPS
    public void onLoginOptionSelected(String data) {
        GoogleSignInOptions gso;
        // The network check runs before any option is handled, so with no connection nothing
        // starts and the dialog is dismissed.
        if (!AppUtils2.isNetworkAvailable(this)) {
            progressDialog.dismiss();
            Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
        } else if (data.equals("1")) {
            loginPresenter.startLogin();
        } else if (data.equals("2")) {
            // requestEmail makes the account carry the email address that handleSignInResult
            // copies. The client is rebuilt each time and the previous Google session is signed
            // out before the sign-in intent is launched.
            gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
            AppUtils2.googleSignInClient = GoogleSignIn.getClient(this, gso);
            SignInActivity.signOutGoogle();
            startGoogleSignIn();
        } else if (data.equals("3")) {
            // With GPS on, only the loading dialog is shown; with GPS off, the GPS dialog is shown
            // instead.
            if (AppUtils2.isGpsEnabled(this)) {
                progressDialog.show();
            } else {
                showGpsDialog();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When data is present, a RC_SIGN_IN result goes to handleSignInResult and any other code
        // is forwarded to the container fragment. When data is null the result is always
        // forwarded, so a Google result without data reaches the fragment rather than
        // handleSignInResult.
        if (data != null) {
            if (requestCode == RC_SIGN_IN) {
                handleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data));
            } else {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fourFragmentLayout);
                // Forwarding is limited to the three fragment types that can sit in the container;
                // any other fragment, or none, receives nothing.
                if ((fragment instanceof SignUpFragment) || (fragment instanceof OtpVerificationFragment) || (fragment instanceof LoginFragment)) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fourFragmentLayout);
            if ((fragment instanceof SignUpFragment) || (fragment instanceof OtpVerificationFragment) || (fragment instanceof LoginFragment)) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }


    }

    public static void signOutGoogle() {
        AppUtils2.googleSignInClient.signOut();
    }

    @Override
    public void onBackPressed() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fourFragmentLayout);
        // When LoginFragment is showing, back finishes this activity and opens LoginCatActivity
        // with frag_type "changelanguage". Any other fragment only has the back stack popped, so
        // with an empty stack the press has no effect.
        if (currentFragment instanceof LoginFragment) {
            Intent backIntent = new Intent(SignInActivity.this, LoginCatActivity.class);
            backIntent.putExtra("frag_type", "changelanguage");
            finish();
            startActivity(backIntent);
            AppUtils2.applyTransition(SignInActivity.this);
            return;
        }
        getSupportFragmentManager().popBackStack();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        progressDialog = new LoadingDialog(this);
        // Being non-cancelable, the dialog can only be closed by code such as onError, onSuccess
        // or the no-network branch.
        progressDialog.setCancelable(false);
        androidId = Settings.Secure.getString(getContentResolver(), "android_id");
        // Copies the device id into the static field so screens without a reference to this
        // activity can read it.
        loginData = androidId;
        networkHelper = new GoogleSignInHelper(this);
        // The helper receives the same progressDialog, so it shares show and dismiss duties with
        // this activity.
        loginPresenter = new SocialLoginHelper(this, this, progressDialog);
        AppEventsLogger.activateApp(this);
        AppUtils2.applyLocale(this);
        versionChecker = new ApiRequester(this, this);
        // The response comes back through createCall, which maps this endpoint to
        // apiInterface.getAppVersion, and then through onResponseParsed.
        versionChecker.sendRequest("https://backend.example/index.php/data_model/version/version/get_version", "", false);
        gpsDialog = new GpsDialog(this);
        backButton = (ImageView) findViewById(R.id.iv_back);
        toolbarLayout = (LinearLayout) findViewById(R.id.ll_toolbar);
        fourFragmentLayout = (LinearLayout) findViewById(R.id.fourFragmentLayout);
        notificationText = (TextView) findViewById(R.id.tv_notification);
        viewPager = (ViewPager) findViewById(R.id.tabanim_viewpager);
        // The adapter has to exist before setupWithViewPager builds tabs from it, and setupTabs
        // then dresses those tabs, so these three steps run in this order.
        setupViewPager(viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabanim_tabs);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        setupTabs();
        // The limit equals the page count, two, so both fragments stay alive while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(Titles.length);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selection moves the pager to the matching page, then greys the previously
                // highlighted tab and turns the new one black.
                viewPager.setCurrentItem(tab.getPosition());
                if (getPreviousPosition(SignInActivity.this) != null) {
                    getPreviousPosition(SignInActivity.this).setTextColor(getResources().getColor(R.color.greayrefcode_dark));
                }
                ((TextView) tab.getCustomView()).setTextColor(getResources().getColor(R.color.black));
                setPreviousPosition(SignInActivity.this, (TextView) tab.getCustomView());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The header's back arrow runs the same logic as the system back button.
                onBackPressed();
            }
        });
        openInitialFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the requester's loading dialog if it is still showing, so it does not outlive
        // the activity it belongs to.
        if (versionChecker.loadingDialog.isShowing()) {
            versionChecker.loadingDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The location lookup runs on each resume, but only while the "location" preference is
        // true.
        if (AppPreferences.getInstance().getBoolean("location")) {
            requestLocation();
        }
    }


    @Override
    public void onStart() {
        super.onStart();

    }

    public void requestLocation() {
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        AppPreferences.getInstance().setString("ip_address", ip);

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        LocationFinder.LocationCallback locationCallback = new LocationFinder.LocationCallback() {
            @Override
            public void onLocation(Location location) {
                // A null fix is ignored. The location string is saved only when geocoding returns
                // non-empty text; for example, latitude 12.5 and longitude 77.6 give
                // "<address>,12.5,77.6,<ip>".
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    String addressList = getAddressFromLocation(location);
                    if (!TextUtils.isEmpty(addressList)) {
                        lastKnownLocation = addressList + "," + latitude + "," + longitude + "," + ip;
                        AppPreferences.getInstance().setString("last_known_location", lastKnownLocation);
                    }

                }
            }
        };

        LocationFinder locationFinder = new LocationFinder();
        locationFinder.requestLocation(this, locationCallback);
    }

    // The header (back arrow and tabs) over the pages; Nimbus and its OTP page hide it
    public void showHeader(boolean show) {
        toolbarLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    // A page pushed over the login page (Nimbus) turns the tabs off
    public void setTabsEnabled(boolean enabled) {
        tabLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    // Pages pushed over sign-up (terms, Nimbus, OTP) hide the header's back arrow: back then pops them
    public void setBackNavigationEnabled(boolean enabled) {
        backButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    // Sign-up opened from the login page: the tabs follow, as sign-up's loginTV moves them to "Log In"
    public void onSignUpOpened() {
        viewPager.setCurrentItem(0, true);
    }

    public void showGpsDialog() {
        // The dialog is shown first and its callback set afterwards; whatever option is chosen,
        // the dialog is only dismissed.
        gpsDialog.show();
        gpsDialog.setCallback(new GpsDialog.Callback() {
            @Override
            public void onOptionSelected(String data) {
                gpsDialog.dismiss();
            }
        });
    }

    public String getAddressFromLocation(Location location) {
        Geocoder geocoder;
        String addressText = "";
        geocoder = new Geocoder(this, Locale.getDefault());

        List<Address> addresses = null;

        try {
            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses.isEmpty()) {
                return "";
            }
            if (addresses.size() > 0) {
                String address = addresses.get(0).getAddressLine(1);
                addressText = (addresses.get(0).getFeatureName() + " " + address + " ,  " + addresses.get(0).getLocality() + " ,  " +
                        addresses.get(0).getAdminArea() + " ,  " + addresses.get(0).getCountryName() + " ,  " + addresses.get(0).getPostalCode());
            }

        } catch (Exception ex) {

            ex.printStackTrace();

            return "";
        }
        return addressText;
    }


    private void setupViewPager(ViewPager viewPager) {
        // Sign-up is added before log-in so that adapter positions line up with the Titles
        // indices.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), viewPager);
        signUpFragment = new SignUpFragment();
        loginFragment = new LoginFragment();
        pagerAdapter.addFragment(signUpFragment, "SIGNUP");
        pagerAdapter.addFragment(loginFragment, "LOGIN");
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Keeps two parallel lists that addFragment fills at the same index, so getItem and
     * getPageTitle return the fragment and title for the same position.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        public final List<Fragment> mFragmentList = new ArrayList<>();
        public final List<String> mFragmentTitleList = new ArrayList<>();
        public ViewPager viewPager;

        public TabPagerAdapter(FragmentManager fm, ViewPager viewPager) {
            super(fm);
            this.viewPager = viewPager;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        // Handles the Google path and tags it "2". If the container holds neither SignUpFragment
        // nor LoginFragment, the result is dropped after the dialog is dismissed.
        progressDialog.dismiss();
        jsonObject.toString();
        if (this.getSupportFragmentManager().findFragmentById(R.id.fourFragmentLayout) instanceof SignUpFragment) {
            ((SignUpFragment) getSupportFragmentManager().findFragmentById(R.id.fourFragmentLayout)).handleSocialLogin(jsonObject, "2");
        } else if (this.getSupportFragmentManager().findFragmentById(R.id.fourFragmentLayout) instanceof LoginFragment) {
            ((LoginFragment) getSupportFragmentManager().findFragmentById(R.id.fourFragmentLayout)).handleSocialLogin(jsonObject, "2");

        }
    }


    @Override
    public Call<String> createCall(String apiEndPoint, String moduleTag, APIInterface apiInterface) {
        Call<String> call;
        // Only the version endpoint has a call; every other endpoint yields null.
        switch (apiEndPoint) {
            case "https://backend.example/index.php/data_model/version/version/get_version": {
                call = apiInterface.getAppVersion();

            }
            break;

            default:
                call = null;
                break;
        }
        return call;
    }

    @Override
    public void onResponseParsed(JSONObject response, String apiEndPoint, String moduleTag, boolean b) throws JSONException {

        switch (apiEndPoint) {

            case "https://backend.example/index.php/data_model/version/version/get_version": {
                // A status of "true" reads the data object. Otherwise an error dialog shows the
                // response's auth_code and message.
                if (response.optString("status").equals("true")) {
                    JSONObject mJsonObject = response.getJSONObject("data");
                    String app_version = mJsonObject.optString("android");
                    String is_hard_update = mJsonObject.optString("is_hard_update_android");
                    String break_starts = mJsonObject.optString("break_from");
                    String break_ends = mJsonObject.optString("break_to");

                    // Integer.parseInt throws NumberFormatException if the "android" value is not
                    // numeric. For example, with a latest version of 41, a current version code of
                    // 42 or 41 leads to the maintenance-break check, while 40 opens the update
                    // dialog carrying is_hard_update.
                    int app_latest_version = Integer.parseInt(app_version);
                    int app_current_version = AppUtils2.getVersionCode(this);
                    if (app_current_version >= app_latest_version) {
                        AppUtils2.showMaintenanceBreak(this, break_starts, break_ends);

                    } else {
                        AppUtils2.showUpdateDialog(this, is_hard_update);
                    }
                } else {
                    DialogUtils.showErrorDialog(this, response.optString("auth_code"), response.optString("message"), false);
                }

                break;
            }


        }
    }

    @Override
    public void showErrorMessage(String message, String apiEndPoint, String moduleTag) {
        // Concatenating with "" means a null message is shown as the text "null" instead of
        // throwing.
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Facebook login failure, Facebook login cancellation and Google API connection failure have
     * no handling in this activity.
     */
    @Override
    public void onLoginFailed(FacebookException exception) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }


    @Override
    public void onLoginCancelled() {

    }

    @Override
    public void onProfileFetched(JSONObject jsonObject, GraphResponse response) {
        // Same routing as onSuccess, but tagged "1" for the profile that arrives with a
        // GraphResponse.
        if (this.getSupportFragmentManager().findFragmentById(R.id.fourFragmentLayout) instanceof SignUpFragment) {
            ((SignUpFragment) getSupportFragmentManager().findFragmentById(R.id.fourFragmentLayout)).handleSocialLogin(jsonObject, "1");
        } else if (this.getSupportFragmentManager().findFragmentById(R.id.fourFragmentLayout) instanceof LoginFragment) {
            ((LoginFragment) getSupportFragmentManager().findFragmentById(R.id.fourFragmentLayout)).handleSocialLogin(jsonObject, "1");

        }
    }


    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        // Copies only the account fields that are non-null into the JSON, so the fragment may
        // receive fewer than four keys. Success goes to onSuccess. A failed task or any thrown
        // exception dismisses the dialog through onError and signs the Google client out.
        try {
            JSONObject jsonObject = new JSONObject();
            if (completedTask.isSuccessful()) {
                GoogleSignInAccount result = completedTask.getResult(ApiException.class);
                if (result.getPhotoUrl() != null) {
                    jsonObject.put("img_url", result.getPhotoUrl().toString());
                }
                if (result.getEmail() != null) {
                    jsonObject.put("email", result.getEmail());
                }
                if (result.getId() != null) {
                    jsonObject.put("id", result.getId());
                }
                if (result.getDisplayName() != null) {
                    jsonObject.put("name", result.getDisplayName());
                }
                onSuccess(jsonObject);
            } else {
                onError();
                signOutGoogle();
            }
        } catch (Exception e) {
            e.printStackTrace();
            onError();
            signOutGoogle();
        }
    }

}

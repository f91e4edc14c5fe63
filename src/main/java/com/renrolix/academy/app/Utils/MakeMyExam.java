package com.renrolix.academy.app.Utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import com.google.firebase.FirebaseApp;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.renrolix.academy.app.Model.User;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.anim.AppPreferences;
import app.network.endpoints.ApiUrls;
import app.payu.checkout.PayUConfig;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The application: the shared app context and the one Retrofit instance that every API interface
 * is created from. The relative API paths resolve against ApiUrls.indexPhpUrl.
 */
public class MakeMyExam extends MultiDexApplication {

    private static MakeMyExam instance;
    private static Retrofit retrofit;

    public MakeMyExam() {
        // Set here, not in onCreate: SplashScreen.attachBaseContext already reads AppPreferences.
        instance = this;
    }

    public static MakeMyExam getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        if (AppPreferences.getInstance().getBoolean("night_mode")) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
    }

    /**
     * Stores the night-mode choice and applies it; onCreate applies it again after a restart.
     */
    public void setEnabled(boolean nightMode) {
        AppPreferences.getInstance().setBoolean("night_mode", nightMode);
        AppCompatDelegate.setDefaultNightMode(nightMode ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    /**
     * The merchant values are not in the commit, so they are empty and a checkout cannot be paid.
     */
    public PayUConfig getPayUConfig() {
        return new PayUConfig("", "", "", "", "", false);
    }

    public static <S> S createService(Class<S> serviceClass) {
        return getRetrofit().create(serviceClass);
    }

    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            final HttpUrl baseUrl = HttpUrl.get(ApiUrls.indexPhpUrl);
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            boolean debuggable = (instance.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            logging.setLevel(debuggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public okhttp3.Response intercept(Chain chain) throws IOException {
                            return chain.proceed(withHeaders(chain.request()));
                        }
                    })
                    .addInterceptor(logging)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(1, TimeUnit.MINUTES)
                    .build();
            retrofit = new Retrofit.Builder().baseUrl(baseUrl)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()))
                    .client(client)
                    .build();
        }
        return retrofit;
    }

    /**
     * Adds the user id, device token, JWT and language headers.
     */
    private static Request withHeaders(Request request) {
        AppPreferences prefs = AppPreferences.getInstance();
        User user = prefs.getUser();
        String userId = user != null && user.getId() != null ? user.getId() : "0";
        return request.newBuilder()
                .header("Userid", userId)
                .header("Devicetokken", prefs.getString("firebase_token_id"))
                .header("Jwt", prefs.getString("jwt"))
                .header("Lang", String.valueOf(prefs.getInt("language")))
                .build();
    }
}

/*
 * Creates Retrofit service proxies with Gson mapping underscored JSON keys and an OkHttp client
 * that logs full bodies and adds user, device token, JWT and language headers to each request.
 */
package com.renrolix.academy.app.Utils.Network.retrofit;

import androidx.multidex.MultiDexApplication;

import app.anim.AppUtils;
import app.anim.AppPreferences;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppController extends MultiDexApplication {
    /**
     * The header interceptor reads this shared value when a request is sent, so the latest
     * createApiService call decides it; it is "0" when no user or user id is stored.
     */
    public static String userId;

    public static <S> S createApiService(final Class<S> serviceClass) {

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder().connectTimeout(60, TimeUnit.MINUTES).readTimeout(60, TimeUnit.MINUTES);

        if (AppPreferences.getInstance().getUser() != null) {

            if (AppUtils.getUserId() != null) {

                userId = AppUtils.getUserId();
            } else {
                userId = "0";
            }
        } else {
            userId = "0";
        }
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();

        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // addInterceptor changes httpClient itself, so logging stays on the builder that is built
        // again below; connect and read wait up to 60 minutes, write 1 minute.
        OkHttpClient client = httpClient
                .addInterceptor(interceptor)
                .connectTimeout(60, TimeUnit.MINUTES)
                .readTimeout(60, TimeUnit.MINUTES)
                .writeTimeout(1, TimeUnit.MINUTES)
                .build();
        GsonBuilder builder = new GsonBuilder();
        // Underscore naming maps a Java field videoUrl to the JSON key video_url in both
        // directions.
        Gson gson = builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.learning.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();
        // Request headers: user id, device token, JWT and language.
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                // Interceptors run in the order added, so logging runs before these headers exist;
                // a missing token or JWT preference sends an empty header, and Lang is the stored
                // int as text.
                Response response = chain.proceed(chain.request().newBuilder()
                        .addHeader("Userid", userId)
                        .addHeader("Devicetokken", !AppUtils.isPrefMissing("firebase_token_id") ? AppPreferences.getInstance().getString("firebase_token_id") : "")
                        .addHeader("Jwt", !AppUtils.isPrefMissing("jwt") ? AppPreferences.getInstance().getString("jwt") : "")
                        .addHeader("Lang", String.valueOf(AppPreferences.getInstance().getInt("language")))
                        .build());


                return response;

            }
        });


        // Only this client, built from the builder holding both interceptors, backs the returned
        // service.
        retrofit = retrofit.newBuilder().client(httpClient.build()).build();
        return retrofit.create(serviceClass);
    }

}

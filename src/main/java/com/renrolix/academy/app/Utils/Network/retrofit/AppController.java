package com.renrolix.academy.app.Utils.Network.retrofit;

import androidx.multidex.MultiDexApplication;

import shared.common.app.utils.AppUtils;
import app.anim.AppPreferences;
import d.n.e.d_2;
import d.n.e.f_2;
import d.n.e.g_2;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import n.d0;
import n.k0.a_2;
import n.v;
import n.y;

import retrofit2.Retrofit;

public class AppController extends MultiDexApplication {
    public static String userId;

    /**
     * Builds a new client and Retrofit instance on every call. Retrofit requires serviceClass to
     * be an interface.
     */
    public static <S> S createApiService(final Class<S> serviceClass) {

        y.b_2 httpClient = new y.b_2().b(60, TimeUnit.MINUTES).d(60, TimeUnit.MINUTES);

        // userId is static and rewritten on every call, so the latest call wins. It stays "0"
        // unless there is a stored user and a non-null AppUtils.getUserId().
        if (AppPreferences.getInstance().getUser() != null) {

            if (AppUtils.getUserId() != null) {

                userId = AppUtils.getUserId();
            } else {
                userId = "0";
            }
        } else {
            userId = "0";
        }
        a_2 interceptor = new a_2();

        interceptor.a(a_2.a_3.BODY);
        y client = httpClient
                .a(interceptor)
                .b(60, TimeUnit.MINUTES)
                .d(60, TimeUnit.MINUTES)
                .e(1, TimeUnit.MINUTES)
                .a_5();
        g_2 builder = new g_2();
        f_2 gson = builder.a(d_2.LOWER_CASE_WITH_UNDERSCORES).a_5();
        // Retrofit requires the base URL to end with "/". Relative paths in the API interfaces
        // resolve below it.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.learning.example/")
                .addConverterFactory(s.a.a.a_2.a(gson))
                .client(client)
                .build();
        // Request headers: user id, device token, JWT and language.
        httpClient.a(new v() {
            @Override
            public d0 a(v.a_2 chain) throws IOException {
                d0 response = chain.a(chain.request().a_11()
                        .a("Userid", userId)
                        .a("Devicetokken", !AppUtils.isPreferenceEmpty("firebase_token_id") ? AppPreferences.getInstance().getString("firebase_token_id") : "")
                        .a("Jwt", !AppUtils.isPreferenceEmpty("jwt") ? AppPreferences.getInstance().getString("jwt") : "")
                        .a("Lang", String.valueOf(AppPreferences.getInstance().getInt("language")))
                        .a_5());


                return response;

            }
        });


        return retrofit.create(serviceClass);
    }

}

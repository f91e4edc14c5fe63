package com.renrolix.academy.app.SearchThroughApp;

import retrofit2.Call;

import s.b.f_2;

/**
 * Instances come from Retrofit.create in SearchActivity, built on BASE_URL.
 */
public interface RequestInterface {
    @f_2("android/jsonandroid")
    Call<JSONResponse> getJSON();
}

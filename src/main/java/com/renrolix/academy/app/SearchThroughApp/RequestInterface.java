/*
 * Retrofit endpoint sending a GET to android/jsonandroid under the builder's base URL and decoding
 * the body as JSONResponse.
 */
package com.renrolix.academy.app.SearchThroughApp;

import retrofit2.Call;

import retrofit2.http.GET;

public interface RequestInterface {
    @GET("android/jsonandroid")
    Call<JSONResponse> getJSON();
}

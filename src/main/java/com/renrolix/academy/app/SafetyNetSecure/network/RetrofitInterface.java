/*
 * Retrofit endpoint that POSTs a JWSRequest to the relative path verify, sends apiKey as the key
 * query parameter, and decodes the reply as the model Response.
 */
package com.renrolix.academy.app.SafetyNetSecure.network;

import com.renrolix.academy.app.SafetyNetSecure.model.JWSRequest;
import com.renrolix.academy.app.SafetyNetSecure.model.Response;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RetrofitInterface {
    @POST("verify") Call<Response> getResult(@Body JWSRequest jwsRequest, @Query("key") String apiKey);
}

/*
 * Declares form-encoded POST calls that fetch test results, one for a single test segment and one
 * for a custom question bank.
 */
package com.renrolix.academy.app.Utils.Network.retrofit;

import com.google.gson.JsonObject;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TestSeriesApiInterface {

    @FormUrlEncoded
    @POST("data_model/courses/test_series/get_test_series_result")
    Call<JsonObject> getViewSolutionData(@Field("user_id") String user_id, @Field("test_segment_id") String test_segment_id);

    /**
     * Sends only user_id, unlike the call above, which also needs test_segment_id.
     */
    @FormUrlEncoded
    @POST("data_model/courses/custom_qbank/get_test_series_result")
    Call<JsonObject> getCustomViewSolutionData(@Field("user_id") String user_id);

}

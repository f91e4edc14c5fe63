package com.renrolix.academy.app.Utils.Network.retrofit;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Test submission and question bookmarks. Answers are plain JSON objects.
 */
public interface QuizApiInterface {

    @FormUrlEncoded
    @POST("data_model/courses/test_series/bookmark_question")
    Call<JsonObject> bookmarkTestSeries(@Field("user_id") String userId, @Field("question_id") String questionId, @Field("type") String type);

    @FormUrlEncoded
    @POST("data_model/courses/Test_series/save_test")
    Call<JsonObject> submitTestSeries(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("data_model/courses/custom_qbank/save_test")
    Call<JsonObject> submitCustomTestSeries(@FieldMap Map<String, String> fields);
}

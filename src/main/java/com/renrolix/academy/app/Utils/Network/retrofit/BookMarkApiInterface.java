package com.renrolix.academy.app.Utils.Network.retrofit;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Removes a question bookmark that QuizApiInterface.bookmarkTestSeries set. The commit names no
 * URL for it; the path sits beside bookmark_question.
 */
public interface BookMarkApiInterface {

    @FormUrlEncoded
    @POST("data_model/courses/test_series/remove_bookmark_question")
    Call<JsonObject> removeBookmark(@Field("user_id") String userId, @Field("question_id") String questionId);
}

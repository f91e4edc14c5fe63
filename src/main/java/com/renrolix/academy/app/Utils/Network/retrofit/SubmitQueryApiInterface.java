/*
 * Declares the support query calls: submitting a query, listing replies, fetching the user's
 * queries, posting a reply, and reading contact details.
 */
package com.renrolix.academy.app.Utils.Network.retrofit;

import com.google.gson.JsonObject;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface SubmitQueryApiInterface {

    /**
     * Sends the category id under the key category and the image name under file, as plain form
     * strings.
     */
    @FormUrlEncoded
    @POST("data_model/user/user_queries/submit_query")
    Call<JsonObject> getresponseofsubmitquery(@Field("user_id")String user_id, @Field("title")String title, @Field("description") String description, @Field("category")String select_cat_id, @Field("file") String imagename);

    @FormUrlEncoded
    @POST("data_model/user/user_queries/get_query_replies")
    Call<JsonObject> getQuiresReply(@Field("user_id")String user_id, @Field("query_id")String query_id);

    /**
     * An absolute URL replaces the base URL; the String body goes through the Gson converter, so
     * it is sent as a quoted JSON string.
     */
    @POST("https://api.learning.example/index.php/data_model/user/user_queries/get_my_queries")
    Call<String>getMyQuires(@Body String userData);

    /**
     * Takes no parameters, so the request carries only the headers the client adds.
     */
    @GET("data_model/fanwall/master_hit/get_app_contact_us")
    Call<JsonObject> getAppContactUs();

    @FormUrlEncoded
    @POST("data_model/user/user_queries/submit_query_reply")
    Call<JsonObject> sendSupportQuiry(@Field("user_id") String user_id,@Field("query_id") String query_id,@Field("text") String queryText);

}

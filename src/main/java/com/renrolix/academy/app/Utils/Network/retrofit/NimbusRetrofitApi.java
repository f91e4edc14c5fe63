/*
 * Declares form-encoded POST calls to the shared base URL, one verifying a user and one fetching a
 * single video's data as a list.
 */
package com.renrolix.academy.app.Utils.Network.retrofit;

import com.renrolix.academy.app.Login.Pojo.NimbusLogin;
import com.renrolix.academy.app.video.Model.VideoRes;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface NimbusRetrofitApi {

    /**
     * Each map entry becomes one form field; Retrofit rejects a null key or value.
     */
    @FormUrlEncoded
    @POST("nimbus_user_verification")
    Call<NimbusLogin> signinWithNimbus(@FieldMap HashMap<String,String> userid);

    @FormUrlEncoded
    @POST("data_model/video/Video_channel/get_single_video_data")
    Call<List<VideoRes>> getVideoResponse(@FieldMap HashMap<String,String> body);


}

package com.renrolix.academy.app.Utils.Network.retrofit;

import com.renrolix.academy.app.Login.Pojo.NimbusLogin;
import com.renrolix.academy.app.video.Model.VideoRes;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

import s.b.d_2;
import s.b.e_2;
import s.b.m_2;

/**
 * Paths resolve against the base URL set in AppController.createApiService.
 */
public interface NimbusRetrofitApi {

    @e_2
    @m_2("nimbus_user_verification")
    Call<NimbusLogin> signinWithNimbus(@d_2 HashMap<String,String> userid);

    /**
     * The response must decode to a list of VideoRes, not a single object.
     */
    @e_2
    @m_2("data_model/video/Video_channel/get_single_video_data")
    Call<List<VideoRes>> getVideoResponse(@d_2 HashMap<String,String> body);


}

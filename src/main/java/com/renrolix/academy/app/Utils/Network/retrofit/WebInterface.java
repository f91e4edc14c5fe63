package com.renrolix.academy.app.Utils.Network.retrofit;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Course, video and device requests sent straight through Retrofit. A String answer may come back
 * encrypted (callers decrypt it); a JsonObject answer is plain JSON. A single request model goes as
 * the raw body, encrypted with CryptoUtils.encrypt; plain values go as form fields.
 */
public interface WebInterface {

    @POST("data_model/courses/exam/get_basic_data")
    Call<String> API_GET_BASIC_COURSE(@Body String body);

    @POST("data_model/courses/exam/get_basic_data")
    Call<String> API_GET_BASIC_COURSE1(@Body String body);

    @POST("data_model/courses/exam/get_basic_data")
    Call<String> API_GET_BASIC_COURSE2(@Body String body);

    @POST("data_model/courses/exam/get_master_data")
    Call<String> API_GET_CONCEPT_DATA_FIRST(@Body String body);

    @POST("data_model/courses/exam/get_master_data")
    Call<String> API_GET_CONCEPT_DATA_FIRST1(@Body String body);

    @POST("data_model/courses/exam/get_master_data")
    Call<String> API_GET_PRACTICE_DATA_FIRST(@Body String body);

    @POST("data_model/courses/exam/get_master_data")
    Call<String> API_GET_TEST_DATA_FIRST(@Body String body);

    @POST("data_model/courses/exam/get_master_data")
    Call<String> API_GET_VIDEO_DATA_FIRST(@Body String body);

    @POST("data_model/courses/exam/get_master_data")
    Call<String> API_GET_VIDEO_DATA_FIRST2(@Body String body);

    @POST("data_model/payment/free_transaction")
    Call<String> API_MAKE_FREE_COURSE_TRANSACTION(@Body String body);

    @POST("data_model/fanwall/fan_wall/on_request_create_video_link")
    Call<String> API_REQUEST_VIDEO_LINK(@Body String body);

    @POST("data_model/fanwall/fan_wall/on_request_create_video_link_v2")
    Call<String> API_REQUEST_VIDEO_LINK_V2(@Body String body);

    @POST("data_model/courses/course/update_video_view_time")
    Call<String> API_UPDATE_VIDEO_VIEW(@Body String body);

    @FormUrlEncoded
    @POST("data_model/courses/test_series/get_test_series_with_id?pro_data=1")
    Call<JsonObject> API_GET_COMPLETE_INFO_TEST_SERIES(@Field("user_id") String userId, @Field("test_series_id") String testSeriesId);

    @FormUrlEncoded
    @POST("data_model/hierarchy/get_unit_chapter")
    Call<JsonObject> API_GET_UNIT_DATA_FIRST(@Field("subject_id") String subjectId, @Field("course_id") String courseId);

    @FormUrlEncoded
    @POST("data_model/hierarchy/get_topic_subtopic")
    Call<JsonObject> API_GET_TOPIC_DATA_FIRST(@Field("chapter_id") String chapterId, @Field("course_id") String courseId);

    @FormUrlEncoded
    @POST("data_model/courses/test_series/retrieve_subjective_copies")
    Call<JsonObject> API_GET_SUBJECTIVE_QUESTIONS(@Field("test_series_id") String testSeriesId, @Field("user_id") String userId);

    @FormUrlEncoded
    @POST("data_model/courses/test_series/submit_subjective_copies")
    Call<JsonObject> Submitanswer(@Field("test_series_id") String testSeriesId, @Field("user_id") String userId, @Field("images") String images);

    @FormUrlEncoded
    @POST("data_model/courses/exam/submit_roll_no")
    Call<JsonObject> API_SEND_ROLL_NO_POST(@Field("user_id") String userId, @Field("roll_no") String rollNo, @Field("course_id") String courseId);

    @FormUrlEncoded
    @POST("data_model/user/registration/update_device_info")
    Call<JsonObject> API_UPDATE_DEVICE_TOKEN(@Field("device_type") String deviceType, @Field("device_tokken") String deviceTokken);

    @FormUrlEncoded
    @POST("data_model/video/Video_channel/get_single_video_data")
    Call<JsonObject> getSingleVideoData(@Field("user_id") String userId, @Field("video_id") String videoId);
}

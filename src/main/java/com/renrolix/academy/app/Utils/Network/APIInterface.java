package com.renrolix.academy.app.Utils.Network;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The requests that ApiRequester sends. Each caller's createCall picks a method by the request
 * URL it was given; the path here is the part of that URL after "index.php/", and the host comes
 * from MakeMyExam's base URL. A method whose first parameter is @Url takes the caller's full URL.
 * A single request model goes as the raw body: the Gson JSON of the model, encrypted with
 * CryptoUtils.encrypt. Plain values go as form fields. Every answer is read as text, because it
 * may come back encrypted.
 */
public interface APIInterface {

    @FormUrlEncoded
    @POST("data_model/user/post_bookmarks/add_to_bookmarks")
    Call<String> addBookmark(@Field("user_id") String userId, @Field("post_id") String postId, @Field("type") String type);

    @FormUrlEncoded
    @POST("data_model/user/post_comment/add_comment")
    Call<String> addComment(@Field("user_id") String userId, @Field("post_id") String postId, @Field("comment") String comment, @Field("tagged_ids") String taggedIds);

    @FormUrlEncoded
    @POST("data_model/user/post_comment/add_comment")
    Call<String> addComment(@Field("parent_id") String parentId, @Field("user_id") String userId, @Field("post_id") String postId, @Field("comment") String comment, @Field("tagged_ids") String taggedIds);

    @FormUrlEncoded
    @POST("data_model/courses/course_instructor_reviews/add_review_to_instructor")
    Call<String> addInstructorReviewCourse(@Field("user_id") String userId, @Field("instructor_id") String instructorId, @Field("rating") String rating, @Field("text") String text);

    @FormUrlEncoded
    @POST("data_model/notes/notes/notes")
    Call<String> addMyNotesData(@Field("user_id") String userId, @Field("notes") String notes, @Field("post_type") String postType, @Field("post_id") String postId);

    @FormUrlEncoded
    @POST("data_model/courses/test_series/bookmark_question")
    Call<String> addQuesAnsBookmark(@Field("user_id") String userId, @Field("question_user_id") String questionUserId, @Field("config_id") String configId, @Field("bookmark_id") String bookmarkId);

    @FormUrlEncoded
    @POST("data_model/courses/course_rating_reviews/add_review_to_course")
    Call<String> addReviewCourse(@Field("user_id") String userId, @Field("course_fk_id") String courseFkId, @Field("rating") String rating, @Field("text") String text);

    @FormUrlEncoded
    @POST("data_model/user/registration/add_update_address")
    Call<String> addUpdateUserAddress(@Field("address_id") String addressId, @Field("address") String address);

    @FormUrlEncoded
    @POST("data_model/video/video_comment/add_comment")
    Call<String> addVideoComment(@Field("user_id") String userId, @Field("video_id") String videoId, @Field("comment") String comment);

    @FormUrlEncoded
    @POST("data_model/video/video_comment/add_comment")
    Call<String> addVideoComment(@Field("user_id") String userId, @Field("video_id") String videoId, @Field("parent_id") String parentId, @Field("comment") String comment);

    @FormUrlEncoded
    @POST("data_model/video/Video_channel/add_video_counter")
    Call<String> addViewVideo(@Field("user_id") String userId, @Field("video_id") String videoId);

    @FormUrlEncoded
    @POST("data_model/lead_squared/generate_activity")
    Call<String> API_GENERATE_ACTIVITY(@Field("related_id") String relatedId, @Field("activity_note") String activityNote, @Field("activity_code") String activityCode);

    @FormUrlEncoded
    @POST("data_model/user/Registration/update_dristi_info")
    Call<String> API_UPDATE_RENROLIX_DETAIL(@Field("renrolix_id") String renrolixId, @Field("front_image") String frontImage, @Field("back_image") String backImage, @Field("is_verified") String isVerified);

    @POST("data_model/courses/course/update_video_view_time")
    Call<String> API_UPDATE_VIDEO_VIEW(@Body String body);

    @FormUrlEncoded
    @POST("data_model/courses/course/get_multi_courses_by_id")
    Call<String> cartCourseExam(@Field("course_ids") String courseIds);

    @POST("data_model/payment/complete_transaction")
    Call<String> completeCoursePayment(@Body String body);

    @FormUrlEncoded
    @POST("data_model/courses/Test_series/save_test")
    Call<String> completeInfoTestSeries(@Field("user_id") String userId, @Field("test_series_id") String testSeriesId, @Field("time_spent") String timeSpent, @Field("question_dump") String questionDump);

    @FormUrlEncoded
    @POST("data_model/courses/course/get_subject_by_category")
    Call<String> courseSubjectData(@Field("user_id") String userId, @Field("category_id") String categoryId);

    @FormUrlEncoded
    @POST
    Call<String> courseSubjectDataUrl(@Url String url, @Field("category_id") String categoryId);

    @FormUrlEncoded
    @POST("data_model/notification_genrator/activity_logger/make_activity_viewed")
    Call<String> deleteComment(@Field("user_id") String userId, @Field("activity_id") String activityId);

    @FormUrlEncoded
    @POST("data_model/user/post_comment/delete_comment")
    Call<String> deleteComment(@Field("comment_id") String commentId, @Field("user_id") String userId, @Field("post_id") String postId);

    @FormUrlEncoded
    @POST("data_model/notes/notes/delete_my_notes")
    Call<String> deleteMyNotesData(@Field("user_id") String userId, @Field("note_id") String noteId);

    @FormUrlEncoded
    @POST("data_model/user/Post_delete/delete_post")
    Call<String> deletePost(@Field("user_id") String userId, @Field("post_id") String postId);

    @FormUrlEncoded
    @POST("data_model/courses/course_rating_reviews/delete_review_from_course")
    Call<String> deleteUserCourseReviews(@Field("user_id") String userId, @Field("course_fk_id") String courseFkId);

    @FormUrlEncoded
    @POST("data_model/courses/course_instructor_reviews/delete_review_from_instructor")
    Call<String> deleteUserInstructorReviews(@Field("user_id") String userId, @Field("instructor_id") String instructorId);

    @FormUrlEncoded
    @POST("data_model/video/video_comment/delete_comment")
    Call<String> deleteVideoComment(@Field("comment_id") String commentId, @Field("user_id") String userId, @Field("video_id") String videoId);

    @FormUrlEncoded
    @POST("data_model/user/post_like/dislike_post")
    Call<String> disLikePost(@Field("user_id") String userId, @Field("post_id") String postId);

    @FormUrlEncoded
    @POST("data_model/video/Video_like/dislike_video")
    Call<String> disLikeVideo(@Field("user_id") String userId, @Field("video_id") String videoId);

    @FormUrlEncoded
    @POST("data_model/user/registration/allow_tagging")
    Call<String> editAllowSettings(@Field("user_id") String userId, @Field("allow_tagging") String allowTagging);

    @FormUrlEncoded
    @POST("data_model/user/post_comment/update_comment")
    Call<String> editComment(@Field("comment_id") String commentId, @Field("user_id") String userId, @Field("post_id") String postId, @Field("comment") String comment, @Field("tagged_ids") String taggedIds, @Field("removed_tagged_ids") String removedTaggedIds);

    @FormUrlEncoded
    @POST("data_model/user/post_mcq/edit_mcq")
    Call<String> editMcqPost(@Field("user_id") String userId, @Field("post_id") String postId, @Field("question") String question, @Field("answer_one") String answerOne, @Field("answer_two") String answerTwo, @Field("answer_three") String answerThree, @Field("answer_four") String answerFour, @Field("answer_five") String answerFive, @Field("right_answer") String rightAnswer, @Field("post_tag") String postTag, @Field("tagged_ids") String taggedIds, @Field("removed_tagged_ids") String removedTaggedIds, @Field("file") String file, @Field("post_tag_ids") String postTagIds, @Field("subject_id") String subjectId, @Field("sub_cat") String subCat);

    @FormUrlEncoded
    @POST("data_model/notes/notes/edit_my_notes")
    Call<String> editMyNotesData(@Field("user_id") String userId, @Field("notes") String notes, @Field("note_id") String noteId);

    @FormUrlEncoded
    @POST("data_model/user/post_text/edit_post")
    Call<String> editNormalPost(@Field("user_id") String userId, @Field("post_id") String postId, @Field("text") String text, @Field("type") String type, @Field("post_tag") String postTag, @Field("tagged_ids") String taggedIds, @Field("removed_tagged_ids") String removedTaggedIds, @Field("file") String file, @Field("post_tag_ids") String postTagIds, @Field("sub_cat") String subCat, @Field("subject_id") String subjectId);

    @FormUrlEncoded
    @POST("data_model/user/registration/edit_user_notification")
    Call<String> editNotificationSettings(@Field("notification_type") String notificationType, @Field("value") String value);

    @FormUrlEncoded
    @POST("data_model/courses/course_rating_reviews/edit_review_to_course")
    Call<String> editUserCourseReviews(@Field("user_id") String userId, @Field("course_fk_id") String courseFkId, @Field("rating") String rating, @Field("text") String text);

    @FormUrlEncoded
    @POST("data_model/courses/course_instructor_reviews/edit_review_to_instructor")
    Call<String> editUserInstructorReview(@Field("user_id") String userId, @Field("instructor_id") String instructorId, @Field("rating") String rating, @Field("text") String text);

    @FormUrlEncoded
    @POST("data_model/video/video_comment/update_comment")
    Call<String> editVideoComment(@Field("comment_id") String commentId, @Field("user_id") String userId, @Field("video_id") String videoId, @Field("comment") String comment);

    @FormUrlEncoded
    @POST("data_model/user/user_follow/follow_user")
    Call<String> follow(@Field("user_id") String userId, @Field("follower_id") String followerId);

    @POST("data_model/courses/course/get_all_category_data")
    Call<String> getAllCategoryData(@Body String body);

    @POST("data_model/courses/course/get_all_category_data_exam")
    Call<String> getAllCategoryDataExam(@Body String body);

    @POST("data_model/courses/course/get_all_category_data")
    Call<String> getAllCategoryDataSub(@Body String body);

    @FormUrlEncoded
    @POST("data_model/dlp/dlp/get_dlp")
    Call<String> getAllDLPData(@Field("last_post_id") String lastPostId);

    @FormUrlEncoded
    @POST("data_model/notification_genrator/Activity_logger/set_all_read")
    Call<String> getAllNotificationRead(@Field("user_id") String userId);

    @POST("data_model/courses/course/get_course_meta")
    Call<String> getAllStudyData(@Body String body);

    @POST("data_model/payment/apply_coupon")
    Call<String> getApplyCouponCode(@Body String body);

    @POST("data_model/version/version/get_version")
    Call<String> getAppVersion();

    @POST("data_model/courses/exam/get_basic_data")
    Call<String> getBasicCourse(@Body String body);

    @FormUrlEncoded
    @POST("/Paytm/generateChecksum.php")
    Call<String> getChecksumForPayment(@Field("MID") String mid, @Field("ORDER_ID") String orderId, @Field("INDUSTRY_TYPE_ID") String industryTypeId, @Field("CUST_ID") String custId, @Field("CHANNEL_ID") String channelId, @Field("TXN_AMOUNT") String txnAmount, @Field("WEBSITE") String website, @Field("CALLBACK_URL") String callbackUrl);

    @FormUrlEncoded
    @POST("data_model/user/post_comment/get_post_comment")
    Call<String> getCommentList(@Field("post_id") String postId, @Field("last_comment_id") String lastCommentId);

    @FormUrlEncoded
    @POST("data_model/user/post_comment/get_post_comment")
    Call<String> getCommentList(@Field("post_id") String postId, @Field("parent_id") String parentId, @Field("last_comment_id") String lastCommentId);

    @FormUrlEncoded
    @POST("data_model/courses/test_series/get_test_series_with_id?pro_data=1")
    Call<String> getCompleteInfoTestSeries(@Field("user_id") String userId, @Field("test_series_id") String testSeriesId);

    @POST("data_model/courses/exam/get_master_data")
    Call<String> getConceptDataFirsst(@Body String body);

    @POST("data_model/courses/exam/get_master_data")
    Call<String> getConceptDataFirst(@Body String body);

    @FormUrlEncoded
    @POST("data_model/courses/course_rating_reviews/get_list_of_reviews")
    Call<String> getCourseReviewList(@Field("user_id") String userId, @Field("course_fk_id") String courseFkId, @Field("last_review_id") String lastReviewId);

    @FormUrlEncoded
    @POST("data_model/dlp/dlp/get_dlp_categories")
    Call<String> getDLPCategoryData(@Field("category_id") String categoryId);

    @FormUrlEncoded
    @POST("data_model/courses/course/get_faq")
    Call<String> getFaqData(@Field("user_id") String userId, @Field("course_id") String courseId);

    @FormUrlEncoded
    @POST("data_model/video/Video_channel/get_favourite_video_list")
    Call<String> getFavVideos(@Field("user_id") String userId, @Field("tag_id") String tagId, @Field("last_video_id") String lastVideoId, @Field("sort_by") String sortBy, @Field("is_favourite") String isFavourite, @Field("video_id") String videoId, @Field("main_cat_id") String mainCatId);

    @FormUrlEncoded
    @POST
    Call<String> getFeedForUserDailyNews(@Url String url, @Field("user_id") String userId, @Field("last_post_id") String lastPostId, @Field("tag_id") String tagId, @Field("search_text") String searchText);

    @FormUrlEncoded
    @POST
    Call<String> getFeedForUserExam(@Url String url, @Field("user_id") String userId, @Field("last_post_id") String lastPostId, @Field("tag_id") String tagId, @Field("subject_id") String subjectId, @Field("exam_id") String examId);

    @FormUrlEncoded
    @POST
    Call<String> getFeedForUserExpert(@Url String url, @Field("user_id") String userId, @Field("last_post_id") String lastPostId, @Field("tag_id") String tagId, @Field("search_text") String searchText);

    @FormUrlEncoded
    @POST
    Call<String> getFeedsForUser(@Url String url, @Field("user_id") String userId, @Field("last_post_id") String lastPostId, @Field("tag_id") String tagId, @Field("search_text") String searchText);

    @FormUrlEncoded
    @POST
    Call<String> getFeedsForUser(@Url String url, @Field("user_id") String userId, @Field("last_post_id") String lastPostId, @Field("search_text") String searchText);

    @FormUrlEncoded
    @POST("data_model/fanwall/fan_wall/get_fan_wall_for_user")
    Call<String> getFeedsForUserAffair(@Field("user_id") String userId, @Field("last_post_id") String lastPostId, @Field("tag_id") String tagId, @Field("search_text") String searchText);

    @FormUrlEncoded
    @POST("data_model/fanwall/fan_wall/get_fan_wall_for_user")
    Call<String> getFeedsForUserAffair(@Field("user_id") String userId, @Field("last_post_id") String lastPostId, @Field("search_text") String searchText);

    @FormUrlEncoded
    @POST
    Call<String> getFeedsForUserAffairUrl(@Url String url, @Field("user_id") String userId, @Field("last_post_id") String lastPostId);

    @FormUrlEncoded
    @POST("data_model/courses/Course/get_all_file_info")
    Call<String> getFileListCurriculum(@Field("user_id") String userId, @Field("course_id") String courseId);

    @FormUrlEncoded
    @POST
    Call<String> getFollowersList(@Url String url, @Field("user_id") String userId, @Field("last_follow_id") String lastFollowId);

    @FormUrlEncoded
    @POST
    Call<String> getFollowingList(@Url String url, @Field("user_id") String userId, @Field("last_follow_id") String lastFollowId);

    @FormUrlEncoded
    @POST
    Call<String> getFollowingList(@Url String url, @Field("user_id") String userId);

    @FormUrlEncoded
    @POST("data_model/courses/Instructor/get_instructor_profile")
    Call<String> getInstructorData(@Field("user_id") String userId, @Field("instructor_id") String instructorId);

    @FormUrlEncoded
    @POST("data_model/courses/course_instructor_reviews/get_list_of_reviews")
    Call<String> getInstructorReviewList(@Field("user_id") String userId, @Field("instructor_id") String instructorId, @Field("last_review_id") String lastReviewId);

    @POST("data_model/courses/course/get_landing_page_data")
    Call<String> getLandingPageData();

    @POST("data_model/courses/course/get_landing_page_data_exam")
    Call<String> getLandingPageDataExam(@Body String body);

    @POST("data_model/fanwall/live_stream/top_video_stream")
    Call<String> getLiveStream(@Body String body);

    @POST("data_model/courses/exam/get_master_data")
    Call<String> getMasterDataFirst(@Body String body);

    @POST("data_model/fanwall/master_hit/content")
    Call<String> getMasterHit(@Body String body);

    @POST("data_model/fanwall/master_hit/content")
    Call<String> getMasterHits(@Body String body);

    @POST("data_model/user/registration/get_all_category_db")
    Call<String> getMasterRegistrationHit(@Body String body);

    @POST("data_model/user/registration/get_all_category_db")
    Call<String> getMasterRegistrationHit();

    @FormUrlEncoded
    @POST("data_model/user/registration/set_mentor")
    Call<String> getMentorDetail(@Field("user_id") String userId);

    @FormUrlEncoded
    @POST
    Call<String> getMentorList(@Url String url, @Field("user_id") String userId);

    @FormUrlEncoded
    @POST
    Call<String> getMmeExpertList(@Url String url, @Field("user_id") String userId);

    @POST("data_model/fanwall/fan_wall_banner/get_fan_wall_banner")
    Call<String> getMobileBanner(@Body String body);

    @POST("data_model/mobile_menu/index")
    Call<String> getMobileMenu();

    @POST("data_model/courses/my_courses/get_list_of_my_courses")
    Call<String> getMyCourseData();

    @FormUrlEncoded
    @POST("data_model/notes/notes/get_notes_my_notes")
    Call<String> getMyNotesData(@Field("user_id") String userId, @Field("last_post_id") String lastPostId);

    @POST("data_model/user/user_queries/get_my_queries")
    Call<String> getMyQuires(@Body String body);

    @FormUrlEncoded
    @POST("data_model/courses/my_courses/my_transactions")
    Call<String> getMyTransactions(@Field("page") int page);

    @POST("data_model/courses/my_courses/my_transactions")
    Call<String> getMyTransactions();

    @POST("data_model/notification_genrator/activity_logger/all_notification_counter")
    Call<String> getNotificationCount(@Body String body);

    @POST("data_model/user/registration/user_notification_settings")
    Call<String> getNotificationSettings();

    @POST("data_model/user/mobile_auth/send_verification_otp")
    Call<String> getOtpVerification(@Body String body);

    @POST("data_model/courses/exam/get_master_data")
    Call<String> getPracticeDataFirst(@Body String body);

    @FormUrlEncoded
    @POST("data_model/courses/Test_series/get_practice_status")
    Call<String> getPracticeStatus(@Field("user_id") String userId, @Field("practice_id") String practiceId);

    @POST("data_model/user/registration/get_prefrences")
    Call<String> getPreferences();

    @POST("data_model/user/Post_report_abuse/get_all_report_reasons")
    Call<String> getReportAbuseList();

    @FormUrlEncoded
    @POST("data_model/user/user_reward/get_user_rewards")
    Call<String> getRewardPoints(@Field("user_id") String userId);

    @FormUrlEncoded
    @POST("data_model/user/user_reward/get_reward_transaction")
    Call<String> getRewardTransaction(@Field("user_id") String userId, @Field("last_reward_id") String lastRewardId);

    @POST("data_model/user/registration/update_password_via_otp")
    Call<String> getSingleCalVideoData(@Body String body);

    @FormUrlEncoded
    @POST("data_model/video/Video_channel/get_videos_for_tag_list")
    Call<String> getSingleCalVideoData(@Field("user_id") String userId, @Field("tag_id") String tagId, @Field("last_video_id") String lastVideoId, @Field("sort_by") String sortBy, @Field("page") String page);

    @FormUrlEncoded
    @POST("data_model/video/Video_channel/get_videos_for_tag_list")
    Call<String> getSingleCalVideoData(@Field("user_id") String userId, @Field("tag_id") String tagId, @Field("last_video_id") String lastVideoId, @Field("sort_by") String sortBy, @Field("is_favourite") String isFavourite, @Field("video_id") String videoId);

    @FormUrlEncoded
    @POST("data_model/video/Video_channel/get_videos_for_tag_list")
    Call<String> getSingleCalVideoData(@Field("user_id") String userId, @Field("tag_id") String tagId, @Field("last_video_id") String lastVideoId, @Field("sort_by") String sortBy, @Field("is_favourite") String isFavourite, @Field("video_id") String videoId, @Field("main_cat_id") String mainCatId);

    @FormUrlEncoded
    @POST("data_model/video/Video_channel/get_videos_for_tag_list")
    Call<String> getSingleCalVideoDataIBT(@Field("user_id") String userId, @Field("tag_id") String tagId, @Field("last_video_id") String lastVideoId, @Field("sort_by") String sortBy, @Field("is_favourite") String isFavourite, @Field("video_id") String videoId, @Field("main_cat_id") String mainCatId);

    @FormUrlEncoded
    @POST("data_model/fanwall/fan_wall/get_single_post_data_for_user")
    Call<String> getSinglePostForUser(@Field("user_id") String userId, @Field("post_id") String postId);

    @FormUrlEncoded
    @POST("data_model/video/Video_channel/get_single_video_data")
    Call<String> getSingleVideoData(@Field("user_id") String userId, @Field("video_id") String videoId);

    @FormUrlEncoded
    @POST("data_model/courses/Test_series/get_test_series_result")
    Call<String> getSolutionTestseries(@Field("user_id") String userId, @Field("test_segment_id") String testSegmentId);

    @FormUrlEncoded
    @POST("data_model/user/User_category_handling/get_category_basic_level_two")
    Call<String> getSpecializations(@Field("master_id_level_one") String masterIdLevelOne);

    @FormUrlEncoded
    @POST("data_model/slider/get_slider")
    Call<String> getStudySliderImages(@Field("user_id") String userId, @Field("type") String type);

    @POST("data_model/courses/exam/get_master_data")
    Call<String> getTestDataFirst(@Body String body);

    @POST("data_model/courses/exam/get_master_data")
    Call<String> getTestDataFirsts(@Body String body);

    @FormUrlEncoded
    @POST("data_model/courses/Test_series/get_test_series_basic_result")
    Call<String> getTestSeriesBasicResult(@Field("user_id") String userId, @Field("test_segment_id") String testSegmentId);

    @POST("data_model/toppers_desk")
    Call<String> getTopperDesk();

    @POST("data_model/user/Registration/get_active_user/")
    Call<String> getUser();

    @POST
    Call<String> getUser(@Url String url);

    @FormUrlEncoded
    @POST("data_model/courses/Test_series/get_user_given_test_series")
    Call<String> getUserGivenTestSeries(@Field("user_id") String userId);

    @FormUrlEncoded
    @POST
    Call<String> getUserListBasedCategory(@Url String url, @Field("user_id") String userId, @Field("type") String type, @Field("last_id") String lastId);

    @POST("data_model/user/Registration/partner_login")
    Call<String> getUserLoginAuthentication(@Body String body);

    @FormUrlEncoded
    @POST("data_model/notification_genrator/activity_logger/get_user_activities")
    Call<String> getUserNotification(@Field("user_id") String userId, @Field("last_activity_id") String lastActivityId);

    @POST("data_model/user/user_profile/user_profile_with_token")
    Call<String> getUserProfileWithToken();

    @POST("data_model/user/user_profile/user_profile_with_token")
    Call<String> getUserProfileWithToken(@Body String body);

    @POST("data_model/user/user_profile/user_logout")
    Call<String> userLogout();

    @FormUrlEncoded
    @POST("data_model/video/video_comment/get_video_comment")
    Call<String> getVideoComment(@Field("video_id") String videoId, @Field("last_comment_id") String lastCommentId);

    @FormUrlEncoded
    @POST("data_model/video/video_comment/get_video_comment")
    Call<String> getVideoComment(@Field("video_id") String videoId, @Field("parent_id") String parentId, @Field("last_comment_id") String lastCommentId);

    @POST("data_model/courses/exam/get_master_data")
    Call<String> getVideoDataFirst(@Body String body);

    @POST("data_model/courses/exam/get_master_data")
    Call<String> getVideoDataFirstt(@Body String body);

    @FormUrlEncoded
    @POST("data_model/courses/exam/video_feedback")
    Call<String> getVideoFeedback(@Field("video_id") String videoId, @Field("rating") String rating, @Field("main_id") String mainId);

    @FormUrlEncoded
    @POST("data_model/user/Post_hide/hide_post")
    Call<String> hidePost(@Field("user_id") String userId, @Field("post_id") String postId);

    @POST("data_model/payment/initialize_transaction")
    Call<String> initializeCoursePayment(@Body String body);

    @FormUrlEncoded
    @POST
    Call<String> likeCountListUrl(@Url String url, @Field("post_id") String postId, @Field("last_like_id") String lastLikeId);

    @FormUrlEncoded
    @POST("data_model/user/post_like/like_post")
    Call<String> likePost(@Field("user_id") String userId, @Field("post_id") String postId);

    @FormUrlEncoded
    @POST("data_model/video/Video_like/like_video")
    Call<String> likeVideo(@Field("user_id") String userId, @Field("video_id") String videoId);

    @FormUrlEncoded
    @POST("data_model/user/user_expert_control/make_user_expert")
    Call<String> makeAnExpert(@Field("user_id") String userId, @Field("expert_id") String expertId);

    @POST("data_model/payment/free_transaction")
    Call<String> makeFreeCourseTransaction(@Body String body);

    @FormUrlEncoded
    @POST("data_model/courses/course/complete_element")
    Call<String> makeLearner(@Field("element_type") String elementType, @Field("course_id") String courseId, @Field("element_id") String elementId);

    @POST("data_model/fanwall/master_hit/daily_dose_menu")
    Call<String> nordeNix(@Body String body);

    @FormUrlEncoded
    @POST("data_model/user/post_mcq/add_mcq")
    Call<String> postMcq(@Field("user_id") String userId, @Field("question") String question, @Field("answer_one") String answerOne, @Field("answer_two") String answerTwo, @Field("answer_three") String answerThree, @Field("answer_four") String answerFour, @Field("answer_five") String answerFive, @Field("right_answer") String rightAnswer, @Field("post_tag") String postTag, @Field("tagged_ids") String taggedIds, @Field("file") String file, @Field("subject_id") String subjectId, @Field("sub_cat") String subCat, @Field("lat") String lat, @Field("lon") String lon, @Field("city") String city);

    @FormUrlEncoded
    @POST("data_model/user/post_text/add_post")
    Call<String> postNormalVideo(@Field("user_id") String userId, @Field("text") String text, @Field("type") String type, @Field("post_tag") String postTag, @Field("tagged_ids") String taggedIds, @Field("file") String file, @Field("sub_cat") String subCat, @Field("lat") String lat, @Field("lon") String lon, @Field("city") String city, @Field("subject_id") String subjectId);

    @POST("data_model/user/registration")
    Call<String> registerUser(@Body String body);

    @POST("data_model/user/registration")
    Call<String> registerUser1(@Body String body);

    @POST("data_model/user/registration")
    Call<String> registerUserSign(@Body String body);

    @FormUrlEncoded
    @POST("data_model/user/post_bookmarks/remove_from_bookmarks")
    Call<String> removeBookmark(@Field("user_id") String userId, @Field("post_id") String postId, @Field("type") String type);

    @FormUrlEncoded
    @POST("data_model/user/user_expert_control/remove_user_expert")
    Call<String> removeExpert(@Field("user_id") String userId, @Field("expert_id") String expertId);

    @FormUrlEncoded
    @POST("data_model/video/Video_channel/remove_favourite_video")
    Call<String> removeFav(@Field("user_id") String userId, @Field("video_id") String videoId);

    @FormUrlEncoded
    @POST("data_model/user/Post_report_abuse/report")
    Call<String> reportPost(@Field("user_id") String userId, @Field("post_id") String postId, @Field("reason_id") String reasonId, @Field("extra_text") String extraText);

    @POST("data_model/fanwall/fan_wall/on_request_create_video_link")
    Call<String> requestVideoLink(@Body String body);

    @POST("data_model/user/registration/update_user_prefrences")
    Call<String> saveExamPreference(@Body String body);

    @FormUrlEncoded
    @POST("data_model/courses/course/search_course")
    Call<String> searchCourse(@Field("search_text") String searchText, @Field("last_course_id") String lastCourseId);

    @FormUrlEncoded
    @POST("data_model/courses/course/search_course_exam")
    Call<String> searchCourseExam(@Field("user_id") String userId, @Field("search_text") String searchText, @Field("last_course_id") String lastCourseId);

    @POST("data_model/courses/exam/help_support_data")
    Call<String> sendHelpSupportFeedback(@Body String body);

    @FormUrlEncoded
    @POST("data_model/user/post_pinning/pin_a_post")
    Call<String> setPostAsPinned(@Field("user_id") String userId, @Field("post_id") String postId);

    @FormUrlEncoded
    @POST("data_model/user/Post_pinning/pin_a_post_remove")
    Call<String> setPostAsUnpinned(@Field("user_id") String userId, @Field("post_id") String postId);

    @FormUrlEncoded
    @POST("data_model/user/post_comment/get_single_comment_data")
    Call<String> singleCommentData(@Field("comment_id") String commentId);

    @FormUrlEncoded
    @POST("data_model/courses/course/get_single_course_info_raw")
    Call<String> singleCourseInfoRaw(@Field("course_id") String courseId);

    @FormUrlEncoded
    @POST("data_model/user/registration/stream_registration")
    Call<String> streamRegistration(@Field("user_id") String userId, @Field("master_id") String masterId, @Field("master_id_level_one") String masterIdLevelOne, @Field("master_id_level_two") String masterIdLevelTwo, @Field("optional_text") String optionalText, @Field("interested_course") String interestedCourse, @Field("name") String name, @Field("email") String email, @Field("profile_picture") String profilePicture);

    @FormUrlEncoded
    @POST("data_model/user/post_mcq/answer_post_mcq")
    Call<String> submitAnswerPostMcq(@Field("user_id") String userId, @Field("mcq_id") String mcqId, @Field("answer") String answer);

    @FormUrlEncoded
    @POST("data_model/user/user_queries/submit_query")
    Call<String> submitQuery(@Field("user_id") String userId, @Field("title") String title, @Field("description") String description, @Field("category") String category, @Field("file") String file);

    @FormUrlEncoded
    @POST("data_model/fanwall/Fan_wall/suggested_post")
    Call<String> suggestedPost(@Field("user_id") String userId, @Field("text") String text, @Field("sub_cat") String subCat);

    @FormUrlEncoded
    @POST("data_model/user/user_follow/unfollow_user")
    Call<String> unFollow(@Field("user_id") String userId, @Field("follower_id") String followerId);

    @POST("data_model/fanwall/fan_wall_banner/update_banner_hit_count")
    Call<String> updateBannerHitCount(@Body String body);

    @FormUrlEncoded
    @POST("data_model/user/registration/update_dams_id_user")
    Call<String> updateDamsToken(@Field("user_id") String userId, @Field("dams_username") String damsUsername, @Field("dams_password") String damsPassword);

    @POST("data_model/user/User_mobile_change/update_mobile_number")
    Call<String> updateMobileNumber(@Body String body);

    @FormUrlEncoded
    @POST("data_model/user/Profile_picture/update_profile_picture")
    Call<String> updateProfilePicture(@Field("user_id") String userId, @Field("profile_picture") String profilePicture, @Field("type") String type);

    @FormUrlEncoded
    @POST("data_model/user/registration/dams_auth")
    Call<String> userDamsLoginAuthentication(@Field("dams_username") String damsUsername, @Field("dams_password") String damsPassword, @Field("is_social") String isSocial, @Field("device_type") String deviceType, @Field("device_tokken") String deviceTokken, @Field("invited_by") String invitedBy);

    @FormUrlEncoded
    @POST("data_model/user/dams_user_verification/user_verification")
    Call<String> userDamsVerification(@Field("dams_id") String damsId);

    @POST("data_model/user/registration/login_authentication")
    Call<String> userLoginAuthentication(@Body String body);

}

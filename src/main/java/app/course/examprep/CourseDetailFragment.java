/*
 * Shows one course's detail page: its price and validity, a purchase area with an optional EMI
 * plan, and a list of video, test and concept tiles, and opens a chosen content type in
 * CourseActivity. onCreateView reads the arguments and binds the views; every onResume empties the
 * content lists and calls loadCourseDetails, whose response stores studyModel, paints the prices,
 * sets the buy button label and preference flags, applies the EMI state and builds a new
 * CourseDetailAdapter. The four content loaders and the buy button all read studyModel, so they
 * need a finished detail load first. Each request is a Gson-serialized POJO passed through
 * CryptoUtils.encrypt, and each response is decrypted, falling back to the raw body when
 * decryption throws. State is shared with other screens through the AppPreferences flags
 * "is_payment_done" and "single_study" and the static AppConstants.courseMode.
 */
package app.course.examprep;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Courses.Activity.CourseActivity;
import com.renrolix.academy.app.Model.Course_Data;
import com.renrolix.academy.app.Model.Courses.Basic;
import com.renrolix.academy.app.Model.Courses.ConceptModel;
import com.renrolix.academy.app.Model.Courses.EMIInfo;
import com.renrolix.academy.app.Model.Courses.ExamPrepItem;
import com.renrolix.academy.app.Model.Courses.SinglestudyModel;
import com.renrolix.academy.app.Model.Courses.quiz.Quiz_Basic_Info;
import com.renrolix.academy.app.Model.PoJoModel.BasicTwoPOJO;
import com.renrolix.academy.app.Model.PoJoModel.FreeCourseOnePOJO;
import com.renrolix.academy.app.Model.PoJoModel.MasterTenPOJO;
import com.renrolix.academy.app.Model.PostMCQ;
import com.renrolix.academy.app.Model.Video;
import com.renrolix.academy.app.Practice.Modal.CartItems;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.MakeMyExam;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.renrolix.academy.app.Utils.Network.retrofit.WebInterface;

import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.anim.CryptoUtils;
import app.anim.AppUtils2;
import app.anim.DialogUtils;
import app.course.adapter2.CourseDetailAdapter;
import app.courses.listener.CourseSelectListener;
import app.course.curriculum.LoadingDialog;
import com.google.gson.Gson;
import app.ui.helpers.AppConstants;
import app.ui.helpers.BaseNetworkFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles clicks on the buy and cart buttons and content selections by type name; the
 * CourseSelectListener and BaseNetworkFragment hooks below are overridden with at most a toast.
 */
public class CourseDetailFragment extends BaseNetworkFragment
        implements View.OnClickListener, CourseDetailAdapter.OnItemSelectedListener, CourseSelectListener {

    /**
     * Filled by readArguments; a missing key makes the field null rather than "", because
     * Bundle.getString returns null for an absent key. title becomes the toolbar title and the
     * four ids go into the detail request.
     */
    public String title = "", unitId = "", chapterId = "", topicId = "", subTopicId = "";

    /**
     * Gets a new LinearLayoutManager and adapter on each successful detail load.
     */
    public RecyclerView navRecyclerView;

    /**
     * buyNowText's label doubles as state: onClick and applyEmiState compare it with the buy_now,
     * purchased and add_my_courses strings to choose what happens next, so the label must be set
     * before either runs.
     */
    public TextView validityText, mrpText, priceText, buyNowText, nextPaymentText;
    public Button addToCartBtn;
    public RelativeLayout buttonLayout;
    /**
     * Filled from the "tiles" array of the detail response and handed to CourseDetailAdapter;
     * onResume empties them before each reload.
     */
    public ArrayList<Video> videoList;
    public ArrayList<Quiz_Basic_Info> quizInfoList;
    public ArrayList<ExamPrepItem> examPrepList;
    /**
     * onResume replaces this list with a new one instead of clearing it, so an adapter built
     * earlier keeps the list it was given.
     */
    public ArrayList<ConceptModel> conceptList = new ArrayList<>();
    public CourseDetailAdapter courseAdapter;
    /**
     * Loading dialog of the four content loaders; each request creates a new one and both
     * callbacks dismiss it.
     */
    public LoadingDialog progressDialog3;
    /**
     * The parsed "data" of the detail response, null until loadCourseDetails succeeds; onClick,
     * onResume and every content launch read it.
     */
    public SinglestudyModel studyModel;
    /**
     * Last content item parsed by a loader, passed straight on to launchExamPrep.
     */
    public ExamPrepItem examPrepItem;
    /**
     * Payment choice views; applyEmiState decides which radio is checked and which EMI rows are
     * shown.
     */
    public RadioGroup paymentRadioGroup;
    public RadioButton fullPaymentRadio;
    public RadioButton emiRadio;
    public LinearLayout emiLayout;
    public LinearLayout emiLayoutMain;
    public ImageView emiInfoIcon;

    /**
     * Fetches concept content and opens it. The request is built wholly from AppPreferences (the
     * "id", subject, unit, chapter, topic and sub-topic values, the "1" flag, tile type, tile id
     * and revert_api), not from this fragment's argument fields. With no network only a toast
     * appears and nothing is sent.
     */
    private void loadConceptData() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            progressDialog3 = new LoadingDialog(activity);
            progressDialog3.show();
            WebInterface apiService =
                    MakeMyExam.getRetrofit().create(WebInterface.class);
            final MasterTenPOJO masterTenPOJO = new MasterTenPOJO(AppPreferences.getInstance().getString("id"), AppPreferences.getInstance().getString("subject_id"), AppPreferences.getInstance().getString("unit_id"), AppPreferences.getInstance().getString("chapter_id"), AppPreferences.getInstance().getString("topic_id"),
                    AppPreferences.getInstance().getString("sub_topic_id"), "1", AppPreferences.getInstance().getString("tile_type"), AppPreferences.getInstance().getString("tile_id"), AppPreferences.getInstance().getString("revert_api"));
            Gson jsonMapper = new Gson();
            String json = jsonMapper.toJson(masterTenPOJO);
            // The endpoint receives the encrypted JSON text, not the POJO.
            json = CryptoUtils.encrypt(json);
            Call<String> call = apiService.API_GET_CONCEPT_DATA_FIRST1(json);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    progressDialog3.dismiss();
                    if (response.body() != null) {
                        String string = "";
                        try {
                            // If decryption throws for any reason the body is used as plain JSON
                            // text; a body that is neither leads to the JSONException below, which
                            // is only printed, so the learner sees the dialog close and nothing
                            // more.
                            string = CryptoUtils.decrypt(response.body(), CryptoUtils.getKey(), CryptoUtils.getIv());
                        } catch (Exception ex) {
                            string = response.body();
                        }
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(string);
                            Gson jsonParser = new Gson();
                            jsonObject.toString();
                            // status is read as a string, so a JSON boolean true also matches
                            // through optString, while a missing status gives "" and leads to the
                            // error dialog.
                            if (jsonObject.optString("status").equals("true")) {
                                // "data" is fetched with optString, so a nested object reaches
                                // Gson as its JSON text.
                                examPrepItem = jsonParser.fromJson(jsonObject.optString("data"), ExamPrepItem.class);

                                // studyModel is passed as is; it must already be set by
                                // loadCourseDetails, as the launched screen receives it as an
                                // extra.
                                launchExamPrep(CourseDetailFragment.this, studyModel, examPrepItem, "concept");

                            } else {
                                // The server's auth_code and message are shown as they arrive.
                                DialogUtils.showErrorDialog(activity, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    progressDialog3.dismiss();
                    // Retrofit delivers a non-2xx reply to onResponse with a null body, which the
                    // null check there ends without any message; this callback covers network
                    // errors.
                    AppUtils.showError(t, activity, Toast.LENGTH_SHORT);
                }
            });
        } else
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
    }

    /**
     * Same request and handling as loadConceptData, but calls the practice endpoint and launches
     * with content type "practice".
     */
    private void loadPracticeData() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            progressDialog3 = new LoadingDialog(activity);
            progressDialog3.show();
            WebInterface apiService =
                    MakeMyExam.getRetrofit().create(WebInterface.class);
            final MasterTenPOJO masterTenPOJO = new MasterTenPOJO(AppPreferences.getInstance().getString("id"), AppPreferences.getInstance().getString("subject_id"), AppPreferences.getInstance().getString("unit_id"), AppPreferences.getInstance().getString("chapter_id"), AppPreferences.getInstance().getString("topic_id"),
                    AppPreferences.getInstance().getString("sub_topic_id"), "1", AppPreferences.getInstance().getString("tile_type"), AppPreferences.getInstance().getString("tile_id"), AppPreferences.getInstance().getString("revert_api"));
            Gson jsonMapper = new Gson();
            String json = jsonMapper.toJson(masterTenPOJO);
            json = CryptoUtils.encrypt(json);
            // Only the endpoint and the content type passed to launchExamPrep differ from the
            // concept loader.
            Call<String> call = apiService.API_GET_PRACTICE_DATA_FIRST(json);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    progressDialog3.dismiss();
                    if (response.body() != null) {
                        String string = "";
                        try {
                            string = CryptoUtils.decrypt(response.body(), CryptoUtils.getKey(), CryptoUtils.getIv());
                        } catch (Exception ex) {
                            string = response.body();
                        }
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(string);
                            Gson jsonParser = new Gson();
                            jsonObject.toString();
                            if (jsonObject.optString("status").equals("true")) {
                                examPrepItem = jsonParser.fromJson(jsonObject.optString("data"), ExamPrepItem.class);

                                launchExamPrep(CourseDetailFragment.this, studyModel, examPrepItem, "practice");

                            } else {
                                DialogUtils.showErrorDialog(activity, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    progressDialog3.dismiss();
                    AppUtils.showError(t, activity, Toast.LENGTH_SHORT);
                }
            });
        } else
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
    }

    /**
     * Same request and handling as loadConceptData, but calls the test endpoint and launches with
     * content type "test".
     */
    private void loadTestData() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            progressDialog3 = new LoadingDialog(activity);
            progressDialog3.show();
            WebInterface apiService =
                    MakeMyExam.getRetrofit().create(WebInterface.class);
            final MasterTenPOJO masterTenPOJO = new MasterTenPOJO(AppPreferences.getInstance().getString("id"), AppPreferences.getInstance().getString("subject_id"), AppPreferences.getInstance().getString("unit_id"), AppPreferences.getInstance().getString("chapter_id"), AppPreferences.getInstance().getString("topic_id"),
                    AppPreferences.getInstance().getString("sub_topic_id"), "1", AppPreferences.getInstance().getString("tile_type"), AppPreferences.getInstance().getString("tile_id"), AppPreferences.getInstance().getString("revert_api"));
            Gson jsonMapper = new Gson();
            String json = jsonMapper.toJson(masterTenPOJO);
            json = CryptoUtils.encrypt(json);
            // The test endpoint returns an ExamPrepItem like the other three, so one launch path
            // serves every type.
            Call<String> call = apiService.API_GET_TEST_DATA_FIRST(json);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    progressDialog3.dismiss();
                    if (response.body() != null) {
                        String string = "";
                        try {
                            string = CryptoUtils.decrypt(response.body(), CryptoUtils.getKey(), CryptoUtils.getIv());
                        } catch (Exception ex) {
                            string = response.body();
                        }
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(string);
                            Gson jsonParser = new Gson();
                            jsonObject.toString();
                            if (jsonObject.optString("status").equals("true")) {
                                examPrepItem = jsonParser.fromJson(jsonObject.optString("data"), ExamPrepItem.class);

                                launchExamPrep(CourseDetailFragment.this, studyModel, examPrepItem, "test");

                            } else {
                                DialogUtils.showErrorDialog(activity, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    progressDialog3.dismiss();
                    AppUtils.showError(t, activity, Toast.LENGTH_SHORT);
                }
            });
        } else
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
    }


    /**
     * Same request and handling as loadConceptData, but calls the video endpoint and launches with
     * content type "video".
     */
    private void loadVideoData() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            progressDialog3 = new LoadingDialog(activity);
            progressDialog3.show();
            WebInterface apiService =
                    MakeMyExam.getRetrofit().create(WebInterface.class);
            final MasterTenPOJO masterTenPOJO = new MasterTenPOJO(AppPreferences.getInstance().getString("id"), AppPreferences.getInstance().getString("subject_id"), AppPreferences.getInstance().getString("unit_id"), AppPreferences.getInstance().getString("chapter_id"), AppPreferences.getInstance().getString("topic_id"),
                    AppPreferences.getInstance().getString("sub_topic_id"), "1", AppPreferences.getInstance().getString("tile_type"), AppPreferences.getInstance().getString("tile_id"), AppPreferences.getInstance().getString("revert_api"));
            Gson jsonMapper = new Gson();
            String json = jsonMapper.toJson(masterTenPOJO);
            json = CryptoUtils.encrypt(json);
            Call<String> call = apiService.API_GET_VIDEO_DATA_FIRST(json);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    progressDialog3.dismiss();
                    if (response.body() != null) {
                        String string = "";
                        try {
                            string = CryptoUtils.decrypt(response.body(), CryptoUtils.getKey(), CryptoUtils.getIv());
                        } catch (Exception ex) {
                            string = response.body();
                        }
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(string);
                            Gson jsonParser = new Gson();
                            jsonObject.toString();
                            if (jsonObject.optString("status").equals("true")) {
                                new ArrayList<>();
                                examPrepItem = jsonParser.fromJson(jsonObject.optString("data"), ExamPrepItem.class);
                                launchExamPrep(CourseDetailFragment.this, studyModel, examPrepItem, "video");
                            } else {
                                DialogUtils.showErrorDialog(activity, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    progressDialog3.dismiss();
                    AppUtils.showError(t, activity, Toast.LENGTH_SHORT);
                }
            });
        } else
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
    }

    /**
     * Enrolls the learner in the free course named by the "id" preference. Reached from the buy
     * button only while its label is add_my_courses and validity is not "0". On a "true" status it
     * hides the purchase area, sets "is_payment_done" and opens CourseActivity on its "My Courses"
     * view.
     */
    private void enrollFreeCourse() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showDialog();
            WebInterface apiService =
                    MakeMyExam.getRetrofit().create(WebInterface.class);
            // Only the course id goes in this request; unit, chapter and topic ids are not sent.
            final FreeCourseOnePOJO onePOJO = new FreeCourseOnePOJO(AppPreferences.getInstance().getString("id"));
            Gson jsonMapper = new Gson();
            String json = jsonMapper.toJson(onePOJO);
            json = CryptoUtils.encrypt(json);

            Call<String> call = apiService.API_MAKE_FREE_COURSE_TRANSACTION(json);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    dismissDialog();
                    new Gson();
                    // The isAdded check keeps startActivity, which throws on a detached fragment,
                    // from running after the learner has left this screen.
                    if (response.body() != null && isAdded()) {
                        String string = "";
                        try {
                            string = CryptoUtils.decrypt(response.body(), CryptoUtils.getKey(), CryptoUtils.getIv());
                        } catch (Exception ex) {
                            string = response.body();
                        }
                        JSONObject jsonObject1 = null;
                        try {
                            jsonObject1 = new JSONObject(string);
                            if (jsonObject1.optString("status").equals("true")) {

                                buttonLayout.setVisibility(View.GONE);
                                // Written before the new screen starts, so onResume reads it as
                                // true when the learner comes back here.
                                AppPreferences.getInstance().setBoolean("is_payment_done", true);
                                Intent intent = new Intent(activity, CourseActivity.class);
                                intent.putExtra("frag_type", "My Courses");
                                startActivity(intent);
                            } else {
                                DialogUtils.showErrorDialog(activity, jsonObject1.optString("auth_code"), jsonObject1.optString("message"), false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    dismissDialog();
                    AppUtils.showError(t, activity, Toast.LENGTH_SHORT);
                }
            });
        } else {
            dismissDialog();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * With no arguments every field keeps its "" default.
     */
    private void readArguments() {
        if (getArguments() != null) {
            title = getArguments().getString("title");
            unitId = getArguments().getString("unit_id");
            chapterId = getArguments().getString("chapter_id");
            topicId = getArguments().getString("topic_id");
            subTopicId = getArguments().getString("sub_topic_id");
        }
    }

    /**
     * Every layout id here must exist in fragment_course_detail, or the field stays null; this
     * runs in onCreateView before any listener is set or any load writes to these views.
     */
    private void bindViews(View view) {
        navRecyclerView = view.findViewById(R.id.navRV);
        validityText = view.findViewById(R.id.validityTextTV);
        mrpText = view.findViewById(R.id.mrpCutTV);
        priceText = view.findViewById(R.id.priceTV);
        buttonLayout = view.findViewById(R.id.buttonLow);
        buyNowText = view.findViewById(R.id.buyNowBtn);
        addToCartBtn = view.findViewById(R.id.addToCart);
        emiLayout = view.findViewById(R.id.emi_ll);
        emiLayoutMain = view.findViewById(R.id.emi_ll_main);
        nextPaymentText = view.findViewById(R.id.next_payment_txt);
        paymentRadioGroup = view.findViewById(R.id.radioGroupEmi);
        fullPaymentRadio = view.findViewById(R.id.full_payment);
        emiRadio = view.findViewById(R.id.emi_option);
        emiInfoIcon = view.findViewById(R.id.info_emi);
    }

    /**
     * The only source of studyModel. Unlike the content loaders, the request takes unit, chapter,
     * topic and sub-topic from the fragment's argument fields, while the "id" and subject id come
     * from preferences. With no network only a toast appears.
     */
    private void loadCourseDetails() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showDialog();
            PostMCQ postMCQ = PostMCQ.getInstance();
            WebInterface apiService = MakeMyExam.getRetrofit().create(WebInterface.class);
            final BasicTwoPOJO twoPOJO = new BasicTwoPOJO(AppPreferences.getInstance().getString("id"), AppPreferences.getInstance().getString("subject_id"), unitId, chapterId, topicId, subTopicId, "1");
            Gson jsonMapper = new Gson();
            String json = jsonMapper.toJson(twoPOJO);
            json = CryptoUtils.encrypt(json);

            Call<String> call = apiService.API_GET_BASIC_COURSE1(json);

            StringBuilder stringBuilder = AppUtils.newBuilder("user_id:");
            stringBuilder.append(AppPreferences.getInstance().getUser().getId());
            stringBuilder.append("id:");
            stringBuilder.append(AppPreferences.getInstance().getString("id"));
            stringBuilder.append("subject_id:");
            stringBuilder.append(AppPreferences.getInstance().getString("subject_id"));
            stringBuilder.append("unit_id:");
            stringBuilder.append(AppPreferences.getInstance().getString("unit_id"));
            stringBuilder.append("chapter_id:");
            stringBuilder.append(AppPreferences.getInstance().getString("chapter_id"));
            stringBuilder.append("topic_id:");
            stringBuilder.append(AppPreferences.getInstance().getString("topic_id"));
            stringBuilder.append("sub_topic_id");
            stringBuilder.append(AppPreferences.getInstance().getString("sub_topic_id"));
            stringBuilder.append("data_required:");
            stringBuilder.append("1");
            stringBuilder.toString();

            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // The dialog is closed before any parsing, so it is gone even when the body is
                    // null or is not JSON. Nothing is parsed once the learner has left the screen.
                    dismissDialog();
                    if (response.body() != null && isAdded()) {
                        String string = "";
                        try {
                            string = CryptoUtils.decrypt(response.body(), CryptoUtils.getKey(), CryptoUtils.getIv());
                        } catch (Exception ex) {
                            string = response.body();
                        }
                        AppUtils.log("CourseDetailFragment:", string);
                        JSONObject jsonObject1 = null;
                        try {
                            jsonObject1 = new JSONObject(string);
                            Gson jsonParser = new Gson();
                            if (jsonObject1.optString("status").equals("true")) {
                                // The whole "data" object is mapped onto SinglestudyModel; the
                                // same object is read again below as a JSONObject for its tiles.
                                studyModel = jsonParser.fromJson(jsonObject1.optString("data"), SinglestudyModel.class);

                                // Runs before the label branch below, so any cart button
                                // visibility set inside updateBasicViews by
                                // AppUtils2.setupCartButton is followed in the same callback by
                                // that branch's GONE call.
                                showBasicInfo(CourseDetailFragment.this, studyModel.getBasic());

                                Basic info = studyModel.getBasic();

                                // Four cases: free and not purchased gives add_my_courses; free
                                // and purchased gives purchased; priced and not purchased gives
                                // buy_now with courseMode "1"; priced and purchased gives
                                // purchased with courseMode "0", unless postal delivery is
                                // offered. course_sp and is_purchased are compared as exact text,
                                // so a price of "0.00" counts as priced.
                                if (info.getCourse_sp().equals("0")) {
                                    if (studyModel.getIs_purchased().equals("0")) {
                                        buttonLayout.setVisibility(View.VISIBLE);
                                        buyNowText.setText(getString(R.string.add_my_courses));
                                        addToCartBtn.setVisibility(View.GONE);
                                        AppPreferences.getInstance().setBoolean("is_payment_done", false);
                                    } else {
                                        AppConstants.courseMode = "0";
                                        buttonLayout.setVisibility(View.VISIBLE);
                                        buyNowText.setText(getString(R.string.purchased));
                                        addToCartBtn.setVisibility(View.GONE);
                                        AppPreferences.getInstance().setBoolean("single_study", true);
                                        AppPreferences.getInstance().setBoolean("is_payment_done", true);
                                    }
                                } else {
                                    if (studyModel.getIs_purchased().equals("0")) {
                                        AppConstants.courseMode = "1";

                                        buttonLayout.setVisibility(View.VISIBLE);
                                        buyNowText.setText(getString(R.string.buy_now));
                                        addToCartBtn.setVisibility(View.GONE);
                                        AppPreferences.getInstance().setBoolean("single_study", false);
                                        AppPreferences.getInstance().setBoolean("is_payment_done", false);

                                    } else {
                                        // A purchased priced course whose is_postal_available is
                                        // "1" in any case is offered again with buy_now and both
                                        // flags cleared; a null value takes the purchased branch.
                                        if (studyModel.getBasic().getIs_postal_available() != null &&
                                                studyModel.getBasic().getIs_postal_available().equalsIgnoreCase("1")) {
                                            AppConstants.courseMode = "1";
                                            buttonLayout.setVisibility(View.VISIBLE);
                                            buyNowText.setText(getString(R.string.buy_now));
                                            addToCartBtn.setVisibility(View.GONE);
                                            AppPreferences.getInstance().setBoolean("single_study", false);
                                            AppPreferences.getInstance().setBoolean("is_payment_done", false);
                                        } else {
                                            AppConstants.courseMode = "0";
                                            buttonLayout.setVisibility(View.VISIBLE);
                                            buyNowText.setText(getString(R.string.purchased));
                                            addToCartBtn.setVisibility(View.GONE);
                                            AppPreferences.getInstance().setBoolean("single_study", true);
                                            AppPreferences.getInstance().setBoolean("is_payment_done", true);
                                        }
                                    }
                                }

                                // Called after the label is set because applyEmiState reads
                                // buttonLayout's visibility and the buy_now label to decide
                                // whether to offer the EMI picker.
                                setupEmiOptions(CourseDetailFragment.this, studyModel);
                                // If "data" is missing or is not an object, this throws. The catch
                                // below then skips the tile parsing, so the price and button state
                                // set above stays but the list gets no new adapter. A missing
                                // "tiles" array, or a read tile without its "list", ends the same.
                                JSONObject jsonObject = jsonObject1.getJSONObject("data");
                                //Tiles retrieve

                                if (videoList == null) {
                                    // onResume normally creates or empties these lists, so the
                                    // null checks only cover a load that starts without them.
                                    videoList = new ArrayList<>();
                                }
                                if (quizInfoList == null) {
                                    quizInfoList = new ArrayList<>();
                                }


                                // Tiles whose count is "0" are skipped. Example: tiles [{type
                                // "video", count "2", list [a, b]}, {type "test", count "0"}] add
                                // a and b to videoList and nothing to quizInfoList. Matching on
                                // type ignores case.
                                for (int i = 0; i < jsonObject.getJSONArray("tiles").length(); i++) {
                                    JSONObject jsonObject7 = jsonObject.optJSONArray("tiles").getJSONObject(i);
                                    if (!jsonObject7.optString("count").equalsIgnoreCase("0")) {
                                        if (jsonObject7.optString("type").equalsIgnoreCase("video")) {
                                            for (int j = 0; j < jsonObject7.getJSONArray("list").length(); j++) {
                                                Video video11 = jsonParser.fromJson(jsonObject7.optJSONArray("list").get(j).toString(), Video.class);
                                                // Each video carries the course's is_purchased value
                                                // from the detail response.
                                                video11.setIs_purchased(studyModel.getIs_purchased());
                                                videoList.add(video11);
                                            }
                                        } else if (jsonObject7.optString("type").equalsIgnoreCase("test")) {
                                            for (int k = 0; k < jsonObject7.getJSONArray("list").length(); k++) {
                                                Quiz_Basic_Info quiz_basic_info = jsonParser.fromJson(jsonObject7.optJSONArray("list").get(k).toString(), Quiz_Basic_Info.class);
                                                quizInfoList.add(quiz_basic_info);
                                            }
                                        } else if (jsonObject7.optString("type").equalsIgnoreCase("concept")) {
                                            // Tiles of any type other than video, test or concept
                                            // add nothing to the lists.
                                            for (int m = 0; m < jsonObject7.getJSONArray("list").length(); m++) {
                                                ConceptModel examPrepItem = jsonParser.fromJson(jsonObject7.optJSONArray("list").get(m).toString(), ConceptModel.class);
                                                conceptList.add(examPrepItem);
                                            }
                                        }
                                    }
                                }
                                // A new layout manager and adapter are set on each successful
                                // load, so the list shows only this response's tiles, given
                                // onResume emptied the lists first.
                                navRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
                                courseAdapter = new CourseDetailAdapter(getActivity(), studyModel, videoList, quizInfoList, conceptList);
                                navRecyclerView.setAdapter(courseAdapter);

                            } else {
                                DialogUtils.showErrorDialog(activity, jsonObject1.optString("auth_code"), jsonObject1.optString("message"), false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    dismissDialog();
                    AppUtils.showError(t, activity, Toast.LENGTH_SHORT);
                }
            });

        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only the title is shown; code and message are not displayed.
     */
    @Override
    public void showErrorMessage(String title, String code, String message) {
        Toast.makeText(activity, title, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Call<String> createCall(String categoryId, String next, APIInterface apiService) {
        return null;
    }

    @Override
    public void onCourseSelected(String id, Course_Data course_data, String course_sp) {

    }

    @Override
    public void onResponseParsed(JSONObject jsonObject, String data, String auth_code, boolean isNullList) throws JSONException {

    }

    /**
     * Dispatches the two buttons given this fragment as click listener in onCreateView; any other
     * id does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addToCart:
                // Guests get the login prompt and nothing else happens.
                if (AppUtils.isGuest("0")) {
                    AppUtils2.showLoginPrompt(activity);
                    return;
                }
                // The button's current label picks the fourth argument of AppUtils2.addToCart:
                // false while it reads add_to_cart, true otherwise.
                if (addToCartBtn.getText().equals(getString(R.string.add_to_cart))) {
                    CartItems items = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
                    AppUtils2.addToCart(activity, items, true, false, addToCartBtn);

                } else {
                    CartItems items = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
                    AppUtils2.addToCart(activity, items, true, true, addToCartBtn);

                }
                break;
            case R.id.buyNowBtn:
                if (AppUtils.isGuest("0")) {
                    AppUtils2.showLoginPrompt(activity);
                    return;
                }
                // The label set by loadCourseDetails drives this branch: purchased does nothing,
                // add_my_courses enrolls for free, and only buy_now goes on to payment.
                if (buyNowText.getText().equals(getString(R.string.purchased))) {
                    return;
                }

                // Validity "0" blocks free enrollment with a toast.
                if (buyNowText.getText().equals(getString(R.string.add_my_courses))) {
                    if (studyModel.getBasic().getValidity().equalsIgnoreCase("0")) {
                        Toast.makeText(activity, "course validity expired!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    enrollFreeCourse();
                    return;
                }

                // A course whose tile list in studyModel is null or empty ignores the click.
                if (studyModel.getTiles() == null || studyModel.getTiles().size() == 0) {

                    return;
                }
                // -1 is RadioGroup's value when no button is checked; that case adds to cart the
                // same way as full payment.
                int selectedId = paymentRadioGroup.getCheckedRadioButtonId();
                if (selectedId == -1) {
                    CartItems items = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
                    AppUtils2.addToCart(activity, items, true, true, addToCartBtn);

                } else if (selectedId == R.id.emi_option) {
                    // With EMI prices present the list dialog shows them; picking a row does
                    // nothing here, and only its cancel callback goes on to
                    // AppUtils2.openEmiPayment. Without EMI prices the EMI choice falls back to
                    // add-to-cart.
                    if (studyModel.getBasic().getEmiPrices() != null && AppUtils.getEmiCount(studyModel) > 0) {
                        DialogUtils.showListDialog(activity,
                                "EMI Details",
                                "",
                                studyModel.getBasic().getEmiPrices(),
                                new DialogUtils.OnEmiItemSelectedListener() {
                                    @Override
                                    public void onEmiItemSelected(int index) {
                                    }
                                },
                                new DialogUtils.CancelCallback() {
                                    @Override
                                    public void onCancel() {
                                        // studyModel is read when the dialog is cancelled, not
                                        // when it opens.
                                        AppUtils2.openEmiPayment(activity, studyModel);
                                    }
                                }
                        );

                    } else {
                        CartItems items = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
                        AppUtils2.addToCart(activity, items, true, true, addToCartBtn);
                    }


                } else {
                    CartItems items = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
                    AppUtils2.addToCart(activity, items, true, true, addToCartBtn);
                }

                break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The lists are created here so they exist before the first onResume clears them.
        View view = layoutInflater.inflate(R.layout.fragment_course_detail, viewGroup, false);

        videoList = new ArrayList<>();
        quizInfoList = new ArrayList<>();
        examPrepList = new ArrayList<>();
        readArguments();
        bindViews(view);
        // The EMI info icon gets its own listener in applyEmiState instead.
        buyNowText.setOnClickListener(this);
        addToCartBtn.setOnClickListener(this);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();


    }

    @Override
    public void onResume() {
        super.onResume();

        // "is_payment_done" may have been set by enrollFreeCourse or elsewhere; the area is hidden
        // at once, though when loadCourseDetails below succeeds each of its four label branches
        // makes buttonLayout visible again.
        if (AppPreferences.getInstance().getBoolean("is_payment_done")) {
            buttonLayout.setVisibility(View.GONE);
            AppPreferences.getInstance().setBoolean("single_study", true);
        }

        // Repaints the prices from the previous model while the reload is in flight.
        if (studyModel != null && studyModel.getBasic() != null) {
            updateBasicViews(studyModel.getBasic());

        }

        // Emptied before every reload because loadCourseDetails only appends; without this each
        // return to the screen would list every tile's items once more.
        if (videoList == null) {
            videoList = new ArrayList<>();
        } else {
            videoList.clear();
        }
        if (quizInfoList == null) {
            quizInfoList = new ArrayList<>();
        } else {
            quizInfoList.clear();
        }
        if (examPrepList == null) {
            examPrepList = new ArrayList<>();
        } else {
            examPrepList.clear();
        }
        // Replaced rather than cleared; see the field.
        conceptList = new ArrayList<>();

        loadCourseDetails();


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The host must be a CourseActivity; any other activity fails the cast below with
        // ClassCastException.
        super.onViewCreated(view, savedInstanceState);
        ((CourseActivity) activity).setToolbarTitle(title);
    }

    /**
     * Maps a content type name to its loader; any other name does nothing. Each loader passes
     * studyModel on, so it needs a finished detail load.
     */
    @Override
    public void onItemSelected(String type) {
        switch (type) {
            case "video":
                loadVideoData();
                break;
            case "test":
                loadTestData();
                break;
            case "concept":
                loadConceptData();
                break;
            case "practice":
                loadPracticeData();
                break;
        }
    }


    /**
     * Stores the arguments under the keys readArguments reads back; the four ids decide what
     * loadCourseDetails asks for.
     */
    public static CourseDetailFragment newInstance(String unitId, String chapterId, String topicId, String subTopicId, String title) {
        Bundle args = AppUtils.createBundle("title", title, "unit_id", unitId);
        args.putString("chapter_id", chapterId);
        args.putString("topic_id", topicId);
        args.putString("sub_topic_id", subTopicId);
        CourseDetailFragment fragment = new CourseDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Paints validity and price from Basic in three cases: free, selling price equal to MRP, and
     * discounted. The cart button is set up first from the user id and the "id" preference.
     */
    private void updateBasicViews(Basic info) {
        CartItems items = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
        AppUtils2.setupCartButton(activity, addToCartBtn, items);

        // Only hides the view; the text is still set in each case below.
        if (info.getValidity().equalsIgnoreCase("0")) {
            validityText.setVisibility(View.GONE);
        }
        if (info.getCourse_sp().equalsIgnoreCase("0")) {
            AppUtils.setText(activity, R.string.free, priceText);
            // Validity "0" or "1" takes the singular month string and any other value the plural:
            // validity "6" gives the validity label, "6" and the months string, joined by spaces.
            boolean isSpecial = info.getValidity().equalsIgnoreCase("0") || info.getValidity().equalsIgnoreCase("1");
            String validityValue = info.getValidity();
            validityText.setText(String.format("%s %s %s", activity.getResources().getString(R.string.validity), validityValue, isSpecial ? activity.getString(R.string.month) : activity.getString(R.string.months)));
            mrpText.setVisibility(View.GONE);
        } else if (info.getCourse_sp().equalsIgnoreCase(info.getMrp())) {
            mrpText.setVisibility(View.GONE);
            boolean isSpecial = info.getValidity().equalsIgnoreCase("0") || info.getValidity().equalsIgnoreCase("1");
            String validityValue = info.getValidity();
            validityText.setText(String.format("%s %s %s", activity.getResources().getString(R.string.validity), validityValue, isSpecial ? activity.getString(R.string.month) : activity.getString(R.string.months)));
            // Shows the MRP, equal to the selling price here, with "/-" added by
            // setTextWithSuffix.
            AppUtils.setTextWithSuffix(new StringBuilder().append(activity.getResources().getString(R.string.rs)).append("").append(info.getMrp().trim()), "/-", priceText);
        } else {

            // Selling price with the currency label and "/-", joined by spaces.
            priceText.setText(String.format("%s %s %s", activity.getResources().getString(R.string.rs), info.getCourse_sp().trim(), "/-"));
            // BufferType.SPANNABLE makes getText return a Spannable, which the cast below needs;
            // another buffer type would make that cast throw ClassCastException.
            mrpText.setText(String.format("%s %s %s", activity.getResources().getString(R.string.rs), info.getMrp().trim(), "/-"), TextView.BufferType.SPANNABLE);
            StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
            Spannable spannable = (Spannable) mrpText.getText();
            mrpText.setVisibility(View.VISIBLE);
            // The strikethrough is placed on mrpText's spannable text through AppUtils.applySpan
            // with the arguments as given.
            AppUtils.applySpan(new String(info.getMrp()), 2, spannable, STRIKE_THROUGH_SPAN, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            boolean isSpecial = info.getValidity().equalsIgnoreCase("0") || info.getValidity().equalsIgnoreCase("1");
            String validityValue = info.getValidity();
            validityText.setText(String.format("%s %s %s", activity.getResources().getString(R.string.validity), validityValue, isSpecial ? activity.getString(R.string.month) : activity.getString(R.string.months)));
        }
    }

    /**
     * Opens CourseActivity on its "exampreplast" view for the first entry of prepItem's list,
     * passing the model, the item and the content type. An empty list, or an empty getTotal() on
     * that entry, throws IndexOutOfBoundsException before the screen starts.
     */
    private void startExamPrepActivity(SinglestudyModel singleStudyModel, ExamPrepItem prepItem, String type) {
        ArrayList<SinglestudyModel> list = new ArrayList<>();
        list.add(singleStudyModel);
        Intent intent = new Intent(activity, CourseActivity.class);
        intent.putExtra("study_data", singleStudyModel);
        intent.putExtra("examprep", prepItem);
        intent.putExtra("frag_type", "exampreplast");
        intent.putExtra("is_combo", false);
        // Title, test type, list entry and main_id all come from the first list entry; later
        // entries are not passed individually.
        intent.putExtra("title", prepItem.getList().get(0).getTitle());
        intent.putExtra("content_type", type);
        // The casts to Serializable throw ClassCastException if these model types do not implement
        // it.
        intent.putExtra("test_type", (Serializable) prepItem.getList().get(0).getTotal().get(0));
        intent.putExtra("list", (Serializable) prepItem.getList().get(0));
        // The model goes out twice: alone under "study_data" and wrapped in a one-element list
        // under "single_study".
        intent.putExtra("single_study", (Serializable) list);
        // main_id is saved to preferences from the first entry's id before the activity starts.
        AppPreferences.getInstance().setString("main_id", prepItem.getList().get(0).getId());
        activity.startActivity(intent);
    }

    /**
     * Static entry point that forwards to the private startExamPrepActivity; the loaders'
     * callbacks call it with this fragment.
     */
    public static void launchExamPrep(CourseDetailFragment fragment, SinglestudyModel model, ExamPrepItem item, String type) {
        fragment.startExamPrepActivity(model, item, type);
    }

    /**
     * Static entry point that forwards to the private updateBasicViews.
     */
    public static void showBasicInfo(CourseDetailFragment fragment, Basic info) {
        fragment.updateBasicViews(info);
    }

    /**
     * Static entry point that forwards to the private applyEmiState.
     */
    public static void setupEmiOptions(CourseDetailFragment fragment, SinglestudyModel model) {
        fragment.applyEmiState(model);
    }

    /**
     * Chooses among three layouts: an instalment plan in progress (EMI radio checked and the next
     * instalment shown), EMI offered (picker shown beside full payment), or no EMI (picker
     * hidden). It reads buttonLayout's visibility and buyNowText, so it must run after the label
     * is set.
     */
    private void applyEmiState(final SinglestudyModel model) {
        boolean emiAvailable = false;
        boolean emiType = false;
        List<EMIInfo> pendingEmis = new ArrayList<>();
        // Nothing here runs when EMI prices are null or AppUtils.getEmiCount is zero, so emiType
        // stays false.
        if (model.getBasic().getEmiPrices() != null && AppUtils.getEmiCount(model) > 0) {
            for (int emiIndex = 0; emiIndex < AppUtils.getEmiCount(model); ++emiIndex) {
                // Every pass tests the first entry of the EMI price list, so emiType ends true
                // when that entry's txnStatus is "1" in any case.
                emiAvailable = model.getBasic().getEmiPrices().get(0).getTxnStatus().equalsIgnoreCase("1");
                if (emiAvailable) {
                    emiType = true;
                }
            }
        }
        // Only reached when the first entry's status is "1"; the loop below then looks for an
        // unpaid entry.
        if (emiType) {
            // first instalment that is not paid yet
            if (model.getBasic().getEmiPrices() != null && AppUtils.getEmiCount(model) > 0) {
                // break keeps only the first unpaid entry. Example: statuses ["1", "1", "0", "0"]
                // put the third entry in pendingEmis.
                for (EMIInfo emiInfo : model.getBasic().getEmiPrices()) {
                    if (!emiInfo.getTxnStatus().equalsIgnoreCase("1")) {
                        pendingEmis.add(emiInfo);
                        break;
                    }
                }
            }
            // With every instalment paid the list stays empty and the offer layout in the else
            // branch below is used.
            if (pendingEmis.size() > 0) {
                emiType = true;
            } else {
                emiType = false;
            }
            // Example: EmiNo "2", EmiMrp "1500" and EmiValidity "30" give "2", the suffix for 2,
            // then " Installment, Rs.1500/ 30Days".
            if (emiType) {
                fullPaymentRadio.setChecked(false);
                emiRadio.setChecked(true);
                buyNowText.setText(getString(R.string.buy_now));
                emiLayoutMain.setVisibility(View.VISIBLE);
                emiLayout.setVisibility(View.GONE);
                nextPaymentText.setVisibility(View.VISIBLE);
                StringBuilder message = new StringBuilder();
                // pendingEmis holds exactly one entry here, since the loop stops at the first
                // match.
                message.append(pendingEmis.get(0).getEmiNo());
                // Integer.parseInt throws NumberFormatException if the EMI number is not a plain
                // integer.
                message.append(AppUtils2.getOrdinalSuffix(Integer.parseInt(pendingEmis.get(0).getEmiNo())));
                message.append(" Installment, Rs.");
                message.append(pendingEmis.get(0).getEmiMrp());
                message.append("/ ");
                message.append(pendingEmis.get(0).getEmiValidity());
                message.append("Days");
                nextPaymentText.setText(message.toString());
            } else {
                if (model.getBasic().getEmiPrices() != null && AppUtils.getEmiCount(model) > 0) {
                    // The EMI picker is offered only while the purchase area is visible with the
                    // buy_now label; otherwise all three EMI views are hidden.
                    if (buttonLayout.getVisibility() == View.VISIBLE &&
                            buyNowText.getText().equals(getString(R.string.buy_now))) {
                        emiLayoutMain.setVisibility(View.VISIBLE);
                        emiLayout.setVisibility(View.VISIBLE);
                        nextPaymentText.setVisibility(View.GONE);
                    } else {
                        emiLayoutMain.setVisibility(View.GONE);
                        emiLayout.setVisibility(View.GONE);
                        nextPaymentText.setVisibility(View.GONE);
                    }
                } else {
                    emiLayoutMain.setVisibility(View.GONE);
                    emiLayout.setVisibility(View.GONE);
                    nextPaymentText.setVisibility(View.GONE);
                }
                // The radios are set before this call installs its listener, so the new listener
                // does not see this initial check.
                fullPaymentRadio.setChecked(true);
                emiRadio.setChecked(false);
                // The EMI choice hides the cart button; full payment shows it only while the
                // purchase area is visible with the buy_now label.
                paymentRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == -1) {
                            Toast.makeText(activity, "Nothing selected", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        switch (checkedId) {
                            case R.id.emi_option: {
                                // The cart button is hidden so EMI payment goes through the buy
                                // button alone.
                                addToCartBtn.setVisibility(View.GONE);
                                break;
                            }
                            case R.id.full_payment: {
                                // Repeats the visibility rule used for the EMI picker, so
                                // add-to-cart appears only when buying is possible.
                                if (buttonLayout.getVisibility() == View.VISIBLE &&
                                        buyNowText.getText().equals(getString(R.string.buy_now))) {
                                    addToCartBtn.setVisibility(View.VISIBLE);
                                } else {
                                    addToCartBtn.setVisibility(View.GONE);
                                }
                                break;
                            }

                        }
                    }
                });
                // The cancel callback is null here, so closing this dialog only closes it; payment
                // starts from the buy button instead.
                emiInfoIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (model.getBasic().getEmiPrices() != null && AppUtils.getEmiCount(model) > 0) {
                            DialogUtils.showListDialog(activity,
                                    "EMI Details",
                                    "",
                                    model.getBasic().getEmiPrices(),
                                    new DialogUtils.OnEmiItemSelectedListener() {
                                        @Override
                                        public void onEmiItemSelected(int index) {
                                        }
                                    },
                                    null
                            );

                        } else {
                            Toast.makeText(activity, "No EMI found!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

        } else {
            // Reached when there are no EMI prices or the first entry's status is not "1"; the
            // layout, radio and listener rules match the all-paid case above.
            if (model.getBasic().getEmiPrices() != null && AppUtils.getEmiCount(model) > 0) {
                if (buttonLayout.getVisibility() == View.VISIBLE &&
                        buyNowText.getText().equals(getString(R.string.buy_now))) {
                    emiLayoutMain.setVisibility(View.VISIBLE);
                    emiLayout.setVisibility(View.VISIBLE);
                    nextPaymentText.setVisibility(View.GONE);
                } else {
                    emiLayoutMain.setVisibility(View.GONE);
                    emiLayout.setVisibility(View.GONE);
                    nextPaymentText.setVisibility(View.GONE);
                }
            } else {
                emiLayoutMain.setVisibility(View.GONE);
                emiLayout.setVisibility(View.GONE);
                nextPaymentText.setVisibility(View.GONE);
            }
            fullPaymentRadio.setChecked(true);
            emiRadio.setChecked(false);
            paymentRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == -1) {
                        Toast.makeText(activity, "Nothing selected", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    switch (checkedId) {
                        case R.id.emi_option: {
                            addToCartBtn.setVisibility(View.GONE);
                            break;
                        }
                        case R.id.full_payment: {
                            if (buttonLayout.getVisibility() == View.VISIBLE &&
                                    buyNowText.getText().equals(getString(R.string.buy_now))) {
                                addToCartBtn.setVisibility(View.VISIBLE);
                            } else {
                                addToCartBtn.setVisibility(View.GONE);
                            }
                            break;
                        }

                    }
                }
            });
            emiInfoIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model.getBasic().getEmiPrices() != null && AppUtils.getEmiCount(model) > 0) {
                        DialogUtils.showListDialog(activity,
                                "EMI Details",
                                "",
                                model.getBasic().getEmiPrices(),
                                new DialogUtils.OnEmiItemSelectedListener() {
                                    @Override
                                    public void onEmiItemSelected(int index) {
                                    }
                                },
                                null
                        );

                    } else {
                        Toast.makeText(activity, "No EMI found!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

    }
}

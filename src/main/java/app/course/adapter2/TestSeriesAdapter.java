/*
 * Shows a list of tests as cards in a RecyclerView and sends a tap on a card either straight into
 * QuizWebView or through a details request that ends in a start dialog. Each card is filled by
 * TestSeriesViewHolder.bind from quizList, and its click handler reads the test's state, lock flag
 * and start time. For a test not yet begun, setQuizId stores the id before ApiRequester runs;
 * ApiRequester then calls back createCall, which reads quiz_id, and onResponseParsed, which parses
 * a QuizModel and opens showBasicInfoDialog. selectedLanguageId is shared by the language popup,
 * the dialog's start button and every card's click, so the last pick carries over.
 */
package app.course.adapter2;

import androidx.appcompat.widget.PopupMenu;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Courses.Activity.CourseActivity;
import com.renrolix.academy.app.CustomViews.QuizWebView;
import com.renrolix.academy.app.Model.Courses.ExamPrepItem;
import com.renrolix.academy.app.Model.Courses.quiz.QuizModel;
import com.renrolix.academy.app.Model.Courses.quiz.Quiz_Basic_Info;
import com.renrolix.academy.app.Model.PostMCQ;
import com.renrolix.academy.app.Model.Video;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.MakeMyExam;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.renrolix.academy.app.Utils.Network.retrofit.WebInterface;
import com.renrolix.academy.app.testModule.activity.TestBaseActivity;
import com.renrolix.academy.app.testModule.modle.TestseriesBase;

import app.anim.AppUtils;
import app.course.examprep.ExamPrepLayerFragment;
import app.course.curriculum.LoadingDialog;
import app.ui.helpers.AppConstants;
import app.database.TestSeriesDatabase;
import app.anim.AppPreferences;
import app.anim.AppUtils2;
import app.anim.ColorPalette;
import app.network.endpoints.ApiRequester;
import app.anim.DialogUtils;
import com.amulyakhare.textdrawable.TextDrawable;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own ApiRequester callback. The requester asks createCall for the Retrofit call and
 * hands the parsed JSON to onResponseParsed, and both switch on the same endpoint string.
 */
public class TestSeriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ApiRequester.ApiCallback{
    public Activity activity;
    /**
     * Overwritten on every bind, so it holds the time of the latest bind for all rows together,
     * not per row.
     */
    public Long currentTime;
    /**
     * Backing list for the cards. getItemCount and onBindViewHolder read it directly, and only the
     * second constructor assigns it.
     */
    public ArrayList<Quiz_Basic_Info> quizList;
    public ArrayList<Video> videoList;
    /**
     * Id of the test whose details were last requested. createCall reads it when ApiRequester
     * builds the call.
     */
    public String quiz_id;
    public String testSeriesId;
    public TestSeriesDatabase storage;

    public LoadingDialog progressDialog;
    public ExamPrepLayerFragment presenter;
    public ExamPrepItem examPrepItem;

    /**
     * Stays 0 until the popup menu sets it to 1 or 2. A single value serves the whole adapter.
     */
    public int selectedLanguageId;

    public TestSeriesAdapter(Activity activity, ArrayList<Video> videoList, String url) {
        this.activity = activity;
        this.videoList = videoList;
        storage = new TestSeriesDatabase(activity);
    }

    /**
     * The list is stored by reference, not copied, so later changes to it show only after the
     * usual RecyclerView notify calls.
     */
    public TestSeriesAdapter(Activity activity, ArrayList<Quiz_Basic_Info> quizList) {
        this.activity = activity;
        this.quizList = quizList;
        storage = new TestSeriesDatabase(activity);

    }

    @Override
    public int getItemCount() {
        // One card per entry in quizList.
        return quizList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the layout take the parent's layout params
        // while RecyclerView attaches the view itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.layerthird_single_item, parent, false);
        return new TestSeriesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder builds only TestSeriesViewHolder, whatever the
        // viewType.
        TestSeriesViewHolder viewHolder = (TestSeriesViewHolder) holder;
        viewHolder.bind(quizList.get(position), position);
    }

    private void fetchTestSeriesInfo(int position){
        if (AppUtils2.isNetworkAvailable(activity)) {
            progressDialog = new LoadingDialog(activity);
            progressDialog.show();

            PostMCQ.getInstance();
            Call<JsonObject> call1 = MakeMyExam.createService(WebInterface.class)
                    .API_GET_COMPLETE_INFO_TEST_SERIES(AppUtils.getUserId(), testSeriesId);
            call1.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    progressDialog.dismiss();
                    JsonObject jsonResponse = response.body();
                    if (jsonResponse != null) {

                        try {
                            JSONObject obj = new JSONObject(jsonResponse.toString());
                            TestseriesBase testseriesBase = null;
                            Gson parser = new Gson();
                            if (obj.optString("status").equals("true")) {

                                testSeriesId = quizList.get(position).getId();
                                storage.insertData(Integer.parseInt(testSeriesId), "1", obj.toString());

                                try {
                                    testseriesBase = parser.fromJson(obj.toString(), TestseriesBase.class);

                                }catch (Exception e){
                                    Toast.makeText(activity, "Something went wrong.", Toast.LENGTH_SHORT).show();
                                }

                                    Intent intent = new Intent(activity, TestBaseActivity.class);
                                    intent.putExtra("status", false);
                                    intent.putExtra("testseriesid",testSeriesId);
                                    intent.putExtra("test_series",testseriesBase);
                                    activity.startActivity(intent);


                            } else {
                                DialogUtils.showErrorDialog(activity, obj.optString("auth_code"),
                                        obj.optString("message"), false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    progressDialog.dismiss();
                    AppUtils.showError(t, activity, Toast.LENGTH_SHORT);
                }
            });
        }else {
            Toast.makeText(activity,
                    R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public Call<String> createCall(String url, String postfix, APIInterface apiInterface) {
        switch (url) {
            case "https://api.coaching.example/index.php/data_model/courses/test_series/get_test_series_with_id?pro_data=1":
                return apiInterface.getCompleteInfoTestSeries(AppUtils.getUserId(), quiz_id);

        }
        // Any other url yields null.
        return null;
    }

    @Override
    public void onResponseParsed(JSONObject object, String url, String postfix, boolean objectType) throws JSONException {
        Gson parser = new Gson();
        switch (url) {
            case "https://api.coaching.example/index.php/data_model/courses/test_series/get_test_series_with_id?pro_data=1":
                // optString returns an empty string when status is missing, so a missing status
                // takes the error branch.
                if (object.optString("status").equals("true")) {
                    QuizModel quizModel = AppUtils.parseObject(object, "data", parser, QuizModel.class);
                    showBasicInfoDialog(quizModel);

                } else showErrorMessage(object.optString("message"), url, postfix);
                break;

        }
    }

    @Override
    public void showErrorMessage(String message, String url, String postfix) {

    }

    /**
     * Builds a popup from the comma-separated lang_id. Id "1" adds the first entry of the language
     * array and "2" the second, and any other id adds nothing. For "2,1" the menu lists the second
     * entry, then the first.
     */
    public void showLanguageMenu(View anchor, QuizModel quizModel) {
        PopupMenu popup = new PopupMenu(activity, anchor);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ((TextView) anchor).setText(item.getTitle().toString());
                // The title is matched against the hindi and english strings, not the array. If
                // neither matches, selectedLanguageId keeps its previous value.
                if(item.getTitle().toString().equals(activity.getString(R.string.hindi))){
                    selectedLanguageId=2;

                }else if(item.getTitle().toString().equals(activity.getString(R.string.english))){
                    selectedLanguageId=1;
                }
                String.valueOf(selectedLanguageId);
                return false;
            }
        });
        // lang_id is split again on each pass. For "1,2" the loop runs twice and adds two items.
        for(int i=0;i<quizModel.getBasic_info().getLang_id().split(",").length;i++){
            if(quizModel.getBasic_info().getLang_id().split(",")[i].equals("1")){
                popup.getMenu().add(activity.getResources().getStringArray(R.array.dialog_choose_language_array)[0]);
            }else if(quizModel.getBasic_info().getLang_id().split(",")[i].equals("2")){
                popup.getMenu().add(activity.getResources().getStringArray(R.array.dialog_choose_language_array)[1]);

            }

        }

        popup.show();
    }


    /**
     * Holds one card's views. Holders are recycled, so bind sets every visibility and label again
     * rather than relying on layout defaults.
     */
    public class TestSeriesViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText, subtitleText, countText, endingDate, startingDate;
        public ImageView logoImage, forwardIcon, lockIcon;
        public TextView descriptionLabel;
        public TextView descriptionDetails;
        public ImageView downIcon;
        public LinearLayout itemLayout;
        public LinearLayout attemptLayout;

        /**
         * Views are looked up once per holder. endingDate is the view with id tvstartingdate1.
         */
        public TestSeriesViewHolder(View itemView) {
            super(itemView);
            downIcon = itemView.findViewById(R.id.imgdown);
            descriptionLabel = itemView.findViewById(R.id.item_description);
            descriptionDetails = itemView.findViewById(R.id.item_description_details);
            startingDate = itemView.findViewById(R.id.tvstartingdate);
            endingDate = itemView.findViewById(R.id.tvstartingdate1);

            logoImage = itemView.findViewById(R.id.study_item_logoIV);
            forwardIcon = itemView.findViewById(R.id.forwardIV);
            lockIcon = itemView.findViewById(R.id.locIV);
            titleText = itemView.findViewById(R.id.study_item_titleTV);
            subtitleText = itemView.findViewById(R.id.studySubTitleTV);
            countText = itemView.findViewById(R.id.countTextTV);
            itemLayout = itemView.findViewById(R.id.study_single_itemLL);
            attemptLayout = itemView.findViewById(R.id.attemptLL);
        }

        /**
         * Flips the details between GONE and VISIBLE and swaps the arrow between the up and down
         * icons to match.
         */
        public void toggleDescription() {
            if (descriptionDetails.getVisibility() == View.GONE) {
                descriptionDetails.setVisibility(View.VISIBLE);
                downIcon.setImageResource(R.drawable.ibt_up_grey);
            } else {
                descriptionDetails.setVisibility(View.GONE);
                downIcon.setImageResource(R.drawable.ibt_down_grey);
            }
            //to animate the sliding of the description
            ObjectAnimator anim = ObjectAnimator.ofInt(
                    descriptionDetails,
                    "maxLines",
                    descriptionDetails.getMaxLines());
            anim.setDuration(200).start();
        }


        /**
         * position is used only for the number in the avatar, so the first card shows "1".
         */
        public void bind(final Quiz_Basic_Info basicInfo, int position) {
            descriptionDetails.setText(basicInfo.getDescription());

            // The label and the arrow both toggle the same description.
            descriptionLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleDescription();
                }
            });
            downIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleDescription();
                }
            });

            titleText.setText(basicInfo.getTest_series_name());
            // Dates show only when both are non-null and non-empty. Each is parsed as epoch
            // milliseconds, and getRelativeTimeSpanString renders it relative to now, such as "in
            // 2 days".
            if( basicInfo.getStart_date() != null && basicInfo.getEnd_date() !=null) {
                if(basicInfo.getStart_date().equals("")||basicInfo.getEnd_date().equals("")) {
                    startingDate.setVisibility(View.GONE);
                    endingDate.setVisibility(View.GONE);
                }
                else{
                    // start date
                    startingDate.setText(activity.getResources().getString(R.string.startingat) + " " + basicInfo.getStart_time()+" | "
                            + DateUtils.getRelativeTimeSpanString(Long.parseLong(basicInfo.getStart_date())));
                    // end date
                    endingDate.setText(activity.getResources().getString(R.string.endingat) + " " + basicInfo.getEnd_time()+" | "
                            + DateUtils.getRelativeTimeSpanString(Long.parseLong(basicInfo.getEnd_date())));

                    // Made visible again because a recycled holder may have hidden these views for
                    // an earlier row.
                    startingDate.setVisibility(View.VISIBLE);
                    endingDate.setVisibility(View.VISIBLE);
                }


            }else{
                startingDate.setVisibility(View.GONE);
                endingDate.setVisibility(View.GONE);
            }


            // Draws a round avatar with position+1. The color index is nextInt(6)+1, which is 1 to
            // 6, so colors needs at least seven entries and index 0 is never picked. The color is
            // random on each bind, so it can change when a card is rebound.
            TextDrawable letterAvatarDrawable = TextDrawable.builder().beginConfig().textColor(activity.getResources().getColor(R.color.white)).endConfig().buildRound(String.valueOf(position+1),ColorPalette.colors[new Random().nextInt(6)+1]);
            logoImage.setImageDrawable(letterAvatarDrawable);


            // Each value is inserted as text. For example, 20, 40 and 30 give "20 Questions | 40
            // Marks | 30 Mins".
            subtitleText.setText(String.format("%s Questions | %s Marks | %s Mins", basicInfo.getTotal_questions(),
                    basicInfo.getTotal_marks(), basicInfo.getTime_in_mins()));



            // The labels and icons below compare start_date against this bind time. Clicks read
            // the current time when they happen.
            currentTime = System.currentTimeMillis();

            // This check runs for every row, including rows whose dates were hidden above, so a
            // start_date that is present must be a numeric millisecond string here. A null or
            // empty value counts as already started.
            if (!TextUtils.isEmpty(basicInfo.getStart_date()) && Long.parseLong(basicInfo.getStart_date()) > currentTime) {

                // The attempt label is the first child of attemptLayout and must be a TextView.
                TextView attemptButtonText = (TextView) attemptLayout.getChildAt(0);
                AppUtils.setText(activity, R.string.upcoming, attemptButtonText);
            } else {
                TextView attemptButtonText = (TextView) attemptLayout.getChildAt(0);
                AppUtils.setText(activity, R.string.attempt_now, attemptButtonText);
            }
            //check whether the quiz has been completed or not
            //0-pending && 1-completed
            if (basicInfo.getState().equals("1")) {
                // This runs after the start-time label, so state "1" or "0" replaces "upcoming" or
                // "attempt now". Any other state keeps the time-based label, and getState must not
                // be null.
                TextView attemptButtonText = (TextView) attemptLayout.getChildAt(0);
                AppUtils.setText(activity, R.string.view_results, attemptButtonText);
            }else if(basicInfo.getState().equals("0")){
                TextView attemptButtonText = (TextView) attemptLayout.getChildAt(0);
                AppUtils.setText(activity, R.string.resume, attemptButtonText);

            }






            // A logged-in, locked card shows only the lock. Otherwise the count is shown, and the
            // arrow is hidden while the start time is still ahead.
            if (AppConstants.isLoggedIn.equals("1")) {
                if (basicInfo.getIs_locked().equals("1")) {
                    lockIcon.setVisibility(View.VISIBLE);
                    countText.setVisibility(View.GONE);
                    forwardIcon.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(basicInfo.getStart_date()) && Long.parseLong(basicInfo.getStart_date()) > currentTime) {
                        lockIcon.setVisibility(View.GONE);
                        countText.setVisibility(View.VISIBLE);
                        forwardIcon.setVisibility(View.GONE);
                    } else {
                        lockIcon.setVisibility(View.GONE);
                        countText.setVisibility(View.VISIBLE);
                        forwardIcon.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // A guest never sees the lock. The same future-start rule hides the arrow.
                if (!TextUtils.isEmpty(basicInfo.getStart_date()) && Long.parseLong(basicInfo.getStart_date()) > currentTime) {
                    lockIcon.setVisibility(View.GONE);
                    countText.setVisibility(View.VISIBLE);
                    forwardIcon.setVisibility(View.GONE);

                } else {
                    lockIcon.setVisibility(View.GONE);
                    countText.setVisibility(View.VISIBLE);
                    forwardIcon.setVisibility(View.VISIBLE);
                }
            }

            // The listener captures this row's basicInfo at bind time. The time checks inside it
            // use System.currentTimeMillis at the moment of the click, not currentTime.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppConstants.isLoggedIn.equals("1")) {

                        // The is_locked flag blocks logged-in users only; the guest branch below
                        // skips this check.
                        if (!basicInfo.getIs_locked().equals("1")) {
                            // activity must be a CourseActivity, or this cast throws
                            // ClassCastException. The test branch runs only when
                            // AppUtils.isTileMatch accepts its contentType against "test".
                            String coursePrice = ((CourseActivity) activity).contentType;
                            if (AppUtils.isTileMatch("tile_id", AppUtils.newBuilder("test"), coursePrice)) {
                                // a running or finished test opens directly in the quiz view
                                if (basicInfo.getState().equals("1") || basicInfo.getState().equals("0")) {

                                    // quiz_status carries the test id and test_state its state
                                    // string.
                                    Intent intent = new Intent(activity, QuizWebView.class);
                                    intent.putExtra("quiz_status", basicInfo.getId());
                                    intent.putExtra("test_state", basicInfo.getState());
                                    intent.putExtra("status", false);
                                    // selectedLanguageId is 0 until a language is picked from the
                                    // menu, in which case 1 is passed. It keeps the last pick
                                    // across rows and dialogs.
                                    intent.putExtra("id", selectedLanguageId != 0 ? selectedLanguageId : 1);
                                    activity.startActivity(intent);

                                }else {
                                    // A future start shows a toast with the relative time.
                                    // Otherwise the test's details are fetched.
                                    if(!TextUtils.isEmpty(basicInfo.getStart_date()) && Long.parseLong(basicInfo.getStart_date())>System.currentTimeMillis()){
                                        Toast.makeText(activity, AppUtils.newBuilder("You can attempt the test after").append((Object) DateUtils.getRelativeTimeSpanString(Long.parseLong(basicInfo.getStart_date()))).toString(), Toast.LENGTH_SHORT).show();

                                    }
                                    else {
                                        // This must come before sendRequest, because createCall
                                        // reads quiz_id while the request is built.
                                        setQuizId(basicInfo.getId());
                                        // The url passed here must equal the case labels in
                                        // createCall and onResponseParsed, or no call is built and
                                        // the response is not handled.
                                        new ApiRequester(TestSeriesAdapter.this, activity).sendRequest("https://api.coaching.example/index.php/data_model/courses/test_series/get_test_series_with_id?pro_data=1", "", true);
                                    }
                                }



                            } else {
                                ((CourseActivity) activity).contentType.equals(AppUtils.newBuilder("video").append(AppPreferences.getInstance().getString("tile_id")).toString());
                            }
                        } else {
                            //locked
                            Toast.makeText(activity, "Please buy this course or add to my course", Toast.LENGTH_SHORT).show();
                            // A locked card shows a toast, then opens CourseActivity with
                            // frag_type "single_study".
                            Intent i = new Intent(activity, CourseActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            i.putExtra("frag_type", "single_study");
                            activity.startActivity(i);

                        }
                    } else {

                        // Guests follow the same path as unlocked logged-in users, except the
                        // toast text for a future start is shorter.
                        String coursePrice = ((CourseActivity) activity).contentType;
                        if (AppUtils.isTileMatch("tile_id", AppUtils.newBuilder("test"), coursePrice)) {
                                if (basicInfo.getState().equals("1") || basicInfo.getState().equals("0")) {

                                    // The extras match the logged-in branch, including the
                                    // fallback of language id 1.
                                    Intent intent = new Intent(activity, QuizWebView.class);
                                    intent.putExtra("quiz_status", basicInfo.getId());
                                    intent.putExtra("test_state", basicInfo.getState());
                                    intent.putExtra("status", false);
                                    intent.putExtra("id", selectedLanguageId != 0 ? selectedLanguageId : 1);
                                    activity.startActivity(intent);

                                }else {

                                    // Compared with the click-time clock, so a test that has since
                                    // started is no longer blocked.
                                    if(!TextUtils.isEmpty(basicInfo.getStart_date()) && Long.parseLong(basicInfo.getStart_date())>System.currentTimeMillis()){
                                        Toast.makeText(activity, AppUtils.newBuilder("you can").append((Object) DateUtils.getRelativeTimeSpanString(Long.parseLong(basicInfo.getStart_date()))).toString(), Toast.LENGTH_SHORT).show();

                                    }
                                    else {
                                        // Sets the id before the request for the same reason as in
                                        // the logged-in branch.
                                        setQuizId(basicInfo.getId());
                                        new ApiRequester(TestSeriesAdapter.this, activity).sendRequest("https://api.coaching.example/index.php/data_model/courses/test_series/get_test_series_with_id?pro_data=1", "", true);
                                    }
                                }

                        } else {
                            ((CourseActivity) activity).contentType.equals(AppUtils.newBuilder("video").append(AppPreferences.getInstance().getString("tile_id")).toString());
                        }

                    }

                }
            });

        }
    }

    /**
     * Sole writer of quiz_id; both click branches call it just before sending the request.
     */
    private void setQuizId(String quiz_id) {
        this.quiz_id = quiz_id;
    }

    /**
     * Opens a full-screen dialog with the test's marks, negative marking, question count, time and
     * number of subjects. It also holds a language label and a start button that launches
     * QuizWebView.
     */
    private void showBasicInfoDialog(final QuizModel quizModel){
        LayoutInflater layoutInflater
                = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        final View popupView = layoutInflater.inflate(R.layout.popup_basicinfo_quiz, null, false);

        final Dialog dialog = new Dialog(activity, R.style.MyDialogTheme);
        // requestWindowFeature must be called before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(popupView);
        // setLayout comes after setContentView and show, so the dialog fills the screen in both
        // directions.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
        Quiz_Basic_Info basic_info = quizModel.getBasic_info();
        TextView quizTitleTV = popupView.findViewById(R.id.quizTitleTV);
        TextView marksCorrectValueTV = popupView.findViewById(R.id.marksCorrectValueTV);
        TextView marksWrongValueTV = popupView.findViewById(R.id.marksWrongValueTV);
        TextView numQuesValueTV = popupView.findViewById(R.id.numQuesValueTV);
        TextView marksTextValueTV = popupView.findViewById(R.id.marksTextValueTV);
        TextView quizTimeValueTV = popupView.findViewById(R.id.quizTimeValueTV);
        TextView sectionValueTV = popupView.findViewById(R.id.sectionValueTV);
        TextView languageSpinnerTV = popupView.findViewById(R.id.languageSpinnerTV);
        TextView remarksTV = popupView.findViewById(R.id.remarksTV);
        Button startQuizBtn = popupView.findViewById(R.id.startQuizBtn);
        // show remarks if re-attempt is enabled from settings
        if(AppPreferences.getInstance().getBoolean("re_attempt")){
            // Remarks are only ever revealed here. When re_attempt is false, the layout's default
            // visibility stands.
            remarksTV.setVisibility(View.VISIBLE);

        }

        // Only the first lang_id entry sets the label; for "2,1" it shows the second array entry.
        // selectedLanguageId changes only through the popup menu, not here.
        if(quizModel.getBasic_info().getLang_id().split(",")[0].equals("1")){
            languageSpinnerTV.setText(activity.getResources().getStringArray(R.array.dialog_choose_language_array)[0]);
        }else if(quizModel.getBasic_info().getLang_id().split(",")[0].equals("2")){
            languageSpinnerTV.setText(activity.getResources().getStringArray(R.array.dialog_choose_language_array)[1]);

        }

        // Tapping the label opens the language popup anchored to it, which rewrites this label and
        // selectedLanguageId.
        languageSpinnerTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLanguageMenu(languageSpinnerTV,quizModel);

            }
        });

        // All values come from basic_info, the same object quizModel.getBasic_info() returns.
        quizTitleTV.setText(basic_info.getTest_series_name());

        marksCorrectValueTV.setText(basic_info.getMarks_per_question());
        marksWrongValueTV.setText(basic_info.getNegative_marking());

        numQuesValueTV.setText(basic_info.getTotal_questions());
        marksTextValueTV.setText(basic_info.getTotal_marks());
        quizTimeValueTV.setText(basic_info.getTime_in_mins());
        sectionValueTV.setText(basic_info.getNo_of_subjects());

        // The tag stores the model, while the click handler reads the captured quizModel.
        startQuizBtn.setTag(quizModel);
        startQuizBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact string "0" blocks the start with a toast and leaves the dialog
                // open. Any other value, even an empty string, starts the quiz.
                if (!quizModel.getBasic_info().getTotal_questions().equals("0")) {
                    Intent intent = new Intent(activity, QuizWebView.class);
                    intent.putExtra("quiz_status", quizModel.getBasic_info().getId());
                    intent.putExtra("test_state", quizModel.getBasic_info().getState());
                    intent.putExtra("status", false);

                    // Reads selectedLanguageId at click time, so a pick made in this dialog's
                    // popup applies.
                    intent.putExtra("id", selectedLanguageId != 0 ? selectedLanguageId : 1);
                    activity.startActivity(intent);
                    // The quizOpened flag is set and the dialog closed only after the quiz
                    // activity is started.
                    AppConstants.quizOpened = "true";
                    dialog.dismiss();
                }else{
                    AppUtils.showToast(activity, R.string.noqustionmsg,activity,Toast.LENGTH_SHORT);
                }
            }
        });
    }


}

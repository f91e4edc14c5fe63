/*
 * Shows one row per Quiz_Basic_Info with its title, question count and time, and labels each row's
 * buttons by the quiz's state string. Tapping either row button stores a TEST_TYPE preference,
 * records the quiz id on the adapter and opens QuizWebView with the quiz id and state as extras,
 * while guests only get a toast. As an ApiRequester callback, the adapter builds a complete-info
 * request from testSeriesId and, on a "true" status, turns the response data into a QuizModel with
 * Gson and opens QuizWebView from it. A dialog helper shows a QuizModel's marking details and
 * starts QuizActivity. quiz_id and totalQuestions live on the adapter and are shared by every row.
 */
package app.course.adapter2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Courses.Activity.QuizActivity;
import com.renrolix.academy.app.CustomViews.QuizWebView;
import com.renrolix.academy.app.Model.Courses.SinglestudyModel;
import com.renrolix.academy.app.Model.Courses.quiz.QuizModel;
import com.renrolix.academy.app.Model.Courses.quiz.Quiz_Basic_Info;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.google.gson.Gson;

import app.anim.AppPreferences;
import app.network.endpoints.ApiRequester;
import app.anim.AppUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class QuizAdapter extends RecyclerView.Adapter<QuizAdapter.QuizViewHolder> implements ApiRequester.ApiCallback {
    public SinglestudyModel singleStudy;
    public ArrayList<Quiz_Basic_Info> quizList ;
    public  Activity activity;
    /**
     * Overwritten by each button tap, so it holds the id of the most recently tapped quiz.
     */
    public String quiz_id;
    /**
     * Overwritten on every bind, so it holds the question count of the row bound last, which need
     * not be the row tapped.
     */
    public  String totalQuestions = "";
    /**
     * Read by createCall when the request is built, so it must be set before the request runs.
     */
    public String testSeriesId;

    public QuizAdapter(Activity activity, SinglestudyModel singleStudy, ArrayList<Quiz_Basic_Info> quizList) {
        this.activity=activity;
        this.singleStudy = singleStudy;
        this.quizList=quizList;

    }

    @Override
    public int getItemCount() {
        // The list must be non-null, and its size is the row count.
        return this.quizList.size();
    }

    @NonNull
    @Override
    public QuizViewHolder onCreateViewHolder(@NonNull  ViewGroup parent, int viewType) {
        // Passing the parent supplies layout params, while attachToRoot is false because
        // RecyclerView attaches the row itself.
        View v = LayoutInflater.from(activity).inflate(R.layout.ibt_single_item_quiz, parent, false);
        return new QuizViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull QuizAdapter.QuizViewHolder holder, int position) {
        Quiz_Basic_Info model = quizList.get(position);
        holder.bind(model);

    }


    @Override
    public Call<String> createCall(String tag, String label, APIInterface apiInterface) {
        // The user id and testSeriesId are read at the moment the call is created, not when the
        // adapter is built.
        return apiInterface.getCompleteInfoTestSeries(AppUtils.getUserId(), testSeriesId);
    }

    @Override
    public void onResponseParsed(JSONObject response, String tag, String label, boolean fromCache) throws JSONException {

        // optString returns an empty string when status is absent, so a missing status takes the
        // error branch instead of throwing.
        if (response.optString("status").equals("true")) {

            // getJSONObject throws when data is missing, and the JSONException leaves through this
            // method's throws clause.
            JSONObject data = response.getJSONObject("data");

            QuizModel quizModel = new Gson().fromJson(data.toString(), QuizModel.class);

            Intent intent = new Intent(activity, QuizWebView.class);
            // Despite its key, the quiz_status extra carries the quiz id.
            intent.putExtra("quiz_status", quizModel.getBasic_info().getId());
            intent.putExtra("test_state", quizModel.getBasic_info().getState());
            intent.putExtra("status", false);
            intent.putExtra("id", 1);
            activity.startActivity(intent);

        } else {
            showErrorMessage(response.optString("message"), tag, label);
        }

    }

    @Override
    public void showErrorMessage(String message, String tag, String requestId) {

    }

    /**
     * Declared as an inner class so each holder can reach the adapter's activity and fields.
     */
    public class QuizViewHolder extends RecyclerView.ViewHolder {
        public TextView quizTitle;
        public final TextView coinsView;
        public final TextView attemptsView;
        public Button startButton;
        public Button restartButton;

        public QuizViewHolder(View view) {
            super(view);
            quizTitle = view.findViewById(R.id.quiztitleTV);
            coinsView = view.findViewById(R.id.quizCoins);
            attemptsView = view.findViewById(R.id.quizAttempts);
            startButton = view.findViewById(R.id.quiz_start_TV);
            restartButton = view.findViewById(R.id.quiz_restart_TV);
        }

        public void bind( Quiz_Basic_Info basicInfo) {
            quizTitle.setText(basicInfo.getTest_series_name());
            // coinsView shows the question count and attemptsView shows the minutes, whatever
            // their names suggest.
            coinsView.setText( activity.getResources().getString(R.string.ques) + ": " +basicInfo.getTotal_questions());
            attemptsView.setText( activity.getResources().getString(R.string.mins) + ": " +basicInfo.getTime_in_mins());
            totalQuestions = basicInfo.getTotal_questions();
            // The state must be non-null here. "1" shows a visible re-attempt button and a
            // view-results label, "0" hides the restart button and offers resume, and any other
            // value hides it and offers start; for example, state "2" gives a single start button.
            if (basicInfo.getState().equalsIgnoreCase("1")){
                restartButton.setVisibility(View.VISIBLE);
                restartButton.setText( activity.getResources().getString(R.string.re_attempt));
                startButton.setText( activity.getResources().getString(R.string.view_results_quiz));
            }else if (basicInfo.getState().equalsIgnoreCase("0")){
                // Hiding the button again is needed because holders are recycled, and a holder
                // last bound to a state "1" quiz would otherwise keep its re-attempt button.
                restartButton.setVisibility(View.GONE);
                startButton.setText( activity.getResources().getString(R.string.resume_quiz));
            }else {
                restartButton.setVisibility(View.GONE);
                startButton.setText( activity.getResources().getString(R.string.start_quiz));
            }

            // Listeners are replaced on every bind and capture this row's basicInfo, so a recycled
            // holder never acts on the quiz it showed before.
            restartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When AppUtils.isGuest reports true for "0", the tap only shows a toast and
                    // launches nothing.
                    if (AppUtils.isGuest("0")) {
                        AppUtils.showToast(activity,  R.string.guest_login_toast, activity, Toast.LENGTH_SHORT);
                    } else {
                        // The preference is written before the launch, so it is already in place
                        // when QuizWebView starts.
                        AppPreferences.getInstance().setString("TEST_TYPE", "qbank");
                        String id= basicInfo.getId();
                        setQuizId(id);
                        getQuizId();
                        // Attempted or in-progress quiz: open it as a re-attempt
                        if (basicInfo.getState().equals("1") || basicInfo.getState().equals("0")) {
                            Intent intent = new Intent( activity, QuizWebView.class);
                            intent.putExtra("quiz_status", basicInfo.getId());
                            intent.putExtra("test_state", basicInfo.getState());
                            intent.putExtra("status", false);
                            intent.putExtra("is_reattempt", true);
                            intent.putExtra("id", 1);
                            activity.startActivity(intent);

                        } else {
                            Intent intent = new Intent( activity, QuizWebView.class);
                            intent.putExtra("quiz_status", basicInfo.getId());
                            intent.putExtra("test_state", basicInfo.getState());
                            intent.putExtra("status", false);
                            intent.putExtra("is_reattempt", false);
                            intent.putExtra("id", 1);
                            activity.startActivity(intent);
                        }
                    }
                }
            });

            // Unlike the restart button, this one is visible in every state, so it handles
            // results, resume and a fresh start.
            startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtils.isGuest("0")) {
                        AppUtils.showToast(activity,  R.string.guest_login_toast, activity, Toast.LENGTH_SHORT);
                    } else {
                        AppPreferences.getInstance().setString("TEST_TYPE", "qbank");
                        String id= basicInfo.getId();
                        setQuizId(id);
                        getQuizId();
                        // Attempted or in-progress quiz: view results or resume it
                        if (basicInfo.getState().equals("1") || basicInfo.getState().equals("0")) {
                            Intent intent = new Intent(activity, QuizWebView.class);
                            intent.putExtra("quiz_status", basicInfo.getId());
                            intent.putExtra("test_state", basicInfo.getState());
                            intent.putExtra("status", false);
                            intent.putExtra("id", 1);
                            intent.putExtra("is_reattempt", false);
                            activity.startActivity(intent);

                        } else {
                            Intent intent = new Intent(activity, QuizWebView.class);
                            intent.putExtra("quiz_status", basicInfo.getId());
                            intent.putExtra("test_state", basicInfo.getState());
                            intent.putExtra("status", false);
                            intent.putExtra("is_reattempt", false);
                            intent.putExtra("id", 1);
                            activity.startActivity(intent);
                        }
                    }
                }
            });
        }
    }


    /**
     * Writes the shared field that each row's taps overwrite.
     */
    private void setQuizId(String id) {
        quiz_id=id;
    }

    private String getQuizId() {
                return quiz_id;
            }

    /**
     * Shows the marking details of a fully loaded QuizModel in a title-less dialog that closes on
     * an outside touch.
     */
    private void showBasicInfoDialog( QuizModel model) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A null root is passed because the dialog supplies the parent only once setContentView
        // runs.
        View dialogView = inflater.inflate(R.layout.popup_basicinfo_quiz, null, false);

        final Dialog alertDialog = new Dialog(activity);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setContentView(dialogView);
        alertDialog.show();

        Quiz_Basic_Info data = model.getBasic_info();

        TextView quizTitleTV = dialogView.findViewById(R.id.quizTitleTV);
        TextView marksCorrectValueTV = dialogView.findViewById(R.id.marksCorrectValueTV);
        TextView marksWrongValueTV = dialogView.findViewById(R.id.marksWrongValueTV);
        TextView marksTextValueTV = dialogView.findViewById(R.id.marksTextValueTV);
        TextView numQuesValueTV = dialogView.findViewById(R.id.numQuesValueTV);
        TextView quizTimeValueTV = dialogView.findViewById(R.id.quizTimeValueTV);
        TextView remarksTV = dialogView.findViewById(R.id.remarksTV);
        Button startQuizBtn = dialogView.findViewById(R.id.startQuizBtn);

        // The remarks line is made visible only when the re_attempt preference is true; otherwise
        // it keeps the visibility set in the layout.
        if(AppPreferences.getInstance().getBoolean("re_attempt")){
            remarksTV.setVisibility(View.VISIBLE);
        }

        quizTitleTV.setText(data.getTest_series_name());
        // Each value comes straight from the basic info, so those getters must return text and not
        // null.
        marksCorrectValueTV.setText(data.getMarks_per_question());
        marksWrongValueTV.setText(data.getNegative_marking());
        numQuesValueTV.setText(data.getTotal_questions());
        marksTextValueTV.setText(data.getTotal_marks());
        quizTimeValueTV.setText(data.getTime_in_mins());

        // The tag stores the model on the button, while the click listener uses the model captured
        // from the parameter.
        startQuizBtn.setTag(model);
        startQuizBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, QuizActivity.class);
                intent.putExtra("frag_type", "test_series");
                // Passing the model as an extra requires QuizModel to be Serializable or
                // Parcelable, since putExtra accepts only those object types.
                intent.putExtra("test_series", model);
                intent.putExtra("Practice", "");
                activity.startActivity(intent);
                // The dialog is dismissed after the new activity is started, so it does not stay
                // over the activity when the user comes back.
                alertDialog.dismiss();
            }
        });
       }
}

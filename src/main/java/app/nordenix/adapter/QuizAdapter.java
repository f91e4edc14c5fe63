/*
 * Lists quiz posts and launches them. Each row shows the headline, question count and time, and
 * labels its buttons from the post's state. On a non-guest click it stores the quiz id, sets the
 * TEST_TYPE preference and opens QuizWebView. As an ApiRequester callback it maps request URLs to
 * Retrofit calls in createCall and handles the replies in onResponseParsed: a test-series reply is
 * cached in TestSeriesDatabase and opens TestBaseActivity, and bookmark replies change the flag of
 * the post at the position field. Those handlers read quiz_id, post and position from fields, so
 * these must hold the intended values before a request is made.
 */
package app.nordenix.adapter;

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

import com.renrolix.academy.app.CustomViews.QuizWebView;
import com.renrolix.academy.app.Model.Courses.quiz.QuizModel;
import com.renrolix.academy.app.Model.Courses.quiz.Quiz_Basic_Info;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.PostResponse;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.renrolix.academy.app.testModule.activity.TestBaseActivity;
import com.renrolix.academy.app.testModule.modle.TestseriesBase;

import app.anim.AppPreferences;
import app.network.endpoints.ApiRequester;
import app.database.TestSeriesDatabase;
import app.anim.AppUtils;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class QuizAdapter extends RecyclerView.Adapter<QuizAdapter.QuizViewHolder> implements ApiRequester.ApiCallback {
    public Context context;
    /**
     * Used only to cache test-series JSON keyed by quiz id; DayWiseQuizAdapter builds a new
     * QuizAdapter on every bind, so each bind also opens a new helper.
     */
    public TestSeriesDatabase testSeriesDbHelper;
    public ArrayList<PostResponse> posts;
    /**
     * createCall and the test-series handler each read this when they run, so both use whatever id
     * the latest click stored.
     */
    public String quiz_id;
    public PostResponse post;
    public QuizViewHolder holder;
    public String lastUrl;
    /**
     * Index into posts that the bookmark handlers and setBookmarkState update; it must be in range
     * when a bookmark reply arrives.
     */
    public int position;
    /**
     * Overwritten by every bind, so it holds the question count of the most recently bound row,
     * not of any clicked quiz.
     */
    public String totalQuestions = "";
    public QuizAdapter(Context context, ArrayList<PostResponse> posts) {
        this.context = context;
        this.posts = posts;
        testSeriesDbHelper = new TestSeriesDatabase(context);
    }
    @Override
    public int getItemCount() {
        return posts.size();
    }

    @NonNull
    @Override
    public QuizViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new QuizViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.ibt_single_item_quiz, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull  QuizViewHolder holder, int position) {
        // Each bind also overwrites totalQuestions and replaces the row's click listeners.
        holder.bind(position, posts.get(position));
    }

    @Override
    public Call<String> createCall(String lastUrl, String code, APIInterface apiInstance) {
        // Dispatches on the exact URL string; any URL not listed falls through to return null.
        switch (lastUrl){
            case "https://api.example/index.php/data_model/courses/test_series/get_test_series_with_id?pro_data=1":
                return apiInstance.getCompleteInfoTestSeries(AppUtils.getUserId(), quiz_id);
            case "https://api.example/index.php/data_model/user/post_bookmarks/remove_from_bookmarks":
                return apiInstance.removeBookmark(AppUtils.getUserId(), post.getId(), String.valueOf(1));
            case "https://api.example/index.php/data_model/user/post_bookmarks/add_to_bookmarks":
                return apiInstance.addBookmark(AppUtils.getUserId(), post.getId(), String.valueOf(1));
        }
        return null;
    }

    @Override
    public void onResponseParsed(JSONObject resultObject, String lastUrl, String code, boolean success) throws JSONException {
        // Uses the same URL strings as createCall; a reply for any other URL is ignored.
        switch (lastUrl) {
            case "https://api.example/index.php/data_model/courses/test_series/get_test_series_with_id?pro_data=1":
                // Status is compared with the string "true", so a missing status key counts as
                // failure.
                if (resultObject.optString("status").equals("true")) {
                    // The raw reply is cached before it is parsed; Integer.parseInt throws if
                    // quiz_id is not numeric.
                    testSeriesDbHelper.insertData(Integer.parseInt(quiz_id),"1", resultObject.toString());
                    Gson mParser = new Gson();
                    TestseriesBase test_series = null;
                    try {
                        test_series = mParser.fromJson(resultObject.toString(), TestseriesBase.class);
                    } catch (Exception e) {
                        // On a parse failure only a toast is shown, and the activity below still
                        // starts with a null test_series extra.
                        Toast.makeText(context,"Something went wrong.", Toast.LENGTH_SHORT).show();
                    }

                    Intent intent = new Intent(context, TestBaseActivity.class);
                    intent.putExtra("status", false);
                    intent.putExtra("testseriesid", quiz_id);
                    intent.putExtra("test_series", test_series);
                    // The count comes from the post whose quiz id matches; for example, quiz 42 on
                    // a post listing 10 questions sends "10".
                    intent.putExtra("TOTAL_QUESTIONS",questionsForQuiz(quiz_id));
                    context.startActivity(intent);
                } else {
                    showErrorMessage(resultObject.optString("message"), lastUrl, code);
                }
                break;
            case "https://api.example/index.php/data_model/user/post_bookmarks/add_to_bookmarks":
                // A failed add shows no message, unlike the other two cases, which report failure
                // through showErrorMessage.
                if (resultObject.optString("status").equals("true")) {
                    setBookmarkState(1);
                    Toast.makeText(context, resultObject.optString("message"), Toast.LENGTH_SHORT).show();
                }
                break;
            case "https://api.example/index.php/data_model/user/post_bookmarks/remove_from_bookmarks":
                if (resultObject.optString("status").equals("true")) {
                    posts.get(position).setIs_bookmarked(false);
                    PostResponse mArticle = AppUtils.parseObject(resultObject, "data", new Gson(), PostResponse.class);
                    setBookmarkState(0);
                    Toast.makeText(context, resultObject.optString("message"), Toast.LENGTH_SHORT).show();

                } else {
                    // getString throws JSONException when message is missing, and this method
                    // declares it, so the exception passes to the caller.
                    showErrorMessage(resultObject.getString("message"), lastUrl, code);
                }
                break;
        }
    }

    /**
     * 1 marks the post at position as bookmarked; any other value, not only 0, clears the flag.
     */
    public void setBookmarkState(int state) {
        if (state == 1)
            posts.get(position).setIs_bookmarked(true);
        else
            posts.get(position).setIs_bookmarked(false);
    }

    @Override
    public void showErrorMessage(String message, String lastUrl, String code) {
        // Shows the message as a short toast; lastUrl and code are not used here.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public class QuizViewHolder extends RecyclerView.ViewHolder{
        public TextView title;
        public final TextView quizCoins;
        public final TextView quizAttempts;
        public Button startButton;
        public Button restartButton;

        public QuizViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.quiztitleTV);
            // As bind sets them, quizCoins shows the question count and quizAttempts the time in
            // minutes.
            quizCoins = itemView.findViewById(R.id.quizCoins);
            quizAttempts = itemView.findViewById(R.id.quizAttempts);
            startButton = itemView.findViewById(R.id.quiz_start_TV);
            restartButton = itemView.findViewById(R.id.quiz_restart_TV);
        }
        public void bind(int position, PostResponse post) {
            title.setText(post.getPost_headline());
            quizCoins.setText(context.getResources().getString(R.string.ques)+": "+ post.getQuiz_no_of_questions());
            quizAttempts.setText(context.getResources().getString(R.string.mins)+": "+ post.getQuiz_time());
            totalQuestions = post.getQuiz_no_of_questions();
            // State "1" shows the reattempt button and a view-results label, "0" a resume label,
            // and any other value a start label with reattempt hidden; getState must not return
            // null.
            if(post.getState().equalsIgnoreCase("1")){
                restartButton.setVisibility(View.VISIBLE);
                restartButton.setText(context.getResources().getString(R.string.re_attempts));
                startButton.setText(context.getResources().getString(R.string.view_results_quiz));
            }else if(post.getState().equalsIgnoreCase("0")){
                restartButton.setVisibility(View.GONE);
                startButton.setText(context.getResources().getString(R.string.resume_quiz));
            }else {
                restartButton.setVisibility(View.GONE);
                startButton.setText(context.getResources().getString(R.string.start_quiz));
            }
            // Listeners capture this row's post, so a recycled view launches the post it was last
            // bound to.
            restartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guests get a toast and nothing is launched or stored.
                    if (AppUtils.isGuest("0")){
                        Toast.makeText(context,context.getResources().getString(R.string.guest_login_toast),Toast.LENGTH_SHORT).show();
                    }else {
                        // On every non-guest click the preference and quiz_id are set before
                        // QuizWebView starts.
                        AppPreferences.getInstance().setString("TEST_TYPE", "qbank");
                        setQuizId(post.getQuiz_id());
                        getQuizId();

                        // For state "1" or "0" this button opens QuizWebView with is_reattempt
                        // true, and for other states with false; after bind the button is visible
                        // only for state "1".
                        if (post.getState().equals("1") || post.getState().equals("0")) {
                            final Intent intent = new Intent(context, QuizWebView.class);
                            intent.putExtra("quiz_status", post.getQuiz_id());
                            intent.putExtra("test_state", post.getState());
                            intent.putExtra("status",false);
                            intent.putExtra("id",1);
                            intent.putExtra("is_reattempt",true);
                            context.startActivity(intent);
                        } else {
                            final Intent intent = new Intent(context, QuizWebView.class);
                            intent.putExtra("quiz_status", post.getQuiz_id());
                            intent.putExtra("test_state", post.getState());
                            intent.putExtra("status",false);
                            intent.putExtra("id",1);
                            intent.putExtra("is_reattempt",false);
                            context.startActivity(intent);
                        }
                    }
                }
            });
            startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtils.isGuest("0")){
                        Toast.makeText(context,context.getResources().getString(R.string.guest_login_toast),Toast.LENGTH_SHORT).show();
                    }else {
                        AppPreferences.getInstance().setString("TEST_TYPE", "qbank");
                        setQuizId(post.getQuiz_id());
                        getQuizId();
                        // Both branches send the same extras with is_reattempt false, so the state
                        // reaches the web view only through test_state.
                        if (post.getState().equals("1") || post.getState().equals("0")) {
                            final Intent intent = new Intent(context, QuizWebView.class);
                            intent.putExtra("quiz_status", post.getQuiz_id());
                            intent.putExtra("test_state", post.getState());
                            intent.putExtra("status",false);
                            intent.putExtra("id",1);
                            intent.putExtra("is_reattempt",false);
                            context.startActivity(intent);
                        } else {
                            final Intent intent = new Intent(context, QuizWebView.class);
                            intent.putExtra("quiz_status", post.getQuiz_id());
                            intent.putExtra("test_state", post.getState());
                            intent.putExtra("status",false);
                            intent.putExtra("id",1);
                            intent.putExtra("is_reattempt",false);
                            context.startActivity(intent);
                        }
                    }

                }
            });
        }
    }

    private void setQuizId(String quiz_id){
        this.quiz_id = quiz_id;
    }

    private String getQuizId(){
        return quiz_id;
    }

    /**
     * Scans posts for the first one whose quiz id equals id, skipping posts with a null id; with
     * no match it returns the count from the last bind.
     */
    private String questionsForQuiz(String id){
        for (PostResponse p : posts) {
            if (p.getQuiz_id() != null && p.getQuiz_id().equals(id)) {
                return p.getQuiz_no_of_questions();
            }
        }
        return totalQuestions;
    }

    /**
     * Builds a title-less dialog from the popup layout, shows it, then fills its fields from the
     * quiz's basic info; its start button opens QuizWebView and closes the dialog.
     */
    private void showBasicInfoDialog(QuizModel quizModel) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.popup_basicinfo_quiz, null, false);
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(customView);

        dialog.show();
        Quiz_Basic_Info mBasicInfo = quizModel.getBasic_info();
        TextView headline = customView.findViewById(R.id.quizTitleTV);
        TextView marksCorrect = customView.findViewById(R.id.marksCorrectValueTV);
        TextView marksNegative = customView.findViewById(R.id.marksWrongValueTV);
        TextView marks = customView.findViewById(R.id.marksTextValueTV);
        TextView noOfQues = customView.findViewById(R.id.numQuesValueTV);
        TextView quizTime = customView.findViewById(R.id.quizTimeValueTV);
        TextView remarksTV = customView.findViewById(R.id.remarksTV);
        Button start = customView.findViewById(R.id.startQuizBtn);

        // The remarks line appears only when the re_attempt preference is true; otherwise it keeps
        // the visibility set in the layout.
        if(AppPreferences.getInstance().getBoolean("re_attempt")){
            remarksTV.setVisibility(View.VISIBLE);
        }
        headline.setText(mBasicInfo.getTest_series_name());
        marksCorrect.setText(mBasicInfo.getMarks_per_question());
        marksNegative.setText(mBasicInfo.getNegative_marking());
        noOfQues.setText(mBasicInfo.getTotal_questions());
        marks.setText(mBasicInfo.getTotal_marks());
        quizTime.setText(mBasicInfo.getTime_in_mins());

        start.setTag(quizModel);

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike the row buttons, this launch sets no is_reattempt extra and takes the id
                // and state from basic info instead of a post.
                final Intent intent = new Intent(context, QuizWebView.class);
                intent.putExtra("quiz_status", quizModel.getBasic_info().getId());
                intent.putExtra("test_state", quizModel.getBasic_info().getState());
                intent.putExtra("status",false);
                intent.putExtra("id",1);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });


    }
}

/*
 * Shows the graded solutions of a finished test series one question at a time. Once the view
 * exists it requests the result for the current user and the series id from the arguments, parses
 * the returned data array into questionList and renders the question at currentIndex. Rendering
 * puts the question and optional description HTML into web views and adds one row per non-empty
 * option, coloured by comparing the user's answer with the correct answer. The previous and next
 * buttons move currentIndex and render again, and next finishes the host activity on the last
 * question.
 */
package app.course.invoice;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.renrolix.academy.app.CustomViews.TestSeriesOptionWebView;
import com.renrolix.academy.app.Model.Courses.quiz.Questions;
import com.renrolix.academy.app.Model.Courses.quiz.QuizModel;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import app.anim.AppUtils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

import app.ui.helpers.BaseNetworkFragment;
import app.anim.AppUtils2;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

public class TestSeriesSolutionFragment extends BaseNetworkFragment implements View.OnClickListener {
    public Activity hostActivity;

    public TextView questionCountText, playText;
    public ImageView playButton;
    public TextView timeSlotText;
    public LinearLayout quizQuestionContainer, descriptionLayout;
    public Questions currentQuestion;
    public RelativeLayout resumeQuizLayout, finishLayout, descriptionContainer;
    public Button nextButton, prevButton;

    public String fragType = "", testSeries = "";
    /**
     * Holds the option row layouts of the question on screen only; showCurrentQuestion clears it
     * before the option builders append the new rows.
     */
    public ArrayList<View> optionViews;
    public QuizModel quizModel;
    public Questions tempQuestion;
    public CardView questionCard;
    public ArrayList<Questions> questionList;
    public CountDownTimer countDownTimer;
    public int timerCount;
    /**
     * Zero-based position in questionList of the question on screen; only onClick changes it, and
     * showCurrentQuestion reads it.
     */
    public int currentIndex = 0;

    /**
     * These option views are reassigned by each option builder, so after a render they point at
     * the last option row built.
     */
    public TextView optionIconText;
    public ArrayList<String> answersList;
    public TestSeriesOptionWebView optionWebView;
    public ImageView correctIcon;
    public LinearLayout optionLayout, correctLayout;
    public JsonObject quizDataHelper;
    public JsonArray quizExitHelper;
    public ProgressBar timerProgress;

    public TestSeriesSolutionFragment() {
        // Required empty public constructor
    }

    /**
     * The argument keys must match the ones onCreate reads; the tab layout value ends up in
     * fragType.
     */
    public static TestSeriesSolutionFragment newInstance(String tabLayout, String testSeries) {
        TestSeriesSolutionFragment fragment = new TestSeriesSolutionFragment();
        Bundle args = new Bundle();
        args.putSerializable("test_series", testSeries);
        args.putSerializable("frag_type", tabLayout);
             fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run before any call to showCurrentQuestion or onClick, which use these views;
     * onViewCreated calls it before starting the request.
     */
    private void bindViews(View view) {
        questionCountText = view.findViewById(R.id.quesCount);
        playText = view.findViewById(R.id.playTextTV);
        playButton = view.findViewById(R.id.playBtn);

        timeSlotText = view.findViewById(R.id.time_slot);

        resumeQuizLayout = view.findViewById(R.id.resumeQuizLL);
        finishLayout = view.findViewById(R.id.finishQuizLL);

        prevButton = view.findViewById(R.id.prevQuizBT);
        nextButton = view.findViewById(R.id.nextQuizBT);
        quizQuestionContainer = view.findViewById(R.id.quizQuestionLL);

        descriptionLayout = view.findViewById((R.id.descriptionTVLL));

        timerProgress = view.findViewById(R.id.timer_progress);
        questionCard = view.findViewById(R.id.questionQuizCV);
        descriptionContainer = view.findViewById(R.id.quiz_description_containerRL);

        // Starts hidden because rendering begins at index 0, where there is nothing to go back to.
        prevButton.setVisibility(View.INVISIBLE);

        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }


    /**
     * Rebuilds the whole screen for questionList.get(currentIndex), so currentIndex must be a
     * valid index and optionViews must already exist. The question card, option container and
     * description container are emptied first so rows from the previous question never remain.
     */
    private void showCurrentQuestion() {
        currentQuestion = questionList.get(currentIndex);
        if (optionViews.size() > 0) {
            optionViews.clear();
        }
        if (currentIndex == 0) {
            prevButton.setVisibility(View.INVISIBLE);
        } else {
            prevButton.setVisibility(View.VISIBLE);
        }
        if (quizQuestionContainer.getChildCount() > 0) {
            quizQuestionContainer.removeAllViews();
        }
        questionCard.removeAllViews();
        TestSeriesOptionWebView testSeriesOptionWebView = (TestSeriesOptionWebView) getLayoutInflater().inflate(R.layout.quiz_solution_description, null);
        AppUtils2.loadHtml(hostActivity, AppUtils2.formatHtml(currentQuestion.getQuestion()), testSeriesOptionWebView);
        testSeriesOptionWebView.setDisableWebViewTouchListener(true);
        questionCard.addView(testSeriesOptionWebView);
        // Shows a one-based position, e.g. currentIndex 2 in a list of 10 shows "3/10".
        questionCountText.setText((currentIndex + 1) + "/" + (questionList.size()));

        // A null or empty description hides the block and still empties the container, so an
        // earlier question's explanation cannot show under this one.
        if (!TextUtils.isEmpty(currentQuestion.getDescription())) {
            descriptionLayout.setVisibility(View.VISIBLE);
            TestSeriesOptionWebView descriptionWebView = (TestSeriesOptionWebView) getLayoutInflater().inflate(R.layout.quiz_solution_description, null);
            AppUtils2.loadHtml(hostActivity, AppUtils2.formatHtml(currentQuestion.getDescription()), descriptionWebView);
            descriptionContainer.removeAllViews();
            descriptionContainer.addView(descriptionWebView);
        } else {
            descriptionLayout.setVisibility(View.GONE);
            descriptionContainer.removeAllViews();
        }

        // Type "1" (exact match) or "MC" (any case) uses multi-answer marking; "SC" or "TF" uses
        // single-answer marking; any other type shows the question with no option rows. Blank
        // options are skipped, so a true/false question with two filled options shows two rows.
        if (currentQuestion.getQuestion_type().equals("1") || currentQuestion.getQuestion_type().equalsIgnoreCase("MC")) {
            if (!TextUtils.isEmpty(currentQuestion.getOption_1())) {
                quizQuestionContainer.addView(createMultiChoiceOption("1", currentQuestion.getOption_1(), currentQuestion));
            }
            if (!TextUtils.isEmpty(currentQuestion.getOption_2())) {
                quizQuestionContainer.addView(createMultiChoiceOption("2", currentQuestion.getOption_2(), currentQuestion));
            }
            if (!TextUtils.isEmpty(currentQuestion.getOption_3())) {
                quizQuestionContainer.addView(createMultiChoiceOption("3", currentQuestion.getOption_3(), currentQuestion));
            }

            if (!TextUtils.isEmpty(currentQuestion.getOption_4())) {
                quizQuestionContainer.addView(createMultiChoiceOption("4", currentQuestion.getOption_4(), currentQuestion));
            }

            if (!TextUtils.isEmpty(currentQuestion.getOption_5())) {
                quizQuestionContainer.addView(createMultiChoiceOption("5", currentQuestion.getOption_5(), currentQuestion));
            }
        }else  if (currentQuestion.getQuestion_type().equalsIgnoreCase("SC") ||
                currentQuestion.getQuestion_type().equalsIgnoreCase("TF")) {
            if (!TextUtils.isEmpty(currentQuestion.getOption_1())) {
                quizQuestionContainer.addView(createSingleChoiceOption("1", currentQuestion.getOption_1(), currentQuestion));
            }
            if (!TextUtils.isEmpty(currentQuestion.getOption_2())) {
                quizQuestionContainer.addView(createSingleChoiceOption("2", currentQuestion.getOption_2(), currentQuestion));
            }

            if (!TextUtils.isEmpty(currentQuestion.getOption_3())) {
                quizQuestionContainer.addView(createSingleChoiceOption("3", currentQuestion.getOption_3(), currentQuestion));
            }

            if (!TextUtils.isEmpty(currentQuestion.getOption_4())) {
                quizQuestionContainer.addView(createSingleChoiceOption("4", currentQuestion.getOption_4(), currentQuestion));
            }

            if (!TextUtils.isEmpty(currentQuestion.getOption_5())) {
                quizQuestionContainer.addView(createSingleChoiceOption("5", currentQuestion.getOption_5(), currentQuestion));
            }
        }
    }

    /**
     * Both buttons change currentIndex and then render again; the next button's label tracks
     * whether the last question is shown.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.prevQuizBT:
                // Stays at 0 when already on the first question, but the label is still reset to
                // Next and the screen is still rendered again.
                int movePreviousIndex = currentIndex;
                if (movePreviousIndex != 0) {
                    currentIndex = --currentIndex;
                }
                nextButton.setText(getString(R.string.next));
                showCurrentQuestion();
                break;

            case R.id.nextQuizBT:
                // With 10 questions, a tap at index 8 matches size == index + 2, moves to 9 and
                // relabels the button Finish; a tap at index 9 matches size == index + 1 and
                // closes the host activity.
                if (questionList.size() == currentIndex + 1) {
                    quizExitHelper = new JsonArray();
                    hostActivity.finish();
                } else if (questionList.size() == currentIndex + 2) {
                    currentIndex = ++currentIndex;
                    nextButton.setText(getString(R.string.finish));
                    showCurrentQuestion();
                } else {
                    currentIndex = ++currentIndex;
                    showCurrentQuestion();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Lists are created here, before the view exists, so the response handler and the renderer
     * never see them null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fragType = getArguments().getString("frag_type");
            testSeries = getArguments().getString("test_series");
        }
        hostActivity = getActivity();

        optionViews = new ArrayList<>();
        questionList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_quiz_solutions, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // The same URL string is the key that createCall and onResponseParsed switch on, so all
        // three must stay identical.
        callApi("https://app.example/index.php/data_model/courses/Test_series/get_test_series_result", "", true, false, false);
    }

    @Override
    public Call<String> createCall(String url, String tag, APIInterface apiInterface) {
        switch (url) {
            case "https://app.example/index.php/data_model/courses/Test_series/get_test_series_result":
                return apiInterface.getSolutionTestseries(AppUtils.getUserId(), testSeries);
            default:
                break;
        }

        return null;
    }

    @Override
    public void onResponseParsed(JSONObject Res, String url, String tag, boolean isCached) throws JSONException {
        Gson parser = new Gson();
        switch (url) {
            case "https://app.example/index.php/data_model/courses/Test_series/get_test_series_result":
                if (Res.optBoolean("status")) {
                    AppUtils2.reportApiStatus(url,hostActivity,0,0);
                    // Parsed questions replace any entries already in questionList. Rendering
                    // starts at currentIndex, which is 0 on first load.
                    JSONArray dataArray = Res.getJSONArray("data");
                    questionList.clear();
                    for (int i = 0; i < dataArray.length(); i++) {
                        tempQuestion = AppUtils.parseArrayItem(dataArray,i,parser,Questions.class);
                        questionList.add(tempQuestion);
                    }
                    // Guards against an empty data array, where index 0 does not exist and
                    // rendering would throw.
                    if (currentIndex < questionList.size()) {
                        showCurrentQuestion();
                    }
                } else {
                    showErrorMessage(Res.optString("message"), url, tag);
                }
                break;
        }
    }

    @Override
    public void showErrorMessage(String msg, String url, String s2) {

        // Compared case-insensitively with the app's own internet error string, and reported with
        // codes 1 and 1.
        if (msg.equalsIgnoreCase(getResources().getString(R.string.internet_error_message))) { // internet error

            AppUtils2.reportApiStatus(url,hostActivity,1,1);

        }  if (msg.contains("Something went wrong")){

            // Any message containing this phrase is reported with codes 1 and 2.
            AppUtils2.reportApiStatus(url,hostActivity,1,2);

        };
    }


    /**
     * Builds one option row for a question with a single answer and registers its layout in
     * optionViews. Marking compares whole strings: the user's answer and the correct answer must
     * each equal the option label exactly ("1" to "5").
     */
    private LinearLayout createSingleChoiceOption(String option, String optionValue, Questions questions) {

        View multiChoiceOptionLayout = View.inflate(hostActivity, R.layout.mcq_quiz, null);
        LinearLayout multiChoiceFrame = (LinearLayout) multiChoiceOptionLayout;

        optionWebView = multiChoiceFrame.findViewById(R.id.optionTextTV);
        optionIconText = multiChoiceFrame.findViewById(R.id.optionIconTV);
        optionLayout = multiChoiceFrame.findViewById(R.id.mcqlayout_LL);
        correctIcon = multiChoiceFrame.findViewById(R.id.correctIV);
        correctLayout = multiChoiceFrame.findViewById(R.id.correctLL);


        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,  // width
                LinearLayout.LayoutParams.MATCH_PARENT  // height
        );
        layoutParams.setMargins(
                3,  // left
                3,  // top
                3,  // right
                3  // bottom
        );
        optionLayout.setLayoutParams(layoutParams);

        multiChoiceOptionLayout.setBackground(null);

        // e.g. answer "2", user answer "3": row 3 gets a red background and cross, row 2 a green
        // background and tick, rows 1 and 4 stay plain with the icon hidden.
        if(questions.getUser_answer().equals(option)){
            if (questions.getAnswer().equals(questions.getUser_answer())) {
                correctLayout.setVisibility(View.VISIBLE);
                AppUtils2.loadHtml(hostActivity, AppUtils2.formatHtml(optionValue), optionWebView);
                optionWebView.setDisableWebViewTouchListener(true);
                optionIconText.setText(option);
                correctIcon.setVisibility(View.VISIBLE);
                // Child index 1 of the inflated row is the view whose background carries the
                // colour, so the row layout must keep that child order.
                multiChoiceFrame.getChildAt(1).setBackground(getResources().getDrawable(R.drawable.quiz_options_bg_green));
                correctIcon.setPadding(10, 10, 10, 10);
                correctIcon.setBackgroundResource(R.mipmap.green_tick);

            }else{
                correctLayout.setVisibility(View.VISIBLE);
                AppUtils2.loadHtml(hostActivity, AppUtils2.formatHtml(optionValue), optionWebView);
                optionWebView.setDisableWebViewTouchListener(true);
                optionIconText.setText(option);
                correctIcon.setVisibility(View.VISIBLE);
                multiChoiceFrame.getChildAt(1).setBackground(getResources().getDrawable(R.drawable.quiz_options_bg_red));
                correctIcon.setPadding(10, 10, 10, 10);
                correctIcon.setBackgroundResource(R.mipmap.red_cross);
            }

        }else if(questions.getAnswer().equals(option)){
            // Reached only when the user chose another option, which marks the correct one green
            // so the user can see it.
            correctLayout.setVisibility(View.VISIBLE);
            AppUtils2.loadHtml(hostActivity, AppUtils2.formatHtml(optionValue), optionWebView);
            optionWebView.setDisableWebViewTouchListener(true);
            optionIconText.setText(option);
            correctIcon.setVisibility(View.VISIBLE);
            multiChoiceFrame.getChildAt(1).setBackground(getResources().getDrawable(R.drawable.quiz_options_bg_green));
            correctIcon.setPadding(10, 10, 10, 10);
            correctIcon.setBackgroundResource(R.mipmap.green_tick);
        } else{
            // Neither chosen nor correct: the correct area is GONE and the icon INVISIBLE, so no
            // mark appears.
            AppUtils2.loadHtml(hostActivity, AppUtils2.formatHtml(optionValue), optionWebView);
            optionWebView.setDisableWebViewTouchListener(true);
            optionIconText.setText(option);
            correctLayout.setVisibility(View.GONE);
            correctIcon.setVisibility(View.INVISIBLE);

        }

        // Two tags on the option layout: its label text under questions, and the layout itself
        // under optionsAns.
        optionLayout.setTag(R.id.questions, "" + optionIconText.getText().toString());

        optionLayout.setTag(R.id.optionsAns, optionLayout);

        optionViews.add(optionLayout);

        return multiChoiceFrame;
    }
    /**
     * Builds one option row for a question that can have several answers, registering its layout
     * in optionViews. Both answer fields are comma-separated lists of option labels, compared
     * entry by entry.
     */
    private LinearLayout createMultiChoiceOption(String option, String optionValue, Questions questions) {

        View multiChoiceOptionLayout = View.inflate(hostActivity, R.layout.mcq_quiz, null);
        LinearLayout multiChoiceFrame = (LinearLayout) multiChoiceOptionLayout;

        optionWebView = multiChoiceFrame.findViewById(R.id.optionTextTV);
        optionIconText = multiChoiceFrame.findViewById(R.id.optionIconTV);
        optionLayout = multiChoiceFrame.findViewById(R.id.mcqlayout_LL);
        correctIcon = multiChoiceFrame.findViewById(R.id.correctIV);
        correctLayout = multiChoiceFrame.findViewById(R.id.correctLL);


        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,  // width
                LinearLayout.LayoutParams.MATCH_PARENT  // height
        );
        layoutParams.setMargins(
                3,  // left
                3,  // top
                3,  // right
                3  // bottom
        );
        optionLayout.setLayoutParams(layoutParams);

        multiChoiceOptionLayout.setBackground(null);

        // split does not trim, so "1, 3" yields " 3", which never matches the label "3"; the lists
        // must have no spaces.
        String[] mLast = questions.getUser_answer().split(",");
        String [] optAns = questions.getAnswer().split(",");
        // e.g. answer "1,3" and user answer "1,2": option 1 is in both and gets green with a tick,
        // option 3 is correct but not chosen, option 2 is chosen but wrong, option 4 is in
        // neither.
        if ((Arrays.asList(optAns).contains(option)) && (Arrays.asList(mLast).contains(option))) {

            correctLayout.setVisibility(View.VISIBLE);
            AppUtils2.loadHtml(hostActivity, AppUtils2.formatHtml(optionValue), optionWebView);
            optionWebView.setDisableWebViewTouchListener(true);
            optionIconText.setText(option);
            correctIcon.setVisibility(View.VISIBLE);
            multiChoiceFrame.getChildAt(1).setBackground(getResources().getDrawable(R.drawable.quiz_options_bg_green));
            correctIcon.setPadding(10, 10, 10, 10);
            correctIcon.setBackgroundResource(R.mipmap.green_tick);

        } else if((Arrays.asList(optAns).contains(option)) && !(Arrays.asList(mLast).contains(option))) {
            // Correct but not chosen gets the green background, and the icon is shown without
            // setting a tick image.
            correctLayout.setVisibility(View.VISIBLE);
            AppUtils2.loadHtml(hostActivity, AppUtils2.formatHtml(optionValue), optionWebView);
            optionWebView.setDisableWebViewTouchListener(true);
            optionIconText.setText(option);
            correctIcon.setVisibility(View.VISIBLE);
            multiChoiceFrame.getChildAt(1).setBackground(getResources().getDrawable(R.drawable.quiz_options_bg_green));
            correctIcon.setPadding(10, 10, 10, 10);
        }  else if((!Arrays.asList(optAns).contains(option)) && (Arrays.asList(mLast).contains(option))) {

            // Chosen but not in the answer list gets a red background and cross.
            correctLayout.setVisibility(View.VISIBLE);
            AppUtils2.loadHtml(hostActivity, AppUtils2.formatHtml(optionValue), optionWebView);
            optionWebView.setDisableWebViewTouchListener(true);
            optionIconText.setText(option);
            correctIcon.setVisibility(View.VISIBLE);
            multiChoiceFrame.getChildAt(1).setBackground(getResources().getDrawable(R.drawable.quiz_options_bg_red));
            correctIcon.setPadding(10, 10, 10, 10);
            correctIcon.setBackgroundResource(R.mipmap.red_cross);
        }
        else{
            // In neither list: only the option text and label are set, and the icon is hidden.
            AppUtils2.loadHtml(hostActivity, AppUtils2.formatHtml(optionValue), optionWebView);
            optionWebView.setDisableWebViewTouchListener(true);
            optionIconText.setText(option);
            correctIcon.setVisibility(View.INVISIBLE);

        }

        optionLayout.setTag(R.id.questions, "" + optionIconText.getText().toString());

        optionLayout.setTag(R.id.optionsAns, optionLayout);

        // Each built row is appended, so after a render optionViews holds one entry per non-empty
        // option.
        optionViews.add(optionLayout);
        return multiChoiceFrame;
    }
}

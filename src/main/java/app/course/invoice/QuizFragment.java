/*
 * Runs one timed quiz. The quiz model comes from the fragment arguments, or from a paused copy
 * kept in the AppUtils2.getPrefs store under the quiz id. Questions are shown one at a time, with
 * inflated option rows, under a countdown drawn as a progress bar. Option taps write answers into
 * the shown question object. Next, previous, swipes and goToQuestion move currentIndex and redraw
 * through showQuestion, after marking the question being left as answered. Submission builds an
 * id/answer JSON array and goes through callApi, createCall and onResponseParsed, which opens the
 * result screen; pausing saves the model with its remaining seconds.
 */
package app.course.invoice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Courses.Activity.QuizActivity;
import com.renrolix.academy.app.CustomViews.TestSeriesOptionWebView;
import com.renrolix.academy.app.Model.Courses.quiz.Questions;
import com.renrolix.academy.app.Model.Courses.quiz.QuizModel;
import com.renrolix.academy.app.Model.Courses.quiz.ResultTestSeries;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.anim.AppUtils2;
import app.anim.SwipeTouchListener;
import app.course.adapter2.QuizNavigationAdapter;
import app.ui.helpers.BaseNetworkFragment;
import com.amulyakhare.textdrawable.TextDrawable;
import app.anim.DialogUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Serves as the network base for the submit call and as the click listener for its own navigation,
 * pause and finish views. Option rows use the separate optionClickListener field instead.
 */
public class QuizFragment extends BaseNetworkFragment implements View.OnClickListener{

    public android.widget.ImageView playButton;
    public RelativeLayout resumeLayout, finishLayout,clickBlockLayout;
    public LinearLayout quizQuestionLayout;
    public Button prevButton, nextButton;
    public TextView playTextView,coinsView,timeSlotView,questionNumView,
            correctAnsView, incorrectAnsView;
    public LinearLayout optionLayout, quizLayout;
    public android.widget.TextView questionCountView;
    public ProgressBar timerProgress;
    public TestSeriesOptionWebView questionWebView, optionWebView;
    public Questions currentQuestion;
    public TextView optionIconView;
    public RecyclerView questionRecyclerView;
    public QuizNavigationAdapter ibtNavigationQuizAdapter;
    public CardView questionQuizCV;
    public RelativeLayout ques_coontainerRL;
    public QuizModel quizModel;
    public ImageView bookmarkImage;
    public RelativeLayout swipeLayout;
    public JsonObject requestParams;
    /**
     * Rebuilt just before each submit from every question in the bank, then read by createCall
     * when the request is made.
     */
    public JsonArray answersPayload;
    /**
     * Started in onViewCreated and cancelled before every submit, pause or quit, so that no tick
     * or onFinish runs after the quiz has been handed off.
     */
    public CountDownTimer quizTimer;
    public Activity activity;
    /**
     * Option rows of the shown question, in the order they were added. The click handler uses a
     * row's index plus one as its option number, so the list is emptied before each redraw.
     */
    public ArrayList<View> optionViews;
    public ArrayList<String> selectedOptions;
    /**
     * Index into the question bank of the question on screen. Every showQuestion caller passes the
     * question at this index, and showQuestion reads currentQuestion from it too.
     */
    public int currentIndex = 0;
    public String fragType = "";
    /**
     * Recomputed on each tick and in onFinish; it is the time-taken value that createCall sends.
     */
    public int timeTakenSeconds;
    // seconds a resumed quiz had run before it was paused
    public int earlierSeconds;
    /**
     * Whole seconds left at the last tick. The pause and quit dialogs write it into the model's
     * time field, which is how a resumed quiz knows its remaining time.
     */
    public int remainingSeconds;
    public LinearLayout quizContainerLayout;
    /**
     * Running score shown on screen. It is counted from answered questions in onViewCreated and
     * raised by single-choice taps through incrementCorrectAns.
     */
    public int correctAnsText;
    public int incorrectAnsText;
    /**
     * False only when a "Practice" argument equals "quiz", ignoring case; true when that argument
     * is anything else or the key is absent.
     */
    public boolean practiceOrQuiz;
    /**
     * Holds the delayed next-clicks posted after a single-choice tap. clearPendingState empties
     * it, so a queued advance cannot move the user again after they have already navigated.
     */
    private final Handler autoAdvanceHandler = new Handler();

    /**
     * Looks up the fixed views of fragment_quiz and registers this fragment as their click
     * listener, so the switch in onClick handles them. The previous button starts hidden because
     * the first question shown is normally index 0; showQuestion sets its visibility again on each
     * redraw.
     */
    private void bindViews(View v) {
        questionCountView = (TextView) v.findViewById(R.id.quesCount);
        questionNumView = (TextView) v.findViewById(R.id.quiz_question_num);
        playTextView = (TextView) v.findViewById(R.id.playTextTV);
        playButton = (android.widget.ImageView) v.findViewById(R.id.playBtn);
        timeSlotView = (TextView) v.findViewById(R.id.time_slot);
        resumeLayout = (RelativeLayout) v.findViewById(R.id.resumeQuizLL);
        finishLayout = (RelativeLayout) v.findViewById(R.id.finishQuizLL);
        questionWebView = (TestSeriesOptionWebView) v.findViewById(R.id.questionQuizTV);
        prevButton = (Button) v.findViewById(R.id.prevQuizBT);
        nextButton = (Button) v.findViewById(R.id.nextQuizBT);
        quizQuestionLayout = (LinearLayout) v.findViewById(R.id.quizQuestionLL);
        timerProgress = (ProgressBar) v.findViewById(R.id.timer_progress);
        questionRecyclerView=(RecyclerView) v.findViewById(R.id.quesRV);
        bookmarkImage = (ImageView) v.findViewById(R.id.bookmark_ques);
        correctAnsView =(TextView) v.findViewById(R.id.correctAns);
        incorrectAnsView =(TextView) v.findViewById(R.id.incorrectAns);
        coinsView =(TextView) v.findViewById(R.id.coins);
        swipeLayout = (RelativeLayout) v.findViewById(R.id.quiz_swipe_RL);
        clickBlockLayout = (RelativeLayout) v.findViewById(R.id.clickBlockView);
        quizLayout = (LinearLayout) v.findViewById(R.id.quizLL);
        questionQuizCV  = (CardView) v.findViewById(R.id.questionQuizCV);
        ques_coontainerRL =(RelativeLayout) v.findViewById(R.id.ques_coontainerRL);
        prevButton.setVisibility(View.INVISIBLE);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        finishLayout.setOnClickListener(this);
        resumeLayout.setOnClickListener(this);
        bookmarkImage.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fragType = getArguments().getString("frag_type");
            quizModel = (QuizModel) getArguments().getSerializable("test_series");
            if (getArguments().containsKey("Practice")){
                if (getArguments().getString("Practice").equalsIgnoreCase("quiz")){
                    practiceOrQuiz = false;

                }else {
                    practiceOrQuiz = true;

                }
            }else {
                practiceOrQuiz = true;
            }

        }

        // Cached for the fragment's lifetime. Later code casts it to QuizActivity, so this
        // fragment only works inside that host.
        activity = getActivity();
        optionViews = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_quiz, container, false);
        // Inflate the layout for this fragment
        return inflate;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // The host's grid adapter is created only once; a fragment created again in the same
        // activity reuses it.
        if (((QuizActivity)activity).questionGridAdapter == null) {
            setupQuizActivityAdapters();
        }
        int timeSeconds;
        // A non-null object under the quiz id means the quiz was paused earlier; onResponseParsed
        // removes it after a successful submit.
        Object check = AppUtils2.getPrefs(activity).getObject(quizModel.getBasic_info().getId());
        if(check!= null ) {
            // a paused quiz was saved with its remaining time in seconds, while the quiz as opened
            // holds its full minutes: the difference had run before the pause
            earlierSeconds = Integer.parseInt(quizModel.getBasic_info().getTime_in_mins()) * 60 - Integer.parseInt(((QuizModel) check).getBasic_info().getTime_in_mins());
            // The saved copy replaces the argument model, so earlier answers, answered flags and
            // the seconds-valued time field come back with it.
            quizModel = (QuizModel) AppUtils2.getPrefs(activity).getObject(quizModel.getBasic_info().getId());
            // Resumes at the first unanswered question. If every question is answered,
            // currentIndex stays 0.
            for (int i = 0; i < quizModel.getQuestion_bank().size(); i++) {
                if(!quizModel.getQuestion_bank().get(i).isAnswered()){
                    currentIndex = i;
                    break;

                }
            }
            showQuestion(quizModel.getQuestion_bank().get(currentIndex));
            // The saved model's time field already holds seconds (written by the pause dialog), so
            // no conversion is applied here.
            timeSeconds = Integer.parseInt(quizModel.getBasic_info().getTime_in_mins());

        }else {
            showQuestion(quizModel.getQuestion_bank().get(currentIndex));
            // A fresh quiz stores minutes: "20" becomes 1,200 seconds.
            timeSeconds = Integer.parseInt(quizModel.getBasic_info().getTime_in_mins()) * 60;
        }
        // 1,200 seconds gives 1,200,000 ms, which is both the countdown length and the progress
        // bar maximum.
        final int timeMillis = 1000 * timeSeconds;
        // Rebuilds the score from answered questions, so a resumed quiz shows its earlier totals.
        // The key is compared with the stored answer ignoring case; for multi-answer questions
        // that stored answer is the sorted, comma-joined string.
        for (int i = 0; i < quizModel.getQuestion_bank().size(); i++) {
            final Questions questions =  quizModel.getQuestion_bank().get(i);
            if(questions.isAnswered()){
                if(questions.getAnswer().equalsIgnoreCase(questions.getUser_answer())){
                    correctAnsText++;
                }else {
                    incorrectAnsText++;
                }
            }
        }
        correctAnsView.setText(String.valueOf(correctAnsText));
        incorrectAnsView.setText(String.valueOf(incorrectAnsText));
        // Runs after setupQuizActivityAdapters, so the legend icons end up with the colours set
        // here.
        setupNavigationAdapter();
        timerProgress.setMax(timeMillis);
        timerProgress.getProgressDrawable().setColorFilter(
                getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        // Ticks once per second. Progress is the elapsed time in ms, which the time-taken figure
        // is derived from.
        quizTimer = new CountDownTimer(timeMillis, 1000) {

            public void onTick(long millisUntilFinished) {
                timerProgress.setMax(timeMillis);
                // Example: with 1,200,000 ms in total and 1,075,000 ms left, progress is 125,000.
                timerProgress.setProgress(timeMillis - (int)millisUntilFinished);
                long seconds = millisUntilFinished / 1000;
                long minutes = seconds / 60;
                String.valueOf(minutes);

                String.valueOf(millisUntilFinished / 100 / 1000);
                // 1,075,000 ms left gives seconds 1,075 and minutes 17, shown as "17mins :55secs
                // ".
                timeSlotView.setText((int)minutes+"mins :"+(int)(seconds % 60)+"secs ");
                remainingSeconds=(int) seconds;
                // The elapsed time in whole seconds, with the seconds run before a pause, later
                // sent as time taken: 125,000 ms elapsed is 125 s.
                timeTakenSeconds = earlierSeconds + timerProgress.getProgress() / 1000;
                String.valueOf(timeTakenSeconds);
            }


            // When time runs out, the answers are submitted through submitTest, the same payload
            // path used by the last next-click and the finish dialog. timeTakenSeconds uses the
            // progress set at the last tick.
            public void onFinish() {
                timeSlotView.setText("0:0''");
                timerProgress.setMax(timeMillis);
                long seconds = timeMillis / 1000;
                seconds = seconds % 60;

                remainingSeconds = (int) seconds;
                timeTakenSeconds = earlierSeconds + timerProgress.getProgress() / 1000;
                String.valueOf(remainingSeconds);
                onTimerFinished(QuizFragment.this);
            }
        }.start();


        RelativeLayout relative = (RelativeLayout) view.findViewById(R.id.swipeRL);
        // A left swipe acts as a next-click and a right swipe as a previous-click, through
        // performClick. Swiping on the last question therefore submits, just as tapping the button
        // does.
        SwipeTouchListener swipeListener = new SwipeTouchListener(activity){
            @Override
            public void onSwipeLeft() {
                super.onSwipeLeft();
              nextButton.performClick();
            }

            @Override
            public void onSwipeRight() {
                super.onSwipeRight();
               prevButton.performClick();
            }
        };

        // The same listener goes on the option container, the swipe container and the scroll view,
        // so a swipe over any of them is caught.
        quizQuestionLayout.setOnTouchListener(swipeListener);
        relative.setOnTouchListener(swipeListener);

        ScrollView sv = view.findViewById(com.razorpay.R.id.scrollView) ;
        sv.setOnTouchListener(swipeListener);

    }

    /**
     * Builds the horizontal question strip. Its adapter receives this fragment along with the
     * model. The legend gets round "A" and "NA" icons; because this runs after
     * setupQuizActivityAdapters, its green "A" replaces the primary-coloured one.
     */
    public void setupNavigationAdapter() {
        questionRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        ibtNavigationQuizAdapter = new QuizNavigationAdapter(activity, quizModel,QuizFragment.this);
        questionRecyclerView.setAdapter(ibtNavigationQuizAdapter);

        ((QuizActivity) activity).attemptedIcon.setImageDrawable(TextDrawable.builder().buildRound("A",
                activity.getResources().getColor(R.color.ibt_green)));
        ((QuizActivity) activity).notAttemptedIcon.setImageDrawable(TextDrawable.builder().buildRound("NA",
                activity.getResources().getColor(R.color.greayrefcode_dark)));
    }

    /**
     * Builds the host activity's vertical grid of questions with gridSpanCount columns. It uses an
     * adapter class from another package that shares the same model object, so answered flags set
     * here show up there after notifyDataSetChanged.
     */
    public void setupQuizActivityAdapters() {
        ((QuizActivity) activity).controllerList.setLayoutManager(new GridLayoutManager(activity,
                ((QuizActivity) activity).gridSpanCount,RecyclerView.VERTICAL,false));
        ((QuizActivity) activity).questionGridAdapter = new app.course.adapter.QuizNavigationAdapter(activity,quizModel);
        ((QuizActivity) activity).controllerList.setAdapter(((QuizActivity) activity).questionGridAdapter);

        ((QuizActivity) activity).attemptedIcon.setImageDrawable(TextDrawable.builder().buildRound("A",
                activity.getResources().getColor(R.color.colorPrimary)));
        ((QuizActivity) activity).notAttemptedIcon.setImageDrawable(TextDrawable.builder().buildRound("NA",
                activity.getResources().getColor(R.color.greayrefcode_dark)));

    }

    /**
     * Jumps to a question by bank index. Pending auto-advances are cleared first, so a queued
     * next-click cannot move the user on from the new question. A question left with a non-empty
     * answer is marked answered, which locks its options when it is shown again.
     */
    public void goToQuestion(int position) {
        String.valueOf(position);
        clearPendingState();
        if(!TextUtils.isEmpty(quizModel.getQuestion_bank().get(currentIndex).getUser_answer())){
            quizModel.getQuestion_bank().get(currentIndex).setAnswered(true);
            ((QuizActivity) activity).questionGridAdapter.notifyDataSetChanged();
            ibtNavigationQuizAdapter.notifyDataSetChanged();

        }

        // With 10 questions, position 9 is the last one, so the next button switches to the submit
        // label; any other position restores the plain next label.
        if (quizModel.getQuestion_bank().size() == position+1) {

            currentIndex = position;
            nextButton.setText(getString(R.string.submit_rev));
            showQuestion(quizModel.getQuestion_bank().get(currentIndex));
            ibtNavigationQuizAdapter.notifyDataSetChanged();

        }
        else {
            currentIndex = position;
            nextButton.setText(getString(R.string.next));
            showQuestion(quizModel.getQuestion_bank().get(currentIndex));
            ibtNavigationQuizAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Packs the arguments onCreate reads back. The type is stored as a serializable String, so
     * getString returns it unchanged.
     */
    public static QuizFragment newInstance(String type,QuizModel quizModel,String practice) {
        QuizFragment quizFragment = new QuizFragment();
        Bundle args = new Bundle();
        args.putSerializable("test_series", quizModel);
        args.putSerializable("frag_type",type);
        args.putString("Practice",practice);
        quizFragment.setArguments(args);
        return quizFragment;
    }

    /**
     * Redraws the question area from scratch. It resets the option list and the container views,
     * renders the question HTML in a freshly inflated web view, sets the counter and label, adds
     * option rows by question type, and locks the rows if the question is already answered.
     */
    private void showQuestion(final Questions questions) {
        currentQuestion = quizModel.getQuestion_bank().get(currentIndex);
        // Rows from the previous question must go, or indexOf in the click handler would number
        // the new rows from the wrong offset.
        if (optionViews.size() > 0) {
            optionViews.clear();
        }

        if (currentIndex == 0) {
            prevButton.setVisibility(View.INVISIBLE);
        } else {
            prevButton.setVisibility(View.VISIBLE);
        }

        if (quizQuestionLayout.getChildCount() > 0) {
            quizQuestionLayout.removeAllViews();
        }

        ques_coontainerRL.removeAllViews();
        TestSeriesOptionWebView quesView = (TestSeriesOptionWebView) getLayoutInflater().inflate(R.layout.quiz_solution_description, null);
        AppUtils2.loadHtml(activity, AppUtils2.formatHtml(currentQuestion.getQuestion()), quesView);
        quesView.setDisableWebViewTouchListener(true);
        ques_coontainerRL.addView(quesView);

        // Shows the position within the bank, e.g. "3/10" for index 2 of 10.
        questionCountView.setText((currentIndex+1)+"/"+quizModel.getQuestion_bank().size());
        questionNumView.setText(AppUtils.newBuilder("Q.").append(currentIndex+1).toString());



        // Test type "1" forces toggle-style rows for every question whatever its type. Otherwise
        // "MC" gets toggle rows, "SC" or "TF" gets single-choice rows, and any other type gets no
        // option rows at all.
        if (quizModel.getBasic_info().getTest_type().equals("1")||questions.getQuestion_type().equalsIgnoreCase("MC")) {
            // Options with empty text are not added; each row that is added carries its fixed
            // number "1" to "5".
            if (!TextUtils.isEmpty(questions.getOption_1())) {
                quizQuestionLayout.addView(createMultiChoiceOption("1", questions.getOption_1(),currentQuestion));
            }
            if (!TextUtils.isEmpty(questions.getOption_2())) {
                quizQuestionLayout.addView(createMultiChoiceOption("2", questions.getOption_2(),currentQuestion));
            }
            if (!TextUtils.isEmpty(questions.getOption_3())) {
                quizQuestionLayout.addView(createMultiChoiceOption("3", questions.getOption_3(),currentQuestion));
            }
            if (!TextUtils.isEmpty(questions.getOption_4())) {
                quizQuestionLayout.addView(createMultiChoiceOption("4", questions.getOption_4(),currentQuestion));
            }
            if (!TextUtils.isEmpty(questions.getOption_5())) {
                quizQuestionLayout.addView(createMultiChoiceOption("5", questions.getOption_5(),currentQuestion));
            }
        }else if (questions.getQuestion_type().equalsIgnoreCase("SC")||questions.getQuestion_type().equalsIgnoreCase("TF")) {
            if (!TextUtils.isEmpty(questions.getOption_1())) {
                quizQuestionLayout.addView(createSingleChoiceOption("1", questions.getOption_1(),currentQuestion));
            }
            if (!TextUtils.isEmpty(questions.getOption_2())) {
                quizQuestionLayout.addView(createSingleChoiceOption("2", questions.getOption_2(),currentQuestion));
            }
            if (!TextUtils.isEmpty(questions.getOption_3())) {
                quizQuestionLayout.addView(createSingleChoiceOption("3", questions.getOption_3(),currentQuestion));
            }
            if (!TextUtils.isEmpty(questions.getOption_4())) {
                quizQuestionLayout.addView(createSingleChoiceOption("4", questions.getOption_4(),currentQuestion));
            }
            if (!TextUtils.isEmpty(questions.getOption_5())) {
                quizQuestionLayout.addView(createSingleChoiceOption("5", questions.getOption_5(),currentQuestion));
            }
        }
// An answered question shows the blocking overlay and has no row listeners. The else branch is
// needed because a single-choice tap leaves the overlay visible on the shared layout.
if(questions.isAnswered()){
    disableOptionClicks();
    clickBlockLayout.setVisibility(View.VISIBLE);
    quizLayout.setEnabled(false);
} else {
    clickBlockLayout.setVisibility(View.GONE);
    quizLayout.setEnabled(true);
}



    }

    /**
     * Affects only the rows currently in optionViews, meaning the shown question.
     */
    public void disableOptionClicks() {
        for (View view:optionViews) {
            view.setOnClickListener(null);
        }
    }

    /**
     * Inflates one row. Child 1 of the row is the RelativeLayout whose background carries the
     * green, red or transparent state. The optionWebView, optionIconView and optionLayout fields
     * are overwritten for each row, so after a redraw they point at the last row built.
     */
    private LinearLayout createSingleChoiceOption(String position, String option, Questions questions) {

        final LinearLayout optionsView = (LinearLayout) View.inflate(activity, R.layout.mcq_quiz, null);
        final RelativeLayout optionsLayout = (RelativeLayout) optionsView.getChildAt(1);
         optionWebView = (TestSeriesOptionWebView) optionsView.findViewById(R.id.optionTextTV);
         optionIconView = (TextView) optionsView.findViewById(R.id.optionIconTV);
        optionLayout = (LinearLayout) optionsView.findViewById(R.id.mcqlayout_LL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        params.setMargins(3, 3, 3, 3);
        optionLayout.setLayoutParams(params);
        // On an answered question only the row the user chose is coloured: green when it matches
        // the key, red otherwise. The correct row the user did not pick stays plain when the
        // question is shown again.
        if (questions.isAnswered()) {
            if (questions.getUser_answer().equals(position)){
                AppUtils2.loadHtml(activity, AppUtils2.formatHtml(option), optionWebView);
                optionWebView.setDisableWebViewTouchListener(true);
                optionIconView.setText(position + ".");
                if (questions.getAnswer().equals(position)) {
                    optionsLayout.setBackgroundResource(R.drawable.quiz_options_bg_green);
                }
                if (questions.getUser_answer().equals(position)) {
                    if (questions.getUser_answer().equals(questions.getAnswer())) {
                        optionsLayout.setBackgroundResource(R.drawable.quiz_options_bg_green);
                    } else {
                        optionsLayout.setBackgroundResource(R.drawable.quiz_options_bg_red);
                    }

                }
            }else {
                AppUtils2.loadHtml(activity, AppUtils2.formatHtml(option), optionWebView);
                optionWebView.setDisableWebViewTouchListener(true);
                optionIconView.setText(position + ".");
            }


        } else {
            AppUtils2.loadHtml(activity, AppUtils2.formatHtml(option), optionWebView);
            optionWebView.setDisableWebViewTouchListener(true);
            optionIconView.setText(position + ".");
        }


        // The label tag holds text such as "2.". The row tag holds the row itself, so the click
        // handler can get it back from the clicked view.
        optionLayout.setTag(R.id.questions, optionIconView.getText().toString());
        optionLayout.setTag(R.id.optionsAns, optionLayout);

        optionLayout.setOnClickListener(optionClickListener);
        optionViews.add(optionLayout);

        return optionsView;

    }

    /**
     * Walks every row of the shown question. The tapped row is handled by test type and question
     * type. In single-choice mode every other row is reset to transparent, so only the latest pick
     * is coloured.
     */
    public View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {

            for (int i = 0; i < optionViews.size(); i++) {

                if (view == optionViews.get(i)) {
// for multiple answer
                    if(quizModel.getBasic_info().getTest_type().equals("1")){
                        final LinearLayout optionsView = (LinearLayout) optionViews.get(i).getTag(R.id.optionsAns);
                       // A row counts as selected when its background shares the green drawable's
                       // constant state; that state is the only record of selection on screen.
                       if (optionsView.getChildAt(1).getBackground().getConstantState().equals(getResources().getDrawable(R.drawable.quiz_options_bg_green).getConstantState())){
                           optionsView.getChildAt(1).setBackground(getResources().getDrawable(R.drawable.quiz_options_bg_transparent));
                           currentQuestion.getUserAnswered().remove(String.valueOf(optionViews.indexOf(optionsView) + 1));
                           Collections.sort(currentQuestion.getUserAnswered());
                           currentQuestion.setUser_answer( TextUtils.join(",",currentQuestion.getUserAnswered()));
                        }else {
                           optionsView.getChildAt(1).setBackground(getResources().getDrawable(R.drawable.quiz_options_bg_green));
                           if (!currentQuestion.getUserAnswered().contains(String.valueOf(optionViews.indexOf(optionsView) + 1))){
                               currentQuestion.getUserAnswered().add(String.valueOf(optionViews.indexOf(optionsView) + 1));
                           }
                           Collections.sort(currentQuestion.getUserAnswered());
                           currentQuestion.setUser_answer( TextUtils.join(",",currentQuestion.getUserAnswered()));
                       }


                    }else {
                        // single choice: show the result, then move on to the next question
                        if (currentQuestion.getQuestion_type().equals( "SC")||currentQuestion.getQuestion_type().equals( "TF")) {
                            final String questions = (String) optionViews.get(i).getTag(R.id.questions);
                            final LinearLayout optionAns = (LinearLayout) optionViews.get(i).getTag(R.id.optionsAns);
                            // Grading compares the key with the tapped row's index plus one; the
                            // third row is option "3".
                            if (currentQuestion.getAnswer().equals(String.valueOf(optionViews.indexOf(optionAns) + 1))) {
                                optionAns.getChildAt(1).setBackground(getResources().getDrawable(R.drawable.quiz_options_bg_green));
                                incrementCorrectAns(QuizFragment.this);
                                correctAnsView.setText(String.valueOf(getCorrectAnsText(QuizFragment.this)));
                                // After 1,500 ms the next button is clicked, so the usual
                                // answered-marking, advance or submit logic runs. Navigating first
                                // cancels this through clearPendingState.
                                autoAdvanceHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        nextButton.performClick();
                                        getNavigationAdapter(QuizFragment.this).notifyDataSetChanged();
                                    }
                                }, 1500);

                            } else {
                                // The wrong pick turns red, and the row at index key − 1 is found
                                // (key "2" is index 1) so it can turn green 750 ms later.
                                optionAns.getChildAt(1).setBackground(getResources().getDrawable(R.drawable.quiz_options_bg_red));
                                final RelativeLayout optionLayout = (RelativeLayout) ((LinearLayout) optionViews.get(Integer.parseInt(
                                        currentQuestion.getAnswer()) - 1).getTag(R.id.optionsAns)).getChildAt(1);
                                // Posted on a new Handler rather than autoAdvanceHandler, so
                                // clearPendingState does not remove this highlight.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        optionLayout.setBackground(getResources().getDrawable(R.drawable.quiz_options_bg_green));

                                    }
                                }, 750);

                                incrementIncorrectAns(QuizFragment.this);
                                incorrectAnsView.setText(String.valueOf(getIncorrectAnsText(QuizFragment.this)));
                                autoAdvanceHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        nextButton.performClick();
                                        getNavigationAdapter(QuizFragment.this).notifyDataSetChanged();
                                    }
                                }, 1500);


                            }
                            // The answer is recorded after scoring. The answered flag is set only
                            // later, by the next-click, so a redraw before then does not lock the
                            // rows.
                            currentQuestion.setUser_answer(String.valueOf(optionViews.indexOf(optionAns) + 1));
                            // Ends the walk at the tapped row. The lock below still runs, so no
                            // second tap can change or re-score the answer.
                            break;

                        } else {
                            // Outside test type "1", an "MC" question uses the same toggle and
                            // sorted-join rules as above.
                            final LinearLayout optionsView = (LinearLayout) optionViews.get(i).getTag(R.id.optionsAns);
                            if (optionsView.getChildAt(1).getBackground().getConstantState().equals(getResources().getDrawable(R.drawable.quiz_options_bg_green).getConstantState())){
                                optionsView.getChildAt(1).setBackground(getResources().getDrawable(R.drawable.quiz_options_bg_transparent));
                                currentQuestion.getUserAnswered().remove(String.valueOf(optionViews.indexOf(optionsView) + 1));
                                Collections.sort(currentQuestion.getUserAnswered());
                                currentQuestion.setUser_answer( TextUtils.join(",",currentQuestion.getUserAnswered()));
                            }else {
                                optionsView.getChildAt(1).setBackground(getResources().getDrawable(R.drawable.quiz_options_bg_green));
                                if (!currentQuestion.getUserAnswered().contains(String.valueOf(optionViews.indexOf(optionsView) + 1))){
                                    currentQuestion.getUserAnswered().add(String.valueOf(optionViews.indexOf(optionsView) + 1));
                                }
                                Collections.sort(currentQuestion.getUserAnswered());
                                currentQuestion.setUser_answer( TextUtils.join(",",currentQuestion.getUserAnswered()));
                            }
                        }


                    }

                }else {
                    // Runs for rows that were not tapped, clearing the colour left from an earlier
                    // pick.
                    if(!quizModel.getBasic_info().getTest_type().equals("1")&& (currentQuestion.getQuestion_type().equals( "SC")||currentQuestion.getQuestion_type().equals( "TF"))){
                        final String questions = (String) optionViews.get(i).getTag(R.id.questions);
                        final LinearLayout optionAns = (LinearLayout) optionViews.get(i).getTag(R.id.optionsAns);
                        optionAns.getChildAt(1).setBackground(getResources().getDrawable(R.drawable.quiz_options_bg_transparent));
                    }
                }

            }

            // A single-choice tap locks the options until the question is shown again.
            if(!quizModel.getBasic_info().getTest_type().equals("1")&& (currentQuestion.getQuestion_type().equals( "SC")||currentQuestion.getQuestion_type().equals( "TF"))){
                clickBlockLayout.setVisibility(View.VISIBLE);
                quizLayout.setEnabled(false);
                disableOptionClicks();
            }
        }
    };

    /**
     * Builds a toggle-style row with the same tags and listener as single-choice rows. For an
     * answered question, the stored comma list, e.g. "1,3", is split, and rows whose number
     * appears in it get a green outer background.
     */
    private LinearLayout createMultiChoiceOption(String position, String option, Questions questions) {

        final LinearLayout optionsView = (LinearLayout) View.inflate(activity, R.layout.mcq_quiz, null);
         optionWebView = (TestSeriesOptionWebView) optionsView.findViewById(R.id.optionTextTV);
         optionIconView = (TextView) optionsView.findViewById(R.id.optionIconTV);
        optionLayout = (LinearLayout) optionsView.findViewById(R.id.mcqlayout_LL);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        params.setMargins(3, 3, 3, 3);
        optionLayout.setLayoutParams(params);


        if (questions.isAnswered()) {
            String[] array;
            array = questions.getUser_answer().split(",");
            for(int i=0; i<array.length; i++){
                if (array[i].equals(position)){
                    AppUtils2.loadHtml(activity, AppUtils2.formatHtml(option), optionWebView);
                    optionWebView.setDisableWebViewTouchListener(true);
                    optionIconView.setText(position + ".");
                    optionsView.setBackgroundResource(R.drawable.quiz_options_bg_green);
                }else {
                    AppUtils2.loadHtml(activity, AppUtils2.formatHtml(option), optionWebView);
                    optionWebView.setDisableWebViewTouchListener(true);
                    optionIconView.setText(position + ".");
                }
            }

        } else {
            AppUtils2.loadHtml(activity, AppUtils2.formatHtml(option), optionWebView);
            optionWebView.setDisableWebViewTouchListener(true);
            optionIconView.setText(position + ".");
        }

        optionLayout.setTag(R.id.questions, optionIconView.getText().toString());
        optionLayout.setTag(R.id.optionsAns, optionLayout);
        optionLayout.setOnClickListener(optionClickListener);
        optionViews.add(optionLayout);

        return optionsView;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.resumeQuizLL: {
                playButton.setImageResource(R.mipmap.pause_blue);
                showPauseOrQuitDialog(true);

                break;
            }
            case R.id.finishQuizLL: {
                showFinishDialog();

                break;

            }
            case R.id.nextQuizBT:

                clearPendingState();
                if(!TextUtils.isEmpty(quizModel.getQuestion_bank().get(currentIndex).getUser_answer())){
                    quizModel.getQuestion_bank().get(currentIndex).setAnswered(true);
                    ((QuizActivity) activity).questionGridAdapter.notifyDataSetChanged();
                    ibtNavigationQuizAdapter.notifyDataSetChanged();

                }

                // On the last question, next submits instead of advancing: the payload is built
                // with "" for unanswered questions, the timer stops, and the save call starts.
                if (quizModel.getQuestion_bank().size() == currentIndex + 1) {
                    answersPayload = new JsonArray();
                    for (Questions questions : quizModel.getQuestion_bank()) {
                        JsonObject result = new JsonObject();
                        result.addProperty("question_id",questions.getId());
                        result.addProperty("answer",TextUtils.isEmpty(questions.getUser_answer()) ? "" : questions.getUser_answer());
                        answersPayload.add(result);
                    }
                    quizTimer.cancel();
                    callApi("https://application.quizapp.example/index.php/data_model/courses/Test_series/save_test", "", true, false, false);
                } else {
                    // Landing on the last question changes the label to submit; e.g. with 10
                    // questions, moving from index 8 to 9.
                    if (quizModel.getQuestion_bank().size()==currentIndex+2){
                        currentIndex++;
                        nextButton.setText(getString(R.string.submit_rev));
                        showQuestion(quizModel.getQuestion_bank().get(currentIndex));
                    } else {
                        currentIndex++;
                        showQuestion(quizModel.getQuestion_bank().get(currentIndex));
                    }
                }
                ibtNavigationQuizAdapter.notifyDataSetChanged();
                break;

            case R.id.prevQuizBT:

                if(!TextUtils.isEmpty(quizModel.getQuestion_bank().get(currentIndex).getUser_answer())){
                    quizModel.getQuestion_bank().get(currentIndex).setAnswered(true);
                    ((QuizActivity) activity).questionGridAdapter.notifyDataSetChanged();
                    ibtNavigationQuizAdapter.notifyDataSetChanged();

                }
                // At index 0 the index stays put and the first question is simply redrawn.
                if(currentIndex==0) {

                }else{
                    currentIndex--;
                }
                nextButton.setText(getString(R.string.next));
                showQuestion(quizModel.getQuestion_bank().get(currentIndex));
                ibtNavigationQuizAdapter.notifyDataSetChanged();

                break;

        }
    }
    @Override
    public Call<String> createCall(String api, String uniqueRequestID, APIInterface service) {
        switch (api) {

            case "https://application.quizapp.example/index.php/data_model/courses/Test_series/save_test":
                return service.completeInfoTestSeries(AppUtils.getUserId(), quizModel.getBasic_info().getId(),String.valueOf(timeTakenSeconds),answersPayload.toString());

        }

        return null;
    }

    @Override
    public void onResponseParsed(JSONObject response, String api, String uniqueRequestID, boolean cache) throws JSONException {
        Gson jsonParser = new Gson();
        switch (api) {

            case "https://application.quizapp.example/index.php/data_model/courses/Test_series/save_test":
                if (response.optBoolean("status")) {
                    AppUtils2.reportApiStatus(api, activity,0,0);
                    ResultTestSeries model = jsonParser.fromJson(response.getJSONObject("data").toString(),ResultTestSeries.class);
                    AppUtils2.getPrefs(activity).remove(quizModel.getBasic_info().getId());
                    AppPreferences.getInstance().setString("quiz_status", "finish");
                    quizTimer.cancel();
                    Intent intent = new Intent(activity, QuizActivity.class);
                    intent.putExtra("frag_type","resultscreen");
                    intent.putExtra("test_series",quizModel);
                    intent.putExtra("resultscreen",model);
                    intent.putExtra("status",response.getJSONObject("data").optString("id"));
                    activity.startActivity(intent);
                    activity.finish();

                } else {
                    // A false status passes the server message to the same handler used for
                    // request errors.
                    showErrorMessage(response.optString("message"), api, uniqueRequestID);
                }
                break;

        }


    }

    @Override
    public void showErrorMessage(String errorMessage, String api, String uniqueRequestID) {

        // The internet error and messages containing "Something went wrong" are reported; any
        // other text is shown as it is.
        if (errorMessage.equalsIgnoreCase(getResources().getString(R.string.internet_error_message))) {
            AppUtils2.reportApiStatus(api, activity,1,1);
        }

        if (errorMessage.contains("Something went wrong")) {
            AppUtils2.reportApiStatus(api, activity,1,2);
        }

        if (!errorMessage.equalsIgnoreCase(getResources().getString(R.string.internet_error_message))
                && !errorMessage.contains("Something went wrong")) {
            Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Removes every runnable and message posted on the auto-advance handler, and nothing posted
     * elsewhere.
     */
    private void clearPendingState() {
        autoAdvanceHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The static entry point that the timer's onFinish uses to reach this instance.
     */
    public static void onTimerFinished(QuizFragment quizFragment) {
        quizFragment.submitTest();
    }

    /**
     * Builds the same payload as the last-question next-click and the finish dialog, stops the
     * timer, and starts the save call.
     */
    private void submitTest() {
        answersPayload = new JsonArray();
        for (Questions questions : quizModel.getQuestion_bank()) {
            JsonObject result = new JsonObject();
            result.addProperty("question_id",questions.getId());
            result.addProperty("answer",TextUtils.isEmpty(questions.getUser_answer()) ? "" : questions.getUser_answer());
            answersPayload.add(result);
        }
        quizTimer.cancel();
        callApi("https://application.quizapp.example/index.php/data_model/courses/Test_series/save_test", "", true, false, false);
    }

    /**
     * Both branches save the same state and close the activity; they differ only in the message
     * and button texts. The time field is overwritten with remaining seconds, e.g. "1500", which
     * onViewCreated later reads as seconds. The shown index is stored with the model.
     */
    public void showPauseOrQuitDialog (boolean pause) {
        if(pause) {
            DialogUtils.showConfirmDialog(activity, activity.getString(com.razorpay.R.string.app_name),
                    activity.getString(R.string.pauseQuiz),
                    activity.getResources().getString(R.string.pause),
                    activity.getResources().getString(R.string.cancel), true, new DialogUtils.ConfirmCallback() {
                        @Override
                        public void onConfirm() {

                            quizModel.getBasic_info().setTime_in_mins(String.valueOf(remainingSeconds));
                            quizModel.setResume(true);
                            quizModel.setQuesCount(currentIndex);
                            AppUtils2.getPrefs(activity).put(quizModel.getBasic_info().getId(),quizModel);
                            quizTimer.cancel();
                            activity.finish();

                        }
                    }, new DialogUtils.CancelCallback() {
                        @Override
                        public void onCancel() {
                        }
                    });
        } else {
            DialogUtils.showConfirmDialog(activity, activity.getString(com.razorpay.R.string.app_name),
                    activity.getString(R.string.quitQuiz),
                    activity.getResources().getString(android.R.string.yes),
                    activity.getResources().getString(android.R.string.no), true, new DialogUtils.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            quizModel.getBasic_info().setTime_in_mins(String.valueOf(remainingSeconds));
                            quizModel.setResume(true);
                            quizModel.setQuesCount(currentIndex);
                            AppUtils2.getPrefs(activity).put(quizModel.getBasic_info().getId(),quizModel);
                            quizTimer.cancel();
                            activity.finish();

                        }
                    }, new DialogUtils.CancelCallback() {
                        @Override
                        public void onCancel() {
                        }
                    });
        }
    }
    /**
     * Confirming submits the quiz just as the timer's end does. The cancel button, labelled
     * resume, does nothing, so the timer keeps running.
     */
    private void showFinishDialog() {

            DialogUtils.showConfirmDialog(activity, activity.getString(com.razorpay.R.string.app_name),
                    activity.getString(R.string.finishQuiz),
                    activity.getResources().getString(R.string.submits),
                    activity.getResources().getString(R.string.resume), true, new DialogUtils.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            answersPayload = new JsonArray();
                            for (Questions questions : quizModel.getQuestion_bank()) {
                                JsonObject result = new JsonObject();
                                result.addProperty("question_id",questions.getId());
                                result.addProperty("answer",TextUtils.isEmpty(questions.getUser_answer()) ? "" : questions.getUser_answer());
                                answersPayload.add(result);
                            }
                            quizTimer.cancel();
                            callApi("https://application.quizapp.example/index.php/data_model/courses/Test_series/save_test", "", true, false, false);

                        }
                    }, new DialogUtils.CancelCallback() {
                        @Override
                        public void onCancel() {
                        }
                    });

    }

    public static int getCorrectAnsText(QuizFragment quizFragment) {
        return quizFragment.correctAnsText;
    }

    public static int getIncorrectAnsText(QuizFragment quizFragment) {
        return quizFragment.incorrectAnsText;
    }

    /**
     * Uses post-increment, so the returned value is the count before the increment; callers ignore
     * it and read the new value through getCorrectAnsText.
     */
    public static int incrementCorrectAns(QuizFragment quizFragment) {
        return quizFragment.correctAnsText++;
    }

    /**
     * Likewise returns the old incorrect count while the field itself goes up by one.
     */
    public static int incrementIncorrectAns(QuizFragment quizFragment) {
        return quizFragment.incorrectAnsText++;
    }

    /**
     * Used by the delayed auto-advance runnables to refresh the strip after the next-click.
     */
    public static QuizNavigationAdapter getNavigationAdapter(QuizFragment quizFragment) {
        return quizFragment.ibtNavigationQuizAdapter;
    }
}

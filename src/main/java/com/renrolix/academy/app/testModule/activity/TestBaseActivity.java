/*
 * Runs a timed test or question-bank attempt on a single screen. The test arrives as a serialized
 * intent extra, and any saved answers are merged into the question list. Each question becomes one
 * ViewPager page, and a horizontal number pad and a drawer pad both jump between pages. A
 * CountDownTimer drives the clock: on each tick it stores the time left in the test's basic info
 * and credits on-screen seconds to the current question. Pausing and submitting both post every
 * question's answer through Retrofit, with state "0" for a pause and "1" for a final submit, then
 * close the screen or open a result screen depending on the reply.
 */
package com.renrolix.academy.app.testModule.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renrolix.academy.app.Common.LinearLayoutManagerWithSmoothScroller;
import com.renrolix.academy.app.Courses.Activity.QuizActivity;
import com.renrolix.academy.app.Model.Courses.quiz.ResultTestSeries;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.MakeMyExam;
import com.renrolix.academy.app.Utils.Network.retrofit.QuizApiInterface;
import com.renrolix.academy.app.testModule.modle.BasicInfo;
import com.renrolix.academy.app.testModule.modle.Data;
import com.renrolix.academy.app.testModule.modle.Part;
import com.renrolix.academy.app.testModule.modle.QuestionBank;
import com.renrolix.academy.app.testModule.modle.QuestionDump;
import com.renrolix.academy.app.testModule.modle.TestseriesBase;

import app.ui.helpers.AppConstants;
import app.course.curriculum.LoadingDialog;
import app.anim.AppPreferences;
import app.anim.DialogUtils;
import app.test.adapter.PartAdapter;
import app.test.adapter.QuestionNavAdapter;
import app.core.common.base.test.adapter.QuestionPadAdapter;
import app.test.adapter.TabPagerAdapter;
import app.listener.OnPositionChangedListener;
import app.database.TestSeriesDatabase;
import app.test.solution.QuestionFragment;
import app.test.solution.TestQuestionFragment;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the attempt's shared state. The pad adapters are built with this activity among their
 * arguments, onPositionChanged moves the pager when a pad reports a question index, and the static
 * getters below hand views, adapters and the timer to code that holds the activity.
 */
public class TestBaseActivity extends AppCompatActivity implements View.OnClickListener, OnPositionChangedListener {
    /**
     * Sent as the request's "state": "0" for a pause that keeps the attempt open, "1" for a final
     * submit. The pause dialog sets "0"; timeout, onPause and the submit paths set "1".
     */
    public String state;
    public ImageView imgTestBack, imgTestMenu, imgPause;
    public FrameLayout btnNext, btnPrev, btn_finish;
    public TextView btnClear, textSpinner, tvTime, tvQuestionnumber, tvanswerCount, tvmarkForReviewCount, nextTextView, listViewButton, gridViewButton, tvUnAnswerCount, tvSkipCount;
    public ViewPager viewPagerTest;
    public LinearLayout llMarkForReview, llDrawerRight, llMarkForReviewCount;
    public View viewMarkForReviewCount;
    public RecyclerView rlQuestionPad;
    public RecyclerView rvNumberpad;
    /**
     * currentPosition is the page index shown in the pager. updateCounts recomputes the four
     * counts from each question's answer position: -1 means not visited, 0 means visited without
     * an answer, and anything else means answered. markedCount is counted on its own, so a
     * question can be both marked and answered.
     */
    public int currentPosition, unansweredCount, answeredCount, notVisitedCount, markedCount;
    public Data testData;
    public TabPagerAdapter viewPagerAdapter;
    public DrawerLayout drawerLayout;
    public TestseriesBase testSeriesBase;
    public BasicInfo basicInfo;
    public TextView testSeriesNameView;
    public ImageView dropdownIcon;
    /**
     * Saved answers from an earlier pause; loadTestData matches them to questions by question id.
     */
    public List<QuestionDump> questionDumpList;
    public QuestionNavAdapter rvNumberPadAdapter;
    public String totalQuestions;
    /**
     * Rebuilt on each submit with one map per question in list order, then sent as the JSON
     * question_dump.
     */
    public ArrayList<HashMap<String, String>> answerMaps;
    /**
     * lastViewedId is the id of the question on screen at submit time, sent as last_view.
     * testSeriesId comes from the intent and keys both the request and the locally saved copy.
     */
    public String lastViewedId, testSeriesId;
    public Button btn_submit;
    public TestSeriesDatabase testSeriesDbHelper;
    public PartAdapter partAdapter;
    public ConstraintLayout clSpinner;
    /**
     * The questions in page order: index i is pager page i, fragment i and answer-map order i+1.
     * bindViews sets an empty list and loadTestData replaces it with the test's own list.
     */
    public List<QuestionBank> questionBankList;
    public ResultTestSeries resultTestSeries;
    // a.p.p_2 in the first commit, an obfuscated androidx.lifecycle class; nothing fills or reads the list
    public List<Object> items;
    /**
     * Sections of the test, read from basic info; partNames holds their names at the same indexes.
     */
    public ArrayList<Part> parts = new ArrayList<>();
    public PopupWindow dropdownPopup;
    /**
     * Read from the CUSTOM extra; chooses between the custom and the regular submit endpoint.
     */
    public Boolean isCustom = false;
    public PopupWindow partPopup;
    public LoadingDialog loadingDialog;
    public QuestionPadAdapter rvQuestionAdapter;
    public OnPositionChangedListener numberPadOnClick;
    /**
     * Read from the DAILY extra. Daily tests submit on Finish or Submit without the confirmation
     * dialog, and daily question banks open the plain result screen.
     */
    public Boolean isDaily = false;
    public boolean timerRunning = false;
    /**
     * Starting length of the current countdown in milliseconds, worked out by startTimer.
     */
    public long timeRemainingMillis;
    /**
     * Whole seconds left, updated on each tick for the clock text.
     */
    public long secondsRemaining = 0;
    public String subjectName = "";
    /**
     * Part of the first question, set when the questions are loaded.
     */
    public String currentPart;
    public List<String> partNames = new ArrayList<>();
    /**
     * One fragment per question, built in question order by addQuestionFragment and handed to the
     * pager adapter.
     */
    public ArrayList<Fragment> mFragmentList = new ArrayList<>();
    public boolean isPaused = false;
    // read by the test-mode question pages; nothing sets it, so the guess and mark-for-review controls show
    public boolean hideMarking;
    public long timeRemaining = 0;
    /**
     * The running countdown: null until startTimer first runs, cancelled in onStop and before a
     * pause submit, and replaced by each startTimer call.
     */
    public CountDownTimer countDownTimer = null;
    /**
     * Starts true. The pause, daily-finish and submit-dialog paths set it false before submitting,
     * and other code can set it through setForceFinish.
     */
    public boolean isForceFinish = true;

    /**
     * Picks the countdown length and starts a one-second timer. If the question on screen carries
     * the pause flag (set by onPause or a failed pause submit), it resumes from the time stored on
     * the last tick. Otherwise it takes the test length minus the seconds already spent. Example:
     * timeInMins "30" with timeSpent "120" gives 30*60*1000 - 120*1000 = 1,680,000 ms, which the
     * clock shows as 00:28:00.
     */
    private void startTimer() {
        timerRunning = true;
        // onCreate and onResume both start it: one countdown runs at a time
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (questionBankList.get(currentPosition).isPause()) {
            timeRemainingMillis = testData.getBasicInfo().getTimeRemaining();
        } else {
            String inMins = "0";
            if (!testData.getBasicInfo().getTimeInMins().equalsIgnoreCase("")) {
                inMins = TextUtils.isEmpty(testData.getTimeSpent()) ? "0" : testData.getTimeSpent();
                // timeSpent is in seconds, hence the *1000, while the test length is in minutes,
                // hence *60*1000.
                timeRemainingMillis = (Integer.parseInt(testData.getBasicInfo().getTimeInMins()) * 60 * 1000) - (Integer.parseInt(inMins) * 1000);

            } else {
                inMins = TextUtils.isEmpty(testData.getTimeSpent()) ? "0" : testData.getTimeSpent();
                // With no stated length each question gets one minute: 20 questions and no time
                // spent give 20*60*1000 = 1,200,000 ms.
                timeRemainingMillis = (testData.getQuestionBank().size() * 60 * 1000) - (Integer.parseInt(inMins) * 1000);
            }
        }
        // Ticks once per second; onFinish runs when the whole time is used up.
        countDownTimer = new CountDownTimer(timeRemainingMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                secondsRemaining = millisUntilFinished / 1000;
                // formatTime also adds one second of on-screen time to the current question
                // whenever the seconds field changes.
                tvTime.setText(formatTime((int) secondsRemaining));
                // Kept in basic info so that a resume after onPause starts from here, and so that
                // submitTest can derive time_spent from it.
                testData.getBasicInfo().setTimeRemaining(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                timerRunning = false;
                tvTime.setText("00:00:00");
                // Clearing the pause flag makes any later startTimer recompute from the test
                // length and time spent rather than from the stored remaining time.
                questionBankList.get(currentPosition).setPause(false);
                state = "1";
                // A dialog needs a live window, so none is shown once the activity is finishing.
                // Confirming submits with the state "1" set above.
                if (!isFinishing()) {
                    DialogUtils.showConfirmDialog(TestBaseActivity.this, "Time out!", "Your test time is over. Click 'OK' for submit.",
                            getResources().getString(android.R.string.yes), getResources().getString(android.R.string.no), false, new DialogUtils.ConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    submitTest();
                                }
                            }, new DialogUtils.CancelCallback() {
                                @Override
                                public void onCancel() {

                                }
                            });
                }
            }
        };
        countDownTimer.start();
    }


    /**
     * A confirmed pause is a submit with state "0". The timer stops, the current page is saved as
     * the last answer position, and the server is asked to keep the attempt open. On success the
     * screen finishes; on a network failure the countdown restarts.
     */
    private void showPauseDialog() {
        DialogUtils.showConfirmDialog(this, "", "Are you sure you want to pause the test?", getResources().getString(android.R.string.yes), getResources().getString(android.R.string.no),
                true, new DialogUtils.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        countDownTimer.cancel();
                        testSeriesBase.setLastanswerPosition(currentPosition);
                        state = "0";
                        isForceFinish = false;
                        submitTest();
                    }
                }, new DialogUtils.CancelCallback() {
                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Confirmation before a final submit. It shows the answered, unanswered and marked totals from
     * the last updateCounts; question banks hide the marked row and its dividers.
     */
    private void showSubmitDialog() {

        LayoutInflater layoutInflater;
        View layout;

        try {
            layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            layout = layoutInflater.inflate(R.layout.dialogbox_test_submit, null, false);
            final Dialog test_submit_dialog = new Dialog(TestBaseActivity.this);
            test_submit_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            test_submit_dialog.setCanceledOnTouchOutside(false);

            test_submit_dialog.setContentView(layout);
            test_submit_dialog.show();

            Button btn_cancel = (Button) layout.findViewById(R.id.btn_cancel);
            TextView answeredTV = (TextView) layout.findViewById(R.id.answeredTV);
            TextView unansweredTV = (TextView) layout.findViewById(R.id.unansweredTV);
            TextView markedTV = (TextView) layout.findViewById(R.id.markedTV);
            TextView marked = (TextView) layout.findViewById(R.id.marked1);
            View view1 = layout.findViewById(R.id.markedView1);
            View view2 = layout.findViewById(R.id.markedView2);

            TextView submitTest = (TextView) layout.findViewById(R.id.submitTest1);
            TextView tvSubmittest = (TextView) layout.findViewById(R.id.tv_submit_test);

            if (AppPreferences.getInstance().getString("TEST_TYPE").equalsIgnoreCase("qbank")) {
                submitTest.setText("Submit Qbank");
                tvSubmittest.setText("Do you want to submit the Qbank ?");
                markedTV.setVisibility(View.GONE);
                marked.setVisibility(View.GONE);
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);

            } else {
                submitTest.setText("Submit Test");
                tvSubmittest.setText("Do you want to submit the Test ?");
                markedTV.setVisibility(View.VISIBLE);
                marked.setVisibility(View.VISIBLE);
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.VISIBLE);
            }

            // Unanswered here is the question count minus answered, so it includes questions never
            // visited: 10 questions with 6 answered show 4.
            int Unanswerd = questionBankList.size() - answeredCount;

            answeredTV.setText(String.valueOf(answeredCount));
            unansweredTV.setText(String.valueOf(Unanswerd));
            markedTV.setText(String.valueOf(markedCount));

            Button btn_submit = (Button) layout.findViewById(R.id.btn_submit);

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    test_submit_dialog.dismiss();
                }
            });

            btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Submitting from the dialog is final: state "1" sends the attempt for
                    // scoring.
                    isForceFinish = false;
                    test_submit_dialog.dismiss();
                    state = "1";
                    submitTest();
                }
            });

        } catch (WindowManager.BadTokenException e) {
            // Showing a dialog for an activity whose window is gone throws BadTokenException. This
            // can happen because the dialog opens one second after the tap.
            e.printStackTrace();
        }

    }

    /**
     * Appends the page for the question at position: question banks use QuestionFragment, tests
     * use TestQuestionFragment with the basic info. The Clear button casts on this same TEST_TYPE
     * split, so the two checks must agree.
     */
    private void addQuestionFragment(int position) {

        if (AppPreferences.getInstance().getString("TEST_TYPE").equalsIgnoreCase("qbank")) {
            mFragmentList.add(QuestionFragment.newInstance(position));
        } else {
            mFragmentList.add(TestQuestionFragment.newInstance(position, basicInfo));

        }
    }

    private void dismissPartPopup() {
        if (partPopup != null) {
            partPopup.dismiss();
        }
    }

    /**
     * Builds the request for both pause and final submit, using whatever the state field holds.
     * time_spent is the test length minus the stored remaining time, in seconds. For example, a
     * 30-minute test with 1,500,000 ms left sends (1,800,000 - 1,500,000)/1000 = 300. With no
     * stated length, one minute per question is used as the length, as in startTimer.
     */
    private void submitTest() {
        lastViewedId = questionBankList.get(currentPosition).getId();
        answerMaps = new ArrayList<>();
        for (int i = 0; i < questionBankList.size(); i++) {
            // Every question is sent in page order, whether or not it was visited.
            answerMaps.add(buildAnswerMap(i));
        }
        AppConstants.testFlag = "true";
        Gson gson1 = new Gson();
        // The answers travel as one JSON string inside the form map.
        String question_dump = gson1.toJson(answerMaps);
        final HashMap<String, String> map_ios = new HashMap<>();
        map_ios.put("user_id", AppPreferences.getInstance().getUser().getId());
        map_ios.put("test_series_id", testSeriesId);
        map_ios.put("state", state);
        map_ios.put("last_view", lastViewedId);
        // The language preference is sent as its integer value in text form.
        map_ios.put("lang_used", String.valueOf(AppPreferences.getInstance().getInt("language")));
        if (!testData.getBasicInfo().getTimeInMins().equalsIgnoreCase("")) {
            map_ios.put("time_spent", String.valueOf(((Integer.parseInt(testData.getBasicInfo().getTimeInMins()) * 60 * 1000) - testData.getBasicInfo().getTimeRemaining()) / 1000));
        } else {
            map_ios.put("time_spent", String.valueOf(((testData.getQuestionBank().size() * 60 * 1000) - testData.getBasicInfo().getTimeRemaining()) / 1000));
        }
        map_ios.put("question_dump", question_dump);
        if (isCustom) {
            submitCustomTestSeries(map_ios);
        } else {
            submitTestSeries(map_ios);
        }
    }

    /**
     * Writes the live questions and basic info back into the test object, then stores its Gson
     * JSON in the local database under the test series id with the flag "1". Integer.valueOf
     * throws NumberFormatException if the id is not numeric.
     */
    private void saveTestState() {
        testData.setQuestionBank(questionBankList);
        testData.setBasicInfo(basicInfo);
        testSeriesBase.setData(testData);
        Gson gson = new Gson();
        String testSeriesString = gson.toJson(testSeriesBase);
        testSeriesDbHelper.updateData(Integer.valueOf(testSeriesId), "1", testSeriesString);
    }

    /**
     * Sets the part label from the saved last answer position. A part matches when the position
     * lies from its start up to one before the next part's start; the last part takes anything not
     * matched earlier. With parts starting at 0, 25 and 50, position 30 fails part 0 (30 > 24),
     * matches part 1 (25 to 49) and shows partNames[1].
     */
    private void updatePartSpinner() {
        if (parts != null) {
            for (int i = 0; i < parts.size(); i++) {
                if (i != parts.size() - 1) {
                    if (testSeriesBase.getLastanswerPosition() >= parts.get(i).getIndexOf() && testSeriesBase.getLastanswerPosition() <= parts.get(i + 1).getIndexOf() - 1) {
                        textSpinner.setText(partNames.get(i));
                        break;
                    }
                } else {
                    textSpinner.setText(partNames.get(i));
                    break;
                }
            }
        }
    }


    /**
     * Looks up every view, hides controls by test type, routes clicks to onClick and registers the
     * page listener. It must run before loadTestData, which fills the views found here.
     */
    private void bindViews() {
        llDrawerRight = (LinearLayout) findViewById(R.id.llDrawerRight);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        imgTestBack = (ImageView) findViewById(R.id.img_testback);
        imgTestMenu = (ImageView) findViewById(R.id.img_testmenu);
        rlQuestionPad = (RecyclerView) findViewById(R.id.rl_questionpad);
        rvNumberpad = (RecyclerView) findViewById(R.id.rvnumberpad);
        viewPagerTest = (ViewPager) findViewById(R.id.view_pager_test);
        btnNext = (FrameLayout) findViewById(R.id.btn_next);
        btnPrev = (FrameLayout) findViewById(R.id.btn_prev);
        btnClear = (TextView) findViewById(R.id.btn_clear);
        llMarkForReview = (LinearLayout) findViewById(R.id.llMarkForReview);
        tvTime = (TextView) findViewById(R.id.tv_time);
        clSpinner = (ConstraintLayout) findViewById(R.id.cl_part);
        btn_finish = (FrameLayout) findViewById(R.id.btn_finish);
        llMarkForReviewCount = (LinearLayout) findViewById(R.id.llMarkForReviewCount);
        viewMarkForReviewCount = findViewById(R.id.viewMarkForReviewCount);

        nextTextView = (TextView) findViewById(R.id.nextTV);
        textSpinner = (TextView) findViewById(R.id.text_spinner);
        tvQuestionnumber = (TextView) findViewById(R.id.tv_questionnumber);
        tvanswerCount = (TextView) findViewById(R.id.tv_answer_count);
        tvUnAnswerCount = (TextView) findViewById(R.id.tv_unanswer_count);
        testSeriesNameView = (TextView) findViewById(R.id.testSeriesName);
        dropdownIcon = (ImageView) findViewById(R.id.dropdown_icon);
        tvmarkForReviewCount = (TextView) findViewById(R.id.tv_markforReview_count);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        imgPause = (ImageView) findViewById(R.id.img_pause);
        gridViewButton = findViewById(R.id.gridView);
        listViewButton = findViewById(R.id.listView);

        // Question banks have no clear button and no mark-for-review controls or count.
        if (AppPreferences.getInstance().getString("TEST_TYPE").equalsIgnoreCase("qbank")) {
            btnClear.setVisibility(View.GONE);
            tvmarkForReviewCount.setVisibility(View.GONE);
            llMarkForReview.setVisibility(View.GONE);
            llMarkForReviewCount.setVisibility(View.GONE);
            viewMarkForReviewCount.setVisibility(View.GONE);

        } else {
            if (isDaily) {
                llMarkForReview.setVisibility(View.GONE);
                llMarkForReviewCount.setVisibility(View.GONE);
                tvmarkForReviewCount.setVisibility(View.GONE);
                viewMarkForReviewCount.setVisibility(View.GONE);
            } else {
                llMarkForReview.setVisibility(View.VISIBLE);
                llMarkForReviewCount.setVisibility(View.VISIBLE);
                tvmarkForReviewCount.setVisibility(View.VISIBLE);
                viewMarkForReviewCount.setVisibility(View.VISIBLE);
            }
            btnClear.setVisibility(View.VISIBLE);
        }

        clSpinner.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btn_finish.setOnClickListener(this);
        btnPrev.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        imgPause.setOnClickListener(this);
        dropdownIcon.setOnClickListener(this);


        // The right drawer cannot be swiped open. It opens only through the menu button, which
        // refreshes the counts first.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);

        // Empty until loadTestData assigns the test's questions.
        questionBankList = new ArrayList<>();

        //listeners
        imgTestBack.setOnClickListener(this);
        imgTestMenu.setOnClickListener(this);

        viewPagerTest.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs on every scroll frame, keeping the part label and the Next/Finish buttons
                // in step with the pager.
                updatePartSpinner();
                updateNavButtons();
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // Both the jump and the smooth scroll bring the horizontal number pad to the
                // selected question.
                getNumberPad(TestBaseActivity.this).scrollToPosition(currentPosition);
                getNumberPad(TestBaseActivity.this).getLayoutManager().smoothScrollToPosition(getNumberPad(TestBaseActivity.this), new RecyclerView.State(), currentPosition);
                getNumberPadAdapter(TestBaseActivity.this).setSelectedPosition(position);
                // Opening a question whose answer position is -1 calls setIsanswer(false, 0). This
                // is the same call loadTestData makes for a stored answer of "0", which it treats
                // as visited but unanswered.
                if (questionBankList.get(position).getAnswerPosttion() == -1) {
                    questionBankList.get(position).setIsanswer(false, 0);
                }
                if (testData != null) {

                    // Page index 4 of 20 reads "Question 5/20".
                    getTvQuestionNumber(TestBaseActivity.this).setText("Question " + (position + 1) + "/" + questionBankList.size());
                }

                testSeriesBase.setLastanswerPosition(currentPosition);
                // The drawer pad highlight is posted one second later on this thread's looper,
                // using the position selected when the page changed.
                Handler handler = new Handler(Looper.myLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getQuestionPadAdapter(TestBaseActivity.this).highlightPosition(position);
                    }
                }, 1000);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        btnGridAndList();
    }

    /**
     * Both view-mode buttons go to onClick, which swaps the drawer pad between grid and list.
     */
    private void btnGridAndList() {
        gridViewButton.setOnClickListener(this);
        listViewButton.setOnClickListener(this);
    }

    /**
     * Restores a paused attempt into the questions, then builds the pager, both pads and the part
     * popup. It needs testData and testSeriesBase from onCreate and the views from bindViews.
     */
    private void loadTestData() {

        BasicInfo basicInfo = testSeriesBase.getData().getBasicInfo();
        // A display_bubble of "1", null or empty shows the horizontal number pad; any other value
        // hides it.
        if (basicInfo.getDisplay_bubble() != null && !basicInfo.getDisplay_bubble().equalsIgnoreCase("")) {
            if (basicInfo.getDisplay_bubble().equalsIgnoreCase("1")) {
                rvNumberpad.setVisibility(View.VISIBLE);
            } else {
                rvNumberpad.setVisibility(View.GONE);
            }
        } else {
            rvNumberpad.setVisibility(View.VISIBLE);
        }

        questionDumpList = testData.getQuestionDump();
        questionBankList = testData.getQuestionBank();

        if (questionBankList != null && questionBankList.size() > 0) {
            currentPart = questionBankList.get(0).getPart();
        }
        if (questionDumpList != null) {
            for (int i = 0; i < questionBankList.size(); i++) {
                // The question that was active at pause becomes the start page.
                if (testData.getActiveQues().equals(questionBankList.get(i).getId())) {
                    testSeriesBase.setLastanswerPosition(i);
                }
                for (int j = 0; j < questionDumpList.size(); j++) {
                    int answer = 0;
                    boolean isAnswered = false;
                    boolean isReview = false;
                    if (questionDumpList.get(j).getQuestionId().equals(questionBankList.get(i).getId())) {
                        // Stored answers map to answer positions: "" becomes -1 (not visited), "0"
                        // becomes 0 (visited, no answer), and a number such as "3" becomes 3 and
                        // counts as answered. buildAnswerMap sends both -1 and 0 as "", so a
                        // visited but unanswered question comes back as -1.
                        if (questionDumpList.get(j).getAnswer().equals("")) { // check for no answer
                            isAnswered = false;
                            answer = -1;
                        } else if (questionDumpList.get(j).getAnswer().equals("0")) {
                            answer = 0;
                            isAnswered = false;
                        } else {
                            answer = Integer.parseInt(questionDumpList.get(j).getAnswer());
                            isAnswered = true;

                        }
                        // Any review value other than "0" or empty marks the question for review.
                        if (!questionDumpList.get(j).getReview().equals("0") && !questionDumpList.get(j).getReview().isEmpty()) {
                            isReview = true;
                        } else {
                            isReview = false;
                        }
                        questionBankList.get(i).setMarkForReview(isReview);
                        questionBankList.get(i).setIsanswer(isAnswered, answer);

                        if (!questionDumpList.get(j).getOnscreen().equals("")) {
                            // onscreen holds the seconds already spent on this question;
                            // formatTime keeps adding to it from here.
                            questionBankList.get(i).setTotalTimeSpent(Integer.parseInt(questionDumpList.get(j).getOnscreen()));
                        }
                        questionBankList.get(i).setIsguess(questionDumpList.get(j).getGuess());
                    }

                }
            }
        }

        // The cast requires the parts list to be an ArrayList.
        parts = (ArrayList<Part>) testData.getBasicInfo().getParts();

        // Fragment i shows question i, which keeps pager page i on question i.
        for (int i = 0; i < questionBankList.size(); i++) {
            addQuestionFragment(i);
        }

        int savedPosition;
        if (testSeriesBase.getLastanswerPosition() == -1 || testSeriesBase.getLastanswerPosition() == 0) {
            savedPosition = 1;
        } else {
            savedPosition = testSeriesBase.getLastanswerPosition();
        }

        tvQuestionnumber.setText("Question " + savedPosition + "/" + questionBankList.size());

        // The adapter receives the fragments already built and the question count.
        viewPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), TestBaseActivity.this, mFragmentList, questionBankList.size());
        viewPagerTest.setAdapter(viewPagerAdapter);

        // The last argument picks the drawer pad layout, "0" for grid and "1" for list; it matches
        // the VIEW preference that onCreate resets to "0".
        rvQuestionAdapter = new QuestionPadAdapter(questionBankList, this, items, R.layout.single_row_testpad_no, this, "0");

        rvNumberPadAdapter = new QuestionNavAdapter(questionDumpList, questionBankList, this, items,
                R.layout.single_row_testpad_no, this);

        rlQuestionPad.setAdapter(rvQuestionAdapter);
        // Six question numbers per row in grid mode.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 6, LinearLayoutManager.VERTICAL, false);
        rlQuestionPad.setLayoutManager(gridLayoutManager);
        rlQuestionPad.setItemAnimator(new DefaultItemAnimator());


        rvNumberpad.setAdapter(rvNumberPadAdapter);
        // The number pad scrolls sideways in a single row.
        LinearLayoutManagerWithSmoothScroller linearLayoutManager = new LinearLayoutManagerWithSmoothScroller(this, LinearLayoutManager.HORIZONTAL, false);
        rvNumberpad.setLayoutManager(linearLayoutManager);
        rvNumberpad.setItemAnimator(new DefaultItemAnimator());

        // Opens on the saved page; ViewPager clamps an index of -1 to the first page.
        viewPagerTest.setCurrentItem(testSeriesBase.getLastanswerPosition());

        // Tests without parts hide the part selector.
        if (testSeriesBase.getData().getBasicInfo().getParts() == null || testSeriesBase.getData().getBasicInfo().getParts().size() == 0) {
            clSpinner.setVisibility(View.GONE);
        }
        if (parts != null) {
            for (int i = 0; i < parts.size(); i++) {
                // Each part's start is the index of the first question whose part equals the part
                // id, or -1 when no question has it.
                parts.get(i).setIndex(findPartIndex(questionBankList, parts.get(i).getId()));

                String partIndexLog = "onPageScrollStateChanged" + findPartIndex(questionBankList, parts.get(i).getId());
                partNames.add(parts.get(i).getPartName());
            }
        }

        // The popup layout has three part rows, filled from parts 0, 1 and 2 as far as the test has them.
        dropdownPopup = createPartPopup();
        updatePartSpinner();
    }

    /**
     * Back never leaves the screen directly; it offers the pause, which submits state "0" before
     * the screen closes.
     */
    @Override
    public void onBackPressed() {
        showPauseDialog();
    }

    @Override
    public void onClick(View v) {
        // The screen's own loader, which the submit callbacks dismiss for daily tests.
        LoadingDialog loadingDialog = TestBaseActivity.this.loadingDialog;
                loadingDialog.setCancelable(false);

        switch (v.getId()) {
            case R.id.btn_clear:

                // Only tests reset the chosen option (the button is hidden for question banks).
                // The pads are refreshed for every type.
                if (!AppPreferences.getInstance().getString("TEST_TYPE").equalsIgnoreCase("qbank")){
                    // For tests, addQuestionFragment created a TestQuestionFragment at every index,
                    // so the cast holds.
                    TestQuestionFragment scoringTestFragment = (TestQuestionFragment)mFragmentList.get(currentPosition);
                    scoringTestFragment.resetAnswer();
                }


                // Clearing changes the chosen option, so both pads are redrawn.
                refreshAdapters();
                break;
            case R.id.cl_part:
                // The selector and its arrow open the same part popup, anchored below the tapped
                // view.
                dropdownPopup.showAsDropDown(v, 0, 0);
                break;
            case R.id.dropdown_icon:
                dropdownPopup.showAsDropDown(v, 0, 0);
                break;
            case R.id.img_testmenu:
                // Counts are refreshed before the drawer opens so its totals match the questions.
                updateCounts();
                drawerLayout.openDrawer(llDrawerRight);
                break;
            case R.id.listView:
                // The VIEW preference records the chosen pad mode. The adapter is rebuilt with the
                // matching flag because the mode is a constructor argument.
                AppPreferences.getInstance().setString("VIEW", "1");

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                rlQuestionPad.setLayoutManager(linearLayoutManager);
                listViewButton.setTextColor(getResources().getColor(R.color.black));
                listViewButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.list_view, 0, 0, 0);
                gridViewButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.grid_view_gray, 0, 0, 0);
                gridViewButton.setTextColor(getResources().getColor(R.color.colorGray3));
                rvQuestionAdapter = new QuestionPadAdapter(questionBankList, this, items, R.layout.single_row_testpad_no, this, "1");
                rlQuestionPad.setAdapter(rvQuestionAdapter);

                break;
            case R.id.gridView:
                // Grid mode: same steps as the list branch, with six columns and flag "0".
                AppPreferences.getInstance().setString("VIEW", "0");
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 6, LinearLayoutManager.VERTICAL, false);
                rlQuestionPad.setLayoutManager(gridLayoutManager);
                gridViewButton.setTextColor(getResources().getColor(R.color.black));
                gridViewButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.grid_view, 0, 0, 0);
                listViewButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.list_view_gray, 0, 0, 0);
                listViewButton.setTextColor(getResources().getColor(R.color.colorGray3));
                rvQuestionAdapter = new QuestionPadAdapter(questionBankList, this, items, R.layout.single_row_testpad_no, this, "0");
                rlQuestionPad.setAdapter(rvQuestionAdapter);
                break;
            case R.id.img_pause:
                showPauseDialog();
                break;
            case R.id.img_testback:
                showPauseDialog();
                break;
            case R.id.btn_finish:
                // Refreshes the counts so the dialog shows current totals, then shows the loader.
                // Daily tests submit at once with state "1". Others, if the activity is not
                // already finishing, keep the loader up for one second and then replace it with
                // the confirmation dialog.
                updateCounts();
                    loadingDialog.show();
                if (isDaily) {
                    isForceFinish = false;
                    state = "1";
                    submitTest();
                } else {
                    if (!isFinishing()) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                showSubmitDialog();
                            }
                        }, 1000);
                    }
                }
                break;
            case R.id.btn_next:
                // Saves the page being left, then moves one page with a smooth scroll; the page
                // listener then records the new page.
                testSeriesBase.setLastanswerPosition(currentPosition);
                viewPagerTest.setCurrentItem(viewPagerTest.getCurrentItem() + 1, true);
                updatePartSpinner();
                updateNavButtons();
                break;
            case R.id.btn_prev:
                testSeriesBase.setLastanswerPosition(currentPosition);
                viewPagerTest.setCurrentItem(viewPagerTest.getCurrentItem() - 1, true);
                updatePartSpinner();
                updateNavButtons();
                break;
            // Same flow as Finish, except that the counts are not refreshed first.
            case R.id.btn_submit:
                loadingDialog.show();
                if (isDaily) {
                    isForceFinish = false;
                    state = "1";
                    submitTest();
                } else {
                    if (!isFinishing()) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                showSubmitDialog();
                            }
                        }, 1000);
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the test out of screenshots, screen recordings and the recent-apps
        // preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_test_base);
        // Resets the pad mode so it agrees with the grid adapter that loadTestData builds.
        AppPreferences.getInstance().setString("VIEW", "0");
        bindViews();
        // The launching intent must carry test_series and testseriesid; the remaining extras may
        // be absent, and the flags then default to false.
        testSeriesBase = (TestseriesBase) getIntent().getExtras().getSerializable("test_series");
        testSeriesId = getIntent().getExtras().getString("testseriesid");
        totalQuestions = getIntent().getExtras().getString("TOTAL_QUESTIONS");
        subjectName = getIntent().getExtras().getString("subject_name");
        isCustom = getIntent().getBooleanExtra("CUSTOM", false);
        isDaily = getIntent().getBooleanExtra("DAILY", false);

        testData = testSeriesBase.getData();
        basicInfo = testSeriesBase.getData().getBasicInfo();
        testSeriesNameView.setText(basicInfo.getTestSeriesName());

        loadingDialog = new LoadingDialog(TestBaseActivity.this);
        loadingDialog.setCancelable(false);
        testSeriesDbHelper = new TestSeriesDatabase(this);
        loadTestData();
        startTimer();
        updateCounts();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        state = "1";
        questionBankList.get(currentPosition).setPause(true);

    }

    @Override
    public void onResume() {
        super.onResume();
        startTimer();
    }

    @Override
    public void onStop() {
        super.onStop();
        countDownTimer.cancel();
    }

    /**
     * Recounts from scratch over every question and writes the answered, unanswered and marked
     * totals to the drawer. Example: answer positions -1, 0, 2, 0 with the last one marked give
     * notVisited 1, unanswered 2, answered 1 and marked 1.
     */
    public void updateCounts() {
        unansweredCount = 0;
        answeredCount = 0;
        notVisitedCount = 0;
        markedCount = 0;

        for (int i = 0; i < questionBankList.size(); i++) {
            if (questionBankList.get(i).isMarkForReview()) {
                markedCount++;
            }
            if (questionBankList.get(i).getAnswerPosttion() == -1) {
                notVisitedCount++;
            } else if (questionBankList.get(i).getAnswerPosttion() == 0) {
                unansweredCount++;
            } else if (questionBankList.get(i).getAnswerPosttion() == -1 || questionBankList.get(i).getAnswerPosttion() == 0) {

            } else {
                answeredCount++;
            }
        }

        tvanswerCount.setText(String.valueOf(answeredCount));
        tvUnAnswerCount.setText(String.valueOf(unansweredCount));
        tvmarkForReviewCount.setText(String.valueOf(markedCount));

    }


    /**
     * On the last page Finish replaces Next, and only the first page uses the other Prev
     * background. With 20 questions, page index 19 shows Finish.
     */
    public void updateNavButtons() {
        if (viewPagerTest.getCurrentItem() + 1 == questionBankList.size()) {
            btn_finish.setVisibility(View.VISIBLE);
            btnNext.setVisibility(View.GONE);
        } else {
            btn_finish.setVisibility(View.GONE);
            btnNext.setVisibility(View.VISIBLE);
        }
        if ((viewPagerTest.getCurrentItem() + 1) == 1) {
            btnPrev.setBackground(getResources().getDrawable(R.drawable.background_bg_prev));
        } else {
            btnPrev.setBackground(getResources().getDrawable(R.drawable.background_bg_next));
        }

    }

    /**
     * Both pads were built on questionBankList, so a full redraw shows its current answers and
     * marks.
     */
    public void refreshAdapters() {
        rvQuestionAdapter.notifyDataSetChanged();
        rvNumberPadAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPositionChanged(int position) {
        viewPagerTest.setCurrentItem(position);
        updatePartSpinner();
    }

    /**
     * The static getters below hand this activity's views, adapters, database helper and timer to
     * code that holds the activity.
     */
    public static RecyclerView getNumberPad(TestBaseActivity activity) {
        return activity.rvNumberpad;
    }

    public static TextView getTextSpinner(TestBaseActivity activity) {
        return activity.textSpinner;
    }

    public static TextView getTvTime(TestBaseActivity activity) {
        return activity.tvTime;
    }

    public static TestSeriesDatabase getTestSeriesDbHelper(TestBaseActivity activity) {
        return activity.testSeriesDbHelper;
    }

    public static CountDownTimer getCountDownTimer(TestBaseActivity activity) {
        return activity.countDownTimer;
    }

    /**
     * Assigns the flag and returns the value just assigned.
     */
    public static boolean setForceFinish(TestBaseActivity activity, boolean i) {
        return activity.isForceFinish = i;
    }

    public static void syncPartSpinner(TestBaseActivity activity) {
        activity.updatePartSpinner();
    }

    public static void openSubmitDialog(TestBaseActivity activity) {
        activity.showSubmitDialog();
    }


    /**
     * Posts a regular test. The screen finishes on a successful parse, except for a refused submit
     * with no result. Only when the state sent is "1" is the locally saved attempt deleted and a
     * result screen opened.
     */
    private void submitTestSeries(final HashMap<String, String> map_ios) {
        // The loader stays up until the server answers or the call fails.
        loadingDialog.show();

        Call<JsonObject> call = MakeMyExam.createService(QuizApiInterface.class).submitTestSeries(map_ios);

        call.enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                loadingDialog.dismiss();

                // Retrofit gives a null body for a non-2xx reply; then nothing else happens, and
                // the screen stays with the loader gone.
                if (response.body() != null) {
                    JsonElement responseResult = response.body();
                    JSONObject jsonobject = null;

                    try {
                        jsonobject = new JSONObject(responseResult.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    JSONObject jsonObject1;

                    // When status is true, the screen finishes for any state; a state of "1" also
                    // picks a result screen first.
                    if (jsonobject.optBoolean("status")) {
                        if (map_ios.get("state").equals("1")) {
                            getTestSeriesDbHelper(TestBaseActivity.this).deleteById(testSeriesId);
                            // Fields missing from data keep these defaults. A missing
                            // test_result_date leaves resultDate null, which leads to the plain
                            // result screen below.
                            String resultId = null, testSeriesName = "", resultDate = null, correctCount = "", incorrectCount = "", markCount = "", creationDate = "";
                            jsonObject1 = jsonobject.optJSONObject("data");
                            try {
                                resultId = jsonObject1.getString("id");
                                resultDate = jsonObject1.getString("test_result_date");
                                testSeriesName = jsonObject1.getString("test_series_name");
                                correctCount = jsonObject1.getString("correct_count");
                                incorrectCount = jsonObject1.getString("incorrect_count");
                                markCount = jsonObject1.getString("bookmark_count");
                                creationDate = jsonObject1.getString("creation_time");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Question banks: daily ones open the result screen by id, others open
                            // the basic result with name and date plus the subject name.
                            if (AppPreferences.getInstance().getString("TEST_TYPE").equalsIgnoreCase("qbank")) {
                                if (isDaily) {
                                    Intent intent = new Intent(TestBaseActivity.this, QuizActivity.class);
                                    intent.putExtra("frag_type", "resultscreen");
                                    intent.putExtra("status", resultId);
                                    startActivity(intent);
                                } else {
                                    ResultTestSeries resultTestSeries = new ResultTestSeries();
                                    resultTestSeries.setTest_result_date(resultDate);
                                    resultTestSeries.setTest_series_name(testSeriesName);
                                    Intent intent = new Intent(TestBaseActivity.this, QuizActivity.class);
                                    intent.putExtra("frag_type", "RESULT_BASIC");
                                    intent.putExtra("status", resultId);
                                    intent.putExtra("type", "QUIZ_RESULT");
                                    intent.putExtra("resultscreen", resultTestSeries);
                                    intent.putExtra("subject_name", subjectName);
                                    startActivity(intent);
                                }
                            } else {
                                // Tests compare the result date, in epoch seconds, with the clock
                                // in milliseconds. Once now reaches date*1000 the result screen
                                // opens; before that, the waiting screen receives the date.
                                if (!TextUtils.isEmpty(resultDate)) {
                                    if ((System.currentTimeMillis()) >= Long.parseLong(resultDate) * 1000L) {
                                        Intent intent = new Intent(TestBaseActivity.this, QuizActivity.class);
                                        intent.putExtra("frag_type", "resultscreen");
                                        intent.putExtra("status", resultId);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(TestBaseActivity.this, QuizActivity.class);
                                        intent.putExtra("frag_type", "resultawait");
                                        intent.putExtra("date", resultDate);
                                        startActivity(intent);
                                    }
                                } else {
                                    Intent intent = new Intent(TestBaseActivity.this, QuizActivity.class);
                                    intent.putExtra("frag_type", "resultscreen");
                                    intent.putExtra("status", resultId);
                                    startActivity(intent);
                                }
                            }

                        }
                        finish();
                    } else if (map_ios.get("state").equals("1") && jsonobject.optJSONObject("data") == null) {
                        // A refused submit with no result saved nothing, so the screen stays open
                        // with its answers and shows the server's message.
                        Toast.makeText(getApplicationContext(), jsonobject.optString("message"), Toast.LENGTH_SHORT).show();
                    } else {
                        // This branch covers a pause, or a refused final submit that still
                        // returned data. A final submit clears the local copy and routes by
                        // result_time the same way as above, and the screen closes in every case.
                        if (map_ios.get("state").equals("1")) {
                            getTestSeriesDbHelper(TestBaseActivity.this).deleteById(testSeriesId);
                            String resultId = null, resultDate = "";
                            jsonObject1 = jsonobject.optJSONObject("data");
                            try {
                                resultId = jsonObject1.getString("id");
                                resultDate = jsonObject1.getString("result_time");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A missing id or result_time falls back to the plain result
                                // screen.
                                resultDate = "";
                            }
                            if (!resultDate.equalsIgnoreCase("")) {
                                if ((System.currentTimeMillis()) >= Long.parseLong(resultDate) * 1000L) {
                                    Intent intent = new Intent(TestBaseActivity.this, QuizActivity.class);
                                    intent.putExtra("frag_type", "resultscreen");
                                    intent.putExtra("status", resultId);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(TestBaseActivity.this, QuizActivity.class);
                                    intent.putExtra("frag_type", "resultawait");
                                    intent.putExtra("date", resultDate);
                                    startActivity(intent);
                                }
                            } else {
                                Intent intent = new Intent(TestBaseActivity.this, QuizActivity.class);
                                intent.putExtra("frag_type", "resultscreen");
                                intent.putExtra("status", resultId);
                                startActivity(intent);
                            }
                        }
                        finish();

                    }
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                loadingDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Please check your internet connection....", Toast.LENGTH_SHORT).show();
                // A pause that failed leaves the test going, so its countdown runs on from the time left.
                if (map_ios.get("state").equals("0")) {
                    questionBankList.get(currentPosition).setPause(true);
                    startTimer();
                }

            }
        });
    }

    public static QuestionNavAdapter getNumberPadAdapter(TestBaseActivity activity) {
        return activity.rvNumberPadAdapter;
    }

    public static TextView getTvQuestionNumber(TestBaseActivity activity) {
        return activity.tvQuestionnumber;
    }

    public static QuestionPadAdapter getQuestionPadAdapter(TestBaseActivity activity) {
        return activity.rvQuestionAdapter;
    }

    public static ViewPager getViewPagerTest(TestBaseActivity activity) {
        return activity.viewPagerTest;
    }

    /**
     * Returns the index of the first question whose part matches partId, ignoring case, or -1.
     * Example: question parts A, A, B give 2 for B.
     */
    public int findPartIndex(List<QuestionBank> currentQuestionData, String partId) {
        int index = 0;
        for (QuestionBank q : currentQuestionData) {
            if (partId.equalsIgnoreCase(q.getPart())) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Builds the part chooser from the dialog_popup layout. Each row moves both the number pad and
     * the pager to its part's start, sets the label and closes the popup. With no parts, no row
     * gets a click handler.
     */
    private PopupWindow createPartPopup() {
        LayoutInflater inflater;

        partPopup = new PopupWindow(TestBaseActivity.this);
        inflater = getLayoutInflater();
        final View view = inflater.inflate(R.layout.dialog_popup, null);

        if (parts != null && parts.size() > 0) {
            TextView partATXT = (TextView) view.findViewById(R.id.partATV);
            TextView partBTXT = (TextView) view.findViewById(R.id.partBTV);
            TextView partCTXT = (TextView) view.findViewById(R.id.partCTV);
            partATXT.setText(parts.get(0).getPartName());

            // a test has one to three parts: the rows past its last part stay hidden
            partBTXT.setText(parts.size() > 1 ? parts.get(1).getPartName() : "");
            partCTXT.setText(parts.size() > 2 ? parts.get(2).getPartName() : "");
            partBTXT.setVisibility(parts.size() > 1 ? View.VISIBLE : View.GONE);
            partCTXT.setVisibility(parts.size() > 2 ? View.VISIBLE : View.GONE);


            partATXT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getNumberPad(TestBaseActivity.this).scrollToPosition(parts.get(0).getIndexOf());
                    getViewPagerTest(TestBaseActivity.this).setCurrentItem(parts.get(0).getIndexOf());

                    getTextSpinner(TestBaseActivity.this).setText(partNames.get(0));
                    partPopup.dismiss();
                }
            });


            partBTXT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getNumberPad(TestBaseActivity.this).scrollToPosition(parts.get(1).getIndexOf());
                    getViewPagerTest(TestBaseActivity.this).setCurrentItem(parts.get(1).getIndexOf());

                    getTextSpinner(TestBaseActivity.this).setText(partNames.get(1));
                    partPopup.dismiss();
                }
            });

            partCTXT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getNumberPad(TestBaseActivity.this).scrollToPosition(parts.get(2).getIndexOf());
                    getViewPagerTest(TestBaseActivity.this).setCurrentItem(parts.get(2).getIndexOf());


                    getTextSpinner(TestBaseActivity.this).setText(partNames.get(2));
                    partPopup.dismiss();
                }
            });
        }

        // A focusable popup takes key input, so Back dismisses it.
        partPopup.setFocusable(true);
        partPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_rectangle));
        partPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        partPopup.showAtLocation(view, Gravity.CENTER, 0, 0);
        partPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        partPopup.setContentView(view);
        return partPopup;
    }

    /**
     * List-style version of the popup rows: positions 0 to 2 jump to that part's start and set its
     * label, and any other position only dismisses the popup.
     */
    private AdapterView.OnItemClickListener createPartItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    getNumberPad(TestBaseActivity.this).scrollToPosition(parts.get(position).getIndexOf());
                    getViewPagerTest(TestBaseActivity.this).setCurrentItem(parts.get(position).getIndexOf());
                    getTextSpinner(TestBaseActivity.this).setText(partNames.get(position));
                } else if (position == 1) {
                    getNumberPad(TestBaseActivity.this).scrollToPosition(parts.get(position).getIndexOf());
                    getViewPagerTest(TestBaseActivity.this).setCurrentItem(parts.get(position).getIndexOf());
                    getTextSpinner(TestBaseActivity.this).setText(partNames.get(position));
                } else if (position == 2) {
                    getNumberPad(TestBaseActivity.this).scrollToPosition(parts.get(position).getIndexOf());
                    getViewPagerTest(TestBaseActivity.this).setCurrentItem(parts.get(position).getIndexOf());
                    getTextSpinner(TestBaseActivity.this).setText(partNames.get(position));
                }
                dismissPartPopup();
            }
        };
    }

    public static void dismissPartPopupFor(TestBaseActivity activity) {
        activity.dismissPartPopup();
    }

    /**
     * Formats seconds as hh:mm:ss with zero-padded fields: 3725 gives 1 h, 2 min and 5 s, shown as
     * 01:02:05. It also credits on-screen time. When the seconds field differs from lastSecond,
     * the current question gains one second, so each one-second tick adds a second to whichever
     * question is showing.
     */
    public String formatTime(int seconds) {
        int hours = seconds / 3600;
        int minutes = (seconds - hours * 3600) / 60;
        int remainingSeconds = seconds - (hours * 3600) - (minutes * 60);

        if (remainingSeconds != lastSecond) {

            questionBankList.get(currentPosition).setTotalTimeSpent(questionBankList.get(currentPosition).getTotalTimeSpent() + 1);
        }

        lastSecond = remainingSeconds;
        String time = "";
        if (hours < 10) {
            time += "0";
        }
        time = time + hours + ":";
        if (minutes < 10) {
            time += "0";
        }
        time = time + minutes + ":";
        if (remainingSeconds < 10) {
            time += "0";
        }
        time = time + remainingSeconds;
        return time;
    }

    /**
     * Seconds field from the previous formatTime call; starts at 0.
     */
    public int lastSecond;


    /**
     * Submits with whatever state this activity currently holds.
     */
    public static void submitTestFor(TestBaseActivity activity) {
        activity.submitTest();
    }


    /**
     * Builds one question_dump entry. The answer is the answer position when that position is
     * neither -1 nor 0, and empty otherwise; when getAnswer() contains a comma it is always empty.
     * Example: position 3 sends "3", while 0 and -1 send "". is_correct and review go as "1" or
     * "0", and guess goes as an empty string when null or empty.
     */
    public HashMap<String, String> buildAnswerMap(int i) {
        String correctAnsMap = "";
        if (questionBankList.get(i).getAnswer() != null) {
            if (questionBankList.get(i).getAnswer().contains(",")) {
                correctAnsMap = "";
            } else {
                if (questionBankList.get(i).getAnswerPosttion() != -1 && questionBankList.get(i).getAnswerPosttion() != 0)
                    correctAnsMap = String.valueOf(questionBankList.get(i).getAnswerPosttion());
                else correctAnsMap = "";
            }
        } else {
            if (questionBankList.get(i).getAnswerPosttion() != -1 && questionBankList.get(i).getAnswerPosttion() != 0)
                correctAnsMap = String.valueOf(questionBankList.get(i).getAnswerPosttion());
            else correctAnsMap = "";
        }

        HashMap<String, String> map = new HashMap<>();
        // order is 1-based: the first question sends "1".
        map.put("order", String.valueOf(i + 1));
        map.put("question_id", questionBankList.get(i).getId());
        map.put("answer", String.valueOf(correctAnsMap));
        map.put("onscreen", String.valueOf(questionBankList.get(i).getTotalTimeSpent()));
        map.put("guess", TextUtils.isEmpty(questionBankList.get(i).getIsguess()) ? "" : questionBankList.get(i).getIsguess());
        map.put("part", questionBankList.get(i).getPart());
        map.put("section_id", questionBankList.get(i).getSectionId());
        map.put("is_correct", questionBankList.get(i).isIsanswerRight() ? "1" : "0");
        map.put("review", questionBankList.get(i).isMarkForReview() ? "1" : "0");

        return map;
    }


    /**
     * Custom tests post to their own endpoint and never open a result screen from here. On any
     * parsed reply, the state sent and CUSTOM_TYPE "2" are saved to preferences and the screen
     * finishes. A successful final submit also stores the correct, incorrect, non-attempt and
     * accuracy figures in preferences as a ResultTestSeries.
     */
    private void submitCustomTestSeries(final HashMap<String, String> map_ios) {
        loadingDialog.show();

        Call<JsonObject> call = MakeMyExam.createService(QuizApiInterface.class).submitCustomTestSeries(map_ios);

        call.enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                loadingDialog.dismiss();
                if (response.body() != null) {

                    JsonElement responseResult = response.body();
                    JSONObject jsonobject = null;
                    try {
                        jsonobject = new JSONObject(responseResult.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JSONObject jsonObject1;

                    if (jsonobject.optBoolean("status")) {
                        AppPreferences.getInstance().setString("STATE", map_ios.get("state"));
                        AppPreferences.getInstance().setString("CUSTOM_TYPE", "2");

                        if (map_ios.get("state").equals("1")) {
                            String id = "", correctCount = "", incorrectCount = "", nonAttempt = "", accuracy = "";
                            jsonObject1 = jsonobject.optJSONObject("data");
                            try {
                                correctCount = jsonObject1.getString("correct_count");
                                incorrectCount = jsonObject1.getString("incorrect_count");
                                nonAttempt = jsonObject1.getString("non_attempt");
                                accuracy = jsonObject1.getString("accuracy");
                                id = jsonObject1.getString("id");
                                ResultTestSeries resultTestSeries = new ResultTestSeries();
                                resultTestSeries.setCorrect_count(correctCount);
                                resultTestSeries.setIncorrect_count(incorrectCount);
                                resultTestSeries.setNon_attempt(nonAttempt);
                                resultTestSeries.setAccuracy(accuracy);
                                resultTestSeries.setTest_series_id(id);
                                AppPreferences.getInstance().setResultTestSeries(resultTestSeries);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        finish();
                    } else {
                        AppPreferences.getInstance().setString("CUSTOM_TYPE", "2");
                        AppPreferences.getInstance().setString("STATE", map_ios.get("state"));
                        if (map_ios.get("state").equals("1")) {
                        }
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                loadingDialog.dismiss();
                // A pause that failed leaves the test going, so its countdown runs on from the time left.
                if (map_ios.get("state").equals("0")) {
                    questionBankList.get(currentPosition).setPause(true);
                    startTimer();
                }
                // One fixed connection-failure message gets a friendly toast; any other failure
                // shows its own message.
                if (t.getMessage().equalsIgnoreCase("failed to connect to /203.0.113.10:80")) {
                    Toast.makeText(TestBaseActivity.this, "Please check your internet connection..", Toast.LENGTH_SHORT).show();
                    return;
                }

                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}

/*
 * Shows one test question taken from the host TestBaseActivity's shared questionBankList, at the
 * index that newInstance stores under "position". onCreateView reads that index, then bindViews
 * renders the HTML question and explanation, builds one tappable row per non-empty option, and
 * restores any saved answer, bookmark and guess state from the shared list. A tap on a row styles
 * it as right or wrong, writes the chosen position back into the list and locks the rows. Images
 * in the HTML show a placeholder first and are swapped in by three AsyncTasks once each image is
 * downloaded. Bookmark changes and error reports are sent through Retrofit, and their callbacks
 * update the list or show the server's message.
 */
package app.test.solution;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.MakeMyExam;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.renrolix.academy.app.Utils.Network.retrofit.BookMarkApiInterface;
import com.renrolix.academy.app.Utils.Network.retrofit.QuizApiInterface;
import com.renrolix.academy.app.Utils.Network.retrofit.SubmitQueryApiInterface;
import com.renrolix.academy.app.testModule.activity.TestBaseActivity;
import com.renrolix.academy.app.testModule.modle.QuestionBank;
import com.renrolix.academy.app.testModule.modle.QuestionDump;

import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.course.curriculum.LoadingDialog;
import app.network.endpoints.ApiRequester;
import app.anim.AppUtils2;
import app.ui.helpers.BaseNetworkFragment;
import app.anim.DialogUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the Html.ImageGetter for the question text, through getDrawable below. It also handles
 * clicks on the bookmark icon, the guess checkbox, mark-for-review and report-error. Option rows
 * use optionClickListener instead.
 */
public class QuestionFragment extends BaseNetworkFragment implements View.OnClickListener, Html.ImageGetter {

    public LinearLayout optionsContainer;
    public TextView tvQuestion;
    public LinearLayout explanationLayout;
    public TextView explanationText;
    /**
     * Holds only the most recently created row's views, because createOptionView overwrites
     * optionText, percentageText, optionRowLayout and tickIcon for every row.
     */
    public TextView optionText;
    public NestedScrollView scrollView;
    public TextView percentageText;

    public int attemptCount = 0;
    /**
     * These four lists run in parallel and are indexed by the 0-based option index.
     * createOptionView appends one entry to each per row, so index k in every list belongs to the
     * row tagged k.
     */
    public List<View> optionViews;
    public List<View> optionBackgrounds;
    public List<View> optionIcons;
    public List<View> tickIcons;
    /**
     * Index into the activity's questionBankList. readArguments sets it, defaulting to 0, and
     * every read and write of question state goes through it.
     */
    public int position;
    public LinearLayout optionRowLayout;
    public ImageView tickIcon;
    /**
     * Zero-based tag of the last tapped row. The click listener adds 1 to it to compare against
     * the 1-based answer strings.
     */
    public int selectedIndex;
    /**
     * Stop flag for the option loop in addOptions. It is set when an empty option is found and
     * reset to false after the loop.
     */
    public boolean status;
    /**
     * Cursor over the comma-separated correct answers while a multi-answer tap is checked.
     */
    public int answerIndex = 0;
    public QuestionBank questionBank;
    public QuestionDump questionDump;
    public LoadingDialog helper;
    public ApiRequester networkCall;
    public ImageView imgBookmark;
    public CheckBox checkBoxGuess;
    public String guess;
    public String isCorrect;
    public TextView markForReview, tvReportError, tv_uid, tvEmail;
    /**
     * Placeholder drawables: empty is for question images, empty2 for explanation images and
     * empty3 for option images. Each ImageGetter call replaces the field it uses.
     */
    public Drawable empty, empty2, empty3;

    public QuestionFragment() {

    }

    /**
     * Handles a tap on any option row. It reveals the explanation, records the tapped 1-based
     * position in the shared list, then styles the tapped row as right or wrong. For single-answer
     * questions it also highlights the correct row and disables every row.
     */
    public View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the 0-based value given to createOptionView, so tapping row C (tag 2)
            // gives i = 3, which is compared with answers such as "3".
            selectedIndex = (Integer) v.getTag();
            int i = selectedIndex + 1;
            explanationLayout.setVisibility(View.VISIBLE);
            final String description = questionBank.getDescription();

            // The description is parsed again on every tap, so each image in it starts a fresh
            // ExplanationImageTask.
            explanationText.setText(Html.fromHtml(description == null ? "" : description, new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {

                    LevelListDrawable mDrawable = new LevelListDrawable();

                    setExplanationPlaceholder(getResources().getDrawable(R.drawable.landscape_placeholder));

                    mDrawable.addLevel(0, 0, getExplanationPlaceholder());
                    mDrawable.setBounds(0, 0, getExplanationPlaceholder().getIntrinsicWidth(), getExplanationPlaceholder().getIntrinsicHeight());

                    new ExplanationImageTask().execute(source, mDrawable);

                    return mDrawable;
                }
            }, null));

            ((TestBaseActivity) getActivity()).questionBankList.get(position).setIsanswer(true, i);

            // Several correct answers are stored comma separated
            if (((TestBaseActivity) getActivity()).questionBankList.get(position).getAnswer().contains(",")) {
                // With answer "1,3", tapping row C gives i = 3, which matches split[1], so the row
                // is marked selected. Entries are compared exactly as stored, without trimming
                // spaces.
                String[] split = ((TestBaseActivity) getActivity()).questionBankList.get(position).getAnswer().split(",");
                answerIndex = 0;
                while (answerIndex < split.length) {
                    if (String.valueOf(i).equals(split[answerIndex])) {
                        optionViews.get(i - 1).setSelected(true);
                        // This early return, and the one after the wrong-answer styling, skip
                        // setAnswered and the locking loop, so the rows of a multi-answer question
                        // stay clickable.
                        return;
                    }
                    answerIndex++;
                }
                // No entry matched, so the tapped row gets the wrong-answer styling.
                optionBackgrounds.get(i - 1).setBackground(activity.getResources().getDrawable(R.drawable.bg_mcq_wrong_answer));
                optionIcons.get(i - 1).setBackground(activity.getResources().getDrawable(R.drawable.circle_wrong));
                AppUtils.setTextColor(activity, R.color.white, (TextView) optionIcons.get(i - 1));
                return;
            } else if (String.valueOf(i).equals(((TestBaseActivity) getActivity()).questionBankList.get(position).getAnswer())) {
                optionViews.get(i - 1).setSelected(true);
            } else {
                // On a wrong tap the correct row is also highlighted, but only if that row exists.
                // With answer "4" and three rows, 3 > 3 is false and nothing is highlighted. The
                // answer must be numeric here, or parseInt throws.
                if (optionViews.size() > Integer.parseInt(((TestBaseActivity) getActivity()).questionBankList.get(position).getAnswer()) - 1)
                    optionViews.get(Integer.parseInt(((TestBaseActivity) getActivity()).questionBankList.get(position).getAnswer()) - 1).setSelected(true);
                optionBackgrounds.get(i - 1).setBackground(activity.getResources().getDrawable(R.drawable.bg_mcq_wrong_answer));
                optionIcons.get(i - 1).setBackground(activity.getResources().getDrawable(R.drawable.circle_wrong));
                AppUtils.setTextColor(activity, R.color.white, (TextView) optionIcons.get(i - 1));
            }

            ((TestBaseActivity) getActivity()).questionBankList.get(position).setAnswered(true);
            // setAnswered(true) was just called, so the check is true for every row and all rows
            // become unclickable.
            for (int j = 0; j < optionViews.size(); j++) {
                if (((TestBaseActivity) getActivity()).questionBankList.get(position).isAnswered()) {
                    optionViews.get(j).setClickable(false);
                } else {
                    optionViews.get(j).setClickable(true);
                }
            }
        }
    };

    /**
     * Without arguments, or without the "position" key, position stays 0, so the first question is
     * shown.
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {

            position = arguments.getInt("position", 0);

        }

    }

    /**
     * Adds rows for options 1 to 15 in order, lettered A to O, and stops at the first empty
     * option. If options 1 to 4 are filled and option 5 is empty, rows A to D are added and the
     * loop ends at i = 5, so any filled option after an empty one is never shown.
     */
    private void addOptions() {

        // The loop condition checks status, so a break in a case only leaves the switch, and the
        // loop ends on the next condition check after status is set.
        for (int i = 1; i <= 15 && !status; i++) {
            switch (i) {
                case 1:

                    if (questionBank.getOption1().isEmpty()) {
                        status = true;
                    } else {
                        optionsContainer.addView(createOptionView("A", questionBank.getOption1(), "11",
                                false, i - 1, questionBank.getOption1Attempt()));
                    }

                    break;
                case 2:
                    if (questionBank.getOption2().isEmpty()) {
                        status = true;
                    } else {
                        optionsContainer.addView(createOptionView("B", questionBank.getOption2(), "11",
                                false, i - 1, questionBank.getOption2Attempt()));
                    }
                    break;
                case 3:
                    if (questionBank.getOption3().isEmpty()) {
                        status = true;
                    } else {
                        optionsContainer.addView(createOptionView("C", questionBank.getOption3(), "11",
                                false, i - 1, questionBank.getOption3Attempt()));
                    }
                    break;
                case 4:
                    if (questionBank.getOption4().isEmpty()) {
                        status = true;
                    } else {
                        optionsContainer.addView(createOptionView("D", questionBank.getOption4(), "11",
                                false, i - 1, questionBank.getOption4Attempt()));
                    }
                    break;
                case 5:
                    if (questionBank.getOption5().isEmpty()) {
                        status = true;
                    } else {
                        optionsContainer.addView(createOptionView("E", questionBank.getOption5(), "11",
                                false, i - 1, questionBank.getOption5Attempt()));
                    }
                    break;
                case 6:
                    if (questionBank.getOption6().isEmpty()) {
                        status = true;
                    } else {
                        optionsContainer.addView(createOptionView("F", questionBank.getOption6(), "11",
                                false, i - 1, questionBank.getOption6Attempt()));
                    }
                    break;
                case 7:
                    if (questionBank.getOption7().isEmpty()) {
                        status = true;
                    } else {
                        optionsContainer.addView(createOptionView("G", questionBank.getOption7(), "11",
                                false, i - 1, questionBank.getOption7Attempt()));
                    }
                    break;
                case 8:
                    if (questionBank.getOption8().isEmpty()) {
                        status = true;
                    } else {
                        optionsContainer.addView(createOptionView("H", questionBank.getOption8(), "11",
                                false, i - 1, questionBank.getOption8Attempt()));
                    }
                    break;
                case 9:
                    if (questionBank.getOption9().isEmpty()) {
                        status = true;
                    } else {
                        optionsContainer.addView(createOptionView("I", questionBank.getOption9(), "11",
                                false, i - 1, questionBank.getOption9Attempt()));
                    }
                    break;
                case 10:
                    if (questionBank.getOption10().isEmpty()) {
                        status = true;
                    } else {
                        optionsContainer.addView(createOptionView("J", questionBank.getOption10(), "11",
                                false, i - 1, questionBank.getOption10Attempt()));
                    }
                    break;
                case 11:
                    if (questionBank.getOption11().isEmpty()) {
                        status = true;
                    } else {
                        optionsContainer.addView(createOptionView("K", questionBank.getOption11(), "11",
                                false, i - 1, questionBank.getOption11Attempt()));
                    }
                    break;
                case 12:
                    if (questionBank.getOption12().isEmpty()) {
                        status = true;
                    } else {
                        optionsContainer.addView(createOptionView("L", questionBank.getOption12(), "11",
                                false, i - 1, questionBank.getOption12Attempt()));
                    }
                    break;
                case 13:
                    if (questionBank.getOption13().isEmpty()) {
                        status = true;
                    } else {
                        optionsContainer.addView(createOptionView("M", questionBank.getOption13(), "11",
                                false, i - 1, questionBank.getOption13Attempt()));
                    }
                    break;
                case 14:
                    if (questionBank.getOption14().isEmpty()) {
                        status = true;
                    } else {
                        optionsContainer.addView(createOptionView("N", questionBank.getOption14(), "11",
                                false, i - 1, questionBank.getOption14Attempt()));
                    }
                    break;
                case 15:
                    if (questionBank.getOption15().isEmpty()) {
                        status = true;
                    } else {
                        optionsContainer.addView(createOptionView("O", questionBank.getOption15(), "11",
                                false, i - 1, questionBank.getOption15Attempt()));
                    }
                    break;

            }

        }
        // Reset so that the next call, for example after the view is recreated, walks the options
        // again.
        status = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout is inflated without a parent, so layout parameters declared on its root are
        // not applied.
        View v = inflater.inflate(R.layout.fragment_test_series, null);

        // The inherited activity field must be set before bindViews, because createOptionView and
        // the styling code read resources and the question list through it.
        activity = getActivity();
        // readArguments must run before bindViews, which indexes questionBankList by position.
        readArguments();
        bindViews(v);
        // helper is created after the views are bound; this class makes no further use of it.
        helper = new LoadingDialog(activity);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    /**
     * Binds the views and fills them from the shared question at position. The option lists must
     * exist and explanationLayout must be bound before addOptions runs, because createOptionView
     * writes to both.
     */
    private void bindViews(View v) {

        optionsContainer = (LinearLayout) v.findViewById(R.id.mcqoptions);
        tvQuestion = (TextView) v.findViewById(R.id.tv_question);
        imgBookmark = (ImageView) v.findViewById(R.id.img_bookmark);
        checkBoxGuess = (CheckBox) v.findViewById(R.id.checkBox);
        markForReview = v.findViewById(R.id.mark_for_review);
        tvReportError = v.findViewById(R.id.tv_report_error);
        tv_uid = v.findViewById(R.id.tv_uid);
        tvEmail = v.findViewById(R.id.tv_email);
        explanationLayout = v.findViewById(R.id.explanationLL);
        explanationText = v.findViewById(R.id.explanationTV);
        scrollView = v.findViewById(R.id.nestedSV);

        // When the stored test type is "qbank", ignoring case, the mark-for-review control is
        // hidden; for every other type it is shown.
        if (AppPreferences.getInstance().getString("TEST_TYPE").equalsIgnoreCase("qbank"))
            markForReview.setVisibility(View.GONE);
        else
            markForReview.setVisibility(View.VISIBLE);

        // New lists on every bind, so rows from an earlier view are never mixed with the rows
        // addOptions is about to create.
        optionViews = new ArrayList<>();
        optionBackgrounds = new ArrayList<>();
        optionIcons = new ArrayList<>();
        tickIcons = new ArrayList<>();


        questionBank = ((TestBaseActivity) getActivity()).questionBankList.get(position);

        // The explanation is filled in now, but the explanation layout is only made visible when a
        // row is tapped, or when createOptionView restores an answered single-answer question.
        explanationText.setText(Html.fromHtml(questionBank.getDescription() == null ? "" : questionBank.getDescription(), new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {

                LevelListDrawable mDrawable = new LevelListDrawable();

                setExplanationPlaceholder(getResources().getDrawable(R.drawable.landscape_placeholder));

                mDrawable.addLevel(0, 0, getExplanationPlaceholder());
                mDrawable.setBounds(0, 0, getExplanationPlaceholder().getIntrinsicWidth(), getExplanationPlaceholder().getIntrinsicHeight());

                new ExplanationImageTask().execute(source, mDrawable);

                return mDrawable;
            }
        }, null));

        String question = ((TestBaseActivity) getActivity()).questionBankList.get(position).getQuestion();
        // The question id shown here is read back from this TextView by submitQuery as the
        // reference for an error report.
        tv_uid.setText(AppUtils.newBuilder("Acme QUID ").append(questionBank.getId()).toString());

        // The number is 1-based, so position 0 is shown as "Q-1. ". Passing this as the
        // ImageGetter routes the question's images through getDrawable and QuestionImageTask.
        tvQuestion.setText(Html.fromHtml("Q-" + (position + 1) + ". " + question, this, null));

        addOptions();

        imgBookmark.setOnClickListener(this);
        checkBoxGuess.setOnClickListener(this);
        markForReview.setOnClickListener(this);
        tvReportError.setOnClickListener(this);
        // The bookmark icon appears only when the flag is non-null. "1" shows the bookmarked
        // image, and any other value shows the plain one.
        if (((TestBaseActivity) getActivity()).questionBankList.get(position).getIsBookmarked() != null) {
            imgBookmark.setVisibility(View.VISIBLE);
            if (((TestBaseActivity) getActivity()).questionBankList.get(position).getIsBookmarked().equals("1"))
                imgBookmark.setImageResource(R.mipmap.bookmarked);
            else
                imgBookmark.setImageResource(R.mipmap.bookmark);
        } else {
            imgBookmark.setVisibility(View.GONE);
        }

        // The checkbox is shown and set only when the guess flag is non-empty, with "1" meaning
        // checked. Otherwise it is just unchecked and keeps the visibility set by the layout.
        if (!TextUtils.isEmpty(((TestBaseActivity) getActivity()).questionBankList.get(position).getIsguess())) {
            checkBoxGuess.setVisibility(View.VISIBLE);
            if ("1".equals(((TestBaseActivity) getActivity()).questionBankList.get(position).getIsguess()))
                checkBoxGuess.setChecked(true);
            else
                checkBoxGuess.setChecked(false);
        } else {
            checkBoxGuess.setChecked(false);
        }

        // The test data's own email is preferred when it is non-empty. Otherwise the email of the
        // user stored in AppPreferences is used.
        if (((TestBaseActivity) getActivity()).testData.getUserInfo() != null) {
            tvEmail.setText(!TextUtils.isEmpty(((TestBaseActivity) getActivity()).testData.getUserInfo().getEmail()) ? ((TestBaseActivity) getActivity()).testData.getUserInfo().getEmail() : AppPreferences.getInstance().getUser().getEmail());
        } else {
            tvEmail.setText(AppPreferences.getInstance().getUser().getEmail());
        }
    }

    /**
     * Factory that stores the question index under "position". readArguments reads it back under
     * the same key.
     */
    public static QuestionFragment newInstance(int pos) {
        final Bundle bundle = new Bundle();
        bundle.putInt("position", pos);
        final QuestionFragment fragment = new QuestionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Each case matches one of the four views that bindViews registers with this listener.
        switch (v.getId()) {
            case R.id.checkBox:
                // The guess flag is kept in the shared list as the string "1" or "0", the same
                // form that bindViews checks when restoring the checkbox.
                if (((CompoundButton) v).isChecked()) {
                    System.out.println("Checked");
                    guess = "1";
                    ((TestBaseActivity) getActivity()).questionBankList.get(position).setIsguess(guess);
                } else {
                    guess = "0";
                    ((TestBaseActivity) getActivity()).questionBankList.get(position).setIsguess(guess);
                }
                break;

            case R.id.img_bookmark:
                // The icon flips at once, while the shared bookmark flag changes only when the
                // server reports success in addBookmark or removeBookmark3. If a request fails,
                // the icon and the flag disagree until the view is rebuilt.
                if (((TestBaseActivity) getActivity()).questionBankList.get(position).getIsBookmarked() != null) {
                    if (((TestBaseActivity) getActivity()).questionBankList.get(position).getIsBookmarked().equals("1")) {
                        imgBookmark.setImageDrawable(activity.getResources().getDrawable(R.mipmap.bookmark));
                        removeBookmark3(position, ((TestBaseActivity) getActivity()).questionBankList.get(position).getId());
                    } else {
                        imgBookmark.setImageDrawable(activity.getResources().getDrawable(R.mipmap.bookmarked));
                        addBookmark(position, ((TestBaseActivity) getActivity()).questionBankList.get(position).getId(), ((TestBaseActivity) getActivity()).testSeriesId);
                    }
                }

                break;

            // Only sets the flag in the shared list. The activity's refreshAdapters call is what
            // makes other views reflect it.
            case R.id.mark_for_review:
                ((TestBaseActivity) getActivity()).questionBankList.get(position).setMarkForReview(true);
                ((TestBaseActivity) getActivity()).refreshAdapters();
                break;

            case R.id.tv_report_error:
                showReportErrorDialog();
                break;
        }
    }

    /**
     * Shows a dialog that cannot be closed by an outside touch but can be closed with back,
     * because it is cancelable. Submit sends the checked category's label and the typed text to
     * submitQuery, which closes the dialog when the server replies.
     */
    private void showReportErrorDialog() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_report_error, null, false);
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogView);
        dialog.show();

        // A one-element array lets the anonymous click listener assign the chosen button, because
        // a captured local variable cannot be reassigned.
        final RadioButton[] radioButton = new RadioButton[1];
        EditText feedbackEt = dialogView.findViewById(R.id.feedbackET);
        RadioGroup radioGroup = dialogView.findViewById(R.id.radioError);
        Button btnSubmit = (Button) dialogView.findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked button is looked up at submit time, so switching the choice before
                // pressing submit is respected.
                int selectedId = radioGroup.getCheckedRadioButtonId();
                radioButton[0] = (RadioButton) dialogView.findViewById(selectedId);

                // A blank message is passed to AppUtils2.validateField, whose result decides.
                // Any non-blank text passes.
                boolean validation = TextUtils.isEmpty(feedbackEt.getText().toString().trim()) ? AppUtils2.validateField(feedbackEt) : true;

                if (validation) {
                    // The radio label becomes the title argument and the trimmed feedback becomes
                    // the message argument of the query.
                    submitQuery(radioButton[0].getText().toString().trim(), feedbackEt.getText().toString().trim(), dialog);
                }
            }
        });
    }

    /**
     * Resets the stored answer position to 0, unchecks the guess box and deselects every row. The
     * answered flag, the rows' clickability, any wrong-answer backgrounds and the guess flag in
     * the shared list are left as they are; only the local guess field becomes "0".
     */
    public void clearSelection() {

        ((TestBaseActivity) getActivity()).questionBankList.get(position).setIsanswer(false, 0);
        checkBoxGuess.setChecked(false);
        guess = "0";
        for (int i = 0; i < optionViews.size(); i++) {
            optionViews.get(i).setSelected(false);
        }

    }

    /**
     * ImageGetter for the question text. Html.fromHtml calls it once per image, it returns a
     * LevelListDrawable showing the placeholder at level 0, and QuestionImageTask later adds the
     * downloaded bitmap as level 1.
     */
    @Override
    public Drawable getDrawable(String source) {

        LevelListDrawable mDrawable = new LevelListDrawable();

        // Replaced on every call. QuestionImageTask reads this field back through
        // getQuestionPlaceholder to size the loaded image.
        empty = getResources().getDrawable(R.drawable.landscape_placeholder);

        mDrawable.addLevel(0, 0, empty);
        mDrawable.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());

        new QuestionImageTask().execute(source, mDrawable);

        return mDrawable;

    }

    /**
     * Builds one option row whose HTML text is rendered with asynchronously loaded images. The row
     * is tagged with val, the 0-based index, and registered in the four parallel lists. A saved
     * single-answer choice is restored as correct or wrong styling, and the row is disabled once
     * the question counts as answered.
     */
    public LinearLayout createOptionView(String key, String msg, String points,
                                         boolean isBonus, final int val, String percentage) {
        final LinearLayout optionView;
        optionView = (LinearLayout) View.inflate(activity, R.layout.layout_option_test_view, null);
        final TextView optionIconTV = (TextView) optionView
                .findViewById(R.id.optionIconTV);
        optionText = (TextView) optionView
                .findViewById(R.id.optionTextTV);
        percentageText = optionView
                .findViewById(R.id.percentageTextTV);
        optionRowLayout = (LinearLayout) optionView.findViewById(R.id.viewLL);
        tickIcon = (ImageView) optionView.findViewById(R.id.imageTick);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 10-unit top margin is in raw pixels, not density-independent units.
        params.setMargins(0, 10, 0, 0);
        optionView.setLayoutParams(params);
        optionIconTV.setText(key);
        optionIconTV.setGravity(Gravity.CENTER);

        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {

                LevelListDrawable mDrawable = new LevelListDrawable();

                setOptionPlaceholder(getResources().getDrawable(R.drawable.landscape_placeholder));

                mDrawable.addLevel(0, 0, getOptionPlaceholder());
                mDrawable.setBounds(0, 0, getOptionPlaceholder().getIntrinsicWidth(), getOptionPlaceholder().getIntrinsicHeight());

                // The TextView is passed in now because Html.fromHtml calls this getter while
                // parsing, before the field optionText is overwritten by the next row.
                new OptionImageTask().execute(source, mDrawable, optionText);

                return mDrawable;
            }
        };

        optionText.setText(Html.fromHtml(msg, imgGetter, null));

        // The click listener reads this tag back as selectedIndex.
        optionView.setTag(val);

        // Restore the state of an already answered single-answer question
        if (!((TestBaseActivity) getActivity()).questionBankList.get(position).getAnswer().contains(",")) {
            if (((TestBaseActivity) getActivity()).questionBankList.get(position).isanswer()) {

                if (((TestBaseActivity) getActivity()).questionBankList.get(position).getAnswerPosttion() != -1
                        || ((TestBaseActivity) getActivity()).questionBankList.get(position).getAnswerPosttion() != 0) {
                    // With a saved position of 2 and answer "2", row B (val 1) is selected. With a
                    // saved position of 3 and answer "2", row C gets the wrong-answer styling, and
                    // row B is selected by the else-if branch.
                    if (((TestBaseActivity) getActivity()).questionBankList.get(position).getAnswerPosttion() == val + 1) {
                        if (String.valueOf(((TestBaseActivity) getActivity()).questionBankList.get(position).getAnswerPosttion()).equals(((TestBaseActivity) getActivity()).questionBankList.get(position).getAnswer())) {
                            optionView.setSelected(true);
                        } else {
                            optionRowLayout.setBackground(activity.getResources().getDrawable(R.drawable.bg_mcq_wrong_answer));
                            optionIconTV.setBackground(activity.getResources().getDrawable(R.drawable.circle_wrong));
                            AppUtils.setTextColor(activity, R.color.white, optionIconTV);
                        }
                    } else if (val + 1 == Integer.parseInt(((TestBaseActivity) getActivity()).questionBankList.get(position).getAnswer())) {
                        optionView.setSelected(true);
                    }
                    ((TestBaseActivity) activity).questionBankList.get(position).setAnswered(true);
                    explanationLayout.setVisibility(View.VISIBLE);
                }
            }

        }

        // Appended in creation order, which is also the tag order, so index k in each list matches
        // tag k.
        optionViews.add(optionView);
        optionBackgrounds.add(optionRowLayout);
        optionIcons.add(optionIconTV);
        tickIcons.add(tickIcon);
        optionView.setOnClickListener(optionClickListener);

        // The click listener disables the rows of a question answered in this view; this check
        // does the same when the view is rebuilt.
        if (((TestBaseActivity) activity).questionBankList.get(position).isAnswered()) {
            optionView.setClickable(false);
        } else {
            optionView.setClickable(true);
        }
        return optionView;
    }

    /**
     * Sends an error report for this question, identified by the text of tv_uid, and shows the
     * shared progress dialog until the call finishes. The report dialog is closed after a failure
     * or after any non-null reply. With a null body only the progress dialog closes, and the
     * report dialog stays open.
     */
    public void submitQuery(final String title, final String message, final Dialog dialog) {
        progressDialog.show();
        SubmitQueryApiInterface service = MakeMyExam.createService(SubmitQueryApiInterface.class);
        Call<JsonObject> call = service.getresponseofsubmitquery(AppUtils.getUserId(), tv_uid.getText().toString().trim(), message, title, "");
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A transport failure is shown as a toast and also reported through
                // AppUtils2.reportApiStatus.
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                dialog.dismiss();
                String url = "https://application.acme.example/index.php/data_model/user/user_queries/submit_query";
                AppUtils2.reportApiStatus(url, activity, 1, 2);
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                AppUtils.newBuilder("response").append(String.valueOf(response.body())).toString();
                progressDialog.dismiss();
                if (response.body() != null) {
                    JsonElement element = response.body();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(element.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The status is compared as text, so only the string "true" counts as success.
                    // optString returns an empty string when the key is missing, which takes the
                    // error branch.
                    if (jsonObject.optString("status").equals("true")) {
                        dialog.dismiss();
                        AppUtils.showMessage(jsonObject, "message", activity, Toast.LENGTH_SHORT);
                    } else {
                        dialog.dismiss();
                        // Two specific server messages are also reported through reportApiStatus
                        // before the error dialog is shown with the returned auth_code and
                        // message.
                        if (jsonObject.optString("message").equalsIgnoreCase(activity.getResources().getString(R.string.internet_error_message))) {
                            String serviceUrl = "https://application.acme.example/index.php/data_model/user/user_queries/submit_query";
                            AppUtils2.reportApiStatus(serviceUrl, activity, 1, 1);
                        }
                        if (jsonObject.optString("message").contains("Something went wrong")) {
                            String serviceUrl = "https://application.acme.example/index.php/data_model/user/user_queries/submit_query";
                            AppUtils2.reportApiStatus(serviceUrl, activity, 1, 2);
                        }
                        DialogUtils.showErrorDialog(activity, jsonObject.optString("auth_code"),
                                jsonObject.optString("message"), false);
                    }
                }
            }
        });
    }

    /**
     * Left empty: this fragment's requests use Retrofit callbacks directly, not the base class's
     * parse hook.
     */
    @Override
    public void onResponseParsed(JSONObject object, String message, String tag, boolean disableToastFlag
    ) throws JSONException {

    }

    /**
     * Downloads one option image. params holds the URL string, the LevelListDrawable returned to
     * Html.fromHtml and the option's TextView, in that order. Any download error, or a stream that
     * BitmapFactory cannot decode, produces null, and the placeholder stays.
     */
    public class OptionImageTask extends AsyncTask<Object, Void, Bitmap> {

        public LevelListDrawable mDrawable;
        public TextView mTextView;

        @Override
        public Bitmap doInBackground(Object... params) {

            String source = (String) params[0];
            mDrawable = (LevelListDrawable) params[1];
            mTextView = (TextView) params[2];
            AppUtils.concat("doInBackground ", source);

            // Runs on the background thread. try-with-resources closes the stream on success and
            // on every caught exception.
            try (InputStream is = new URL(source).openStream()) {

                return BitmapFactory.decodeStream(is);

            } catch (FileNotFoundException e) {

                e.printStackTrace();

            } catch (MalformedURLException e) {

                e.printStackTrace();

            } catch (IOException e) {

                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {

            // Runs on the main thread. The bitmap is added as level 1 and shown by switching the
            // level, while level 0 keeps the placeholder.
            if (bitmap != null) {

                mDrawable.addLevel(1, 1, new BitmapDrawable(bitmap));
                // The bounds come from the current option placeholder field. Every setter call
                // stores the same placeholder resource, so each loaded image is drawn at the
                // placeholder's size.
                mDrawable.setBounds(0, 0, getOptionPlaceholder().getIntrinsicWidth(), getOptionPlaceholder().getIntrinsicHeight());
                mDrawable.setLevel(1);

                // Setting the same text again makes the TextView lay itself out and draw again, so
                // the new level becomes visible.
                mTextView.setText(mTextView.getText());

            }
        }
    }

    /**
     * Stores the option placeholder for OptionImageTask to read later through
     * getOptionPlaceholder. The returned value is not used by any caller.
     */
    private Drawable setOptionPlaceholder(Drawable empty) {

        empty3 = empty;
        return empty;
    }

    private Drawable getOptionPlaceholder() {

        return empty3;
    }

    /**
     * Same download-and-swap cycle as OptionImageTask, but for images in the question text. It
     * redraws tvQuestion, so params holds only the URL and the drawable.
     */
    public class QuestionImageTask extends AsyncTask<Object, Void, Bitmap> {

        public LevelListDrawable mDrawable;

        @Override
        public Bitmap doInBackground(Object... params) {

            String source = (String) params[0];
            mDrawable = (LevelListDrawable) params[1];
            AppUtils.concat("doInBackground ", source);

            try (InputStream is = new URL(source).openStream()) {

                return BitmapFactory.decodeStream(is);

            } catch (FileNotFoundException e) {

                e.printStackTrace();

            } catch (MalformedURLException e) {

                e.printStackTrace();

            } catch (IOException e) {

                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {

            if (bitmap != null) {

                mDrawable.addLevel(1, 1, new BitmapDrawable(bitmap));
                mDrawable.setBounds(0, 0, getQuestionPlaceholder().getIntrinsicWidth(), getQuestionPlaceholder().getIntrinsicHeight());
                mDrawable.setLevel(1);

                // Re-setting the question text forces the layout pass that shows the loaded image.
                getQuestionText().setText(getQuestionText().getText());

            }
        }
    }

    /**
     * Same cycle for images in the explanation. The bounds come from empty2, and explanationText
     * is redrawn.
     */
    public class ExplanationImageTask extends AsyncTask<Object, Void, Bitmap> {

        public LevelListDrawable mDrawable;

        @Override
        public Bitmap doInBackground(Object... params) {

            String source = (String) params[0];
            mDrawable = (LevelListDrawable) params[1];
            AppUtils.concat("doInBackground ", source);

            try (InputStream is = new URL(source).openStream()) {

                return BitmapFactory.decodeStream(is);

            } catch (FileNotFoundException e) {

                e.printStackTrace();

            } catch (MalformedURLException e) {

                e.printStackTrace();

            } catch (IOException e) {

                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {

            if (bitmap != null) {

                mDrawable.addLevel(1, 1, new BitmapDrawable(bitmap));
                mDrawable.setBounds(0, 0, getExplanationPlaceholder().getIntrinsicWidth(), getExplanationPlaceholder().getIntrinsicHeight());
                mDrawable.setLevel(1);

                explanationText.setText(explanationText.getText());

            }
        }
    }

    /**
     * Returns null: this fragment never builds its calls through the base class.
     */
    @Override
    public Call<String> createCall(final String message, final String tag, final APIInterface apiService) {
        return null;
    }

    @Override
    public void showErrorMessage(String message, String code, String tag) {

    }


    /**
     * Accessor used by QuestionImageTask to reach the question TextView.
     */
    private TextView getQuestionText() {

        return tvQuestion;
    }

    /**
     * Stores the explanation placeholder that ExplanationImageTask reads back for sizing.
     */
    private Drawable setExplanationPlaceholder(Drawable empty) {

        this.empty2 = empty;

        return empty;
    }

    private Drawable getExplanationPlaceholder() {

        return empty2;
    }

    private Drawable getQuestionPlaceholder() {

        return empty;
    }

    /**
     * Sends the bookmark request with the stored user's id and the question id. Only a successful
     * status sets the shared flag to "1". The server's message is shown in both cases, and a
     * transport failure is shown through AppUtils.showError.
     */
    private void addBookmark(final int position, String questionId, String board_id) {
        final Call<JsonObject> callAddBookmark = MakeMyExam.createService(QuizApiInterface.class).bookmarkTestSeries(AppPreferences.getInstance().getUser().getId(), questionId, "2");
        callAddBookmark.enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() != null) {
                    JsonElement element = response.body();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(element.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // optBoolean returns false when status is missing, so a reply without it
                    // leaves the flag unchanged.
                    if (jsonObject.optBoolean("status")) {
                        AppUtils.showMessage(jsonObject, "message", activity, Toast.LENGTH_SHORT);
                        ((TestBaseActivity) activity).questionBankList.get(position).setIsBookmarked("1");
                    } else {
                        AppUtils.showMessage(jsonObject, "message", activity, Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                AppUtils.showError(t, activity, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Counterpart of addBookmark. A successful status sets the shared flag to "0", so the next tap
     * on the icon adds the bookmark again.
     */
    private void removeBookmark3(final int position, String quize_id) {
        final Call<JsonObject> getBookMarkCall = MakeMyExam.createService(BookMarkApiInterface.class).removeBookmark(AppPreferences.getInstance().getUser().getId(), quize_id);
        getBookMarkCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() != null) {
                    JsonElement element = response.body();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(element.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Only a successful reply changes the flag; otherwise the server's message is
                    // shown and the flag keeps its earlier value.
                    if (jsonObject.optBoolean("status")) {

                        ((TestBaseActivity) activity).questionBankList.get(position).setIsBookmarked("0");
                        AppUtils.showMessage(jsonObject, "message", activity, Toast.LENGTH_SHORT);
                    } else {

                        AppUtils.showMessage(jsonObject, "message", activity, Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                AppUtils.showError(t, activity, Toast.LENGTH_SHORT);
            }
        });
    }
}

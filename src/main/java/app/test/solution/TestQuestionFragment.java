/*
 * Shows one question of a test and records the user's interaction with it in the host activity's
 * shared question list. onCreateView reads the position and BasicInfo arguments, then bindViews
 * looks up the QuestionBank entry at that position in TestBaseActivity.questionBankList. It
 * renders the question HTML and one row per option, restores the saved answer, guess and bookmark
 * state, and wires the controls. Answers, guess flags, review marks and bookmark flags are written
 * back into that same list entry, so the host sees them without any callback. Images inside the
 * HTML start as placeholder drawables and are swapped in when an AsyncTask finishes downloading
 * them.
 */
package app.test.solution;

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
import android.text.Spanned;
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
import com.renrolix.academy.app.testModule.modle.BasicInfo;
import com.renrolix.academy.app.testModule.modle.QuestionBank;

import app.ui.helpers.BaseNetworkFragment;
import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.anim.AppUtils2;
import app.course.curriculum.LoadingDialog;
import app.network.endpoints.ApiRequester;
import app.anim.DialogUtils;
import com.google.gson.JsonObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the toolbar-style controls, and as the image getter for the
 * question HTML. Option rows use the separate optionClickListener.
 */
public class TestQuestionFragment extends BaseNetworkFragment implements View.OnClickListener, Html.ImageGetter {
    public CheckBox checkBoxGuess;
    public LinearLayout optionsLayout;
    public TextView tvQuestion;
    public LoadingDialog helper;
    /**
     * Zero-based position in the host's questionBankList. bindViews shows it one-based in front of
     * the question text.
     */
    public int questionIndex;
    /**
     * Zero-based index of the option last tapped, taken from the row's tag. The stored answer
     * position is this value plus one.
     */
    public int selectedOption;
    /**
     * Placeholder drawables. Their intrinsic size is reused as the bounds once the real bitmap
     * arrives. empty serves question images and empty3 serves option images.
     */
    public Drawable empty, empty3;
    /**
     * Reassigned for every row built, so it refers to the row currently being created while
     * Html.fromHtml parses that row's option.
     */
    public TextView optionTextView;
    /**
     * Set to 1 once immediate feedback has been painted for a tap.
     */
    public int answeredFlag = 0;
    public TextView markForReview, unmarkForReview;
    public ImageView imgBookmark;
    /**
     * guess holds "1" or "0", mirroring the checkbox. isCorrect is only ever assigned an empty
     * string here.
     */
    public String isCorrect, guess;
    public QuestionBank questionBank;
    public TextView tv_uid, tvEmail;
    /**
     * optionViews, optionBackgrounds and optionIcons are parallel lists. Index i in each belongs
     * to the row whose tag is i.
     */
    public List<View> optionViews;
    public List<View> optionBackgrounds;
    public List<View> optionIcons;
    public LinearLayout optionViewContainer;
    public BasicInfo basicInfo;
    public ApiRequester networkCall;
    public TextView explanationTextView, tvReportError;
    public LinearLayout explanationLayout;
    public NestedScrollView scrollView;
    /**
     * Stop flag for the loop in populateOptions. It is set on the first empty option and reset to
     * false when the loop ends.
     */
    public boolean status;

    /**
     * Packs the question position and the Serializable BasicInfo into the arguments bundle, so
     * they are restored with the fragment.
     */
    public static TestQuestionFragment newInstance(int index, BasicInfo basicInfo) {
        final Bundle args = new Bundle();
        args.putInt("position", index);
        args.putSerializable("BASIC_INFO", basicInfo);
        final TestQuestionFragment fragment = new TestQuestionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Without arguments, basicInfo stays null and questionIndex stays 0. bindViews would then fail
     * on basicInfo.
     */
    private void readArguments() {
        final Bundle args = getArguments();
        if (args != null) {
            basicInfo = (BasicInfo) args.getSerializable("BASIC_INFO");
            questionIndex = args.getInt("position", 0);
        }
    }

    /**
     * Returns no call. Every request in this fragment is built directly with
     * MakeMyExam.createService and enqueued in place.
     */
    @Override
    public Call<String> createCall(String operation, String baseUrl, APIInterface apiInterface) {

        return null;
    }

    /**
     * Left empty because each request here handles its reply in its own inline Retrofit callback.
     */
    @Override
    public void onResponseParsed(JSONObject response, String operation, String message, boolean status) throws JSONException {

    }

    @Override
    public void showErrorMessage(String operationName, String statusCode, String message) {

    }

    /**
     * Every branch casts the host to TestBaseActivity and acts on the list entry at questionIndex.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_bookmark:

                // Does nothing while the entry's bookmark flag is null. The icon flips at once,
                // but the stored flag changes only when the server reports success.
                if (((TestBaseActivity) getActivity()).questionBankList.get(questionIndex).getIsBookmarked() != null) {
                    if (((TestBaseActivity) getActivity()).questionBankList.get(questionIndex).getIsBookmarked().equals("1")) {
                        imgBookmark.setImageDrawable(activity.getResources().getDrawable(R.mipmap.bookmark));
                        removeBookmark5(questionIndex, ((TestBaseActivity) getActivity()).questionBankList.get(questionIndex).getId());
                    } else {
                        imgBookmark.setImageDrawable(activity.getResources().getDrawable(R.mipmap.bookmarked));
                        bookmarkQuestion(questionIndex, ((TestBaseActivity) getActivity()).questionBankList.get(questionIndex).getId(), ((TestBaseActivity) getActivity()).testSeriesId);
                    }
                }
                break;

            case R.id.checkBox:
                // The checkbox toggles itself before this listener runs, so isChecked already
                // reflects the new state. The stored guess becomes "1" or "0" to match.
                if (((CompoundButton) v).isChecked()) {
                    System.out.println("Checked");
                    guess = "1";
                    ((TestBaseActivity) getActivity()).questionBankList.get(questionIndex).setIsguess(guess);
                } else {
                    guess = "0";
                    ((TestBaseActivity) getActivity()).questionBankList.get(questionIndex).setIsguess(guess);
                }
                break;

            case R.id.mark_for_review:
                // refreshAdapters lets the host redraw its views from the updated review flag. The
                // mark and unmark buttons then swap, so only one of the pair is ever visible.
                Toast.makeText(activity, "Marked for review.", Toast.LENGTH_SHORT).show();
                ((TestBaseActivity) getActivity()).questionBankList.get(questionIndex).setMarkForReview(true);
                ((TestBaseActivity) getActivity()).refreshAdapters();
                markForReview.setVisibility(View.GONE);
                unmarkForReview.setVisibility(View.VISIBLE);
                break;

            // Mirror of the branch above: clears the review flag and shows the mark button again.
            case R.id.unmark_for_review:
                Toast.makeText(activity, "Unmarked for review.", Toast.LENGTH_SHORT).show();
                ((TestBaseActivity) getActivity()).questionBankList.get(questionIndex).setMarkForReview(false);
                ((TestBaseActivity) getActivity()).refreshAdapters();
                markForReview.setVisibility(View.VISIBLE);
                unmarkForReview.setVisibility(View.GONE);
                break;


            case R.id.tv_report_error:
                showReportErrorDialog();
                break;
        }
    }

    /**
     * Builds a title-less dialog that the back button can close but a touch outside cannot. The
     * submit listener reads the chosen error type and the typed text, then hands both to
     * submitQuery.
     */
    private void showReportErrorDialog() {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.dialog_report_error, null, false);
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogView);
        dialog.show();
        EditText etFeedback;
        RadioGroup rg_error;
        Button btnSubmit;
        // A one-element array lets the anonymous listener below store the found button, since
        // captured locals must be effectively final.
        RadioButton[] rb_error = new RadioButton[1];
        etFeedback = dialogView.findViewById(R.id.feedbackET);
        rg_error = dialogView.findViewById(R.id.radioError);
        btnSubmit = dialogView.findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label of the checked radio button becomes the query type sent to the server.
                int selectedId = rg_error.getCheckedRadioButtonId();
                rb_error[0] = dialogView.findViewById(selectedId);
                // Text that is not blank passes straight through. Only blank text is checked with
                // AppUtils2.validateField, whose result decides whether the query is sent.
                boolean isValid = TextUtils.isEmpty(etFeedback.getText().toString().trim()) ? AppUtils2.validateField(etFeedback) : true;
                if (isValid) {
                    submitQuery(rb_error[0].getText().toString().trim(),
                            etFeedback.getText().toString().trim(), dialog);
                }
            }
        });


    }

    /**
     * Sends the user id, the question label shown in tv_uid, the description, the type and an
     * empty final argument. The progress dialog is shown here and dismissed in both callbacks. The
     * report dialog closes on success, error and failure alike.
     */
    public void submitQuery(final String query_type, String query_desc, final Dialog dialog) {
        progressDialog.show();
        SubmitQueryApiInterface apiService = MakeMyExam.createService(SubmitQueryApiInterface.class);
        Call<JsonObject> call = apiService.getresponseofsubmitquery(AppUtils.getUserId(), tv_uid.getText().toString().trim(), query_desc, query_type, "");
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                progressDialog.dismiss();
                if (response.body() != null) {
                    JsonObject mResponse = response.body();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(mResponse.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Here status is compared as the string "true", while the bookmark calls read
                    // it with optBoolean.
                    if (jsonObject.optString("status").equals("true")) {
                        dialog.dismiss();
                        AppUtils.showMessage(jsonObject, "message", activity, Toast.LENGTH_SHORT);
                    } else {
                        dialog.dismiss();

                        // Both message checks are independent. A message matching the
                        // internet-error resource reports with codes 1,1, and one containing the
                        // generic text reports with 1,2. The error dialog is shown in every
                        // non-true case.
                        if (jsonObject.optString("message").equalsIgnoreCase(activity.getResources().getString(R.string.internet_error_message))) {
                            AppUtils2.reportApiStatus("https://application.example/index.php/data_model/user/user_queries/submit_query", activity, 1, 1);

                        }
                        if (jsonObject.optString("message").contains("Something went wrong")) {
                            AppUtils2.reportApiStatus("https://application.example/index.php/data_model/user/user_queries/submit_query", activity, 1, 2);

                        }
                        DialogUtils.showErrorDialog(activity, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);

                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On transport failure the throwable's message is toasted, both dialogs close, and
                // the call is reported with codes 1,2.
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                dialog.dismiss();
                AppUtils2.reportApiStatus("https://application.example/index.php/data_model/user/user_queries/submit_query", activity, 1, 2);

            }
        });
    }

    /**
     * The order matters. activity must be set before bindViews casts it to TestBaseActivity, and
     * readArguments must run first because bindViews needs questionIndex and basicInfo.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_test_series, null);
        this.activity = getActivity();
        readArguments();
        bindViews(view);
        helper = new LoadingDialog(this.activity);
        return view;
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
     * Clears the stored answer by writing false with position 0, the state optionClickListener
     * treats as unanswered. It also unchecks the guess box and deselects every row. The guess flag
     * stored in the list entry and any wrong-answer backgrounds are left as they are.
     */
    public void resetAnswer() {
        ((TestBaseActivity) getActivity()).questionBankList.get(questionIndex).setIsanswer(false, 0);
        checkBoxGuess.setChecked(false);
        guess = "0";
        for (int it = 0; it < optionViews.size(); it++) {
            optionViews.get(it).setSelected(false);
        }

    }

    /**
     * Looks up every view, then fills them from the question entry. The option lists are recreated
     * here, so each new view hierarchy starts with empty lists before populateOptions appends to
     * them.
     */
    private void bindViews(View view) {

        optionsLayout = view.findViewById(R.id.mcqoptions);
        tvQuestion = view.findViewById(R.id.tv_question);
        imgBookmark = view.findViewById(R.id.img_bookmark);
        checkBoxGuess = view.findViewById(R.id.checkBox);
        markForReview = view.findViewById(R.id.mark_for_review);
        unmarkForReview = view.findViewById(R.id.unmark_for_review);
        tvReportError = view.findViewById(R.id.tv_report_error);
        tv_uid = view.findViewById(R.id.tv_uid);
        tvEmail = view.findViewById(R.id.tv_email);
        explanationLayout = view.findViewById(R.id.explanationLL);
        explanationTextView = view.findViewById(R.id.explanationTV);
        scrollView = view.findViewById(R.id.nestedSV);
        optionViews = new ArrayList<>();
        optionBackgrounds = new ArrayList<>();
        optionIcons = new ArrayList<>();
        // hideMarking hides both the guess checkbox and the mark-for-review button. Otherwise both
        // are shown.
        if (((TestBaseActivity) activity).hideMarking) {
            checkBoxGuess.setVisibility(View.GONE);
            markForReview.setVisibility(View.GONE);
        } else {
            checkBoxGuess.setVisibility(View.VISIBLE);
            markForReview.setVisibility(View.VISIBLE);
        }
        // A null or empty display_bookmark leaves the icon's layout visibility as it is. "0" hides
        // it, and any other value shows it.
        if (basicInfo.getDisplay_bookmark()!=null &&!basicInfo.getDisplay_bookmark().equals("")) {

            if (basicInfo.getDisplay_bookmark().equals("0")) {
                imgBookmark.setVisibility(View.GONE);
            } else {
                imgBookmark.setVisibility(View.VISIBLE);
            }
        }


        questionBank = ((TestBaseActivity) getActivity()).questionBankList.get(questionIndex);
        String question = ((TestBaseActivity) getActivity()).questionBankList.get(questionIndex).getQuestion();
        // The label is a fixed prefix followed by the question id. submitQuery later reads this
        // text back as the question identifier.
        tv_uid.setText(AppUtils.newBuilder("Acme QUID ").append(questionBank.getId()).toString());
        // For example, questionIndex 0 and question "What is x?" give "1. What is x?", which is
        // then parsed as HTML.
        String formatedQuestion = "" + (questionIndex + 1) + ". " + question;
        // Passing this as the image getter makes getDrawable run once per img tag during parsing.
        Spanned questionText = Html.fromHtml(formatedQuestion, TestQuestionFragment.this, null);
        tvQuestion.setText(questionText);
        // Must run after questionBank is assigned above, because every option is read from it.
        populateOptions();
        imgBookmark.setOnClickListener(TestQuestionFragment.this);
        checkBoxGuess.setOnClickListener(TestQuestionFragment.this);
        markForReview.setOnClickListener(TestQuestionFragment.this);
        unmarkForReview.setOnClickListener(TestQuestionFragment.this);
        tvReportError.setOnClickListener(TestQuestionFragment.this);

        // A null bookmark flag hides the icon outright. Otherwise visibility follows
        // display_bookmark again, hidden only for "0", and the icon shows the saved state.
        if (((TestBaseActivity) getActivity()).questionBankList.get(questionIndex).getIsBookmarked() != null) {
            imgBookmark.setVisibility("0".equals(basicInfo.getDisplay_bookmark()) ? View.GONE : View.VISIBLE);
            if (((TestBaseActivity) getActivity()).questionBankList.get(questionIndex).getIsBookmarked().equals("1")) {
                imgBookmark.setImageResource(R.mipmap.bookmarked);
            } else {
                imgBookmark.setImageResource(R.mipmap.bookmark);

            }
        } else {
            imgBookmark.setVisibility(View.GONE);

        }


        // An empty or null stored guess leaves the box unchecked. A non-empty one also makes the
        // box visible unless marking is hidden.
        if (!TextUtils.isEmpty(((TestBaseActivity) getActivity()).questionBankList.get(questionIndex).getIsguess())) {
            checkBoxGuess.setVisibility(((TestBaseActivity) activity).hideMarking ? View.GONE : View.VISIBLE);
            if ("1".equals(((TestBaseActivity) getActivity()).questionBankList.get(questionIndex).getIsguess())) {
                checkBoxGuess.setChecked(true);
            } else {
                checkBoxGuess.setChecked(false);
            }
        } else {
            checkBoxGuess.setChecked(false);
        }

        // Uses the test data's user email when user info exists and the email is non-empty. In
        // every other case it falls back to the email of the user held in AppPreferences.
        if (((TestBaseActivity) getActivity()).testData.getUserInfo() != null) {
            tvEmail.setText(TextUtils.isEmpty(((TestBaseActivity) getActivity()).testData.getUserInfo().getEmail()) ? AppPreferences.getInstance().getUser().getEmail() : ((TestBaseActivity) getActivity()).testData.getUserInfo().getEmail());

        } else {
            tvEmail.setText(AppPreferences.getInstance().getUser().getEmail());
        }
    }

    /**
     * Returns at once a level-list drawable showing the placeholder at level 0, sized to the
     * placeholder. QuestionImageTask later adds the downloaded bitmap at level 1 and switches to
     * it.
     */
    @Override
    public Drawable getDrawable(String source) {
        LevelListDrawable d = new LevelListDrawable();
        empty = getResources().getDrawable(R.drawable.landscape_placeholder);
        d.addLevel(0, 0, empty);
        d.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());
        new QuestionImageTask().execute(source, d);
        return d;
    }

    /**
     * Checks option1 to option15 in order and adds one row per non-empty option, tagged i - 1. The
     * first empty option ends the walk, so options after a gap are never shown. For example, if
     * options 1 to 4 are filled and option 5 is empty, four rows are added with tags 0 to 3.
     */
    private void populateOptions() {
        for (int i = 1; i <= 15; i++) {
            // Set by the previous iteration when it met an empty option.
            if (status) {
                break;
            }
            switch (i) {
                case 1:
                    if (questionBank.getOption1().isEmpty()) {
                        status = true;
                    } else {
                        optionsLayout.addView(createOptionView("", questionBank.getOption1(), "", false, i - 1));

                    }

                    break;
                case 2:
                    if (questionBank.getOption2().isEmpty()) {
                        status = true;
                    } else {
                        optionsLayout.addView(createOptionView("", questionBank.getOption2(), "", false, i - 1));

                    }

                    break;
                case 3:
                    if (questionBank.getOption3().isEmpty()) {
                        status = true;
                    } else {
                        optionsLayout.addView(createOptionView("", questionBank.getOption3(), "", false, i - 1));

                    }

                    break;
                case 4:
                    if (questionBank.getOption4().isEmpty()) {
                        status = true;
                    } else {
                        optionsLayout.addView(createOptionView("", questionBank.getOption4(), "", false, i - 1));

                    }

                    break;
                case 5:
                    if (questionBank.getOption5().isEmpty()) {
                        status = true;
                    } else {
                        optionsLayout.addView(createOptionView("", questionBank.getOption5(), "", false, i - 1));

                    }

                    break;
                case 6:
                    if (questionBank.getOption6().isEmpty()) {
                        status = true;
                    } else {
                        optionsLayout.addView(createOptionView("", questionBank.getOption6(), "", false, i - 1));

                    }

                    break;
                case 7:
                    if (questionBank.getOption7().isEmpty()) {
                        status = true;
                    } else {
                        optionsLayout.addView(createOptionView("", questionBank.getOption7(), "", false, i - 1));

                    }

                    break;
                case 8:
                    if (questionBank.getOption8().isEmpty()) {
                        status = true;
                    } else {
                        optionsLayout.addView(createOptionView("", questionBank.getOption8(), "", false, i - 1));

                    }

                    break;
                case 9:
                    if (questionBank.getOption9().isEmpty()) {
                        status = true;
                    } else {
                        optionsLayout.addView(createOptionView("", questionBank.getOption9(), "", false, i - 1));

                    }

                    break;
                case 10:
                    if (questionBank.getOption10().isEmpty()) {
                        status = true;
                    } else {
                        optionsLayout.addView(createOptionView("", questionBank.getOption10(), "", false, i - 1));

                    }

                    break;
                case 11:
                    if (questionBank.getOption11().isEmpty()) {
                        status = true;
                    } else {
                        optionsLayout.addView(createOptionView("", questionBank.getOption11(), "", false, i - 1));

                    }

                    break;
                case 12:
                    if (questionBank.getOption12().isEmpty()) {
                        status = true;
                    } else {
                        optionsLayout.addView(createOptionView("", questionBank.getOption12(), "", false, i - 1));

                    }

                    break;
                case 13:
                    if (questionBank.getOption13().isEmpty()) {
                        status = true;
                    } else {
                        optionsLayout.addView(createOptionView("", questionBank.getOption13(), "", false, i - 1));

                    }

                    break;
                case 14:
                    if (questionBank.getOption14().isEmpty()) {
                        status = true;
                    } else {
                        optionsLayout.addView(createOptionView("", questionBank.getOption14(), "", false, i - 1));

                    }

                    break;
                case 15:
                    if (questionBank.getOption15().isEmpty()) {
                        status = true;
                    } else {
                        optionsLayout.addView(createOptionView("", questionBank.getOption15(), "", false, i - 1));

                    }

                    break;

            }
        }
        // Reset so that a later call starts a fresh walk.
        status = false;
    }

    /**
     * Downloads one question image off the main thread. The params are the source URL string and
     * the LevelListDrawable handed out by getDrawable.
     */
    public class QuestionImageTask extends AsyncTask<Object, Void, Bitmap> {
        public LevelListDrawable mDrawable;

        @Override
        public Bitmap doInBackground(Object... params) {
            String source = (String) params[0];
            mDrawable = (LevelListDrawable) params[1];
            AppUtils.log("doInBackground ", source);
            // Any open, read or URL error is printed and yields null, which leaves the placeholder
            // in place.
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
            // The bitmap is added at level 1 but keeps the placeholder's bounds, so it is drawn in
            // the placeholder's box.
            if (bitmap != null) {
                mDrawable.addLevel(1, 1, new BitmapDrawable(bitmap));
                mDrawable.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());
                mDrawable.setLevel(1);
                // Setting the same text again makes the view lay out and redraw its image spans
                // with the new level.
                tvQuestion.setText(tvQuestion.getText());

            }
        }
    }

    /**
     * Same download as QuestionImageTask, but for an option row. The third param is that row's
     * text view, which is refreshed when the image arrives. Bounds come from empty3.
     */
    public class OptionImageTask extends AsyncTask<Object, Void, Bitmap> {
        public LevelListDrawable mDrawable;
        public TextView mTextView;

        @Override
        public Bitmap doInBackground(Object... params) {
            String source = (String) params[0];
            mDrawable = (LevelListDrawable) params[1];
            mTextView = (TextView) params[2];
            AppUtils.log("doInBackground ", source);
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
                mDrawable.setBounds(0, 0, empty3.getIntrinsicWidth(), empty3.getIntrinsicHeight());
                mDrawable.setLevel(1);
                mTextView.setText(mTextView.getText());

            }
        }
    }

    /**
     * Inflates one option row and renders the option HTML into it. The row is tagged with its
     * zero-based index p and appended to the three parallel lists. toMakeGone hides the row's
     * radio button, and letter is shown in the icon circle.
     */
    public LinearLayout createOptionView(String letter, String option, String description, boolean toMakeGone, int p) {
        LinearLayout layout = (LinearLayout) View.inflate(activity, R.layout.layout_option_test_view, null);
        TextView optionIconTV = layout.findViewById(R.id.optionIconTV);
        optionTextView = layout.findViewById(R.id.optionTextTV);
        RadioButton radioRB = layout.findViewById(R.id.radioRB);
        optionViewContainer = layout.findViewById(R.id.viewLL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 10 pixels of top margin separate consecutive rows.
        layoutParams.setMargins(0, 10, 0, 0);
        if (toMakeGone) {
            radioRB.setVisibility(View.GONE);
        }
        layout.setLayoutParams(layoutParams);
        optionIconTV.setText(letter);
        optionIconTV.setGravity(Gravity.CENTER);

        // The image getter runs synchronously inside Html.fromHtml, so optionTextView still refers
        // to this row when the task captures it.
        Spanned explanationText = Html.fromHtml(option, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                LevelListDrawable d = new LevelListDrawable();
                empty3 = getResources().getDrawable(R.drawable.landscape_placeholder);
                d.addLevel(0, 0, empty3);
                d.setBounds(0, 0, empty3.getIntrinsicWidth(), empty3.getIntrinsicHeight());
                new OptionImageTask().execute(source, d, optionTextView);
                return d;
            }
        }, null);
        optionTextView.setText(explanationText);
        // The click listener reads this tag back as selectedOption.
        layout.setTag(p);
        // The stored answer position is one-based and 0 means none. For example, a stored 3
        // preselects the row with p equal to 2.
        if (((TestBaseActivity) getActivity()).questionBankList.get(questionIndex).isanswer() && ((TestBaseActivity) getActivity()).questionBankList.get(questionIndex).getAnswerPosttion() != 0 && ((TestBaseActivity) getActivity()).questionBankList.get(questionIndex).getAnswerPosttion() - 1 == p) {
            layout.setSelected(true);
        }
        // Rows are appended in tag order, so a row's tag is also its index in these lists.
        optionViews.add(layout);
        optionBackgrounds.add(optionViewContainer);
        optionIcons.add(optionIconTV);

        layout.setOnClickListener(optionClickListener);
        return layout;
    }


    /**
     * Asks the server to bookmark the question for the current user. The stored flag at position
     * becomes "1" only when status is true. The server's message is shown in both cases.
     */
    private void bookmarkQuestion(final int position, String question_id, String series_id) {
        QuizApiInterface apiService = MakeMyExam.createService(QuizApiInterface.class);
        Call<JsonObject> call = apiService.bookmarkTestSeries(AppPreferences.getInstance().getUser().getId(), question_id, "1");
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() != null) {
                    JsonObject mResponse = response.body();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(mResponse.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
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
     * Counterpart of bookmarkQuestion: the stored flag becomes "0" only on a true status.
     */
    private void removeBookmark5(final int position, String question_id) {
        BookMarkApiInterface apiService = MakeMyExam.createService(BookMarkApiInterface.class);
        Call<JsonObject> call = apiService.removeBookmark(AppPreferences.getInstance().getUser().getId(), question_id);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() != null) {
                    JsonObject mResponse = response.body();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(mResponse.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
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

    /**
     * Handles a tap on an option row until the entry reports isAnswered. It updates the
     * right-or-wrong flag and the stored answer, then either paints immediate feedback or toggles
     * the row's selection.
     */
    public View.OnClickListener optionClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!((TestBaseActivity) getActivity()).questionBankList.get(questionIndex).isAnswered()) {
                // The row's tag is its zero-based index, matching its position in the parallel
                // lists.
                selectedOption = (Integer) v.getTag();
                final int numberOfColumns = optionViews.size();
                // The answer is a comma-separated list of one-based positions. For answer "2,4",
                // tapping the row tagged 1 gives "2", which is in the list, so the answer is
                // marked right.
                if (Arrays.asList(((TestBaseActivity) getActivity()).questionBankList.get(questionIndex).getAnswer().split(",")).contains(String.valueOf(selectedOption + 1))) {
                    ((TestBaseActivity) getActivity()).questionBankList.get(questionIndex).setIsanswerRight(true);
                    isCorrect = "";
                } else {
                    isCorrect = "";
                    ((TestBaseActivity) getActivity()).questionBankList.get(questionIndex).setIsanswerRight(false);

                }


                // With no answer stored (flag false and position 0) or a position of -1, the tap
                // is recorded. With an answer stored, tapping the same option clears it and
                // tapping another replaces it. For example, with 2 stored, a tap on index 1 clears
                // it, and a tap on index 3 stores 4.
                if ((!((TestBaseActivity) getActivity()).questionBankList.get(questionIndex).isanswer() && ((TestBaseActivity) getActivity()).questionBankList.get(questionIndex).getAnswerPosttion() == 0) || ((TestBaseActivity) getActivity()).questionBankList.get(questionIndex).getAnswerPosttion() == -1) {
                    ((TestBaseActivity) getActivity()).questionBankList.get(questionIndex).setIsanswer(true, selectedOption + 1);

                } else if (((TestBaseActivity) getActivity()).questionBankList.get(questionIndex).isanswer() && ((TestBaseActivity) getActivity()).questionBankList.get(questionIndex).getAnswerPosttion() != 0 && ((TestBaseActivity) getActivity()).questionBankList.get(questionIndex).getAnswerPosttion() != -1) {
                    if (((TestBaseActivity) getActivity()).questionBankList.get(questionIndex).getAnswerPosttion() == selectedOption + 1) {
                        ((TestBaseActivity) getActivity()).questionBankList.get(questionIndex).setIsanswer(false, 0);

                    } else {
                        ((TestBaseActivity) getActivity()).questionBankList.get(questionIndex).setIsanswer(true, selectedOption + 1);

                    }

                }
                // An empty TEST_TYPE preference selects immediate feedback. Any other value
                // selects plain selection toggling.
                if (AppPreferences.getInstance().getString("TEST_TYPE").equalsIgnoreCase("")) {
                    // An empty answer string skips feedback, and answeredFlag is left unchanged.
                    if (!((TestBaseActivity) getActivity()).questionBankList.get(questionIndex).getAnswer().equals("")) {
                        String[] y = ((TestBaseActivity) getActivity()).questionBankList.get(questionIndex).getAnswer().split(",");
                        // Several right options are stored comma separated; a tap on any of them is right.
                        if (Arrays.asList(y).contains(String.valueOf(selectedOption + 1))) {
                            // A right tap only selects that row.
                            optionViews.get(selectedOption).setSelected(true);

                        } else {
                            // For a wrong tap, the tapped row and its icon get the wrong-answer
                            // backgrounds. The first listed right answer is then selected. For
                            // example, with answer "3", tapping index 1 paints row 1 and selects
                            // row 2.
                            optionBackgrounds.get(selectedOption).setBackground(activity.getResources().getDrawable(R.drawable.bg_mcq_wrong_answer));
                            optionIcons.get(selectedOption).setBackground(activity.getResources().getDrawable(R.drawable.circle_wrong));
                            optionViews.get(Integer.parseInt(y[0]) - 1).setSelected(true);
                            ((TestBaseActivity) getActivity()).questionBankList.get(questionIndex).setIswronganswer(true, selectedOption + 1);
                        }
                        answeredFlag = 1;

                    }

                } else {
                    // In this mode the explanation stays hidden and only selection changes.
                    explanationLayout.setVisibility(View.GONE);

                    // toggle the tapped option and clear every other one
                    for (int i = 0; i < numberOfColumns; i++) {

                        // Tapping the already selected row deselects it, so no option may end up
                        // selected.
                        if (selectedOption == i) {
                            if (optionViews.get(i).isSelected()) {
                                optionViews.get(i).setSelected(false);

                            } else {
                                optionViews.get(i).setSelected(true);

                            }

                        } else {
                            optionViews.get(i).setSelected(false);
                        }
                    }

                }

            }
        }
    };

}

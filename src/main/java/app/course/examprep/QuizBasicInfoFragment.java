/*
 * Shows a quiz's basic details before the quiz starts. newInstance packs a category and a quiz
 * into the argument bundle, onCreate unpacks them into fields, and initViews reads both to fill
 * the labels, an HTML instructions web view and the start button. The category id picks one of two
 * sets of string resources and one of two quiz descriptions. Pressing start works out a language
 * number, opens the quiz screen with the quiz id, state and that number, resets the stored app
 * language to English and closes the host activity. onAttach requires the host to implement
 * OnQuizSelectedListener.
 */
package app.course.examprep;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;

import com.renrolix.academy.app.Common.model.CategoryLeft;
import com.renrolix.academy.app.CustomViews.QuizWebView;
import com.renrolix.academy.app.Model.Courses.quiz.QuizModel;
import com.renrolix.academy.app.Model.Courses.quiz.Quiz_Basic_Info;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.ui.helpers.AppConstants;
import app.ui.helpers.BaseNetworkFragment;
import app.anim.AppUtils2;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class QuizBasicInfoFragment extends BaseNetworkFragment {
    public CategoryLeft category;
    public Quiz_Basic_Info quiz;
    public static final String TAG = "LNMPF";
    public OnQuizSelectedListener mListener;
    /**
     * Language number sent to the quiz screen as the "id" extra: 2 or 1 when the category or a
     * menu choice decides it, otherwise whatever langUsed parses to.
     */
    public int selectedLanguage;
    public TextView titleText,questionsText, minutesText,
            followText, marksText, instructionsText, remarksText, marksValueText;
    public Button startQuizButton;
    public RelativeLayout buttonsLayout, basicInfoLayout;
    public WebView generalInstrWebView;
    public ImageView quizImage;
    public TextView numQuestionsText, timeText;
    /**
     * Bundle keys shared by newInstance and onCreate; both must use the same key for each value.
     */
    public static final String TYPE = "type";
    public static final String QUIZ = "quiz";

    public QuizBasicInfoFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory rather than the constructor, because initViews reads category and quiz, and
     * only the arguments set here fill them.
     */
    public static QuizBasicInfoFragment newInstance(CategoryLeft category, Quiz_Basic_Info quiz) {
        QuizBasicInfoFragment fragment = new QuizBasicInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable(TYPE, category);
        args.putSerializable(QUIZ, quiz);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing fast at attach time means mListener can be used later without a type check.
        if (context instanceof OnQuizSelectedListener) {
            mListener = (OnQuizSelectedListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentItemListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, category and quiz stay null, so a fragment built with the bare
        // constructor cannot get through initViews.
        if (getArguments() != null) {
            category = (CategoryLeft) getArguments().getSerializable(TYPE);
            quiz = (Quiz_Basic_Info) getArguments().getSerializable(QUIZ);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.test_basicinfo_quiz, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the host so that a detached fragment does not keep the activity
        // reachable.
        mListener = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views exist only after inflation, so every lookup and label fill waits until this point.
        initViews(view);


    }

    private void initViews(View v){

        basicInfoLayout = v.findViewById(R.id.basicInfoDialogLL);
        titleText = v.findViewById(R.id.quizTitleTV);
        questionsText = v.findViewById(R.id.ques_test);
        minutesText = v.findViewById(R.id.minute_test);
        marksText = v.findViewById(R.id.marks_test);
        followText = v.findViewById(R.id.follow_test);
        instructionsText = v.findViewById(R.id.generalInstructionsTV);
        generalInstrWebView = v.findViewById(R.id.generalInstrValueTV);
        // Replaces the WebView's default background with the app's own background colour.
        generalInstrWebView.setBackgroundColor(getResources().getColor(R.color.background_all));
        quizImage = v.findViewById(R.id.quizImageIV);
        marksValueText = v.findViewById(R.id.marksTextValueTV);
        numQuestionsText = v.findViewById(R.id.numQuesValueTV);
        timeText = v.findViewById(R.id.quizTimeValueTV);
        remarksText = v.findViewById(R.id.remarksTV);
        startQuizButton = v.findViewById(R.id.startQuizBtn);

        // The remarks line becomes visible only when the stored "re_attempt" flag is true;
        // otherwise it keeps the visibility set in the layout.
        if (AppPreferences.getInstance().getBoolean("re_attempt"))
            remarksText.setVisibility(View.VISIBLE);

        // category "2" shows the Hindi texts
        if (category.getId().equalsIgnoreCase("2")) {
            AppUtils.setText(activity, R.string.instructions_test_hindi, titleText);
            AppUtils.setText(activity, R.string.ques_test_hindi, questionsText);
            AppUtils.setText(activity, R.string.minute_test_hindi, minutesText);
            AppUtils.setText(activity, R.string.marks_test_hindi, marksText);
            instructionsText.setVisibility(View.GONE);
            AppUtils2.loadHtml(activity, AppUtils2.formatHtml(quiz.getDescription_2()), generalInstrWebView);
            followText.setVisibility(View.GONE);
            startQuizButton.setText(activity.getResources().getString(R.string.start_test_hindi));
        } else {
            AppUtils.setText(activity, R.string.instructions_test, titleText);
            AppUtils.setText(activity, R.string.ques_test, questionsText);
            AppUtils.setText(activity, R.string.minute_test, minutesText);
            AppUtils.setText(activity, R.string.marks_test, marksText);
            instructionsText.setVisibility(View.GONE);
            AppUtils2.loadHtml(activity, AppUtils2.formatHtml(quiz.getDescription()), generalInstrWebView);
            followText.setVisibility(View.GONE);
            startQuizButton.setText(activity.getResources().getString(R.string.start_test));
        }
        // These getters return strings, shown as is; the start button's zero check compares the
        // same question count as text.
        numQuestionsText.setText(quiz.getTotal_questions());
        marksValueText.setText(quiz.getTotal_marks());
        timeText.setText(quiz.getTime_in_mins());

        startQuizButton.setTag(quiz);
        startQuizButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chooses the language. An empty langUsed falls back to the category, so category
                // "2" gives 2 and any other gives 1. Otherwise langUsed is parsed, so "2" gives 2,
                // and a non-numeric value throws NumberFormatException.
                if (TextUtils.isEmpty(quiz.getLangUsed())) {
                    if (category.getId().equalsIgnoreCase("2"))
                        selectedLanguage = 2;
                    else
                        selectedLanguage = 1;
                }
                else{
                    selectedLanguage = Integer.parseInt(quiz.getLangUsed());
                }
                // A quiz whose question count is the string "0" only shows a toast and stays on
                // this screen.
                if (!quiz.getTotal_questions().equals("0")) {
                    Intent i = new Intent(activity, QuizWebView.class);
                    i.putExtra("quiz_status", quiz.getId());
                    i.putExtra("test_state", quiz.getState());
                    i.putExtra("status", false);
                    // String.valueOf of an int is never empty, so the extra always carries
                    // selectedLanguage.
                    i.putExtra("id", !TextUtils.isEmpty(String.valueOf(selectedLanguage)) ? selectedLanguage : 1);
                    activity.startActivity(i);
                    // After the quiz screen is launched, the stored language is forced back to 1
                    // and "en" and applied before this activity finishes, so the finished activity
                    // is gone from the back stack.
                    AppConstants.testStarted = "true";
                    AppPreferences.getInstance().setInt("language", 1);
                    AppPreferences.getInstance().setString("app_lang", "en");
                    AppUtils2.applyLanguage(AppPreferences.getInstance().getString("app_lang"), activity);
                    activity.finish();
                } else {
                    AppUtils.showToast(activity,R.string.noqustionmsg,activity,Toast.LENGTH_SHORT);
                }
            }
        });
    }



    /**
     * Builds a popup from the quiz's comma-separated lang_id, where "1" adds the first entry of
     * the language array and "2" the second, and ignores other ids. For "2,1" the menu lists the
     * second entry, then the first. Picking an item writes its title into the anchor, which must
     * be a TextView for the cast, and sets selectedLanguage by matching that title against the
     * hindi or english string.
     */
    public void showLanguageMenu(View anchor, QuizModel quiz) {
        PopupMenu popup;
        popup = new PopupMenu(activity, anchor);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ((TextView) anchor).setText(item.getTitle().toString());
                if (item.getTitle().toString().equals(activity.getString(R.string.hindi))) {
                    selectedLanguage = 2;
                } else if (item.getTitle().toString().equals(activity.getString(R.string.english))) {
                    selectedLanguage = 1;
                }
                String.valueOf(selectedLanguage);
                return false;
            }
        });
        for (int i = 0; i < quiz.getBasic_info().getLang_id().split(",").length; i++) {
            if (quiz.getBasic_info().getLang_id().split(",")[i].equals("1")) {
                popup.getMenu().add(activity.getResources().getStringArray(R.array.dialog_choose_language_array)[0]);
            } else if (quiz.getBasic_info().getLang_id().split(",")[i].equals("2")) {
                popup.getMenu().add(activity.getResources().getStringArray(R.array.dialog_choose_language_array)[1]);
            }
        }
        popup.show();
    }







    /**
     * Hooks required by BaseNetworkFragment. This screen sends no requests, so they do nothing.
     */
    @Override
    public void showErrorMessage(String title, String tag, String message) {

    }

    @Override
    public Call<String> createCall(String callType, String tag, APIInterface apiInterface) {
        return null;
    }

    @Override
    public void onResponseParsed(JSONObject response, String tag, String status, boolean success) throws JSONException {

    }


        /**
         * The host activity must implement this; onAttach throws otherwise.
         */
        public interface OnQuizSelectedListener {
        void onQuizSelected(QuizModel quiz);
    }



}

package app.course.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.renrolix.academy.app.Courses.Activity.QuizActivity;
import com.renrolix.academy.app.Practice.TestFeedBackActivity;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.renrolix.academy.app.testModule.activity.TestBookmarkActivity;
import com.renrolix.academy.app.testModule.activity.TestSeriesBookmarkActivity;
import com.renrolix.academy.app.testModule.activity.ViewSolutionActivity;
import com.renrolix.academy.app.testModule.modle.QuestionBank;
import com.renrolix.academy.app.testModule.modle.TestseriesBase;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;

import app.anim.AppPreferences;
import app.network.endpoints.ApiUrls;
import app.ui.helpers.BaseNetworkFragment;

/**
 * The result screens of QuizActivity that show no questions: "RESULT_BASIC" shows the score of the
 * attempt in status (test segment id), with a button to its solutions; "resultawait" shows when a
 * result will be out (date, in seconds). A score offers the bookmarked questions, if any, and a
 * rating of the test's difficulty.
 */
public class QuizResultFragment extends BaseNetworkFragment {
    public String fragType = "", status = "", date = "";
    public TextView titleText, resultText;
    public Button solutionsButton, bookmarksButton, feedbackButton;
    public String testId = "";

    public static QuizResultFragment newInstance(String fragType, String status, String date) {
        QuizResultFragment fragment = new QuizResultFragment();
        Bundle args = new Bundle();
        args.putString("frag_type", fragType);
        args.putString("status", status);
        args.putString("date", date);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fragType = getArguments().getString("frag_type");
            status = getArguments().getString("status");
            date = getArguments().getString("date");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quiz_result, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleText = view.findViewById(R.id.resultTitleTV);
        resultText = view.findViewById(R.id.resultTV);
        solutionsButton = view.findViewById(R.id.viewSolutionBtn);
        bookmarksButton = view.findViewById(R.id.bookmarksBtn);
        feedbackButton = view.findViewById(R.id.feedbackBtn);
        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, TestFeedBackActivity.class));
            }
        });
        bookmarksButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callApi(ApiUrls.testSeriesWithIdUrl, "", true, false, false);
            }
        });
        solutionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // a test's solutions page through its questions; a question bank's list them
                if (!AppPreferences.getInstance().getString("TEST_TYPE").equalsIgnoreCase("qbank")) {
                    startActivity(new Intent(activity, ViewSolutionActivity.class).putExtra("test_segment_id", status)
                            .putExtra("name", titleText.getText().toString()));
                    return;
                }
                Intent intent = new Intent(activity, QuizActivity.class);
                intent.putExtra("frag_type", "resultscreen");
                intent.putExtra("status", status);
                startActivity(intent);
            }
        });
        if (fragType.equals("resultawait")) {
            resultText.setText(getString(R.string.result_awaited, DateFormat.getDateTimeInstance().format(new Date(Long.parseLong(date) * 1000L))));
        } else {
            callApi(ApiUrls.testSeriesBasicResultUrl, "", true, false, false);
        }
    }

    @Override
    public Call<String> createCall(String url, String tag, APIInterface apiInterface) {
        if (url.equals(ApiUrls.testSeriesWithIdUrl)) {
            return apiInterface.getCompleteInfoTestSeries(AppPreferences.getInstance().getUser().getId(), testId);
        }
        return url.equals(ApiUrls.testSeriesBasicResultUrl) ? apiInterface.getTestSeriesBasicResult(AppPreferences.getInstance().getUser().getId(), status) : null;
    }

    @Override
    public void onResponseParsed(JSONObject response, String url, String tag, boolean hideLoader) {
        if (!response.optBoolean("status")) {
            showErrorMessage(response.optString("message"), url, tag);
            return;
        }
        if (url.equals(ApiUrls.testSeriesWithIdUrl)) {
            openBookmarks(new Gson().fromJson(response.toString(), TestseriesBase.class).getData().getQuestionBank());
            return;
        }
        JSONObject result = response.optJSONObject("data");
        testId = result.optString("test_series_id");
        int bookmarks = Integer.parseInt("0" + result.optString("bookmark_count").replaceAll("\\D", ""));
        bookmarksButton.setText(getString(R.string.bookmarked_questions, bookmarks));
        bookmarksButton.setVisibility(bookmarks > 0 ? View.VISIBLE : View.GONE);
        titleText.setText(result.optString("test_series_name"));
        resultText.setText(getString(R.string.quiz_result_summary, result.optString("marks"), result.optString("total_marks"),
                result.optString("correct_count"), result.optString("incorrect_count"), result.optString("non_attempt"), result.optString("accuracy")));
        solutionsButton.setVisibility(View.VISIBLE);
        feedbackButton.setVisibility(View.VISIBLE);
    }

    /** The test's bookmarked questions: one on its own page, more in a pager. */
    private void openBookmarks(List<QuestionBank> questions) {
        ArrayList<QuestionBank> bookmarked = new ArrayList<>();
        for (QuestionBank question : questions) {
            if ("1".equals(question.getIsBookmarked())) {
                bookmarked.add(question);
            }
        }
        if (bookmarked.size() == 1) {
            startActivity(new Intent(activity, TestSeriesBookmarkActivity.class).putExtra("Q_ID", bookmarked.get(0).getId())
                    .putExtra("QUESTION_BANK", bookmarked.get(0)));
        } else if (bookmarked.size() > 1) {
            startActivity(new Intent(activity, TestBookmarkActivity.class).putExtra("QUESTION_BANK", bookmarked).putExtra("POSITION", 0));
        }
    }

    @Override
    public void showErrorMessage(String message, String url, String tag) {
        resultText.setText(message);
    }
}

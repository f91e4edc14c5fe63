/*
 * Shows a list of questions as HTML text, each with a bookmark checkbox, and keeps an outside
 * TextView showing bookmarked count over total. A checkbox tap copies the question's config id,
 * its current bookmark value and its position into adapter fields, then asks ApiRequester to send
 * the bookmark request. ApiRequester calls back createCall to build the Retrofit call and
 * onResponseParsed with the parsed reply. On a "true" status, applyBookmarkResult swaps the stored
 * bookmark value, rebinds that row and recounts. The fields hold only the latest tap, and both
 * callbacks read them.
 */
package app.files.adapter;

import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.renrolix.academy.app.objectivetestsries.pojo.QuestionAns;

import app.network.endpoints.ApiRequester;
import app.reorder.ItemClickListener;
import app.anim.AppUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class QuestionAnsAdapter extends RecyclerView.Adapter<QuestionAnsAdapter.QuestionViewHolder> implements ApiRequester.ApiCallback {

    public static final String TAG = "QuesAnsAdapter";
    public ArrayList<QuestionAns> questions;
    public Activity activity;
    public String userId;
    public String searchQuery;
    /**
     * Must be non-null before construction ends, because the constructor writes the count into it.
     */
    public  TextView countView;

    public ApiRequester bookmarkPresenter;
    public String configId;
    public String bookmarkId;
    /**
     * Index of the last tapped row, separate from the bind parameter of the same name, which is
     * why the click handler assigns it through QuestionAnsAdapter.this.
     */
    public int position;
    /**
     * 0 when the tapped question was not bookmarked at the time of the tap, 1 when it was;
     * applyBookmarkResult branches on it.
     */
    public int bookmarkFlag;

    public QuestionAnsAdapter(Activity activity, ArrayList<QuestionAns> questions, String userId, String searchQuery, TextView countView) {
        this.activity = activity;
        this.questions = questions;
        this.userId = userId;
        this.searchQuery = searchQuery;
        this.countView = countView;
        // The adapter passes itself as the callback, so createCall and onResponseParsed below
        // serve the bookmark request.
        this.bookmarkPresenter = new ApiRequester(this, this.activity);

        // Sets the label before any row is bound; for an empty list it reads "0/0".
        updateCount(questions);
    }

    @Override
    public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QuestionViewHolder(AppUtils.inflate(parent, R.layout.question_ans_paper, parent, false));
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    @Override
    public void onBindViewHolder(final QuestionViewHolder holder, final int position) {
        final QuestionAns question = questions.get(position);

        // Labels are one-based: position 0 shows "Q1".
        holder.questionNumber.setText("Q" + (position + 1));

        CharSequence question1 = null;
        CharSequence question2 = null;

        // From N onward the mode-taking fromHtml is used; older versions use the one-argument
        // form. Both question strings must be non-null because they are trimmed.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            question1 = Html.fromHtml(question.getQuestion1().trim(), Html.FROM_HTML_MODE_LEGACY);
            question2 = Html.fromHtml(question.getQuestion2().trim(), Html.FROM_HTML_MODE_LEGACY);
        } else {
            question1 = Html.fromHtml(question.getQuestion1().trim());
            question2 = Html.fromHtml(question.getQuestion2().trim());
        }

        // The second question string is shown first, then a newline, then the first.
        holder.questionText.setText(TextUtils.concat(question2, "\n", question1));
        // Makes links inside the parsed HTML respond to taps.
        holder.questionText.setMovementMethod(LinkMovementMethod.getInstance());
        holder.questionText.setLinkTextColor(activity.getResources().getColor(R.color.blue));

        // "0" means not bookmarked; any other value is the bookmark id stored by
        // applyBookmarkResult. The upload button is hidden in both branches.
        if (question.getIsBookmaked().equals("0")) {
            holder.bookmarkCheck.setChecked(false);
            holder.uploadButton.setVisibility(View.GONE);
        } else {
            holder.bookmarkCheck.setChecked(true);
            holder.uploadButton.setVisibility(View.GONE);
        }

        holder.uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        // bookmarking is only allowed when not searching
        if (searchQuery.equalsIgnoreCase("")) {
            // Both branches set the state because holders are recycled and would otherwise keep a
            // previous row's setting. searchQuery must be non-null.
            holder.bookmarkCheck.setEnabled(true);
        } else {
            holder.bookmarkCheck.setEnabled(false);
        }

        holder.bookmarkCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Copied into fields because createCall runs later and has no other way to reach
                // this question.
                configId = question.getConfigId();
                // Sends the current value, either "0" or the existing bookmark id.
                bookmarkId = question.getIsBookmaked();
                QuestionAnsAdapter.this.position = position;

                if (question.getIsBookmaked().equalsIgnoreCase("0")) {
                    bookmarkFlag = 0;
                } else {
                    bookmarkFlag = 1;
                }

                // The URL is also the key matched in createCall and onResponseParsed, so all three
                // strings must stay identical.
                bookmarkPresenter.sendRequest("https://app.example/index.php/data_model/courses/test_series/bookmark_question", "", true);
            }
        });
    }

    public class QuestionViewHolder extends RecyclerView.ViewHolder {
        public TextView questionNumber;
        public TextView questionText;
        public AppCompatCheckBox bookmarkCheck;
        public Button uploadButton;

        public QuestionViewHolder(View itemView) {
            super(itemView);

            questionNumber = itemView.findViewById(R.id.quesId);
            questionText = itemView.findViewById(R.id.name);
            bookmarkCheck = itemView.findViewById(R.id.bookmark);
            uploadButton = itemView.findViewById(R.id.uploadanswer);
            uploadButton.setVisibility(View.GONE);
        }
    }

    public ItemClickListener itemClickListener;

    @Override
    public Call<String> createCall(String url, String tag, APIInterface apiInterface) {
        // Only the bookmark URL is recognised; any other URL yields a null call.
        switch (url) {
            case "https://app.example/index.php/data_model/courses/test_series/bookmark_question":
                // Every argument except the first comes from fields set by the latest tap or the
                // constructor.
                return apiInterface.addQuesAnsBookmark(AppUtils.getUserId(), userId, configId, bookmarkId);
        }
        return null;
    }

    @Override
    public void onResponseParsed(JSONObject dummy, String url, String response, boolean success) throws JSONException {
        switch (url) {
            case "https://app.example/index.php/data_model/courses/test_series/bookmark_question":
                if (dummy.optString("status").equals("true")) {
                    applyBookmarkResult(bookmarkFlag, dummy);
                } else {
                    AppUtils.showToast(activity, R.string.something_went_wrong, activity, Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    @Override
    public void showErrorMessage(String method, String response, String error) {
    }














    /**
     * i is bookmarkFlag. With 0, a reply whose data.bookmark_id is "57" sets the question's value
     * to "57"; with 1 the value becomes "0".
     */
    public void applyBookmarkResult(int i, JSONObject dummy) {
        if (i == 0) {
            bookmarkId = dummy.optJSONObject("data").optString("bookmark_id");
            questions.get(position).setIsBookmaked(bookmarkId);
        } else {
            bookmarkId = "0";
            questions.get(position).setIsBookmaked(bookmarkId);
        }
        // Rebinds only the tapped row, so its checkbox matches the new value.
        notifyItemChanged(position);
        updateCount(questions);
    }public void updateCount(ArrayList<QuestionAns> questions) {
        int totalQues = questions.size(), bookmarked = 0;
        for (QuestionAns element : questions) if (!element.getIsBookmaked().equalsIgnoreCase("0")) bookmarked += 1;
        // Five questions with two non-"0" values give "Question Count : 2/5".
        countView.setText("Question Count : " + bookmarked + "/" + totalQues);
    }
}

/*
 * Drives a paged quiz list that can end with a loading footer. Quizzes are appended one at a time
 * with an insert notification. addLoadingFooter appends an empty QuizStudy and raises
 * isLoadingAdded, so the last position is drawn as a spinner; showRetry switches that footer to an
 * error message and removeLoadingFooter drops it. Each quiz row picks its button labels from the
 * quiz state. Tapping a button stores "qbank" under TEST_TYPE, records the quiz id and opens
 * QuizWebView. As an API callback, the adapter requests test-series info for testSeriesId and, on
 * success, opens QuizWebView from the response.
 */
package app.study.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.CustomViews.QuizWebView;
import com.renrolix.academy.app.Model.Courses.quiz.QuizModel;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Study.Model.QuizStudy;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.google.gson.Gson;

import app.anim.AppPreferences;
import app.callback.ReloadListener;
import app.network.endpoints.ApiRequester;
import app.anim.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class QuizAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ApiRequester.ApiCallback {

    /**
     * ITEM is view type 0; LOADING, type 1, is declared near the end of the class.
     */
    public static final int ITEM = 0;
    public ArrayList<QuizStudy> quizList;
    public Activity activity;
    /**
     * True only while the placeholder footer is the last list element; getItemViewType relies on
     * this pairing.
     */
    public boolean isLoadingAdded = false;
    public boolean retryPageLoad = false;
    /**
     * errorMsg survives showRetry calls made with null. totalQuestions is overwritten by each
     * bind, so it holds the value of the most recently bound row.
     */
    public String errorMsg, totalQuestions = "";
    public String quiz_id;
    /**
     * createCall reads testSeriesId, so it has to be assigned before that request is made.
     */
    public String testSeriesId;

    public QuizAdapter(Activity activity) {
        this.activity = activity;
        quizList = new ArrayList<>();
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return quizList == null ? 0 : quizList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be the footer: with five entries and the footer added,
        // position 4 is LOADING and 0 to 3 are ITEM. Items added after the footer would push it
        // out of last place, so remove the footer before adding the next page.
        if (position == quizList.size() - 1 && isLoadingAdded) {
            return LOADING;
        } else {
            return ITEM;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case ITEM:
                final QuizViewHolder videoViewHolder = (QuizViewHolder) holder;
                videoViewHolder.bindQuiz(quizList.get(position));

                break;
            case LOADING:
                LoadMoreViewHolder loadingViewHolder = (LoadMoreViewHolder) holder;
                // In retry mode the spinner is hidden and the error layout is shown with the
                // stored message, or a generic unknown-error string when none was ever given.
                if (retryPageLoad) {
                    loadingViewHolder.mErrorLayout.setVisibility(View.VISIBLE);
                    loadingViewHolder.mProgressBar.setVisibility(View.GONE);

                    loadingViewHolder.mErrorTxt.setText(
                            errorMsg != null ? errorMsg : this.activity.getString(R.string.error_msg_unknown));
                } else {
                    loadingViewHolder.mErrorLayout.setVisibility(View.GONE);
                    loadingViewHolder.mProgressBar.setVisibility(View.VISIBLE);
                }
                break;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An unrecognised view type leaves this null and returns it.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                View viewItem = inflater.inflate(R.layout.ibt_single_item_quiz, parent, false);
                viewHolder = new QuizViewHolder(viewItem);
                break;
            case LOADING:
                View viewLoading = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadMoreViewHolder(viewLoading);
                break;
        }
        return viewHolder;
    }

    /**
     * A page value of "first", in any letter case, empties the list before appending; any other
     * value appends to what is there. A null page throws, and each quiz is added with its own
     * insert notification.
     */
    public void addQuizzes(List<QuizStudy> quizModels, String page) {
        if (page.equalsIgnoreCase("first")) {
            // clear() removes the old rows with notifications before the list object itself is
            // replaced.
            clear();
            quizList = new ArrayList<>();
            quizList.clear();
        }
        for (QuizStudy myCollection : quizModels) {
            addQuiz(myCollection);
        }
    }

    /**
     * The footer counts as a row, so a list holding only the footer is not empty.
     */
    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    /**
     * The footer is a blank QuizStudy, flagged so that getItemViewType draws it as LOADING instead
     * of a quiz.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        addQuiz(new QuizStudy());
    }

    /**
     * Assumes the footer is the last element; on an empty list the index is -1 and getQuiz throws
     * IndexOutOfBoundsException.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;
        int position = quizList.size() - 1;
        QuizStudy result = getQuiz(position);
        if (result != null) {
            quizList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void addQuiz(QuizStudy result) {
        quizList.add(result);
        // The notified position is the new last index, so a list of three becomes four and
        // position 3 is announced.
        notifyItemInserted(quizList.size() - 1);
    }

    public QuizStudy getQuiz(int position) {
        return quizList.get(position);
    }

    /**
     * indexOf finds the first element equal to the argument; an object not in the list is ignored.
     */
    public void removeQuiz(QuizStudy collection) {
        int position = quizList.indexOf(collection);
        if (position > -1) {
            quizList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Rows are removed one at a time from the front, so a list of n entries sends n separate
     * removals at position 0.
     */
    public void clear() {
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            removeQuiz(getQuiz(0));
        }
    }

    /**
     * Only the last row is refreshed, which is the footer while one is present. The rebind runs on
     * a later layout pass, so the message stored after the notify is the one shown.
     */
    public void showRetry(boolean show, @Nullable String errorMsg) {
        retryPageLoad = show;
        notifyItemChanged(quizList.size() - 1);
        if (errorMsg != null) this.errorMsg = errorMsg;
    }

    /**
     * The URL and tag are ignored; every call asks for the complete test-series info of the
     * current user and testSeriesId.
     */
    @Override
    public Call<String> createCall(String url, String tag, APIInterface apiInterface) {
        return apiInterface.getCompleteInfoTestSeries(
                AppUtils.getUserId(), testSeriesId
        );
    }

    @Override
    public void onResponseParsed(JSONObject responseObj, String url, String tag, boolean cacheUsed) throws JSONException {
        JSONObject dataMainObj;
        QuizModel quizModel;

        if (responseObj.optString("status").equals("true")) {
            dataMainObj = responseObj.getJSONObject("data");

            quizModel = new Gson().fromJson(dataMainObj.toString(), QuizModel.class);

            Intent intent = new Intent(activity, QuizWebView.class);
            intent.putExtra("quiz_status", quizModel.getBasic_info().getId());
            intent.putExtra("test_state", quizModel.getBasic_info().getState());
            intent.putExtra("status", false);
            intent.putExtra("id", 1);

            activity.startActivity(intent);
        } else {
            showErrorMessage(responseObj.optString("message"), url, tag);
        }
    }

    @Override
    public void showErrorMessage(String errorMessage, String url, String tag) {

    }

    public class QuizViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public Button restartButton, startButton;
        public final TextView coinsText, attemptsText;

        public QuizViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.quiztitleTV);
            coinsText = itemView.findViewById(R.id.quizCoins);
            attemptsText = itemView.findViewById(R.id.quizAttempts);
            startButton = itemView.findViewById(R.id.quiz_start_TV);
            restartButton = itemView.findViewById(R.id.quiz_restart_TV);
        }

        /**
         * A state of "1" shows the re-attempt button and labels the main button as view results;
         * "0" labels it resume; any other value hides re-attempt and labels it start. A null state
         * throws here.
         */
        public void bindQuiz(final QuizStudy quiz) {
            titleText.setText(quiz.getTestSeriesName());
            coinsText.setText(activity.getResources().getString(R.string.ques) + ": " + quiz.getTotalQuestions());
            attemptsText.setText(activity.getResources().getString(R.string.mins) + ": " + quiz.getTimeInMins());
            // This writes the shared adapter field, not a per-row value.
            totalQuestions = quiz.getTotalQuestions();

            if (quiz.getState().equalsIgnoreCase("1")) {
                restartButton.setVisibility(View.VISIBLE);
                restartButton.setText(activity.getResources().getString(R.string.re_attempt));
                startButton.setText(activity.getResources().getString(R.string.view_results_quiz));
            } else {
                if (quiz.getState().equalsIgnoreCase("0")) {
                    restartButton.setVisibility(View.GONE);
                    startButton.setText(activity.getResources().getString(R.string.resume_quiz));
                } else {
                    restartButton.setVisibility(View.GONE);
                    startButton.setText(activity.getResources().getString(R.string.start_quiz));
                }
            }

            // Guests get a toast and nothing opens. Otherwise states "1" and "0" open the quiz
            // with is_reattempt true, and any other state opens it with false.
            restartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppUtils.isGuest("0")) {
                        AppUtils.showToast(activity, R.string.guest_login_toast, activity, Toast.LENGTH_SHORT);
                    } else {
                        AppPreferences.getInstance().setString("TEST_TYPE", "qbank");
                        setQuizId(quiz.getId());

                        // The button is only made visible for state "1", so in practice this is
                        // the branch that runs.
                        if (quiz.getState().equals("1") || quiz.getState().equals("0")) {
                            Intent intent = new Intent(activity, QuizWebView.class);
                            intent.putExtra("quiz_status", quiz.getId());
                            intent.putExtra("test_state", quiz.getState());
                            intent.putExtra("status", false);
                            intent.putExtra("id", 1);
                            intent.putExtra("is_reattempt", true);
                            activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(activity, QuizWebView.class);
                            intent.putExtra("quiz_status", quiz.getId());
                            intent.putExtra("test_state", quiz.getState());
                            intent.putExtra("status", false);
                            intent.putExtra("id", 1);
                            intent.putExtra("is_reattempt", false);
                            activity.startActivity(intent);
                        }
                    }
                }
            });

            // Same guest check and preference write as the re-attempt button, but is_reattempt is
            // false in both branches, so the intents differ only by the state they carry.
            startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppUtils.isGuest("0")) {
                        AppUtils.showToast(activity, R.string.guest_login_toast, activity, Toast.LENGTH_SHORT);
                    } else {
                        AppPreferences.getInstance().setString("TEST_TYPE", "qbank");
                        setQuizId(quiz.getId());

                        if (quiz.getState().equals("1") || quiz.getState().equals("0")) {
                            Intent intent = new Intent(activity, QuizWebView.class);
                            intent.putExtra("quiz_status", quiz.getId());
                            intent.putExtra("test_state", quiz.getState());
                            intent.putExtra("status", false);
                            intent.putExtra("id", 1);
                            intent.putExtra("is_reattempt", false);
                            activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(activity, QuizWebView.class);
                            intent.putExtra("quiz_status", quiz.getId());
                            intent.putExtra("test_state", quiz.getState());
                            intent.putExtra("status", false);
                            intent.putExtra("id", 1);
                            intent.putExtra("is_reattempt", false);

                            activity.startActivity(intent);
                        }

                    }
                }
            });


        }
    }


    /**
     * The retry button and the whole error area share one click handler.
     */
    public class LoadMoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ProgressBar mProgressBar;
        public ImageButton mRetryBtn;
        public TextView mErrorTxt;
        public LinearLayout mErrorLayout;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);

            mProgressBar = (ProgressBar) itemView.findViewById(R.id.loadmore_progress);
            mRetryBtn = (ImageButton) itemView.findViewById(R.id.loadmore_retry);
            mErrorTxt = (TextView) itemView.findViewById(R.id.loadmore_errortxt);
            mErrorLayout = (LinearLayout) itemView.findViewById(R.id.loadmore_errorlayout);

            mRetryBtn.setOnClickListener(this);
            mErrorLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.loadmore_retry:
                case R.id.loadmore_errorlayout:
                    // The footer is switched back to the spinner before reload is requested.
                    // mCallback has to be assigned beforehand, since a null callback throws here.
                    showRetry(false, null);
                    getCallback().onReload();
                    break;
            }
        }
    }

    public static final int LOADING = 1;

    /**
     * Returns the id stored by the last button tap, or null before any tap.
     */
    public String getQuizId() {
        return quiz_id;
    }

    public void setQuizId(String quiz_id) {
        this.quiz_id = quiz_id;
    }


    /**
     * Public and assigned from outside; getCallback returns it as is, with no default.
     */
    public ReloadListener mCallback;

    public ReloadListener getCallback() {
        return mCallback;
    }
}

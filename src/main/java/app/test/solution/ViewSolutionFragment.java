/*
 * Shows the worked solution for one question of a test: the question, its options, the correct and
 * chosen answers, an optional explanation, a user label and a bookmark toggle. newInstance packs a
 * position and the whole solution set into arguments; onCreateView unpacks them, then bindViews
 * picks the entry at that position into variableResult and renders everything from it.
 * addOptionViews builds rows through createOptionView, which fills three parallel lists that
 * highlightAnswers then indexes by option number, so rows must exist before highlighting. Images
 * inside HTML start as placeholder level-list drawables; background tasks add the downloaded
 * bitmap as a second level and re-set the owning text so it redraws.
 */
package app.test.solution;

import android.annotation.SuppressLint;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.MakeMyExam;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.renrolix.academy.app.Utils.Network.retrofit.BookMarkApiInterface;
import com.renrolix.academy.app.Utils.Network.retrofit.QuizApiInterface;
import com.renrolix.academy.app.testModule.modle.ViewSolutionData;
import com.renrolix.academy.app.testModule.modle.ViewSolutionResult;

import app.ui.helpers.BaseNetworkFragment;
import app.anim.AppPreferences;
import app.course.curriculum.LoadingDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import app.anim.AppUtils;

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
 * Serves as the image getter for the question text and as the click listener for the bookmark
 * icon.
 */
public class ViewSolutionFragment extends BaseNetworkFragment implements Html.ImageGetter, View.OnClickListener {
    public static final String TAG = "ViewSolutionFragment";
    public TextView tvQuestion, explanationText, userEmailText, userIdText;
    public LinearLayout explanationLayout, optionsContainer;
    /**
     * position is the zero-based index into solutionData.getResult() of the question this page
     * shows.
     */
    public int position, spareOffset = 0, spareIndex;
    public ViewSolutionData solutionData;
    /**
     * The entry at position; every rendering step reads it, and the bookmark callbacks update its
     * flag in place.
     */
    public ViewSolutionResult variableResult;
    public LoadingDialog loadingDialog;
    /**
     * Stop flag for addOptionViews, set at the first missing option and cleared after the loop so
     * a later call starts fresh.
     */
    public boolean status;
    public NestedScrollView scrollView;
    /**
     * Parallel lists: whole row, background row and letter view, all at index option number minus
     * one, appended together in createOptionView.
     */
    public List<View> optionViews, optionBackgroundViews, optionIconViews;

    /**
     * Both hold the views of the most recently created option row and are overwritten on every
     * createOptionView call.
     */
    public LinearLayout optionRow;
    public TextView optionText;
    public ImageView bookmarkIcon;
    /**
     * Placeholders for question, explanation and option images respectively; the matching task
     * later sizes the loaded bitmap to the placeholder's intrinsic size.
     */
    public Drawable empty, empty2, empty3;

    /**
     * Returns no call; this fragment's own requests are enqueued directly in addBookmark and
     * removeBookmark6.
     */
    @Override
    public Call<String> createCall(String apiCall, String tag, APIInterface api) {
        return null;
    }

    @Override
    public void onResponseParsed(JSONObject response, String apiCall, String tag, boolean isFailed) throws JSONException {

    }

    @Override
    public void showErrorMessage(String apiCall, String message, String actionOnUser) {

    }

    /**
     * Html.fromHtml calls this for each img tag in the question; it returns at once with a
     * placeholder at level 0 and leaves the download to QuestionImageTask, so parsing never waits
     * on the network.
     */
    @Override
    public Drawable getDrawable(String src) {
        LevelListDrawable mDrawable = new LevelListDrawable();
        // empty is replaced on every call; QuestionImageTask reads it afterwards for the final
        // bounds.
        empty = getResources().getDrawable(R.drawable.landscape_placeholder);
        mDrawable.addLevel(0, 0, empty);
        mDrawable.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());
        // The varargs order (source, drawable) must match the casts in doInBackground.
        new QuestionImageTask().execute(src, mDrawable);
        return mDrawable;
    }

    @Override
    public void onClick(View view) {
        // Only the bookmark icon is routed here.
        switch (view.getId()) {
            case R.id.img_bookmark:
                // "1" means bookmarked; a null or other flag counts as not bookmarked and leads to
                // adding. The icon changes right away, while the flag changes only when the server
                // replies with status true, and the next tap reads the flag.
                if ("1".equals(variableResult.getIs_bookmark())) {
                    bookmarkIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.bookmark));
                    removeBookmark6(position, variableResult.getId());
                } else {
                    bookmarkIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.bookmarked));
                    addBookmark(position, variableResult.getId());
                }
                break;
        }
    }

    // Loads an image of the question text and swaps it in for the placeholder.
    public class QuestionImageTask extends AsyncTask<Object, Void, Bitmap> {
        /**
         * Set on the background thread in doInBackground and read in onPostExecute on the main
         * thread.
         */
        public LevelListDrawable mDrawable;

        @Override
        public Bitmap doInBackground(Object... args) {
            // args[0] is the image URL string and args[1] the placeholder drawable to fill.
            String source = (String) args[0];
            mDrawable = (LevelListDrawable) args[1];
            AppUtils.log("doInBackground ", source);
            // try-with-resources closes the stream; decodeStream yields null if the bytes are not
            // a decodable image.
            try (InputStream is = new URL(source).openStream()) {
                return BitmapFactory.decodeStream(is);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Any failure ends here with null, which onPostExecute treats as keep the placeholder.
            return null;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                // Level 1 holds the bitmap, and setLevel(1) switches the drawable off the
                // placeholder at level 0.
                mDrawable.addLevel(1, 1, new BitmapDrawable(bitmap));
                // Bounds come from the placeholder, so a placeholder of 300 by 200 makes any
                // downloaded bitmap draw at 300 by 200 whatever its pixel size.
                mDrawable.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());
                mDrawable.setLevel(1);
                // The spans still point at the same drawable, so setting the same text again makes
                // the TextView lay out and draw with the new level and bounds.
                tvQuestion.setText(tvQuestion.getText());
            }
        }
    }

    // Adds option rows in order until the first missing option.
    private void addOptionViews() {
        // i runs 1 to 15, mapped to letters A to O and row index i - 1. With options 1 to 3 set
        // and option 4 empty, rows A, B and C get indexes 0, 1 and 2, and the loop stops at i = 4,
        // so options 5 and up are not shown even if set.
        for (int i = 1; i <= 15; i++) {
            if (status) {
                break;
            }
            switch (i) {
                case 1:
                    // Options 1 to 5 are checked only for emptiness, so these getters must return
                    // non-null; options 6 to 15 also treat null as missing.
                    if (variableResult.getOption1().isEmpty()) {
                        status = true;
                    } else {
                        // createOptionView does not read the userAns argument, and false keeps the
                        // radio button visible.
                        optionsContainer.addView(createOptionView("A", variableResult.getOption1(), "11", false, i - 1));
                    }
                    break;

                case 2:
                    if (variableResult.getOption2().isEmpty()) {
                        status = true;
                    } else {
                        optionsContainer.addView(createOptionView("B", variableResult.getOption2(), "11", false, i - 1));
                    }
                    break;

                case 3:
                    if (variableResult.getOption3().isEmpty()) {
                        status = true;
                    } else {
                        optionsContainer.addView(createOptionView("C", variableResult.getOption3(), "11", false, i - 1));
                    }
                    break;

                case 4:
                    if (variableResult.getOption4().isEmpty()) {
                        status = true;
                    } else {
                        optionsContainer.addView(createOptionView("D", variableResult.getOption4(), "11", false, i - 1));
                    }
                    break;

                case 5:
                    if (variableResult.getOption5().isEmpty()) {
                        status = true;
                    } else {
                        optionsContainer.addView(createOptionView("E", variableResult.getOption5(), "11", false, i - 1));
                    }
                    break;

                case 6:
                    if (variableResult.getOption6() != null && !variableResult.getOption6().isEmpty()) {
                        optionsContainer.addView(createOptionView("F", variableResult.getOption6(), "11", false, i - 1));
                    } else {
                        status = true;
                    }
                    break;

                case 7:
                    if (variableResult.getOption7() != null && !variableResult.getOption7().isEmpty()) {
                        optionsContainer.addView(createOptionView("G", variableResult.getOption7(), "11", false, i - 1));
                    } else {
                        status = true;
                    }
                    break;

                case 8:
                    if (variableResult.getOption8() != null && !variableResult.getOption8().isEmpty()) {
                        optionsContainer.addView(createOptionView("H", variableResult.getOption8(), "11", false, i - 1));
                    } else {
                        status = true;
                    }
                    break;

                case 9:
                    if (variableResult.getOption9() != null && !variableResult.getOption9().isEmpty()) {
                        optionsContainer.addView(createOptionView("I", variableResult.getOption9(), "11", false, i - 1));
                    } else {
                        status = true;
                    }
                    break;

                case 10:
                    if (variableResult.getOption10() != null && !variableResult.getOption10().isEmpty()) {
                        optionsContainer.addView(createOptionView("J", variableResult.getOption10(), "11", false, i - 1));
                    } else {
                        status = true;
                    }
                    break;

                case 11:
                    if (variableResult.getOption11() != null && !variableResult.getOption11().isEmpty()) {
                        optionsContainer.addView(createOptionView("K", variableResult.getOption11(), "11", false, i - 1));
                    } else {
                        status = true;
                    }
                    break;

                case 12:
                    if (variableResult.getOption12() != null && !variableResult.getOption12().isEmpty()) {
                        optionsContainer.addView(createOptionView("L", variableResult.getOption12(), "11", false, i - 1));
                    } else {
                        status = true;
                    }
                    break;

                case 13:
                    if (variableResult.getOption13() != null && !variableResult.getOption13().isEmpty()) {
                        optionsContainer.addView(createOptionView("M", variableResult.getOption13(), "11", false, i - 1));
                    } else {
                        status = true;
                    }
                    break;

                case 14:
                    if (variableResult.getOption14() != null && !variableResult.getOption14().isEmpty()) {
                        optionsContainer.addView(createOptionView("N", variableResult.getOption14(), "11", false, i - 1));
                    } else {
                        status = true;
                    }
                    break;

                case 15:
                    if (variableResult.getOption15() != null && !variableResult.getOption15().isEmpty()) {
                        optionsContainer.addView(createOptionView("O", variableResult.getOption15(), "11", false, i - 1));
                    } else {
                        status = true;
                    }
                    break;
            }
        }
        // Cleared so the flag does not stay set for the next call.
        status = false;
    }

    /**
     * Keys match newInstance; without arguments position stays 0 and solutionData stays null.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            position = args.getInt("position", 0);
            solutionData = (ViewSolutionData) args.getSerializable("DATA");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view.
        View rootView = inflater.inflate(R.layout.fragment_view_solution, null);
        // Set before bindViews because createOptionView and highlightAnswers use activity to
        // inflate and to load resources.
        activity = getActivity();
        // Must precede bindViews, which reads solutionData and position.
        readArguments();
        bindViews(rootView);
        loadingDialog = new LoadingDialog(activity);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Binds views and renders the whole question in one pass; the lists are created first so
     * addOptionViews can fill them.
     */
    private void bindViews(View rootView) {
        optionsContainer = rootView.findViewById(R.id.mcqoptions);
        tvQuestion = rootView.findViewById(R.id.tv_question);
        explanationLayout = rootView.findViewById(R.id.explanationLL);
        explanationText = rootView.findViewById(R.id.explanationTV);
        userIdText = rootView.findViewById(R.id.tv_uid);
        scrollView = rootView.findViewById(R.id.nestedSV);
        userEmailText = rootView.findViewById(R.id.userEmailTV);
        bookmarkIcon = rootView.findViewById(R.id.img_bookmark);
        optionViews = new ArrayList<>();
        optionBackgroundViews = new ArrayList<>();
        optionIconViews = new ArrayList<>();

        // Reads the entry directly, so position must be within the result list.
        variableResult = solutionData.getResult().get(position);
        String question = "";
        // The question text stays empty when the list is null or empty.
        if (solutionData.getResult() != null && solutionData.getResult().size() > 0) {
            question = solutionData.getResult().get(position).getQuestion();
        }
        // The explanation block is shown only for a non-null, non-empty description.
        if (variableResult.getDescription() != null && !variableResult.getDescription().equalsIgnoreCase("")) {
            explanationLayout.setVisibility(View.VISIBLE);
        } else {
            explanationLayout.setVisibility(View.GONE);
        }
        // Explanation images use their own placeholder field empty2 and ExplanationImageTask, so
        // they redraw explanationText rather than the question.
        explanationText.setText(Html.fromHtml(variableResult.getDescription() == null ? "" : variableResult.getDescription(), new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String src) {
                LevelListDrawable mDrawable = new LevelListDrawable();
                empty2 = getResources().getDrawable(R.drawable.landscape_placeholder);
                mDrawable.addLevel(0, 0, empty2);
                mDrawable.setBounds(0, 0, empty2.getIntrinsicWidth(), empty2.getIntrinsicHeight());
                new ExplanationImageTask().execute(src, mDrawable);
                return mDrawable;
            }
        }, null));

        // Falls back to the stored user's email when the solution has no user info or its email is
        // empty.
        if (solutionData.getUserInfo() != null) {
            userEmailText.setText(TextUtils.isEmpty(solutionData.getUserInfo().getEmail()) ? AppPreferences.getInstance().getUser().getEmail() : solutionData.getUserInfo().getEmail());
        } else {
            userEmailText.setText(AppPreferences.getInstance().getUser().getEmail());
        }
        // The label text is followed directly by the question id.
        userIdText.setText(AppUtils.newBuilder("Acme QUID ").append(variableResult.getId()).toString());
        // Numbers from 1: position 0 gives "Q-1. " before the question HTML, with this fragment as
        // the image getter.
        tvQuestion.setText(Html.fromHtml("Q-" + (position + 1) + ". " + question, this, null));

        // With a null flag the icon keeps whatever the layout sets.
        if (variableResult.getIs_bookmark() != null) {
            if (variableResult.getIs_bookmark().equals("1")) {
                bookmarkIcon.setImageResource(R.mipmap.bookmarked);
            } else {
                bookmarkIcon.setImageResource(R.mipmap.bookmark);
            }
        }
        // Order matters: highlightAnswers indexes the lists that addOptionViews fills.
        addOptionViews();
        highlightAnswers();
        // The listener is attached last, after variableResult and the icon state are set.
        bookmarkIcon.setOnClickListener(this);
    }

    /**
     * Answers are 1-based option numbers; a comma marks several correct answers. With answer "1,3"
     * and an empty user answer, rows 0 and 2 are selected; with several answers and a non-empty
     * user answer no row is marked. A single answer with no user answer is selected only when in
     * range, so answer "4" with three rows selects nothing.
     */
    private void highlightAnswers() {
        if (variableResult.getAnswer().contains(",")) {
            String[] answers = variableResult.getAnswer().split(",");
            if (variableResult.getUserAnswer().equals("")) {
                for (int i = 0; i < answers.length; i++) {
                    optionViews.get(Integer.parseInt(answers[i]) - 1).setSelected(true);
                }
            }
        } else if (variableResult.getUserAnswer().equalsIgnoreCase("")) {
            if (optionViews.size() > Integer.parseInt(variableResult.getAnswer()) - 1) {
                optionViews.get(Integer.parseInt(variableResult.getAnswer()) - 1).setSelected(true);
            }
        } else if (variableResult.getUserAnswer().equalsIgnoreCase(variableResult.getAnswer())) {
            optionBackgroundViews.get(Integer.parseInt(variableResult.getUserAnswer()) - 1).setBackground(activity.getResources().getDrawable(R.drawable.bg_mcq_selected));
            optionIconViews.get(Integer.parseInt(variableResult.getUserAnswer()) - 1).setBackground(activity.getResources().getDrawable(R.drawable.circle_right));
            TextView tvOptionIcon = (TextView) optionIconViews.get(Integer.parseInt(variableResult.getUserAnswer()) - 1);
            AppUtils.setTextColor(activity, R.color.white, tvOptionIcon);
        } else {
            optionBackgroundViews.get(Integer.parseInt(variableResult.getAnswer()) - 1).setBackground(activity.getResources().getDrawable(R.drawable.bg_mcq_selected));
            optionIconViews.get(Integer.parseInt(variableResult.getAnswer()) - 1).setBackground(activity.getResources().getDrawable(R.drawable.circle_right));
            TextView tvOptionIcon = (TextView) optionIconViews.get(Integer.parseInt(variableResult.getAnswer()) - 1);
            AppUtils.setTextColor(activity, R.color.white, tvOptionIcon);
            optionBackgroundViews.get(Integer.parseInt(variableResult.getUserAnswer()) - 1).setBackground(activity.getResources().getDrawable(R.drawable.bg_mcq_wrong_answer));
            optionIconViews.get(Integer.parseInt(variableResult.getUserAnswer()) - 1).setBackground(activity.getResources().getDrawable(R.drawable.circle_wrong));
            TextView tvOptionIcon2 = (TextView) optionIconViews.get(Integer.parseInt(variableResult.getUserAnswer()) - 1);
            AppUtils.setTextColor(activity, R.color.white, tvOptionIcon2);
        }
    }

    /**
     * Same download-and-swap as QuestionImageTask, sized by empty2 and redrawing explanationText.
     */
    public class ExplanationImageTask extends AsyncTask<Object, Void, Bitmap> {
        public LevelListDrawable mDrawable;

        @Override
        public Bitmap doInBackground(Object... args) {
            String source = (String) args[0];
            mDrawable = (LevelListDrawable) args[1];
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
                // empty2 is the placeholder last created by the explanation getter.
                mDrawable.setBounds(0, 0, empty2.getIntrinsicWidth(), empty2.getIntrinsicHeight());
                mDrawable.setLevel(1);
                explanationText.setText(explanationText.getText());
            }
        }
    }

    /**
     * Takes the target TextView as a third argument, because each option row has its own text view
     * and the optionText field moves on to later rows.
     */
    public class OptionImageTask extends AsyncTask<Object, Void, Bitmap> {
        public LevelListDrawable mDrawable;
        public TextView mTextView;

        @Override
        public Bitmap doInBackground(Object... args) {
            String source = (String) args[0];
            mDrawable = (LevelListDrawable) args[1];
            // args[2] is the option text view that shows this image.
            mTextView = (TextView) args[2];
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
                // empty3 is shared by all option rows and holds the latest placeholder; each is
                // built from the same resource.
                mDrawable.setBounds(0, 0, empty3.getIntrinsicWidth(), empty3.getIntrinsicHeight());
                mDrawable.setLevel(1);
                // mTextView is the row whose text holds this image, so this re-sets that row's
                // text.
                mTextView.setText(mTextView.getText());
            }
        }
    }

    /**
     * Keys "position" and "DATA" are the ones readArguments reads back.
     */
    public static ViewSolutionFragment newInstance(int position, ViewSolutionData viewSolutionData) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putSerializable("DATA", viewSolutionData);
        ViewSolutionFragment fragment = new ViewSolutionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inflates one option row, fills letter and HTML text, and appends row, background and letter
     * to the three lists in one step, so their indexes stay aligned; from addOptionViews the index
     * argument equals that list position and is stored as the row's tag.
     */
    public LinearLayout createOptionView(String optionIconStr, String optionTxt, String userAns, boolean isBookmark, int index) {
        LinearLayout optionView = (LinearLayout) View.inflate(activity, R.layout.layout_option_test_view, null);
        TextView optionIcon = optionView.findViewById(R.id.optionIconTV);
        optionText = optionView.findViewById(R.id.optionTextTV);
        RadioButton radioButton = optionView.findViewById(R.id.radioRB);
        optionRow = optionView.findViewById(R.id.viewLL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so the 10 above each row is not scaled by screen density.
        params.setMargins(0, 10, 0, 0);
        if (isBookmark) {
            radioButton.setVisibility(View.GONE);
        }
        optionView.setLayoutParams(params);
        optionIcon.setText(optionIconStr);
        optionIcon.setGravity(Gravity.CENTER);
        optionText.setText(Html.fromHtml(optionTxt));
        // Html.fromHtml calls this getter during parsing, before this line returns, so optionText
        // still refers to this row when it is passed to the task.
        optionText.setText(Html.fromHtml(optionTxt, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String src) {
                LevelListDrawable mDrawable = new LevelListDrawable();
                empty3 = getResources().getDrawable(R.drawable.landscape_placeholder);
                mDrawable.addLevel(0, 0, empty3);
                mDrawable.setBounds(0, 0, empty3.getIntrinsicWidth(), empty3.getIntrinsicHeight());
                new OptionImageTask().execute(src, mDrawable, optionText);
                return mDrawable;
            }
        }, null));
        // Tag is the zero-based option index.
        optionView.setTag(index);
        optionViews.add(optionView);
        optionBackgroundViews.add(optionRow);
        optionIconViews.add(optionIcon);
        return optionView;
    }

    /**
     * Asks the server to remove the bookmark for the stored user and this question id; only status
     * true sets the flag to "0", and the message is shown in both cases.
     */
    private void removeBookmark6(int position, String questionID) {
        BookMarkApiInterface apiInterface = MakeMyExam.createService(BookMarkApiInterface.class);
        Call<JsonObject> call = apiInterface.removeBookmark(AppPreferences.getInstance().getUser().getId(), questionID);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // body() is null for a non-success response or empty body; then nothing is shown
                // or changed.
                JsonElement jsonResponse = response.body();
                if (jsonResponse != null) {
                    JSONObject jsonObject = null;
                    try {
                        // Re-parses the Gson tree into org.json so optBoolean can be used; it
                        // reads false when "status" is absent or not a boolean.
                        jsonObject = new JSONObject(jsonResponse.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (jsonObject.optBoolean("status")) {
                        variableResult.setIs_bookmark("0");
                        AppUtils.showMessage(jsonObject, "message", activity, Toast.LENGTH_SHORT);
                    } else {
                        AppUtils.showMessage(jsonObject, "message", activity, Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On network failure the error is shown while the icon already shows the new
                // state.
                AppUtils.showError(t, activity, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Asks the server to bookmark this question for the stored user, passing "1" as the third
     * argument; status true sets the flag to "1".
     */
    private void addBookmark(int position, String questionID) {
        QuizApiInterface exercisesApiInterface = MakeMyExam.createService(QuizApiInterface.class);
        exercisesApiInterface.bookmarkTestSeries(AppPreferences.getInstance().getUser().getId(), questionID, "1").enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonElement jsonResponse = response.body();
                if (jsonResponse != null) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(jsonResponse.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObject.optBoolean("status")) {
                        AppUtils.showMessage(jsonObject, "message", activity, Toast.LENGTH_SHORT);
                        variableResult.setIs_bookmark("1");
                    } else {
                        AppUtils.showMessage(jsonObject, "message", activity, Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Only the error is shown; the flag keeps its earlier value.
                AppUtils.showError(t, activity, Toast.LENGTH_SHORT);
            }
        });
    }
}

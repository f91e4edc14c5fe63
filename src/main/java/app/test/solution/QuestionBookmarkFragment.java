/*
 * Shows one bookmarked multiple-choice question with its options, the marked answer and an
 * optional explanation, and lets the user remove the bookmark. The question comes from the
 * arguments or, when only a position was given, from the host activity's list. onCreateView loads
 * it before binding views, since every binding step reads it. Question and explanation HTML render
 * with placeholder images that background tasks swap for downloaded bitmaps. Tapping the bookmark
 * icon sends a remove request and changes the icon on success.
 */
package app.test.solution;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.MakeMyExam;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.renrolix.academy.app.Utils.Network.retrofit.BookMarkApiInterface;
import com.renrolix.academy.app.testModule.activity.TestBookmarkActivity;
import com.renrolix.academy.app.testModule.modle.QuestionBank;

import app.ui.helpers.BaseNetworkFragment;
import app.anim.AppPreferences;
import app.course.curriculum.LoadingDialog;
import app.anim.AppUtils;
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

public class QuestionBookmarkFragment extends BaseNetworkFragment implements Html.ImageGetter {

    public List<View> optionViews;

    /**
     * Loop flag for populateOptions: it is set when an empty option ends the list and reset to
     * false afterwards.
     */
    public boolean status;

    public LinearLayout optionsLayout;

    public String optionKey;

    public ImageView bookmarkIcon,placeholderImage;

    /**
     * Zero-based index of the question; it is shown as position + 1 and used to pick from the
     * host's list.
     */
    public int position;

    public QuestionBank questionBank;

    /**
     * These placeholders were last assigned by the explanation and question image getters. The
     * image tasks size the loaded bitmaps to their bounds.
     */
    public Drawable descriptionPlaceholder, emptyDrawable;

    public TextView explanationText, questionText;

    public LinearLayout explanationLayout;

    /**
     * Set in onCreate and used for inflating option rows, building the loading dialog and showing
     * toasts from network callbacks.
     */
    public Activity activity;

    public LoadingDialog progressHelper;

    /**
     * Sets only position, so loadArguments takes the question at that position from the host
     * TestBookmarkActivity's list.
     */
    public static QuestionBookmarkFragment newInstanceForPosition(int position) {

        Bundle bundle = new Bundle();
        bundle.putInt("position", position);

        QuestionBookmarkFragment fragment = new QuestionBookmarkFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Puts the question itself into the arguments, so loadArguments does not fall back to the host
     * activity's list.
     */
    public static QuestionBookmarkFragment newInstance(int position, QuestionBank questionBank) {

        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putSerializable("DATA", questionBank);

        QuestionBookmarkFragment fragment = new QuestionBookmarkFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    private void loadArguments() {

        // Serialized DATA takes priority. Only when it is missing is the host cast to
        // TestBookmarkActivity and its questionBanks read at position, so that path needs that
        // host and a valid index.
        if (getArguments() != null) {
            questionBank = (QuestionBank) getArguments().getSerializable("DATA");
            position = getArguments().getInt("position");
            if (questionBank == null)
                questionBank = ((TestBookmarkActivity) getActivity()).questionBanks.get(position);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // loadArguments must run before bindViews, because binding reads questionBank and
        // position.
        View view = inflater.inflate(R.layout.activity_test_series_bookmark, null);
        loadArguments();
        bindViews(view);
        progressHelper = new LoadingDialog(activity);
        return view;
    }


    private void bindViews(View view) {

        optionViews = new ArrayList<>();

        optionsLayout = view.findViewById(R.id.mcqoptions);
        questionText =  view.findViewById(R.id.tv_question);
        explanationText =  view.findViewById(R.id.tv_explanation);
        bookmarkIcon = view.findViewById(R.id.img_bookmark);
        explanationLayout = view.findViewById(R.id.explanationLL);

        // The icon is passed along so the network callback can change its image.
        bookmarkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeBookmark(questionBank.getId(), bookmarkIcon);
            }
        });

        // Adds the one-based number, e.g. position 0 gives "Q-1. " followed by the question HTML.
        // This fragment is the image getter, so each img tag goes through getDrawable below.
        String questionMarkUp = "Q-" + (position + 1) + ". " + questionBank.getQuestion();

        Spanned spanned = Html.fromHtml(questionMarkUp, this, null);

        questionText.setText(spanned);

        // The explanation block shows only for a non-null, non-empty description; a null one is
        // still rendered below as empty text.
        if(questionBank.getDescription()!=null && !questionBank.getDescription().equalsIgnoreCase(""))
            explanationLayout.setVisibility(View.VISIBLE);
        else
            explanationLayout.setVisibility(View.GONE);

        explanationText.setText(Html.fromHtml(questionBank.getDescription() != null ? questionBank.getDescription() : "", new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {

                // Uses the same placeholder scheme as getDrawable, but keeps the placeholder in
                // descriptionPlaceholder and loads the image with DescriptionImageTask, so the
                // explanation view is the one refreshed.
                LevelListDrawable d = new LevelListDrawable();
                Drawable empty = getResources().getDrawable(R.drawable.landscape_placeholder);
                descriptionPlaceholder = empty;
                d.addLevel(0, 0, descriptionPlaceholder);
                d.setBounds(0, 0, descriptionPlaceholder.getIntrinsicWidth(), descriptionPlaceholder.getIntrinsicHeight());
                new DescriptionImageTask().execute(source, d);

                return d;
            }
        }, null));

        populateOptions();
    }

    // Adds options in order until the first empty one.
    private void populateOptions(){
        // Reads options A to O, one per pass. The first empty option sets status, which ends the
        // loop, so options after a gap are never shown. For example, options 1 to 4 filled and 5
        // empty give rows A to D tagged 0 to 3.
        for(int iterator = 1; iterator <= 15 && !status; iterator++){
            switch(iterator){
                case 1:
                    if(questionBank.getOption1().isEmpty()){
                        status = true;
                        break;
                    }
                    optionsLayout.addView(createOptionView("A", questionBank.getOption1(), "11", false, iterator-1));
                    break;
                case 2:
                    if(questionBank.getOption2().isEmpty()){
                        status = true;
                        break;
                    }
                    optionsLayout.addView(createOptionView("B", questionBank.getOption2(), "11", false, iterator-1));
                    break;
                case 3:
                    if(questionBank.getOption3().isEmpty()){
                        status = true;
                        break;
                    }
                    optionsLayout.addView(createOptionView("C", questionBank.getOption3(), "11", false, iterator-1));
                    break;
                case 4:
                    if(questionBank.getOption4().isEmpty()){
                        status = true;
                        break;
                    }
                    optionsLayout.addView(createOptionView("D", questionBank.getOption4(), "11", false, iterator-1));
                    break;
                case 5:
                    if(questionBank.getOption5().isEmpty()){
                        status = true;
                        break;
                    }
                    optionsLayout.addView(createOptionView("E", questionBank.getOption5(), "11", false, iterator-1));
                    break;
                case 6:
                    if(questionBank.getOption6().isEmpty()){
                        status = true;
                        break;
                    }
                    optionsLayout.addView(createOptionView("F", questionBank.getOption6(), "11", false, iterator-1));
                    break;
                case 7:
                    if(questionBank.getOption7().isEmpty()){
                        status = true;
                        break;
                    }
                    optionsLayout.addView(createOptionView("G", questionBank.getOption7(), "11", false, iterator-1));
                    break;
                case 8:
                    if(questionBank.getOption8().isEmpty()){
                        status = true;
                        break;
                    }
                    optionsLayout.addView(createOptionView("H", questionBank.getOption8(), "11", false, iterator-1));
                    break;
                case 9:
                    if(questionBank.getOption9().isEmpty()){
                        status = true;
                        break;
                    }
                    optionsLayout.addView(createOptionView("I", questionBank.getOption9(), "11", false, iterator-1));
                    break;
                case 10:
                    if(questionBank.getOption10().isEmpty()){
                        status = true;
                        break;
                    }
                    optionsLayout.addView(createOptionView("J", questionBank.getOption10(), "11", false, iterator-1));
                    break;
                case 11:
                    if(questionBank.getOption11().isEmpty()){
                        status = true;
                        break;
                    }
                    optionsLayout.addView(createOptionView("K", questionBank.getOption11(), "11", false, iterator-1));
                    break;
                case 12:
                    if(questionBank.getOption12().isEmpty()){
                        status = true;
                        break;
                    }
                    optionsLayout.addView(createOptionView("L", questionBank.getOption12(), "11", false, iterator-1));
                    break;
                case 13:
                    if(questionBank.getOption13().isEmpty()){
                        status = true;
                        break;
                    }
                    optionsLayout.addView(createOptionView("M", questionBank.getOption13(), "11", false, iterator-1));
                    break;
                case 14:
                    if(questionBank.getOption14().isEmpty()){
                        status = true;
                        break;
                    }
                    optionsLayout.addView(createOptionView("N", questionBank.getOption14(), "11", false, iterator-1));
                    break;
                case 15:
                    if(questionBank.getOption15().isEmpty()){
                        status = true;
                        break;
                    }
                    optionsLayout.addView(createOptionView("O", questionBank.getOption15(), "11", false, iterator-1));
                    break;
            }
        }
        // Reset so a later call does not stop before the first option.
        status =false;
    }

    /**
     * Builds one row with its letter, its HTML text and a zero-based index tag, appends it to
     * optionViews and reruns answer marking over all rows built so far. Passing answer true hides
     * the radio button.
     */
    public LinearLayout createOptionView(String key, String value, String status, boolean answer, int index){

        LinearLayout view = (LinearLayout) View.inflate(activity, R.layout.layout_option_test_view, null);
        TextView tvOption = view.findViewById(R.id.optionIconTV);
        TextView tvOptionValue =  view.findViewById(R.id.optionTextTV);
        RadioButton rbOption =  view.findViewById(R.id.radioRB);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // The row fills the width, with a 10-pixel top margin between rows.
        layoutParams.setMargins(0, 10, 0, 0);

        if(answer)
            rbOption.setVisibility(View.GONE);

        view.setLayoutParams(layoutParams);

        tvOption.setText(key);
        tvOption.setGravity(Gravity.CENTER);

        tvOptionValue.setText(Html.fromHtml(value));
        view.setTag(index);

        optionViews.add(view);

        // Because marking runs after each row is added, an answer number applies as soon as enough
        // rows exist. With answer "3", the third row is selected once C is added.
        markSelectedAnswers(optionViews);

        return view;

    }

    /**
     * The answer holds one-based option numbers, either a single number or several separated by
     * commas. For example, "1,3" selects the rows at list indexes 0 and 2. Numbers above the row
     * count so far are skipped, and a non-numeric part makes parseInt throw.
     */
    private void markSelectedAnswers(List<View> views){

        if(questionBank.getAnswer().contains(",")){
            String[] parts = questionBank.getAnswer().split(",");
            for(int i = 0; i<parts.length;i++){
                if(views.size()>=Integer.parseInt(parts[i]))
                    views.get(Integer.parseInt(parts[i]) - 1).setSelected(true);
            }
        }
        else {
            if(views.size()>=Integer.parseInt(questionBank.getAnswer()))
                views.get(Integer.parseInt(questionBank.getAnswer()) - 1).setSelected(true);
        }
    }

    /**
     * These base-fragment hooks do nothing here and createCall returns null; removeBookmark builds
     * and sends its own call.
     */
    @Override
    public void onResponseParsed(JSONObject object, String requestURL, String message, boolean callCacheDeleteAPI) throws JSONException {

    }

    @Override
    public Call<String> createCall(String url, String jsonString, APIInterface apiInterface) {
        return null;
    }

    @Override
    public void showErrorMessage(String message, String title, String requestCode) {

    }

    /**
     * Html.fromHtml calls this for each img tag in the question. It returns a LevelListDrawable
     * whose level 0 is the placeholder at its intrinsic size, and starts QuestionImageTask to fill
     * level 1.
     */
    @Override
    public Drawable getDrawable(String source) {
        LevelListDrawable d = new LevelListDrawable();
        Drawable empty = getResources().getDrawable(R.drawable.landscape_placeholder);
        emptyDrawable= empty;
        d.addLevel(0, 0, emptyDrawable);
        d.setBounds(0, 0, emptyDrawable.getIntrinsicWidth(), emptyDrawable.getIntrinsicHeight());
        new QuestionImageTask().execute(source, d);

        return d;
    }

    /**
     * Downloads the image off the main thread, then shows it in the drawable that getDrawable
     * already handed to the question text.
     */
    public class QuestionImageTask extends AsyncTask<Object, Void, Bitmap> {

        public LevelListDrawable mDrawable;

        @Override
        public Bitmap doInBackground(Object... params) {
            String source = (String) params[0];
            // The drawable is kept in a field so onPostExecute, on the main thread, can add the
            // bitmap to it.
            mDrawable = (LevelListDrawable) params[1];
            AppUtils.log("doInBackground ", source);
            // Any failure to open or read the URL is printed and yields null, which leaves the
            // placeholder showing. The stream is closed in finally whether or not decoding
            // succeeds.
            try {
                InputStream is = new URL(source).openStream();
                try {
                    return BitmapFactory.decodeStream(is);
                } finally {
                    is.close();
                }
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
                // The bounds come from emptyDrawable, so the bitmap is drawn at the placeholder's
                // size, not its own.
                mDrawable.setBounds(0, 0, emptyDrawable.getIntrinsicWidth(), emptyDrawable.getIntrinsicHeight());
                mDrawable.setLevel(1);

                // Setting the same text again makes the view pick up the loaded image.
                questionText.setText(questionText.getText());
            }
        }
    }

    /**
     * Does the same download and swap as QuestionImageTask, but sizes the image by
     * descriptionPlaceholder and refreshes the explanation text.
     */
    public class DescriptionImageTask extends AsyncTask<Object, Void, Bitmap> {

        public LevelListDrawable mDrawable;

        @Override
        public Bitmap doInBackground(Object... params) {
            String source = (String) params[0];
            mDrawable = (LevelListDrawable) params[1];
            AppUtils.log("doInBackground ", source);
            try {
                InputStream is = new URL(source).openStream();
                try {
                    return BitmapFactory.decodeStream(is);
                } finally {
                    is.close();
                }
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
                mDrawable.setBounds(0, 0, descriptionPlaceholder.getIntrinsicWidth(), descriptionPlaceholder.getIntrinsicHeight());
                mDrawable.setLevel(1);
                explanationText.setText(explanationText.getText());
            }
        }
    }

    /**
     * Sends the current user's id and the question id to the bookmark service asynchronously; the
     * callbacks use the captured activity for resources and toasts.
     */
    private void removeBookmark(String id, final ImageView imageView) {

        BookMarkApiInterface apiService = MakeMyExam.createService(BookMarkApiInterface.class);
        Call<JsonObject> call = apiService.removeBookmark(AppPreferences.getInstance().getUser().getId(),id);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // A null body is ignored. Otherwise the Gson object is re-parsed as an org.json
                // object: its boolean status decides whether the icon switches to the bookmark
                // mipmap, and its message field is shown as a short toast either way.
                if(response.body()!=null){
                    JsonElement jsonResponse = response.body();
                    JSONObject jsonObject= null;
                    try {
                        jsonObject = new JSONObject(jsonResponse.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if(jsonObject.optBoolean("status")){
                        imageView.setImageDrawable(activity.getResources().getDrawable(R.mipmap.bookmark));
                        AppUtils.showMessage(jsonObject, "message", activity, Toast.LENGTH_SHORT);
                    } else {
                        AppUtils.showMessage(jsonObject, "message", activity, Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Transport failures show a short error toast and leave the icon unchanged.
                AppUtils.showError(t, activity, Toast.LENGTH_SHORT);
            }
        });

    }
}

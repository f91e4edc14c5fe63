/*
 * Shows one bookmarked question with its options, marks the correct option, shows the explanation,
 * and lets the user remove the bookmark. Question and explanation are HTML. Each inline image
 * first gets a placeholder drawable, and an AsyncTask then fetches the image over the network,
 * swaps it in and re-sets the text to redraw it. Options are added from the QuestionBank up to the
 * first empty one. Tapping the bookmark icon sends a removal request, and its reply updates the
 * icon and shows a toast.
 */
package com.renrolix.academy.app.testModule.activity;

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
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.MakeMyExam;
import com.renrolix.academy.app.Utils.Network.retrofit.BookMarkApiInterface;
import com.renrolix.academy.app.testModule.modle.QuestionBank;

import app.anim.AppPreferences;

import app.anim.AppUtils;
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
 * The activity itself serves images for the question text. The explanation uses
 * ExplanationImageGetter, so each task redraws the right TextView.
 */
public class TestSeriesBookmarkActivity extends AppCompatActivity implements Html.ImageGetter {
    public List<View> optionViews;
    public TextView questionText;
    public LinearLayout optionsLayout;
    public Drawable empty;
    public TextView explanationText;
    public Drawable explanationPlaceholder;
    public ImageView bookmarkButton;
    public ImageView backButton;
    /**
     * Taken from the "Q_ID" extra and sent with the user id when the bookmark is removed.
     */
    public String questionId;
    /**
     * Stop flag for the loop in addOptionViews. It is set when an empty option is found and reset
     * to false once the loop ends.
     */
    public boolean status;

    public QuestionBank questionBank;

    @Override
    public Drawable getDrawable(String source) {
        // Returns a LevelListDrawable that shows the placeholder at level 0, so the text can lay
        // out at once; the download task later adds the image at level 1 and switches to it. The
        // empty field is reassigned on every call and read back by getQuestionPlaceholder for
        // bounds.
        LevelListDrawable mDrawable = new LevelListDrawable();
        empty = getResources().getDrawable(R.drawable.landscape_placeholder);

        mDrawable.addLevel(0, 0, empty);
        mDrawable.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());

        new QuestionImageTask().execute(source, mDrawable);

        return mDrawable;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_test_series_bookmark);

        optionViews = new ArrayList<>();

        optionsLayout = (LinearLayout) findViewById(R.id.mcqoptions);
        questionText = (TextView) findViewById(R.id.tv_question);
        explanationText = (TextView) findViewById(R.id.tv_explanation);
        bookmarkButton = (ImageView) findViewById(R.id.img_bookmark);
        backButton = (ImageView) findViewById(R.id.iv_back);
        questionId = getIntent().getStringExtra("Q_ID");
        bookmarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeBookmark2(TestSeriesBookmarkActivity.this, questionId, bookmarkButton);

            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Deserialized from the "QUESTION_BANK" extra. Everything below reads from it.
        questionBank = (QuestionBank) getIntent().getSerializableExtra("QUESTION_BANK");

        questionText.setText(Html.fromHtml(questionBank.getQuestion(), this, null));
        // A null description is shown as empty text instead of being passed to Html.fromHtml.
        Spanned explanationResult = Html.fromHtml(questionBank.getDescription() != null ? questionBank.getDescription() : "", new ExplanationImageGetter(), null);
        explanationText.setText(explanationResult);
        addOptionViews();

    }

    /**
     * Same placeholder scheme as getDrawable, but it keeps its own placeholder field and starts
     * the task that redraws the explanation.
     */
    class ExplanationImageGetter implements Html.ImageGetter {
        @Override
        public Drawable getDrawable(String source) {
            LevelListDrawable mDrawable = new LevelListDrawable();
            explanationPlaceholder = getResources().getDrawable(R.drawable.landscape_placeholder);

            mDrawable.addLevel(0, 0, explanationPlaceholder);
            mDrawable.setBounds(0, 0, explanationPlaceholder.getIntrinsicWidth(), explanationPlaceholder.getIntrinsicHeight());

            new ExplanationImageTask().execute(source, mDrawable);

            return mDrawable;
        }
    }

    /**
     * params are the source URL string and the LevelListDrawable. The drawable is kept in a field
     * so onPostExecute can update it on the main thread.
     */
    public class QuestionImageTask extends AsyncTask<Object, Void, Bitmap> {
        public LevelListDrawable mDrawable;

        @Override
        public Bitmap doInBackground(Object... params) {
            String source = (String) params[0];
            mDrawable = (LevelListDrawable) params[1];
            AppUtils.log("doInBackground ", source);
            // A failure to open or read the URL is printed and returns null. decodeStream also
            // returns null for data it cannot decode. In both cases the placeholder stays shown.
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
                // Bounds are set to the placeholder's size, so the bitmap is scaled into that box
                // rather than drawn at its own size. Setting the text to itself makes the TextView
                // lay out and draw again at the new level.
                mDrawable.addLevel(1, 1, new BitmapDrawable(bitmap));
                mDrawable.setBounds(0, 0, getQuestionPlaceholder(TestSeriesBookmarkActivity.this).getIntrinsicWidth(), getQuestionPlaceholder(TestSeriesBookmarkActivity.this).getIntrinsicHeight());
                mDrawable.setLevel(1);
                questionText.setText(questionText.getText());
            }
        }
    }

    /**
     * Works like QuestionImageTask, but it takes its size from the explanation placeholder and
     * redraws the explanation text.
     */
    public class ExplanationImageTask extends AsyncTask<Object, Void, Bitmap> {
        public LevelListDrawable mDrawable;

        @Override
        public Bitmap doInBackground(Object... params) {
            String source = (String) params[0];
            mDrawable = (LevelListDrawable) params[1];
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
                mDrawable.setBounds(0, 0, getExplanationPlaceholder(TestSeriesBookmarkActivity.this).getIntrinsicWidth(), getExplanationPlaceholder(TestSeriesBookmarkActivity.this).getIntrinsicHeight());
                mDrawable.setLevel(1);
                explanationText.setText(explanationText.getText());
            }
        }
    }

    private void addOptionViews() {

        // Walks options 1 to 15 in order, labelled A to O, and stops at the first empty one. For
        // example, if options 1 to 4 are filled and 5 is empty, A to D are added and options 6
        // onward are never checked, even if they are filled.
        for (int i = 1; i <= 15 && !status; i++) {

            switch (i) {
                case 1:
                    if (questionBank.getOption1().isEmpty())
                        status = true;
                    else
                        optionsLayout.addView(createOptionView("A", questionBank.getOption1(), "11", false, i - 1));

                    break;
                case 2:
                    if (questionBank.getOption2().isEmpty())
                        status = true;
                    else
                        optionsLayout.addView(createOptionView("B", questionBank.getOption2(), "11", false, i - 1));

                    break;
                case 3:
                    if (questionBank.getOption3().isEmpty())
                        status = true;
                    else
                        optionsLayout.addView(createOptionView("C", questionBank.getOption3(), "11", false, i - 1));
                    break;
                case 4:
                    if (questionBank.getOption4().isEmpty())
                        status = true;
                    else
                        optionsLayout.addView(createOptionView("D", questionBank.getOption4(), "11", false, i - 1));

                    break;
                case 5:
                    if (questionBank.getOption5().isEmpty())
                        status = true;
                    else
                        optionsLayout.addView(createOptionView("E", questionBank.getOption5(), "11", false, i - 1));

                    break;
                case 6:
                    if (questionBank.getOption6().isEmpty())
                        status = true;
                    else
                        optionsLayout.addView(createOptionView("F", questionBank.getOption6(), "11", false, i - 1));

                    break;
                case 7:
                    if (questionBank.getOption7().isEmpty())
                        status = true;
                    else
                        optionsLayout.addView(createOptionView("G", questionBank.getOption7(), "11", false, i - 1));

                    break;

                case 8:
                    if (questionBank.getOption8().isEmpty())
                        status = true;
                    else
                        optionsLayout.addView(createOptionView("H", questionBank.getOption8(), "11", false, i - 1));

                    break;

                case 9:
                    if (questionBank.getOption9().isEmpty())
                        status = true;
                    else
                        optionsLayout.addView(createOptionView("I", questionBank.getOption9(), "11", false, i - 1));

                    break;
                case 10:
                    if (questionBank.getOption10().isEmpty())
                        status = true;
                    else
                        optionsLayout.addView(createOptionView("J", questionBank.getOption10(), "11", false, i - 1));

                    break;
                case 11:
                    if (questionBank.getOption11().isEmpty())
                        status = true;
                    else
                        optionsLayout.addView(createOptionView("K", questionBank.getOption11(), "11", false, i - 1));

                    break;
                case 12:
                    if (questionBank.getOption12().isEmpty())
                        status = true;
                    else
                        optionsLayout.addView(createOptionView("L", questionBank.getOption12(), "11", false, i - 1));

                    break;
                case 13:
                    if (questionBank.getOption13().isEmpty())
                        status = true;
                    else
                        optionsLayout.addView(createOptionView("M", questionBank.getOption13(), "11", false, i - 1));

                    break;
                case 14:
                    if (questionBank.getOption14().isEmpty())
                        status = true;
                    else
                        optionsLayout.addView(createOptionView("N", questionBank.getOption14(), "11", false, i - 1));

                    break;
                case 15:
                    if (questionBank.getOption15().isEmpty())
                        status = true;
                    else
                        optionsLayout.addView(createOptionView("O", questionBank.getOption15(), "11", false, i - 1));

                    break;
            }

        }
        // Resets the flag so a later call starts the loop again.
        status = false;
    }

    /**
     * Inflates one option row, sets its letter, renders its HTML text, tags it with its position
     * and appends it to optionViews, then re-runs markCorrectAnswer. The caller adds the returned
     * row to the layout.
     */
    public LinearLayout createOptionView(String index, String options, String img, boolean isCompleted, int position) {
        LinearLayout optionLayout = (LinearLayout) View.inflate(this, R.layout.layout_option_test_view, null);

        TextView optionIcon = (TextView) optionLayout.findViewById(R.id.optionIconTV);
        TextView optionText1 = (TextView) optionLayout.findViewById(R.id.optionTextTV);
        RadioButton optionRadio = optionLayout.findViewById(R.id.radioRB);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        if (isCompleted) {
            optionRadio.setVisibility(View.GONE);
        }
        optionLayout.setLayoutParams(layoutParams);
        // The margins go onto the same params object already given to the row, so they still take
        // effect at layout.
        layoutParams.setMargins(0, 10, 0, 0);

        optionIcon.setText(index);
        optionIcon.setGravity(Gravity.CENTER);
        optionText1.setText(Html.fromHtml(options));

        optionLayout.setTag(position);
        optionViews.add(optionLayout);

        markCorrectAnswer(optionViews);

        return optionLayout;

    }

    /**
     * The answer is a 1-based option number held as a string. Once enough rows exist, that row is
     * selected. For example, with answer "3", nothing happens for the first two rows, then row
     * index 2 is selected and stays selected as more rows are added. A non-numeric answer makes
     * parseInt throw NumberFormatException.
     */
    private void markCorrectAnswer(List<View> optionViews) {

        if (optionViews.size() >= Integer.parseInt(questionBank.getAnswer())) {
            optionViews.get(Integer.parseInt(questionBank.getAnswer()) - 1).setSelected(true);
        }

    }

    public static Drawable getQuestionPlaceholder(TestSeriesBookmarkActivity testSeriesBookmarkActivity) {
        return testSeriesBookmarkActivity.empty;
    }

    public static Drawable getExplanationPlaceholder(TestSeriesBookmarkActivity testSeriesBookmarkActivity) {
        return testSeriesBookmarkActivity.explanationPlaceholder;
    }

    public static Drawable setExplanationPlaceholder(TestSeriesBookmarkActivity testSeriesBookmarkActivity, Drawable drawable) {
        testSeriesBookmarkActivity.explanationPlaceholder = drawable;
        return drawable;
    }

    /**
     * Static entry point used by the bookmark click listener. It delegates to the instance method.
     */
    public static void removeBookmark2(TestSeriesBookmarkActivity testSeriesBookmarkActivity, String q_id, ImageView imgBookmark) {
        testSeriesBookmarkActivity.removeBookmark(q_id, imgBookmark);
    }

    /**
     * Sends the current user's id and the question id through the retrofit service and handles the
     * reply in the callback. A null body does nothing. Otherwise the JSON "status" decides whether
     * the icon switches to the bookmark image, and the server's "message" is shown as a toast
     * either way. On a network failure, the exception message is toasted.
     */
    private void removeBookmark(String q_id, final ImageView imgBookmark) {
        MakeMyExam
                .createService(BookMarkApiInterface.class)
                .removeBookmark(
                        AppPreferences.getInstance().getUser().getId(),
                        q_id
                ).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() != null) {
                    JsonObject jsonResponse = response.body();
                    JSONObject jsonObject = null;
                    try {
                        // The Gson JsonObject is converted through its string form into org.json,
                        // so that optBoolean and optString read missing keys as false and as an
                        // empty string.
                        jsonObject = new JSONObject(jsonResponse.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObject.optBoolean("status")) {
                        imgBookmark.setImageDrawable(getResources().getDrawable(R.mipmap.bookmark));
                        Toast.makeText(TestSeriesBookmarkActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(TestSeriesBookmarkActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                Toast.makeText(TestSeriesBookmarkActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }
}

/*
 * Shows one of eight fragment screens in the activity_daily_dose layout, selected by the
 * "frag_type" extra, and sets the toolbar title to match. onCreate first reads the intent extras:
 * the dose id, an optional post, an optional title and the category keys. It then shows the
 * calendar icon only for the article feed and adds the matching fragment. The date picker's
 * callback keeps the chosen date in selectedDate and asks the PostFeedFragment in container_study
 * to scroll to it. This is why the picker is offered only when that fragment is present.
 */
package com.renrolix.academy.app.NordeNix.Activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renrolix.academy.app.Model.Video;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.PostResponse;

import app.nordenix.article.ArticleDetailFragment;
import app.nordenix.article.CurrentAffairFragment;
import app.nordenix.article.NordeNixVideoFragment;
import app.nordenix.article.PostFeedFragment;
import app.nordenix.article.QuizFeedFragment;
import app.ui.helpers.ViewUtils;
import app.video.decoration.VideoHomeFragment;

import java.util.ArrayList;
import java.util.Calendar;

public class NordeNix extends AppCompatActivity {
    public ImageView backButton, arrowIcon, calendarIcon;
    public TextView titleView, subtitleView;
    /**
     * title is set only when the "title" extra is present. It is shown as is for the quiz, article
     * and video types, and otherwise stays null.
     */
    public String fragType, title, doseId, selectedDate, childType, mainCategory;
    /**
     * These hold today's date as of the last time the picker was opened, with the month zero-based
     * as in Calendar (January is 0).
     */
    public int mYear, mMonth, mDay;
    /**
     * This is only read by the article_detail branch, and stays null when the "post" extra is
     * absent.
     */
    public PostResponse postResponse;
    public ArrayList<Video> videos = new ArrayList<>();
    public RelativeLayout toolbar, titleContainer;

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_dose);
        // These are read even without other extras, and only the quiz branch uses them.
        childType = getIntent().getStringExtra("child_type");
        mainCategory = getIntent().getStringExtra("main_cat");
        toolbar = findViewById(R.id.activity_daily_dose_toolbar);
        titleView = toolbar.findViewById(R.id.title);
        subtitleView = toolbar.findViewById(R.id.toolbarsubtitleTV);
        arrowIcon = toolbar.findViewById(R.id.downarrowIV);
        titleContainer = toolbar.findViewById(R.id.titleRL);
        calendarIcon = toolbar.findViewById(R.id.imageCalIV);
        backButton = toolbar.findViewById(R.id.ibt_toolbar_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        if (getIntent().getExtras() != null) {
            fragType = getIntent().getExtras().getString("frag_type");
            doseId = getIntent().getStringExtra("dose_id");
            if (getIntent().getExtras().containsKey("post")) {
                postResponse = (PostResponse) getIntent().getExtras().getSerializable("post");
            }
            if (getIntent().getExtras().containsKey("title")) {
                title = getIntent().getStringExtra("title");
            }
        }
        // The calendar is visible only for the article feed, because the picker callback casts the
        // container's fragment to PostFeedFragment.
        if (fragType.equals("user_post_type_article")) {
            calendarIcon.setVisibility(View.VISIBLE);
        } else {
            calendarIcon.setVisibility(View.GONE);
        }
        // The listener is attached in every case, but a view set to GONE receives no clicks.
        calendarIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });
        // Exactly one branch matches the string. If no branch matches, the container stays empty
        // and the title keeps its layout default. The "current_affair" and "review_of_day" types
        // share CurrentAffairFragment with different post types, and "vocab" and
        // "user_post_type_article" share PostFeedFragment with null tags.
        if (fragType.equals("quiz")) {
            titleView.setText(title);
            // Each branch adds its fragment only when savedInstanceState is null, so a recreated
            // activity keeps the restored fragment instead of stacking a duplicate.
            if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.container_study, QuizFeedFragment.newInstanceWithArgs(mainCategory, childType, doseId)).commit();
        } else if (fragType.equals("current_affair")) {
            titleView.setText(getResources().getString(R.string.current_affairs));
            if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.container_study, CurrentAffairFragment.newInstance("user_post_type_current_affair")).commit();
        } else if (fragType.equals("video_lecture")) {
            titleView.setText(getResources().getString(R.string.video_lectures));
            if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.container_study, NordeNixVideoFragment.newInstance()).commit();
        } else if (fragType.equals("review_of_day")) {
            titleView.setText(getResources().getString(R.string.review_of_the_day));
            if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.container_study, CurrentAffairFragment.newInstance("user_post_type_review")).commit();
        } else if (fragType.equals("vocab")) {
            titleView.setText(getResources().getString(R.string.vocab_dose));
            if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.container_study, PostFeedFragment.newInstance("user_post_type_vocab", null)).commit();
        } else if (fragType.equals("user_post_type_article")) {
            titleView.setText(title);
            if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.container_study, PostFeedFragment.newInstance("user_post_type_article", null)).commit();
        } else if (fragType.equals("article_detail")) {
            titleView.setText(getResources().getString(R.string.articles));
            if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.container_study, ArticleDetailFragment.newInstance(postResponse)).commit();
        } else if (fragType.equals("user_post_type_video")) {
            titleView.setText(title);
            if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.container_study, VideoHomeFragment.newInstance()).commit();
        }
    }


    public void goBack() {
        supportFinishAfterTransition();
    }


    /**
     * Opens a date picker preset to today. When the user confirms, the chosen date becomes
     * selectedDate and the feed scrolls to it.
     */
    public void showDatePicker() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DialogTheme,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Example: picking 5 March gives year, monthOfYear 2 and dayOfMonth 5, so
                        // the Calendar is set to 5 March 00:00. Seconds and milliseconds keep the
                        // current time's values, because this set overload leaves them as they
                        // are.
                        Calendar mcurrentDate = Calendar.getInstance();
                        mcurrentDate.set(year, monthOfYear, dayOfMonth, 0, 0);
                        // The feed receives the formatted string, not the millisecond value.
                        selectedDate = ViewUtils.formatDefaultDate(mcurrentDate.getTimeInMillis());
                        ((PostFeedFragment) getSupportFragmentManager().findFragmentById(R.id.container_study)).scrollToDate(selectedDate);
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }
}

/*
 * Hosts a single study screen picked by the "course_study_type" intent extra. onCreate reads the
 * course id, type and title from the intent, wires the toolbar's back and calendar buttons, and
 * puts an articles, video/PDF, quiz or concept-list fragment into the container. The calendar
 * button is visible only for the article type. A date picked in showDatePicker is formatted and
 * handed to the ArticlesFragment in the container so that it can scroll to that date. Both the
 * system back key and the toolbar back button finish the activity.
 */
package com.renrolix.academy.app.Study.Activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renrolix.academy.app.Model.Courses.Course;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Study.Model.DataStudy;

import app.anim.AppUtils2;
import app.anim.PermissionHelper;
import app.study.ui.ArticlesFragment;
import app.study.ui.ConceptListFragment;
import app.study.ui.QuizFragment;
import app.study.ui.StudyVideosFragment;
import app.ui.helpers.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class StudyActivtiy extends AppCompatActivity {
    public RelativeLayout toolbar;
    public DataStudy dataStudy;
    public int currentIndex=0;
    public ImageView backButton,downArrow,calendarButton;
    public RelativeLayout titleLayout;
    public TextView titleView,subtitleView;
    public Context context;
    public Course course;
    public ArrayList<PermissionHelper.PermissionType> itemList;
    public String courseId="";
    public String selectedDate;
    public String studyType="";
    public String studyTitle="";
    public final int requestCode = 123;
    public int counter,mDay,mMonth,mYear;

    @Override
    public void onBackPressed() {
        // Every branch makes the toolbar visible whatever fragment is showing. The activity then
        // finishes instead of calling super, so the fragment back stack built in onCreate is never
        // popped by the back key.
        if (getSupportFragmentManager().findFragmentById(R.id.container_study) instanceof QuizFragment) {
            toolbar.setVisibility(View.VISIBLE);
        } else if (getSupportFragmentManager().findFragmentById(R.id.container_study) instanceof ConceptListFragment) {
            toolbar.setVisibility(View.VISIBLE);
        } else {
            toolbar.setVisibility(View.VISIBLE);
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils2.applyLocale(this);
        setContentView(R.layout.activity_study);
        context = this;
        // All four values come from intent extras. studyType must be present, because a missing
        // extra leaves it null and the equalsIgnoreCase calls below would throw.
        course = (Course) getIntent().getSerializableExtra("course_data");
        studyType = getIntent().getStringExtra("course_study_type");
        studyTitle = getIntent().getStringExtra("course_study_title");
        courseId = getIntent().getStringExtra("course_study_id");
        toolbar = (RelativeLayout) findViewById(R.id.activity_daily_dose_toolbar);
        titleView = (TextView) toolbar.findViewById(R.id.title);
        subtitleView = (TextView) toolbar.findViewById(R.id.toolbarsubtitleTV);
        downArrow = (ImageView) toolbar.findViewById(R.id.downarrowIV);
        titleLayout = (RelativeLayout) toolbar.findViewById(R.id.titleRL);
        calendarButton = (ImageView) toolbar.findViewById(R.id.imageCalIV);
        backButton = (ImageView) toolbar.findViewById(R.id.ibt_toolbar_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Only the article list supports jumping to a date, so the calendar is hidden (GONE,
        // taking no space) for every other type.
        if(studyType.equalsIgnoreCase("study_type_article")){
            calendarButton.setVisibility(View.VISIBLE);
        }
        else {
            calendarButton.setVisibility(View.GONE);
        }

        calendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });

        // A type matching none of the four strings adds no fragment and leaves the container
        // empty. Video and PDF share StudyVideosFragment, which is given the type string. context
        // is this activity, so the cast always holds.
        if(studyType.equalsIgnoreCase("study_type_article")){
            ((StudyActivtiy) context).getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_study, ArticlesFragment.newInstance(courseId, studyType, studyTitle, null))
                    .addToBackStack("study_concepts")
                    .commit();
        }else if(studyType.equalsIgnoreCase("study_type_video") || studyType.equalsIgnoreCase("study_type_pdf")){
            ((StudyActivtiy) context).getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_study, StudyVideosFragment.newInstance(courseId, studyType, studyTitle))
                    .addToBackStack("study_videos")
                    .commit();
        }else if(studyType.equalsIgnoreCase("study_type_quiz")){
            ((StudyActivtiy) context).getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_study, QuizFragment.newInstance(courseId, studyType, studyTitle))
                    .addToBackStack("study_quiz")
                    .commit();
        }else if(studyType.equalsIgnoreCase("study_type_concept")){
            ((StudyActivtiy) context).getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_study, ConceptListFragment.newInstance(courseId, studyType, studyTitle))
                    .addToBackStack("study_concept")
                    .commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The locale is applied again on every resume, not only at creation.
        AppUtils2.applyLocale(this);
    }

    public void showDatePicker(){
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        // The picker opens on today's date. Calendar.MONTH is zero-based, which is the same
        // convention DatePickerDialog uses.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,R.style.DialogTheme,new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                // Hour and minute are set to 0, and seconds and milliseconds keep the current
                // time's values. For example, monthOfYear 2 with dayOfMonth 5 gives March 5 at
                // 00:00, and that time in millis is then formatted by ViewUtils.
                calendar.set(year, monthOfYear, dayOfMonth,0,0);
                selectedDate = ViewUtils.formatDefaultDate(calendar.getTimeInMillis());
                // The cast relies on the container holding an ArticlesFragment. That holds because
                // the calendar button is only visible for the article type, which installs that
                // fragment.
                ArticlesFragment articlesFragment = (ArticlesFragment) getSupportFragmentManager().findFragmentById(R.id.container_study);
                articlesFragment.scrollToArticle(selectedDate);
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }
}

package com.renrolix.academy.app.Courses.Activity;

import android.os.Bundle;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.renrolix.academy.app.Common.BaseABNoNavActivity;
import com.renrolix.academy.app.Model.Courses.quiz.QuizModel;
import com.renrolix.academy.app.Model.Courses.quiz.ResultTestSeries;
import com.renrolix.academy.app.R;

import app.course.adapter.QuizNavigationAdapter;
import app.course.invoice.QuizFragment;
import app.course.invoice.QuizResultFragment;
import app.course.invoice.TestSeriesSolutionFragment;

/**
 * A quiz and its results, by frag_type: "test_series" runs the quiz in the test_series extra
 * (QuizFragment), with its question grid in the right-hand drawer that the toolbar icon opens;
 * "resultscreen" shows each question of the attempt in status with the right answer
 * (TestSeriesSolutionFragment); "RESULT_BASIC" the attempt's score and "resultawait" the date of a
 * result still to come (QuizResultFragment).
 */
public class QuizActivity extends BaseABNoNavActivity {
    public String fragType = "", practice = "", status = "", date = "";
    public QuizModel quizModel;
    public ResultTestSeries resultTestSeries;
    public QuizNavigationAdapter questionGridAdapter;
    public int gridSpanCount = 5;

    @Override
    public void initContent() {
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        fragType = extras.getString("frag_type", "");
        quizModel = (QuizModel) extras.getSerializable("test_series");
        // QuizFragment reads a present "Practice" as a string, so a missing one goes as ""
        practice = extras.getString("Practice", "");
        status = extras.getString("status", "");
        date = extras.getString("date", "");
        resultTestSeries = (ResultTestSeries) extras.getSerializable("resultscreen");
        searchView.setVisibility(View.GONE);
        quizNavigatorIcon.setImageResource(R.mipmap.grid_view);
        quizNavigatorIcon.setVisibility(fragType.equals("test_series") ? View.VISIBLE : View.GONE);
        quizNavigatorIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.END);
            }
        });
    }

    @Override
    public Fragment createDefaultFragment() {
        switch (fragType) {
            case "test_series":
                setToolbarTitle(quizModel.getBasic_info().getTest_series_name());
                return QuizFragment.newInstance(fragType, quizModel, practice);
            case "resultscreen":
                setToolbarTitle(getString(R.string.view_results));
                return TestSeriesSolutionFragment.newInstance(fragType, status);
            case "RESULT_BASIC":
            case "resultawait":
                setToolbarTitle(resultTestSeries != null ? resultTestSeries.test_series_name : getString(R.string.view_result));
                return QuizResultFragment.newInstance(fragType, status, date);
            default:
                return null;
        }
    }

    /** A tap on the drawer's question grid. */
    public void onQuestionClick(int position) {
        drawerLayout.closeDrawer(GravityCompat.END);
        showQuestion(position);
    }

    /** A tap on the quiz's question strip. */
    public void showQuestion(int position) {
        ((QuizFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container)).goToQuestion(position);
    }

    /** Back closes the drawer, and in a running quiz asks to quit, which keeps the answers for later. */
    @Override
    public void handleBack() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else if (fragment instanceof QuizFragment) {
            ((QuizFragment) fragment).showPauseOrQuitDialog(false);
        } else {
            super.handleBack();
        }
    }

    @Override
    public boolean isBackNavigationEnabled() {
        return true;
    }
}

package com.renrolix.academy.app.Model.Courses.quiz;

import java.io.Serializable;

public class ResultTestSeries implements Serializable {
    public String accuracy;
    public String correct_count;
    public String incorrect_count;
    public String non_attempt;
    public String test_result_date;
    public String test_series_id;
    public String test_series_name;

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public void setCorrect_count(String correct_count) {
        this.correct_count = correct_count;
    }

    public void setIncorrect_count(String incorrect_count) {
        this.incorrect_count = incorrect_count;
    }

    public void setNon_attempt(String non_attempt) {
        this.non_attempt = non_attempt;
    }

    public void setTest_result_date(String test_result_date) {
        this.test_result_date = test_result_date;
    }

    public void setTest_series_id(String test_series_id) {
        this.test_series_id = test_series_id;
    }

    public void setTest_series_name(String test_series_name) {
        this.test_series_name = test_series_name;
    }
}

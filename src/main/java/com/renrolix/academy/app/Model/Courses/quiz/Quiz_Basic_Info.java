package com.renrolix.academy.app.Model.Courses.quiz;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class Quiz_Basic_Info implements Serializable {
    @SerializedName("correct_count")
    public String correctCount;
    public String description;
    public String description_2;
    public String end_date;
    public String end_time;
    public String id;
    public String image;
    @SerializedName("incorrect_count")
    public String incorrectCount;
    public String is_locked;
    @SerializedName("lang_used")
    public String langUsed;
    public String marks;
    public String marks_per_question;
    public String negative_marking;
    public String no_of_subjects;
    public String report_id;
    public String set_type;
    public String start_date;
    public String start_time;
    public String state;
    public String test_code;
    public String test_series_name;
    public String time_in_mins;
    public String total_marks;
    public String total_questions;
    public String lang_id;
    public String test_type;

    public String getCorrectCount() {
        return correctCount;
    }

    public String getDescription() {
        return description;
    }

    public String getDescription_2() {
        return description_2;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getIncorrectCount() {
        return incorrectCount;
    }

    public String getIs_locked() {
        return is_locked;
    }

    public String getLangUsed() {
        return langUsed;
    }

    public String getMarks() {
        return marks;
    }

    public String getMarks_per_question() {
        return marks_per_question;
    }

    public String getNegative_marking() {
        return negative_marking;
    }

    public String getNo_of_subjects() {
        return no_of_subjects;
    }

    public String getReport_id() {
        return report_id;
    }

    public String getSet_type() {
        return set_type;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getState() {
        return state;
    }

    public String getTest_code() {
        return test_code;
    }

    public String getTest_series_name() {
        return test_series_name;
    }

    public String getTime_in_mins() {
        return time_in_mins;
    }

    public String getTotal_marks() {
        return total_marks;
    }

    public String getTotal_questions() {
        return total_questions;
    }

    public void setIs_locked(String is_locked) {
        this.is_locked = is_locked;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getLang_id() {
        return lang_id;
    }

    public String getTest_type() {
        return test_type;
    }

    public void setTime_in_mins(String time_in_mins) {
        this.time_in_mins = time_in_mins;
    }
}

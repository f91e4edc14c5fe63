/*
 * Holds one quiz or test entry of a study listing as Gson maps it from JSON, with each field bound
 * to a snake_case key and marked @Expose. Every value is kept as a String, counts and marks
 * included. The getters and setters only pass the public fields through, so parsing, defaults and
 * validation belong to the caller.
 */
package com.renrolix.academy.app.Study.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so changing the fields changes the derived id
 * and makes earlier serialized bytes unreadable with InvalidClassException.
 */
public class QuizStudy implements Serializable {
    /**
     * correct_count, incorrect_count, marks, total_marks and total_questions are Strings, so a
     * JSON number such as 10 is stored as "10". Integer.parseInt on a null or empty value throws
     * NumberFormatException, so guard the value before doing arithmetic.
     */
    @Expose
    @SerializedName("correct_count")
    public String correctCount;
    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("image")
    public String image;
    @Expose
    @SerializedName("incorrect_count")
    public String incorrectCount;
    @Expose
    @SerializedName("is_locked")
    public String isLocked;
    @Expose
    @SerializedName("lang_id")
    public String langId;
    @Expose
    @SerializedName("lang_used")
    public String langUsed;
    @Expose
    @SerializedName("marks")
    public String marks;
    @Expose
    @SerializedName("set_type")
    public String setType;
    /**
     * start_date is kept as raw text, and no date parsing or time zone handling happens here.
     */
    @Expose
    @SerializedName("start_date")
    public String startDate;
    @Expose
    @SerializedName("state")
    public String state;
    @Expose
    @SerializedName("test_code")
    public String testCode;
    @Expose
    @SerializedName("test_series_name")
    public String testSeriesName;
    @Expose
    @SerializedName("test_type")
    public String testType;
    /**
     * time_in_mins is also a String. Gson stores a JSON 30 as "30" and a JSON 30.5 as "30.5", and
     * Integer.parseInt rejects the second.
     */
    @Expose
    @SerializedName("time_in_mins")
    public String timeInMins;
    @Expose
    @SerializedName("total_marks")
    public String totalMarks;
    @Expose
    @SerializedName("total_questions")
    public String totalQuestions;

    public String getCorrectCount() {
        return correctCount;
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

    public String getIsLocked() {
        return isLocked;
    }

    public String getLangId() {
        return langId;
    }

    public String getLangUsed() {
        return langUsed;
    }

    public String getMarks() {
        return marks;
    }

    public String getSetType() {
        return setType;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getState() {
        return state;
    }

    public String getTestCode() {
        return testCode;
    }

    public String getTestSeriesName() {
        return testSeriesName;
    }

    public String getTestType() {
        return testType;
    }

    public String getTimeInMins() {
        return timeInMins;
    }

    public String getTotalMarks() {
        return totalMarks;
    }

    public String getTotalQuestions() {
        return totalQuestions;
    }

    /**
     * Setters store their argument unchanged, null included, and getters return it unchanged, so a
     * missing key stays null through both.
     */
    public void setCorrectCount(String correctCount) {
        this.correctCount = correctCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIncorrectCount(String incorrectCount) {
        this.incorrectCount = incorrectCount;
    }

    public void setIsLocked(String isLocked) {
        this.isLocked = isLocked;
    }

    public void setLangId(String langId) {
        this.langId = langId;
    }

    public void setLangUsed(String langUsed) {
        this.langUsed = langUsed;
    }

    public void setMarks(String marks) {
        this.marks = marks;
    }

    public void setSetType(String setType) {
        this.setType = setType;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTestCode(String testCode) {
        this.testCode = testCode;
    }

    public void setTestSeriesName(String testSeriesName) {
        this.testSeriesName = testSeriesName;
    }

    public void setTestType(String testType) {
        this.testType = testType;
    }

    public void setTimeInMins(String timeInMins) {
        this.timeInMins = timeInMins;
    }

    public void setTotalMarks(String totalMarks) {
        this.totalMarks = totalMarks;
    }

    public void setTotalQuestions(String totalQuestions) {
        this.totalQuestions = totalQuestions;
    }
}

/*
 * Holds a graded test's outcome as Gson decodes it: counts of correct, incorrect and unattempted
 * questions, marks, a result string, test series marks, a created value, and lists of solutions
 * and answers. The field names match the JSON keys. Counts and marks stay strings, so code doing
 * arithmetic must parse them and handle null when a key is absent. Data reaches it through its
 * test_result key.
 */
package com.renrolix.academy.app.objectivetestsries.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TestResult implements Serializable {

    @Expose
    @SerializedName("correct_count")
    public String correct_count;
    @Expose
    @SerializedName("incorrect_count")
    public String incorrect_count;
    @Expose
    @SerializedName("non_attempt")
    public String non_attempt;
    @Expose
    @SerializedName("marks")
    public String marks;
    @Expose
    @SerializedName("result")
    public String result;
    @Expose
    @SerializedName("test_series_marks")
    public String test_series_marks;
    @Expose
    @SerializedName("solutions")
    public List<Solution> solutions = null;
    @Expose
    @SerializedName("answers")
    public List<Answer> answers = null;
    @Expose
    @SerializedName("created")
    public String created;

    public List<Answer> getAnswers() {
        return answers;
    }

    public String getCorrect_count() {
        return correct_count;
    }

    public String getCreated() {
        return created;
    }

    public String getIncorrect_count() {
        return incorrect_count;
    }

    public String getMarks() {
        return marks;
    }

    public String getNon_attempt() {
        return non_attempt;
    }

    public String getResult() {
        return result;
    }

    public List<Solution> getSolutions() {
        return solutions;
    }

    /**
     * Only answers, created and solutions have setters; the other fields are public, so Gson fills
     * them or code assigns them directly.
     */
    public void setAnswers(List<Answer> answers) {
        this.answers = answers;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setSolutions(List<Solution> solutions) {
        this.solutions = solutions;
    }
}

package com.renrolix.academy.app.objectivetestsries.pojo;

import d.n.e.y.a_2;
import d.n.e.y.c_2;

import java.io.Serializable;
import java.util.List;

public class TestResult implements Serializable {

    /**
     * Counts and marks are kept as Strings, so arithmetic needs parsing first; Integer.parseInt
     * throws NumberFormatException for null or non-numeric text.
     */
    @a_2
    @c_2("correct_count")
    public String correct_count;
    @a_2
    @c_2("incorrect_count")
    public String incorrect_count;
    @a_2
    @c_2("non_attempt")
    public String non_attempt;
    @a_2
    @c_2("marks")
    public String marks;
    @a_2
    @c_2("result")
    public String result;
    @a_2
    @c_2("test_series_marks")
    public String test_series_marks;
    /**
     * Both lists start as null and the getters return the field itself, so callers must
     * null-check, and their edits change this object.
     */
    @a_2
    @c_2("solutions")
    public List<Solution> solutions = null;
    @a_2
    @c_2("answers")
    public List<Answer> answers = null;
    @a_2
    @c_2("created")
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

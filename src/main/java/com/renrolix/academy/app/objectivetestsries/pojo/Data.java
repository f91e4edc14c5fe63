/*
 * Holds the payload of a question response as Gson decodes it, with the question sets, a test
 * result and the questions each mapped from its @SerializedName key. Java serialization of a Data
 * also writes its nested lists and TestResult, so those types must be Serializable as well.
 */
package com.renrolix.academy.app.objectivetestsries.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Data implements Serializable {

    @Expose
    @SerializedName("question_set")
    public List<QuestionSet> questionSet = null;
    @Expose
    @SerializedName("test_result")
    public TestResult testResult;
    /**
     * Typed as ArrayList rather than List, so the setter only accepts an ArrayList; it stays null
     * when the JSON has no "questions" key.
     */
    @Expose
    @SerializedName("questions")
    public ArrayList<QuestionAns> questionsAns = null;

    public List<QuestionSet> getQuestionSet() {
        return questionSet;
    }

    public ArrayList<QuestionAns> getQuestionsAns() {
        return questionsAns;
    }

    public TestResult getTestResult() {
        return testResult;
    }

    public void setQuestionSet(List<QuestionSet> questionSet) {
        this.questionSet = questionSet;
    }

    public void setQuestionsAns(ArrayList<QuestionAns> questionsAns) {
        this.questionsAns = questionsAns;
    }

    public void setTestResult(TestResult testResult) {
        this.testResult = testResult;
    }
}

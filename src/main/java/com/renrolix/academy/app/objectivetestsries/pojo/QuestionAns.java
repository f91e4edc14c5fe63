/*
 * Carries one entry from the "questions" array of Data, mapping four JSON keys onto public string
 * fields with matching getters and setters. Every value, including config_id and is_bookmaked,
 * stays a string, so callers must compare or parse text, and a key absent from the JSON leaves its
 * field null.
 */
package com.renrolix.academy.app.objectivetestsries.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QuestionAns implements Serializable {

    @Expose
    @SerializedName("config_id")
    public String configId;
    /**
     * The key is spelled is_bookmaked to match the JSON, so changing the annotation would leave
     * this field unfilled.
     */
    @Expose
    @SerializedName("is_bookmaked")
    public String isBookmaked;
    @Expose
    @SerializedName("question_1")
    public String question1;
    @Expose
    @SerializedName("question_2")
    public String question2;

    public String getConfigId() {
        return configId;
    }

    public String getIsBookmaked() {
        return isBookmaked;
    }

    public String getQuestion1() {
        return question1;
    }

    public String getQuestion2() {
        return question2;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public void setIsBookmaked(String isBookmaked) {
        this.isBookmaked = isBookmaked;
    }

    public void setQuestion1(String question1) {
        this.question1 = question1;
    }

    public void setQuestion2(String question2) {
        this.question2 = question2;
    }
}

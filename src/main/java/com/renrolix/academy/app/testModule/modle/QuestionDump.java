package com.renrolix.academy.app.testModule.modle;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class QuestionDump implements Serializable {
    public String answer;
    public String guess;
    public String onscreen;
    @SerializedName("question_id")
    public String questionId;
    public String review;

    public String getAnswer() {
        return answer;
    }

    public String getGuess() {
        return guess;
    }

    public String getOnscreen() {
        return onscreen;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getReview() {
        return review;
    }
}

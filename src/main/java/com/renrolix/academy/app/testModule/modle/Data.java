package com.renrolix.academy.app.testModule.modle;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class Data implements Serializable {
    @SerializedName("active_ques")
    public String activeQues;
    @SerializedName("basic_info")
    public BasicInfo basicInfo;
    @SerializedName("question_bank")
    public List<QuestionBank> questionBank;
    @SerializedName("question_dump")
    public List<QuestionDump> questionDump;
    @SerializedName("time_spent")
    public String timeSpent;
    @SerializedName("user_info")
    public UserInfo userInfo;

    public static class UserInfo implements Serializable {
        public String email;

        public String getEmail() {
            return email;
        }
    }

    public String getActiveQues() {
        return activeQues;
    }

    public BasicInfo getBasicInfo() {
        return basicInfo;
    }

    public List<QuestionBank> getQuestionBank() {
        return questionBank;
    }

    public List<QuestionDump> getQuestionDump() {
        return questionDump;
    }

    public String getTimeSpent() {
        return timeSpent;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setBasicInfo(BasicInfo basicInfo) {
        this.basicInfo = basicInfo;
    }

    public void setQuestionBank(List<QuestionBank> questionBank) {
        this.questionBank = questionBank;
    }
}

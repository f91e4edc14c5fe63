package com.renrolix.academy.app.testModule.modle;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class QuestionBank implements Serializable {
    public String answer;
    // -1 not visited, 0 seen and unanswered, n the option chosen
    public int answerPosttion = -1;
    public String description;
    public String id;
    @SerializedName("is_bookmarked")
    public String isBookmarked;
    public String isguess;
    public String option1;
    public String option10;
    @SerializedName("option10_attempt")
    public String option10Attempt;
    public String option11;
    @SerializedName("option11_attempt")
    public String option11Attempt;
    public String option12;
    @SerializedName("option12_attempt")
    public String option12Attempt;
    public String option13;
    @SerializedName("option13_attempt")
    public String option13Attempt;
    public String option14;
    @SerializedName("option14_attempt")
    public String option14Attempt;
    public String option15;
    @SerializedName("option15_attempt")
    public String option15Attempt;
    @SerializedName("option1_attempt")
    public String option1Attempt;
    public String option2;
    @SerializedName("option2_attempt")
    public String option2Attempt;
    public String option3;
    @SerializedName("option3_attempt")
    public String option3Attempt;
    public String option4;
    @SerializedName("option4_attempt")
    public String option4Attempt;
    public String option5;
    @SerializedName("option5_attempt")
    public String option5Attempt;
    public String option6;
    @SerializedName("option6_attempt")
    public String option6Attempt;
    public String option7;
    @SerializedName("option7_attempt")
    public String option7Attempt;
    public String option8;
    @SerializedName("option8_attempt")
    public String option8Attempt;
    public String option9;
    @SerializedName("option9_attempt")
    public String option9Attempt;
    public String part;
    public String question;
    @SerializedName("section_id")
    public String sectionId;
    public int totalTimeSpent;
    public boolean answered;
    public boolean isanswerRight;
    public boolean markForReview;
    public boolean pause;
    public boolean isanswer;
    public boolean iswronganswer;
    public int wrongAnswerPosttion;

    public boolean isanswer() {
        return isanswer;
    }

    public void setIsanswer(boolean isanswer, int answerPosttion) {
        this.isanswer = isanswer;
        this.answerPosttion = answerPosttion;
    }

    public void setIswronganswer(boolean iswronganswer, int wrongAnswerPosttion) {
        this.iswronganswer = iswronganswer;
        this.wrongAnswerPosttion = wrongAnswerPosttion;
    }

    public String getAnswer() {
        return answer;
    }

    public int getAnswerPosttion() {
        return answerPosttion;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getIsBookmarked() {
        return isBookmarked;
    }

    public String getIsguess() {
        return isguess;
    }

    public String getOption1() {
        return option1;
    }

    public String getOption10() {
        return option10;
    }

    public String getOption10Attempt() {
        return option10Attempt;
    }

    public String getOption11() {
        return option11;
    }

    public String getOption11Attempt() {
        return option11Attempt;
    }

    public String getOption12() {
        return option12;
    }

    public String getOption12Attempt() {
        return option12Attempt;
    }

    public String getOption13() {
        return option13;
    }

    public String getOption13Attempt() {
        return option13Attempt;
    }

    public String getOption14() {
        return option14;
    }

    public String getOption14Attempt() {
        return option14Attempt;
    }

    public String getOption15() {
        return option15;
    }

    public String getOption15Attempt() {
        return option15Attempt;
    }

    public String getOption1Attempt() {
        return option1Attempt;
    }

    public String getOption2() {
        return option2;
    }

    public String getOption2Attempt() {
        return option2Attempt;
    }

    public String getOption3() {
        return option3;
    }

    public String getOption3Attempt() {
        return option3Attempt;
    }

    public String getOption4() {
        return option4;
    }

    public String getOption4Attempt() {
        return option4Attempt;
    }

    public String getOption5() {
        return option5;
    }

    public String getOption5Attempt() {
        return option5Attempt;
    }

    public String getOption6() {
        return option6;
    }

    public String getOption6Attempt() {
        return option6Attempt;
    }

    public String getOption7() {
        return option7;
    }

    public String getOption7Attempt() {
        return option7Attempt;
    }

    public String getOption8() {
        return option8;
    }

    public String getOption8Attempt() {
        return option8Attempt;
    }

    public String getOption9() {
        return option9;
    }

    public String getOption9Attempt() {
        return option9Attempt;
    }

    public String getPart() {
        return part;
    }

    public String getQuestion() {
        return question;
    }

    public String getSectionId() {
        return sectionId;
    }

    public int getTotalTimeSpent() {
        return totalTimeSpent;
    }

    public boolean isAnswered() {
        return answered;
    }

    public boolean isIsanswerRight() {
        return isanswerRight;
    }

    public boolean isMarkForReview() {
        return markForReview;
    }

    public boolean isPause() {
        return pause;
    }

    public void setAnswered(boolean answered) {
        this.answered = answered;
    }

    public void setIsBookmarked(String isBookmarked) {
        this.isBookmarked = isBookmarked;
    }

    public void setIsanswerRight(boolean isanswerRight) {
        this.isanswerRight = isanswerRight;
    }

    public void setIsguess(String isguess) {
        this.isguess = isguess;
    }

    public void setMarkForReview(boolean markForReview) {
        this.markForReview = markForReview;
    }

    public void setPause(boolean pause) {
        this.pause = pause;
    }

    public void setTotalTimeSpent(int totalTimeSpent) {
        this.totalTimeSpent = totalTimeSpent;
    }
}

package com.renrolix.academy.app.testModule.modle;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class ViewSolutionResult implements Serializable {
    public String answer;
    public String description;
    public String id;
    public String is_bookmark;
    public String option1;
    public String option10;
    public String option11;
    public String option12;
    public String option13;
    public String option14;
    public String option15;
    public String option2;
    public String option3;
    public String option4;
    public String option5;
    public String option6;
    public String option7;
    public String option8;
    public String option9;
    @SerializedName("user_answer")
    public String userAnswer;
    public String question;

    public String getAnswer() {
        return answer;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getIs_bookmark() {
        return is_bookmark;
    }

    public String getOption1() {
        return option1;
    }

    public String getOption10() {
        return option10;
    }

    public String getOption11() {
        return option11;
    }

    public String getOption12() {
        return option12;
    }

    public String getOption13() {
        return option13;
    }

    public String getOption14() {
        return option14;
    }

    public String getOption15() {
        return option15;
    }

    public String getOption2() {
        return option2;
    }

    public String getOption3() {
        return option3;
    }

    public String getOption4() {
        return option4;
    }

    public String getOption5() {
        return option5;
    }

    public String getOption6() {
        return option6;
    }

    public String getOption7() {
        return option7;
    }

    public String getOption8() {
        return option8;
    }

    public String getOption9() {
        return option9;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setIs_bookmark(String is_bookmark) {
        this.is_bookmark = is_bookmark;
    }

    public String getQuestion() {
        return question;
    }
}

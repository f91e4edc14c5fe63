package com.renrolix.academy.app.Model.Courses.quiz;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Questions implements Serializable {
    public String answer;
    public String description;
    public String id;
    public String option_1;
    public String option_2;
    public String option_3;
    public String option_4;
    public String option_5;
    public String question;
    public String question_type;
    public List<String> userAnswered = new ArrayList<>();
    public String user_answer;
    public boolean answered;

    public String getAnswer() {
        return answer;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getOption_1() {
        return option_1;
    }

    public String getOption_2() {
        return option_2;
    }

    public String getOption_3() {
        return option_3;
    }

    public String getOption_4() {
        return option_4;
    }

    public String getOption_5() {
        return option_5;
    }

    public String getQuestion() {
        return question;
    }

    public String getQuestion_type() {
        return question_type;
    }

    public List<String> getUserAnswered() {
        return userAnswered;
    }

    public String getUser_answer() {
        return user_answer;
    }

    public boolean isAnswered() {
        return answered;
    }

    public void setUser_answer(String user_answer) {
        this.user_answer = user_answer;
    }

    public void setAnswered(boolean answered) {
        this.answered = answered;
    }
}

package com.renrolix.academy.app.Model.Courses.quiz;

import java.io.Serializable;
import java.util.ArrayList;

public class QuizModel implements Serializable {
    public Quiz_Basic_Info basic_info;
    public ArrayList<Questions> question_bank;
    public int quesCount;
    public boolean resume;

    public Quiz_Basic_Info getBasic_info() {
        return basic_info;
    }

    public ArrayList<Questions> getQuestion_bank() {
        return question_bank;
    }

    public void setQuesCount(int quesCount) {
        this.quesCount = quesCount;
    }

    public void setResume(boolean resume) {
        this.resume = resume;
    }
}

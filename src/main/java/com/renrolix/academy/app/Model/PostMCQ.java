package com.renrolix.academy.app.Model;

import java.io.Serializable;

/**
 * newInstance() starts a fresh shared PostMCQ and getInstance() returns it, so a screen can fill it
 * and build its request from it later.
 */
public class PostMCQ implements Serializable {
    public String answer_five;
    public String answer_four;
    public String answer_one;
    public String answer_three;
    public String answer_two;
    public String question;
    public String right_answer;
    public String user_id;

    public static PostMCQ instance;

    public static PostMCQ newInstance() {
        instance = new PostMCQ();
        return instance;
    }

    public static PostMCQ getInstance() {
        if (instance == null) {
            instance = new PostMCQ();
        }
        return instance;
    }

    public String getAnswer_five() {
        return answer_five;
    }

    public String getAnswer_four() {
        return answer_four;
    }

    public String getAnswer_one() {
        return answer_one;
    }

    public String getAnswer_three() {
        return answer_three;
    }

    public String getAnswer_two() {
        return answer_two;
    }

    public String getQuestion() {
        return question;
    }

    public String getRight_answer() {
        return right_answer;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setAnswer_five(String answer_five) {
        this.answer_five = answer_five;
    }

    public void setAnswer_four(String answer_four) {
        this.answer_four = answer_four;
    }

    public void setAnswer_one(String answer_one) {
        this.answer_one = answer_one;
    }

    public void setAnswer_three(String answer_three) {
        this.answer_three = answer_three;
    }

    public void setAnswer_two(String answer_two) {
        this.answer_two = answer_two;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setRight_answer(String right_answer) {
        this.right_answer = right_answer;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}

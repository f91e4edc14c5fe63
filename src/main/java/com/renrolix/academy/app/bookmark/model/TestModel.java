/*
 * Plain holder for a question with its id and bid. It is Serializable, so a whole instance can be
 * put into an Intent extra or a Bundle.
 */
package com.renrolix.academy.app.bookmark.model;

import java.io.Serializable;

public class TestModel implements Serializable {
    public String id,question,bid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }
}

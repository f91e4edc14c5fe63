package com.renrolix.academy.app.overview.model.overview;

import java.io.Serializable;

public class DataFaq implements Serializable {
    public String description;
    public String question;

    public String getDescription() {
        return description;
    }

    public String getQuestion() {
        return question;
    }
}

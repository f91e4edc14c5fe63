package com.renrolix.academy.app.Response;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class MyNotesResponse implements Serializable {
    @SerializedName("article_data")
    public PostResponse articleData;
    @SerializedName("creation_time")
    public String creationTime;
    public String id;
    @SerializedName("note_data")
    public String noteData;

    public PostResponse getArticleData() {
        return articleData;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public String getId() {
        return id;
    }

    public String getNoteData() {
        return noteData;
    }
}

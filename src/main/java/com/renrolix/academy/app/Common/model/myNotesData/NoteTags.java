package com.renrolix.academy.app.Common.model.myNotesData;

import java.io.Serializable;

public class NoteTags implements Serializable {
    public String tag_name;

    public String getTag_name() {
        return tag_name;
    }
}

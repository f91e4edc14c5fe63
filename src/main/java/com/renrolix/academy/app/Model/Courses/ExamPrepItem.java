package com.renrolix.academy.app.Model.Courses;

import java.io.Serializable;
import java.util.ArrayList;

public class ExamPrepItem implements Serializable {
    public String layer;
    public ArrayList<Lists> list;

    public String getLayer() {
        return layer;
    }

    public ArrayList<Lists> getList() {
        return list;
    }
}

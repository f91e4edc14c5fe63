package com.renrolix.academy.app.Model.Courses;

import com.renrolix.academy.app.Model.Course_subject_master;
import java.io.Serializable;
import java.util.ArrayList;

public class SinglestudyModel implements Serializable {
    public Basic basic;
    public String is_purchased;
    public ArrayList<Course_subject_master> subjects;
    public ArrayList<Cards> tiles;

    public SinglestudyModel() {
    }

    public SinglestudyModel(Basic basic) {
        this.basic = basic;
    }

    public Basic getBasic() {
        return basic;
    }

    public String getIs_purchased() {
        return is_purchased;
    }

    public ArrayList<Course_subject_master> getSubjects() {
        return subjects;
    }

    public ArrayList<Cards> getTiles() {
        return tiles;
    }
}

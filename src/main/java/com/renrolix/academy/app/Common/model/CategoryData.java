package com.renrolix.academy.app.Common.model;

import java.io.Serializable;

public class CategoryData implements Serializable {
    public String title;
    public String one;
    public String one_data;
    public String two;
    public String two_data;
    public String three;
    public String three_data;
    public String four;
    public String four_data;
    public String five;
    public String five_data;

    public CategoryData(String title, String one, String one_data, String two, String two_data, String three, String three_data, String four, String four_data, String five, String five_data) {
        this.title = title;
        this.one = one;
        this.one_data = one_data;
        this.two = two;
        this.two_data = two_data;
        this.three = three;
        this.three_data = three_data;
        this.four = four;
        this.four_data = four_data;
        this.five = five;
        this.five_data = five_data;
    }

    public String getFive() {
        return five;
    }

    public String getFive_data() {
        return five_data;
    }

    public String getFour() {
        return four;
    }

    public String getFour_data() {
        return four_data;
    }

    public String getOne() {
        return one;
    }

    public String getOne_data() {
        return one_data;
    }

    public String getThree() {
        return three;
    }

    public String getThree_data() {
        return three_data;
    }

    public String getTitle() {
        return title;
    }

    public String getTwo() {
        return two;
    }

    public String getTwo_data() {
        return two_data;
    }
}

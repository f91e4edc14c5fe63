package com.renrolix.academy.app.Model;

import java.io.Serializable;

public class Categoryinfo implements Serializable {
    public String color;
    public String color_font;
    public String id;
    public String name;
    public String stream_color;

    public String getColor() {
        return color;
    }

    public String getColor_font() {
        return color_font;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStream_color() {
        return stream_color;
    }
}

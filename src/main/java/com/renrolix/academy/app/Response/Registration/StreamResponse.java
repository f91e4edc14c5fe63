package com.renrolix.academy.app.Response.Registration;

import java.io.Serializable;

/**
 * A main category (stream). The sub-stream, interested-course and specialization answers extend it.
 */
public class StreamResponse implements Serializable {
    public String id;
    public String position;
    public String text_name;
    public String image;
    public String color;

    public StreamResponse() {
    }

    public StreamResponse(String id, String position, String text_name, String image, String color) {
        this.id = id;
        this.position = position;
        this.text_name = text_name;
        this.image = image;
        this.color = color;
    }

    public String getId() {
        return id;
    }

    public String getText_name() {
        return text_name;
    }

    public String getImage() {
        return image;
    }

    public String getColor() {
        return color;
    }
}

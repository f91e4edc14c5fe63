package com.renrolix.academy.app.CustomViews;

/**
 * One line of the scrolling disclaimer under a video.
 */
public class Marque {
    public String heading;

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }
}

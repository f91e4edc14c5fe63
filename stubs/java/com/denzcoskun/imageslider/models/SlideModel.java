// Stand-in for the ImageSlideshow library's slide (com.denzcoskun.imageslider.models), which no
// registry serves: one image of a slider, given by its URL.
package com.denzcoskun.imageslider.models;

public class SlideModel {
    private final String imageUrl;

    public SlideModel(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}

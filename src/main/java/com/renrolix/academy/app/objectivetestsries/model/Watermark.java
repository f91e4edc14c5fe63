package com.renrolix.academy.app.objectivetestsries.model;

import java.awt.Color;

public class Watermark {
    /** One of OpenPDF's Font families (Font.HELVETICA...). */
    public int fontFamily;
    public int fontStyle;
    public float rotationAngle;
    public Color textColor;
    public int textSize;
    public String watermarkText;

    public int getFontFamily() {
        return fontFamily;
    }

    public int getFontStyle() {
        return fontStyle;
    }

    public float getRotationAngle() {
        return rotationAngle;
    }

    public Color getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public String getWatermarkText() {
        return watermarkText;
    }
}

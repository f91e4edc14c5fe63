package com.renrolix.academy.app.objectivetestsries.model;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Font;

public class Watermark {
    public Font.FontFamily fontFamily;
    public int fontStyle;
    public float rotationAngle;
    public BaseColor textColor;
    public int textSize;
    public String watermarkText;

    public Font.FontFamily getFontFamily() {
        return fontFamily;
    }

    public int getFontStyle() {
        return fontStyle;
    }

    public float getRotationAngle() {
        return rotationAngle;
    }

    public BaseColor getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public String getWatermarkText() {
        return watermarkText;
    }
}

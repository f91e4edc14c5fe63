package com.renrolix.academy.app.objectivetestsries.model;

import java.util.ArrayList;

public class ImageToPDFOptions {
    public int marginTop;
    public int marginBottom;
    public int marginRight;
    public int marginLeft;
    public int borderWidth;
    public String imageScaleType;
    public ArrayList<String> imagesUri;
    public String margins;
    public String masterPwd;
    public String outFileName;
    public int pageColor;
    public String pageNumStyle;
    public String pageSize;
    public boolean passwordProtected;
    public String qualityString;
    public boolean watermarkAdded;

    public void setMargins(int marginTop, int marginBottom, int marginRight, int marginLeft) {
        this.marginTop = marginTop;
        this.marginBottom = marginBottom;
        this.marginRight = marginRight;
        this.marginLeft = marginLeft;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setImageScaleType(String imageScaleType) {
        this.imageScaleType = imageScaleType;
    }

    public void setImagesUri(ArrayList<String> imagesUri) {
        this.imagesUri = imagesUri;
    }

    public void setMasterPwd(String masterPwd) {
        this.masterPwd = masterPwd;
    }

    public void setOutFileName(String outFileName) {
        this.outFileName = outFileName;
    }

    public void setPageColor(int pageColor) {
        this.pageColor = pageColor;
    }

    public void setPageNumStyle(String pageNumStyle) {
        this.pageNumStyle = pageNumStyle;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setPasswordProtected(boolean passwordProtected) {
        this.passwordProtected = passwordProtected;
    }

    public void setQualityString(String qualityString) {
        this.qualityString = qualityString;
    }

    public void setWatermarkAdded(boolean watermarkAdded) {
        this.watermarkAdded = watermarkAdded;
    }
}

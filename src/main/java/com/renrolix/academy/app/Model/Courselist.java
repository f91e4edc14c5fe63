/*
 * Describes one course entry as Gson builds it from JSON, keeping every scalar value as a String
 * and nesting lists of EMIInfo and Learnerlist. The SerializedName annotations fix the JSON keys,
 * so a Java field can be renamed without effect, but changing an annotation changes which key is
 * read. The accessors only read and replace references.
 */
package com.renrolix.academy.app.Model;

import com.renrolix.academy.app.Model.Courses.EMIInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable, so every EMIInfo and Learnerlist held in its lists must be Serializable too or
 * writing the object fails.
 */
public class Courselist implements Serializable {
    /**
     * A String field accepts JSON strings, numbers and booleans, but a JSON object or array in its
     * place makes Gson fail.
     */
    @SerializedName("color_code")
    @Expose
    public String colorCode;
    @SerializedName("course_attribute")
    @Expose
    public String courseAttribute;
    /**
     * Numbers stay text here, so Gson turns a JSON 499 into "499". Callers must parse before
     * comparing, and Integer.parseInt on null or an empty string throws NumberFormatException.
     */
    @SerializedName("course_sp")
    @Expose
    public String courseSp;
    @SerializedName("cover_image")
    @Expose
    public String coverImage;
    @SerializedName("desc_header_image")
    @Expose
    public String descHeaderImage;
    /**
     * Declared as List. Gson fills it with an ArrayList, which keeps the field serializable, and
     * leaves it null when the key is absent.
     */
    @SerializedName("emi_prices")
    @Expose
    public List<EMIInfo> emi_prices = null;
    /**
     * Kept as the raw JSON text, so any date parsing and format checks fall to the caller.
     */
    @SerializedName("expiry_date")
    @Expose
    public String expiry_date;
    @SerializedName("holder_type")
    @Expose
    public String holderType;
    @SerializedName("id")
    @Expose
    public String id;
    /**
     * Flag-like values are text too: a JSON true arrives as "true" and a JSON 1 as "1", so string
     * comparisons must match the form the server sends.
     */
    @SerializedName("is_live")
    @Expose
    public String isLive;
    @SerializedName("is_postal_available")
    @Expose
    public String is_postal_available;
    @SerializedName("learner")
    @Expose
    public String learner;
    /**
     * Declared as the concrete ArrayList, so Gson builds one directly. A JSON object here instead
     * of an array fails parsing.
     */
    @SerializedName("learner_list")
    @Expose
    public ArrayList<Learnerlist> learnerList = null;
    @SerializedName("maintenance_text")
    @Expose
    public String maintenanceText;
    /**
     * Handled as text like courseSp, so compare parsed numbers, not strings: as text "99" sorts
     * after "499" because '9' comes after '4'.
     */
    @SerializedName("mrp")
    @Expose
    public String mrp;
    @SerializedName("payment_type")
    @Expose
    public String payment_type;
    @SerializedName("purchase_date")
    @Expose
    public String purchase_date;
    @SerializedName("skip_chapter")
    @Expose
    public String skipChapter;
    @SerializedName("skip_unit")
    @Expose
    public String skipUnit;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("url")
    @Expose
    public String url;
    @SerializedName("validity")
    @Expose
    public String validity;
    @SerializedName("view_type")
    @Expose
    public String viewType;

    public String getColorCode() {
        return this.colorCode;
    }

    public String getCourseAttribute() {
        return this.courseAttribute;
    }

    public String getCourseSp() {
        return this.courseSp;
    }

    public String getCoverImage() {
        return this.coverImage;
    }

    public String getDescHeaderImage() {
        return this.descHeaderImage;
    }

    /**
     * Returns the live list, not a copy. It is null when the key was missing, so iterating without
     * a check throws NullPointerException.
     */
    public List<EMIInfo> getEmi_prices() {
        return this.emi_prices;
    }

    public String getExpiry_date() {
        return this.expiry_date;
    }

    public String getHolderType() {
        return this.holderType;
    }

    public String getId() {
        return this.id;
    }

    public String getIsLive() {
        return this.isLive;
    }

    public String getIs_postal_available() {
        return this.is_postal_available;
    }

    public String getLearner() {
        return this.learner;
    }

    /**
     * Like getEmi_prices, returns the stored ArrayList itself, which may be null.
     */
    public ArrayList<Learnerlist> getLearnerList() {
        return this.learnerList;
    }

    public String getMaintenanceText() {
        return this.maintenanceText;
    }

    public String getMrp() {
        return this.mrp;
    }

    public String getPayment_type() {
        return this.payment_type;
    }

    public String getPurchase_date() {
        return this.purchase_date;
    }

    public String getSkipChapter() {
        return this.skipChapter;
    }

    public String getSkipUnit() {
        return this.skipUnit;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUrl() {
        return this.url;
    }

    public String getValidity() {
        return this.validity;
    }

    public String getViewType() {
        return this.viewType;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public void setCourseAttribute(String courseAttribute) {
        this.courseAttribute = courseAttribute;
    }

    public void setCourseSp(String courseSp) {
        this.courseSp = courseSp;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setDescHeaderImage(String descHeaderImage) {
        this.descHeaderImage = descHeaderImage;
    }

    /**
     * Stores the caller's list reference, so later changes made through that reference show up
     * here.
     */
    public void setEmi_prices(List<EMIInfo> emi_prices) {
        this.emi_prices = emi_prices;
    }

    public void setExpiry_date(String expiry_date) {
        this.expiry_date = expiry_date;
    }

    public void setHolderType(String holderType) {
        this.holderType = holderType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsLive(String isLive) {
        this.isLive = isLive;
    }

    public void setIs_postal_available(String is_postal_available) {
        this.is_postal_available = is_postal_available;
    }

    public void setLearner(String learner) {
        this.learner = learner;
    }

    public void setLearnerList(ArrayList<Learnerlist> learnerList) {
        this.learnerList = learnerList;
    }

    public void setMaintenanceText(String maintenanceText) {
        this.maintenanceText = maintenanceText;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public void setPurchase_date(String purchase_date) {
        this.purchase_date = purchase_date;
    }

    public void setSkipChapter(String skipChapter) {
        this.skipChapter = skipChapter;
    }

    public void setSkipUnit(String skipUnit) {
        this.skipUnit = skipUnit;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }
}

/*
 * Holds the inner data object of a login reply as Gson builds it. Each field is filled from the
 * JSON key in its SerializedName annotation, and the getters and setters only read and replace
 * those references.
 */
package com.renrolix.academy.app.Login.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {
    /**
     * Gson reads every contact entry as a Long, so a value with a fraction or outside the long
     * range makes parsing fail.
     */
    @SerializedName("contact")
    @Expose
    public List<Long> contact = null;
    @SerializedName("course")
    @Expose
    public List<String> course = null;
    @SerializedName("email")
    @Expose
    public List<String> email = null;
    @SerializedName("enrollmentno")
    @Expose
    public List<String> enrollmentno = null;
    /**
     * Boxed, so a missing or null otp stays null, and unboxing it into an int without a check
     * throws NullPointerException.
     */
    @SerializedName("otp")
    @Expose
    public Integer otp;
    @SerializedName("sku")
    @Expose
    public List<String> sku = null;
    @SerializedName("sname")
    @Expose
    public List<String> sname = null;

    /**
     * Returns the stored list itself, which is null if the key was absent, so callers must check
     * for null and any change they make alters this object.
     */
    public List<Long> getContact() {
        return this.contact;
    }

    public List<String> getCourse() {
        return this.course;
    }

    public List<String> getEmail() {
        return this.email;
    }

    public List<String> getEnrollmentno() {
        return this.enrollmentno;
    }

    public Integer getOtp() {
        return this.otp;
    }

    public List<String> getSku() {
        return this.sku;
    }

    public List<String> getSname() {
        return this.sname;
    }

    public void setContact(List<Long> contact) {
        this.contact = contact;
    }

    public void setCourse(List<String> course) {
        this.course = course;
    }

    public void setEmail(List<String> email) {
        this.email = email;
    }

    public void setEnrollmentno(List<String> enrollmentno) {
        this.enrollmentno = enrollmentno;
    }

    public void setOtp(Integer otp) {
        this.otp = otp;
    }

    public void setSku(List<String> sku) {
        this.sku = sku;
    }

    public void setSname(List<String> sname) {
        this.sname = sname;
    }
}

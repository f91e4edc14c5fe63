package com.renrolix.academy.app.Login.Pojo;

import d.n.e.y.a_2;
import d.n.e.y.c_2;

import java.util.List;

/**
 * Every list field starts as null, not empty, so a caller must check for null before iterating or
 * reading a size.
 */
public class Data {
    @c_2("contact")
    @a_2
    public List<Long> contact = null;
    @c_2("course")
    @a_2
    public List<String> course = null;
    @c_2("email")
    @a_2
    public List<String> email = null;
    @c_2("enrollmentno")
    @a_2
    public List<String> enrollmentno = null;
    @c_2("otp")
    @a_2
    public Integer otp;
    @c_2("sku")
    @a_2
    public List<String> sku = null;
    @c_2("sname")
    @a_2
    public List<String> sname = null;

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

/*
 * Groups a course id, a coupon code and an EMI number as one Serializable value. All three are
 * Strings, so emi_no keeps whatever text the caller passes and is never parsed as a number.
 */
package com.renrolix.academy.app.Model.PoJoModel;

import java.io.Serializable;

public class ApplyCouponPOJO implements Serializable {
    public String course_id,coupon_code,emi_no;

    /**
     * No argument is checked, so null or empty strings are kept as they are.
     */
    public ApplyCouponPOJO(String course_id, String coupon_code, String emi_no) {
        this.course_id = course_id;
        this.coupon_code = coupon_code;
        this.emi_no = emi_no;
    }

    public String getCoupon_code() {
        return coupon_code;
    }

    public String getCourse_id() {
        return course_id;
    }

    public String getEmi_no() {
        return emi_no;
    }

    public void setCoupon_code(String coupon_code) {
        this.coupon_code = coupon_code;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public void setEmi_no(String emi_no) {
        this.emi_no = emi_no;
    }
}

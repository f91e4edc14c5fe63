/*
 * Groups a course id, an address and a coupon_applied value as one Serializable object.
 * coupon_applied is a String, not a boolean, so its meaning rests entirely on the text the caller
 * stores there.
 */
package com.renrolix.academy.app.Model.PoJoModel;

import java.io.Serializable;

public class FreeCourseTwoPOJO implements Serializable {
    public String course_id,address,coupon_applied;

    /**
     * The three values are stored without checks, nulls included.
     */
    public FreeCourseTwoPOJO(String course_id, String address, String coupon_applied) {
        this.course_id = course_id;
        this.address = address;
        this.coupon_applied = coupon_applied;
    }

    public String getAddress() {
        return address;
    }

    public String getCoupon_applied() {
        return coupon_applied;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCoupon_applied(String coupon_applied) {
        this.coupon_applied = coupon_applied;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }
}

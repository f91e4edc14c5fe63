package com.renrolix.academy.app.Model.PoJoModel;

import java.io.Serializable;

/**
 * Request body: callers serialize it with Gson and encrypt it. The field names are the JSON keys;
 * the argument order is the one the callers use.
 */
public class InitPaymentPOJO implements Serializable {
    public String course_id;
    public String device_type;
    public String course_flag;
    public String pay_via;
    public String course_quantity;
    public String course_price;
    public String address;
    public String coupon_applied;
    public String emi_no;

    public InitPaymentPOJO(String course_id, String device_type, String course_flag, String pay_via, String course_quantity, String course_price, String address, String coupon_applied, String emi_no) {
        this.course_id = course_id;
        this.device_type = device_type;
        this.course_flag = course_flag;
        this.pay_via = pay_via;
        this.course_quantity = course_quantity;
        this.course_price = course_price;
        this.address = address;
        this.coupon_applied = coupon_applied;
        this.emi_no = emi_no;
    }
}

package com.renrolix.academy.app.Model.Courses;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class Basic implements Serializable {
    public String cover_image;
    public String id;
    public String title;
    public String course_sp;
    public String desc_header_image;
    public String course_attribute;
    public String validity;
    public String payment_type;
    public String color_code;
    public String image_icon;
    public String mrp;
    public String description;
    public String l_text;
    public String r_text;
    public String is_postal_available;
    public String holder_type;
    public String combo_course_ids;
    @SerializedName("emi_prices")
    public List<EMIInfo> emiPrices;

    public Basic(String cover_image, String id, String title, String course_sp, String desc_header_image, String course_attribute, String validity, String payment_type, String color_code, String image_icon, String mrp, String description, String l_text, String r_text, String is_postal_available, String holder_type, String combo_course_ids) {
        this.cover_image = cover_image;
        this.id = id;
        this.title = title;
        this.course_sp = course_sp;
        this.desc_header_image = desc_header_image;
        this.course_attribute = course_attribute;
        this.validity = validity;
        this.payment_type = payment_type;
        this.color_code = color_code;
        this.image_icon = image_icon;
        this.mrp = mrp;
        this.description = description;
        this.l_text = l_text;
        this.r_text = r_text;
        this.is_postal_available = is_postal_available;
        this.holder_type = holder_type;
        this.combo_course_ids = combo_course_ids;
    }

    public Basic(String cover_image, String id, String title, String course_sp, String desc_header_image, String course_attribute, String validity, String payment_type, String color_code, String image_icon, String mrp, String description, String l_text, String r_text, String is_postal_available, String holder_type, String combo_course_ids, List<EMIInfo> emiPrices) {
        this(cover_image, id, title, course_sp, desc_header_image, course_attribute, validity, payment_type, color_code, image_icon, mrp, description, l_text, r_text, is_postal_available, holder_type, combo_course_ids);
        this.emiPrices = emiPrices;
    }

    public String getCourse_attribute() {
        return course_attribute;
    }

    public String getCourse_sp() {
        return course_sp;
    }

    public String getMrp() {
        return mrp;
    }

    public String getTitle() {
        return title;
    }

    public String getValidity() {
        return validity;
    }

    public String getColor_code() {
        return color_code;
    }

    public String getCombo_course_ids() {
        return combo_course_ids;
    }

    public String getDesc_header_image() {
        return desc_header_image;
    }

    public String getDescription() {
        return description;
    }

    public List<EMIInfo> getEmiPrices() {
        return emiPrices;
    }

    public String getId() {
        return id;
    }

    public String getImage_icon() {
        return image_icon;
    }

    public String getIs_postal_available() {
        return is_postal_available;
    }

    public String getL_text() {
        return l_text;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public String getR_text() {
        return r_text;
    }
}

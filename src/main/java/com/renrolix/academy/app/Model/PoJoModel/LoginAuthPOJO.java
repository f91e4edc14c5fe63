/*
 * Collects the values of one sign-in request in a single Serializable object: email and password,
 * a social-login flag with its type and token, the device type, id and token, a location and a
 * profile picture. Every field is a String, including is_social, so the flag is whatever text the
 * caller supplies.
 */
package com.renrolix.academy.app.Model.PoJoModel;

import java.io.Serializable;

public class LoginAuthPOJO implements Serializable
{
    /**
     * The fields are public and none is transient, so default Java serialization of this object
     * writes every value, including password and both token fields.
     */
    public String  email,password,is_social,social_type,social_tokken,device_type,location,device_id,device_tokken,profile_picture;

    /**
     * All ten parameters are Strings, so passing two of them in the wrong order still compiles.
     * Callers must follow the declared order exactly, for example device_id before device_tokken
     * and profile_picture last.
     */
    public LoginAuthPOJO(String email, String password, String is_social, String social_type, String social_tokken, String device_type, String location, String device_id, String device_tokken,String profile_picture) {
        this.email = email;
        this.password = password;
        this.is_social = is_social;
        this.social_type = social_type;
        this.social_tokken = social_tokken;
        this.device_type = device_type;
        this.location = location;
        this.device_id = device_id;
        this.device_tokken = device_tokken;
        this.profile_picture=profile_picture;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getDevice_tokken() {
        return device_tokken;
    }

    public String getDevice_type() {
        return device_type;
    }

    public String getEmail() {
        return email;
    }

    public String getIs_social() {
        return is_social;
    }

    public String getLocation() {
        return location;
    }

    public String getPassword() {
        return password;
    }

    public String getProfile_picture() {
        return profile_picture;
    }

    public String getSocial_tokken() {
        return social_tokken;
    }

    public String getSocial_type() {
        return social_type;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDevice_tokken(String device_tokken) {
        this.device_tokken = device_tokken;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIs_social(String is_social) {
        this.is_social = is_social;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setProfile_picture(String profile_picture) {
        this.profile_picture = profile_picture;
    }

    public void setSocial_tokken(String social_tokken) {
        this.social_tokken = social_tokken;
    }

    public void setSocial_type(String social_type) {
        this.social_type = social_type;
    }
}

package com.renrolix.academy.app.Practice.Modal;

import java.io.Serializable;

/**
 * A postal address. The app sends it as JSON when a user saves an address or buys a course that
 * ships, and reads it back as the "address" of each entry of the user's address list.
 */
public class UserAddress implements Serializable {
    public String addressOne;
    public String addressTwo;
    public String town;
    public String pincode;
    public String state;
    public String phone;

    public UserAddress(String addressOne, String addressTwo, String town, String pincode, String state, String phone) {
        this.addressOne = addressOne;
        this.addressTwo = addressTwo;
        this.town = town;
        this.pincode = pincode;
        this.state = state;
        this.phone = phone;
    }

    public String getAddressOne() {
        return addressOne;
    }

    public String getAddressTwo() {
        return addressTwo;
    }

    public String getTown() {
        return town;
    }

    public String getPincode() {
        return pincode;
    }

    public String getState() {
        return state;
    }

    public String getPhone() {
        return phone;
    }
}

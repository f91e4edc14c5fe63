package com.renrolix.academy.app.Model;

import com.renrolix.academy.app.Practice.Modal.UserAddress;

import java.io.Serializable;

/**
 * Serializable, so a non-null UserAddress must also be Serializable or serializing this object
 * fails.
 */
public class AddressUser implements Serializable {
    public UserAddress address;
    public String id;

    public UserAddress getAddress() {
        return this.address;
    }

    public String getId() {
        return this.id;
    }

    public void setAddress(UserAddress address) {
        this.address = address;
    }

    public void setId(String id) {
        this.id = id;
    }
}

package com.renrolix.academy.app.Model;

import java.io.Serializable;

/**
 * Serializable, so a non-null AddressData must also be Serializable or serializing this object
 * fails.
 */
public class AddressUser implements Serializable {
    public AddressData address;
    public String id;

    public AddressData getAddress() {
        return this.address;
    }

    public String getId() {
        return this.id;
    }

    public void setAddress(AddressData address) {
        this.address = address;
    }

    public void setId(String id) {
        this.id = id;
    }
}

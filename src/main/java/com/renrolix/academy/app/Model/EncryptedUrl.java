/*
 * Holds a url with its encrypt_type, size and name as plain strings, and exposes them through
 * getters and setters.
 */
package com.renrolix.academy.app.Model;

import java.io.Serializable;

public class EncryptedUrl implements Serializable {
    public String encrypt_type;
    public String name;
    public String size;
    public String url;

    public String getEncrypt_type() {
        return this.encrypt_type;
    }

    public String getSize() {
        return this.size;
    }

    /**
     * Reads the name field. There is no title field, and getTitle and setTitle are the only
     * accessors of name.
     */
    public String getTitle() {
        return this.name;
    }

    public String getUrl() {
        return this.url;
    }

    public void setEncrypt_type(String encrypt_type) {
        this.encrypt_type = encrypt_type;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTitle(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

/*
 * Holds three strings, ver, name and api, for one list entry; Gson fills them by field name, and
 * only getters are offered.
 */
package com.renrolix.academy.app.SearchThroughApp;

public class AndroidVersion {

    public String ver;

    public String name;

    public String api;

    public String getApi() {
        return api;
    }

    public String getName() {
        return name;
    }

    public String getVer() {
        return ver;
    }
}

/*
 * Top-level reply body; Gson maps the JSON array named android into this array.
 */
package com.renrolix.academy.app.SearchThroughApp;

public class JSONResponse {

    public AndroidVersion[] android;

    public AndroidVersion[] getAndroid(){
        return android;
    }

}

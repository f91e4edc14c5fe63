/*
 * Extends ResultListener with one callback that delivers a JSONObject and a type string.
 */
package app.callback3;

import org.json.JSONObject;

public interface JsonListener extends ResultListener {

    void onJson(JSONObject response, String type);

}

/*
 * Callback that receives a JSONObject on success, or a bare error signal.
 */
package app.auth.callback;

import org.json.JSONObject;

public interface JsonResultCallback {
    void onSuccess(JSONObject object);
    void onError();
}

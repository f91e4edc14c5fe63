/*
 * Callback that receives a ResultData when a response is delivered.
 */
package app.callback2;

import app.model.ResultData;

public interface ResponseHandler {
    public void onResponse(ResultData resultData);
}

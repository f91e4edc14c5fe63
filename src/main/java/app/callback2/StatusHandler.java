/*
 * Callback that receives a ResultData when a status is reported.
 */
package app.callback2;

import app.model.ResultData;

public interface StatusHandler {
    public void onStatus(ResultData resultData);
}

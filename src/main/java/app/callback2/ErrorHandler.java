/*
 * Callback that receives a ResultData when an error is reported.
 */
package app.callback2;

import app.model.ResultData;

public interface ErrorHandler {
    void onError(ResultData resultData);
}

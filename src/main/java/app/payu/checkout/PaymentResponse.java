/*
 * Gson maps a payment call's JSON reply onto this holder, with each field bound to its key by
 * @SerializedName. @Expose only matters when the Gson instance excludes fields that lack it.
 * responseCode and errorCode are typed Object, so Gson fills them with whatever JSON type arrives.
 * A number becomes a Double, so 200 reads back as 200.0, and a string stays a String.
 */
package app.payu.checkout;

import com.renrolix.academy.app.payment_type.PaymentResult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentResponse {
    @SerializedName("status")
    @Expose
    public Integer status;
    @SerializedName("responseCode")
    @Expose
    public Object responseCode;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("result")
    @Expose
    public PaymentResult result;
    @SerializedName("errorCode")
    @Expose
    public Object errorCode;

    public Integer getStatus() {
        return status;
    }

    public Object getResponseCode() {
        return responseCode;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setResponseCode(Object responseCode) {
        this.responseCode = responseCode;
    }

    public String getMessage() {

        return message;

    }

    public void setMessage(String message) {

        this.message = message;

    }

    public PaymentResult getResult() {

        return result;

    }

    public void setResult(PaymentResult result) {

        this.result = result;

    }

    public Object getErrorCode() {

        return errorCode;

    }

    public void setErrorCode(Object errorCode) {

        this.errorCode = errorCode;

    }

}

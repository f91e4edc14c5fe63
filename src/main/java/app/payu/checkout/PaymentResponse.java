package app.payu.checkout;

import com.renrolix.academy.app.payment_type.PaymentResult;

import d.n.e.y.a_2;
import d.n.e.y.c_2;

public class PaymentResponse {
    @c_2("status")
    @a_2
    public Integer status;
    @c_2("responseCode")
    @a_2
    public Object responseCode;
    @c_2("message")
    @a_2
    public String message;
    @c_2("result")
    @a_2
    public PaymentResult result;
    @c_2("errorCode")
    @a_2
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

// Stand-in for the PayU India SDK's result of a local step (see PaymentParams): code 0 and the
// result, or another code and the error.
package com.payu.india.Model;

public class PostData {
    private int code;
    private String result;

    public PostData() {
    }

    public PostData(int code, String result) {
        this.code = code;
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }
}

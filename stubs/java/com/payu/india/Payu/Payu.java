// Stand-in for the PayU India SDK's entry point (see com.payu.india.Model.PaymentParams).
package com.payu.india.Payu;

import android.app.Activity;

public class Payu {
    private static Activity instance;

    public static void setInstance(Activity activity) {
        instance = activity;
    }
}

// Stand-in for the PayU India SDK's settings (see PaymentParams): the environment only.
package com.payu.india.Model;

import java.io.Serializable;

public class PayuConfig implements Serializable {
    private int environment;

    public void setEnvironment(int environment) {
        this.environment = environment;
    }
}

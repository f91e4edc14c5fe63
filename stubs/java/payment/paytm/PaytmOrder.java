// Stand-in for the Paytm payment SDK's order, under the name the app uses (see PaytmManager).
package payment.paytm;

import java.util.Map;

public class PaytmOrder {
    public final Map<String, String> params;

    public PaytmOrder(Map<String, String> params) {
        this.params = params;
    }
}

// Stand-in for the Paytm payment SDK's service, under the name the app uses; no package registry
// serves the SDK. Paytm is a billing service and is not rebuilt here: a transaction is cancelled
// at once, unless a test has called payNext first.
package payment.paytm;

import android.app.Activity;
import android.os.Bundle;

public class PaytmManager {

    private static final PaytmManager INSTANCE = new PaytmManager();
    private static String nextTxnId;
    private PaytmOrder order;

    public static PaytmManager getInstance() {
        return INSTANCE;
    }

    /** For tests only: the next transaction succeeds with this transaction id. */
    public static void payNext(String txnId) {
        nextTxnId = txnId;
    }

    public void initialize(PaytmOrder order, Object certificate) {
        this.order = order;
    }

    public void start(Activity activity, boolean hideHeader, boolean sendAllChecksumResponseParams, PaytmCallback callback) {
        String txnId = nextTxnId;
        nextTxnId = null;
        if (txnId == null) {
            callback.onTransactionCancel("Transaction cancelled", null);
            return;
        }
        Bundle response = new Bundle();
        response.putString("STATUS", "TXN_SUCCESS");
        response.putString("TXNID", txnId);
        response.putString("ORDERID", order == null ? "" : order.params.get("ORDER_ID"));
        callback.onTransactionResponse(response);
    }
}

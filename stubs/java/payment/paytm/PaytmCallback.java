// Stand-in for the Paytm payment SDK's transaction callback, under the name the app uses; no
// package registry serves the SDK (see PaytmManager).
package payment.paytm;

import android.os.Bundle;

public interface PaytmCallback {
    void onTransactionResponse(Bundle response);

    void networkNotAvailable();

    void onErrorLoadingPage(int errorCode, String message, String url);

    void clientAuthenticationFailed(String message);

    void someUIErrorOccurred(String message);

    void onTransactionCancel(String message, Bundle response);

    void onBackPressedCancelTransaction();
}

// Stand-in for the Play licensing library's LicenseChecker (com.google.android.vending.licensing),
// which no package registry serves. There is no licence server to ask: this stand-in's server
// always refuses, so the app's licence check stays in force.
package com.google.android.vending.licensing;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Asks the licence server about this app and hands the verdict to the policy and then to the
 * callback. The server here answers NOT_LICENSED to every request and sends no licensing URL.
 */
public class LicenseChecker {

    public final Context context;
    public final Policy policy;
    public final String publicKey;

    public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
        this.context = context;
        this.policy = policy;
        this.publicKey = encodedPublicKey;
    }

    public synchronized void checkAccess(LicenseCheckerCallback callback) {
        policy.processServerResponse(Policy.NOT_LICENSED, null);
        if (policy.allowAccess()) {
            callback.allow(Policy.LICENSED);
        } else {
            callback.dontAllow(Policy.NOT_LICENSED);
        }
    }

    /** Opens the licensing URL the server last sent. Without one, nothing is opened. */
    public void followLastLicensingUrl(Context context) {
        String url = policy.getLicensingUrl();
        if (url == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app can show the page.
        }
    }
}

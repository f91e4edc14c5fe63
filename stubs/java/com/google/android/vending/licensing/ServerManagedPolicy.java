// Stand-in for the Play licensing library's ServerManagedPolicy (com.google.android.vending.licensing),
// which no package registry serves.
package com.google.android.vending.licensing;

import android.content.Context;

/**
 * Allows access only after the server answered LICENSED. Every other answer, and no answer at all,
 * refuses. The last answer is kept in memory.
 */
public class ServerManagedPolicy implements Policy {

    public final AESObfuscator obfuscator;
    public int lastResponse = RETRY;
    public String licensingUrl;

    public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
        this.obfuscator = obfuscator;
    }

    @Override
    public void processServerResponse(int response, String licensingUrl) {
        lastResponse = response;
        this.licensingUrl = licensingUrl;
    }

    @Override
    public boolean allowAccess() {
        return lastResponse == LICENSED;
    }

    @Override
    public String getLicensingUrl() {
        return licensingUrl;
    }
}

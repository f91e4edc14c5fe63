/*
 * Probes on a worker thread whether a Widevine MediaDrm can be created and whether its crypto
 * scheme is supported. It returns SUPPORTED, UNSUPPORTED or TIMEOUT after waiting at most three
 * seconds. The worker writes the shared authCode field, which the caller reads once the join
 * returns.
 */
package com.welmelix.widevinelibrary;

import android.content.Context;
import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;
import android.os.Build;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.Util;

public class WidevineSupportChecker {
    public static final int SUPPORTED = 0;
    public static final String safetyNetTag = "welmelix_safetynet";
    public static final int UNSUPPORTED = 1;
    public static final int TIMEOUT = 2;
    public static final int CHECKING = 15;
    /**
     * Shared between the caller and the worker thread, and holds CHECKING until the probe settles.
     */
    public int authCode;

    public WidevineSupportChecker(Context context){ }

    //위비바인 드설치 여부 확인
    public int checkWidevineSupport() {
        authCode = CHECKING;
        Thread thread = new Thread() {

            @Override
            public void run() {
                try {
                    authCode = CHECKING;
                    // Construct the MediaDrm object.
                    MediaDrm mMediaDrm = new MediaDrm(C.WIDEVINE_UUID);
                    String msg = mMediaDrm.getClass().getName() + " has been created!";

                    if (MediaDrm.isCryptoSchemeSupported(C.WIDEVINE_UUID)) {
                        authCode = SUPPORTED;
                    } else {
                        authCode = UNSUPPORTED;
                    }
                    // close is used from API 28 (P) onward, and release on older versions.
                    if (Util.SDK_INT >= Build.VERSION_CODES.P){
                        mMediaDrm.close();
                    } else {
                        mMediaDrm.release();
                    }
                } catch (UnsupportedSchemeException e) {
                    authCode = UNSUPPORTED;
                    e.printStackTrace();
                }
            }
        };
        thread.start();
        try {
            // join returns after 3,000 ms even if the worker is still running. An interrupt is
            // printed, and the code falls through to the liveness check.
            thread.join(3000);       //최대 3초 대기
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if(thread.isAlive()){
            authCode = TIMEOUT;
            // interrupt only signals the worker thread. The result is already TIMEOUT, and a later
            // write by the worker does not change the value returned here.
            thread.interrupt();
        }
        String message = "authCode: " + authCode;
        return authCode;
    }
}

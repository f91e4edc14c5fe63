package app.payu.checkout;

/**
 * The PayU merchant settings that a checkout reads: success and failure URLs, merchant key and id,
 * the hash salt, and whether the gateway runs in debug mode.
 */
public class PayUConfig {

    private final String surl;
    private final String furl;
    private final String merchantKey;
    private final String merchantId;
    private final String salt;
    private final boolean debug;

    public PayUConfig(String surl, String furl, String merchantKey, String merchantId, String salt, boolean debug) {
        this.surl = surl;
        this.furl = furl;
        this.merchantKey = merchantKey;
        this.merchantId = merchantId;
        this.salt = salt;
        this.debug = debug;
    }

    public String surl() {
        return surl;
    }

    public String furl() {
        return furl;
    }

    public String merchant_Key() {
        return merchantKey;
    }

    public String merchant_ID() {
        return merchantId;
    }

    public String salt() {
        return salt;
    }

    public boolean debug() {
        return debug;
    }
}

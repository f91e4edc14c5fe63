// Stand-in for the PayUmoney SDK's payment parameters, under the names the app uses (see
// com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager): the named values of one payment and its hash.
package app.view.ids;

import java.util.HashMap;

public class PaymentCallbacks {

    public static class PayUPaymentParams {
        private final HashMap<String, String> params;

        PayUPaymentParams(HashMap<String, String> params) {
            this.params = params;
        }

        public HashMap<String, String> getParams() {
            return params;
        }

        public void setHash(String hash) {
            params.put("hash", hash);
        }

        public static class PayUPaymentParamsBuilder {
            private final HashMap<String, String> params = new HashMap<>();

            private PayUPaymentParamsBuilder put(String name, String value) {
                params.put(name, value);
                return this;
            }

            public PayUPaymentParamsBuilder setAmount(String value) { return put("amount", value); }
            public PayUPaymentParamsBuilder setTxnId(String value) { return put("txnid", value); }
            public PayUPaymentParamsBuilder setPhone(String value) { return put("phone", value); }
            public PayUPaymentParamsBuilder setProductInfo(String value) { return put("productInfo", value); }
            public PayUPaymentParamsBuilder setFirstName(String value) { return put("firstName", value); }
            public PayUPaymentParamsBuilder setEmail(String value) { return put("email", value); }
            public PayUPaymentParamsBuilder setSurl(String value) { return put("surl", value); }
            public PayUPaymentParamsBuilder setFurl(String value) { return put("furl", value); }
            public PayUPaymentParamsBuilder setUdf1(String value) { return put("udf1", value); }
            public PayUPaymentParamsBuilder setUdf2(String value) { return put("udf2", value); }
            public PayUPaymentParamsBuilder setUdf3(String value) { return put("udf3", value); }
            public PayUPaymentParamsBuilder setUdf4(String value) { return put("udf4", value); }
            public PayUPaymentParamsBuilder setUdf5(String value) { return put("udf5", value); }
            public PayUPaymentParamsBuilder setOfferKey(String value) { return put("offerKey", value); }
            public PayUPaymentParamsBuilder setUserCredentials(String value) { return put("userCredentials", value); }
            public PayUPaymentParamsBuilder setPaymentMode(String value) { return put("paymentMode", value); }
            public PayUPaymentParamsBuilder setAdditionalParams(String value) { return put("additionalParams", value); }
            public PayUPaymentParamsBuilder setCustomField(String value) { return put("customField", value); }
            public PayUPaymentParamsBuilder setDebug(boolean value) { return put("debug", String.valueOf(value)); }
            public PayUPaymentParamsBuilder setKey(String value) { return put("key", value); }
            public PayUPaymentParamsBuilder setMerchantId(String value) { return put("merchantId", value); }

            public PayUPaymentParams build() {
                return new PayUPaymentParams(params);
            }
        }
    }
}

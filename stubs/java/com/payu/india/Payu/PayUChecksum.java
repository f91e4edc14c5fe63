// Stand-in for the PayU India SDK's hash maker (see com.payu.india.Model.PaymentParams): the
// SHA-512 of the payment's fields joined with "|" and ending in the salt, or of key, command,
// var1 and salt for a command.
package com.payu.india.Payu;

import com.payu.india.Model.PostData;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PayUChecksum {
    private String amount, key, txnid, email, salt, productinfo, firstname, command, var1;
    private final String[] udf = new String[5];

    public void setAmount(String amount) { this.amount = amount; }
    public void setKey(String key) { this.key = key; }
    public void setTxnid(String txnid) { this.txnid = txnid; }
    public void setEmail(String email) { this.email = email; }
    public void setSalt(String salt) { this.salt = salt; }
    public void setProductinfo(String productinfo) { this.productinfo = productinfo; }
    public void setFirstname(String firstname) { this.firstname = firstname; }
    public void setUdf1(String value) { udf[0] = value; }
    public void setUdf2(String value) { udf[1] = value; }
    public void setUdf3(String value) { udf[2] = value; }
    public void setUdf4(String value) { udf[3] = value; }
    public void setUdf5(String value) { udf[4] = value; }
    public void setCommand(String command) { this.command = command; }
    public void setVar1(String var1) { this.var1 = var1; }

    public PostData getHash() {
        if (key == null || salt == null) {
            return new PostData(5, "key and salt are needed");
        }
        String text = command != null ? key + "|" + command + "|" + var1 + "|" + salt
                : String.join("|", key, txnid, amount, productinfo, firstname, email,
                String.valueOf(udf[0]), String.valueOf(udf[1]), String.valueOf(udf[2]), String.valueOf(udf[3]),
                String.valueOf(udf[4]), "", "", "", "", "", salt);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return new PostData(0, hex.toString());
        } catch (NoSuchAlgorithmException e) {
            return new PostData(5, e.getMessage());
        }
    }
}

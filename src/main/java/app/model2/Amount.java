package app.model2;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Amount implements Parcelable, Comparable<Amount> {
    public final String value;
    public final String currency;

    /**
     * Reads the fields in the same order writeToParcel writes them: value first, then currency.
     */
    public Amount(Parcel in) {
        value = in.readString();
        currency = in.readString();
    }

    public static final Creator<Amount> CREATOR = new Creator<Amount>() {
        @Override
        public Amount createFromParcel(Parcel in) {
            return new Amount(in);
        }

        @Override
        public Amount[] newArray(int size) {
            return new Amount[size];
        }
    };

    public static Amount fromJson(JSONObject json) {
        String value = null;
        String currency = null;
        if (json != null) {
            value = json.optString("value");
            currency = json.optString("currency");
            // optString returns an empty string for a missing key, so JSON lacking either field
            // yields null rather than a half-filled amount.
            if (TextUtils.isEmpty(value) || TextUtils.isEmpty(currency)) {
                return null;
            }
            return new Amount(value, currency);
        } else {
            return null;
        }
    }

    public static JSONObject toJson(Amount amount) {
        // Returns null for a null amount. A JSONException is only printed, and whatever was filled
        // in so far is returned.
        JSONObject jsonObject = null;
        if (amount != null) {
            try {
                jsonObject = new JSONObject();
                jsonObject.put("value", amount.value);
                jsonObject.put("currency", amount.currency);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    public static Amount fromJsonString(String jsonString) {
        // Null or empty input, malformed JSON, and JSON missing a field all end in null.
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                return fromJson(new JSONObject(jsonString));
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public static String toJsonString(Amount amount) {
        JSONObject amountJson = toJson(amount);
        if (amountJson != null) {
            return amountJson.toString();
        }
        return null;
    }

    public Amount(String value, String currency) {
        this.value = value;
        this.currency = currency;
    }

    public Amount(String value) {
        this.value = value;
        this.currency = "INR";
    }

    public String formatAmount(String pattern) throws NumberFormatException {
        // Amounts below 1 always use "0.00" so the leading zero stays: with pattern "#.00", 0.5
        // would give ".50" but comes out as "0.50". Larger amounts use the caller's pattern.
        if (this.compareTo(new Amount("1.00")) < 0) {
            return new DecimalFormat("0.00").format(toDouble());
        } else {
            return new DecimalFormat(pattern).format(toDouble());
        }
    }

    public double toDouble() throws NumberFormatException {
        // A null or empty value counts as zero.
        return TextUtils.isEmpty(value) ? 0 : Double.parseDouble(value);
    }

    @Override
    public int compareTo(Amount another) {
        // Currency is ignored here, so 5 USD and 5 INR compare as equal even though equals says
        // they differ.
        if (toDouble() > another.toDouble()) {
            return 1;
        } else if (toDouble() < another.toDouble()) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof Amount) {
            Amount amount = (Amount) o;
            if (toDouble() == amount.toDouble() && currency.equalsIgnoreCase(amount.getCurrency())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        double d;
        try {
            // An unparsable value hashes as zero instead of throwing.
            d = toDouble();
        } catch (NumberFormatException e) {
            d = 0;
        }
        // 0.0 and -0.0 are equal under ==, so both hash alike.
        long bits = Double.doubleToLongBits(d == 0 ? 0.0 : d);
        int result = (int) (bits ^ (bits >>> 32));
        // The currency is case-folded so that strings equal under equalsIgnoreCase hash alike.
        int currencyHash = currency == null ? 0
            : currency.toUpperCase(Locale.ROOT).toLowerCase(Locale.ROOT).hashCode();
        return 31 * result + currencyHash;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeString(currency);
    }

    /**
     * @return true if the precision is less than or equal to 2 decimal places.
     */
    public boolean hasValidPrecision() {
        // Only the text after the first dot is checked: "12.345" splits into "12" and "345" and
        // fails. A value with no dot passes.
        String[] tokens = value.split("\\.");
        if (tokens.length > 1) {
            if (tokens[1].length() > 2) {
                return false;
            }

        }
        return true;
    }

    public String getCurrency() {
        return currency;
    }

    public String getValueWithoutLeadingZeros() {
        // Strips leading zeros but keeps a single zero when nothing else follows: "007.5" becomes
        // "7.5", "000" becomes "0", and "0.5" becomes ".5".
        return !TextUtils.isEmpty(value) ? value.replaceFirst("^0+(?!$)", "") : value;
    }

    @Override
    public String toString() {
        return "Amount{" +
            "value='" + value + '\'' +
            ", currency='" + currency + '\'' +
            '}';
    }
}

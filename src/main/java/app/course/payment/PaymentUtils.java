package app.course.payment;

/**
 * Builds the CCAvenue request text.
 */
public class PaymentUtils {

    /** "name=value&", one parameter of the request. */
    public static String formatParam(String name, String value) {
        return name + "=" + toSafeString(value) + "&";
    }

    /** The text trimmed, "" for null. */
    public static String toSafeString(String value) {
        return value == null ? "" : value.trim();
    }
}

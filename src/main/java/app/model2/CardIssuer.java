/*
 * Card issuer constants with a lookup that never returns null.
 */
package app.model2;

public enum CardIssuer {


    VISA,
    MASTERCARD,
    MAESTRO,
    DISCOVER,
    AMEX,
    DINER,
    UNKNOWN,
    JCB,
    LASER,
    RUPAY;

    /**
     * Exact, case-sensitive name match: "VISA" gives VISA, while "Visa" or null gives UNKNOWN.
     */
    public static CardIssuer getIssuer(String issuerName) {
        for (CardIssuer issuers : CardIssuer.values()) {
            if (issuers.name().equals(issuerName)) return issuers;
        }
        return UNKNOWN;
    }

}

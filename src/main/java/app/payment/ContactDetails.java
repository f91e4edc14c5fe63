/*
 * Carries five ordered string slots as a BaseResponse subtype; each is a public field with a
 * matching getter and setter, so callers can read or write it either way.
 */
package app.payment;

public class ContactDetails extends BaseResponse{

    /**
     * All five start as null until set, and the accessors store and return values unchanged, with
     * no validation.
     */
    public String primary, secondary, tertiary, quaternary, quinary;

    public String getPrimary() {
        return primary;
    }

    public void setPrimary(String primary) {
        this.primary = primary;
    }

    public String getTertiary() {
        return tertiary;
    }

    public void setTertiary(String tertiary) {
        this.tertiary = tertiary;
    }

    public String getSecondary() {
        return secondary;
    }

    public void setSecondary(String secondary) {
        this.secondary = secondary;
    }

    public String getQuaternary() {
        return quaternary;
    }

    public void setQuaternary(String quaternary) {
        this.quaternary = quaternary;
    }

    public String getQuinary() {
        return quinary;
    }

    public void setQuinary(String quinary) {
        this.quinary = quinary;
    }
}

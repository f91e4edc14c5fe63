/*
 * Carries seven ordered string slots as a BaseResponse subtype, each exposed both as a public
 * field and through a getter and setter pair.
 */
package app.payment;

public class PaymentDetails extends BaseResponse {

    /**
     * Every slot stays null until assigned; the accessors store and return values unchanged,
     * without trimming or validation.
     */
    public String primary, secondary, tertiary, quaternary, quinary, senary, septenary;

    public String getQuinary() {
        return quinary;
    }

    public void setQuinary(String quinary) {
        this.quinary = quinary;
    }

    public String getPrimary() {
        return primary;
    }

    public void setPrimary(String primary) {
        this.primary = primary;
    }

    public String getSecondary() {
        return secondary;
    }

    public void setSecondary(String secondary) {
        this.secondary = secondary;
    }

    public String getTertiary() {
        return tertiary;
    }

    public void setTertiary(String tertiary) {
        this.tertiary = tertiary;
    }

    public String getQuaternary() {
        return quaternary;
    }

    public void setQuaternary(String quaternary) {
        this.quaternary = quaternary;
    }

    /**
     * senary and septenary are the two slots beyond those ContactDetails also has.
     */
    public String getSenary() {
        return senary;
    }

    public void setSenary(String senary) {
        this.senary = senary;
    }

    public String getSeptenary() {
        return septenary;
    }

    public void setSeptenary(String septenary) {
        this.septenary = septenary;
    }
}

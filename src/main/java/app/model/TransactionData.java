/*
 * Holds a transaction's key, command, hash and fifteen extra string slots, exposed both as public
 * fields and through getter/setter pairs. writeToParcel flattens all eighteen strings into a
 * Parcel in a fixed order. The Parcel constructor, reached through CREATOR, reads them back in
 * that same order. The Parcel keeps values by position rather than by name, so the write list and
 * the read list must stay in step.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TransactionData implements Parcelable {
    public String key;
    public String command;
    public String hash;
    /**
     * These are fifteen untyped string slots; nothing in this class checks or interprets their
     * contents, and any of them may be null.
     */
    public String extra1, extra2, extra3, extra4, extra5, extra6, extra7,
            extra8, extra9, extra10, extra11, extra12, extra13, extra14, extra15;

    /**
     * The no-arg constructor leaves all eighteen fields null; callers fill them through the
     * setters or by direct field access.
     */
    public TransactionData() {
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getHash() {
        return hash;
    }

    /**
     * The setters and getters only write or read the public field, so direct field access behaves
     * the same way.
     */
    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public String getExtra1() {
        return extra1;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    public String getExtra2() {
        return extra2;
    }

    public void setExtra3(String extra3) {
        this.extra3 = extra3;
    }

    public String getExtra3() {
        return extra3;
    }

    public void setExtra4(String extra4) {
        this.extra4 = extra4;
    }

    public String getExtra4() {
        return extra4;
    }

    public void setExtra5(String extra5) {
        this.extra5 = extra5;
    }

    public String getExtra5() {
        return extra5;
    }

    public void setExtra6(String extra6) {
        this.extra6 = extra6;
    }

    public String getExtra6() {
        return extra6;
    }

    public void setExtra7(String extra7) {
        this.extra7 = extra7;
    }

    public String getExtra7() {
        return extra7;
    }

    public void setExtra8(String extra8) {
        this.extra8 = extra8;
    }

    public String getExtra8() {
        return extra8;
    }

    public void setExtra9(String extra9) {
        this.extra9 = extra9;
    }

    public String getExtra9() {
        return extra9;
    }

    public void setExtra10(String extra10) {
        this.extra10 = extra10;
    }

    public String getExtra10() {
        return extra10;
    }

    public void setExtra11(String extra11) {
        this.extra11 = extra11;
    }

    public String getExtra11() {
        return extra11;
    }

    public void setExtra12(String extra12) {
        this.extra12 = extra12;
    }

    public String getExtra12() {
        return extra12;
    }

    public void setExtra13(String extra13) {
        this.extra13 = extra13;
    }

    public String getExtra13() {
        return extra13;
    }

    public void setExtra14(String extra14) {
        this.extra14 = extra14;
    }

    public String getExtra14() {
        return extra14;
    }

    public void setExtra15(String extra15) {
        this.extra15 = extra15;
    }

    public String getExtra15() {
        return extra15;
    }

    @Override
    public int describeContents() {
        // Zero flags that the parcelled contents include no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        // Position matters here: key is written first, so it is the first string read back, and
        // writing command before key would swap the two on the receiving side.
        parcel.writeString(key);
        parcel.writeString(command);
        parcel.writeString(hash);
        // The extras follow in numeric order. A new field must be added here and in the Parcel
        // constructor at the same position, or every later field would shift by one slot.
        parcel.writeString(extra1);
        parcel.writeString(extra2);
        parcel.writeString(extra3);
        parcel.writeString(extra4);
        parcel.writeString(extra5);
        parcel.writeString(extra6);
        parcel.writeString(extra7);
        parcel.writeString(extra8);
        parcel.writeString(extra9);
        parcel.writeString(extra10);
        parcel.writeString(extra11);
        parcel.writeString(extra12);
        parcel.writeString(extra13);
        parcel.writeString(extra14);
        parcel.writeString(extra15);
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel;
     * it only delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<TransactionData> CREATOR = new Parcelable.Creator<TransactionData>(){

        @Override
        public TransactionData createFromParcel(Parcel parcel) {
            return new TransactionData(parcel);
        }

        @Override
        public TransactionData[] newArray(int i) {
            // Returns an array of i null entries, used when an array of this type is unparcelled.
            return new TransactionData[i];
        }
    };

    /**
     * Reads the eighteen strings in the exact order writeToParcel wrote them, and a null written
     * for any field reads back as null.
     */
    public TransactionData(Parcel parcel) {
        key = parcel.readString();
        command = parcel.readString();
        hash = parcel.readString();
        // For example, with extra1 set to "A" and extra2 null, the fourth read yields "A" and the
        // fifth yields null.
        extra1 = parcel.readString();
        extra2 = parcel.readString();
        extra3 = parcel.readString();
        extra4 = parcel.readString();
        extra5 = parcel.readString();
        extra6 = parcel.readString();
        extra7 = parcel.readString();
        extra8 = parcel.readString();
        extra9 = parcel.readString();
        extra10 = parcel.readString();
        extra11 = parcel.readString();
        extra12 = parcel.readString();
        extra13 = parcel.readString();
        extra14 = parcel.readString();
        extra15 = parcel.readString();
    }
}

package com.welmelix.widevinelibrary;

/**
 * A row of the Content table: the offline licence of one content (cid) of one site. The field
 * names follow the columns. keySetId holds the MediaDrm key set id as Base64 text.
 */
public class ContentRecord {
    public int contentIndex;
    public String keySetId;
    public String cid;
    public String playbackDuration;
    public String licenseDuration;
    public String registeredDate;
    public String siteId;
    // The column's default for files that got it by ALTER TABLE; the SDK does not set it.
    public String offlineLicenseExpireDate = "0";

    public void setKeySetId(byte[] keySetId) {
        this.keySetId = keySetId == null ? null : Base64Codec.encode(keySetId);
    }

    /**
     * Returns null when there is no key set id or its text is not Base64.
     */
    public byte[] getKeySetId() {
        if (keySetId == null) {
            return null;
        }
        try {
            return Base64Codec.decode(keySetId);
        } catch (Exception e) {
            return null;
        }
    }

    public String getInfo() {
        return " contentIndex\t\t= " + contentIndex
                + "\n cid\t\t\t\t= " + cid
                + "\n siteId\t\t\t\t= " + siteId
                + "\n playbackDuration\t= " + playbackDuration
                + "\n licenseDuration\t= " + licenseDuration
                + "\n registeredDate\t\t= " + registeredDate;
    }
}

/*
 * Holds one history record: file path, date string and operation type, plus the row id, which
 * stays 0 until setId is called.
 */
package app.history.db;

public class HistoryItem {

    /**
     * Zero marks an item not yet stored: HistoryDao_Impl inserts 0 as NULL, while rows read back
     * get their stored id through setId.
     */
    public int mId;

    public String mFilePath;

    public String mDate;

    public String mOperationType;

    public HistoryItem(String filePath, String date, String operationType) {
        mFilePath = filePath;
        mDate = date;
        mOperationType = operationType;
    }

    public int getId() {
        return mId;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public String getOperationType() {
        return mOperationType;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    public void setOperationType(String operationType) {
        mOperationType = operationType;
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        mDate = date;
    }
}

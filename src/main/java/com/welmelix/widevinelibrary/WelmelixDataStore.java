/*
 * Keeps records in a local SQLite database through WelmelixDatabaseHelper: content entries, time
 * records keyed by owner, and authentication data, in the Content, Time and Auth tables. Sensitive
 * columns (keySetId, tickTime and both Auth columns) pass through DataCipher on write and are
 * decrypted on read, while the columns used in WHERE clauses stay plain. The constructor opens
 * both database handles and adds a missing column. Most methods then check initialized and return
 * -1, null or nothing when it is not set. Reads go through rawQuery and deletes through execute,
 * and both reopen a closed handle. Rows are decoded by column position.
 */
package com.welmelix.widevinelibrary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public class WelmelixDataStore {
    /**
     * DATABASE_FILE is the name actually passed to the helper. Raising DATABASE_VERSION makes the
     * helper run onUpgrade with the old version number.
     */
    public static final String DATABASE_FILE = "welmelixDataBase";
    public static final String DATABASE_NAME = WelmelixDatabaseHelper.DATABASE_NAME;
    public static final int DATABASE_VERSION = 3;

    public Context context;
    public WelmelixDatabaseHelper dbHelper;
    public SQLiteDatabase writableDb, readableDb;
    public boolean initialized = false;

    public WelmelixDataStore(Context context) throws Exception {
        this.context = context;

        try {
            dbHelper = new WelmelixDatabaseHelper(context, DATABASE_FILE, null, DATABASE_VERSION);
            // Opening a handle is what makes the helper create or upgrade the tables, so this must
            // come before the column check.
            initReadableDatabase();

            // database update
            writableDb = dbHelper.getWritableDatabase();
            // LIMIT 0 returns no rows but still exposes the column names, so getColumnIndex can
            // tell whether an older table lacks offlineLicenseExpireDate.
            Cursor _rs = readableDb.rawQuery( "SELECT * FROM 'Content' LIMIT 0", null);
            if(_rs.getColumnIndex("offlineLicenseExpireDate") == -1)
                writableDb.execSQL("ALTER TABLE Content ADD COLUMN offlineLicenseExpireDate TEXT DEFAULT 0");

            initialized = true;
        } catch (Exception e) {
            initialized = false;
            throw e;
        }
    }

    private void initWritableDatabase() {
        writableDb = dbHelper.getWritableDatabase();
    }

    private void initReadableDatabase() {
        readableDb = dbHelper.getReadableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    // Quotes inside a value are doubled so it stays one SQL string literal
    private static String escapeSqlLiteral(String value) {
        // String.valueOf turns a null value into the text "null" instead of failing.
        return String.valueOf(value).replace("'", "''");
    }

    public long insertContent(ContentRecord contentRecord) {
        if (!initialized)
            return -1;

        ContentValues values = new ContentValues();
        // keySetId is stored encrypted. cid and siteId stay plain because getContent and
        // deleteContent match on them.
        values.put("keySetId", DataCipher.getInstance().encrypt(context, contentRecord.keySetId));
        values.put("cid", contentRecord.cid);
        values.put("playbackDuration", contentRecord.playbackDuration);
        values.put("licenseDuration", contentRecord.licenseDuration);
        values.put("registeredDate", contentRecord.registeredDate);
        values.put("siteId", contentRecord.siteId);
        values.put("offlineLicenseExpireDate", contentRecord.offlineLicenseExpireDate);

        try {
            // insert reports failure as -1. Turning that into an exception sends it down the same
            // print-and-return -1 path as other errors.
            long resultContent = writableDb.insert("Content", null, values);
            if (resultContent == -1)
                throw new Exception("Failed to insert data in database.");

            String resultMessage = "result content Index : " + resultContent;
            return resultContent;
        } catch (Exception ex) {
            ex.printStackTrace();

            return -1;
        }
    }

    public long insertTimeRecord(TimeRecord timeRecord) {
        if (!initialized)
            return -1;

        ContentValues values = new ContentValues();
        values.put("owner", timeRecord.owner);
        // tickTime is stored as the encrypted decimal string of the long. owner stays plain so
        // that the owner=? match in updateTimeRecord and the delete can work.
        values.put("tickTime", DataCipher.getInstance().encrypt(context, String.valueOf(timeRecord.tickTime)));
        values.put("tickCount", timeRecord.tickCount);

        try {
            long resultTimeRecord = writableDb.insert("Time", null, values);
            String resultMessage = "result timeIndex : " + resultTimeRecord;
            return resultTimeRecord;
        } catch (Exception ex) {
            ex.printStackTrace();

            return -1;
        }
    }

    public long insertAuthRecord(AuthRecord authRecord) {
        if (!initialized)
            return -1;

        ContentValues values = new ContentValues();
        values.put("siteId", DataCipher.getInstance().encrypt(context, authRecord.siteId));
        values.put("sdkCode", DataCipher.getInstance().encrypt(context, authRecord.sdkCode));

        try {
            long resultAuthRecord = writableDb.insert("Auth", null, values);
            String resultMessage = "result authIndex : " + resultAuthRecord;
            return resultAuthRecord;
        } catch (Exception ex) {
            ex.printStackTrace();

            return -1;
        }
    }

    /**
     * Rewrites tickTime and tickCount on every row with this owner, which is bound as an argument.
     * When no row matches, nothing is written and no row is added.
     */
    public void updateTimeRecord(TimeRecord timeRecord) {
        if (!initialized)
            return;

        ContentValues values = new ContentValues();
        values.put("tickTime", DataCipher.getInstance().encrypt(context, String.valueOf(timeRecord.tickTime)));
        values.put("tickCount", timeRecord.tickCount);

        String whereClause = "owner=?";
        String[] whereArgs = {timeRecord.owner};

        try {
            // SQL errors from update are printed, not passed to the caller.
            String resultTimeRecord = "result time : " + writableDb.update("Time", values, whereClause, whereArgs);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public ContentRecord getContent(String cid, String siteId) {
        if (!initialized)
            return null;

        ContentRecord contentRecord = null;
        // cid and siteId are placed inside single-quoted literals, so escaping their quotes keeps
        // each one a single value.
        String selection = "WHERE cid='" + escapeSqlLiteral(cid) + "' AND siteId='" + escapeSqlLiteral(siteId) + "'";
        String query = String.format("SELECT * FROM 'Content' %s ORDER BY contentIndex", selection);

        Cursor cursor = rawQuery(query);
        // Every matching row is read and each one replaces the last, so the row with the highest
        // contentIndex wins. If that row's key fails to decrypt, readContent returns null and so
        // does this method.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    contentRecord = readContent(cursor, 0);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return contentRecord;
    }

    /**
     * Returns the last row the cursor yields from Time, with no ordering. A decryption or parse
     * failure in readTimeRecord propagates as DatabaseDecryptException.
     */
    public TimeRecord getTimeRecord() throws DatabaseDecryptException {
        if (!initialized)
            return null;

        TimeRecord timeRecord = null;
        String query = String.format("SELECT * FROM 'Time'");
        Cursor cursor = rawQuery(query);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    timeRecord = readTimeRecord(cursor, 0);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return timeRecord;
    }

    /**
     * Works like getTimeRecord for the Auth table: the last row wins, and any decryption failure
     * is thrown.
     */
    public AuthRecord getAuthRecord() throws DatabaseDecryptException {
        if (!initialized)
            return null;

        AuthRecord authRecord = null;
        String query = String.format("SELECT * FROM 'Auth'");
        Cursor cursor = rawQuery(query);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    authRecord = readAuthRecord(cursor, 0);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return authRecord;
    }

    /**
     * Reopens the readable handle before running the SELECT if it was never opened or has been
     * closed, for example after close().
     */
    private Cursor rawQuery(String query) {
        if (!initialized)
            return null;

        // check db open
        if (readableDb == null || readableDb.isOpen() == false)
            initReadableDatabase();

        // query result
        return readableDb.rawQuery(query, null);
    }

    /**
     * Applies the same reopen rule to the writable handle. A SQLiteException from execSQL reaches
     * the callers of the delete methods.
     */
    private void execute(String query) throws SQLiteException {
        if (!initialized)
            return;

        // check db open
        if (writableDb == null || writableDb.isOpen() == false)
            initWritableDatabase();

        writableDb.execSQL(query);
    }

    public void deleteContent(String cid, String siteId) {
        if (!initialized)
            return;

        String whereClause = "WHERE cid='" + escapeSqlLiteral(cid) + "' AND siteId='" + escapeSqlLiteral(siteId) + "'";
        String query = String.format("DELETE FROM 'Content' %s;", whereClause);
        execute(query);
    }

    public void deleteContentBySite(String siteId) {
        if (!initialized)
            return;

        String query;
        // An empty siteId deletes every Content row. siteId must not be null, since isEmpty is
        // called on it.
        if (siteId.isEmpty()) {
            query = String.format("DELETE FROM 'Content'");
        } else {
            query = String.format("DELETE FROM 'Content' %s;", "WHERE siteId='" + escapeSqlLiteral(siteId) + "'");
        }

        execute(query);
    }

    /**
     * Removes all Time rows for this owner, so a later getTimeRecord no longer returns them.
     */
    public void deleteTimeRecords(String owner) {
        if (!initialized)
            return;

        String whereClause = "WHERE owner='" + escapeSqlLiteral(owner) + "'";
        String query = String.format("DELETE FROM 'Time' %s;", whereClause);
        execute(query);
    }

    public void deleteAuthRecords() {
        if (!initialized)
            return;

        String query = String.format("DELETE FROM 'Auth';", "");
        execute(query);
    }

    /**
     * Reads columns by position starting at index, in the order onCreate declares them:
     * contentIndex, keySetId, cid, playbackDuration, licenseDuration, registeredDate, siteId.
     */
    private ContentRecord readContent(Cursor cursor, int index) {
        if (!initialized)
            return null;

        ContentRecord contentRecord = new ContentRecord();
        contentRecord.contentIndex = cursor.getInt(index++);

        try {
            contentRecord.keySetId = DataCipher.getInstance().decrypt(context, cursor.getString(index++));
        } catch (DatabaseDecryptException e) {
            e.printStackTrace();
            return null;
        }

        contentRecord.cid = cursor.getString(index++);
        contentRecord.playbackDuration = cursor.getString(index++);
        contentRecord.licenseDuration = cursor.getString(index++);
        contentRecord.registeredDate = cursor.getString(index++);
        contentRecord.siteId = cursor.getString(index++);

        return contentRecord;
    }

    private TimeRecord readTimeRecord(Cursor cursor, int index) throws DatabaseDecryptException {
        if (!initialized)
            return null;

        TimeRecord timeRecord = new TimeRecord();
        timeRecord.owner = cursor.getString(index++);
        String decryptTickTime = "";
        String encryptedTickTime = cursor.getString(index++);

        try {
            decryptTickTime = DataCipher.getInstance().decrypt(context, encryptedTickTime);
            // Both steps share the try. A decrypt failure is rethrown with a [time] prefix, while
            // a value that is not a number becomes a DatabaseDecryptException carrying the
            // decrypted text.
            timeRecord.tickTime = Long.parseLong(decryptTickTime);
        } catch (DatabaseDecryptException e) {
            throw new DatabaseDecryptException("[time] " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            String resultMessage = "tickTime : " + decryptTickTime;
            throw new DatabaseDecryptException("[time] tickTime:" + decryptTickTime);
        }

        timeRecord.tickCount = cursor.getLong(index++);

        return timeRecord;
    }

    private AuthRecord readAuthRecord(Cursor cursor, int index) throws DatabaseDecryptException {
        if (!initialized)
            return null;

        AuthRecord authRecord = new AuthRecord();

        // Both Auth columns are decrypted in table order, siteId then sdkCode. Any failure, from
        // decryption or otherwise, is rethrown as DatabaseDecryptException with an [auth] message.
        try {
            authRecord.siteId = DataCipher.getInstance().decrypt(context, cursor.getString(index++));
            authRecord.sdkCode = DataCipher.getInstance().decrypt(context, cursor.getString(index++));
        } catch (DatabaseDecryptException e) {
            e.printStackTrace();
            throw new DatabaseDecryptException("[auth] auth data database decryption failed");
        } catch (Exception e) {
            e.printStackTrace();
            throw new DatabaseDecryptException("[auth] auth data exception failed");
        }

        return authRecord;
    }
}

/*
 * Stores response text in one local SQLite table, TestData, keyed by an integer _id with a
 * separate text id column. Any version change, up or down, drops and recreates the table, so
 * stored rows are lost. Update, delete and query all match rows by _id.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TestSeriesDatabase extends SQLiteOpenHelper {

    private static final String DB_NAME = "TestSeries.db";
    private static final String TABLE_NAME = "TestData";
    private static final String ID = "id";
    private static final String _ID = "_id";
    private static final String DATA = "response";
    private static final int DB_VERSION = 1;


public TestSeriesDatabase(Context context){
    super(context, DB_NAME, null, DB_VERSION);
}

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Because _id is an INTEGER PRIMARY KEY, SQLite uses it as the rowid, so an insert with a
        // null _id gets a generated key.
        sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY,id TEXT,response TEXT)");
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Downgrades are routed to onUpgrade so they also drop and recreate the table.
        onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(sqLiteDatabase);
    }

    public boolean insertData(Integer _id, String id, String response){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(_ID, _id);
        values.put(ID, id);
        values.put(DATA, response);
        db.insert(TABLE_NAME,null,values);
        return true;
    }

    public boolean updateData(Integer _id, String id, String response){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(_ID, _id);
        values.put(ID, id);
        values.put(DATA, response);
        // A null _id throws in Integer.toString before the update runs.
        db.update(TABLE_NAME, values, "_id= ? ", new String[] {java.lang.Integer.toString(_id)});
        return true;
    }

    public Cursor queryById(int id) {
        SQLiteDatabase db = getReadableDatabase();
        return db.rawQuery("select * from TestData where _id="+id, null);
    }

    /**
     * Returns the number of rows deleted, which is 0 when no _id matches.
     */
    public Integer deleteById(String id) {
        SQLiteDatabase db = getWritableDatabase();
        return db.delete(TABLE_NAME, "_id = ? ",new String[] {id});
    }
}

/*
 * Creates and upgrades the SQLite schema behind WelmelixDataStore. onCreate builds the Content,
 * Time and Auth tables in their current shape for a new file. onUpgrade brings an older file
 * forward one version step at a time.
 */
package com.welmelix.widevinelibrary;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class WelmelixDatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "welmelix_database";

    public WelmelixDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) throws SQLiteException {
        // Column order here must match the positional reads in WelmelixDataStore.
        db.execSQL("CREATE TABLE IF NOT EXISTS Content (contentIndex INTEGER PRIMARY KEY AUTOINCREMENT, keySetId TEXT NOT NULL, cid TEXT NOT NULL, playbackDuration TEXT NOT NULL, licenseDuration TEXT NOT NULL, registeredDate Date NOT NULL, siteId TEXT NOT NULL, offlineLicenseExpireDate TEXT NOT NULL);");
        db.execSQL("CREATE TABLE IF NOT EXISTS Time (owner TEXT NOT NULL, tickTime TEXT NOT NULL, tickCount INTEGER NOT NULL );");
        db.execSQL("CREATE TABLE IF NOT EXISTS Auth (siteId TEXT, sdkCode TEXT );");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            // The steps are cumulative, so a version 1 file gets both this column and the Auth
            // table. The default value lets existing rows satisfy NOT NULL.
            db.execSQL("ALTER TABLE Content ADD siteId TEXT NOT NULL DEFAULT '';");
        }

        if (oldVersion < 3) {
            // IF NOT EXISTS makes this step a no-op when Auth already exists.
            db.execSQL("CREATE TABLE IF NOT EXISTS Auth (siteId TEXT, sdkCode TEXT );");
        }
    }
}

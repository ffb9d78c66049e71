/*
 * Opens the SQLite database named by LoginDao.DATABASE_NAME at version 1. On first open it creates
 * the table with LoginDao's create statement.
 */
package com.valnonor.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;

    public DBHelper(Context context) {
        super(context, LoginDao.DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(LoginDao.SQL_CREATE_ENTRIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and builds it again, so stored rows are lost on
        // upgrade.
        db.execSQL(LoginDao.SQL_DELETE_ENTRIES);
        onCreate(db);
    }
}

/*
 * Opens the app's SQLite file getcash.db at schema version 1 through a lazily created singleton
 * bound to the application context, and creates table cpaAd when the file is first made.
 */
package com.alsavik.android;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alsavik.android.app.App;

/**
 * The app's local database. Table cpaAd keeps one row per downloaded CPA ad, keyed by adid.
 */
public final class GetCashDatabaseHelper extends SQLiteOpenHelper {
    private static GetCashDatabaseHelper instance;

    private GetCashDatabaseHelper(Context context) {
        super(context, "getcash.db", null, 1);
    }

    /**
     * synchronized so that two threads on first use can't create two helpers for the same file.
     */
    public static synchronized GetCashDatabaseHelper getInstance() {
        if (instance == null) {
            instance = new GetCashDatabaseHelper(App.getContext());
        }
        return instance;
    }

    public SQLiteDatabase getDatabase() {
        // getWritableDatabase opens or creates the file on its first call, running onCreate, and
        // later calls reuse the open handle.
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // desc is quoted because DESC is an SQL keyword. adid as PRIMARY KEY is what makes
        // saveRecord's CONFLICT_REPLACE overwrite an existing row.
        db.execSQL("CREATE TABLE cpaAd (adid TEXT PRIMARY KEY, downloadId INTEGER, tid TEXT, adContent TEXT,"
                + " pkgName TEXT, name TEXT, \"desc\" TEXT, profit INTEGER, iconUrl TEXT, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

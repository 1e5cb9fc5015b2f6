/*
 * Turns rows of the local cpaAd table into CpaAdRecord objects and writes records back. Both
 * lookups go through the private query helper, which runs one selection on the database from
 * GetCashDatabaseHelper and builds a record from each cursor row with CpaAdBuilder. saveRecord
 * puts the same columns by name into a ContentValues. The helper's database is fetched on every
 * call, and the class keeps nothing but its singleton.
 */
package com.alsavik.android;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the downloaded ads of table cpaAd.
 */
public final class AdRepository {
    /**
     * Created eagerly. saveRecord is the only instance method; the two lookups and query are
     * static.
     */
    private static final AdRepository instance = new AdRepository();

    private AdRepository() {
    }

    public static AdRepository getInstance() {
        return instance;
    }

    /**
     * The record of that ad, or null when there is none.
     */
    public static CpaAdRecord findByAdId(String adId) {
        // adid is the table's primary key, so at most one row can match, and the first element is
        // that row.
        List<CpaAdRecord> records = query("adid = ?", new String[]{adId});
        return records.isEmpty() ? null : records.get(0);
    }

    /**
     * All records; empty, never null.
     */
    public static List<CpaAdRecord> getRecords() {
        // A null selection with null args selects every row, in the database's default order.
        return query(null, null);
    }

    /**
     * Replaces any existing row that clashes with a unique key of cpaAd instead of failing.
     * Returns the row id, or -1 on an error.
     */
    public long saveRecord(CpaAdRecord record) {
        ContentValues values = new ContentValues();
        values.put("adid", record.getAdid());
        values.put("downloadId", record.getDownloadId());
        values.put("tid", record.getTid());
        values.put("pkgName", record.getPkgName());
        values.put("name", record.getName());
        values.put("desc", record.getDesc());
        values.put("profit", record.getProfit());
        values.put("iconUrl", record.getIconUrl());
        values.put("data", record.getData());
        // With CONFLICT_REPLACE, saving adid A with downloadId 5 and then again with 9 leaves a
        // single row for A holding 9.
        return GetCashDatabaseHelper.getInstance().getDatabase().insertWithOnConflict("cpaAd", null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static List<CpaAdRecord> query(String selection, String[] args) {
        List<CpaAdRecord> records = new ArrayList<>();
        Cursor cursor = GetCashDatabaseHelper.getInstance().getDatabase().query("cpaAd", null, selection, args,
                null, null, null);
        // The finally block closes the cursor even when a column read or the builder throws.
        try {
            while (cursor.moveToNext()) {
                // Columns are found by name on each row, so their order in the table does not
                // matter. downloadId is read as long and profit as int, matching the builder's
                // field types.
                records.add(new CpaAdBuilder()
                        .setDownloadId(cursor.getLong(cursor.getColumnIndex("downloadId")))
                        .setAdid(cursor.getString(cursor.getColumnIndex("adid")))
                        .setTid(cursor.getString(cursor.getColumnIndex("tid")))
                        .setName(cursor.getString(cursor.getColumnIndex("name")))
                        .setDesc(cursor.getString(cursor.getColumnIndex("desc")))
                        .setProfit(cursor.getInt(cursor.getColumnIndex("profit")))
                        .setPkgName(cursor.getString(cursor.getColumnIndex("pkgName")))
                        .setIconUrl(cursor.getString(cursor.getColumnIndex("iconUrl")))
                        .setData(cursor.getString(cursor.getColumnIndex("data")))
                        .build());
            }
        } finally {
            cursor.close();
        }
        return records;
    }
}

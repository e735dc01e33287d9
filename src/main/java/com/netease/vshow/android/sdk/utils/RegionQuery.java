/*
 * Looks up province, city and area names by numeric id in a SQLite region database. The static
 * query methods get a helper from the lazily created singleton. That singleton builds and caches
 * either the default or the alternative helper, depending on ApiUrls.useAltDatabase. Each query
 * opens a readable database, takes the name column of the first matching row, then closes the
 * cursor, database and helper. Every lookup therefore reopens the database, and an unmatched id
 * returns an empty string.
 */
package com.netease.vshow.android.sdk.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RegionQuery {
    
    private static Integer[] typeIds = {1, 2, 9, 22, 33, 34, 32, 35};
    private static RegionQuery instance;
    private AltRegionDbHelper altHelper;
    private DefaultRegionDbHelper defaultHelper;
    
    private RegionQuery() {
    }
    
    public static RegionQuery getInstance() {
        if (instance == null) {
            instance = new RegionQuery();
        }
        return instance;
    }
    
    /**
     * Uses query with a selection argument rather than raw SQL, but returns the same kind of
     * result as the other two lookups.
     */
    public static String queryAreaName(Context context, int id) {
        SQLiteOpenHelper oHelper = openHelper(context);
        SQLiteDatabase database = oHelper.getReadableDatabase();
        Cursor cursor = database.query("area", null, "aid=?",
                new String[] { String.valueOf(id) }, null, null, null);
        String areaName = "";
        if (cursor != null) {
            if (cursor.moveToNext()) {
                int nameColumnIndex = cursor.getColumnIndex("name");
                areaName = cursor.getString(nameColumnIndex);
            }
        }
        cursor.close();
        database.close();
        // Closing the helper does not prevent reuse, because the next getReadableDatabase call
        // reopens it.
        oHelper.close();
        return areaName;
    }

    private static SQLiteOpenHelper openHelper(Context context) {
        return RegionQuery.getInstance().getDbHelper(context);
    }

    public static String queryProvinceName(Context context, int id) {
        SQLiteOpenHelper oHelper = openHelper(context);
        SQLiteDatabase database = oHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery("select * from province where pid=?",
                new String[] { String.valueOf(id) });
        String provinceName = "";
        // Only the first row is read. An id with no row leaves the empty string.
        if (cursor.moveToNext()) {
            int nameColumnIndex = cursor.getColumnIndex("name");
            provinceName = cursor.getString(nameColumnIndex);
        }
        cursor.close();
        database.close();
        oHelper.close();
        return provinceName;
    }

    public static String queryCityName(Context context, int id) {
        SQLiteOpenHelper oHelper = openHelper(context);
        SQLiteDatabase database = oHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery("select * from city where cid=?",
                new String[] { String.valueOf(id) });
        String cityName = "";
        if (cursor.moveToNext()) {
            int nameColumnIndex = cursor.getColumnIndex("name");
            cityName = cursor.getString(nameColumnIndex);
        }
        cursor.close();
        database.close();
        oHelper.close();
        return cityName;
    }

    /**
     * Each helper is cached separately, so flipping useAltDatabase switches helpers without
     * discarding the other one.
     */
    public SQLiteOpenHelper getDbHelper(Context context) {
        SQLiteOpenHelper helper = null;
        if (!ApiUrls.useAltDatabase) {
            if (defaultHelper == null) {
                defaultHelper = new DefaultRegionDbHelper(this, context);
            }
            helper = defaultHelper;
        } else {
            if (altHelper == null) {
                altHelper = new AltRegionDbHelper(this, context);
            }
            helper = altHelper;
        }
        return helper;
    }
    
}

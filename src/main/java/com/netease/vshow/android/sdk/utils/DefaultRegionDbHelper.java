/*
 * Opens the prebuilt region database location.db that PrefsManager copies from R.raw.location into
 * the app's database directory. The tables come with the file, so onCreate and onUpgrade do
 * nothing.
 */
package com.netease.vshow.android.sdk.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DefaultRegionDbHelper extends SQLiteOpenHelper {
    DefaultRegionDbHelper(RegionQuery owner, Context context) {
        super(context, "location.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

/*
 * The helper RegionQuery uses when ApiUrls.useAltDatabase is set. Only location.db is bundled and
 * copied, so it opens that same prebuilt file; onCreate and onUpgrade do nothing.
 */
package com.netease.vshow.android.sdk.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class AltRegionDbHelper extends SQLiteOpenHelper {
    final RegionQuery owner;

    AltRegionDbHelper(RegionQuery owner, Context context) {
        super(context, "location.db", null, 1);
        this.owner = owner;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

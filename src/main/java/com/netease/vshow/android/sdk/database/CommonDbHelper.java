/*
 * Opens common.db at version 4 and creates the gift and watch tables on first use. On an upgrade
 * it adds the room_type column to watch. It keeps a reference to the WatchHistoryStore that
 * created it.
 */
package com.netease.vshow.android.sdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CommonDbHelper extends SQLiteOpenHelper {
	
	final WatchHistoryStore store;

	public CommonDbHelper(WatchHistoryStore store, Context context) {
		super(context, "common.db", null, DB_VERSION);
		this.store = store;
	}
	
	private static final int DB_VERSION = 4;
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists gift (gift_id integer ,url varchar(245) ) ");
		db.execSQL("create table if not exists watch (_id integer  primary key autoincrement,user_id bigint,nick varchar(80),room_id integer,avatar varchar(245),anchor_level integer ,user_num bigint,create_time datetime,room_type integer default 0 ) ");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every upgrade from any lower version runs this same alter statement; fresh installs
		// already get room_type from onCreate.
		if (newVersion > oldVersion) {
			db.execSQL("alter table watch add column room_type integer default 0");
		}
	}
}

/*
 * Stores watch history rows in the watch table of common.db. Saving a record replaces any earlier
 * row for the same user id and stamps it with the current time in milliseconds. It then prunes
 * rows older than seven days. All of this runs on one writable database that is closed at the end.
 */
package com.netease.vshow.android.sdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.netease.vshow.android.sdk.entity.WatchHistory;

import java.util.Calendar;

public class WatchHistoryStore {
	private Context context;
	private CommonDbHelper helper;
	
	public WatchHistoryStore(Context context){
		this.context = context;
		this.helper = new CommonDbHelper(this,this.context);
	}
	
	public void saveHistory(WatchHistory watch){
		Calendar calendar = Calendar.getInstance();
		SQLiteDatabase database = helper.getWritableDatabase();
		// Deleting by user id before inserting keeps at most one row per user, and that row is the
		// newest.
		database.delete("watch", "user_id =?", new String[]{String.valueOf(watch.getUserId())});
		ContentValues values = new ContentValues();
		values.put("user_id", watch.getUserId());
		values.put("user_num",watch.getUserNum());
		values.put("room_id", watch.getRoomId());
		values.put("nick", watch.getNick());
		values.put("avatar", watch.getAvatar());
		values.put("anchor_level", watch.getAnchorLevel());
		values.put("create_time", calendar.getTimeInMillis());
		values.put("room_type", watch.getRoomType());
		database.insert("watch", null, values);
		// 删除7天之前的记录
		calendar.add(Calendar.DAY_OF_MONTH, -7);
		// The calendar has just been moved back seven days, so this removes every row stamped at
		// or before that cutoff, including rows from other users.
		database.delete("watch", "create_time <=?", new String[]{String.valueOf(calendar.getTimeInMillis())});
		database.close();
	}
	
	
}

/*
 * Keeps each user's play history in the play_history table. insertVideo adds a resource at most
 * once per user and stamps it with the current time; getPlayHistoryList pages through one user's
 * entries of one resource type, newest first, as maps keyed by fixed resource field names. Rows
 * can be deleted per resource and user, per type, per type and user, or all at once. Only the
 * lookup used for duplicate checks and the cursor loop catch errors; opening the database, inserts
 * and deletes let exceptions reach the caller.
 */
package com.bribetor.empandroidtv.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bribetor.empandroidtv.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayHistorySQLiteService {
	private DBHelper dbOpenHelper;
	private Context context;
	/**
	 * Year-first, zero-padded, fixed-width pattern, so comparing createTime strings orders rows by
	 * time, which the descending sort in getPlayHistoryList relies on.
	 */
	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");

	public PlayHistorySQLiteService(Context context) {
		dbOpenHelper = DBHelper.getInstance(context);
		this.context = context;
	}

	/**
	 * 添加记录
	 *
	 * @param resId
	 * @param resName
	 * @param resUrl
	 * @param resIcon
	 * @param resSuffix
	 */
	public void insertVideo(String resId, String resName, String resUrl, String resIcon, String resSize,
			String resSuffix, String resType, String userId) {
		// An empty result means this user has no row for resId, so a resource played again keeps
		// its first row and its first createTime.
		String storedResId = getVideoObjectByTypeId(resId, userId);
		if (StringUtils.isEmpty(storedResId)) {
			// If formatting fails, the row gets an empty createTime, which sorts last in the
			// newest-first listing.
			String time = "";
			try {
				time = simpleDateFormat.format(new Date());
			} catch (Exception e) {
				e.printStackTrace();
			}
			SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
			db.execSQL("insert into play_history"
					+ "(resId ," + "resTitle ," + "resUrl," + "resIcon," + "resFileSize ," + "resSuffix ," + "resType,"
					+ "userAccount," + "createTime" + ") values(?,?,?,?,?,?,?,?,?)",
					new Object[] { resId, resName, resUrl, resIcon, resSize, resSuffix, resType, userId, time });
		}
	}

	/**
	 * 获取表中数据
	 *
	 * @param type
	 * @return
	 */
	public List<Map<String, Object>> getPlayHistoryList(String userId, String type, int start, int pageSize) {
		Cursor cursor = null;
		List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		db.beginTransaction();
		// start and pageSize are written into the SQL as numbers; start 20 with pageSize 10
		// returns the 21st to 30th newest rows.
		String sql = "select resId ,resTitle ,resUrl,resIcon,resFileSize ,resSuffix,createTime from "
				+ DBHelper.play_history_table_name + " where " + "userAccount = ? and resType = ? order by createTime desc limit " + pageSize+" offset " + start;
		cursor = db.rawQuery(
				sql,
				new String[] { userId, type });
		try {
			while (cursor.moveToNext()) {
				Map<String, Object> dataMap = new HashMap<>();
				String resId = cursor.getString(cursor.getColumnIndex("resId"));
				String resTitle = cursor.getString(cursor.getColumnIndex("resTitle"));
				String resUrl = cursor.getString(cursor.getColumnIndex("resUrl"));
				String resSize = cursor.getString(cursor.getColumnIndex("resFileSize"));
				String resIcon = cursor.getString(cursor.getColumnIndex("resIcon"));
				String resSuffix = cursor.getString(cursor.getColumnIndex("resSuffix"));
				dataMap.put("ResourceId", resId);
				dataMap.put("ResourceName", resTitle);
				dataMap.put("ResourceUrl", resUrl);
				// The same stored URL is exposed under two keys; createTime is selected but not
				// copied into the map.
				dataMap.put("HLSUrl", resUrl);
				dataMap.put("ResourceIcon", resIcon);
				dataMap.put("ResourceSize", resSize);
				dataMap.put("ExtensionName", resSuffix);
				dataList.add(dataMap);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
			db.endTransaction();
		}
		return dataList;
	}

	/**
	 * 根据resId和用户查询记录
	 *
	 * @param resId
	 * @param userId
	 * @return
	 */
	public String getVideoObjectByTypeId(String resId, String userId) {
		Cursor cursor;
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		db.beginTransaction();
		cursor = db.rawQuery(
				"select resId from " + DBHelper.play_history_table_name + " where " + "resId = ? and userAccount = ?",
				new String[] { resId, userId });
		// On an empty result moveToFirst leaves the cursor on no row, so getString throws and the
		// catch returns "", which callers treat as not stored.
		cursor.moveToFirst();
		try {
			return cursor.getString(cursor.getColumnIndex("resId"));
		} catch (Exception e) {
			return "";
		} finally {
			cursor.close();
			db.endTransaction();
		}
	}

	/**
	 * 删除记录
	 *
	 * @param resId
	 */
	public int deleteHistoryByResId(String resId, String userId) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		String[] args = { String.valueOf(resId), String.valueOf(userId) };
		// Returns the number of rows removed, 0 when this user's history has no such resource.
		return db.delete(DBHelper.play_history_table_name, "resId=? and userAccount = ?", args);
	}

	/**
	 * 按类型删除记录
	 *
	 * @param type
	 */
	public void deleteAll(String type) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		String[] args = { type };
		// Removes entries of this type for every user account.
		db.delete(DBHelper.play_history_table_name, "resType = ?", args);
	}

	public int deleteAll(String type, String userId) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		String[] args = { type, userId };
		return db.delete(DBHelper.play_history_table_name, "resType = ? and userAccount = ? ", args);
	}

	/**
	 * 清空表
	 */
	public void deleteAll() {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// Clears play history for all users; the page-stay table is left as is.
		db.delete(DBHelper.play_history_table_name, null, null);
	}

}

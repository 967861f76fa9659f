/*
 * Owns the app's single SQLite database file at schema version 3 with two tables: play history
 * rows keyed by user account and resource, and page-stay time records whose columns mirror the
 * page-stay upload parameters. Both table services obtain the same shared helper through
 * getInstance.
 */
package com.bribetor.empandroidtv.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	private static DBHelper dbHelpInstance;
	/**
	 * Raising this number makes existing installs run onUpgrade the next time the database is
	 * opened.
	 */
	private static final int DATABASEVERSION = 3;
	private static final String DATABASENAME = "com.bribetor.empandroidtv";
	public static final String play_history_table_name = "play_history";
	public static String PAGE_STAY_TIMES_TABLENAME = "page_stay_times_info";


	public DBHelper(Context context) {
		super(context, DATABASENAME, null, DATABASEVERSION);

	}

	/**
	 * The Context passed by the first caller is the one the shared helper keeps for its whole
	 * lifetime.
	 */
	public static synchronized DBHelper getInstance(Context context) {
		if (dbHelpInstance == null) {
			dbHelpInstance = new DBHelper(context);
		}
		return dbHelpInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every column except the autoincrement id and the float duration is text, so sorting by
		// createTime is string sorting.
		db.execSQL("CREATE TABLE " + play_history_table_name + "(" + "id integer primary key autoincrement,"
				+ "resId varchar(32)," + "resTitle varchar(100)," + "resUrl varchar(200)," + "resIcon varchar(200),"
				+ "resFileSize varchar(10)," + "resSuffix varchar(10)," + "resType varchar(10),"
				+ "userAccount varchar(20)," + "createTime varchar(40) " + ")");
		db.execSQL("CREATE TABLE "
				+ PAGE_STAY_TIMES_TABLENAME
				+ "(id integer primary key autoincrement , pageCode varchar(30), pageName varchar(30), resType varchar(30), parentCode varchar(30), startTime varchar(30) , endTime  varchar(30), times float, loginName varchar(30),userRole varchar(5),creater varchar(50),createrName varchar(50),schoolId varchar(50),schoolName varchar(50),areaCode varchar(10),studentId varchar(50),studentName varchar(50),classId varchar(50),className varchar(50) )");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrade only creates tables that are missing; existing tables keep their rows and their
		// current columns.
		db.execSQL("CREATE TABLE if not exists " + play_history_table_name + "(" + "id integer primary key autoincrement,"
				+ "resId varchar(32)," + "resTitle varchar(100)," + "resUrl varchar(200)," + "resIcon varchar(200),"
				+ "resFileSize varchar(10)," + "resSuffix varchar(10)," + "resType varchar(10),"
				+ "userAccount varchar(20)," + "createTime varchar(40))");
		db.execSQL("CREATE TABLE if not exists  "
				+ PAGE_STAY_TIMES_TABLENAME
				+ "(id integer primary key autoincrement , pageCode varchar(30), pageName varchar(30), resType varchar(30), parentCode varchar(30), startTime varchar(30) , endTime  varchar(30), times float, loginName varchar(30),userRole varchar(5),creater varchar(50),createrName varchar(50),schoolId varchar(50),schoolName varchar(50),areaCode varchar(10),studentId varchar(50),studentName varchar(50),classId varchar(50),className varchar(50) )");
	}

	/**
	 * SQLiteOpenHelper's default downgrade throws; this empty override lets a lower schema version
	 * open the file unchanged.
	 */
	@Override
	@SuppressLint("Override")
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Removes the whole database file by name, both tables included.
	 */
	public boolean deleteDatabase(Context context,DBHelper dbOpenHelper)
	{
		return context.deleteDatabase(DATABASENAME);
	}
}

/*
 * Keeps page-stay time records in the page_stay_times_info table so they can be uploaded later,
 * reads them all back as PageStayTimesBean objects, and deletes them by row id or all at once. The
 * stored columns line up with the arguments of PageStayRecord's twenty-argument upload, and the id
 * read back is the key delete(String) expects. Every method catches its own database errors and
 * falls back to doing nothing, returning the rows read so far, or returning a count of zero.
 */
package com.bribetor.empandroidtv.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.bribetor.empandroidtv.constant.GlobalVariables;
import com.bribetor.empandroidtv.entity.PageStayTimesBean;

import java.util.ArrayList;
import java.util.List;

public class PageStayTimesSQLiteService {
	private DBHelper dbOpenHelper;
	private Context context;

	public PageStayTimesSQLiteService(Context context) {
		// Shares the single DBHelper, so this service and the play history service use the same
		// database.
		dbOpenHelper = DBHelper.getInstance(context);
		this.context = context;
	}

	public void insert(PageStayTimesBean mPageStayTimesBean) {
		try {
			SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
			// Rows are written only while GlobalVariables.IS_LOGIN is true; otherwise the record
			// is dropped without notice.
			if (GlobalVariables.IS_LOGIN) {
				// The eighteen column names, eighteen placeholders and eighteen bean values must
				// stay in the same order; a mismatch stores values in the wrong columns or fails
				// the statement, and the catch below hides that failure.
				db.execSQL(
						"insert into "
						+ DBHelper.PAGE_STAY_TIMES_TABLENAME
						+ "(pageCode, pageName,resType,parentCode, startTime , endTime, times, loginName,userRole,creater,createrName,schoolId,schoolName,areaCode,studentId,studentName,classId,className) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
						new Object[] { mPageStayTimesBean.getPageCode(), mPageStayTimesBean.getPageName(),
								mPageStayTimesBean.getResType(), mPageStayTimesBean.getParentCode(),
								mPageStayTimesBean.getStartTime(), mPageStayTimesBean.getEndTime(),
								mPageStayTimesBean.getTimes(), mPageStayTimesBean.getLoginName(),
								mPageStayTimesBean.getUserRole(), mPageStayTimesBean.getCreater(),
								mPageStayTimesBean.getCreaterName(),mPageStayTimesBean.getSchoolId(),
								mPageStayTimesBean.getSchoolName(),mPageStayTimesBean.getAreaCode(),
								mPageStayTimesBean.getStudentId(),mPageStayTimesBean.getStudentName(),
								mPageStayTimesBean.getClassId(),mPageStayTimesBean.getClassName()});
			}

		} catch (SQLException e) {
		}

	}

	public List<PageStayTimesBean> getPageStayTimesList() {
		PageStayTimesBean mPageStayTimesBean;
		List<PageStayTimesBean> dataList = new ArrayList<PageStayTimesBean>();
		Cursor cursor;
		try {
			SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
			// The transaction is ended without being marked successful; since this method writes
			// nothing, nothing is lost when it is ended.
			db.beginTransaction();
			cursor = db.rawQuery(
					"select id,pageCode, pageName,resType,parentCode, startTime , endTime, times, loginName,userRole,creater,createrName,schoolId,schoolName,areaCode,studentId,studentName,classId,className from "
							+ DBHelper.PAGE_STAY_TIMES_TABLENAME, null);
			try {
				while (cursor.moveToNext()) {
					mPageStayTimesBean = new PageStayTimesBean();
					// The integer id is read as a String, which is the form delete(String) binds
					// to its id=? clause.
					mPageStayTimesBean.setId(cursor.getString(cursor.getColumnIndex("id")));
					mPageStayTimesBean.setPageCode(cursor.getString(cursor.getColumnIndex("pageCode")));
					mPageStayTimesBean.setPageName(cursor.getString(cursor.getColumnIndex("pageName")));
					mPageStayTimesBean.setStartTime(cursor.getString(cursor.getColumnIndex("startTime")));
					mPageStayTimesBean.setEndTime(cursor.getString(cursor.getColumnIndex("endTime")));
					mPageStayTimesBean.setTimes(cursor.getFloat(cursor.getColumnIndex("times")));
					mPageStayTimesBean.setLoginName(cursor.getString(cursor.getColumnIndex("loginName")));
					mPageStayTimesBean.setUserRole(cursor.getString(cursor.getColumnIndex("userRole")));
					mPageStayTimesBean.setCreater(cursor.getString(cursor.getColumnIndex("creater")));
					mPageStayTimesBean.setCreaterName(cursor.getString(cursor.getColumnIndex("createrName")));
					mPageStayTimesBean.setSchoolId(cursor.getString(cursor.getColumnIndex("schoolId")));
					mPageStayTimesBean.setSchoolName(cursor.getString(cursor.getColumnIndex("schoolName")));
					mPageStayTimesBean.setAreaCode(cursor.getString(cursor.getColumnIndex("areaCode")));
					mPageStayTimesBean.setStudentId(cursor.getString(cursor.getColumnIndex("studentId")));
					mPageStayTimesBean.setStudentName(cursor.getString(cursor.getColumnIndex("studentName")));
					mPageStayTimesBean.setClassId(cursor.getString(cursor.getColumnIndex("classId")));
					mPageStayTimesBean.setClassName(cursor.getString(cursor.getColumnIndex("className")));
					mPageStayTimesBean.setResType(cursor.getString(cursor.getColumnIndex("resType")));
					mPageStayTimesBean.setParentCode(cursor.getString(cursor.getColumnIndex("parentCode")));
					dataList.add(mPageStayTimesBean);
				}
				return dataList;
			} catch (Exception e) {
				return dataList;
			} finally {
				// Runs on every way out of the loop, including both returns, so the cursor is
				// always closed and the transaction always ended.
				cursor.close();
				db.endTransaction();
			}
		} catch (Exception e) {
			// Reached when opening the database or running the query fails; the list is then
			// empty.
			return dataList;
		}
	}

	public int delete(String recId) {
		int deletedCount = 0;
		try {
			SQLiteDatabase db = dbOpenHelper.getWritableDatabase();

			String[] args = { recId };
			// Returns 1 when a row with that id existed, 0 when none did or when the delete
			// failed.
			deletedCount = db.delete(DBHelper.PAGE_STAY_TIMES_TABLENAME, "id=?", args);

		} catch (Exception e) {

		}
		return deletedCount;
	}

	public int delete() {
		int deletedCount = 0;
		try {
			SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
			// A null where clause removes every stored record.
			deletedCount = db.delete(DBHelper.PAGE_STAY_TIMES_TABLENAME, null, null);

		} catch (Exception e) {

		}
		return deletedCount;

	}
}

/*
 * Drives home tile 8's safety screen for teachers and parents: each test logs in through the
 * harness, clicks the tile, then checks the camera list, the video-attendance grids and the
 * requests the backend received. safety() opens the screen, and grid() polls until a grid's
 * adapter and its laid-out children both reach a count. last() reads the newest request sent to a
 * path, and waitForSearch polls it for a date. assertPlays checks the intent handed to the video
 * player. The expected titles, ids and file names all come from the backend's fixed data for the
 * named accounts.
 */
package com.bribetor.empandroidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.bribetor.backend.Backend;
import com.bribetor.backend.Backend.Request;
import com.bribetor.empandroidtv.openclass.OpenClassActivity;
import com.bribetor.empandroidtv.openclass.PinyinComparator;
import com.bribetor.empandroidtv.openclass.VideoAttendanceActivity;
import com.bribetor.empandroidtv.openclass.VideoAttendanceStudentActivity;
import com.bribetor.empandroidtv.util.V2SharedPreferences;
import com.bribetor.empandroidtv.vitamio.VideoViewBuffer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Home tile 8 (安全管理): open-class cameras and video attendance, by role. */
public class SafetyTest extends AppHarness {
	/**
	 * Every expected LiveURL is this prefix followed by a file name; assertPlays appends the name.
	 */
	private static final String FILES = "http://server.example:8080/files/safety/";
	/**
	 * Read once when the class loads, so every date expected in every test is this same day.
	 */
	private static final LocalDate TODAY = LocalDate.now();

	/** Logs in and clicks the safety tile (sectionId 8, the seventh tile: id 7). */
	private static OpenClassActivity safety(String account) {
		MainActivity home = loginAs(account);
		home.findViewById(7).performClick();
		// The cast fails at once if the tile starts any other screen, so a wrong tile shows up
		// here and not in a later check.
		OpenClassActivity safety = (OpenClassActivity) next(home);
		assertEquals("安全管理", ((TextView) safety.findViewById(R.id.functionname)).getText());
		return safety;
	}

	/** The grid with this id once it shows count items. */
	private static GridView grid(Activity a, int id, int count) {
		// A one-element array lets the lambda store the view it found, since a lambda can only
		// capture effectively final locals.
		GridView[] g = new GridView[1];
		waitFor(count + " items", () -> {
			g[0] = a.findViewById(id);
			// Both counts must match, so every item is laid out as a child; with count 0 this
			// waits for an empty grid, which is how a day without records is asserted.
			return g[0] != null && g[0].getAdapter() != null && g[0].getAdapter().getCount() == count
					&& g[0].getChildCount() == count;
		});
		// After waitFor returns, this holds the view from the check that succeeded.
		return g[0];
	}

	private static void click(GridView g, int position) {
		// getChildAt indexes visible children only, so the first visible position is subtracted:
		// position 5 with first visible 3 is child 2.
		g.performItemClick(g.getChildAt(position - g.getFirstVisiblePosition()), position, position);
	}

	private static Request last(String path) {
		List<Request> r = backend.received(path);
		// Null before any request to the path, so callers can poll before the screen has sent
		// anything.
		return r.isEmpty() ? null : r.get(r.size() - 1);
	}

	private static void assertPlays(Intent player, String file) {
		assertEquals(VideoViewBuffer.class.getName(), player.getComponent().getClassName());
		assertEquals(FILES + file, player.getStringExtra("LiveURL"));
	}

	private static void waitForSearch(String path, String param, LocalDate day) {
		// The null check runs first, so the second call to last() never reads a missing request.
		waitFor(path + " for " + day, () -> last(path) != null && day.toString().equals(last(path).param(param)));
	}

	@Test
	public void teacherOfTwoClassesWatchesALiveCameraAndOpensAClassesStudents() {
		OpenClassActivity safety = safety("teacher1");
		GridView cameras = grid(safety, R.id.gridView_content, 2);
		assertEquals(Arrays.asList("一年级(1)班教室", "二年级(2)班教室"), texts(cameras));
		// The camera request carries the logged-in user's id and role; a teacher is sent with role
		// 3.
		assertEquals("T001", last("openclass/getCameraList").param("UserID"));
		assertEquals("3", last("openclass/getCameraList").param("RoleID"));
		click(cameras, 0);
		Intent live = nextIntent(safety);
		assertPlays(live, "openclass_C101.mp4");
		assertEquals("一年级(1)班教室", live.getStringExtra("VideoTitle"));
		assertEquals("open_class_video", live.getStringExtra("videoType"));
		click(cameras, 1);
		// The second camera is outside its open hours, so no player starts and only a toast
		// appears.
		waitFor("the camera's message", () -> "该班级当前不在开放时间，请稍后再来".equals(ShadowToast.getTextOfLatestToast()));

		safety.findViewById(R.id.kaoqingvideo).performClick();
		GridView classes = grid(safety, R.id.video_attendance_gridview, 2);
		assertEquals(Arrays.asList("一年级(1)班", "二年级(2)班"), texts(classes));
		// With two classes the tab lists classes, not records, so the date row stays hidden.
		assertEquals(View.GONE, safety.findViewById(R.id.current_date_ll).getVisibility());
		click(classes, 0);
		Activity students = next(safety);
		assertTrue(students instanceof VideoAttendanceStudentActivity);
		assertEquals("一年级(1)班视频考勤", ((TextView) students.findViewById(R.id.openclass)).getText());
		// the student without a name is listed (last, under "#") instead of blanking the list
		GridView list = grid(students, R.id.video_attendance_gridview, 4);
		assertEquals(Arrays.asList("小明", "小刚", "小丽", "未填写姓名"), texts(list));
		// The student list is requested with the class id passed in the userId parameter.
		assertEquals("C101", last("attendance/getStudentList").param("userId"));

		// a day with no record: 小丽 has none today
		click(list, 2);
		Activity records = next(students);
		// The records screen first searches today's date without any input.
		waitForSearch("attendance/getParentList", "SearchTime", TODAY);
		waitFor("the no-data view", () -> records.findViewById(R.id.no_data_ll).getVisibility() == View.VISIBLE);
		assertEquals("K004", last("attendance/getParentList").param("UserID"));
		// An empty day shows the no-data view and hides the grid.
		assertEquals(View.GONE, records.findViewById(R.id.video_attendance_gridview).getVisibility());
	}

	@Test
	public void parentOfOneChildPlaysTheDaysRecordsAndChangesTheDay() {
		OpenClassActivity safety = safety("parent2");
		// the child's class has one camera: it plays at once
		assertPlays(nextIntent(safety), "openclass_C101.mp4");
		assertEquals("K003", last("openclass/getCameraList").param("UserID"));

		safety.findViewById(R.id.kaoqingvideo).performClick();
		GridView records = grid(safety, R.id.video_attendance_gridview, 2);
		// Each record yields three texts in order: the name, the direction and the timestamp.
		assertEquals(Arrays.asList("小刚", "进校", TODAY + " 07:40:33", "小刚", "出校", TODAY + " 16:32:18"),
				texts(records));
		click(records, 0);
		Intent video = nextIntent(safety);
		assertPlays(video, "att_A008_1.mp4");
		assertEquals("attendance_video", video.getStringExtra("videoType"));

		// RIGHT on the last record: the next day, which has none
		records.requestFocus();
		// Selecting position 1, the last of two records, sets up the RIGHT press below; the 200 ms
		// run lets focus and selection settle before the key.
		records.setSelection(1);
		run(Duration.ofMillis(200));
		safety.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		waitForSearch("attendance/getParentList", "SearchTime", TODAY.plusDays(1));
		// Count 0 asserts the next day's grid is empty.
		grid(safety, R.id.video_attendance_gridview, 0);

		// the month picker goes back to today
		safety.findViewById(R.id.video_attendance_month_tv).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months are zero-based, hence the minus one.
		picker.updateDate(TODAY.getYear(), TODAY.getMonthValue() - 1, TODAY.getDayOfMonth());
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForSearch("attendance/getParentList", "SearchTime", TODAY);
		grid(safety, R.id.video_attendance_gridview, 2);

		// a day of the strip
		GridView days = safety.findViewById(R.id.video_attendance_day_select_view);
		// Day 1 unless today is the 1st, then day 2, so the clicked day always differs from today.
		int other = TODAY.getDayOfMonth() == 1 ? 2 : 1;
		// Strip positions are zero-based: day 1 is position 0.
		click(days, other - 1);
		waitForSearch("attendance/getParentList", "SearchTime", TODAY.withDayOfMonth(other));
		grid(safety, R.id.video_attendance_gridview, 0);

		// back from the cameras tab the grid shows today's records again, once each
		safety.findViewById(R.id.openclass).performClick();
		nextIntent(safety);
		safety.findViewById(R.id.kaoqingvideo).performClick();
		// A count of exactly 2 after switching tabs shows today's records were loaded again
		// without duplicates.
		grid(safety, R.id.video_attendance_gridview, 2);
	}

	@Test
	public void parentOfTwoChildrenPicksAChildWhoseOnlyRecordPlaysAtOnce() {
		OpenClassActivity safety = safety("parent1");
		// the cameras are those of the current child's class: one, which plays at once
		assertPlays(nextIntent(safety), "openclass_C101.mp4");
		assertEquals("K001", last("openclass/getCameraList").param("UserID"));
		safety.findViewById(R.id.kaoqingvideo).performClick();
		GridView children = grid(safety, R.id.video_attendance_gridview, 2);
		// Each child takes two texts: the class, then the name.
		assertEquals(Arrays.asList("一年级(1)班", "小明", "二年级(2)班", "小红"), texts(children));
		click(children, 1);
		Intent open = nextIntent(safety);
		assertEquals(VideoAttendanceActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("K002", open.getStringExtra("studentId"));
		assertEquals("C102", open.getStringExtra("classId"));
		// The intent is started by hand, so the records screen runs with the student and class ids
		// checked above.
		Activity records = start(open);
		assertEquals("二年级(2)班小红的考勤视频", ((TextView) records.findViewById(R.id.openclass)).getText());
		assertPlays(nextIntent(records), "att_A005_1.mp4");
		// With one record the screen plays it and then finishes itself.
		assertTrue(records.isFinishing());
	}

	@Test
	public void teacherOfOneClassSeesStudentsByPinyinAndPlaysTheFirstPartOfARecord() {
		OpenClassActivity safety = safety("teacher2");
		nextIntent(safety);
		safety.findViewById(R.id.kaoqingvideo).performClick();
		GridView students = grid(safety, R.id.video_attendance_gridview, 4);
		assertEquals(Arrays.asList("小明", "小刚", "小丽", "未填写姓名"), texts(students));
		// A teacher of one class gets the students list straight away, with the date row shown.
		assertEquals(View.VISIBLE, safety.findViewById(R.id.current_date_ll).getVisibility());
		Map<String, Object> unnamed = Collections.singletonMap("SortLetters", "#");
		// Two unnamed entries, both sorted under "#", compare as equal.
		assertEquals(0, new PinyinComparator().compare(unnamed, unnamed));

		click(students, 0);
		Activity records = next(safety);
		assertEquals("一年级(1)班小明的考勤视频", ((TextView) records.findViewById(R.id.openclass)).getText());
		GridView list = grid(records, R.id.video_attendance_gridview, 2);
		assertEquals(Arrays.asList("小明", "进校", TODAY + " 07:45:10", "小明", "出校", TODAY + " 16:30:05"), texts(list));
		// the record has two videos joined by "|": the first one plays
		click(list, 0);
		assertPlays(nextIntent(records), "att_A001_1.mp4");
		// The video request's reqTime joins the record's date and time with "+".
		assertEquals(TODAY + "+07:45:10", last("attendance/getVideoUrl").param("reqTime"));
	}

	@Test
	public void theLoadingDialogClosesWhenThereAreNoClasses() {
		MainActivity home = loginAs("teacher2");
		// The stored class list is replaced by an empty JSON array before the tile opens, so the
		// attendance tab has no classes to load.
		V2SharedPreferences.getShp(home, "calssArray3").edit().putString("arr", "[]").commit();
		home.findViewById(7).performClick();
		OpenClassActivity safety = (OpenClassActivity) next(home);
		nextIntent(safety);
		safety.findViewById(R.id.kaoqingvideo).performClick();
		run(Duration.ofMillis(500));
		// The 500 ms run gives the screen time to close its loading dialog when the list is empty.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void leavingTheCamerasBeforeTheNetworkFailsDoesNotCrash() throws Exception {
		MainActivity home = loginAs("teacher1");
		// the network stops answering: requests wait unanswered until the connection drops
		network(false);
		ServerSocket silent = new ServerSocket();
		// SO_REUSEADDR is set before bind, so the port can be bound while an earlier connection on
		// it lingers in TIME_WAIT.
		silent.setReuseAddress(true);
		silent.bind(new InetSocketAddress("127.0.0.1", Backend.PORT));
		home.findViewById(7).performClick();
		OpenClassActivity safety = (OpenClassActivity) next(home);
		press(safety, KeyEvent.KEYCODE_BACK);
		// BACK is pressed, its ACTION_UP is sent again, and the screen is destroyed explicitly, so
		// it is gone before any request can fail.
		safety.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		new Instrumentation().callActivityOnDestroy(safety);
		// Closing the socket drops the waiting connections; the one-second run lets their failure
		// callbacks reach the destroyed screen.
		silent.close();
		run(Duration.ofSeconds(1));
		assertTrue(safety.isFinishing());
	}
}

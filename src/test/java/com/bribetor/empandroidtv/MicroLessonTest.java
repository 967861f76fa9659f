/*
 * Robolectric tests drive the micro-lesson screens reached from home tile 4: the grade grid and
 * its course tiles, the paged lesson list, the play history with its clear dialog, and the refusal
 * shown to an account that is not a CRM user. The helpers build on each other. grades logs in,
 * opens the tile and waits until the grid has grades and the tile layout has grown past its first
 * child. list clicks a course tile and waits for lesson cards, and turn focuses a card, presses a
 * key and waits for a whole expected page. Requests are checked through backend.received, and
 * playback through the Intent that a list or history card starts.
 */
package com.bribetor.empandroidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.bribetor.backend.Backend;
import com.bribetor.empandroidtv.activity.banbantong.MicroLessonActivity;
import com.bribetor.empandroidtv.activity.banbantong.MicroLessonHistoryActivity;
import com.bribetor.empandroidtv.activity.banbantong.MicroLessonListActivity;
import com.bribetor.empandroidtv.vitamio.VideoViewBuffer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** School micro-lessons, home tile 4, for CRM users; lessons from stubs/server/data/microlesson.json. */
public class MicroLessonTest extends AppHarness {
	/**
	 * Every paging check counts the requests received on this path to tell whether a key press
	 * asked for another page.
	 */
	private static final String LESSONS = "ecp/client/quyuRes";

	@Test
	public void theGradesShowTheirCoursesAndATileOpensItsList() throws Exception {
		MicroLessonActivity grades = grades("teacher1");
		assertEquals(List.of("一年级", "二年级", "三年级"), texts(grades.findViewById(R.id.gridview)));
		// Tiles list the grade name before each course name, so the three courses of 一年级 give six
		// texts in tile order.
		assertEquals(List.of("一年级", "语文", "一年级", "数学", "一年级", "英语"), tileTexts(grades));
		// The grade request carries the logged-in account inside the Params object that params
		// unwraps.
		assertEquals("teacher1", params(backend.received("ecp/client/getSchoolResGC").get(0)).getString("userAccount"));

		GridView grid = grades.findViewById(R.id.gridview);
		// Clicking grid position 1 (二年级) replaces the tiles with that grade's two courses.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertEquals(List.of("二年级", "语文", "二年级", "书法"), tileTexts(grades));
		// course "K30" has no k30 image: the tile falls back on k00
		assertEquals(R.drawable.k01, image(tile(grades, 1)));
		assertEquals(R.drawable.k00, image(tile(grades, 2)));

		tile(grades, 2).performClick();
		// The course tile's Intent is read without launching it; its extras carry the clicked
		// tile's grade and course ids, here G02 and K30.
		Intent list = nextIntent(grades);
		assertEquals(MicroLessonListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("G02", list.getStringExtra("gradeId"));
		assertEquals("K30", list.getStringExtra("courseId"));
	}

	@Test
	public void aGradeWithoutCoursesShowsNoTilesAndFocusStillLeavesTheGrades() {
		MicroLessonActivity grades = grades("teacher1");
		GridView grid = grades.findViewById(R.id.gridview);
		ViewGroup layout = grades.findViewById(R.id.mainLayout_one);
		View history = grades.findViewById(R.id.play_history_btn);
		grid.requestFocus();
		history.requestFocus();
		// the history button keeps the focus it takes from the grades: no tile takes it as well
		assertTrue(history.isFocused());
		assertFalse(tile(grades, 1).isFocused());
		grid.requestFocus();
		// Two DOWN presses move the grid selection from 一年级 to 三年级 at position 2, which has no
		// courses.
		press(grades, KeyEvent.KEYCODE_DPAD_DOWN);
		press(grades, KeyEvent.KEYCODE_DPAD_DOWN);
		// The tiles change only after the grade's request answers, so the test waits until the
		// selection is 2 and the layout holds only child 0.
		waitFor("三年级 without tiles", () -> grid.getSelectedItemPosition() == 2 && layout.getChildCount() == 1);
		// With no course tile to hand focus to, the history button must still be able to take
		// focus from the grades.
		history.requestFocus();
		assertTrue(history.hasFocus());
	}

	@Test
	public void theListPagesWithLeftAndRightAndAClickPlaysAndSavesTheLesson() throws Exception {
		// parent1 is sent to the server as the account K001, as the request check below shows.
		MicroLessonListActivity list = list("parent1");
		// A page holds eight lessons, so the first page shows lessons 1 to 8.
		assertEquals(names(1, 8), cardNames(list));
		JSONObject asked = params(backend.received(LESSONS).get(0));
		// The first page request asks for pageNum 1 of the clicked tile's grade and course.
		assertEquals("K001 G01 K01 1", asked.getString("userAccount") + " " + asked.getString("gradeId") + " "
				+ asked.getString("courseId") + " " + asked.getString("pageNum"));

		// RIGHT from card 6 or from card 7 both turn the page; twenty lessons end on a short page
		// of four, 17 to 20.
		turn(list, 6, KeyEvent.KEYCODE_DPAD_RIGHT, names(9, 16));
		turn(list, 7, KeyEvent.KEYCODE_DPAD_RIGHT, names(17, 20));
		// the last page holds less than a page: RIGHT on its last column asks for no more
		int sent = backend.received(LESSONS).size();
		// The last-page toast is expected instead of a request, so the request count must stay at
		// sent.
		card(list, 2).requestFocus();
		press(list, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals("亲，已经是最后一页了", ShadowToast.getTextOfLatestToast());
		assertEquals(sent, backend.received(LESSONS).size());
		// back a page, focus lands on the last column of the row it left
		turn(list, 1, KeyEvent.KEYCODE_DPAD_LEFT, names(9, 16));
		assertTrue(card(list, 7).isFocused());

		// Card 2 on the page of 9 to 16 is lesson 11, which gives the title 第11课 and the videoId
		// R011 below.
		card(list, 2).performClick();
		Intent play = nextIntent(list);
		assertEquals(VideoViewBuffer.class.getName(), play.getComponent().getClassName());
		assertEquals("http://api.example:8080/files/clip.mp4", play.getStringExtra("LiveURL"));
		assertEquals("一年级语文 第11课", play.getStringExtra("VideoTitle"));
		assertEquals("R011", play.getStringExtra("videoId"));
		// The videoType extra marks the clip as a school lesson for the player.
		assertEquals("school_video", play.getStringExtra("videoType"));
		// Opening the history right after the click shows the lesson, so a click both starts the
		// player and saves the play.
		MicroLessonHistoryActivity history = history(list);
		assertEquals(List.of("一年级语文 第11课"), cardNames(history));
	}

	@Test
	public void aPageLostToTheNetworkIsAskedForAgainByTheSameKey() throws Exception {
		MicroLessonListActivity list = list("teacher1");
		card(list, 6).requestFocus();
		// With the network off, the page request fails: the list keeps lessons 1 to 8 and shows
		// the no-lesson toast.
		network(false);
		press(list, KeyEvent.KEYCODE_DPAD_RIGHT);
		waitFor("the failed page", () -> "暂无微课视频.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(names(1, 8), cardNames(list));
		network(true);
		// The same RIGHT on card 6 then fetches lessons 9 to 16, so the failed page is asked for
		// again rather than skipped.
		turn(list, 6, KeyEvent.KEYCODE_DPAD_RIGHT, names(9, 16));
	}

	@Test
	public void aLessonThePlayerCannotOpenGetsTheToast() {
		// Place 1 opens tile 2, the 数学 course of 一年级, whose three lessons are listed below.
		MicroLessonListActivity list = list("teacher1", 1);
		assertEquals(List.of("一年级数学 认识数字", "一年级数学 练习题", "一年级数学 10以内加法"), cardNames(list));
		// The player cannot recognise the file of this lesson, so the click gives a toast and
		// starts no activity.
		card(list, 1).performClick();
		assertEquals("亲，文件无法识别.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(list).getNextStartedActivity());
	}

	@Test
	public void theHistoryPagesTenAtATimeAndReplays() {
		MicroLessonListActivity list = list("teacher1");
		// Sixteen lessons are played: eight from the first page, then eight from the second.
		playAll(list);
		turn(list, 6, KeyEvent.KEYCODE_DPAD_RIGHT, names(9, 16));
		playAll(list);
		MicroLessonHistoryActivity history = history(list);
		// A set is used because the order of the history cards is not checked, only that ten
		// distinct lessons show.
		Set<String> seen = new HashSet<>(cardNames(history));
		assertEquals(10, seen.size());
		// Card 9 is the last of the ten on the first history page; RIGHT there brings the
		// remaining six.
		card(history, 9).requestFocus();
		press(history, KeyEvent.KEYCODE_DPAD_RIGHT);
		List<String> page2 = cardNames(history);
		assertEquals(6, page2.size());
		seen.addAll(page2);
		// Both history pages together hold every one of the sixteen played lessons.
		assertEquals(new HashSet<>(names(1, 16)), seen);

		// Earlier plays left started intents behind; clearing them makes nextIntent return the
		// replay.
		shadowOf(history).clearNextStartedActivities();
		card(history, 0).performClick();
		Intent play = nextIntent(history);
		assertEquals(VideoViewBuffer.class.getName(), play.getComponent().getClassName());
		// The replay plays the first card of the second history page under its own title.
		assertEquals(page2.get(0), play.getStringExtra("VideoTitle"));
		assertEquals("http://api.example:8080/files/clip.mp4", play.getStringExtra("LiveURL"));
	}

	@Test
	public void clearingTheHistoryAsksFirstThenEmptiesIt() {
		MicroLessonListActivity list = list("teacher1");
		card(list, 0).performClick();
		card(list, 1).performClick();
		MicroLessonHistoryActivity history = history(list);
		View frame = history.findViewById(R.id.mainUpView1);
		history.findViewById(R.id.clear_history_btn).requestFocus();
		// The mainUpView1 frame hides while the clear button has focus and shows again once a card
		// takes focus.
		assertEquals(View.GONE, frame.getVisibility());
		card(history, 1).requestFocus();
		assertEquals(View.VISIBLE, frame.getVisibility());

		history.findViewById(R.id.clear_history_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The confirm dialog opens with its cancel button focused.
		assertTrue(dialog.findViewById(R.id.cancel_btn).isFocused());
		dialog.findViewById(R.id.cancel_btn).performClick();
		assertFalse(dialog.isShowing());
		// Cancelling closes the dialog and leaves both history entries.
		assertEquals(2, cardNames(history).size());

		history.findViewById(R.id.clear_history_btn).performClick();
		// exit_btn confirms, and the toast reports the two entries removed.
		ShadowDialog.getLatestDialog().findViewById(R.id.exit_btn).performClick();
		waitFor("the clear message", () -> "成功清除2条播放历史".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, cardNames(history).size());
		assertEquals(View.VISIBLE, history.findViewById(R.id.no_result_textview).getVisibility());
		// A history reopened from the list is empty too, so the clear is not limited to the screen
		// that made it.
		assertEquals(0, cardNames(history(list)).size());
	}

	@Test
	public void aUserWhoIsNotACrmUserGetsTheToast() {
		MainActivity home = loginAs("plain1");
		// Home tiles use their section number as the view id, so id 4 is the micro-lesson tile.
		home.findViewById(4).performClick();
		assertEquals("亲，此功能面向电信受理用户开放哦~详情请拨打4000-123-456", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	/** With focus on the card at index from, presses key and waits for the page. */
	private static void turn(Activity list, int from, int key, List<String> page) {
		card(list, from).requestFocus();
		press(list, key);
		// The wait compares the whole page, so it ends only once every card of the new page is
		// shown.
		waitFor("the page of " + page.get(0), () -> page.equals(cardNames(list)));
	}

	private static void playAll(Activity list) {
		// The loop stops at a missing card or at one without text, so the blank slots of a short
		// page are never clicked.
		for (int i = 0; card(list, i) != null && !texts(card(list, i)).isEmpty(); i++) {
			card(list, i).performClick();
		}
	}

	private static MicroLessonActivity grades(String account) {
		MicroLessonActivity grades = (MicroLessonActivity) openTile(loginAs(account), 4);
		GridView grid = grades.findViewById(R.id.gridview);
		ViewGroup layout = grades.findViewById(R.id.mainLayout_one);
		// The wait needs a non-empty grid and more than one layout child, since child 0 is present
		// before any course tile.
		waitFor("the grades", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0 && layout.getChildCount() > 1);
		return grades;
	}

	/** The lessons of 一年级's course at place, opened from its tile. */
	private static MicroLessonListActivity list(String account, int place) {
		MicroLessonActivity grades = grades(account);
		// Course tiles start at child 1, so place 0 is tile 1.
		tile(grades, place + 1).performClick();
		MicroLessonListActivity list = (MicroLessonListActivity) next(grades);
		waitFor("the lessons", () -> cardNames(list).size() > 0);
		return list;
	}

	private static MicroLessonListActivity list(String account) {
		return list(account, 0);
	}

	private static View tile(Activity grades, int i) {
		return ((ViewGroup) grades.findViewById(R.id.mainLayout_one)).getChildAt(i);
	}

	private static List<String> names(int from, int to) {
		List<String> out = new ArrayList<>();
		for (int i = from; i <= to; i++) {
			// Titles are of 一年级语文 lessons, and both ends are included: names(9, 16) gives eight
			// titles.
			out.add("一年级语文 第" + i + "课");
		}
		return out;
	}

	private static JSONObject params(Backend.Request r) throws Exception {
		// Requests send their JSON as the JsonInfo parameter, and the fields being checked sit
		// under its Params key.
		return new JSONObject(r.param("JsonInfo")).getJSONObject("Params");
	}
}

package com.bribetor.empandroidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.bribetor.empandroidtv.activity.teachSpeak.VideoCenterGradeActivity;
import com.bribetor.empandroidtv.activity.teachSpeak.VideoCenterHistoryActivity;
import com.bribetor.empandroidtv.activity.teachSpeak.VideoCenterListActivity;
import com.bribetor.empandroidtv.activity.teachSpeak.VideoCenterSectionActivity;
import com.bribetor.empandroidtv.activity.teachSpeak.VideoCenterSpeciesActivity;
import com.bribetor.empandroidtv.util.PreferenceUtil;
import com.bribetor.empandroidtv.vitamio.VideoViewBuffer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/** Teacher video lessons, home tile 2, no login; grades, topics and videos from stubs/server/data/videolesson.json. */
public class VideoLessonTest extends AppHarness {
	static final String CLIP = "http://203.0.113.10:8081/files/clip.mp4";
	private static final String SOURCES = "xuekewang','xindongfang','beijingsizhong";

	/** The history database helper is a static singleton, so rows of earlier tests would stay. */
	@Test
	public void theSectionsShowTheirImagesAndOpenGradesOrTopics() {
		VideoCenterSectionActivity s = sections();
		int[] images = {R.drawable.primary, R.drawable.junior, R.drawable.senior, R.drawable.juniortest,
				R.drawable.seniortest, R.drawable.jiangsutest, R.drawable.xindongfang, R.drawable.beijingsizhong,
				R.drawable.xuekewang};
		assertEquals(9, ((ViewGroup) s.findViewById(R.id.mainLayout_one)).getChildCount());
		for (int i = 0; i < 9; i++) {
			assertEquals(images[i], image(tile(s, i)));
		}
		assertTrue(tile(s, 0).hasFocus());
		waitFor("the click record 25", () -> backend.received("record/saveClick").stream().anyMatch(r -> "25".equals(r.param("modelCode"))));

		tile(s, 1).performClick();
		Intent grades = nextIntent(s);
		assertEquals(VideoCenterGradeActivity.class.getName(), grades.getComponent().getClassName());
		assertEquals(SOURCES, grades.getStringExtra("sectionId"));
		assertEquals("junior", grades.getStringExtra("sectionType"));
		tile(s, 4).performClick();
		Intent topic = nextIntent(s);
		assertEquals(VideoCenterSpeciesActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals("T11,T022;", topic.getStringExtra("sourceId"));
	}

	@Test
	public void aStageShowsOnlyItsGradesAndAGradeItsCourseCards() throws Exception {
		VideoCenterGradeActivity g = grades();
		ListAdapter adapter = ((GridView) g.findViewById(R.id.gridview)).getAdapter();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(((Map<?, ?>) adapter.getItem(i)).get("gradeName").toString());
		}
		// 学前班 and the grades above 六年级 are not primary school
		assertEquals(List.of("一年级", "二年级", "三年级", "四年级", "五年级", "六年级"), names);
		assertEquals(List.of("一年级", "语文", "一年级", "数学", "一年级", "英语"), tileTexts(g));
		JSONObject asked = new JSONObject(backend.received("ecp/gradeCourseList").get(0).param("JsonInfo"));
		assertEquals(SOURCES, asked.getJSONObject("Params").getString("res_source"));

		fourthGrade(g);
		assertEquals(List.of("四年级", "语文", "四年级", "数学", "四年级", "英语", "四年级", "科学", "四年级", "音乐",
				"四年级", "美术"), tileTexts(g));
		assertEquals(R.drawable.k02, image(tile(g, 2)));
		tile(g, 2).performClick();
		Intent list = nextIntent(g);
		assertEquals(VideoCenterListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("G07 K02 " + SOURCES + " ", list.getStringExtra("gradeId") + " " + list.getStringExtra("courseId")
				+ " " + list.getStringExtra("sourceId") + " " + list.getStringExtra("speciesId"));
	}

	@Test
	public void theHistoryButtonKeepsTheFocusItTakesFromTheGradesWithOrWithoutCards() {
		VideoCenterGradeActivity g = grades();
		GridView grid = g.findViewById(R.id.gridview);
		View history = g.findViewById(R.id.play_history_btn);
		grid.requestFocus();
		history.requestFocus();
		assertTrue(history.isFocused());
		assertFalse(tile(g, 1).isFocused());
		// 六年级's one course has no name, so it has no card
		grid.requestFocus();
		grid.performItemClick(grid.getChildAt(5), 5, 5);
		assertEquals(List.of(), tileTexts(g));
		history.requestFocus();
		assertTrue(history.isFocused());
	}

	@Test
	public void aTopicShowsItsSpeciesAndASpeciesListsItsVideos() {
		VideoCenterSectionActivity s = sections();
		tile(s, 3).performClick();
		VideoCenterSpeciesActivity sp = (VideoCenterSpeciesActivity) next(s);
		waitFor("the species", () -> tile(sp, 2) != null);
		assertEquals(List.of("中考语文", "中考数学", "中考英语"), texts(sp.findViewById(R.id.mainLayout_one)));
		assertEquals(R.drawable.species_t027002, image(tile(sp, 1)));

		tile(sp, 0).performClick();
		Intent started = nextIntent(sp);
		assertEquals("T027001", started.getStringExtra("speciesId"));
		VideoCenterListActivity list = (VideoCenterListActivity) start(started);
		waitFor("the videos", () -> card(list, 0) != null);
		assertEquals(names("中考语文 专题", 1, 10), cardNames(list));
	}

	@Test
	public void theListPagesTenAtATimeWithLeftAndRight() throws Exception {
		VideoCenterListActivity list = list(1);
		assertEquals(names(1, 10), cardNames(list));
		JSONObject asked = new JSONObject(backend.received("ecp/resources_share").get(0).param("JsonInfo"));
		assertEquals("G07 K02 1 10", asked.getString("GradeId") + " " + asked.getString("CoursesId") + " "
				+ asked.getString("Page_num") + " " + asked.getString("Limit"));

		card(list, 0).requestFocus();
		press(list, KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals("亲，已经是第一页了", ShadowToast.getTextOfLatestToast());
		card(list, 8).requestFocus();
		press(list, KeyEvent.KEYCODE_DPAD_RIGHT);
		waitFor("page 2", () -> names(11, 20).equals(cardNames(list)));
		assertTrue(card(list, 0).hasFocus());
		card(list, 9).requestFocus();
		press(list, KeyEvent.KEYCODE_DPAD_RIGHT);
		waitFor("page 3", () -> names(21, 25).equals(cardNames(list)));
		assertTrue(card(list, 1).hasFocus());
		card(list, 4).requestFocus();
		press(list, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals("亲，已经是最后一页了", ShadowToast.getTextOfLatestToast());
		card(list, 1).requestFocus();
		press(list, KeyEvent.KEYCODE_DPAD_LEFT);
		waitFor("page 2 again", () -> names(11, 20).equals(cardNames(list)));
		assertTrue(card(list, 9).hasFocus());
	}

	@Test
	public void anEmptyNextPageLeavesTheShownPageWithItsNumber() {
		// 四年级英语 has ten videos, a full page, so RIGHT asks for a page that comes back empty
		VideoCenterListActivity list = list(2);
		List<String> english = names("四年级英语 第", 1, 10);
		assertEquals(english, cardNames(list));
		card(list, 8).requestFocus();
		press(list, KeyEvent.KEYCODE_DPAD_RIGHT);
		waitFor("the empty page", () -> "暂无视频.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(english, cardNames(list));
		int sent = backend.received("ecp/resources_share").size();
		card(list, 0).requestFocus();
		press(list, KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals("亲，已经是第一页了", ShadowToast.getTextOfLatestToast());
		assertEquals(sent, backend.received("ecp/resources_share").size());
	}

	@Test
	public void aPageLostToTheNetworkIsAskedForAgainByTheSameKey() throws Exception {
		VideoCenterListActivity list = list(1);
		card(list, 8).requestFocus();
		network(false);
		press(list, KeyEvent.KEYCODE_DPAD_RIGHT);
		waitFor("the failed page", () -> "暂无视频.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(names(1, 10), cardNames(list));
		network(true);
		card(list, 8).requestFocus();
		press(list, KeyEvent.KEYCODE_DPAD_RIGHT);
		waitFor("page 2", () -> names(11, 20).equals(cardNames(list)));
	}

	@Test
	public void aCourseWithoutVideosShowsTheNoResultText() {
		VideoCenterListActivity list = (VideoCenterListActivity) course(4);
		waitFor("the no-result text", () -> list.findViewById(R.id.no_result_textview).getVisibility() == View.VISIBLE);
		assertEquals("暂无视频.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, cardNames(list).size());
	}

	@Test
	public void aClickPlaysTheVideoAndTheHistoryPagesTenAtATimeAndReplays() {
		VideoCenterListActivity list = list(1);
		card(list, 2).performClick();
		Intent play = nextIntent(list);
		assertEquals(VideoViewBuffer.class.getName(), play.getComponent().getClassName());
		assertEquals(CLIP + " 四年级数学 第3课 V0003 teaching_video", play.getStringExtra("LiveURL") + " "
				+ play.getStringExtra("VideoTitle") + " " + play.getStringExtra("videoId") + " "
				+ play.getStringExtra("videoType"));
		for (int i = 0; i < 10; i++) {
			card(list, i).performClick();
		}
		card(list, 9).requestFocus();
		press(list, KeyEvent.KEYCODE_DPAD_RIGHT);
		waitFor("page 2", () -> names(11, 20).equals(cardNames(list)));
		card(list, 0).performClick();
		card(list, 1).performClick();

		VideoCenterHistoryActivity history = history(list);
		assertEquals("播放历史", ((android.widget.TextView) history.findViewById(R.id.username)).getText().toString());
		List<String> page1 = cardNames(history);
		assertEquals(10, new HashSet<>(page1).size());
		card(history, 8).requestFocus();
		press(history, KeyEvent.KEYCODE_DPAD_RIGHT);
		List<String> page2 = cardNames(history);
		assertEquals(2, page2.size());
		HashSet<String> seen = new HashSet<>(page1);
		seen.addAll(page2);
		assertEquals(new HashSet<>(names(1, 12)), seen);

		shadowOf(history).clearNextStartedActivities();
		card(history, 1).performClick();
		Intent replay = nextIntent(history);
		assertEquals(VideoViewBuffer.class.getName(), replay.getComponent().getClassName());
		assertEquals(page2.get(1), replay.getStringExtra("VideoTitle"));
		assertEquals(CLIP, replay.getStringExtra("LiveURL"));
	}

	@Test
	public void clearingTheHistoryAsksFirstThenEmptiesIt() {
		VideoCenterListActivity list = list(1);
		card(list, 0).performClick();
		card(list, 1).performClick();
		VideoCenterHistoryActivity history = history(list);
		View frame = history.findViewById(R.id.mainUpView1);
		history.findViewById(R.id.clear_history_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.findViewById(R.id.cancel_btn).hasFocus());
		dialog.findViewById(R.id.cancel_btn).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(2, cardNames(history).size());
		// the focus frame comes back when a card takes focus after the buttons had it
		card(history, 1).requestFocus();
		assertEquals(View.VISIBLE, frame.getVisibility());

		history.findViewById(R.id.clear_history_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.exit_btn).performClick();
		waitFor("the clear message", () -> "成功清除2条播放历史".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, cardNames(history).size());
		assertEquals(View.VISIBLE, history.findViewById(R.id.no_result_textview).getVisibility());
		assertEquals(0, cardNames(history(list)).size());
	}

	private static VideoCenterSectionActivity sections() {
		return (VideoCenterSectionActivity) openTile(home(), 2);
	}

	/** 小学 (the first section) with its grades and the first grade's course cards. */
	private static VideoCenterGradeActivity grades() {
		VideoCenterSectionActivity s = sections();
		tile(s, 0).performClick();
		VideoCenterGradeActivity g = (VideoCenterGradeActivity) next(s);
		waitFor("the grades", () -> tile(g, 1) != null);
		// the list sends the Sign that the section screens fetched
		waitFor("the sign", () -> !PreferenceUtil.readString(app(), "video_center_sign", "video_center_sign_key").isEmpty());
		return g;
	}

	private static void fourthGrade(VideoCenterGradeActivity g) {
		GridView grid = g.findViewById(R.id.gridview);
		grid.performItemClick(grid.getChildAt(3), 3, 3);
	}

	/** The list of 四年级's course at place (语文, 数学, 英语, 科学, 音乐, 美术), opened from its card. */
	static Activity course(int place) {
		VideoCenterGradeActivity g = grades();
		fourthGrade(g);
		tile(g, place + 1).performClick();
		return next(g);
	}

	static VideoCenterListActivity list(int place) {
		VideoCenterListActivity list = (VideoCenterListActivity) course(place);
		waitFor("the videos", () -> card(list, 0) != null);
		return list;
	}

	/** The tile with id i+1 of a section, species or grade screen (on the grade screen, i from 1 are the course cards). */
	private static View tile(Activity a, int i) {
		ViewGroup layout = a.findViewById(R.id.mainLayout_one);
		return a instanceof VideoCenterGradeActivity ? layout.getChildAt(i) : layout.findViewById(i + 1);
	}

	private static List<String> names(int from, int to) {
		return names("四年级数学 第", from, to);
	}

	private static List<String> names(String prefix, int from, int to) {
		List<String> out = new ArrayList<>();
		for (int i = from; i <= to; i++) {
			out.add(prefix + i + (prefix.endsWith("第") ? "课" : ""));
		}
		return out;
	}
}

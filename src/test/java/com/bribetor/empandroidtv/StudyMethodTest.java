/*
 * Opens home tile 3's study-method screen and checks its paged grids of article titles, the
 * article pane, the two sort buttons, the scroll buttons and failure handling. The pager's
 * children are GridViews whose adapters hold AppInfos. waitForPages compares the set of title
 * lists on the grids that exist against the expected lists, and the adapter's page count against a
 * number. Pages hold six titles: nine education articles make pages of 6 and 3, and thirteen
 * method articles make 6, 6 and 1. Most checks poll with waitFor, because articles, pages and
 * images arrive asynchronously.
 */
package com.bribetor.empandroidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bribetor.empandroidtv.activity.studyMethod.AppInfos;
import com.bribetor.empandroidtv.activity.studyMethod.StudyMethodActivity;
import com.bribetor.empandroidtv.view.CustomViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Study methods, from home tile 3 (sectionId "3"); articles from stubs/server/data/studymethod.json. */
public class StudyMethodTest extends AppHarness {
	/**
	 * A full page holds six titles; the constants below are split at every sixth title.
	 */
	private static final List<String> EDU_PAGE1 = Arrays.asList("如何培养孩子的阅读习惯", "表扬孩子要具体",
			"给孩子留出玩耍的时间", "和孩子一起制定作息表", "孩子发脾气时怎么办", "家务劳动也是教育");
	private static final List<String> EDU_PAGE2 = Arrays.asList("少用手机哄孩子", "认真倾听孩子的话", "帮助孩子交朋友");
	private static final List<String> MTD_PAGE1 = Arrays.asList("巧记生字的方法", "口算练习每天五分钟", "错题本的用法",
			"朗读帮助理解课文", "用思维导图整理知识", "先复习再写作业");
	private static final List<String> MTD_PAGE2 = Arrays.asList("睡前回忆今天学了什么", "预习时圈出不懂的地方",
			"整理好书桌再学习", "给自己出一道题", "分段背诵更轻松", "听写后马上订正");
	private static final List<String> MTD_PAGE3 = Arrays.asList("每周做一次小结");

	@Test
	public void opensOnEducationMethodsWithOneGridPerPageAndShowsAClickedArticle() {
		StudyMethodActivity s = open();
		waitForPages(s, EDU_PAGE1, EDU_PAGE2);
		assertEquals("2024-05-20", text(s, R.id.contextTime));
		// Only the first line of the body is checked, split at "\n".
		assertEquals("每天固定二十分钟亲子共读，让孩子自己挑书。", text(s, R.id.contextContext).split("\n")[0]);
		// The image loads after the text, so it is awaited separately.
		waitFor("the first article's image", () -> image(s) != null);

		click(grid(s, "表扬孩子要具体"), "表扬孩子要具体");
		assertEquals("表扬孩子要具体", text(s, R.id.contextTitle));
		assertEquals("2024-05-18", text(s, R.id.contextTime));
		assertEquals("与其说“你真棒”，不如说“你今天自己把书包整理好了”。具体的表扬让孩子知道哪些行为值得坚持。",
				text(s, R.id.contextContext));
		click(grid(s, "认真倾听孩子的话"), "认真倾听孩子的话");
		assertEquals("认真倾听孩子的话", text(s, R.id.contextTitle));
	}

	@Test
	public void theTwoButtonsSwitchSortsAndReload() {
		StudyMethodActivity s = open();
		waitForPages(s, EDU_PAGE1, EDU_PAGE2);
		waitFor("the first article's image", () -> image(s) != null);
		s.findViewById(R.id.study_method).performClick();
		// Count 3 with two lists: the adapter reports three pages while only the first two grids
		// exist yet.
		waitForPages(s, 3, MTD_PAGE1, MTD_PAGE2);
		assertEquals("巧记生字的方法", text(s, R.id.contextTitle));
		// its newest article has no attachment: the pane shows no image
		assertNull(image(s));
		// Method articles are requested with sortType 2 and education articles with sortType 1.
		assertEquals("2", last().param("sortType"));

		s.findViewById(R.id.study_education).performClick();
		waitForPages(s, EDU_PAGE1, EDU_PAGE2);
		assertEquals("如何培养孩子的阅读习惯", text(s, R.id.contextTitle));
		assertEquals("1", last().param("sortType"));
	}

	@Test
	public void upAndDownPageScrollTheArticleText() {
		StudyMethodActivity s = open();
		ScrollView scroll = s.findViewById(R.id.scrollview);
		// The content must be more than 60 pixels taller than the viewport, or the two downward
		// steps could not reach 60.
		waitFor("the long article laid out", () -> scroll.getChildAt(0).getHeight() > scroll.getHeight() + 60);
		s.findViewById(R.id.downPage).performClick();
		s.findViewById(R.id.downPage).performClick();
		// Each button scrolls 30 pixels: two downs give 60, then one up gives 30.
		assertEquals(60, scroll.getScrollY());
		s.findViewById(R.id.upPage).performClick();
		assertEquals(30, scroll.getScrollY());
	}

	@Test
	public void anArticleWithoutAttachmentShowsWithoutImage() {
		StudyMethodActivity s = open();
		waitForPages(s, EDU_PAGE1, EDU_PAGE2);
		waitFor("the first article's image", () -> image(s) != null);
		click(grid(s, "少用手机哄孩子"), "少用手机哄孩子");
		assertEquals("少用手机哄孩子", text(s, R.id.contextTitle));
		assertEquals("2024-05-08", text(s, R.id.contextTime));
		assertEquals("屏幕时间过长会影响视力和专注力。可以用讲故事、拼图代替手机。", text(s, R.id.contextContext));
		// The pause gives a late image load time to appear, so the null below means no image was
		// set.
		run(Duration.ofMillis(300));
		assertNull(image(s));
	}

	@Test
	public void aPageLeftAndReturnedToBeforeItCameIsShownOnce() {
		StudyMethodActivity s = methods();
		CustomViewPager pager = s.findViewById(R.id.contextPager);
		// page 2 makes page 3, page 1 drops it before its articles came, page 2 makes it again
		pager.setCurrentItem(1);
		pager.setCurrentItem(0);
		pager.setCurrentItem(1);
		waitForPages(s, 3, MTD_PAGE1, MTD_PAGE2, MTD_PAGE3);
		run(Duration.ofMillis(300));
		// Three children mean the re-made page was added once; the set in waitForPages would merge
		// a duplicate.
		assertEquals(3, pager.getChildCount());
	}

	@Test
	public void aPageThatCannotBeFetchedSaysSoAndClosesTheDialog() {
		StudyMethodActivity s = methods();
		// the network goes: page 2 makes page 3, whose request fails
		network(false);
		((CustomViewPager) s.findViewById(R.id.contextPager)).setCurrentItem(1);
		// Page 3's fetch fails with the network off, and a toast reports it.
		waitFor("the failure toast", () -> "数据提取失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** The study methods, with the first two of their three pages shown. */
	private StudyMethodActivity methods() {
		StudyMethodActivity s = open();
		s.findViewById(R.id.study_method).performClick();
		waitForPages(s, 3, MTD_PAGE1, MTD_PAGE2);
		return s;
	}

	/** Home, then tile 3, then the screen it starts, showing the newest education-methods article. */
	private StudyMethodActivity open() {
		StudyMethodActivity s = (StudyMethodActivity) openTile(home(), 3);
		waitFor("the first article", () -> "如何培养孩子的阅读习惯".equals(text(s, R.id.contextTitle)));
		return s;
	}

	/** Waits until the pager has exactly these pages, each grid showing its own articles. */
	private static void waitForPages(StudyMethodActivity s, List<String>... pages) {
		// The expected page count defaults to the number of lists given.
		waitForPages(s, pages.length, pages);
	}

	/** Waits until the pager has count pages and the grids it has made show exactly these pages. */
	private static void waitForPages(StudyMethodActivity s, int count, List<String>... pages) {
		CustomViewPager pager = s.findViewById(R.id.contextPager);
		// A set makes the check ignore the order of the pager's children.
		Set<List<String>> want = new HashSet<>(Arrays.asList(pages));
		waitFor("pages " + want, () -> pager.getAdapter() != null && pager.getAdapter().getCount() == count
				&& want.equals(shownPages(pager)));
	}

	private static Set<List<String>> shownPages(CustomViewPager pager) {
		Set<List<String>> shown = new HashSet<>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListAdapter a = ((GridView) pager.getChildAt(i)).getAdapter();
			// Grids that have no adapter yet are skipped.
			if (a != null) {
				shown.add(titles(a));
			}
		}
		return shown;
	}

	private static List<String> titles(ListAdapter a) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < a.getCount(); i++) {
			// The cast holds because these grids' adapters hold AppInfos.
			out.add(((AppInfos) a.getItem(i)).getTitle());
		}
		return out;
	}

	private static GridView grid(StudyMethodActivity s, String title) {
		CustomViewPager pager = s.findViewById(R.id.contextPager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			GridView g = (GridView) pager.getChildAt(i);
			if (titles(g.getAdapter()).contains(title)) {
				return g;
			}
		}
		// Fails the test when no grid shows the title.
		throw new AssertionError("no grid shows " + title);
	}

	/** Clicks the grid item showing this title. */
	private static void click(GridView g, String title) {
		int pos = titles(g.getAdapter()).indexOf(title);
		// The adapter position becomes a child index by subtracting the first visible position.
		View item = g.getChildAt(pos - g.getFirstVisiblePosition());
		assertNotNull(item);
		// Confirms the view at that spot shows this title before it is clicked.
		assertEquals(title, ((TextView) item.findViewById(R.id.study_item_title)).getText().toString());
		g.performItemClick(item, pos, pos);
	}

	private static String text(StudyMethodActivity s, int id) {
		return ((TextView) s.findViewById(id)).getText().toString();
	}

	private static Object image(StudyMethodActivity s) {
		// Null when the pane shows no image.
		return ((ImageView) s.findViewById(R.id.imgContext)).getDrawable();
	}

	private static com.bribetor.backend.Backend.Request last() {
		List<com.bribetor.backend.Backend.Request> r = backend.received("public/studyMethod");
		// The newest study-method request; it throws if none has been sent.
		return r.get(r.size() - 1);
	}
}

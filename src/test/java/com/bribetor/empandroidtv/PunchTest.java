package com.bribetor.empandroidtv;

import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewRootImpl;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetor.backend.Backend;
import com.open.androidtvwidget.view.MainUpView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Home tile 5 "到离校信息" for a parent: the child's arrival and leave punches, day by day. */
public class PunchTest extends AppHarness {
	/**
	 * Read once when the class loads, so every test compares against the same date even if a run
	 * crosses midnight.
	 */
	private static final LocalDate TODAY = LocalDate.now();

	@Test
	public void opensOnTodayWithItsCardsAndAFocusedCardShowsItsTime() {
		Activity punch = open();
		assertEquals(TODAY.getMonthValue() + "月", text(punch, R.id.month_tv));
		GridView days = punch.findViewById(R.id.day_select_view);
		// The strip has one cell per day of the current month, e.g. 30 in April or 29 in a
		// leap-year February.
		assertEquals(TODAY.lengthOfMonth(), days.getChildCount());
		int white = punch.getColor(R.color.white);
		for (int i = 0; i < days.getChildCount(); i++) {
			TextView day = days.getChildAt(i).findViewById(R.id.day_tv);
			assertEquals(String.valueOf(i + 1), day.getText().toString());
			// Only the current day's label is white. The message names the day that breaks this
			// rule.
			assertEquals("day " + (i + 1) + " selected", i + 1 == TODAY.getDayOfMonth(), day.getCurrentTextColor() == white);
		}
		// The first records request asks for today in ISO form, e.g. 2024-05-20.
		assertEquals(TODAY.toString(), lastRequest().param("date"));
		assertEquals(Arrays.asList("已打卡", "已打卡", "已打卡", "已打卡", "未打卡", "未打卡"), cards(punch, R.id.isPunch));
		assertEquals(Arrays.asList("小明", "小明", "小明", "小明", "小明", "小明"), cards(punch, R.id.name));
		assertEquals(TODAY + " 07:48", cards(punch, R.id.time).get(0));

		// down from the month label: the first card is framed and shows its time
		pressKeys(punch, KEYCODE_DPAD_DOWN);
		GridView grid = punch.findViewById(R.id.gridview);
		assertSame(grid, punch.getWindow().getDecorView().findFocus());
		assertSame(grid.getChildAt(0), ((MainUpView) punch.findViewById(R.id.mainUpView1)).getFocusView());
		// Only the card in the focus frame shows its time row, so the other five report "".
		assertEquals(Arrays.asList("07:48", "", "", "", "", ""), shownTimes(punch));
		// a card that was not punched shows no time
		pressKeys(punch, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT);
		// Four RIGHT presses from card 0 land on card 4, the first "未打卡" card.
		assertEquals(4, grid.getSelectedItemPosition());
		assertEquals(Arrays.asList("", "", "", "", "", ""), shownTimes(punch));
	}

	@Test
	public void leftOnTheFirstCardAndRightOnTheLastPageByDay() {
		Activity punch = open();
		// LEFT on the first card pages back one day instead of moving the focus out of the grid.
		pressKeys(punch, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_LEFT);
		showsDay(punch, TODAY.minusDays(1), "迟到", "已打卡", "已打卡", "已打卡", "未打卡", "未打卡");
		// the cards keep the focus, so paging goes on
		pressKeys(punch, KEYCODE_DPAD_LEFT);
		showsDay(punch, TODAY.minusDays(2), "已打卡", "已打卡", "已打卡", "早退", "未打卡", "未打卡");
		// Five RIGHT presses walk from card 0 to card 5, the last one on the page.
		pressKeys(punch, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT);
		// One more RIGHT on the last card pages forward one day, from two days back to yesterday.
		pressKeys(punch, KEYCODE_DPAD_RIGHT);
		showsDay(punch, TODAY.minusDays(1), "迟到", "已打卡", "已打卡", "已打卡", "未打卡", "未打卡");
	}

	@Test
	public void theCalendarPicksADayAndADayOfTheStripWithNoRecordShowsNoCards() {
		Activity punch = open();
		pressKeys(punch, KEYCODE_DPAD_CENTER);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so 4 is May, hence 2024-05-20 below.
		picker.getDatePicker().updateDate(2024, 4, 20);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		showsDay(punch, LocalDate.of(2024, 5, 20), "已打卡", "已打卡", "已打卡", "已打卡", "未打卡", "未打卡");
		assertEquals("2024-05-20 07:49", cards(punch, R.id.time).get(0));
		// May has 31 days, so the strip is rebuilt for the picked month rather than kept at the
		// current month's length.
		assertEquals(31, ((GridView) punch.findViewById(R.id.day_select_view)).getChildCount());

		// right into the day strip, along it to the 21st, and click it: that day has no record
		pressKeys(punch, KEYCODE_DPAD_RIGHT);
		GridView days = punch.findViewById(R.id.day_select_view);
		assertSame(days, punch.getWindow().getDecorView().findFocus());
		// Position 20 is the 21st. The loop steps towards it from wherever the selection lands on
		// entering the strip.
		while (days.getSelectedItemPosition() != 20) {
			pressKeys(punch, days.getSelectedItemPosition() < 20 ? KEYCODE_DPAD_RIGHT : KEYCODE_DPAD_LEFT);
		}
		pressKeys(punch, KEYCODE_DPAD_CENTER);
		// With no states given, this waits for a day with zero cards.
		showsDay(punch, LocalDate.of(2024, 5, 21));
	}

	@Test
	public void aDayWithoutPunchesShowsNoTimeOfTheDayBefore() {
		MainActivity home = loginAs("parent1");
		home.findViewById(R.id.username).performClick(); // the name popup: 小红 (K002)
		ListView kids = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_class_or_kid);
		// Gives the popup's list time to lay out its rows before the second row is clicked.
		run(Duration.ofMillis(100));
		kids.performItemClick(kids.getChildAt(1), 1, 1);
		Activity punch = open(home);
		// After the child is switched, today's first card carries this child's time, 07:58 rather
		// than 07:48.
		assertEquals(TODAY + " 07:58", cards(punch, R.id.time).get(0));
		pressKeys(punch, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_LEFT);
		showsDay(punch, TODAY.minusDays(1), "未打卡", "未打卡", "未打卡", "未打卡", "未打卡", "未打卡");
		// Yesterday's cards must be empty, with no time carried over from today's cards.
		assertEquals(Arrays.asList("", "", "", "", "", ""), cards(punch, R.id.time));
	}

	private static Activity open() {
		return open(loginAs("parent1"));
	}

	/** Opens tile 5 of a parent's home as a user does and waits for today's cards; focus is on the month label. */
	private static Activity open(MainActivity home) {
		home.findViewById(5).performClick();
		Activity punch = next(home);
		// A day always has six cards. Waiting on that count means the later checks read loaded
		// rows.
		waitFor("today's cards", () -> ((GridView) punch.findViewById(R.id.gridview)).getChildCount() == 6);
		// the loading dialog is gone: the screen's window has the focus and takes the remote's keys
		punch.getWindow().getDecorView().getViewRootImpl().windowFocusChanged(true);
		// Lets the window focus change settle before focus is checked.
		run(Duration.ofMillis(50));
		// Focus starts on the month label, so the first DOWN reaches the cards.
		assertSame(punch.findViewById(R.id.month_tv), punch.getWindow().getDecorView().findFocus());
		return punch;
	}

	/** Waits for that day's request and cards (their states); checks the month label and the selected day. */
	private static void showsDay(Activity punch, LocalDate date, String... states) {
		// Waits on the request date as well as the card states, because different days can have
		// equal states, e.g. today and 2024-05-20.
		waitFor("the records of " + date, () -> date.toString().equals(lastRequest().param("date")));
		waitFor("the cards of " + date, () -> cards(punch, R.id.isPunch).equals(Arrays.asList(states)));
		assertEquals(date.getMonthValue() + "月", text(punch, R.id.month_tv));
		GridView days = punch.findViewById(R.id.day_select_view);
		int white = punch.getColor(R.color.white);
		// The strip may still hold the previous month's cells. Checking its length first keeps the
		// index inside the right month.
		waitFor(date + " selected in the strip", () -> days.getChildCount() == date.lengthOfMonth()
				&& ((TextView) days.getChildAt(date.getDayOfMonth() - 1).findViewById(R.id.day_tv)).getCurrentTextColor() == white);
	}

	private static Backend.Request lastRequest() {
		List<Backend.Request> sent = backend.received("punch/getSafePoint");
		// The newest request. This throws if none has been sent yet.
		return sent.get(sent.size() - 1);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** One text view's text on each card, in order. */
	private static List<String> cards(Activity punch, int id) {
		GridView grid = punch.findViewById(R.id.gridview);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			out.add(((TextView) grid.getChildAt(i).findViewById(id)).getText().toString());
		}
		return out;
	}

	/** The punch time each card shows in its time row ("" where the row is hidden). */
	private static List<String> shownTimes(Activity punch) {
		GridView grid = punch.findViewById(R.id.gridview);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			View card = grid.getChildAt(i);
			// A hidden time row counts as "" even if its text view still holds a time.
			boolean shown = card.findViewById(R.id.date_layout).getVisibility() == View.VISIBLE;
			out.add(shown ? ((TextView) card.findViewById(R.id.date)).getText().toString() : "");
		}
		return out;
	}

	/** Presses keys on the remote: each goes through the window's input queue, so focus moves as on a device. */
	private static void pressKeys(Activity a, int... keys) {
		ViewRootImpl root = a.getWindow().getDecorView().getViewRootImpl();
		for (int key : keys) {
			// Each key is sent as a down event and then an up event, as a remote sends them.
			root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
			root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
			// 100 ms per key lets the focus move and any request go out before the next key.
			run(Duration.ofMillis(100));
		}
	}
}

/*
 * Robolectric tests for the address book: each logs in, opens AddressBookActivity, waits for the
 * card grid of the fragment placed in fragment_place, then checks the shown names and phones, the
 * query the backend received, the focus scaling and the switch between teacher and parent tabs.
 */
package com.bribetor.empandroidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.app.Fragment;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetor.backend.Backend.Request;
import com.bribetor.empandroidtv.activity.addressbook.AddressBookActivity;
import com.bribetor.empandroidtv.activity.addressbook.SlidingAddressBookFragmentFirst;
import com.bribetor.empandroidtv.activity.addressbook.SlidingAddressBookFragmentSecond;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

public class AddressBookTest extends AppHarness {
	/**
	 * The fragment class that lists teachers, which both tests open on.
	 */
	private static final Class<?> TEACHERS = SlidingAddressBookFragmentSecond.class;

	/** The card row of the fragment showing in the container, once it holds count cards. */
	private static GridView cards(Activity a, Class<?> list, int count) {
		// A one-slot array lets the lambda hand the found grid out, since captured locals must be
		// effectively final.
		GridView[] g = new GridView[1];
		waitFor(count + " cards", () -> {
			Fragment f = a.getFragmentManager().findFragmentById(R.id.fragment_place);
			// The fragment is looked up again on each poll because switching tabs replaces it; a
			// fragment of the wrong class gives null and the wait goes on.
			g[0] = list.isInstance(f) && f.getView() != null ? f.getView().findViewById(R.id.gridView_content) : null;
			// Waiting for the exact child count, not just an adapter, makes sure the server's
			// answer has been bound into cards.
			return g[0] != null && g[0].getAdapter() != null && g[0].getChildCount() == count;
		});
		return g[0];
	}

	private static Request last(String path) {
		List<Request> r = backend.received(path);
		// The most recent request to the path; with none received, get(-1) throws.
		return r.get(r.size() - 1);
	}

	@Test
	public void teacherSeesTheOtherTeachersCardsAndTheFocusedOneGrows() {
		MainActivity home = loginAs("teacher1");
		Activity book = start(new Intent(home, AddressBookActivity.class));
		GridView grid = cards(book, TEACHERS, 3);
		assertEquals("班级通讯录", ((TextView) book.findViewById(R.id.functionname)).getText());
		List<String> shown = texts(grid);
		// texts walks the visible TextViews in order, so each card gives its name followed by its
		// phone.
		assertEquals(Arrays.asList("李老师", "13800000002", "赵老师", "13800000003", "周老师", "13800000004"), shown);
		assertNotNull(((ImageView) grid.getChildAt(0).findViewById(R.id.address_head)).getDrawable());
		Request r = last("contact/getTeachers");
		assertEquals("T001", r.param("userId"));
		assertEquals("3", r.param("userRole"));
		assertEquals("32000000", r.param("areaCode"));
		assertEquals("1", r.param("pageNum"));
		assertEquals("1000", r.param("pageSize"));

		grid.requestFocus();
		run(Duration.ofSeconds(1));
		// The focused card is scaled to 1.2; moving the selection to card 1 moves the scale with
		// it and returns card 0 to 1.0.
		assertEquals(1.2f, grid.getChildAt(0).getScaleX(), 0.01f);
		grid.setSelection(1);
		run(Duration.ofSeconds(1));
		assertEquals(1.2f, grid.getChildAt(1).getScaleX(), 0.01f);
		assertEquals(1.0f, grid.getChildAt(0).getScaleX(), 0.01f);
	}

	@Test
	public void parentSwitchesBetweenTeachersAndParentsOfTheChildsClass() {
		MainActivity home = loginAs("parent1");
		Activity book = start(new Intent(home, AddressBookActivity.class));
		assertTrue(texts(cards(book, TEACHERS, 4)).contains("王老师"));
		assertEquals("K001", last("contact/getTeachers").param("userId"));

		// The parent tab swaps in SlidingAddressBookFragmentFirst, whose request carries role 4,
		// where teacher1's teacher list was sent with role 3.
		book.findViewById(R.id.parent_contact).performClick();
		List<String> parents = texts(cards(book, SlidingAddressBookFragmentFirst.class, 4));
		assertTrue(parents.containsAll(Arrays.asList("小明妈妈", "13900000001", "小刚爸爸", "小丽妈妈")));
		assertEquals("K001", last("contact/getParents").param("userId"));
		assertEquals("4", last("contact/getParents").param("userRole"));

		book.findViewById(R.id.teacher_contact).performClick();
		assertTrue(texts(cards(book, TEACHERS, 4)).contains("王老师"));
	}
}

/*
 * Robolectric tests for the class albums: switching between my albums and the square, albums whose
 * photos load sixteen a page, the class and school post lists, the full-screen viewer, and
 * recovery from a dropped network, an error answer, a late answer and an early exit. The helpers
 * wait until gridView_content's adapter holds an exact item count, then drive selection and clicks
 * as the remote would.
 */
package com.bribetor.empandroidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetor.backend.Backend;
import com.bribetor.empandroidtv.activity.happymoment.AlbumSquareListActivity;
import com.bribetor.empandroidtv.activity.happymoment.HappyAlbumitemActivity;
import com.bribetor.empandroidtv.activity.happymoment.HappyMomentActivity;
import com.bribetor.empandroidtv.activity.happymoment.MyPictureListActivity;
import com.bribetor.empandroidtv.activity.happymoment.SlidingFragmentFirst;
import com.bribetor.empandroidtv.activity.happymoment.SlidingFragmentSecond;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Class albums, home tile 6, for CRM users. */
public class AlbumTest extends AppHarness {

	@Test
	public void theTabsSwitchBetweenMyAlbumsAndTheSquare() {
		HappyMomentActivity albums = albums("teacher1");
		assertEquals("班级相册", text(albums, R.id.functionname));
		waitFor("my albums", () -> shown(albums) instanceof SlidingFragmentFirst);
		albums.findViewById(R.id.square_photo).performClick();
		waitFor("the square", () -> shown(albums) instanceof SlidingFragmentSecond);
		// One back-stack entry after opening the square shows that switch was added to the back
		// stack.
		assertEquals(1, albums.getFragmentManager().getBackStackEntryCount());
		albums.findViewById(R.id.my_photo).performClick();
		waitFor("my albums again", () -> shown(albums) instanceof SlidingFragmentFirst);
		// Going back to my albums asks for the cover list a second time, so the list is reloaded,
		// not kept.
		waitFor("the covers reloaded", () -> backend.received("photo/getPhotoGroupListV5").size() == 2);
		// The square's first list request is checked to carry type 0.
		assertEquals("0", backend.received("photo/getPhotoInfoV5").get(0).param("type"));
	}

	@Test
	public void aCoverOpensItsAlbumWhosePhotosComeSixteenAPage() {
		HappyMomentActivity albums = albums("parent1");
		GridView covers = grid(albums, 1);
		assertTrue(texts(covers).contains("小明的成长"));
		covers.performItemClick(covers.getChildAt(0), 0, 0);
		MyPictureListActivity album = (MyPictureListActivity) next(albums);
		assertEquals("小明的成长", text(album, R.id.my_photo));
		GridView photos = grid(album, 16);
		// Selecting the last of the sixteen loaded photos asks for the next page, and waiting for
		// seventeen items shows page 2 was appended to page 1.
		photos.setSelection(15);
		grid(album, 17);
		List<String> asked = new ArrayList<>();
		for (Backend.Request r : backend.received("photo/getPhotoByGroupId")) {
			asked.add(r.param("userId") + " " + r.param("groupId") + " " + r.param("pageNum"));
		}
		// Only the first two requests are compared: page 1, then page 2, of group AG06, with
		// parent1 sent as K001.
		assertEquals(List.of("K001 AG06 1", "K001 AG06 2"), asked.subList(0, 2));
	}

	@Test
	public void theClassListPagesAndItsPostsOpenTheirPhotos() {
		HappyMomentActivity albums = albums("teacher1");
		albums.findViewById(R.id.square_photo).performClick();
		grid(albums, 16);
		albums.findViewById(R.id.class_album).performClick();
		// The square's list already fills the grid, so only the first item's pkId shows that the
		// class list has replaced it.
		waitFor("the class list", () -> item(albums, 0) != null && "PS001".equals(item(albums, 0).get("pkId")));
		grid(albums, 16).setSelection(15);
		// After the scroll the class list grows from 16 to 20 posts.
		GridView posts = grid(albums, 20);
		posts.performItemClick(posts.getChildAt(1), 1, 1);
		AlbumSquareListActivity post = (AlbumSquareListActivity) next(albums);
		assertEquals("班级相册", text(post, R.id.functionname));
		GridView photos = grid(post, 4);
		assertEquals("2016-05-21", text(photos.getChildAt(0), R.id.time));

		// The first post goes straight to the viewer with its photo URL in the path extra, where
		// the second opened a photo list; only the intent is checked.
		posts.performItemClick(posts.getChildAt(0), 0, 0);
		Intent viewer = nextIntent(albums);
		assertEquals(HappyAlbumitemActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals("http://api.example:8080/files/album/p01.png", viewer.getStringExtra("path"));
	}

	@Test
	public void theViewerMovesThroughTheAlbumAndWraps() throws Exception {
		HappyMomentActivity albums = albums("teacher1");
		GridView covers = grid(albums, 3);
		covers.performItemClick(covers.getChildAt(1), 1, 1);
		MyPictureListActivity album = (MyPictureListActivity) next(albums);
		GridView photos = grid(album, 3);
		photos.performItemClick(photos.getChildAt(2), 2, 2);
		HappyAlbumitemActivity viewer = (HappyAlbumitemActivity) next(album);
		// The album holds p21 to p22 to p23; starting at the third, RIGHT wraps round to the first
		// and LEFT steps back, so the viewer shows p23, p21, p23, p22.
		shows(viewer, "p23");
		press(viewer, KeyEvent.KEYCODE_DPAD_RIGHT);
		shows(viewer, "p21");
		press(viewer, KeyEvent.KEYCODE_DPAD_LEFT);
		shows(viewer, "p23");
		press(viewer, KeyEvent.KEYCODE_DPAD_LEFT);
		shows(viewer, "p22");
	}

	@Test
	public void aPageLostToTheNetworkComesWithTheNextScroll() {
		HappyMomentActivity albums = albums("parent1");
		// The drop-and-retry check runs first inside one album, which reaches 17 photos, and then
		// on the square's list, which reaches 24 posts.
		nextPageAfterADrop(album(albums, 1, 0), 17);
		albums.findViewById(R.id.square_photo).performClick();
		nextPageAfterADrop(albums, 24);
	}

	@Test
	public void anAlbumPageAnsweredWithAnErrorIsAskedForAgain() {
		// 春游: 21 photos, the last of which the server has no file for
		MyPictureListActivity album = album(albums("teacher1"), 3, 0);
		GridView photos = grid(album, 16);
		ShadowToast.reset();
		photos.setSelection(15);
		waitFor("the error", () -> "数据加载异常，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
		photos.setSelection(15);
		waitFor("page 2 asked again", () -> backend.received("photo/getPhotoByGroupId").stream()
				.filter(r -> "2".equals(r.param("pageNum"))).count() == 2);
	}

	@Test
	public void aListAnsweredAfterTheUserPickedAnotherIsDropped() {
		HappyMomentActivity albums = albums("teacher1");
		albums.findViewById(R.id.square_photo).performClick();
		grid(albums, 16);
		albums.findViewById(R.id.class_album).performClick();
		// Clicking class and then school at once leaves two list requests in flight, and the list
		// for the later click must be the one shown.
		albums.findViewById(R.id.school_album).performClick();
		// Three list requests: the square's own, the class one and the school one.
		waitFor("both lists asked", () -> backend.received("photo/getPhotoInfoV5").size() == 3);
		// A further second on the looper lets any late answer be handled before the check.
		run(Duration.ofSeconds(1));
		grid(albums, 16);
		// the school's list: its fourth post is not the class's
		assertEquals("PS021", item(albums, 3).get("pkId"));
	}

	@Test
	public void leavingTheAlbumsBeforeTheirAnswersComeCrashesNothing() {
		// parent2's child has no albums of its own
		HappyMomentActivity albums = albums("parent2");
		albums.findViewById(R.id.square_photo).performClick();
		grid(albums, 16);
		network(false);
		albums.findViewById(R.id.class_album).performClick();
		// the refused request's answer now waits for the main thread
		sleep(1000);
		network(true);
		albums.findViewById(R.id.my_photo).performClick();
		albums.getFragmentManager().executePendingTransactions();
		// Back closes the screen before either answer is handled
		albums.onBackPressed();
		assertTrue(albums.isFinishing());
		// The finished screen is destroyed by hand as the system would; the wait and run that
		// follow let the pending answers reach it, and the test passes if nothing throws.
		new Instrumentation().callActivityOnDestroy(albums);
		waitFor("my albums asked", () -> backend.received("photo/getPhotoGroupListV5").size() == 1);
		run(Duration.ofSeconds(1));
	}

	/** Opens cover i of the count on the screen and returns its album. */
	private static MyPictureListActivity album(HappyMomentActivity albums, int count, int i) {
		GridView covers = grid(albums, count);
		covers.performItemClick(covers.getChildAt(i), i, i);
		return (MyPictureListActivity) next(albums);
	}

	/** The network drops as the grid asks for its next page, and is back for the next scroll. */
	private static void nextPageAfterADrop(Activity a, int count) {
		// A full first page of 16 is needed so that selecting index 15 is what asks for page 2.
		GridView grid = grid(a, 16);
		ShadowToast.reset();
		network(false);
		// With the backend stopped the page request is refused, which the app reports with the
		// network toast.
		grid.setSelection(15);
		waitFor("the failure", () -> "数据加载异常，请检查您的网络！".equals(ShadowToast.getTextOfLatestToast()));
		network(true);
		grid.setSelection(15);
		grid(a, count);
	}

	private static HappyMomentActivity albums(String account) {
		return (HappyMomentActivity) openTile(loginAs(account), 6);
	}

	private static Fragment shown(Activity a) {
		return a.getFragmentManager().findFragmentById(R.id.fragment_place);
	}

	/** The grid on the screen, once it holds count items. */
	private static GridView grid(Activity a, int count) {
		// Both ends are checked, so the grid must hold exactly count items, not just at least
		// count.
		waitFor(count + " tiles", () -> item(a, count - 1) != null && item(a, count) == null);
		return a.findViewById(R.id.gridView_content);
	}

	/** Item i of the grid now on the screen, or null. */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> item(Activity a, int i) {
		GridView g = a.findViewById(R.id.gridView_content);
		// Null while the grid has no adapter or the index is past its end, which lets waits poll
		// before data arrives.
		return g.getAdapter() == null || g.getAdapter().getCount() <= i ? null : (Map<String, Object>) g.getAdapter().getItem(i);
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Waits until the viewer shows the served photo NAME (each is its own colour). */
	private static void shows(Activity viewer, String name) throws Exception {
		// The served file is decoded and pixel (5,5) sampled; matching it against the same pixel
		// of the ImageView's bitmap identifies the photo without comparing whole images.
		byte[] png = Backend.file("album/" + name + ".png");
		int colour = BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(5, 5);
		ImageView image = viewer.findViewById(R.id.imageView1);
		// Until the drawable is a BitmapDrawable the wait keeps polling.
		waitFor(name + " on screen", () -> image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(5, 5) == colour);
	}
}

/*
 * Robolectric tests of the notice center opened from home tile 1. They cover which tabs show, the
 * messageType each tab sends, the no-data toast, paging with RIGHT on the last card, the picture
 * viewer and the download and playback of voice clips. notices waits for exactly one list request
 * and some cards. tab notes the request count before its click, so its wait needs a new request as
 * well as the expected count in both the adapter and the drawn children. lastParam reads the
 * newest list request, so each check sees what the last action sent.
 */
package com.bribetor.empandroidtv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.bribetor.backend.Backend;
import com.bribetor.empandroidtv.activity.happymoment.HappyAlbumitemActivity;
import com.bribetor.empandroidtv.activity.noticeCenter.NoticeCenterActivity;
import com.bribetor.empandroidtv.util.FileHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Issue 6: the notices screen from home tile 1 after a login. */
public class NoticeCenterTest extends AppHarness {
	private static final String LIST = "/message/getMessageCenter";

	/** Logs in, clicks the tile of sectionId 1 (id 1, index 0) and waits for its first list. */
	private NoticeCenterActivity notices(String account) {
		MainActivity home = loginAs(account);
		((ViewGroup) home.findViewById(R.id.mainLayout)).findViewById(1).performClick();
		NoticeCenterActivity n = (NoticeCenterActivity) next(home);
		// Exactly one request is allowed here, so a screen that asked for its first list twice
		// would never satisfy the wait.
		waitFor("the first list", () -> backend.received(LIST).size() == 1 && cards(n).getChildCount() > 0);
		return n;
	}

	private static GridView cards(Activity n) {
		return n.findViewById(R.id.gridview);
	}

	/** Clicks a tab and waits for its list of count (> 0) cards. */
	private static void tab(NoticeCenterActivity n, int id, int count) {
		int asked = backend.received(LIST).size();
		n.findViewById(id).performClick();
		// Both counts are required because children are drawn after the adapter changes, and the
		// checks read the drawn cards.
		waitFor("the tab's list", () -> backend.received(LIST).size() > asked && cards(n).getAdapter().getCount() == count
				&& cards(n).getChildCount() == count);
	}

	private static View click(GridView grid, int position) {
		View card = grid.getChildAt(position);
		// The position is passed as the item id too, and the clicked view is returned so its
		// children can be inspected afterwards.
		grid.performItemClick(card, position, position);
		return card;
	}

	private static void key(Activity a, int code) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		// A down and an up are both sent, then 100 ms is run so that work the key posts has time
		// to happen.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		run(java.time.Duration.ofMillis(100));
	}

	private static String lastParam(String name) {
		List<Backend.Request> r = backend.received(LIST);
		// The newest request is the last one in the list.
		return r.get(r.size() - 1).param(name);
	}

	@Test
	public void parentSeesEachTabsCardsWithSenderTimeTextAndAttachment() {
		NoticeCenterActivity n = notices("parent1");
		// Parents do not see the schoolmsm tab; teacher2 in emptyTabShowsNoDataToast does.
		assertEquals(View.GONE, n.findViewById(R.id.schoolmsm).getVisibility());
		GridView grid = cards(n);
		assertEquals(6, grid.getChildCount());
		// The screen opens on homework, which sends messageType 1 with the user id K001.
		assertEquals("1", lastParam("messageType"));
		assertEquals("K001", lastParam("userId"));
		assertEquals("[王老师, 2024-05-20 16:30:00, 今天的语文作业：朗读第十二课三遍，家长签字。]", texts(grid.getChildAt(0)).toString());
		assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.imgContent).getVisibility());
		// A voice card adds the clip length, here 2″, after its text.
		assertEquals("[李老师, 2024-05-20 15:10:00, 数学作业：口算练习第25页，请听老师的语音说明。, 2″]", texts(grid.getChildAt(1)).toString());
		// Each row holds a tab id, the messageType that tab must send and the card count it must
		// show; the walk ends back on homework with six cards.
		int[][] tabs = { { R.id.notice, 2, 3 }, { R.id.leave, 3, 1 }, { R.id.performance, 5, 1 }, { R.id.achievement, 6, 2 },
				{ R.id.homework, 1, 6 } };
		for (int[] t : tabs) {
			tab(n, t[0], t[2]);
			assertEquals(String.valueOf(t[1]), lastParam("messageType"));
		}
		tab(n, R.id.leave, 1);
		assertEquals("[王老师, 2024-05-19 08:10:00, 小明的请假申请（5月20日，病假）已批准，祝早日康复。]", texts(grid.getChildAt(0)).toString());
	}

	@Test
	public void startedWithOtherExtrasOpensOnHomework() {
		MainActivity home = loginAs("parent1");
		// A TabPosition extra of "0" still opens on homework, messageType 1.
		NoticeCenterActivity n = (NoticeCenterActivity) start(new Intent(home, NoticeCenterActivity.class).putExtra("TabPosition", "0"));
		waitFor("the first list", () -> cards(n).getChildCount() == 6);
		assertEquals("1", lastParam("messageType"));
	}

	@Test
	public void emptyTabShowsNoDataToast() {
		NoticeCenterActivity n = notices("teacher2");
		assertEquals(View.VISIBLE, n.findViewById(R.id.schoolmsm).getVisibility());
		n.findViewById(R.id.leave).performClick();
		waitFor("the no-data toast", () -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("3", lastParam("messageType"));
		// The leave tab asks with messageType 3 and draws no cards for this account.
		assertEquals(0, cards(n).getChildCount());
	}

	@Test
	public void rightOnLastCardAppendsNextPage() {
		NoticeCenterActivity n = notices("parent1");
		GridView grid = cards(n);
		grid.requestFocus();
		// Five RIGHT presses move the selection from card 0 to card 5 and send no request.
		for (int i = 0; i < 5; i++) {
			key(n, KeyEvent.KEYCODE_DPAD_RIGHT);
		}
		assertEquals(5, grid.getSelectedItemPosition());
		assertEquals(1, backend.received(LIST).size());
		// The sixth RIGHT, pressed on the last card, asks for the next page.
		key(n, KeyEvent.KEYCODE_DPAD_RIGHT);
		waitFor("the next page", () -> grid.getChildCount() == 8);
		assertEquals("M1003", lastParam("pageStr"));
		// The new page is appended: card 0 keeps the first notice and card 7 is the last new one.
		assertEquals("今天的语文作业：朗读第十二课三遍，家长签字。", texts(grid.getChildAt(0)).get(2));
		assertEquals("整理书包，带好明天的美术用品。", texts(grid.getChildAt(7)).get(2));

		// RIGHT on the last card of the last page: the next page brings nothing
		for (int i = 0; i < 3 && grid.getSelectedItemPosition() < 7; i++) {
			key(n, KeyEvent.KEYCODE_DPAD_RIGHT);
		}
		assertEquals(7, grid.getSelectedItemPosition());
		int asked = backend.received(LIST).size();
		key(n, KeyEvent.KEYCODE_DPAD_RIGHT);
		waitFor("the last-page toast", () -> "已是最后一页".equals(ShadowToast.getTextOfLatestToast()));
		// One more request is still sent, and when it returns nothing the toast reports the last
		// page and the grid keeps its eight cards.
		assertEquals(asked + 1, backend.received(LIST).size());
		assertEquals(8, grid.getChildCount());
	}

	@Test
	public void imageCardOpensViewerThatPagesThroughThatCardsPictures() {
		NoticeCenterActivity n = notices("parent1");
		tab(n, R.id.notice, 3);
		click(cards(n), 0);
		HappyAlbumitemActivity viewer = (HappyAlbumitemActivity) next(n);
		// The viewer receives the full address of the card's first picture in its path extra.
		assertEquals("http://server.example:8080/files/notice/notice1.png", viewer.getIntent().getStringExtra("path"));
		waitFor("the picture", () -> backend.received("/files/notice/notice1.png").size() == 1);
		// RIGHT in the viewer loads the second picture of the same card.
		key(viewer, KeyEvent.KEYCODE_DPAD_RIGHT);
		waitFor("the card's second picture", () -> backend.received("/files/notice/notice2.png").size() == 1);
	}

	@Test
	public void voiceCardDownloadsItsOwnClipAndPlaysItWithAnimationForItsLength() throws Exception {
		NoticeCenterActivity n = notices("parent1");
		tab(n, R.id.notice, 3);
		GridView grid = cards(n);
		// Cards 1 and 2 carry voice2.amr and voice2.wav: one base name, two clips.
		View amr = grid.getChildAt(1), wav = grid.getChildAt(2);
		// The voice_layout tag holds the downloaded file's path, so non-null tags mean both
		// downloads are done.
		waitFor("both clips", () -> amr.findViewById(R.id.voice_layout).getTag() != null
				&& wav.findViewById(R.id.voice_layout).getTag() != null);
		File amrFile = new File(FileHelper.getVoiceDir(), "voice2.amr");
		assertEquals(amrFile.getAbsolutePath(), amr.findViewById(R.id.voice_layout).getTag());
		// Each clip's bytes match its own served file, so the shared base name does not make one
		// clip overwrite the other.
		assertArrayEquals(Backend.file("notice/voice2.amr"), Files.readAllBytes(amrFile.toPath()));
		assertArrayEquals(Backend.file("notice/voice2.wav"),
				Files.readAllBytes(new File(wav.findViewById(R.id.voice_layout).getTag().toString()).toPath()));

		// The shadow player is told the amr clip lasts 1000 ms and prepares at once.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(amrFile.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		List<MediaPlayer> players = new ArrayList<>();
		// Each MediaPlayer created from here on is collected, so the test can check that exactly
		// one plays.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		long start = System.currentTimeMillis();
		click(grid, 1);
		ImageView voice = amr.findViewById(R.id.voice);
		assertTrue(((AnimationDrawable) voice.getDrawable()).isRunning());
		assertEquals(1, players.size());
		assertEquals(DataSource.toDataSource(amrFile.getAbsolutePath()), shadowOf(players.get(0)).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
		// When the clip ends, the voice image no longer holds the animation; at least the 1000 ms
		// clip length has passed and the player is in END.
		waitFor("the clip's end", () -> !(voice.getDrawable() instanceof AnimationDrawable));
		assertTrue(System.currentTimeMillis() - start >= 1000);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
	}

	@Test
	public void voiceClipThatCouldNotBeDownloadedShowsLoadingToast() {
		NoticeCenterActivity n = notices("teacher1");
		tab(n, R.id.schoolmsm, 3);
		View card = cards(n).getChildAt(2);
		// teacher1's schoolmsm list holds a voice card whose voice3.amr download fails.
		waitFor("the failed download", () -> backend.received("/files/notice/voice3.amr").size() >= 1);
		// 300 ms is run so the failed download finishes before the click.
		run(java.time.Duration.ofMillis(300));
		click(cards(n), 2);
		assertEquals("数据正在加载中，请稍候播放……", ShadowToast.getTextOfLatestToast());
		// The tag stays null after a failed download, which is why the click shows the loading
		// toast.
		assertEquals(null, card.findViewById(R.id.voice_layout).getTag());
	}
}

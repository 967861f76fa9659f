/*
 * One long test plays a teacher video lesson in VideoViewBuffer, built by Robolectric from the
 * Intent the lesson list starts, with the shadow media player told the clip lasts 40 s. It checks
 * seeking with RIGHT and LEFT and the time overlay, volume with UP and DOWN, pause and resume with
 * CENTER, and that the player finishes at the end. After destroy it waits for the record that
 * reports the play time. press overrides the harness press to idle the main looper after each key.
 */
package com.bribetor.empandroidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bribetor.backend.Backend;
import com.bribetor.empandroidtv.activity.teachSpeak.VideoCenterListActivity;
import com.bribetor.empandroidtv.vitamio.VideoViewBuffer;

import io.vov.vitamio.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** The player, started by a click on a teacher video lesson. */
public class PlayerTest extends AppHarness {

	@Test
	public void itPlaysSeeksPausesSetsTheVolumeAndClosesAtTheEndWithItsPlayTime() {
		// 40000 ms makes one RIGHT step 1000 ms, a fortieth of the clip.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VideoLessonTest.CLIP), new ShadowMediaPlayer.MediaInfo(40000, 0));
		VideoCenterListActivity list = VideoLessonTest.list(1);
		card(list, 4).performClick();
		// The player gets the Intent the card started, and setup takes it through create, start
		// and resume.
		ActivityController<VideoViewBuffer> c = Robolectric.buildActivity(VideoViewBuffer.class, nextIntent(list)).setup();
		VideoViewBuffer p = c.get();
		VideoView video = p.findViewById(R.id.buffer);
		TextView time = p.findViewById(R.id.player_overlay_info);
		waitFor("playing", video::isPlaying);
		assertEquals(View.GONE, p.findViewById(R.id.probar).getVisibility());

		// RIGHT at the start seeks a fortieth on, not to the end
		press(p, KeyEvent.KEYCODE_DPAD_RIGHT);
		// 40000 / 40 = 1000 ms, which the overlay shows as 00:01.
		assertEquals(1000, video.getCurrentPosition());
		assertEquals("00:01", time.getText().toString());
		assertEquals(View.VISIBLE, time.getVisibility());
		press(p, KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(0, video.getCurrentPosition());
		run(Duration.ofSeconds(1));
		// After a second without keys the time overlay is hidden.
		assertEquals(View.INVISIBLE, time.getVisibility());

		AudioManager audio = (AudioManager) p.getSystemService(Context.AUDIO_SERVICE);
		// Starting at 5 gives room for one step up and one step down.
		int volume = 5;
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		press(p, KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		press(p, KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		press(p, KeyEvent.KEYCODE_DPAD_CENTER);
		assertFalse(video.isPlaying());
		assertEquals(View.VISIBLE, p.findViewById(R.id.play_state_bg).getVisibility());
		press(p, KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(video.isPlaying());
		assertEquals(View.GONE, p.findViewById(R.id.play_state_bg).getVisibility());

		// 41 s runs past the 40 s end, so the player finishes by itself.
		run(Duration.ofSeconds(41));
		assertTrue(p.isFinishing());
		// The play-time record appears only after the activity is torn down, so the test destroys
		// it and then waits.
		c.pause().stop().destroy();
		waitFor("the play-time record", () -> record() != null);
		Backend.Request r = record();
		assertEquals("V0005 teaching_video 名师微课播放时长", r.param("pageId") + " " + r.param("videoType") + " " + r.param("pageName"));
		// The reported time must be positive; its exact value depends on the run.
		assertTrue(Float.parseFloat(r.param("times")) > 0);
	}

	/** A key on the player; the seek it starts completes on the main looper. */
	protected static void press(Activity p, int key) {
		AppHarness.press(p, key);
		// Idling the main looper lets the seek finish before the next check reads the position.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Backend.Request record() {
		// Only a saveBrowse record for page V0005 counts; null means it has not been sent yet.
		return backend.received("record/saveBrowse").stream().filter(r -> "V0005".equals(r.param("pageId"))).findFirst().orElse(null);
	}
}

package com.bribetor.empandroidtv.activity.noticeCenter;

import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;

/**
 * 语音消息播放
 */
public class AudioHelper {

	private MediaPlayer mediaPlayer;

	/**
	 * Plays the local voice file. The player is prepared before this returns, so its duration
	 * can be read at once.
	 */
	public void playAudioOut(File file) throws IOException {
		// Releases any earlier player first, so only one plays at a time and its resources are
		// freed.
		stopAudioPlay();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setDataSource(file.getAbsolutePath());
		// prepare() blocks until the player is ready. On IOException the new player stays in the
		// field until the next stopAudioPlay.
		mediaPlayer.prepare();
		mediaPlayer.start();
	}

	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	/**
	 * Stops playback and frees the player.
	 */
	public void stopAudioPlay() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			// Nulling the field makes a second call do nothing, and getMediaPlayer then returns
			// null.
			mediaPlayer = null;
		}
	}
}

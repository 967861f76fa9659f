// Stand-in for Vitamio (io.vov.vitamio) MediaPlayer: the listener types and constants the app uses, around
// the platform's android.media.MediaPlayer that really plays (see widget.VideoView).
package io.vov.vitamio;

import android.media.PlaybackParams;

/**
 * Unlike Vitamio's MediaPlayer, which is built from a Context and runs its own native player, this
 * only wraps a platform player that VideoView creates, owns and releases, and it offers only the
 * calls shown.
 */
public class MediaPlayer {

	public static final int MEDIA_INFO_BUFFERING_START = 701;
	public static final int MEDIA_INFO_BUFFERING_END = 702;
	/** extra is the download rate in kb/s. */
	public static final int MEDIA_INFO_DOWNLOAD_RATE_CHANGED = 901;
	public static final int MEDIA_ERROR_UNKNOWN = 1;

	public static final int VIDEOQUALITY_LOW = -16;
	public static final int VIDEOQUALITY_MEDIUM = 0;
	public static final int VIDEOQUALITY_HIGH = 16;

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}

	public interface OnInfoListener {
		boolean onInfo(MediaPlayer mp, int what, int extra);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	private final android.media.MediaPlayer player;
	private float speed = 1.0f;

	public MediaPlayer(android.media.MediaPlayer player) {
		this.player = player;
	}

	public void setPlaybackSpeed(float speed) {
		if (speed != this.speed) {
			player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
			this.speed = speed;
		}
	}

	public boolean isPlaying() {
		return player.isPlaying();
	}

	public long getDuration() {
		return player.getDuration();
	}

	public long getCurrentPosition() {
		return player.getCurrentPosition();
	}
}

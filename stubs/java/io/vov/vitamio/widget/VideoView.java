// Stand-in for Vitamio (io.vov.vitamio.widget) VideoView: a SurfaceView that plays through the platform's
// android.media.MediaPlayer and reports to the Vitamio listener types. Like Vitamio it does not start by
// itself: once the stream is prepared it calls onPrepared and then, as Vitamio does after filling its
// buffer, onInfo(MEDIA_INFO_BUFFERING_START) and onInfo(MEDIA_INFO_BUFFERING_END); the app starts playback
// on the latter. The player is opened at once (the picture joins when the surface exists); it is released
// when the surface goes or the view leaves the window, and opened again (from the start) with a new surface.
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.IOException;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends SurfaceView {

	private static final int STATE_ERROR = -1;
	private static final int STATE_IDLE = 0;
	private static final int STATE_PREPARING = 1;
	private static final int STATE_PREPARED = 2;
	private static final int STATE_PLAYING = 3;
	private static final int STATE_PAUSED = 4;
	private static final int STATE_COMPLETED = 5;

	private Uri uri;
	private android.media.MediaPlayer player;
	private MediaPlayer vPlayer;
	private SurfaceHolder holder;
	private int state = STATE_IDLE;
	private long seekWhenPrepared;
	private int bufferPercentage;
	private MediaController controller;

	private MediaPlayer.OnPreparedListener onPrepared;
	private MediaPlayer.OnCompletionListener onCompletion;
	private MediaPlayer.OnBufferingUpdateListener onBufferingUpdate;
	private MediaPlayer.OnInfoListener onInfo;
	private MediaPlayer.OnErrorListener onError;

	public VideoView(Context context) {
		this(context, null);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder h) {
				holder = h;
				if (player != null) {
					player.setDisplay(h);
				} else if (uri != null) {
					openVideo();
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder h, int format, int w, int hgt) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder h) {
				// As in Vitamio, the player goes with the surface; it opens again with a new surface.
				holder = null;
				if (controller != null) {
					controller.hide();
				}
				release();
			}
		});
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public void setVideoURI(Uri uri) {
		this.uri = uri;
		seekWhenPrepared = 0;
		openVideo();
		requestLayout();
		invalidate();
	}

	private void openVideo() {
		release();
		if (uri == null) {
			return;
		}
		player = new android.media.MediaPlayer();
		vPlayer = new MediaPlayer(player);
		bufferPercentage = 0;
		player.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(android.media.MediaPlayer mp) {
				state = STATE_PREPARED;
				if (onPrepared != null) {
					onPrepared.onPrepared(vPlayer);
				}
				if (controller != null) {
					controller.setEnabled(true);
				}
				if (seekWhenPrepared != 0) {
					seekTo(seekWhenPrepared);
				}
				// Vitamio reports its initial buffering once the stream is open.
				if (onInfo != null) {
					onInfo.onInfo(vPlayer, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
					onInfo.onInfo(vPlayer, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
				}
			}
		});
		player.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(android.media.MediaPlayer mp) {
				state = STATE_COMPLETED;
				if (controller != null) {
					controller.hide();
				}
				if (onCompletion != null) {
					onCompletion.onCompletion(vPlayer);
				}
			}
		});
		player.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
				bufferPercentage = percent;
				if (onBufferingUpdate != null) {
					onBufferingUpdate.onBufferingUpdate(vPlayer, percent);
				}
			}
		});
		player.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
				// The platform's 901 means something else (unsupported subtitle), so it is not passed on.
				if (onInfo != null && what != MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED) {
					return onInfo.onInfo(vPlayer, what, extra);
				}
				return true;
			}
		});
		player.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
				fail(what, extra);
				return true;
			}
		});
		try {
			player.setDataSource(getContext(), uri);
			if (holder != null) {
				player.setDisplay(holder);
			}
			player.prepareAsync();
			state = STATE_PREPARING;
		} catch (IOException | IllegalArgumentException e) {
			fail(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			return;
		}
		attachController();
	}

	private void fail(int what, int extra) {
		state = STATE_ERROR;
		if (controller != null) {
			controller.hide();
		}
		if (onError != null) {
			onError.onError(vPlayer, what, extra);
		}
	}

	private void release() {
		if (player != null) {
			player.reset();
			player.release();
			player = null;
		}
		state = STATE_IDLE;
	}

	public void stopPlayback() {
		release();
	}

	public void setMediaController(MediaController controller) {
		if (this.controller != null) {
			this.controller.hide();
		}
		this.controller = controller;
		attachController();
	}

	private void attachController() {
		if (controller != null && player != null) {
			controller.setMediaPlayer(control);
			controller.setAnchorView(getParent() instanceof View ? (View) getParent() : this);
			controller.setEnabled(isInPlaybackState());
		}
	}

	private boolean isInPlaybackState() {
		return player != null && state != STATE_ERROR && state != STATE_IDLE && state != STATE_PREPARING;
	}

	/**
	 * Unlike Vitamio, which remembers a start asked for before the stream is prepared and plays
	 * once it is, a call here before onPrepared (or after an error or release) does nothing. The
	 * app therefore has to call start again, which it does on MEDIA_INFO_BUFFERING_END.
	 */
	public void start() {
		if (isInPlaybackState()) {
			player.start();
			state = STATE_PLAYING;
		}
	}

	/**
	 * As with start, a pause asked for before preparing is dropped rather than kept as the target
	 * state the way Vitamio keeps it.
	 */
	public void pause() {
		if (isInPlaybackState() && player.isPlaying()) {
			player.pause();
			state = STATE_PAUSED;
		}
	}

	public boolean isPlaying() {
		return isInPlaybackState() && player.isPlaying();
	}

	public long getDuration() {
		return isInPlaybackState() ? player.getDuration() : -1;
	}

	public long getCurrentPosition() {
		return isInPlaybackState() ? player.getCurrentPosition() : 0;
	}

	public void seekTo(long msec) {
		if (isInPlaybackState()) {
			player.seekTo((int) msec);
			seekWhenPrepared = 0;
		} else {
			seekWhenPrepared = msec;
		}
	}

	public int getBufferPercentage() {
		return player != null ? bufferPercentage : 0;
	}

	/** Vitamio's buffer size in KB; the platform player keeps its own buffer, so it is ignored. */
	public void setBufferSize(int bufSize) {
	}

	/** Vitamio's decoding quality; the platform player decodes at full quality, so it is ignored. */
	public void setVideoQuality(int quality) {
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		onPrepared = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		onCompletion = l;
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
		onBufferingUpdate = l;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
		onInfo = l;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		onError = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP && isInPlaybackState() && controller != null) {
			if (controller.isShowing()) {
				controller.hide();
			} else {
				controller.show();
			}
		}
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		if (controller != null) {
			controller.hide();
		}
		release();
		super.onDetachedFromWindow();
	}

	private final android.widget.MediaController.MediaPlayerControl control = new android.widget.MediaController.MediaPlayerControl() {
		@Override
		public void start() {
			VideoView.this.start();
		}

		@Override
		public void pause() {
			VideoView.this.pause();
		}

		@Override
		public int getDuration() {
			return (int) VideoView.this.getDuration();
		}

		@Override
		public int getCurrentPosition() {
			return (int) VideoView.this.getCurrentPosition();
		}

		@Override
		public void seekTo(int pos) {
			VideoView.this.seekTo(pos);
		}

		@Override
		public boolean isPlaying() {
			return VideoView.this.isPlaying();
		}

		@Override
		public int getBufferPercentage() {
			return VideoView.this.getBufferPercentage();
		}

		@Override
		public boolean canPause() {
			return true;
		}

		@Override
		public boolean canSeekBackward() {
			return true;
		}

		@Override
		public boolean canSeekForward() {
			return true;
		}

		@Override
		public int getAudioSessionId() {
			return player != null ? player.getAudioSessionId() : 0;
		}
	};
}

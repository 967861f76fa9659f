/*
 * Plays one network video full screen and in landscape with the Vitamio player, driven by a TV
 * remote, and records how long it played. onCreate reads the stream address and labels from the
 * launching Intent, wires this activity as the player's info, buffering and completion listener,
 * and starts the play-time clock once the player is prepared. onInfo pauses and shows progress
 * while buffering and resumes after, and onKeyDown maps the D-pad to volume, seeking and pause.
 * onPause, onRestart and onDestroy share the baseCurrentTime and baseTotleTime pair so that only
 * foreground time is summed, and onDestroy reports the total through PageStayRecord.
 */
package com.bribetor.empandroidtv.vitamio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.empandroidtv.R;
import com.bribetor.empandroidtv.core.PageStayRecord;
import com.bribetor.empandroidtv.util.DateUtil;
import com.bribetor.empandroidtv.util.StringUtils;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.util.Timer;
import java.util.TimerTask;

public class VideoViewBuffer extends Activity implements MediaPlayer.OnInfoListener,
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener {
	private String path = "";
	private String hdPath = "";
	private String udPath = "";
	private String logoIconUrl = "";
	private String VideoTitle = "";
	private String videoId = "";// 点击的视频id
	private String videoType = "";
	private boolean showSeekBar = true;
	private String sortName;


	private String isVIP;

	private Uri uri;
	private VideoView mVideoView;

	private ProgressBar pb;
	// 下载速率与缓冲进度
	private TextView downloadRateView, loadRateView;
	private AudioManager mAudioManager;
	private TextView player_overlay_info;
	private ImageView play_state_bg;
	/**
	 * Message code for the fade-out: showInfo posts it delayed and clears older copies by this
	 * code.
	 */
	private static final int FADE_OUT_INFO = 4;
	/**
	 * Total length in milliseconds, set only when buffering starts; while it is 0 the left and
	 * right keys do not seek.
	 */
	private long mediaDuration;
	private long position;
	// 体验定时器
	private TimerTask timerTask;
	private Timer timer;
	/**
	 * Countdown for the trial timer: each timer tick decrements it, and the tick that finds it at
	 * 0 opens PayVideoViewActivity.
	 */
	private int second;

	// 播放时长统计
	public long baseCurrentTime = 0L;
	/**
	 * Milliseconds of playback summed over foreground intervals; baseCurrentTime holds the start
	 * of the open interval, or 0 when none is open.
	 */
	public long baseTotleTime = 0L;
	public String baseStartTime = "";
	public String baseEndTime = "";
	public String basePageName = "";

	@Override
	public void onCreate(Bundle icicle) {
		// Window feature and flags are set before super.onCreate and setContentView, since a
		// window feature can't be requested once content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // 设置全屏

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		super.onCreate(icicle);
		mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		// set to normal ringer mode
		mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

		// If the Vitamio native libraries aren't ready, onCreate returns before the layout is set
		// and the view fields stay null.
		if (!LibsChecker.checkVitamioLibs(this))
			return;
		setContentView(R.layout.videobuffer);
		mVideoView = (VideoView) findViewById(R.id.buffer);
		pb = (ProgressBar) findViewById(R.id.probar);
		mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		downloadRateView = (TextView) findViewById(R.id.download_rate);
		loadRateView = (TextView) findViewById(R.id.load_rate);
		player_overlay_info = (TextView) findViewById(R.id.player_overlay_info);
		play_state_bg = (ImageView) findViewById(R.id.play_state_bg);
		play_state_bg.setVisibility(View.GONE);
		player_overlay_info.setVisibility(View.GONE);

		path = getIntent().getStringExtra("LiveURL");
		hdPath = getIntent().getStringExtra("LiveURL_HD");
		udPath = getIntent().getStringExtra("LiveURL_UD");
		VideoTitle = getIntent().getStringExtra("VideoTitle");
		showSeekBar = getIntent().getBooleanExtra("ShowSeekBar", true);
		logoIconUrl = getIntent().getStringExtra("LogoIconUrl");
		sortName = getIntent().getStringExtra("sortName");
		isVIP = getIntent().getStringExtra("isVIP");
		try {
			videoId = getIntent().getStringExtra("videoId");// 点击的视频id
			videoType = getIntent().getStringExtra("videoType");
			// Unmatched or missing types leave basePageName as the empty string, which onDestroy
			// still reports.
			if (!StringUtils.isEmpty(videoType)) {
				if (videoType.equals("school_video")) {
					basePageName = "校本微课播放时长";
				} else if (videoType.equals("attendance_video")) {
					basePageName = "视频考勤播放时长";
				} else if (videoType.equals("open_class_video")) {
					basePageName = "开放课堂播放时长";
				} else if (videoType.equals("teaching_video")) {
					basePageName = "名师微课播放时长";
				}
			}
		} catch (Exception e) {}

		if (!isNetworkConnected(VideoViewBuffer.this)) {
			Toast.makeText(VideoViewBuffer.this, "您的网络没有连接哦~请检查网络连接~", Toast.LENGTH_LONG).show();
		} else {
			// With no network or no address the activity stays open but nothing is loaded, so no
			// prepared callback fires and the clock isn't started here.
			if (path == null || "".equals(path)) {
				Toast.makeText(VideoViewBuffer.this, "您的视频地址不可用哦，请联系厂家售后支持~谢谢您哦~", Toast.LENGTH_LONG).show();
			} else {
				uri = Uri.parse(path);

				mVideoView.setVideoURI(uri);

				mVideoView.setMediaController(new MediaController(this));

				mVideoView.requestFocus();

				mVideoView.setOnInfoListener(this);

				mVideoView.setBufferSize(2 * 1024);// 这里是调整缓存区的大小

				mVideoView.setKeepScreenOn(true);

				mVideoView.setVideoQuality(MediaPlayer.VIDEOQUALITY_HIGH);

				mVideoView.setOnBufferingUpdateListener(this);

				mVideoView.setOnCompletionListener(this);

				mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mediaPlayer) {
						// 设置播放速度
						mediaPlayer.setPlaybackSpeed(1.0f);
						// Play time is counted from preparation, not from activity start.
						baseCurrentTime = System.currentTimeMillis();
						baseStartTime = DateUtil.getCurrentTime();
					}
				});
			}

		}

	}

	@Override
	protected void onPause() {
		// Closes the open interval so time spent in the background isn't counted; resetting to 0
		// keeps onDestroy from adding the same interval twice.
		if (baseCurrentTime != 0) {
			baseTotleTime += (System.currentTimeMillis() - baseCurrentTime);
			baseCurrentTime = 0L;
		}
		super.onPause();
	}

	@Override
	protected void onRestart() {
		// Opens a new interval when the activity comes back after being stopped.
		baseCurrentTime = System.currentTimeMillis();
		super.onRestart();
	}

	// 体验定时器
	private void toInitPayVideoTimer() {
		Toast.makeText(VideoViewBuffer.this, "老板，此视频您可以免费试看1分钟，不妨在试看过后，订购VIP会员支持我们一下哦~", Toast.LENGTH_LONG).show();

		// The task ticks at once and then every 1000 ms; starting at 10, ticks 1 to 10 count down
		// to 0 and tick 11, about 10 seconds in, opens the pay screen.
		second = 10;

		// A timer left from an earlier call is cancelled so only one task posts ticks.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask = null;
		}

		timerTask = new TimerTask() {

			@Override
			public void run() {
				// The tick runs on the Timer thread, so it posts to the handler, which changes
				// second and starts the activity on the handler's thread.
				Message msg = new Message();
				msg.what = 0;
				timerhandler.sendMessage(msg);
			}
		};

		timer = new Timer();
		timer.schedule(timerTask, 0, 1000);

	}

	// 体验定时器
	Handler timerhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Cancels the timer before leaving so no further ticks are posted after finish.
			if (second == 0) {
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				if (timerTask != null) {
					timerTask = null;
				}
				Intent intent = new Intent(VideoViewBuffer.this, PayVideoViewActivity.class);
				startActivity(intent);
				VideoViewBuffer.this.finish();

			} else {
				second--;

			}
		};
	};

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
			case MediaPlayer.MEDIA_INFO_BUFFERING_START:
				// Only pauses if playing; either way the duration is sampled here, the only place
				// mediaDuration is set.
				if (mVideoView.isPlaying()) {
					mVideoView.pause();
					pb.setVisibility(View.VISIBLE);
					downloadRateView.setText("");
					loadRateView.setText("");
					downloadRateView.setVisibility(View.VISIBLE);
					loadRateView.setVisibility(View.VISIBLE);
				}
				// 保存视频总时长毫秒数
				mediaDuration = mVideoView.getDuration();

				break;
			case MediaPlayer.MEDIA_INFO_BUFFERING_END:
				// Starts playback whether or not it was playing when buffering began.
				mVideoView.start();
				pb.setVisibility(View.GONE);
				downloadRateView.setVisibility(View.GONE);
				loadRateView.setVisibility(View.GONE);
				break;
			case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
				// For this event extra carries the download rate, shown with a kb/s suffix.
				downloadRateView.setText(extra + "kb/s" + "  ");
				break;
		}
		return true;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// percent is the buffer fill reported by the player, shown next to the rate while
		// buffering.
		loadRateView.setText(percent + "%");
	}

	/**
	 * Builds the Intent with the extra keys onCreate reads; videoId, videoType, sortName and isVIP
	 * aren't set here, so they come back null in onCreate.
	 */
	public static void invoke(Activity activity, String LiveURL, String LiveURL_HD, String LiveURL_UD,
			String VideoTitle, Boolean ShowSeekBar, String LogoIconUrl) {
		Intent intent = new Intent(activity, VideoViewBuffer.class);
		intent.putExtra("LiveURL", LiveURL);
		intent.putExtra("LiveURL_HD", LiveURL_HD);
		intent.putExtra("LiveURL_UD", LiveURL_UD);
		intent.putExtra("VideoTitle", VideoTitle);
		intent.putExtra("ShowSeekBar", ShowSeekBar);
		intent.putExtra("LogoIconUrl", LogoIconUrl);
		activity.startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Position is read before the switch so each seek steps from where playback is now.
		long tempPosition = mVideoView.getCurrentPosition();
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_RAISE,
						AudioManager.FLAG_SHOW_UI);
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_LOWER,
						AudioManager.FLAG_SHOW_UI);
				break;
			// Each press steps back 1/40 of the length: with 200000 ms the step is 5000, so 60000
			// goes to 55000 and 3000 clamps to 0.
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if (mediaDuration > 0) {
					if (tempPosition > 0 && tempPosition > mediaDuration / 40) {
						tempPosition -= mediaDuration / 40;
					} else {
						tempPosition = 0;
					}
					mVideoView.seekTo(tempPosition);
					showInfo(generateTime(tempPosition), 500);
				}
				break;
			// With 200000 ms, 100000 goes to 105000, and anything from 195000 up clamps to 200000.
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (mediaDuration > 0) {
					// This mirrors the left key but clamps to the end.
					if (tempPosition >= 0 && tempPosition < mediaDuration - mediaDuration / 40) {
						tempPosition += mediaDuration / 40;
					} else {
						tempPosition = mediaDuration;
					}
					mVideoView.seekTo(tempPosition);
					showInfo(generateTime(tempPosition), 500);
				}
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				// Center and Enter both toggle pause, showing play_state_bg while paused.
				if (mVideoView.isPlaying()) {
					play_state_bg.setVisibility(View.VISIBLE);
					mVideoView.pause();

				} else {
					play_state_bg.setVisibility(View.GONE);
					mVideoView.start();
				}
				break;
			case KeyEvent.KEYCODE_ENTER:
				if (mVideoView.isPlaying()) {
					play_state_bg.setVisibility(View.VISIBLE);
					mVideoView.pause();

				} else {
					play_state_bg.setVisibility(View.GONE);
					mVideoView.start();
				}
				break;
			default:
				break;
		}
		// Calling super lets the system also handle each key, including those handled above.
		return super.onKeyDown(keyCode, event);
	}

	private void showInfo(String str, int duration) {
		player_overlay_info.setVisibility(View.VISIBLE);
		player_overlay_info.setText(str);
		// Dropping a pending fade keeps the overlay up while keys repeat; it fades the given delay
		// after the last call, 500 ms for seeks.
		handler.removeMessages(FADE_OUT_INFO);
		handler.sendEmptyMessageDelayed(FADE_OUT_INFO, duration);
	}

	private void fadeOutInfo() {
		if (player_overlay_info.getVisibility() == View.VISIBLE) {
			player_overlay_info.startAnimation(
					AnimationUtils.loadAnimation(VideoViewBuffer.this, android.R.anim.fade_out));
		}
		// Set to INVISIBLE after the fade starts, so the view keeps its layout space, unlike the
		// GONE set in onCreate.
		player_overlay_info.setVisibility(View.INVISIBLE);
	}

	public static String generateTime(long time) {
		// Splits milliseconds into parts: 3725000 gives 3725 s, shown as 01:02:05, while 125000
		// has no hours and shows 02:05.
		int totalSeconds = (int) (time / 1000);
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d",
				minutes,
				seconds);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Closes the player when the video ends, which leads to onDestroy and the play-time
		// report.
		if (!isFinishing()) {
			finish();
		}
	}

	/**
	 * Handles every message as a fade-out; only FADE_OUT_INFO is sent to it in this class.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			fadeOutInfo();
		}
	};

	@Override
	protected void onDestroy() {
		// Closes any open interval, then reports seconds as a float: 90500 ms is sent as 90.5.
		if (baseCurrentTime != 0) {
			baseTotleTime += (System.currentTimeMillis() - baseCurrentTime);
			baseCurrentTime = 0L;
		}
		baseEndTime = DateUtil.getCurrentTime();
		PageStayRecord.getInstance().recordPlayTimes(VideoViewBuffer.this,// 视频播放时长
				videoType, videoId, basePageName, baseStartTime, baseEndTime, baseTotleTime / (float) (1000));
		super.onDestroy();
	}

	/**
	 * 判断是否有网络
	 */
	public boolean isNetworkConnected(Context context) {
		// Returns false for a null context or no active network; otherwise the active network's
		// availability.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

}

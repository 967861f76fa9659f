package com.bribetor.empandroidtv;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetor.backend.Backend;
import com.bribetor.empandroidtv.constant.GlobalVariables;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the stand-in backend once and drives the app the way its own screens hand on to each other. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
	protected static Backend backend;

	@Before
	public void resetApp() throws Exception {
		backend = Backend.start();
		// Each test gets a new app and data folder: the app's database singleton must not outlive the last one.
		java.lang.reflect.Field db = com.bribetor.empandroidtv.db.DBHelper.class.getDeclaredField("dbHelpInstance");
		// The field name must match DBHelper's singleton; a rename fails every test here with
		// NoSuchFieldException.
		db.setAccessible(true);
		db.set(null, null);
		GlobalVariables.IS_LOGIN = false;
		GlobalVariables.TOKEN_CODE = "";
		GlobalVariables.pictureListData = null;
		backend.forget();
		// Clears the HTTP cache so one test's answers are never served to the next.
		com.lidroid.xutils.HttpUtils.clearCache();
	}

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper, for the time given, letting worker threads deliver what they post. */
	protected static void run(Duration time) {
		// The looper clock jumps by the full time, but real waiting is capped at 2 seconds: run(5
		// s) fires 5 s of delayed posts and waits at most 2 s for worker threads.
		long end = System.currentTimeMillis() + Math.min(time.toMillis(), 2000);
		shadowOf(Looper.getMainLooper()).idleFor(time);
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(20);
		}
	}

	/** Idles the main looper until the condition holds (worker threads answer meanwhile), or fails. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		// Real time limit of 15 seconds; the condition is checked after each idle so a result
		// posted by a worker is seen at once.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			sleep(20);
			// Advances the looper clock 50 ms per round so delayed posts also come due.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		fail("timed out waiting for " + what);
	}

	/** Starts the app as the launcher does: the intent the manifest names for MAIN/LAUNCHER. */
	protected static Activity launch() {
		Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		return start(intent);
	}

	/** Creates and shows the activity an intent names. */
	@SuppressWarnings("unchecked")
	protected static Activity start(Intent intent) {
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
			// setup() takes the activity through create, start, resume and visible.
			return c.setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits until the activity asks for another screen and starts it. */
	protected static Activity next(Activity from) {
		return start(nextIntent(from));
	}

	/** Waits until the activity asks for another screen, and returns what it asked for. */
	protected static Intent nextIntent(Activity from) {
		final Intent[] started = new Intent[1];
		waitFor("a screen started from " + from.getClass().getSimpleName(), () -> {
			// getNextStartedActivity removes the intent it returns, so each started screen is
			// handed out once.
			started[0] = shadowOf(from).getNextStartedActivity();
			return started[0] != null;
		});
		return started[0];
	}

	/** Hands a finished screen's result back to the one that started it for a result. */
	protected static void deliverResult(Activity to, Intent started, Activity finished) {
		// Results are not delivered automatically here; without this the starting screen never
		// sees the finished one's result.
		shadowOf(to).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	/** Logs in from the home screen's name button with a password, as a user does; returns the home screen. */
	protected static MainActivity loginAs(String account) {
		MainActivity home = home();
		home.findViewById(R.id.username).performClick();
		Intent started = nextIntent(home);
		LoginActivity login = (LoginActivity) start(started);
		((EditText) login.findViewById(R.id.username)).setText(account);
		((EditText) login.findViewById(R.id.password)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		// A successful login finishes the login screen; any failure leaves it open and times out.
		waitFor("the login of " + account, login::isFinishing);
		deliverResult(home, started, login);
		return home;
	}

	/** From the launcher through the splash to the home screen, as a guest unless a login is saved. */
	protected static MainActivity home() {
		Activity splash = launch();
		run(Duration.ofSeconds(5));
		MainActivity home = (MainActivity) next(splash);
		// a screen that has finished is destroyed, as the system does
		new Instrumentation().callActivityOnDestroy(splash);
		return home;
	}

	/** Clicks a home tile (its view id is its place, 1 to 7) and returns the screen it opens. */
	protected static Activity openTile(MainActivity home, int tile) {
		// Works only because each tile's view id is its place, 1 to 7.
		home.findViewById(tile).performClick();
		return next(home);
	}

	/** Every text shown under a view, in order. */
	protected static List<String> texts(View root) {
		List<String> out = new ArrayList<>();
		collect(root, out);
		return out;
	}

	/** Sends KEY's down event to the activity, as the remote does. */
	protected static void press(Activity a, int key) {
		// Only the DOWN event is sent; no UP follows.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
	}

	/** The drawable resource a tile's inner image was made from. */
	protected static int image(View tile) {
		return shadowOf(((ImageView) ((ViewGroup) tile).getChildAt(0)).getDrawable()).getCreatedFromResId();
	}

	/** The lesson cards of a list screen, by id (the card at index i has id i+1; the 0x0 next-page view has no text). */
	protected static View card(Activity a, int i) {
		// Ids start at 1, so card(a, 0) is id 1; cardNames stops at the first missing id.
		return a.findViewById(R.id.mainLayout).findViewById(i + 1);
	}

	protected static List<String> cardNames(Activity a) {
		List<String> out = new ArrayList<>();
		for (int i = 0; card(a, i) != null; i++) {
			out.addAll(texts(card(a, i)));
		}
		return out;
	}

	/** The network goes down (the stand-in backend stops, so requests are refused) or comes back (it starts again). */
	protected static void network(boolean up) {
		if (up) {
			try {
				backend = Backend.start();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		} else {
			((Runnable) System.getProperties().remove(Backend.class.getName())).run();
		}
	}

	/** Opens the play history from a lesson screen's history button. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T history(Activity from) {
		// Drops screens started earlier so next() returns the history screen.
		shadowOf(from).clearNextStartedActivities();
		from.findViewById(R.id.play_history_btn).performClick();
		return (T) next(from);
	}

	/** The texts of a grade screen's course tiles (child 0 of mainLayout_one is the grade grid). */
	protected static List<String> tileTexts(Activity grades) {
		ViewGroup layout = grades.findViewById(R.id.mainLayout_one);
		List<String> out = new ArrayList<>();
		// Starts at 1 to skip the grade grid at child 0.
		for (int i = 1; i < layout.getChildCount(); i++) {
			out.addAll(texts(layout.getChildAt(i)));
		}
		return out;
	}

	private static void collect(View v, List<String> out) {
		// GONE and INVISIBLE views are skipped together with everything under them.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	protected static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Restores the interrupt flag that catching InterruptedException clears.
			Thread.currentThread().interrupt();
		}
	}
}

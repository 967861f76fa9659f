/*
 * Covers the app's start: the launcher reaching the guest home, the splash's dialog without a
 * network, page-stay and click records reaching the backend, and the weak-Wi-Fi warning of the
 * network service. Each test starts from the harness's home(), launch() or the launcher intent. It
 * advances the looper with run() and follows started screens with nextIntent() and start().
 * Network and Wi-Fi conditions are set through Robolectric shadows before the broadcasts that the
 * code under test reacts to.
 */
package com.bribetor.empandroidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.ViewGroup;

import com.bribetor.backend.Backend;
import com.bribetor.empandroidtv.activity.studyMethod.StudyMethodActivity;
import com.bribetor.empandroidtv.util.WifiNetService;
import com.open.androidtvwidget.view.ReflectItemView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.Collections;

public class StartTest extends AppHarness {
	@Test
	public void launcherReachesHomeAsGuestWithSevenTiles() {
		MainActivity home = home();
		ViewGroup tiles = home.findViewById(R.id.mainLayout);
		int n = 0;
		for (int i = 0; i < tiles.getChildCount(); i++) {
			// Only ReflectItemView children are counted, because the tile layout holds other views
			// as well.
			if (tiles.getChildAt(i) instanceof ReflectItemView) {
				n++;
			}
		}
		assertEquals(7, n);
		// A guest sees the login entry.
		assertTrue(texts(home.getWindow().getDecorView()).contains("登录"));
	}

	@Test
	public void withoutNetworkTheSplashShowsItsDialog() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see no connection at all.
		shadowOf(cm).setActiveNetworkInfo(null);
		SplashActivity splash = (SplashActivity) launch();
		// Five seconds let the splash run its start-up and reach its dialog.
		run(Duration.ofSeconds(5));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		dialog.findViewById(R.id.set_btn).performClick();
		assertEquals(android.provider.Settings.ACTION_WIRELESS_SETTINGS, nextIntent(splash).getAction());
		// The dialog's set button opens the wireless settings and finishes the splash.
		assertTrue(splash.isFinishing());
	}

	@Test
	public void pageStayAndClickRecordsReachTheBackend() {
		Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		// setup() takes the splash built from the launcher intent through create, start and
		// resume.
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
		run(Duration.ofSeconds(5));
		MainActivity home = (MainActivity) start(nextIntent(splash.get()));
		// The page-stay record is awaited only after the splash goes through pause, stop and
		// destroy, which ends its stay.
		splash.pause().stop().destroy();
		waitFor("the splash's page-stay record", () -> !backend.received("record/saveBrowse").isEmpty());
		assertEquals("p_0001", backend.received("record/saveBrowse").get(0).param("pageId"));

		// StudyMethodActivity never sets BaseActivity.activity itself: its click records still go out.
		StudyMethodActivity study = (StudyMethodActivity) openTile(home, 3);
		study.findViewById(R.id.study_method).performClick();
		waitFor("the click record", () -> !backend.received("record/saveClick").isEmpty());
		Backend.Request click = backend.received("record/saveClick").get(0);
		// The click record carries the module code of the study-method button.
		assertEquals("103", click.param("modelCode"));
	}

	@Test
	public void weakWifiSignalWarnsWhileTheServiceRuns() {
		MainActivity home = home();
		Intent service = shadowOf(app()).getNextStartedService();
		assertEquals(WifiNetService.class.getName(), service.getComponent().getClassName());
		// Robolectric records a started service without running it, so the service is created by
		// hand to register its receivers.
		Robolectric.buildService(WifiNetService.class, service).create();

		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// The running-task list is faked with the home screen both at the base and on top of the
		// task.
		task.topActivity = task.baseActivity = new ComponentName(home, MainActivity.class);
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// a box without Wi-Fi has no Wi-Fi network: a connectivity change passes without a warning
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		run(Duration.ofMillis(100));
		assertNull(ShadowToast.getTextOfLatestToast());

		// A connected Wi-Fi network plus a WifiInfo let the signal strength be read.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		WifiInfo info = ShadowWifiInfo.newInstance();
		WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setConnectionInfo(info);

		shadowOf(info).setRssi(-60);
		app().sendBroadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION));
		run(Duration.ofMillis(100));
		// At -60 dBm there is no warning.
		assertNull(ShadowToast.getTextOfLatestToast());

		shadowOf(info).setRssi(-90);
		app().sendBroadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION));
		run(Duration.ofMillis(100));
		// At -90 dBm the warning appears, so the threshold lies between -90 and -60 dBm.
		assertEquals("亲、您的网络不是很好哦~", ShadowToast.getTextOfLatestToast());
	}
}

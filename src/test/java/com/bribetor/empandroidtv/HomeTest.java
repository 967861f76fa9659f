/*
 * Robolectric tests for the home screen: which screen each tile opens for a guest, a parent who is
 * no CRM user and a teacher; the name popup that switches the current child and keeps it across a
 * restart; logout and exit through the settings popup and the back dialog; and the fields of the
 * forced upgrade dialog. Tiles are clicked by view id, which is their place from 1 to 7, and the
 * started intent is read from the shadow without being started.
 */
package com.bribetor.empandroidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Process;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bribetor.empandroidtv.activity.punchInformation.PunchInformationActivity;
import com.bribetor.empandroidtv.activity.setting.CloseActivity;
import com.bribetor.empandroidtv.constant.GlobalVariables;
import com.bribetor.empandroidtv.infomation.ClassInfoEntity;
import com.bribetor.empandroidtv.infomation.CurrentGlobalVariables;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** Issue 3, jobs 7 and 8: the home screen's gates, name and settings popups, exit; the upgrade dialog. */
public class HomeTest extends AppHarness {
	/**
	 * Toast expected when a parent who is no CRM user clicks a tile open only to CRM users.
	 */
	private static final String CRM_ONLY = "亲，此功能面向电信受理用户开放哦~详情请拨打4000-123-456";

	private static String opened(MainActivity home, int tile) {
		home.findViewById(tile).performClick();
		// The intent is only read, not started; null means the click was refused, for example with
		// a toast.
		Intent next = shadowOf(home).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	private static View popup() {
		// The latest popup the application shadow recorded; asserting it is showing rejects a
		// popup that opened and closed again.
		PopupWindow window = shadowOf(app()).getLatestPopupWindow();
		assertTrue(window.isShowing());
		return window.getContentView();
	}

	@Test
	public void tilesAskAGuestToLoginAndTurnAwayAParentWhoIsNoCrmUser() {
		MainActivity home = home();
		// For a guest, tile 5 leads to the login screen instead of its own screen.
		assertEquals(LoginActivity.class.getName(), opened(home, 5));
		home = loginAs("plain1"); // the parent of K004, not a CRM user
		// plain1 is refused tile 6 with a toast but still reaches tile 5, which parents may open.
		assertNull(opened(home, 6)); // 班级相册
		assertEquals(CRM_ONLY, ShadowToast.getTextOfLatestToast());
		assertEquals(PunchInformationActivity.class.getName(), opened(home, 5));
	}

	@Test
	public void parentsOnlyTileTurnsAwayATeacher() {
		MainActivity home = loginAs("teacher2");
		assertNull(opened(home, 5)); // 到离校信息
		assertEquals("此功能只对家长用户开放哦~", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void namePopupSwitchesTheChild() {
		MainActivity home = loginAs("parent1"); // 小明 (K001, C101) and 小红 (K002, C102)
		home.findViewById(R.id.username).performClick();
		ListView kids = popup().findViewById(R.id.lv_class_or_kid);
		// The list binds its rows on the looper, so the looper runs briefly before the rows are
		// read.
		run(Duration.ofMillis(100));
		assertEquals(Arrays.asList("小明", "小红"), texts(kids));
		// After login the first child is current, so only its row shows the check mark.
		assertEquals(View.VISIBLE, kids.getChildAt(0).findViewById(R.id.iv_right_mark).getVisibility());
		assertEquals(View.INVISIBLE, kids.getChildAt(1).findViewById(R.id.iv_right_mark).getVisibility());

		kids.performItemClick(kids.getChildAt(1), 1, 1);
		assertFalse(shadowOf(app()).getLatestPopupWindow().isShowing());
		assertEquals("K002", CurrentGlobalVariables.getIntance().getSTUDENT_CODE(home));
		assertEquals("C102", ClassInfoEntity.getInstance().getClassId(home));
		// The chosen child is saved under last_role_subclass in v2shp_auto_login, which the next
		// start reads back along with the saved login.
		assertEquals("K002", app().getSharedPreferences("v2shp_auto_login", 0).getString("last_role_subclass", ""));

		MainActivity again = home(); // started again, with the saved login
		assertEquals("K002", CurrentGlobalVariables.getIntance().getSTUDENT_CODE(again));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void logoutFromTheSettingsPopupGoesBackToTheSplashAsAGuest() {
		MainActivity home = loginAs("teacher2");
		home.findViewById(R.id.setting_icon_btn).performClick();
		popup().findViewById(R.id.zhuxiao_app).performClick();
		Activity splash = next(home);
		assertTrue(splash instanceof SplashActivity);
		assertTrue(home.isFinishing());
		assertFalse(GlobalVariables.IS_LOGIN);
		// Logout clears the saved password, so the next start comes up as a guest.
		assertEquals("", app().getSharedPreferences("v2shp_auto_login", 0).getString("login_pwd", ""));
		// the splash the app started with is destroyed by now; this one still draws its background
		View screen = splash.getWindow().getDecorView();
		// Under the native graphics mode this really draws the splash's background into a bitmap;
		// the test fails if drawing throws.
		screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
		run(Duration.ofSeconds(5));
		MainActivity guest = (MainActivity) next(splash);
		assertEquals("登录", ((TextView) guest.findViewById(R.id.username)).getText().toString());
	}

	@Test
	public void backAndTheSettingsPopupCloseTheApp() {
		MainActivity home = home();
		home.onBackPressed();
		Dialog exit = ShadowDialog.getLatestDialog();
		exit.findViewById(R.id.cancel_btn).performClick();
		assertFalse(exit.isShowing());
		// Cancel leaves the process alive; only the exit button kills it.
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		home.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.exit_btn).performClick();
		assertTrue(home.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));

		// The record of killed processes is reset so the second way out is checked on its own.
		ShadowProcess.clearKilledProcesses();
		home = home();
		home.findViewById(R.id.setting_icon_btn).performClick();
		View menu = popup();
		assertEquals(View.GONE, menu.findViewById(R.id.zhuxiao_app).getVisibility()); // no logout for a guest
		menu.findViewById(R.id.close_app).performClick();
		assertTrue(home.isFinishing());
		// close_app finishes home and starts CloseActivity, which finishes itself at once, and its
		// destruction kills the process.
		ActivityController<CloseActivity> close = Robolectric.buildActivity(CloseActivity.class, nextIntent(home)).setup();
		assertTrue(close.get().isFinishing());
		close.destroy();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void forcedUpgradeDialogShowsTheNewVersionWithoutAWayOut() {
		GlobalVariables.CLIENT_UPD_URL = "http://api.example:8080/files/app.apk";
		GlobalVariables.CLIENT_UPD_VER = "3.1.0";
		// With CLIENT_UPD_LX at 3 the dialog is the forced kind, so cancel, close and the checkbox
		// are all hidden.
		GlobalVariables.CLIENT_UPD_LX = "3";
		GlobalVariables.CLIENT_UPD_DESC = "修复问题#提升速度";
		try {
			Activity upgrade = start(new Intent(app(), UpgradeActivity.class)
					.putExtra("flagAuto", false).putExtra("checkboxShowFlag", true));
			assertEquals("发现新版本[V3.1.0]", ((TextView) upgrade.findViewById(R.id.iv_title)).getText().toString());
			// Each '#' in the description becomes a line break.
			assertTrue(((TextView) upgrade.findViewById(R.id.iv_content)).getText().toString().startsWith("修复问题\n提升速度"));
			assertEquals(View.GONE, upgrade.findViewById(R.id.btn_cannel).getVisibility());
			assertEquals(View.GONE, upgrade.findViewById(R.id.tvClose).getVisibility());
			assertEquals(View.GONE, upgrade.findViewById(R.id.checkbox_linear_id).getVisibility());
		} finally {
			GlobalVariables.CLIENT_UPD_URL = null;
		}
	}
}

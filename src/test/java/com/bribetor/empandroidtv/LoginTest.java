/*
 * Robolectric tests for the login paths: a password login started from a tile or the name button,
 * empty fields and server refusals that shake the screen, the captcha row, the province chooser
 * reached from the login screen or from the splash's auto-login, the QR login finished by a phone
 * binding and a push broadcast, the two-role dialog, and the 229 redirect. The fields home and
 * started hold the home screen and the intent that opened the login screen, so deliverResult can
 * hand the login's result back.
 */
package com.bribetor.empandroidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetor.backend.Backend;
import com.bribetor.empandroidtv.activity.noticeCenter.NoticeCenterActivity;
import com.bribetor.empandroidtv.activity.punchInformation.PunchInformationActivity;
import com.bribetor.empandroidtv.constant.GlobalVariables;
import com.bribetor.empandroidtv.infomation.CurrentGlobalVariables;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;

/** Issue 3, jobs 1 to 6: password, captcha, province, QR and two-role logins, and the auto-login. */
public class LoginTest extends AppHarness {
	/**
	 * Set by each test before loginScreen, which clicks its opener on it.
	 */
	private MainActivity home;
	/**
	 * The intent home used to open the login screen, needed to deliver the login's result back.
	 */
	private Intent started;

	/** Opens the login screen from a home view; the remote's DOWN key turns to the password pane. */
	private LoginActivity loginScreen(int opener) {
		home.findViewById(opener).performClick();
		started = nextIntent(home);
		LoginActivity login = (LoginActivity) start(started);
		// The key goes straight to onKeyDown, not through dispatch, so no focused view can consume
		// it first.
		login.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
		return login;
	}

	private static void submit(LoginActivity login, String account, String password) {
		((EditText) login.findViewById(R.id.username)).setText(account);
		((EditText) login.findViewById(R.id.password)).setText(password);
		// The click runs the same checks a tap would, including the empty-field ones.
		login.findViewById(R.id.login_btn).performClick();
	}

	/** The login screen's content view, which the ww_shake translation moves. */
	private static View screen(Activity login) {
		// Child 0 of android.R.id.content is the root inflated from the activity's layout.
		return ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static String name(MainActivity home) {
		return ((TextView) home.findViewById(R.id.username)).getText().toString();
	}

	private static Backend.Request lastLogin() {
		List<Backend.Request> all = backend.received("public/login");
		// The latest public/login request; with none received, get(-1) throws.
		return all.get(all.size() - 1);
	}

	/** What a login saves for the next start (the real saving is covered by autoLoginAtTheNextStart...). */
	private static void savedLogin(String account) {
		// Writes the account and password keys the splash's auto-login reads, without a real
		// login.
		app().getSharedPreferences("v2shp_auto_login", 0).edit()
				.putString("user_account", account).putString("login_pwd", "123456").commit();
	}

	private static ListView provinces(Activity chooser) {
		ListView list = chooser.findViewById(R.id.provinceListView);
		waitFor("the provinces", () -> list.getAdapter() != null);
		// Six provinces are expected from the backend's list.
		assertEquals(6, list.getAdapter().getCount());
		return list;
	}

	private static void pick(ListView list, int position) {
		// The row is built straight from the adapter, so the check works even if the ListView has
		// not laid that position out; position 1 must be 江苏.
		View row = list.getAdapter().getView(position, null, list);
		assertEquals("江苏", ((TextView) row.findViewById(R.id.province_title_tv)).getText().toString());
		list.performItemClick(row, position, position);
	}

	@Test
	public void passwordLoginFromATileShowsTheAccountOnHome() {
		home = home();
		// Tile 1 needs a login, so a guest's click opens the login screen; after login the same
		// tile opens the notice centre.
		LoginActivity login = loginScreen(1); // 消息中心 needs a login
		submit(login, "teacher1", "123456");
		waitFor("the login", login::isFinishing);
		ImageView avatar = home.findViewById(R.id.iv_avatar);
		Drawable guestAvatar = avatar.getDrawable();
		// The guest avatar is kept before the result arrives so the wait below can tell when the
		// user's picture has replaced it.
		deliverResult(home, started, login);

		assertEquals("亲,您已经成功登录，请体验", ShadowToast.getTextOfLatestToast());
		assertTrue(GlobalVariables.IS_LOGIN);
		assertEquals("tok-teacher1", GlobalVariables.TOKEN_CODE);
		assertEquals("王老师", name(home));
		waitFor("the avatar", () -> avatar.getDrawable() != guestAvatar);
		home.findViewById(1).performClick();
		assertEquals(NoticeCenterActivity.class.getName(), nextIntent(home).getComponent().getClassName());
	}

	@Test
	public void roleWithoutAProvinceIdIsSavedWhole() {
		home = loginAs("farprov1"); // a province the list does not name: its role comes without pId
		assertTrue(GlobalVariables.IS_LOGIN);
		assertEquals("刘老师", name(home));
		// The role is saved in preferences file 3 with userId T008 even though no pId came with
		// it.
		assertEquals("T008", app().getSharedPreferences("3", 0).getString("userId", ""));
	}

	@Test
	public void emptyFieldsWrongPasswordAndDeviceLimitShakeTheScreen() {
		home = home();
		LoginActivity login = loginScreen(R.id.username);
		EditText account = login.findViewById(R.id.username);
		EditText password = login.findViewById(R.id.password);
		submit(login, "", "123456");
		assertEquals("用户名不能为空!", String.valueOf(account.getError()));
		Animation shake = screen(login).getAnimation();
		assertTrue(shake instanceof TranslateAnimation);
		// Clearing the animation makes the second empty-field case observable, because the same
		// TranslateAnimation object is set again.
		screen(login).clearAnimation();
		submit(login, "teacher1", "");
		assertEquals("密码不能为空!", String.valueOf(password.getError()));
		// The shake is one shared Animation instance, reused on each failure.
		assertSame(shake, screen(login).getAnimation());
		run(Duration.ofMillis(200));
		// Neither empty-field case reaches the server.
		assertTrue(backend.received("public/login").isEmpty());

		// the looper runs the shake through while the answer is awaited: count its starts
		int[] shakes = new int[1];
		// Counting starts tells the server refusals' shakes apart, though each uses the same
		// animation object.
		shake.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation a) {
				shakes[0]++;
			}

			public void onAnimationEnd(Animation a) {
			}

			public void onAnimationRepeat(Animation a) {
			}
		});
		submit(login, "teacher1", "654321");
		// Both the toast and exactly one shake start must hold; the device limit below must bring
		// the count to two.
		waitFor("the wrong password's answer", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()) && shakes[0] == 1);
		submit(login, "limit1", "123456"); // answers 215
		waitFor("the device limit's answer", () -> ShadowToast.getTextOfLatestToast().startsWith("亲，为安全起见") && shakes[0] == 2);
		assertFalse(login.isFinishing());
		assertFalse(GlobalVariables.IS_LOGIN);
	}

	@Test
	public void captchaRowLoadsItsImageAndSendsTheTypedCode() {
		home = home();
		LoginActivity login = loginScreen(R.id.username);
		submit(login, "captcha1", "123456"); // answers 230 until the code comes
		View row = login.findViewById(R.id.image_code_ll);
		// The row appears only after the 230 answer, and its picture is fetched for the typed
		// login name.
		waitFor("the captcha row", row::isShown);
		ImageView image = login.findViewById(R.id.imagecode);
		waitFor("the captcha picture", () -> image.getDrawable() != null);
		assertEquals("captcha1", backend.received("public/verifyCodePic").get(0).param("loginName"));

		login.findViewById(R.id.login_btn).performClick();
		// With the row shown, an empty code is refused on the box with a toast and no request.
		assertEquals("亲，请输入验证码！", ShadowToast.getTextOfLatestToast());
		EditText code = login.findViewById(R.id.imagecode_edit);
		code.setText("1234");
		login.findViewById(R.id.login_btn).performClick();
		// A wrong code makes the app fetch a new picture, seen as a second verifyCodePic request,
		// and keeps the screen open.
		waitFor("a new picture after the wrong code", () -> backend.received("public/verifyCodePic").size() == 2);
		assertFalse(login.isFinishing());
		code.setText("8888");
		login.findViewById(R.id.login_btn).performClick();
		waitFor("the login", login::isFinishing);
		assertEquals("8888", lastLogin().param("checkCode"));
		// 1000 is the result code a successful login hands back to home.
		assertEquals(1000, shadowOf(login).getResultCode());
	}

	@Test
	public void provinceChoiceFromTheLoginScreenLogsInWithTheChosenProvince() {
		home = home();
		LoginActivity login = loginScreen(R.id.username);
		submit(login, "noprov", "123456"); // answers 216
		// The 216 answer makes the login screen start the province chooser.
		Intent toChooser = nextIntent(login);
		ChoseProvinceActivity chooser = (ChoseProvinceActivity) start(toChooser);
		pick(provinces(chooser), 1);
		// The chooser sends the login itself with the chosen province, 32000000 for 江苏, and
		// finishes with RESULT_OK.
		waitFor("the province login", chooser::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
		assertEquals("32000000", lastLogin().param("provinceCode"));
		assertEquals("tok-noprov", GlobalVariables.TOKEN_CODE);

		// Results are handed back in the order the system would use: chooser to login screen, then
		// login screen to home.
		deliverResult(login, toChooser, chooser);
		assertTrue(login.isFinishing());
		deliverResult(home, started, login);
		assertEquals("周老师", name(home));
	}

	@Test
	public void provinceChoiceFromTheSplashsAutoLoginLogsIn() {
		savedLogin("noprov");
		Activity splash = launch();
		run(Duration.ofSeconds(5));
		// With a saved account that answers 216, the splash opens its own chooser instead of home.
		ChoseProvinceBySplashActivity chooser = (ChoseProvinceBySplashActivity) next(splash);
		pick(provinces(chooser), 1);
		// Picking a province there goes straight on to a logged-in home.
		home = (MainActivity) next(chooser);
		assertTrue(GlobalVariables.IS_LOGIN);
		assertEquals("tok-noprov", GlobalVariables.TOKEN_CODE);
		assertEquals("32000000", lastLogin().param("provinceCode"));
		assertEquals("周老师", name(home));
	}

	@Test
	public void closingAProvinceChoiceLeavesAGuest() {
		home = home();
		LoginActivity login = loginScreen(R.id.username);
		submit(login, "noprov", "123456");
		Intent toChooser = nextIntent(login);
		Activity chooser = start(toChooser);
		provinces(chooser);
		// Closing the chooser without a pick finishes the login screen too and leaves home as a
		// guest.
		chooser.findViewById(R.id.chose_close_tv).performClick();
		deliverResult(login, toChooser, chooser);
		assertTrue(login.isFinishing());
		deliverResult(home, started, login);
		assertEquals("登录", name(home));

		savedLogin("noprov");
		Activity splash = launch();
		run(Duration.ofSeconds(5));
		chooser = next(splash);
		provinces(chooser);
		chooser.findViewById(R.id.chose_close_tv).performClick();
		assertEquals("登录", name((MainActivity) next(chooser)));
		// On the splash path, closing the chooser opens a guest home and the splash is already
		// finishing.
		assertTrue(splash.isFinishing());
		assertFalse(GlobalVariables.IS_LOGIN);
	}

	@Test
	public void qrLoginLogsInOnceThePhoneBindsTheToken() throws Exception {
		home = home();
		home.findViewById(R.id.username).performClick();
		started = nextIntent(home);
		LoginActivity login = (LoginActivity) start(started);
		// The QR code number is registered as the push account, so a push addressed to it reaches
		// this box.
		assertEquals(login.qrcodeNo, XGPushManager.getRegisteredAccount());
		Bitmap qr = ((BitmapDrawable) ((ImageView) login.findViewById(R.id.qrcode)).getDrawable()).getBitmap();
		int w = qr.getWidth(), h = qr.getHeight();
		int[] pixels = new int[w * h];
		// The shown bitmap's pixels are read into an array and decoded with ZXing to get back the
		// URL the code carries.
		qr.getPixels(pixels, 0, w, 0, 0, w, h);
		String content = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(w, h, pixels)))).getText();
		assertEquals("http://login.platform.example:8080/Client/QRLogin/login.html?appType=1&token=" + login.qrcodeNo, content);

		// the phone scans the code and confirms with its account; the push then tells the box
		String token = content.substring(content.indexOf("token=") + 6);
		// The bind request goes straight to the bind service over HTTP and must answer with status
		// 200 in its body.
		try (InputStream in = new URL("http://bind.service.example:8000/publicV4/bindToken?token=" + token
				+ "&loginName=teacher2&password=123456").openStream()) {
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("\"200\""));
		}
		// The broadcast carries the token as the push message would; the login screen then asks
		// getBindUser which account is bound to it.
		app().sendBroadcast(new Intent(LoginActivity.XG_MESSAGE_ACTION).putExtra("message", token));
		waitFor("the QR login", login::isFinishing);
		assertEquals(token, backend.received("publicV4/getBindUser").get(0).param("token"));
		deliverResult(home, started, login);
		assertEquals("李老师", name(home));
		// A QR login saves the bound account name for the next start.
		assertEquals("teacher2", app().getSharedPreferences("v2shp_auto_login", 0).getString("user_account", ""));
	}

	@Test
	public void roleDialogSavesTheChosenRolesAccountAndChild() {
		home = home();
		LoginActivity login = loginScreen(R.id.username);
		submit(login, "both1", "123456"); // a teacher of C101 and the parent of K001
		// The role dialog is told apart by its parent_radio view, since another dialog could be
		// the latest.
		waitFor("the role dialog", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.parent_radio) != null);
		Dialog roles = ShadowDialog.getLatestDialog();
		roles.findViewById(R.id.parent_radio).performClick();
		roles.findViewById(R.id.yes_btn).performClick();
		// Confirming the role finishes the login screen with no wait needed.
		assertTrue(login.isFinishing());
		deliverResult(home, started, login);

		SharedPreferences saved = app().getSharedPreferences("v2shp_auto_login", 0);
		// Role type 4 is the parent role picked here, and its subclass is the child's code.
		assertEquals("4", saved.getString("last_role_type", ""));
		assertEquals("K001", saved.getString("last_role_subclass", ""));
		assertEquals("K001", CurrentGlobalVariables.getIntance().getSTUDENT_CODE(home));
		home.findViewById(5).performClick(); // 到离校信息, for parents only
		assertEquals(PunchInformationActivity.class.getName(), nextIntent(home).getComponent().getClassName());
	}

	@Test
	public void autoLoginAtTheNextStartFollowsThe229Redirect() {
		home = home();
		LoginActivity login = loginScreen(R.id.username);
		submit(login, "moved1", "123456"); // answers 229 with another login URL
		waitFor("the login", login::isFinishing);
		List<Backend.Request> asked = backend.received("public/login");
		// The first request goes to the configured login host; the 229 answer names a second host,
		// which the retry uses along with the province code.
		assertEquals("login.platform.example:8080", asked.get(0).header("Host"));
		assertEquals("login2.platform.example:8082", asked.get(1).header("Host"));
		assertEquals("32000000", asked.get(1).param("provinceCode"));
		deliverResult(home, started, login);

		// Clearing the login flag and the request log, then starting home again, replays the
		// auto-login from the saved preferences.
		GlobalVariables.IS_LOGIN = false;
		backend.forget();
		MainActivity again = home();
		asked = backend.received("public/login");
		// At the next start the auto-login first goes to the app's own API host and is redirected
		// to the second host again.
		assertEquals("api.example:8080", asked.get(0).header("Host"));
		assertEquals("moved1", asked.get(0).param("loginName"));
		assertEquals("login2.platform.example:8082", asked.get(1).header("Host"));
		assertTrue(GlobalVariables.IS_LOGIN);
		assertEquals("陈老师", name(again));
	}

	@Test
	public void autoLoginWithoutASavedProvinceRetriesWithTheOneThe229RedirectNames() {
		savedLogin("moved1");
		Activity splash = launch();
		run(Duration.ofSeconds(5));
		Intent toHome = nextIntent(splash);
		List<Backend.Request> asked = backend.received("public/login");
		// With no saved province the first attempt sends none; the redirect supplies 32000000 for
		// the retry.
		assertNull(asked.get(0).param("provinceCode"));
		assertEquals("login2.platform.example:8082", asked.get(1).header("Host"));
		assertEquals("32000000", asked.get(1).param("provinceCode"));
		// The home intent is read before it is started, so the request log is checked as the
		// splash left it.
		assertEquals("陈老师", name((MainActivity) start(toHome)));
	}
}

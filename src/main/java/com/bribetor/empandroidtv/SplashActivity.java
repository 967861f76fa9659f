/*
 * Runs the launch screen of the TV app: it restores a downloaded or bundled background, stores
 * screen-width fractions, works out a device identifier and plays a three-stage fade. When the
 * last fade starts, it launches a network service and checks connectivity. It then starts two
 * worker threads: one downloads the background for the next launch, and the other posts a message
 * to the main-thread handler. That handler either auto-logs in with the account and password saved
 * in the "v2shp_auto_login" preferences or opens MainActivity. The Volley login reply is stored
 * through InformationDeal and read back through the LoginInfoEntity and UserInfoEntity singletons,
 * and their response code decides whether to fill GlobalVariables, pick a role, choose a province,
 * retry against a province URL or fall back to MainActivity. Launch extras from the starting
 * intent are forwarded to MainActivity on most hand-offs, and the splash finishes itself once it
 * hands off.
 */
package com.bribetor.empandroidtv;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bribetor.empandroidtv.activity.setting.CloseActivity;
import com.bribetor.empandroidtv.constant.CommonURL;
import com.bribetor.empandroidtv.constant.GlobalVariables;
import com.bribetor.empandroidtv.constant.InitGlobalUserInfo;
import com.bribetor.empandroidtv.core.BaseActivity;
import com.bribetor.empandroidtv.entity.ClassInfo;
import com.bribetor.empandroidtv.infomation.InformationDeal;
import com.bribetor.empandroidtv.infomation.LoginInfoEntity;
import com.bribetor.empandroidtv.infomation.UserInfoEntity;
import com.bribetor.empandroidtv.util.CommonReadProperties;
import com.bribetor.empandroidtv.util.CommonUrlHelper;
import com.bribetor.empandroidtv.util.CompleteQuit;
import com.bribetor.empandroidtv.util.FileDownloader;
import com.bribetor.empandroidtv.util.FileHelper;
import com.bribetor.empandroidtv.util.JudgeProviderName;
import com.bribetor.empandroidtv.util.StringHelper;
import com.bribetor.empandroidtv.util.StringUtils;
import com.bribetor.empandroidtv.util.V2SharedPreferences;
import com.bribetor.empandroidtv.util.WifiNetService;
import com.bribetor.empandroidtv.view.LoadDialogView;
import com.ihome.android.market2.aidl.AppOperateMod;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页，负责自动登录及页面跳转
 * 
 */
public class SplashActivity extends BaseActivity {

	/**
	 * Set to the current instance in onCreate, so other code can reach the running splash.
	 */
	public static SplashActivity splashInstance = null;
	private Boolean isShowViewBox = false;
	/**
	 * Message code posted by the update thread; the handler treats it the same as codes 201 and
	 * 203.
	 */
	static final private int updateFail = 1000;
	private String userAccount = "";
	private String areaCode = ""; // 保存的省编码
	/**
	 * Tags passed to MyAsyRequest to pick which job a thread runs, compared with equals against
	 * these two fields.
	 */
	private String requestUpdate = "200";
	private String startImageService = "1000";
	/**
	 * Message code that, like 202, opens UpgradeActivity for request code 100.
	 */
	static final private int updatebiz = 800;
	private LinearLayout initbackground;
	private Animation mFadeIn;
	private Animation mFadeInScale;
	private Animation mFadeOut;
	private PackageManager packageManager;
	private int versioncode;
	/**
	 * Name of the preferences file that holds the four column widths.
	 */
	private String screenwidth = "screenwidthpercents";
	private SharedPreferences share;
	private String userPwd;
	/**
	 * Launch extras copied from the starting intent; forwarded to MainActivity and read for "type"
	 * when the province chooser opens.
	 */
	private Bundle bundle = null;
	/**
	 * Base login address, replaced by the province URL when the server answers 229.
	 */
	private String loginUrl = ""; // 登陆地址
	Bitmap bitmap;
	/**
	 * Sent as deviceNumber; filled by gettdeviceMEI_IMSI before any login request can run.
	 */
	private String deviceId = "";

	/**
	 * Page id and name kept in the BaseActivity fields for this page.
	 */
	public SplashActivity() {// 页面id 页面名称
		super.basePageId = "p_0001";
		super.basePageName = "启动页";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 关闭默认的页面时长统计
		MobclickAgent.openActivityDurationTrack(false);
		// 友盟在线参数更新
		MobclickAgent.updateOnlineConfig(this);
		setContentView(R.layout.ww_activity_splash);
		AppOperateMod.setBindService(getApplicationContext());
		CompleteQuit.getInstance().addActivity(this);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		wm.getDefaultDisplay().getHeight();
		try {
			SharedPreferences sharewidth = V2SharedPreferences.getShp(
					SplashActivity.this, screenwidth);
			// Each width is written only while its stored value is 0, so the widths measured on
			// the first launch stay for later runs; a 1920-pixel display gives 537.6, 480, 355.2
			// and 316.8.
			if (sharewidth.getFloat("firstwidth", 0) == 0f) {
				V2SharedPreferences
						.putDatatoInt(SplashActivity.this, screenwidth,
								"firstwidth", width * 0.28f);
			}
			if (sharewidth.getFloat("secondwidth", 0) == 0f) {
				V2SharedPreferences
						.putDatatoInt(SplashActivity.this, screenwidth,
								"secondwidth", width * 0.25f);
			}
			if (sharewidth.getFloat("thridwidth", 0) == 0f) {
				V2SharedPreferences
						.putDatatoInt(SplashActivity.this, screenwidth,
								"thridwidth", width * 0.185f);
			}

			if (sharewidth.getFloat("fouthwidth", 0) == 0f) {
				V2SharedPreferences
						.putDatatoInt(SplashActivity.this, screenwidth,
								"fouthwidth", width * 0.165f);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		splashInstance = this;
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.getExtras() != null) {
				bundle = intent.getExtras();
			}
		}
		initAnim();
		SharedPreferences share_splash = V2SharedPreferences.getShp(this,
				"IS_SHOW_UPDATE_VIEW");
		isShowViewBox = share_splash.getBoolean("IS_SHOW", false);
		// Account, password and province written by initSharePre after an earlier login; empty
		// strings when there is none.
		share = V2SharedPreferences.getShp(this, "v2shp_auto_login");
		userAccount = share.getString("user_account", "");
		userPwd = share.getString("login_pwd", "");
		areaCode = share.getString("provinceCode", "");
		initbackground = (LinearLayout) findViewById(R.id.initbackground);
		try {
			// Prefers the image MyAsyRequest downloaded on an earlier launch; any failure while
			// decoding it falls back to the bundled background.
			if (ExistSDCard()) {
				File file = new File(FileHelper.getIndexImageDir(),
						"indexImage.png");
				if (file.exists()) {
					Uri uri = Uri.fromFile(file);
					bitmap = MediaStore.Images.Media.getBitmap(
							getContentResolver(), uri);
					@SuppressWarnings("deprecation")
					Drawable drawable = new BitmapDrawable(bitmap);
					initbackground.setBackgroundDrawable(drawable);
				} else {
					initbackground
							.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.ww_yxt_splash_bg));
				}
			} else {
				initbackground.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.ww_yxt_splash_bg));
			}
		} catch (Exception e) {
			initbackground.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.ww_yxt_splash_bg));
			e.printStackTrace();
		}
		// Starts the chain set up in setListener; the login work begins only when the third
		// animation starts, about 4 seconds (1000 + 3000 ms) later.
		initbackground.startAnimation(mFadeIn);
		setListener();
		// The query string is appended to this base in loginTo.
		loginUrl = "http://api.example:8080/" + CommonURL.USER_LOGIN_URL;
		// Runs here so deviceId is set before the update thread can reach loginTo.
		gettdeviceMEI_IMSI();
	}

	/**
	 * Tries, in order, the telephony device id, then ANDROID_ID, then a value built from Build
	 * fields.
	 */
	private void gettdeviceMEI_IMSI() {
		TelephonyManager telephonemanage = (TelephonyManager) getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// 设备ID
		deviceId = telephonemanage.getDeviceId();
		if (deviceId == null || deviceId.equals("")) { // 读不出设备ID时改用ANDROID_ID
			deviceId = Settings.Secure.getString(getContentResolver(),
					Settings.Secure.ANDROID_ID);
			if (deviceId == null || deviceId.equals("")) {
				// Every + here is string concatenation because the left operand is already a
				// String. The result is "35" followed by the last digit of each of 13 Build string
				// lengths, 15 characters in all. A BOARD of length 7 and a BRAND of length 12, for
				// example, start it as "3572".
				deviceId = "35" + Build.BOARD.length() % 10
						+ Build.BRAND.length() % 10 + Build.CPU_ABI.length()
						% 10 + Build.DEVICE.length() % 10
						+ Build.DISPLAY.length() % 10 + Build.HOST.length()
						% 10 + Build.ID.length() % 10
						+ Build.MANUFACTURER.length() % 10
						+ Build.MODEL.length() % 10 + Build.PRODUCT.length()
						% 10 + Build.TAGS.length() % 10 + Build.TYPE.length()
						% 10 + Build.USER.length() % 10;
			}
		}
		// Keeps deviceId non-null for the request map.
		if (StringUtils.isEmpty(deviceId)) {
			deviceId = "";
		}
	}

	/**
	 * UpgradeActivity is started with request code 100, so returning from it takes the else branch
	 * and continues with upgrade type "2"; code 200 continues with an empty type.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 200) {
			autoLogin("");
		} else {
			autoLogin("2");
		}
	}

	/**
	 * Without a saved account and password there is nothing to log in with, so MainActivity opens
	 * directly with UpgradeType "2".
	 */
	private void autoLogin(String type) {
		if (userAccount == null || userAccount.equals("") || userPwd == null
				|| userPwd.equals("")) {
			Intent intent = new Intent(SplashActivity.this, MainActivity.class);
			intent.putExtra("UpgradeType", "2");
			if (null != bundle) {
				intent.putExtras(bundle);
			}
			startActivity(intent);
			finish();
		} else {
			loginTo(type);
		}
	}

	/**
	 * 
	 * @param type
	 *            传给首页的升级类型
	 */
	private void loginTo(final String type) {

		// A new Volley queue is made on each call, including the repeat call in the 229 case.
		RequestQueue requestQueue = Volley.newRequestQueue(this);
		// 手机信息
		TelephonyManager telephonemanage = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Only the password is URL-encoded here; CommonUrlHelper builds the query from the whole
		// map.
		String encodedPwd = URLEncoder.encode(userPwd);
		Map<String, String> urlMap = new HashMap<String, String>();
		urlMap.put("loginName", userAccount);
		urlMap.put("password", encodedPwd);
		urlMap.put("appVersion", "android-V"
				+ (GlobalVariables.CLIENT_VER != null ? GlobalVariables.CLIENT_VER
						: ""));
		urlMap.put("isEncrypt", "1");
		// Null telephony values become empty strings, giving "IMEI码:@IMSI码:" when neither is
		// readable.
		urlMap.put("remark", "IMEI码:"
				+ (telephonemanage.getDeviceId() != null ? telephonemanage
						.getDeviceId() : "")
				+ "@IMSI码:"
				+ (telephonemanage.getSubscriberId() != null ? telephonemanage
						.getSubscriberId() : ""));
		urlMap.put("deviceNumber", deviceId);
		urlMap.put("deviceType", "androidTV");
		urlMap.put("rpcFlag", "1");
		if (StringHelper.isNullorEmpty(areaCode)) {
			urlMap.put("provinceCode", areaCode);
		}
		String loginUrlTemp = loginUrl + CommonUrlHelper.getUrlByMap(urlMap);

		StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET,
				loginUrlTemp, new Response.Listener<String>() {
					// Volley delivers responses on the main thread, so activity and UI calls are
					// allowed here.
					public void onResponse(String response) {
						LoadDialogView.disLoadingDialog();
						initLoginInfo(response, type);
						
					}
				}, new Response.ErrorListener() {
					// A network failure or timeout still leaves the splash: MainActivity opens
					// with the launch extras and a failure toast.
					public void onErrorResponse(VolleyError arg0) {
						LoadDialogView.disLoadingDialog();
						Intent intent;
						intent = new Intent(SplashActivity.this,
								MainActivity.class);
						if (bundle != null) {
							intent.putExtras(bundle);
						}
						startActivity(intent);
						sendBroadCast();
						finish();
						showToast("亲，登陆失败哦，请重新登录！",Toast.LENGTH_SHORT);

					}
				});
		// 20-second timeout, one retry, multiplier 1.0. Volley grows the timeout by itself times
		// the multiplier, so the retry waits up to 40 seconds and a silent server fails after
		// about a minute.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
				20 * 1000,
				1,
				1.0f));
		requestQueue.add(jsonObjectRequest);
	}

	/**
	 * The raw JSON is saved first because dealLoginInfo reads every field back through
	 * LoginInfoEntity and UserInfoEntity rather than from this string.
	 */
	private void initLoginInfo(String loginJson, String type) {

		InformationDeal.getInstance().savaUserInfoJson(this, loginJson,
				userAccount, userPwd);
		dealLoginInfo(type);
	}

	/**
	 * Dispatches on the server response code; an empty code ends in the generic failure toast at
	 * the bottom.
	 */
	private void dealLoginInfo(String type) {

		if (!LoginInfoEntity.getInstance().getResponseCode(this).equals("")) {
			if (LoginInfoEntity.getInstance().getResponseCode(this)
					.equals("200")) { // 登陆成功
				// 把token封装到Global变量中
				GlobalVariables.TOKEN_CODE = LoginInfoEntity.getInstance()
						.getTokenCode(this);
				// 是否付费用户
				if (StringHelper.isNullorEmpty(LoginInfoEntity.getInstance()
						.getIsPay(this))) {
					// IS_PAY, FIRST_LOGIN and JS_PHONE are assigned only when
					// StringHelper.isNullorEmpty returns true for the value; otherwise these
					// globals keep their earlier contents.
					if ("1".equals(LoginInfoEntity.getInstance()
							.getIsPay(this))) {
						GlobalVariables.IS_PAY = true; // 是付费用户
					} else {
						GlobalVariables.IS_PAY = false;
					}
				}
				// 是否第一次登陆
				if (StringHelper.isNullorEmpty(LoginInfoEntity.getInstance()
						.getFirstLogin(this))) {
					GlobalVariables.FIRST_LOGIN = LoginInfoEntity.getInstance()
							.getFirstLogin(this);
				}
				// 手机号
				if (StringHelper.isNullorEmpty(LoginInfoEntity.getInstance()
						.getPhone(this))) {
					GlobalVariables.JS_PHONE = LoginInfoEntity.getInstance()
							.getPhone(this);
				}

				// 安全级别
				if ("0".equals(LoginInfoEntity.getInstance().getSecurityLevel(
						this))||"1".equals(LoginInfoEntity.getInstance().getSecurityLevel(
								this))) {
					// Levels 0 and 1 set IS_LOGIN here as well, while levels 2 and 3 rely on
					// initData; any other level ends on MainActivity with a toast.
					initData(true, type);// 跳转
					GlobalVariables.IS_LOGIN = true;
				} else if ("2".equals(LoginInfoEntity.getInstance()
						.getSecurityLevel(this))
						|| "3".equals(LoginInfoEntity.getInstance()
								.getSecurityLevel(this))) {
					initData(true, type);
				} else { // 未知安全级别，直接进首页
					showToast("亲，登录失败哦，请重新登录！",Toast.LENGTH_LONG);
					intentToMainActivity();
				}
			} else if (LoginInfoEntity.getInstance().getResponseCode(this)
					.equals("-500")) {
				showToast("亲，登录失败哦，请稍候再试！",Toast.LENGTH_LONG);
				intentToMainActivity();
			}  else if (LoginInfoEntity.getInstance().getResponseCode(this)
					.equals("215")) { // 登录设备数超限
				showToast("亲，为安全起见，您的帐号每天最多可以在3个不同的手机上登录，如有疑问请致电客服，感谢您的支持！",Toast.LENGTH_LONG);
				intentToMainActivity();
			} else if (LoginInfoEntity.getInstance().getResponseCode(this)
					.equals("216")) { // 未获取到省份的信息
				// Code 216 opens the province chooser with the credentials and the launch "type"
				// extra; the splash is not finished, so it stays under the chooser.
				Intent noProvinceIt = new Intent(SplashActivity.this,
						ChoseProvinceBySplashActivity.class);
				if (null != bundle) {
					String msgGoToType = bundle.getString("type");
					noProvinceIt.putExtra("type", msgGoToType);
				}
				noProvinceIt.putExtra("userAccount", userAccount);
				noProvinceIt.putExtra("userPwd", userPwd);
				startActivity(noProvinceIt);
				overridePendingTransition(R.anim.ww_pop_dialog,
						R.anim.ww_fade_out);
			} else if (LoginInfoEntity.getInstance().getResponseCode(this)
					.equals("229")) { // 改用返回的省份登录地址重新登录
				// For code 229 the server supplies a province URL and code. When both are
				// non-empty they replace loginUrl and areaCode and the request is sent again with
				// the same type; otherwise the server message is shown.
				String strProvinceCode = LoginInfoEntity.getInstance()
						.getProvinceCode(this);
				String strUrl = LoginInfoEntity.getInstance().getProvinceUrl(
						this);
				if (strProvinceCode.isEmpty() || strUrl.isEmpty()) {
					showToast(LoginInfoEntity.getInstance().getResponseMsg(this),Toast.LENGTH_LONG);
					intentToMainActivity();
					return;
				}
				loginUrl = strUrl;
				areaCode = strProvinceCode;
				loginTo(type);
			} else {
				showToast(LoginInfoEntity.getInstance().getResponseMsg(this),Toast.LENGTH_LONG);
				intentToMainActivity();
			}
		} else {
			showToast("亲，登录失败哦，请重试！",Toast.LENGTH_LONG);
			intentToMainActivity();
		}

	}

	/**
	 * Shared fallback exit: forwards the launch extras, sends the widget broadcast and closes the
	 * splash.
	 */
	private void intentToMainActivity() {
		Intent intent = new Intent(SplashActivity.this, MainActivity.class);
		if (null != bundle) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
		sendBroadCast();
		finish();
	}

	//增加widget功能
	private void sendBroadCast() {
		// Broadcast with the action held in GlobalVariables, sent alongside most hand-offs to
		// MainActivity.
		Intent updateIntent = new Intent(GlobalVariables.DESKTOP_XUEFANGFA_WIDGET_BROADCAST_SUCCESS);
		this.sendBroadcast(updateIntent);
	}
	//页面跳转
	private void initData(boolean isLogin, String updateType) {
		// A user count of "1" takes the single-role path below, and any other non-empty count
		// opens the role chooser.
		if (UserInfoEntity.getInstance().getUserCount(this).equals("")) {
			showToast("亲~你的账号信息有异常哦，请联系客服。",Toast.LENGTH_LONG);
			intentToMainActivity();
		} else {

			UserInfoEntity userTemp = UserInfoEntity.getInstance();

			// 省份编码为62000000的用户必须使用电信号码进行登录
			if ("62000000"
					.equals(userTemp.getProvinceCode(this, 0))) {
				TelephonyManager telephonemanage = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				boolean isCnet = JudgeProviderName.getIsCProvider(
						telephonemanage, this);
				// Returns without navigating, so the splash stays on screen behind the toast.
				if (!isCnet) {
					Toast.makeText(this, "亲~请使用电信号码手机进行登录!",
							Toast.LENGTH_LONG).show();
					return;
				}

			}
			
			// 先判断班级数据是否正常
			List<ClassInfo> cif = InformationDeal.getInstance()
					.dealClassDataInformtion(this,
							userTemp.getRoleId(this, 0));
			// With no classes the splash also stays, showing only the toast.
			if (cif.size() == 0) {
				Toast.makeText(this, "亲~您的账号未关联班级，请联系客服人员！", Toast.LENGTH_LONG)
						.show();
			} else {
				if (UserInfoEntity.getInstance().getUserCount(this)
						.equals("1")) {
					try {
						// Compares the account saved by the previous login with the one just
						// returned; a different account rewrites the saved preferences before
						// InitGlobalUserInfo loads entry 0.
						String userAccout = share.getString("user_account", "");
						if (!userAccout.equals(UserInfoEntity.getInstance()
								.getAccount(this, 0))) {
							// 更换账号完全初始化
							initSharePre(UserInfoEntity.getInstance(), 0);
							// 初始化数据
							InitGlobalUserInfo.initRoleData(this, 0);
						} else {
							// 保存上次登陆信息
							String lastRoleId = share.getString(
									"last_role_subclass", "");
							// An empty last_role_subclass is refilled by initSharePre, but
							// lastRoleId keeps the value read before that call, so initRoleData
							// receives "" on that run.
							if ("".equals(lastRoleId)) {
								initSharePre(UserInfoEntity.getInstance(), 0);
							}
							InitGlobalUserInfo.initRoleData(this, 0,
									lastRoleId);
						}
						// login
						login(updateType);
					} catch (Exception e) {
						// initSharePre throws on an empty class list, and any such failure lands
						// here.
						showToast("亲，你的账号信息有异常哦，请联系客服。",Toast.LENGTH_LONG);
						intentToMainActivity();
					}
				} else {
					// 添加选择角色页面
					getDoubleRole(isLogin, updateType);
				}
			}
		}
	}
	/**
	 * IS_LOGIN is set before MainActivity starts; failures are only printed, leaving the splash
	 * open.
	 */
	private void login(String updateType) {
		try {
			GlobalVariables.IS_LOGIN = true;
			Intent intent = new Intent(SplashActivity.this, MainActivity.class);
			if (null != bundle) {
				intent.putExtras(bundle);
			}
			intent.putExtra("UpgradeType", updateType);
			startActivity(intent);
			sendBroadCast();
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 选择角色
	 * 
	 * @param isLogin
	 * @param updateType
	 */
	private void getDoubleRole(final boolean isLogin, final String updateType) {
		// Role chooser used when the user count is anything but "1". Cancelling with the back key
		// or the Cancel button opens MainActivity logged out and without the launch extras.
		final Dialog dialog = new Dialog(this, R.style.loading_dialog);
		dialog.setContentView(R.layout.ww_rolechoice_login);
		Window window = dialog.getWindow();
		final RadioButton teacherRadio = (RadioButton) window
				.findViewById(R.id.teacher_radio);
		final RadioButton parentRadio = (RadioButton) window
				.findViewById(R.id.parent_radio);
		final Button cancelBtn = (Button) window.findViewById(R.id.cancel_btn);
		final Button yesBtn = (Button) window.findViewById(R.id.yes_btn);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				GlobalVariables.IS_LOGIN = false;
				Intent intent = new Intent(SplashActivity.this,
						MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				dialog.dismiss();
				GlobalVariables.IS_LOGIN = false;
				Intent intent = new Intent(SplashActivity.this,
						MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
		yesBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				try {
					int positionteacher;
					int positionParent;
					// 判断0,1哪个为老师角色
					if (UserInfoEntity.getInstance()
							.getUserInfoKey(SplashActivity.this, 0)
							.equals("3")) {
						// A UserInfoKey of "3" on entry 0 makes entry 0 the teacher and entry 1
						// the parent; any other key swaps them.
						positionteacher = 0;
						positionParent = 1;
					} else {
						positionteacher = 1;
						positionParent = 0;
					}

					// The chosen index is saved as both the role id and its position string, such
					// as "1", before saveLoginInfo reloads the globals. If neither radio is
					// checked nothing is saved, but MainActivity still opens.
					if (teacherRadio.isChecked()) {
						InformationDeal.getInstance().saveApplicationRole(
								SplashActivity.this,
								UserInfoEntity.getInstance().getRoleId(
										SplashActivity.this,
										positionteacher),
								new StringBuilder(String
										.valueOf(positionteacher))
										.toString());
						saveLoginInfo(positionteacher);
					} else if (parentRadio.isChecked()) {
						InformationDeal.getInstance().saveApplicationRole(
								SplashActivity.this,
								UserInfoEntity.getInstance().getRoleId(
										SplashActivity.this, positionParent),
								new StringBuilder(String.valueOf(positionParent))
										.toString());
						saveLoginInfo(positionParent);
					}
					Intent it = new Intent(SplashActivity.this,
							MainActivity.class);
					if (null != bundle) {
						it.putExtras(bundle);
					}
					it.putExtra("UpgradeType", updateType);
					startActivity(it);
					sendBroadCast();
					dialog.dismiss();
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		dialog.show();
	}

	/**
	 * 再次登陆保存个人信息
	 * 
	 * @param position
	 */
	private void saveLoginInfo(int position) {
		// Three cases decide how much is reset. A new account or a new role rewrites all saved
		// data through initSharePre and initRoleData. The same account and role reuse
		// last_role_subclass, refilling it first when it is empty.
		try {
			String userAccount = share.getString("user_account", "");
			if (!userAccount.equals(UserInfoEntity.getInstance().getAccount(
					this, position))) {
				// 更换账号完全初始化
				initSharePre(UserInfoEntity.getInstance(), position);
				// 初始化数据
				InitGlobalUserInfo.initRoleData(this, position);
			} else {
				String roleId = share.getString("last_role_type", "");
				if (!roleId.equals(UserInfoEntity.getInstance().getRoleId(this,
						position))) {
					// 更换角色完全初始化
					initSharePre(UserInfoEntity.getInstance(), position);
					// 初始化数据
					InitGlobalUserInfo.initRoleData(this, position);
				} else {
					// 保存上次登陆信息
					String subClassId = share.getString("last_role_subclass",
							"");
					// 当subClassId为空时
					if (subClassId == null || "".equals(subClassId)) {
						initSharePre(UserInfoEntity.getInstance(), position);
					}
					// Read again after the possible initSharePre, so this value includes a
					// refilled class.
					String lastRoleId = share.getString("last_role_subclass",
							"");
					InitGlobalUserInfo.initRoleData(this, position, lastRoleId);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 添加上次登陆信息到shp中 */
	private void initSharePre(UserInfoEntity userInfo, int position) throws Exception {
		// Writes the entry at position into "v2shp_auto_login", the same file onCreate reads the
		// credentials from on the next launch.
		V2SharedPreferences.putData(this, "v2shp_auto_login", "login_pwd",
				userInfo.getPasswd(this, position));
		V2SharedPreferences.putData(this, "v2shp_auto_login", "user_account",
				userInfo.getAccount(this, position));
		V2SharedPreferences.putData(this, "v2shp_auto_login", "last_role_type",
				userInfo.getRoleId(this, position));
		// 保存省份编码
		V2SharedPreferences.putData(this, "v2shp_auto_login", "provinceCode",
				userInfo.getProvinceCode(this, position));
		V2SharedPreferences.putData(this, "v2shp_auto_login", "USER_NAME",
				userInfo.getName(this, position));
		// Only system role "1" stores a class: role id "4" saves the first class's class-role id
		// and other roles its class id. list.get(0) throws on an empty list, which reaches the
		// caller's catch.
		if ("1".equals(userInfo.getSystemUserRole(this, position))) {
			List<ClassInfo> list = InformationDeal.getInstance()
					.dealClassDataInformtion(this, userInfo.getRoleId(this, position));
			if (userInfo.getRoleId(this, position).equals("4")) {
				V2SharedPreferences.putData(this, "v2shp_auto_login",
						"last_role_subclass", list.get(0).getClassRoleId());
			} else {
				V2SharedPreferences.putData(this, "v2shp_auto_login",
						"last_role_subclass", list.get(0).getClassId());
			}
		}
	}

	// 验证是否有SD卡
	private boolean ExistSDCard() {
		// Reading the downloaded background needs mounted external storage.
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			return true;
		} else
			return false;
	}

	/**
	 * Returns the server's UpdateType only when its VersionCode exceeds the installed versionCode,
	 * such as 31 against 30; otherwise, or on any read or JSON error, it returns "2". The update
	 * globals are set in order before the comparison, so they hold the server values even when no
	 * update applies.
	 */
	public String initUpdInfo() {
		String updType = "2";
		packageManager = getPackageManager();
		try {
			// 当前版本
			versioncode = getVersionCode();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			String pathStr = CommonReadProperties
					.ReadProperties(CommonURL.updateUrl);
			JSONObject jobj;
			jobj = new JSONObject(pathStr);
			GlobalVariables.CLIENT_UPD_VER = jobj.getString("VersionID");
			GlobalVariables.CLIENT_UPD_LX = jobj.getString("UpdateType");
			GlobalVariables.CLIENT_UPD_CODE = jobj.getInt("VersionCode");
			GlobalVariables.CLIENT_UPD_URL = jobj.getString("Uri");
			GlobalVariables.CLIENT_UPD_DESC = jobj.getString("Desc");
			if (GlobalVariables.CLIENT_UPD_CODE > versioncode) {
				updType = GlobalVariables.CLIENT_UPD_LX;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		return updType;
	}

	// 得到当前版本号
	private int getVersionCode() throws Exception {
		// packageManager must already be assigned, as initUpdInfo does just before calling this.
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		return packInfo.versionCode;
	}

	/**
	 * 初始化动画
	 */
	private void initAnim() {
		// These durations override the animation resources: a 1 s fade-in, a 3 s scale and a 60 s
		// fade-out.
		mFadeIn = AnimationUtils.loadAnimation(this,
				R.anim.ww_welcome_fade_in);
		mFadeIn.setDuration(1000);
		mFadeInScale = AnimationUtils.loadAnimation(this,
				R.anim.ww_welcome_fade_in_scale);
		mFadeInScale.setDuration(3000);
		mFadeOut = AnimationUtils.loadAnimation(this,
				R.anim.ww_welcome_fade_out);
		mFadeOut.setDuration(60000);

	}

	/**
	 * 设置监听动画
	 */
	public void setListener() {
		// Chains the three animations: the end of the fade-in starts the scale, the end of the
		// scale starts the fade-out, and the start of the fade-out runs the launch work.
		mFadeIn.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				initbackground.startAnimation(mFadeInScale);
			}
		});

		mFadeInScale.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				initbackground.startAnimation(mFadeOut);
			}
		});

		mFadeOut.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// 启动服务
				Intent intent1 = new Intent(SplashActivity.this,
						WifiNetService.class);
				SplashActivity.this.startService(intent1);
				// Fills CLIENT_VER before any login request, which sends it as appVersion.
				initClientInfo();

				// With a network, two threads run: one downloads the next splash image and the
				// other triggers login through the handler.
				if (isNetworkConnected(SplashActivity.this)) { // 网络正常

					try {

						// 启动更新
						new Thread(new MyAsyRequest(requestUpdate)).start();
						new Thread(new MyAsyRequest(startImageService)).start();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {


					// Without a network, a dialog offers either the wireless settings, which
					// closes the splash, or a return to the home screen that ends the process with
					// System.exit.
					final AlertDialog dialog = new AlertDialog.Builder(
							SplashActivity.this).create();
					dialog.show();
					dialog.setCanceledOnTouchOutside(false);// 点击外屏不会dimiss,但可以按返回键dimiss
					dialog.setCancelable(false);// 这个控制的是对话框是否能用back键取消
					Window window = dialog.getWindow();
					window.setContentView(R.layout.ww_dialog_style);
					final Button setBtn = (Button) window
							.findViewById(R.id.set_btn);
					final Button cancelBtn = (Button) window
							.findViewById(R.id.cancel_btn);
					setBtn.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// 网络设置
							startActivity(new Intent(
									android.provider.Settings.ACTION_WIRELESS_SETTINGS));
							dialog.dismiss();
							finish();
						}
					});
					// The focus listeners swap the button backgrounds to show which button has
					// focus on the TV.
					setBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {

						@Override
						public void onFocusChange(View arg0, boolean hasFocus) {
							if (hasFocus) {
								setBtn.setBackgroundResource(R.drawable.ww_btn_common_c);
							} else {
								setBtn.setBackgroundResource(R.drawable.ww_btn_common_n);
							}
						}
					});
					// Cancel gets the first focus, so confirming without moving exits the app.
					cancelBtn.requestFocus();
					cancelBtn.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
							// 退出时直接退出进程
							Intent intent = new Intent(Intent.ACTION_MAIN);
							intent.addCategory(Intent.CATEGORY_HOME);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
							System.exit(0);
						}
					});
					cancelBtn
							.setOnFocusChangeListener(new View.OnFocusChangeListener() {

								@Override
								public void onFocusChange(View arg0,
										boolean hasFocus) {
									if (hasFocus) {
										cancelBtn
												.setBackgroundResource(R.drawable.ww_btn_common_c);
									} else {
										cancelBtn
												.setBackgroundResource(R.drawable.ww_btn_common_n);
									}
								}
							});
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}

		});

	}

	/**
	 * The version name falls back to "3.0.1" when the package lookup fails.
	 */
	protected void initClientInfo() {
		GlobalVariables.CLIENT_MODEL = android.os.Build.MODEL;
		GlobalVariables.CLIENT_SYS = android.os.Build.VERSION.RELEASE;
		try {
			GlobalVariables.CLIENT_VER = getPackageManager().getPackageInfo(
					"com.bribetor.empandroidtv", 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			GlobalVariables.CLIENT_VER = "3.0.1";
		}
	}

	@Override
	public void onBackPressed() {
		// Back opens CloseActivity and finishes the splash instead of the default back behaviour.
		Intent intent = new Intent(SplashActivity.this, CloseActivity.class);
		startActivity(intent);
		finish();
		return;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the credentials held by this instance once it is destroyed.
		userPwd = null;
		userAccount = null;
		areaCode = null;
		share = null;
		if (bitmap != null && !bitmap.isRecycled()) {
			// 回收并且置为null
			bitmap.recycle();
			bitmap = null;
		}
		try {
			// The background may not be a BitmapDrawable; a failed cast is swallowed by the empty
			// catch.
			BitmapDrawable bd = (BitmapDrawable) initbackground.getBackground();
			if (bd != null) {
				initbackground.setBackgroundResource(0);
				bd.setCallback(null);
			}
		} catch (Exception e) {
		}

	}

	// 自定义的异步请求
	private final class MyAsyRequest implements Runnable {

		/**
		 * Job tag, compared against startImageService and requestUpdate.
		 */
		private String type;

		public MyAsyRequest(String type) {
			this.type = type;
		}

		@Override
		public void run() {
			// Downloads into the same directory and file name that onCreate reads, so the new
			// image shows on the next launch.
			if (type.equals(startImageService)) {
				try {
					FileDownloader loader = new FileDownloader(SplashActivity.this,
							"http://files.example/NewFileToUpload/UserPhoto/201303/ww_yxt_tv_splash_bg.png",
							FileHelper.getIndexImageDir(), "indexImage.png", 1);

					loader.download(null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (type.equals(requestUpdate)) {

				// Runs on the worker thread, so it only posts updateFail; the handler does the
				// real work on the main thread.
				handler.sendMessage(handler.obtainMessage(updateFail));
			}
		}

	}

	/**
	 * Built with the no-argument constructor while the activity is constructed on the main thread,
	 * so it uses the main looper. Codes updateFail, 201 and 203 share one path. When
	 * StringHelper.isNullorEmpty is true for both account and password, loginTo runs with an empty
	 * type; otherwise MainActivity opens with UpgradeType "1".
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Intent intent;
			super.handleMessage(msg);
			switch (msg.what) {
			case updateFail:
				if (StringHelper.isNullorEmpty(userAccount)
						&& StringHelper.isNullorEmpty(userPwd)) {
					loginTo("");
				} else {
					intent = new Intent(SplashActivity.this, MainActivity.class);
					if (null != bundle) {
						intent.putExtras(bundle);
					}
					intent.putExtra("UpgradeType", "1");
					startActivity(intent);
					sendBroadCast();
					finish();
				}
				break;
			case 201:
				if (StringHelper.isNullorEmpty(userAccount)
						&& StringHelper.isNullorEmpty(userPwd)) {
					loginTo("");
				} else {
					intent = new Intent(SplashActivity.this, MainActivity.class);
					if (null != bundle) {
						intent.putExtras(bundle);
					}
					intent.putExtra("UpgradeType", "1");
					startActivity(intent);
					sendBroadCast();
					finish();
				}
				break;
			case 203:
				if (StringHelper.isNullorEmpty(userAccount)
						&& StringHelper.isNullorEmpty(userPwd)) {
					loginTo("");
				} else {
					intent = new Intent(SplashActivity.this, MainActivity.class);
					if (null != bundle) {
						intent.putExtras(bundle);
					}
					intent.putExtra("UpgradeType", "1");
					startActivity(intent);
					sendBroadCast();
					finish();
				}
				break;
			// updatebiz and 202 force update type "1" and open UpgradeActivity with code 100,
			// whose return reaches onActivityResult and continues with autoLogin("2").
			case updatebiz:
				// 更新
				GlobalVariables.CLIENT_UPD_LX = "1";
				Intent mIntentupdatebiz = new Intent(SplashActivity.this,
						UpgradeActivity.class);
				Bundle bundleupdatebiz = new Bundle();
				bundleupdatebiz.putBoolean("flagAuto", false);
				bundleupdatebiz.putBoolean("checkboxShowFlag", true);
				mIntentupdatebiz.putExtras(bundleupdatebiz);
				startActivityForResult(mIntentupdatebiz, 100);
				break;
			case 202:
				// 更新
				GlobalVariables.CLIENT_UPD_LX = "1";
				Intent mIntent = new Intent(SplashActivity.this,
						UpgradeActivity.class);
				// This local bundle shadows the field, so the launch extras are not touched here.
				Bundle bundle = new Bundle();
				bundle.putBoolean("flagAuto", false);
				bundle.putBoolean("checkboxShowFlag", true);
				mIntent.putExtras(bundle);
				startActivityForResult(mIntent, 100);
				break;
			default:
				break;
			}
		}

	};
}

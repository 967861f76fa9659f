/*
 * Shows a province picker while the splash screen is up, then logs the user in against the chosen
 * province. A background thread fetches the province JSON and posts it to the main-thread handler,
 * which fills provinceListMap and the ListView. Tapping a row stores the area code in the
 * auto-login preferences and sends a Volley login request built from the account, password and
 * type passed in the launching Intent. The saved response is dispatched by response code to role
 * setup and MainActivity, to a retry against a per-province URL, or to a toast and MainActivity.
 * The fields loginUrl, deviceId and share are shared across these steps.
 */
package com.bribetor.empandroidtv;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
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
import com.bribetor.empandroidtv.util.StringHelper;
import com.bribetor.empandroidtv.util.StringUtils;
import com.bribetor.empandroidtv.util.V2SharedPreferences;
import com.bribetor.empandroidtv.view.LoadDialogView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 开机启动页 选择省份
public class ChoseProvinceBySplashActivity extends BaseActivity {

	/**
	 * Filled on the main thread by the handler; each entry holds only areaCode and areaName, and
	 * its index matches the ListView row index used by the item click.
	 */
	private List<Map<String, String>> provinceListMap = new ArrayList<Map<String, String>>();
	private ListView provinceListView;
	private ProvinceAdapter adapter;
	private String provinceStr = "";

	private LayoutInflater li;
	private View view;
	/**
	 * Message codes for the handler; only msg.what tells them apart.
	 */
	private final int GET_SUCCESS = 100;
	private final int GET_ERROR = 200;

	private Animation shake = null;
	private String userAccount;
	private String userPwd;
	private SharedPreferences share;
	/**
	 * Forwarded unchanged to MainActivity under the "type" key in login().
	 */
	private String type;

	/**
	 * Sets the page id and name fields inherited from BaseActivity before any lifecycle call runs.
	 */
	public ChoseProvinceBySplashActivity() {
		basePageId = "p_0003";
		basePageName = "省份选择";
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which initView calls; Android rejects window features
		// requested after content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		CompleteQuit.getInstance().addActivity(this);
		// initView runs before initData because the fetch started there ends in the handler
		// writing into provinceListView.
		initView();
		initData();
		String sdkVersion = Build.VERSION.SDK;
		if (StringHelper.isNullorEmpty(sdkVersion)) {
			if (Integer.parseInt(sdkVersion) > 10) {
				setFinishOnTouchOutside(false);
			}
		}
		// Default login endpoint; a response code of 229 can replace it with a province-specific
		// URL for later calls.
		loginUrl = "http://api.example:8080/" + CommonURL.USER_LOGIN_URL;
		// Runs before any row tap can be handled, so deviceId is set by the time loginTo reads it.
		getDeviceMEIOrIMSI();
	}

	private void initData() {
		Intent it = this.getIntent();
		if(it != null){
			userAccount= it.getStringExtra("userAccount");
			userPwd= it.getStringExtra("userPwd");
			type= it.getStringExtra("type");
		}
		share = V2SharedPreferences.getShp(this, "v2shp_auto_login");
		new Thread(new GetProvinceByNet()).start();
	}
	/**
	 * Tries the telephony device id, then ANDROID_ID, then builds a synthetic id from Build field
	 * lengths.
	 */
	private void getDeviceMEIOrIMSI() {
		TelephonyManager telephonemanage = (TelephonyManager)getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = telephonemanage.getDeviceId();
		//如果没有获取到设备唯一标识码
		if (deviceId == null || deviceId.equals("")){
			deviceId = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
			//如果没有android_id
			if (deviceId == null || deviceId.equals("")) {   
				// Because the left operand is a String, each int is appended as one digit rather
				// than summed: "35" plus 13 digits gives 15 characters. For example, a BOARD value
				// of length 12 contributes the digit 2.
				deviceId = "35" + //we make this look like a valid IMEI
					Build.BOARD.length()%10 + 
					Build.BRAND.length()%10 +
					Build.CPU_ABI.length()%10 +
					Build.DEVICE.length()%10 +
					Build.DISPLAY.length()%10 +
					Build.HOST.length()%10 +
					Build.ID.length()%10 +
					Build.MANUFACTURER.length()%10 +
					Build.MODEL.length()%10 +
					Build.PRODUCT.length()%10 +
					Build.TAGS.length()%10 +
					Build.TYPE.length()%10 +
					Build.USER.length()%10;    //13 digits
			}
		}
		// Normalizes deviceId to an empty string when StringUtils reports it empty, so the value
		// sent as deviceNumber is a string.
		if (StringUtils.isEmpty(deviceId)) {
			deviceId = "";
		}
	}

	/**
	 * Inflates the picker layout, hooks row clicks to the login flow and the close text to the
	 * exit path.
	 */
	private void initView() {
		li = this.getLayoutInflater();
		view = li.inflate(R.layout.ww_chose_province, null);
		this.setContentView(view);
		provinceListView = (ListView) view.findViewById(R.id.provinceListView);
		provinceListView.setVerticalScrollBarEnabled(false);
		provinceListView.setOnItemClickListener(new ProinvceListItemClick());
		shake = AnimationUtils.loadAnimation(this, R.anim.ww_shake);// 加载动画资源文件
		TextView chose_close_tv = (TextView) view
				.findViewById(R.id.chose_close_tv);
		chose_close_tv.setOnClickListener(new CloseDialogListener());
	}
	/**
	 * Builds a GET URL by appending CommonUrlHelper's query string for urlMap to the current
	 * loginUrl. Reading this.loginUrl at call time is what lets the 229 retry reach the new host
	 * with the same parameters. A new RequestQueue is created on every call.
	 */
	private void loginTo(final String areaCode) {
		RequestQueue requestQueue = Volley.newRequestQueue(this);
		final TelephonyManager telephonemanage = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		String encodedPwd = URLEncoder.encode(userPwd);

		Map<String, String> urlMap = new HashMap<String, String>();

		urlMap.put("loginName", userAccount);
		urlMap.put("password", encodedPwd);
		// With CLIENT_VER null the value is just "android-V".
		urlMap.put("appVersion", "android-V"
				+ (GlobalVariables.CLIENT_VER == null ? "" : GlobalVariables.CLIENT_VER));
		urlMap.put("isEncrypt", "1");
		// Both telephony values fall back to empty strings, so with neither available the remark
		// is "IMEI码:@IMSI码:".
		urlMap
				.put(
						"remark",
						"IMEI码:"
								+ (telephonemanage.getDeviceId() == null ? "" : telephonemanage.getDeviceId())
								+ "@IMSI码:"
								+ (telephonemanage.getSubscriberId() == null ? "" : telephonemanage.getSubscriberId()));
		urlMap.put("deviceNumber", deviceId);
		urlMap.put("deviceType", "android");
		urlMap.put("provinceCode", areaCode);
		urlMap.put("rpcFlag", "1");
		String loginUrlTemp = this.loginUrl + CommonUrlHelper.getUrlByMap(urlMap);
		// dealLoginInfo reads nothing from the response string itself and queries LoginInfoEntity
		// instead, so the response is saved through initLoginInfo first.
		StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET,
				loginUrlTemp, new Response.Listener<String>() {
					public void onResponse(String response) {
						LoadDialogView.disLoadingDialog();
						initLoginInfo(response);
						dealLoginInfo(areaCode);
					}

				}, new Response.ErrorListener() {
					// A network failure only dismisses the loading dialog and toasts; the user
					// stays on the list and can tap again.
					public void onErrorResponse(VolleyError arg0) {
						LoadDialogView.disLoadingDialog();
						showToast("亲，登录失败哦，请重试！",
								Toast.LENGTH_SHORT);
					}
				});
		// The timeout is 20000 ms with one retry. Volley grows the timeout by the multiplier, so
		// the retry waits 20000 + 20000 × 1.0 = 40000 ms.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
				1, 1.0f));

		requestQueue.add(jsonObjectRequest);

	}
	private void initLoginInfo(String loginJson) {
		// 保存登录信息
		InformationDeal.getInstance().savaUserInfoJson(this, loginJson,
				userAccount, userPwd);
	}

	/**
	 * Dispatches on the saved response code. An empty code, -500, 215 or any unlisted code toasts,
	 * opens MainActivity and closes both the splash and this activity. Code 200 sets global token,
	 * pay and phone values, then routes by security level. Code 229 retries at a province URL.
	 */
	private void dealLoginInfo(String areaCode) {
		if (!LoginInfoEntity
				.getInstance().getResponseCode(this).equals("")) {
			if (LoginInfoEntity
					.getInstance().getResponseCode(this).equals("200")) {
				GlobalVariables.TOKEN_CODE = LoginInfoEntity.getInstance().getTokenCode(this);
				// IS_PAY is touched only when the StringHelper check passes: "1" sets it true, any
				// other value sets it false.
				if(StringHelper.isNullorEmpty(LoginInfoEntity
							.getInstance().getIsPay(this))){
					if("1".equals(LoginInfoEntity
							.getInstance().getIsPay(this))){
							GlobalVariables.IS_PAY = true;
						}else{
							GlobalVariables.IS_PAY = false;
						}
				}
				if(StringHelper.isNullorEmpty(LoginInfoEntity
								.getInstance().getPhone(this))){
					GlobalVariables.JS_PHONE = LoginInfoEntity
							.getInstance().getPhone(this);
				}
				// Security levels are compared as strings. "0" and "1" call initData(true), "2"
				// and "3" call initData(false), and anything else is treated as a failed login.
				if(("0".equals(LoginInfoEntity
							.getInstance().getSecurityLevel(this)))||"1".equals(LoginInfoEntity
									.getInstance().getSecurityLevel(this))){
					initData(true);
				}else if(("2".equals(LoginInfoEntity
						.getInstance().getSecurityLevel(this)))||"3".equals(LoginInfoEntity
								.getInstance().getSecurityLevel(this))){
					initData(false);
				}else{
					showToast("亲，登录失败哦，请重试！",
							Toast.LENGTH_LONG);
					Intent intent = new Intent(ChoseProvinceBySplashActivity.this,
							MainActivity.class);
					startActivity(intent);
					// Finishes the splash through its static instance so that MainActivity is what
					// remains after this activity finishes.
					SplashActivity.splashInstance.finish();
					finish();
				}
			} else if (LoginInfoEntity
					.getInstance().getResponseCode(this).equals("-500")) {
				showToast("亲，登录失败哦，请重试！", Toast.LENGTH_LONG);
				Intent intent = new Intent(ChoseProvinceBySplashActivity.this,
						MainActivity.class);
				startActivity(intent);
				SplashActivity.splashInstance.finish();
				finish();
			} else if(LoginInfoEntity
					.getInstance().getResponseCode(this).equals("215")){
				showToast("亲，为安全起见，您的帐号每天最多可以在3个不同的手机上登录，如有疑问请致电客服，感谢您的支持！",
						Toast.LENGTH_LONG);
				Intent intent = new Intent(ChoseProvinceBySplashActivity.this,
						MainActivity.class);
				startActivity(intent);
				SplashActivity.splashInstance.finish();
				finish();
			} else if(LoginInfoEntity
					.getInstance().getResponseCode(this).equals("229")){
				String strProvinceCode = "";
				String strUrl = "";
				strProvinceCode = LoginInfoEntity
						.getInstance().getProvinceCode(this);
				strUrl = LoginInfoEntity
						.getInstance().getProvinceUrl(this);
				// Both values must be non-empty. The URL then replaces loginUrl and the same
				// areaCode is sent again. Otherwise nothing further happens: the loading dialog is
				// already closed and the list stays shown.
				if(!strProvinceCode.isEmpty()&&!strUrl.isEmpty()){
					loginUrl = strUrl;
					loginTo(areaCode);
				}
			}else {
				showToast(LoginInfoEntity
						.getInstance().getResponseMsg(this), Toast.LENGTH_LONG);
				Intent intent = new Intent(ChoseProvinceBySplashActivity.this,
						MainActivity.class);
				startActivity(intent);
				SplashActivity.splashInstance.finish();
				finish();
			}
		}else {
			showToast("亲，登录失败哦，请重试！", Toast.LENGTH_LONG);
			Intent intent = new Intent(ChoseProvinceBySplashActivity.this,
					MainActivity.class);
			startActivity(intent);
			SplashActivity.splashInstance.finish();
			finish();
		}
	}
	/**
	 * Routes by user count. An empty count only toasts, "1" sets up index 0 directly and logs in,
	 * and any other value opens the role dialog. isLogin is handed through to getDoubleRole.
	 */
	private void initData(boolean isLogin) {
		if(UserInfoEntity.getInstance()
				.getUserCount(this).equals("")){
			showToast("亲~你的账号信息有异常哦，请联系客服。", Toast.LENGTH_LONG);
		} else if (UserInfoEntity.getInstance().getUserCount(
				this).equals("1")) { // 一个账号
			try {
				String userAccout = share.getString(
						"user_account", "");
				// When the stored account differs from index 0, role data is initialized without a
				// remembered subclass. Otherwise the saved last_role_subclass is passed along.
				// initSharePre runs first in both branches, so the subclass read here may be the
				// value it just wrote.
				if (!userAccout.equals(UserInfoEntity.getInstance()
						.getAccount(this, 0))) { // 如果上次的账号是否与现在的账号相同
					initSharePre(UserInfoEntity.getInstance(), 0);
					// 登陆信息保存
					InitGlobalUserInfo.initRoleData(this, 0);
				} else {
					initSharePre(UserInfoEntity.getInstance(), 0);
					// 登陆信息保存
					String lastRoleId = share.getString(
							"last_role_subclass", "");
					InitGlobalUserInfo.initRoleData(this, 0, lastRoleId);
				}
				login();
			} catch (Exception e) {
				showToast("亲，你的账号信息有异常哦，请联系客服！", Toast.LENGTH_LONG);
			}
		}else {
			getDoubleRole(isLogin);
		}
	}
	/**
	 * Writes the password, account, role id and province code for one user index into the
	 * auto-login preferences. For system user role "1" it also stores the first class: its class
	 * role id when the role id is "4", otherwise its class id. The class list must then be
	 * non-empty, and callers catch what get(0) throws.
	 */
	private void initSharePre(UserInfoEntity userInfo, int position) throws Exception {
		V2SharedPreferences.putData(this, "v2shp_auto_login",
				"login_pwd", userInfo.getPasswd(this, position));
		V2SharedPreferences.putData(this, "v2shp_auto_login",
				"user_account", userInfo.getAccount(this, position));
		V2SharedPreferences.putData(this, "v2shp_auto_login",
				"last_role_type", userInfo.getRoleId(this, position));
		//保存用户选择的省份信息
		V2SharedPreferences.putData(this, "v2shp_auto_login",
				"provinceCode",userInfo.getProvinceCode(this, position));
		
		if ("1".equals(userInfo.getSystemUserRole(this, position))) {// 存在一个学生对应多个班级身份的角色
			List<ClassInfo> list = InformationDeal.getInstance().dealClassDataInformtion(
					this, userInfo.getRoleId(this, position));
			if (userInfo.getRoleId(
					this, position).equals("4")) {
				V2SharedPreferences.putData(
						this, "v2shp_auto_login",
						"last_role_subclass", list.get(0)
						.getClassRoleId());
			} else {
				V2SharedPreferences.putData(
						this, "v2shp_auto_login",
						"last_role_subclass", list.get(0)
						.getClassId());
			}
		}
	}
	/**
	 * Shows the teacher/parent choice for multi-role accounts. Cancel only dismisses the dialog.
	 * Confirm saves the chosen role index and then logs in.
	 */
	private void getDoubleRole(final boolean isLogin) {
		final Dialog dialog = new Dialog(ChoseProvinceBySplashActivity.this,
				R.style.loading_dialog);
		dialog.setContentView(R.layout.ww_rolechoice_login);
		Window window = dialog.getWindow();
		final RadioButton teacherRadio = (RadioButton) window
				.findViewById(R.id.teacher_radio); // 教师radio
		final RadioButton parentRadio = (RadioButton) window
				.findViewById(R.id.parent_radio); // 家长radio
		Button cancelBtn = (Button) window.findViewById(R.id.cancel_btn); // 取消按钮
		Button yesBtn = (Button) window.findViewById(R.id.yes_btn); // 确定按钮
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		yesBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					// Default index mapping is teacher 1 and parent 0. When the key at index 0 is
					// "3", the mapping swaps to teacher 0 and parent 1.
					int positionteacher = 1;// 1为教师角色
					int positionParent = 0;// 0为家长角色
					if(UserInfoEntity.getInstance()
					.getUserInfoKey(
							ChoseProvinceBySplashActivity.this, 0).equals("3")){
						positionteacher = 0;
						positionParent = 1;
					} 
					if (teacherRadio.isChecked()) {
						InformationDeal.getInstance()
								.saveApplicationRole(
										ChoseProvinceBySplashActivity.this,
										UserInfoEntity.getInstance()
												.getRoleId(
														ChoseProvinceBySplashActivity.this,
														positionteacher),
										positionteacher + "");
						// 登陆信息保存
						saveLoginInfo(positionteacher);
					} else if (parentRadio.isChecked()) {
						InformationDeal.getInstance()
								.saveApplicationRole(
										ChoseProvinceBySplashActivity.this,
										UserInfoEntity.getInstance()
												.getRoleId(ChoseProvinceBySplashActivity.this,
														positionParent),
										positionParent + "");
						// 登陆信息保存
						saveLoginInfo(positionParent);
					}
					// Runs even when neither radio is checked, in which case no role is saved
					// before MainActivity opens.
					login();
					dialog.dismiss();
				} catch (Exception e) {
				e.printStackTrace();
				}

			}
		});
		dialog.show();
	}
	/**
	 * Has three levels. A changed account or a changed role id rewrites preferences and
	 * initializes role data fresh. With the same account and role, preferences are rewritten only
	 * when no subclass was stored, and the stored subclass is then reused. Exceptions are only
	 * printed.
	 */
	private void saveLoginInfo(int position) {
		try {
			
			String userAccount = share.getString("user_account", "");
			if (!userAccount.equals(UserInfoEntity.getInstance()
					.getAccount(this, position))) { // 如果上次的账号是否与现在的账号相同
				initSharePre(UserInfoEntity.getInstance(), position);
				// 登陆信息保存
				InitGlobalUserInfo.initRoleData(this, position);
			} else {
				String roleId = share.getString("last_role_type", "");
				if (!roleId.equals(UserInfoEntity.getInstance().getRoleId(this, position))) { // 如果上次登录二级角色是否与现在二级角色相同
					initSharePre(UserInfoEntity.getInstance(), position);
					// 登陆信息保存
					InitGlobalUserInfo.initRoleData(this, position);
				} else {
					String subClassId = share.getString("last_role_subclass", "");
					if (subClassId == null || "".equals(subClassId)) { // 未保存子班级时重新保存用户信息
						initSharePre(UserInfoEntity.getInstance(), position);
					}
					String lastRoleId = share.getString(
							"last_role_subclass", "");
					InitGlobalUserInfo.initRoleData(this,
							position, lastRoleId);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Marks the session logged in and opens MainActivity on tab position 2 with the forwarded
	 * type. Only this activity is finished here, not the splash.
	 */
	private void login() {
		try {
			GlobalVariables.IS_LOGIN = true;
			Intent it = new Intent(this, MainActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("exametabposition", 2);
			bundle.putString("type", type);
			it.putExtras(bundle);
			startActivity(it);
			finish();
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * super.onBackPressed finishes this activity by default; the code still opens MainActivity and
	 * closes the splash, matching the failure exit path.
	 */
	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
		Intent intent = new Intent(ChoseProvinceBySplashActivity.this,
				MainActivity.class);
		startActivity(intent);
		SplashActivity.splashInstance.finish();
		finish();
	}
	/**
	 * Close text takes the same exit as a failed login, without a toast.
	 */
	class CloseDialogListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ChoseProvinceBySplashActivity.this,
					MainActivity.class);
			startActivity(intent);
			SplashActivity.splashInstance.finish();
			finish();

		}

	}

	/**
	 * Runs off the main thread so the network read does not block the UI. The JSON travels to the
	 * handler as msg.obj, and any exception becomes a GET_ERROR message.
	 */
	private class GetProvinceByNet implements Runnable {

		@Override
		public void run() {
			try {
				String provinceJson = CommonReadProperties.ReadProperties("http://api.example:8080/"
						+ CommonURL.GET_AREACODE_JSP);
				handler.sendMessage(handler.obtainMessage(GET_SUCCESS, provinceJson));
			} catch (Exception e) {
				Message msg = new Message();
				msg.what = GET_ERROR;
				handler.sendMessage(msg);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Created by a field initializer during activity construction, so it is bound to the main
	 * looper and may touch views.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case GET_SUCCESS:
				provinceStr = (String) msg.obj;

				try {
					// Expects an object whose "data" array holds objects with areaCode and
					// areaName. A missing or empty array leaves the list blank with no message. A
					// JSON error is only printed.
					JSONObject jObj = new JSONObject(provinceStr);
					if (jObj.has("data")) {
						JSONArray jArr = jObj.getJSONArray("data");
						if (jArr != null && jArr.length() > 0) {
							for (int i = 0; i < jArr.length(); i++) {
								JSONObject jObject = jArr.getJSONObject(i);
								Map<String, String> provinceMap = new HashMap<String, String>();
								provinceMap.put("areaCode",
										jObject.getString("areaCode"));
								provinceMap.put("areaName",
										jObject.getString("areaName"));
								// Appends without clearing, so the list grows with each success
								// message handled.
								provinceListMap.add(provinceMap);
							}
							// The adapter holds the same list object, so notifyDataSetChanged
							// reflects the entries just added.
							adapter = new ProvinceAdapter(provinceListMap);
							provinceListView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			case GET_ERROR:
				// Finishes only this activity; unlike the other exits, the splash is left running.
				showToast("亲~省份信息获取失败，请重新登录！",Toast.LENGTH_LONG);
				finish();
				break;
			default:
				break;
			}
		}
	};

	class ProinvceListItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The loading dialog opened here is dismissed by either Volley listener in loginTo.
			LoadDialogView.createLoadingDialog(ChoseProvinceBySplashActivity.this, "正在登录中，请稍候...");
			// Row position indexes provinceListMap directly because the adapter shows the list in
			// the same order.
			String areaCode = provinceListMap.get(position).get("areaCode");
			try {
				// The province code is stored before the login attempt, so it stays saved even if
				// login fails.
				V2SharedPreferences.putData(ChoseProvinceBySplashActivity.this,
						"v2shp_auto_login",
						"provinceCode",areaCode);
			} catch (Exception e) {
				e.printStackTrace();
			}

			loginTo(areaCode);

		}

	}

	/**
	 * Renders provinceListMap rows; item ids are plain positions and each row shows the areaName
	 * value.
	 */
	class ProvinceAdapter extends BaseAdapter {
		private List<Map<String, String>> provinceList;
		private LayoutInflater lf;

		public ProvinceAdapter(List<Map<String, String>> provinceList) {
			super();
			this.provinceList = provinceList;
			lf = LayoutInflater.from(ChoseProvinceBySplashActivity.this);// 获得一个mLayoutInflater
		}

		@Override
		public int getCount() {
			return provinceList.size();
		}

		@Override
		public Object getItem(int position) {
			return provinceList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row from ww_chose_province_item on each call.
			View view = lf.inflate(R.layout.ww_chose_province_item, null);
			Map<String, String> provinceMap = provinceList.get(position);
			// 标题
			TextView province_tv = (TextView) view
					.findViewById(R.id.province_title_tv);
			province_tv.setText(provinceMap.get("areaName"));
			return view;
		}

	}

	/**
	 * Set in onCreate and possibly replaced on a 229 response; loginTo reads it at request time.
	 */
	private String loginUrl = "";
	/**
	 * Filled once in onCreate by getDeviceMEIOrIMSI and sent as deviceNumber.
	 */
	private String deviceId = "";
}

/*
 * Lets the user pick a province from a list fetched over HTTP, then logs in against that province
 * and reports the outcome to the caller through setResult. initData starts a background thread
 * that downloads the province JSON and posts it to handler, which fills provinceListMap and the
 * list adapter. A row click saves the area code and calls loginTo, whose Volley GET response is
 * stored through InformationDeal and branched on in dealLoginInfo by response code and security
 * level. Success paths go through initData(boolean), the role dialog and saveLoginInfo to fill the
 * v2shp_auto_login preferences before login finishes with RESULT_OK; failure paths call loginFail.
 */
package com.bribetor.empandroidtv;

import android.app.Dialog;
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
import com.bribetor.empandroidtv.util.DES3;
import com.bribetor.empandroidtv.util.JudgeProviderName;
import com.bribetor.empandroidtv.util.MyLog;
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

public class ChoseProvinceActivity extends BaseActivity {
	private ListView provinceListView;
	/**
	 * Rows of the province list, each map holding "areaCode" and "areaName"; the handler only
	 * appends to it and never clears it.
	 */
	private List<Map<String,String>> provinceListMap = new ArrayList<Map<String,String>>();
	
	private LayoutInflater li;
	private View view;
	private ProvinceAdapter adapter;
	/**
	 * Raw JSON text of the last province response delivered to the handler.
	 */
	private String provinceStr = "";
	/**
	 * Message codes that GetProvinceByNet sends to handler: GET_SUCCESS carries the JSON string in
	 * obj, GET_ERROR carries nothing.
	 */
	private final int GET_SUCCESS = 100;
	private final int GET_ERROR = 200;
	
	private Animation shake = null;
	private SharedPreferences share;
	
	private String userAccount;
	private String userPwd;
	
	/**
	 * Base login address set in initData; a 229 response replaces it with the server-supplied
	 * province URL before loginTo is called again.
	 */
	private String loginUrl = "";
	/**
	 * Sent as the deviceNumber login parameter; getDeviceMEIOrIMSI guarantees it is never null, at
	 * worst an empty string.
	 */
	private String deviceId = "";
	
	public ChoseProvinceActivity() {
		// Page id and name are fields inherited from BaseActivity and are set before onCreate
		// runs.
		basePageId = "p_0003";
		basePageName = "省份选择";
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		CompleteQuit.getInstance().addActivity(this);
		
		// initView must run first because the handler fills provinceListView and the failure paths
		// animate view, and initData starts the thread that triggers the handler.
		initView();
		initData();
	}
	
	/**
	 * @Description 获取设备唯一号
	 */
	private void getDeviceMEIOrIMSI(){
			// 获取电话服务
			TelephonyManager telephonemanage = (TelephonyManager) getApplication().getSystemService(TELEPHONY_SERVICE);
			// Falls back in two steps: the telephony device id, then ANDROID_ID, then a generated
			// number.
			deviceId = telephonemanage.getDeviceId();
			// 安卓获取不到 MEI
			if(deviceId == null || deviceId.equals("")){
				// 获取 ANDROID_ID
				deviceId = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
				
				// The generated id is "35" followed by thirteen digits, each the length of one
				// Build string mod 10; for example a MODEL of length 12 contributes the digit 2,
				// so the result always has 15 characters.
				if(deviceId == null || deviceId.equals("")){
					// 终端没返回任何标识符的话，可以生成编号
					deviceId = "35" + //we make this look like a valid IMEI
                    Build.BOARD.length()%10+ Build.BRAND.length()%10 +
                    Build.CPU_ABI.length()%10 + Build.DEVICE.length()%10 +
                    Build.DISPLAY.length()%10 + Build.HOST.length()%10 +
                    Build.ID.length()%10 + Build.MANUFACTURER.length()%10 +
                    Build.MODEL.length()%10 + Build.PRODUCT.length()%10 +
                    Build.TAGS.length()%10 + Build.TYPE.length()%10 +
                    Build.USER.length()%10 ;
				}
			}
		
		// Normalises a null result to an empty string so urlMap never gets a null deviceNumber.
		if (StringUtils.isEmpty(deviceId)) {
			deviceId = "";
		}
	}
	
	
	/**
	 * @Description 初始化数据
	 */
	private void initData(){
		Intent it = getIntent();
		if(it != null){
			userAccount = it.getStringExtra("userAccount");
			userPwd = it.getStringExtra("userPwd");
		}
		share = V2SharedPreferences.getShp(this, "v2shp_auto_login");
		// Reads the user name and password passed by the starting activity; both stay null when
		// the extras are absent and are sent as-is in loginTo.
		loginUrl = "http://service.example:8080/" + CommonURL.USER_LOGIN_URL;
		
		// 获取省份
		LoadDialogView.createLoadingDialog(this, "正在加载数据，请稍候...");
		// The loading dialog stays up until the handler receives GET_SUCCESS; the device id is
		// read on the main thread while the download runs.
		new Thread(new GetProvinceByNet()).start();
		// 获取设备唯一号
		getDeviceMEIOrIMSI();
	}
	
	
	/**
	 * @Description 点击返回按钮事件
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// The loading dialog is dismissed after the default back handling so a pending province or
		// login load does not leave it on screen.
		super.onBackPressed();
		LoadDialogView.disLoadingDialog();
	}



	/**
	 * @Description 初始化界面
	 */
	private void initView(){
		li = getLayoutInflater();
		view = li.inflate(R.layout.ww_chose_province, null);
		setContentView(view);
		
		provinceListView = (ListView) view.findViewById(R.id.provinceListView);
		provinceListView.setVerticalScrollBarEnabled(false);
		// Row clicks start the login for that province; the close text view cancels the whole
		// selection through loginFail.
		provinceListView.setOnItemClickListener(new ProinvceListItemClick());
		
		shake = AnimationUtils.loadAnimation(this, R.anim.ww_shake);
		TextView chose_close_tv = (TextView)view.findViewById(R.id.chose_close_tv);
		chose_close_tv.setOnClickListener(new CloseDialogListener());
	}
	
	
	/**
	 * @Description 登录方法
	 */
	private void loginTo(final String areaCode){
		// A new Volley queue is created for each login attempt, including the retry after a 229
		// redirect.
		RequestQueue requestQueue = Volley.newRequestQueue(this);

		TelephonyManager systemService = (TelephonyManager ) getSystemService(TELEPHONY_SERVICE);
		Map<String, String> urlMap = new HashMap<String, String>();
		urlMap.put("loginName", userAccount);
		try {
			// The password is DES3-encrypted and URL-encoded with isDecode "1"; if encryption
			// throws, the plain URL-encoded password is sent instead with isDecode "0".
			urlMap.put("password", URLEncoder.encode(DES3.encryptDES(userPwd, "DES_KEY_PLACEHOLDER")));
			urlMap.put("isDecode", "1");
		} catch (Exception e) {
			e.printStackTrace();
			urlMap.put("password", URLEncoder.encode(userPwd));
			urlMap.put("isDecode", "0");
		}
		// With CLIENT_VER null the value is "android-V"; with "2.1" it is "android-V2.1".
		urlMap.put("appVersion", "android-V" + (GlobalVariables.CLIENT_VER == null? "" : GlobalVariables.CLIENT_VER));
		urlMap.put("isEncrypt", "1");
		urlMap.put("remark", "");
		urlMap.put("deviceNumber", deviceId);
		urlMap.put("deviceType", "androidTV");
		urlMap.put("provinceCode", areaCode);
		urlMap.put("rpcFlag", "1");

		String loginUrlTemp = loginUrl + CommonUrlHelper.getUrlByMap(urlMap);
		MyLog.i(loginUrl);
		// GET request with a 20 second timeout, one retry and a backoff multiplier of 1.0, so the
		// wait stays 20 seconds on the retry.
		StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET, loginUrlTemp,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String loginJson) {
						MyLog.i(loginJson);
						LoadDialogView.disLoadingDialog();
						// The JSON is handed to InformationDeal first, and only then does
						// dealLoginInfo read the response fields from LoginInfoEntity.
						initLoginInfo(loginJson);
						dealLoginInfo(areaCode);
					}
				},
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						LoadDialogView.disLoadingDialog();
						showToast("亲，登录失败哦，请重试！", Toast.LENGTH_SHORT);
					}

				});
		// 设置重连次数为1次
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20*1000, 1, 1.0f));
		requestQueue.add(jsonObjectRequest);
	}
	
	/**
	 * @Description 初始化登录用户信息
	 * @param loginJson
	 */
	private void initLoginInfo(String loginJson){
		InformationDeal.getInstance().savaUserInfoJson(this, loginJson, userAccount, userPwd);
	}
	
	
	/**
	 * @Description 处理用户登录信息
	 */
	private void dealLoginInfo(String areaCode){
		// An empty response code is treated as a failed request and ends with loginFail, like the
		// unknown codes.
		if(!LoginInfoEntity.getInstance().getResponseCode(this).equals("")){
			if(LoginInfoEntity.getInstance().getResponseCode(this).equals("200")){
				// On code 200 the token is stored globally before the optional pay, first-login
				// and phone fields are copied.
				GlobalVariables.TOKEN_CODE = LoginInfoEntity.getInstance().getTokenCode(this);
				// 判断是否购买了服务
				if (StringHelper.isNullorEmpty(LoginInfoEntity.getInstance().getIsPay(this))) {
					if ("1".equals(LoginInfoEntity.getInstance().getIsPay(this))) {
						GlobalVariables.IS_PAY = true;
					} else {
						GlobalVariables.IS_PAY = false;
					}
				}
				// 是否首次登录
				if (StringHelper.isNullorEmpty(LoginInfoEntity.getInstance().getFirstLogin(this))) {
					GlobalVariables.FIRST_LOGIN = LoginInfoEntity.getInstance().getFirstLogin(this);
				}
				// 家校通号码
				if (StringHelper.isNullorEmpty(LoginInfoEntity.getInstance().getPhone(this))) {
					GlobalVariables.JS_PHONE = LoginInfoEntity.getInstance().getPhone(this);
				}
				// 根据安全级别处理登录
				if("0".equals(LoginInfoEntity.getInstance().getSecurityLevel(this)) || "1".equals(LoginInfoEntity.getInstance().getSecurityLevel(this))){
					// Security levels 0 and 1 continue with initData(true), 2 and 3 with
					// initData(false); any other level is a failure.
					initData(true);
				}else if("2".equals(LoginInfoEntity.getInstance().getSecurityLevel(this)) || "3".equals(LoginInfoEntity.getInstance().getSecurityLevel(this))){
					initData(false);
				}else{
					showToast("亲，登录失败哦，请重试！", Toast.LENGTH_LONG);
					loginFail();
				}
			}else if(LoginInfoEntity.getInstance().getResponseCode(this).equals("-500")){
				showToast("亲，登录失败哦，请重试！", Toast.LENGTH_LONG);
				loginFail();
			}else if(LoginInfoEntity.getInstance().getResponseCode(this).equals("215")){
				// 用户不同手机终端登陆超限
				showToast("亲，为安全起见，您的帐号每天最多可以在3个不同的手机上登录，如有疑问请致电客服，感谢您的支持！", Toast.LENGTH_LONG);
				loginFail();
			}else if(LoginInfoEntity.getInstance().getResponseCode(this).equals("229")){
				// 登录异地返回重定向信息
				String strProvinceCode = LoginInfoEntity.getInstance().getProvinceCode(this);
				String strUrl = LoginInfoEntity.getInstance().getProvinceUrl(this);
				// Redirect: only when both province code and URL are non-empty is loginUrl
				// replaced and the same areaCode resent; otherwise nothing more happens and the
				// activity stays open.
				if(!strProvinceCode.isEmpty() && !strUrl.isEmpty()){
					loginUrl = strUrl;
					loginTo(areaCode);
				}
			}else if(LoginInfoEntity.getInstance().getResponseCode(this).equals("230")){
				Intent it = new Intent();
				it.putExtra("provinceCode", areaCode);
				// Code 230 closes the screen with the custom result 934 and the chosen province
				// code in the "provinceCode" extra, leaving the caller to act on it.
				setResult(934,it);
				finish();
			}else{
				// 其它
				showToast(LoginInfoEntity.getInstance().getResponseMsg(this), Toast.LENGTH_LONG);
				loginFail();
			}
		}else{
			// 请求失败
			showToast("亲，登录失败哦，请重试！", Toast.LENGTH_LONG);
			loginFail();
		}
	}
	
	/**
	 * @Description 登录成功后初始化用户数据
	 * @param isLogin
	 */
	private void initData(boolean isLogin){
		// An empty user count means no usable accounts in the saved login data, so the screen
		// stays open with a message.
		if(UserInfoEntity.getInstance().getUserCount(this).equals(""))
		{
			showToast("亲~你的账号信息有异常哦，请联系客服。", Toast.LENGTH_LONG);
		}else
		{
			// 该区域只允许电信号码登录
			UserInfoEntity userTemp = UserInfoEntity.getInstance();
			// For this province code the first role must pass JudgeProviderName.getIsCProvider;
			// otherwise the page shakes and the login stops here.
			if ("62000000".equals(userTemp.getProvinceCode(this, 0))) {
				TelephonyManager telephonemanage = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
				boolean isCnet = JudgeProviderName.getIsCProvider(telephonemanage, this);
				if (!isCnet) {
					view.startAnimation(shake);
					Toast.makeText(this,"亲~请使用电信号码手机进行登录!", Toast.LENGTH_LONG).show();
					return;
				}
			}
			
			// 未关联班级
			if(InformationDeal.getInstance().dealClassDataInformtion(this, userTemp.getRoleId(this, 0)).size() == 0){
				// No class linked to the first role's id blocks the login; this also keeps
				// initSharePre from reading a first class out of an empty list for that role.
				view.startAnimation(shake);
				Toast.makeText(this,"亲~您的账号未关联班级，请联系客服人员！", Toast.LENGTH_LONG).show();
			}else {
				// 只有一个角色
				if(UserInfoEntity.getInstance().getUserCount(this).equals("1")){
					try {
						// 获取最后一次登录的信息
						String userAccout = share.getString("user_account", "");
						// A different account than the last saved one gets fresh role data; the
						// same account restores its last saved subclass via the three-argument
						// initRoleData.
						if (!userAccout.equals(UserInfoEntity.getInstance().getAccount(this, 0))) {
							initSharePre(UserInfoEntity.getInstance(),0);
							InitGlobalUserInfo.initRoleData(this, 0);
						} else {
							initSharePre(UserInfoEntity.getInstance(), 0);
							String lastRoleId = share.getString("last_role_subclass", "");
							InitGlobalUserInfo.initRoleData(this, 0, lastRoleId);
						}
						// 处理完成，登录
						login();
					} catch (Exception e) {
						showToast("亲，你的账号信息有异常哦，请联系客服！", Toast.LENGTH_LONG);
					}
				} else {// 存在多个角色
					// More than one role: the user picks teacher or parent in a dialog before
					// login.
					getDoubleRole(isLogin);
				}
			}
		}
	}
	
	/**
	 * @param userInfo
	 * @throws Exception 
	 * @Description 初始化登录v2shp_auto_login里的信息
	 */
	private void initSharePre(UserInfoEntity userInfo,int position) throws Exception{
		// Each value is written to v2shp_auto_login; any exception propagates to the caller, which
		// shows a message or logs it.
		V2SharedPreferences.putData(this, "v2shp_auto_login", "login_pwd", userInfo.getPasswd(this, position));
		V2SharedPreferences.putData(this, "v2shp_auto_login", "user_account", userInfo.getAccount(this, position));
		V2SharedPreferences.putData(this, "v2shp_auto_login", "last_role_type", userInfo.getRoleId(this, position));
		V2SharedPreferences.putData(this, "v2shp_auto_login", "provinceCode", userInfo.getProvinceCode(this, position));
		// System users get the first class of the role as their saved subclass: role "4" stores
		// its class role id, other roles store the class id.
		if("1".equals(userInfo.getSystemUserRole(this, position))){//系统用户取到第一个班级作为班级角色
			List<ClassInfo> list = InformationDeal.getInstance().dealClassDataInformtion(this, userInfo.getRoleId(this, position));
			if(userInfo.getRoleId(this,position).equals("4")){
				V2SharedPreferences.putData(this, "v2shp_auto_login", "last_role_subclass", list.get(0).getClassRoleId());
			}else{
				V2SharedPreferences.putData(this, "v2shp_auto_login", "last_role_subclass", list.get(0).getClassId());
			}
		}
	}
	
	/**
	 * @Description 双角色处理方式
	 */
	private void getDoubleRole(final boolean isLogin){
		// The dialog uses the loading_dialog style; cancel only dismisses it and leaves the
		// activity open.
		final Dialog dialog = new Dialog(this, R.style.loading_dialog);
		dialog.setContentView(R.layout.ww_rolechoice_login);
		Window window = dialog.getWindow();
		
		final RadioButton teacherRadio = (RadioButton)window.findViewById(R.id.teacher_radio);
		final RadioButton parentRadio = (RadioButton)window.findViewById(R.id.parent_radio);
		
		Button cancelBtn = (Button)window.findViewById(R.id.cancel_btn);
		Button yesBtn = (Button)window.findViewById(R.id.yes_btn);
		
		cancelBtn.setOnClickListener(new android.view.View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		yesBtn.setOnClickListener(new android.view.View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				try {
					int positionteacher = 0;int positionParent = 0;
					//判断老师家长顺序
					if(UserInfoEntity.getInstance().getUserInfoKey(ChoseProvinceActivity.this, 0).equals("3")){
						positionteacher = 0;
						positionParent = 1;
					}else{
						positionteacher = 1;
						positionParent = 0;
					}
					if(teacherRadio.isChecked()){
						InformationDeal.getInstance().saveApplicationRole(ChoseProvinceActivity.this, UserInfoEntity.getInstance().getRoleId(ChoseProvinceActivity.this, positionteacher),positionteacher+"");
						saveLoginInfo(positionteacher);
					}else if(parentRadio.isChecked()){
						InformationDeal.getInstance().saveApplicationRole(ChoseProvinceActivity.this, UserInfoEntity.getInstance().getRoleId(ChoseProvinceActivity.this, positionParent),positionParent+"");
						saveLoginInfo(positionParent);
					}
					
					// 登录
					login();
					// login runs even if neither radio button is checked; if anything throws, the
					// exception is printed and the dialog stays open.
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		dialog.show();
	}
	
	
	/**
	 * @Description 最后一次登录的信息保存
	 */
	private void saveLoginInfo(int position){
		try {
			// 获取上一次登录的信息
			String userAccount = share.getString("user_account", "");
			// Preferences are rewritten when the account or role differ from the saved ones; for
			// the same account and role they are rewritten only when no subclass is stored, then
			// the saved subclass is restored.
			if(!userAccount.equals(UserInfoEntity.getInstance().getAccount(this, position))){
				initSharePre(UserInfoEntity.getInstance(),position);
				InitGlobalUserInfo.initRoleData(this, position);
			}else{
				String roleId = share.getString("last_role_type", "");
				if(!roleId.equals(UserInfoEntity.getInstance().getRoleId(this, position))){
					initSharePre(UserInfoEntity.getInstance(),position);
					InitGlobalUserInfo.initRoleData(this, position);
				}else{
					String subClassId = share.getString("last_role_subclass", "");
					if(subClassId == null || "".equals(subClassId)){
						initSharePre(UserInfoEntity.getInstance(),position);
					}
					String lastRoleId = share.getString("last_role_subclass", "");
					InitGlobalUserInfo.initRoleData(this, position,lastRoleId);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @Description 登录
	 */
	private void login(){
		try {
			// Marks the global login flag and closes with RESULT_OK; the caller reads the user
			// data saved earlier rather than anything in the empty intent.
			GlobalVariables.IS_LOGIN = true;
			Intent it = new Intent();
			setResult(RESULT_OK,it);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @Description 登录失败时
	 */
	private void loginFail(){
		try {
			// Clears the global login flag and closes with RESULT_CANCELED; every error branch and
			// the close button end here.
			GlobalVariables.IS_LOGIN = false;
			Intent it = new Intent();
			setResult(RESULT_CANCELED, it);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	class ProinvceListItemClick implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			LoadDialogView.createLoadingDialog(ChoseProvinceActivity.this, "正在登录中，请稍候...");
			// The list position indexes provinceListMap directly, so rows must stay in the same
			// order as the adapter data.
			String areaCode = provinceListMap.get(position).get("areaCode");
			try {
				V2SharedPreferences.putData(ChoseProvinceActivity.this, "v2shp_auto_login", "provinceCode", areaCode);
			} catch (Exception e) {
				e.printStackTrace();
			}
			loginTo(areaCode);
		}
	}
	
	/**
	 * Created on the main thread along with the activity, so handleMessage runs there and may
	 * touch views that the worker thread cannot.
	 */
	final Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_SUCCESS:
				LoadDialogView.disLoadingDialog();
				provinceStr = (String) msg.obj;
				try {
					JSONObject jObj = new JSONObject(provinceStr);
					if(jObj.has("data")){
						JSONArray jArr = jObj.getJSONArray("data");
						// Each data entry must have both areaCode and areaName; a missing key
						// throws JSONException, which is printed, and the list is not set.
						if(jArr != null && jArr.length()>0){
							for (int i = 0; i < jArr.length(); i++) {
								JSONObject jObject = jArr.getJSONObject(i);
								Map<String, String> provinceMap = new HashMap<String, String>();
								provinceMap.put("areaCode", jObject.getString("areaCode")); //区域编码
								provinceMap.put("areaName", jObject.getString("areaName")); //区域名称
								provinceListMap.add(provinceMap);
							}
							adapter = new ProvinceAdapter(provinceListMap);
							provinceListView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// A failed download ends the activity as cancelled rather than offering a retry.
			case GET_ERROR:
				showToast("亲~省份信息获取失败，请重新登录！", Toast.LENGTH_LONG);
				loginFail();
				break;
			}
		}
	};
	
	/**
	 * 省份适配器类
	 *
	 */
	class ProvinceAdapter extends BaseAdapter{
		private LayoutInflater lf;
		private List<Map<String, String>> provinceList;
		
		public ProvinceAdapter(List<Map<String, String>> provinceList){
			this.provinceList = provinceList;
			lf = LayoutInflater.from(ChoseProvinceActivity.this);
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
			// Each row is a fresh inflation of ww_chose_province_item showing only the area name;
			// the area code is read back by position on click.
			View view = lf.inflate(R.layout.ww_chose_province_item, null);
			Map<String, String> provinceMap = provinceList.get(position);
			TextView province_tv = (TextView)view.findViewById(R.id.province_title_tv);
			province_tv.setText(provinceMap.get("areaName"));
			return view;
		}
	}
	
	class CloseDialogListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Closing the picker counts as a failed login for the caller.
			loginFail();
		}
	}
	
	/**
	 * 
	* @Description: 从网络获取省份信息
	 */
	private class GetProvinceByNet implements Runnable{
		@Override
		public void run() {
			try {
				String url = "http://service.example:8080/"+CommonURL.GET_AREACODE_JSP;
				// Any exception from the read, network or otherwise, turns into GET_ERROR; a
				// successful read passes the text unparsed to the handler.
				String provinceJson = CommonReadProperties.ReadProperties(url);
				handler.sendMessage(handler.obtainMessage(GET_SUCCESS, provinceJson));
			} catch (Exception e) {
				Message msg = new Message();
				msg.what = GET_ERROR;
				handler.sendMessage(msg);
				e.printStackTrace();
			}
		}
		
	}
}

/*
 * Signs a TV client in through one of two panels: account and password, or a QR code scanned with
 * another device. At creation it builds a one-time token from the current milliseconds plus five
 * random characters. It draws that token as a QR bitmap, registers it as the XG push account, and
 * starts a timer that polls a binding endpoint with it; a matching push broadcast triggers the
 * same poll at once. Both paths store the JSON reply through InformationDeal, then dealLoginInfo
 * branches on the response code. On success it writes the "v2shp_auto_login" preferences and
 * GlobalVariables, then finishes with result 1000.
 */
package com.bribetor.empandroidtv;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Selection;
import android.text.Spannable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.bribetor.empandroidtv.constant.CommonURL;
import com.bribetor.empandroidtv.constant.GlobalVariables;
import com.bribetor.empandroidtv.constant.InitGlobalUserInfo;
import com.bribetor.empandroidtv.core.BaseActivity;
import com.bribetor.empandroidtv.entity.ClassInfo;
import com.bribetor.empandroidtv.infomation.InformationDeal;
import com.bribetor.empandroidtv.infomation.LoginInfoEntity;
import com.bribetor.empandroidtv.infomation.UserInfoEntity;
import com.bribetor.empandroidtv.util.BasicUtils;
import com.bribetor.empandroidtv.util.CommonImageLoader;
import com.bribetor.empandroidtv.util.CompleteQuit;
import com.bribetor.empandroidtv.util.DES3;
import com.bribetor.empandroidtv.util.JudgeProviderName;
import com.bribetor.empandroidtv.util.StringHelper;
import com.bribetor.empandroidtv.util.StringUtils;
import com.bribetor.empandroidtv.util.V2SharedPreferences;
import com.bribetor.empandroidtv.view.LoadDialogView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity
{
    private EditText userNameET;
    private EditText passwordET;
    /**
     * Action that registerMessageReceiver filters on and MessageReceiver checks again; the pushed
     * text travels in the "message" extra.
     */
    public static String XG_MESSAGE_ACTION = "com.bribetor.empandroidtv.xg.message";
    private String userPwd = "";
    private String userAccount = "";
    private TextView btnLogin;
    private String provinceCode = "";
    private LayoutInflater li;
    /**
     * Captcha text. It stays "" until the captcha row is visible and the user submits, but loginTo
     * sends it as checkCode on every attempt.
     */
    private String mCheckCode = "";
    private Animation shake = null;
    /**
     * Copied from the incoming "TabPosition" extra and handed back by login(); becomes null if the
     * launching intent lacks that extra.
     */
    private String tabPosition = "0";
    private Bitmap bitmap = null;
    private View view;
    private ImageView qrcodeView;
    private LinearLayout commonLoginBtn, qrcodeLoginBtn;
    private LinearLayout commonLoginLayout, qrcodeLoginLayout;
    /**
     * Filled by getDeviceMEIOrIMSI and sent with each password login as deviceNumber and inside
     * the remark parameter.
     */
    private String deviceId = "";
    private String subscriberId = "";
    private LinearLayout image_code_ll;
    private ImageView imagecode;
    private EditText imagecode_edit;
    private final int requestCodeForRole = 100;
    private final int requestCodeForProvince = 200;
    InputMethodManager imm;
    private HttpUtils http;
    private SharedPreferences share;
    /**
     * Shared by resetTimer, its tasks and the HTTP callbacks. It is cancelled on any successful
     * password reply, on a successful QR poll, on a matching push, on back press and in onDestroy.
     */
    private Timer timer;
    /**
     * Token for this screen instance, used four ways: inside the QR content, as the XG push
     * account, as the poll's token parameter, and as the text a push message must contain.
     */
    public String qrcodeNo = "";
    /**
     * Starts at 2, so timer ticks poll from the first one; onKeyDown flips it, and ticks skip
     * polling while it is 1.
     */
    private int loginType = 2;// 1代表密码登录,2代表二维码登录
    // 是否获得了焦点
    private boolean hasUserNameFocus = false;
    /**
     * Both flags are kept by myFocusChangeListener; onKeyDown lets D-pad up leave the password
     * panel only while one of them is true.
     */
    private boolean hasLoginBtnFocus = false;
    // 登录循环次数
    private int loginCount = 0;

    /**
     * Default endpoint. A 229 reply replaces it with the province URL, and the new value stays for
     * every later attempt on this screen.
     */
    private String loginUrl = "http://login.platform.example:8080/" + CommonURL.USER_LOGIN_URL;

    public LoginActivity()
    {
        super();
        // Page id and name are fields inherited from BaseActivity, set before onCreate runs.
        basePageId = "p_0002";
        basePageName = "登录页";
    }

    // 输入框、按钮焦点事件监听器
    private View.OnFocusChangeListener myFocusChangeListener = new View.OnFocusChangeListener()
    {
        // When an input field gains focus, its cursor moves to the end of its text so new input
        // appends. Focus changes on the username field and the login button are also recorded for
        // onKeyDown.
        public void onFocusChange(View v, boolean hasFocus)
        {
            switch (v.getId())
            {
                case R.id.username:
                    hasUserNameFocus = hasFocus;
                    if (hasFocus)
                    {
                        CharSequence t = userNameET.getText();
                        // getText() on an EditText returns an Editable, which is Spannable; the
                        // check only guards the cast that Selection needs.
                        if (t instanceof Spannable)
                        {
                            Spannable spanText = (Spannable) t;
                            Selection.setSelection(spanText, t.length());
                        }
                    }
                    break;

                case R.id.password:
                    if (hasFocus)
                    {
                        CharSequence t = passwordET.getText();
                        if (t instanceof Spannable)
                        {
                            Spannable spanText = (Spannable) t;
                            Selection.setSelection(spanText, t.length());
                        }
                    }
                    break;
                case R.id.login_btn:
                    hasLoginBtnFocus = hasFocus;
                    break;
                case R.id.imagecode_edit:
                    if (hasFocus)
                    {
                        CharSequence t = imagecode_edit.getText();
                        if (t instanceof Spannable)
                        {
                            Spannable spanText = (Spannable) t;
                            Selection.setSelection(spanText, t.length());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private View.OnClickListener btnLoginOnClick = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            // Only the login button is handled. Checks run in order: empty account, empty
            // password, missing captcha when the captcha row shows, then network. Each failure
            // stops the attempt, and all but the missing captcha shake the root view.
            switch (v.getId())
            {
                case R.id.login_btn:
                    // 开始登陆时更新信息
                    userAccount = userNameET.getText().toString();
                    userPwd = passwordET.getText().toString();
                    if (userAccount.equals(""))
                    {
                        userNameET.setError("用户名不能为空!");
                        userNameET.requestFocus();
                        view.startAnimation(shake);
                    } else if (userPwd.equals(""))
                    {
                        passwordET.setError("密码不能为空!");
                        passwordET.requestFocus();
                        view.startAnimation(shake);
                    } else if (image_code_ll.isShown())
                    {
                        mCheckCode = imagecode_edit.getText().toString();
                        if (StringUtils.isEmpty(mCheckCode))
                        {
                            showToast("亲，请输入验证码！", Toast.LENGTH_LONG);
                            return;
                        } else
                        {
                            if (BasicUtils.isNetworkConnected(activity))
                            {
                                // The loading dialog is closed by loginTo's failure and success
                                // callbacks.
                                LoadDialogView.createLoadingDialog(activity,
                                        "正在登录中，请稍候...");
                                loginTo();
                            } else
                            {
                                view.startAnimation(shake);
                                showToast("亲，您的网络没有连接哦！", Toast.LENGTH_LONG);
                            }
                        }

                    } else if (BasicUtils.isNetworkConnected(activity))
                    {
                        LoadDialogView.createLoadingDialog(activity,
                                "正在登录中，请稍候...");
                        loginTo();
                    } else
                    {
                        view.startAnimation(shake);
                        showToast("亲，您的网络没有连接哦！", Toast.LENGTH_LONG);
                    }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Order matters here. The root view is inflated before initView, which looks up fields
        // through it. qrcodeNo exists before createImage and registerXGPush, and initView runs
        // before the saved account is put into userNameET.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        CompleteQuit.getInstance().addActivity(this);
        li = getLayoutInflater();
        view = li.inflate(R.layout.lz_activity_login, null);
        setContentView(view);
        activity = this;

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        Intent it = getIntent();
        if (it != null)
        {
            // getStringExtra returns null when the extra is absent, so tabPosition can leave its
            // "0" default behind.
            tabPosition = it.getStringExtra("TabPosition");
        }

        http = new HttpUtils();
        // 不使用缓存
        http.configCurrentHttpCacheExpiry(0);
        // 获取二维码登录信息
        qrcodeNo = System.currentTimeMillis() + StringUtils.getStringRandom(5);
        // Asks for 300 by 300 pixels. If encoding throws, createImage returns null, and
        // setImageBitmap(null) below leaves the QR view empty.
        bitmap = createImage(qrcodeNo, 300, 300);
        getDeviceMEIOrIMSI();
        // 初始化控件
        initView();
        share = V2SharedPreferences.getShp(this, "v2shp_auto_login");
        userAccount = share.getString("user_account", "");
        // The saved password is replaced by the password field's text before each password login.
        // For a QR login, though, this stored value is what initLoginInfo passes on.
        userPwd = share.getString("login_pwd", "");
        if (userAccount != null && !userAccount.equals(""))
        {
            userNameET.setText(userAccount);
        }
        qrcodeView.setImageBitmap(bitmap);
        // The receiver is registered before the push account, so a message arriving right after
        // registration already has a listener.
        registerMessageReceiver();
        registerXGPush();
    }

    private void getDeviceMEIOrIMSI()
    {
        // Tries three sources in turn: the telephony device id, then ANDROID_ID, then a synthetic
        // id built from Build fields.
        TelephonyManager telephonemanage = (TelephonyManager) getApplication().getSystemService(TELEPHONY_SERVICE);
        deviceId = telephonemanage.getDeviceId();
        if (deviceId == null || deviceId.equals(""))
        {
            deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            if (deviceId == null || deviceId.equals(""))
            {
                // 由各项设备信息长度的个位数字拼接成伪设备号
                deviceId = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
                        Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 +
                        Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 +
                        Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 +
                        Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 +
                        Build.TAGS.length() % 10 + Build.TYPE.length() % 10 +
                        Build.USER.length() % 10;
            }
        }
        if (StringUtils.isEmpty(deviceId))
        {
            deviceId = "";
        }

        // The subscriber id has no fallback source; only the empty check below normalises it.
        subscriberId = telephonemanage.getSubscriberId();

        if (StringUtils.isEmpty(subscriberId))
        {
            subscriberId = "";
        }
    }

    @Override
    protected void onDestroy()
    {
        // Frees the QR bitmap and stops polling. It then removes the receiver and push
        // registration made in onCreate, closes any loading dialog, and drops this activity from
        // CompleteQuit's list.
        System.out.println("login onDestroy");
        if (bitmap != null)
        {
            bitmap.recycle();
        }
        if (timer != null)
        {
            timer.cancel();
        }
        // 注销判断新消息的广播
        unregisterReceiver(mMessageReceiver);
        XGPushConfig.enableDebug(activity, true);
        XGPushManager.unregisterPush(activity);
        LoadDialogView.disLoadingDialog();
        CompleteQuit.getInstance().removeActivity(this);
        super.onDestroy();

    }

    private void initView()
    {
        qrcodeView = (ImageView) findViewById(R.id.qrcode);
        // judgeSDMsg is called twice: once to test for a non-empty message and again to show it.
        if (!BasicUtils.judgeSDMsg().equals(""))
        {
            Toast.makeText(this, BasicUtils.judgeSDMsg(), Toast.LENGTH_LONG)
                    .show();
        }
        shake = AnimationUtils.loadAnimation(LoginActivity.this,
                R.anim.ww_shake);

        userNameET = (EditText) view.findViewById(R.id.username);
        passwordET = (EditText) view.findViewById(R.id.password);

        btnLogin = (TextView) view.findViewById(R.id.login_btn);
        btnLogin.setOnClickListener(btnLoginOnClick);
        commonLoginBtn = (LinearLayout) findViewById(R.id.common_login_btn);
        qrcodeLoginBtn = (LinearLayout) findViewById(R.id.qrcode_login_btn);
        commonLoginLayout = (LinearLayout) findViewById(R.id.common_login_layout);
        qrcodeLoginLayout = (LinearLayout) findViewById(R.id.qrcode_login_layout);

        // The focus listener is attached to username, password, login button, captcha image and
        // captcha field; only the first three and the captcha field have cases in it.
        userNameET.setOnFocusChangeListener(myFocusChangeListener);
        passwordET.setOnFocusChangeListener(myFocusChangeListener);
        btnLogin.setOnFocusChangeListener(myFocusChangeListener);

        // The username field starts focused, so a first D-pad up from it switches to the QR panel.
        userNameET.requestFocus();
        image_code_ll = (LinearLayout) findViewById(R.id.image_code_ll);
        imagecode = (ImageView) findViewById(R.id.imagecode);
        imagecode.setOnFocusChangeListener(myFocusChangeListener);
        // Tapping the captcha image reloads it for the current userAccount; the millisecond
        // "action" parameter makes each reload URL different.
        imagecode.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String VerCodeUrl;
                // The captcha host depends only on whether provinceCode equals "62000000";
                // showImageCode makes the same choice.
                if ("62000000".equals(provinceCode))
                {
                    VerCodeUrl = "http://login2.platform.example:8082/public/verifyCodePic?loginName="
                            + userAccount + "&action=" + System.currentTimeMillis();
                } else
                {
                    VerCodeUrl = "http://login.platform.example:8002/public/verifyCodePic?loginName="
                            + userAccount + "&action=" + System.currentTimeMillis();
                }
                CommonImageLoader.getInstance(activity).loaderImage(VerCodeUrl,
                        imagecode);
            }
        });
        imagecode_edit = (EditText) findViewById(R.id.imagecode_edit);
        imagecode_edit.setOnFocusChangeListener(myFocusChangeListener);
        // Hidden at start; showImageCode makes it visible, which in turn makes the click handler
        // demand a captcha.
        image_code_ll.setVisibility(View.GONE);
    }

    /**
     * 注册信鸽推送消息
     */
    private void registerXGPush()
    {
        System.out.println("时间戳=" + qrcodeNo);
        XGPushConfig.enableDebug(activity, true);
        // The push account equals the QR token, so a push aimed at that token reaches this device.
        // The timer polls in parallel in case no push arrives.
        final String registerToken = qrcodeNo;
        XGPushManager.registerPush(activity, registerToken);
        // 用registerToken监听推送，同时开启定时轮询
        resetTimer();
    }

    /**
     * 开启定时器
     */
    private void resetTimer()
    {
        // Polls run in two phases, each starting 30 s after scheduling and repeating every 15 s.
        // Ticks only count while loginType is 2. Phase one polls six times, raising loginCount
        // from 0 to 6. Its seventh tick sees 6 > 5, cancels the timer and calls resetTimer again
        // from the timer thread. That call builds a new Timer and, with a count of 6, schedules
        // phase two. Phase two polls five more times (7 to 11), then its next tick cancels the
        // timer and shows a toast.
        if (timer == null)
        {
            timer = new Timer();
        }
        // Phase one, entered on the first call while loginCount is at most 5.
        if (loginCount <= 5)
        {
            timer.schedule(new TimerTask()
            {
                // 延迟30秒后每15秒查询一次扫码结果
                public void run()
                {
                    // 判断是否用二维码登录
                    if (loginType == 2)
                    {
                        if (loginCount > 5)
                        {
                            timer.cancel();
                            timer = null;
                            resetTimer();
                        } else
                        {
                            // 二维码登录循环次数自加
                            loginCount++;
                            loginWithQrCode();
                        }
                    }
                }
            }, 30 * 1000L, 15 * 1000L);
        }
        // Phase two, reached only through the recursive call, when loginCount is 6 to 9.
        if (loginCount > 5 && loginCount < 10)
        {
            timer.schedule(new TimerTask()
            {
                // 延迟30秒后每15秒查询一次扫码结果
                public void run()
                {
                    // 判断是否用二维码登录
                    if (loginType == 2)
                    {
                        if (loginCount > 10)
                        {
                            timer.cancel();
                            timer = null;
                            // TimerTask runs on the timer's background thread, so the toast is
                            // posted to the UI thread.
                            runOnUiThread(new Runnable()
                            {
                                public void run()
                                {
                                    showToast("长时间未收到扫码登录确认，请退出后重新登录",
                                            500);
                                }
                            });
                        } else
                        {
                            // 二维码登录循环次数自加
                            loginCount++;
                            loginWithQrCode();
                        }
                    }
                }
            }, 30 * 1000L, 15 * 1000L);
        }
    }

    private void loginTo()
    {
        // 个人信息请求
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("loginName", userAccount);
        // The password is DES3-encrypted and URL-encoded, and isDecode "1" tells the server to
        // decrypt it. If encryption throws, the plain password is URL-encoded instead and isDecode
        // is "0".
        try
        {
            params.addQueryStringParameter("password",
                    URLEncoder.encode(DES3.encryptDES(userPwd, "DES_KEY_PLACEHOLDER")));
            params.addQueryStringParameter("isDecode", "1");
        } catch (Exception e1)
        {
            e1.printStackTrace();
            params.addQueryStringParameter("password", URLEncoder.encode(userPwd));
            // 未加密
            params.addQueryStringParameter("isDecode", "0");
        }

        String version = BasicUtils.getAppVersion(activity);
        params.addQueryStringParameter("appVersion", "android-V" + version);
        params.addQueryStringParameter("isEncrypt", "1");
        // Sent on every attempt, even when the captcha row is hidden.
        params.addQueryStringParameter("checkCode", mCheckCode);
        try
        {
            params.addQueryStringParameter("remark",
                    "IMEI码:" + deviceId + "@IMSI码:" + subscriberId);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        params.addQueryStringParameter("deviceNumber", deviceId);
        params.addQueryStringParameter("deviceType", "androidTV");
        // Empty until a 229 reply or the province chooser supplies a code.
        params.addQueryStringParameter("provinceCode", provinceCode);
        params.addQueryStringParameter("rpcFlag", "1");
        // Asynchronous GET; the callbacks below handle the reply.
        http.send(HttpRequest.HttpMethod.GET, loginUrl, params,
                new RequestCallBack<String>()
                {

                    @Override
                    public void onFailure(HttpException exception, String msg)
                    {
                        LoadDialogView.disLoadingDialog();
                        showToast("亲，登录失败哦，请重试！", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo)
                    {
                        LoadDialogView.disLoadingDialog();
                        // Polling stops on any successful HTTP reply, whatever login code the body
                        // carries.
                        if (timer != null)
                        {
                            timer.cancel();
                        }

                        // The reply must be stored first, because dealLoginInfo reads it back
                        // through LoginInfoEntity.
                        initLoginInfo(responseInfo.result);
                        // 对获得的用户信息进行相关处理
                        dealLoginInfo();
                    }

                });
    }

    // 初始化登录后获取的信息
    private void initLoginInfo(String loginJson)
    {
        // Stores the raw reply together with the current userAccount and userPwd. For a QR login
        // these may be the values loaded from preferences in onCreate.
        InformationDeal.getInstance().savaUserInfoJson(this, loginJson,
                userAccount, userPwd);
    }

    // 处理登录返回的信息
    private void dealLoginInfo()
    {
        // 用户登陆
        // 获得登录信息实体
        LoginInfoEntity loginInfo = LoginInfoEntity.getInstance();
        // Dispatches on the response code. 200 copies the token and flags into GlobalVariables,
        // then picks initData by security level. -500 shows a generic failure, 215 shows the
        // server message, 216 opens the province chooser, and 229 retries at the province URL. 230
        // shows a captcha, and any other code shows the server message. A missing code or entity
        // also shows a generic failure.
        if (loginInfo != null && loginInfo.getResponseCode(this) != null)
        {
            if (loginInfo.getResponseCode(this).equals("200"))
            {
                GlobalVariables.TOKEN_CODE = loginInfo.getTokenCode(this);
                // Each of these three blocks runs only when StringHelper.isNullorEmpty returns
                // true for the value. IS_PAY then becomes true only for "1".
                if (StringHelper.isNullorEmpty(loginInfo.getIsPay(this)))
                {
                    if ("1".equals(loginInfo.getIsPay(this)))
                    {
                        GlobalVariables.IS_PAY = true;
                    } else
                    {
                        GlobalVariables.IS_PAY = false;
                    }
                }
                if (StringHelper.isNullorEmpty(loginInfo.getFirstLogin(this)))
                {
                    GlobalVariables.FIRST_LOGIN = loginInfo.getFirstLogin(this);
                }
                if (StringHelper.isNullorEmpty(loginInfo.getPhone(this)))
                {
                    GlobalVariables.JS_PHONE = loginInfo.getPhone(this);
                }

                // Security levels "0" and "1" call initData(true), and "2" and "3" call
                // initData(false). Any other level, null included, counts as a failure.
                if ("0".equals(loginInfo.getSecurityLevel(this))
                        || "1".equals(loginInfo.getSecurityLevel(this)))
                {
                    // 进行匹配角色、班级数据的初始化
                    initData(true);
                } else if ("2".equals(loginInfo.getSecurityLevel(this))
                        || "3".equals(loginInfo.getSecurityLevel(this)))
                {
                    // 进行匹配角色、班级数据的初始化
                    initData(false);
                } else
                {
                    view.startAnimation(shake);
                    showToast("亲，登录失败哦，请稍候再试！", Toast.LENGTH_LONG);
                }
            } else if (loginInfo.getResponseCode(this).equals("-500"))
            {
                view.startAnimation(shake);
                showToast("亲，登录失败哦，请稍候再试！", Toast.LENGTH_LONG);
            } else if (loginInfo.getResponseCode(this).equals("215"))
            {
                view.startAnimation(shake);
                showToast(loginInfo.getResponseMsg(this), Toast.LENGTH_LONG);
            } else if (loginInfo.getResponseCode(this).equals("216"))
            {
                Intent noProvinceIt = new Intent(activity,
                        ChoseProvinceActivity.class);
                noProvinceIt.putExtra("userAccount", userAccount);
                noProvinceIt.putExtra("userPwd", userPwd);
                // Request code 2323 is matched in onActivityResult; the chooser receives the typed
                // credentials.
                startActivityForResult(noProvinceIt, 2323);
            } else if (loginInfo.getResponseCode(this).equals("229"))
            {
                String strProvinceCode = loginInfo.getProvinceCode(this);
                String strUrl = loginInfo.getProvinceUrl(this);
                // Retries only when both the province code and the URL are non-empty. Otherwise
                // nothing further happens, and the loading dialog is already closed. The new
                // loginUrl and provinceCode stay set for later attempts.
                if (!strProvinceCode.isEmpty()
                        && !strUrl.isEmpty())
                {
                    loginUrl = strUrl;
                    provinceCode = strProvinceCode;
                    // 使用省份地址重新登录
                    loginTo();
                }

            } else if (loginInfo.getResponseCode(this).equals("230"))
            {
                // Shows the captcha; the user then has to press login again, and the click handler
                // will require the code.
                showImageCode();
            } else
            {
                view.startAnimation(shake);
                showToast(loginInfo.getResponseMsg(this), Toast.LENGTH_LONG);
            }
        } else
        {
            view.startAnimation(shake);
            showToast("亲，登录失败哦，请稍候再试！", Toast.LENGTH_LONG);
        }

    }

    private void showImageCode()
    {
        // Making the row visible is what makes the click handler require a captcha.
        image_code_ll.setVisibility(View.VISIBLE);

        String VerCodeUrl;
        if ("62000000".equals(provinceCode))
        {
            VerCodeUrl = "http://login2.platform.example:8082/public/verifyCodePic?loginName="
                    + userAccount + "&action=" + System.currentTimeMillis();
        } else
        {
            VerCodeUrl = "http://login.platform.example:8002/public/verifyCodePic?loginName="
                    + userAccount + "&action=" + System.currentTimeMillis();
        }
        CommonImageLoader.getInstance(this).loaderImage(VerCodeUrl, imagecode);
    }

    private void initData(boolean isLogin)
    {
        // A user count of "" means no usable account entries, so the login stops here.
        if ("".equals(UserInfoEntity.getInstance().getUserCount(this)))
        {
            showToast("亲~你的账号信息有异常哦，请联系客服。",Toast.LENGTH_LONG);
        } else
        {
            UserInfoEntity userTemp = UserInfoEntity.getInstance();
            // When entry 0's province code is "62000000", login additionally requires
            // JudgeProviderName.getIsCProvider to return true.
            if ("62000000".equals(userTemp.getProvinceCode(this, 0)))
            {
                TelephonyManager telephonemanage =
                        (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                boolean isCnet = JudgeProviderName.getIsCProvider(
                        telephonemanage, activity);
                if (!isCnet)
                {
                    view.startAnimation(shake);
                    Toast.makeText(activity, "亲~请使用电信号码手机进行登录!",
                            Toast.LENGTH_LONG).show();
                    return;
                }
            }
            // Entry 0's role id must map to at least one class, or the login stops.
            if (InformationDeal.getInstance().dealClassDataInformtion(this,
                    userTemp.getRoleId(this, 0)).size() == 0)
            {
                view.startAnimation(shake);
                Toast.makeText(activity, "亲~您的账号未关联班级，请联系客服人员！",
                        Toast.LENGTH_LONG).show();
            } else
            {
                // A count of "1" means a single role, handled here; any other value opens the role
                // dialog.
                if ((UserInfoEntity.getInstance().getUserCount(this)
                        .equals("1")))
                {
                    // 初始化用户信息 以Global为基准
                    try
                    {
                        // If the stored account matches entry 0, the stored last_role_subclass is
                        // reused. initSharePre runs in both branches and may overwrite that key
                        // first, so lastRoleId reflects what it just wrote.
                        String userAccout = share.getString("user_account", "");
                        if (!userAccout.equals(UserInfoEntity.getInstance()
                                .getAccount(this, 0)))
                        {
                            initSharePre(UserInfoEntity.getInstance(), 0);
                            InitGlobalUserInfo.initRoleData(this, 0);
                        } else
                        {
                            initSharePre(UserInfoEntity.getInstance(), 0);
                            String lastRoleId = share.getString(
                                    "last_role_subclass", "");
                            InitGlobalUserInfo.initRoleData(this, 0,
                                    lastRoleId);
                        }
                        login();
                    } catch (Exception e)
                    {
                        // Any exception here, including one from initSharePre, shows a toast and
                        // leaves the user on this screen.
                        showToast("亲，你的账号信息有异常哦，请联系客服！",Toast.LENGTH_LONG);
                    }
                } else
                {// 多角色
                    getDoubleRole(isLogin);
                }
            }
        }

    }

    // 本地化
    private void initSharePre(UserInfoEntity userInfo, int position)
            throws Exception
    {
        // Writes five keys for the chosen entry; onCreate and saveLoginInfo read them back on
        // later visits.
        V2SharedPreferences.putData(this, "v2shp_auto_login", "login_pwd",
                userInfo.getPasswd(this, position));
        V2SharedPreferences.putData(this, "v2shp_auto_login", "user_account",
                userInfo.getAccount(this, position));
        V2SharedPreferences.putData(this, "v2shp_auto_login", "last_role_type",
                userInfo.getRoleId(this, position));
        V2SharedPreferences.putData(this, "v2shp_auto_login", "provinceCode",
                userInfo.getProvinceCode(this, position));
        V2SharedPreferences.putData(this, "v2shp_auto_login", "USER_NAME",
                userInfo.getName(this, position));
        // 系统用户角色为1时保存默认班级
        if ("1".equals(userInfo.getSystemUserRole(this, position)))
        {
            List<ClassInfo> list = InformationDeal
                    .getInstance()
                    .dealClassDataInformtion(this, userInfo.getRoleId(this, position));

            // Role id "4" stores the first class's role id, and other roles store its class id. An
            // empty class list makes list.get(0) throw, and that exception reaches the caller's
            // catch block.
            if (userInfo.getRoleId(this, position).equals("4"))
            {
                V2SharedPreferences.putData(this, "v2shp_auto_login",
                        "last_role_subclass", list.get(0).getClassRoleId());
            } else
            {
                V2SharedPreferences.putData(this, "v2shp_auto_login",
                        "last_role_subclass", list.get(0).getClassId());
            }
        }

    }

    private void getDoubleRole(boolean isLogin)
    {

        // Shows a teacher or parent choice for accounts with several roles. Cancel only closes the
        // dialog, leaving the user on the login screen.
        final Dialog dialog = new Dialog(activity, R.style.loading_dialog);
        dialog.setContentView(R.layout.ww_rolechoice_login);
        Window window = dialog.getWindow();
        final RadioButton teacherRadio = (RadioButton) window
                .findViewById(R.id.teacher_radio);
        RadioButton parentRadio = (RadioButton) window
                .findViewById(R.id.parent_radio);
        Button cancelBtn = (Button) window.findViewById(R.id.cancel_btn);
        Button yesBtn = (Button) window.findViewById(R.id.yes_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        yesBtn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                try
                {
                    int positionteacher;
                    int positionParent;
                    // Chooses which entry is the teacher: if entry 0's user info key is "3", the
                    // teacher is index 0 and the parent is 1; otherwise they swap. Only indices 0
                    // and 1 are ever used.
                    if (UserInfoEntity.getInstance()
                            .getUserInfoKey(activity, 0).equals("3"))
                    {
                        positionteacher = 0;
                        positionParent = 1;
                    } else
                    {
                        positionteacher = 1;
                        positionParent = 0;
                    }
                    if (teacherRadio.isChecked())
                    {
                        InformationDeal.getInstance().saveApplicationRole(activity,
                                UserInfoEntity.getInstance().getRoleId(activity, positionteacher),
                                positionteacher + "");
                        saveLoginInfo(positionteacher);
                    } else if (parentRadio.isChecked())
                    {

                        InformationDeal.getInstance().saveApplicationRole(activity,
                                        UserInfoEntity.getInstance().getRoleId(activity, positionParent),
                                positionParent + "");
                        saveLoginInfo(positionParent);
                    }
                    // login() finishes the activity, so it must come after the role data has been
                    // saved.
                    login();
                    dialog.dismiss();
                } catch (Exception e)
                {
                    // On an exception the dialog stays open and login() is skipped.
                    e.printStackTrace();
                }
            }
        });
        dialog.show();
    }

    private void saveLoginInfo(int position)
    {
        try
        {
            // This local shadows the userAccount field and holds the account saved in preferences.
            String userAccount = share.getString("user_account", "");
            // Three cases. A different account rewrites the preferences and calls initRoleData
            // without a subclass. The same account with a different role does the same. With the
            // same account and role, preferences are refilled only when no subclass is stored, and
            // initRoleData then gets the stored subclass.
            if (!userAccount.equals(UserInfoEntity.getInstance().getAccount(
                    this, position)))
            {
                initSharePre(UserInfoEntity.getInstance(), position);
                InitGlobalUserInfo.initRoleData(this, position);
            } else
            {
                String roleId = share.getString("last_role_type", "");
                if (!roleId.equals(UserInfoEntity.getInstance().getRoleId(
                        this, position)))
                {
                    initSharePre(UserInfoEntity.getInstance(), position);
                    InitGlobalUserInfo.initRoleData(this, position);
                } else
                {
                    String subClassId = share.getString("last_role_subclass",
                            "");
                    if (subClassId == null || "".equals(subClassId))
                    {
                        initSharePre(UserInfoEntity.getInstance(), position);
                    }
                    String lastRoleId = share.getString("last_role_subclass",
                            "");
                    InitGlobalUserInfo.initRoleData(this, position,
                            lastRoleId);
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // 进入系统
    private void login()
    {
        try
        {
            // 配置全局变量
            GlobalVariables.IS_LOGIN = true;
            Intent it = new Intent();
            it.putExtra("TabPosition", tabPosition);
            // Result 1000 with TabPosition signals success to the caller; onActivityResult's
            // fallback returns 0 instead.
            setResult(1000, it);
            finish();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 注册动态消息广播
     */
    public void registerMessageReceiver()
    {
        // Kept in a field so onDestroy can unregister the same instance.
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(XG_MESSAGE_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }

    public MessageReceiver mMessageReceiver;

    /**
     * 接收信鸽推送消息的广播
     */
    public class MessageReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals(XG_MESSAGE_ACTION))
            {
                // Acts only when the QR panel is active and the message contains this screen's
                // qrcodeNo. Messages for other tokens are ignored.
                String result = intent.getStringExtra("message");
                // 用qrcodeNo判断是不是同一次登录
                if (loginType == 2 && !StringUtils.isEmpty(result)
                        && result.contains(qrcodeNo))
                {
                    // A matching push replaces polling, so the timer stops before the immediate
                    // poll.
                    if (timer != null)
                    {
                        timer.cancel();
                    }
                    // 如果是二维码登陆类型并且二维码内容相同，则开始登陆
                    loginWithQrCode();
                }
            }
        }
    }

    private void loginWithQrCode()
    {
        // 个人信息请求
        RequestParams params = new RequestParams();
        // Asks the binding endpoint whether the QR token has been confirmed by another device.
        params.addQueryStringParameter("token", qrcodeNo);
        http.send(HttpRequest.HttpMethod.GET, "http://bind.service.example:8000/publicV4/getBindUser", params,
                new RequestCallBack<String>()
                {
                    @Override
                    public void onFailure(HttpException exception, String msg)
                    {
                        // Each failed poll, including those driven by the timer, shows this toast
                        // again.
                        LoadDialogView.disLoadingDialog();
                        showToast("亲，登录失败哦，请重试！", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo)
                    {
                        LoadDialogView.disLoadingDialog();
                        String loginJson = responseInfo.result;
                        try
                        {
                            if (!StringUtils.isEmpty(loginJson))
                            {
                                JSONObject jobj = new JSONObject(loginJson);
                                // Accepts only a non-empty JSON body with code "200" and a
                                // "result" key. Anything else is dropped silently, so timer
                                // polling continues.
                                if (jobj != null && jobj.has("code") && "200".equals(jobj.getString("code"))
                                        && jobj.has("result"))
                                {
                                    if (timer != null)
                                    {
                                        timer.cancel();
                                    }
                                    // From here on, QR login follows the same path as password
                                    // login.
                                    initLoginInfo(loginJson);
                                    // 对获得的用户信息进行相关处理
                                    dealLoginInfo();
                                }
                            }
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private Bitmap createImage(String content, int qrWidth, int qrHeight)
    {
        // The QR encodes a login page URL with this token as a query parameter.
        content = "http://login.platform.example:8080/Client/QRLogin/login.html?appType=1&token=" + content;
        try
        {
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

            // UTF-8 is passed as a hint to ZXing's encoder. The loop below uses the matrix's own
            // width and height rather than the requested ones.
            BitMatrix matrix = new MultiFormatWriter().encode(content,
                    BarcodeFormat.QR_CODE, qrWidth, qrHeight, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();

            int[] pixels = new int[width * height];


            for (int y = 0; y < height; y++)
            {
                for (int x = 0; x < width; x++)
                {
                    if (matrix.get(x, y))
                    {
                        // Pixels are stored row by row: each set module becomes opaque black and
                        // each clear one opaque white. For a width of 300, point (10, 2) lands at
                        // index 2*300+10 = 610.
                        pixels[y * width + x] = 0xff000000;
                    } else
                    {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e)
        {
            e.printStackTrace();
            // Any encoding or bitmap failure returns null, which onCreate passes to the QR view.
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A 2323 request with RESULT_OK finishes as a successful login. A 2323 request with code
        // 934 takes the chosen provinceCode and shows the captcha. Every other combination,
        // including other request codes, ends the screen as a failed login.
        if (requestCode == 2323 && resultCode == RESULT_OK)
        {
            login();
        } else if (requestCode == 2323 && resultCode == 934)
        {
            if (data.hasExtra("provinceCode"))
            {
                provinceCode = data.getStringExtra("provinceCode");
            }
            showImageCode();
        } else
        {
            try
            {
                // 配置全局变量
                GlobalVariables.IS_LOGIN = false;
                Intent it = new Intent();
                setResult(0, it);
                finish();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        System.out.println("login onBackPressed");
        super.onBackPressed();
        // Stops polling so no tick fires after the screen closes.
        if (timer != null)
        {
            timer.cancel();
        }
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_DPAD_UP:
                // D-pad up from the username field or the login button switches to the QR panel.
                // Form fields lose focus and become unfocusable so the D-pad cannot land on hidden
                // inputs. The keyboard is hidden, and setting loginType to 2 lets timer ticks poll
                // again.
                if (hasUserNameFocus || hasLoginBtnFocus)
                {
                    loginType = 2;
                    passwordET.clearFocus();
                    btnLogin.clearFocus();
                    userNameET.clearFocus();
                    imagecode_edit.clearFocus();

                    imagecode_edit.setFocusable(false);
                    passwordET.setFocusable(false);
                    btnLogin.setFocusable(false);
                    userNameET.setFocusable(false);

                    imm.hideSoftInputFromWindow(passwordET.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(userNameET.getWindowToken(), 0);

                    qrcodeLoginLayout.setVisibility(View.VISIBLE);
                    commonLoginLayout.setVisibility(View.GONE);

                    qrcodeLoginBtn
                            .setBackgroundResource(R.drawable.lz_qrcode_login_btn_bg_selector);
                    commonLoginBtn.setBackgroundColor(getResources().getColor(
                            R.color.transparent));
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // D-pad down while on the QR panel restores the password form: fields become
                // focusable again, the panels and tab highlights swap, and username takes focus.
                // Timer ticks stop polling while loginType is 1.
                if (loginType == 2)
                {
                    loginType = 1;
                    passwordET.clearFocus();
                    btnLogin.clearFocus();
                    imagecode_edit.clearFocus();
                    passwordET.setFocusable(true);
                    btnLogin.setFocusable(true);
                    userNameET.setFocusable(true);
                    imagecode_edit.setFocusable(true);
                    qrcodeLoginLayout.setVisibility(View.GONE);
                    commonLoginLayout.setVisibility(View.VISIBLE);

                    commonLoginBtn
                            .setBackgroundResource(R.drawable.lz_qrcode_login_btn_bg_selector);
                    qrcodeLoginBtn.setBackgroundColor(getResources().getColor(
                            R.color.transparent));
                    userNameET.requestFocus();
                }
                break;
        }
        // Both keys still reach the default handling, so focus navigation continues after the
        // panel switch.
        return super.onKeyDown(keyCode, event);
    }
}

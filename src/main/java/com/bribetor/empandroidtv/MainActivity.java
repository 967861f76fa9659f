/*
 * Builds the TV home screen: a header with avatar, name and settings button, and a grid of seven
 * focusable tiles created in code inside a MainLayout, with a MainUpView frame that follows
 * whichever tile has focus. onCreate runs initView first, then initData, which fills dataList and
 * turns each entry into a tile through addView. addView chains each tile to the one before it with
 * RelativeLayout rules. A click on a tile goes to openActivity, which dispatches on the entry's
 * sectionId and sends logged-out users to LoginActivity; onActivityResult then updates the header
 * and the static GlobalVariables.IS_LOGIN flag. The header opens two popups, one for switching
 * class or child and one for logout or exit, and a background thread uploads stored page-stay
 * records when a network is available.
 */
package com.bribetor.empandroidtv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.empandroidtv.activity.addressbook.AddressBookActivity;
import com.bribetor.empandroidtv.activity.banbantong.MicroLessonActivity;
import com.bribetor.empandroidtv.activity.happymoment.HappyMomentActivity;
import com.bribetor.empandroidtv.activity.noticeCenter.NoticeCenterActivity;
import com.bribetor.empandroidtv.activity.punchInformation.PunchInformationActivity;
import com.bribetor.empandroidtv.activity.studyMethod.StudyMethodActivity;
import com.bribetor.empandroidtv.activity.teachSpeak.VideoCenterSectionActivity;
import com.bribetor.empandroidtv.constant.GlobalVariables;
import com.bribetor.empandroidtv.constant.InitGlobalUserInfo;
import com.bribetor.empandroidtv.core.CommonClickRecord;
import com.bribetor.empandroidtv.core.PageStayRecord;
import com.bribetor.empandroidtv.db.PageStayTimesSQLiteService;
import com.bribetor.empandroidtv.entity.ClassInfo;
import com.bribetor.empandroidtv.entity.ClassOrKid;
import com.bribetor.empandroidtv.entity.PageStayTimesBean;
import com.bribetor.empandroidtv.infomation.CurrentGlobalVariables;
import com.bribetor.empandroidtv.infomation.CurrentUserInfoEntity;
import com.bribetor.empandroidtv.infomation.InformationDeal;
import com.bribetor.empandroidtv.openclass.OpenClassActivity;
import com.bribetor.empandroidtv.service.ClassOrKidService;
import com.bribetor.empandroidtv.util.CommonImageLoader;
import com.bribetor.empandroidtv.util.DisplayUtil;
import com.bribetor.empandroidtv.util.ImageHelper;
import com.bribetor.empandroidtv.util.OnBackPressedUtil;
import com.bribetor.empandroidtv.util.StringUtils;
import com.bribetor.empandroidtv.util.UserHelper;
import com.bribetor.empandroidtv.util.V2SharedPreferences;
import com.bribetor.empandroidtv.view.LoadDialogView;
import com.lidroid.xutils.HttpUtils;
import com.open.androidtvwidget.view.MainLayout;
import com.open.androidtvwidget.view.MainUpView;
import com.open.androidtvwidget.view.ReflectItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页面
 */
public class MainActivity extends Activity {
	/**
	 * Request codes for started activities. onActivityResult only handles REQUEST_LOGIN; the other
	 * three are not used by any code here.
	 */
	public static final int REQUEST_LOGIN = 100;
	public static final int REQUEST_SETTING = 200;
	public static final int REQUEST_EXAMEVIEW = 300;
	public static final int REQUEST_MY_INFO = 400;


	private ImageView ivAvatar;
	private TextView username;
	private ImageView setting_icon_btn;



	public SharedPreferences share;
	private Context context;

	/**
	 * Shared singleton holder of the current user's global values; openActivity reads the role
	 * type through getIntance() directly rather than through this field.
	 */
	protected CurrentGlobalVariables globalVariables = CurrentGlobalVariables
			.getIntance();


	private LayoutInflater inflater;


	private HttpUtils http;

	/**
	 * Screen density read in onCreate and used for the small right and left margins; at density
	 * 1.5, (int) (2 * density) gives 3 px.
	 */
	private float density;

	/**
	 * One map per tile with keys sectionId, sectionName and picPath. The list position i becomes
	 * view id i + 1 in addView, while sectionId alone decides which screen opens.
	 */
	private List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
	private MainLayout mainLayout;
	private MainUpView mainUpView1;
	/**
	 * Created with the activity on the main thread, so posted runnables touch views on the UI
	 * thread after the current message finishes.
	 */
	Handler handler = new Handler();

	/**
	 * initView must run before initData, because initData's posted runnable uses username,
	 * setting_icon_btn, mainLayout and mainUpView1, which initView assigns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		context = this;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Finishes the splash screen through its static reference and clears it, so the splash is
		// closed only once and the reference is not kept.
		if (SplashActivity.splashInstance != null) {
			SplashActivity.splashInstance.finish();
			SplashActivity.splashInstance = null;
		}

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;

		http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(0); // 不使用缓存
		http.configHttpCacheSize(0);

		/** 初始化视图元素 */
		initView();
		/** 初始化数据并添加视图 */
		initData();

		// IS_LOGIN is a static flag, so its value at this point comes from whatever ran before
		// this activity was created.
		if (GlobalVariables.IS_LOGIN) {
			// 上传登录记录(登录状态)
			uploadLoginedRecord();
		}

		// 尝试上传数据
		if (isNetworkConnected(this)) {
			// The page-stay upload reads a local database and makes calls for every row, so it
			// runs off the main thread. It only starts when isNetworkConnected returned true at
			// creation time.
			new Thread(new Runnable() {
				@Override
				public void run() {
					uploadPageStayTimes();
				}
			}).start();
		}
	}


	/**
	 * 判断网络是否连接
	 *
	 * @param context 上下文对象
	 */
	public boolean isNetworkConnected(Context context) {
		// Returns false for a null context or when there is no active network; otherwise it
		// returns NetworkInfo.isAvailable() for the active network.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * Builds the seven tile descriptors in display order, then creates their views. Every picPath
	 * here is a plain resource name, so addView takes the local-resource branch for each tile.
	 */
	private void initData() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sectionId", "1");
		map.put("sectionName", "消息中心");
		map.put("picPath", "xiaoxizhongxin");
		dataList.add(map);

		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("sectionId", "2");
		map2.put("sectionName", "名师讲");
		map2.put("picPath", "mingshijiang");
		dataList.add(map2);

		Map<String, Object> map3 = new HashMap<String, Object>();
		map3.put("sectionId", "3");
		map3.put("sectionName", "学方法");
		map3.put("picPath", "xuefangfa");
		dataList.add(map3);

		Map<String, Object> map4 = new HashMap<String, Object>();
		map4.put("sectionId", "4");
		map4.put("sectionName", "校本微课");
		map4.put("picPath", "xiaobenweike");
		dataList.add(map4);

		Map<String, Object> map5 = new HashMap<String, Object>();
		map5.put("sectionId", "5");
		map5.put("sectionName", "到离校信息");
		map5.put("picPath", "daolixiaoxinxi");
		dataList.add(map5);

		Map<String, Object> map6 = new HashMap<String, Object>();
		map6.put("sectionId", "6");
		map6.put("sectionName", "班级相册");
		map6.put("picPath", "banjixiangce");
		dataList.add(map6);

		Map<String, Object> map7 = new HashMap<String, Object>();
		// This seventh tile, at index 6, carries sectionId "8", so openActivity opens
		// OpenClassActivity for it; the index and the id do not match.
		map7.put("sectionId", "8");
		map7.put("sectionName", "安全管理");
		map7.put("picPath", "anquanguanli");
		dataList.add(map7);

		// Closes any loading dialog that earlier code left open before the tiles appear.
		LoadDialogView.disLoadingDialog();
        /** 循环将ImageView插入MainLayout中 */
        View view = null;
        // Each call receives the view created by the previous call. addView uses that view's id
        // for its RIGHT_OF and BELOW rules, so tiles must be added strictly in index order,
        // starting with a null preView for index 0.
        for (int i = 0; i < dataList.size(); i++) {
            view = addView(i, view);
        }
        // Posting delays the initial focus until onCreate has returned and the tiles are in the
        // layout. Focus is cleared from the header first so the tile can take it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (dataList.size() > 0) {
                	username.clearFocus();
                	setting_icon_btn.clearFocus();
                    // Focuses the child at position 1 of mainLayout and moves the highlight frame
                    // onto it at 1.2x scale. The guard only checks that dataList is non-empty.
                    mainLayout.getChildAt(1).requestFocus();
                    // 启动页面时默认设置焦点
                    mainUpView1.setFocusView(mainLayout.getChildAt(1), 1.2f);
                }
            }
        });
	}

	private void initView() {
		mainUpView1 = (MainUpView) findViewById(R.id.mainUpView1);
		mainLayout = (MainLayout) findViewById(R.id.mainLayout);


		/**
		 * User Name
		 */
		ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
		username = (TextView) findViewById(R.id.username);
		setting_icon_btn = (ImageView) findViewById(R.id.setting_icon_btn);


		username.setOnClickListener(btnLoginOnClick);
		// When the name gets focus, the tile highlight frame is hidden and released so it does not
		// stay drawn over a tile. The name's own background then swaps between a focused and an
		// unfocused drawable.
		username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mainUpView1.setVisibility(View.GONE);
					mainUpView1.setUnFocusView(v);
					username.setBackgroundResource(R.drawable.ww_speak_grid_bg);
				}else {
					username.setBackgroundResource(R.drawable.ww_textselected_bg_n);
				}
			}
		});

		/**
		 * 设置按钮
		 */

		setting_icon_btn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Same as the name field: focusing the settings icon hides the tile frame. No
            // background change is made on losing focus.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mainUpView1.setVisibility(View.GONE);
                    mainUpView1.setUnFocusView(v);
                }
            }
        });
		setting_icon_btn.setOnClickListener(btnLoginOnClick);

		// 更新个人信息
		if (GlobalVariables.IS_LOGIN) {
			// Only a logged-in session shows the avatar and name at start; after a later login,
			// onActivityResult fills them in instead.
			CommonImageLoader.getInstance(context).loalerCircleAvatarImage(
					CurrentUserInfoEntity.getInstance().getHeadUrl(context)
							.toString(), ivAvatar, 2, -1);

			username.setText(CurrentUserInfoEntity.getInstance().getName(
					context));
		}
	}

	/**
	 * Creates one tile for dataList[index], sizes it and places it through the switch, puts the
	 * picture inside it, attaches click and focus handlers and adds it to mainLayout. It returns
	 * the tile so the next call can anchor to it.
	 */
	@SuppressLint("NewApi")
    private View addView(int index, View preView) {
        final Map<String, Object> map = dataList.get(index);
        // 自定义控件
        ReflectItemView view = new ReflectItemView(this);
        view.setFocusable(true);
        view.setClickable(true);
        view.setFocusableInTouchMode(true);
        // Ids start at 1 because RelativeLayout treats a rule anchor of 0 as no anchor. Index 0
        // therefore gets id 1, and rules such as RIGHT_OF index - 1 can refer to earlier tiles by
        // arithmetic.
        view.setId(index+1);

        view.setDrawShape(true);
        RelativeLayout.LayoutParams params = null;
        FrameLayout.LayoutParams fparams = null;

        // Each case sets size, reflection, rules and margins for one grid slot. Except for index
        // 0, every case dereferences preView, so it must be non-null for index 1 and up.
        switch (index) {
            case 0:
                view.setReflection(true);
                params = new RelativeLayout.LayoutParams(
                        getResources().getDimensionPixelOffset(R.dimen.px412),
                        getResources().getDimensionPixelOffset(R.dimen.px672));
                fparams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                // The first tile sits against the parent's left edge, with a top margin of px204
                // shared by every tile in the top row.
                params.setMargins((int) (2 * density), getResources().getDimensionPixelOffset(R.dimen.px204), 0, 0);
                break;
            case 1:
                view.setReflection(false);
                params = new RelativeLayout.LayoutParams(
                        getResources().getDimensionPixelOffset(R.dimen.px840),
                        getResources().getDimensionPixelOffset(R.dimen.px394));
                fparams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                // preView here is tile 0 (id 1), so the wide tile starts to the right of the tall
                // first tile.
                params.addRule(RelativeLayout.RIGHT_OF, preView.getId());
                params.setMargins(getResources().getDimensionPixelOffset(R.dimen.px32), getResources().getDimensionPixelOffset(R.dimen.px204), (int) (2 * density), 0);
                break;
            case 2:
                view.setReflection(true);
                params = new RelativeLayout.LayoutParams(
                        getResources().getDimensionPixelOffset(R.dimen.px404),
                        getResources().getDimensionPixelOffset(R.dimen.px246));
                fparams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);

                // For index 2, BELOW preView gives id 2 (tile 1), and RIGHT_OF index - 1 gives id
                // 1 (tile 0). This places tile 2 under the wide tile, beside the tall first tile.
                params.addRule(RelativeLayout.BELOW, preView.getId());
                params.addRule(RelativeLayout.RIGHT_OF, index - 1);
                params.setMargins(getResources().getDimensionPixelOffset(R.dimen.px32), getResources().getDimensionPixelOffset(R.dimen.px32), 0, 0);
                break;
            case 3:
                view.setReflection(true);
                params = new RelativeLayout.LayoutParams(
                        getResources().getDimensionPixelOffset(R.dimen.px404),
                        getResources().getDimensionPixelOffset(R.dimen.px246));
                fparams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);

                // For index 3, BELOW index - 1 gives id 2 (tile 1), and RIGHT_OF preView gives id
                // 3 (tile 2). This places it in the second row next to tile 2.
                params.addRule(RelativeLayout.BELOW, index - 1);
                params.addRule(RelativeLayout.RIGHT_OF, preView.getId());
                params.setMargins(getResources().getDimensionPixelOffset(R.dimen.px32), getResources().getDimensionPixelOffset(R.dimen.px32), 0, 0);//params相应为view指定相对于父控件的距离，第一个参数--左边距，第二个参数--上边距，第三个参数--右边距，第四个参数--底边距，其中0代表着顶着父控件的边缘，类似于Android中得父子布局结构
                break;
            case 4:
                view.setReflection(false);
                params = new RelativeLayout.LayoutParams(
                        getResources().getDimensionPixelOffset(R.dimen.px404),
                        getResources().getDimensionPixelOffset(R.dimen.px246));
                fparams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                // Tile 4 goes back to the top row: ALIGN_PARENT_TOP plus the px204 top margin, to
                // the right of tile 3 (id 4).
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.RIGHT_OF, preView.getId());
                params.setMargins(getResources().getDimensionPixelOffset(R.dimen.px32), getResources().getDimensionPixelOffset(R.dimen.px204), (int) (2 * density), 0);//params相应为view指定相对于父控件的距离，第一个参数--左边距，第二个参数--上边距，第三个参数--右边距，第四个参数--底边距，其中0代表着顶着父控件的边缘，类似于Android中得父子布局结构
                break;
            case 5:
                view.setReflection(false);
                params = new RelativeLayout.LayoutParams(
                        getResources().getDimensionPixelOffset(R.dimen.px404),
                        getResources().getDimensionPixelOffset(R.dimen.px246));
                fparams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                // Tile 5 follows tile 4 (id 5) in the top row, using the same rules.
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.RIGHT_OF, preView.getId());
                params.setMargins(getResources().getDimensionPixelOffset(R.dimen.px32), getResources().getDimensionPixelOffset(R.dimen.px204), (int) (2 * density), 0);//params相应为view指定相对于父控件的距离，第一个参数--左边距，第二个参数--上边距，第三个参数--右边距，第四个参数--底边距，其中0代表着顶着父控件的边缘，类似于Android中得父子布局结构
                break;
            case 6:
                view.setReflection(true);
                params = new RelativeLayout.LayoutParams(
                        getResources().getDimensionPixelOffset(R.dimen.px840),
                        getResources().getDimensionPixelOffset(R.dimen.px394));
                fparams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);

                // For index 6, BELOW index - 1 gives id 5 (tile 4), and RIGHT_OF index - 4 gives
                // id 2 (tile 1). The wide tile is anchored by those two earlier tiles rather than
                // by preView.
                params.addRule(RelativeLayout.BELOW, index - 1);
                params.addRule(RelativeLayout.RIGHT_OF, index - 4);
                params.setMargins(getResources().getDimensionPixelOffset(R.dimen.px32), getResources().getDimensionPixelOffset(R.dimen.px32), (int) (2 * density), 0);//params相应为view指定相对于父控件的距离，第一个参数--左边距，第二个参数--上边距，第三个参数--右边距，第四个参数--底边距，其中0代表着顶着父控件的边缘，类似于Android中得父子布局结构
                break;
            case 7:
                view.setReflection(true);
                params = new RelativeLayout.LayoutParams(
                        getResources().getDimensionPixelOffset(R.dimen.px412),
                        getResources().getDimensionPixelOffset(R.dimen.px672));
                fparams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.RIGHT_OF, preView.getId());
                params.setMargins(getResources().getDimensionPixelOffset(R.dimen.px32), getResources().getDimensionPixelOffset(R.dimen.px204), (int) (2 * density), 0);//params相应为view指定相对于父控件的距离，第一个参数--左边距，第二个参数--上边距，第三个参数--右边距，第四个参数--底边距，其中0代表着顶着父控件的边缘，类似于Android中得父子布局结构
                break;
            // Any index beyond 7 is placed in the top row to the right of the previous tile.
            default:
                view.setReflection(true);
                params = new RelativeLayout.LayoutParams(
                        getResources().getDimensionPixelOffset(R.dimen.px412),
                        getResources().getDimensionPixelOffset(R.dimen.px672));
                fparams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.RIGHT_OF, preView.getId());//位于preView右侧

                if (index <= 7) {

                    params.setMargins(getResources().getDimensionPixelOffset(R.dimen.px32), getResources().getDimensionPixelOffset(R.dimen.px204), 0, 0);//params相应为view指定相对于父控件的距离，第一个参数--左边距，第二个参数--上边距，第三个参数--右边距，第四个参数--底边距，其中0代表着顶着父控件的边缘，类似于Android中得父子布局结构
                } else {
                    params.setMargins(getResources().getDimensionPixelOffset(R.dimen.px32), getResources().getDimensionPixelOffset(R.dimen.px204), (int) (10 * density), 0);//params相应为view指定相对于父控件的距离，第一个参数--左边距，第二个参数--上边距，第三个参数--右边距，第四个参数--底边距，其中0代表着顶着父控件的边缘，类似于Android中得父子布局结构
                }
                break;
        }

        // FIT_XY stretches the picture to the tile's full size, since fparams below makes it match
        // the parent.
        ImageView iv = new ImageView(this);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);

        /**
         * 加载网络图片或本地资源图片
         */
        if (!StringUtils.isEmpty(map.get("picPath").toString()) && map.get("picPath").toString().startsWith("http")) {
            CommonImageLoader.getInstance(this).loaderImage(
                    map.get("picPath").toString(), iv);
        } else if (!StringUtils.isEmpty(map.get("picPath").toString())) {
            iv.setBackgroundResource(ImageHelper.getDrawable(context, map.get("picPath").toString()));
        } else {
            iv.setBackground(getResources().getDrawable(R.drawable.lz_default_user_image));
        }

        fparams.gravity = android.view.Gravity.CENTER;
        // The inner image is neither focusable nor clickable, so D-pad focus and clicks go to the
        // ReflectItemView that holds it.
        iv.setFocusable(false);
        iv.setClickable(false);
        view.addView(iv, fparams);
        //内部的点击事件。CLICK跳转进入另外一个Activity。
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                openActivity(map);
            }
        });
        /** 根据不同的情况来控制焦点效果 */
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // On focus, the tile gets padding and a focus rectangle, is brought to the front
                // so its scaled frame draws over neighbours, and the shared MainUpView is made
                // visible again after the header may have hidden it. On blur, both are undone.
                if (hasFocus) {
                    mainUpView1.setVisibility(View.VISIBLE);
                    view.setPadding(5, 5, 5, 5);
                    view.setBackground(getResources().getDrawable(R.drawable.lz_onfocus_rectangle));
                    view.bringToFront();
                    /** 设置view移动 */
                    mainUpView1.setFocusView(view, 1.2f);
                } else {
                    view.setPadding(0, 0, 0, 0);
                    view.setBackgroundColor(getResources().getColor(R.color.transparent));
                    /** 设置透明框 */
                    mainUpView1.setUnFocusView(view);
                }
            }
        });
        /** 最后将View添加到mainLayout中 */
        mainLayout.addView(view, params);
        return view;
    }

	//处理不同界面
	private void openActivity(Map<String, Object> map) {
		if ("1".equals(map.get("sectionId").toString())) {
			if (!GlobalVariables.IS_LOGIN) {
				Intent it = new Intent(context, LoginActivity.class);
				it.putExtra("TabPosition", "0");
				startActivityForResult(it, REQUEST_LOGIN);
				overridePendingTransition(R.anim.ww_pop_dialog, R.anim.ww_fade_out);
			} else {
				Intent it = new Intent(context, NoticeCenterActivity.class);
				context.startActivity(it);
			}
		}else if("2".equals(map.get("sectionId").toString())){
			Intent it = new Intent(context, VideoCenterSectionActivity.class);
			startActivity(it);
		}else if("3".equals(map.get("sectionId").toString())){
			Intent it = new Intent(context, StudyMethodActivity.class);
			startActivity(it);

		}else if("6".equals(map.get("sectionId").toString())){
			if (!GlobalVariables.IS_LOGIN) {
				Intent it = new Intent(context, LoginActivity.class);
				it.putExtra("TabPosition", "0");
				startActivityForResult(it, REQUEST_LOGIN);
				overridePendingTransition(R.anim.ww_pop_dialog, R.anim.ww_fade_out);
			}else {

				// Only users for whom UserHelper.isCrmUser returns true reach the target screen;
				// everyone else gets a toast. Sections 4, 7 and 8 use the same check.
				if (UserHelper.isCrmUser(context)) {
					// 班级相册（电信用户）
					Intent it = new Intent(context, HappyMomentActivity.class);
					startActivity(it);
				} else {
					showToast("亲，此功能面向电信受理用户开放哦~详情请拨打4000-123-456",0);
				}

			}
		}else if("5".equals(map.get("sectionId").toString())){
			// 到离校信息（家长用户）
			if (!GlobalVariables.IS_LOGIN) {
				Intent it = new Intent(context, LoginActivity.class);
				it.putExtra("TabPosition", "0");
				startActivityForResult(it, REQUEST_LOGIN);
				overridePendingTransition(R.anim.ww_pop_dialog, R.anim.ww_fade_out);
			} else if (CurrentGlobalVariables.getIntance().getROLE_TYPE(context).equals("4")) {
				Intent it = new Intent(context, PunchInformationActivity.class);
				startActivity(it);
			} else {
				Toast.makeText(context, "此功能只对家长用户开放哦~", Toast.LENGTH_LONG)
						.show();
			}
		}else if("4".equals(map.get("sectionId").toString())){
			// 校本微课
			if (!GlobalVariables.IS_LOGIN) {
				Intent it = new Intent(context, LoginActivity.class);
				it.putExtra("TabPosition", "0");
				startActivityForResult(it, REQUEST_LOGIN);
				overridePendingTransition(R.anim.ww_pop_dialog, R.anim.ww_fade_out);
			} else {
				if (UserHelper.isCrmUser(context)) {
					// 校本微课（电信用户）
					Intent it = new Intent(context, MicroLessonActivity.class);
					startActivity(it);
				} else {
					showToast("亲，此功能面向电信受理用户开放哦~详情请拨打4000-123-456",0);
				}
			}
		}else if("7".equals(map.get("sectionId").toString())){
			// 通讯录
			if (!GlobalVariables.IS_LOGIN) {
				Intent it = new Intent(context, LoginActivity.class);
				it.putExtra("TabPosition", "0");
				startActivityForResult(it, REQUEST_LOGIN);
				overridePendingTransition(R.anim.ww_pop_dialog, R.anim.ww_fade_out);
			}else {
				if (UserHelper.isCrmUser(context)) {
					Intent it = new Intent(context, AddressBookActivity.class);
					startActivity(it);
				}else {
					showToast("亲，此功能面向电信受理用户开放哦~详情请拨打4000-123-456",0);
				}
			}
		}else if("8".equals(map.get("sectionId").toString())){
			// 安全管理
			if (!GlobalVariables.IS_LOGIN) {
				Intent it = new Intent(context, LoginActivity.class);
				it.putExtra("TabPosition", "0");
				startActivityForResult(it, REQUEST_LOGIN);
				overridePendingTransition(R.anim.ww_pop_dialog, R.anim.ww_fade_out);
			}else {
				if (UserHelper.isCrmUser(context)) {
					Intent it = new Intent(context, OpenClassActivity.class);
					startActivity(it);
				} else {
					showToast("亲，此功能面向电信受理用户开放哦~详情请拨打4000-123-456",0);
				}
			}

		}
	}
	/**
	 * Settings popup and its content view; the view is inflated once and reused, while a new
	 * PopupWindow is built on each open.
	 */
	private PopupWindow popupWindow;
	private View popContentView;

	/**
	 * 切换班级或孩子弹出框
	 *
	 * @param v
	 */
	private void showClassOrKidChoicePopupWindow(View v) {
		// 加载自定义 popupwindow icon menu 布局.
		if (popContentViewchange == null) {
			// Opens the class-or-child chooser under the name field. The content view is inflated
			// once and reused, and a new PopupWindow is built on each call.
			popContentViewchange = inflater.inflate(
					R.layout.ww_layout_popwindow_top_choice_class_kid, null);
		}

		// 防止重复添加
		ViewGroup vg = (ViewGroup) popContentViewchange.getParent();
		// A view can have only one parent, and the previous PopupWindow may still hold this
		// content view. It is detached first so the new PopupWindow can take it.
		if (vg != null) {
			vg.removeView(popContentViewchange);
		}

		// 创建popup window 对象.
		popupWindowchange = new PopupWindow(
				popContentViewchange,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置PopupWindow可触摸.
		popupWindowchange.setOutsideTouchable(true);
		// 设置PopupWindow可获得焦点.
		popupWindowchange.setFocusable(true);

		// 设置PopupWindow的背景颜色
		Drawable drawable = new PaintDrawable(getResources().getColor(
				R.color.transparent));
		// A background drawable is set so the focusable, outside-touchable popup can be dismissed
		// by touches outside it and by the back key.
		popupWindowchange.setBackgroundDrawable(drawable);

		// The list is filled before showing. The x offset is half the anchor's width minus
		// sp2px(100): with a 400 px anchor and a converted value of 150 px, the popup starts 50 px
		// right of the anchor's left edge.
		initPopupwindowClassOrKidListData(popContentViewchange);

		/**
		 * 设置弹出框位置：相对锚点宽度的一半再向左偏移
		 */
		popupWindowchange.showAsDropDown(v, v.getWidth() / 2
				- DisplayUtil.sp2px(context, 100), 5);

	}

	// ListView Data
	private void initPopupwindowClassOrKidListData(View contentView) {
		// The item listener is attached on every call, even when the check below fails and the
		// list is left without an adapter.
		ListView lvClassOrKid=(ListView)contentView.findViewById(R.id.lv_class_or_kid);
		lvClassOrKid.setOnItemClickListener(new ClassOrKidOnItemClickListener());

		// Data is loaded only when both user info and class info exist; otherwise the popup shows
		// an empty list.
		if(UserHelper.isUserInfoNotNull(context)&&UserHelper.isClassInfoNotNull(this)){
			/**
			 * 初始化请求数据内容
			 */
			if(classOrKids==null){
				classOrKids=new ArrayList<ClassOrKid>();
			}else{
				// The same list object is cleared and refilled rather than replaced. The adapter,
				// created once with this list, then sees the new rows without being rebuilt.
				classOrKids.clear();
			}
			classOrKids.addAll(new ClassOrKidService().getClassOrKids(context));

			if (topPopWindowAdapter == null) {
				topPopWindowAdapter = new TopPopWindowAdapter(context,
						classOrKids);
			}

			lvClassOrKid.setAdapter(topPopWindowAdapter);
		}
	}

	/**
	 * 关闭切换班级或孩子弹出框
	 */
	private void dismissClassOrKidChoicePopupWindow() {
		// Dismisses only if the popup exists and is showing, then drops the reference. A popup
		// that is not showing keeps its reference until the next open replaces it.
		if (popupWindowchange != null && popupWindowchange.isShowing()) {
			popupWindowchange.dismiss();
			popupWindowchange = null;
		}
	}

	/**
	 * 选择班级
	 */
	private final class ClassOrKidOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Rows whose view has no tag are ignored. For a tagged row, every entry is unchecked
			// first, so exactly one entry stays checked afterwards.
			if (view.getTag() != null) {
				/** 更新选中状态 */
				for(ClassOrKid classOrKid:classOrKids){
					classOrKid.setIsChecked(false);
				}
				classOrKids.get(position).setIsChecked(true);
				topPopWindowAdapter.notifyDataSetChanged();
				/** 切换班级 */
				try {
					// The popup is dismissed only after ChooseClassOrKid returns. If it throws,
					// the stack trace is printed and the popup stays open with the new check mark.
					ChooseClassOrKid(position);
					dismissClassOrKidChoicePopupWindow();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 切换班级或孩子弹出框
	 */
	private TopPopWindowAdapter topPopWindowAdapter;
	/**
	 * Backing list for topPopWindowAdapter; it is shared by the adapter, the item listener and
	 * ChooseClassOrKid, which all index into it by row position.
	 */
	private List<ClassOrKid> classOrKids;
	private View popContentViewchange;
	private PopupWindow popupWindowchange;

	/**
	 * Looks up the chosen code among the current user's classes and reloads the global user and
	 * class data from the first match. Parents are matched on classRoleId and teachers on classId.
	 */
	private void ChooseClassOrKid(int position) throws Exception {
		String classOrKidCode=classOrKids.get(position).getClassOrKidCode();
		List<ClassInfo> classInfos= InformationDeal.getInstance().dealClassDataInformtion(context, InformationDeal.getInstance().getCurrentUserRole(context));
		// A user who is neither parent nor teacher, or a code with no match, skips the reload, but
		// the code is still saved below.
		if(UserHelper.isParent(context)){
			for(ClassInfo classInfo:classInfos){
				if(classInfo.getClassRoleId().equals(classOrKidCode)){
					InitGlobalUserInfo.initData(InformationDeal.getInstance(), context, classInfo);
					InitGlobalUserInfo.currentClassData(InformationDeal.getInstance(),context, classInfo);
					break;
				}
			}
		}else if(UserHelper.isTeacher(context)){
			for(ClassInfo classInfo:classInfos){
				if(classInfo.getClassId().equals(classOrKidCode)){
					InitGlobalUserInfo.initData(InformationDeal.getInstance(), context, classInfo);
					InitGlobalUserInfo.currentClassData(InformationDeal.getInstance(),context, classInfo);
					break;
				}
			}
		}
		// Saves the choice under the same preferences file and key that the logout branch removes.
		V2SharedPreferences.putData(context, "v2shp_auto_login", "last_role_subclass", classOrKidCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent it) {
		switch (requestCode) {
			case REQUEST_LOGIN:
				// Result 1000 means login succeeded: the header is refreshed from the new user,
				// IS_LOGIN is set, focus returns to tile position 1, and a login click is
				// recorded. Result 2000 clears the flag. Any other result code leaves everything
				// unchanged.
				if (resultCode == 1000) {
					showToast("亲,您已经成功登录，请体验", 0);
					CommonImageLoader.getInstance(context).loalerCircleAvatarImage(
							CurrentUserInfoEntity.getInstance().getHeadUrl(context)
									.toString(), ivAvatar, 2, -1);
					username.setText(CurrentUserInfoEntity.getInstance().getName(
							context));
					GlobalVariables.IS_LOGIN = true;
					// 登录状态下，登录成功onActivityResult方法获取焦点
					mainLayout.getChildAt(1).requestFocus();
					// 上传登录记录(登录状态)
					uploadLoginedRecord();
				} else if (resultCode == 2000) {
					showToast("亲,登录失败！", 0);
					GlobalVariables.IS_LOGIN = false;
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 提示内容
	 */
	public void showToast(String message, int timeLength) {
		// timeLength is used as the Toast duration; callers pass 0, which is Toast.LENGTH_SHORT.
		Toast.makeText(this, message, timeLength).show();
	}

	

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	public void onBackPressed() {
		// Back never finishes this activity directly; it always asks for confirmation in the exit
		// dialog.
		openExitDialog();
	}
	TextView cancelBtn;
	TextView yesBtn;

	private void openExitDialog() {

		// A new dialog is built on every back press; touching outside does not close it.
		final Dialog dialog = new Dialog(this, R.style.ActivityDialog);
		dialog.setContentView(R.layout.lz_exit_dialog);
		dialog.setCanceledOnTouchOutside(false);

		Window window = dialog.getWindow();

		// The button fields are reassigned on each open, so myFocusChangListener always styles the
		// buttons of the most recently built dialog.
		cancelBtn = (TextView) window.findViewById(R.id.cancel_btn);
		yesBtn = (TextView) window.findViewById(R.id.exit_btn);

		cancelBtn.setOnFocusChangeListener(myFocusChangListener);
		yesBtn.setOnFocusChangeListener(myFocusChangListener);

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		yesBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Exit goes through the application's exit method before dismissing; if that
					// throws, the trace is printed and the dialog stays open.
					EmpApplication.getInstance().exit();
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Focus is placed on cancel before showing, so a stray confirm press on the remote does
		// not exit.
		cancelBtn.requestFocus();
		dialog.show();
	}
	/**
	 * Shared by both dialog buttons and told apart by view id. Every focus change, gained or lost,
	 * also hides the tile highlight frame behind the dialog.
	 */
	private View.OnFocusChangeListener myFocusChangListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View view, boolean isFocus) {
			mainUpView1.setVisibility(View.GONE);

			switch (view.getId()) {
				case R.id.cancel_btn:
					if (isFocus) {
						cancelBtn
								.setBackgroundResource(R.drawable.lz_exit_dialog_cancel_btn_selector);
					} else {
						cancelBtn.setBackgroundColor(getResources().getColor(R.color.transparent));
					}
					break;
				case R.id.exit_btn:
					if (isFocus) {
						yesBtn.setBackgroundResource(R.drawable.lz_exit_dialog_confirm_btn_selector);
					} else {
						yesBtn.setBackgroundColor(getResources().getColor(R.color.transparent));
					}
					break;
				default:
					break;
			}
		}
	};


	/**
	 * One click handler for the name field, the settings icon and the two settings-popup items.
	 * The items reach it through initPopupwindow, so its view ids span the activity layout and the
	 * popup layout.
	 */
	private View.OnClickListener btnLoginOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

				case R.id.username:

					// 切换学校班级
					if (!GlobalVariables.IS_LOGIN) {

						Intent it = new Intent(context, LoginActivity.class);

						it.putExtra("TabPosition", "0");
						((Activity) context).startActivityForResult(it,
								REQUEST_LOGIN);

						((Activity) context).overridePendingTransition(
								R.anim.ww_pop_dialog, R.anim.ww_fade_out);

					} else {

						// Records the click, closes any open chooser, then opens a fresh one
						// anchored to the name field.
						CommonClickRecord.getInstance().recordFunClick(getApplicationContext(), "f_004_009", "切换孩子");
						// 点击其他地方关闭弹出框(切换班级)
						dismissClassOrKidChoicePopupWindow();
						showClassOrKidChoicePopupWindow(username);
					}
					break;

				case R.id.setting_icon_btn:
					// 弹出设置选择框
					showSettingChoicePopupWindow(setting_icon_btn);
					break;

				case R.id.zhuxiao_app:
					// 注销当前登录用户
					// 点击其他地方关闭弹出框
					dismissSettingChoicePopupWindow();
					// 点击其他地方关闭弹出框(切换班级)
					dismissClassOrKidChoicePopupWindow();

						// 注销
					SharedPreferences autoLoginShare=getSharedPreferences("v2shp_auto_login", MODE_PRIVATE);
					// Logout removes the saved password, payment flag, last class choice and
					// province code. It keeps the rest of the file, then clears stored user data
					// and resets the login flag.
					SharedPreferences.Editor editor = autoLoginShare.edit();
					editor.remove("login_pwd");
					editor.remove("isPayment_flag");
					editor.remove("last_role_subclass");
					editor.remove("provinceCode");
					// commit writes synchronously, so the keys are gone before SplashActivity
					// starts and reads them.
					editor.commit();
					InformationDeal.getInstance().deleteAllUserData((Activity)context);
					GlobalVariables.IS_LOGIN = false;

					// Restarts from the splash screen and finishes this activity, so no home
					// screen with stale user data remains.
					Intent intent = new Intent((Activity) context,SplashActivity.class);
					startActivity(intent);
					finish();

					break;
				case R.id.close_app:
					// 退出当前APP
					// 点击其他地方关闭弹出框
					dismissSettingChoicePopupWindow();
					 // Exit from the settings popup goes through OnBackPressedUtil rather than the
					 // confirmation dialog used for the back key.
					 OnBackPressedUtil.backPressExit((Activity) context);
					break;
				default:
					break;
			}
		}

	};


	/**
	 * 设置选择框
	 *
	 * @param v
	 */
	private void showSettingChoicePopupWindow(View v) {
		// 加载自定义 popupwindow icon menu 布局.
		if (popContentView == null) {
			// Same reuse pattern as the chooser: inflate once, detach from any old parent, and
			// wrap in a new PopupWindow, which is shown straight below the icon with a 5 px drop.
			popContentView = inflater.inflate(
					R.layout.ww_layout_popwindow_top_setting, null);
		}

		// 防止重复添加
		ViewGroup vg = (ViewGroup) popContentView.getParent();
		if (vg != null) {
			vg.removeView(popContentView);
		}

		// 创建popup window 对象.
		popupWindow = new PopupWindow(popContentView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// 设置PopupWindow可触摸.
		popupWindow.setOutsideTouchable(true);
		// 设置PopupWindow可获得焦点.
		popupWindow.setFocusable(true);

		// 设置PopupWindow的背景颜色
		Drawable drawable = new PaintDrawable(getResources().getColor(
				R.color.transparent));
		popupWindow.setBackgroundDrawable(drawable);

		// 设置popup window菜单操作按钮(popContentView即popupWindow.getContentView)的监听
		initPopupwindow(popContentView);

		// 设置选择框位置
		popupWindow.showAsDropDown(v, 0, 5);

	}

	/**
	 * 初始化设置选择框的监听
	 *
	 * @param contentView
	 */
	private void initPopupwindow(View contentView) {

		ImageView zhuxiao_app = (ImageView) contentView
				.findViewById(R.id.zhuxiao_app);
		ImageView close_app = (ImageView) contentView
				.findViewById(R.id.close_app);
		// The logout item is shown only while logged in. The exit item is always available.
		if (GlobalVariables.IS_LOGIN) {
			zhuxiao_app.setVisibility(View.VISIBLE);
		} else {
			zhuxiao_app.setVisibility(View.GONE);
		}
		zhuxiao_app.setOnClickListener(btnLoginOnClick);
		close_app.setOnClickListener(btnLoginOnClick);

	}

	/**
	 * 关闭设置选择框
	 */
	private void dismissSettingChoicePopupWindow() {
		// Clears the reference only after dismissing a popup that is showing, just like the
		// chooser's dismiss method.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	/**
	 * 登录状态下，上传访问记录
	 */
	private void uploadLoginedRecord() {
		// Sends a fixed function code through CommonClickRecord. It is called after a login that
		// was already active at creation and after a successful login result.
		CommonClickRecord.getInstance().recordFunClick(getApplicationContext(), "f_000_001", "登录成功");
	}

	/**
	 * 上传页面停留时长
	 */
	private void uploadPageStayTimes() {
		// Runs on the background thread started in onCreate. It reads every stored page-stay row
		// and passes its fields one by one to PageStayRecord.
		final PageStayTimesSQLiteService pageStayTimesSQLiteService = new PageStayTimesSQLiteService(this);
		List<PageStayTimesBean> pageStayTimesList = pageStayTimesSQLiteService.getPageStayTimesList();
		if (pageStayTimesList != null && pageStayTimesList.size() > 0) {
			// bean is final so each success callback deletes exactly the row it uploaded, by that
			// row's id.
			for (final PageStayTimesBean bean : pageStayTimesList) {
				PageStayRecord.getInstance().recordPageStayTimes(MainActivity.this, bean.getPageCode(), bean.getPageName(), bean.getResType(), bean.getParentCode(), bean.getStartTime(),
						bean.getEndTime(), bean.getTimes(), bean.getLoginName(), bean.getUserRole(), bean.getCreater(), bean.getCreaterName(), bean.getSchoolId(), bean.getSchoolName(),
						bean.getAreaCode(), bean.getStudentId(), bean.getStudentName(), bean.getClassId(), bean.getClassName(), new PageStayRecord.UploadTimeListener() {
							@Override
							public void onSuccess() {
								// 上传成功，删除本地数据库记录
								try {
									// A failed delete is ignored, so a row that cannot be removed
									// stays in the database.
									pageStayTimesSQLiteService.delete(bean.getId());
								} catch (Exception e) {
									// ignore exception
								}
							}
						});
			}
			// 所有数据上传完成，请求删除其它所有，可以不用返回处理
			try {
				// Called once, after every row has been handed to PageStayRecord; any exception it
				// throws is swallowed so the thread ends without crashing.
				pageStayTimesSQLiteService.delete();
			} catch (Exception ex) {
				// ignore exception
			}
		}
	}

}

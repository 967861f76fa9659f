/*
 * Shows a paged grid of school micro-lesson videos on a TV screen and plays the one the user
 * picks. onCreate reads optional grade and course filters, sets pageNum to 1 and calls initData,
 * which POSTs a JSON request whose callback parses the items into dataList, rebuilds the
 * mainLayout cells through addView and keeps a copy in shownList. Paging state is shared through
 * fields: onKeyDown and the trailing cell from addLastView set type, step pageNum and clear
 * dataList before calling initData again, and the callback reads type and focusIndex to decide
 * where focus lands. Choosing a cell goes through openFile, which writes a history row and starts
 * the player.
 */
package com.bribetor.empandroidtv.activity.banbantong;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetor.empandroidtv.R;
import com.bribetor.empandroidtv.constant.GlobalVariables;
import com.bribetor.empandroidtv.core.BaseActivity;
import com.bribetor.empandroidtv.core.CommonClickRecord;
import com.bribetor.empandroidtv.db.PlayHistorySQLiteService;
import com.bribetor.empandroidtv.infomation.ClassInfoEntity;
import com.bribetor.empandroidtv.infomation.CurrentUserInfoEntity;
import com.bribetor.empandroidtv.util.CommonImageLoader;
import com.bribetor.empandroidtv.util.FileHelper;
import com.bribetor.empandroidtv.util.ImageHelper;
import com.bribetor.empandroidtv.util.StringUtils;
import com.bribetor.empandroidtv.view.LoadDialogView;
import com.bribetor.empandroidtv.vitamio.VideoViewBuffer;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.open.androidtvwidget.view.MainLayout;
import com.open.androidtvwidget.view.MainUpView;
import com.open.androidtvwidget.view.ReflectItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MicroLessonListActivity  extends BaseActivity {

	/**
	 * Optional filters from the intent; a blank value leaves the key out of the request.
	 */
	private String gradeId = "";
	private String courseId = "";
	/**
	 * Items of the page being loaded: cleared before each new request, filled by initData's
	 * callback, and refilled from shownList when a request brings nothing.
	 */
	private List<Map<String,Object>> dataList = new ArrayList<Map<String,Object>>();
	private List<Map<String,Object>> shownList = new ArrayList<Map<String,Object>>(); // 当前显示页的数据
	/**
	 * One client serves both requests; its cache size is set to 0 before each send.
	 */
	HttpUtils http = new HttpUtils();
	/**
	 * Index of the focused cell, written by each cell's focus listener. Its parity (even = top
	 * row, odd = bottom row) is what the callback uses to keep the same row after a page change.
	 */
	private int focusIndex = 0;
	/**
	 * Screen density, used to give the title strip a height of 30 * density pixels.
	 */
	private float density;
	private PlayHistorySQLiteService historySQLiteService;
	/**
	 * History rows are stored under this default unless the user is logged in, in which case
	 * onCreate replaces it with the account.
	 */
	private String userId = "yxttv";
	/**
	 * Read by onKeyDown and by the trailing cell to allow a step to the next page.
	 */
	private boolean hasMore = false;
	/**
	 * Set just before each paging call to initData; it decides which way pageNum is rolled back
	 * and where focus lands.
	 */
	private int type = 1;// 1 表示下一页，2表示上一页
	protected int pageNum = 0; // 页码
	protected int totalNum = 0; // 总个数
	protected int pageSize = 8; // 每页显示的个数
	private MainUpView mainUpView1;
	private MainLayout mainLayout;
	private TextView noResult;
	private TextView play_history_btn;

	public MicroLessonListActivity() {
		basePageId="p_0007";
		basePageName="校本微课列表页";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity = this;
		// The dialog is opened before the request and closed in either callback of initData.
		LoadDialogView.createLoadingDialog(activity, "正在加载中，请稍等...");
		setContentView(R.layout.lz_activity_microlesson_list);
		if(getIntent().hasExtra("gradeId")){
			gradeId = getIntent().getStringExtra("gradeId");
			courseId = getIntent().getStringExtra("courseId");
		}
		historySQLiteService = new PlayHistorySQLiteService(activity);
		if(GlobalVariables.IS_LOGIN){
			userId = CurrentUserInfoEntity.getInstance().getAccount(activity);
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		// Must be 1 before initData: it goes into the request, and the empty-result text only
		// appears when pageNum == 1.
		pageNum = 1;
		// initView has to run first, because initData's catch block and callbacks use noResult and
		// mainLayout.
		initView();
		initData();

		getBackRoomByNet();
		CommonClickRecord.getInstance().recordFunClick(activity, "59", "校本微课列表");
	}
	
	private void initView() {
		noResult = (TextView) findViewById(R.id.no_result_textview);
		mainUpView1 = (MainUpView) findViewById(R.id.mainUpView1);
		mainLayout = (MainLayout) findViewById(R.id.mainLayout);
		play_history_btn = (TextView) findViewById(R.id.play_history_btn);
		// Swaps the button background on focus so the TV user can see where focus is.
		play_history_btn.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					play_history_btn
							.setBackgroundResource(R.drawable.ww_speak_grid_bg);
				} else {
					play_history_btn
							.setBackgroundResource(R.drawable.ww_textselected_bg_n);
				}
			}
		});

		play_history_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(activity,
						MicroLessonHistoryActivity.class);
				startActivity(it);
			}
		});
	}


	/**
	 * Sends the same request envelope as initData, but with the limit fixed at "8" and, for role
	 * id "4", the class role id as the account.
	 */
	private void getBackRoomByNet() {
		try {
			// 参数
			JSONObject params = new JSONObject();
			// 节点参数
			RequestParams param = new RequestParams();
			if("4".equals(CurrentUserInfoEntity.getInstance().getRoleId(activity))){
				params.put("userAccount",ClassInfoEntity.getInstance().getClassRoleId(activity));
			}
			else {
				params.put("userAccount", CurrentUserInfoEntity.getInstance().getAccount(activity));
			}
			params.put("limit", "8");
			params.put("pageNum", pageNum+"");
			params.put("isCountSize", "1");
			params.put("specialIds","T01,T011;|T01,T017;");
			if(!StringUtils.isEmpty(gradeId)){
				params.put("gradeId", gradeId);
			}
			if(!StringUtils.isEmpty(courseId)){
				params.put("courseId", courseId);
			}
			params.put("flag", "myschool");
			params.put("checkState","2");
			params.put("changeState","2");
			params.put("ExtensionName","MP4");
			params.put("AppId", "YOUR_APP_ID");
			params.put("Source", "YXT-android");
			
			JSONObject JsonInfo = new JSONObject();
			JsonInfo.put("ExtensionName", "MP4");
			JsonInfo.put("StreamingNo", StringUtils.getStringRandom(32));
			JsonInfo.put("TimeStamp", StringUtils.getTimeStamp());
			JsonInfo.put("AppId", "YOUR_APP_ID");
			JsonInfo.put("Source", "YXT-android");
			JsonInfo.put("Params", params);
			
			param.addBodyParameter("JsonInfo", JsonInfo.toString());
			// 是否启动缓存，这里没有用
			http.configHttpCacheSize(0);
			http.send(HttpMethod.POST,
					"http://203.0.113.10:8081/ecp/client/quyuRes",param,new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							System.out.println("error");
						}
			
						@Override
						public void onSuccess(ResponseInfo<String> response) {
							String result = response.result;
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests one page and rebuilds the grid in the callback. The caller must have set pageNum,
	 * type and an empty dataList, since results are appended to dataList.
	 */
	private void initData() {

		try {
			// 参数
			JSONObject params = new JSONObject();
			// 节点参数
			RequestParams param = new RequestParams();
			// For role id "4" the request uses the child account from ClassInfoEntity instead of
			// the current user's account.
			if("4".equals(CurrentUserInfoEntity.getInstance().getRoleId(activity))){
				params.put("userAccount",ClassInfoEntity.getInstance().getChildAccount(activity));
			}
			else {
				params.put("userAccount", CurrentUserInfoEntity.getInstance().getAccount(activity));
			}
			// Page size and number are sent as strings; for page 3 this gives
			// "limit":"8","pageNum":"3".
			params.put("limit", pageSize+"");
			params.put("pageNum", pageNum+"");
			params.put("isCountSize", "1");
			params.put("specialIds","T01,T011;|T01,T017;");
			if(!StringUtils.isEmpty(gradeId)){
				params.put("gradeId", gradeId);
			}
			if(!StringUtils.isEmpty(courseId)){
				params.put("courseId", courseId);
			}
			params.put("flag", "myschool");
			params.put("checkState","2");
			params.put("changeState","2");
			params.put("ExtensionName","MP4");
			params.put("AppId", "YOUR_APP_ID");
			params.put("Source", "YXT-android");
			
			// The outer envelope wraps params under "Params" with a random 32-character
			// StreamingNo and a timestamp, and is sent as the single form field JsonInfo.
			JSONObject JsonInfo = new JSONObject();
			JsonInfo.put("ExtensionName", "MP4");
			JsonInfo.put("StreamingNo", StringUtils.getStringRandom(32));
			JsonInfo.put("TimeStamp", StringUtils.getTimeStamp());
			JsonInfo.put("AppId", "YOUR_APP_ID");
			JsonInfo.put("Source", "YXT-android");
			JsonInfo.put("Params", params);
			
			param.addBodyParameter("JsonInfo", JsonInfo.toString());
			// 是否启动缓存，这里没有用
			http.configHttpCacheSize(0);
			// json格式传输采用post方式
			http.send(HttpMethod.POST,
					"http://203.0.113.10:8081/ecp/client/quyuRes",param,new RequestCallBack<String>() {

				@Override
					public void onFailure(HttpException error, String msg) {
						// Nothing came: the shown page keeps its number and cells, as after an empty
						// page, so the same key asks for the page again.
						if(shownList.size() > 0){
							// Undoes the page step. For example, moving right from page 2 raised
							// pageNum to 3 (type 1), so it drops back to 2; after a left move
							// (type 2) it goes up again.
							pageNum = type == 1 ? pageNum - 1 : pageNum + 1;
							dataList.addAll(shownList);
						}
						else{
							// Nothing is on screen yet, so the empty-result text is shown instead.
							noResult.setVisibility(View.VISIBLE);
						}
						showToast("暂无微课视频.", 500);
						LoadDialogView.disLoadingDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						LoadDialogView.disLoadingDialog();
						String text = response.result;
						try {
							// An empty body, a missing Result key, an empty array and a parse
							// error all end the same way: the empty text on page 1 and a toast.
							if(!StringUtils.isEmpty(text)){
								JSONObject jObject = new JSONObject(text);
								if (jObject.has("Result")) {
									JSONArray jArray = jObject.getJSONArray("Result");

									if (jArray != null && jArray.length() > 0) {
										for (int j = 0; j < jArray.length(); j++) {
											JSONObject detailJObj = jArray.getJSONObject(j);
											Map<String, Object> detailMap = new HashMap<String,Object>();
											// Each field is read with getString, which throws if
											// it is missing. Items copied before the failing one
											// stay in dataList and are still shown.
											detailMap.put("ResId", detailJObj.getString("ResId"));
											detailMap.put("ResName", detailJObj.getString("ResName"));
											detailMap.put("CreateTime", detailJObj.getString("CreateTime"));
											detailMap.put("IconUrl", detailJObj.getString("IconUrl"));
											detailMap.put("FileUrl", detailJObj.getString("FileUrl"));
											detailMap.put("ExtName", detailJObj.getString("ExtName"));
											detailMap.put("ResSize", detailJObj.getString("ResSize"));
											detailMap.put("ResourceType", detailJObj.getString("ResourceType"));
											dataList.add(detailMap);
										}
									}
									else{
										if(pageNum == 1){
											noResult.setVisibility(View.VISIBLE);
										}
										showToast("暂无微课视频.", 500);
									}
								}
								else{
									if(pageNum == 1){
										noResult.setVisibility(View.VISIBLE);
									}
									showToast("暂无微课视频.", 500);
								}
							}
							else{
								if(pageNum == 1){
									noResult.setVisibility(View.VISIBLE);
								}
								showToast("暂无微课视频.", 500);
								
							}
						} catch (JSONException e) {
							e.printStackTrace();
							if(pageNum == 1){
								noResult.setVisibility(View.VISIBLE);
							}
							showToast("暂无微课视频.", 500);
						}
						// Old cells are removed only when there is something to replace them.
						if(dataList.size() > 0){
							mainLayout.removeAllViews();	
						}
						else if(shownList.size() > 0){
							// and with it its page number and cells
							pageNum = type == 1 ? pageNum - 1 : pageNum + 1;
							dataList.addAll(shownList);
							return;
						}
						// hasMore is only a guess from the item count: a full page of at least
						// pageSize (8) items means there may be another page.
						if(dataList.size() >= pageSize){
							hasMore = true;
						}
						else{
							hasMore = false;
						}
						// Cells must be added in index order, because each cell's layout rules
						// refer to the ids of cells added before it.
						for (int i = 0; i < dataList.size(); i++) {
							addView(dataList.get(i),i);
						}
						// A copy, so the next dataList.clear() does not empty the snapshot of the
						// shown page.
						shownList = new ArrayList<Map<String,Object>>(dataList);
						if(dataList.size() > 0){
							if(type==1){
								// Going forward, focus goes to the first column while keeping the
								// row. For example, focusIndex 7 (bottom) becomes 1, and
								// focusIndex 6 becomes 0.
								if(focusIndex%2==0){
									focusIndex = 0;
								}
								else {
									if(dataList.size() > 1){
										focusIndex = 1;
									}
									else{
										focusIndex = 0;	
									}
								}
								// requestFocus fires the cell's focus listener, which writes
								// focusIndex again.
								mainLayout.getChildAt(focusIndex).requestFocus();
								if(hasMore){
									// Appends the invisible trailing cell after the last item, so
									// that moving past it loads the next page.
									addLastView(dataList.size());
								}
							}
							else{
								// Going back, focus goes to the last column in the same row. With
								// 8 items, an even focusIndex gives 6 and an odd one gives 7.
								if(focusIndex%2==0){
									focusIndex = dataList.size()-2;
								}
								else {
									focusIndex = dataList.size()-1;
								}
								mainLayout.getChildAt(focusIndex).requestFocus();
								if(hasMore){
									addLastView(dataList.size());
								}
							}
						}	
					}});
		} catch (Exception e) {
			e.printStackTrace();
			if(pageNum == 1){
				noResult.setVisibility(View.VISIBLE);
			}
			showToast("暂无微课视频.", 500);
		}		
	}
	
	/**
	 * Builds one grid cell in columns of two. An even index goes in the top row and an odd index
	 * below it, and ids are index + 1. For example, index 5 gets id 6, sits below id 5 (cell 4)
	 * and right of id 3 (cell 2), while index 4 sits right of id 4 (cell 3).
	 */
	@SuppressLint("NewApi")
	private void addView(final Map<String,Object> map, final int index) {
		ReflectItemView view = new ReflectItemView(this);
		view.setFocusable(true);
		view.setClickable(true);
		view.setFocusableInTouchMode(true);
		view.setId(index + 1);
		view.setDrawShape(true);

		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				getResources().getDimensionPixelOffset(R.dimen.px400),
				getResources().getDimensionPixelOffset(R.dimen.px300));
		FrameLayout.LayoutParams fl1 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		FrameLayout.LayoutParams fl2 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, (int) (30 * density));
		FrameLayout.LayoutParams fl3 = new FrameLayout.LayoutParams(
				getResources().getDimensionPixelOffset(R.dimen.px150),
				getResources().getDimensionPixelOffset(R.dimen.px150));

		switch (index % 2) {
		case 0:
			if (index == 0) {
				lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			} else {
				lp1.addRule(RelativeLayout.RIGHT_OF, index);
			}

			lp1.setMargins(getResources().getDimensionPixelOffset(R.dimen.px16), getResources().getDimensionPixelOffset(R.dimen.px204), getResources().getDimensionPixelOffset(R.dimen.px16), 0);
			break;
		case 1:
			// Only the bottom-row cells draw a reflection.
			view.setReflection(true);
			if (index == 1) {
				lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				lp1.addRule(RelativeLayout.BELOW, index);

			} else {
				lp1.addRule(RelativeLayout.BELOW, index);
				lp1.addRule(RelativeLayout.RIGHT_OF, index - 2);
			}

			lp1.setMargins(getResources().getDimensionPixelOffset(R.dimen.px16), getResources().getDimensionPixelOffset(R.dimen.px32), getResources().getDimensionPixelOffset(R.dimen.px16), 0);
			break;
		}

		// 视频图像
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ScaleType.CENTER_CROP);
		// An http IconUrl is loaded remotely with a corner radius of 12. An empty one gives a blue
		// fill. Any other value is passed to ImageHelper.getDrawable and used as a background
		// resource.
		if(map.get("IconUrl").toString() != null && map.get("IconUrl").toString().startsWith("http")){
			CommonImageLoader.getInstance(this).loaderRoundImage(map.get("IconUrl").toString(),
					imageView, 12);
		}
		else{
			if(StringUtils.isEmpty(map.get("IconUrl").toString())){
				imageView.setBackgroundColor(getResources().getColor(R.color.bg_blue));
			}
			else{
				imageView.setBackgroundResource(ImageHelper.getDrawable(this,map.get("IconUrl").toString()));
			}	
		}
		fl1.gravity = Gravity.CENTER;
		imageView.setFocusable(false);
		imageView.setClickable(false);
		view.addView(imageView, fl1);

		// 视频标题
		fl2.gravity = Gravity.BOTTOM;
		TextView textView = new TextView(this);
		textView.setTextColor(getResources().getColor(R.color.white));
		textView.setBackgroundColor(getResources().getColor(
				R.color.ReflectItemView_bottom_textview_bg));
		textView.setText(map.get("ResName").toString());
		textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		textView.setFocusable(false);
		textView.setClickable(false);
		textView.setSingleLine(true);
		textView.setPadding(5, 0, 5, 0);
		view.addView(textView, fl2);

		// 播放按钮
		fl3.gravity = Gravity.CENTER;
		final ImageView playView = new ImageView(this);
		playView.setId(index + 100);
		playView.setScaleType(ScaleType.CENTER_CROP);
		playView.setBackground(getResources().getDrawable(
				R.drawable.ww_playvideo_bg));
		// The play icon stays hidden until the cell takes focus.
		playView.setVisibility(View.GONE);
		view.addView(playView, fl3);

		
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openFile(map);
			}
		});
		
		view.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On focus the cell records its index, shows the play icon and a border, and is
				// brought to front so the 1.2x highlight from mainUpView1 draws over its
				// neighbours.
				if (hasFocus) {
					focusIndex = index;
					playView.setVisibility(View.VISIBLE);
					v.setPadding(5, 5, 5, 5);
					v.setBackground(getResources().getDrawable(R.drawable.lz_onfocus_rectangle));
					v.bringToFront();
					
					mainUpView1.setFocusView(v, 1.2f);
				} else {
					playView.setVisibility(View.GONE);
					v.setPadding(0, 0, 0, 0);
					v.setBackgroundColor(getResources().getColor(R.color.transparent));
					mainUpView1.setUnFocusView(v);
				}
			}
		});
		mainLayout.addView(view, lp1);
	}

	
	/**
	 * Adds a zero-sized focusable cell with id index + 1, placed right of id index, the last item.
	 * With 8 items that is id 9 right of cell 7. Giving it focus acts like a right-key page turn.
	 */
	private void addLastView(int index){
		
		ReflectItemView view = new ReflectItemView(this);
		view.setFocusable(true);
		view.setClickable(true);
		view.setFocusableInTouchMode(true);
		view.setId(index+1);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(0,0);
		lp1.addRule(RelativeLayout.RIGHT_OF, index);
		view.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					// The toast branch is reached when focus lands here while hasMore is false.
					if(hasMore){
						type = 1;
						pageNum++;
						dataList.clear();
						LoadDialogView.createLoadingDialog(activity, "正在加载中，请稍等...");
						initData();
					}
					else{
						showToast("亲，已经是最后一页了", 500);
					}
				}
			}
		});
		mainLayout.addView(view,lp1);
	}

	/**
	 * Writes a history row before checking the file type, so non-video files are recorded too. The
	 * player starts only when FileHelper maps the suffix to "mp4". Any exception, such as a
	 * missing map key, is caught and printed.
	 */
	private void openFile(Map<String,Object> map) {

		try {
			String fileSuffix = map.get("ExtName").toString();
			if(!StringUtils.isEmpty(fileSuffix)){
				String fileType = FileHelper.getFileType(fileSuffix);
				historySQLiteService.insertVideo(map.get("ResId").toString(), map.get("ResName").toString(), map.get("FileUrl").toString(),map.get("IconUrl").toString(), map.get("ResSize").toString(), map.get("ExtName").toString(), "banbantong", userId);
				if ("mp4".equals(fileType)) {
					CommonClickRecord.getInstance().recordFunClick(activity, "f_037_001", "播放视频");
					Intent intent = new Intent(this, VideoViewBuffer.class);
					intent.putExtra("LiveURL", map.get("FileUrl").toString());
					intent.putExtra("VideoTitle", map.get("ResName").toString());
					intent.putExtra("videoId", map.get("ResId").toString());
					intent.putExtra("videoType", "school_video");
					startActivity(intent);
				} else {
					showToast("亲，文件无法识别.", 500);
				}	
			}
			else{
				showToast("亲，文件无法识别.", 500);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// Cells 0 and 1 form the first column, so left from there turns back a page unless the
			// grid is already on page 1.
			if (focusIndex == 0 || focusIndex == 1) {
				if(pageNum > 1){
					type = 2;
					pageNum--; 
					dataList.clear();
					LoadDialogView.createLoadingDialog(activity, "正在加载中，请稍等...");
					initData();
				} else
					showToast("亲，已经是第一页了", 500);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// With 8 items the last column is cells 6 and 7.
			if (focusIndex == dataList.size() - 1 || focusIndex == dataList.size() - 2) {
				if(hasMore){
					type = 1;
					pageNum++;
					dataList.clear();
					LoadDialogView.createLoadingDialog(activity, "正在加载中，请稍等...");
					initData();
					// The key is used up: focus does not move on to the trailing cell, which
					// would turn a second page.
					return true;
				} else
					showToast("亲，已经是最后一页了", 500);
			}
			break;
		}
		// Otherwise the key is still passed on, so the normal focus movement also happens.
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		// Only logs the repeated key and passes it on unchanged.
		System.out.println("onKeyMultiple keyCode="+keyCode+"，focusIndex="+focusIndex);
		return super.onKeyMultiple(keyCode, repeatCount, event);
	}
	
}

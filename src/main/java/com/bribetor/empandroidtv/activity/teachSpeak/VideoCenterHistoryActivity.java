/*
 * Shows the signed-in user's "microlesson" play history as pages of tiles in a two-row grid, read
 * from PlayHistorySQLiteService, and lets the user clear it. onCreate picks the user and page
 * size, then initData loads one page, builds one tile per row with addView and places focus. D-pad
 * keys in onKeyDown, or focus landing on the hidden tile from addLastView, change pageNum and type
 * and call initData again. shownList keeps the last page shown, so an empty page can fall back to
 * it. Clearing goes through a confirm dialog that deletes the rows and passes the count to
 * handler, which empties the grid.
 */
package com.bribetor.empandroidtv.activity.teachSpeak;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetor.empandroidtv.R;
import com.bribetor.empandroidtv.constant.GlobalVariables;
import com.bribetor.empandroidtv.core.BaseActivity;
import com.bribetor.empandroidtv.core.CommonClickRecord;
import com.bribetor.empandroidtv.db.PlayHistorySQLiteService;
import com.bribetor.empandroidtv.infomation.CurrentUserInfoEntity;
import com.bribetor.empandroidtv.util.CommonImageLoader;
import com.bribetor.empandroidtv.util.FileHelper;
import com.bribetor.empandroidtv.util.ImageHelper;
import com.bribetor.empandroidtv.util.StringUtils;
import com.bribetor.empandroidtv.view.LoadDialogView;
import com.bribetor.empandroidtv.vitamio.VideoViewBuffer;
import com.lidroid.xutils.HttpUtils;
import com.open.androidtvwidget.view.MainLayout;
import com.open.androidtvwidget.view.MainUpView;
import com.open.androidtvwidget.view.ReflectItemView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VideoCenterHistoryActivity extends BaseActivity{
	private MainUpView mainUpView1;
	private List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> shownList = new ArrayList<Map<String, Object>>(); // 当前显示页的数据
	HttpUtils http = new HttpUtils();
	private MainLayout mainLayout;
	/**
	 * Index within the current page of the focused tile, set by each tile's focus listener. Even
	 * means top row and odd means bottom row, and initData uses this to keep the same row after a
	 * page change.
	 */
	private int focusIndex = 0;
	/**
	 * True when the last load returned a full page. A page of exactly pageSize rows with nothing
	 * after it still counts as having more, so the next load can come back empty and take the
	 * fallback in initData.
	 */
	private boolean hasMore = false;
	/**
	 * Set to 1 before a forward load and 2 before a backward one. initData reads it to choose
	 * where focus goes and which way to undo pageNum when the new page is empty.
	 */
	private int type = 1;//上一页、下一页
	private TextView title;
	/**
	 * Used as the history key when nobody is logged in; onCreate replaces it with the account name
	 * after login.
	 */
	private String userId = "yxttv";
	private float density;
	private TextView noResult;

	private PlayHistorySQLiteService historySQLiteService;

	/**
	 * pageNum counts from 1; these defaults are overwritten in onCreate before the first load.
	 */
	protected int pageNum = 0;
	protected int totalNum = 0;
	protected int pageSize = 8;

	private TextView clear_history_btn;
	public VideoCenterHistoryActivity() {
		basePageId = "p_0016";
		basePageName = "名师微课播放历史";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity = this;
		// Every path through initData closes this dialog, including the empty-page and exception
		// paths.
		LoadDialogView.createLoadingDialog(activity,"正在加载中，请稍等...");
		setContentView(R.layout.lz_activity_video_center_history);
		historySQLiteService = new PlayHistorySQLiteService(activity);
		if(GlobalVariables.IS_LOGIN){
			userId = CurrentUserInfoEntity.getInstance().getAccount(activity);
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Only used to size each tile's caption bar: 30*density pixels, so 60px on a density of
		// 2.0.
		density = dm.density;
		// Must be set before initData, whose offset pageSize*(pageNum-1) would be negative with
		// pageNum 0.
		pageNum = 1;
		pageSize = 10;
		initView();
		initData();
		CommonClickRecord.getInstance().recordFunClick(this, "f_031_001", "名师微课观看历史");
	}

	private void initView() {
		noResult = (TextView) this.findViewById(R.id.no_result_textview);
		mainUpView1 = (MainUpView) findViewById(R.id.mainUpView1);
		mainLayout = (MainLayout) findViewById(R.id.mainLayout);
		title = (TextView) this.findViewById(R.id.username);
		title.setText("播放历史");

		clear_history_btn = (TextView) this.findViewById(R.id.clear_history_btn);
		clear_history_btn.setOnFocusChangeListener(myFocusChangListener);
		clear_history_btn.setOnClickListener(myclickListener);
	}

	private void initData() {
		try {
			// Offset is pageSize*(pageNum-1); with pageSize 10, page 2 starts at row 10, page 3
			// at row 20.
			dataList = historySQLiteService.getPlayHistoryList(userId,"microlesson", pageSize*(pageNum-1), pageSize);
			// The grid is cleared only when rows arrived, so an empty result leaves the previous
			// page's tiles on screen.
			if(dataList.size() > 0){
				mainLayout.removeAllViews();
			}else{
				if(pageNum == 1){
					noResult.setVisibility(View.VISIBLE);
				}
				showToast("暂无播放历史.", 500);
				// Example: on page 3, pressing right sets pageNum to 4; if that page is empty with
				// type 1, pageNum goes back to 3. dataList is refilled from shownList so
				// onKeyDown's edge checks still match the visible tiles.
				if(shownList.size() > 0){
					// and those tiles keep their page number and rows
					pageNum = type == 1 ? pageNum - 1 : pageNum + 1;
					dataList.addAll(shownList);
					LoadDialogView.disLoadingDialog();
					return;
				}
			}
			if(dataList.size() >= pageSize){
				hasMore = true;
			}else{
				hasMore = false;
			}
			
			// Tiles are added in data order, so child i of mainLayout is row i; getChildAt below
			// and the RIGHT_OF/BELOW rules in addView rely on this.
			for (int i = 0; i < dataList.size(); i++) {
				addView(dataList.get(i),i);
			}
			// A copy, so the dataList.clear() done before each page load does not empty it.
			shownList = new ArrayList<Map<String, Object>>(dataList);

			if(dataList.size() > 0){
				if(type == 1){
					// After a forward move focus lands in the first column, on the same row as
					// before. Row 1 is used only if the page has a second tile.
					if(focusIndex%2 == 0){//下一页，首列定位
						focusIndex = 0;
					}else{
						if(dataList.size() > 1){
							focusIndex = 1;
						}else{
							focusIndex = 0;
						}
					}
					mainLayout.getChildAt(focusIndex).requestFocus();
					// Appended after the real tiles with id size+1, to the right of the last tile,
					// so moving right past the last column focuses it.
					if(hasMore){
						addLastView(dataList.size());
					}
				}else{//上一页，最后位置定位
					// After a backward move the previous page is full. With 10 rows, top-row focus
					// goes to tile 8 and bottom-row focus to tile 9.
					if(focusIndex%2 == 0){//上排定位
						focusIndex = dataList.size() - 2;
					}else{
						focusIndex = dataList.size() - 1;
					}
					mainLayout.getChildAt(focusIndex).requestFocus();
					if(hasMore){
						addLastView(dataList.size());
					}
				}
			}

			LoadDialogView.disLoadingDialog();
		} catch (Exception e) {
			e.printStackTrace();
			// Treated like an empty result, but no fallback to shownList is tried.
			if(pageNum == 1){
				noResult.setVisibility(View.VISIBLE);
			}
			showToast("暂无播放历史.", 500);
			LoadDialogView.disLoadingDialog();
		}
	}


	/**
	 * Builds one clickable tile for a history row and adds it to mainLayout. Even indexes form the
	 * top row and odd indexes the bottom row, so column k holds tiles 2k and 2k+1. Focus shows a
	 * play icon and frame, and a click opens the video through openFile.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void addView(final Map<String,Object> map, final int index){
		ReflectItemView view= new ReflectItemView(this);
		view.setFocusable(true);
		view.setClickable(true);
		view.setFocusableInTouchMode(true);
		view.setId(index + 1);
		view.setDrawShape(true);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				getResources().getDimensionPixelOffset(R.dimen.px400),
				getResources().getDimensionPixelOffset(R.dimen.px300));// 布局参数

		FrameLayout.LayoutParams fl1 = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);// 布局参数
		FrameLayout.LayoutParams fl2 = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int)(30*density));// 布局参数
		FrameLayout.LayoutParams fl3 = new FrameLayout.LayoutParams(
				getResources().getDimensionPixelOffset(R.dimen.px150),
				getResources().getDimensionPixelOffset(R.dimen.px150));// 布局参数


		// View ids are index+1, so rule id "index" names the previous tile. Tile 2 sits right of
		// tile 1. Tile 3 sits below tile 2 and right of tile 0 (id 1).
		switch (index % 2) {
		case 0:
			if (index==0) {
				lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			}else {
				lp1.addRule(RelativeLayout.RIGHT_OF, index);
			}

			lp1.setMargins(getResources().getDimensionPixelOffset(R.dimen.px16),
					getResources().getDimensionPixelOffset(R.dimen.px204), getResources().getDimensionPixelOffset(R.dimen.px16), 0);
			break;
		case 1:
			// Only bottom-row tiles draw a reflection.
			view.setReflection(true);
			if (index==1) {
				lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				lp1.addRule(RelativeLayout.BELOW, index);
			}else {
				lp1.addRule(RelativeLayout.BELOW, index);
				lp1.addRule(RelativeLayout.RIGHT_OF, index-2);

			}
			lp1.setMargins(getResources().getDimensionPixelOffset(R.dimen.px16),
					getResources().getDimensionPixelOffset(R.dimen.px32), getResources().getDimensionPixelOffset(R.dimen.px16), 0);
			break;
		default:
			break;
		}

		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// An http icon value is loaded as a rounded image with radius 12. An empty value gives a
		// plain blue background, and any other value is looked up as a drawable name through
		// ImageHelper.
		if(map.get("ResourceIcon").toString() != null && map.get("ResourceIcon").toString().startsWith("http")){
			CommonImageLoader.getInstance(this).loaderRoundImage(map.get("ResourceIcon").toString(), imageView,12);
		}else{
			if(StringUtils.isEmpty(map.get("ResourceIcon").toString())){
				imageView.setBackgroundColor(getResources().getColor(R.color.bg_blue));
			}else{
				imageView.setBackgroundResource(ImageHelper.getDrawable(this, map.get("ResourceIcon").toString()));
			}					
		}
		fl1.gravity = Gravity.CENTER;
		imageView.setFocusable(false); //不允许获得焦点
		imageView.setClickable(false); //不允许点击
		view.addView(imageView, fl1);

		fl2.gravity = Gravity.BOTTOM;

		TextView textView = new TextView(this);
		textView.setTextColor(getResources().getColor(R.color.white));
		textView.setBackgroundColor(getResources().getColor(R.color.ReflectItemView_bottom_textview_bg));
		textView.setText(map.get("ResourceName").toString());
		textView.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
		textView.setFocusable(false);
		textView.setClickable(false); //不允许点击
		textView.setSingleLine(true);
		textView.setPadding(5, 0, 5, 0);
		view.addView(textView, fl2);

		fl3.gravity = Gravity.CENTER;
		final ImageView playView = new ImageView(this);
		// Offset by 100 so the play icon's id does not collide with the tile ids 1..n.
		playView.setId(index+100);
		playView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		playView.setBackground(getResources().getDrawable(R.drawable.ww_playvideo_bg));
		playView.setVisibility(View.GONE);
		view.addView(playView, fl3);

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				openFile(map);

			}
		});

		view.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Kept current so onKeyDown can tell whether focus is in the first or last
					// column.
					focusIndex = index;				
					mainUpView1.setVisibility(View.VISIBLE);
					playView.setVisibility(View.VISIBLE);				
					v.setPadding(5, 5, 5, 5);
					v.setBackground(getResources().getDrawable(R.drawable.lz_onfocus_rectangle));
					v.bringToFront();
					// The focus frame scales the focused tile by 1.2.
					mainUpView1.setFocusView(v,1.2f);
				}else {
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
	 * Adds a zero-size focusable tile right of tile "index". Focus reaching it loads the next page
	 * the same way D-pad right does in onKeyDown; the new page then replaces it.
	 */
	private void addLastView(int index){
		ReflectItemView view= new ReflectItemView(this);
		view.setFocusable(true);
		view.setClickable(true);
		view.setFocusableInTouchMode(true);
		view.setId(index + 1);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				0,
				0);// 布局参数
		lp1.addRule(RelativeLayout.RIGHT_OF, index);
		view.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if(hasMore){
						type = 1;
						pageNum++;
						dataList.clear();
						LoadDialogView.createLoadingDialog(activity,"正在加载中，请稍等...");
						initData();
					}else{
						showToast("亲，已经是最后一页了", 500);
					}
				} 
			}
		});
		mainLayout.addView(view, lp1);
	}

	/**
	 * Only rows whose extension FileHelper maps to "mp4" start playback, passing the HLS URL,
	 * title and id to VideoViewBuffer. Other known types do nothing, and an empty extension shows
	 * a toast.
	 */
	private void openFile(Map<String,Object> map){
		try {
			String fileSuffix = map.get("ExtensionName").toString();
			if(!StringUtils.isEmpty(fileSuffix)){
				String fileType = FileHelper.getFileType(fileSuffix);
				if("mp4".equals(fileType)){//打开视频
					CommonClickRecord.getInstance().recordFunClick(activity, "f_031_004", "播放视频");
					Intent intent = new Intent(this, VideoViewBuffer.class);
					intent.putExtra("LiveURL", map.get("HLSUrl").toString());
					intent.putExtra("VideoTitle", map.get("ResourceName").toString());
					intent.putExtra("videoId", map.get("ResourceId").toString());
					intent.putExtra("videoType", "teaching_video");
					startActivity(intent);
				}
			}else{
				showToast("亲，文件无法识别.", 500);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	TextView cancelBtn;
	TextView yesBtn;
	/**
	 * Confirm dialog for clearing history. Focus starts on cancel, and the dialog can't be
	 * dismissed by touching outside it.
	 */
	private void openClearDialog(){
		final Dialog dialog = new Dialog(activity,R.style.ActivityDialog);
		dialog.setContentView(R.layout.lz_clear_history_dialog);
		dialog.setCanceledOnTouchOutside(false);
		Window window = dialog.getWindow();
		cancelBtn = (TextView)window.findViewById(R.id.cancel_btn);
		yesBtn = (TextView)window.findViewById(R.id.exit_btn);
		cancelBtn.setOnFocusChangeListener(myFocusChangListener);
		yesBtn.setOnFocusChangeListener(myFocusChangListener);
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();

			}
		});

		yesBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The result goes to handler as what=1 with the deleted-row count in obj, or 0 if
				// the delete threw.
				final Message msg = new Message();
				msg.what = 1;
				try {
					dialog.dismiss();;
					// Deletes every "microlesson" history row for this user, on the UI thread,
					// before the grid is updated.
					int result = historySQLiteService.deleteAll("microlesson", userId);
					msg.obj = result;
				} catch (Exception e) {
					e.printStackTrace();
					msg.obj = 0;
				}
				handler.sendMessage(msg);				
			}
		});
		cancelBtn.requestFocus();
		dialog.show();
	}

	private View.OnClickListener myclickListener = new View.OnClickListener() {  
		@Override
		public void onClick(View v) {  
			switch (v.getId()) {
			case R.id.clear_history_btn:
				openClearDialog();
				break;
			default:
				break;
			}
		}  
	};

	private View.OnFocusChangeListener myFocusChangListener = new View.OnFocusChangeListener() {

		public void onFocusChange(View v, boolean hasFocus) {
			// Any of these buttons taking or losing focus hides the tile focus frame.
			mainUpView1.setVisibility(View.GONE);
			switch (v.getId()) {
			case R.id.clear_history_btn:
				if(hasFocus){  
					clear_history_btn.setBackgroundResource(R.drawable.ww_speak_grid_bg);
				}else{
					clear_history_btn.setBackgroundResource(R.drawable.ww_textselected_bg_n);
				} 
				break;
			case R.id.cancel_btn:
				if(hasFocus){  
					cancelBtn.setBackgroundResource(R.drawable.lz_exit_dialog_cancel_btn_selector);
				}else{  
					cancelBtn.setBackgroundColor(getResources().getColor(R.color.transparent));
				}
				break;
			case R.id.exit_btn:
				if(hasFocus){  
					yesBtn.setBackgroundResource(R.drawable.lz_exit_dialog_confirm_btn_selector);
				}else{  
					yesBtn.setBackgroundColor(getResources().getColor(R.color.transparent));
				}
				break;

			default:
				break;
			}
		}
	};

	Handler handler = new Handler() {  
		public void handleMessage(Message msg) { 
			super.handleMessage(msg);
			switch(msg.what){
			case 1:
				// A count of "0" is reported as failure, so clearing an already empty history also
				// shows the failure toast.
				if(!"0".equals(msg.obj.toString())){
					showToast("成功清除"+msg.obj+"条播放历史", 500);
					mainLayout.removeAllViews();
					// Cleared so a later empty page load has nothing to restore.
					shownList.clear();
					noResult.setVisibility(View.VISIBLE);
				}else{
					showToast("播放历史清除失败", 500);
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// Left from the first column (tile 0 or 1) goes back a page. type 2 makes initData
			// focus the last column of that page.
			if (focusIndex == 0 || focusIndex == 1) {
				if(pageNum>1){
					type = 2;
					pageNum--;
					dataList.clear();
					LoadDialogView.createLoadingDialog(activity,"正在加载中，请稍等...");
					initData();
					return true;
				}else{
					showToast("亲，已经是第一页了", 500);
				}
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// Right from either tile of the last full column goes forward. With 10 tiles those are
			// 8 and 9.
			if (focusIndex == dataList.size()-1 || focusIndex == dataList.size() - 2) {
				if(hasMore){					
					type = 1;
					pageNum++;
					dataList.clear();
					LoadDialogView.createLoadingDialog(activity,"正在加载中，请稍等...");
					initData();
					return true;
				}else{
					showToast("亲，已经是最后一页了", 500);
				}
			}
			break;
		default:
			break;
		}
		// The key is passed on unless it turned the page, so focus stays where the reload put it.
		return super.onKeyDown(keyCode, event);
	}

}

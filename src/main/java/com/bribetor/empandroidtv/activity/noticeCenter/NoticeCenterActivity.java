/*
 * Shows a list of messages for one of six categories and fetches pages of them from the server
 * into a single-row grid that scrolls sideways. The category comes from an Intent extra or from a
 * row of tab buttons. getData sends the request with the current category and page cursor. Its
 * callback passes the JSON to datadel, which appends the parsed messages to the shared data list
 * and stores the next cursor in pageStr; setGridView then gives the grid one column per item.
 * Pressing right on the last card loads the next page, and a tab click clears the list and cursor
 * and starts over. Clicking a card opens the picture viewer or plays a voice attachment, and
 * MainUpView draws the focus frame over the focused tab or card.
 */
package com.bribetor.empandroidtv.activity.noticeCenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Toast;

import com.bribetor.empandroidtv.R;
import com.bribetor.empandroidtv.activity.happymoment.HappyAlbumitemActivity;
import com.bribetor.empandroidtv.constant.CommonURL;
import com.bribetor.empandroidtv.constant.GlobalVariables;
import com.bribetor.empandroidtv.core.BaseActivity;
import com.bribetor.empandroidtv.core.CommonClickRecord;
import com.bribetor.empandroidtv.entity.MessageCenterInfo;
import com.bribetor.empandroidtv.entity.MessageCenterInfo.AttachmentInfo;
import com.bribetor.empandroidtv.infomation.ClassInfoEntity;
import com.bribetor.empandroidtv.infomation.CurrentGlobalVariables;
import com.bribetor.empandroidtv.infomation.CurrentUserInfoEntity;
import com.bribetor.empandroidtv.view.LoadDialogView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.open.androidtvwidget.adapter.EffectNoDrawBridge;
import com.open.androidtvwidget.utils.Utils;
import com.open.androidtvwidget.view.MainUpView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeCenterActivity extends BaseActivity implements
		OnClickListener {

	{
		// This instance initializer runs during construction, before onCreate, and sets the page
		// id and name fields declared in BaseActivity.
		basePageId = "p_0009";
		basePageName = "消息中心页";
	}

	private MainUpView mainUpView1;
	private GridView gridview;
	private NoticeCenterAdapter adapter;
	private HttpUtils http;
	private Button homework, leave, schoolmsm, notice, performance, achievement;
	private float density;
	/**
	 * Holds the paging cursor sent with each request. Empty means the first page; datadel
	 * overwrites it from each parsed response, and a tab click resets it.
	 */
	private String pageStr = "";
	/**
	 * Holds the category code "1" to "6", matched to the homework, notice, leave, schoolmsm,
	 * performance and achievement tabs in initView and myOnClickListener.
	 */
	private String messageType = "0";
	/**
	 * Holds every message loaded for the current tab across all pages. A grid position is used
	 * directly as an index into this list, because the adapter is built over this same object.
	 */
	private List<MessageCenterInfo> data = new ArrayList<MessageCenterInfo>();
	private AudioHelper audioHelper;
	/**
	 * Stays true while no voice clip is playing. It goes false when playback starts and back to
	 * true on the end message or on any failure, so taps on cards are ignored while a clip plays.
	 */
	private boolean voicebiz = true;
	private Thread thread;
	private HorizontalScrollView gridview_hsv;
	/**
	 * onKeyDown reads this flag so that only a right key pressed inside the grid can trigger
	 * paging.
	 */
	private boolean gridViewHasFocus = false;
	private View lastSelectedView = null;
	/**
	 * Holds the last selected grid position. It is used to restore the selection when focus
	 * returns and to detect the last card for paging.
	 */
	private int lastSelectedIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ww_notice_center_layout);

		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			messageType = intent.getExtras().getString("messageType");
		}
		// "0" is the field's default and means no tab was requested; it falls back to "1", the
		// homework tab. A missing "messageType" extra sets messageType to null, and equals here
		// would then throw, so a null takes the same fallback.
		if (messageType == null || messageType.equals("0")) {
			messageType = "1";
		}
		LoadDialogView.createLoadingDialog(NoticeCenterActivity.this,
				"亲，正在玩儿命加载中，请稍候…");

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Converts the dp sizes in setGridView into pixels.
		density = dm.density;

		initView();

		http = new HttpUtils();
		// With a cache expiry and cache size of zero, responses are not reused, so reloading a tab
		// or a page queries the server again.
		http.configCurrentHttpCacheExpiry(0);
		http.configHttpCacheSize(0);
		// The first request goes out with the empty cursor, so the server returns the first page.
		getData(messageType, pageStr);
		
		CommonClickRecord.getInstance().recordFunClick(activity, "f_001", "家校互动列表");
	}

	private void initView() {
		mainUpView1 = (MainUpView) findViewById(R.id.mainUpView1);

		mainUpView1.setUpRectResource(R.drawable.ww_main_function_rectangle);
		mainUpView1.setShadowResource(R.drawable.item_shadow);
		
        // SDK 17及以下使用无绘制的焦点移动效果.
        if (Utils.getSDKVersion() <= 17) {
            EffectNoDrawBridge mEffectBridge = new EffectNoDrawBridge();
            mEffectBridge.setTranDurAnimTime(200);
            mainUpView1.setEffectBridge(mEffectBridge);

            // 设置指定padding值.
            mainUpView1.setDrawUpRectPadding(-2);
        }

		gridview_hsv = (HorizontalScrollView) findViewById(R.id.gridview_hsv);
		gridview = (GridView) findViewById(R.id.gridview);
		homework = (Button) findViewById(R.id.homework);
		leave = (Button) findViewById(R.id.leave);
		schoolmsm = (Button) findViewById(R.id.schoolmsm);
		notice = (Button) findViewById(R.id.notice);
		performance = (Button) findViewById(R.id.performance);
		achievement = (Button) findViewById(R.id.achievement);
		/*角色类型为4时隐藏校园信息*/
		if(CurrentGlobalVariables.getIntance().getROLE_TYPE(NoticeCenterActivity.this).equals("4")){
			schoolmsm.setVisibility(View.GONE);
		}else{
			schoolmsm.setVisibility(View.VISIBLE);
		}

		// Only the tab that matches messageType gets the selected background. A code outside "1"
		// to "6" highlights no tab, but it is still sent in the request.
		if (messageType != null) {
			if ("1".equals(messageType)) {
				homework.setBackgroundResource(R.drawable.ww_textselected_bg_c);
			}
			if ("2".equals(messageType)) {
				notice.setBackgroundResource(R.drawable.ww_textselected_bg_c);
			}
			if ("3".equals(messageType)) {
				leave.setBackgroundResource(R.drawable.ww_textselected_bg_c);
			}
			if ("4".equals(messageType)) {
				schoolmsm.setBackgroundResource(R.drawable.ww_textselected_bg_c);
			}
			if ("5".equals(messageType)) {
				performance
						.setBackgroundResource(R.drawable.ww_textselected_bg_c);
			}
			if ("6".equals(messageType)) {
				achievement
						.setBackgroundResource(R.drawable.ww_textselected_bg_c);
			}
		}

		performance.setOnClickListener(myOnClickListener);
		achievement.setOnClickListener(myOnClickListener);
		homework.setOnClickListener(myOnClickListener);
		notice.setOnClickListener(myOnClickListener);
		schoolmsm.setOnClickListener(myOnClickListener);
		leave.setOnClickListener(myOnClickListener);

		performance.setOnFocusChangeListener(myOnFocusChangeListener);
		achievement.setOnFocusChangeListener(myOnFocusChangeListener);
		homework.setOnFocusChangeListener(myOnFocusChangeListener);
		notice.setOnFocusChangeListener(myOnFocusChangeListener);
		schoolmsm.setOnFocusChangeListener(myOnFocusChangeListener);
		leave.setOnFocusChangeListener(myOnFocusChangeListener);

		// gridview
		gridview.setOnItemClickListener(new OnItemClickListener() {
			@SuppressLint("HandlerLeak")
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					final int position, long id) {
				System.out.println("onItemClick=" + position);
				List<AttachmentInfo> attachmentInfoList = data.get(position)
						.getAttachmentList();
				if (attachmentInfoList != null && attachmentInfoList.size() > 0) {
					// Only the first attachment's type decides whether the card opens the picture
					// viewer or plays a voice clip.
					String type = attachmentInfoList.get(0).getFileType();
					if (type.equals("1")) { // 图片类型
						Intent intent = new Intent(NoticeCenterActivity.this,
								HappyAlbumitemActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("path", attachmentInfoList.get(0)
								.getFilePath());
						// The viewer pages through this card's pictures, from the first.
						List<Map<String, Object>> pictures = new ArrayList<Map<String, Object>>();
						for (AttachmentInfo ai : attachmentInfoList) {
							if ("1".equals(ai.getFileType())) {
								Map<String, Object> picture = new HashMap<String, Object>();
								picture.put("filePath", ai.getFilePath());
								pictures.add(picture);
							}
						}
						// The picture list goes through the static GlobalVariables.pictureListData
						// rather than the Intent. The first attachment is a picture, so it is
						// entry 0, which matches position 0.
						GlobalVariables.pictureListData = pictures;
						bundle.putInt("position", 0);
						intent.putExtras(bundle);
						startActivity(intent);
					} else if (type.equals("2")) { // 语音类型
						final ImageView voice_chat_img = (ImageView) view
								.findViewById(R.id.voice);
						final LinearLayout layout = (LinearLayout) view
								.findViewById(R.id.voice_layout);
						// This gate stops a second clip from starting while one is already
						// playing.
						if(voicebiz){
						// The voice_layout tag holds the local audio file path; without a tag the
						// loading message is shown.
						if (layout.getTag() != null) {
							String voicePath = layout.getTag().toString();
							voicebiz = false;
							// The Handler is created on the UI thread, so message 4 from the timer
							// thread is handled there. It stops the audio, resets the icon and
							// reopens the gate.
							final Handler handler = new Handler() {
								@Override
								public void handleMessage(Message msg) {
									super.handleMessage(msg);
									LoadDialogView.disLoadingDialog();
									switch (msg.what) {
									case 4: // 播放结束
										voicebiz = true;
										audioHelper.stopAudioPlay();
										voice_chat_img
												.setImageResource(R.drawable.ww_chatto_voice_playing_fy3);
										break;
									}
								}
							};
							if (voicePath != null) {
								try {
									voice_chat_img
											.setImageResource(R.drawable.ww_messege_leftvoiceplay);
									File file = new File(voicePath);
									audioHelper = new AudioHelper();
									// This cast assumes the voice image now holds an
									// AnimationDrawable. If the cast or any later step throws, the
									// catch below reopens the gate.
									AnimationDrawable drawable = (AnimationDrawable) voice_chat_img
											.getDrawable();
									drawable.start();
									audioHelper.playAudioOut(file);
									final MediaPlayer mp = audioHelper
											.getMediaPlayer();
									// The timer thread sleeps for the clip's duration in
									// milliseconds and then posts message 4. For example, a 3000
									// ms clip ends its animation 3 s later. If the thread is
									// interrupted, only the gate is reset.
									thread = new Thread(new Runnable() {
										public void run() {
											try {
												Thread.sleep(mp.getDuration());
												handler.sendMessage(handler
														.obtainMessage(4));
											} catch (InterruptedException e) {
												voicebiz = true;
												e.printStackTrace();
											}
										}
									});
									thread.start();
								} catch (Exception e) {
									voicebiz = true;
									e.printStackTrace();
								}

							} else {
								Toast.makeText(NoticeCenterActivity.this,
										"未检测到SD卡.", Toast.LENGTH_LONG)
										.show();
								voicebiz = true;
							}
						} else {
							Toast.makeText(NoticeCenterActivity.this, "数据正在加载中，请稍候播放……", Toast.LENGTH_SHORT).show();
						}
						}
					}
				}
			}
		});

		gridview.setOnItemSelectedListener(new OnItemSelectedListener() {

			@SuppressLint("NewApi")
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				System.out.println("ItemSelectedListener===" + position);
				// Cards are scrolled in groups of four. Positions 0 to 3 scroll to 0; any later
				// position scrolls to the child width times the position rounded down to a
				// multiple of 4. For example, position 6 with 220 px cards gives 6/4*4 = 4, so the
				// scroll is 880 px; position 8 takes the first branch and gives 1760 px, the same
				// result.
				lastSelectedIndex = position;
				if(position > 3){
					if(position%4==0){
						gridview_hsv.scrollTo(parent.getChildAt(position).getMeasuredWidth() * position, 0);
					}else{
						gridview_hsv.scrollTo(parent.getChildAt(position).getMeasuredWidth() * (position / 4 * 4), 0);
					}
				}
				if(position < 4){
					gridview_hsv.scrollTo(0, 0);
				}
                // 使用MainUpView移动获取布局模块.
                if(view==null){
                    view = parent.getChildAt(position);
                }
                // The view is remembered so that the focus frame can be redrawn on it when focus
                // comes back to the grid.
                lastSelectedView = view;
                mainUpView1.setFocusView(lastSelectedView, 1.0f);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});
		
		gridview.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				System.out.println("onFocusChange===" + hasFocus);
				gridViewHasFocus = hasFocus;
				if(hasFocus){
					if(lastSelectedView == null){
						// Before any item has been selected there is no remembered view, so the
						// child at the saved index is looked up.
						lastSelectedView = gridview.getChildAt(lastSelectedIndex);					
					}
					gridview.setSelection(lastSelectedIndex);
					if(lastSelectedView != null){
						mainUpView1.setFocusView(lastSelectedView, 1.0f);
					}
				}
			}
		});
	}

	/**
	 * 请求消息数据并刷新列表
	 * **/
	private void getData(final String messageType, String page) {
		// The request is built from the stored user profile. Role "4" sends the class role id as
		// userId, and every other role sends the user id. The messageType parameter hides the
		// field of the same name.
		RequestParams params = new RequestParams();
		params.addHeader("Access-Token", GlobalVariables.TOKEN_CODE);
		if("4".equals(CurrentUserInfoEntity.getInstance().getRoleId(NoticeCenterActivity.this))){
			params.addQueryStringParameter("userId", ClassInfoEntity.getInstance().getClassRoleId(NoticeCenterActivity.this));
		} else {
			params.addQueryStringParameter("userId", CurrentUserInfoEntity.getInstance().getUserId(NoticeCenterActivity.this));
		}
		params.addQueryStringParameter("attachID", CurrentUserInfoEntity.getInstance().getUserId(NoticeCenterActivity.this));
		params.addQueryStringParameter("proviceCode", CurrentUserInfoEntity.getInstance().getProvinceCode(NoticeCenterActivity.this));
		params.addQueryStringParameter("userRole", CurrentUserInfoEntity.getInstance().getRoleId(NoticeCenterActivity.this));
		params.addQueryStringParameter("messageType", messageType);
		params.addQueryStringParameter("receiveType", "0");
		params.addQueryStringParameter("pageStr", page);
		http.send(HttpMethod.GET, "http://server.example:8080/"
				+ CommonURL.GET_MESSAGE_CENTER_URL, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String message) {
						// Both outcomes close the loading dialog. On failure, data and pageStr
						// stay as they were.
						LoadDialogView.disLoadingDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						LoadDialogView.disLoadingDialog();
						// The grid is rebuilt only if datadel appended items. For example, with 8
						// items and a next page that adds none, the size stays 8 and a message is
						// shown instead.
						int oldSize = data.size();
						datadel(result);
						if (data != null && data.size() > oldSize) {
							setGridView();
							// The adapter is created once over the shared list, and later pages
							// only notify it of the change.
							if (adapter == null) {
								adapter = new NoticeCenterAdapter(
										NoticeCenterActivity.this, data);
								gridview.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}
							// Restoring the saved index keeps the selection on the card the user
							// was on, such as the old last card after a page is appended.
							gridview.setSelection(lastSelectedIndex);
						}else if("".equals(pageStr)){
							Toast.makeText(NoticeCenterActivity.this, "暂无数据", Toast.LENGTH_LONG).show();
						}else{
							Toast.makeText(NoticeCenterActivity.this, "已是最后一页", Toast.LENGTH_LONG).show();
						}
					}
				});
	}

	/**
	 * 处理返回的json数据
	 * 
	 * @param response
	 */
	protected void datadel(String response) {
		try {
			// The response is expected to hold a "code" of "200" and a "result" whose "lists" and
			// "pageStr" are read. Any missing key throws a JSONException, which is caught, and
			// items appended before the failure stay in data.
			JSONObject obj = new JSONObject(response);
			if ("200".equals(obj.getString("code"))
					&& obj.has("result")) {
				String result = obj.getString("result");
				// getString returns the text of a nested object too, so "result" is parsed whether
				// it arrives as an object or as a JSON string.
				JSONObject resultObj = new JSONObject(result);
				String listsValue = resultObj.getString("lists");
				pageStr = resultObj.getString("pageStr");
				// The literal text "null" means this page has no items, but the cursor has already
				// been updated above.
				if (!listsValue.equals("null")) {
					JSONArray reusltArray = resultObj.getJSONArray("lists");
					for (int i = 0; i < reusltArray.length(); i++) {
						JSONObject messageJson = reusltArray.getJSONObject(i);
						MessageCenterInfo messageCenterInfo = new MessageCenterInfo();

						messageCenterInfo
								.setContent(messageJson.getString("content"));
						messageCenterInfo.setCreateTime(messageJson
								.getString("createTime"));
						messageCenterInfo.setReadType(messageJson
								.getString("readType"));
						messageCenterInfo.setUserHeader(messageJson
								.getString("userHeader"));
						messageCenterInfo.setMessageId(messageJson
								.getString("messageId"));
						messageCenterInfo
								.setFunType(messageJson.getString("funType"));
						messageCenterInfo.setPraise(messageJson
								.getString("praise"));
						messageCenterInfo.setCreaterName(messageJson
								.getString("createrName"));
						messageCenterInfo
								.setCreater(messageJson.getString("creater"));
						messageCenterInfo.setReceiveGroup(messageJson
								.getString("receiveGroup"));
						messageCenterInfo.setPraiseName(messageJson
								.getString("praiseName"));
						messageCenterInfo
								.setIsPraise(messageJson.getString("isPraise"));
						// An attachment list is set only when the array exists and is not empty.
						// Otherwise nothing is set here, which the click handler allows for by
						// checking for null and empty.
						if (messageJson.has("attachment")
								&& messageJson.getJSONArray("attachment").length() > 0) {
							JSONArray arr = messageJson
									.getJSONArray("attachment");
							List<AttachmentInfo> attachmentInfoList = new ArrayList<AttachmentInfo>();
							for (int j = 0; j < arr.length(); j++) {
								// AttachmentInfo is an inner class, so each one needs its owning
								// MessageCenterInfo instance.
								AttachmentInfo ai = messageCenterInfo.new AttachmentInfo();
								JSONObject attachmentJson = arr.getJSONObject(j);
								ai.setFilePath(attachmentJson.getString("filePath"));
								ai.setFileName(attachmentJson.getString("fileName"));
								ai.setFileType(attachmentJson.getString("fileType"));
								ai.setFileSize(attachmentJson.getString("fileSize"));
								ai.setDuration(attachmentJson.getString("duration"));
								ai.setSuffix(attachmentJson.getString("suffix"));
								ai.setThumbPath(attachmentJson.getString("thumbPath"));
								attachmentInfoList.add(ai);
							}
							messageCenterInfo
									.setAttachmentList(attachmentInfoList);
						}
						data.add(messageCenterInfo);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setGridView() {
		// The grid is laid out as one row with one 220 dp column per item, wide enough for the
		// HorizontalScrollView to scroll. For example, 10 items at density 1.5 give a grid 3300 px
		// wide and 600 px tall, with 330 px columns.
		int length = 220;
		int gridviewWidth = (int) (data.size() * length * density);
		int gridviewHeight = (int) (400 * density);
		int itemWidth = (int) (length * density);

		LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,
				gridviewHeight);
		gridview.setLayoutParams(params);
		gridview.setColumnWidth(itemWidth);
		gridview.setStretchMode(GridView.NO_STRETCH);
		gridview.setNumColumns(data.size());
	}

	public OnClickListener myOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The list is cleared and the adapter notified before the new request, so the old
			// tab's cards disappear at once. An unknown id leaves messageType unchanged and
			// reloads it.
			data.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			switch (v.getId()) {
			case R.id.homework:
				cleanTopButtonBg();
				homework.setBackgroundResource(R.drawable.ww_textselected_bg_c);
				messageType = "1";
				break;
			case R.id.leave:
				cleanTopButtonBg();
				leave.setBackgroundResource(R.drawable.ww_textselected_bg_c);
				messageType = "3"; // 家校请假
				break;
			case R.id.schoolmsm:
				cleanTopButtonBg();
				schoolmsm
						.setBackgroundResource(R.drawable.ww_textselected_bg_c);
				messageType = "4";
				break;
			case R.id.notice:
				cleanTopButtonBg();
				notice.setBackgroundResource(R.drawable.ww_textselected_bg_c);
				messageType = "2";
				break;
			case R.id.performance:
				cleanTopButtonBg();
				performance
						.setBackgroundResource(R.drawable.ww_textselected_bg_c);
				messageType = "5";
				break;
			case R.id.achievement:
				cleanTopButtonBg();
				achievement
						.setBackgroundResource(R.drawable.ww_textselected_bg_c);
				messageType = "6";
				break;

			default:
				break;
			}
			// Resetting the index and cursor makes the new tab start at its first page and first
			// card.
			lastSelectedIndex = 0;
			pageStr = "";
			LoadDialogView.createLoadingDialog(NoticeCenterActivity.this,
					"亲，正在玩儿命加载中，请稍候…");
			getData(messageType, pageStr);
		}
	};

	/**
	 * This listener makes the focus frame follow the tab buttons as they gain and lose focus.
	 */
	private OnFocusChangeListener myOnFocusChangeListener = new OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				mainUpView1.setFocusView(v, 1.0f);
			} else {
				mainUpView1.setUnFocusView(v);
			}
		}
	};

	/**
	 * All six tabs are reset to the normal background so that only the one set afterwards appears
	 * selected.
	 */
	private void cleanTopButtonBg() {
		achievement.setBackgroundResource(R.drawable.ww_textselected_bg_n);
		performance.setBackgroundResource(R.drawable.ww_textselected_bg_n);
		schoolmsm.setBackgroundResource(R.drawable.ww_textselected_bg_n);
		leave.setBackgroundResource(R.drawable.ww_textselected_bg_n);
		notice.setBackgroundResource(R.drawable.ww_textselected_bg_n);
		homework.setBackgroundResource(R.drawable.ww_textselected_bg_n);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// The next page loads only when the grid has focus, the selection is on the last card, and
		// the key is right. With an empty list, size minus 1 is -1, which never matches, so no
		// paging happens. The key is still passed on to the superclass.
		if(gridViewHasFocus && lastSelectedIndex == data.size() -1 && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
			LoadDialogView.createLoadingDialog(NoticeCenterActivity.this, "亲，正在玩儿命加载中，请稍候…");
			getData(messageType, pageStr);
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	
}

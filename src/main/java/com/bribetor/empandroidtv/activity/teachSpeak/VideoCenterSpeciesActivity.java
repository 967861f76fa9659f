/*
 * Shows a TV screen of subject tiles for one teaching-video source and opens a video list for the
 * subject the user clicks. onCreate starts a worker thread that fetches a signature into
 * preferences, reads sourceId from the intent, wires the history button, then posts a request for
 * that source's subjects. The two network calls run side by side; neither waits for the other. The
 * response callback parses subjects into speciesList, builds one tile per entry in mainLayout_one,
 * and focuses the first tile. Focus changes on a tile move the MainUpView highlight onto it.
 */
package com.bribetor.empandroidtv.activity.teachSpeak;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetor.empandroidtv.R;
import com.bribetor.empandroidtv.constant.CommonURL;
import com.bribetor.empandroidtv.core.BaseActivity;
import com.bribetor.empandroidtv.net.SocketHttpRequester;
import com.bribetor.empandroidtv.util.BasicUtils;
import com.bribetor.empandroidtv.util.CommonImageLoader;
import com.bribetor.empandroidtv.util.ImageHelper;
import com.bribetor.empandroidtv.util.PreferenceUtil;
import com.bribetor.empandroidtv.util.StringUtils;
import com.bribetor.empandroidtv.view.LoadDialogView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.open.androidtvwidget.view.MainLayout;
import com.open.androidtvwidget.view.MainUpView;
import com.open.androidtvwidget.view.ReflectItemView;
import com.open.androidtvwidget.view.SmoothHorizontalScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名师微课科目选择
 */
public class VideoCenterSpeciesActivity extends BaseActivity {

	/**
	 * Floating focus frame that setFocusView and setUnFocusView move onto the focused tile and off
	 * it.
	 */
	private MainUpView mainUpView1;
	private SmoothHorizontalScrollView section_shsv_one;
	private MainLayout mainLayout_one;
	private TextView play_history_btn;

	/**
	 * Display density, used to turn the 50dp caption height into pixels; density 1.5 gives 75 px.
	 */
	private float density;
	/**
	 * Stays empty unless the intent carries "sourceId"; it is sent as the request filter and also
	 * names the array read from the response.
	 */
	private String sourceId = "";
	/**
	 * Overwritten with the clicked tile's subject id on every tile click.
	 */
	private String speciesId = "";

	/**
	 * Each map holds SpeciesId, SpeciesName and, when the subject has children, SubSpeciesList.
	 * Entries are only appended here, never removed.
	 */
	private List<Map<String, Object>> speciesList = new ArrayList<Map<String, Object>>();
	HttpUtils http = new HttpUtils();

	public VideoCenterSpeciesActivity() {
		// Page identifiers inherited from BaseActivity, set before onCreate runs.
		basePageId = "p_0018";
		basePageName = "名师微课科目选择";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android rejects window features requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity = this;
		setContentView(R.layout.lz_activity_video_center_section);
		// Stays up until one of the request callbacks, or the request-building catch, dismisses
		// it.
		LoadDialogView.createLoadingDialog(activity, "正在加载中...");
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;

		// Without a network the signature is never fetched, but getSpeciesData still runs and its
		// failure callback closes the dialog.
		if (BasicUtils.isNetworkConnected(activity)) {
			// 获取签名
			new Thread(new getSign()).start();
		}

		// 获取来源Id
		if (getIntent().hasExtra("sourceId")) {
			sourceId = getIntent().getStringExtra("sourceId");
		}

		// Views are bound first so that mainLayout_one and section_shsv_one exist when the
		// response callback uses them.
		initView();
		getSpeciesData();
	}

	private void initView() {
		mainUpView1 = (MainUpView) findViewById(R.id.mainUpView1);
		section_shsv_one = (SmoothHorizontalScrollView) findViewById(R.id.section_shsv_one);
		mainLayout_one = (MainLayout) findViewById(R.id.mainLayout_one);

		play_history_btn = (TextView) findViewById(R.id.play_history_btn);// 播放历史
		play_history_btn.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					play_history_btn
							.setBackgroundResource(R.drawable.ww_speak_sort_smal);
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
						VideoCenterHistoryActivity.class);
				startActivity(it);
			}
		});
	}

	/**
	 * 获取科目数据
	 */
	private void getSpeciesData() {
		try {
			RequestParams param = new RequestParams();
			JSONObject JsonInfo = new JSONObject();
			JsonInfo.put("StreamingNo", StringUtils.getStringRandom(32));
			JsonInfo.put("TimeStamp", StringUtils.getTimeStamp());
			JsonInfo.put("AppId", "YOUR_APP_ID");
			JsonInfo.put("Source", "YXT-TV");
			JsonInfo.put("Resource_species_id", sourceId);
			param.addBodyParameter("JsonInfo", JsonInfo.toString());
			// A cache size of 0 stops the client from storing responses, so each load reaches the
			// server.
			http.configHttpCacheSize(0);
			http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8081/ecp/resource_species", param,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException exception,
								String message) {
							// On failure no tiles are built and focus is not moved; only the
							// dialog is closed.
							LoadDialogView.disLoadingDialog();

						}

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							String text = response.result;
							try {
								if (!StringUtils.isEmpty(text)) {
									JSONObject jObject = new JSONObject(text);
									// Expected shape: {sourceId: [ {"id*name": "" or [
									// {"subId*subName": ...} ] } ]}. For example, key "12*Math"
									// yields SpeciesId "12" and SpeciesName "Math".
									if (jObject.has(sourceId)) {
										JSONArray jArray = jObject
												.getJSONArray(sourceId);
										if (jArray != null) {
											for (int j = 0; j < jArray.length(); j++) {
												// 科目判断
												JSONObject detailJObj = jArray
														.getJSONObject(j);
												Iterator it = detailJObj.keys();
												while (it.hasNext()) {
													String key = it.next()
															.toString();// 科目ID*科目名称
													Map<String, Object> detailMap = new HashMap<String, Object>();
													detailMap.put("SpeciesId", key
															.split("[*]")[0]);
													detailMap.put("SpeciesName", key
															.split("[*]")[1]);

													// 判断该科目是否有子科目
													if (!StringUtils
															.isEmpty(detailJObj
																	.getString(key))) {
														JSONArray subSpeciesArray = detailJObj
																.getJSONArray(key);
														if (subSpeciesArray != null
																&& subSpeciesArray
																		.length() > 0) {
															List<Map<String, Object>> subSpeciesList = new ArrayList<Map<String, Object>>();
															for (int xx = 0; xx < subSpeciesArray
																	.length(); xx++) {
																JSONObject subSpeciesObj = subSpeciesArray
																		.getJSONObject(xx);
																Iterator subIt = subSpeciesObj
																		.keys();// 子科目key
																while (subIt.hasNext()) {
																	// 子科目
																	String subSpeciesKey = subIt
																			.next()
																			.toString();
																	// 子科目实体
																	Map<String, Object> subMap = new HashMap<String, Object>();
																	subMap.put(
																			"SubSpeciesId",
																			subSpeciesKey
																					.split("[*]")[0]);
																	subMap.put(
																			"SubSpeciesName",
																			subSpeciesKey
																					.split("[*]")[1]);
																	subSpeciesList
																			.add(subMap);
																}
															}
															// Only added when at least one child object exists.
															// An empty array leaves the key absent, so readers
															// must handle a missing SubSpeciesList.
															detailMap
																	.put("SubSpeciesList",
																			subSpeciesList);
														}
													}
													// The subject is kept whether or not it has
													// children.
													speciesList.add(detailMap);
												}
											}
										}
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Tile order follows response order. Tile i gets view id i+1, which
							// the next tile's RIGHT_OF rule points at.
							for (int i = 0; i < speciesList.size(); i++) {
								initSpeciesView(speciesList.get(i), i);
							}

							// The scroll row is revealed and focused only when there is at least
							// one subject. This relies on the first child of mainLayout_one being
							// tile 0.
							if (speciesList.size() > 0) {
								section_shsv_one.setVisibility(View.VISIBLE);
								// 设置第一个view获取焦点
								mainLayout_one.getChildAt(0).requestFocus();
							}
							LoadDialogView.disLoadingDialog();
						}
					});

		} catch (Exception e) {
			// Reached if building the JSON body or sending throws; the dialog is closed so the
			// screen is not stuck loading.
			e.printStackTrace();
			LoadDialogView.disLoadingDialog();
		}
	}

	/**
	 * 动态添加名师微课科目
	 * 
	 * @param map
	 * @param index
	 */
	@SuppressLint("NewApi")
	private void initSpeciesView(final Map<String, Object> map, final int index) {
		ReflectItemView view = new ReflectItemView(this);
		view.setFocusable(true);
		view.setClickable(true);
		view.setFocusableInTouchMode(true);
		// Ids start at 1, so tile index 2 gets id 3 and lays itself out right of id 2, which is
		// tile index 1.
		view.setId(index + 1);
		view.setDrawShape(true);

		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				getResources().getDimensionPixelOffset(R.dimen.px412),
				getResources().getDimensionPixelOffset(R.dimen.px672));

		FrameLayout.LayoutParams fl1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		FrameLayout.LayoutParams fl2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density));

		// 若果第一个的话，要居左，其他居于前面的控件右边
		if (index == 0) {
			lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		} else {
			lp1.addRule(RelativeLayout.RIGHT_OF, index);

		}
		// Left and right margins of px16 space adjacent tiles; the px180 top margin drops every
		// tile below the header area.
		lp1.setMargins(getResources().getDimensionPixelOffset(R.dimen.px16),
				getResources().getDimensionPixelOffset(R.dimen.px180),
				getResources().getDimensionPixelOffset(R.dimen.px16), 0);

		// 科目图片
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ScaleType.FIT_XY);
		// 根据科目Id获取资源Id
		int imageViewId = ImageHelper.getDrawable(this,
				ImageHelper.getDrawableId(map.get("SpeciesId").toString())
						.toLowerCase());
		if (imageViewId != 0) {
			CommonImageLoader.getInstance(this).displayFromDrawable(imageViewId, imageView);
		} else {
			CommonImageLoader.getInstance(this).displayFromDrawable(R.drawable.lz_blue_bg_selector, imageView);
		}

		fl1.gravity = Gravity.CENTER;
		// Child views are made non-focusable and non-clickable so that focus and clicks land on
		// the tile itself and trigger its listeners.
		imageView.setFocusable(false);
		imageView.setClickable(false);
		view.addView(imageView, fl1);


		fl2.gravity = Gravity.BOTTOM;
		TextView textView = new TextView(this);
		textView.setTextColor(getResources().getColor(R.color.white));

		textView.setBackgroundColor(getResources().getColor(
				R.color.ReflectItemView_bottom_textview_bg));
		textView.setText(map.get("SpeciesName").toString());
		textView.setTextSize(20);
		textView.setPadding(5, 0, 5, 0);
		textView.setGravity(Gravity.CENTER);
		textView.setFocusable(false);
		textView.setClickable(false);
		// Single line keeps long subject names from growing past the fixed 50dp caption strip.
		textView.setSingleLine(true);
		view.addView(textView, fl2);

		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				speciesId = map.get("SpeciesId").toString();
				// Only the subject id is passed; grade, course and source are sent as empty
				// strings.
				Intent it = new Intent(activity, VideoCenterListActivity.class);
				it.putExtra("gradeId", "");
				it.putExtra("courseId", "");
				it.putExtra("speciesId", speciesId);
				it.putExtra("sourceId", "");
				startActivity(it);
			}
		});
		// setOnFocusChangeListener 焦点变化监听，有焦点和没焦点是不一样的
		view.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// On focus the tile gets padding and a border. bringToFront lets the enlarged
					// tile draw over its neighbours, and the frame scales it by 1.2.
					v.setPadding(5, 5, 5, 5);
					v.setBackground(getResources().getDrawable(
							R.drawable.lz_onfocus_rectangle));
					v.bringToFront();
					// 设置移动移动framlayout的长宽比例，移动过程中会改变大小
					mainUpView1.setFocusView(v, 1.2f);
				} else {
					// Undoes the focus padding and border, and tells the frame to shrink the tile
					// back.
					v.setPadding(0, 0, 0, 0);
					v.setBackgroundColor(getResources().getColor(
							R.color.transparent));
					mainUpView1.setUnFocusView(v);
				}
			}
		});
		mainLayout_one.addView(view, lp1);
	}

	private final class getSign implements Runnable {
		@Override
		public void run() {
			// Gives the worker thread a Looper. loop() is never called, so run() still returns
			// once the request is done.
			Looper.prepare();
			try {
				byte[] data = SocketHttpRequester.post(CommonURL.javaInterfaceUrl
						+ CommonURL.VIDEO_CENTER_SIGN_KEY
						+ "?Source=YXT-TV", null, "utf-8");
				// Decoded with the platform default charset, not the "utf-8" passed to the
				// request.
				String result = new String(data);
				JSONObject responseObj = new JSONObject(result);
				// The sign is stored only when code is "200"; any other reply or exception leaves
				// the previously stored value in place.
				if (responseObj.has("code") && responseObj.getString("code").equals("200")) {
					JSONObject resultObj = new JSONObject(responseObj.getString("result"));
					PreferenceUtil.write(getApplication(),
							"video_center_sign",
							"video_center_sign_key",
							resultObj.getString("Sign").toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

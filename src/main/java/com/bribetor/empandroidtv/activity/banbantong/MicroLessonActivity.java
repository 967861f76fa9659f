/*
 * Shows a TV screen with a grid of grades on the left and, for the chosen grade, a row of course
 * tiles to its right. onCreate sets up the views and then POSTs one JSON request whose response is
 * parsed into gradeCourseList, bound to the grid adapter, and shown starting with grade 0.
 * Selecting or clicking a grade calls setContent, which removes every child of mainLayout_one
 * except the first and builds one tile per course through initCourseView. The shared mainUpView1
 * frame follows focus between grid items and tiles. Clicking a tile opens the course list screen
 * for that grade and course, and the history button opens the history screen.
 */
package com.bribetor.empandroidtv.activity.banbantong;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetor.empandroidtv.R;
import com.bribetor.empandroidtv.core.BaseActivity;
import com.bribetor.empandroidtv.core.CommonClickRecord;
import com.bribetor.empandroidtv.infomation.ClassInfoEntity;
import com.bribetor.empandroidtv.infomation.CurrentUserInfoEntity;
import com.bribetor.empandroidtv.util.CommonImageLoader;
import com.bribetor.empandroidtv.util.ImageHelper;
import com.bribetor.empandroidtv.util.StringUtils;
import com.bribetor.empandroidtv.view.LoadDialogView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.open.androidtvwidget.view.LabelView;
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

public class MicroLessonActivity extends BaseActivity {
	private MainUpView mainUpView1;// 公用放大框
	private GridView listview;
	private MainLayout mainLayout_one;
	private TextView play_history_btn;// 播放历史
	private TextView noResult;// 列表为空
	/**
	 * Each entry holds "gradeId" and "gradeName" strings and a "courseList" of maps with
	 * "courseId" and "courseName"; the grid adapter and setContent both read this list, and the
	 * shown code only appends to it.
	 */
	private List<Map<String, Object>> gradeCourseList = new ArrayList<Map<String, Object>>();
	HttpUtils http = new HttpUtils();
	/**
	 * Screen density used to turn the 50-unit caption height into pixels, so a density of 1.5
	 * gives a 75 px caption strip.
	 */
	private float density;
	private MicroLessonGradeAdapter adapter;
	/**
	 * Mirrors the grid's focus state so a selection change moves the frame only while the grid
	 * itself is focused.
	 */
	private boolean listviewFocus = false;
	/**
	 * Last selected grid position and its view, kept so the frame can be put back on that item
	 * when the grid regains focus.
	 */
	private int selectedIndex = 0;
	private View selectedIndexView;

	{
        // Set in an instance initializer so these page values are already in place when onCreate
        // runs.
        basePageId = "p_0006";
        basePageName = "校本微课年级选择页";
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
		activity = MicroLessonActivity.this;
		setContentView(R.layout.lz_activity_microlesson_grade_course);
		// The dialog stays up until the request callback dismisses it.
		LoadDialogView.createLoadingDialog(activity, "正在加载中...");
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		// initView must run first because the request callbacks use noResult, listview and
		// mainLayout_one.
		initView();
		initGradeCourseData();
		// 记录点击方法事件
		CommonClickRecord.getInstance().recordFunClick(activity, "f_037_002", "校本微课搜索");

	}

	private void initView() {
		mainUpView1 = (MainUpView) findViewById(R.id.mainUpView1);
		listview = (GridView) findViewById(R.id.gridview);
		mainLayout_one = (MainLayout) findViewById(R.id.mainLayout_one);
		play_history_btn = (TextView) findViewById(R.id.play_history_btn);
		// Swaps the history button background so the focused state is visible on a TV remote.
		play_history_btn
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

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
		play_history_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(activity,
						MicroLessonHistoryActivity.class);
				startActivity(it);
			}
		});
		noResult = (TextView) findViewById(R.id.no_result_textview);
		// Both clicking and selecting a grade rebuild the course tiles, so moving through the grid
		// with the remote updates the tiles without a click.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				setContent(position);
			}
		});
		listview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("onItemSelected=" + position);
				// The listener can pass a null view; this falls back to the grid child at the same
				// position. getChildAt counts only visible children, so the position is taken from
				// the first visible one.
				if (view == null) {
					view = parent.getChildAt(position - parent.getFirstVisiblePosition());
				}
				selectedIndexView=view;
				selectedIndex = position;
				// When focus sits on a course tile, the selection still changes the tiles but
				// leaves the frame where it is.
				if (listviewFocus) {
					mainUpView1.setFocusView(view, 1.0f);
				}
				setContent(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				System.out.println("onNothingSelected");

			}
		});
		listview.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				System.out.println("listview 焦点获取=" + hasFocus + ","
						+ "selectedIndex=" + selectedIndex);
				listviewFocus = hasFocus;
				if (hasFocus) {
					// If nothing has been selected yet, the grid child at selectedIndex is used so
					// the frame has a view to surround.
					if (selectedIndexView == null) {
						selectedIndexView=listview.getChildAt(selectedIndex);
					}
					listview.setSelection(selectedIndex);
					mainUpView1.setFocusView(selectedIndexView, 1.0f);
				} else {
					// Child 0 of mainLayout_one is kept by setContent, so child 1 is the first
					// course tile. When the grid loses focus, focus is handed to that tile, if the
					// current grade has one and the history button did not take the focus.
					if (mainLayout_one.getChildCount() > 1 && !play_history_btn.isFocused()) mainLayout_one.getChildAt(1).requestFocus();
				}
			}
		});

	}

	private void initGradeCourseData() {
		try {

			RequestParams param = new RequestParams();
			JSONObject JsonInfo = new JSONObject();
			JSONObject params = new JSONObject();
			// For role id "4" the request is made with the child account from ClassInfoEntity; any
			// other role uses the current user's own account.
			if ("4".equals(CurrentUserInfoEntity.getInstance().getRoleId(
					activity))) {
				params.put("userAccount", ClassInfoEntity.getInstance()
						.getChildAccount(activity));// 账号
			} else {
				params.put("userAccount", CurrentUserInfoEntity.getInstance()
						.getAccount(activity));// 账号
			}
			// Fixed filter values sent with every request: stage ids, review state, shelf state
			// and media type.
			params.put("specialIds", "T01,T011;|T01,T017;");// 学段标识
			params.put("checkState", "2");// 审核状态
			params.put("changeState", "2");// 上下架状态
			params.put("ExtensionName", "MP4");// 媒资类型
			params.put("AppId", "YOUR_APP_ID");// AppId
			params.put("Source", "YXT-android");// 应用端类型标识 手机端：YXT-android

			JsonInfo.put("ExtensionName", "MP4");// 媒资类型
			JsonInfo.put("AppId", "YOUR_APP_ID");// AppId
			JsonInfo.put("Source", "YXT-android");// 应用端类型标识 手机端：YXT-android

			// Each request gets a new 32-character random StreamingNo and a fresh timestamp, with
			// the filters nested under "Params".
			JsonInfo.put("StreamingNo", StringUtils.getStringRandom(32));// 请求唯一身份标识
			JsonInfo.put("TimeStamp", StringUtils.getTimeStamp());// 时间戳
			JsonInfo.put("Params", params);

			// The whole JSON envelope travels as a single form field named "JsonInfo".
			param.addBodyParameter("JsonInfo", JsonInfo.toString());
			String url = "http://203.0.113.10:8081/ecp/client/getSchoolResGC";

			http.configHttpCacheSize(0);
			http.send(HttpRequest.HttpMethod.POST, url, param,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							LoadDialogView.disLoadingDialog();
							noResult.setVisibility(View.VISIBLE);
							listview.setVisibility(View.GONE);
							// 查询微课列表失败！
						}

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							LoadDialogView.disLoadingDialog();
							String responseText = responseInfo.result;
							// The expected shape is
							// {"Result":[{"gradeId","gradeName","courseList":[{"courseId","courseName"}]}]};
							// a missing key throws JSONException, which shows the empty state, but
							// grades added before the throw stay in the list.
							try {
								if (!StringUtils.isEmpty(responseText)) {
									JSONObject jObject = new JSONObject(
											responseText);
									if (jObject.has("Result")) {
										JSONArray jArray = jObject
												.getJSONArray("Result");
										if (jArray.length() > 0) {
											for (int i = 0; i < jArray.length(); i++) {
												JSONObject gradeJObj = jArray
														.getJSONObject(i);
												Map<String, Object> gradeTemp = new HashMap<String, Object>();
												gradeTemp.put("gradeId",
														gradeJObj
																.getString("gradeId"));
												gradeTemp.put("gradeName",
														gradeJObj
																.getString("gradeName"));
												// getJSONArray throws if "courseList" is absent, so
												// a grade without it ends parsing through the catch
												// below; an empty array gives the grade an empty
												// course list.
												JSONArray courseArray = gradeJObj
														.getJSONArray("courseList");
												List<Map<String, Object>> tempCourseList = new ArrayList<Map<String, Object>>();
												if (courseArray != null && courseArray.length() > 0) {
													for (int y = 0; y < courseArray.length(); y++) {
														JSONObject tempCourse = courseArray
																.getJSONObject(y);
														Map<String, Object> tempCourseMap = new HashMap<String, Object>();
														tempCourseMap
																.put("courseId",
																		tempCourse
																				.getString("courseId"));
														tempCourseMap
																.put("courseName",
																		tempCourse
																				.getString("courseName"));
														tempCourseList
																.add(tempCourseMap);
													}
												}

												gradeTemp.put("courseList",
														tempCourseList);
												gradeCourseList.add(gradeTemp);
											}
										} else {
											noResult.setVisibility(View.VISIBLE);
											listview.setVisibility(View.GONE);
										}
									} else {
										noResult.setVisibility(View.VISIBLE);
										listview.setVisibility(View.GONE);
									}
								} else {
									noResult.setVisibility(View.VISIBLE);
									listview.setVisibility(View.GONE);
									showToast("暂无微课视频.", 500);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								noResult.setVisibility(View.VISIBLE);
								listview.setVisibility(View.GONE);
							}
							// The adapter is created on the first response and only notified after
							// that; this runs on every parse path, including the failure ones.
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							} else {
								adapter = new MicroLessonGradeAdapter(activity,
										gradeCourseList);
								listview.setAdapter(adapter);
							}
							// Shows the first grade's courses at once; with no grades, setContent
							// is not called, since it would fail on get(0).
							if (gradeCourseList.size() > 0) {
								setContent(0);
							}
							LoadDialogView.disLoadingDialog();
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the course tiles for grade index, which must be a valid position in
	 * gradeCourseList. Child 0 of mainLayout_one is kept and every later child is removed before
	 * the new tiles are added in course order.
	 */
	private void setContent(int index) {
		// Removing from the end keeps the remaining indices stable; stopping at i > 0 leaves child
		// 0 alone.
		for (int i = mainLayout_one.getChildCount() - 1; i > 0; i--) {
			mainLayout_one.removeViewAt(i);
		}
		Map<String, Object> gradeInfo = gradeCourseList.get(index);
		List<Map<String, Object>> courseList = (List<Map<String, Object>>) gradeInfo
				.get("courseList");
		for (int j = 0; j < courseList.size(); j++) {
			initCourseView(gradeInfo.get("gradeId").toString(), gradeInfo
					.get("gradeName").toString(), courseList.get(j), j);
		}

	}

	/**
	 * Builds one focusable tile for a course: a full-size cover image, a corner label with the
	 * grade name, and a bottom caption with the course name. It places the tile to the right of
	 * the previous one and wires the click and focus handlers.
	 */
	@SuppressLint("NewApi")
	private void initCourseView(final String gradeId, String gradeName,
			final Map<String, Object> map, int index) {
		ReflectItemView view = new ReflectItemView(this);
		view.setFocusable(true);
		view.setClickable(true);
		view.setFocusableInTouchMode(true);
		// Ids start at 1 so the next tile can refer to this one: with index 2, the tile gets id 3
		// and is placed RIGHT_OF id 2, which is the tile with index 1.
		view.setId(index + 1);
		view.setDrawShape(true);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		FrameLayout.LayoutParams fl1 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		FrameLayout.LayoutParams fl2 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, (int) (50 * density));

		lp1.width = getResources().getDimensionPixelOffset(R.dimen.px412);
		lp1.height = getResources().getDimensionPixelOffset(R.dimen.px672);

		// 第一个课程放在年级列表右侧，其余依次放在前一个课程右侧
		if (index == 0) {
			// The tile with index 0 has no earlier tile to follow, so it is anchored to the grade
			// grid instead.
			lp1.addRule(RelativeLayout.RIGHT_OF, R.id.gridview);
		} else {
			lp1.addRule(RelativeLayout.RIGHT_OF, index);
		}
		lp1.setMargins(getResources().getDimensionPixelOffset(R.dimen.px16),
				getResources().getDimensionPixelOffset(R.dimen.px180),
				getResources().getDimensionPixelOffset(R.dimen.px16), 0);
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// The cover drawable is looked up by the lowercased course id; a result of 0 counts as no
		// match, and the "k00" drawable is shown instead.
		int imageViewId = ImageHelper.getDrawable(this,
				map.get("courseId").toString().toLowerCase());
		if (imageViewId != 0) {
			CommonImageLoader.getInstance(this).displayFromDrawable(imageViewId,
					imageView);
		} else {
			CommonImageLoader.getInstance(this).displayFromDrawable(
					ImageHelper.getDrawable(this, "k00"), imageView);
		}

		fl1.gravity = Gravity.CENTER;
		// The image and caption are kept unfocusable so focus and clicks land on the tile itself.
		imageView.setFocusable(false);
		imageView.setClickable(false);
		view.addView(imageView, fl1);

		LabelView labelView = new LabelView(this);
		FrameLayout.LayoutParams fl3 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		fl3.gravity = Gravity.RIGHT;
		labelView.setPadding(5, 0, 5, 0);
		labelView.setFillTriangle(true);
		labelView.setGravity(Gravity.RIGHT | Gravity.TOP);
		// Every tile of a grade carries that grade's name in its corner label.
		labelView.setText(gradeName);
		view.addView(labelView, fl3);

		fl2.gravity = Gravity.BOTTOM;
		TextView textView = new TextView(this);
		textView.setTextColor(getResources().getColor(R.color.white));
		textView.setBackgroundColor(getResources().getColor(
				R.color.ReflectItemView_bottom_textview_bg));
		textView.setText(map.get("courseName").toString());
		textView.setTextSize(20.0f);
		textView.setPadding(5, 0, 5, 0);
		textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		textView.setFocusable(false);
		textView.setClickable(false);
		textView.setSingleLine(true);
		view.addView(textView, fl2);

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(activity, MicroLessonListActivity.class);
				// Passes both the grade id and the course id to the course list screen.
				String courseId = map.get("courseId").toString();
				it.putExtra("gradeId", gradeId);
				it.putExtra("courseId", courseId);
				activity.startActivity(it);
			}
		});
		view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@SuppressLint("NewApi")
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {

					// The focused tile gets padding and a highlight background and is brought to
					// the front, so its 1.2x frame draws above the neighbouring tiles; losing
					// focus undoes all three.
					v.setPadding(5, 5, 5, 5);
					v.setBackground(getResources().getDrawable(
							R.drawable.lz_onfocus_rectangle));
					v.bringToFront();
					mainUpView1.setFocusView(v, 1.2f);
				} else {
					v.setPadding(0, 0, 0, 0);
					v.setBackgroundColor(getResources().getColor(
							R.color.transparent));
					mainUpView1.setUnFocusView(v);
				}
			}
		});
		// Tiles are appended after child 0, which is why setContent can clear them all by removing
		// from index 1 upward.
		mainLayout_one.addView(view, lp1);
	}

}

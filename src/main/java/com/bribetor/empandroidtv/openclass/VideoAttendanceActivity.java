/*
 * Shows one student's attendance videos for one class on a chosen day, built for D-pad navigation
 * on a TV, and opens the player for the record the user picks. The date comes from intent extras
 * or defaults to today. initDate builds the query date kjDate and the month's dayList, initView
 * wires the bottom day strip, the video grid and the month label, and getData fetches the records
 * and fills list through dataDeal. Clicking a record calls getDataVideoUrl, whose reply goes to
 * dataDealUrl, which starts VideoViewBuffer. Changing the day or month rewrites the shared year,
 * month and day fields, rebuilds kjDate, and reloads.
 */
package com.bribetor.empandroidtv.openclass;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.empandroidtv.R;
import com.bribetor.empandroidtv.constant.CommonURL;
import com.bribetor.empandroidtv.constant.GlobalVariables;
import com.bribetor.empandroidtv.core.BaseActivity;
import com.bribetor.empandroidtv.entity.Day;
import com.bribetor.empandroidtv.infomation.CurrentGlobalVariables;
import com.bribetor.empandroidtv.infomation.CurrentUserInfoEntity;
import com.bribetor.empandroidtv.util.BasicUtils;
import com.bribetor.empandroidtv.util.DateUtil;
import com.bribetor.empandroidtv.util.StringUtils;
import com.bribetor.empandroidtv.view.LoadDialogView;
import com.bribetor.empandroidtv.vitamio.VideoViewBuffer;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.open.androidtvwidget.adapter.EffectNoDrawBridge;
import com.open.androidtvwidget.utils.Utils;
import com.open.androidtvwidget.view.MainUpView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all screen state in fields shared by the listeners and the two request callbacks. The
 * bottom day strip and the video grid are both GridViews, and the last-index fields let D-pad
 * focus return to the item it left.
 */
@SuppressLint("NewApi")
public class VideoAttendanceActivity extends BaseActivity {

	// gridView声明
	private GridView gridview;
	// 声明Activity
	private Activity activity;
	// http服务声明
	private HttpUtils http;
	// 视频列表adapter
	private VideoAttendanceAdapter adapter;
	// 缺省信息
	private LinearLayout noDataLayout;
	// 标题
	private TextView toptitle;
	/**
	 * Date being shown and queried, with month 1-based. A year of 0 means no date came through the
	 * intent, and initDate then uses today.
	 */
	private int year = 0;
	private int month = 0;
	private int day = 0;
	// 屏幕密度
	private float density;

	// 查询日期 yyyy-MM-dd
	private String kjDate;
	/**
	 * Draws the focus shadow over the video grid item that is selected.
	 */
	MainUpView mainUpView1;

	private TextView month_tv;

	protected CurrentUserInfoEntity userInfo = CurrentUserInfoEntity
			.getInstance();
	protected CurrentGlobalVariables globalVariables = CurrentGlobalVariables
			.getIntance();

	/**
	 * Renders dayList, which holds one Day per day of the shown month, in a single horizontal row.
	 */
	private DayAdapter daysAdapter;
	private GridView day_select_view;
	private HorizontalScrollView dayScrollview;
	private List<Day> dayList = new ArrayList<Day>();
	private List<Day> monthlist = new ArrayList<Day>();
	/**
	 * One map per attendance record, filled by dataDeal and handed by reference to
	 * VideoAttendanceAdapter, so clearing or appending here changes what the grid shows.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

	private int currentIndex = 0;
	/**
	 * Set by the focus listeners and reset to false whenever a new day is loaded.
	 */
	private boolean gridViewHasFocus = false;
	private boolean monthHasFocus = false;

	/**
	 * Day-strip position last reached by D-pad selection, restored when the strip regains focus.
	 */
	private int lastDayIndex = 0;
	/**
	 * Remember the video grid item last selected, so the shadow can be put back on it when the
	 * grid regains focus.
	 */
	private View lastSelectedView = null;
	private int lastSelectedIndex = 0;

	// 视频考勤传参数
	private String classId = "";
	private String className = "";
	private String studentId = "";
	private String studentName = "";
	/**
	 * When non-empty, getData sends this as SearchTime instead of kjDate.
	 */
	private String currentDate = "";

	/**
	 * Sets the page id and page name fields inherited from BaseActivity.
	 */
	public VideoAttendanceActivity() {
		basePageId = "p_0014";
		basePageName = "视频考勤列表";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_attendance_info);
		activity = this;

		// 进入界面的等待动画
		LoadDialogView.createLoadingDialog(activity, "亲，正在玩儿命加载中，请稍候…");

		// The display density turns the 50dp day cell width into pixels, for layout and for scroll
		// offsets.
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;

		// http实例化
		http = new HttpUtils();

		// Missing int extras fall back to 0, which initDate treats as "no date given".
		if (getIntent() != null) {

			classId = getIntent().getStringExtra("classId");
			className = getIntent().getStringExtra("className");
			studentId = getIntent().getStringExtra("studentId");
			studentName = getIntent().getStringExtra("studentName");
			year = getIntent().getIntExtra("year", 0);
			month = getIntent().getIntExtra("month", 0);
			day = getIntent().getIntExtra("day", 0);
		}

		// This order is required. initDate creates dayList and daysAdapter, which initView
		// attaches and sizes the strip from, and initData reads the kjDate that initDate builds.
		initDate();// 初始化时间数据
		setMonth();
		initView();
		initData();
	}

	/**
	 * When no year was passed, takes the first space-separated token of the current date string
	 * and splits it on '-' into year, month and day.
	 */
	private void initDate() {

		// 未传入日期时使用当前日期
		if (year == 0) {
			String[] times = DateUtil.getCurrentDate().split(" ")[0].split("-");
			year = Integer.parseInt(times[0]);
			month = Integer.parseInt(times[1]);
			day = Integer.parseInt(times[2]);
		}

		getKJDate();
		setMonthAndDay();
		daysAdapter = new DayAdapter(activity, dayList);
	}

	/**
	 * 获取课件时间
	 */
	private void getKJDate() {

		String monthString, dayString;
		// Zero-pads month and day to two digits, so month 3 and day 12 become "03" and "12". The
		// result is kjDate in yyyy-MM-dd, the form that getData sends and reSetDate parses back.
		if (month > 9) {
			monthString = String.valueOf(month);
		} else {
			monthString = "0" + month;
		}

		if (day > 9) {
			dayString = String.valueOf(day);
		} else {
			dayString = "0" + day;
		}
		kjDate = year + "-" + monthString + "-" + dayString;
	}

	/**
	 * Shows the loading dialog, which getData's callbacks dismiss on failure or on any reply.
	 */
	public void initData() {
		// 进入界面的等待动画
		LoadDialogView.createLoadingDialog(activity, "亲，正在玩儿命加载中，请稍候…");
		getData();
	}

	@SuppressLint("NewApi")
	private void initView() {
		toptitle = (TextView) findViewById(R.id.openclass);
		// String concatenation writes a missing class or student name as the text "null".
		toptitle.setText(className + studentName + "的考勤视频");

		noDataLayout = (LinearLayout) findViewById(R.id.no_data_ll);
		gridview = (GridView) findViewById(R.id.video_attendance_gridview);

		month_tv = (TextView) findViewById(R.id.video_attendance_month_tv);
		month_tv.setText(month + "月");

		// 底部日期选择
		dayScrollview = (HorizontalScrollView) findViewById(R.id.video_attendance_day_scroll);
		day_select_view = (GridView) findViewById(R.id.video_attendance_day_select_view);

		// The strip is sized before its adapter is set, so each day gets one 50dp column.
		setDayGridView();
		day_select_view.setAdapter(daysAdapter);
		day_select_view
				.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

						// D-pad selection only moves the highlight (isFocus); loading a day needs
						// a click. Positions above 2 scroll to the child width times the position,
						// so position 5 with 100px cells scrolls to 500px. Positions 0 to 2 stay
						// scrolled to the start.
						lastDayIndex = position;
						clearDayFocus();
						dayList.get(position).setIsFocus(1);
						daysAdapter.notifyDataSetChanged();

						if (position > 2) {
							View dayItem = parent.getChildAt(position);
							dayScrollview.smoothScrollTo(dayItem.getMeasuredWidth()
									* position, 0);
						} else {

							dayScrollview.smoothScrollTo(0, 0);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		// On gaining focus, puts the highlight back on lastDayIndex and jumps to 50dp times that
		// index. On losing focus, clears every highlight so no day looks focused.
		day_select_view.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (hasFocus) {
					clearDayFocus();
					dayList.get(lastDayIndex).setIsFocus(1);
					dayScrollview.scrollTo((int) (50 * density * lastDayIndex),
							0);
					daysAdapter.notifyDataSetChanged();

				} else {
					clearDayFocus();
					daysAdapter.notifyDataSetChanged();
				}

			}
		});

		// Clicking marks only that day as selected, empties the video list at once so old records
		// disappear, then rebuilds kjDate from the new day and reloads. Year and month stay the
		// same.
		day_select_view.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				clearDaySelected();
				clearDayFocus();
				gridViewHasFocus = false;
				monthHasFocus = false;

				dayList.get(position).setIsSelect(1);
				daysAdapter.notifyDataSetChanged();

				day = dayList.get(position).getDay();

				// 清空视频列表
				list.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}

				getKJDate();
				initData();

			}
		});

		// On API 17 and below, the shadow moves through an EffectNoDrawBridge with a 200 ms
		// transition.
		mainUpView1 = (MainUpView) findViewById(R.id.mainUpView1);
		mainUpView1.setShadowResource(R.drawable.lz_onfocus_shadow);
		if (Utils.getSDKVersion() <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			EffectNoDrawBridge bridge = new EffectNoDrawBridge();
			bridge.setTranDurAnimTime(200);
			mainUpView1.setEffectBridge(bridge);
		}

		// gridView点击事件监听
		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				System.out.println("gridview OnItemClick =" + position);

				Map<String, Object> map = list.get(position);
				String cameraId = map.get("videoAttdevId").toString();
				String reqTime = map.get("loginTime").toString();
				String type = map.get("type").toString();
				// 获取视频播放地址接口 直接跳转到视频播放界面
				getDataVideoUrl(cameraId, reqTime, type);
			}
		});

		// The selected view can arrive as null, in which case the grid child at that position is
		// used for the shadow.
		gridview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

						lastSelectedIndex = position;
						View selectedView = null;
						if (view == null) {
							selectedView = parent.getChildAt(position);
						} else {
							selectedView = view;
						}
						lastSelectedView = selectedView;
						mainUpView1.setFocusView(lastSelectedView, 1.0f);

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		// On regaining focus, reselects lastSelectedIndex and moves the shadow back to it,
		// fetching the child view if none is remembered.
		gridview.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				gridViewHasFocus = hasFocus;
				if (hasFocus) {

					if (lastSelectedView == null) {
						lastSelectedView = gridview
								.getChildAt(lastSelectedIndex);
					}

					gridview.setSelection(lastSelectedIndex);
					if (lastSelectedView != null) {
						mainUpView1.setFocusView(lastSelectedView, 1.0f);
					}
				}
			}
		});

		// 月份选择
		month_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openDateDialog();
			}
		});

		// Tracks whether the month label holds focus.
		month_tv.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					monthHasFocus = true;
				} else {
					monthHasFocus = false;
				}
			}
		});

		// Preselects the second video item, then scrolls the day strip to the current day.
		gridview.setSelection(1);
		setScrollTo();
	}

	/**
	 * 跳出时间选择
	 */
	public void openDateDialog() {

		// DatePickerDialog months are 0-based, hence month - 1 here and m + 1 when read back. With
		// no date-set listener, the positive button reads the picker directly, then refresh(0)
		// rebuilds the screen for the chosen date without shifting it.
		final DatePickerDialog datePicker = new DatePickerDialog(activity,
				null, year, month - 1, day);

		datePicker.setButton(DialogInterface.BUTTON_POSITIVE, "完成",
				new DialogInterface.OnClickListener() {
					@SuppressLint("NewApi")
					@Override
					public void onClick(DialogInterface dialog, int which) {// 确定键监听器
						DatePicker dp = datePicker.getDatePicker();
						int y = dp.getYear();
						int m = dp.getMonth();
						int d = dp.getDayOfMonth();
						year = y;
						month = m + 1;
						day = d;
						refresh(0);
					}
				});

		datePicker.show();
	}

	/**
	 * 清空选中
	 */
	private void clearDaySelected() {
		// isSelect marks the loaded day and is separate from isFocus, which marks the D-pad
		// highlight.
		for (int i = 0; i < dayList.size(); i++) {
			dayList.get(i).setIsSelect(0);
		}
	}

	/**
	 * 清空焦点
	 */
	private void clearDayFocus() {
		for (int i = 0; i < dayList.size(); i++) {
			dayList.get(i).setIsFocus(0);
		}
	}

	/**
	 * Lays the days out in one row, with as many columns as days and each column 50dp wide, so the
	 * enclosing HorizontalScrollView scrolls them. For 31 days at density 1.5 the strip is 2325px
	 * wide, each column is 75px and the height is 60px.
	 */
	private void setDayGridView() {

		int dayWidthDp = 50;
		int gridviewWidth = (int) (dayList.size() * (dayWidthDp) * density);
		int gridviewHeight = (int) (40 * density);
		int itemWidth = (int) (dayWidthDp * density);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				gridviewWidth, gridviewHeight);
		day_select_view.setLayoutParams(params);
		day_select_view.setColumnWidth(itemWidth);
		day_select_view.setStretchMode(GridView.NO_STRETCH);
		day_select_view.setNumColumns(dayList.size());
	}

	/***
	 * 获取数据
	 */
	private void getData() {
		// 时间参数
		getKJDate();

		RequestParams params = new RequestParams();
		params.addHeader("Access-Token", GlobalVariables.TOKEN_CODE);
		params.addQueryStringParameter("ClassID", this.classId);
		params.addQueryStringParameter("UserID", this.studentId);
		params.addQueryStringParameter("RoleID", userInfo.getRoleId(this));
		params.addQueryStringParameter("OSType", "1");
		params.addQueryStringParameter("OSVersion", BasicUtils.getOSVersion());
		// PageSize 1000 with PageNum 1 asks for all records of the day in one page.
		params.addQueryStringParameter("PageSize", "1000");
		params.addQueryStringParameter("PageNum", "1");

		if (currentDate == null || "".equals(currentDate)) {
			getKJDate();
			params.addQueryStringParameter("SearchTime", this.kjDate);
		} else {
			params.addQueryStringParameter("SearchTime", this.currentDate);
		}

		params.addQueryStringParameter("AreaCode", userInfo.getProvinceCode(this));

		// Sets the xUtils response cache to zero size, so GET results are not served from that
		// cache.
		http.configHttpCacheSize(0);
		http.send(HttpRequest.HttpMethod.GET, "http://attendance.example:8080/"
						+ CommonURL.GET_PARENT_VIDEO_ATTENDANCE_LIST_URL, params,
				new RequestCallBack<String>() {
					// A network failure hides the grid and shows the empty-state layout.
					@Override
					public void onFailure(HttpException error, String msg) {
						LoadDialogView.disLoadingDialog();
						// 加载失败
						noDataLayout.setVisibility(View.VISIBLE);
						gridview.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LoadDialogView.disLoadingDialog();
						// 加载成功
						String responseText = responseInfo.result;
						if (!StringUtils.isEmpty(responseText)) {
							try {
								JSONObject response = new JSONObject(responseText);
								if (response.has("code")) {

									// Codes 218, 219 and 228 each show the server's msg with the
									// empty-state layout. A reply with any other code changes
									// neither view.
									if ("218".equals(response.getString("code"))) {

										noDataLayout.setVisibility(View.VISIBLE);
										gridview.setVisibility(View.GONE);
										// 提示
										Toast.makeText(VideoAttendanceActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
									} else if ("219".equals(response.getString("code"))) {
										// 加载失败

										noDataLayout.setVisibility(View.VISIBLE);
										gridview.setVisibility(View.GONE);

										// 提示
										Toast.makeText(VideoAttendanceActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();

									} else if ("200".equals(response.getString("code"))) {
										// 加载成功
										dataDeal(responseText);

										// 刷新当前视图
										noDataLayout.setVisibility(View.GONE);
										gridview.setVisibility(View.VISIBLE);
										// With exactly one record, requests its URL straight away
										// and calls finish() right after sending, before the reply
										// arrives.
										if (list.size() == 1) {
											// 直接播放

											String cameraId = list.get(0).get("videoAttdevId").toString();
											String reqTime = list.get(0).get("loginTime").toString();
											String type = list.get(0).get("type").toString();
											// 获取视频播放地址接口 直接跳转到视频播放界面
											getDataVideoUrl(cameraId, reqTime, type);

											finish();// 跳转播放时销毁界面
										} else if (list.size() > 1) {

											// The adapter is created once. Later loads reuse the
											// same list object, so a notify is enough.
											if (adapter == null) {
												adapter = new VideoAttendanceAdapter(list, activity);
												gridview.setAdapter(adapter);
											} else {
												adapter.notifyDataSetChanged();
											}

										} else {
											// 加载失败
											noDataLayout.setVisibility(View.VISIBLE);
											gridview.setVisibility(View.GONE);
										}

									} else if ("228".equals(response.getString("code"))) {
										noDataLayout.setVisibility(View.VISIBLE);
										gridview.setVisibility(View.GONE);

										Toast.makeText(VideoAttendanceActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
									}

								} else {
									// 加载失败
									noDataLayout.setVisibility(View.VISIBLE);
									gridview.setVisibility(View.GONE);
								}

							} catch (Exception e) {
								e.printStackTrace();

								// 加载失败
								noDataLayout.setVisibility(View.VISIBLE);
								gridview.setVisibility(View.GONE);
							}
						} else {
							// 加载失败
							noDataLayout.setVisibility(View.VISIBLE);
							gridview.setVisibility(View.GONE);
						}
					}
				});
	}

	/**
	 * 设置月份
	 */
	private void setMonth() {

		// Builds twelve Day entries for the current year and marks the current month as selected.
		monthlist.clear();
		for (int i = 1; i < 13; i++) {
			Day dayEntity = new Day();
			dayEntity.setYear(year);
			dayEntity.setMonth(i);
			if (i == month) {
				month = i;
				dayEntity.setIsSelect(1);
			} else {
				dayEntity.setIsSelect(0);
			}
			monthlist.add(dayEntity);
		}
	}

	/**
	 * 设置月和日
	 */
	private void setMonthAndDay() {

		// Days in the month are 31 for the listed long months and 30 for the short ones. February
		// follows the Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400. So
		// year 1900 gets 28 days and year 2000 gets 29.
		dayList.clear();

		String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
		String[] months_little = { "4", "6", "9", "11" };
		List<String> list_big = Arrays.asList(months_big);
		List<String> list_little = Arrays.asList(months_little);
		int days = 31;

		if (list_big.contains(String.valueOf(month))) {
			days = 31;
		} else if (list_little.contains(String.valueOf(month))) {
			days = 30;
		} else {
			// 闰年
			if (((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0)) {
				days = 29;
			} else {
				days = 28;
			}
		}

		// Clamps the day to the month's length, so day 31 moving into a 30-day month becomes 30
		// and one Day is always marked as selected.
		if (day > days) {
			day = days;
		}

		for (int i = 1; i <= days; i++) {
			Day dayEntity = new Day();
			dayEntity.setYear(year);
			dayEntity.setMonth(month);
			dayEntity.setDay(i);

			if (i == day) {
				dayEntity.setIsSelect(1);
			} else {
				dayEntity.setIsSelect(0);
			}

			dayList.add(dayEntity);
		}
	}

	/**
	 * Passes every key straight to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Re-runs initView, clears focus memory and both lists, applies reSetDate with the offset,
	 * then rebuilds kjDate, dayList and the strip size before scrolling, relabelling the month and
	 * reloading. reSetDate reads the year, month and day just set, so it must run before getKJDate
	 * and setMonthAndDay.
	 */
	private void refresh(int offset) {

		initView();

		// 跳转日期的时候，取消视图对焦
		gridViewHasFocus = false;
		monthHasFocus = false;
		lastDayIndex = 0;
		lastSelectedIndex = 0;
		lastSelectedView = null;

		dayList.clear();
		daysAdapter.notifyDataSetChanged();

		// 清空视频列表
		list.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

		reSetDate(offset); // 对时间进行转换

		getKJDate();
		setMonthAndDay();
		setDayGridView();
		daysAdapter.notifyDataSetChanged();

		setScrollTo();
		month_tv.setText(month + "月");
		initData();
	}

	/**
	 * Posting with a 10 ms delay lets the strip be laid out first. The scroll x is 50dp times (day
	 * - 1), so day 10 at density 2 scrolls to 900px.
	 */
	public void setScrollTo() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {

				System.out.println("day =" + day);
				dayScrollview.scrollTo((int) (50 * density * (day - 1)), 0);
			}
		}, 10);
	}

	/**
	 * 对时间进行转换
	 * 
	 * @param offset 偏移天数
	 */
	private void reSetDate(int offset) {

		// 时间参数
		getKJDate();

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date dDate = null;
		try {
			dDate = format.parse(this.kjDate);
		} catch (Exception e) {

		}
		long time = dDate.getTime();
		int dayMillis = 24 * 60 * 60 * 1000;
		long result = time + offset * dayMillis;
		Date date = new Date(result);
		String resultDate = format.format(date);

		String[] times = resultDate.split("-");

		year = Integer.parseInt(times[0]);
		month = Integer.parseInt(times[1]);
		day = Integer.parseInt(times[2]);
	}

	/**
	 * 获取视频播放地址
	 */
	public void getDataVideoUrl(String cameraId, String reqTime, String type) {

		reqTime = reqTime.substring(0, 10) + "%2B"
				+ reqTime.substring(11, 19);

		RequestParams params = new RequestParams();
		params.addHeader("Access-Token", GlobalVariables.TOKEN_CODE);
		StringBuffer buffer = new StringBuffer();
		// The query string is built by hand into the URL, while params carries only the token
		// header.
		buffer.append("http://attendance.example:8080/"
						+ CommonURL.GET_ATTENDANCE_VIDEO_URL + "?")
				.append("cameraId=" + cameraId).append("&reqTime=" + reqTime)
				.append("&type=" + type)
				.append("&provinceCode=" + userInfo.getProvinceCode(this));

		http.configHttpCacheSize(0);
		http.send(HttpRequest.HttpMethod.GET, buffer.toString(), params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// 加载成功
						String responseText = responseInfo.result;
						if (!StringUtils.isEmpty(responseText)) {
							try {
								JSONObject response = new JSONObject(responseText);
								if (response.has("code")) {
									// Codes 218, 219 and 228 only toast the server's msg. Code 200
									// passes the reply on with the record's type and camera id.
									if ("218".equals(response.getString("code"))) {
										// 提示
										Toast.makeText(VideoAttendanceActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
									} else if ("219".equals(response.getString("code"))) {
										// 提示
										Toast.makeText(VideoAttendanceActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
									} else if ("200".equals(response.getString("code"))) {
										// 加载成功
										dataDealUrl(responseText, type, cameraId);
									} else if ("228".equals(response.getString("code"))) {
										// 提示
										Toast.makeText(VideoAttendanceActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
									}
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * 直接获取到了videoUrl
	 *
	 * @param json
	 */
	private void dataDealUrl(String json, String videoType, String cameraId) {
		// Uses only the first result entry, and only a playType of "0" is played. videoUrl is
		// split on '|' and the first piece becomes LiveURL. A URL without '|' splits into one
		// piece, the whole string.
		try {
			JSONObject response = new JSONObject(json);
			if ("200".equals(response.getString("code"))) {

				if (response.has("result")) {
					JSONArray jsonArray = response.getJSONArray("result");
					if (jsonArray.length() != 0) {
						JSONObject childObj = jsonArray.getJSONObject(0);
						String videoUrl = childObj.getString("videoUrl");
						String playType = childObj.getString("playType");

						if ("0".equals(playType)) {
							if (videoUrl != null && !"".equals(videoUrl)) {

								String[] pathArr = videoUrl.split("\\|");
								if (pathArr.length == 1) {
									Intent intent = new Intent(activity,
											VideoViewBuffer.class);
									intent.putExtra("LiveURL", videoUrl);
									intent.putExtra("VideoTitle", "");
									intent.putExtra("videoId", cameraId);
									intent.putExtra("videoType",
											"attendance_video");
									startActivity(intent);
								} else {
									Intent intent = new Intent(activity,
											VideoViewBuffer.class);
									intent.putExtra("LiveURL", pathArr[0]);
									intent.putExtra("VideoTitle", "");
									intent.putExtra("videoId", cameraId);
									intent.putExtra("videoType",
											"attendance_video");
									startActivity(intent);
								}
							} else {
								Toast.makeText(VideoAttendanceActivity.this,
										("视频地址为空"), Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(VideoAttendanceActivity.this,
									("不支持该视频"), Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 数据处理
	 *
	 * @param json
	 */
	private void dataDeal(String json) {
		// Appends to list without clearing it, so callers clear it before reloading. Every field
		// is read with getString, which throws on a missing key. Because the catch sits outside
		// the loop, records before a bad entry stay in list and the rest are dropped.
		try {
			JSONObject response = new JSONObject(json);
			if ("200".equals(response.getString("code"))) {
				if (response.has("result")) {
					JSONArray jsonArray = response.getJSONArray("result");
					if (jsonArray.length() != 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							Map<String, Object> tempMap = new HashMap<String, Object>();

							JSONObject childOject = jsonArray.getJSONObject(i);
							tempMap.put("type", childOject.getString("type"));
							tempMap.put("pkId", childOject.getString("pkId"));
							tempMap.put("schoolId",
									childOject.getString("schoolId"));
							tempMap.put("videoAttdevId",
									childOject.getString("videoAttdevId"));
							tempMap.put("userId",
									childOject.getString("userId"));
							tempMap.put("realName",
									childOject.getString("realName"));
							tempMap.put("punchCardType",
									childOject.getString("punchCardType"));
							tempMap.put("loginTime",
									childOject.getString("loginTime"));
							tempMap.put("loginName",
									childOject.getString("loginName"));
							list.add(tempMap);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 返回回调
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}

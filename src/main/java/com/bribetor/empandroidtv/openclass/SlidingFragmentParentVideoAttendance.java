/*
 * Shows a TV-style screen with a horizontal strip of days for one month and a grid of attendance
 * video entries for the chosen date, and opens a video player when an entry is clicked. The date
 * lives in year, month and day, is formatted into kjDate, and is changed by the date dialog, by
 * clicking a day, or by pressing left or right at either end of the entry grid. Each change clears
 * the entry list and reloads it through initData, which fills it from getTestAttendanceList with
 * six fixed entries. The day strip must be built from dayList before initView sizes it, so
 * initDate runs first.
 */
package com.bribetor.empandroidtv.openclass;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.empandroidtv.R;
import com.bribetor.empandroidtv.constant.CommonURL;
import com.bribetor.empandroidtv.constant.GlobalVariables;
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

import java.text.DateFormat;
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

@SuppressLint("NewApi")
public class SlidingFragmentParentVideoAttendance extends Fragment{
	private View rootView;
	private Activity activity;
	private int year;
	private int month;
	private int day;
	private TextView month_tv;
	private HorizontalScrollView dayScrollview;
	/**
	 * Screen density used to convert the 50dp day width and 40dp strip height into pixels.
	 */
	private float density;
	private GridView day_select_view;
	/**
	 * Selected date as "yyyy-MM-dd", rebuilt by getKJDate whenever year, month or day changes.
	 */
	private String kjDate;
	/**
	 * Rows behind the attendance grid, one map per entry; getTestAttendanceList and getData append
	 * to it, so callers clear it before reloading.
	 */
	private List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
	private GridView gridview;
	private VideoAttendanceAdapter adapter;
	private final String jsonPath = "http://files.school.example/Public/Download/Recommend/openclass/VideoAttDemo.txt";
	/**
	 * 网络请求工具
	 */
	private HttpUtils http;
	/**
	 * 用户信息实体
	 */
	protected CurrentUserInfoEntity userInfo = CurrentUserInfoEntity.getInstance();
	/**
	 * 全局变量
	 */
	protected CurrentGlobalVariables globalVariables = CurrentGlobalVariables.getIntance();
	private List<Day> dayList = new ArrayList<Day>();
	private DayAdapter daysAdapter;
	private List<Day> monthlist = new ArrayList<Day>(); // 月份集合
	/**
	 * Position of the selected attendance entry; onKeyDown compares it with the first and last
	 * index to decide whether to change the day.
	 */
	private int currentIndex = 0;
	/**
	 * Set by the focus listeners and read by onKeyDown, so D-pad edges only act on the control
	 * that holds focus.
	 */
	private boolean gridViewHasFocus = false;
	private boolean monthHasFocus = false;
	MainUpView mainUpView1;
	/**
	 * Index in dayList of the last day highlighted in the strip, restored when the strip regains
	 * focus.
	 */
	private int lastDayIndex = 0;
	private View lastSelectedView = null;
	/**
	 * Last selected grid position and view, used to put the focus frame back when the grid regains
	 * focus; refresh resets both.
	 */
	private int lastSelectedIndex = 0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		LoadDialogView.createLoadingDialog(getActivity(), "亲，正在玩儿命加载中，请稍候…");

		// The order below matters: initDate builds dayList and daysAdapter, which initView needs
		// to size and fill the day strip, and initData needs gridview from initView.
		rootView = inflater.inflate(R.layout.sliding_fragment_layout_video_attendance, container,false);
		activity = getActivity();
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		http = new HttpUtils();
		initDate();
		setMonth();
		initView();
		initData();
		return rootView;
	}
	private void initDate(){
		//获取当前时间
		String[] times = DateUtil.getCurrentDate().split(" ")[0].split("-");
		year = Integer.parseInt(times[0]);
		month = Integer.parseInt(times[1]);
		day = Integer.parseInt(times[2]);
		getKJDate();
		setMonthAndDay();
		daysAdapter = new DayAdapter(activity, dayList);
	}
	/**
	 * Zero-pads month and day to two digits; for example 2016, 3, 7 gives "2016-03-07".
	 */
	private void getKJDate(){
		String monthString = "";
		String dayString = "";

		if(month > 9){
			monthString = String.valueOf(month);
		}else{
			monthString = "0" + month;
		}

		if(day > 9){
			dayString = String.valueOf(day);
		}else{
			dayString = "0" + day;
		}
		kjDate = year+ "-" + monthString + "-" + dayString;
	}

	public void initData() {
		LoadDialogView.createLoadingDialog(activity, "亲，正在玩儿命加载中，请稍候…");
		getTestAttendanceList();
	}
	@SuppressLint("NewApi")
	private void initView() {
		gridview = (GridView) rootView.findViewById(R.id.video_attendance_gridview);
		month_tv = (TextView)rootView.findViewById(R.id.video_attendance_month_tv);
		// Label shows the month number followed by the Chinese character for month.
		month_tv.setText(month + "月");
		dayScrollview = (HorizontalScrollView)rootView.findViewById(R.id.video_attendance_day_scroll);
		day_select_view = (GridView)rootView.findViewById(R.id.video_attendance_day_select_view);
		setDayGridView();
		day_select_view.setAdapter(daysAdapter);
		day_select_view.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				lastDayIndex = position;
				clearDayFocus();
				dayList.get(position).setIsFocus(1);
				daysAdapter.notifyDataSetChanged();
				// The first three days keep the strip at its start; later days scroll by item
				// width times position so the selected day stays in view.
				if(position > 2){
					dayScrollview.smoothScrollTo(parent.getChildAt(position).getMeasuredWidth() * position, 0);
				}else{
					dayScrollview.smoothScrollTo(0, 0);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		day_select_view.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On gaining focus the last highlighted day is marked again and the strip jumps to
				// it at 50dp per day; on losing focus every highlight is cleared.
				if(hasFocus){
					clearDayFocus();
					dayList.get(lastDayIndex).setIsFocus(1);
					dayScrollview.scrollTo((int)(50 * density * lastDayIndex), 0);
					daysAdapter.notifyDataSetChanged();
				}else{
					clearDayFocus();
					daysAdapter.notifyDataSetChanged();
				}
			}
		});
		// Clicking a day changes only day; year, month and dayList are kept, and the entry list is
		// emptied and reloaded for the new kjDate. adapter is already set, because initData in
		// onCreateView creates it.
		day_select_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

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
				list.clear();
				adapter.notifyDataSetChanged();
				getKJDate();
				initData();
			}
		});

		mainUpView1 = (MainUpView) rootView.findViewById(R.id.mainUpView1);
		mainUpView1.setShadowResource(R.drawable.lz_onfocus_shadow);
		// API 17及以下使用EffectNoDrawBridge
		if (Utils.getSDKVersion() <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			EffectNoDrawBridge effectNoDrawBridge = new EffectNoDrawBridge();
			effectNoDrawBridge.setTranDurAnimTime(200);
			mainUpView1.setEffectBridge(effectNoDrawBridge);
		}
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				System.out.println("gridview OnItemClick ="+position);
				// Reads the "path", "time" and "name" keys of the clicked entry; the entries from
				// getTestAttendanceList have all three.
				Map<String,Object>map = list.get(position);
				Intent intent = new Intent(activity,VideoViewBuffer.class);
				intent.putExtra("LiveURL", map.get("path").toString());
				intent.putExtra("VideoTitle",map.get("time").toString());
				intent.putExtra("sortName",map.get("name").toString());
				intent.putExtra("isVIP", "0");
				activity.startActivity(intent);
			}
		});
		/**
		 * 移动焦点
		 */
		gridview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
					// Records the position for onKeyDown and focus restore; when the listener
					// gives no view, the grid child at that position is used to place the focus
					// frame.
					lastSelectedIndex = position;
					currentIndex = position;
					View newView = view;
					if (newView == null) {
						newView = parent.getChildAt(position);
					}
					lastSelectedView = newView;
					mainUpView1.setFocusView(lastSelectedView, 1.0f);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		gridview.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {					
				// Mirrors grid focus for onKeyDown; on gaining focus the saved selection is
				// restored and the focus frame moves to the saved view if one is found.
				gridViewHasFocus = hasFocus;
				if(hasFocus){
					if(lastSelectedView == null){
						lastSelectedView = gridview.getChildAt(lastSelectedIndex);
					}
					gridview.setSelection(lastSelectedIndex);
					if(lastSelectedView != null){
						mainUpView1.setFocusView(lastSelectedView, 1.0f);
					}
				}
			}
		});
		month_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openDateDialog();
			}
		});
		// Tracks whether the month label has focus so onKeyDown can send a right press to the day
		// strip.
		month_tv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					monthHasFocus = true;
				}else{
					monthHasFocus = false;
				}
			}
		});
		// Runs again on every refresh, since refresh calls initView, which finds the views again
		// and attaches new listeners.
		gridview.setSelection(1);
		setScrollTo();
	}



	/**
	 * 日期选项
	 * 
	 */
	public void openDateDialog() {
		// No date-set listener is given; the positive button reads the picker directly. DatePicker
		// months count from 0, hence month - 1 going in and m + 1 coming out.
		final DatePickerDialog datePicker = new DatePickerDialog(activity
			,null, year,
				month - 1, day);
		datePicker.setButton(DatePickerDialog.BUTTON_POSITIVE, "完成",
				new DialogInterface.OnClickListener(){
					@SuppressLint("NewApi")
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DatePicker picker = datePicker.getDatePicker();
						int y = picker.getYear();
						int m = picker.getMonth();
						int d = picker.getDayOfMonth();
						year = y;
						month = m + 1;
						day = d;
						// An offset of 0 rebuilds the strip and reloads entries for the picked
						// date without moving it.
						refresh(0);
					}
		});
		datePicker.show();
	}

	private void clearDaySelected(){
		for(int i=0;i<dayList.size();i++){
			dayList.get(i).setIsSelect(0);
		}
	}

	private void clearDayFocus(){
		for(int i=0;i<dayList.size();i++){
			dayList.get(i).setIsFocus(0);
		}
	}

	/**
	 * Makes the strip one row with one column per day, wide enough for every day; for example 31
	 * days at density 1.5 gives a 2325px wide, 60px high grid with 75px columns, which the
	 * HorizontalScrollView then scrolls.
	 */
	private void setDayGridView(){
		// 每个日期项宽度为50dp，按屏幕密度换算成像素
		int dayWidthDp = 50;
		int gridviewWidth = (int) (dayList.size() * dayWidthDp * density);
		int gridviewHeight = (int)(40 * density);
		int itemWidth = (int) (dayWidthDp * density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, gridviewHeight);
		day_select_view.setLayoutParams(params);
		day_select_view.setColumnWidth(itemWidth);
		day_select_view.setStretchMode(GridView.NO_STRETCH);
		day_select_view.setNumColumns(dayList.size());
	}

	/**
	 * 老师晒考勤数据
	 * 
	 */
	private void getTeacherData() {
		// Requests one page of size one for the teacher, area and kjDate; both callbacks only
		// close the loading dialog and the response body is not read.
		RequestParams params = new RequestParams();
		params.addHeader("Access-Token", GlobalVariables.TOKEN_CODE);
        StringBuffer sb = new StringBuffer();
        sb.append("http://api.school.example:8080/" +CommonURL.GET_SAGE_POINT_TEACHER_URL)
                .append("teacherId="+userInfo.getUserId(activity))
                .append("&pageSize=1").append("&pageNum=1")
                .append("&areaCode="+ userInfo.getProvinceCode(activity))
                .append("&date="+kjDate);
        String url = sb.toString();
        http.configHttpCacheSize(0);
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

        	/**
        	 * 失败
        	 */
            @Override
            public void onFailure(HttpException exception, String msg) {
                LoadDialogView.disLoadingDialog();
            }

            /**
             * 成功
             */
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LoadDialogView.disLoadingDialog();
            }

        });
	}

	/**
	 * 获取家长数据
	 * 
	 */
	private void getData() {
		RequestParams params = new RequestParams();
		params.addHeader("Access-Token", GlobalVariables.TOKEN_CODE);
		StringBuffer sb = new StringBuffer();
		// Queries page 1 with page size 6 and a fixed SearchTime, using student, role, app
		// version, area and class values.
		sb.append("http://api.school.example:8080/" + CommonURL.GET_PARENT_VIDEO_ATTENDANCE_LIST_URL)
				.append("UserID="+globalVariables.getSTUDENT_CODE(activity))
				.append("&RoleID="+userInfo.getRoleId(activity))
				.append("&OSType=1")
				.append("&OSVersion="+BasicUtils.getAppVersion(activity))
				.append("&PageSize=6")
				.append("&PageNum=1")
				.append("&SearchTime=2016-03-17")
				.append("&AreaCode="+userInfo.getProvinceCode(activity))
				.append("&ClassID="+globalVariables.getCLASS_CODE(activity));
		String url = sb.toString();
		http.configHttpCacheSize(0);
		http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			/**
			 * 失败
			 */
			@Override
			public void onFailure(HttpException exception, String msg) {
				LoadDialogView.disLoadingDialog();
			}

			/**
			 * 成功后加载UI操作
			 */
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LoadDialogView.disLoadingDialog();
				String responseText = responseInfo.result;
				if (!StringUtils.isEmpty(responseText)) {
					try {
						JSONObject response = new JSONObject(responseText);
						// Only a "code" of exactly "200" is accepted; any other code shows the
						// server's "msg" as a long toast.
						if(response.has("code") && "200".equals(response.getString("code"))){
							JSONArray jsonArray = response.getJSONArray("result");
							// Each result object yields six rows, always in the order morning in,
							// morning out, afternoon in, afternoon out, night in, night out, each
							// copying currDate, name and attendanceDate plus that slot's time and
							// state. A missing key makes getString throw, which stops parsing and
							// leaves rows already added in the list.
							for (int i = 0; i < jsonArray.length(); i++) {
								Map<String, Object> amInMap = new HashMap<String, Object>();
								JSONObject childOject = jsonArray
										.getJSONObject(i);
								amInMap.put("currDate",
										childOject.getString("currDate"));
								amInMap.put("name", childOject.getString("name"));
								amInMap.put("attendanceDate", childOject.getString("attendanceDate"));
								amInMap.put("state", childOject.getString("aMTimeInState"));
								amInMap.put("time", childOject.getString("aMTimeIn"));
								list.add(amInMap);
								
								Map<String, Object> amOutMap = new HashMap<String, Object>();
								amOutMap.put("currDate",
										childOject.getString("currDate"));
								amOutMap.put("name", childOject.getString("name"));
								amOutMap.put("attendanceDate", childOject.getString("attendanceDate"));
								amOutMap.put("time", childOject.getString("aMTimeOut"));
								amOutMap.put("state", childOject.getString("aMTimeOutState"));
								list.add(amOutMap);

								Map<String, Object> pmInMap = new HashMap<String, Object>();
								pmInMap.put("currDate",
										childOject.getString("currDate"));
								pmInMap.put("name", childOject.getString("name"));
								pmInMap.put("attendanceDate", childOject.getString("attendanceDate"));
								pmInMap.put("time", childOject.getString("pMTimeIn"));
								pmInMap.put("state", childOject.getString("pMTimeInState"));
								list.add(pmInMap);

								Map<String, Object> pmOutMap = new HashMap<String, Object>();
								pmOutMap.put("currDate",
										childOject.getString("currDate"));
								pmOutMap.put("name", childOject.getString("name"));
								pmOutMap.put("attendanceDate", childOject.getString("attendanceDate"));
								pmOutMap.put("state", childOject.getString("pMTimeOutState"));
								pmOutMap.put("time", childOject.getString("pMTimeOut"));
								list.add(pmOutMap);

								Map<String, Object> nightInMap = new HashMap<String, Object>();
								nightInMap.put("currDate",
										childOject.getString("currDate"));
								nightInMap.put("name", childOject.getString("name"));
								nightInMap.put("attendanceDate", childOject.getString("attendanceDate"));
								nightInMap.put("state", childOject.getString("nightTimeInState"));
								nightInMap.put("time", childOject.getString("nightTimeIn"));
								list.add(nightInMap);

								Map<String, Object> nightOutMap = new HashMap<String, Object>();
								nightOutMap.put("currDate",
										childOject.getString("currDate"));
								nightOutMap.put("name", childOject.getString("name"));
								nightOutMap.put("attendanceDate", childOject.getString("attendanceDate"));
								nightOutMap.put("state", childOject.getString("nightTimeOutState"));
								nightOutMap.put("time", childOject.getString("nightTimeOut"));
								list.add(nightOutMap);
							}
							// The adapter is created once and bound to the grid; later loads only
							// notify it, since it shares the same list object.
							if(adapter == null){
								adapter = new VideoAttendanceAdapter(list,activity);
								gridview.setAdapter(adapter);
							}else{
								adapter.notifyDataSetChanged();
							}
							
						}else{
							Toast.makeText(activity, response.getString("msg"), Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

		});
	}

	/**
	 * Builds twelve month entries for the current year and marks the one matching month as
	 * selected.
	 */
	private void setMonth(){
		monthlist.clear();
		for(int i=1; i<13;i++){
			Day dayEntity = new Day();
			dayEntity.setYear(year);
			dayEntity.setMonth(i);
			if(i == month){
				month = i;
				dayEntity.setIsSelect(1);
			}else{
				dayEntity.setIsSelect(0);
			}
			monthlist.add(dayEntity);
		}
	}

	/**
	 * 设定月 日生成日历
	 */
	private void setMonthAndDay(){
		dayList.clear();
		String[] months_big = {"1","3","5","7","8","10","12"};
		String[] months_little = {"4","6","9","11"};
		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);
		int days = 0;
		// Month length: 31 or 30 from the two lists, otherwise February by the Gregorian leap
		// rule, so 2016 and 2000 give 29 while 1900 and 2015 give 28.
		if(list_big.contains(String.valueOf(month))){
			days = 31;
		}else if(list_little.contains(String.valueOf(month))){
			days = 30;
		}else{
			if((year%4==0 && year%100!=0) || (year%400==0)){
				days = 29;
			}else{
				days = 28;
			}
		}
		//日期超出当月天数时取当月最后一天
		if(day > days){
			day = days;
		}
		// One Day per date of the month, with only the current day marked selected.
		for(int i=1;i<=days; i++){
			Day dayEntity = new Day();
			dayEntity.setYear(year);
			dayEntity.setMonth(month);
			dayEntity.setDay(i);
			if(i == day){
				dayEntity.setIsSelect(1);
			}else{
				dayEntity.setIsSelect(0);
			}
			dayList.add(dayEntity);
		}
	}
	/**
	 * 键盘按键响应
	 * @param keyCode
	 * @param event
	 */
	public void onKeyDown(int keyCode, KeyEvent event) {
		// A left press on the first attendance item moves one day back, and a right press on the
		// last item moves one day forward. Both depend on currentIndex, the selected item.
		if(gridViewHasFocus && currentIndex ==0 && keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
			refresh(-1);
		}
		// Checked separately from the left edge, so a single-entry list can move either way
		// depending on the key.
		if(gridViewHasFocus && currentIndex == list.size()-1 && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
			refresh(1);
		}
		if(monthHasFocus && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
			month_tv.setNextFocusRightId(R.id.video_attendance_day_select_view);
		}
	}

	/**
	 * Resets the whole screen for a date shifted by offset days. initView comes first because it
	 * reattaches views and reselects the grid, and the focus bookkeeping is reset after it.
	 * reSetDate must run before getKJDate and setMonthAndDay, since it changes year, month and
	 * day, which then drive the new strip length, label and reload.
	 */
	private void refresh(int offset){
		initView();
		gridViewHasFocus = false;
		monthHasFocus = false;
		lastDayIndex = 0;
		lastSelectedIndex = 0;
		lastSelectedView = null;
		dayList.clear();
		// The strip is emptied and the adapter notified before the date changes, so it never shows
		// days of the old month against the new date.
		daysAdapter.notifyDataSetChanged();
		list.clear();
		adapter.notifyDataSetChanged();
		reSetDate(offset);
		getKJDate();
		setMonthAndDay();
		setDayGridView();
		daysAdapter.notifyDataSetChanged();
		setScrollTo();
		month_tv.setText(month + "月");
		initData();
	}
	public void setScrollTo(){
		// Delayed 10 ms so the scroll runs after the strip has been laid out with its new width;
		// for example day 15 at density 2 scrolls to 1400px.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				System.out.println("day ="+day);
				dayScrollview.scrollTo((int)(50 * density * (day-1)), 0);
			}
		}, 10);
	}
	/**
	 * Starts from the current fields through getKJDate, then moves by whole days in milliseconds.
	 * For example 2016-03-31 with offset 1 becomes 2016-04-01, and 2016-03-01 with offset -1
	 * becomes 2016-02-29.
	 */
	private void reSetDate(int offset){
		getKJDate();
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date dDate = null;
		try {
			dDate = format.parse(kjDate);
		} catch (Exception e) {
		}
		// offset times 86,400,000 stays within int range for offsets of -1, 0 and 1.
		String[] times = format.format(new Date(dDate.getTime()+offset*24*60*60*1000)).split("-");
		year = Integer.parseInt(times[0]);
		month = Integer.parseInt(times[1]);
		day = Integer.parseInt(times[2]);
	}
	
	/**
	 * Sleeps one second on the calling thread, then appends six fixed entries with video path,
	 * image, time and name. They alternate entering and leaving school for morning, afternoon and
	 * night.
	 */
	private void getTestAttendanceList(){			
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Map<String, Object> amInMap = new HashMap<String, Object>();
		amInMap.put("path","http://media.school.example/NewFileToUpload/14000000/201305/spkq_j1.mp4");
		amInMap.put("image","http://files.school.example/Public/Download/Recommend/openclass/VideoImage/ww_j1.png");
		amInMap.put("time","07:50");
		amInMap.put("name","进校");
		list.add(amInMap);
		
		Map<String, Object> amOutMap = new HashMap<String, Object>();
		amOutMap.put("path","http://media.school.example/NewFileToUpload/14000000/201305/spkq_c1.mp4");
		amOutMap.put("image","http://files.school.example/Public/Download/Recommend/openclass/VideoImage/ww_c1.png");
		amOutMap.put("time","12:00");
		amOutMap.put("name","出校");
		list.add(amOutMap);
		
		Map<String, Object> pmInMap = new HashMap<String, Object>();
		pmInMap.put("path","http://media.school.example/NewFileToUpload/14000000/201305/spkq_j3.mp4");
		pmInMap.put("image","http://files.school.example/Public/Download/Recommend/openclass/VideoImage/ww_j2.png");
		pmInMap.put("time","13:50");
		pmInMap.put("name","进校");
		list.add(pmInMap);

		Map<String, Object> pmOutMap = new HashMap<String, Object>();
		pmOutMap.put("path","http://media.school.example/NewFileToUpload/14000000/201305/spkq_c3.mp4");
		pmOutMap.put("image","http://files.school.example/Public/Download/Recommend/openclass/VideoImage/ww_c2.png");
		pmOutMap.put("time","18:00");
		pmOutMap.put("name","出校");
		list.add(pmOutMap);
		
		Map<String, Object> nightInMap = new HashMap<String, Object>();
		nightInMap.put("path","http://media.school.example/NewFileToUpload/14000000/201305/spkq_j5.mp4");
		nightInMap.put("image","http://files.school.example/Public/Download/Recommend/openclass/VideoImage/ww_j3.png");
		nightInMap.put("time","19:00");
		nightInMap.put("name","进校");
		list.add(nightInMap);
		
		Map<String, Object> nightOutMap = new HashMap<String, Object>();
		nightOutMap.put("path","http://media.school.example/NewFileToUpload/14000000/201305/spkq_c5.mp4");
		nightOutMap.put("image","http://files.school.example/Public/Download/Recommend/openclass/VideoImage/ww_c3.png");
		nightOutMap.put("time","21:00");
		nightOutMap.put("name","出校");
		list.add(nightOutMap);
		// The loading dialog opened by initData is closed here, before the grid is bound or
		// refreshed.
		LoadDialogView.disLoadingDialog();
		if(adapter == null){
			adapter = new VideoAttendanceAdapter(list,activity);
			gridview.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
		// Selects the first entry, so currentIndex starts where a left press moves to the previous
		// day.
		gridview.setSelection(0);
	}
}

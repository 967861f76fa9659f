/*
 * Runs a video attendance screen on a TV: it reads a cached class list from shared preferences and
 * picks one of four modes (parent with one or several children, teacher with one or several
 * classes). Each mode fills one grid, either from that cached list or from records fetched over
 * HTTP for the chosen date. The date is held in year, month and day, and is also held as the
 * kjDate string. It changes through the bottom day strip, the month label's date picker dialog, or
 * left/right at either end of the grid; refresh then rebuilds the strip and reloads the grid. The
 * shared list backs whichever adapter is on the grid, so each reload clears it and refills it in
 * place.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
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
import com.bribetor.empandroidtv.core.BaseFragment;
import com.bribetor.empandroidtv.core.CommonClickRecord;
import com.bribetor.empandroidtv.entity.Day;
import com.bribetor.empandroidtv.infomation.CurrentGlobalVariables;
import com.bribetor.empandroidtv.infomation.CurrentUserInfoEntity;
import com.bribetor.empandroidtv.util.BasicUtils;
import com.bribetor.empandroidtv.util.DateUtil;
import com.bribetor.empandroidtv.util.StringUtils;
import com.bribetor.empandroidtv.util.V2SharedPreferences;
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
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频考勤
 */
@SuppressLint("NewApi")
public class SlidingVideoAttendanceFragment extends BaseFragment {
	/**
	 * Inflated layout; initView looks up every view from it, including on later calls from
	 * refresh.
	 */
	private View rootView;
	private Activity activity;
	
	protected CurrentUserInfoEntity userInfo = CurrentUserInfoEntity
			.getInstance();
	protected CurrentGlobalVariables globalVariables = CurrentGlobalVariables
			.getIntance();
	
	private GridView gridview; 
	MainUpView mainUpView1;
	
	private TextView month_tv;
	private LinearLayout current_date_ll;
	
	private HorizontalScrollView dayScrollview;
	private GridView day_select_view;
	private DayAdapter daysAdapter;
	/**
	 * One Day per day of the shown month, backing daysAdapter; isSelect marks the chosen day, and
	 * isFocus marks the cell highlighted while the strip has focus.
	 */
	private List<Day> dayList = new ArrayList<Day>();
	/**
	 * Twelve entries for the current year, filled by setMonth, with the current month marked
	 * selected.
	 */
	private List<Day> monthlist = new ArrayList<Day>();
	
	private VideoAttendanceAdapter attendanceAdapter;//学生、家长显示一列列表
	private VideoAttendanceClassAdapter classAdapter;//多个班级显示
	private VideoAttendanceStudentAdapter studentAdapter;//老师显示
	/**
	 * Rows for whichever adapter is on the grid; it is cleared and refilled in place, so adapters
	 * see changes through notifyDataSetChanged rather than through a new list.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	/**
	 * Parsed by initUserType; multi-class modes copy it into list without a network call.
	 */
	private List<Map<String, Object>> classList = new ArrayList<Map<String, Object>>();

	
	private HttpUtils http;
    private float density;
	private PinyinComparator pinyinComparator;
	private CharacterParser characterParser;
	/**
	 * Grid position last reported by onItemSelected; onKeyDown compares it with 0 and
	 * list.size()-1 to decide whether to step the date.
	 */
	private int currentIndex = 0;//左右移动item下标
	private boolean gridViewHasFocus = false;//gridview是否获取焦点
	private boolean monthHasFocus = false;//月份是否获取焦点
	/**
	 * Strip position restored when the strip regains focus.
	 */
	private int lastDayIndex = 0;
	private View lastSelectedView = null;
	/**
	 * Together with lastSelectedView, restores the grid selection and the focus shadow when the
	 * grid regains focus.
	 */
	private int lastSelectedIndex = 0;
	/**
	 * yyyy-MM-dd string built from year, month and day by getKJDate; it must be rebuilt after any
	 * of them changes, because every request sends it.
	 */
	private String kjDate;
	private String className="";
	private String classId="";
	private String studentId="";
	private String studentName="";
	/**
	 * 1 = parent with one child, 2 = parent with several, 3 = teacher with one class, 4 = teacher
	 * with several; it stays 0 for other roles or an empty class list, and then initData loads
	 * nothing.
	 */
	private int userType=0;
	private int year;
	private int month;
	private int day;
	/**
	 * Sets the page id and name fields inherited from BaseFragment.
	 */
	public SlidingVideoAttendanceFragment(){
		basePageId="p_0013";
		basePageName="视频考勤首页";
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LoadDialogView.createLoadingDialog(getActivity(), "亲，正在玩儿命加载中，请稍候…");//提示
		rootView = inflater.inflate(R.layout.sliding_fragment_layout_video_attendance, container, false);
		activity = getActivity();
		
		// Screen density converts the strip's dp sizes (50dp cells, 40dp height) into pixels, both
		// for layout and for scroll offsets.
		DisplayMetrics dm = new DisplayMetrics(); 
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		density= dm.density;
        http = new HttpUtils();
        characterParser = CharacterParser.getInstance();
      	pinyinComparator = new PinyinComparator();
        
        // initDate must run before initView, because initView sizes the strip from dayList and
        // attaches the daysAdapter built in initDate; initUserType must run after initView,
        // because it toggles current_date_ll.
        initDate();
        setMonth();
        initView();
        initUserType();
        list.clear();
        // Dropping the adapters makes the first load after a new view attach a fresh adapter to
        // the new gridview; the loaders only call setAdapter when their adapter is null.
        attendanceAdapter = null;
        studentAdapter = null;
        initData();
		CommonClickRecord.getInstance().recordFunClick(getActivity(), "23", "视频考勤");
        
		return rootView;
	}
	
	/**
	 * Parses the JSON array stored under "calssArray" plus the role id. Each element gives classId
	 * and className; non-teacher roles also map classRoleId to studentId and name to studentName,
	 * while teachers get empty strings. A JSONException stops parsing but keeps the entries
	 * already added. With exactly one entry, the mode shows that class's data with the date bar
	 * visible; with several, the mode lists classes and hides the date bar; with none, userType
	 * and the bar stay as they were.
	 */
	private void initUserType() {
		classList.clear();
		String classStr = V2SharedPreferences.getShp(activity, "calssArray"+userInfo.getRoleId(activity)).getString("arr", "");
		if(!StringUtils.isEmpty(classStr)){
			try {
				JSONArray jsonArray = new JSONArray(classStr);
				for (int i = 0; i < jsonArray.length(); i++) {
					Map<String, Object> tempMap = new HashMap<String, Object>();
					JSONObject childOject = jsonArray.getJSONObject(i);
					tempMap.put("classId",childOject.getString("classId"));
					tempMap.put("className",childOject.getString("className"));
					if(userInfo.getRoleId(activity).equals("3")){//老师的studentName和studentId为空
						tempMap.put("studentName","");
						tempMap.put("studentId","");
					}else{
						tempMap.put("studentId",childOject.getString("classRoleId"));
						tempMap.put("studentName",childOject.getString("name"));
					}
					classList.add(tempMap);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// Role ids are compared as strings: "4" is handled as parent and "3" as teacher.
		if(userInfo.getRoleId(getActivity()).equals("4")){//家长
			if(classList.size()==1){
				studentName=classList.get(0).get("studentName").toString();
				studentId=classList.get(0).get("studentId").toString();
				className=classList.get(0).get("className").toString();
				classId=classList.get(0).get("classId").toString();
				current_date_ll.setVisibility(View.VISIBLE);
				userType=1;
			}else if(classList.size()>1){
				current_date_ll.setVisibility(View.GONE);
				userType=2;
			}
		}else if(userInfo.getRoleId(getActivity()).equals("3")){//老师
			if(classList.size()==1){
				className=classList.get(0).get("className").toString();
				classId=classList.get(0).get("classId").toString();
				current_date_ll.setVisibility(View.VISIBLE);
				userType=3;
			}else if(classList.size()>1){
				current_date_ll.setVisibility(View.GONE);
				userType=4;
			}
		}else{//其他角色
			current_date_ll.setVisibility(View.GONE);
		}
	}

	/**
	 * Expects a "yyyy-MM-dd" prefix before the first space; for example, a month part of "03"
	 * parses to 3.
	 */
	private void initDate() {
		String[] times =DateUtil.getCurrentDate().split(" ")[0].split("-");
		year=Integer.parseInt(times[0]);
		month=Integer.parseInt(times[1]);
		day=Integer.parseInt(times[2]);

		getKJDate();
		setMonthAndDay();
		daysAdapter = new DayAdapter(activity,dayList);
	}

	/**
	 * Zero-pads month and day to two digits, so month 3 becomes "03" while 11 stays "11", which
	 * matches the yyyy-MM-dd pattern that reSetDate parses back.
	 */
	private void getKJDate() {
		String monthString ="";
		if(month>9){
			monthString = String.valueOf(month);
		}else{
			monthString = "0"+month;
		}
		String dayString="";
		if(day>9){
			dayString = String.valueOf(day);
		}else{
			dayString = "0"+day;
		}
		kjDate = year + "-"+monthString+"-"+dayString;
	}
	
	/**
	 * Modes 2 and 4 both show the cached class list; only modes 1 and 3 hit the network. The
	 * default case only closes the dialog just opened.
	 */
	public void initData() {
		LoadDialogView.createLoadingDialog(activity, "亲，正在玩儿命加载中，请稍候…");
		switch (userType) {
		case 1://学生、家长一个孩子
			
			getParentData();
			break;
		case 2://学生、家长多个孩子
			getClassData();
			break;
		case 3://老师一个班级
			
			getTeacherData();
			break;
		case 4://老师多个班级显示
			
			getClassData();
			break;
		default:
			LoadDialogView.disLoadingDialog();
			break;
		}
	}

	/**
	 * The class adapter is reused but always set on the grid again, because another adapter may
	 * have replaced it there. With an empty classList the grid keeps whatever adapter it had.
	 */
	private void getClassData() {
		list.clear();
		list.addAll(classList);
		
		if(list.size()>0){
			if(classAdapter==null){
				classAdapter = new VideoAttendanceClassAdapter(list,activity);
			}
			gridview.setAdapter(classAdapter);
			classAdapter.notifyDataSetChanged();
		}


		LoadDialogView.disLoadingDialog();
	}

	/**
	 * Called again by every refresh, so it finds the views again, registers all listeners again
	 * and resets the month label.
	 */
	@SuppressLint("NewApi")
	private void initView() {
		current_date_ll = (LinearLayout) rootView.findViewById(R.id.current_date_ll);
		gridview = (GridView) rootView.findViewById(R.id.video_attendance_gridview);
		month_tv = (TextView) rootView.findViewById(R.id.video_attendance_month_tv);
		month_tv.setText(month+"月");

		dayScrollview = (HorizontalScrollView) rootView.findViewById(R.id.video_attendance_day_scroll);
		day_select_view = (GridView) rootView.findViewById(R.id.video_attendance_day_select_view);//底部日期选择
		// Sizing must happen before the adapter is set, so the strip is exactly one row with one
		// column per day.
		setDayGridView();
		day_select_view.setAdapter(daysAdapter);
		
		day_select_view.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				lastDayIndex = position;
				// Only the newly selected day keeps the focus mark.
				clearDayFocus();
				dayList.get(position).setIsFocus(1);
				daysAdapter.notifyDataSetChanged();

				// Positions 0 to 2 scroll to the start; later positions scroll so that the cell's
				// left edge meets the view's left edge. For example, position 10 with 75px cells
				// gives 750px. Reading getChildAt(position) relies on the strip being wide enough
				// to lay out every day cell.
				if(position>2){
					dayScrollview.smoothScrollTo(position*parent.getChildAt(position).getMeasuredWidth(), 0);
				}else{
					dayScrollview.smoothScrollTo(0, 0);
				}


			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		day_select_view.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On gaining focus, the highlight and the scroll go back to lastDayIndex, using
				// the same 50dp cell width that setDayGridView uses; losing focus clears all
				// highlights.
				if(hasFocus){
					clearDayFocus();
					dayList.get(lastDayIndex).setIsFocus(1);
					dayScrollview.scrollTo((int)(50*density*lastDayIndex), 0);
					daysAdapter.notifyDataSetChanged();
				}else{
					clearDayFocus();
					daysAdapter.notifyDataSetChanged();
				}
				
			}
		});
		
		day_select_view.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Picking a day moves the selection mark and clears both focus flags, so onKeyDown
				// does not also step the date. Old rows are emptied and every adapter is notified
				// so stale records disappear before the reload. Year and month stay the same, so
				// the strip is not rebuilt.
				clearDaySelected();
				clearDayFocus();
				gridViewHasFocus=false;
				monthHasFocus = false;
				dayList.get(position).setIsSelect(1);
				daysAdapter.notifyDataSetChanged();


				day = dayList.get(position).getDay();
				list.clear();
				if(attendanceAdapter!=null){
					attendanceAdapter.notifyDataSetChanged();
				}
				if(classAdapter!=null){
					classAdapter.notifyDataSetChanged();
				}
				if(studentAdapter!=null){
					studentAdapter.notifyDataSetChanged();
				}

				getKJDate();
				initData();
			}
		});

		// MainUpView draws the moving focus shadow over the selected grid cell; on SDK versions at
		// or below JELLY_BEAN_MR1 it uses an EffectNoDrawBridge with a 200ms transition.
		mainUpView1 = (MainUpView) rootView.findViewById(R.id.mainUpView1);
		mainUpView1.setShadowResource(R.drawable.lz_onfocus_shadow);
		if (Utils.getSDKVersion() <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			EffectNoDrawBridge effectNoDrawBridge = new EffectNoDrawBridge();
			effectNoDrawBridge.setTranDurAnimTime(200);
			mainUpView1.setEffectBridge(effectNoDrawBridge);
		}

		gridview.setOnItemClickListener(myItemClickListener);
		gridview.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				lastSelectedIndex = position;
				currentIndex = position;
				// The view argument can be null here, so the child at the same position is used as
				// a fallback.
				if (view == null) {
					view = parent.getChildAt(position);
				}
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

				// The flag gates the date stepping in onKeyDown; on gaining focus, the last
				// selected cell is reselected and the shadow is moved onto it.
				gridViewHasFocus = hasFocus;//gridview获取焦点
				if (hasFocus) {
					if (lastSelectedView==null) {
						lastSelectedView = gridview.getChildAt(lastSelectedIndex);
					}
					gridview.setSelection(lastSelectedIndex);
					if (lastSelectedView != null) {
						mainUpView1.setFocusView(lastSelectedView, 1.0f);
					}
				}

			}
		});
		
		month_tv.setOnClickListener(new OnClickListener() {
			//弹出年月日对话框选择时间
			@Override
			public void onClick(View v) {
				openDateDialog();
			}
		});
		
		month_tv.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					monthHasFocus = true;
				}else{
					monthHasFocus = false;
				}
				
			}
		});
		
		// Starts with the second grid item selected, then scrolls the strip to the current day.
		gridview.setSelection(1);
		setScrollTo();
	}
	// 选择日期的对话框
	public void openDateDialog() {
		// The dialog gets no date-set listener, so the picked date is read only in the positive
		// button handler. DatePicker months count from 0, hence month - 1 going in and m + 1
		// coming out. refresh(0) rebuilds for the picked date without shifting it.
		DatePickerDialog datePicker = new DatePickerDialog(activity, null, year,
				month - 1,  day);
		datePicker.setButton(DialogInterface.BUTTON_POSITIVE, "完成",
                new DialogInterface.OnClickListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	DatePicker picker = datePicker.getDatePicker();
                    	//获取用户选择完毕的日期
                        int y=picker.getYear();
                        int m=picker.getMonth();
                        int d=picker.getDayOfMonth();
                        
                        year = y;
        				month = m+1;
        				day = d;
        				refresh(0);
                    }

        });
        datePicker.show();    
	}
	
	
	/**
	 * Clears the chosen-day mark on every Day before a new one is set.
	 */
	private void clearDaySelected() {
		for (int i = 0; i < dayList.size(); i++) {
			dayList.get(i).setIsSelect(0);
		}
	}
	
	/**
	 * Clears the highlight mark on every Day before a new one is set, or on focus loss.
	 */
	private void clearDayFocus() {
		for (int i = 0; i < dayList.size(); i++) {
			dayList.get(i).setIsFocus(0);
		}
	}
	private void setDayGridView() {
		// Lays out one row of fixed 50dp columns with no stretching, so the strip is wider than
		// the screen and scrolls. For example, 31 days at density 1.5 gives 2325px wide, 75px
		// cells and a height of 60px.
		int dayWidthDp = 50;
		int gridviewWidth = (int) (dayList.size() * (dayWidthDp) *density);
		int gridviewHeight = (int) (40 *density);
		int itemWidth = (int) (dayWidthDp *density);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, gridviewHeight);
		day_select_view.setLayoutParams(params);
		day_select_view.setColumnWidth(itemWidth);
		day_select_view.setStretchMode(GridView.NO_STRETCH);
		day_select_view.setNumColumns(dayList.size());
	}
	//家长获取数据
	private void getParentData() {
		// Sends a GET with the token header, class, student, role, area code and kjDate as
		// SearchTime, asking for page 1 of up to 1000 records; the HTTP cache size is set to 0
		// before sending.
		getKJDate() ;
		
		RequestParams params = new RequestParams();
		params.addHeader("Access-Token", GlobalVariables.TOKEN_CODE);
		params.addQueryStringParameter("ClassID", classId);
		params.addQueryStringParameter("UserID", studentId);
		params.addQueryStringParameter("RoleID", userInfo.getRoleId(activity));
		
		params.addQueryStringParameter("OSType", "1");
		params.addQueryStringParameter("OSVersion", BasicUtils.getOSVersion());
		params.addQueryStringParameter("PageSize", "1000");
		params.addQueryStringParameter("PageNum", "1");
		params.addQueryStringParameter("SearchTime", kjDate);
		params.addQueryStringParameter("AreaCode", userInfo.getProvinceCode(activity));

		
		http.configHttpCacheSize(0);
		http.send(HttpRequest.HttpMethod.GET, "http://jk.service.example:8080/"+CommonURL.GET_PARENT_VIDEO_ATTENDANCE_LIST_URL,
				params, new RequestCallBack<String>() {
  
			@Override
			public void onFailure(HttpException exception, String msg) {
				LoadDialogView.disLoadingDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The dialog closes before parsing, so it closes even when the body is empty or
				// malformed.
				LoadDialogView.disLoadingDialog();
				String responseText = responseInfo.result;
				if(!StringUtils.isEmpty(responseText)){
					try {
						JSONObject response = new JSONObject(responseText);
						// Only code "200" fills the grid; any other code shows the server's msg.
						// Rows are appended, because the callers have already cleared list.
						if(response.has("code") && "200".equals(response.getString("code"))){//请求成功
								
								JSONArray jsonArray = response.getJSONArray("result");
								for (int i = 0; i < jsonArray.length(); i++) {
									Map<String, Object> tempMap = new HashMap<String, Object>();
									JSONObject childOject = jsonArray.getJSONObject(i);
									tempMap.put("type", childOject.getString("type"));
									tempMap.put("pkId", childOject.getString("pkId"));
									tempMap.put("schoolId", childOject.getString("schoolId"));
									tempMap.put("videoAttdevId", childOject.getString("videoAttdevId"));
									tempMap.put("userId", childOject.getString("userId"));
									tempMap.put("realName", childOject.getString("realName"));
									tempMap.put("punchCardType", childOject.getString("punchCardType"));
									tempMap.put("loginTime", childOject.getString("loginTime"));
									tempMap.put("loginName", childOject.getString("loginName"));
									list.add(tempMap);
								}
								
								// The first load attaches the adapter; later loads only notify it,
								// since it is already on the grid in this mode.
								if (attendanceAdapter == null) {
									attendanceAdapter = new VideoAttendanceAdapter(list,activity);
									gridview.setAdapter(attendanceAdapter);
								}else{
									attendanceAdapter.notifyDataSetChanged();
								}
								
						}else{//请求失败
							Toast.makeText(activity, response.getString("msg"), Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
		});
	}

	//老师获取班级学生数据
	private void getTeacherData() {
		// A teacher's query sends the class id as userId, with kjDate as startTime and a page size
		// of 2000.
		getKJDate();
		RequestParams params = new RequestParams();
		params.addHeader("Access-Token", GlobalVariables.TOKEN_CODE);
		params.addQueryStringParameter("userId", classId);
		

		
		params.addQueryStringParameter("userRole", userInfo.getRoleId(activity));
		params.addQueryStringParameter("pageNum", "1");
		params.addQueryStringParameter("pageSize", "2000");
		params.addQueryStringParameter("areaCode", userInfo.getProvinceCode(activity));
		params.addQueryStringParameter("startTime", kjDate);
		
		http.configHttpCacheSize(0);
		http.send(HttpRequest.HttpMethod.GET,
				"http://jk.service.example:8080/"+CommonURL.GET_STUDENT_ATTENDANCE_LIST_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						LoadDialogView.disLoadingDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LoadDialogView.disLoadingDialog();
						String responseText = responseInfo.result;
						if(!StringUtils.isEmpty(responseText)){
							try {
								JSONObject response = new JSONObject(responseText);
								// Codes 218, 219 and 228 show the server's msg, code 200 fills and
								// sorts the list, and any other code changes nothing.
								if(response.has("code")){
									if("218".equals(response.getString("code"))){
										Toast.makeText(activity, response.getString("msg"), Toast.LENGTH_LONG).show();
									}else if("219".equals(response.getString("code"))){
										Toast.makeText(activity, response.getString("msg"), Toast.LENGTH_LONG).show();
									}else if("200".equals(response.getString("code"))){
										dataDealStudent(response);
										// Rows are sorted by pinyinComparator before the adapter
										// sees them, using the SortLetters set in dataDealStudent.
										Collections.sort(list, pinyinComparator);
										if (studentAdapter == null) {
											studentAdapter = new VideoAttendanceStudentAdapter(list, activity);
											gridview.setAdapter(studentAdapter);
										} else {
											studentAdapter.notifyDataSetChanged();
										}
									}else if("228".equals(response.getString("code"))){
										Toast.makeText(activity, response.getString("msg"), Toast.LENGTH_LONG).show();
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
	 * Turns each entry in "result" into a row with headUrl, studentName (a placeholder when the
	 * name is empty), studentId from userId, SortLetters and the fragment's className. SortLetters
	 * is the upper-cased first letter of the name's getSelling output if it is A-Z, otherwise "#".
	 * Appending "#" keeps the input non-empty even for an empty name. An empty array or a missing
	 * "result" adds nothing.
	 */
	private void dataDealStudent(JSONObject response) {
		JSONArray data;
		try {
			if(response.has("result")){
				data = response.getJSONArray("result");
				if(data.length()==0){
					return;
				}
				for (int i = 0; i < data.length(); i++) {
					JSONObject studentJson = data.getJSONObject(i);
					Map<String, Object> contactEntity = new HashMap<String, Object>();
					contactEntity.put("headUrl", studentJson.getString("headUrl"));

					//没有姓名时显示“未填写姓名”
					if(studentJson.getString("name")==null||"".equals(studentJson.getString("name"))){
						contactEntity.put("studentName", "未填写姓名");
					}else{
						contactEntity.put("studentName", studentJson.getString("name"));
					}
					
					contactEntity.put("studentId", studentJson.getString("userId"));
					String sortString = characterParser
							.getSelling(studentJson.getString("name") + "#")
							.substring(0, 1).toUpperCase();
					if (sortString.matches("[A-Z]")) {
						contactEntity.put("SortLetters", sortString.toUpperCase());

					} else {
						contactEntity.put("SortLetters", "#");
					}
					contactEntity.put("className", className);
					list.add(contactEntity);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
	}
	/**
	 * Builds twelve month entries for the current year, marking the current month selected.
	 */
	private void setMonth() {
		monthlist.clear();
		for(int i = 1;i<13;i++){
			Day dayEntity = new Day();
			dayEntity.setYear(year);
			dayEntity.setMonth(i);
			if(i==month){
				month = i;
				dayEntity.setIsSelect(1);
			}else{
				dayEntity.setIsSelect(0);
			}
			monthlist.add(dayEntity);
		}
	}
	/**
	 * Finds the month length: 31 for the big months, 30 for the little ones, and for February 29
	 * in leap years (divisible by 4 but not by 100, or divisible by 400), so 1900 gives 28 and
	 * 2000 gives 29. It then builds one Day per date, marking the chosen day. A day past the
	 * month's end is clamped to the last day first.
	 */
	private void setMonthAndDay() {
		dayList.clear();
		String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
		String[] months_little = { "4", "6", "9", "11" };
		List<String> list_big = Arrays.asList(months_big);
		List<String> list_little = Arrays.asList(months_little);
		int days=0;
		if (list_big.contains(String.valueOf(month))) {
			days = 31;
		} else if (list_little.contains(String.valueOf(month))) {
			days = 30;
		} else {
			if ((year % 4 == 0 && year % 100 != 0) || year%400 == 0) {
				days = 29;
			} else {
				days = 28;
			}
		}
		//如果选中的日期超出当月天数，则选中最后一天
		if (day>days) {
			day = days;
		}
		for(int i = 1;i<=days;i++){
			Day dayEntity = new Day();
			dayEntity.setYear(year);
			dayEntity.setMonth(month);
			dayEntity.setDay(i);
			if((i)==day){
				dayEntity.setIsSelect(1);
			}else{
				dayEntity.setIsSelect(0);
			}
			dayList.add(dayEntity);
		}
	}
    /**
     * Handles a key event passed in; it is not a Fragment override. Left on the first grid item
     * goes back one day and right on the last item goes forward one day; both checks run, so on a
     * one-item list either key steps the date. With an empty list the last index is -1, so right
     * never steps. Pressing right on the month label sends focus to the day strip.
     */
    public void onKeyDown(int keyCode, KeyEvent event) {
    	if (gridViewHasFocus) {
    		if(currentIndex==0&&keyCode == KeyEvent.KEYCODE_DPAD_LEFT){//当前为第一个并按下向左键
    			refresh(-1);
    		}
    		if(currentIndex==list.size()-1&&keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){//当前为最后一个并按下向右键
    			refresh(1);
			}
        }
    	if(monthHasFocus){
    		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
    			month_tv.setNextFocusRightId(R.id.video_attendance_day_select_view);
    		}
    	}
    }
    /**
     * Order matters. Focus trackers reset so highlights restart at the first item, the strip and
     * grid rows empty, and then reSetDate moves the date before getKJDate and setMonthAndDay read
     * it. setDayGridView runs again because initView sized the strip for the previous month's day
     * count.
     */
    private void refresh(int offset) {
    	initView();
    	gridViewHasFocus = false;
    	monthHasFocus = false;
    	lastDayIndex=0;
		lastSelectedIndex = 0;
		lastSelectedView = null;
    	dayList.clear();
		daysAdapter.notifyDataSetChanged();
		list.clear();
		if(attendanceAdapter!=null){
			attendanceAdapter.notifyDataSetChanged();
		}
		if(classAdapter!=null){
			classAdapter.notifyDataSetChanged();
		}
		if(studentAdapter!=null){
			studentAdapter.notifyDataSetChanged();
		}
		reSetDate(offset);
		getKJDate();
		setMonthAndDay();
		setDayGridView();
		daysAdapter.notifyDataSetChanged();
		setScrollTo();
		month_tv.setText(month+"月");
		initData();
	}
    /**
	 * 设置按日期滚动
	 */
	public void setScrollTo() {
		// The strip scroll is deferred by 10ms rather than applied at once. The offset puts the
		// chosen day at the left edge; for example, day 15 at density 2 gives 50*2*14 = 1400px.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				System.out.println("day ="+day );
				dayScrollview.scrollTo((int) (50* density*(day-1)), 0);// 改变滚动条的位置
			}
		}, 10);
	}
	/**
	 * Shifts the date by offset whole days in milliseconds and reformats it, so rollovers come
	 * from the date library: day 31 of month 12 plus one gives day 1 of month 1 of the next year.
	 */
	private void reSetDate(int offset){
		getKJDate();
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date dDate = null;
		try{
			dDate = format.parse(kjDate);
		}catch (Exception e) {
		}
		String[] times = format.format(new Date( dDate.getTime() + offset * 24 * 60 * 60 * 1000)).split("-");
		year = Integer.parseInt(times[0]);
		month = Integer.parseInt(times[1]);
		day = Integer.parseInt(times[2]);
	}
	/**
	 * Acts by mode. Mode 1 requests the clicked record's video. Modes 2 and 3 open
	 * VideoAttendanceActivity for one student on the current date, with the class taken from the
	 * row in mode 2 and from the fragment's fields in mode 3. Mode 4 opens
	 * VideoAttendanceStudentActivity for the clicked class. Locals shadow the fields, hence the
	 * explicit outer-class reference in mode 3.
	 */
	private OnItemClickListener myItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Map<String, Object> map=list.get(position);
			getKJDate();
			Intent it;
			String classId,className,studentId,studentName;
			switch (userType) {
			case 1://学生、家长一个孩子
				
				String cameraId = map.get("videoAttdevId").toString();
				String reqTime = map.get("loginTime").toString();
				String type = map.get("type").toString();
				getDataVideoUrl(cameraId,reqTime,type);
				
				
			
				break;
			case 2://学生、家长多个孩子
				
				classId = map.get("classId").toString();
				className = map.get("className").toString();
				studentId = map.get("studentId").toString();
				studentName = map.get("studentName").toString();
				it = new Intent(activity,VideoAttendanceActivity.class);
				it.putExtra("classId", classId);
				it.putExtra("className", className);
				it.putExtra("studentId", studentId);
				it.putExtra("studentName", studentName);
				it.putExtra("year", year);
				it.putExtra("month", month);
				it.putExtra("day", day);
				startActivity(it);
				break;
			case 3://老师一个班级
				
				studentId = map.get("studentId").toString();
				studentName = map.get("studentName").toString();
				it = new Intent(activity,VideoAttendanceActivity.class);
				it.putExtra("classId", SlidingVideoAttendanceFragment.this.classId);
				it.putExtra("className", SlidingVideoAttendanceFragment.this.className);
				it.putExtra("studentId", studentId);
				it.putExtra("studentName", studentName);
				it.putExtra("year", year);
				it.putExtra("month", month);
				it.putExtra("day", day);
				startActivity(it);
				
				break;
			case 4://老师多个班级显示
				classId = map.get("classId").toString();
				className = map.get("className").toString();
				
				it = new Intent(activity,VideoAttendanceStudentActivity.class);
				it.putExtra("classId", classId);
				it.putExtra("className", className);
				it.putExtra("year", year);
				it.putExtra("month", month);
				it.putExtra("day", day);
				
				
				startActivity(it);
				
				break;

			default:
				break;
			}
		}
	};
	public void getDataVideoUrl(String cameraId, String reqTime,
			final String type) {
		
		// Keeps the first 10 characters, then "%2B" (an encoded '+'), then characters 11 to 19, so
		// "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd%2BHH:mm:ss". loginTime needs at least 19
		// characters or substring throws.
		final String formattedTime = reqTime.substring(0, 10) + "%2B"
				+ reqTime.substring(11, 19);
		
		RequestParams params = new RequestParams();
		params.addHeader("Access-Token", GlobalVariables.TOKEN_CODE);
		StringBuffer sb = new StringBuffer();
		// The query string is assembled by hand, so only the time is URL-encoded; the other values
		// are appended as they are.
		sb.append("http://jk.service.example:8080/"+CommonURL.GET_ATTENDANCE_VIDEO_URL + "?")
		.append("cameraId=" + cameraId)
		.append("&reqTime=" + formattedTime)
		.append("&type=" + type)
		.append("&provinceCode=" + userInfo.getProvinceCode(activity));

		http.configHttpCacheSize(0);
		http.send(HttpRequest.HttpMethod.GET, sb.toString(), params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						// No loading dialog is shown for this request, so failure shows only a
						// toast.
						Toast.makeText(activity, "视频地址为空", Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String responseText = responseInfo.result;
						if(!StringUtils.isEmpty(responseText)){
							try {
								JSONObject response = new JSONObject(responseText);
								if(response.has("code")){
									if("218".equals(response.getString("code"))){
										Toast.makeText(activity, response.getString("msg"), Toast.LENGTH_LONG).show();
									}else if("219".equals(response.getString("code"))){
										Toast.makeText(activity, response.getString("msg"), Toast.LENGTH_LONG).show();
									}else if("200".equals(response.getString("code"))){
										dataDealUrl(responseText,type,cameraId);
									}else if("228".equals(response.getString("code"))){
										Toast.makeText(activity, response.getString("msg"), Toast.LENGTH_LONG).show();
									}
								}else{
									Toast.makeText(activity, "视频地址为空", Toast.LENGTH_LONG).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else{
							Toast.makeText(activity, "视频地址为空", Toast.LENGTH_LONG).show();
						}

					}
				});
	}
	/*
	 * 处理播放地址
	 */
	private void dataDealUrl(String jsonText,String videoType,String cameraId) {
		try {
			JSONObject response = new JSONObject(jsonText);
			if("200".equals(response.getString("code"))){
				if(response.has("result")){
					JSONArray jsonArray = response.getJSONArray("result");
					if(jsonArray.length()==0){
						return;
					}else{
						JSONObject childObj = jsonArray.getJSONObject(0);
						String videoUrl = childObj.getString("videoUrl");
						String playType = childObj.getString("playType");
						if("0".equals(playType)){
							if(videoUrl==null||"".equals(videoUrl)){
								Toast.makeText(activity, "视频地址为空", Toast.LENGTH_LONG).show();
								return;
							}
							String[] pathArr = videoUrl.split("\\|");
							if(pathArr.length==1){

								Intent intent = new Intent(activity, VideoViewBuffer.class);
								intent.putExtra("LiveURL", videoUrl);
								intent.putExtra("VideoTitle", "");
								intent.putExtra("videoId", cameraId);
								intent.putExtra("videoType", "attendance_video");
								startActivity(intent);
							}else{
								Intent intent = new Intent(activity, VideoViewBuffer.class);
								intent.putExtra("LiveURL", pathArr[0]);
								intent.putExtra("VideoTitle", "");
								intent.putExtra("videoId", cameraId);
								intent.putExtra("videoType", "attendance_video");
								startActivity(intent);
							}
							
						}else{
							Toast.makeText(activity, "不支持该视频", Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

/*
 * Shows, for one class and one chosen date, a grid of students loaded from an attendance endpoint.
 * Above the grid sit a horizontal strip of day cells for the current month and a month label that
 * opens a date picker. The year, month and day fields are shared state: onCreate fills them from
 * the Intent or from today, and every day click, date-picker choice or refresh rewrites them,
 * rebuilds kjDate as yyyy-MM-dd and requests the list again. Replies are parsed into maps in list,
 * sorted with pinyinComparator and shown through one adapter. Clicking a student opens
 * VideoAttendanceActivity with the same class, date and student.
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
import com.bribetor.empandroidtv.core.BaseActivity;
import com.bribetor.empandroidtv.entity.Day;
import com.bribetor.empandroidtv.infomation.CurrentGlobalVariables;
import com.bribetor.empandroidtv.infomation.CurrentUserInfoEntity;
import com.bribetor.empandroidtv.util.DateUtil;
import com.bribetor.empandroidtv.util.StringUtils;
import com.bribetor.empandroidtv.view.LoadDialogView;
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
 * 视频考勤学生列表
 */
public class VideoAttendanceStudentActivity extends BaseActivity {

    private Activity activity;
    /**
     * Converts dp to pixels. Each day cell is 50 dp wide, so the strip width and every scroll
     * offset are computed as 50 * density * index.
     */
    private float density;//像素密度

    // 日期及初始化数据
    private int year = 0;
    /**
     * month is 1-based (1 to 12). DatePicker uses 0 to 11, so openDateDialog converts in both
     * directions.
     */
    private int month = 0;
    private int day = 0;
    /**
     * Derived from year, month and day by getKJDate. It must be regenerated after any of them
     * changes, because getData and reSetDate read it.
     */
    private String kjDate;


    //控件
    private GridView gridview;
    /**
     * A single-row grid with one column per day of the month, sized in setDayGridView.
     */
    private GridView day_select_view; //天列表
    private TextView month_tv;
    private HorizontalScrollView dayScrollview;

    //用户数据
    protected CurrentUserInfoEntity userInfo = CurrentUserInfoEntity.getInstance();
    protected CurrentGlobalVariables globalVariables = CurrentGlobalVariables.getIntance();

    /**
     * One Day per day of the displayed month, so the index is day - 1. isSelect marks the
     * committed day and isFocus marks the cell under D-pad focus.
     */
    private List<Day> dayList = new ArrayList<Day>();
    /**
     * Twelve entries built by setMonth, one per month of the current year.
     */
    private List<Day> monthlist = new ArrayList<Day>();
    private int currentIndex = 0;
    private boolean gridViewHasFocus = false;
    private boolean monthHasFocus = false;
    /**
     * Remembered so the strip can re-highlight and scroll back to the same cell when it regains
     * focus.
     */
    private int lastDayIndex = 0; //天被选中的位置
    /**
     * Together with lastSelectedIndex, this lets the student grid put the focus frame back on the
     * same cell when focus returns to it.
     */
    private View lastSelectedView = null;//上一次焦点item
    private int lastSelectedIndex = 0;//上一次焦点位置


    private TextView toptitle;
    private LinearLayout noDataLayout;

    private HttpUtils http;

    /**
     * Draws the shadow frame that follows the focused student cell.
     */
    MainUpView mainUpView1;

    private String classId = "";
    private String className = "";

    //实体集合
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private VideoAttendanceStudentAdapter adapter;
    private DayAdapter daysAdapter;

    /**
     * Sets the page identifiers inherited from BaseActivity before onCreate runs.
     */
    public VideoAttendanceStudentActivity() {
        basePageId = "p_0014";
        basePageName = "视频考勤列表";
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_attendance_student);
        activity = this;

        LoadDialogView.createLoadingDialog(activity,
                "亲，正在玩儿命加载中，请稍候…");

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        density = dm.density; //像素密度

        http = new HttpUtils();

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        // A missing year extra stays 0, which initDate treats as "use today".
        if (getIntent() != null) {
            classId = getIntent().getStringExtra("classId");
            className = getIntent().getStringExtra("className");
            year = getIntent().getIntExtra("year", 0);
            month = getIntent().getIntExtra("month", 0);
            day = getIntent().getIntExtra("day", 0);
        }

        // The order matters. initDate builds dayList and daysAdapter before initView sizes the
        // strip from dayList.size() and attaches the adapter. initData comes last so the request
        // uses the final kjDate.
        initDate();
        setMonth();
        initView();
        initData();
    }

    /**
     * 初始化日期数据(年月日)
     */
    private void initDate() {
        // The first space-separated token of the current date string is split on "-" into year,
        // month and day. The code expects a year-month-day value followed by a time.
        if (year == 0) {
            String currentDate = DateUtil.getCurrentDate();
            String arr[] = currentDate.split(" ")[0].split("-");
            year = Integer.parseInt(arr[0]);
            month = Integer.parseInt(arr[1]);
            day = Integer.parseInt(arr[2]);
        }
        getKJDate();
        // setMonthAndDay may lower day when it exceeds the month length, so it runs after
        // getKJDate has already formatted the unclamped value.
        setMonthAndDay();
        daysAdapter = new DayAdapter(activity, dayList);
    }

    //生成 yyyy-MM-dd 格式的日期字符串
    private void getKJDate() {
        // Pads to two digits: month 3 and day 7 give "-03-07" after the year.
        String monthString = "";
        String dayString = "";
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
     * 初始化数据
     */
    public void initData() {
        // Opens the loading dialog. Both getData callbacks close it, on failure and on success.
        LoadDialogView.createLoadingDialog(activity,
                "亲，正在玩儿命加载中，请稍候…");
        getData();
    }

    @SuppressLint("NewApi")
    private void initView() {
        toptitle = (TextView) findViewById(R.id.openclass);

        toptitle.setText(className + "视频考勤");
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_ll);
        gridview = (GridView) findViewById(R.id.video_attendance_gridview);

        month_tv = (TextView) findViewById(R.id.video_attendance_month_tv);
        month_tv.setText(month + "月");
        dayScrollview = (HorizontalScrollView) findViewById(R.id.video_attendance_day_scroll);
        day_select_view = (GridView) findViewById(R.id.video_attendance_day_select_view);

        // Must run before setAdapter so the strip already has one fixed-width column per day.
        setDayGridView();
        day_select_view.setAdapter(daysAdapter);

        day_select_view.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // D-pad movement only moves the focus highlight. The committed day and the student
                // list change only on click.
                lastDayIndex = position;
                clearDayFocus();
                dayList.get(position).setIsFocus(1);
                daysAdapter.notifyDataSetChanged();

                // The first three cells keep the strip at 0. Later cells scroll by cell width ×
                // position, so position 5 with a 100 px cell scrolls to 500 px.
                if (position > 2) {
                    dayScrollview.smoothScrollTo(parent.getChildAt(position).getMeasuredWidth() * position, 0);
                } else {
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
                // Gaining focus restores the highlight on lastDayIndex and jumps straight there at
                // 50 dp per cell. Losing focus clears every highlight.
                if (hasFocus) {
                    clearDayFocus();
                    dayList.get(lastDayIndex).setIsFocus(1);
                    dayScrollview.scrollTo((int) (50 * density * lastDayIndex), 0);
                    daysAdapter.notifyDataSetChanged();
                } else {
                    clearDayFocus();
                    daysAdapter.notifyDataSetChanged();
                }
            }
        });

        day_select_view.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Commits the clicked day and leaves month and year as they are. The list is
                // emptied and notified so the old students disappear while the new request runs,
                // then kjDate is rebuilt and the data reloaded.
                clearDaySelected();
                clearDayFocus();
                gridViewHasFocus = false;
                monthHasFocus = false;
                dayList.get(position).setIsSelect(1);
                daysAdapter.notifyDataSetChanged();
                day = dayList.get(position).getDay();

                list.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                getKJDate();
                initData();
            }
        });

        mainUpView1 = (MainUpView) findViewById(R.id.mainUpView1);
        mainUpView1.setShadowResource(R.drawable.lz_onfocus_shadow);  // 设置阴影背景
        // The effect bridge with a 200 ms transition is installed only on API 17 (JELLY_BEAN_MR1)
        // or older.
        if (Utils.getSDKVersion() <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            EffectNoDrawBridge bridge = new EffectNoDrawBridge();
            bridge.setTranDurAnimTime(200);
            mainUpView1.setEffectBridge(bridge);
        }

        gridview.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Each map dataDeal builds holds studentId and studentName, which become extras
                // for the detail screen.
                Map<String, Object> map = list.get(position);

                Intent mIntent = new Intent(activity, VideoAttendanceActivity.class);
                mIntent.putExtra("year", year);
                mIntent.putExtra("month", month);
                mIntent.putExtra("day", day);
                mIntent.putExtra("classId", classId);
                mIntent.putExtra("className", className);
                mIntent.putExtra("studentId", map.get("studentId").toString());
                mIntent.putExtra("studentName", map.get("studentName").toString());
                startActivity(mIntent);

            }
        });

        gridview.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // view can arrive null, for example after setSelection. In that case the grid
                // child at the same position is used as the frame target.
                lastSelectedIndex = position;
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

        gridview.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On regaining focus the grid reselects the last index and moves the frame back to
                // that cell.
                gridViewHasFocus = hasFocus;
                if (hasFocus) {
                    if (lastSelectedView == null) {
                        lastSelectedView = gridview.getChildAt(lastSelectedIndex);
                    }
                    gridview.setSelection(lastSelectedIndex);
                    if (lastSelectedView != null) {
                        mainUpView1.setFocusView(lastSelectedView, 1.0f);
                    }
                }
            }
        });

        month_tv.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openDateDialog();
            }
        });

        month_tv.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    monthHasFocus = true;
                } else {
                    monthHasFocus = false;
                }
            }
        });

        // Preselects index 1 of the student grid. setScrollTo then brings the committed day into
        // view.
        gridview.setSelection(1);
        setScrollTo();
    }

    @SuppressWarnings("deprecation")
    public void openDateDialog() {
        // DatePickerDialog takes a zero-based month, so month - 1 is passed. No date-set listener
        // is given; the positive button reads the picker directly instead.
        final DatePickerDialog datePicker = new DatePickerDialog(activity, null, year, month - 1, day);
        datePicker.setButton(DialogInterface.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DatePicker picker = datePicker.getDatePicker();

                int y = picker.getYear();
                int m = picker.getMonth();
                int d = picker.getDayOfMonth();

                year = y;
                // Converts the picker's zero-based month back to 1-based.
                month = m + 1;
                day = d;
                // An offset of 0 keeps the picked date and rebuilds everything around it.
                refresh(0);
            }
        });
        datePicker.show();
    }

    /**
     * 清除天的选中状态
     */
    private void clearDaySelected() {
        for (int i = 0; i < dayList.size(); i++) {
            dayList.get(i).setIsSelect(0);
        }
    }

    /**
     * 清除天的焦点状态
     */
    private void clearDayFocus() {
        for (int i = 0; i < dayList.size(); i++) {
            dayList.get(i).setIsFocus(0);
        }
    }

    /**
     * 设置天数平铺GridView
     */
    private void setDayGridView() {
        // With 31 days at density 2.0 the strip is 3100 px wide and 80 px high, with 100 px
        // columns. NO_STRETCH keeps each column at exactly that width so the scroll math lines up.
        int dayWidthDp = 50;
        int gridviewWidth = (int) (dayList.size() * dayWidthDp * density);
        int gridviewHeight = (int) (40 * density);
        int itemWidth = (int) (dayWidthDp * density);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, gridviewHeight);
        day_select_view.setLayoutParams(params);
        day_select_view.setColumnWidth(itemWidth);
        day_select_view.setStretchMode(android.widget.GridView.NO_STRETCH);
        day_select_view.setNumColumns(dayList.size());
    }

    /**
     * 获取视频考勤列表
     */
    private void getData() {
        // The date is rebuilt here as well, so every request carries the current year, month and
        // day.
        getKJDate();
        RequestParams params = new RequestParams();
        params.addHeader("Access-Token", GlobalVariables.TOKEN_CODE);
        // classId is sent as userId. pageNum 1 with pageSize 2000 fetches the whole class as one
        // page.
        params.addQueryStringParameter("userId", classId);
        params.addQueryStringParameter("userRole", userInfo.getRoleId(this));
        params.addQueryStringParameter("pageNum", "1");
        params.addQueryStringParameter("pageSize", "2000");
        params.addQueryStringParameter("areaCode", userInfo.getProvinceCode(this));
        params.addQueryStringParameter("startTime", kjDate);

        // A cache size of 0 makes every GET reach the server instead of reusing an earlier reply
        // for the same URL.
        http.configHttpCacheSize(0);
        http.send(HttpRequest.HttpMethod.GET, "http://attendance.example:8080/" + CommonURL.GET_STUDENT_ATTENDANCE_LIST_URL, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                LoadDialogView.disLoadingDialog();
                // Any transport failure shows the empty-state layout in place of the grid.
                noDataLayout.setVisibility(View.VISIBLE);
                gridview.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LoadDialogView.disLoadingDialog();
                String responseText = responseInfo.result;
                if (!StringUtils.isEmpty(responseText)) {
                    try {
                        JSONObject response = new JSONObject(responseText);
                        if (response.has("code")) {
                            // Codes 218, 219 and 228 show the server's msg and the empty state,
                            // and 200 fills the grid. Any other code changes no view.
                            if ("218".equals(response.getString("code"))) {
                                Toast.makeText(activity, response.getString("msg"), Toast.LENGTH_LONG).show();
                                noDataLayout.setVisibility(View.VISIBLE);
                                gridview.setVisibility(View.GONE);
                            } else if ("219".equals(response.getString("code"))) {
                                Toast.makeText(activity, response.getString("msg"), Toast.LENGTH_LONG).show();
                                noDataLayout.setVisibility(View.VISIBLE);
                                gridview.setVisibility(View.GONE);
                            } else if ("200".equals(response.getString("code"))) {
                                noDataLayout.setVisibility(View.GONE);
                                gridview.setVisibility(View.VISIBLE);
                                dataDeal(response);
                                // dataDeal appends to list, which the callers empty before a
                                // reload. The adapter is created once and only notified
                                // afterwards, since it wraps the same list object.
                                Collections.sort(list, pinyinComparator);
                                if (adapter == null) {
                                    adapter = new VideoAttendanceStudentAdapter(list, activity);
                                    gridview.setAdapter(adapter);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                                // A 200 reply with no students still ends in the empty state.
                                if (list.size() == 0) {
                                    noDataLayout.setVisibility(View.VISIBLE);
                                    gridview.setVisibility(View.GONE);
                                }
                            } else if ("228".equals(response.getString("code"))) {
                                noDataLayout.setVisibility(View.VISIBLE);
                                gridview.setVisibility(View.GONE);
                                Toast.makeText(activity, response.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            noDataLayout.setVisibility(View.VISIBLE);
                            gridview.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        noDataLayout.setVisibility(View.VISIBLE);
                        gridview.setVisibility(View.GONE);
                    }
                } else {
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
        monthlist.clear();

        for (int i = 1; i < 13; i++) {
            Day dayEntity = new Day();
            dayEntity.setYear(year);
            dayEntity.setMonth(i);
            // The entry equal to the current month is marked selected, and all others are cleared.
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
     * 设置对应月的天数
     */
    private void setMonthAndDay() {
        dayList.clear();
        int days;
        String[] months_big = {"1", "3", "5", "7", "8", "10", "12"};
        String[] months_little = {"4", "6", "9", "11"};

        final List<String> list_big = Arrays.asList(months_big);
        final List<String> list_little = Arrays.asList(months_little);

        // 判断大小月及是否闰年,用来确定"日"的数据

        if (list_big.contains(String.valueOf(month))) {
            days = 31;
        } else if (list_little.contains(String.valueOf(month))) {
            days = 30;
        } else {
            // 闰年
            if (((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0))
                days = 29;
            else
                days = 28;
        }

        // Clamps the day: day 31 carried into a 30-day month becomes 30.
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
     * Rebuilds all date-dependent state. It resets the focus trackers, empties both lists, shifts
     * the date by offset days and rebuilds dayList and the strip width for a possibly different
     * month. It then scrolls, updates the label and reloads.
     */
    private void refresh(int offset) {
        initView();
        gridViewHasFocus = false;
        monthHasFocus = false;
        lastDayIndex = 0;
        lastSelectedIndex = 0;
        lastSelectedView = null;

        dayList.clear();
        daysAdapter.notifyDataSetChanged();
        list.clear();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        reSetDate(offset);
        getKJDate();
        setMonthAndDay();

        setDayGridView();
        daysAdapter.notifyDataSetChanged();

        setScrollTo();
        month_tv.setText(month + "月");
        initData();
    }

    public void setScrollTo() {
        // The 10 ms delay lets layout finish before scrolling. The strip scrolls so the committed
        // day's cell starts at the left edge: day 15 at density 1.5 gives 50 × 1.5 × 14 = 1050 px.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                System.out.println("day =" + day);
                dayScrollview.scrollTo((int) (50 * density * (day - 1)), 0);
            }
        }, 10);
    }

    /**
     * 按偏移量调整当前日期
     *
     * @param offset 添加或者减少天数的偏移量
     */
    private void reSetDate(int offset) {
        // Parses kjDate, adds offset whole days in milliseconds and formats back. Month and year
        // roll over through the formatter, so offset 1 from the 31st of a 31-day month gives the
        // 1st of the next.
        getKJDate();
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date dDate = null;
        try {
            dDate = format.parse(kjDate);
        } catch (Exception e) {

        }
        long millis = dDate.getTime() + offset * 24 * 60 * 60 * 1000;
        String date = format.format(new Date(millis));
        String arr[] = date.split("-");

        year = Integer.parseInt(arr[0]);
        month = Integer.parseInt(arr[1]);
        day = Integer.parseInt(arr[2]);
    }

    /**
     * 解析学生列表数据
     *
     * @param response
     */
    private void dataDeal(JSONObject response) {
        try {
            JSONArray data;

            // Returns without adding anything when result is missing or empty. A JSONException
            // part way through stops the loop but keeps the entries already added.
            if (response.has("result")) {

                if (response.getJSONArray("result").length() != 0) {
                    data = response.getJSONArray("result");
                } else {
                    return;
                }
            } else return;

            for (int i = 0; i < data.length(); i++) {
                JSONObject studentJson = data.getJSONObject(i);

                Map<String, Object> contactEntity = new HashMap<String, Object>();
                contactEntity.put("headUrl", studentJson.getString("headUrl"));
                // An empty name is shown as the placeholder text, while studentId always comes
                // from userId.
                if (studentJson.getString("name") == null || "".equals(studentJson.getString("name"))) {
                    contactEntity.put("studentName", "未填写姓名");
                } else {
                    contactEntity.put("studentName", studentJson.getString("name"));
                }
                contactEntity.put("studentId", studentJson.getString("userId"));

                // "#" is appended to the name before conversion. The first character, upper-cased,
                // becomes SortLetters when it is A–Z; any other character falls back to "#".
                String pinyin = characterParser.getSelling(studentJson.getString("name") + "#");
                String sortString = pinyin.substring(0, 1).toUpperCase();

                if (sortString.matches("[A-Z]")) {
                    contactEntity.put("SortLetters", sortString.toUpperCase());
                } else {
                    contactEntity.put("SortLetters", "#");
                }

                contactEntity.put("className", className);

                list.add(contactEntity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Calls finish() after the default back handling.
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events pass straight to the default handling.
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Shows daily check-in records on a TV screen for one chosen date, with a strip of day cells for
 * that month above a single-row grid of record cards. The fields year, month and day hold the
 * date; getKJDate formats them into kjDate, which every data request sends. initData picks the
 * teacher or student request by role id; the student response is expanded into six cards per
 * record. Moving left off the first card or right off the last shifts the date one day through
 * refresh, which rebuilds the day strip and fetches again; the date dialog uses refresh(0). Focus
 * flags written by listeners are read in onKeyDown and refresh.
 */
package com.bribetor.empandroidtv.activity.punchInformation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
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

import com.bribetor.empandroidtv.R;
import com.bribetor.empandroidtv.constant.CommonURL;
import com.bribetor.empandroidtv.constant.GlobalVariables;
import com.bribetor.empandroidtv.core.BaseActivity;
import com.bribetor.empandroidtv.core.CommonClickRecord;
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

/**
 * 平安点到
 */
public class PunchInformationActivity extends BaseActivity {

    /**
     * Screen density from the display metrics, used to turn the dp sizes of day cells and cards
     * into pixels.
     */
    private float density;
    private GridView gridview, day_select_view;
    private HorizontalScrollView dataScrollView, dayScrollview;
    private TextView month_tv;
    private Activity activity;
    private HttpUtils http;
    private PunchInformationAdapter adapter;
    private DayAdapter daysAdapter;
    /**
     * Shared singletons read for role, user id, province code and student code when building
     * request URLs.
     */
    protected CurrentUserInfoEntity userInfo = CurrentUserInfoEntity.getInstance();
    protected CurrentGlobalVariables globalVariables = CurrentGlobalVariables.getIntance();

    /**
     * Days of the shown month, rebuilt by setMonthAndDay whenever the date changes; also backs
     * daysAdapter.
     */
    private List<Day> dayList = new ArrayList<Day>();// 记录当月所有天数
    private List<Day> monthlist = new ArrayList<Day>();
    /**
     * Flat list of card maps, six per response record in the order AM in, AM out, PM in, PM out,
     * night in, night out; card i belongs to record i/6 and slot i%6.
     */
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    /**
     * Query date as yyyy-MM-dd, rebuilt by getKJDate after each change of year, month or day.
     */
    private String kjDate;
    /**
     * Card currently enlarged by mainUpView1 and showing its time; null means none yet after a
     * reload.
     */
    private View lastSelectedView = null;
    /**
     * Position of the selected card; onKeyDown compares it with 0 and list.size() - 1 to decide
     * when to change day.
     */
    private int currentIndex = 0;
    private boolean gridViewHasFocus = false;
    private boolean monthHasFocus = false;
    private boolean cardsKeepFocus = false;// 在卡片上翻天：新的一天载入后焦点回到卡片

    // 日期
    private int day;
    private int year;
    private int month;
    /**
     * Position of the highlighted day cell, restored when the day strip gains focus again.
     */
    private int lastSelectedIndex = 0;
    private MainUpView mainUpView1;

    /**
     * Sets the page id and page name fields inherited from BaseActivity.
     */
    public PunchInformationActivity() {
        super();
        this.basePageId = "p_0010";
        this.basePageName = "平安点到页";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: initDate fills the date and creates daysAdapter, setMonth and
        // initView read month and need that adapter, and initData needs kjDate and the views.
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.ww_punch_layout);
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;

        http = new HttpUtils();
        LoadDialogView.createLoadingDialog(activity, "亲~正在获取数据，请稍候...");

        initDate();
        setMonth();
        initView();
        initData();

        // 访问记录
        CommonClickRecord.getInstance().recordFunClick(activity, "19", "平安点到");


    }

    /**
     * 初始化日期
     */
    private void initDate() {
        // 初始化到当前日期
        String[] times = DateUtil.getCurrentDate().split(" ");
        // Takes the part before the first space and reads year, month and day from its
        // dash-separated fields.
        String timeArr[] = times[0].split("-");
        year = Integer.parseInt(timeArr[0]);
        month = Integer.parseInt(timeArr[1]);
        day = Integer.parseInt(timeArr[2]);


        // kjDate and the day list are built here, before initView, because the views and
        // daysAdapter depend on them.
        getKJDate();

        setMonthAndDay();
        daysAdapter = new DayAdapter(this, dayList);
    }

    /**
     * Zero-pads month and day to two digits, e.g. year 2024, month 3, day 7 gives "2024-03-07".
     */
    private void getKJDate() {
        String monthString;
        String dayString;
        if (month > 9) {
            monthString = String.valueOf(month);
        } else {
            monthString = "0" + month;
        }
        dayString = (day > 9) ? String.valueOf(day) : "0" + day;
        kjDate = String.valueOf(year) + "-" + monthString + "-" + dayString;
    }

    public void initData() {
        LoadDialogView.createLoadingDialog(activity, "亲，正在玩儿命加载中，请稍候…");
        // Role id "3" loads teacher records; any other role loads student records.
        if (userInfo.getRoleId(activity).equals("3")) {
            getTeacherData();
        } else {
            getData();
        }
    }

    @SuppressLint("NewApi")
    private void initView() {
        mainUpView1 = (MainUpView) findViewById(R.id.mainUpView1);

        gridview = (GridView) findViewById(R.id.gridview);
        month_tv = (TextView) findViewById(R.id.month_tv);
        month_tv.setText(month + "月");
        dataScrollView = (HorizontalScrollView) findViewById(R.id.gridview_hsv);
        dayScrollview = (HorizontalScrollView) findViewById(R.id.day_scroll);
        day_select_view = (GridView) findViewById(R.id.day_select_view);
        // Sizes the day grid before its adapter is set, so all day cells lie in one row inside the
        // scroll view.
        setDayGridView();
        day_select_view.setAdapter(daysAdapter);

        day_select_view.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                System.out.println("day_select_view获取焦点的子项=" + position);
                // Remembers the highlighted cell so the focus listener can restore it when the
                // strip is entered again.
                lastSelectedIndex = position;
                clearDayFocus();
                dayList.get(position).setIsFocus(1);
                daysAdapter.notifyDataSetChanged();
                // Cells past index 2 scroll the strip to cell width times position, e.g. position
                // 5 with 100 px cells scrolls to 500; the first three keep it at the start.
                if (position > 2) {
                    dayScrollview.smoothScrollTo(parent.getChildAt(position).getMeasuredWidth() * position, 0);
                } else if (position <= 2) {
                    dayScrollview.smoothScrollTo(0, 0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Focus is shown through the isFocus flag of each Day, so it is cleared on every cell and
        // set only on the remembered one while the strip has focus.
        day_select_view.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    clearDayFocus();
                    dayList.get(lastSelectedIndex).setIsFocus(1);
                    // 50 dp per cell matches the column width set in setDayGridView; e.g. density
                    // 1.5 and index 4 scroll to 300 px.
                    dayScrollview.scrollTo((int) (50 * density * lastSelectedIndex), 0);
                    daysAdapter.notifyDataSetChanged();
                } else {
                    clearDayFocus();
                    daysAdapter.notifyDataSetChanged();
                }
            }
        });

        // Choosing a day keeps the shown year and month, resets card selection state and clears
        // the old cards before the request for the new date.
        day_select_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clearDaySelected();
                clearDayFocus();
                // cardsKeepFocus is not set here, so the new cards do not take focus when they
                // arrive.
                gridViewHasFocus = false;
                monthHasFocus = false;
                currentIndex = 0;
                lastSelectedView = null;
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

        // Scrolls the cards in groups of three: position 4 uses 4/3*3 = 3, so the scroll is card
        // width times 3, the same as for position 3; positions 0 to 2 stay at the start.
        gridview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                currentIndex = position;
                if (position > 2) {
                    if (position % 3 == 0) {
                        dataScrollView.smoothScrollTo(parent.getChildAt(position).getMeasuredWidth() * position, 0);
                    } else {
                        dataScrollView.smoothScrollTo(parent.getChildAt(position).getMeasuredWidth() * (position / 3 * 3), 0);
                    }
                }
                if (position <= 2) {
                    dataScrollView.smoothScrollTo(0, 0);
                }

                // Hides the time on the previous card and drops its enlargement before the new
                // card gets them.
                if (lastSelectedView != null) {
                    adapter.closeTime(lastSelectedView);
                    mainUpView1.setUnFocusView(lastSelectedView);
                }

                // Falls back to the child at the same position when the callback passes no view.
                if (view == null) {
                    view = parent.getChildAt(position);
                }

                adapter.showTime(view);

                lastSelectedView = view;
                // The selected card is enlarged by a factor of 1.2.
                mainUpView1.setFocusView(view, 1.2f);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Records grid focus for onKeyDown and refresh; on entry it reselects currentIndex and, if
        // no card is remembered, uses the child at that index.
        gridview.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                gridViewHasFocus = hasFocus;
                if (hasFocus) {
                    if (lastSelectedView == null) {
                        lastSelectedView = gridview.getChildAt(currentIndex);
                    }
                    gridview.setSelection(currentIndex);
                    if (lastSelectedView != null) {
                        // On focus entry the card is framed at scale 1.0, not the 1.2 used on
                        // selection.
                        mainUpView1.setFocusView(lastSelectedView, 1.0f);
                    }
                    adapter.showTime(lastSelectedView);
                } else {
                    mainUpView1.setUnFocusView(v);
                }
            }
        });

        month_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDateDialog();
            }
        });

        // monthHasFocus lets onKeyDown route a right key from the month label to the day strip.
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

        // Scrolls the day strip to the current day once the views exist.
        setScrollTo();
    }

    /**
     * 弹出日历
     */
    public void openDateDialog() {
        // DatePicker months are zero-based, so month - 1 goes in and getMonth() + 1 comes out
        // below.
        final DatePickerDialog datePicker = new DatePickerDialog(activity,
                null, year, month - 1, day);

        datePicker.setButton(DialogInterface.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener() {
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
                // A shift of 0 days reloads the strip, label and records for the picked date.
                refresh(0);

            }
        });

        datePicker.show();
    }

    private void clearDaySelected() {
        for (int i = 0; i < dayList.size(); i++) {
            dayList.get(i).setIsSelect(0);
        }
    }

    private void clearDayFocus() {
        for (int i = 0; i < dayList.size(); i++) {
            dayList.get(i).setIsFocus(0);
        }
    }

    /**
     * Day strip width is cell count times 50 dp, e.g. 31 days at density 2.0 give 3100 px, with
     * one column per day so all cells sit in one row.
     */
    private void setDayGridView() {
        int length = 50;
        int gridviewWidth = (int) (dayList.size() * (length) * density);
        int gridviewHeight = (int) (40 * density);
        int itemWidth = (int) (length * density);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, gridviewHeight);
        day_select_view.setLayoutParams(params);
        day_select_view.setColumnWidth(itemWidth);
        day_select_view.setStretchMode(GridView.NO_STRETCH);
        day_select_view.setNumColumns(dayList.size());
    }

    /**
     * Card grid width is card count times 240 dp, e.g. 6 cards at density 1.0 give 1440 px, with
     * one column per card so the grid is a single row.
     */
    private void setGridView() {
        int length = 240;
        int gridviewWidth = (int) (list.size() * (length) * density);
        int gridviewHeight = (int) (400 * density);
        int itemWidth = (int) (length * density);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, gridviewHeight);
        gridview.setLayoutParams(params);
        gridview.setColumnWidth(itemWidth);
        gridview.setStretchMode(GridView.NO_STRETCH);
        gridview.setNumColumns(list.size());
    }

    /**
     * 获取老师的坐班信息
     */
    private void getTeacherData() {
        RequestParams params = new RequestParams();
        params.addHeader("Access-Token", GlobalVariables.TOKEN_CODE);
        StringBuffer sb = new StringBuffer();
        // The query string is appended after the base path, with page size and page number of 1
        // and kjDate as the date.
        sb.append("http://backend.example:8080/" + CommonURL.GET_SAGE_POINT_TEACHER_URL)
                .append("teacherId=" + userInfo.getUserId(this)).append("&pageSize=" + 1)
                .append("&pageNum=" + 1)
                .append("&areaCode=" + userInfo.getProvinceCode(this)).append("&date=" + kjDate);
        String url = sb.toString();
        // Cache size 0 keeps repeat requests for the same date from being answered out of the HTTP
        // cache.
        http.configHttpCacheSize(0);
        // Both callbacks dismiss the loading dialog opened by initData.
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String message) {
                LoadDialogView.disLoadingDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LoadDialogView.disLoadingDialog();
                String result = responseInfo.result;
            }
        });
    }

    /**
     * 获取学生点到信息
     */
    private void getData() {
        RequestParams params = new RequestParams();
        params.addHeader("Access-Token", GlobalVariables.TOKEN_CODE);
        StringBuffer sb = new StringBuffer();
        sb.append("http://backend.example:8080/" + CommonURL.GET_SAGE_POINT_URL)
                .append("usersId=" + globalVariables.getSTUDENT_CODE(this)).append("&roleId=" + userInfo.getRoleId(this))
                .append("&pageSize=" + 1).append("&pageNum=" + 1)
                .append("&areaCode=" + userInfo.getProvinceCode(this)).append("&date=" + kjDate);
        String url = sb.toString();
        // The flag is copied before the async call and cleared at once, so only the load started
        // by this refresh returns focus to the cards.
        final boolean refocus = cardsKeepFocus;
        cardsKeepFocus = false;
        http.configHttpCacheSize(0);
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String message) {
                LoadDialogView.disLoadingDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LoadDialogView.disLoadingDialog();
                String result = responseInfo.result;
                // An empty body leaves list as it was, already emptied by the caller that changed
                // the date.
                if (StringUtils.isEmpty(result))
                    return;

                try {
                    JSONObject obj = new JSONObject(result);
                    // Only a string code of "200" fills the cards; any other code leaves the grid
                    // empty without a message.
                    if (obj.has("code") && "200".equals(obj.getString("code"))) {
                        JSONArray jsonArray = obj.getJSONArray("result");
                        // A missing key makes getString throw; the catch only prints the trace, so
                        // the grid is not resized or notified for that response.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Map<String, Object> amInMap = new HashMap<String, Object>();
                            JSONObject childOject = jsonArray.getJSONObject(i);

                            amInMap.put("currDate", childOject.getString("currDate"));
                            amInMap.put("name", childOject.getString("name"));
                            amInMap.put("attendanceDate", childOject.getString("attendanceDate"));
                            amInMap.put("state", childOject.getString("aMTimeInState"));
                            amInMap.put("time", childOject.getString("aMTimeIn"));
                            list.add(amInMap);

                            Map<String, Object> amOutMap = new HashMap<String, Object>();
                            amOutMap.put("currDate", childOject.getString("currDate"));
                            amOutMap.put("name", childOject.getString("name"));
                            amOutMap.put("attendanceDate", childOject.getString("attendanceDate"));
                            amOutMap.put("time", childOject.getString("aMTimeOut"));
                            amOutMap.put("state", childOject.getString("aMTimeOutState"));
                            list.add(amOutMap);

                            Map<String, Object> pmInMap = new HashMap<String, Object>();
                            pmInMap.put("currDate", childOject.getString("currDate"));
                            pmInMap.put("name", childOject.getString("name"));
                            pmInMap.put("attendanceDate", childOject.getString("attendanceDate"));
                            pmInMap.put("time", childOject.getString("pMTimeIn"));
                            pmInMap.put("state", childOject.getString("pMTimeInState"));
                            list.add(pmInMap);

                            Map<String, Object> pmOutMap = new HashMap<String, Object>();
                            pmOutMap.put("currDate", childOject.getString("currDate"));
                            pmOutMap.put("name", childOject.getString("name"));
                            pmOutMap.put("attendanceDate", childOject.getString("attendanceDate"));
                            pmOutMap.put("state", childOject.getString("pMTimeOutState"));
                            pmOutMap.put("time", childOject.getString("pMTimeOut"));
                            list.add(pmOutMap);

                            Map<String, Object> nightInMap = new HashMap<String, Object>();
                            nightInMap.put("currDate", childOject.getString("currDate"));
                            nightInMap.put("name", childOject.getString("name"));
                            nightInMap.put("attendanceDate", childOject.getString("attendanceDate"));
                            nightInMap.put("state", childOject.getString("nightTimeInState"));
                            nightInMap.put("time", childOject.getString("nightTimeIn"));
                            list.add(nightInMap);

                            Map<String, Object> nightOutMap = new HashMap<String, Object>();
                            nightOutMap.put("currDate", childOject.getString("currDate"));
                            nightOutMap.put("name", childOject.getString("name"));
                            nightOutMap.put("attendanceDate", childOject.getString("attendanceDate"));
                            nightOutMap.put("state", childOject.getString("nightTimeOutState"));
                            nightOutMap.put("time", childOject.getString("nightTimeOut"));
                            list.add(nightOutMap);
                        }

                        // The grid is resized to the new card count before the adapter is set or
                        // notified.
                        setGridView();
                        if (adapter == null) {
                            adapter = new PunchInformationAdapter(list, activity);
                            gridview.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        // When the day was changed by keys on the cards, focus goes back to the
                        // grid, whose cards were cleared and rebuilt.
                        if (refocus) {
                            gridview.requestFocus();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds one Day per month of the current year, with only the current month marked selected.
     */
    private void setMonth() {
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
     * Rebuilds dayList for the current month and marks the current day selected.
     */
    private void setMonthAndDay() {
        dayList.clear();
        String[] months_big = {"1", "3", "5", "7", "8", "10", "12"};
        String[] months_little = {"4", "6", "9", "11"};
        final List<String> list_big = Arrays.asList(months_big);
        final List<String> list_little = Arrays.asList(months_little);
        int days;
        // 判断大小月及是否闰年,用来确定"日"的数据
        if (list_big.contains(String.valueOf(month))) {
            days = 31;
        } else if (list_little.contains(String.valueOf(month))) {
            days = 30;
        } else {
            // 闰年
            if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0))
                days = 29;
            else
                days = 28;
        }

        // Clamps the day to the month's length, e.g. day 31 in month 4 becomes 30.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Left on the first card goes to the previous day, right on the last card to the next;
        // refresh runs before the key reaches the base class.
        if (gridViewHasFocus && currentIndex == 0 && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            refresh(-1);
        }

        if (gridViewHasFocus && currentIndex == list.size() - 1 && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            refresh(1);
        }

        // Points the month label's right neighbour at the day strip whenever the month label holds
        // focus.
        if (monthHasFocus && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            month_tv.setNextFocusRightId(R.id.day_select_view);
        }
        // The key is always passed on, so default focus movement still happens after the checks
        // above.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * @param reSetDate 重置时间数量（天）
     */
    private void refresh(int reSetDate) {
        // Resets card and day selection, and keeps card focus only if the grid held it when the
        // date changed.
        lastSelectedIndex = 0;
        currentIndex = 0;
        cardsKeepFocus = gridViewHasFocus;
        monthHasFocus = false;
        lastSelectedView = null;
        // Old days and cards are cleared and their adapters notified before the new date is
        // computed.
        dayList.clear();
        daysAdapter.notifyDataSetChanged();
        list.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // reSetDate changes year, month and day, so getKJDate must run again afterwards; the
        // kjDate it built at its start is the old date.
        reSetDate(reSetDate);
        getKJDate();
        // The month may have changed, so the day list and strip width are rebuilt before notifying
        // daysAdapter.
        setMonthAndDay();
        setDayGridView();
        daysAdapter.notifyDataSetChanged();
        setScrollTo();
        month_tv.setText(month + "月");
        initData();
    }

    public void setScrollTo() {
        // Runs 10 ms later through a Handler on the calling thread's looper, so it follows the
        // layout changes made just before.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                System.out.println("day =" + day);
                // Scrolls so the current day is the first cell shown, e.g. day 10 at density 1.5
                // scrolls to 675 px.
                dayScrollview.scrollTo((int) (50 * density * (day - 1)), 0);
            }
        }, 10);

    }

    /**
     * Shifts the date by the given number of days, e.g. 2024-03-01 with -1 gives 2024-02-29, and
     * writes the result back to year, month and day.
     */
    private void reSetDate(int reSetDate) {
        getKJDate();
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date dDate = null;
        try {
            dDate = format.parse(kjDate);
        } catch (Exception e) {
        }

        // The day count is multiplied in int arithmetic, so the shift holds for counts up to 24
        // days in either direction; refresh only passes -1, 0 or 1.
        String dateString = format.format(new Date(dDate.getTime() + reSetDate * 24 * 60 * 60 * 1000));
        String[] dates = dateString.split("-");
        year = Integer.parseInt(dates[0]);
        month = Integer.parseInt(dates[1]);
        day = Integer.parseInt(dates[2]);
    }
}

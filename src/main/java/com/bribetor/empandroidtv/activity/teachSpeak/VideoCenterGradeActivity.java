/*
 * Shows a TV screen for picking a grade and then a course: a grid of grades loaded from a server,
 * with a row of focusable course cards built beside it for the selected grade. onCreate reads the
 * section id and type from the intent and starts a background thread that fetches and stores a
 * sign value. It also posts a request whose response is filtered through isContainGrade into
 * gradeCourseList, which backs the grid. Selecting or clicking a grade calls setContent, which
 * rebuilds the cards from that grade's course list, and clicking a card opens the video list for
 * that grade and course. The focus listeners share listviewFocus, selectedIndex and
 * selectedIndexView to move the focus frame between grid items and cards.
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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.FrameLayout;
import android.widget.GridView;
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

/******
* 功能说明：视频点播--年级科目选择
 */
public class VideoCenterGradeActivity extends BaseActivity {
    /**
     * Draws the moving focus frame; grid items are framed at scale 1.0 and course cards at scale
     * 1.2.
     */
    private MainUpView mainUpView1;
    /**
     * Course cards built by initCourseView are added here and laid out in a single row through
     * RelativeLayout RIGHT_OF rules.
     */
    private MainLayout mainLayout_one;
    /**
     * Grade grid; its positions index gradeCourseList directly, because the adapter is built on
     * that same list.
     */
    private GridView listview;
    private VideoCenterGradeAdapter adapter;
    private TextView play_history_btn;

    /**
     * Screen density, used only to turn the 50-unit height of a card's name bar into pixels.
     */
    private float density;
    /**
     * Sent to the server as res_source and passed on to the video list as sourceId; stays empty
     * when the intent has no sectionId extra.
     */
    private String sectionId = "";
    /**
     * Chooses which grade ids isContainGrade accepts; it is read only when sectionId is present,
     * and an empty value makes every grade be rejected.
     */
    private String sectionType = "";
    /**
     * One map per accepted grade holding gradeId, gradeName and courseList, the last being a list
     * of maps with courseId and courseName. It is only appended to, never cleared.
     */
    private List<Map<String, Object>> gradeCourseList = new ArrayList<Map<String, Object>>();
    /**
     * Shared client for the grade request; initGradeData sets its cache size before sending.
     */
    HttpUtils http = new HttpUtils();
    //当前焦点是否在listview上
    private boolean listviewFocus = false;
    //标记当前位置
    private int selectedIndex = 0;
    /**
     * Item view of the grade last reported as selected, so the focus frame can return to it when
     * the grid regains focus.
     */
    private View selectedIndexView;

    /**
     * Sets the page id and name fields inherited from BaseActivity before any lifecycle method
     * runs.
     */
    public VideoCenterGradeActivity(){
        this.basePageId = "p_0017";
        this.basePageName = "名师微课年级科目选择";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this order
        // must be kept.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.activity = this;
        setContentView(R.layout.lz_activity_video_center_grade);
        // The dialog stays up until the grade request succeeds, fails, or throws while being
        // built; each of those paths dismisses it.
        LoadDialogView.createLoadingDialog(this.activity, "正在加载中...");
        // 密度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;
        if (getIntent().hasExtra("sectionId")) {
            sectionId = getIntent().getStringExtra("sectionId");
            sectionType = getIntent().getStringExtra("sectionType");
        }
        if (BasicUtils.isNetworkConnected(activity)){
            // The sign fetch runs in parallel and is not awaited; the grade request below is sent
            // whether or not it finishes or runs at all.
            new Thread(new getSign()).start();
        }
        // initView runs first so the grid and card container are already looked up when the
        // response callback uses them.
        initView();
        initGradeData();
    }
    private void initView() {
        mainUpView1 = (MainUpView) findViewById(R.id.mainUpView1);
        mainLayout_one = (MainLayout) findViewById(R.id.mainLayout_one);
        listview = (GridView) findViewById(R.id.gridview);
        play_history_btn = (TextView) findViewById(R.id.play_history_btn);
        play_history_btn.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                        play_history_btn.setBackgroundResource(R.drawable.ww_speak_sort_smal);
                }else{
                    play_history_btn.setBackgroundResource(R.drawable.ww_textselected_bg_n);
                }
            }
        });
        play_history_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent(activity,VideoCenterHistoryActivity.class);
                startActivity(it);
            }
        });
        listview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click rebuilds the cards the same way a selection does, so touch input and
                // remote input lead to the same result.
                setContent(position);
            }
        });
        listview.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                System.out.println("onItemSelected="+position);
                // The item view can be null when the selection is made before the grid has laid
                // out its children. In that case the child showing that position is used.
                if (view == null) { // view为空时，自行从列表中获取当前itemview
                    view = parent.getChildAt(position - parent.getFirstVisiblePosition());
                }
                selectedIndexView = view;//重新设置当前的view
                selectedIndex = position;
                if(listviewFocus){//判断listview的焦点，只有但listview获取焦点的时候才需要放大效果
                    mainUpView1.setFocusView(view, 1.0f);
                }
                // Moving through the grid with the remote rebuilds the card row on every selection
                // change, not only on click.
                setContent(position);

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                System.out.println("onNothingSelected");
            }
        });
        //listview 焦点事件
        listview.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                System.out.println("listview 焦点获取="+hasFocus+",selectedIndex="+selectedIndex);
                listviewFocus = hasFocus;
                if(hasFocus){//获取listview焦点，需要主动重新设置当前position的view
                    if(selectedIndexView == null){
                        // getChildAt takes a child index, which matches the adapter position only
                        // while the first visible item is position 0.
                        selectedIndexView = listview.getChildAt(selectedIndex);
                    }
                    // Restores the grid's selection so that the highlighted grade matches the
                    // cards currently shown.
                    listview.setSelection(selectedIndex);
                    mainUpView1.setFocusView(selectedIndexView, 1.0f);
                }else{//失去焦点，转到当前年级的第一门课程
                    // When the grid loses focus, focus moves to child 1. This is the first course
                    // card that setContent added after the grid at child 0.
                    // A grade without cards, or the history button taking the focus, leaves focus where it went.
                    if (mainLayout_one.getChildCount() > 1 && !play_history_btn.isFocused()) {
                        mainLayout_one.getChildAt(1).requestFocus();
                    }
                }
            }
        });
    }

    /**
     * Replaces the course cards with those of the grade at the given position. position must be a
     * valid index into gradeCourseList, or get throws IndexOutOfBoundsException; callers pass grid
     * positions, or 0 after checking that the list is not empty.
     */
    private void setContent(int position){
        // Removes from the last child down to index 1, so indices never shift during removal and
        // child 0 is kept.
        for (int i = mainLayout_one.getChildCount()-1; i >0; i--) {
            mainLayout_one.removeViewAt(i);
        }
        Map<String, Object> gradeInfo = gradeCourseList.get(position);
        List<Map<String, Object>> courseList = (List<Map<String, Object>>)gradeInfo.get("courseList");
        for(int j = 0; j<courseList.size(); j++){
            Map<String, Object> courseInfo = courseList.get(j);
            // The loop index becomes the card's position, which sets both its view id and the view
            // it sits to the right of.
            initCourseView(gradeInfo.get("gradeId").toString(), gradeInfo.get("gradeName").toString(), courseInfo, j);
        }
    }

    /**
     * Requests the grade and course list for sectionId and fills gradeCourseList from the reply.
     * The JSON body carries a 32-character random StreamingNo and a timestamp, so it differs on
     * every call.
     */
    private void initGradeData(){
        try{
            RequestParams param = new RequestParams();
            JSONObject params = new JSONObject();
            params.put("res_source", sectionId);

            JSONObject JsonInfo = new JSONObject();
            JsonInfo.put("StreamingNo", StringUtils.getStringRandom(32));
            JsonInfo.put("TimeStamp", StringUtils.getTimeStamp());
            JsonInfo.put("AppId", "YOUR_APP_ID");
            JsonInfo.put("Source", "YXT-TV");
            JsonInfo.put("res_source", sectionId);
            JsonInfo.put("Params", params);

            param.addBodyParameter("JsonInfo", JsonInfo.toString());
            // A cache size of 0 keeps the client from answering this request from a stored
            // response.
            http.configHttpCacheSize(0);
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8081/ecp/gradeCourseList", param,
                    new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException exception, String msg) {
                            // On failure the list stays empty and no adapter is set, so the grid
                            // shows nothing.
                            LoadDialogView.disLoadingDialog();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> response) {
                            String text = response.result;
                            try {
                                if (!StringUtils.isEmpty(text)) {
                                    // A body that is not valid JSON throws JSONException here; the
                                    // catch below lets the adapter step still run with an empty
                                    // list.
                                    JSONObject jObject = new JSONObject(text);
                                    if (jObject.has("Result")) {
                                        JSONArray jArray = jObject.getJSONArray("Result");
                                        if (jArray != null) {
                                            for (int j = 0; j < jArray.length(); j++) {
                                                JSONObject detailJObj = jArray.getJSONObject(j);
                                                Map<String, Object> detailMap = new HashMap<String, Object>();
                                                // A grade is kept only if its id and name are
                                                // non-empty, are not the literal text "null", and
                                                // pass isContainGrade. A missing gradeId, gradeName
                                                // or courseList key makes getString or getJSONArray
                                                // throw, which stops parsing of all later grades but
                                                // keeps those already added.
                                                if (!StringUtils.isEmpty(detailJObj.getString("gradeId")) && !StringUtils.isEmpty(detailJObj.getString("gradeName"))
                                                    && !"null".equals(detailJObj.getString("gradeId")) && !"null".equals(detailJObj.getString("gradeName"))
                                                    &&  isContainGrade(detailJObj.getString("gradeId"), sectionType)){
                                                    detailMap.put("gradeId", detailJObj.getString("gradeId"));
                                                    detailMap.put("gradeName", detailJObj.getString("gradeName"));
                                                    JSONArray cArray = detailJObj.getJSONArray("courseList");
                                                    Map<String, Object> cmap = new HashMap<String, Object>();
                                                    List<Map<String, Object>> cList = new ArrayList<Map<String, Object>>();
                                                    if (cArray != null) {
                                                        for (int x = 0; x < cArray.length(); x++) {
                                                            JSONObject cInfo = cArray.getJSONObject(x);
                                                            // Courses follow the same non-empty and not-"null"
                                                            // rule. A dropped course does not drop its grade, so
                                                            // a grade can end up with an empty course list and
                                                            // show no cards.
                                                            if (!StringUtils.isEmpty(cInfo.getString("courseId")) && !StringUtils.isEmpty(cInfo.getString("courseName"))
                                                            	&& !"null".equals(cInfo.getString("courseId")) && !"null".equals(cInfo.getString("courseName"))){
	                                                            cmap = new HashMap<String, Object>();
	                                                            cmap.put("courseId", cInfo.getString("courseId"));
	                                                            cmap.put("courseName", cInfo.getString("courseName"));
	                                                            cList.add(cmap);
                                                            }
                                                        }
                                                    }
                                                    detailMap.put("courseList", cList);
                                                    gradeCourseList.add(detailMap);
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Reached even after a JSONException, so any grades parsed before the
                            // error are still shown.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter = new VideoCenterGradeAdapter(activity,gradeCourseList);
                                listview.setAdapter(adapter);
                            }
                            if (!gradeCourseList.isEmpty()) {
                                // Shows the first grade's courses at once instead of waiting for
                                // the grid to report a selection.
                                setContent(0);
                            }
                            LoadDialogView.disLoadingDialog();
                        }
                    });
        }catch(Exception e){
            e.printStackTrace();
            LoadDialogView.disLoadingDialog();
        }
    }


    /**
     * Builds one focusable course card and appends it to mainLayout_one. The card's id is
     * position+1, and it is placed right of the grid for position 0 or right of the previous card
     * otherwise. For example, position 2 gets id 3 and sits right of id 2, which is the card at
     * position 1.
     */
    @SuppressLint("NewApi")
    private void initCourseView(final String gradeId, final String gradeName, final Map<String, Object> map,final int position){
        ReflectItemView img = new ReflectItemView(this);
        img.setFocusable(true);
        img.setClickable(true);
        img.setFocusableInTouchMode(true);
        // Ids start at 1, so RIGHT_OF position for the next card refers to this one.
        img.setId(position+1);

        img.setDrawShape(true);
        RelativeLayout.LayoutParams img_item_lp = new RelativeLayout.LayoutParams(
                getResources().getDimensionPixelOffset(R.dimen.px412),
                getResources().getDimensionPixelOffset(R.dimen.px672));

        FrameLayout.LayoutParams mImgParmsun = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        FrameLayout.LayoutParams textParms = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                (int)(50 * density));
        if(position == 0){
            img_item_lp.addRule(RelativeLayout.RIGHT_OF, R.id.gridview);//第一个放在年级列表右侧
        }else{
            img_item_lp.addRule(RelativeLayout.RIGHT_OF, position);//从第二个开始，依次跟着前面的列出
        }
        // Top margin px180 puts cards below the top of the container; px16 on each side spaces
        // neighbouring cards.
        img_item_lp.setMargins(getResources().getDimensionPixelOffset(R.dimen.px16), getResources().getDimensionPixelOffset(R.dimen.px180),
                getResources().getDimensionPixelOffset(R.dimen.px16), 0);
        ImageView mImageView = new ImageView(this);
        mImageView.setScaleType(ScaleType.FIT_XY);
        // The image is looked up by the lowercase courseId; a result of 0 means no matching
        // drawable, so the fallback name "k00" is used instead.
        int drawable = ImageHelper.getDrawable(this, map.get("courseId").toString().toLowerCase());
        try {
            if (drawable != 0) {
                CommonImageLoader.getInstance(this).displayFromDrawable(drawable, mImageView);
            } else {
                CommonImageLoader.getInstance(this).displayFromDrawable(ImageHelper.getDrawable(this, "k00"), mImageView);
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        mImgParmsun.gravity = Gravity.CENTER;
        //设置不支持焦点，所有控制交给最外层容器viewgroup来处理
        mImageView.setFocusable(false);
        mImageView.setClickable(false);

        img.addView(mImageView, mImgParmsun);

        LabelView mLabelView = new LabelView(this);
        FrameLayout.LayoutParams labelViewParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Grade name badge in the card's top right corner; the course name bar is placed at the
        // bottom.
        labelViewParam.gravity = Gravity.RIGHT;

        mLabelView.setPadding(5, 0, 5, 0);
        mLabelView.setFillTriangle(true);
        mLabelView.setGravity(Gravity.RIGHT | Gravity.TOP);
        mLabelView.setText(gradeName);
        img.addView(mLabelView, labelViewParam);

        textParms.gravity = Gravity.BOTTOM;
        TextView line = new TextView(this);
        line.setTextColor(getResources().getColor(R.color.white));
        line.setBackgroundColor(getResources().getColor(R.color.ReflectItemView_bottom_textview_bg));
        line.setText(map.get("courseName").toString());
        line.setTextSize(20);
        line.setPadding(5, 0, 5, 0);
        line.setGravity(Gravity.CENTER);
        line.setFocusable(false);
        line.setClickable(false);
        line.setSingleLine(true);
        img.addView(line, textParms);
        img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the video list for this grade and course; speciesId is always sent as an
                // empty string.
                Intent it = new Intent(activity, VideoCenterListActivity.class);
                it.putExtra("gradeId", gradeId);
                it.putExtra("courseId", map.get("courseId").toString());
                it.putExtra("sourceId", sectionId);
                it.putExtra("speciesId", "");
                activity.startActivity(it);
            }
        });
        img.setOnFocusChangeListener(new OnFocusChangeListener() {
            @SuppressLint("NewApi")
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // A 5-pixel padding leaves room for the focus background to show around the
                    // card's content.
                    v.setPadding(5, 5, 5, 5);
                    v.setBackground(getResources().getDrawable(R.drawable.lz_onfocus_rectangle));
                    //放大前bringToFront
                    v.bringToFront();
                    // At scale 1.2 the card overlaps its neighbours, and raising it first keeps it
                    // drawn above them.
                    mainUpView1.setFocusView(v, 1.2f);
                } else {
                    // Undoes every focus change: padding, background and the frame's scaling.
                    v.setPadding(0, 0, 0, 0);
                    v.setBackgroundColor(getResources().getColor(R.color.transparent));
                    mainUpView1.setUnFocusView(v);
                }
            }
        });
        mainLayout_one.addView(img,img_item_lp);
    }

    /**
     * Returns true only when gradeId is in the set for sectionType: "primary" accepts G04 to G09,
     * "junior" G10 to G12, "senior" G13 to G15, and "xuekewang", "xindongfang" and
     * "beijingsizhong" each accept G04 to G15. For example, ("G11", "junior") gives true and
     * ("G09", "junior") gives false.
     */
    public static boolean isContainGrade(String gradeId, String sectionType) {
        boolean flag = false;
        if ("primary".equals(sectionType)) {
            if ("G04".equals(gradeId) || "G05".equals(gradeId)
                    || "G06".equals(gradeId) || "G07".equals(gradeId)
                    || "G08".equals(gradeId) || "G09".equals(gradeId)) {
                flag = true;
            }
        }
        if ("junior".equals(sectionType)) {
            if ("G10".equals(gradeId) || "G11".equals(gradeId)
                    || "G12".equals(gradeId)) {
                flag = true;
            }
        }
        if ("senior".equals(sectionType)) {
            if ("G13".equals(gradeId) || "G14".equals(gradeId)
                    || "G15".equals(gradeId)) {
                flag = true;
            }
        }
        if ("xuekewang".equals(sectionType)) {
            if ("G04".equals(gradeId) || "G05".equals(gradeId)
                    || "G06".equals(gradeId) || "G07".equals(gradeId)
                    || "G08".equals(gradeId) || "G09".equals(gradeId)
                    || "G10".equals(gradeId) || "G11".equals(gradeId)
                    || "G12".equals(gradeId) || "G13".equals(gradeId)
                    || "G14".equals(gradeId) || "G15".equals(gradeId)) {
                flag = true;
            }
        }
        if ("xindongfang".equals(sectionType)) {
            if ("G04".equals(gradeId) || "G05".equals(gradeId)
                    || "G06".equals(gradeId) || "G07".equals(gradeId)
                    || "G08".equals(gradeId) || "G09".equals(gradeId)
                    || "G10".equals(gradeId) || "G11".equals(gradeId)
                    || "G12".equals(gradeId) || "G13".equals(gradeId)
                    || "G14".equals(gradeId) || "G15".equals(gradeId)) {
                flag = true;
            }
        }
        if ("beijingsizhong".equals(sectionType)) {
            if ("G04".equals(gradeId) || "G05".equals(gradeId)
                    || "G06".equals(gradeId) || "G07".equals(gradeId)
                    || "G08".equals(gradeId) || "G09".equals(gradeId)
                    || "G10".equals(gradeId) || "G11".equals(gradeId)
                    || "G12".equals(gradeId) || "G13".equals(gradeId)
                    || "G14".equals(gradeId) || "G15".equals(gradeId)) {
                flag = true;
            }
        }
        // An unknown, empty or null sectionType matches no branch and gives false; the
        // constant-first equals calls never throw on null arguments.
        return flag;
    }

    /**
     * Background task that requests a sign value with Source=YXT-TV and stores it in preferences
     * for other screens to read.
     */
    private final class getSign implements Runnable {
        @Override
        public void run() {
            // Gives this worker thread its own Looper; loop() is never called, so nothing posted
            // to it is processed.
            Looper.prepare();
            try {
                byte[] data = SocketHttpRequester
                        .post(CommonURL.javaInterfaceUrl+
                                        CommonURL.VIDEO_CENTER_SIGN_KEY+"?Source=YXT-TV",
                                null, "utf-8");
                String result = new String(data);
                JSONObject responseObj = new JSONObject(result);
                // The result is stored only when code is "200"; otherwise any previously stored
                // sign is left as it was.
                if (responseObj.has("code") && responseObj.getString("code").equals("200")) {
                    // The "result" field is itself a JSON string, so it is parsed a second time to
                    // read Sign.
                    JSONObject resultObj = new JSONObject(responseObj.getString("result"));
                    PreferenceUtil.write(getApplication(), "video_center_sign", "video_center_sign_key", resultObj.getString("Sign").toString());
                }
            } catch (Exception e) {
                // Network or parse failures are only printed; nothing is stored and the screen is
                // not notified.
                e.printStackTrace();
            }
        }
    }
}

/*
 * Shows the play history of the "banbantong" category, for the logged-in account or a fixed
 * fallback id, as a paged TV grid of cards in two rows whose columns fill left to right. initData
 * reads one page from the SQLite history service into dataList, rebuilds the cards through
 * addView, keeps a copy in shownList and moves focus. onKeyDown and a hidden sentinel view after
 * the last column change pageNum and type, then call initData again. Each card's focus listener
 * updates the shared focusIndex, which both of those read. Clicking a card opens its video in a
 * player activity, and the clear button opens a dialog that deletes all rows and resets the grid
 * through a Handler.
 */
package com.bribetor.empandroidtv.activity.banbantong;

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

/**
 * 校本微课播放历史
 */
public class MicroLessonHistoryActivity extends BaseActivity {

    /**
     * Rows of the page last read by initData, each map read by key (ResourceIcon, ResourceName,
     * ExtensionName, HLSUrl, ResourceId); onKeyDown compares focusIndex with its size to find the
     * last column.
     */
    private List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
    /**
     * Replaced by a copy only after a non-empty page is drawn, so an empty read can put the
     * previous rows back; the clear handler empties it.
     */
    private List<Map<String, Object>> shownList = new ArrayList<Map<String, Object>>(); // 当前显示页的数据
    HttpUtils http = new HttpUtils();
    private MainUpView mainUpView1;
    private MainLayout mainLayout;
    private TextView noResult;
    private TextView title;
    private float density;

    /**
     * Set by each card's focus listener to that card's index in the page; even values are top-row
     * cards and odd values bottom-row cards, which lets initData keep the same row after a page
     * turn.
     */
    private int focusIndex = 0;
    /**
     * True when the last read returned at least pageSize rows; with exactly 10 rows it is true,
     * the next read then comes back empty and initData rolls pageNum back.
     */
    private boolean hasMore = false;
    /**
     * Set before each reload so initData knows which way to undo pageNum and which column gets
     * focus.
     */
    private int type = 1;//类型：1后翻页，2前翻页

    /**
     * History owner used when no one is logged in; onCreate replaces it with the account
     * otherwise.
     */
    private String userId = "yxttv";
    private PlayHistorySQLiteService historySQLiteService;

    /**
     * onCreate sets these to page 1 and 10 rows before the first read.
     */
    protected int pageNum = 0;
    protected int totalNum = 0;
    protected int pageSize = 8;

    /**
     * Buttons of the clear dialog, reassigned each time openClearDialog builds one and read by the
     * shared focus listener.
     */
    TextView cancelBtn;
    TextView yesBtn;

    //清空历史
    private TextView clear_history_btn;

    //按钮监听
    private View.OnClickListener myclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //清空历史
                case R.id.clear_history_btn:
                    openClearDialog();
                    break;
            }
        }
    };

    /**
     * Shared by the clear button and both dialog buttons; it hides the card highlight first, since
     * the enlarged frame would otherwise stay over the last focused card while a button has focus.
     */
    private View.OnFocusChangeListener myFocusChangListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            mainUpView1.setVisibility(View.GONE);
            switch (v.getId()) {
                //清空历史
                case R.id.clear_history_btn:
                    if (hasFocus) {
                        clear_history_btn.setBackgroundResource(R.drawable.ww_speak_grid_bg);
                    } else {
                        clear_history_btn.setBackgroundResource(R.drawable.ww_textselected_bg_n);
                    }
                    break;
                case R.id.cancel_btn:
                    if (hasFocus) {
                        cancelBtn.setBackgroundResource(R.drawable.lz_exit_dialog_cancel_btn_selector);
                    } else {
                        cancelBtn.setBackgroundColor(getResources().getColor(R.color.transparent));
                    }
                    break;
                case R.id.exit_btn:
                    if (hasFocus) {
                        yesBtn.setBackgroundResource(R.drawable.lz_exit_dialog_confirm_btn_selector);
                    } else {
                        yesBtn.setBackgroundColor(getResources().getColor(R.color.transparent));
                    }
                    break;
            }
        }
    };


    /**
     * Page id and name kept by BaseActivity for this screen.
     */
    public MicroLessonHistoryActivity() {
        basePageId = "p_0008";
        basePageName = "校本微课播放历史页";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature before setContentView, otherwise it throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity = this;
        // initData closes this loading dialog on each of its exit paths, including the error path.
        LoadDialogView.createLoadingDialog(activity, "正在加载中，请稍等...");
        setContentView(R.layout.lz_activity_video_center_history);
        historySQLiteService = new PlayHistorySQLiteService(activity);
        if (GlobalVariables.IS_LOGIN) {
            userId = CurrentUserInfoEntity.getInstance().getAccount(activity);
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // density turns the 30dp name bar height in addView into pixels.
        density = dm.density;
        pageNum = 1;
        pageSize = 10;
        initView();
        initData();
    }


    /**
     * 资源初始化
     */
    private void initView() {
        noResult = (TextView) this.findViewById(R.id.no_result_textview);
        mainUpView1 = (MainUpView) findViewById(R.id.mainUpView1);
        mainLayout = (MainLayout) findViewById(R.id.mainLayout);
        title = (TextView) findViewById(R.id.username);
        title.setText("播放历史");
        clear_history_btn = (TextView) this.findViewById(R.id.clear_history_btn);
        clear_history_btn.setOnFocusChangeListener(myFocusChangListener);
        clear_history_btn.setOnClickListener(myclickListener);
    }


    /**
     * Reads page pageNum; a non-empty page replaces every view in the grid, draws one card per
     * row, adds the sentinel when hasMore and focuses a card in the row the user was on.
     */
    private void initData() {
        try {
            // Rows are fetched with offset pageSize*(pageNum-1). For example, with
            // pageSize 10, page 1 starts at 0, page 2 at 10 and page 3 at 20.
            dataList = historySQLiteService.getPlayHistoryList(userId, "banbantong", (pageSize * (pageNum -1)),pageSize);
            if (dataList.size() > 0) {
                //删除全部子View
                mainLayout.removeAllViews();
            } else {
                if (pageNum == 1) {
                    noResult.setVisibility(View.VISIBLE);
                }
                showToast("暂无播放历史.", 500);
                // When no page has been drawn yet there is nothing to restore, so the code falls
                // through, sets hasMore false and leaves an empty grid.
                if (shownList.size() > 0) {
                    // The cards on screen keep their page number and rows.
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
            for (int i = 0; i < dataList.size(); i++) {
                //动态添加子View
                addView(dataList.get(i), i);
            }
            // A copy, so the dataList.clear calls in the key and sentinel handlers do not empty
            // the saved page.
            shownList = new ArrayList<Map<String, Object>>(dataList);
            if (dataList.size() > 0) {
                // Forward turn keeps the row and lands in the first column: focusIndex 9 becomes 1
                // and 8 becomes 0; a one-card page always gets 0.
                if(type == 1){
                    if (focusIndex % 2 == 0) {
                        focusIndex = 0;
                    } else {
                        if (dataList.size() > 1) {
                            focusIndex = 1;
                        } else {
                            focusIndex = 0;
                        }
                    }
                    mainLayout.getChildAt(focusIndex).requestFocus();
                    if (hasMore) {
                        addLastView(dataList.size());
                    }
                }else{
                    // Backward turn keeps the row and lands in the last column: with 10 rows, an
                    // even focusIndex becomes 8 and an odd one becomes 9.
                    if (focusIndex % 2 == 0) {
                        focusIndex = dataList.size()-2;
                    } else {
                        focusIndex = dataList.size()-1;
                    }
                    mainLayout.getChildAt(focusIndex).requestFocus();
                    if (hasMore) {
                        addLastView(dataList.size());
                    }
                }
            }
            LoadDialogView.disLoadingDialog();
        } catch (Exception e) {
            e.printStackTrace();
            if (pageNum == 1) {
                noResult.setVisibility(View.VISIBLE);
            }
            showToast("暂无播放历史.", 500);
            LoadDialogView.disLoadingDialog();
        }
    }


    /**
     * setBackground on the play icon and card needs API 16, hence the Jelly Bean target.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void addView(final Map<String, Object> map, final int index) {
        ReflectItemView view = new ReflectItemView(this);
        view.setFocusable(true);  // 设置此属性，才可以获得焦点。
        view.setClickable(true); // 设置此属性，才可以获得事件。
        view.setFocusableInTouchMode(true);
        // Ids run from 1 to the page size, so id index always names the card just before this one
        // and the layout rules below can refer to neighbours by id.
        view.setId(index + 1);
        view.setDrawShape(true);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                getResources().getDimensionPixelOffset(R.dimen.px400),
                getResources().getDimensionPixelOffset(R.dimen.px300));
        FrameLayout.LayoutParams fl1 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        FrameLayout.LayoutParams fl2 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, (int) (30 * density));
        FrameLayout.LayoutParams fl3 = new FrameLayout.LayoutParams(
                getResources().getDimensionPixelOffset(R.dimen.px150),
                getResources().getDimensionPixelOffset(R.dimen.px150));
        // Cards 2k (top) and 2k+1 (bottom) form column k; for example card 2 is RIGHT_OF id 2
        // (card 1, column 0), and card 3 is BELOW id 3 (card 2) and RIGHT_OF id 1 (card 0).
        switch (index % 2) {
            case 0://上排
                if (index == 0) {
                    lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                } else {
                    lp1.addRule(RelativeLayout.RIGHT_OF, index);
                }
                // The large top margin places the top row under the header; bottom-row cards use
                // the smaller px32 gap instead.
                lp1.setMargins(getResources().getDimensionPixelOffset(R.dimen.px16), getResources().getDimensionPixelOffset(R.dimen.px204),getResources().getDimensionPixelOffset(R.dimen.px16),0);
                break;
            case 1://下排
                // Only bottom-row cards draw a reflection.
                view.setReflection(true);
                if (index == 1) {
                    lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    lp1.addRule(RelativeLayout.BELOW, index);
                } else {
                    lp1.addRule(RelativeLayout.BELOW, index);
                    lp1.addRule(RelativeLayout.RIGHT_OF, index - 2);
                }
                lp1.setMargins(getResources().getDimensionPixelOffset(R.dimen.px16), getResources().getDimensionPixelOffset(R.dimen.px32),getResources().getDimensionPixelOffset(R.dimen.px16),0);
                break;
        }
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // An http value is loaded as an image with corner radius 12, an empty value shows plain
        // blue, and any other value goes to ImageHelper.getDrawable to get a drawable resource for
        // this card.
        if (map.get("ResourceIcon").toString() != null && map.get("ResourceIcon").toString().startsWith("http")) {
            CommonImageLoader.getInstance(this).loaderRoundImage(map.get("ResourceIcon").toString(),imageView,12);
        }else if(StringUtils.isEmpty(map.get("ResourceIcon").toString())){
            imageView.setBackgroundColor(getResources().getColor(R.color.bg_blue));
        }else {
            imageView.setBackgroundResource(ImageHelper.getDrawable(this,map.get("ResourceIcon").toString()));
        }
        fl1.gravity = Gravity.CENTER;
        imageView.setFocusable(false);
        imageView.setClickable(false);
        view.addView(imageView, fl1);
        //底部名称
        fl2.gravity = Gravity.BOTTOM;
        TextView textView = new TextView(this);
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setBackgroundColor(getResources().getColor(R.color.ReflectItemView_bottom_textview_bg));
        textView.setText(map.get("ResourceName").toString());
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        textView.setFocusable(false);
        textView.setClickable(false);
        textView.setSingleLine(true);
        textView.setPadding(5, 0, 5, 0);
        view.addView(textView, fl2);
        //播放按钮
        fl3.gravity = Gravity.CENTER;
        final ImageView playView = new ImageView(this);
        // Play icon, id index+100, shown only while its card has focus.
        playView.setId(index + 100);
        playView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        playView.setBackground(getResources().getDrawable(R.drawable.ww_playvideo_bg));
        playView.setVisibility(View.GONE);
        view.addView(playView, fl3);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    openFile(map);
            }
        });
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Recorded here for initData's focus choice and onKeyDown's edge checks.
                    focusIndex = index;
                    mainUpView1.setVisibility(View.VISIBLE);
                    playView.setVisibility(View.VISIBLE);
                    v.setPadding(5,5,5,5);
                    v.setBackground(getResources().getDrawable(R.drawable.lz_onfocus_rectangle));
                    // Raised above its neighbours so the 1.2x scaled highlight from mainUpView1 is
                    // not drawn under them.
                    v.bringToFront();
                    mainUpView1.setFocusView(v, 1.2f);
                } else {
                    playView.setVisibility(View.GONE);
                    v.setPadding(0,0,0,0);
                    v.setBackgroundColor(getResources().getColor(R.color.transparent));
                    mainUpView1.setUnFocusView(v);
                }
            }
        });
        mainLayout.addView(view, lp1);
    }

    /**
     * Adds a zero-size focusable view that shows nothing; when it gains focus it loads the next
     * page the same way the right key does.
     */
    private void addLastView(final int index) {
        ReflectItemView view = new ReflectItemView(this);
        view.setFocusable(true);  // 设置此属性，才可以获得焦点。
        view.setClickable(true); // 设置此属性，才可以获得事件。
        view.setFocusableInTouchMode(true);
        view.setId(index + 1);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(0, 0);
        // index is the page size, so id index is the last card and the sentinel sits just right of
        // it.
        lp1.addRule(RelativeLayout.RIGHT_OF, index);
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // hasMore is read when focus arrives, and the next initData removes this view
                    // with the rest of the grid.
                    if (hasMore) {
                        type = 1;
                        pageNum++;
                        dataList.clear();
                        LoadDialogView.createLoadingDialog(activity, "正在加载中，请稍等...");
                        initData();
                    } else {
                        showToast("亲，已经是最后一页了", 500);
                    }
                }
            }
        });
        mainLayout.addView(view, lp1);
    }

    /**
     * 打开播放历史中的视频
     */
    private void openFile(Map<String, Object> map) {
        try {
            String fileSuffix = map.get("ExtensionName").toString();
            if (!StringUtils.isEmpty(fileSuffix)) {
                String fileType = FileHelper.getFileType(fileSuffix);
                if("mp4".equals(fileType)){
                    CommonClickRecord.getInstance().recordFunClick(activity, "f_037_001", "播放视频");
                    Intent intent = new Intent(this, VideoViewBuffer.class);
                    intent.putExtra("LiveURL",map.get("HLSUrl").toString());
                    intent.putExtra("VideoTitle",map.get("ResourceName").toString() );
                    intent.putExtra("videoId",map.get("ResourceId").toString());
                    intent.putExtra("videoType","school_video");
                    startActivity(intent);
                }
            } else {
                showToast("亲，文件无法识别.", 500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空历史
     */
    private void openClearDialog() {
        // A new dialog is built on each click, so the button fields always point at the one on
        // screen.
        final Dialog dialog = new Dialog(activity, R.style.ActivityDialog);
        dialog.setContentView(R.layout.lz_clear_history_dialog);
        // Touches outside do not close it; only the two buttons do.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        cancelBtn = (TextView) window.findViewById(R.id.cancel_btn);
        yesBtn = (TextView) window.findViewById(R.id.exit_btn);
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
                // The delete runs inside this click on the UI thread; the grid reset is posted
                // through handler, with the deleted row count in obj, or 0 if the delete threw.
                Message msg = new Message();
                msg.what = 1;
                try {
                    dialog.dismiss();
                    int result = historySQLiteService.deleteAll("banbantong",userId);
                    msg.obj = result;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.obj = 0;
                }
                handler.sendMessage(msg);
            }
        });
        // Cancel starts with focus, so pressing OK right after the dialog opens does not delete
        // anything.
        cancelBtn.requestFocus();
        dialog.show();
    }


    /**
     * Built without a Looper argument during construction, so its messages run on the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Removes every card and the sentinel and clears shownList, so a later empty
                    // read has nothing to restore, then shows the empty text.
                    showToast("成功清除" + msg.obj + "条播放历史", 500);
                    mainLayout.removeAllViews();
                    shownList.clear();
                    noResult.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Indices 0 and 1 form the first column; only from there does left go back a page.
                if (focusIndex == 0 || focusIndex == 1) {
                    if(pageNum > 1){
                        type = 2;
                        pageNum--;
                        dataList.clear();
                        LoadDialogView.createLoadingDialog(activity, "正在加载中，请稍等...");
                        initData();
                        return true;
                    }else{
                        showToast("亲，已经是第一页了", 500);
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Checks the two highest indices of the current page, for example 8 and 9 with 10
                // rows; dataList.size() here is still the drawn page, since the list is cleared
                // only after this check.
                if(focusIndex == dataList.size()-1 || focusIndex == dataList.size()-2) {
                    if (hasMore) {
                        type = 1;
                        pageNum++;
                        dataList.clear();
                        LoadDialogView.createLoadingDialog(activity, "正在加载中，请稍等...");
                        initData();
                        return true;
                    } else {
                        showToast("亲，已经是最后一页了", 500);
                    }
                }
                break;
        }
        // The key is passed on unless it turned the page, so focus stays where the reload put it.
        return super.onKeyDown(keyCode, event);
    }
}

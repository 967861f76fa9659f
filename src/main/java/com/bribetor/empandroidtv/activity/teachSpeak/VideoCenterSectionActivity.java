/*
 * Builds a TV landing screen of nine focusable image tiles, one per section entry, each opening
 * either a grade list or a topic list of videos. onCreate shows a loading dialog and reads the
 * screen density. If the network is up it starts the getSign worker, which stores a signing key in
 * preferences. It then runs initView, which wires the history button, and initSectionData, which
 * lays out the tiles through initSectionView and focuses the first one. Each tile passes its focus
 * highlight to mainUpView1, and the click opens the next activity with extras taken from that
 * tile's map.
 */
package com.bribetor.empandroidtv.activity.teachSpeak;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.bribetor.empandroidtv.R;
import com.bribetor.empandroidtv.constant.CommonURL;
import com.bribetor.empandroidtv.core.BaseActivity;
import com.bribetor.empandroidtv.core.CommonClickRecord;
import com.bribetor.empandroidtv.net.SocketHttpRequester;
import com.bribetor.empandroidtv.util.BasicUtils;
import com.bribetor.empandroidtv.util.CommonImageLoader;
import com.bribetor.empandroidtv.util.ImageHelper;
import com.bribetor.empandroidtv.util.PreferenceUtil;
import com.bribetor.empandroidtv.view.LoadDialogView;
import com.open.androidtvwidget.view.MainLayout;
import com.open.androidtvwidget.view.MainUpView;
import com.open.androidtvwidget.view.ReflectItemView;
import com.open.androidtvwidget.view.SmoothHorizontalScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 名师微课学段选择页面
 */
public class VideoCenterSectionActivity extends BaseActivity{
	
	// 屏幕密度
    private float density;
	
	/**
	 * Scroll container that wraps mainLayout_one; it stays as inflated until initSectionData has
	 * tiles to show and sets it visible.
	 */
	private SmoothHorizontalScrollView section_shsv_one;
	
	/**
	 * RelativeLayout-style parent that receives every tile, so the RIGHT_OF and BELOW rules in
	 * initSectionView resolve against sibling ids inside it.
	 */
	private MainLayout mainLayout_one;
	
	private TextView play_history_btn;
	
	/**
	 * Runs before onCreate, so basePageId and basePageName are set before any base-class code in
	 * onCreate can read them.
	 */
	public VideoCenterSectionActivity(){
		//公共点击埋点页面信息
		super.basePageId = "p_0015";
		super.basePageName = "名师微课首页";
	}
	
    /**
     * Shared focus-highlight view; tile focus listeners hand it the focused tile and take it back
     * on focus loss.
     */
    private MainUpView mainUpView1;

	/**
	 * Filled once by initSectionData; the list index is also the tile's layout slot in
	 * initSectionView.
	 */
	private List<Map<String, Object>> sectionList = new ArrayList<Map<String, Object>>();
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, otherwise Android
        // throws, so this line has to stay above the next one.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题 
        // The inherited activity field must be set here, before the dialog, network check and
        // listeners below use it.
        activity = this;
        setContentView(R.layout.lz_activity_video_center_section);
        
        // The dialog is dismissed at the end of initSectionData in this same onCreate call, so it
        // only covers tile building, not the sign request.
        LoadDialogView.createLoadingDialog(activity,"正在加载中...");
        
        DisplayMetrics dm =new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Converts dp to pixels for the hand-built layout params, e.g. at density 2.0 the
        // 30*density caption height becomes 60 px and a 2*density margin becomes 4 px.
        density = dm.density;   // 屏幕密度
        
        // With no connection no request is made, and whatever value an earlier run stored under
        // the sign key stays as it was.
        if(BasicUtils.isNetworkConnected(activity)){
	    	//获取签名
	        new Thread(new getSign()).start();
        }
        // Must run before initSectionData, which adds tiles to mainLayout_one and toggles
        // section_shsv_one, both looked up here.
        initView();
        initSectionData();
        //添加公共点击事件
     	CommonClickRecord.getInstance().recordFunClick(activity,"25","名师微课");
    }
    
    /**
    * 初始化控件
    */
	private void initView() {
		mainUpView1 = (MainUpView) findViewById(R.id.mainUpView1);
		section_shsv_one = (SmoothHorizontalScrollView) findViewById(R.id.section_shsv_one);
		mainLayout_one = (MainLayout) findViewById(R.id.mainLayout_one);
		play_history_btn = (TextView)findViewById(R.id.play_history_btn);
		add_play_history();
	}
	
	/**
	 * 添加播放历史
	 */
	private void add_play_history(){
		// Swaps the background on focus so the button shows which control the D-pad has selected.
		play_history_btn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					play_history_btn.setBackgroundResource(R.drawable.ww_speak_sort_smal);
				}else{
					play_history_btn.setBackgroundResource(R.drawable.ww_textselected_bg_n);
				}
			}
		});
		
		play_history_btn.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the play-history screen; no extras are passed.
				Intent it = new Intent(activity, VideoCenterHistoryActivity.class);
		        startActivity(it);
			}
		});
		
	}
	
	/**
	 * 初始化数据
	 */
	private void initSectionData(){
		
		// Each entry holds three keys. SectionType picks the tile image and is sent as
		// sectionType. SectionId picks the target screen by whether it starts with "T" and is sent
		// unchanged. SectionName is stored but not read in this class.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("SectionType", "primary");
		map.put("SectionId", "xuekewang','xindongfang','beijingsizhong");
		map.put("SectionName", "小学");
		sectionList.add(map);
		
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("SectionType", "junior");
		map1.put("SectionId", "xuekewang','xindongfang','beijingsizhong");
		map1.put("SectionName", "初中");
		sectionList.add(map1);
		
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("SectionType", "senior");
		map2.put("SectionId", "xuekewang','xindongfang','beijingsizhong");
		map2.put("SectionName", "高中");
		sectionList.add(map2);
		
		Map<String, Object> map3 = new HashMap<String, Object>();
		map3.put("SectionType", "juniortest");
		// Starts with "T", so a click on this tile opens VideoCenterSpeciesActivity with sourceId
		// "T11,T027;" rather than the grade screen.
		map3.put("SectionId", "T11,T027;");
		map3.put("SectionName", "中考专题");
		sectionList.add(map3);
		
		Map<String, Object> map4 = new HashMap<String, Object>();
		map4.put("SectionType", "seniortest");
		map4.put("SectionId", "T11,T022;");
		map4.put("SectionName", "高考专题");
		sectionList.add(map4);
		
		Map<String, Object> map5 = new HashMap<String, Object>();
		map5.put("SectionType", "jiangsutest");
		map5.put("SectionId", "T11,T034;");
		map5.put("SectionName", "江苏高考专题");
		sectionList.add(map5);
		
		Map<String, Object> map6 = new HashMap<String, Object>();
		map6.put("SectionType", "xindongfang");
		map6.put("SectionId", "xindongfang");
		map6.put("SectionName", "新东方");
		sectionList.add(map6);
		
		Map<String, Object> map7 = new HashMap<String, Object>();
		map7.put("SectionType", "beijingsizhong");
		map7.put("SectionId", "beijingsizhong");
		map7.put("SectionName", "北京四中");
		sectionList.add(map7);
		
		Map<String, Object> map8 = new HashMap<String, Object>();
		map8.put("SectionType", "xuekewang");
		map8.put("SectionId", "xuekewang");
		map8.put("SectionName", "学科网");
		sectionList.add(map8);
		
		// Starts as null because tile 0 is the only slot that anchors to the parent edge and never
		// reads lastView.
		View lastView = null;
		for(int i=0; i<sectionList.size(); i++){
			Map<String, Object> map9 = sectionList.get(i);
			// Each call returns the tile it added, and that tile becomes the anchor for the next
			// slot's RIGHT_OF or BELOW rule, so the entries must be laid out in list order.
			lastView = initSectionView(map9, i, lastView);
		}
		
		if(sectionList.size() > 0){
			section_shsv_one.setVisibility(View.VISIBLE);
			// Gives D-pad navigation a starting point; the focus listener then draws the highlight
			// and scale on that first tile.
			mainLayout_one.getChildAt(0).requestFocus();
		}
		
		LoadDialogView.disLoadingDialog();
		
	}
	
	/**
	 * 初始化频道视图布局
	 */
	@SuppressLint("NewApi")
	private View initSectionView(final Map<String, Object> map, int index, View lastView) {
        // Builds one tile, places it by slot index and attaches its click and focus listeners. The
        // grid runs left to right: a tall tile 0, a wide tile 1 with small tiles 2 and 3 beneath
        // it, small tiles 4 and 5 on top with wide tile 6 beneath them, then tall tiles 7 and 8.
        ReflectItemView view = new ReflectItemView(this);
        view.setFocusable(true);
        view.setClickable(true);
        view.setFocusableInTouchMode(true);
        // Ids are index+1, so ids run 1 to 9 and are never 0; the rules that use index-1 or
        // index-4 rely on this offset to name earlier tiles.
        view.setId(index+1);
        view.setDrawShape(true);
        LayoutParams lp1;
        FrameLayout.LayoutParams fl1;
        FrameLayout.LayoutParams tvlp;
        switch (index) {
			case 0:
				view.setReflection(true);
				lp1 = new LayoutParams(
						getResources().getDimensionPixelOffset(R.dimen.px412),
						getResources().getDimensionPixelOffset(R.dimen.px672));
				fl1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				tvlp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(30*density));
				lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				lp1.setMargins((int)(2*density), getResources().getDimensionPixelOffset(R.dimen.px180), 0, 0);
				break;
			case 1:
				view.setReflection(false);
				lp1 = new LayoutParams(
						getResources().getDimensionPixelOffset(R.dimen.px840),
						getResources().getDimensionPixelOffset(R.dimen.px394));
				fl1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				tvlp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(30*density));
				// Needs lastView to be tile 0, so slot 1 depends on the tile of slot 0 being added
				// first.
				lp1.addRule(RelativeLayout.RIGHT_OF, lastView.getId());
		        lp1.setMargins(getResources().getDimensionPixelOffset(R.dimen.px32),getResources().getDimensionPixelOffset(R.dimen.px180), (int)(2*density), 0);
				break;
			case 2:
				view.setReflection(true);
				lp1 = new LayoutParams(
						getResources().getDimensionPixelOffset(R.dimen.px404),
						getResources().getDimensionPixelOffset(R.dimen.px246));
				fl1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				tvlp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(30*density));
				// For index 2, lastView is tile 1 with id 2, and RIGHT_OF index-1 is id 1 (tile
				// 0), so tile 2 sits under tile 1 and right of tile 0.
				lp1.addRule(RelativeLayout.BELOW, lastView.getId());
				lp1.addRule(RelativeLayout.RIGHT_OF, index-1);
		        lp1.setMargins(getResources().getDimensionPixelOffset(R.dimen.px32),getResources().getDimensionPixelOffset(R.dimen.px32), 0, 0);
				break;
			case 3:
				view.setReflection(true);
				lp1 = new LayoutParams(
						getResources().getDimensionPixelOffset(R.dimen.px404),
						getResources().getDimensionPixelOffset(R.dimen.px246));
				fl1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				tvlp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(30*density));
				// BELOW id 2 puts tile 3 under tile 1, beside tile 2, so the two small tiles fill
				// the row under the wide one.
				lp1.addRule(RelativeLayout.BELOW, index-1);
				lp1.addRule(RelativeLayout.RIGHT_OF, lastView.getId());
		        lp1.setMargins(getResources().getDimensionPixelOffset(R.dimen.px32),getResources().getDimensionPixelOffset(R.dimen.px32), 0, 0);
				break;
			case 4:
				view.setReflection(false);
				lp1 = new LayoutParams(
						getResources().getDimensionPixelOffset(R.dimen.px404),
						getResources().getDimensionPixelOffset(R.dimen.px246));
				fl1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				tvlp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(30*density));
				// Tile 4 goes back to the top row with the same px180 top margin as tiles 0 and 1,
				// to the right of tile 3.
				lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				lp1.addRule(RelativeLayout.RIGHT_OF, lastView.getId());
		        lp1.setMargins(getResources().getDimensionPixelOffset(R.dimen.px32),getResources().getDimensionPixelOffset(R.dimen.px180), (int)(2*density), 0);
				break;
			case 5:
				view.setReflection(false);
				lp1 = new LayoutParams(
						getResources().getDimensionPixelOffset(R.dimen.px404),
						getResources().getDimensionPixelOffset(R.dimen.px246));
				fl1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				tvlp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(30*density));
				lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				lp1.addRule(RelativeLayout.RIGHT_OF, lastView.getId());
		        lp1.setMargins(getResources().getDimensionPixelOffset(R.dimen.px32),getResources().getDimensionPixelOffset(R.dimen.px180), (int)(2*density), 0);
				break;
			case 6:
				view.setReflection(true);
				lp1 = new LayoutParams(
						getResources().getDimensionPixelOffset(R.dimen.px840),
						getResources().getDimensionPixelOffset(R.dimen.px394));
				fl1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				tvlp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(30*density));
				// For index 6, BELOW id 6 is tile 5 and RIGHT_OF id 2 is tile 1, so the wide tile
				// sits under tiles 4 and 5.
				lp1.addRule(RelativeLayout.BELOW, index-1);
				lp1.addRule(RelativeLayout.RIGHT_OF, index-4);
		        lp1.setMargins(getResources().getDimensionPixelOffset(R.dimen.px32),getResources().getDimensionPixelOffset(R.dimen.px32), (int)(2*density), 0);
				break;
			case 7:
				view.setReflection(true);
				lp1 = new LayoutParams(
						getResources().getDimensionPixelOffset(R.dimen.px412),
						getResources().getDimensionPixelOffset(R.dimen.px672));
				fl1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				tvlp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(30*density));
				lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				lp1.addRule(RelativeLayout.RIGHT_OF, lastView.getId());
		        lp1.setMargins(getResources().getDimensionPixelOffset(R.dimen.px32),getResources().getDimensionPixelOffset(R.dimen.px180), (int)(2*density), 0);
				break;
			default:
				view.setReflection(true);
				lp1 = new LayoutParams(
						getResources().getDimensionPixelOffset(R.dimen.px412),
						getResources().getDimensionPixelOffset(R.dimen.px672));
				fl1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				tvlp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(30*density));
				lp1.addRule(RelativeLayout.RIGHT_OF, lastView.getId());
				if(index <= 7){
					lp1.setMargins(getResources().getDimensionPixelOffset(R.dimen.px32),getResources().getDimensionPixelOffset(R.dimen.px180), 0, 0);
				}else {
					// Index 8 and any later slot get a 10*density right margin, which leaves space
					// after the tile at the end of the scroll.
					lp1.setMargins(getResources().getDimensionPixelOffset(R.dimen.px32),getResources().getDimensionPixelOffset(R.dimen.px180), (int)(10*density), 0);
				}
				
				break;
		}
        
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ScaleType.FIT_XY);
        // Looks up a drawable named after the lowercased SectionType; a return of 0 is treated as
        // no match and falls back to the blue selector image.
        int imageViewId = ImageHelper.getDrawable(this, map.get("SectionType").toString().toLowerCase());
        if(imageViewId != 0){
        	CommonImageLoader.getInstance(this).displayFromDrawable(imageViewId, imageView);
        }else{
        	CommonImageLoader.getInstance(this).displayFromDrawable(R.drawable.lz_blue_bg_selector, imageView);
        }
        fl1.gravity = Gravity.CENTER; // 设置居中
        // The image takes no focus or clicks, so D-pad focus and presses reach the ReflectItemView
        // parent that owns the listeners.
        imageView.setFocusable(false);
        imageView.setClickable(false);
        view.addView(imageView, fl1);
        
        view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it ;
				// SectionId alone decides the target: a leading "T" opens the topic screen with
				// sourceId, anything else opens the grade screen with both sectionId and
				// sectionType.
				if(map.get("SectionId").toString().startsWith("T")){//专题活动
					it = new Intent(activity, VideoCenterSpeciesActivity.class);
					it.putExtra("sourceId", map.get("SectionId").toString());
				}else {//学段
					it = new Intent(activity, VideoCenterGradeActivity.class);
					it.putExtra("sectionId", map.get("SectionId").toString());
					it.putExtra("sectionType", map.get("SectionType").toString());
				}
		        startActivity(it);
			}
		});
        
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {//设置焦点监听
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                	// These are raw pixels, not scaled by density; the 5 px inset lets the focus
                	// border drawable show around the image.
                	v.setPadding(5, 5, 5, 5);
                	v.setBackground(getResources().getDrawable(R.drawable.lz_onfocus_rectangle));
                	// Draws the focused tile above its neighbours so the 1.2x scale from
                	// mainUpView1 is not hidden behind them.
                	v.bringToFront();
                	mainUpView1.setFocusView(v, 1.2f); 
                } else {
                	// Resets padding and background to the unfocused look, so only one tile shows
                	// the border at a time.
                	v.setPadding(0, 0, 0, 0);
                	v.setBackgroundColor(getResources().getColor(R.color.transparent));
					mainUpView1.setUnFocusView(v);
                }
            }
        });
        
        mainLayout_one.addView(view, lp1);
        return view;
    }
	
	/**
	 * 获取签名子线程
	 */
	private final class getSign implements Runnable {
		@Override
		public void run() {
			// Prepares a Looper on this worker thread before the request runs.
			Looper.prepare();
			try {
				// A POST with no body parameters; the Source query value is fixed, and the raw
				// response bytes come back for parsing.
				byte[] data =  SocketHttpRequester.post(CommonURL.javaInterfaceUrl + CommonURL.VIDEO_CENTER_SIGN_KEY + "?Source=YXT-TV", null, "utf-8");
				String result = new String(data);
				JSONObject responseObj = new JSONObject(result);
				// The key is written only when code equals the string "200". Any other code, a
				// missing field or any thrown exception leaves the stored value as it was.
				if(responseObj.has("code")){
					if(responseObj.getString("code").equals("200")){
						// The result field is itself a JSON string, so it is parsed a second time
						// before Sign is read.
						JSONObject resultObj = new JSONObject(responseObj.getString("result"));
						// Written under the video_center_sign preference file with key
						// video_center_sign_key; nothing in this class reads it back.
						PreferenceUtil.write(VideoCenterSectionActivity.this.getApplication(), "video_center_sign", "video_center_sign_key",resultObj.getString("Sign").toString());
					}
				}
			} catch (Exception e) {
				// Network, JSON and preference errors all end here and are only printed, so the
				// screen stays usable without a key.
				e.printStackTrace();
			}
		}
	}
}

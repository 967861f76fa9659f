/*
 * Builds a three-level TV navigation page for video teaching resources. The first level is a fixed
 * set of section tiles, the second holds grade or species tiles, and the third holds course or
 * sub-species tiles, each level in its own horizontal scroller while the other scrollers are
 * hidden. A section click fetches grades (filtered by isContainGrade) or, for ids beginning with
 * "T", a species tree from an HTTP endpoint. A grade or species click then shows its nested list
 * from the already parsed data, or opens VideoCenterListActivity directly when there is none. The
 * chosen id fields, selectDepth, the stack of clicked tiles and the busy flag are shared across
 * levels, so the back key can step up one level and restore focus, while a background thread
 * stores a sign key in preferences at startup.
 */
package com.bribetor.empandroidtv.activity.teachSpeak;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetor.empandroidtv.R;
import com.bribetor.empandroidtv.constant.CommonURL;
import com.bribetor.empandroidtv.net.SocketHttpRequester;
import com.bribetor.empandroidtv.util.BasicUtils;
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
 * 初始化实现 视频教学资源导航的页面
 */

@SuppressLint("NewApi")
public class VideoCenterSectionActivity2 extends Activity {
	/**
	 * Kept so the anonymous listeners and dialog calls can use the activity as a context without
	 * qualifying this.
	 */
	private Activity activity;
	private MainUpView mainUpView1;
	private SmoothHorizontalScrollView section_shsv_one;
	private SmoothHorizontalScrollView section_shsv_two;
	private SmoothHorizontalScrollView section_shsv_three;
	private MainLayout mainLayout_one;
	private MainLayout mainLayout_two;
	private MainLayout mainLayout_three;
	/**
	 * Screen density read in onCreate; label heights and some margins are written as dp times this
	 * value, e.g. 30 * 2.0 = 60 px on a density-2 screen.
	 */
	private float density;
	/**
	 * SectionId of the last clicked section tile. It is sent as res_source in the grade request
	 * and passed as sourceId when the list page opens; gradeId, courseId and speciesId record
	 * later choices and are cleared by the back key.
	 */
	private String sectionId="";
	private String gradeId="";
	private String courseId="";
	private String speciesId="";
	/**
	 * Set only by a sub-species click and cleared when going back from level three.
	 */
	private String subSpeciesId;
	/**
	 * Parsed data per level: sectionList is filled once at startup, while gradeCourseList and
	 * speciesList are cleared and rebuilt by each response. Each map uses exactly the keys the
	 * tile builders read.
	 */
	private List<Map<String, Object>> sectionList=new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> gradeCourseList=new ArrayList<Map<String, Object>>();
	private List<Map<String,Object>> speciesList=new ArrayList<Map<String,Object>>();
	/**
	 * Current level: 1 shows sections, 2 shows grades or species, 3 shows courses or sub-species.
	 * Clicks that open a deeper level raise it and the back key lowers it.
	 */
	private int selectDepth=1;
	private TextView play_history_btn;
	/**
	 * Stack of tiles clicked to go deeper; the back key pops the top one and gives it focus again,
	 * so each push must pair with a selectDepth increment.
	 */
	private List<View> selectedViewList=new ArrayList<View>();
	/**
	 * One client shared by the grade and species requests.
	 */
	HttpUtils http = new HttpUtils();
	/**
	 * Busy flag: a section, grade or species click clears it, so further clicks are ignored until
	 * a success, failure or exception path, or a direct jump to the list page, sets it back to
	 * true.
	 */
	private boolean flag = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// Must come before setContentView, because the framework rejects window feature requests
		// once content has been added; here it removes the title bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity=this;
		
		setContentView(R.layout.lz_activity_video_center_section2);
		// The dialog opened here is closed at the end of initSectionData, which runs synchronously
		// below, so it covers only the local tile building.
		LoadDialogView.createLoadingDialog(activity, "正在加载中...");
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		//网络状态
		if(BasicUtils.isNetworkConnected(activity)){
			//请求sign
			new Thread(new getSign()).start();
		}
		
		// initView must run first: initSectionData adds tiles to mainLayout_one and toggles the
		// scrollers, all looked up by initView. The sign thread started above runs in parallel and
		// nothing here waits for it.
		initView();
		initSectionData();
	}
	
	/**
	 * 初始化页面界面使用
	 */
	private void initView(){
		mainUpView1=(MainUpView) findViewById(R.id.mainUpView1);
		section_shsv_one=(SmoothHorizontalScrollView) findViewById(R.id.section_shsv_one);
		section_shsv_two=(SmoothHorizontalScrollView) findViewById(R.id.section_shsv_two);
		section_shsv_three=(SmoothHorizontalScrollView) findViewById(R.id.section_shsv_three);
		mainLayout_one=(MainLayout) findViewById(R.id.mainLayout_one);
		mainLayout_two=(MainLayout) findViewById(R.id.mainLayout_two);
		mainLayout_three=(MainLayout) findViewById(R.id.mainLayout_three);
		play_history_btn = (TextView) findViewById(R.id.play_history_btn);
		// Swaps the history button background on focus change; unlike the tiles it does not use
		// the mainUpView1 focus border.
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
		// Opens the play history page without touching selectDepth or the busy flag, so the page
		// comes back at the same level.
		play_history_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(activity,VideoCenterHistoryActivity.class);
				startActivity(it);
			}
		});
	}
	
	/**
	 * 初始化学段数据
	 */
	private void initSectionData(){
		// Section tiles come from a fixed in-code list, not a request. SectionType picks the grade
		// filter in isContainGrade, SectionId is sent to the server or tested for a leading "T",
		// and SectionName is the tile label.
		Map<String, Object> map=new HashMap<String, Object>();
		map.put("SectionType", "primary");
		map.put("SectionId", "xuekewang','xindongfang','beijingsizhong");
		map.put("SectionName", "小学");
		sectionList.add(map);
		
		Map<String, Object> map1=new HashMap<String, Object>();
		map1.put("SectionType", "junior");
		map1.put("SectionId", "xuekewang','xindongfang','beijingsizhong");
		map1.put("SectionName", "初中");
		sectionList.add(map1);
		
		Map<String, Object> map2=new HashMap<String, Object>();
		map2.put("SectionType", "senior");
		map2.put("SectionId", "xuekewang','xindongfang','beijingsizhong");
		map2.put("SectionName", "高中");
		sectionList.add(map2);
		
		// Entries whose SectionId starts with "T" take the species path on click; the whole
		// SectionId is sent as Resource_species_id and is also the key of the response array.
		Map<String, Object> map3=new HashMap<String, Object>();
		map3.put("SectionType", "juniortest");
		map3.put("SectionId", "T11,T027;");
		map3.put("SectionName", "中考专题");
		sectionList.add(map3);
		
		Map<String, Object> map4=new HashMap<String, Object>();
		map4.put("SectionType", "seniortest");
		map4.put("SectionId", "T11,T022;");
		map4.put("SectionName", "高考专题");
		sectionList.add(map4);
		
		Map<String, Object> map5=new HashMap<String, Object>();
		map5.put("SectionType", "jiangsutest");
		map5.put("SectionId", "T11,T034;");
		map5.put("SectionName", "江苏高考专题");
		sectionList.add(map5);
		
		// The single-source entries use their own name as SectionType, which isContainGrade
		// accepts for grades G04 through G15.
		Map<String, Object> map6=new HashMap<String, Object>();
		map6.put("SectionType", "xindongfang");
		map6.put("SectionId", "xindongfang");
		map6.put("SectionName", "新东方");
		sectionList.add(map6);

		Map<String, Object> map7=new HashMap<String, Object>();
		map7.put("SectionType", "beijingsizhong");
		map7.put("SectionId", "beijingsizhong");
		map7.put("SectionName", "北京四中");
		sectionList.add(map7);
		
		Map<String, Object> map8=new HashMap<String, Object>();
		map8.put("SectionType", "xuekewang");
		map8.put("SectionId", "xuekewang");
		map8.put("SectionName", "学科网");
		sectionList.add(map8);
		
		// Each tile is positioned relative to the one built before it, so the previous view is
		// threaded through the loop and the order of sectionList decides placement.
		View lastView=null;
		for (int i = 0; i < sectionList.size(); i++) {
			Map<String, Object> map9=sectionList.get(i);
			lastView=initSectionView(map9,i,lastView);
		}
		// Shows only the first scroller and focuses the first tile, so remote-control focus starts
		// on the first section.
		if(sectionList.size()>0){
			closeAllSectionShsv();
			section_shsv_one.setVisibility(View.VISIBLE);
			mainLayout_one.getChildAt(0).requestFocus();
		}
		LoadDialogView.disLoadingDialog();
	}
	
	/**
	 * 请求数据
	 * http请求返回gradeCourseList，内部存放gradeId，gradeName，courseList。
	 */
	private void getGradeData(String type){
			// Builds the request envelope: a random 32-character StreamingNo, a timestamp, app id,
			// source, and res_source both at top level and inside Params, all posted as the single
			// form field JsonInfo. The type argument is the clicked section's SectionType and only
			// filters the response.
			try {
				RequestParams param = new RequestParams();
				JSONObject params = new JSONObject();
				params.put("res_source",sectionId);
				JSONObject JsonInfo = new JSONObject();
				JsonInfo.put("StreamingNo", StringUtils.getStringRandom(32));
				JsonInfo.put("TimeStamp", StringUtils.getTimeStamp());
				JsonInfo.put("AppId", "YOUR_APP_ID");
				JsonInfo.put("Source","YXT-TV");
				JsonInfo.put("res_source",sectionId);
				JsonInfo.put("Params",params);
				param.addBodyParameter("JsonInfo",JsonInfo.toString());
				// Response cache size zero, so a repeated click reaches the server instead of
				// reusing an earlier answer.
				http.configHttpCacheSize(0);
				http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8081/ecp/gradeCourseList", param,
				    new RequestCallBack<String>() {
				        @Override
				        public void onFailure(HttpException exception, String msg) {
				        	// No tiles are added on failure, so the section level stays visible;
				        	// selectDepth is already 2 from the click, so the next back press only
				        	// pops the section tile and refocuses it.
				        	LoadDialogView.disLoadingDialog();
				        	flag=true;
				        }
				        @Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
				        	String text = responseInfo.result;
				        	// Cleared first so tiles from an earlier section never mix with this
				        	// response.
				        	gradeCourseList.clear();
				        	 try {
							if(!StringUtils.isEmpty(text)){
								JSONObject jObject=new JSONObject(text);
								// Expected shape:
								// {"Result":[{"gradeId","gradeName","courseList":[{"courseId","courseName"}]}]}.
								// Without a Result key the list stays empty and nothing new is
								// shown.
								if(jObject.has("Result")){
									JSONArray jArray=jObject.getJSONArray("Result");
									if(null!=jArray){
										for(int j=0;j<jArray.length();j++){
											JSONObject detailJObj=jArray.getJSONObject(j);
											Map<String, Object> detailMap = new HashMap<String, Object>();
											// The literal text "null" is rejected as well, since
											// getString returns that text for a JSON null value.
											if(!StringUtils.isEmpty(detailJObj.getString("gradeId")) && !StringUtils.isEmpty(detailJObj.getString("gradeName"))
													&& !"null".equals(detailJObj.getString("gradeId")) && !"null".equals(detailJObj.getString("gradeName"))){
												// Example: with type "junior", a grade G11 is kept
												// and G05 is dropped.
												if(isContainGrade(detailJObj.getString("gradeId"),type)){
													detailMap.put("gradeId", detailJObj.getString("gradeId"));
													detailMap.put("gradeName", detailJObj.getString("gradeName"));
													JSONArray cArray=detailJObj.getJSONArray("courseList");
													Map<String,Object> cmap=new HashMap<String,Object>();
													List<Map<String, Object>> cList=new ArrayList<Map<String,Object>>();
													if(null!=cArray){
														for (int x = 0; x < cArray.length(); x++) {
															 JSONObject cInfo = cArray.getJSONObject(x);
															// Same empty-or-null filter for courses; a course
															// failing it is skipped while its grade is kept.
															if(!StringUtils.isEmpty(cInfo.getString("courseId")) && !StringUtils.isEmpty(cInfo.getString("courseName"))
																	&& !"null".equals(cInfo.getString("courseId")) && !"null".equals(cInfo.getString("courseName"))){
																cmap=new HashMap<String,Object>();
																cmap.put("courseId", cInfo.getString("courseId"));
																cmap.put("courseName", cInfo.getString("courseName"));
																cList.add(cmap);
															}
														}
													}
													// The course list is stored even when empty; a grade
													// tile then opens the video list directly.
													detailMap.put("courseList", cList);
													gradeCourseList.add(detailMap);
												}
											}
										}
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
				        	
				        	// Type 1 makes initGradeView label tiles with gradeName and treat
				        	// clicks as grade clicks.
				        	for(int i=0;i<gradeCourseList.size();i++){
				        		Map<String, Object> map=gradeCourseList.get(i);
				        		initGradeView(map,i,1);
				        	}
				        	// With an empty list the scrollers are left as they were;
				        	// mainLayout_two was already emptied by the click.
				        	if(gradeCourseList.size()>0){
								closeAllSectionShsv();
								section_shsv_two.setVisibility(View.VISIBLE);
								mainLayout_two.getChildAt(0).requestFocus();
							}
				        	// The busy flag and dialog are reset last, whatever the response
				        	// contained.
				        	flag=true;
							LoadDialogView.disLoadingDialog();
				        }
				});
			} catch (Exception e) {
				// Reached when building the request itself fails, e.g. a JSONException from put;
				// the callback then never runs, so the flag and dialog are reset here.
				e.printStackTrace();
				LoadDialogView.disLoadingDialog();
	        	flag=true;
			}
		
	}
	
	/**
	 * Requests the species tree for a section id starting with "T", using the same envelope as the
	 * grade request but with Resource_species_id instead of Params.
	 */
	private void getSpeciesData(String sourceIdT){
		try {
		RequestParams param = new RequestParams();
		JSONObject JsonInfo = new JSONObject();
		JsonInfo.put("StreamingNo", StringUtils.getStringRandom(32));
		JsonInfo.put("TimeStamp", StringUtils.getTimeStamp());
		JsonInfo.put("AppId", "YOUR_APP_ID");
		JsonInfo.put("Source","YXT-TV");
		JsonInfo.put("Resource_species_id",sourceIdT);
		param.addBodyParameter("JsonInfo",JsonInfo.toString());
		http.configHttpCacheSize(0);
		http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8081/ecp/resource_species", param,
			    new RequestCallBack<String>() {
			        @Override
			        public void onFailure(HttpException exception, String msg) {
			        	LoadDialogView.disLoadingDialog();
			        	flag=true;
			        }
			        @Override
			        public void onSuccess(ResponseInfo<String> responseInfo) {
			        	String text = responseInfo.result;
			        	speciesList.clear();
			        	try {
						if(!StringUtils.isEmpty(text)){
							JSONObject jObject=new JSONObject(text);
							// The array is looked up under the id that was sent, so a response
							// keyed any other way yields no tiles.
							if(jObject.has(sourceIdT)){
								JSONArray jArray=jObject.getJSONArray(sourceIdT);
								if(null!=jArray){
									for(int j=0;j<jArray.length();j++){
										JSONObject detailJObj=jArray.getJSONObject(j);
										// Every key of every object in the array becomes one
										// species tile.
										for(Iterator it = detailJObj.keys(); it.hasNext();){  
										    String key = it.next().toString();
										    Map<String, Object> detailMap=new HashMap<String, Object>();
										    // Keys are split on a literal asterisk, e.g.
										    // "S1*Maths" gives SpeciesId "S1" and SpeciesName
										    // "Maths".
										    detailMap.put("SpeciesId",key.split("[*]")[0]);
											detailMap.put("SpeciesName",key.split("[*]")[1]);
											// Only a non-empty value is read as the sub-species
											// array; from each sub-species object only the keys
											// are used, split the same way.
											if(!StringUtils.isEmpty(detailJObj.getString(key))){
												JSONArray subSpeciesArray = detailJObj.getJSONArray(key);
												// SubSpeciesList is stored only when the array has
												// entries; without it the species tile opens the
												// video list directly.
												if(null != subSpeciesArray && subSpeciesArray.length()> 0){
													List<Map<String, Object>> subSpeciesList=new ArrayList<Map<String, Object>>();
													for(int xx=0;xx<subSpeciesArray.length();xx++){
														JSONObject subSpeciesObj = subSpeciesArray.getJSONObject(xx);
														for(Iterator subIt = subSpeciesObj.keys(); subIt.hasNext();){
															String subSpeciesKey = subIt.next().toString();
															Map<String, Object> subMap=new HashMap<String, Object>();
															subMap.put("SubSpeciesId",subSpeciesKey.split("[*]")[0]);
															subMap.put("SubSpeciesName",subSpeciesKey.split("[*]")[1]);
															subSpeciesList.add(subMap);
														}
													} 
													detailMap.put("SubSpeciesList",subSpeciesList);
												}
											}
											speciesList.add(detailMap);
										}
									} 
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
			        // Type 2 makes initGradeView label tiles with SpeciesName and route clicks to
			        // the species branch.
			        for(int i=0;i<speciesList.size();i++){
			        		Map<String, Object> map=speciesList.get(i);
			        		initGradeView(map,i,2);
			        }
			        
			        if(speciesList.size()>0){
						closeAllSectionShsv();
						section_shsv_two.setVisibility(View.VISIBLE);
						mainLayout_two.getChildAt(0).requestFocus();
					}
			        LoadDialogView.disLoadingDialog();
					flag=true;
					
			        }
			});
		} catch (Exception e) {
			e.printStackTrace();
			LoadDialogView.disLoadingDialog();
        	flag=true;
		}
	}
	/**
	 * 根据课程列表初始化布局
	 */
	private void getCourseData(List<Map<String, Object>> list){
		// No request is made here: the courses were parsed with the grade, so the dialog opened by
		// the click is closed right after the tiles are built.
		if(null!=list && list.size()>0){
			for(int i=0;i<list.size();i++){
	    		Map<String, Object> map=list.get(i);
	    		initCourseView(map,i,1);
	    	}
		}
		if(list.size()>0){
			closeAllSectionShsv();
			section_shsv_three.setVisibility(View.VISIBLE);
			mainLayout_three.getChildAt(0).requestFocus();
		}
		flag=true;
		LoadDialogView.disLoadingDialog();
	}
	
	/**
	 * Mirrors getCourseData for sub-species, building type 2 tiles from the list parsed with the
	 * species.
	 */
	private void getSubSpeciesData(List<Map<String, Object>> list){
		if(null!=list && list.size()>0){
			for(int i=0;i<list.size();i++){
	    		Map<String, Object> map=list.get(i);
	    		initCourseView(map,i,2);
	    	}
		}
		if(list.size()>0){
			closeAllSectionShsv();
			section_shsv_three.setVisibility(View.VISIBLE);
			mainLayout_three.getChildAt(0).requestFocus();
		}
		flag=true;
		LoadDialogView.disLoadingDialog();
	}
	
	
	/**
	 * Hides all three scrollers; every caller then shows exactly one, so only one level is visible
	 * at a time.
	 */
	private void closeAllSectionShsv(){
		section_shsv_one.setVisibility(View.GONE);
		section_shsv_two.setVisibility(View.GONE);
		section_shsv_three.setVisibility(View.GONE);
	}
	
	/*
	 * 根据数据初始化学段布局
	 */
	private View initSectionView(final Map<String, Object> map,int index,View lastView){
		// Builds one section tile: a focusable frame holding a full-size background image and a
		// centred single-line label, added to mainLayout_one.
		ReflectItemView view = new ReflectItemView(this);
		view.setFocusable(true);
		view.setClickable(true);
		view.setFocusableInTouchMode(true);
		// Tile index k gets id k+1, and the rules below refer to earlier tiles by that number;
		// RelativeLayout treats a rule value of 0 as unset, so 0 could not serve as an anchor.
		view.setId(index+1);
		view.setDrawShape(true);
		RelativeLayout.LayoutParams lp1=null;
		FrameLayout.LayoutParams fl1 = null;
		FrameLayout.LayoutParams fl2 = null;
		
		// Hand-placed mosaic for the first eight tiles. Example index 2: id 3, placed below
		// lastView (index 1, id 2) and right of id 1 (index 0).
		switch (index) {
		case 0:
			view.setReflection(true);
			lp1 = new RelativeLayout.LayoutParams(
					getResources().getDimensionPixelOffset(R.dimen.px412),getResources().getDimensionPixelOffset(R.dimen.px672));
			fl1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			fl2=new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (30 * this.density));
			lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lp1.setMargins((int) (2*this.density), getResources().getDimensionPixelOffset(R.dimen.px180), 0,0);
			break;
		case 1:
			view.setReflection(false);
			lp1 = new RelativeLayout.LayoutParams(
					getResources().getDimensionPixelOffset(R.dimen.px840),getResources().getDimensionPixelOffset(R.dimen.px394));
			fl1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			fl2=new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (30 * this.density));
			// lastView is set for every index above 0, because index 0 is always built first in
			// the loop.
			lp1.addRule(RelativeLayout.RIGHT_OF,lastView.getId());
			lp1.setMargins(getResources().getDimensionPixelOffset(R.dimen.px32), getResources().getDimensionPixelOffset(R.dimen.px180), (int) (2*this.density), 0);
			break;
		case 2:
			view.setReflection(true);
			lp1 = new RelativeLayout.LayoutParams(
					getResources().getDimensionPixelOffset(R.dimen.px404),getResources().getDimensionPixelOffset(R.dimen.px246));
			fl1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			fl2=new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (30 * this.density));
			lp1.addRule(RelativeLayout.BELOW,lastView.getId());
			lp1.addRule(RelativeLayout.RIGHT_OF,index-1);
			lp1.setMargins(getResources().getDimensionPixelOffset(R.dimen.px32), getResources().getDimensionPixelOffset(R.dimen.px32), 0,0);
			break;
		case 3:
			view.setReflection(true);
			lp1 = new RelativeLayout.LayoutParams(
					getResources().getDimensionPixelOffset(R.dimen.px404),getResources().getDimensionPixelOffset(R.dimen.px246));
			fl1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			fl2=new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (30 * this.density));
			// Index 3 sits below id 2 (index 1) and right of lastView (index 2), giving a second
			// small tile under the wide one.
			lp1.addRule(RelativeLayout.BELOW,index-1);
			lp1.addRule(RelativeLayout.RIGHT_OF,lastView.getId());
			lp1.setMargins(getResources().getDimensionPixelOffset(R.dimen.px32), getResources().getDimensionPixelOffset(R.dimen.px32), 0,0);
			break;
		case 4:
			view.setReflection(false);
			lp1 = new RelativeLayout.LayoutParams(
					getResources().getDimensionPixelOffset(R.dimen.px404),getResources().getDimensionPixelOffset(R.dimen.px246));
			fl1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			fl2=new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (30 * this.density));
			// Index 4 starts a new column aligned to the parent top, right of index 3.
			lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			lp1.addRule(RelativeLayout.RIGHT_OF,lastView.getId());
			lp1.setMargins(getResources().getDimensionPixelOffset(R.dimen.px32), getResources().getDimensionPixelOffset(R.dimen.px180), (int) (2*this.density), 0);
			break;
		case 5:
			view.setReflection(false);
			lp1 = new RelativeLayout.LayoutParams(
					getResources().getDimensionPixelOffset(R.dimen.px404),getResources().getDimensionPixelOffset(R.dimen.px246));
			fl1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			fl2=new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (30 * this.density));
			lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			lp1.addRule(RelativeLayout.RIGHT_OF,lastView.getId());
			lp1.setMargins(getResources().getDimensionPixelOffset(R.dimen.px32), getResources().getDimensionPixelOffset(R.dimen.px180), (int) (2*this.density), 0);
			break;
		case 6:
			view.setReflection(true);
			lp1 = new RelativeLayout.LayoutParams(
					getResources().getDimensionPixelOffset(R.dimen.px840),getResources().getDimensionPixelOffset(R.dimen.px394));
			fl1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			fl2=new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (30 * this.density));
			// Index 6 goes below id 5 (index 4) and right of id 2 (index 1), the wide tile.
			lp1.addRule(RelativeLayout.BELOW,index-1);
			lp1.addRule(RelativeLayout.RIGHT_OF,index-4);
			lp1.setMargins(getResources().getDimensionPixelOffset(R.dimen.px32), getResources().getDimensionPixelOffset(R.dimen.px32), (int) (2*this.density), 0);
			break;
		case 7:
			view.setReflection(true);
			lp1 = new RelativeLayout.LayoutParams(
					getResources().getDimensionPixelOffset(R.dimen.px412),getResources().getDimensionPixelOffset(R.dimen.px672));
			fl1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			fl2=new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (30 * this.density));
			lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			lp1.addRule(RelativeLayout.RIGHT_OF,lastView.getId());
			lp1.setMargins(getResources().getDimensionPixelOffset(R.dimen.px32), getResources().getDimensionPixelOffset(R.dimen.px180), (int) (2*this.density), 0);
			break;
			default:
				// Tiles from index 8 onward simply chain to the right of the previous tile, tall
				// like index 0.
				view.setReflection(true);
				lp1 = new RelativeLayout.LayoutParams(
						getResources().getDimensionPixelOffset(R.dimen.px412),getResources().getDimensionPixelOffset(R.dimen.px672));
				fl1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				fl2=new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (30 * this.density));
				lp1.addRule(RelativeLayout.RIGHT_OF,lastView.getId());
				if(index<=7){
					lp1.setMargins(getResources().getDimensionPixelOffset(R.dimen.px32), getResources().getDimensionPixelOffset(R.dimen.px180), 0, 0);
				}else{
					lp1.setMargins(getResources().getDimensionPixelOffset(R.dimen.px32), getResources().getDimensionPixelOffset(R.dimen.px180), (int) (10*this.density), 0);
				}
			break;
		}
		ImageView imageView=new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setBackground(getResources().getDrawable(R.drawable.lz_blue_bg_selector));
		fl1.gravity = Gravity.CENTER;
		// The image and label take neither focus nor clicks, so remote-control focus and clicks
		// land on the tile itself.
		imageView.setFocusable(false);
		imageView.setClickable(false);
		view.addView(imageView,fl1);
		
		
		fl2.gravity=Gravity.CENTER;
		TextView textView=new TextView(this);
		textView.setTextColor(getResources().getColor(R.color.white));
		textView.setBackgroundColor(getResources().getColor(R.color.transparent));
		textView.setText(map.get("SectionName").toString());
		textView.setTextSize(20);
		textView.setPadding(5, 0, 5, 0);
		textView.setGravity(Gravity.CENTER);
		textView.setFocusable(false);
		textView.setClickable(false);
		textView.setSingleLine(true);
		view.addView(textView,fl2);
		
		// A section click raises the depth, records sectionId, pushes the tile and empties the
		// second layout before choosing a request, so the new tiles never mix with old ones.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(flag){
					flag=false;
					selectDepth++;
					sectionId=map.get("SectionId").toString();
					selectedViewList.add(v);
					mainLayout_two.removeAllViews();
					// Example: "T11,T027;" starts with T and goes to getSpeciesData; the
					// multi-source and single-source ids go to getGradeData.
					if (sectionId.startsWith("T")){
						LoadDialogView.createLoadingDialog(activity, "正在加载中...");
						getSpeciesData(sectionId);
					}else{
						LoadDialogView.createLoadingDialog(activity, "正在加载中...");
						getGradeData(map.get("SectionType").toString());
					}
				}
			}
		});
		// On focus the tile gets padding and a frame and is brought in front of its neighbours, so
		// the 1.2 scale drawn through mainUpView1 is not covered; losing focus undoes both.
		view.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(final View v, boolean hasFocus) {
				if(hasFocus){
					v.setPadding(5, 5, 5, 5);
					v.setBackground(getResources().getDrawable(R.drawable.lz_onfocus_rectangle));
					v.bringToFront();
					mainUpView1.setFocusView(v,(float) 1.2);
				}else{
					v.setPadding(0, 0, 0, 0);
					v.setBackgroundColor(getResources().getColor(R.color.transparent));
					mainUpView1.setUnFocusView(v);
				}
			}
		});
		mainLayout_one.addView(view,lp1);
		return view;
	}
	
	/*
	 * 根据数据初始化布局
	 */
	private void initGradeView(final Map<String, Object> map,int index,final int type){
		// Builds a grade tile (type 1) or a species tile (type 2) in mainLayout_two.
		ReflectItemView view = new ReflectItemView(this);
		view.setFocusable(true);
		view.setClickable(true);
		view.setFocusableInTouchMode(true);
		view.setId(index+1);
		view.setDrawShape(true);
		RelativeLayout.LayoutParams lp1=null;
		FrameLayout.LayoutParams fl1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		FrameLayout.LayoutParams fl2=new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (50 * this.density));
		// Three-row grid filled column by column, where index % 3 is the row. Example index 4: row
		// 1, below id 4 (index 3, top of its column) and right of id 2 (index 1, same row in the
		// previous column).
		switch (index%3) {
		case 0:
			lp1 = new RelativeLayout.LayoutParams(
					getResources().getDimensionPixelOffset(R.dimen.px550),getResources().getDimensionPixelOffset(R.dimen.px250));
			if(index==0){
				lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			}else{
				// Example index 3: row 0, right of id 3 (index 2), the bottom tile of the previous
				// column; all tiles share one width, so the columns line up.
				lp1.addRule(RelativeLayout.RIGHT_OF,index);
			}
			lp1.setMargins(getResources().getDimensionPixelOffset(R.dimen.px16), getResources().getDimensionPixelOffset(R.dimen.px180), getResources().getDimensionPixelOffset(R.dimen.px16), 0);
			break;
		case 1:
			lp1 = new RelativeLayout.LayoutParams(
					getResources().getDimensionPixelOffset(R.dimen.px550),getResources().getDimensionPixelOffset(R.dimen.px250));
			if(index==1){
				lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				lp1.addRule(RelativeLayout.BELOW,index);
			}else{
				lp1.addRule(RelativeLayout.BELOW,index);
				lp1.addRule(RelativeLayout.RIGHT_OF,index-2);
			}
			lp1.setMargins(getResources().getDimensionPixelOffset(R.dimen.px16), getResources().getDimensionPixelOffset(R.dimen.px32), getResources().getDimensionPixelOffset(R.dimen.px16), 0);
			break;
		case 2:
			lp1 = new RelativeLayout.LayoutParams(
					getResources().getDimensionPixelOffset(R.dimen.px550),getResources().getDimensionPixelOffset(R.dimen.px250));
			if(index==2){
				lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				lp1.addRule(RelativeLayout.BELOW,index);
			}else{
				lp1.addRule(RelativeLayout.BELOW,index);
				lp1.addRule(RelativeLayout.RIGHT_OF,index-2);
			}
			lp1.setMargins(getResources().getDimensionPixelOffset(R.dimen.px16), getResources().getDimensionPixelOffset(R.dimen.px32), getResources().getDimensionPixelOffset(R.dimen.px16), 0);
			break;
		}
		ImageView imageView=new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setBackground(getResources().getDrawable(R.drawable.lz_blue_bg_selector));
		fl1.gravity = Gravity.CENTER;
		imageView.setFocusable(false);
		imageView.setClickable(false);
		view.addView(imageView,fl1);
		
		fl2.gravity=Gravity.CENTER;
		TextView textView=new TextView(this);
		textView.setTextColor(getResources().getColor(R.color.white));
		textView.setBackgroundColor(getResources().getColor(R.color.transparent));
		// Type 1 labels the tile with gradeName and type 2 with SpeciesName.
		if(type==1){
			textView.setText(map.get("gradeName").toString());
		}else{
			textView.setText(map.get("SpeciesName").toString());
		}
		textView.setTextSize(20);
		textView.setPadding(5, 0, 5, 0);
		textView.setGravity(Gravity.CENTER);
		textView.setFocusable(false);
		textView.setClickable(false);
		textView.setSingleLine(true);
		view.addView(textView,fl2);
		
		
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(flag){
					flag=false;
					// Grade click: with a non-empty course list it moves to level three; otherwise
					// it opens the video list for the grade at once.
					if(type==1){
						gradeId=map.get("gradeId").toString();
						if(map.containsKey("courseList") && null!=map.get("courseList") && !((List<Map<String, Object>>) map.get("courseList")).isEmpty()){
							selectDepth++;
							mainLayout_three.removeAllViews();
							selectedViewList.add(v);
							LoadDialogView.createLoadingDialog(activity, "正在加载中...");
							getCourseData((List<Map<String, Object>>) map.get("courseList"));
						}else{
							// The section and grade identify the list; courseId is passed with
							// whatever value the field holds at this point.
							Intent it=new Intent(activity,VideoCenterListActivity.class);
							it.putExtra("sourceId", sectionId);
							it.putExtra("gradeId", gradeId);
							it.putExtra("courseId", courseId);
							it.putExtra("speciesId", "");
							// Reset before leaving, because no request is pending on this path.
							flag=true;
							startActivity(it);
						}
					}else{
						// Species click: speciesId is recorded before choosing between the
						// sub-species level and the list page.
						speciesId = map.get("SpeciesId").toString();
						// A species parsed without sub-species has no SubSpeciesList key and falls
						// through to the list page.
						if(map.containsKey("SubSpeciesList") && null != map.get("SubSpeciesList") && !"".equals("SubSpeciesList")){
							selectDepth++;
							mainLayout_three.removeAllViews();
							selectedViewList.add(v);
							LoadDialogView.createLoadingDialog(activity, "正在加载中...");
							getSubSpeciesData((List<Map<String, Object>>) map.get("SubSpeciesList"));
						}else{
							// For a species only speciesId is filled; the other extras are empty
							// strings.
							Intent it=new Intent(activity,VideoCenterListActivity.class);
							it.putExtra("gradeId", "");
							it.putExtra("courseId", "");
							it.putExtra("speciesId",speciesId);
							it.putExtra("sourceId", "");
							flag=true;
							startActivity(it);
						}
					}
				}
			}
			
		});
		view.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(final View v, boolean hasFocus) {
				if(hasFocus){
					v.setPadding(5, 5, 5, 5);
					v.setBackground(getResources().getDrawable(R.drawable.lz_onfocus_rectangle));
					v.bringToFront();
					mainUpView1.setFocusView(v,(float) 1.2);
				}else{
					v.setPadding(0, 0, 0, 0);
					v.setBackgroundColor(getResources().getColor(R.color.transparent));
					mainUpView1.setUnFocusView(v);
				}
			}
		});
		mainLayout_two.addView(view,lp1);
		
	}
	
	/*
	 * 根据数据初始化布局
	 */
	private void initCourseView(final Map<String, Object> map,int index,final int type){
		// Builds a course tile (type 1) or a sub-species tile (type 2) in mainLayout_three, the
		// deepest level.
		ReflectItemView view = new ReflectItemView(this);
		view.setFocusable(true);
		view.setClickable(true);
		view.setFocusableInTouchMode(true);
		view.setId(index+1);
		view.setDrawShape(true);
		RelativeLayout.LayoutParams lp1=null;
		FrameLayout.LayoutParams fl1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		FrameLayout.LayoutParams fl2=new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (50 * this.density));
		// Same three-row grid as the grade tiles but with narrower tiles, and rows 1 and 2 anchor
		// right of id index-3. Example index 5: below id 5 (index 4) and right of id 2 (index 1),
		// in the previous column.
		switch (index%3) {
		case 0:
			lp1 = new RelativeLayout.LayoutParams(
					getResources().getDimensionPixelOffset(R.dimen.px500),getResources().getDimensionPixelOffset(R.dimen.px250));
			if(index==0){
				lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			}else{
				lp1.addRule(RelativeLayout.RIGHT_OF,index);
			}
			lp1.setMargins(getResources().getDimensionPixelOffset(R.dimen.px16), getResources().getDimensionPixelOffset(R.dimen.px180), getResources().getDimensionPixelOffset(R.dimen.px16), 0);
			break;
		case 1:
			lp1 = new RelativeLayout.LayoutParams(
					getResources().getDimensionPixelOffset(R.dimen.px500),getResources().getDimensionPixelOffset(R.dimen.px250));
			if(index==1){
				lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				lp1.addRule(RelativeLayout.BELOW,index);
			}else{
				lp1.addRule(RelativeLayout.BELOW,index);
				lp1.addRule(RelativeLayout.RIGHT_OF,index-3);
			}
			lp1.setMargins(getResources().getDimensionPixelOffset(R.dimen.px16), getResources().getDimensionPixelOffset(R.dimen.px32), getResources().getDimensionPixelOffset(R.dimen.px16), 0);
			break;
		case 2:
			lp1 = new RelativeLayout.LayoutParams(
					getResources().getDimensionPixelOffset(R.dimen.px500),getResources().getDimensionPixelOffset(R.dimen.px250));
			if(index==2){
				lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				lp1.addRule(RelativeLayout.BELOW,index);
			}else{
				lp1.addRule(RelativeLayout.BELOW,index);
				lp1.addRule(RelativeLayout.RIGHT_OF,index-3);
			}
			lp1.setMargins(getResources().getDimensionPixelOffset(R.dimen.px16), getResources().getDimensionPixelOffset(R.dimen.px32), getResources().getDimensionPixelOffset(R.dimen.px16), 0);
			break;
		}
		ImageView imageView=new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setBackground(getResources().getDrawable(R.drawable.lz_blue_bg_selector));
		fl1.gravity = Gravity.CENTER;
		imageView.setFocusable(false);
		imageView.setClickable(false);
		view.addView(imageView,fl1);
		
		fl2.gravity=Gravity.CENTER;
		TextView textView=new TextView(this);
		textView.setTextColor(getResources().getColor(R.color.white));
		textView.setBackgroundColor(getResources().getColor(R.color.transparent));
		if(type==1){
			textView.setText(map.get("courseName").toString());
		}else{
			textView.setText(map.get("SubSpeciesName").toString());
		}
		textView.setTextSize(20);
		textView.setPadding(5, 0, 5, 0);
		textView.setGravity(Gravity.CENTER);
		textView.setSingleLine(true);
		textView.setFocusable(false);
		textView.setClickable(false);
		view.addView(textView,fl2);
		
		// These clicks neither check nor set the busy flag and leave selectDepth unchanged; they
		// only start the list page.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it=new Intent(activity,VideoCenterListActivity.class);
				// A course sends grade, course and section; a sub-species sends its id as
				// speciesId with the rest empty.
				if(type==1){
					courseId = map.get("courseId").toString();
					it.putExtra("gradeId", gradeId);
					it.putExtra("courseId", courseId);
					it.putExtra("sourceId", sectionId);
					it.putExtra("speciesId", "");
				}else{
					subSpeciesId = map.get("SubSpeciesId").toString();
					it.putExtra("speciesId",subSpeciesId);
					it.putExtra("sourceId", "");
					it.putExtra("gradeId", "");
					it.putExtra("courseId", "");
				}
				activity.startActivity(it);
			}
			
		});
		view.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(final View v, boolean hasFocus) {
				if(hasFocus){
					v.setPadding(5, 5, 5, 5);
					v.setBackground(getResources().getDrawable(R.drawable.lz_onfocus_rectangle));
					v.bringToFront();
					mainUpView1.setFocusView(v,(float) 1.2);
				}else{
					v.setPadding(0, 0, 0, 0);
					v.setBackgroundColor(getResources().getColor(R.color.transparent));
					mainUpView1.setUnFocusView(v);
				}
			}
		});
		mainLayout_three.addView(view,lp1);
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key moves up one level according to selectDepth; other keys only get the
		// default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			switch (selectDepth) {
			case 1:
				// At level 1 the page closes.
				finish();
				break;
			case 2:	
				// Level 2 to 1: the grade or species tiles are removed, scroller one is shown and
				// the section tile popped from the stack gets focus back.
				selectDepth--;
				mainLayout_two.removeAllViews();
				closeAllSectionShsv();
				section_shsv_one.setVisibility(View.VISIBLE);
				if(selectedViewList.size()>0){
					try {
						// indexOfChild returns -1 when the tile is not a child, and getChildAt
						// then gives null; the try keeps the rest of the back step running in that
						// case.
						mainLayout_one.getChildAt(mainLayout_one.indexOfChild(selectedViewList.get(selectedViewList.size()-1))).requestFocus();
						selectedViewList.remove(selectedViewList.size()-1);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				/**
				 * 清除 speciesId
				 */
				speciesId = "";
				gradeId = "";
				break;
			case 3:
				// Level 3 to 2: the deepest tiles are removed and scroller two is shown again.
				selectDepth--;
				mainLayout_three.removeAllViews();
				closeAllSectionShsv();
				section_shsv_two.setVisibility(View.VISIBLE);
				if(selectedViewList.size()>0){
					mainLayout_two.getChildAt(mainLayout_two.indexOfChild(selectedViewList.get(selectedViewList.size()-1))).requestFocus();
					// That tile is popped whether or not a course or sub-species was opened.
					selectedViewList.remove(selectedViewList.size()-1);
				}
				/**
				 * 清除 subSpeciesId
				 */
				subSpeciesId="";
				/**
				 * 课程ID置空
				 */
				courseId="";
				break;
			default:
				selectDepth--;
				break;
			}
			break;

		default:
			break;
		}
		// Default handling still runs; for back it ends in onBackPressed, which is empty, so the
		// page only closes through finish() at level 1.
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onBackPressed() {
		// Left empty so the default back action never finishes the activity; onKeyDown drives all
		// back navigation.
		return;
	}
	
	/**
	 * 判断年级是否属于某个板块
	 * @param gradeId
	 * @param type
	 * @return
	 */
	public static boolean isContainGrade(String gradeId,String type){
		// Each check runs independently and any match sets the result; an unknown type returns
		// false. Example: ("G13","senior") gives true and ("G13","junior") gives false, while the
		// three single-source types accept G04 through G15.
		boolean flag=false;
		if("primary".equals(type) && ("G04".equals(gradeId)||"G05".equals(gradeId)||"G06".equals(gradeId)
				||"G07".equals(gradeId)||"G08".equals(gradeId)||"G09".equals(gradeId))){
			flag=true;
		}
		if("junior".equals(type) && ("G10".equals(gradeId)||"G11".equals(gradeId)||"G12".equals(gradeId))){
			flag=true;
		}
		if("senior".equals(type) && ("G13".equals(gradeId)||"G14".equals(gradeId)||"G15".equals(gradeId))){
			flag=true;
		}
		if("xuekewang".equals(type) && ("G04".equals(gradeId)||"G05".equals(gradeId)||"G06".equals(gradeId)
				||"G07".equals(gradeId)||"G08".equals(gradeId)||"G09".equals(gradeId)||"G10".equals(gradeId)
				||"G11".equals(gradeId)||"G12".equals(gradeId)||"G13".equals(gradeId)||"G14".equals(gradeId)
				||"G15".equals(gradeId))){
			flag=true;
		}
		if("xindongfang".equals(type) && ("G04".equals(gradeId)||"G05".equals(gradeId)||"G06".equals(gradeId)
				||"G07".equals(gradeId)||"G08".equals(gradeId)||"G09".equals(gradeId)||"G10".equals(gradeId)
				||"G11".equals(gradeId)||"G12".equals(gradeId)||"G13".equals(gradeId)||"G14".equals(gradeId)
				||"G15".equals(gradeId))){
			flag=true;
		}
		if("beijingsizhong".equals(type) && ("G04".equals(gradeId)||"G05".equals(gradeId)||"G06".equals(gradeId)
				||"G07".equals(gradeId)||"G08".equals(gradeId)||"G09".equals(gradeId)||"G10".equals(gradeId)
				||"G11".equals(gradeId)||"G12".equals(gradeId)||"G13".equals(gradeId)||"G14".equals(gradeId)
				||"G15".equals(gradeId))){
			flag=true;
		}
		return flag;
	}
	
	
	/**
	 * 请求 sign key
	 * 
	 * */
	private final class getSign implements Runnable {
		@Override
		public void run() {
			// Prepares a Looper for this worker thread.
			Looper.prepare();
			try {
				// The URL is built from the CommonURL base and path, with the source passed as a
				// query parameter.
				String url = CommonURL.javaInterfaceUrl+CommonURL.VIDEO_CENTER_SIGN_KEY+"?Source=YXT-TV";
				byte[] data = SocketHttpRequester.post(url, null, "utf-8");
				// The response bytes are decoded with the platform default charset.
				String result = new String(data);
				JSONObject responseObj = new JSONObject(result);
				// Only a "200" code is accepted; the result field is itself JSON text, so it is
				// parsed a second time to read Sign.
				if(responseObj.has("code") && responseObj.getString("code").equals("200")){
					JSONObject resultObj = new JSONObject(responseObj.getString("result"));
					// Stored in the preference file "video_center_sign" under the key
					// "video_center_sign_key"; when any step fails, nothing is written.
					PreferenceUtil.write(getApplication(), "video_center_sign", "video_center_sign_key", resultObj.getString("Sign").toString());
				}
				
			} catch (Exception e) {
				// Any failure, from the network to missing JSON keys, is only printed.
				e.printStackTrace();
			}
		}
	}
	
	
}

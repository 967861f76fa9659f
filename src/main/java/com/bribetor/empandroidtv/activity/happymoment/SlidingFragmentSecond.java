/*
 * Shows a paged grid of photo albums for one of three categories (album square, class album,
 * school album), loaded over HTTP with xUtils as JSON and kept as lists of string maps. Each
 * category button click increments albumRequest, resets every page counter and list, drops the
 * adapter and fetches page 1; each callback compares its captured counter with albumRequest and
 * ignores outdated responses. A successful response appends its rows to the list of the current
 * type, then initGridView either builds an adapter on that list or notifies the existing one.
 * Scrolling to the end requests the next page while loadfinish and hasMore allow it, and clicking
 * an album opens either a list screen or a single-photo screen.
 */
package com.bribetor.empandroidtv.activity.happymoment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.bribetor.empandroidtv.R;
import com.bribetor.empandroidtv.constant.GlobalVariables;
import com.bribetor.empandroidtv.core.BaseFragment;
import com.bribetor.empandroidtv.infomation.ClassInfoEntity;
import com.bribetor.empandroidtv.infomation.CurrentGlobalVariables;
import com.bribetor.empandroidtv.util.MyLog;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class SlidingFragmentSecond extends BaseFragment{
	public static final String TAG = SlidingFragmentSecond.class.getName();
	
	private GridView gridView_content;
	/**
	 * When null, the next initGridView builds a new adapter on the current type's list and sets it
	 * on the grid; otherwise it only calls notifyDataSetChanged.
	 */
	private AlbumSquareAdapter myAdapter;
	private Button classAlbumBtn,schoolAlbumBtn,albumSquareBtn;

    private MainUpView mainUpView1;


    /**
     * These values are both the switch keys used throughout and the "type" query parameter sent to
     * the server.
     */
    private static final int albumSquare = 0;
    private static final int classAlbum = 2;
    private static final int schoolAlbum = 3;
	
	/**
	 * Rows hold the keys pkId, createTime, filePath, picNum and realName, each as a string,
	 * appended page after page by onSuccess.
	 */
	private List<Map<String, Object>> albumSquareData;
	private List<Map<String, Object>> classAlbumData;
	private List<Map<String, Object>> schoolAlbumData;
	
	private HttpUtils http;
	View rootView;//主页图
	private int  type = albumSquare;//0 相册广场 2 班级相册 3 学校相册
	/********* 通用信息 **********/
	protected int pageSize = 16;//页面条数
	/**
	 * Page numbers start at 1; only the counter matching type is read when a request is built.
	 */
	int classAlbumNextPage=1,schoolAlbumNextPage=1,albumSquareNextPage=1;
	/**
	 * Cleared by the scroll listener before a page request, so repeated onScroll calls send only
	 * one request at a time; the callbacks and initGridView set it back.
	 */
	private boolean loadfinish = true;//是否加载完成
    protected CurrentGlobalVariables globalVariables = CurrentGlobalVariables.getIntance();
    /**
     * Only set to true when a page returned at least pageSize rows; a category click sets it back
     * to false until the first page arrives.
     */
    private boolean hasMore = false;//是否还有更多页
    private int albumRequest = 0;//每次点选相册类型加一，之前发出的请求结果作废
	public SlidingFragmentSecond() {
		basePageId = "p_0021";
		basePageName = "相册广场";
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		// The dialog stays up until a callback of the current request dismisses it.
		LoadDialogView.createLoadingDialog(getActivity(),"亲，正在玩儿命加载中，请稍候…");
		rootView = inflater.inflate(R.layout.sliding_fragment_layout_square_album, container, false);
		// A recreated view gets a new grid, so the adapter must be rebuilt rather than notified.
		this.myAdapter=null;
		http=new HttpUtils();
		// An expiry of 0 stops reuse of cached GET responses, so every page request reaches the
		// server.
		http.configCurrentHttpCacheExpiry(0);
		// initView must run first because the request callbacks use gridView_content and
		// mainUpView1.
		initView();
		initdata();
		return rootView;
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
			
		gridView_content = (GridView)rootView.findViewById(R.id.gridView_content);
		
		classAlbumBtn = (Button)rootView.findViewById(R.id.class_album);
		schoolAlbumBtn = (Button)rootView.findViewById(R.id.school_album);
		albumSquareBtn = (Button)rootView.findViewById(R.id.album_square);

        mainUpView1 = (MainUpView) rootView.findViewById(R.id.mainUpView1);
        mainUpView1.setUpRectResource(R.drawable.ww_main_function_rectangle);//焦点方框
        mainUpView1.setShadowResource(R.drawable.item_shadow);
        // API 17 及以下使用不绘制内容的效果桥接
        if (Utils.getSDKVersion() <= 17) {
            EffectNoDrawBridge effectNoDrawBridge = new EffectNoDrawBridge();
            effectNoDrawBridge.setTranDurAnimTime(200);
            mainUpView1.setEffectBridge(effectNoDrawBridge);
            mainUpView1.setDrawUpRectPadding(new Rect(25, 25, 23, 23));
        }

		classAlbumBtn.setOnClickListener(btnOnClick);		
		schoolAlbumBtn.setOnClickListener(btnOnClick);
		albumSquareBtn.setOnClickListener(btnOnClick);

        classAlbumBtn.setOnFocusChangeListener(onfoucsChangeListener);
        schoolAlbumBtn.setOnFocusChangeListener(onfoucsChangeListener);
        albumSquareBtn.setOnFocusChangeListener(onfoucsChangeListener);

        gridView_content.setOnScrollListener(new PhotoScrollListener());
		gridView_content.setOnItemClickListener(new Album_groundItemClickListener());
        gridView_content.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stored so the grid can restore this position when it regains focus.
                lastSelectedIndex = position;
                // The listener can receive a null view; the visible child at that position is
                // looked up instead, and may still be null if the row is off screen.
                if(view==null){
                    view = parent.getChildAt(position - parent.getFirstVisiblePosition());
                }
                // The adapter receives both the new and the previous selected view so it can
                // restyle the pair.
                myAdapter.setSelectedIndex(view,lastSelectedView,position);
                lastSelectedView = view;
                mainUpView1.setFocusView(view, 1.0f);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        gridView_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 重新获得焦点时, 移动到上一次保存的位置.
                    if (lastSelectedView == null) {
                        // On the first focus no view has been stored yet, so the child at the
                        // saved index is looked up among the visible ones.
                        lastSelectedView = gridView_content.getChildAt(lastSelectedIndex - gridView_content.getFirstVisiblePosition());
                    }
                    gridView_content.setSelection(lastSelectedIndex);
                    if (lastSelectedView != null) {
                        mainUpView1.setFocusView(lastSelectedView, 1.0F);
                    }
                } else {
                    // Losing focus removes the moving frame from the grid.
                    mainUpView1.setUnFocusView(v);
                }
            }
        });
	}

    private int lastSelectedIndex = 0;
    private View lastSelectedView = null;

	/**
	 * 初始化数据
	 */
	private void initdata() {

		// initdata always starts on the album square, whatever category was shown before the view
		// was recreated.
		type = albumSquare;
		// Raising the counter makes any callbacks from requests sent before the view was recreated
		// return early.
		albumRequest++;//重新展示时之前的请求结果也作废

		// New list objects are created, so no adapter built earlier still sees rows added from
		// here on.
		classAlbumData = new ArrayList<Map<String,Object>>();
		albumSquareData = new ArrayList<Map<String,Object>>();
		schoolAlbumData = new ArrayList<Map<String,Object>>();
		getAlbumData();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

    //初始化光标框
    private View.OnFocusChangeListener onfoucsChangeListener = new View.OnFocusChangeListener() {
		
		@SuppressLint("ResourceAsColor")
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// This runs on focus loss as well as gain, so the last button that held focus keeps
			// the highlight after focus moves into the grid.
			switch (v.getId()) {
			case R.id.class_album:
				classAlbumBtn.setBackgroundResource(R.drawable.ww_message_item_bg_click);
				schoolAlbumBtn.setBackgroundDrawable(null);
				albumSquareBtn.setBackgroundDrawable(null);
				break;
			case R.id.school_album:
				classAlbumBtn.setBackgroundDrawable(null);
				schoolAlbumBtn.setBackgroundResource(R.drawable.ww_message_item_bg_click);
				albumSquareBtn.setBackgroundDrawable(null);
				break;
			case R.id.album_square:
				classAlbumBtn.setBackgroundDrawable(null);
				schoolAlbumBtn.setBackgroundDrawable(null);
				albumSquareBtn.setBackgroundResource(R.drawable.ww_message_item_bg_click);
				break;
			default:
				break;
			}
		}
	};

    /**
     * 按钮点击事件
     */
    private View.OnClickListener btnOnClick = new View.OnClickListener() {
        @SuppressLint("ResourceAsColor")
        public void onClick(View v) {
            // Cleared before the reset so the scroll listener cannot request a further page of the
            // old data while page 1 of the new category loads.
            hasMore = false;
            // Any request still in flight now carries an older number and its result is ignored.
            albumRequest++;
            switch (v.getId()) {
                case R.id.class_album:
                    classAlbumBtn.setBackgroundResource(R.drawable.ww_message_item_bg_click);
                    schoolAlbumBtn.setBackgroundDrawable(null);//未选中背景
                    albumSquareBtn.setBackgroundDrawable(null);
                    // All three counters and lists are reset, not only the chosen one, so
                    // switching back to any category starts again from page 1 with an empty list.
                    classAlbumNextPage = 1;//首次获取数据时清空下页和数据信息
                    schoolAlbumNextPage = 1;
                    albumSquareNextPage = 1;
                    classAlbumData.clear();
                    schoolAlbumData.clear();
                    albumSquareData.clear();
                    LoadDialogView.createLoadingDialog(getActivity(),"亲，正在玩儿命加载中，请稍候…");
                    // Forces initGridView to set a new adapter bound to the list of the category
                    // chosen here.
                    myAdapter = null;
                    type = classAlbum;
                    getAlbumData();
                    break;
                case R.id.school_album:
                    classAlbumBtn.setBackgroundDrawable(null);
                    schoolAlbumBtn.setBackgroundResource(R.drawable.ww_message_item_bg_click);
                    albumSquareBtn.setBackgroundDrawable(null);
                    classAlbumNextPage = 1;//首次获取数据时清空下页和数据信息
                    schoolAlbumNextPage = 1;
                    albumSquareNextPage = 1;
                    classAlbumData.clear();
                    schoolAlbumData.clear();
                    albumSquareData.clear();
                    LoadDialogView.createLoadingDialog(getActivity(),"亲，正在玩儿命加载中，请稍候…");
                    myAdapter = null;
                    type = schoolAlbum;
                    getAlbumData();
                    break;
                case R.id.album_square:
                    classAlbumBtn.setBackgroundDrawable(null);
                    schoolAlbumBtn.setBackgroundDrawable(null);
                    albumSquareBtn.setBackgroundResource(R.drawable.ww_message_item_bg_click);
                    classAlbumNextPage = 1;//首次获取数据时清空下页和数据信息
                    schoolAlbumNextPage = 1;
                    albumSquareNextPage = 1;
                    classAlbumData.clear();
                    schoolAlbumData.clear();
                    albumSquareData.clear();
                    LoadDialogView.createLoadingDialog(getActivity(),"亲，正在玩儿命加载中，请稍候…");
                    myAdapter = null;
                    type = albumSquare;
                    getAlbumData();
                    break;
                default:
                    break;
            }
        }
    };

	/**
	 * 获取接口中相册数据
	 */
	public void getAlbumData(){

		RequestParams params = new RequestParams();
		params.addHeader("Access-Token",GlobalVariables.TOKEN_CODE);//token

		// For the role value "4" the student code is sent as userId; every other role sends the
		// user id.
		if("4".equals(globalVariables.getUSER_ROLE(getActivity()))){//学生身份取学号
            params.addQueryStringParameter("userId",globalVariables.getSTUDENT_CODE(getActivity()));
        }else{
            params.addQueryStringParameter("userId",globalVariables.getUSER_ID(getActivity()));
        }
        params.addQueryStringParameter("praiseUserId",globalVariables.getUSER_ID(getActivity()));//点赞用户ID
        params.addQueryStringParameter("areaCode",globalVariables.getPROVINCE_CODE(getActivity()));//省行政编码
        params.addQueryStringParameter("pageSize",String.valueOf(pageSize));

		// pageNum stays 1 if type matches none of the three cases.
		int pageNum = 1;
		switch (type) {
		case albumSquare:
			pageNum = albumSquareNextPage;
			break;
		case classAlbum:
			pageNum = classAlbumNextPage;
			break;
		case schoolAlbum:
			pageNum = schoolAlbumNextPage;
			break;
		}

        params.addQueryStringParameter("pageNum",String.valueOf(pageNum));
        params.addQueryStringParameter("schoolId",ClassInfoEntity.getInstance().getSchoolId(getActivity()));//学校id
        params.addQueryStringParameter("type",String.valueOf(type));
        params.addQueryStringParameter("classId",ClassInfoEntity.getInstance().getClassId(getActivity()));
        params.addQueryStringParameter("listType","0");//listType：0 相册列表
		// The callbacks compare this captured value with albumRequest to recognise a result that a
		// later click or view recreation has made outdated.
		final int request = albumRequest;
		http.send(HttpRequest.HttpMethod.GET, "http://api.example:8080/photo/getPhotoInfoV5", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // An outdated failure returns before touching the dialog or loadfinish, because
                // those now belong to the newer request.
                if(request != albumRequest){//已切换相册类型，丢弃之前的结果
                    return;
                }
                LoadDialogView.disLoadingDialog();
                // Resetting the flag after a failure lets the next scroll to the end retry the
                // same page.
                loadfinish = true;//加载失败也复原，再次滚动到末尾时重新加载
                // getActivity is null once the fragment is detached, and no toast can be shown
                // then.
                if(getActivity() == null){//页面已关闭
                    return;
                }
                Toast.makeText(getActivity(),"数据加载异常，请检查您的网络！",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // 获取相册列表
                if(request != albumRequest){//已切换相册类型，丢弃之前的结果
                    return;
                }
                String content = responseInfo.result;
                LoadDialogView.disLoadingDialog();
                loadfinish = true;//无论结果如何都复原，滚动时可再次加载
                if(getActivity() == null){//页面已关闭
                    return;
                }
                JSONObject backData;
                try {
                    backData = new JSONObject(content);
                    // The code is compared through toString, so a numeric 200 and the string "200"
                    // both count as success.
                    if(backData.has("code") && "200".equals(backData.get("code").toString())){
                        JSONArray result = backData.getJSONArray("result");
                        // With pageSize 16, a page of 16 rows sets hasMore to true and a page of
                        // 10 sets it to false; when the last full page is exactly 16 rows, one
                        // more request returns 0 rows and shows the no-data toast.
                        if(result.length()>=pageSize){
                            hasMore = true;//还有更多页
                        }else{
                            hasMore = false;//没有更多页
                        }
                        // An empty result still reaches initGridView below, which hides the focus
                        // frame when the whole list is empty.
                        if(result.length() >0){//后台返回成功
                            for(int i=0;i<result.length();i++){
                                Map<String,Object> map = new HashMap<String,Object>();
                                JSONObject album  = result.getJSONObject(i);
                                // getString throws if a key is missing; rows already added stay in
                                // the list, but initGridView is skipped and the exception is only
                                // printed.
                                map.put("pkId", album.getString("pkId"));			//主键Id
                                map.put("createTime", album.getString("createTime"));//创建时间
                                map.put("filePath", album.getString("filePath"));    //图片路径
                                map.put("picNum", album.getString("picNum"));       //图片个数

                                // realName is optional and stored as an empty string when absent.
                                if(album.has("realName"))
                                    map.put("realName", album.getString("realName"));
                                else
                                    map.put("realName", "");

                                // Rows go to the list of the current type; outdated responses have
                                // already returned, so this is the category the request was sent
                                // for.
                                if(type == albumSquare) {//相册广场	0
                                    albumSquareData.add(map);
                                }else if(classAlbum==type){//班级相册	2
                                    classAlbumData.add(map);
                                }else{//学校相册	3
                                    schoolAlbumData.add(map);
                                }
                            }
                        }else{//后台返回成功但无数据
                            Toast.makeText(getActivity(),"暂无数据",Toast.LENGTH_LONG).show();
                        }
                        initGridView();
                    }else{//后台返回错误
                        Toast.makeText(getActivity(),"数据加载异常，请稍后再试！",Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
	}
	/**
	 * 初始化展示相册数据
	 */
	public void initGridView() {

		//设置隐藏移动效果矩形框可见性问题
		switch (type) {
		case albumSquare:
			if(myAdapter==null){
				myAdapter = new AlbumSquareAdapter(getActivity(), albumSquareData);
				gridView_content.setAdapter(myAdapter);
			}else{
				myAdapter.notifyDataSetChanged();
			}
			// The focus frame is hidden while the shown list is empty, so no frame is drawn over
			// an empty grid.
			if (albumSquareData == null || albumSquareData.size() <= 0) {
                mainUpView1.setVisibility(View.GONE);
            } else {
                mainUpView1.setVisibility(View.VISIBLE);
            }
			break;
		case classAlbum:
			if(myAdapter == null){
				myAdapter = new AlbumSquareAdapter(getActivity(), classAlbumData);
				gridView_content.setAdapter(myAdapter);
			}else{
				myAdapter.notifyDataSetChanged();
			}
			if (classAlbumData == null || classAlbumData.size() <= 0) {
                mainUpView1.setVisibility(View.GONE);
            } else {
                mainUpView1.setVisibility(View.VISIBLE);
            }
			break;
		case schoolAlbum:
			if(myAdapter==null){
				myAdapter = new AlbumSquareAdapter(getActivity(), schoolAlbumData);
				gridView_content.setAdapter(myAdapter);			
			}else{
				myAdapter.notifyDataSetChanged();
			}
			if (schoolAlbumData == null || schoolAlbumData.size() <= 0) {
                mainUpView1.setVisibility(View.GONE);
            } else {
                mainUpView1.setVisibility(View.VISIBLE);
            }
			break;
		}
		// Set here as well so a completed render always leaves paging enabled.
		loadfinish = true;//正常加载完成
	}

	/**
	 * 点击相册中某一张时，跳转
	 */
	private final class Album_groundItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = null ;
			Bundle bundle = new Bundle();

			// The static list is replaced with an empty one on every click, so a list screen never
			// sees the photos of an earlier single-photo view.
			GlobalVariables.pictureListData = new ArrayList<Map<String, Object>>();
			bundle.putString("type", String.valueOf(type));//相册类型 0/2/3，决定列表页标题
			// 判断是否为单张照片
			switch (type) {
			case albumSquare:
				Map<String,Object> map =albumSquareData.get(position);
				// Only a picNum of exactly "1" opens the single-photo screen; any other value, "0"
				// included, opens the album list keyed by pkId.
				if(!"1".equals(map.get("picNum").toString())) {
					// 多张
					intent = new Intent(getActivity(), AlbumSquareListActivity.class);
					bundle.putString("createTime", map.get("createTime").toString());//展示日期
					bundle.putString("pkId", map.get("pkId").toString());
				}else {
					// 否则单张
					String path = map.get("filePath").toString();// 路径
						intent = new Intent(getActivity(), HappyAlbumitemActivity.class);
						bundle.putString("path", path);
						// position indexes into GlobalVariables.pictureListData, which is set to
						// this same list just below.
						bundle.putInt("position", position);//当前页
						// This assigns a reference, not a copy, so pages loaded later in this
						// fragment also appear in the list the next screen reads.
						GlobalVariables.pictureListData = albumSquareData;
				}

				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case classAlbum:
				Map<String,Object> map_class =classAlbumData.get(position);
				//判断是否为单张照片
				if(!"1".equals(map_class.get("picNum").toString())){
					//多张
					intent = new Intent(getActivity(), AlbumSquareListActivity.class);
					bundle.putString("createTime", map_class.get("createTime").toString());//展示日期
					bundle.putString("pkId", map_class.get("pkId").toString());
				}else{
					//否则单张
					String path = map_class.get("filePath").toString();//路径
					intent = new Intent(getActivity(),HappyAlbumitemActivity.class);
					bundle.putString("path", path);
					bundle.putInt("position",position);//当前页
					GlobalVariables.pictureListData = classAlbumData;
				}

				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case schoolAlbum:
				Map<String,Object> map_school =schoolAlbumData.get(position);
				//判断是否为单张照片
				if(!"1".equals(map_school.get("picNum").toString())){
					//多张
					intent = new Intent(getActivity(), AlbumSquareListActivity.class);
					bundle.putString("createTime", map_school.get("createTime").toString());//展示日期
					bundle.putString("pkId", map_school.get("pkId").toString());
				}else{
					//否则单张
					String path = map_school.get("filePath").toString();//路径
					intent = new Intent(getActivity(),HappyAlbumitemActivity.class);
					bundle.putString("path", path);
					bundle.putInt("position", position);//当前页
					GlobalVariables.pictureListData = schoolAlbumData;
				}

				intent.putExtras(bundle);
				startActivity(intent);
				break;
			}
		}		
	}

	/**
	 * 相册滑动到末尾自动获取下页事件监听
	 */
	public final class PhotoScrollListener implements AbsListView.OnScrollListener {


		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			// Example: firstVisibleItem 8 plus visibleItemCount 8 equals a totalItemCount of 16,
			// so the last item is on screen and paging is checked.
			int loadtotal = firstVisibleItem + visibleItemCount;
			int currentpage = 0;//当前页
			if (loadtotal == totalItemCount) {// 说明当前所有项都可见
				// 根据页面显示个数pageSize,计算当前页
				try{
					if (loadfinish && hasMore) {//加载完成并有更多页
						// Example: 16 rows give currentpage 1 and next page 2, and 20 rows give
						// 20/16+1 = 2; hasMore is only true after a full page, so the total is
						// normally a multiple of 16.
						if (totalItemCount % pageSize == 0) {
							currentpage = totalItemCount / pageSize;
						} else {
							currentpage = totalItemCount / pageSize + 1;
						}
						// Cleared before the request is sent; the callbacks or initGridView set it
						// back.
						loadfinish = false;//加载完标志为false,加载完成方法中设为true
	                    if(type==classAlbum){
	                        classAlbumNextPage = currentpage + 1;
	                        MyLog.i("msg", "currentpage=" + currentpage + ",firstVisibleItem=" + firstVisibleItem
	                                + ",visibleItemCount=" + visibleItemCount + ",totalItemCount=" + totalItemCount+"personal");
	                        // A next page of 1 only comes from totalItemCount 0, that is an empty
	                        // grid, where page 1 belongs to the category click and no request is
	                        // sent.
	                        if(classAlbumNextPage!=1)
	                            getAlbumData();
	                        else
	                            loadfinish = true;
	                    }else if (type==schoolAlbum) {
	                        schoolAlbumNextPage = currentpage + 1;
	                        MyLog.i("msg", "currentpage=" + currentpage + ",firstVisibleItem=" + firstVisibleItem
	                                + ",visibleItemCount=" + visibleItemCount + ",totalItemCount=" + totalItemCount+"classes");
	                        if(schoolAlbumNextPage!=1)
	                            getAlbumData();
	                        else
	                            loadfinish = true;
	                    } else if(type == albumSquare){
	                        albumSquareNextPage = currentpage + 1;
	                        MyLog.i("msg", "currentpage=" + currentpage + ",firstVisibleItem=" + firstVisibleItem
	                                + ",visibleItemCount=" + visibleItemCount + ",totalItemCount=" + totalItemCount+"classes");
	                        if(albumSquareNextPage!=1)
	                            getAlbumData();
	                        else
	                            loadfinish = true;
	                    }
					}
				}catch (Exception e){
					// Any exception during the check resets the flag so later scrolling can still
					// load pages.
					loadfinish = true;//异常时标志复原
					e.printStackTrace();
				}
			}
		}
	}
}

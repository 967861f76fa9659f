/*
 * Shows the photos of one album group in a TV grid and loads them from the server one page at a
 * time. onCreate reads the pkId, type and albumName extras, builds the views and sends the request
 * for the first page. Each response is flattened into myAlbumData, the list the adapter also
 * holds, and initGridView then creates the adapter or refreshes it. Scrolling to the last item
 * requests the next page, with loadfinish preventing a second request while one is running.
 * Selection moves the MainUpView focus frame, and a click opens HappyAlbumitemActivity.
 */
package com.bribetor.empandroidtv.activity.happymoment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.bribetor.empandroidtv.R;
import com.bribetor.empandroidtv.constant.CommonURL;
import com.bribetor.empandroidtv.constant.GlobalVariables;
import com.bribetor.empandroidtv.core.BaseActivity;
import com.bribetor.empandroidtv.core.CommonClickRecord;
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

/**
 * 类描述：我的相册相片列表页面
 *
 */
public class MyPictureListActivity extends BaseActivity {

	public static final String TAG = MyPictureListActivity.class.getName();

	/**
	 * One list that grows across pages and is never cleared; the adapter, the click handler and
	 * GlobalVariables.pictureListData all refer to it.
	 */
	private List<Map<String, Object>> myAlbumData;

	Button albumNameView;

	private GridView listView;

	/**
	 * 是否加载完更多页
	 */
	private boolean loadfinish = true;

	protected CurrentGlobalVariables globalVariables = CurrentGlobalVariables.getIntance();

	/**
	 * Gates paging in onScroll and is recomputed from each response.
	 */
	private boolean hasMore = false;

	private String pkId = "";

	private String type = "";

	private String albumName = "";

	private HttpUtils http;

	private PictureListAdapter myAdapter;

	private MainUpView mainUpView1;

	/**
	 * Kept so the next selection can hide this view's time label, and so focus returning to the
	 * grid can put the frame back.
	 */
	private View lastSelectedView = null;

	private int lastSelectedIndex = 0;

	/**
	 * Fills the inherited basePageId and basePageName fields.
	 */
	public MyPictureListActivity() {
		this.basePageId = "p_0022";
		basePageName = "我的相册照片列表";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Dismissed by whichever of onFailure or onSuccess runs.
		LoadDialogView.createLoadingDialog(this, "亲，正在玩儿命加载中，请稍候…");
		setContentView(R.layout.album_my_picture_list_layout);
		Intent it = getIntent();
		// getStringExtra returns null for an extra that was not passed, which replaces the
		// empty-string defaults.
		if (it != null) {
			pkId = it.getStringExtra("pkId");
			type = it.getStringExtra("type");
			albumName = it.getStringExtra("albumName");
		}
		albumNameView = (Button) findViewById(R.id.my_photo);
		albumNameView.setText(albumName);
		// Left null so that the first page with photos creates the adapter in initGridView.
		myAdapter = null;
		http = new HttpUtils();
		// A cache expiry of zero makes every page request reach the server instead of reusing a
		// cached response.
		http.configCurrentHttpCacheExpiry(0);
		// The views must exist before initdata sends the request whose callback fills the grid.
		initView();
		initdata();
		CommonClickRecord.getInstance().recordFunClick(activity, "f_010_003", "我的相册");
	}

	/**
	 * .初始化布局组件
	 */
	private void initView() {
		mainUpView1 = (MainUpView) findViewById(R.id.mainUpView1);
		mainUpView1.setUpRectResource(R.drawable.ww_main_function_rectangle);
		mainUpView1.setShadowResource(R.drawable.item_shadow);
		// On SDK 17 and lower, an EffectNoDrawBridge with its own animation time and padding
		// drives the focus frame.
		if (Utils.getSDKVersion() <= 17) {
			EffectNoDrawBridge effectNoDrawBridge = new EffectNoDrawBridge();
			effectNoDrawBridge.setTranDurAnimTime(200); // 设置去边框效果动画播放时间为200毫秒.
			mainUpView1.setEffectBridge(effectNoDrawBridge);
			Rect r = new Rect(25, 25, 23, 23); // 设置动画框超出的大小.
			mainUpView1.setDrawUpRectPadding(r);
		}
		this.listView = (GridView) findViewById(R.id.gridView_content);
		listView.setOnScrollListener(new PhotoScrollListener());
		// 绑定Listener
		listView.setOnItemClickListener(new Album_groundItemClickListener());
		listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The index is kept even when no view can be found, so the focus listener can
				// restore it later.
				lastSelectedIndex = position;

				// The framework may pass a null view; getChildAt takes a visible child index, so
				// the first visible position is taken off the adapter position.
				if (view == null) {
					// Example: with adapter position 20 and first visible position 16, the child
					// at index 4 is used.
					view = parent.getChildAt(position - parent.getFirstVisiblePosition());
				}

				myAdapter.setSelectedIndex(view, lastSelectedView, position);
				// Recorded only after the adapter call, so setSelectedIndex receives the previous
				// view as lastView.
				lastSelectedView = view;

				// 将焦点框移到选中项
				mainUpView1.setFocusView(lastSelectedView, 1.0f);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		listView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				System.out.println("onFocusChange===" + hasFocus);
				if (hasFocus) {
					// The view is null only before the first selection; it is then looked up from
					// the saved index in the same way as in onItemSelected.
					if (lastSelectedView == null) {
						lastSelectedView = listView.getChildAt(lastSelectedIndex - listView.getFirstVisiblePosition());
					}
					listView.setSelection(lastSelectedIndex);
					if (lastSelectedView != null) {
						mainUpView1.setFocusView(lastSelectedView, 1.0f);
					}
				}
			}
		});
	}

	private void initdata() {
		myAlbumData = new ArrayList<Map<String, Object>>();
		getAlbumData();
	}

	/**
	 * Starts at 1, and onScroll recomputes it from the item count before each later request.
	 */
	int nextPage = 1;
	protected int pageSize = 16;

	public void getAlbumData() {
		RequestParams params = new RequestParams();
		params.addHeader("Access-Token", GlobalVariables.TOKEN_CODE);
		params.addQueryStringParameter("groupId", pkId);
		// When the stored role equals "4", the student code is sent as userId; otherwise the user
		// id is sent.
		if ("4".equals(globalVariables.getUSER_ROLE(this))) {
			params.addQueryStringParameter("userId", globalVariables.getSTUDENT_CODE(this));
		} else {
			params.addQueryStringParameter("userId", globalVariables.getUSER_ID(this));
		}
		params.addQueryStringParameter("areaCode", globalVariables.getPROVINCE_CODE(this));
		params.addQueryStringParameter("pageSize", pageSize + "");
		params.addQueryStringParameter("pageNum", nextPage + "");
		params.addQueryStringParameter("schoolId", ClassInfoEntity.getInstance().getSchoolId(this));
		params.addQueryStringParameter("type", type);
		// The request is asynchronous, and both callbacks run after getAlbumData has returned.
		http.send(
				HttpRequest.HttpMethod.GET,
				"http://service.example:8080/" + CommonURL.GET_PHOTO_BY_GROUPID_URL,
				params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String message) {
						LoadDialogView.disLoadingDialog();
						// A failed page releases the guard too, so the next scroll asks for it again.
						loadfinish = true;
						Toast.makeText(MyPictureListActivity.this, "数据加载异常，请检查您的网络！", Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(final ResponseInfo<String> responseInfo) {
						String content = responseInfo.result;
						LoadDialogView.disLoadingDialog();
						// Every answer releases the guard, an error code included.
						loadfinish = true;
						try {
							JSONObject backData = new JSONObject(content);
							// The code is compared as a string, so both a numeric 200 and the text
							// "200" pass.
							if (backData.has("code") && "200".equals(backData.get("code").toString())) {
								JSONArray result = backData.getJSONArray("result");
								// Each element of result is a group whose photos array is
								// flattened into myAlbumData; groups without photos add nothing.
								if (result.length() > 0) {
									for (int i = 0; i < result.length(); i++) {
										JSONObject group = result.getJSONObject(i);
										if (group.has("photos")) {
											JSONArray photos = group.getJSONArray("photos");
											JSONObject photo = null;
											for (int y = 0; y < photos.length(); y++) {
												photo = photos.getJSONObject(y);
												Map<String, Object> map = new HashMap<String, Object>();
												// A photo missing any of these keys throws
												// JSONException. The photos added before it stay in
												// the list, but initGridView is not called for that
												// page.
												map.put("pId", photo.getString("pId"));
												map.put("pkId", photo.getString("pkId"));
												map.put("title", photo.getString("title"));
												map.put("createTime", photo.getString("createTime"));
												map.put("filePath", photo.getString("filePath"));
												map.put("upNum", photo.getString("upNum"));
												map.put("commentCount", photo.getString("commentCount"));

												myAlbumData.add(map);
											}
										}
									}
									// The check uses the accumulated list, not this page. Pages of
									// 16 and then 5 give 21, which is at least 16, so hasMore
									// stays true.
									if (myAlbumData.size() >= pageSize) {
										hasMore = true;
									} else {
										hasMore = false;
									}
									initGridView();
								} else {
									// An empty result ends paging. The message depends on whether
									// earlier pages already filled the grid.
									hasMore = false;
									if (myAlbumData.size() > 0) {
										Toast.makeText(MyPictureListActivity.this, "亲，没有更多数据了", Toast.LENGTH_LONG).show();
									} else {
										Toast.makeText(MyPictureListActivity.this, "暂无数据", Toast.LENGTH_LONG).show();
									}
								}
							} else {
								// A non-200 code shows a message and leaves hasMore unchanged.
								Toast.makeText(MyPictureListActivity.this, "数据加载异常，请稍后再试！", Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * The first call binds a new adapter to the shared list, and later calls only notify it,
	 * because the new rows are already in that list.
	 */
	public void initGridView() {
		if (myAdapter == null) {
			// 创建适配器
			myAdapter = new PictureListAdapter(this, myAlbumData);
			listView.setAdapter(myAdapter);

		} else {
			myAdapter.notifyDataSetChanged();
		}
		listView.setSelected(true);
		loadfinish = true;
	}

	/**
	 * 
	 * 一个监听类，用于监听Grid关联的OnItemClickListener接口
	 */
	private final class Album_groundItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Bundle bundle = new Bundle();
			// Position indexes myAlbumData directly, which matches the adapter because both hold
			// the same list.
			String path = myAlbumData.get(position).get("filePath").toString();
			Intent intent = new Intent(MyPictureListActivity.this, HappyAlbumitemActivity.class);
			bundle.putString("path", path);
			bundle.putInt("position", position);
			// The full list is passed through a static field, and only the path and position go in
			// the bundle.
			GlobalVariables.pictureListData = myAlbumData;
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * 用于显示滚动时加载更多
	 */
	public final class PhotoScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			// Example: a first visible item of 12 with 4 items visible out of 16 gives 16, which
			// equals the total, so the last item is on screen.
			int loadtotal = firstVisibleItem + visibleItemCount;
			if (loadfinish && loadtotal == totalItemCount) {
				try {
					int currentpage;
					// Rounds up: 16 items make page 1 and nextPage 2, while 21 items make page 2
					// and nextPage 3.
					if (totalItemCount % pageSize == 0) {
						currentpage = totalItemCount / pageSize;
					} else {
						currentpage = totalItemCount / pageSize + 1;
					}
					// Set before the request so that further onScroll calls during loading do
					// nothing.
					loadfinish = false;
					nextPage = currentpage + 1;
					String msg = "currentpage=" + currentpage + ",firstVisibleItem=" + firstVisibleItem + ",visibleItemCount=" + visibleItemCount
							+ ",totalItemCount=" + totalItemCount + "personal";
					MyLog.i("msg", msg);
					// With an empty grid all three counts are 0, so currentpage is 0 and nextPage
					// is 1. No request is sent in that case and the guard is released.
					if (nextPage != 1 && hasMore) getAlbumData();
					else loadfinish = true;
				} catch (Exception e) {
					loadfinish = true;
					e.printStackTrace();
				}
			}

		}

	}
}

/*
 * Shows a grid of open-class cameras for the current user and plays a chosen one through a chain
 * of three GET requests. onCreateView inflates the layout, sets up a no-cache HttpUtils and the
 * focus frame, then fetches the list. Each entry is flattened into a map of five strings in
 * mOpenClassList, which backs the grid adapter. Clicking an item, or the list holding exactly one
 * entry, calls isPlayVideo, which asks whether that class is live. Only a "true" isPlay leads to
 * dataOpenClassVideoUrl, which fetches the stream URL and starts VideoViewBuffer; list positions
 * link the grid to these later requests.
 */
package com.bribetor.empandroidtv.openclass;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.bribetor.empandroidtv.R;
import com.bribetor.empandroidtv.constant.CommonURL;
import com.bribetor.empandroidtv.constant.GlobalVariables;
import com.bribetor.empandroidtv.core.BaseFragment;
import com.bribetor.empandroidtv.core.CommonClickRecord;
import com.bribetor.empandroidtv.infomation.ClassInfoEntity;
import com.bribetor.empandroidtv.infomation.CurrentUserInfoEntity;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 开放课堂列表页面
 */
@SuppressLint("NewApi")
public class SlidingOpenClassFragment extends BaseFragment {
	private GridView gridView_content;
	private MainUpView mainUpView1;
	/**
	 * Entries in server order, each a map with keys type, cameraName, deviceId, sourceType and
	 * classId; the adapter wraps this same list, so grid positions index it directly.
	 */
	private List<Map<String, Object>> mOpenClassList = new ArrayList<Map<String, Object>>();
	private OpenClassVideoViewAdapter openClassVideoViewAdapter;
	/**
	 * Shared client for all three requests, created in onCreateView with cache expiry and cache
	 * size set to zero.
	 */
	private HttpUtils http;
	int nextpage = 1;
	View rootView;
	/**
	 * Singleton set in onCreateView; every request method reads role, user and province values
	 * from it, so none may run before onCreateView.
	 */
	CurrentUserInfoEntity userInfo;

	/**
	 * Sets the page id and name kept by BaseFragment before any lifecycle call.
	 */
	public SlidingOpenClassFragment() {
		basePageId = "p_0012";
		basePageName = "开放课堂";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The loading dialog opened here is dismissed by either callback of the list request.
		LoadDialogView.createLoadingDialog(getActivity(), "亲，正在玩儿命加载中，请稍候…");
		rootView = inflater.inflate(
				R.layout.sliding_fragment_layout_open_class, container, false);
		// 创建httpUtils对象
		http = new HttpUtils();
		// 配置当前请求的缓存时间，单位:毫秒
		http.configCurrentHttpCacheExpiry(0);
		// 配置默认缓存大小(单位是byte)
		http.configHttpCacheSize(0);
		// 用于获取接口中的一些参数
		userInfo = CurrentUserInfoEntity.getInstance();
		// initView must run before the request so that gridView_content exists when the callback
		// calls initAdapter.
		initView();
		// The list field outlives the view, so clearing it before the fetch keeps a recreated view
		// from showing entries appended by an earlier response.
		mOpenClassList.clear();
		// 请求开放课堂列表数据
		dataOpenClass();
		// Records the visit to this function through the shared click recorder.
		CommonClickRecord.getInstance().recordFunClick(getActivity(), "24",
				"开放课堂");
		return rootView;
	}

	/**
	 * 请求开放课堂列表数据
	 */
	private void dataOpenClass() {
		// Role "4" sends its own role with the class role id from ClassInfoEntity as UserID, role
		// "5" is sent as RoleID "4" with its own user id, and any other role sends its own user
		// and role ids; AreaCode is the province code in every case.
		RequestParams params = new RequestParams();
		params.addHeader("Access-Token", GlobalVariables.TOKEN_CODE);
		if (userInfo.getRoleId(getActivity()).equals("4")) {
			params.addQueryStringParameter("RoleID",
					userInfo.getRoleId(getActivity()));
			params.addQueryStringParameter("UserID", ClassInfoEntity
					.getInstance().getClassRoleId(getActivity()));
		} else if (userInfo.getRoleId(getActivity()).equals("5")) {
			params.addQueryStringParameter("RoleID", "4");
			params.addQueryStringParameter("UserID",
					userInfo.getUserId(getActivity()));
		} else {
			params.addQueryStringParameter("UserID",
					userInfo.getUserId(getActivity()));
			params.addQueryStringParameter("RoleID",
					userInfo.getRoleId(getActivity()));
		}

		params.addQueryStringParameter("AreaCode",
				userInfo.getProvinceCode(getActivity()));
		// The list endpoint path comes from CommonURL, appended to the fixed base.
		String menuUrl = "http://api.example:8080/"
				+ CommonURL.GET_OPENCLASS_LIST_URL;
		// Both callbacks dismiss the dialog first and return early when getActivity() is null,
		// since the fragment may be detached by the time the response arrives.
		http.send(HttpRequest.HttpMethod.GET, menuUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						LoadDialogView.disLoadingDialog();
						if (getActivity() == null) {
							return;
						}
						Toast.makeText(getActivity(), "数据加载失败，请检查您的网络",
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LoadDialogView.disLoadingDialog();
						if (getActivity() == null) {
							return;
						}
						String responseText = responseInfo.result;
						// Only code "200" loads data; "218", "219", "509" and "228" show the
						// server's msg, while any other code, a body without code, an unparsable
						// body or an empty body shows the generic retry toast.
						if (!StringUtils.isEmpty(responseText)) {
							try {
								JSONObject response = new JSONObject(responseText);
								if (response.has("code")) {
									if ("218".equals(response.getString("code"))) {
										Toast.makeText(getActivity(),
												response.getString("msg"),
												Toast.LENGTH_LONG).show();
									} else if ("219".equals(response
											.getString("code"))) {
										Toast.makeText(getActivity(),
												response.getString("msg"),
												Toast.LENGTH_LONG).show();
									} else if ("200".equals(response
											.getString("code"))) {
										// openClassDataDeal appends to mOpenClassList and
										// initAdapter binds it; with exactly one entry the class
										// is checked at once without a click. Example: a result
										// array holding one camera gives size 1, so isPlayVideo(0,
										// its classId, its sourceType) runs.
										openClassDataDeal(responseText);
										initAdapter();
										if (mOpenClassList.size() == 1) {
											isPlayVideo(0,
													mOpenClassList.get(0)
															.get("classId")
															.toString(),
													mOpenClassList.get(0)
															.get("sourceType")
															.toString());
										}
									}else if("509".equals(response.getString("code"))){
										Toast.makeText(getActivity(),
												response.getString("msg"),
												Toast.LENGTH_LONG).show();
									}else if("228".equals(response.getString("code"))){
										Toast.makeText(getActivity(),
												response.getString("msg"),
												Toast.LENGTH_LONG).show();
									}else{
										Toast.makeText(getActivity(),
												"数据获取失败，请退出重试！",
												Toast.LENGTH_LONG).show();
									}
								}else {
									Toast.makeText(getActivity(),
											"数据获取失败，请退出重试！",
											Toast.LENGTH_LONG).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(getActivity(), "数据获取失败，请退出重试！", Toast.LENGTH_LONG).show();
							}
						}else {
							Toast.makeText(getActivity(),
									"数据获取失败，请退出重试！",
									Toast.LENGTH_LONG).show();
						}
					}
				});
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// The MainUpView draws the focus rectangle and shadow that move over the selected grid
		// cell.
		mainUpView1 = (MainUpView) rootView.findViewById(R.id.mainUpView1);
		mainUpView1.setUpRectResource(R.drawable.ww_main_function_rectangle);
		mainUpView1.setShadowResource(R.drawable.lz_onfocus_shadow);
		// On API 17 and lower an EffectNoDrawBridge with a 200 ms move animation is installed;
		// newer versions skip this step.
		if (Utils.getSDKVersion() <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			EffectNoDrawBridge effectNoDrawBridge = new EffectNoDrawBridge();
			effectNoDrawBridge.setTranDurAnimTime(200);
			mainUpView1.setEffectBridge(effectNoDrawBridge);
		}
		gridView_content = (GridView) rootView
				.findViewById(R.id.gridView_content);
		gridView_content
				.setOnItemClickListener(new Album_groundItemClickListener());
		gridView_content
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// The index is stored first so the focus listener can restore it; when the
						// callback passes a null view, the child at that index is used in its
						// place.
						lastSelectedIndex = position;
						if (view == null) {
							view = parent.getChildAt(position);
						}
						// Moves the frame from the previously selected cell to this one at scale
						// 1, then remembers this cell as the new previous one.
						mainUpView1.setFocusView(view, lastSelectedView, 1f);
						lastSelectedView = view;
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		gridView_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				System.out.println("onFocusChange===" + hasFocus);
				// On regaining focus the grid reselects the stored index and redraws the frame
				// there; if no cell was framed yet, the child at that index (0 at first) is taken,
				// and nothing is drawn while it is still null.
				if (hasFocus) {
					if (lastSelectedView == null) {
						lastSelectedView = gridView_content
								.getChildAt(lastSelectedIndex);
					}
					gridView_content.setSelection(lastSelectedIndex);
					if (lastSelectedView != null) {
						mainUpView1.setFocusView(lastSelectedView, 1f);
					}
				}
			}
		});
	}

	/**
	 * Shared by the selection and focus listeners: the last framed cell and its position, starting
	 * at none and 0.
	 */
	private View lastSelectedView = null;
	private int lastSelectedIndex = 0;

	/**
	 * 开放课堂缩略图点击事件
	 */
	private final class Album_groundItemClickListener implements
			AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			// The dialog is dismissed by either callback of isPlayVideo; position indexes
			// mOpenClassList, which matches the grid because the adapter wraps that list.
			LoadDialogView.createLoadingDialog(getActivity(), "正在获取视频信息，请稍等...");
			isPlayVideo(position, mOpenClassList.get(position).get("classId")
					.toString(), mOpenClassList.get(position).get("sourceType")
					.toString());
		}
	}

	/**
	 * 开放课堂数据处理
	 * 
	 * @param responseText
	 */
	private void openClassDataDeal(String responseText) {
		try {
			// Reads result as an array and copies five string fields per element; a missing result
			// or field throws, is caught here and shows the retry toast, and elements already
			// copied stay in the list. An empty array adds nothing.
			JSONObject response = new JSONObject(responseText);
			JSONArray jsonArray = response.getJSONArray("result");
			int arrayLengh = jsonArray.length();
			if (arrayLengh != 0) {
				Map<String, Object> tempMap;
				for (int i = 0; i < arrayLengh; i++) {
					tempMap = new HashMap<String, Object>();
					JSONObject childOject = jsonArray.getJSONObject(i);
					tempMap.put("type", childOject.getString("type"));
					tempMap.put("cameraName",
							childOject.getString("cameraName"));
					tempMap.put("deviceId", childOject.getString("deviceId"));
					tempMap.put("sourceType",
							childOject.getString("sourceType"));
					tempMap.put("classId", childOject.getString("classId"));
					mOpenClassList.add(tempMap);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getActivity(), "数据获取失败，请退出重试！", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 初始化开放课堂适配器
	 */
	private void initAdapter() {
		try {
			// The adapter is created once around mOpenClassList and reused; setting it again and
			// notifying makes the grid pick up entries appended since.
			if (openClassVideoViewAdapter == null) {
				openClassVideoViewAdapter = new OpenClassVideoViewAdapter(
						getActivity(), mOpenClassList);
			}
			gridView_content.setAdapter(openClassVideoViewAdapter);
			openClassVideoViewAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 判断视频是否正在直播数据
	 * 
	 * @param position
	 * @param sourceType
	 */
	private void isPlayVideo(final int position, String classId,
			String sourceType) {
		// Same role mapping as the list request but with lower-case keys userId and roleId, plus
		// schoolId and the chosen entry's classId and sourceType.
		RequestParams params = new RequestParams();
		params.addHeader("Access-Token", GlobalVariables.TOKEN_CODE);
		if (userInfo.getRoleId(getActivity()).equals("4")) {
			params.addQueryStringParameter("userId", ClassInfoEntity
					.getInstance().getClassRoleId(getActivity()));
			params.addQueryStringParameter("roleId",
					userInfo.getRoleId(getActivity()));
		} else if (userInfo.getRoleId(getActivity()).equals("5")) {
			params.addQueryStringParameter("userId",
					userInfo.getUserId(getActivity()));
			params.addQueryStringParameter("roleId", "4");
		} else {
			params.addQueryStringParameter("userId",
					userInfo.getUserId(getActivity()));
			params.addQueryStringParameter("roleId",
					userInfo.getRoleId(getActivity()));
		}

		params.addQueryStringParameter("areaCode",
				userInfo.getProvinceCode(getActivity()));
		params.addQueryStringParameter("schoolId",
				ClassInfoEntity.getInstance().getSchoolId(getActivity()));
		params.addQueryStringParameter("classId", classId);
		params.addQueryStringParameter("sourceType", sourceType);
		String menuUrl = "http://api.example:8080/"
				+ CommonURL.GET_OPEN_CLASS_VIDEO_ISPLAY_URL;
		http.send(HttpRequest.HttpMethod.GET, menuUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						LoadDialogView.disLoadingDialog();
						if (getActivity() == null) {
							return;
						}
						Toast.makeText(getActivity(), "数据获取失败，请重试！",
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LoadDialogView.disLoadingDialog();
						String responseText = responseInfo.result;
						if (!StringUtils.isEmpty(responseText)) {
							try {
								JSONObject response = new JSONObject(responseText);
								if (response.has("code")) {
									// Codes "218", "219" and "228" show the server's msg and other
									// codes show the retry toast; a body without code, an empty
									// body or a parse error shows nothing.
									if ("218".equals(response.getString("code"))) {
										Toast.makeText(getActivity(),
												response.getString("msg"),
												Toast.LENGTH_LONG).show();
									} else if ("219".equals(response
											.getString("code"))) {
										Toast.makeText(getActivity(),
												response.getString("msg"),
												Toast.LENGTH_LONG).show();
									} else if ("200".equals(response
											.getString("code"))) {
										// Only an isPlay equal to "true" continues to the URL
										// request for the same position; a JSON boolean true also
										// matches because getString turns it into text. Example:
										// {"isPlay":"false","message":...} shows that message
										// instead.
										JSONObject playState = response
												.getJSONObject("result");
										if (playState.has("isPlay")
												&& "true".equals(playState
														.getString("isPlay"))) {
											dataOpenClassVideoUrl(position);
										} else {
											// 该设备没有视频信息
											Toast.makeText(getActivity(),
													playState.getString("message"),
													Toast.LENGTH_LONG).show();
										}
									}else if("228".equals(response.getString("code"))){
										Toast.makeText(getActivity(),
												response.getString("msg"),
												Toast.LENGTH_LONG).show();
									}else{
										Toast.makeText(getActivity(),
												"数据获取失败，请重试！",
												Toast.LENGTH_LONG).show();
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
	 * 获取开放课堂视频URL播放地址
	 * 
	 * @param position
	 */
	private void dataOpenClassVideoUrl(final int position) {
		// Asks for the stream of the camera at position, sending its deviceId as cameraId, its
		// type, and the province code.
		RequestParams params = new RequestParams();
		params.addHeader("Access-Token", GlobalVariables.TOKEN_CODE);
		params.addQueryStringParameter("provinceCode",
				userInfo.getProvinceCode(getActivity()));
		params.addQueryStringParameter("cameraId", mOpenClassList.get(position)
				.get("deviceId").toString());
		params.addQueryStringParameter("type", mOpenClassList.get(position)
				.get("type").toString());
		String menuUrl = "http://api.example:8080/"
				+ CommonURL.GET_CLASS_VIDEO_URL;
		http.send(HttpRequest.HttpMethod.GET, menuUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						// This request opens no loading dialog, so neither callback dismisses one.
						if (getActivity() == null) {
							return;
						}
						Toast.makeText(getActivity(), "网络加载失败，请检查您的网络!",
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String responseText = responseInfo.result;
						if (!StringUtils.isEmpty(responseText)) {
							try {
								JSONObject response = new JSONObject(responseText);
								if (response.has("code")) {
									if ("218".equals(response.getString("code"))) {
										Toast.makeText(getActivity(),
												response.getString("msg"),
												Toast.LENGTH_LONG).show();
									} else if ("219".equals(response
											.getString("code"))) {
										Toast.makeText(getActivity(),
												response.getString("msg"),
												Toast.LENGTH_LONG).show();
									} else if ("200".equals(response
											.getString("code"))) {
										// Only the first element of result is read; a missing or
										// empty result shows nothing. Playback starts only when
										// playType is "0" and videoUrl is non-empty, and any other
										// playType shows the unsupported toast.
										if (response.has("result")) {
											JSONArray jsonArray = response
													.getJSONArray("result");
											if (jsonArray.length() != 0) {
												JSONObject childObj = jsonArray
														.getJSONObject(0);
												String videoUrl = childObj
														.getString("videoUrl");
												String playType = childObj
														.getString("playType");
												if ("0".equals(playType)) {
													if (!StringUtils
															.isEmpty(videoUrl)) {
														// VideoViewBuffer receives the stream URL, the
														// camera name as title, the device id and a fixed
														// video type string.
														Intent intent = new Intent(
																getActivity(),
																VideoViewBuffer.class);
														intent.putExtra(
																"LiveURL",
																videoUrl);
														intent.putExtra(
																"VideoTitle",
																mOpenClassList
																		.get(position)
																		.get("cameraName")
																		.toString());
														intent.putExtra(
																"videoId",
																mOpenClassList
																		.get(position)
																		.get("deviceId")
																		.toString());
														intent.putExtra(
																"videoType",
																"open_class_video");
														startActivity(intent);
													} else {
														Toast.makeText(
																getActivity(),
																"视频地址为空",
																Toast.LENGTH_LONG)
																.show();
													}
												} else {
													Toast.makeText(
															getActivity(),
															"暂不支持该视频",
															Toast.LENGTH_LONG)
															.show();
												}

											}
										}
									} else if("228".equals(response.getString("code"))){
										// Codes "228" and "509" show the server's msg; other codes
										// besides "200", "218" and "219" show nothing here.
										Toast.makeText(getActivity(),
												response.getString("msg"),
												Toast.LENGTH_LONG).show();
									}else if("509".equals(response.getString("code"))){
										Toast.makeText(getActivity(),
												response.getString("msg"),
												Toast.LENGTH_LONG).show();
									}
								}
							} catch (Exception e) {
								// Parse errors are logged without a toast.
								e.printStackTrace();
							}
						}
					}
				});
	}

}

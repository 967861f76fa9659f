/*
 * Shows one page of video resources at a time as a two-row grid of focusable tiles on a TV screen,
 * filtered by the grade, course, form and source passed in the launching intent. initData posts a
 * signed JSON query for page pageNum, parses each returned item into a map in dataList and, when
 * items arrive, rebuilds the grid with addView and keeps a copy of the drawn page in shownList.
 * Paging is driven by the D-pad: onKeyDown and an invisible end tile from addLastView change
 * pageNum, set type to the direction, clear dataList and call initData again. When a later page
 * comes back empty or the request fails, pageNum and dataList are put back from shownList so the
 * grid stays as it was. Choosing a tile records it in the play history and, for MP4 items, opens
 * the player with its HLS address.
 */
package com.bribetor.empandroidtv.activity.teachSpeak;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.bribetor.empandroidtv.util.PreferenceUtil;
import com.bribetor.empandroidtv.util.StringUtils;
import com.bribetor.empandroidtv.view.LoadDialogView;
import com.bribetor.empandroidtv.vitamio.VideoViewBuffer;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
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

/**
 * 名师微课视频资源列表页面
 * 
 */
public class VideoCenterListActivity extends BaseActivity {

	// 组件布局
	private MainUpView mainUpView1;
	private MainLayout mainLayout;
	private TextView noResult;
	private TextView play_history_btn;

	/**
	 * Filters from the launching intent; each stays empty when absent and is then left out of the
	 * request.
	 */
	private String gradeId = ""; // 年级
	private String courseId = ""; // 科目
	private String speciesId = ""; // 资源形式
	private String sourceId = ""; // 来源

	/**
	 * Items of the page being loaded or shown; cleared before each new request and filled by the
	 * response parser, so it is empty while a request is in flight.
	 */
	private List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
	/**
	 * Copy taken only after a page is drawn, used to restore dataList and undo the page number
	 * when the next load yields nothing.
	 */
	private List<Map<String, Object>> shownList = new ArrayList<Map<String, Object>>(); // 当前显示页的数据

	/**
	 * Shared client; its cache size is set to zero before every request in initData.
	 */
	HttpUtils http = new HttpUtils();

	/**
	 * Set by each tile's focus listener to its item index; even values are the top row, odd the
	 * bottom row, and each pair 2k, 2k+1 forms one column.
	 */
	private int focusIndex = 0;// 当前获取焦点的位置

	/**
	 * Owner of play-history records; replaced with the account name when logged in.
	 */
	private String userId = "yxttv";
	private PlayHistorySQLiteService historySQLiteService;

	/**
	 * True when the last response filled a whole page (size >= pageSize), which can still be
	 * followed by an empty page.
	 */
	private boolean hasMore = false; // 是否有下一页
	/**
	 * Chooses where focus lands after a load and which way pageNum is undone on an empty result.
	 */
	private int type = 1; // 1向右，2向左
	protected int pageNum = 0;
	protected int totalNum = 0; // 总条数
	/**
	 * Overwritten to 10 in onCreate before the first request, so a full page is five columns of
	 * two.
	 */
	protected int pageSize = 8; // 每页条数

	private float density;

	/**
	 * Sets the page id and name fields held by BaseActivity for this screen.
	 */
	public VideoCenterListActivity() {
		basePageId = "p_0019";
		basePageName = "名师微课视频列表";
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity = this;
		// Loading dialog shown before the first request; dismissed in both request callbacks.
		LoadDialogView.createLoadingDialog(activity, "正在加载中，请稍等...");
		setContentView(R.layout.lz_activity_video_center_list);

		// Only gradeId is checked; if it is present the other three extras are read as well and
		// may come back null.
		if (this.getIntent().hasExtra("gradeId")) {
			gradeId = this.getIntent().getStringExtra("gradeId");
			courseId = this.getIntent().getStringExtra("courseId");
			speciesId = this.getIntent().getStringExtra("speciesId");
			sourceId = this.getIntent().getStringExtra("sourceId");
		}

		// 播放记录插入
		historySQLiteService = new PlayHistorySQLiteService(activity);

		// Play history is stored under the account when logged in, else under the default userId.
		if (GlobalVariables.IS_LOGIN) {
			userId = CurrentUserInfoEntity.getInstance().getAccount(activity);
		}

		// Screen density converts the 30 dp title bar height in addView to pixels.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;

		// Paging starts at page 1; onKeyDown refuses to go left from here.
		pageNum = 1;
		pageSize = 10;

		initView();
		initData();

		CommonClickRecord.getInstance().recordFunClick(this, "f_031_003",
				"名师微课视频列表");
	}

	private void initView() {
		noResult = (TextView) findViewById(R.id.no_result_textview);
		mainUpView1 = (MainUpView) findViewById(R.id.mainUpView1);
		mainLayout = (MainLayout) findViewById(R.id.mainLayout);

		play_history_btn = (TextView) findViewById(R.id.play_history_btn);
		play_history_btn
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							play_history_btn
									.setBackgroundResource(R.drawable.ww_speak_grid_bg);
						} else {
							play_history_btn
									.setBackgroundResource(R.drawable.ww_textselected_bg_n);
						}
					}
				});

		play_history_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent it = new Intent(activity, VideoCenterHistoryActivity.class);
				startActivity(it);
			}
		});
	}

	/**
	 * Requests page pageNum with the current filters and, in the callbacks, either redraws the
	 * grid or restores the previous page. Callers clear dataList and set type and pageNum first.
	 */
	private void initData() {
		try {
			RequestParams param = new RequestParams();

			JSONObject JsonInfo = new JSONObject();
			// Each request gets a new 32-character random serial and the current time stamp.
			JsonInfo.put("StreamingNo", StringUtils.getStringRandom(32));
			JsonInfo.put("TimeStamp", StringUtils.getTimeStamp());
			JsonInfo.put("AppId", "YOUR_APP_ID");
			JsonInfo.put("Source", "YXT-TV");

			// Empty filters are omitted rather than sent as empty strings.
			if (!StringUtils.isEmpty(gradeId)) {
				JsonInfo.put("GradeId", gradeId);
			}
			if (!StringUtils.isEmpty(courseId)) {
				JsonInfo.put("CoursesId", courseId);
			}
			if (!StringUtils.isEmpty(speciesId)) {
				JsonInfo.put("ResourceSpeciesId", speciesId);
			}
			if (!StringUtils.isEmpty(sourceId)) {
				JsonInfo.put("Res_source", sourceId);
			}
			JsonInfo.put("ResourceName", "");
			JsonInfo.put("ExtensionName", "MP4");
			JsonInfo.put("Res_channel", "2");
			JsonInfo.put("IsCount_size", "1");
			// Page number and limit are sent as strings.
			JsonInfo.put("Page_num", pageNum + "");
			JsonInfo.put("Limit", pageSize + "");
			JsonInfo.put("Sign", PreferenceUtil.readString(activity,
					"video_center_sign", "video_center_sign_key"));

			// The whole query travels as one form field named JsonInfo.
			param.addBodyParameter("JsonInfo", JsonInfo.toString());

			// 设置缓存大小
			http.configHttpCacheSize(0);

			// The callbacks read type, pageNum and shownList as they are when the reply arrives.
			http.send(HttpRequest.HttpMethod.POST,
					"http://203.0.113.10:8081/ecp/resources_share", param,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							// Nothing came: the shown page keeps its number and items, as after an
							// empty page, so the same key asks for the page again.
							if (shownList.size() > 0) {
								pageNum = type == 1 ? pageNum - 1 : pageNum + 1;
								dataList.addAll(shownList);
							} else {
								noResult.setVisibility(View.VISIBLE);
							}
							showToast("暂无视频.", 500);
							LoadDialogView.disLoadingDialog();
						}

						@Override
						public void onSuccess(ResponseInfo<String> response) {

							// The dialog is dismissed before parsing so it closes even if parsing
							// fails.
							LoadDialogView.disLoadingDialog();

							String text = response.result;

							try {

								// An empty body, an empty array and a JSON error all end the same
								// way: a toast, and the no-result label only on page 1.
								if (!StringUtils.isEmpty(text)) {
									JSONArray jArray = new JSONArray(text);
									if (jArray != null && jArray.length() > 0) {
										for (int j = 0; j < jArray.length(); j++) {
											// Every listed field is read with getString, so one
											// missing field throws JSONException and stops
											// parsing; items already added stay in dataList and
											// are still drawn.
											JSONObject detailJObj = jArray
													.getJSONObject(j);
											Map<String, Object> detailMap = new HashMap<String, Object>();

											detailMap.put("ResourceId",
													detailJObj
															.getString("ResourceId"));
											detailMap
													.put("Duration",
															detailJObj
																	.getString("Duration"));
											detailMap
													.put("ResourceName",
															detailJObj
																	.getString("ResourceName"));
											detailMap
													.put("ResourceUrl",
															detailJObj
																	.getString("ResourceUrl"));
											detailMap
													.put("ResourceIcon",
															detailJObj
																	.getString("ResourceIcon"));
											detailMap
													.put("ResourceSize",
															detailJObj
																	.getString("ResourceSize"));
											detailMap.put("ResSourceName",
													detailJObj
															.getString("ResSourceName"));
											detailMap
													.put("UpdateTime",
															detailJObj
																	.getString("UpdateTime"));
											detailMap
													.put("Browse_count",
															detailJObj
																	.getString("Browse_count"));
											detailMap.put("HLSUrl",
													detailJObj
															.getString("HLSUrl"));
											detailMap.put("IsFree",
													detailJObj
															.getString("IsFree"));
											detailMap
													.put("ResourceSpeciesId",
															detailJObj
																	.getString("ResourceSpeciesId"));
											detailMap
													.put("ExtensionName",
															detailJObj
																	.getString("ExtensionName"));
											detailMap
													.put("KnowledgePoint",
															detailJObj
																	.getString("KnowledgePoint"));

											dataList.add(detailMap);
										}
									} else {
										if (pageNum == 1) {
											noResult.setVisibility(View.VISIBLE);
										}
										showToast("暂无视频.", 500);
									}
								} else {
									if (pageNum == 1) {
										noResult.setVisibility(View.VISIBLE);
									}
									showToast("暂无视频.", 500);
								}

							} catch (JSONException e) {
								e.printStackTrace();

								if (pageNum == 1) {
									noResult.setVisibility(View.VISIBLE);
								}
								showToast("暂无视频.", 500);
							}

							// Old tiles are removed only when new items arrived; with nothing new
							// and a page on screen, the grid is left untouched.
							if (dataList.size() > 0) {
								mainLayout.removeAllViews();
							} else if (shownList.size() > 0) {
								// and with them their page number and items
								pageNum = type == 1 ? pageNum - 1 : pageNum + 1;
								dataList.addAll(shownList);
								return;
							}

							// A full page implies a next page may exist: with pageSize 10, 10
							// items set hasMore and 9 clear it.
							if (dataList.size() >= pageSize) {
								hasMore = true;
							} else {
								hasMore = false;
							}

							// 初始化布局显示
							for (int i = 0; i < dataList.size(); i++) {
								addView(dataList.get(i), i);

							}
							// Copied only after the tiles are drawn, so it matches the tiles on
							// screen.
							shownList = new ArrayList<Map<String, Object>>(dataList);
							if (dataList.size() > 0) {
								if (type == 1) {// 向右
									// Moving right keeps the row of the previously focused tile in
									// the first column: a bottom-row focusIndex of 7 becomes 1, or
									// 0 if the page has one item.
									if (focusIndex % 2 == 0) {
										focusIndex = 0;
									} else {
										if (dataList.size() > 1) {
											focusIndex = 1;
										} else {
											focusIndex = 0;
										}
									}
									mainLayout.getChildAt(focusIndex)
											.requestFocus();
									// The end tile is added after the items and the focus request,
									// right of the last item.
									if (hasMore) {
										addLastView(dataList.size());
									}
								} else {// 向左
									// Moving left lands in the last column on the same row: with
									// 10 items, an even focusIndex becomes 8 and an odd one 9.
									if (focusIndex % 2 == 0) {
										focusIndex = dataList.size() - 2;
									} else {
										focusIndex = dataList.size() - 1;
									}
									mainLayout.getChildAt(focusIndex)
											.requestFocus();
									if (hasMore) {
										addLastView(dataList.size());
									}
								}
							}

						}
					});

		} catch (Exception e) {
			// A failure while building the request gives the same empty-result feedback.
			e.printStackTrace();

			if (pageNum == 1) {
				noResult.setVisibility(View.VISIBLE);
			}
			showToast("暂无视频.", 500);
		}

	}

	/**
	 * Builds one tile for item index and adds it to mainLayout: picture, single-line title along
	 * the bottom, and a play icon shown only while focused. Tiles fill a two-row grid column by
	 * column, so item index sits in column index / 2.
	 */
	@SuppressLint("NewApi")
	private void addView(final Map<String, Object> map, final int index) {
		final ReflectItemView v = new ReflectItemView(this);
		v.setFocusable(true);
		v.setClickable(true);
		v.setFocusableInTouchMode(true);
		// Ids start at 1, so the rules below name item k by id k + 1.
		v.setId(index + 1); // 布局规则依赖此 id
		v.setDrawShape(true);

		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				getResources().getDimensionPixelOffset(R.dimen.px400),
				getResources().getDimensionPixelOffset(R.dimen.px300));

		FrameLayout.LayoutParams fl1 = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		FrameLayout.LayoutParams fl2 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, (int) (30 * density));

		FrameLayout.LayoutParams fl3 = new FrameLayout.LayoutParams(
				getResources().getDimensionPixelOffset(R.dimen.px150),
				getResources().getDimensionPixelOffset(R.dimen.px150));

		switch (index % 2) { // 通过模运算确定是第几行,从0开始。
		case 0: // 第一行，不添加倒影
			if (index == 0) {
				lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			} else {
				// A top-row tile goes right of id index, the bottom tile of the previous column;
				// for index 4 that is item 3.
				lp1.addRule(RelativeLayout.RIGHT_OF, index);
			}
			lp1.setMargins(getResources().getDimensionPixelOffset(R.dimen.px16),
					getResources().getDimensionPixelOffset(R.dimen.px204),
					getResources().getDimensionPixelOffset(R.dimen.px16), 0);
			break;
		case 1:
			v.setReflection(true); // 设置需要倒影,默认为false.
			// Item 1 starts the bottom row at the left edge, under item 0.
			if (index == 1) {
				lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				lp1.addRule(RelativeLayout.BELOW, index);
			} else {
				// Other bottom-row tiles go below their top partner (id index is item index - 1)
				// and right of the previous column's top tile (id index - 2 is item index - 3);
				// for index 5, below item 4 and right of item 2.
				lp1.addRule(RelativeLayout.BELOW, index);
				lp1.addRule(RelativeLayout.RIGHT_OF, index - 2);
			}
			lp1.setMargins(getResources().getDimensionPixelOffset(R.dimen.px16),
					getResources().getDimensionPixelOffset(R.dimen.px32),
					getResources().getDimensionPixelOffset(R.dimen.px16), 0);
			break;
		default:
			break;
		}

		// ********************************* 参数设置 *********************************
		ImageView imageView = new ImageView(this);
		// 设置显示保持长宽比。
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// An http address is loaded as a rounded image, an empty value gives a plain blue
		// background, and any other value is looked up as a drawable through ImageHelper.
		if (map.get("ResourceIcon").toString() != null
				&& map.get("ResourceIcon").toString().startsWith("http")) {
			CommonImageLoader.getInstance(this).loaderRoundImage(
					map.get("ResourceIcon").toString(), imageView, 12);
		} else if (StringUtils.isEmpty(map.get("ResourceIcon").toString())) {
			imageView.setBackgroundColor(getResources().getColor(
					R.color.bg_blue));
		} else {
			imageView.setBackgroundResource(ImageHelper.getDrawable(this, map
					.get("ResourceIcon").toString()));
		}

		fl1.gravity = Gravity.CENTER;
		imageView.setFocusable(false); // 在里面的元素不能得到焦点。
		imageView.setClickable(false);
		v.addView(imageView, fl1); // 内部图片

		fl2.gravity = Gravity.BOTTOM;
		final TextView textView = new TextView(this);
		textView.setTextColor(getResources().getColor(R.color.white));
		textView.setBackgroundColor(getResources().getColor(
				R.color.ReflectItemView_bottom_textview_bg));
		textView.setText(map.get("ResourceName").toString());
		textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		textView.setFocusable(false); // 在里面的元素不能得到焦点。
		textView.setClickable(false);
		textView.setSingleLine(true);
		textView.setPadding(5, 0, 5, 0);
		v.addView(textView, fl2); // 底部标题

		fl3.gravity = Gravity.CENTER;

		final ImageView playView = new ImageView(this);
		// Play icon ids start at 100, clear of tile ids, which run from 1 to one past the item
		// count.
		playView.setId(index + 100);
		playView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		playView.setBackground(getResources().getDrawable(
				R.drawable.ww_playvideo_bg));
		playView.setVisibility(View.GONE);
		v.addView(playView, fl3);

		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openFile(map);
			}
		});

		v.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				// Focus records the item index used by onKeyDown and the reload logic, then shows
				// the play icon, draws the focus frame and lifts the tile above its neighbours
				// before handing it to mainUpView1.
				if (hasFocus) {
					focusIndex = index;
					playView.setVisibility(View.VISIBLE);

					v.setPadding(5, 5, 5, 5);
					v.setBackground(getResources().getDrawable(
							R.drawable.lz_onfocus_rectangle));
					v.bringToFront();
					mainUpView1.setFocusView(v, 1.0f);
				} else {
					// Losing focus undoes each of these.
					v.setPadding(0, 0, 0, 0);
					playView.setVisibility(View.GONE);
					v.setBackgroundColor(getResources().getColor(
							R.color.transparent));
					mainUpView1.setUnFocusView(v);
				}
			}
		});

		mainLayout.addView(v, lp1);

	}

	private void addLastView(final int index) { // 末尾的占位焦点视图，获得焦点时翻到下一页，不设置大小。
		final ReflectItemView view = new ReflectItemView(this);
		view.setFocusable(true);
		view.setClickable(true);
		view.setFocusableInTouchMode(true);
		view.setId(index + 1); // 布局规则依赖此 id
		// Zero size keeps the tile invisible; it is placed right of id index, which is the last
		// item (index - 1).
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(0, 0);
		lp1.addRule(RelativeLayout.RIGHT_OF, index);

		view.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				if (hasFocus) {
					// Getting focus loads the next page exactly as the right key does in
					// onKeyDown; the toast branch applies only if hasMore has been cleared since
					// the tile was added.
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
	 * Records the chosen item in play history, then starts the player only when FileHelper maps
	 * its extension to mp4. A missing map key makes toString throw; the exception is caught and
	 * printed, so nothing opens.
	 */
	private void openFile(final Map<String, Object> map) {
		try {
			String fileSuffix = map.get("ExtensionName").toString();
			if (!StringUtils.isEmpty(fileSuffix)) {
				fileSuffix = FileHelper.getFileType(fileSuffix);

				// 添加播放记录至数据库中
				historySQLiteService
						.insertVideo(map.get("ResourceId").toString(),
								map.get("ResourceName").toString(),
								map.get("HLSUrl").toString(),
								map.get("ResourceIcon").toString(),
								map.get("ResourceSize").toString(),
								map.get("ExtensionName").toString(),
								"microlesson", userId);

				// Only now is the type checked, so an item that cannot be played has already been
				// written to history.
				if ("mp4".equals(fileSuffix)) {

					CommonClickRecord.getInstance().recordFunClick(activity,
							"f_031_004", "播放视频");

					Intent intent = new Intent(this, VideoViewBuffer.class);
					// The player receives the HLS address, not ResourceUrl.
					intent.putExtra("LiveURL", map.get("HLSUrl").toString());
					intent.putExtra("VideoTitle", map.get("ResourceName")
							.toString());
					intent.putExtra("videoId", map.get("ResourceId").toString());
					intent.putExtra("videoType", "teaching_video");
					startActivity(intent);
				} else {
					showToast("亲，文件无法识别.", 500);
				}

			} else {
				showToast("亲，文件无法识别.", 500);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:// 左翻页
			// Left from the first column (items 0 and 1) steps back one page; type 2 makes the
			// reload focus the last column. The key still goes on to super.
			if (focusIndex == 0 || focusIndex == 1) {
				if (pageNum > 1) {
					type = 2;
					pageNum--;
					dataList.clear();
					LoadDialogView.createLoadingDialog(activity, "正在加载中，请稍等...");
					initData();
				} else {
					showToast("亲，已经是第一页了", 500);
				}
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:// 右翻页
			// Right from the last column, index size - 1 or size - 2, turns the page when hasMore;
			// with 10 items that is 8 or 9.
			if (focusIndex == dataList.size() - 1
					|| focusIndex == dataList.size() - 2) {
				if (hasMore) {
					type = 1;
					pageNum++;
					dataList.clear();
					LoadDialogView.createLoadingDialog(activity, "正在加载中，请稍等...");
					initData();
					// The key is used up: focus does not move on to the end view, which would
					// turn a second page.
					return true;
				} else {
					showToast("亲，已经是最后一页了", 500);
				}
			}
			break;
		default:
			break;
		}

		// Other keys, and page turns to the left, fall through to default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {

		// Logs repeated key events with the focused index to standard output, then leaves handling
		// to the superclass.
		System.out.println("onKeyMultiple keyCode=" + keyCode + "，focusIndex="
				+ focusIndex);

		return super.onKeyMultiple(keyCode, repeatCount, event);
	}

}

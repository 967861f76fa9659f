/*
 * Shows the parent contact list as one horizontal row of tiles and loads it once when the view is
 * created. onCreateView sets type to 3 and wires the grid listeners in initView, then initdata
 * starts MyTask. The task builds request parameters from the singleton user and global state,
 * posts them to the parent contact URL and appends each row of the "result" array to listitem.
 * Back on the UI thread, it sizes the grid to listitem's count and attaches a new adapter.
 * lastSelectedView is shared by the selection and focus listeners so MainUpView can move the
 * highlight from the previous tile to the new one.
 */
package com.bribetor.empandroidtv.activity.addressbook;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bribetor.empandroidtv.R;
import com.bribetor.empandroidtv.constant.CommonURL;
import com.bribetor.empandroidtv.core.BaseFragment;
import com.bribetor.empandroidtv.infomation.ClassInfoEntity;
import com.bribetor.empandroidtv.infomation.CurrentGlobalVariables;
import com.bribetor.empandroidtv.infomation.CurrentUserInfoEntity;
import com.bribetor.empandroidtv.infomation.LoginInfoEntity;
import com.bribetor.empandroidtv.net.SocketHttpRequester;
import com.bribetor.empandroidtv.view.LoadDialogView;
import com.open.androidtvwidget.view.MainUpView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class SlidingAddressBookFragmentFirst extends BaseFragment {

	View rootView;
	int nextpage = 1; 
	private GridView gridView_content;
	private MainUpView mainUpView1;
	private HorizontalScrollView address_hsv ;
	protected CurrentUserInfoEntity userInfo = CurrentUserInfoEntity
			.getInstance(); // 当前用户
	protected CurrentGlobalVariables globalVariables = CurrentGlobalVariables
			.getIntance(); // 全局变量
	protected ClassInfoEntity classInfo = ClassInfoEntity.getInstance();
	protected LoginInfoEntity loginInfo = LoginInfoEntity.getInstance();

	/**
	 * Incremented in onPreExecute before each request, so the first request sends pageNum 1.
	 */
	protected int pageNum = 0;

	private MyTask myTask;
	private float density; // 屏幕密度
	/**
	 * Picks the endpoint and the map keys that parsed fields go under: 1 is teacher, 3 is parent,
	 * and any other value uses the student URL.
	 */
	private int type;
	/**
	 * Filled by MyTask on a background thread and read on the UI thread in onPostExecute; rows are
	 * only appended, so a second run of the task adds to the earlier rows.
	 */
	private ArrayList<Map<String, Object>> listitem = new ArrayList<Map<String, Object>>();

	private AddressBookViewAdapter addressBookViewAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		LoadDialogView.createLoadingDialog(getActivity(), "亲，正在玩儿命加载中，请稍候…");
		rootView = inflater.inflate(R.layout.sliding_fragment_layout_address_frist, container,
				false);
		// Must be set before initdata, because both the adapter built there and MyTask read type.
		type = 3;
		initView();
		initdata();

		return rootView;
	}

	/**
	 * 数据初始化
	 */
	private void initdata() {

		addressBookViewAdapter = new AddressBookViewAdapter(getActivity(),
				listitem, type);

		// 开始采集线程
		myTask = new MyTask();
		myTask.execute("");

	}

	private void initView() {
		address_hsv = (HorizontalScrollView) rootView.findViewById(R.id.address_hsv);
		gridView_content = (GridView) rootView
				.findViewById(R.id.gridView_content);

		mainUpView1 = (MainUpView) rootView.findViewById(R.id.mainUpView1);
		mainUpView1.setUpRectDrawable(null);// 隐藏移动边框
		mainUpView1.setShadowDrawable(null);// 隐藏外发光
		
		
		
		gridView_content
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						
						//如果选中item项大于3，则应该滑动
						if (position>3) {
							//如果能整除4，则传递当前scrollview的值
							if (position%4==0) {
								// Scrolls in steps of four tiles: with tile width w, position 6
								// gives (6/4)*4 = 4 and scrolls to 4w, position 8 scrolls to 8w,
								// and positions 0 to 3 return to 0.
								address_hsv.scrollTo(parent.getChildAt(position).getMeasuredWidth()*(position), 0);
							}else {
								address_hsv.scrollTo(parent.getChildAt(position).getMeasuredWidth()*((position/4)*4), 0);
							}
						}
						//如果选中item项小于4，则应该还原
						if (position<4) {
							address_hsv.scrollTo(0, 0);
						}
						
						
						// With a previous tile, MainUpView animates the highlight from it; on the
						// first selection the new tile is only enlarged by 1.2.
						if (lastSelectedView != null) {
							mainUpView1.setFocusView(parent.getChildAt(position),
									lastSelectedView, 1.2f);
						} else {
							mainUpView1.setFocusView(parent.getChildAt(position),
									1.2f);
						}
						// Falls back to the child at position when the callback passes no view, so
						// the next selection has a tile to move from.
						if (view == null) {
							view = parent.getChildAt(position);
						}
						lastSelectedView = view;

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		gridView_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On gaining focus, the first child is highlighted and recorded as the previous
				// tile; on losing focus, both the grid and that tile are unhighlighted.
				if (hasFocus) {
					View view = gridView_content.getChildAt(0);
					lastSelectedView = view;
					mainUpView1.setFocusView(view, 1.2f);
				} else {
					mainUpView1.setUnFocusView(v);
					mainUpView1.setUnFocusView(lastSelectedView);
				}

			}
		});

	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	/**
	 * 所有条目排成一行，按条目数设置gridView宽度
	 */
	private void setGridView() {
		int size = listitem.size();
		int length = 220;
		// Example: 10 items at density 1.5 give a grid 3300 px wide and 600 px high with 330 px
		// columns, and one column per item keeps every tile in a single row that the scroll view
		// pans.
		int gridviewWidth = (int) (size * (length) * density);
		int gridviewHeight = (int) (400 * density);
		int itemWidth = (int) ((length) * density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, gridviewHeight);
		gridView_content.setLayoutParams(params);
		gridView_content.setColumnWidth(itemWidth);
		gridView_content.setStretchMode(GridView.NO_STRETCH);
		gridView_content.setNumColumns(size);

	}

	private void buildGridView() {
		DisplayMetrics dm = new DisplayMetrics();
		// density has to be read before setGridView, which multiplies every dp size by it, so this
		// needs an attached Activity.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		setGridView();
	}

	class MyTask extends AsyncTask<String, Integer, String> {

		Thread clockThread;

		public MyTask() {
			super();
		}

		@Override
		protected void onPreExecute() {
			pageNum++;
			LoadDialogView.createLoadingDialog(getActivity(), "亲，正在玩儿命加载中，请稍候…");
		}

		@Override
		protected String doInBackground(String... params) {
			String result = "";

			try {
				Map<String, String> map = new HashMap<String, String>();
				// Role "3" with type 3 sends the class code as userId, and role "3" with any other
				// type sends the user's own id.
				if (userInfo.getRoleId(getActivity()).equals("3")) {
					if (type == 3) {
						// 家长通讯录
						map.put("userId", globalVariables.getCLASS_CODE(getActivity()));
					} else {
						// 老师通讯录
						map.put("userId", userInfo.getUserId(getActivity()));
					}
				} else {
					// Role "4" sends the student code when ROLE_TYPE is "4" and the class code
					// otherwise; any other role sends no userId at all.
					if (userInfo.getRoleId(getActivity()).equals("4")) {
						if (globalVariables.getROLE_TYPE(getActivity()).equals(
								"4")) {
							map.put("userId", globalVariables.getSTUDENT_CODE(getActivity()));
						} else {
							map.put("userId", globalVariables.getCLASS_CODE(getActivity()));
						}
					}
				}
				map.put("pageNum", pageNum + "");
				// Asks for up to 1000 rows in one page, so a single request is expected to return
				// the whole list.
				map.put("pageSize", "1000");
				map.put("areaCode", userInfo.getProvinceCode(getActivity()));
				map.put("userRole",
						userInfo.getRoleId(getActivity()));
				byte[] data = null;

				if (type == 1) {
					// 访问地址
					data = SocketHttpRequester.post(CommonURL.javaInterfaceUrl
							+ CommonURL.GET_CONTACT_TEACHER_URL, map, "utf-8");// 老师通讯录
				} else if (type == 3) {
					// 访问地址
					data = SocketHttpRequester.post(CommonURL.javaInterfaceUrl
							+ CommonURL.GET_CONTACT_PARENT_URL, map, "utf-8");// 家长通讯录
				} else {
					// 访问地址
					data = SocketHttpRequester.post(CommonURL.javaInterfaceUrl
							+ CommonURL.GET_CONTACT_STUDENT_URL, map, "utf-8");// 学生通讯录
				}

				// A null response still counts as success with no rows added, so the grid is built
				// with zero columns.
				if (data != null) {
					String content = new String(data);
					JSONObject jsonObject = new JSONObject(content);
					// Any missing key makes getString throw, which sets result to "false"; maps
					// added before the failing element stay in listitem.
					JSONArray array = jsonObject.getJSONArray("result");
					for (int i = 0; i < array.length(); i++) {
						JSONObject subobj = array.getJSONObject(i);
						Map<String, Object> tempMap = new HashMap<String, Object>();
						tempMap.put("userId", subobj.getString("userId"));

						// The name is always stored under this key first, and the type-specific
						// keys below then store it again; with type 3 it ends up under both name
						// keys.
						tempMap.put("10105101200", subobj.getString("name"));
						if (type == 1) {
							tempMap.put("10105101200", subobj.getString("name"));
							tempMap.put("10105101202", subobj.getString("phone"));
						} else if (type == 2) {
							tempMap.put("10105103200", subobj.getString("name"));
							tempMap.put("10105103202", subobj.getString("phone"));
						} else if (type == 3) {
							tempMap.put("10105103200", subobj.getString("name"));
							tempMap.put("10105103202", subobj.getString("phone"));
						}
						tempMap.put("sex", subobj.getString("sex"));

						tempMap.put("miaoshu", subobj.getString("miaoshu"));
						tempMap.put("10100000119", subobj.getString("headUrl"));
						tempMap.put("sUserId", subobj.getString("sUserId"));

						listitem.add(tempMap);

					}

				}
				result = "true";
			} catch (Exception e) {
				e.printStackTrace();
				result = "false";
			}

			return result;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(String result) {
			try {

				// On "false" the grid is left as it was, the dialog is closed and a toast tells the user.
				if (result.equals("true")) {
					// Runs before setAdapter so the layout params and column count already match
					// listitem's size when the grid lays out its children.
					buildGridView();
				    // Replaces the adapter built in initdata; the new one is built from the
				    // now-filled listitem.
				    addressBookViewAdapter = new AddressBookViewAdapter(getActivity(),
				    		listitem, type);
					gridView_content.setAdapter(addressBookViewAdapter);

					LoadDialogView.disLoadingDialog();
				} else {
					LoadDialogView.disLoadingDialog();
					showToast("数据加载异常，请稍后再试！", Toast.LENGTH_LONG);
				}
			} catch (Exception ex) {
				// Any exception while building the grid, such as getActivity returning null after
				// the fragment is detached, still closes the loading dialog.
				LoadDialogView.disLoadingDialog();
				ex.printStackTrace();
			}
		}

	}

	/**
	 * Shared by the selection and focus listeners; it stays null until the grid first gains focus
	 * or selects an item.
	 */
	private View lastSelectedView = null;

}

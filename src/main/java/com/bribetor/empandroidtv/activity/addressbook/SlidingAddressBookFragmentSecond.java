/*
 * Shows the teacher contact list as one horizontal row of tiles and fetches it once when the view
 * is created. onCreateView sets type to 1 and wires the grid listeners in initView before initdata
 * starts MyTask. In the background the task builds parameters from the singleton user and global
 * state, posts them to the teacher contact URL and parses the "result" array into maps appended to
 * listitem. On the UI thread it sizes the grid to that count and sets a fresh adapter. The
 * selection and focus listeners share lastSelectedView so MainUpView can animate the highlight
 * between tiles.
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
public class SlidingAddressBookFragmentSecond extends BaseFragment {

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
	 * Raised by one in onPreExecute, so the request made at creation carries pageNum 1.
	 */
	protected int pageNum = 0;

	private MyTask myTask;
	private float density; // 屏幕密度
	/**
	 * 1 selects the teacher URL and the 10105101200/10105101202 keys; 3 would select the parent
	 * ones.
	 */
	private int type;
	/**
	 * Written by the background task and read in onPostExecute; nothing here clears it, so rows
	 * from every run accumulate.
	 */
	private ArrayList<Map<String, Object>> listitem = new ArrayList<Map<String, Object>>();

	private AddressBookViewAdapter addressBookViewAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		LoadDialogView.createLoadingDialog(getActivity(), "亲，正在玩儿命加载中，请稍候…");
		
		rootView = inflater.inflate(R.layout.sliding_fragment_layout_address_frist, container,
				false);
		// Has to precede initdata, since the adapter and MyTask both branch on type.
		type = 1;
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
		mainUpView1 = (MainUpView) rootView.findViewById(R.id.mainUpView1);
		mainUpView1.setUpRectDrawable(null);// 隐藏移动边框
		mainUpView1.setShadowDrawable(null);// 隐藏外发光
		
		address_hsv = (HorizontalScrollView) rootView.findViewById(R.id.address_hsv);
		gridView_content = (GridView) rootView
				.findViewById(R.id.gridView_content);

		

		gridView_content
		.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent,
					View view, int position, long id) {
				
				//如果选中item项大于3，则应该滑动
				if (position>3) {
					//如果能整除4，则传递当前scrollview的值
					if (position%4==0) {
						// Scrolls in blocks of four tiles: with tile width w, position 5 gives
						// (5/4)*4 = 4 and scrolls to 4w, position 12 scrolls to 12w, and positions
						// below 4 scroll back to 0.
						address_hsv.scrollTo(parent.getChildAt(position).getMeasuredWidth()*(position), 0);
					}else {
						address_hsv.scrollTo(parent.getChildAt(position).getMeasuredWidth()*((position/4)*4), 0);
					}
				}
				//如果选中item项小于4，则应该还原
				if (position<4) {
					address_hsv.scrollTo(0, 0);
				}
				
				
				// When a tile was highlighted before, the highlight animates from it; otherwise
				// the new tile is simply scaled by 1.2.
				if (lastSelectedView != null) {
					mainUpView1.setFocusView(parent.getChildAt(position),
							lastSelectedView, 1.2f);
				} else {
					mainUpView1.setFocusView(parent.getChildAt(position),
							1.2f);
				}
				// Uses the child at position when no view is passed, so lastSelectedView still
				// refers to a tile.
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
				// Gaining focus highlights child 0 and records it; losing focus removes the
				// highlight from the grid and from the recorded tile.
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
		// Example: 4 items at density 2 give a grid 1760 px wide and 800 px high with 440 px
		// columns, with one column per item so all tiles share one row.
		int gridviewWidth = (int) (size * (length) * density);
		int gridviewHeiught = (int) (400 * density);
		int itemWidth = (int) ((length) * density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, gridviewHeiught);
		gridView_content.setLayoutParams(params);
		gridView_content.setColumnWidth(itemWidth);
		gridView_content.setStretchMode(GridView.NO_STRETCH);
		gridView_content.setNumColumns(size);

	}

	private void buildGridView() {
		DisplayMetrics dm = new DisplayMetrics();
		// Reads the density that setGridView uses to turn dp sizes into pixels; it needs the
		// fragment to be attached to an Activity.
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
				// Role "3" with type 1, as here, sends the user's own id; only type 3 would send
				// the class code.
				if (userInfo.getRoleId(getActivity()).equals("3")) {
					if (type == 3) {
						// 家长通讯录
						map.put("userId", globalVariables.getCLASS_CODE(getActivity()));
					} else {
						// 老师通讯录
						map.put("userId", userInfo.getUserId(getActivity()));
					}
				} else {
					// Role "4" sends the student code if ROLE_TYPE is "4" and otherwise the class
					// code, and other roles put no userId in the map.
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
				// One page of up to 1000 rows is requested, so the whole list is expected in this
				// one call.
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

				// A null response is treated as success with no rows, leading to a grid of zero
				// columns.
				if (data != null) {
					String content = new String(data);
					JSONObject jsonObject = new JSONObject(content);
					// A missing field throws from getString and turns the result into "false", but
					// rows parsed before it remain in listitem.
					JSONArray array = jsonObject.getJSONArray("result");
					for (int i = 0; i < array.length(); i++) {
						JSONObject subobj = array.getJSONObject(i);
						Map<String, Object> tempMap = new HashMap<String, Object>();
						tempMap.put("userId", subobj.getString("userId"));

						// With type 1 the name is written under this key here and then again in
						// the first branch below, together with the phone.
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

				if (result.equals("true")) {
					// Sizing the grid before setAdapter makes the column count match listitem when
					// the children are laid out.
					buildGridView();
				    // Supersedes the adapter from initdata, now built over the filled list.
				    addressBookViewAdapter = new AddressBookViewAdapter(getActivity(),
				    		listitem, type);
					gridView_content.setAdapter(addressBookViewAdapter);

					LoadDialogView.disLoadingDialog();
				} else {
					LoadDialogView.disLoadingDialog();
					showToast("数据加载异常，请稍后再试！", Toast.LENGTH_LONG);
				}
			} catch (Exception ex) {
				// Also closes the dialog when building the grid throws, for example if getActivity
				// is null after detaching.
				LoadDialogView.disLoadingDialog();
				ex.printStackTrace();
			}
		}

	}

	/**
	 * Read and written by both listeners; null until the first focus or selection.
	 */
	private View lastSelectedView = null;

}

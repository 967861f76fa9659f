/*
 * Shows a grid of videos with a moving focus frame for TV remote navigation, loads the video list
 * from a remote JSON text on a worker thread, and opens a player for the clicked item.
 * onCreateView shows a loading dialog and builds the views, then initdata starts GetViewPathByXml.
 * That worker waits two seconds, reads the text and posts it to handler. On the main thread the
 * handler closes the dialog, parses the entries into data and sets a new adapter on the grid. The
 * selection and focus listeners share lastSelectedView and lastSelectedIndex so the frame in
 * mainUpView1 follows the selected cell.
 */
package com.bribetor.empandroidtv.openclass;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.bribetor.empandroidtv.R;
import com.bribetor.empandroidtv.util.CommonReadProperties;
import com.bribetor.empandroidtv.view.LoadDialogView;
import com.bribetor.empandroidtv.vitamio.VideoViewBuffer;
import com.open.androidtvwidget.adapter.EffectNoDrawBridge;
import com.open.androidtvwidget.utils.Utils;
import com.open.androidtvwidget.view.MainUpView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class SlidingOpenClassFragmentFirst extends Fragment{
	private MainUpView mainUpView1;
	View rootView;
	/**
	 * Message codes the handler switches on; the worker only ever posts success or error.
	 */
	private static final int success = 100; // json解析正常
	private static final int error = 400; // 异常
	private static final int empty = 500; // 无数据
	private GridView gridView_content;
	/**
	 * Rows keyed "info", "image" and "path", filled by the handler and read by position in the
	 * click listener.
	 */
	private ArrayList<HashMap<String, String>> data;
	private OpenClassVideoViewAdapter openClassVideoViewAdapter;
	int nextpage = 1;
	private final String jsonPath="http://dl.openclass.example/Public/Download/Recommend/openclass/VideoDemo.txt";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			@SuppressLint("NewApi") Bundle savedInstanceState) {		
		// The dialog is closed only in handleMessage, which runs once the worker posts either
		// result.
		LoadDialogView.createLoadingDialog(getActivity(), "亲，正在玩儿命加载中，请稍候…");
		rootView = inflater.inflate(R.layout.sliding_fragment_layout_open_class, container, false);
		// initView must run first, because the handler later sets the adapter on gridView_content.
		initView();
		initdata();
		return rootView;
	}
	
	private void initdata(){
		data = new ArrayList<HashMap<String, String>>();
		openClassVideoViewAdapter = new OpenClassVideoViewAdapter(getActivity(), data);
		// The network read happens off the main thread, and its result returns through handler.
		new Thread(new GetViewPathByXml()).start();
	}
	
	private void initView() {
		mainUpView1 = (MainUpView) rootView.findViewById(R.id.mainUpView1);
		mainUpView1.setUpRectResource(R.drawable.ww_main_function_rectangle); // （设置移动边框的图片．）
		mainUpView1.setShadowResource(R.drawable.lz_onfocus_shadow); // (设置移动阴影的图片．)
		// 系统SDK版本不高于17时，改用EffectNoDrawBridge作为聚焦效果．
		if (Utils.getSDKVersion() <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			EffectNoDrawBridge mDrawBridge = new EffectNoDrawBridge();
			mDrawBridge.setTranDurAnimTime(200);
			mainUpView1.setEffectBridge(mDrawBridge);
		}

		
		gridView_content = (GridView)rootView.findViewById(R.id.gridView_content);
		gridView_content.setOnItemClickListener(new Album_groundItemClickListener());
		gridView_content.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The index is kept so that regaining focus restores the same cell.
				lastSelectedIndex = position;
				// When no view is passed, getChildAt treats position as a child index, which
				// matches the item only while the grid shows position 0 as its first child.
				if (view == null) {
	                view = parent.getChildAt(position);
	            }
				// Moves the frame from the previous cell to this one at scale 1.0.
				mainUpView1.setFocusView(view, lastSelectedView, 1.0f);
	            lastSelectedView = view;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		gridView_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				System.out.println("onFocusChange==="+hasFocus);
				// On focus gain the remembered index is re-selected and the frame placed on it; on
				// first focus lastSelectedIndex is 0, so the first cell is highlighted.
				if(hasFocus){
					if (lastSelectedView == null) {
						lastSelectedView = gridView_content.getChildAt(lastSelectedIndex);
				    }
					gridView_content.setSelection(lastSelectedIndex);
				    if (lastSelectedView != null) {
				    	mainUpView1.setFocusView(lastSelectedView, 1.0f);
				    }
				}
			}
		});
	}
	
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	private View lastSelectedView = null;
	private int lastSelectedIndex = 0;
	private final class Album_groundItemClickListener implements
	AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position indexes data directly, so tapping the third cell plays the "path" of
			// data.get(2) with its "info" as the title.
			HashMap<String, String> map = data.get(position);
			Intent intent = new Intent(getActivity(), VideoViewBuffer.class);
			intent.putExtra("LiveURL", map.get("path"));
			intent.putExtra("VideoTitle", map.get("info"));
			startActivity(intent);
		}

	}
	class GetViewPathByXml implements Runnable{

		@Override
		public void run() {
			try {
				try {
					// A fixed two-second pause before the read; an interrupt only cuts the pause
					// short.
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				 String pathStr = CommonReadProperties.ReadProperties(jsonPath);
				// The raw text travels as msg.obj; any exception from the read posts error with no
				// obj instead.
				handler.sendMessage(handler.obtainMessage(SlidingOpenClassFragmentFirst.success, pathStr));
			} catch (Exception e) {
				handler.sendMessage(handler.obtainMessage(SlidingOpenClassFragmentFirst.error));
				e.printStackTrace();
			}
		}
		
	}
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// For error messages obj is null, which is harmless because responseText is only
			// parsed in the success case.
			String responseText = (String) msg.obj;
			LoadDialogView.disLoadingDialog();
			// The fragment may be detached by the time the reply arrives; returning early avoids
			// passing a null activity to the adapter or the toast.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case SlidingOpenClassFragmentFirst.success:
				try {
					JSONObject response = new JSONObject(responseText);
					// The expected shape is {"videos":{"video":[{"name","image","path"},…]}};
					// without "videos" nothing is added and an empty adapter is set, while a
					// missing key inside an entry throws, skipping the adapter and showing the
					// network toast.
					if(response.has("videos")){
						JSONArray videoArray = response.getJSONObject("videos")
								.getJSONArray("video");
						if (videoArray != null && videoArray.length() > 0) {
							for (int i = 0; i < videoArray.length(); i++) {
								JSONObject videoJson = videoArray.getJSONObject(i);
								Map<String, String> map = new HashMap<String, String>();
								map.put("info", videoJson.getString("name"));
								map.put("image", videoJson.getString("image"));
								map.put("path", videoJson.getString("path"));
								data.add((HashMap<String, String>) map);
							}
						}
					}
					if (data != null && data.size() > 0) {
						// A fresh adapter over the same data list is set in both branches, so an
						// empty list still leaves an attached, empty grid.
						openClassVideoViewAdapter = new OpenClassVideoViewAdapter(getActivity(),data);
						gridView_content.setAdapter(openClassVideoViewAdapter);

					} else {
						openClassVideoViewAdapter = new OpenClassVideoViewAdapter(getActivity(),data);
						gridView_content.setAdapter(openClassVideoViewAdapter);
						// 可以在空数据的时候显示界面
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), "亲~网络出现异常，请稍后再试哦~", Toast.LENGTH_SHORT).show();
				}
				break;
			case error:
				Toast.makeText(getActivity(), "亲~网络出现异常，请稍后再试哦~", Toast.LENGTH_SHORT).show();
				break;
			case empty:
				Toast.makeText(getActivity(), "亲~暂无数据哦~请稍后再试~", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	
}

/*
 * Shows one of two fragments in the container fragment_place, switched by two buttons:
 * SlidingOpenClassFragment first and SlidingVideoAttendanceFragment second. firstflag and
 * secondflag record which one is showing. They decide whether a switch is animated with
 * FragmentTransactionExtended and which button keeps the selected background when focus leaves.
 * onCreate loads the class list from shared preferences and adds the first fragment.
 * optionSelected, changed by onItemSelected, picks the transition used by later switches. Key
 * presses go to the second fragment while it is showing.
 */
package com.bribetor.empandroidtv.openclass;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.veldatia.libraryfragmenttransactionextended.FragmentTransactionExtended;
import com.bribetor.empandroidtv.R;
import com.bribetor.empandroidtv.infomation.CurrentUserInfoEntity;
import com.bribetor.empandroidtv.util.StringUtils;
import com.bribetor.empandroidtv.util.V2SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class OpenClassActivity extends FragmentActivity implements AdapterView.OnItemSelectedListener {
	private TextView functionname;
	private FragmentTransaction fragmentTransaction;
	private FragmentManager fm;
	// 第一个Fragment
	private SlidingOpenClassFragment mFirstFragment;
	// 第二个Fragment
	private SlidingVideoAttendanceFragment mSecondFragment;
	/**
	 * Passed to addTransition as the transition option; starts at 10 until onItemSelected replaces
	 * it with a position.
	 */
	private int optionSelected = 10;
	private Button openclass, kaoqingvideo;
	/**
	 * After onCreate exactly one of these is true, and addTransition keeps it that way by always
	 * setting one true and the other false.
	 */
	private Boolean firstflag = false, secondflag = false;
	/**
	 * Each entry holds classId, className, studentId and studentName, filled by initClassData.
	 */
	private List<Map<String, String>> classList = new ArrayList<Map<String, String>>();
	/** 用户信息 **/
	protected CurrentUserInfoEntity userInfo = CurrentUserInfoEntity.getInstance();
	/**
	 * 焦点监听事件
	 */
	private View.OnFocusChangeListener onfoucsChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			switch (v.getId()) {
			case R.id.openclass:
				if (hasFocus) {
					openclass.setBackgroundResource(R.drawable.ww_textselected_bg_c);
					kaoqingvideo.setBackgroundResource(R.drawable.ww_textselected_bg_n);
				} else {
					// When the first fragment is showing, openclass keeps its look after losing
					// focus.
					if (!firstflag) {
						openclass.setBackgroundResource(R.drawable.ww_textselected_bg_n);
						kaoqingvideo.setBackgroundResource(R.drawable.ww_textselected_bg_c);
					}
				}
				break;
			case R.id.kaoqingvideo:
				if (hasFocus) {
					openclass.setBackgroundResource(R.drawable.ww_textselected_bg_n);
					kaoqingvideo.setBackgroundResource(R.drawable.ww_textselected_bg_c);
				} else {
					if (!secondflag) {
						kaoqingvideo.setBackgroundResource(R.drawable.ww_textselected_bg_n);
						openclass.setBackgroundResource(R.drawable.ww_textselected_bg_c);
					}
				}
				break;
			default:
				break;
			}
		}

	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ww_safevideo_layout);
		functionname = (TextView) findViewById(R.id.functionname);
		functionname.setText("安全管理");
		initView();
		
		initClassData();
		
		if(mFirstFragment==null){
			mFirstFragment = new SlidingOpenClassFragment();
		}
		if(mSecondFragment==null){
			mSecondFragment=new SlidingVideoAttendanceFragment();
		}
		// The platform FragmentManager is used, so both fragments must be android.app fragments.
		fm = getFragmentManager();
		 fragmentTransaction = fm.beginTransaction();
		fragmentTransaction.add(R.id.fragment_place, mFirstFragment);
		fragmentTransaction.commit(); // 提交
		// Records that the first fragment is showing, which addTransition uses to choose the
		// animated path.
		firstflag = true;
	}


	private void initClassData() {
		// The preference store name is "calssArray" plus the role id; for role id "12" it is
		// "calssArray12", read under "arr". An empty default skips parsing.
		String classStr = V2SharedPreferences.getShp(this, "calssArray"+ userInfo.getRoleId(this)).getString("arr", "");
		if(!StringUtils.isEmpty(classStr)){
			// Every object must have classId, className, classRoleId and name; classRoleId is
			// stored as studentId and name as studentName. A JSONException stops the loop, but
			// entries already added stay in classList.
			try {
				JSONArray jsonArray = new JSONArray(classStr);
				for(int i=0;i<jsonArray.length();i++){
					Map<String, String> tempMap = new HashMap<String, String>();
					JSONObject childOject = jsonArray.getJSONObject(i);
					tempMap.put("classId", childOject.getString("classId"));
					tempMap.put("className", childOject.getString("className"));
					tempMap.put("studentId", childOject.getString("classRoleId"));
					tempMap.put("studentName", childOject.getString("name"));
					classList.add(tempMap);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void initView() {
		openclass = (Button) findViewById(R.id.openclass);
		kaoqingvideo = (Button) findViewById(R.id.kaoqingvideo);
		openclass.setOnFocusChangeListener(onfoucsChangeListener);
		kaoqingvideo.setOnFocusChangeListener(onfoucsChangeListener);
	}

	/**
	 * Switches the container to the fragment of the given button and marks that button selected.
	 * The switch is animated with optionSelected only when the other fragment is showing;
	 * otherwise it is a plain replace.
	 */
	public void addTransition(View view) {
		switch (view.getId()) {
		case R.id.openclass:
			// secondflag true means the second fragment is showing, so the animation runs from it
			// to the first.
			if (secondflag) {
				fm =getFragmentManager();
				fragmentTransaction = fm.beginTransaction();
				FragmentTransactionExtended fragmentTransactionExtended = 
						new FragmentTransactionExtended(this,
						fragmentTransaction, mSecondFragment, mFirstFragment,
						R.id.fragment_place);
				fragmentTransactionExtended.addTransition(optionSelected);
				fragmentTransactionExtended.commit();
			} else {
				fm =getFragmentManager();
				 fragmentTransaction = fm.beginTransaction();
				fragmentTransaction.replace(R.id.fragment_place, mFirstFragment);
				fragmentTransaction.commit(); // 提交
			}
			openclass.setBackgroundResource(R.drawable.ww_textselected_bg_c);
			kaoqingvideo.setBackgroundResource(R.drawable.ww_textselected_bg_n);
			secondflag = false;
			firstflag = true;
			break;
		case R.id.kaoqingvideo:
			// firstflag true means the switch goes from the first fragment to the second, so it is
			// animated.
			if (firstflag) {
				fm =getFragmentManager();
				fragmentTransaction = fm.beginTransaction();
				
				FragmentTransactionExtended fragmentTransactionExtended = 
						new FragmentTransactionExtended(this,
						fragmentTransaction, mFirstFragment, mSecondFragment,
						R.id.fragment_place);
				fragmentTransactionExtended.addTransition(optionSelected);
				fragmentTransaction.replace(R.id.fragment_place, mSecondFragment);
				fragmentTransactionExtended.commit();
			} else {
				fm =getFragmentManager();
				 fragmentTransaction = fm.beginTransaction();
				fragmentTransaction.replace(R.id.fragment_place, mSecondFragment);
				fragmentTransaction.commit();
			}
			kaoqingvideo.setBackgroundResource(R.drawable.ww_textselected_bg_c);
			openclass.setBackgroundResource(R.drawable.ww_textselected_bg_n);
			secondflag = true;
			firstflag = false;
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
		// The selected position becomes the transition option for later switches.
		optionSelected = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {

	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the showing second fragment receives the key; its result is ignored and default key
		// handling still runs.
		if(secondflag){
			mSecondFragment.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
}

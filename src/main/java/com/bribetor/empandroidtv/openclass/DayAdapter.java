/*
 * Supplies Day rows to an AdapterView. Each row shows the day number, styled by two flags on the
 * Day: isSelect, where 1 means selected, and isFocus, where 1 means the outer layout gets a focus
 * frame. Rows are reused through a Holder kept in the view tag. setList only swaps the list, so
 * notifyDataSetChanged must follow for the views to refresh.
 */
package com.bribetor.empandroidtv.openclass;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetor.empandroidtv.R;
import com.bribetor.empandroidtv.entity.Day;

import java.util.List;

public class DayAdapter extends BaseAdapter {
	/**
	 * Kept to resolve colour resources in getView.
	 */
	private Context context;
	private LayoutInflater inflater;
	private List<Day> list;

	/**
	 * 有参构造
	 */
	public DayAdapter(Context context, List<Day> list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A new row is inflated only when none is being recycled, and its child views are looked
		// up once and kept in the Holder.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.activity_video_attendance_day_item, null);
			holder = new Holder();
			holder.day_tv = (TextView) convertView.findViewById(R.id.day_tv);
			holder.focus_layout = (LinearLayout) convertView.findViewById(R.id.focus_layout);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		Day day = list.get(position);
		// Concatenating "" makes the value a String, so it is shown as text.
		holder.day_tv.setText(day.getDay() + "");
		holder.day_tv.setTag(position);
		// Any value other than 1 gets the unselected style. Both branches set size, background and
		// colour because a recycled row still carries the style of the day it showed before.
		if(day.getIsSelect()==1){
			holder.day_tv.setTextSize(18);
			holder.day_tv.setBackgroundResource(R.drawable.ww_textselected_bg_c);
			holder.day_tv.setTextColor(context.getResources().getColor(R.color.white));
		}else{
			holder.day_tv.setTextSize(16);
			holder.day_tv.setBackgroundResource(R.drawable.ww_foucschange_light_bg_none);
			holder.day_tv.setTextColor(context.getResources().getColor(R.color.speek_grade_course_item));
		}
		// As with isSelect, only 1 shows the frame; the else branch clears a frame left from a
		// recycled row.
		if(day.getIsFocus()==1){
			holder.focus_layout.setBackgroundResource(R.drawable.ww_speak_sort_smal);
		}else{
			holder.focus_layout.setBackgroundResource(R.drawable.ww_foucschange_light_bg_none);
		}
		
		return convertView;
	}
	/**
	 * Caches the two child views of one row so getView skips findViewById on reuse.
	 */
	class Holder {
		private TextView day_tv;
		private LinearLayout focus_layout;
	}
	public List<Day> getList() {
		return list;
	}
	public void setList(List<Day> list) {
		this.list = list;
	}

}

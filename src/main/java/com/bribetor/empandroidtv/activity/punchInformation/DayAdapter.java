/*
 * Fills a list of day cells, each showing its day number. The isSelect and isFocus values (1 means
 * on, any other value off) decide the cell's text size, colour and backgrounds. Rows are reused
 * through a Holder kept as the view tag. setList swaps in a new list of days.
 */
package com.bribetor.empandroidtv.activity.punchInformation;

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
	private LayoutInflater inflater;
	private List<Day> list;
	private Context context;

	public DayAdapter(Context context, List<Day> list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_punch_day_item,
					null);
			holder = new Holder();
			holder.day_tv = (TextView) convertView.findViewById(R.id.day_tv);
			holder.focus_layout = (LinearLayout) convertView
					.findViewById(R.id.focus_layout);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Day day = list.get(position);
		// Appending "" turns the value into a String, so the setText overload for text is used
		// rather than the one taking a resource id.
		holder.day_tv.setText(day.getDay() + "");
		// The text view is tagged with its current position; a reused view's old tag is
		// overwritten.
		holder.day_tv.setTag(position);
		// Both branches set size, background and colour, so a reused cell keeps no styling from
		// the day it showed before. Selected days get 18sp white text, the others 16sp.
		if (day.getIsSelect() == 1) {
			holder.day_tv.setTextSize(18f);
			holder.day_tv.setBackgroundResource(R.drawable.ww_textselected_bg_c);
			holder.day_tv.setTextColor(context.getResources().getColor(
					R.color.white));
		} else {
			holder.day_tv.setTextSize(16f);
			holder.day_tv.setBackgroundResource(R.drawable.ww_foucschange_light_bg_none);
			holder.day_tv.setTextColor(context.getResources().getColor(
					R.color.speek_grade_course_item));
		}
		// Focus is styled separately from selection, on the surrounding layout, so a cell can be
		// selected and focused at once.
		if (day.getIsFocus() == 1) {
			holder.focus_layout
					.setBackgroundResource(R.drawable.ww_speak_sort_smal);
		} else {
			holder.focus_layout
					.setBackgroundResource(R.drawable.ww_foucschange_light_bg_none);
		}

		return convertView;
	}

	class Holder {
		TextView day_tv;
		LinearLayout focus_layout;
	}

	public List<Day> getList() {
		return list;
	}

	/**
	 * Only the reference is replaced; the list redraws only after notifyDataSetChanged is called.
	 */
	public void setList(List<Day> list) {
		this.list = list;
	}

}

/*
 * Shows the grade list for the teacher video-lesson screen as one text row per map. The row's
 * TextView is kept in a Holder tag, so recycled rows skip the view lookup. Only the gradeName
 * value of each map is used.
 */
package com.bribetor.empandroidtv.activity.teachSpeak;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetor.empandroidtv.R;

import java.util.List;
import java.util.Map;

/**
 * 名师微课年级列表 adapter
 * It holds the activity's own list, so notifyDataSetChanged shows what was added to it.
 */
public class VideoCenterGradeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Must not be null, because getCount reads its size without a check.
	 */
	private List<Map<String, Object>> gradeList;

	public VideoCenterGradeAdapter(Context context, List<Map<String, Object>> gradeList) {
		this.inflater = LayoutInflater.from(context);
		this.gradeList = gradeList;
	}

	@Override
	public int getCount() {
		return gradeList.size();
	}

	@Override
	public Object getItem(int position) {
		return gradeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lz_video_center_grade_item, parent, false);
			holder = new Holder();
			holder.grade_name_tv = (TextView) convertView.findViewById(R.id.grade_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Each map must hold a non-null gradeName, because toString is called on it directly.
		holder.grade_name_tv.setText(gradeList.get(position).get("gradeName").toString());
		return convertView;
	}

	class Holder {
		TextView grade_name_tv;
	}
}

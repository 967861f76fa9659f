/*
 * Lists grade names for the school micro-lesson screen, one row per map in the list. Recycled row
 * views are reused when the list view supplies them.
 */
package com.bribetor.empandroidtv.activity.banbantong;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetor.empandroidtv.R;

import java.util.List;
import java.util.Map;

/**
 * 校本微课年级列表Adapter：每一行显示一个年级的 gradeName。
 */
public class MicroLessonGradeAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private List<Map<String, Object>> data;

	public MicroLessonGradeAdapter(Activity activity, List<Map<String, Object>> data) {
		this.data = data;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the list view asks getView for none.
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView gradeName;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lz_microlesson_grade_item, parent, false);
		}
		// The TextView is looked up on every call, recycled row or not. Each map must hold a
		// non-null gradeName, because toString is called on it.
		gradeName = (TextView) convertView.findViewById(R.id.grade_name);
		gradeName.setText(data.get(position).get("gradeName").toString());
		return convertView;
	}
}

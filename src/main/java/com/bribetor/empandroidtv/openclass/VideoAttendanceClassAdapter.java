/*
 * Shows one row per class, or per child when a parent has several, with the class name and an
 * optional child name. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.bribetor.empandroidtv.openclass;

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
 * 多个班级（或多个孩子）列表适配器：显示班级名称，家长另显示孩子姓名
 */
public class VideoAttendanceClassAdapter extends BaseAdapter {
	private List<Map<String, Object>> list;
	private Context context;

	public VideoAttendanceClassAdapter(List<Map<String, Object>> list, Context context) {
		this.list = list;
		this.context = context;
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
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.ww_video_attendance_class_item, parent, false);
			vh.className = (TextView) convertView.findViewById(R.id.attendance_class_name);
			vh.studentName = (TextView) convertView.findViewById(R.id.attendance_student_name);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> map = list.get(position);
		// Every map must carry a non-null className, since toString is called on it directly.
		vh.className.setText(map.get("className").toString());
		// 老师的班级没有孩子姓名
		String studentName = map.get("studentName") == null ? "" : map.get("studentName").toString();
		// Both branches set visibility because the row may be recycled. GONE collapses the row to
		// the class name alone, and a null studentName counts as empty.
		if ("".equals(studentName)) {
			vh.studentName.setVisibility(View.GONE);
		} else {
			vh.studentName.setVisibility(View.VISIBLE);
			vh.studentName.setText(studentName);
		}
		return convertView;
	}

	class ViewHolder {
		TextView className;
		TextView studentName;
	}
}

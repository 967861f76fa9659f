/*
 * Lists a class's students as avatar plus name, recycling rows through a ViewHolder kept in the
 * view tag. The avatar starts as the default head picture. When headUrl is set, it is replaced by
 * a circular image from CommonImageLoader.
 */
package com.bribetor.empandroidtv.openclass;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetor.empandroidtv.R;
import com.bribetor.empandroidtv.util.CommonImageLoader;

import java.util.List;
import java.util.Map;

/**
 * 班级学生列表适配器：头像和姓名
 */
public class VideoAttendanceStudentAdapter extends BaseAdapter {
	private List<Map<String, Object>> list;
	private Context context;

	public VideoAttendanceStudentAdapter(List<Map<String, Object>> list, Context context) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.ww_video_attendance_student_item, parent, false);
			vh.head = (ImageView) convertView.findViewById(R.id.attendance_student_head);
			vh.name = (TextView) convertView.findViewById(R.id.attendance_student_name);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> map = list.get(position);
		// Every map must carry a non-null studentName, since toString is called on it directly.
		vh.name.setText(map.get("studentName").toString());
		// The default head is set first and stays until the loader delivers the avatar.
		vh.head.setImageResource(R.drawable.ww_henadphoto_default);
		if (map.get("headUrl") != null && !"".equals(map.get("headUrl").toString())) {
			// The avatar is cropped to a circle with a 2 px border drawn in colour -1.
			CommonImageLoader.getInstance(context).loalerCircleAvatarImage(map.get("headUrl").toString(), vh.head, 2, -1);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView head;
		TextView name;
	}
}

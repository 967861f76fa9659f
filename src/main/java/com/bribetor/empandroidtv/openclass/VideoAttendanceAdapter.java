/*
 * Binds attendance records and demo videos to list rows, taking each text from whichever of two
 * keys is present. Rows are recycled through a ViewHolder in the view tag. Every text field is set
 * on each bind, so no text survives from the row's previous use. The image starts as a play-icon
 * placeholder and is swapped for a network image through CommonImageLoader.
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
 * 考勤视频列表适配器
 * 考勤记录有 realName、punchCardType、loginTime；演示视频有 name、time、image。
 */
public class VideoAttendanceAdapter extends BaseAdapter {
	private List<Map<String, Object>> list;
	private Context context;

	public VideoAttendanceAdapter(List<Map<String, Object>> list, Context context) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.ww_video_attendance_item, parent, false);
			vh.image = (ImageView) convertView.findViewById(R.id.video_attendance_image);
			vh.name = (TextView) convertView.findViewById(R.id.video_attendance_name);
			vh.type = (TextView) convertView.findViewById(R.id.video_attendance_type);
			vh.time = (TextView) convertView.findViewById(R.id.video_attendance_time);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> map = list.get(position);
		// Attendance keys are tried first, so realName is shown unless it is empty, e.g.
		// {realName: "", name: "示例"} shows "示例".
		if (isCheck(map, "realName")) {
			vh.name.setText(map.get("realName").toString());
		} else if (isCheck(map, "name")) {
			vh.name.setText(map.get("name").toString());
		} else {
			vh.name.setText("");
		}
		if (isCheck(map, "punchCardType")) {
			vh.type.setText(map.get("punchCardType").toString());
		} else {
			vh.type.setText("");
		}
		// loginTime likewise wins over time; with neither, the time text is cleared.
		if (isCheck(map, "loginTime")) {
			vh.time.setText(map.get("loginTime").toString());
		} else if (isCheck(map, "time")) {
			vh.time.setText(map.get("time").toString());
		} else {
			vh.time.setText("");
		}
		vh.image.setImageResource(R.drawable.ww_v2play);
		if (isCheck(map, "image")) {
			CommonImageLoader.getInstance(context).loaderImage(map.get("image").toString(), vh.image);
		}
		return convertView;
	}

	/**
	 * A key counts as present only when its value is non-null and its toString is not empty, so a
	 * value of "" falls through to the next key.
	 */
	private boolean isCheck(Map<String, Object> map, String key) {
		return map.get(key) != null && !map.get(key).toString().equals("");
	}

	class ViewHolder {
		ImageView image;
		TextView name;
		TextView type;
		TextView time;
	}
}

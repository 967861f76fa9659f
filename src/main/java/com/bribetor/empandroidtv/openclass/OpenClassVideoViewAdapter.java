/*
 * Binds a list of maps to the open-class grid, one row per map. Inflated rows are reused through a
 * holder kept in each row's tag. Each row shows a text chosen from the map and an image. The image
 * starts as the camera placeholder and is replaced by a network image when one is given.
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
 * 开放课堂摄像头列表适配器
 * 每项为一个摄像头（cameraName），或演示列表中的一个视频（info、image）。
 */
public class OpenClassVideoViewAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The adapter reads this list directly, so changes to it need notifyDataSetChanged to reach
	 * the grid.
	 */
	private List<? extends Map<String, ?>> list;

	public OpenClassVideoViewAdapter(Context context, List<? extends Map<String, ?>> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A null convertView means there is no row to recycle, so one is inflated and its holder
		// stored in the tag; otherwise the stored holder is reused.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ww_open_class_item, parent, false);
			holder = new Holder();
			holder.image = (ImageView) convertView.findViewById(R.id.open_class_image);
			holder.name = (TextView) convertView.findViewById(R.id.open_class_name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Map<String, ?> map = list.get(position);
		// 摄像头显示名称；演示视频显示简介和缩略图
		if (map.get("cameraName") != null) {
			holder.name.setText(map.get("cameraName").toString());
		} else if (map.get("info") != null) {
			holder.name.setText(map.get("info").toString());
		} else {
			holder.name.setText("");
		}
		// The placeholder is set first, and CommonImageLoader replaces it at once from its cache
		// or after the download; an empty image string counts as missing.
		holder.image.setImageResource(R.drawable.ww_openclass_camera);
		if (map.get("image") != null && !"".equals(map.get("image").toString())) {
			CommonImageLoader.getInstance(context).loaderImage(map.get("image").toString(), holder.image);
		}
		return convertView;
	}

	class Holder {
		private ImageView image;
		private TextView name;
	}
}

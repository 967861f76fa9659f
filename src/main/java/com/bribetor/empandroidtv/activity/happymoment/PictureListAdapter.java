/*
 * Binds photo maps to grid items, showing each filePath image and keeping a createTime label that
 * is visible only on the selected item. getView resets that label's visibility from selectedIndex
 * on every bind, and setSelectedIndex switches the label directly on the previous and new live
 * views through their tagged ViewHolders.
 */
package com.bribetor.empandroidtv.activity.happymoment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetor.empandroidtv.R;
import com.bribetor.empandroidtv.util.CommonImageLoader;

import java.util.List;
import java.util.Map;

/**
 * 类描述：我的相册照片列表Adapter，只在选中项上显示照片时间
 * 
 */
public class PictureListAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater lf;

	private List<Map<String, Object>> data;

	private ViewHolder viewHolder = null;
	
	/**
	 * Starts at 0, so the first photo shows its time before any selection is made.
	 */
	private int selectedIndex = 0;

	public PictureListAdapter(Context context, List<Map<String, Object>> data) {
		this.context = context;
		this.data = data;
		// Without a Context the data is dropped, so getCount returns 0.
		if (context != null) {
			lf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		} else {
			this.data = null;
		}
	}

	@Override
	public int getCount() {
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
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = lf.inflate(R.layout.album_picture_list_layout_item, null);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
			viewHolder.top = (LinearLayout) convertView.findViewById(R.id.top);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Recycled views keep their previous visibility, so each bind sets it again.
		if(selectedIndex == position) {
			viewHolder.time.setVisibility(View.VISIBLE);
		} else {
			viewHolder.time.setVisibility(View.GONE);
		}
		
		// Each map needs filePath and createTime, because toString on a missing key's null throws.
		Map<String, Object> map = data.get(position);
		String path = map.get("filePath").toString();
		// The text is set even while the label is hidden, so setSelectedIndex only has to change
		// its visibility.
		viewHolder.time.setText(map.get("createTime").toString());
		CommonImageLoader.getInstance(context).loaderAlbumImage(path, viewHolder.image);
		
		return convertView;
	}

	class ViewHolder {
		TextView time;
		TextView count;
		ImageView image;
		LinearLayout top;
	}
	
	/**
	 * Records the index for later binds, hides the label on lastView and shows it on view. Unlike
	 * lastView, view is not checked for null; a null view or a missing tag throws inside the try
	 * block and is only printed, so the new label then stays hidden until the next bind.
	 */
	public void setSelectedIndex(View view, View lastView, int index) {
		this.selectedIndex = index;
		if(lastView != null) {
			try {
				ViewHolder viewHolder = (ViewHolder) lastView.getTag();
				viewHolder.time.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			ViewHolder viewHolder = (ViewHolder) view.getTag();
			viewHolder.time.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Binds a list of album maps to grid item views, one view per album, each showing the thumbPath
 * image, the groupName text and the picNum count. getView inflates an item once, keeps its child
 * views in a ViewHolder stored as the view's tag, and reuses that holder when the view is
 * recycled. selectedIndex decides which item shows its bottom frame during binding, while
 * setSelectedIndex also reads the holders of two live views to switch their frames and backgrounds
 * at once, without a rebind.
 */
package com.bribetor.empandroidtv.activity.happymoment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetor.empandroidtv.R;
import com.bribetor.empandroidtv.util.CommonImageLoader;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/***
 * 
 * 类描述：我的相册Adapter
 */
public class MyAlbumAdapter extends BaseAdapter {

	/**
	 * Passed to CommonImageLoader on each bind.
	 */
	private Context context;

	private LayoutInflater lf;

	/**
	 * Set to null when no Context is given, so getCount reports 0 and no item is ever bound.
	 */
	private List<Map<String, Object>> data;

	/**
	 * Holds whichever holder getView handled last; setSelectedIndex uses its own local holders
	 * instead.
	 */
	private ViewHolder viewHolder = null;
	
	/**
	 * Starts at 0, so the first album shows its bottom frame before any selection is made.
	 */
	private int selectedIndex = 0;

	public MyAlbumAdapter(Context context, List<Map<String, Object>> data) {
		this.context = context;
		this.data = data;
		// Without a Context there is no inflater, so the data is dropped to keep getView from ever
		// being reached.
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
			convertView = lf.inflate(R.layout.sliding_fragment_layout_frist_item, null);
			viewHolder.username = (TextView) convertView.findViewById(R.id.username);
			viewHolder.count = (TextView) convertView.findViewById(R.id.count);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
			viewHolder.bottom = (FrameLayout) convertView.findViewById(R.id.my_album_item_bottom);
			viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.my_album_item_layout);
			
			// The tag is how both recycling and setSelectedIndex find the child views again.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> map = data.get(position);
		// Each map must hold thumbPath, groupName and picNum, because calling toString on the null
		// of a missing key throws.
		String path = map.get("thumbPath").toString();
		viewHolder.username.setText(map.get("groupName").toString());
		// A picNum of 12 is shown as "[12P]".
		viewHolder.count.setText("["+map.get("picNum").toString()+"P]");
		CommonImageLoader.getInstance(context).loaderAlbumImage(path, viewHolder.image);
		
		// A recycled view keeps its old visibility, so every bind sets it explicitly.
		if(selectedIndex == position) {
			viewHolder.bottom.setVisibility(View.VISIBLE);
		} else {
			viewHolder.bottom.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	class ViewHolder {
		TextView username;
		TextView count;
		ImageView image;
		FrameLayout bottom;
		LinearLayout layout;
	}

	/**
	 * 比较时间大小
	 * @param current
	 * @param mtime
	 * @return true:current 不早于 mtime；false:current 早于 mtime
	 */
	public boolean compareDate(Date current, Date mtime) {

		// Calendar.compareTo compares millisecond instants, so identical Dates give 0 and the
		// method returns true.
		Calendar currentCalendar = Calendar.getInstance();
		Calendar mtimeCalendar = Calendar.getInstance();
		currentCalendar.setTime(current);
		mtimeCalendar.setTime(mtime);

		int result = currentCalendar.compareTo(mtimeCalendar);

		if (result >= 0)
			return true;
		else
			return false;
	}
	
	/**
	 * Saves the index so later binds agree with it, then patches the deselected view and the new
	 * view directly. Each try block stands alone, so a view without a holder tag does not stop the
	 * other view from being updated. The background drawables are set only here, not in getView.
	 */
	public void setSelectedIndex(View view, View lastView, int index) {
		this.selectedIndex = index;
		if(lastView != null) {
			try {
				ViewHolder viewHolder = (ViewHolder) lastView.getTag();
				viewHolder.bottom.setVisibility(View.GONE);
				viewHolder.layout.setBackgroundResource(R.drawable.ww_foucschange_light_bg_none);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(view != null) {
			try {
				ViewHolder viewHolder = (ViewHolder) view.getTag();
				viewHolder.bottom.setVisibility(View.VISIBLE);
				viewHolder.layout.setBackgroundResource(R.drawable.ww_speak_sort_smal);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

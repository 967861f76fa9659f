/*
 * Feeds a list widget with one row per ClassOrKid entry in the list given at construction, which
 * the adapter keeps by reference. getView inflates the row layout once, caches its text and mark
 * views in a ViewHolder stored as the row's tag, and reuses them for recycled rows. Each row shows
 * the entry's name and, by getIsChecked, a selected or unselected text color with the right mark
 * visible or invisible.
 */
package com.bribetor.empandroidtv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetor.empandroidtv.entity.ClassOrKid;
import com.bribetor.empandroidtv.util.StringHelper;

import java.util.List;

/**
 * 
 * @className：TopPopWindowAdapter
 * @description：顶部 pop 窗口 adapter
 */
public class TopPopWindowAdapter extends BaseAdapter{

	private Context mContext;
	private LayoutInflater mInflater;
	private List<ClassOrKid> mClassOrKids;
	
	public TopPopWindowAdapter(Context mContext,List<ClassOrKid> mClassOrKids) {
		this.mContext = mContext;
		this.mClassOrKids = mClassOrKids;
		this.mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mClassOrKids.size();
	}

	@Override
	public Object getItem(int position) {
		return mClassOrKids.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Passing parent with false gives the row the parent's layout parameters without
			// attaching it; the list attaches it itself.
			convertView = mInflater.inflate(R.layout.ww_item_top_popwindw_tv, parent, false);
			holder.tvItem = (TextView) convertView.findViewById(R.id.tv_item);
			holder.ivRightMark = (ImageView) convertView.findViewById(R.id.iv_right_mark);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(StringHelper.isNullorEmpty(mClassOrKids.get(position).getClassOrKidName())){
			holder.tvItem.setText(mClassOrKids.get(position).getClassOrKidName());
			holder.classOrKid = mClassOrKids.get(position);
		}
		// Both branches set color and visibility so a recycled row never keeps the previous
		// entry's look.
		if(mClassOrKids.get(position).getIsChecked()){
			holder.tvItem.setTextColor(mContext.getResources().getColor(R.color.actionbar_pop_tv_selected));
			holder.ivRightMark.setVisibility(View.VISIBLE);
		}else{
			holder.tvItem.setTextColor(mContext.getResources().getColor(R.color.actionbar_pop_tv_unselect));
			holder.ivRightMark.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	
	public class ViewHolder {
		TextView tvItem;
		ImageView ivRightMark;
		ClassOrKid classOrKid;
		
		public ClassOrKid getClassOrKid(){
			return classOrKid;
		}
	}
}

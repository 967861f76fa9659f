/*
 * Builds one list row per AppInfos for the study-method article list. Each row shows an image, a
 * title and a date, and recycled rows are reused through a ViewHolder tag.
 */
package com.bribetor.empandroidtv.activity.studyMethod;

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

/**
 * 学方法文章列表适配器：每项显示图片、标题和日期
 */
public class StudyMethodAdapter extends BaseAdapter {
	private List<AppInfos> list;
	private Context context;

	public StudyMethodAdapter(List<AppInfos> list, Context context) {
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
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.ww_study_method_item, null);
			vh.img = (ImageView) convertView.findViewById(R.id.study_item_img);
			vh.title = (TextView) convertView.findViewById(R.id.study_item_title);
			vh.date = (TextView) convertView.findViewById(R.id.study_item_date);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		AppInfos info = list.get(position);
		vh.title.setText(info.getTitle());
		String date = info.getDate();
		// Only the first 10 characters are kept. A 19-character time string shows its first 10,
		// while a null value or one of 10 characters or fewer is shown as is.
		vh.date.setText(date != null && date.length() > 10 ? date.substring(0, 10) : date);
		// With an attachment, the image is made visible again, since a recycled row may have been
		// hidden earlier.
		if (info.getAttachments() != null) {
			vh.img.setVisibility(View.VISIBLE);
			CommonImageLoader.getInstance(context).loaderImage(
					info.getAttachments().getUrl(), vh.img);
		} else {
			// Clearing the drawable stops a recycled row from keeping an earlier article's
			// picture. INVISIBLE, unlike GONE, still takes up its space in the layout.
			vh.img.setImageDrawable(null);
			vh.img.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView img;
		TextView title;
		TextView date;
	}
}

/*
 * Binds one address-book card for each map in the list. The name and phone come from the key pair
 * chosen by type. The avatar starts as the default picture and is replaced by a circular image
 * when the map holds an avatar address.
 */
package com.bribetor.empandroidtv.activity.addressbook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetor.empandroidtv.R;
import com.bribetor.empandroidtv.util.CommonImageLoader;

import java.util.ArrayList;
import java.util.Map;

/**
 * 通讯录名片适配器：头像、姓名、电话
 * 老师通讯录（type 1）的姓名和电话存在 10105101200/10105101202，其他通讯录存在 10105103200/10105103202，
 * 头像地址存在 10100000119。
 */
public class AddressBookViewAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The adapter keeps this list as given; getCount reads its size directly, so it must not be
	 * null.
	 */
	private ArrayList<Map<String, Object>> list;
	private int type;

	public AddressBookViewAdapter(Context context, ArrayList<Map<String, Object>> list, int type) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
		this.type = type;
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
		// A new row inflates the layout and stores its three views in a ViewHolder tag; a recycled
		// row reads them back from that tag.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.ww_address_book_item, parent, false);
			vh.head = (ImageView) convertView.findViewById(R.id.address_head);
			vh.name = (TextView) convertView.findViewById(R.id.address_name);
			vh.phone = (TextView) convertView.findViewById(R.id.address_phone);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> map = list.get(position);
		// Any type other than 1 uses the second key pair.
		if (type == 1) {
			vh.name.setText(getValue(map, "10105101200"));
			vh.phone.setText(getValue(map, "10105101202"));
		} else {
			vh.name.setText(getValue(map, "10105103200"));
			vh.phone.setText(getValue(map, "10105103202"));
		}
		// The avatar is reset before loading because a recycled view still shows the previous
		// card's avatar. When there is no address, the default picture stays.
		vh.head.setImageResource(R.drawable.ww_contact_default);
		String headUrl = getValue(map, "10100000119");
		if (!"".equals(headUrl)) {
			CommonImageLoader.getInstance(context).loalerCircleAvatarImage(headUrl, vh.head, 2, -1);
		}
		return convertView;
	}

	private String getValue(Map<String, Object> map, String key) {
		// A missing key or a null value becomes an empty string, so a card with no phone shows a
		// blank field rather than the text null.
		return map.get(key) == null ? "" : map.get(key).toString();
	}

	class ViewHolder {
		ImageView head;
		TextView name;
		TextView phone;
	}
}

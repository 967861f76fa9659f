/*
 * Binds a list of maps, one per person, to rows of ww_punch_item. getView reuses rows through a
 * ViewHolder kept in each row's tag and fills the name, a coloured status text and two time texts
 * from the map's keys. It also stores the row's state string in the tag of date_layout. showTime
 * and closeTime take a row view made by getView and switch date_layout on or off, and showTime
 * leaves rows with state "0" as they are.
 */
package com.bribetor.empandroidtv.activity.punchInformation;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetor.empandroidtv.R;
import com.bribetor.empandroidtv.infomation.CurrentUserInfoEntity;
import com.bribetor.empandroidtv.util.CommonImageLoader;

import java.util.List;
import java.util.Map;

/**
 * 打卡信息适配器
 */
public class PunchInformationAdapter extends BaseAdapter {
    private List<Map<String, Object>> mlist;
    private Context mContext;

    public PunchInformationAdapter(List<Map<String, Object>> list, Context mContext) {
        mlist = list;
        this.mContext = mContext;
    }
    @Override
    public int getCount() {
        return mlist.size();
    }
    @Override
    public Object getItem(int position) {
        return mlist.get(position);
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ww_punch_item, null);
            vh.imgHead = (ImageView) convertView.findViewById(R.id.imgHead);
            vh.name = (TextView) convertView.findViewById(R.id.name);
            vh.isPunch = (TextView) convertView.findViewById(R.id.isPunch);
            vh.time = (TextView) convertView.findViewById(R.id.time);
            vh.date = (TextView) convertView.findViewById(R.id.date);
            vh.date_layout = (LinearLayout) convertView.findViewById(R.id.date_layout);
            // The holder is kept in the tag so that recycled rows, showTime and closeTime can
            // reach the child views without calling findViewById again.
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        Map<String, Object> map = mlist.get(position);
        // Every row gets the same avatar, the current user's head URL, not a value from the map.
        CommonImageLoader.getInstance(mContext).loalerCircleAvatarImage(CurrentUserInfoEntity.getInstance().getHeadUrl(mContext).toString(),vh.imgHead,2,-1);//加载头像
        // Every map must hold non-null name and state values, or this line and the state checks
        // throw NullPointerException.
        vh.name.setText(map.get("name").toString());
        // state is compared as a String. A value outside "0" to "3", or an Integer, matches no
        // branch and leaves isPunch as the recycled row last set it.
        if(map.get("state").equals("0")) { //未打卡
            vh.isPunch.setText("未打卡");
            vh.isPunch.setTextColor(Color.RED);
        }else if(map.get("state").equals("1")){//已打卡
            vh.isPunch.setText("已打卡");
            vh.isPunch.setTextColor(Color.GREEN);
        }else if(map.get("state").equals("2")){//迟到
            vh.isPunch.setText("迟到");
            vh.isPunch.setTextColor(Color.RED);
        }else if(map.get("state").equals("3")){//早退
            vh.isPunch.setText("早退");
            vh.isPunch.setTextColor(Color.RED);
        }

        // currDate and time are joined by one space, so "A" and "B" give "A B". If either is
        // missing or empty the text is cleared, so a recycled row shows no old value.
        if (isCheck(map, "time")&&isCheck(map, "currDate")) {
            vh.time.setText(map.get("currDate").toString() + " " + map.get("time").toString());
        } else {
            vh.time.setText("");
        }
        if (isCheck(map, "time")) {
            vh.date.setText(map.get("time").toString());
        } else {
            vh.date.setText("");
        }
        //用于存放打卡状态
        vh.date_layout.setTag(map.get("state").toString());
        return convertView;
    }
    /**
     * True only when the key maps to a non-null value whose string form is not empty.
     */
    private boolean isCheck(Map<String, Object> map, String key) {
        if (map.get(key) != null && !map.get(key).toString().equals("")) {
            return true;
        }
        return false;
    }
    //显示时间
    public void showTime(View view) {
        if (view != null) {
            // view must be a row from getView, whose tag is the ViewHolder. Any other view throws.
            ViewHolder vh = (ViewHolder) view.getTag();
            String state=vh.date_layout.getTag().toString();
            // Rows with state "0" keep their current visibility.
            if(!"0".equals(state)){
                vh.date_layout.setVisibility(View.VISIBLE);
            }
        }
    }
    //隐藏时间
    public void closeTime(View view) {
        if (view != null) {
            ViewHolder vh = (ViewHolder) view.getTag();
            // INVISIBLE keeps the layout's space, so the row's height does not change.
            vh.date_layout.setVisibility(View.INVISIBLE);
        }
    }
    private class ViewHolder {
        ImageView imgHead;
        TextView name;
        TextView time;
        TextView isPunch;
        TextView date;
        LinearLayout date_layout;
    }
}

/*
 * Binds a list of album maps to grid item views, filling in the text fields and handing each map's
 * "filePath" to CommonImageLoader for the picture. The adapter remembers one selected position.
 * getView shows the bottom bar and the count only for that position. setSelectedIndex records a
 * new position and restyles the old and new item views at once, using the ViewHolder stored in
 * each view's tag.
 */
package com.bribetor.empandroidtv.activity.happymoment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetor.empandroidtv.R;
import com.bribetor.empandroidtv.util.CommonImageLoader;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class AlbumSquareAdapter extends BaseAdapter {

    private Context context;
    private List<Map<String, Object>> data;
    private LayoutInflater lf;
    /**
     * The holder is reassigned on every getView call, so it only refers to the row being bound
     * during that call.
     */
    private ViewHolder viewHolder = null;
    /**
     * Starts at 0, so the first row is drawn expanded until setSelectedIndex is called.
     */
    private int selectedIndex = 0;


    public AlbumSquareAdapter(Context context, List<Map<String, Object>> data) {
        this.context = context;
        this.data = data;
        // Without a context there is no inflater, so the data is dropped. getCount then returns 0,
        // and getView is never asked to inflate with a null inflater.
        if (context != null)
            lf = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        else
            this.data = null;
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
            convertView = lf
                    .inflate(
                            R.layout.sliding_fragment_layout_second_item,
                            null);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.username = (TextView) convertView
                    .findViewById(R.id.username);
            viewHolder.count = (TextView) convertView.findViewById(R.id.count);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.bottom = (RelativeLayout) convertView
                    .findViewById(R.id.bottom);
            viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.top);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Map<String, Object> map = data.get(position);
        // Each value is read with toString, so every map must carry "filePath", "realName",
        // "picNum" and "createTime"; a missing key throws NullPointerException.
        String path = map.get("filePath").toString();
        viewHolder.username.setText(map.get("realName").toString());
        // For example, a "picNum" of 12 is shown as "[12P]".
        viewHolder.count.setText("[" + map.get("picNum").toString() + "P]");
        viewHolder.time.setText(map.get("createTime").toString());
        CommonImageLoader.getInstance(context).loaderAlbumImage(path,
                viewHolder.image);
        // Visibility is set on every bind because a recycled view may still carry the other row's
        // selected or unselected state.
        if (selectedIndex == position) {
            viewHolder.bottom.setVisibility(View.VISIBLE);
            viewHolder.count.setVisibility(View.VISIBLE);
        } else {
            viewHolder.count.setVisibility(View.GONE);
            viewHolder.bottom.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Returns true when d1 is the same instant as d2 or later. A null date makes setTime throw.
     */
    public boolean compareDate(Date d1, Date d2) {
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        c1.setTime(d1);
        c2.setTime(d2);
        int result = c1.compareTo(c2);
        return result >= 0 ? true : false;
    }

    /**
     * Stores the index for later binds and restyles the two views directly, because a selection
     * change does not rebind them. The previous view loses its background and hides the count,
     * username and time; the new view gets the highlight background and shows them. Each half has
     * its own try block, so a failure on the old view, such as a missing tag, still lets the new
     * view be styled.
     */
    public void setSelectedIndex(View view, View lastView, int index) {
        selectedIndex = index;
        try {
            if (lastView != null) {
                ViewHolder lastHolder = (ViewHolder) lastView.getTag();
                lastHolder.layout
                        .setBackgroundResource(R.drawable.ww_foucschange_light_bg_none);
                lastHolder.count.setVisibility(View.GONE);
                lastHolder.username.setVisibility(View.GONE);
                lastHolder.time.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ViewHolder currentHolder = (ViewHolder) view.getTag();
            currentHolder.layout
                    .setBackgroundResource(R.drawable.ww_speak_sort_smal);
            currentHolder.count.setVisibility(View.VISIBLE);
            currentHolder.username.setVisibility(View.VISIBLE);
            currentHolder.time.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cached child views for one inflated item, kept as the item view's tag.
     */
    class ViewHolder {
        RelativeLayout bottom;
        TextView username;
        TextView count;
        TextView time;
        ImageView image;
        LinearLayout layout;
    }
}

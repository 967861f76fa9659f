/*
 * Fetches the user's photo albums from a remote endpoint, shows them in a grid and opens an
 * album's picture list when one is clicked. onCreateView shows a loading dialog, builds an
 * HttpUtils client with no cache, wires the grid's focus border and its selection and click
 * listeners, then starts a GET request. That request's callback fills myAlbumData and binds or
 * refreshes MyAlbumAdapter. The selection and focus listeners share lastSelectedIndex and
 * lastSelectedView, so MainUpView's moving border returns to the last chosen cell when the grid
 * regains focus.
 */
package com.bribetor.empandroidtv.activity.happymoment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.bribetor.empandroidtv.R;
import com.bribetor.empandroidtv.constant.GlobalVariables;
import com.bribetor.empandroidtv.core.BaseFragment;
import com.bribetor.empandroidtv.infomation.CurrentGlobalVariables;
import com.bribetor.empandroidtv.view.LoadDialogView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.open.androidtvwidget.adapter.EffectNoDrawBridge;
import com.open.androidtvwidget.utils.Utils;
import com.open.androidtvwidget.view.MainUpView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class SlidingFragmentFirst extends BaseFragment {
    public static final String TAG = SlidingFragmentFirst.class.getName();

    View rootView;
    /**
     * Singleton that supplies the role, user, student and province codes sent as request
     * parameters.
     */
    protected CurrentGlobalVariables globalVariables = CurrentGlobalVariables.getIntance();
    private HttpUtils http;
    /**
     * Each map holds pkId, groupName, thumbPath and picNum as strings; initdata replaces the list
     * instance, which lets a response tell whether it is stale.
     */
    private List<Map<String, Object>> myAlbumData;//定义一个列表，用于存放从服务器获取的实体数据
    private GridView listView;
    private MyAlbumAdapter myAdapter;
    private MainUpView mainUpView1;
    /**
     * Cell view currently marked selected; it is null until the first selection or focus lookup.
     */
    private View lastSelectedView = null;
    /**
     * Starts at 0, so the first focus restores the first item.
     */
    private int lastSelectedIndex = 0;

    public SlidingFragmentFirst() {
        basePageId = "p_0020";
        basePageName = "我的相册";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LoadDialogView.createLoadingDialog(getActivity(), "亲，正在玩儿命加载中，请稍候…");//弹出加载框
        rootView = inflater.inflate(R.layout.sliding_fragment_layout_my_album, container, false);
        // Reset so initGridView creates and attaches a fresh adapter for this newly inflated grid
        // instead of notifying an old one.
        myAdapter = null;
        http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);//设置成不从缓存中读取数据
        // initView runs first so listView is assigned before the response callback binds the
        // adapter to it.
        initView();//初始化view
        initdata();//初始化数据
        return rootView;
    }

    /**
     * 初始化view
     */
    private void initView() {
        mainUpView1 = (MainUpView)rootView.findViewById(R.id.mainUpView1);
        mainUpView1.setUpRectResource(R.drawable.ww_main_function_rectangle);//设置移动边框
        mainUpView1.setShadowResource(R.drawable.item_shadow);//设置阴影
        mainUpView1.setDrawUpRectPadding(-2);
        if (Utils.getSDKVersion() <= 17) {//如果版本不高于android4.2
            // On these versions a bridge with a 200 ms transition is installed, and the padding is
            // set again after installing it.
            EffectNoDrawBridge effectNoDrawBridge = new EffectNoDrawBridge();
            effectNoDrawBridge.setTranDurAnimTime(200);
            mainUpView1.setEffectBridge(effectNoDrawBridge);
            mainUpView1.setDrawUpRectPadding(-2);
        }

        listView = (GridView) rootView.findViewById(R.id.gridView_content);
        listView.setOnItemClickListener(new Album_groundItemClickListener());
        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stored first so the focus listener can restore this position even if no view is
                // found below.
                lastSelectedIndex = position;
                // Selection can arrive with a null view; subtracting the first visible position
                // turns the adapter position into a child index, e.g. position 12 with first
                // visible 8 gives child 4.
                if(view == null){
                    view = parent.getChildAt(position - parent.getFirstVisiblePosition());
                }
                // lastSelectedView still holds the previous cell here, so the adapter gets both
                // the new and the old cell; it is updated only after this call.
                myAdapter.setSelectedIndex(view, lastSelectedView, position);
                lastSelectedView = view;
                // Moves the border onto the new cell at scale 1.0f, so the cell is not enlarged.
                mainUpView1.setFocusView(lastSelectedView, 1.0f);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        listView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                System.out.println("onFocusChange==="+hasFocus);
                // On regaining focus the grid reselects lastSelectedIndex; if no view is
                // remembered, the visible child is looked up (index 0 with the grid at the top
                // gives child 0), and the null check below covers positions that are off screen.
                if(hasFocus){
                    if(lastSelectedView == null){
                        lastSelectedView = listView.getChildAt(lastSelectedIndex - listView.getFirstVisiblePosition());
                    }
                    listView.setSelection(lastSelectedIndex);
                    if(lastSelectedView!=null) {
                        mainUpView1.setFocusView(lastSelectedView, 1.0f);
                    }
                }
            }
        });
    }

    private void initdata() {
        // A new list each time; getAlbumData captures this instance so that results for an older
        // list are dropped.
        myAlbumData = new ArrayList<>();
        getAlbumData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 获取数据
     */
    public void getAlbumData() {
        RequestParams params = new RequestParams();
        params.addHeader("Access-Token", GlobalVariables.TOKEN_CODE);
        // When the stored role equals "4" the student code is sent as userId; otherwise the user
        // id is sent.
        if ("4".equals(globalVariables.getUSER_ROLE(getActivity()))) {
            params.addQueryStringParameter("userId", globalVariables.getSTUDENT_CODE(getActivity()));
        } else {
            params.addQueryStringParameter("userId", globalVariables.getUSER_ID(getActivity()));
        }
        params.addQueryStringParameter("areaCode", globalVariables.getPROVINCE_CODE(getActivity()));
        params.addQueryStringParameter("groupType", "1");
        final List<Map<String, Object>> requestData = myAlbumData;//本次请求对应的列表
        http.send(HttpRequest.HttpMethod.GET, "http://api.example:8080/photo/getPhotoGroupListV5"
                , params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String message) {
                // Dismissed before the activity check, so the dialog closes even after the page is
                // left.
                LoadDialogView.disLoadingDialog();//加载框消失
                if (getActivity() == null) {//已离开页面
                    return;
                }
                Toast.makeText(getActivity(), "数据加载异常，请检查您的网络！", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (requestData != myAlbumData) {//页面已重新加载，丢弃之前的结果
                    return;
                }
                String content = responseInfo.result;
                LoadDialogView.disLoadingDialog();//加载框消失
                if (getActivity() == null) {//已离开页面
                    return;
                }
                try {
                    JSONObject backData = new JSONObject(content);
                    // The code is compared as a string, so both a numeric 200 and the text "200"
                    // match.
                    if (backData.has("code") && "200".equals(backData.get("code").toString())) {
                        JSONArray result = backData.getJSONArray("result");
                        // An empty result leaves the grid untouched and only shows a toast.
                        if (result.length() > 0) {
                            for (int i = 0; i < result.length(); i++) {
                                Map<String, Object> map = new HashMap<>();
                                JSONObject album = result.getJSONObject(i);
                                map.put("pkId", album.getString("pkId"));
                                map.put("groupName", album.getString("groupName"));
                                map.put("thumbPath", album.getString("thumbPath"));
                                map.put("picNum", album.getString("picNum"));
                                // Items are appended to the same list the adapter uses; if any
                                // album lacks a field, a JSONException skips initGridView, but
                                // albums added before it stay in the list.
                                myAlbumData.add(map);
                            }
                            initGridView();
                        } else {
                            Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "数据加载异常，请稍后再试！", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "数据加载异常，请稍后再试！", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * 初始化gridview
     */
    public void initGridView() {
        // The first call creates the adapter over myAlbumData and attaches it; later calls only
        // notify the existing adapter.
        if (myAdapter == null) {
            myAdapter = new MyAlbumAdapter(getActivity(), myAlbumData);
            listView.setAdapter(myAdapter);
        } else {
            myAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Indexes myAlbumData by the clicked position, so the list order must match the adapter order;
     * it passes type "1", the album name and pkId to MyPictureListActivity.
     */
    private final class Album_groundItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            /**
             * 跳转到相册详情
             */
            Bundle bundle = new Bundle();
            Map<String, Object> map = myAlbumData.get(position);
            Intent intent = new Intent(getActivity(), MyPictureListActivity.class);
            bundle.putString("type", "1");
            bundle.putString("albumName", map.get("groupName").toString());
            bundle.putString("pkId", map.get("pkId").toString());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}

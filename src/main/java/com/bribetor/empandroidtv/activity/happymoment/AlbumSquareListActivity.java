/*
 * Shows the photos of one album post in a TV grid. onCreate reads pkId, type and createTime from
 * the launching intent, sets the title for type "0", "2" or "3", builds the focus cursor and grid,
 * then requests the album detail over HTTP. A successful response becomes a list of maps, the
 * cover first and then one per photo detail, which backs a PictureListAdapter. The selection and
 * focus listeners keep lastSelectedIndex and lastSelectedView in step with the MainUpView cursor.
 * Clicking an item publishes the list through GlobalVariables.pictureListData and opens
 * HappyAlbumitemActivity at that position.
 */
package com.bribetor.empandroidtv.activity.happymoment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.empandroidtv.R;
import com.bribetor.empandroidtv.constant.GlobalVariables;
import com.bribetor.empandroidtv.core.BaseActivity;
import com.bribetor.empandroidtv.core.CommonClickRecord;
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

/**
 * 相册广场
 *
 */
public class AlbumSquareListActivity extends BaseActivity {
    public static final String TAG = AlbumSquareListActivity.class.getName();
    private HttpUtils http;
    private GridView listView;
    private List<Map<String, Object>> myAlbumData;
    private PictureListAdapter myAdapter;
    /**
     * Supplies the province code that is sent as areaCode.
     */
    protected CurrentGlobalVariables globalVariables = CurrentGlobalVariables
            .getIntance();
    private MainUpView mainUpView1;
    /**
     * These defaults are replaced from the intent in onCreate. getStringExtra returns null for a
     * missing extra, so these can become null.
     */
    private String pkId = "";
    private String type = "";
    private String createTime = "";
    /**
     * Remembered so that when the grid regains focus, the cursor returns to the last selected
     * cell.
     */
    private View lastSelectedView = null;
    private int lastSelectedIndex = 0;

    public AlbumSquareListActivity() {
        // Page id and name handed to BaseActivity for this screen.
        basePageId = "p_0023";
        basePageName = "相册广场照片列表";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is shown before any content; both request callbacks dismiss it.
        LoadDialogView
                .createLoadingDialog(this, "亲，正在玩儿命加载中，请稍候…");
        this.setContentView(R.layout.album_square_picture_list_layout);
        Intent it = getIntent();
        if (it != null) {
            pkId = it.getStringExtra("pkId");
            type = it.getStringExtra("type");
            createTime = it.getStringExtra("createTime");
        }
        // 设置标题文字
        TextView functionname = (TextView) findViewById(R.id.functionname);
        // Only these three type values set a title and record a function click; any other value,
        // including null, leaves the title as laid out.
        if ("0".equals(type)) {
            functionname.setText("相册广场");
            CommonClickRecord.getInstance().recordFunClick(activity, "f_010",
                    "相册广场");
        }
        if ("2".equals(type)) {
            functionname.setText("班级相册");
            CommonClickRecord.getInstance().recordFunClick(activity, "f_010_002",
                    "班级相册");
        }
        if ("3".equals(type)) {
            functionname.setText("校内广场");
            CommonClickRecord.getInstance().recordFunClick(activity, "f_010_001",
                    "校内广场");
        }
        // Kept null so that the first successful load creates the adapter in initGridView.
        myAdapter = null;
        http = new HttpUtils();
        // A cache expiry of 0 means each GET goes to the server instead of being answered from the
        // HttpUtils cache.
        http.configCurrentHttpCacheExpiry(0);
        // initView runs first because the request callback calls initGridView, which needs
        // listView to be set.
        initView();
        initdata();
    }

    private void initView() {

        /**
         * mainUpView1 = 光标
         */
        mainUpView1 = (MainUpView) findViewById(R.id.mainUpView1);
        mainUpView1.setUpRectResource(R.drawable.ww_main_function_rectangle);
        mainUpView1.setShadowResource(R.drawable.item_shadow);// 设置阴影
        // On SDK 17 and below, the cursor uses an EffectNoDrawBridge with a 200 ms move animation
        // and extra padding around the highlight rectangle.
        if (Utils.getSDKVersion() <= 17) {
            EffectNoDrawBridge bridge = new EffectNoDrawBridge();
            bridge.setTranDurAnimTime(200); // 设置动画时间
            mainUpView1.setEffectBridge(bridge);
            mainUpView1.setDrawUpRectPadding(new Rect(25, 25, 23, 23));// 设置padding边缘
        }
        listView = (GridView) findViewById(R.id.gridView_content);
        listView.setOnItemClickListener(new Album_groundItemClickListener());
        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                lastSelectedIndex = position;
                // The selected view can be null, so the visible child is looked up by offset. For
                // example, position 7 with first visible position 4 gives child 3.
                if (view == null) {
                    view = parent.getChildAt(position - parent.getFirstVisiblePosition());
                }
                // The previous view is passed so the adapter can remove its highlight before
                // styling the new one.
                myAdapter.setSelectedIndex(view, lastSelectedView, position);
                lastSelectedView = view;
                mainUpView1.setFocusView(lastSelectedView, 1.0f);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        // When the grid regains focus, it re-selects lastSelectedIndex and moves the cursor back
        // there. If no view was stored, the visible child at that index is used; getChildAt
        // returns null when that cell is off screen, and the cursor is then left where it is.
        listView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                System.out.println("onFocusChange===" + hasFocus);
                if (hasFocus) {
                    if (lastSelectedView == null) {
                        lastSelectedView = listView
                                .getChildAt(lastSelectedIndex - listView.getFirstVisiblePosition());
                    }
                    listView.setSelection(lastSelectedIndex);
                    if (lastSelectedView != null) {
                        mainUpView1.setFocusView(lastSelectedView, 1.0f);
                    }

                }
            }
        });
    }

    private void initdata() {
        myAlbumData = new ArrayList<Map<String, Object>>();
        getAlbumData();
    }

    /**
     * Sends a GET with the token in an Access-Token header and pkId and areaCode as query
     * parameters. The response arrives through the callback below.
     */
    public void getAlbumData() {
        RequestParams params = new RequestParams();
        params.addHeader("Access-Token", GlobalVariables.TOKEN_CODE);
        params.addQueryStringParameter("pkId", pkId);
        params.addQueryStringParameter("areaCode",
                globalVariables.getPROVINCE_CODE(this));
        http.send(HttpRequest.HttpMethod.GET,
                "http://api.example:8080/photo/getPhotodeatilInfoV5", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException exception,
                                          String message) {
                        LoadDialogView.disLoadingDialog();
                        Toast.makeText(AlbumSquareListActivity.this,
                                "数据加载异常，请检查您的网络！", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String content = responseInfo.result;
                        LoadDialogView.disLoadingDialog();
                        JSONObject backData = null;
                        try {
                            backData = new JSONObject(content);
                            // Only a "code" whose string form is "200" counts as success; the
                            // number 200 or the string "200" both match. Anything else shows a
                            // toast. A JSONException is only printed, and the grid is not built.
                            if (backData.has("code")
                                    && "200".equals(backData.get("code")
                                    .toString())) {
                                JSONObject result = backData
                                        .getJSONObject("result");
                                Map<String, Object> map = new HashMap<String, Object>();
                                // The post's date from the intent is stored under "createTime"; the
                                // grid's rows get the album cover first, then one row per photo
                                // detail.
                                map.put("createTime", createTime);
                                map.put("filePath",
                                        result.getString("filePath"));
                                // The cover row is added first, so it sits at position 0 and the
                                // photos follow in server order.
                                myAlbumData.add(map);
                                JSONArray subResult = result
                                        .getJSONArray("photoDetails");
                                // With no photo details the grid shows the cover row alone.
                                if (subResult.length() > 0) {
                                    for (int i = 0; i < subResult.length(); i++) {
                                        JSONObject photoDetail = subResult
                                                .getJSONObject(i);
                                        Map<String, Object> detailMap = new HashMap<String, Object>();
                                        detailMap.put("createTime", createTime);
                                        detailMap.put("filePath",
                                                photoDetail.getString("subFilePath"));
                                        myAlbumData.add(detailMap);
                                    }
                                }
                                // The grid is built only after the whole list is filled.
                                initGridView();
                            } else {
                                Toast.makeText(AlbumSquareListActivity.this,
                                        "数据加载异常，请稍后再试！", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Creates the adapter on the first call. Later calls only notify it, since it holds the same
     * myAlbumData list.
     */
    public void initGridView() {

        if (myAdapter == null) {
            myAdapter = new PictureListAdapter(this, myAlbumData);
            listView.setAdapter(myAdapter);
        } else {
            myAdapter.notifyDataSetChanged();
        }
        listView.setSelected(true);
    }

    /**
     * Opens the viewer on the clicked photo.
     */
    private final class Album_groundItemClickListener implements
            AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {

            Bundle bundle = new Bundle();
            String path = myAlbumData.get(position).get("filePath").toString();
            Intent intent = new Intent(AlbumSquareListActivity.this,
                    HappyAlbumitemActivity.class);
            bundle.putString("path", path);
            bundle.putInt("position", position);
            // The list is passed through a static field rather than the intent.
            // HappyAlbumitemActivity reads it in onCreate and clears it in onDestroy.
            GlobalVariables.pictureListData = myAlbumData;
            intent.putExtras(bundle);
            startActivity(intent);

        }
    }
}

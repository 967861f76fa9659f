/*
 * Full-screen viewer for one photo. It opens at the path and position given in the intent extras
 * and borrows the photo list from GlobalVariables.pictureListData. D-pad left and right step
 * through that list, wrapping at both ends. Each step shows the image, or a no-image text when the
 * path is empty. onDestroy clears the shared list.
 */
package com.bribetor.empandroidtv.activity.happymoment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetor.empandroidtv.R;
import com.bribetor.empandroidtv.constant.GlobalVariables;
import com.bribetor.empandroidtv.core.BaseActivity;
import com.bribetor.empandroidtv.util.CommonImageLoader;

import java.util.List;
import java.util.Map;

/**
 * 相册照片详细
 *
 */

public class HappyAlbumitemActivity extends BaseActivity {

    /**
     * Exactly one of imageView and noImageText is visible after onCreate and after each left or
     * right step.
     */
    ImageView imageView;
    TextView noImageText;
    private String path = "";
    /**
     * Index into listdata of the photo on screen. getInt gives 0 when the extra is absent.
     */
    private int position;
    /**
     * Borrowed reference to the list published by the grid screen. It may be null, and the key
     * handler then ignores left and right.
     */
    private List<Map<String, Object>> listdata;

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    public HappyAlbumitemActivity() {
        basePageId = "p_0024";
        basePageName = "相册照片预览";

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ww_album_item);
        imageView = (ImageView) findViewById(R.id.imageView1);
        noImageText = (TextView) findViewById(R.id.textView1);
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            path = bundle.getString("path");
            position = bundle.getInt("position");
            listdata = GlobalVariables.pictureListData;
            // A null or empty path shows the no-image text instead of loading.
            if (path != null && !path.equals("")) {
                imageView.setVisibility(View.VISIBLE);
                noImageText.setVisibility(View.GONE);
                CommonImageLoader.getInstance(this).loaderAnimationImage(path,
                        imageView);
            } else {
                imageView.setVisibility(View.GONE);
                noImageText.setVisibility(View.VISIBLE);
            }
        } else {
            imageView.setVisibility(View.GONE);
            noImageText.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // 右键

                if (listdata != null && !listdata.isEmpty()) {
                    // Right wraps to the start. With 5 items, position 4 goes to 0.
                    if (position < (listdata.size() - 1)) {
                        position += 1;
                    } else {
                        position = 0;
                    }
                    // toString throws if a map lacks "filePath", so path is never null here. An
                    // empty string still falls through to the no-image text.
                    String path = listdata.get(position).get("filePath")
                            .toString();

                    if (path != null && !path.equals("")) {
                        imageView.setVisibility(View.VISIBLE);
                        noImageText.setVisibility(View.GONE);
                        CommonImageLoader.getInstance(this)
                                .loaderAnimationImage(path, imageView);
                    } else {
                        imageView.setVisibility(View.GONE);
                        noImageText.setVisibility(View.VISIBLE);
                    }
                }

                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // 左键

                if (listdata != null && !listdata.isEmpty()) {
                    // Left wraps to the end. With 5 items, position 0 goes to 4.
                    if (position > 0) {
                        position -= 1;
                    } else {
                        position = listdata.size() - 1;
                    }

                    String path = listdata.get(position).get("filePath")
                            .toString();
                    if (path != null && !path.equals("")) {
                        imageView.setVisibility(View.VISIBLE);
                        noImageText.setVisibility(View.GONE);
                        CommonImageLoader.getInstance(this)
                                .loaderAnimationImage(path, imageView);
                    } else {
                        imageView.setVisibility(View.GONE);
                        noImageText.setVisibility(View.VISIBLE);
                    }
                }

                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                // 上键
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // 下键
                break;

        }
        // Every key, including left and right, is still passed to the base class, so keys such as
        // Back keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Clears the shared list so it is not held after the viewer closes. The grid screen sets
        // it again on each click.
        GlobalVariables.pictureListData = null;
        super.onDestroy();
    }
}

/*
 * Keeps at most one loading dialog in a static field: creating a new one first dismisses the old
 * one, and dismissing clears the field before touching the window.
 */
package com.bribetor.empandroidtv.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bribetor.empandroidtv.R;

/**
 * 全局唯一的加载中对话框：新建时先关闭已显示的那个
 */
public class LoadDialogView {

	private static Dialog loadingDialog;

	/**
	 * 显示加载对话框，msg 为提示文字
	 */
	public static void createLoadingDialog(Context context, String msg) {
		disLoadingDialog();
		View view = LayoutInflater.from(context).inflate(R.layout.ww_loading_dialog, null);
		TextView tipText = (TextView) view.findViewById(R.id.loading_tip_tv);
		tipText.setText(msg);
		Dialog dialog = new Dialog(context, R.style.loading_dialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		dialog.show();
		loadingDialog = dialog;
	}

	/**
	 * 关闭加载对话框；没有对话框时什么也不做
	 */
	public static void disLoadingDialog() {
		Dialog dialog = loadingDialog;
		// The field is cleared before dismiss is called, so a dismiss that throws still leaves no
		// stale dialog to be dismissed again later.
		loadingDialog = null;
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (IllegalArgumentException e) {
				// 所属页面已关闭，窗口已不在
			}
		}
	}
}

// Stand-in for AndroidTVWidget (com.open.androidtvwidget) MainLayout: a RelativeLayout whose children keep
// their index when brought to front; bringChildToFront only makes that child draw last (on top).
package com.open.androidtvwidget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class MainLayout extends RelativeLayout {

	private View front;

	public MainLayout(Context context) {
		this(context, null);
	}

	public MainLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setChildrenDrawingOrderEnabled(true);
		setClipChildren(false);
		setClipToPadding(false);
	}

	@Override
	public void bringChildToFront(View child) {
		front = child;
		invalidate();
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		int index = front == null ? -1 : indexOfChild(front);
		if (index < 0) {
			return i;
		}
		if (i == childCount - 1) {
			return index;
		}
		return i < index ? i : i + 1;
	}
}

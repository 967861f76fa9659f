// Stand-in for AndroidTVWidget (com.open.androidtvwidget) SmoothHorizontalScrollView: a HorizontalScrollView
// that scrolls the focused child into view with an animation instead of jumping.
package com.open.androidtvwidget.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class SmoothHorizontalScrollView extends HorizontalScrollView {

	private ObjectAnimator scroll;
	private int target;

	public SmoothHorizontalScrollView(Context context) {
		super(context);
	}

	public SmoothHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
		int delta = super.computeScrollDeltaToGetChildRectOnScreen(rect);
		boolean running = scroll != null && scroll.isRunning();
		if (delta != 0 && !(running && target == getScrollX() + delta)) {
			if (running) {
				scroll.cancel();
			}
			target = getScrollX() + delta;
			scroll = ObjectAnimator.ofInt(this, "scrollX", getScrollX(), target).setDuration(250);
			scroll.start();
		}
		// The animation does the scrolling, so the caller moves nothing itself.
		return 0;
	}
}

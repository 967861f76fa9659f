// Stand-in for AndroidTVWidget (com.open.androidtvwidget) MainUpView: the TV focus frame. It is an overlay
// view (put it above the views it frames, e.g. as the last child of the root) that draws a frame around
// the focused view: the up-rect drawable (white by default, none after setUpRectDrawable(null)) painted as
// a ring just outside the view's scaled bounds plus the draw padding, and the shadow drawable as a wider ring
// outside that. setFocusView(v, scale) scales v to `scale` and moves the frame to it; the frame follows v
// while it scales or scrolls. setUnFocusView(v) scales v back to 1 and drops the frame if it was on v.
package com.open.androidtvwidget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.open.androidtvwidget.adapter.EffectNoDrawBridge;

public class MainUpView extends View {

	private Drawable upRect = new ColorDrawable(0xFFFFFFFF);
	private Drawable shadow;
	private final Rect padding = new Rect();
	private EffectNoDrawBridge bridge;
	private View focusView;
	private final int ring;

	private final ViewTreeObserver.OnScrollChangedListener onScroll = new ViewTreeObserver.OnScrollChangedListener() {
		@Override
		public void onScrollChanged() {
			invalidate();
		}
	};
	private final ViewTreeObserver.OnGlobalLayoutListener onLayout = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			invalidate();
		}
	};

	public MainUpView(Context context) {
		this(context, null);
	}

	public MainUpView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ring = Math.max(2, Math.round(4 * getResources().getDisplayMetrics().density));
		setFocusable(false);
	}

	public void setUpRectResource(int resId) {
		setUpRectDrawable(getResources().getDrawable(resId, null));
	}

	public void setUpRectDrawable(Drawable drawable) {
		upRect = drawable;
		invalidate();
	}

	public void setShadowResource(int resId) {
		setShadowDrawable(getResources().getDrawable(resId, null));
	}

	public void setShadowDrawable(Drawable drawable) {
		shadow = drawable;
		invalidate();
	}

	/** The frame lies this far outside the focused view on every side (negative: inside). */
	public void setDrawUpRectPadding(int size) {
		setDrawUpRectPadding(new Rect(size, size, size, size));
	}

	public void setDrawUpRectPadding(Rect rect) {
		padding.set(rect);
		invalidate();
	}

	public void setEffectBridge(EffectNoDrawBridge bridge) {
		this.bridge = bridge;
	}

	public EffectNoDrawBridge getEffectBridge() {
		return bridge;
	}

	public View getFocusView() {
		return focusView;
	}

	public void setFocusView(View view, float scale) {
		focusView = view;
		if (view != null) {
			scaleTo(view, scale);
		}
		invalidate();
	}

	public void setFocusView(View newView, View oldView, float scale) {
		setUnFocusView(oldView);
		setFocusView(newView, scale);
	}

	public void setUnFocusView(View view) {
		if (view == null) {
			return;
		}
		scaleTo(view, 1.0f);
		if (view == focusView) {
			focusView = null;
		}
		invalidate();
	}

	private void scaleTo(View view, float scale) {
		int duration = bridge != null ? bridge.getTranDurAnimTime() : 300;
		view.animate().cancel();
		view.animate().scaleX(scale).scaleY(scale).setDuration(duration)
				.setUpdateListener(a -> invalidate()).start();
	}

	/** The frame's inner edge in this view's coordinates, or null when no view is framed. */
	public RectF getFrameRect() {
		View v = focusView;
		if (v == null || !v.isShown() || v.getWindowToken() == null) {
			return null;
		}
		int[] mine = new int[2];
		int[] its = new int[2];
		getLocationInWindow(mine);
		v.getLocationInWindow(its);
		float left = its[0] - mine[0];
		float top = its[1] - mine[1];
		return new RectF(left - padding.left, top - padding.top,
				left + v.getWidth() * v.getScaleX() + padding.right,
				top + v.getHeight() * v.getScaleY() + padding.bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		RectF frame = getFrameRect();
		if (frame == null) {
			return;
		}
		RectF outer = new RectF(frame.left - ring, frame.top - ring, frame.right + ring, frame.bottom + ring);
		if (shadow != null) {
			drawRing(canvas, shadow, outer, 2 * ring);
		}
		if (upRect != null) {
			drawRing(canvas, upRect, frame, ring);
		}
	}

	private static void drawRing(Canvas canvas, Drawable d, RectF inner, int width) {
		canvas.save();
		canvas.clipOutRect(inner);
		d.setBounds(Math.round(inner.left) - width, Math.round(inner.top) - width,
				Math.round(inner.right) + width, Math.round(inner.bottom) + width);
		d.draw(canvas);
		canvas.restore();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getViewTreeObserver().addOnScrollChangedListener(onScroll);
		getViewTreeObserver().addOnGlobalLayoutListener(onLayout);
	}

	@Override
	protected void onDetachedFromWindow() {
		getViewTreeObserver().removeOnScrollChangedListener(onScroll);
		getViewTreeObserver().removeOnGlobalLayoutListener(onLayout);
		super.onDetachedFromWindow();
	}
}

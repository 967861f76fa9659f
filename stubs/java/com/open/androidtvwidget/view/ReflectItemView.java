// Stand-in for AndroidTVWidget (com.open.androidtvwidget) ReflectItemView: a FrameLayout tile. With
// setDrawShape(true) its content is clipped to rounded corners; with setReflection(true) a faded mirror
// image of its lower part is drawn below it (visible where the parent does not clip its children).
package com.open.androidtvwidget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ReflectItemView extends FrameLayout {

	private boolean reflection;
	private boolean drawShape;
	private final float radius;

	public ReflectItemView(Context context) {
		this(context, null);
	}

	public ReflectItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 6 * getResources().getDisplayMetrics().density;
		setWillNotDraw(false);
	}

	public void setReflection(boolean reflection) {
		this.reflection = reflection;
		invalidate();
	}

	public boolean isReflection() {
		return reflection;
	}

	public void setDrawShape(boolean drawShape) {
		this.drawShape = drawShape;
		invalidate();
	}

	public boolean isDrawShape() {
		return drawShape;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		canvas.save();
		if (drawShape) {
			Path path = new Path();
			path.addRoundRect(new RectF(0, 0, w, h), radius, radius, Path.Direction.CW);
			canvas.clipPath(path);
		}
		super.dispatchDraw(canvas);
		canvas.restore();
		if (reflection && h > 0) {
			int rh = h / 4;
			canvas.saveLayerAlpha(0, h, w, h + rh, 0x50);
			canvas.translate(0, 2 * h);
			canvas.scale(1, -1);
			canvas.clipRect(0, h - rh, w, h);
			super.dispatchDraw(canvas);
			canvas.restore();
		}
	}
}

// Stand-in for AndroidTVWidget (com.open.androidtvwidget) LabelView: a small text label laid in a corner
// of the tile it is added to. With setFillTriangle(true) its background is filled in the label colour as a
// tag whose outer corner (the one its gravity names) is square and whose opposite lower corner is cut off.
package com.open.androidtvwidget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class LabelView extends TextView {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean fillTriangle;

	public LabelView(Context context) {
		this(context, null);
	}

	public LabelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFFE8541E);
		setTextColor(0xFFFFFFFF);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		setSingleLine(true);
	}

	public void setFillTriangle(boolean fillTriangle) {
		this.fillTriangle = fillTriangle;
		invalidate();
	}

	public boolean isFillTriangle() {
		return fillTriangle;
	}

	/** The colour of the filled label. */
	public void setLabelColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (fillTriangle) {
			int w = getWidth();
			int h = getHeight();
			int cut = h / 3;
			boolean right = (Gravity.getAbsoluteGravity(getGravity(), getLayoutDirection())
					& Gravity.HORIZONTAL_GRAVITY_MASK) != Gravity.LEFT;
			Path p = new Path();
			if (right) {
				p.moveTo(0, 0);
				p.lineTo(w, 0);
				p.lineTo(w, h);
				p.lineTo(cut, h);
			} else {
				p.moveTo(0, 0);
				p.lineTo(w, 0);
				p.lineTo(w - cut, h);
				p.lineTo(0, h);
			}
			p.close();
			canvas.drawPath(p, paint);
		}
		super.onDraw(canvas);
	}
}

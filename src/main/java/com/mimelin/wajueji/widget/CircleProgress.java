/*
 * Reads max, fill mode, stroke width, colours and inset from the CircleProgressBar attributes
 * once, falling back to dimension and colour resources. Each onDraw fits a circle into the shorter
 * side of the view, strokes the full ring in bottomColor, then draws the progress in paintColor
 * over it. setMainProgress stores the value and asks for a redraw.
 */
package com.mimelin.wajueji.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mimelin.wajueji.R;

/**
 * A unit's progress on the home page: a grey ring and over it an arc from twelve o'clock,
 * clockwise, as long as the share of stars earned. The unit's texts lie over it in the same
 * FrameLayout.
 */
public class CircleProgress extends View {

	private int max;
	private int mainProgress = 0;
	// true: the progress is a filled sector instead of an arc
	private boolean fill;
	private int paintWidth;
	private int paintColor;
	// space between the view's edge and the ring
	private int insideInterval;
	private int bottomColor;

	private Paint paint;
	private RectF oval;

	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
		max = typedArray.getInteger(R.styleable.CircleProgressBar_max, 100);
		fill = typedArray.getBoolean(R.styleable.CircleProgressBar_fill, false);
		paintWidth = typedArray.getDimensionPixelSize(R.styleable.CircleProgressBar_paint_width,
				getResources().getDimensionPixelSize(R.dimen.dp_circle_paint_width));
		paintColor = typedArray.getColor(R.styleable.CircleProgressBar_paint_color,
				getResources().getColor(R.color.yellow));
		insideInterval = typedArray.getDimensionPixelSize(R.styleable.CircleProgressBar_Inside_Interval,
				getResources().getDimensionPixelSize(R.dimen.dp_circle_inside_interval));
		bottomColor = typedArray.getColor(R.styleable.CircleProgressBar_testone_color,
				getResources().getColor(R.color.gray_bg_light));
		typedArray.recycle();

		paint = new Paint();
		paint.setAntiAlias(true);
		oval = new RectF();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Example: width 200, height 100, insideInterval 10 and paintWidth 8 give size 100, inset
		// 14 and an oval from (64, 14) to (136, 86), a 72 px circle centred in the view.
		int size = Math.min(getWidth(), getHeight());
		// the stroke is centred on the oval, so half of it more is kept free
		float inset = insideInterval + paintWidth / 2F;
		oval.set((getWidth() - size) / 2F + inset, (getHeight() - size) / 2F + inset,
				(getWidth() + size) / 2F - inset, (getHeight() + size) / 2F - inset);

		// The style is reset on every draw because the fill branch leaves the shared paint set to
		// FILL.
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(paintWidth);
		paint.setColor(bottomColor);
		canvas.drawArc(oval, 0, 360, false, paint);

		// Float math: progress 25 of max 100 gives 90 degrees, a quarter turn round to three
		// o'clock.
		float sweep = 360F * mainProgress / max;
		paint.setColor(paintColor);
		if (fill) {
			paint.setStyle(Paint.Style.FILL);
			// useCenter true closes the arc through the centre, so the progress becomes a pie
			// slice drawn over the ring.
			canvas.drawArc(oval, -90, sweep, true, paint);
		} else {
			canvas.drawArc(oval, -90, sweep, false, paint);
		}
	}

	/**
	 * progress runs from 0 to max, 100 unless the layout says otherwise.
	 */
	public void setMainProgress(int progress) {
		// The value is stored as given; it is not clamped to 0..max.
		mainProgress = progress;
		invalidate();
	}
}

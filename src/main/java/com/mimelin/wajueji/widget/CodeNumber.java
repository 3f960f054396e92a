/*
 * Draws a fraction-style counter: a large current number in mainColor at the upper left and a
 * smaller total in minorColor at the lower right. A diagonal stroke separates the two, and an open
 * circular arc frames them. onLayout derives all geometry from the view's size and caches it in
 * fields, and draw only paints from those cached fields. setNumber and setTotalNumber normalize
 * their strings and request a redraw.
 */
package com.mimelin.wajueji.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;

public class CodeNumber extends View {

	private float lineX0;
	private float lineX1;
	private float lineY0;
	private float lineY1;

	private float totalNumberTextX;
	private float totalNumberTextY;
	private float totalNumberTextSize;

	private float numberTextX;
	private float numberTextY;
	private float numberTextSize;

	private String totalNumber = "?";
	private String number = "1";

	private Paint linePaint;
	private Paint textPaing;
	private RectF oval;

	private float width = 0;
	private float height = 0;
	/**
	 * onLayout reads this before reassigning it, so the first layout insets the radius by 20 and
	 * later layouts by the reassigned width.
	 */
	private float strokeWidth = 20;

	private int mainColor = 0xFFF3A51E;
	private int minorColor = 0xFF58C7CF;

	public CodeNumber(Context context) {
		this(context, null);
	}

	public CodeNumber(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CodeNumber(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		oval = new RectF();
		init(attrs);
	}

	@SuppressLint("Recycle")
	protected void init(AttributeSet attrs) {
		if (null != attrs) {
			TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CodeNumber);
			// Without attrs both colors keep the same defaults, set on the fields.
			mainColor = typedArray.getInt(R.styleable.CodeNumber_mainColor, 0xFFF3A51E);
			minorColor = typedArray.getInt(R.styleable.CodeNumber_minorColor, 0xFF58C7CF);
		}
		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.STROKE);
		textPaing = new Paint();
		// With center alignment each text X is the middle of its string, while each Y is its
		// baseline.
		textPaing.setTextAlign(Paint.Align.CENTER);
		textPaing.setAntiAlias(true);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		width = right - left;
		height = bottom - top;

		float radius = 0;
		// For a 200x100 view with stroke 20, the radius is (50 - 10) * 0.9 = 36, and the box spans
		// left 64, top 14.
		if (width > height) {
			radius = (height / 2 - strokeWidth / 2) * 9F / 10F;
		} else {
			radius = (width / 2 - strokeWidth / 2) * 9F / 10F;
		}

		oval.left = width / 2 - radius;
		oval.top = height / 2 - radius;
		oval.right = oval.left + radius * 2;
		oval.bottom = oval.top + radius * 2;

		// In that example the stroke runs from (112, 32) to (82, 62).
		lineX0 = oval.left + radius * 4F / 3F;
		lineY0 = oval.top + radius / 2F;
		lineX1 = oval.left + radius / 2F;
		lineY1 = oval.top + radius * 4F / 3F;

		// In the example the total is centered at x 112, baseline 68, size 24. The number is at x
		// 82, baseline 38, size 36.
		totalNumberTextX = oval.left + (2F * radius) * 2F / 3F;
		totalNumberTextY = oval.top + radius + radius / 2F;
		totalNumberTextSize = radius * 2F / 3F;

		numberTextX = oval.left + (2F * radius) * 1F / 4F;
		numberTextY = oval.top + radius - radius / 3F;
		numberTextSize = radius;

		// stroke width falls back to one density unit
		strokeWidth = 0F * radius;
		if (strokeWidth < GloableParams.DENSITY) {
			strokeWidth = GloableParams.DENSITY;
		}

		linePaint.setStrokeWidth(strokeWidth);
	}

	@Override
	public void draw(Canvas canvas) {

		linePaint.setColor(minorColor);
		// Angles run clockwise from 3 o'clock, so starting at -75 and sweeping 255 ends at 180.
		// This leaves the arc open from 9 o'clock to just past 12, around the number.
		canvas.drawArc(oval, -75F, 255F, false, linePaint);
		canvas.drawLine(lineX0, lineY0, lineX1, lineY1, linePaint);

		textPaing.setTextSize(totalNumberTextSize);
		textPaing.setColor(minorColor);
		canvas.drawText(totalNumber, totalNumberTextX, totalNumberTextY, textPaing);

		textPaing.setTextSize(numberTextSize);
		textPaing.setColor(mainColor);
		canvas.drawText(number, numberTextX, numberTextY, textPaing);

	}

	/**
	 * Null or blank becomes "?", and a trimmed value longer than two characters becomes "99", e.g.
	 * "123" shows 99 and " 7 " shows 7. postInvalidate allows calls from off the UI thread.
	 */
	public void setNumber(String number) {
		if (null == number || number.trim().length() == 0) {
			this.number = "?";
		} else if (number.trim().length() > 2) {
			this.number = "99";
		} else {
			this.number = number.trim();
		}
		postInvalidate();
	}

	/**
	 * Applies the same normalization as setNumber to the total.
	 */
	public void setTotalNumber(String totalNumber) {
		if (null == totalNumber || totalNumber.trim().length() == 0) {
			this.totalNumber = "?";
		} else if (totalNumber.trim().length() > 2) {
			this.totalNumber = "99";
		} else {
			this.totalNumber = totalNumber.trim();
		}
		postInvalidate();
	}

}

/*
 * Measures itself to the static WIDTH and HEIGHT, ignoring both measure specs; those fields are
 * shared by every instance and stay 0 until set, so they must be set before layout.
 */
package com.mimelin.wajueji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that always takes the size the video page gives it in WIDTH and HEIGHT, whatever
 * the video's own proportions.
 */
public class ComVideo extends VideoView {
	public static int WIDTH;
	public static int HEIGHT;

	public ComVideo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(WIDTH, HEIGHT);
	}
}

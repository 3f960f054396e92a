/*
 * Overrides only measurement: the width spec passes through unchanged, while the height spec is
 * replaced with a very large AT_MOST limit.
 */
package com.mimelin.wajueji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that is as tall as all its rows, so that it can sit inside a scrolling list (the
 * chapter page puts one in each group of an ExpandableListView) and show every point.
 */
public class ShowAllGridView extends GridView {

	public ShowAllGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with the largest size a spec can carry: the grid measures all its rows
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// Integer.MAX_VALUE >> 2 is 536870911, so the grid's height equals all its rows and the
		// outer list does all the scrolling.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}

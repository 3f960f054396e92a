/*
 * Turns flings on any view into four direction callbacks that subclasses override. onTouch feeds
 * every event to a GestureDetector built with this object as its listener, then returns false so
 * the view still handles the touch. onFling compares the start and end points and calls one of
 * left, right, up or down, whose result becomes the fling's return value.
 */
package com.mimelin.wajueji.activity.plugin.web;

import android.content.Context;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

/**
 * 滑动手势监听
 * 作为控件的OnTouchListener使用，把触摸事件交给GestureDetector，
 * 快速滑动（fling）时按水平、竖直方向中移动较大的一个分发到left/right/up/down，子类覆盖这四个方法处理。
 * onTouch返回false，控件自己的滚动和点击照常进行。
 */
public class GestureListener extends SimpleOnGestureListener implements OnTouchListener {

	private GestureDetector gestureDetector;

	public GestureListener(Context context) {
		gestureDetector = new GestureDetector(context, this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		float dx = e2.getX() - e1.getX();
		float dy = e2.getY() - e1.getY();
		// Ties go to the vertical branch: a move with dx 30 and dy -30 calls up. Only the distance
		// moved decides, not the velocity.
		if (Math.abs(dx) > Math.abs(dy)) {
			if (dx < 0) {
				return left(e1, e2);
			} else {
				return right(e1, e2);
			}
		} else {
			if (dy < 0) {
				return up(e1, e2);
			} else {
				return down(e1, e2);
			}
		}
	}

	/** 向左滑，返回是否已处理；这里不处理，由子类覆盖 */
	public boolean left(MotionEvent e1, MotionEvent e2) {
		return false;
	}

	/** 向右滑 */
	public boolean right(MotionEvent e1, MotionEvent e2) {
		return false;
	}

	/** 向上滑 */
	public boolean up(MotionEvent e1, MotionEvent e2) {
		return false;
	}

	/** 向下滑 */
	public boolean down(MotionEvent e1, MotionEvent e2) {
		return false;
	}
}

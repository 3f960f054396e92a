/*
 * Stands in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib.SlidingMenu): a menu
 * behind the content. Opening moves the content aside (all but the behind offset) and shows the
 * menu; closing puts the content back. It opens and closes at once, without the scroll animation,
 * and calls OnOpenListener / OnClosedListener when it does.
 * Touch: with the menu closed a horizontal drag towards the menu opens it (TOUCHMODE_FULLSCREEN:
 * from anywhere, TOUCHMODE_MARGIN: from the edge, TOUCHMODE_NONE: never); with the menu open a
 * tap on the content or a drag back closes it.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends ViewGroup {

	public static final int SLIDING_WINDOW = 0;
	public static final int SLIDING_CONTENT = 1;

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	public static final int LEFT = 0;
	public static final int RIGHT = 1;

	public interface OnOpenListener {
		void onOpen();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	private final FrameLayout mViewBehind;
	private final FrameLayout mViewAbove;
	private View mMenu;
	private int mMode = LEFT;
	private int mBehindOffset;
	private int mTouchModeAbove = TOUCHMODE_MARGIN;
	private Drawable mShadowDrawable;
	private int mShadowWidth;
	private boolean mMenuShowing;
	private OnOpenListener mOpenListener;
	private OnClosedListener mClosedListener;

	private final int mTouchSlop;
	private final int mTouchMargin;
	private float mDownX;
	private float mDownY;

	public SlidingMenu(Context context) {
		super(context);
		mViewBehind = new FrameLayout(context);
		mViewAbove = new FrameLayout(context);
		mViewBehind.setVisibility(View.INVISIBLE);
		addView(mViewBehind);
		addView(mViewAbove);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mTouchMargin = (int) (48 * context.getResources().getDisplayMetrics().density);
		setWillNotDraw(false);
	}

	/**
	 * 把菜单装到 Activity 上：SLIDING_CONTENT 只移动内容区，SLIDING_WINDOW 连标题栏一起移动
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
		int background = a.getResourceId(0, 0);
		a.recycle();

		ViewGroup parent;
		if (slideStyle == SLIDING_WINDOW) {
			parent = (ViewGroup) activity.getWindow().getDecorView();
		} else {
			parent = (ViewGroup) activity.findViewById(android.R.id.content);
		}
		View content = parent.getChildAt(0);
		parent.removeView(content);
		parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mViewAbove.addView(content);
		if (content.getBackground() == null && background != 0) {
			content.setBackgroundResource(background);
		}
	}

	public void setMenu(int res) {
		setMenu(LayoutInflater.from(getContext()).inflate(res, mViewBehind, false));
	}

	public void setMenu(View menu) {
		mViewBehind.removeAllViews();
		mViewBehind.addView(menu);
		mMenu = menu;
	}

	public View getMenu() {
		return mMenu;
	}

	public void setMode(int mode) {
		mMode = mode;
		requestLayout();
	}

	/**
	 * 菜单打开时内容区仍露出的宽度
	 */
	public void setBehindOffset(int offset) {
		mBehindOffset = offset;
		requestLayout();
	}

	public void setBehindOffsetRes(int resId) {
		setBehindOffset((int) getContext().getResources().getDimension(resId));
	}

	public void setShadowDrawable(int resId) {
		mShadowDrawable = getContext().getResources().getDrawable(resId);
		invalidate();
	}

	public void setShadowWidthRes(int resId) {
		mShadowWidth = (int) getContext().getResources().getDimension(resId);
		invalidate();
	}

	public void setTouchModeAbove(int touchMode) {
		mTouchModeAbove = touchMode;
	}

	public void setOnOpenListener(OnOpenListener listener) {
		mOpenListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		mClosedListener = listener;
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	public void toggle() {
		if (mMenuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void showMenu() {
		if (mMenuShowing) {
			return;
		}
		mMenuShowing = true;
		mViewBehind.setVisibility(View.VISIBLE);
		requestLayout();
		invalidate();
		if (mOpenListener != null) {
			mOpenListener.onOpen();
		}
	}

	public void showContent() {
		if (!mMenuShowing) {
			return;
		}
		mMenuShowing = false;
		mViewBehind.setVisibility(View.INVISIBLE);
		requestLayout();
		invalidate();
		if (mClosedListener != null) {
			mClosedListener.onClosed();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int menuWidth = Math.max(0, width - mBehindOffset);
		mViewBehind.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		mViewAbove.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		int menuWidth = mViewBehind.getMeasuredWidth();
		// Any mode other than LEFT puts the menu on the right; there is no LEFT_RIGHT mode here,
		// while the library keeps a second menu for it.
		if (mMode == LEFT) {
			mViewBehind.layout(0, 0, menuWidth, height);
		} else {
			mViewBehind.layout(width - menuWidth, 0, width, height);
		}
		int x = 0;
		if (mMenuShowing) {
			x = mMode == LEFT ? menuWidth : -menuWidth;
		}
		mViewAbove.layout(x, 0, x + width, height);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mShadowDrawable != null && mShadowWidth > 0) {
			int left = mMode == LEFT ? mViewAbove.getLeft() - mShadowWidth : mViewAbove.getRight();
			mShadowDrawable.setBounds(left, 0, left + mShadowWidth, getHeight());
			mShadowDrawable.draw(canvas);
		}
	}

	private boolean onContent(float x) {
		return x >= mViewAbove.getLeft() && x < mViewAbove.getRight();
	}

	/**
	 * 菜单关闭时，按下的位置能否拖出菜单
	 */
	private boolean canOpenFrom(float x) {
		if (mTouchModeAbove == TOUCHMODE_FULLSCREEN) {
			return true;
		}
		if (mTouchModeAbove == TOUCHMODE_MARGIN) {
			return mMode == LEFT ? x < mTouchMargin : x > getWidth() - mTouchMargin;
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			return mMenuShowing && onContent(mDownX);
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			float dy = ev.getY() - mDownY;
			if (!mMenuShowing && !canOpenFrom(mDownX)) {
				return false;
			}
			return Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			return mMenuShowing || canOpenFrom(mDownX);
		// The content does not follow the finger while dragging; only the release decides. For
		// example, in LEFT mode with a slop of 8, a release 30 pixels to the right of the press
		// opens the menu. The library moves the content along with the finger.
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - mDownX;
			float toMenu = mMode == LEFT ? dx : -dx;
			if (mMenuShowing) {
				if (toMenu < -mTouchSlop || (Math.abs(dx) <= mTouchSlop && onContent(ev.getX()))) {
					showContent();
				}
			} else if (toMenu > mTouchSlop && canOpenFrom(mDownX)) {
				showMenu();
			}
			return true;
		}
		return true;
	}
}

/*
 * Stands in for ImageCoverFlow (com.dolphinwang.imagecoverflow.CoverFlowView): shows the adapter's
 * images as a cover flow, the top image in the middle and one smaller image on each side, each
 * with a reflection of the given height (a percentage of the image). The list loops. A horizontal
 * swipe brings the next or previous image to the top, a tap on a side image brings it there;
 * each new top image is reported through imageOnTop, a tap on the top image through
 * topImageClicked, the end of a redraw through invalidationCompleted.
 */
package com.dolphinwang.imagecoverflow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class CoverFlowView<T extends CoverFlowAdapter> extends View {

	public interface CoverFlowListener<V extends CoverFlowAdapter> {
		void imageOnTop(final CoverFlowView<V> coverFlowView, int position, float left, float top, float right,
				float bottom);

		void topImageClicked(final CoverFlowView<V> coverFlowView, int position);

		void invalidationCompleted();
	}

	private static final float SIDE_SCALE = 0.75f;

	private T mAdapter;
	private CoverFlowListener<T> mListener;
	private int mTopPosition;
	private int mReflectionHeight;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final Paint mReflectionPaint = new Paint();
	private final int mTouchSlop;
	private float mDownX;
	private float mDownY;

	private final Runnable mReportTop = new Runnable() {
		@Override
		public void run() {
			if (mListener != null && mAdapter != null && mAdapter.getCount() > 0) {
				RectF rect = imageRect(0);
				mListener.imageOnTop(CoverFlowView.this, mTopPosition, rect.left, rect.top, rect.right, rect.bottom);
			}
		}
	};

	public CoverFlowView(Context context) {
		this(context, null);
	}

	public CoverFlowView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CoverFlowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mReflectionPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	}

	public void setAdapter(T adapter) {
		mAdapter = adapter;
		mTopPosition = 0;
		invalidate();
		reportTop();
	}

	public void setCoverFlowListener(CoverFlowListener<T> l) {
		mListener = l;
	}

	/**
	 * 倒影高度，图片高度的百分比
	 */
	public void setReflectionHeight(int fraction) {
		mReflectionHeight = Math.max(0, Math.min(100, fraction));
		invalidate();
	}

	public void setSelection(int position) {
		if (mAdapter == null || mAdapter.getCount() == 0) {
			return;
		}
		// The new top image shows at once, with no scrolling animation; the library scrolls the
		// covers across to it.
		mTopPosition = loop(position);
		invalidate();
		reportTop();
	}

	/**
	 * 重画某位置的图片（在显示范围内时）
	 */
	public void invalidatePosition(int position) {
		if (mAdapter == null || mAdapter.getCount() == 0) {
			return;
		}
		int p = loop(position);
		if (p == mTopPosition || p == loop(mTopPosition - 1) || p == loop(mTopPosition + 1)) {
			invalidate();
		}
	}

	private int loop(int position) {
		int count = mAdapter.getCount();
		return ((position % count) + count) % count;
	}

	private void reportTop() {
		removeCallbacks(mReportTop);
		post(mReportTop);
	}

	/**
	 * 图片在视图中的位置：offset 0 顶部图片，-1 左边，1 右边
	 */
	private RectF imageRect(int offset) {
		Bitmap image = mAdapter.getImage(loop(mTopPosition + offset));
		float availWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		float availHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) * 100f / (100 + mReflectionHeight);
		float scale = Math.min(availWidth / image.getWidth(), availHeight / image.getHeight());
		if (offset != 0) {
			scale *= SIDE_SCALE;
		}
		float w = image.getWidth() * scale;
		float h = image.getHeight() * scale;
		float centerX = getPaddingLeft() + availWidth / 2 + offset * (availWidth - w) / 2;
		float top = getPaddingTop() + (availHeight - h) / 2;
		return new RectF(centerX - w / 2, top, centerX + w / 2, top + h);
	}

	private void drawImage(Canvas canvas, int offset) {
		Bitmap image = mAdapter.getImage(loop(mTopPosition + offset));
		RectF rect = imageRect(offset);
		mPaint.setAlpha(offset == 0 ? 255 : 160);
		canvas.drawBitmap(image, null, rect, mPaint);
		if (mReflectionHeight > 0) {
			float h = rect.height() * mReflectionHeight / 100f;
			int save = canvas.saveLayer(rect.left, rect.bottom, rect.right, rect.bottom + h, null);
			Matrix matrix = new Matrix();
			matrix.setScale(rect.width() / image.getWidth(), -rect.height() / image.getHeight());
			matrix.postTranslate(rect.left, rect.bottom + rect.height());
			canvas.drawBitmap(image, matrix, mPaint);
			mReflectionPaint.setShader(new LinearGradient(0, rect.bottom, 0, rect.bottom + h, 0x70ffffff,
					0x00ffffff, Shader.TileMode.CLAMP));
			canvas.drawRect(rect.left, rect.bottom, rect.right, rect.bottom + h, mReflectionPaint);
			canvas.restoreToCount(save);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mAdapter != null && mAdapter.getCount() > 0 && getWidth() > 0 && getHeight() > 0) {
			// Only the top image and one image on each side are ever drawn; the library lets the
			// number of visible images be set.
			if (mAdapter.getCount() > 1) {
				drawImage(canvas, -1);
				drawImage(canvas, 1);
			}
			drawImage(canvas, 0);
		}
		if (mListener != null) {
			mListener.invalidationCompleted();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mAdapter == null || mAdapter.getCount() == 0) {
			return false;
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
			float dx = event.getX() - mDownX;
			if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(event.getY() - mDownY)) {
				// One swipe moves exactly one image, however long or fast it is, while the library
				// flings across several images by velocity.
				setSelection(mTopPosition + (dx < 0 ? 1 : -1));
			} else if (imageRect(0).contains(event.getX(), event.getY())) {
				if (mListener != null) {
					mListener.topImageClicked(this, mTopPosition);
				}
			} else if (mAdapter.getCount() > 1) {
				setSelection(mTopPosition + (event.getX() < getWidth() / 2 ? -1 : 1));
			}
			return true;
		}
		return true;
	}
}

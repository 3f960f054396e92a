/*
 * Stands in for com.zhy.view.ClipImageLayout: a picture under a square frame (the width less a
 * 20dp margin on each side, centred), the outside darkened. The picture starts scaled to fill the
 * frame; one finger moves it, two fingers zoom it. clip() returns the part of the picture inside
 * the frame, at the frame's size.
 */
package com.zhy.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.RelativeLayout;

public class ClipImageLayout extends RelativeLayout {

	private Bitmap mBitmap;
	private final Matrix mMatrix = new Matrix();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mShadePaint = new Paint();
	private final int mHorizontalPadding;
	private final ScaleGestureDetector mScaleDetector;
	private float mLastX;
	private float mLastY;
	private int mLastPointerCount;

	public ClipImageLayout(Context context) {
		this(context, null);
	}

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		mHorizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
				getResources().getDisplayMetrics());
		mShadePaint.setColor(0xaa000000);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setColor(Color.WHITE);
		mBorderPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
				getResources().getDisplayMetrics()));
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Zoom has no bound here, and no border check follows it or a move. The com.zhy
				// ClipZoomImageView keeps the scale between its initial fit and a maximum and
				// keeps the picture covering the frame. Here any part of the frame left uncovered
				// comes out transparent from clip().
				mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(),
						detector.getFocusY());
				invalidate();
				return true;
			}
		});
	}

	public void setBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
		fitFrame();
		invalidate();
	}

	/**
	 * 裁剪框在视图中的位置
	 */
	private RectF frame() {
		float size = getWidth() - 2 * mHorizontalPadding;
		float top = (getHeight() - size) / 2;
		return new RectF(mHorizontalPadding, top, mHorizontalPadding + size, top + size);
	}

	/**
	 * 图片缩放到刚好盖住裁剪框，居中
	 */
	private void fitFrame() {
		mMatrix.reset();
		if (mBitmap == null || getWidth() == 0) {
			return;
		}
		RectF frame = frame();
		float scale = Math.max(frame.width() / mBitmap.getWidth(), frame.height() / mBitmap.getHeight());
		mMatrix.postScale(scale, scale);
		mMatrix.postTranslate(frame.centerX() - mBitmap.getWidth() * scale / 2,
				frame.centerY() - mBitmap.getHeight() * scale / 2);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitFrame();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mBitmap != null) {
			canvas.drawBitmap(mBitmap, mMatrix, mPaint);
		}
		RectF frame = frame();
		canvas.drawRect(0, 0, getWidth(), frame.top, mShadePaint);
		canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), mShadePaint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, mShadePaint);
		canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, mShadePaint);
		canvas.drawRect(frame, mBorderPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mLastX = event.getX();
			mLastY = event.getY();
			mLastPointerCount = 1;
			break;
		case MotionEvent.ACTION_MOVE:
			// 手指数变化后的第一次移动只记下位置，免得图片跳动
			if (event.getPointerCount() == 1 && mLastPointerCount == 1 && !mScaleDetector.isInProgress()) {
				mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
				invalidate();
			}
			mLastX = event.getX();
			mLastY = event.getY();
			mLastPointerCount = event.getPointerCount();
			break;
		}
		return true;
	}

	/**
	 * 裁剪框内的图片
	 */
	public Bitmap clip() {
		RectF frame = frame();
		Bitmap bitmap = Bitmap.createBitmap((int) frame.width(), (int) frame.height(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.translate(-frame.left, -frame.top);
		if (mBitmap != null) {
			canvas.drawBitmap(mBitmap, mMatrix, mPaint);
		}
		return bitmap;
	}
}

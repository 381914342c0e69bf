/*
 * A crop view for a square picture, holding an ImageView drawn through a Matrix.
 * setImageViewBitmap and layout changes fit the image to cover the central square frame. Touches
 * pan the image and a ScaleGestureDetector zooms it, each change followed by keepFrameCovered so
 * the frame never shows empty space. dispatchDraw darkens everything outside the frame and
 * outlines it, and clip renders the ImageView into a bitmap the size of the frame.
 */
package com.evvavik.union.view.cutphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 裁剪头像：中间一个正方形框（左右各留20dp），框外压暗；图片可拖动、双指缩放，但始终盖满框。
 * clip()返回框内的那部分图片。
 */
public class ClipImageLayout extends RelativeLayout {

	private final ImageView mImageView;
	/**
	 * The one matrix shared by fitting, panning and zooming; each applies its change here and
	 * pushes the matrix back to the ImageView.
	 */
	private final Matrix mMatrix = new Matrix();
	private final ScaleGestureDetector mScaleGestureDetector;
	private final Paint mShadePaint = new Paint();
	private final Paint mBorderPaint = new Paint();
	private final int mHorizontalPadding;
	/**
	 * Set when a bitmap arrives before the view has a size, so that the next layout fits it.
	 */
	private boolean mNeedFit;
	private float mLastX;
	private float mLastY;
	/**
	 * The pointer count at the last event. When it changes, the drag origin resets, so adding or
	 * lifting a finger does not make the image jump.
	 */
	private int mLastPointerCount;

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mImageView = new ImageView(context);
		mImageView.setScaleType(ImageView.ScaleType.MATRIX);
		addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mHorizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
				getResources().getDisplayMetrics());
		mShadePaint.setColor(0xAA000000);
		mBorderPaint.setColor(0xFFFFFFFF);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(2);
		mScaleGestureDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float scale = detector.getScaleFactor();
						// Zooms around the fingers' focus point, then corrects so the frame stays
						// covered.
						mMatrix.postScale(scale, scale, detector.getFocusX(), detector.getFocusY());
						keepFrameCovered();
						return true;
					}
				});
	}

	public void setImageViewBitmap(Bitmap bitmap) {
		mImageView.setImageBitmap(bitmap);
		mNeedFit = true;
		// Before the first layout the width is 0 and the frame has no size, so fitting waits for
		// onLayout.
		if (getWidth() > 0) {
			fitImage();
		}
	}

	/**
	 * 框内的图片；没有图片时为null。
	 */
	public Bitmap clip() {
		RectF frame = getFrame();
		if (mImageView.getDrawable() == null || frame.width() <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap((int) frame.width(), (int) frame.height(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Shifting by the frame's top-left corner puts the frame at the bitmap's origin. Only the
		// ImageView is drawn, so the shading from dispatchDraw is not included.
		canvas.translate(-frame.left, -frame.top);
		mImageView.draw(canvas);
		return bitmap;
	}

	private RectF getFrame() {
		// The frame is a centered square whose side is the shorter view side minus 20dp on each
		// side. Example: at 1080×1920 with 20dp = 60px, the side is 960, left is 60 and top is
		// 480.
		float size = Math.min(getWidth(), getHeight()) - 2 * mHorizontalPadding;
		float left = (getWidth() - size) / 2;
		float top = (getHeight() - size) / 2;
		return new RectF(left, top, left + size, top + size);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The image is refit after a size change too, which discards the user's pan and zoom.
		if (mNeedFit || changed) {
			fitImage();
		}
	}

	/**
	 * 图片缩放到刚好盖满框，居中。
	 */
	private void fitImage() {
		Drawable drawable = mImageView.getDrawable();
		RectF frame = getFrame();
		if (drawable == null || frame.width() <= 0) {
			return;
		}
		mNeedFit = false;
		float width = drawable.getIntrinsicWidth();
		float height = drawable.getIntrinsicHeight();
		// The larger ratio scales the image's shorter side to the frame. Example: a 2000×1000
		// image and a 960 frame give ratios 0.48 and 0.96; scaling by 0.96 yields 1920×960, which
		// covers the frame.
		float scale = Math.max(frame.width() / width, frame.height() / height);
		mMatrix.reset();
		mMatrix.postScale(scale, scale);
		// Centers the scaled image in the view, which is also the frame's center.
		mMatrix.postTranslate((getWidth() - width * scale) / 2, (getHeight() - height * scale) / 2);
		mImageView.setImageMatrix(mMatrix);
	}

	/**
	 * 缩小或拖动后，把图片放大/移回到盖满框。
	 */
	private void keepFrameCovered() {
		Drawable drawable = mImageView.getDrawable();
		RectF frame = getFrame();
		// Maps the drawable's own bounds through the matrix to find where the image is drawn now.
		RectF image = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		mMatrix.mapRect(image);
		if (image.width() < frame.width() || image.height() < frame.height()) {
			// If the image was zoomed out below the frame, it is scaled back up about the frame
			// center just enough to cover it, then its bounds are remapped.
			float scale = Math.max(frame.width() / image.width(), frame.height() / image.height());
			mMatrix.postScale(scale, scale, frame.centerX(), frame.centerY());
			image.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			mMatrix.mapRect(image);
		}
		float dx = 0;
		float dy = 0;
		// After scaling, the image is at least as large as the frame, so on each axis at most one
		// edge can sit inside it; moving that edge back to the frame's edge closes the gap.
		if (image.left > frame.left) {
			dx = frame.left - image.left;
		} else if (image.right < frame.right) {
			dx = frame.right - image.right;
		}
		if (image.top > frame.top) {
			dy = frame.top - image.top;
		} else if (image.bottom < frame.bottom) {
			dy = frame.bottom - image.bottom;
		}
		mMatrix.postTranslate(dx, dy);
		mImageView.setImageMatrix(mMatrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mImageView.getDrawable() == null) {
			// With no image, touches are left unconsumed.
			return false;
		}
		mScaleGestureDetector.onTouchEvent(event);
		// 多指时取各指的中点拖动
		float x = 0;
		float y = 0;
		int pointerCount = event.getPointerCount();
		for (int i = 0; i < pointerCount; i++) {
			x += event.getX(i);
			y += event.getY(i);
		}
		x /= pointerCount;
		y /= pointerCount;
		if (pointerCount != mLastPointerCount) {
			mLastPointerCount = pointerCount;
			mLastX = x;
			mLastY = y;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// Pans by how far the finger midpoint moved since the last event.
			mMatrix.postTranslate(x - mLastX, y - mLastY);
			keepFrameCovered();
			mLastX = x;
			mLastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Resets the count so the next touch starts a fresh drag origin.
			mLastPointerCount = 0;
			break;
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		RectF frame = getFrame();
		int width = getWidth();
		int height = getHeight();
		// Four non-overlapping rectangles shade around the frame and leave it clear. They are
		// drawn after the children, so they cover the image.
		canvas.drawRect(0, 0, width, frame.top, mShadePaint);
		canvas.drawRect(0, frame.bottom, width, height, mShadePaint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, mShadePaint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, mShadePaint);
		canvas.drawRect(frame, mBorderPaint);
	}
}

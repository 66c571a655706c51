/*
 * Image view that, once setCanDrag(true) is called, pans its picture with one finger and lets
 * ScaleListener zoom it with a pinch. Both work by editing drawMatrix and applying it with
 * setImageMatrix. Each event goes to the ScaleGestureDetector first. While a pinch or the
 * zoom-back animation runs, onTouchEvent only records the finger position; otherwise it pans,
 * within limits that keep the view covered. ScaleListener reads and writes drawMatrix,
 * zoomScroller, startScale and animStartScale directly, and computeScroll plays the zoom back that
 * ScaleListener.onScaleEnd starts.
 */
package org.fentafen;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.Scroller;

public class ScaleImageView extends ImageView {
	float lastMotionX;
	float lastMotionY;
	int touchSlop;
	boolean canDrag = false;
	ScaleGestureDetector scaleDetector;
	ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleListener(this);
	int activePointerId = MotionEvent.INVALID_POINTER_ID;
	boolean isDragging = false;
	RectF imageRect = null;
	float startScale;
	float maxScale;
	float animStartScale = 0;
	float defaultScale = 1;
	float initialScale = 1;
	final Matrix drawMatrix = new Matrix();
	/**
	 * Scratch buffer reused by getMatrixValue, so its contents hold only until the next call.
	 */
	float matrixValues[] = new float[9];
	Scroller flingScroller;
	Scroller zoomScroller;

	public ScaleImageView(Context context) {
		super(context);
		init(context);
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private float getMatrixValue(Matrix matrix, int index) {
		matrix.getValues(this.matrixValues);
		
		
		return matrixValues[index];
	}
	
	private void init(Context context) {
		ViewConfiguration configuration = ViewConfiguration
				.get(context);
		scaleDetector = new ScaleGestureDetector(context, scaleListener);
		touchSlop = configuration.getScaledTouchSlop();

		flingScroller = new Scroller(getContext(), null, true);
		zoomScroller = new Scroller(getContext(), new DecelerateInterpolator(
				2.5f));
	}

	/**
	 * If the lifted finger is the tracked one, tracking moves to the other of the first two
	 * pointers and that pointer's position becomes the reference. This stops the next pan step
	 * from jumping by the gap between the fingers.
	 */
	private void handlePointerUp(MotionEvent event) {

		final int index = MotionEventCompat.getActionIndex(event);
		final int activePointId = MotionEventCompat.getPointerId(event, index);
		if (activePointId == activePointerId) {
			// This was our active pointer going up. Choose a new
			// active pointer and adjust accordingly.
			final int newPointerIndex = (index == 0) ? 1 : 0;
			lastMotionX = MotionEventCompat.getX(event, newPointerIndex);
			lastMotionY = MotionEventCompat.getY(event, newPointerIndex);
			activePointerId = MotionEventCompat.getPointerId(event,
					newPointerIndex);
		}

		Log.i("mLastMotionX ------ mLastMotionY", lastMotionX + "  "
				+ lastMotionY);
	}

	/**
	 * Maps the drawable's intrinsic rectangle through drawMatrix into view coordinates, and needs
	 * a drawable to be set. drawMatrix is copied from the image matrix only on the first call;
	 * after that, the result is right only while callers keep drawMatrix equal to the image
	 * matrix. The same RectF is rewritten on each call, so callers must not keep it.
	 */
	final RectF getImageBounds() {
		if (this.imageRect == null) {
			imageRect = new RectF();
			this.drawMatrix.set(this.getImageMatrix());
		}
		Drawable d = getDrawable();
		this.imageRect.set(0.0f, 0.0f, d.getIntrinsicWidth(),
				d.getIntrinsicHeight());

		this.drawMatrix.mapRect(this.imageRect);
		return this.imageRect;

	}

	public final float getCurrentScale() {
		// For a uniform scale s the result is s*sqrt(2), not s.
		float scaleX = getMatrixValue(getImageMatrix(), Matrix.MSCALE_X);
		float scaleY = getMatrixValue(getImageMatrix(), Matrix.MSCALE_Y);
		return FloatMath.sqrt((float) Math.pow(scaleX, 2)
				+ (float) Math.pow(scaleY, 2));
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		Log.i("computeScroll", this.zoomScroller.isFinished() + "");
		
		if (!zoomScroller.isFinished()) {
			Rect rect = new Rect();
			getDrawingRect(rect);
			RectF viewRect = new RectF(rect);
			RectF imageBounds = getImageBounds();
			float px = viewRect.width() / 2;
			float py = viewRect.height() / 2;

			// This must run before the check below, so that on the last frame isFinished becomes
			// true and the exact target scale is applied once.
			zoomScroller.computeScrollOffset();
			// 计算当前scala
			float currentScale = animStartScale;
			if (zoomScroller.isFinished()) {
				currentScale = animStartScale + (startScale - animStartScale);
			} else {
				// Linear progress: with animStartScale 2.0 and startScale 1.0, the point 100 ms
				// into the 200 ms run gives 1.5.
				currentScale = animStartScale
						+ (1.0f * zoomScroller.timePassed() / 
								zoomScroller.getDuration())
								* (startScale - animStartScale);
			}
			// Dividing by the current scale turns the target into the factor still needed. Both
			// values come from getCurrentScale, so their units match.
			float sc1 = currentScale / getCurrentScale();

			drawMatrix.postScale(sc1, sc1, px, py);
			setImageMatrix(drawMatrix);
			invalidate();
			Log.i("computeScroll--", this.zoomScroller.isFinished() + "");

		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;
		// With dragging off, ImageView handles the event and its result is returned; otherwise
		// this view consumes every event.
		if (!canDrag) {
			result = super.onTouchEvent(event);
		} else {
			// The detector sees each event first, so isInProgress reflects this event and
			// ScaleListener has already run for it.
			this.scaleDetector.onTouchEvent(event);
			// 缩放拖动时发生，PointerUP 多点触屏手指松开。
			if (this.scaleDetector.isInProgress()
					|| !this.zoomScroller.isFinished()) {
				// During a pinch or the zoom back only the reference point is refreshed, so a pan
				// that follows starts from the finger's current position.
				int index = 0;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					index = event.getActionIndex();
					activePointerId = event.getPointerId(index);
					lastMotionX = event.getX(index);
					lastMotionY = event.getY(index);
					break;
				case MotionEvent.ACTION_MOVE:
					index = event.findPointerIndex(activePointerId);
					lastMotionX = event.getX(index);
					lastMotionY = event.getY(index);
					break;
				case MotionEvent.ACTION_POINTER_UP: {
					handlePointerUp(event);
				}
					break;
				}

			} else {
				final int actionIndex = MotionEventCompat.getActionMasked(event);
				switch (actionIndex) {
				case MotionEvent.ACTION_DOWN: {
					activePointerId = MotionEventCompat.getPointerId(event,
							MotionEventCompat.getActionIndex(event));
					lastMotionX = MotionEventCompat.getX(event,
							MotionEventCompat.findPointerIndex(event,
									activePointerId));
					lastMotionY = MotionEventCompat.getY(event,
							MotionEventCompat.findPointerIndex(event,
									activePointerId));
					flingScroller.forceFinished(true);

				}
					break;
				case MotionEvent.ACTION_UP:
					isDragging = false;
					break;
				case MotionEvent.ACTION_MOVE: {
					final int pointerIndex = MotionEventCompat.findPointerIndex(
							event, activePointerId);
					final float y1= MotionEventCompat.getY(event, pointerIndex);
					final int yDiff = (int) Math.abs(y1 - lastMotionY);
					
					final float x1 = MotionEventCompat.getX(event, pointerIndex);
					final int xDiff = (int) Math.abs(x1 - lastMotionX);
					Log.i("x y",x1 + "  "
							+ y1);

					Log.i("mLastMotionX mLastMotionY", lastMotionX + "  "
							+ lastMotionY);
					// A move past the slop on either axis starts a drag. The scale type switches
					// to MATRIX because ImageView applies setImageMatrix only in that mode.
					if (xDiff > touchSlop || yDiff > touchSlop) {
						((ImageView) this)
								.setScaleType(ImageView.ScaleType.MATRIX);
						isDragging = true;
					}
					if (isDragging) {
						Rect rect = new Rect();
						this.getDrawingRect(rect);
						RectF viewRect = new RectF(rect);

						RectF imageBounds = getImageBounds();
						drawMatrix.set(getImageMatrix());
						// The bounds are moved by this step's delta to test the move before
						// applying it. The full move is allowed only if the image would still
						// cover the view; otherwise only a covered axis moves. For example, with
						// the view 0 to 1080 wide and the image -200 to 1280, a 250 px drag right
						// puts the left edge at 50, so x stays put.
						imageBounds.offset(x1 - lastMotionX, y1
								- lastMotionY);
						if (imageBounds.contains(viewRect)) {
							drawMatrix.postTranslate(
									x1 - lastMotionX, y1 - lastMotionY);
						} else {
							if (imageBounds.left <= viewRect.left
									&& imageBounds.right >= viewRect.right) {
								drawMatrix
										.postTranslate(x1 - lastMotionX, 0);
							} else if (imageBounds.top <= viewRect.top
									&& imageBounds.bottom >= viewRect.bottom) {
								drawMatrix.postTranslate(0, y1- lastMotionY);
							}
						}
						setImageMatrix(drawMatrix);
						// The reference advances only while dragging, so before the slop is
						// passed, distances are measured from the down point.
						lastMotionX = x1;
						lastMotionY = y1;
					}
				}
					break;
				case MotionEvent.ACTION_POINTER_UP:
					handlePointerUp(event);
					break;
				}

			}
		}

		return result;
	}

	public void setCanDrag(boolean canDrag) {
		this.canDrag = canDrag;
	}
}

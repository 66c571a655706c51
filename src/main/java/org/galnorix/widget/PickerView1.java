/*
 * A vertical wheel picker that draws the text of each item in a list, spaced itemSpacing apart,
 * starting at scrollOffset. Items above and below the vertical center are squeezed by a
 * perspective matrix, and a grey gradient band is drawn over the view. Finger moves call scrollBy
 * directly. A fast release starts flingScroller, which computeScroll steps frame by frame through
 * scrollBy, and when the fling ends the snap runnable is posted. scrollBy clamps the offset so the
 * first or last item can go no further than the center. onLayout places the selected item at the
 * center only once, until setValue clears laidOut.
 */
package org.galnorix.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import org.galnorix.util.CanvasUtils;
import org.galnorix.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "NewApi", "DrawAllocation" })
public class PickerView1 extends ViewGroup {
	int pointerId;
	int touchSlop;
	int maxFlingVelocity;
	int minFlingVelocity;
	// The package's AdjustScrollRunnable, which snaps to the nearest item and reports it; the inner
	// class of that name below is not used.
	Runnable scrollRunnable;
	// Vertical distance in pixels between consecutive items: 20dp from the one-argument
	// constructor, 25dp from the XML constructor.
	final int itemSpacing;
	private final SparseArray<String> textCache = new SparseArray<String>();

	Paint textPaint;
	// The y of item 0; item i is drawn at scrollOffset + i * itemSpacing. Example: height 400
	// gives centerOffset 200, and with spacing 50 and the selected item at index 3, scrollOffset =
	// 200 - 150 = 50, which puts item 3 at 200.
	int scrollOffset = 0;
	// The scroller y already applied by computeScroll. It is reset to 0 before a fling, so the
	// first step measures from the scroller's start y.
	int lastScrollY = 0;
	int centerOffset;

	boolean moved;

	Matrix matrix = new Matrix();
	List<Item> items = new ArrayList<Item>();
	int index = 0;

	LinearGradient fadeShader = null;
	Paint linePaint = null;
	int textSizeDp = 18;
	int textSize;

	int doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();

	Item selectedValue;

	Scroller flingScroller;
	Scroller decelScroller;

	float downY;
	float lastY;
	private static final int SCROLL_STATE_IDLE = 0;
	private static final int SCROLL_STATE_DRAGGING = 1;
	private static final int SCROLL_STATE_SETTLING = 2;
	private int scrollState = SCROLL_STATE_IDLE;
	boolean laidOut = false;
	private Marker valueListener;

	OnValueSelectedListener selectListener;

	public PickerView1(Context context) {
		super(context);
		final ViewConfiguration vc = ViewConfiguration.get(context);
		touchSlop = vc.getScaledTouchSlop();
		minFlingVelocity = vc.getScaledMinimumFlingVelocity();
		maxFlingVelocity = vc.getScaledMaximumFlingVelocity();

		// flingScroller carries the velocity of a release; decelScroller is used by the snap
		// runnable, with a decelerating interpolator.
		flingScroller = new Scroller(getContext(), null, true);
		decelScroller = new Scroller(getContext(), new DecelerateInterpolator(2.5f));
		setWillNotDraw(false);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		textSize = DensityUtil.dipToPx(context, textSizeDp);
		paint.setTextSize(textSize);
		paint.setColor(Color.RED);
		textPaint = paint;
		Log.i("ccccc", "---------");
		itemSpacing = DensityUtil.dipToPx(context, 20);
	}

	public PickerView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		final ViewConfiguration vc = ViewConfiguration.get(context);
		touchSlop = vc.getScaledTouchSlop();
		minFlingVelocity = vc.getScaledMinimumFlingVelocity();
		maxFlingVelocity = vc.getScaledMaximumFlingVelocity();

		flingScroller = new Scroller(getContext(), null, true);
		decelScroller = new Scroller(getContext(), new DecelerateInterpolator(2.5f));
		setWillNotDraw(false);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		textSize = DensityUtil.dipToPx(context, textSizeDp);
		paint.setTextSize(textSize);
		paint.setColor(Color.RED);
		textPaint = paint;
		Log.i("ccccc", "---------");
		itemSpacing = DensityUtil.dipToPx(context, 25);
	}

	private void removeScrollCallback() {
		if (scrollRunnable != null)
			removeCallbacks(scrollRunnable);
	}

	// One runnable is reused and any pending post is removed first, so at most one snap is queued.
	private void postScroll(int delay) {
		if (scrollRunnable == null)
			scrollRunnable = new org.galnorix.widget.AdjustScrollRunnable(this);
		else
			removeCallbacks(scrollRunnable);
		postDelayed(scrollRunnable, delay);
	}

	private void setScrollState(int state) {
		if (scrollState == state)
			return;

		scrollState = state;
	}

	// Does not clear laidOut, so the selected item is centered only if no layout has happened yet.
	public final void setItems(List items, Item selected) {
		this.items = items;
		this.selectedValue = selected;
	}

	public final void setOnValueChangeListener(OnValueSelectedListener l) {
		selectListener = l;
	}

	@Override
	protected void attachViewToParent(View child, int index, LayoutParams params) {
		super.attachViewToParent(child, index, params);
		Log.i("fffff", "-----");
	}

	// A running fling takes priority over a snap. Each frame scrolls by the change since
	// lastScrollY; for example, currY 120 and then 180 scroll by 120 and then 60. Only the end of
	// a fling posts a snap, so a finished snap does not queue another.
	@Override
	public void computeScroll() {
		Scroller scroller = flingScroller;
		if (scroller.isFinished()) {
			scroller = decelScroller;
			if (scroller.isFinished()) {
				return;
			}
		}

		scroller.computeScrollOffset();
		final int y = scroller.getCurrY();
		Log.i("cy", y + "");
		if (lastScrollY == 0)
			lastScrollY = scroller.getStartY();
		final int dy = y - lastScrollY;
		scrollBy(0, dy);
		lastScrollY = y;
		if (scroller.isFinished()) {
			if (scroller == flingScroller) {
				postScroll(0);
				setScrollState(SCROLL_STATE_IDLE);
			}
		} else {
			invalidate();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		Log.i("ggggg", "-----");
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Log.i("hhhhh", "-----");
	}

	// Only items whose y lies strictly between 0 and the height are drawn. Above the center, pos =
	// y / centerOffset, so at centerOffset 200 an item at y 100 is compressed with pos 0.5. Below
	// the center, pos = 2 - y / centerOffset, so y 300 also gives 0.5. An item exactly at the
	// center is drawn unscaled.
	@Override
	protected void onDraw(Canvas canvas) {
		float x = (getRight() - getLeft()) / 2;
		float y = scrollOffset;
		Log.i("mCurrentScrollOffset", y + "");
		float height = getHeight();
		float pos = 0;
		int sc = canvas.save();
		for (int i = 0; i < items.size(); i++) {
			String text = "test" + y;
			if (y > 0 && y < height) {
				if (y < centerOffset) {
					// Items above the center are squeezed towards the top edge
					pos = y / centerOffset;
					canvas.save();
					float[] srcPts = { 0, 0 - itemSpacing, getWidth(), 0 - itemSpacing, 0, 0, getWidth(), 0 };
					float[] distPts = { 0, 0 - itemSpacing * pos, getWidth(), 0 - itemSpacing * pos, 0, 0, getWidth(), 0 };
					// Maps the band one spacing above the top edge onto a band pos times as tall,
					// using four point pairs (8 floats >> 1).
					matrix.setPolyToPoly(srcPts, 0, distPts, 0, distPts.length >> 1);

					canvas.concat(matrix);

					textPaint.setTextSize(textSize);
					CanvasUtils.drawCenteredText(canvas, textPaint, items.get(i).toString(), x, y);
					canvas.restore();
				} else if (y > centerOffset) {
					// Items below the center are squeezed towards the bottom edge
					pos = 1 - (y / centerOffset - 1);
					canvas.save();
					float[] srcPts = { 0, getHeight(), getWidth(), getHeight(), 0, getHeight() + itemSpacing, getWidth(), getHeight() + itemSpacing };
					float[] distPts = { 0, getHeight(), getWidth(), getHeight(), 0, getHeight() + itemSpacing * pos, getWidth(), getHeight() + itemSpacing * pos };

					matrix.setPolyToPoly(srcPts, 0, distPts, 0, distPts.length >> 1);
					canvas.concat(matrix);
					textPaint.setTextSize(textSize);
					CanvasUtils.drawCenteredText(canvas, textPaint, items.get(i).toString(), x, y);
					canvas.restore();
				} else {
					textPaint.setTextSize(textSize);
					CanvasUtils.drawCenteredText(canvas, textPaint, items.get(i).toString(), x, y);
				}
			}

			y += itemSpacing;

		}
		// The stroke is as wide as the view and the shader fades from opaque grey at the edges to
		// transparent between 40% and 60% of the height, so this line covers the whole view with
		// the fade.
		canvas.drawLine(x, 0, x, height, linePaint);
		canvas.restoreToCount(sc);
	}

	// Children are not laid out here. The first pass after creation or after setValue centers the
	// selected item. selectedValue must be non-null whenever items is non-empty, or equals throws.
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Log.i("eeeee", "---------");
		if (laidOut == false) {
			laidOut = true;
			// Half the measured height, truncated to short.
			centerOffset = (short) (getMeasuredHeight() / 2);
			scrollOffset = centerOffset;
			for (int i = 0; i < items.size(); i++) {
				if (selectedValue.equals(items.get(i))) {
					scrollOffset = scrollOffset - i * itemSpacing;
					invalidate();
					break;
				}
			}
			fadeShader = new LinearGradient(0, 0, 0, getMeasuredHeight(), new int[] { 0xff888888,
					0x00ffffff, 0x00ffffff, 0xff888888 }, new float[] { 0f, 0.4f, 0.6f, 1f },
					Shader.TileMode.CLAMP);
			linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			linePaint.setStrokeWidth(getMeasuredWidth());
			linePaint.setStyle(Paint.Style.STROKE);
			linePaint.setShader(fadeShader);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(widthMeasureSpec,
				MeasureSpec.EXACTLY);
		int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightMeasureSpec,
				MeasureSpec.EXACTLY);
		super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec);
		setMeasuredDimension(MeasureSpec.getSize(newWidthMeasureSpec), MeasureSpec.getSize(newHeightMeasureSpec));

		Log.i("newWidthMeasureSpec", MeasureSpec.getSize(newWidthMeasureSpec) + "");
		Log.i("newHeightMeasureSpec", MeasureSpec.getSize(newHeightMeasureSpec) + "");
		Log.i("ddddd", "------------");
	}

	// Obtained on the first touch event and recycled on ACTION_UP, so each gesture gets a fresh
	// tracker.
	private VelocityTracker velocityTracker;

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN: {
			pointerId = event.getPointerId(0);
			downY = lastY = event.getY();
			moved = true;

			// A new touch stops any fling or snap and any pending snap, so the finger takes over
			// at once.
			flingScroller.forceFinished(true);
			decelScroller.forceFinished(true);

			setScrollState(SCROLL_STATE_IDLE);

			removeScrollCallback();
			break;
		}
		case MotionEvent.ACTION_UP: {
			VelocityTracker vt = velocityTracker;

			// The velocity is in pixels per second, capped at maxFlingVelocity.
			vt.computeCurrentVelocity(1000, maxFlingVelocity);
			int velocity;
			velocity = (int) vt.getYVelocity();

			Log.i("iv", scrollOffset + "--" + velocity + "--" + minFlingVelocity);
			if (Math.abs(velocity) > minFlingVelocity) {
				lastScrollY = 0;
				// A downward fling runs y from 0 upward; an upward one starts at Integer.MAX_VALUE
				// so that y can fall. computeScroll uses only the differences between steps, so
				// the start value does not shift the list.
				if (velocity > 0) {
					flingScroller.fling(0, 0, 0, velocity, 0, 0, 0, Integer.MAX_VALUE);
				} else {
					flingScroller.fling(0, Integer.MAX_VALUE, 0, velocity, 0, 0, 0, Integer.MAX_VALUE);
				}
				invalidate();
				setScrollState(SCROLL_STATE_SETTLING);
			} else if (moved) {
				// A slow release snaps at once, but only when no scroller is running.
				if (flingScroller.isFinished() && decelScroller.isFinished()) {
					postScroll(0);
				}
			} else {
				postScroll(doubleTapTimeout);
			}
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			final float y = event.getY();

			final int dy = (int) (y - lastY);
			if (scrollState != SCROLL_STATE_DRAGGING && (int) Math.abs(y - downY) > touchSlop) {
				setScrollState(SCROLL_STATE_DRAGGING);
			}

			scrollBy(0, dy);
			invalidate();
			// Only the whole pixels scrolled are taken, so the fraction carries to the next move.
			lastY += dy;
			break;
		}
		default:
			break;
		}
		return true;
	}

	// Ignores x and never moves the view itself; only scrollOffset changes. The offset is clamped
	// to between centerOffset (item 0 at the center) and -((n - 1) * itemSpacing - centerOffset)
	// (last item at the center). With n = 5, spacing 50 and centerOffset 200, the range is 0 to
	// 200. Hitting either bound stops both scrollers and any pending snap.
	@Override
	public void scrollBy(int x, int y) {

		scrollOffset += y;
		if (scrollOffset > centerOffset) {
			scrollOffset = centerOffset;
			flingScroller.forceFinished(true);
			decelScroller.forceFinished(true);

			setScrollState(SCROLL_STATE_IDLE);
			removeScrollCallback();
		} else if (scrollOffset < -((items.size() - 1) * itemSpacing - centerOffset)) {
			scrollOffset = -((items.size() - 1) * itemSpacing - centerOffset);
			flingScroller.forceFinished(true);
			decelScroller.forceFinished(true);
			setScrollState(SCROLL_STATE_IDLE);
			removeScrollCallback();
		}
		Log.i("j", "mCurrentScrollOffset");
		Log.i("scrollBy", "mCurrentScrollOffset:" + scrollOffset);
	}

	// A null item selects the first entry, so the list must then be non-empty. An item not found
	// in the list falls back to the first entry. The listener is called exactly once either way.
	// Clearing laidOut makes the next onLayout re-center the selection.
	public void setValue(List items, Item item) {
		this.items = items;
		if (item != null) {
			selectedValue = item;
		} else {
			selectedValue = this.items.get(0);
		}
		laidOut = false;
		boolean flag = true;
		for (int i = 0; i < this.items.size(); i++) {
			if (selectedValue.equals(this.items.get(i))) {
				flag = false;
				if (selectListener != null) {
					selectListener.onValueSelected(this.items.get(i));
				}
				break;
			}
		}
		if (flag == true) {
			selectedValue = this.items.get(0);
			if (selectListener != null) {
				selectListener.onValueSelected(selectedValue);
			}
		}
		requestLayout();
	}

	// Same as the two-argument setValue, but keeps the current list.
	public void setValue(Item item) {
		if (item != null) {
			selectedValue = item;
		} else {
			selectedValue = this.items.get(0);
		}
		laidOut = false;
		boolean flag = true;
		for (int i = 0; i < this.items.size(); i++) {
			if (selectedValue.equals(this.items.get(i))) {

				flag = false;
				if (selectListener != null) {
					selectListener.onValueSelected(this.items.get(i));
				}
				break;
			}

		}
		if (flag == true) {
			selectedValue = this.items.get(0);
			if (selectListener != null) {
				selectListener.onValueSelected(selectedValue);
			}
		}
		requestLayout();
	}

	private class AdjustScrollRunnable implements Runnable {
		public void run() {
			int rate = 20;
			int adjustY = -scrollOffset / rate + itemSpacing;
			if (adjustY != 0) {
				lastScrollY = 0;
				// Scrolls by -scrollOffset over 1000 ms, driven by computeScroll.
				decelScroller.startScroll(0, 0, 0, -scrollOffset, 1000);
				invalidate();
			}
			invalidate();
		}

	}
}

/*
 * A vertical pull-to-refresh container that scrolls itself to reveal a header above the content or
 * a footer below it. onInterceptTouchEvent leaves moves to the content while the content can still
 * scroll that way, and records that direction. Once the finger moves past the touch slop at an
 * edge, it takes the gesture. onTouchEvent then scrolls the layout up to refreshThreshold pixels
 * each way. A release past half that distance springs to a held-open position and calls onRefresh
 * (pulled down) or onLoadMore (pulled up). reset() ends that state; computeScroll, overScrollBy
 * and onOverScrolled drive the OverScroller animation frame by frame.
 */
package org.galnorix.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.OverScroller;

import org.galnorix.util.DensityUtil;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class PullRefreshLayout extends ViewGroup {

	private int minFlingVelocity;
	private int maxFlingVelocity;
	private int touchSlop;

	OverScroller scroller;
	/**
	 * Set to 200 px in init: a drag can scroll at most this far past the rest position, and a
	 * release must pass half of it (100 px) to trigger the listener.
	 */
	private int refreshThreshold;
	/**
	 * Limit of 200 px each way used by computeScroll when the scroller animates.
	 */
	private int maxOverScroll;

	/**
	 * The single scrolled child, found lazily by ensureContentView.
	 */
	private View contentView;
	private int reserved = 0;

	private View headerView = null;
	private View footerView = null;

	/**
	 * 1 after the content last scrolled toward its end (finger moving up), -1 toward its start, 0
	 * before either; it is not changed by the content while refreshing. It limits which side a
	 * drag may reach and where a release springs to.
	 */
	private int scrollDirection = 0;
	/**
	 * Set by a triggering release and cleared only by reset(), so one pull notifies the listener
	 * once.
	 */
	private boolean isRefreshing = false;

	/**
	 * Held-open scroll bounds: 0 and 0 at rest, -header height to 0 while refreshing, 0 to header
	 * height while loading more.
	 */
	int minScrollY = 0;
	int maxScrollY = 0;
	/**
	 * True once the active pointer has moved past the touch slop; it makes onInterceptTouchEvent
	 * take the gesture and lets onTouchEvent scroll.
	 */
	volatile boolean isDragging = false;
	/**
	 * -1 means no pointer is tracked, and move events are then ignored.
	 */
	int activePointerId = 0;

	float downX = 0;
	/**
	 * Y of the active pointer when a move was last consumed; move deltas are measured from it.
	 */
	volatile float lastY = 0;
	// Fields
	boolean unusedFlag = false;
	boolean enabled = true;

	// ===========================================================
	// Constructors
	// ===========================================================

	public PullRefreshLayout(Context context) {
		super(context);
		init(context);
	}

	/**
	 * @param context
	 * @param attrs
	 */
	public PullRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public PullRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Every constructor creates the header and footer, at index 0 and after the children
		// present so far (inflated children are added after the constructor).
		headerView = new View(getContext());
		headerView.setLayoutParams(new MarginLayoutParams(DensityUtil.dipToPx(getContext(),
				40), DensityUtil.dipToPx(getContext(), 40)));

		footerView = new View(getContext());
		footerView.setLayoutParams(new MarginLayoutParams(DensityUtil.dipToPx(getContext(),
				40), DensityUtil.dipToPx(getContext(), 40)));
		addView(headerView, 0);
		addView(footerView, getChildCount());
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		refreshThreshold = 200;
		maxOverScroll = 200;
		scroller = new OverScroller(context);
		setOverScrollMode(View.OVER_SCROLL_ALWAYS);
		// ViewGroups skip their own draw pass by default; clearing the flag keeps it.
		setWillNotDraw(false);
	}

	/**
	 * The action index names the pointer that lifted. If it was the active one, tracking moves to
	 * the other of the first two pointers. lastY is taken from that pointer so the next move delta
	 * does not jump.
	 */
	private void onPointerUp(MotionEvent ev) {
		final int pointerId = MotionEventCompat.getActionIndex(ev);
		if (MotionEventCompat.getPointerId(ev, pointerId) == activePointerId) {
			// This was our active pointer going up. Choose a new
			// active pointer and adjust accordingly.
			final int newPointerIndex = pointerId == 0 ? 1 : 0;
			lastY = MotionEventCompat.getY(ev, newPointerIndex);
			activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
		}
	}

	/**
	 * Caches the first child that is neither header nor footer; it stays null until such a child
	 * exists, so each entry point calls this before touching contentView.
	 */
	private void ensureContentView() {
		if (contentView == null) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (!child.equals(headerView) && !child.equals(footerView)) {
					contentView = child;
					break;
				}
			}
		}
	}

	/**
	 * Ends a refresh or load more. It clears the held-open bounds and the refreshing flag so a new
	 * pull can trigger again. It also stops any running animation and springs the scroll back to
	 * 0, which computeScroll animates after the invalidate.
	 */
	public final void reset() {
		Log.i("111111111111111111111", isRefreshing + "");
		maxScrollY = 0;
		minScrollY = 0;
		isRefreshing = false;
		scrollDirection = 0;
		if (!scroller.isFinished()) {
			scroller.forceFinished(true);
		}
		scroller.springBack(getScrollX(), getScrollY(), 0, 0, minScrollY,
				maxScrollY);
		invalidate();
	}

	/**
	 * Runs each frame while the scroller animates. The step to the scroller's position goes
	 * through overScrollBy with a scroll range of 0 and maxOverScroll as the limit, so y stays
	 * within ±200. postInvalidate requests the next frame until computeScrollOffset returns false.
	 */
	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {

			final int oldX = getScrollX();
			final int oldY = getScrollY();
			final int x = scroller.getCurrX();
			final int y = scroller.getCurrY();

			Log.i(getClass().toString(), y + "");
			if (oldX != x || oldY != y) {
				final int range = getOverScrollMode();
				overScrollBy(x - oldX, y - oldY, oldX, oldY, 0, 0, 0,
						maxOverScroll, false);
				onScrollChanged(getScrollX(), getScrollY(), oldX, oldY);
			}

			awakenScrollBars();

			postInvalidate();
		}
	}

	/**
	 * Equals the default vertical extent (the view height), so the content never counts as
	 * scrollable; overscroll relies on the OVER_SCROLL_ALWAYS mode set in init.
	 */
	@Override
	protected int computeVerticalScrollRange() {
		return getHeight();
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		// Children get MarginLayoutParams because measureChildWithMargins in onMeasure casts their
		// params to that type.
		return new MarginLayoutParams(
				new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, // width
						ViewGroup.LayoutParams.WRAP_CONTENT // height
				));
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(
				getContext(),
				attrs // AttributeSet
		);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	// ===========================================================
	// Methods
	// ===========================================================
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		ensureContentView();
		boolean isIntercept = false;
		int action = MotionEventCompat.getActionMasked(ev);
		Log.i(getClass().toString(), "onInterceptTouchEvent   " + action
				+ "");

		switch (action) {

		case MotionEvent.ACTION_DOWN: {
			// A new gesture starts: track the first pointer and forget any earlier drag.
			activePointerId = MotionEventCompat.getPointerId(ev, 0);
			isDragging = false;
			final int pointerIndex = MotionEventCompat.findPointerIndex(ev,
					activePointerId);
			final float posDownY = pointerIndex < 0 ? -1
					: MotionEventCompat.getY(ev, pointerIndex);
			// No index for the pointer, so the gesture is left to the children.
			if (posDownY == -1) {
				return isIntercept;
			}
			lastY = posDownY;
		}
			break;

		case MotionEvent.ACTION_POINTER_UP:
			onPointerUp(ev);
			break;
		case MotionEvent.ACTION_MOVE: {
			// With no tracked pointer (after an up or cancel) the move is never intercepted.
			if (activePointerId == -1) {
				return isIntercept;
			}
			if (activePointerId != -1) {
				final int pointerIndex = activePointerId;
				if (activePointerId == -1) {
					break;
				}
				float pointerMoveY = ev.getY(ev.findPointerIndex(activePointerId));
				// Positive when the finger moves down.
				int diff = (int) (pointerMoveY - lastY);
				// While the content can still scroll in the finger's direction, it keeps the move:
				// lastY follows the finger and the direction is noted. A finger moving up over
				// content that can scroll further down records 1.
				if (diff < 0 && ViewCompat.canScrollVertically(contentView, 1)) {
					lastY = pointerMoveY;
					if (!isRefreshing)
						scrollDirection = 1;
					isDragging = false;
					return isIntercept;
				} else if (diff > 0
						&& ViewCompat.canScrollVertically(contentView, -1)) {
					lastY = pointerMoveY;
					if (!isRefreshing)
						scrollDirection = -1;
					isDragging = false;
					return isIntercept;
				}
				// At an edge lastY stays put, so small moves add up: with a touch slop of 16,
				// moves of 5 px start the drag on the fourth (20 > 16). This method then returns
				// true and the gesture goes to onTouchEvent.
				if (Math.abs(diff) > touchSlop && !isDragging) {
					isDragging = true;
				}

			}
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			// Gesture over: the pointer is dropped so later moves are ignored until the next down.
			isDragging = false;
			activePointerId = -1;
			break;
		}
		}
		isIntercept = isDragging;

		return (isIntercept);
	}

	/**
	 * The header sits just above the top edge and the footer just below the content, so both are
	 * hidden at scroll 0. A negative or positive scroll reveals them, and the content fills from
	 * the top-left at its measured size.
	 */
	@Override
	protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {
		ensureContentView();
		int cCount = getChildCount();
		for (int i = 0; i < cCount; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			if (child.equals(headerView)) {

				headerView.layout(0, -headerView.getMeasuredHeight()
						, headerView.getMeasuredWidth(), 0);
			} else if (child.equals(footerView)) {

				footerView.layout(0, contentView.getMeasuredHeight(),
						footerView.getMeasuredWidth(), contentView
								.getMeasuredHeight()
								+ footerView.getMeasuredHeight());
			} else {
				contentView.layout(0, 0, contentView.getMeasuredWidth(),
						contentView.getMeasuredHeight());
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Sets this layout's own measured size from the specs first, since the content is then
		// measured to exactly that height.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		ensureContentView();
		int cCount = getChildCount();
		for (int i = 0; i < cCount; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			if (child.equals(headerView)) {
				measureChildWithMargins(child, widthMeasureSpec,
						0, heightMeasureSpec, 0);

			} else if (child.equals(footerView)) {
				measureChildWithMargins(child, widthMeasureSpec,
						0, heightMeasureSpec, 0);

			} else {
				// The content gets the parent's width spec and exactly this layout's height, so
				// the footer laid out at the content's bottom starts at the visible bottom edge.
				child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
						getMeasuredHeight(), MeasureSpec.EXACTLY));
			}
		}
	}

	/**
	 * Applies a clamped scroll from either source. While the scroller animates, it sets the scroll
	 * directly and starts springing back on a clamp. Otherwise it scrolls with scrollTo.
	 */
	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
			boolean clampedY) {
		if (!scroller.isFinished()) {
			Log.i("------", "xxxxxxx");
			setScrollX(scrollX);
			setScrollY(scrollY);

			final ViewParent parent = getParent();
			if (isHardwareAccelerated() && parent instanceof View) {
				((View) parent).invalidate();
			}

			if (clampedY) {
				// Range 0 to 0: a clamped animation returns to the rest position, not to the
				// held-open bounds.
				scroller.springBack(scrollX, scrollY, 0, 0, 0, 0);
			}
		} else {
			super.scrollTo(scrollX, scrollY);
		}
		awakenScrollBars();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		ensureContentView();

		final int action = MotionEventCompat.getActionMasked(ev);
		Log.i(getClass().toString(), "onTouchEvent   " + action
				+ "");
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Stopping the animation hands the scroll to the finger, and returning true keeps the
			// rest of the gesture coming here.
			activePointerId = ev.getPointerId(0);
			downX = ev.getX();
			lastY = ev.getY();
			scroller.forceFinished(true);
			isDragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (activePointerId != -1) {
				final int pointerIndex = ev.findPointerIndex(activePointerId);
				final float y = ev.getY(pointerIndex);
				// Measured from lastY, which only advances while dragging, so moves under the slop
				// add up until they pass touchSlop.
				final int diffY = (int) (y - lastY);
				Log.i("touche", ViewCompat.canScrollVertically(this, -1) + "          " + ViewCompat.canScrollVertically(this, 1) + "      " + scrollDirection);
				
				if(Math.abs(diffY)>touchSlop){
					isDragging=true;
				}
				if (isDragging) {
					// Scroll to follow the motion event
					final int x = (int) (lastY - y);
					lastY = y;
					// Allowed pull distance each way; it becomes 0 when overscroll is disabled,
					// pinning the scroll at rest.
					int range = refreshThreshold;
					final int dY = getScrollY() + x;
					final int overscrollMode = getOverScrollMode();
					boolean canOverscroll = overscrollMode == View.OVER_SCROLL_ALWAYS
							|| (overscrollMode == View.OVER_SCROLL_IF_CONTENT_SCROLLS && computeHorizontalScrollRange() > computeHorizontalScrollExtent());
					boolean canOverScrollY = overscrollMode == View.OVER_SCROLL_ALWAYS
							|| (overscrollMode == View.OVER_SCROLL_IF_CONTENT_SCROLLS && computeVerticalScrollRange() > computeVerticalScrollExtent());
					canOverscroll = (overscrollMode == View.OVER_SCROLL_ALWAYS || (overscrollMode == View.OVER_SCROLL_IF_CONTENT_SCROLLS && canOverScrollY));
					if (!canOverscroll) {
						range = 0;
					}
					// Moving back against the current pull direction stops at the rest position
					int miny = (scrollDirection > 0 && x < 0) ? 0 : -range;
					int maxy = (scrollDirection < 0 && x > 0) ? 0 : range;

					// With range 200 and direction 1, scrollY 30 and a 50 px move down give dY
					// -20, below miny 0, so the scroll stops at 0 instead of opening the header.
					// With direction 0 the bounds are -200 and 200.
					boolean clampedY = false;
					int scrolledY = dY;
					if (dY > maxy) {
						scrolledY = maxy;
						clampedY = true;
					}
					if (dY < miny) {
						scrolledY = miny;
						clampedY = true;
					}
					onOverScrolled(0, scrolledY, false, clampedY);
				}
			}
			break;
		// The new finger becomes the tracked one, with lastY taken from it so the next delta is
		// relative to that finger.
		case MotionEvent.ACTION_POINTER_DOWN: {
			final int index = MotionEventCompat.getActionIndex(ev);
			Log.i("ACTION_POINTER_DOWN", "MotionEvent.ACTION_POINTER_DOWN"
					+ index);
			lastY = MotionEventCompat.getY(ev, index);
			activePointerId = MotionEventCompat.getPointerId(ev, index);
			break;
		}
		case MotionEvent.ACTION_POINTER_UP:
			onPointerUp(ev);
			Log.i("ACTION_POINTER_UP", "MotionEvent.ACTION_POINTER_UP"
					+ ev.getActionIndex() + "");
			downX = MotionEventCompat.getX(ev,
					MotionEventCompat.findPointerIndex(ev, activePointerId));
			break;
		case MotionEvent.ACTION_CANCEL:
			Log.i(getClass().toString(), "OnTouchEVent  ACTION_CANCEL");
			isDragging = false;
			activePointerId = -1;
			// Springs back into the held-open bounds, as a release with no refresh does.
			scroller.springBack(getScrollX(), getScrollY(), 0, 0, minScrollY, maxScrollY);
			invalidate();
			return false;
		case MotionEvent.ACTION_UP:
			// computeVerticalScrollOffset is the scroll y. With a 120 px header, a release at
			// scrollY 150 (past 100) holds the footer side open at 120 and calls onLoadMore. A
			// release at -150 holds the header open at -120 and calls onRefresh.
			if (computeVerticalScrollOffset() > refreshThreshold / 2
					&& !isRefreshing) {
				Log.i("111111111111111111111", isRefreshing + "1");
				scrollDirection = 1;
				isRefreshing = true;
				maxScrollY = headerView.getHeight();
				minScrollY = 0;
				// The listener fires whether or not the scroll already lies inside the new bounds.
				scroller.springBack(getScrollX(), getScrollY(), 0, 0,
						minScrollY, maxScrollY);
				if(listener!=null)
					listener.onLoadMore();
				invalidate();
			} else if (-computeVerticalScrollOffset() > refreshThreshold / 2
					&& !isRefreshing) {
				Log.i("111111111111111111111", isRefreshing + "2");
				scrollDirection = -1;
				isRefreshing = true;
				maxScrollY = 0;
				minScrollY = -headerView.getHeight();
				scroller.springBack(getScrollX(), getScrollY(), 0, 0,
						minScrollY, maxScrollY);
				if(listener!=null)
					listener.onRefresh();
				invalidate();
			} else {
				Log.i("111111111111111111111", isRefreshing + "3 "
						+ getScrollY() + "" + "  minY" + minScrollY
						+ "   maxY" + maxScrollY);
				// Below the threshold, or while already refreshing, the spring range is a single
				// value. The scroll therefore lands exactly on the held-open edge for the current
				// direction, which is 0 when nothing is refreshing.
				if (scrollDirection < 0) {
					scroller.springBack(getScrollX(), getScrollY(), 0, 0,
							minScrollY, minScrollY);
				} else if (scrollDirection > 0) {
					scroller.springBack(getScrollX(), getScrollY(), 0, 0,
							maxScrollY, maxScrollY);
				} else {
					scroller.springBack(getScrollX(), getScrollY(), 0, 0, 0, 0);
				}
				invalidate();
			}

			// Tracking is cleared so the next gesture starts from a down event.
			activePointerId = -1;
			downX = 0;
			lastY = 0;
			isDragging = false;
			break;
		}
		// Every event except a cancel is reported as consumed.
		return (true);
	}

	/**
	 * Clamps each axis to the range from -maxOverScroll to range plus maxOverScroll and always
	 * hands the result to onOverScrolled. From computeScroll (range 0, limit 200), a scroll at 190
	 * moved by 30 becomes 200 with clampedY true.
	 */
	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		final int overScrollMode = getOverScrollMode();
		final boolean canScrollHorizontal = computeHorizontalScrollRange() > computeHorizontalScrollExtent();
		final boolean canScrollVertical = computeVerticalScrollRange() > computeVerticalScrollExtent();
		final boolean overScrollHorizontal = overScrollMode == View.OVER_SCROLL_ALWAYS
				|| (overScrollMode == View.OVER_SCROLL_IF_CONTENT_SCROLLS && canScrollHorizontal);
		final boolean overScrollVertical = overScrollMode == View.OVER_SCROLL_ALWAYS
				|| (overScrollMode == View.OVER_SCROLL_IF_CONTENT_SCROLLS && canScrollVertical);

		int newScrollX = scrollX + deltaX;
		if (!overScrollHorizontal) {
			maxOverScrollX = 0;
		}

		int newScrollY = scrollY + deltaY;
		if (!overScrollVertical) {
			maxOverScrollY = 0;
		}

		// Clamp values if at the limits and record
		final int left = -maxOverScrollX;
		final int right = maxOverScrollX + scrollRangeX;
		final int top = -maxOverScrollY;
		final int bottom = maxOverScrollY + scrollRangeY;

		boolean clampedX = false;
		if (newScrollX > right) {
			newScrollX = right;
			clampedX = true;
		} else if (newScrollX < left) {
			newScrollX = left;
			clampedX = true;
		}

		boolean clampedY = false;
		if (newScrollY > bottom) {
			newScrollY = bottom;
			clampedY = true;
		} else if (newScrollY < top) {
			newScrollY = top;
			clampedY = true;
		}
		onOverScrolled(newScrollX, newScrollY, clampedX, clampedY);

		return clampedX || clampedY;

	}
	
	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		// Only logs. The request is neither applied here nor passed to the parent, so a child
		// cannot stop this layout from intercepting.
		Log
				.i(
						getClass().toString(),
						"requestDisallowInterceptTouchEvent    "
								+ disallowIntercept);
	}

	/**
	 * Gets onRefresh or onLoadMore on a triggering release; while it is null nothing is notified.
	 */
	RefreshListener listener =null;
	public void setCallback(RefreshListener listener){
		this.listener =listener;
	}

}

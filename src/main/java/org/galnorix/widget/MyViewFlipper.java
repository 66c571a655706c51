package org.galnorix.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewAnimator;

import org.galnorix.baby.R;
import org.galnorix.util.DensityUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * {@link ViewAnimator} that flips through its children on a timer and on
 * horizontal swipes, optionally showing one radio button per child as a page
 * indicator.
 */
public class MyViewFlipper extends ViewAnimator {
	LayoutInflater inflater;
	private Context context;
	/**
	 * Default delay in milliseconds between automatic flips; each constructor overwrites it.
	 */
	int flipInterval = 4000;
	private boolean autoStart = false;
	boolean flipping = false;
	private boolean attached = false;
	private boolean windowVisible = false;
	boolean autoFlip = true;
	boolean userPresent = true;
	private final int msgNext = 1;
	private final int msgPrev = 2;
	/**
	 * Holds the current direction, msgNext or msgPrev, and is also used as the message code sent
	 * to the handler, so it must stay equal to one of them.
	 */
	volatile int animMode = 0;
	private final Handler handler = new FlipHandler(this);
	OnTabSelectListener pageChangeListener;
	int currentPage = -1;
	RadioGroup indicatorGroup;
	TextView titleView;
	ItemSource flipClickListener;
	float downX;
	float upX;

	public MyViewFlipper(Context context) {
		super(context);
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		flipInterval = 4000;
		autoStart = true;
		applyAnimation(msgNext);
	}

	public MyViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		flipInterval = 2000;
		autoStart = true;
		applyAnimation(msgNext);
		this.setOnClickListener(new FlipperClickListener(this));
	}

	/**
	 * How long to wait before flipping to the next view
	 * @param milliseconds time in milliseconds
	 */
	public void setFlipInterval(int milliseconds) {
		flipInterval = milliseconds;
	}

	/**
	 * Internal method to start or stop dispatching flip {@link Message} based
	 * on {@link #autoFlip}, {@link #attached} and {@link #windowVisible} state.
	 */
	private void updateFlipping(boolean resetAnim) {
		// Flipping runs only when visible, attached, autoFlip and userPresent all hold; when the
		// result matches the current state nothing is posted, which keeps a single pending message.
		boolean start = windowVisible && attached && autoFlip && userPresent;
		if (start == flipping)
			return;

		if (start) {
			try {
				// Re-show the current child through ViewAnimator's hidden showOnly()
				Field childIndexField = ViewAnimator.class.getDeclaredField("mWhichChild");
				childIndexField.setAccessible(true);
				int mWhichChild = childIndexField.getInt(this);

				Method showOnly = ViewAnimator.class.getDeclaredMethod("showOnly", int.class, boolean.class);
				showOnly.setAccessible(true);
				showOnly.invoke(this, mWhichChild, resetAnim);
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			// Begin dispatching message
			final Message msg = handler.obtainMessage(animMode);
			handler.sendMessageDelayed(msg, flipInterval);

		} else {
			// Stop any active flipping messages
			handler.removeMessages(msgNext);
			handler.removeMessages(msgPrev);
		}

		flipping = start;
	}

	/** {@inheritDoc} */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Listen for broadcasts related to user-presence
		final IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		// Broadcasts are delivered on the flipper's handler thread; this registration must be
		// paired with the unregister in onDetachedFromWindow.
		getContext().registerReceiver(screenReceiver, filter, null, handler);

		// OK to start flipping
		if (autoStart) {
			attached = true;
			updateFlipping(true);
		}
	}

	/** The screen went off: auto-flip stops. */
	final void pauseForScreenOff() {
		updateFlipping(false);
	}

	/** The user is back: auto-flip resumes. */
	final void resumeForUserPresent() {
		updateFlipping(false);
	}

	/**
	 * Flipping only runs while the window is visible.
	 */
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);

		windowVisible = visibility == View.VISIBLE;
		updateFlipping(false);
	}

	/** {@inheritDoc} */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clearing windowVisible makes updateFlipping compute false and remove pending flip
		// messages.
		windowVisible = false;

		getContext().unregisterReceiver(screenReceiver);
		updateFlipping(true);
	}

	/**
	 * Receives {@link Intent#ACTION_SCREEN_OFF} and
	 * {@link Intent#ACTION_USER_PRESENT} broadcasts.
	 */
	private final BroadcastReceiver screenReceiver = new ScreenReceiver(this);

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			// 让父类不拦截
			getParent().requestDisallowInterceptTouchEvent(true);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			upX = event.getX();
			getParent().requestDisallowInterceptTouchEvent(false);
			// A horizontal move of more than 100 pixels counts as a swipe; a swipe to the right
			// shows the previous child (msgPrev), to the left the next (msgNext). A swipe turns
			// clicking off so lifting the finger does not also fire a click.
			if (upX - downX > 100) {
				flipTo(msgPrev);
				this.setClickable(false);
			} else if (downX - upX > 100) {
				flipTo(msgNext);
				this.setClickable(false);
			} else {
				this.setClickable(true);
			}
		}
		// The event is always consumed, so the parent gets no touch events while the finger is
		// down.
		super.onTouchEvent(event);
		return true;
	}

	/**
	 * Cancels pending flips, sets the animations for the direction, and flips right away rather
	 * than after flipInterval.
	 */
	private boolean flipTo(int mode) {
		handler.removeMessages(msgNext);
		handler.removeMessages(msgPrev);
		applyAnimation(mode);
		// Begin dispatching message
		final Message msg = handler.obtainMessage(animMode);
		handler.sendMessage(msg);
		return false;
	}

	/**
	 * Sets the in/out animations for the given flip direction.
	 * Returns false if the mode is unknown.
	 */
	private boolean applyAnimation(int mode) {
		boolean changed = true;
		if (msgPrev == mode) {
			// The animations are loaded only when the direction changes, so repeated flips the
			// same way reuse them.
			if (animMode != mode) {
				animMode = mode;
				setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_left));
				setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_right));
			}
		} else if (msgNext == mode) {
			if (animMode != mode) {
				animMode = mode;
				setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right));
				setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_left));
			}
		} else {
			changed = false;
		}
		return changed;
	}

	/**
	 * Bind indicators to children.
	 * @param layout top view
	 */
	public final void bindViews(View layout) {
		indicatorGroup = (RadioGroup) layout.findViewById(R.id.flipper_indicator);
		titleView = (TextView) layout.findViewById(R.id.flipper_title);
		pageChangeListener = new FlipperSelectListener(this);
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		super.addView(child, params);
		// An indicator is added only when bindViews was called before children are added; its id
		// equals its position, matching the child index.
		if (indicatorGroup != null) {
			final RadioButton indicator = new RadioButton(context);
			indicator.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
			indicator.setBackgroundResource(R.drawable.flipper_indicator);
			indicator.setFocusable(false);
			indicator.setClickable(false);
			indicator.setId(indicatorGroup.getChildCount());
			RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(DensityUtil.dipToPx(context, 20f), DensityUtil.dipToPx(context, 3f));
			lp.setMargins(DensityUtil.dipToPx(context, 6f), 0, 0, 0);
			indicatorGroup.addView(indicator, lp);
			// The first child added through this path is displayed at once so the listener is told
			// about page 0.
			if (indicatorGroup.getChildCount() == 1)
				setDisplayedChild(0);
		}
	}

	@Override
	public void setDisplayedChild(int whichChild) {
		super.setDisplayedChild(whichChild);
		// The value is read back from getDisplayedChild because ViewAnimator wraps out-of-range
		// indexes; for example, with 3 children, 3 becomes 0.
		currentPage = getDisplayedChild();
		if (pageChangeListener != null) {
			pageChangeListener.onTabSelected(this.getChildAt(currentPage), currentPage);
		}
	}

	public void setOnPageChangeListener(OnTabSelectListener listener) {
		this.pageChangeListener = listener;
	}

	public void setOnClickListener(ItemSource listener) {
		this.flipClickListener = listener;
	}

	public void setAutoStart(boolean autoStart) {
		this.autoStart = autoStart;
	}

}

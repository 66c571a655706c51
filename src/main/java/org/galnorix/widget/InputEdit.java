/*
 * A compound input field that inflates a layout holding an EditText and an action Button, then
 * configures both from the InputEdit XML attributes. Only attributes actually present are applied.
 * When both action icons are set, each button click swaps the button background between them
 * before calling the registered OnEditActionListener. The button's visibility is not set directly
 * by callers. It is stored in actionShow and applied at the start of every onMeasure, so
 * setActionState takes effect on the next layout pass.
 */
package org.galnorix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.galnorix.baby.R;

public class InputEdit extends RelativeLayout {
	EditText editText;
	TextWatcher textWatcher;
	Button actionButton;
	OnEditActionListener actionListener;

	/**
	 * Starts false, but applyAttributes overrides it with the XML value, which defaults to true;
	 * the one-argument constructor skips that, so the button starts GONE there.
	 */
	boolean actionShow = false;
	boolean actionAutoShow = false;
	boolean ready = false;

	/**
	 * Compared by identity against the button's current background to decide which icon to switch
	 * to on a click.
	 */
	Drawable actionIcon1;
	Drawable actionIcon2;

	/**
	 * Without attributes, no click listener is installed on the button, because that happens only
	 * when action_icon1 is read.
	 */
	public InputEdit(Context context) {
		super(context);
		inflateLayout(context, R.layout.input_edit);
	}

	public InputEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateLayout(context, R.layout.input_edit);
		applyAttributes(context, attrs);
	}

	public InputEdit(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateLayout(context, R.layout.input_edit);
		applyAttributes(context, attrs);
	}

	/**
	 * inflate attaches the layout's views as children of this view, so findViewById must run after
	 * it. The text watcher is skipped in the layout editor's preview.
	 */
	private void inflateLayout(Context context, int res) {
		inflate(context, res, this);
		editText = (EditText) findViewById(R.id.edit_text);
		actionButton = (Button) findViewById(R.id.edit_action);
		Log.i("xxxxx", "" + editText);
		if (this.isInEditMode() == false) {
			editText.addTextChangedListener(new InputEditTextWatcher(this));
		}
	}

	/**
	 * Reads the InputEdit styleable from the XML attributes and pushes each value onto the
	 * EditText or the button.
	 */
	private void applyAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.InputEdit);
		actionShow = a.getBoolean(R.styleable.InputEdit_action_show, true);
		actionAutoShow = a.getBoolean(R.styleable.InputEdit_action_autoShow, false);

		if (actionShow) {
			actionButton.setVisibility(View.VISIBLE);
		} else {
			actionButton.setVisibility(View.GONE);
		}

		// Iterating only the indices present leaves every attribute not written in XML at the
		// EditText's or button's own default.
		int n = a.getIndexCount();
		for (int i = 0; i < n; i++) {
			int ii = a.getIndex(i);
			if (ii == R.styleable.InputEdit_android_inputType) {
				editText.setInputType(a.getInt(R.styleable.InputEdit_android_inputType, InputType.TYPE_NULL));
			} else if (ii == R.styleable.InputEdit_action_icon1) {
				actionIcon1 = a.getDrawable(R.styleable.InputEdit_action_icon1);
				actionButton.setBackgroundDrawable(actionIcon1);
				// The click listener exists only when action_icon1 is given; without it, button
				// clicks never reach actionListener.
				actionButton.setOnClickListener(new InputEditClickListener());
			} else if (ii == R.styleable.InputEdit_action_icon2) {
				actionIcon2 = a.getDrawable(R.styleable.InputEdit_action_icon2);
			} else if (ii == R.styleable.InputEdit_android_textSize) {
				// getDimensionPixelSize already converts to pixels, so the size is set in PX units
				// to avoid scaling it a second time.
				editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(R.styleable.InputEdit_android_textSize, 20));
			} else if (ii == R.styleable.InputEdit_android_textColor) {
				editText.setTextColor(a.getColorStateList(R.styleable.InputEdit_android_textColor));
			} else if (ii == R.styleable.InputEdit_android_textColorHint) {
				editText.setHintTextColor(a.getColorStateList(R.styleable.InputEdit_android_textColorHint));
			} else if (ii == R.styleable.InputEdit_android_hint) {
				editText.setHint(a.getText(R.styleable.InputEdit_android_hint));
			} else if (ii == R.styleable.InputEdit_action_text) {
				actionButton.setText(a.getText(R.styleable.InputEdit_action_text));
			} else if (ii == R.styleable.InputEdit_action_textColor) {
				actionButton.setTextColor(a.getColorStateList(R.styleable.InputEdit_action_textColor));
			} else if (ii == R.styleable.InputEdit_android_text) {
				editText.setText(a.getText(R.styleable.InputEdit_android_text));
			} else if (ii == R.styleable.InputEdit_android_gravity) {
				editText.setGravity(a.getInt(ii, -1));
			}
		}
		// The TypedArray must not be read after recycle, so this stays after the loop.
		a.recycle();
	}

	/**
	 * Does nothing, not even the icon swap, until an action listener is set. If the background was
	 * replaced elsewhere, it matches neither icon and stays as it is.
	 */
	private class InputEditClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (actionListener != null) {
				if (hasActionIcons()) {
					if (actionButton.getBackground() == actionIcon1) {
						actionButton.setBackgroundDrawable(actionIcon2);
					} else if (actionButton.getBackground() == actionIcon2) {
						actionButton.setBackgroundDrawable(actionIcon1);
					}
				}

				actionListener.onAction();
			}
		}
	}

	public void setActionListener(OnEditActionListener l) {
		this.actionListener = l;
	}

	/**
	 * Only records the flag and requests layout; onMeasure then applies the visibility.
	 */
	public void setActionState(boolean show) {
		if (this.actionShow == show) {
		} else {
			this.actionShow = show;
			requestLayout();
		}
	}

	public void setOnEditorActionListener(TextView.OnEditorActionListener l) {
		editText.setOnEditorActionListener(l);
	}

	public void setText(String text) {
		editText.setText(text);
	}

	public final Editable getText() {
		return editText.getText();
	}

	public final boolean isReady() {
		return ready;
	}

	public final boolean hasActionIcons() {
		return actionIcon1 != null && actionIcon2 != null;
	}

	public final Button getActionButton() {
		return actionButton;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * Visibility is set before measuring the children, so a GONE button takes no space in this
	 * same pass.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (actionShow) {
			actionButton.setVisibility(View.VISIBLE);
		} else {
			actionButton.setVisibility(View.GONE);
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}

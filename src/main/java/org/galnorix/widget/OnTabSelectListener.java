package org.galnorix.widget;

import android.view.View;

/**
 * Callback for selecting a tab position together with its view.
 */
public abstract interface OnTabSelectListener {
	public abstract void onTabSelected(View paramView, int paramInt);
}

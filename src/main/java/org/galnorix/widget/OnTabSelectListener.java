/*
 * Callback told which tab view was selected and at what position.
 */
package org.galnorix.widget;

import android.view.View;

public interface OnTabSelectListener {
	void onTabSelected(View view, int position);
}

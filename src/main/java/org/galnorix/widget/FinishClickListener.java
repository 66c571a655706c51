/*
 * Click listener that closes the screen: onClick casts the context it was given to Activity and
 * calls finish(), so that context must be an Activity.
 */
package org.galnorix.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final ActivityTitle titleBar;
	private final Context activityContext;

	FinishClickListener(ActivityTitle titleBar, Context activityContext) {
		this.titleBar = titleBar;
		this.activityContext = activityContext;
	}

	@Override
	public final void onClick(View v) {
		((Activity) this.activityContext).finish();
	}
}

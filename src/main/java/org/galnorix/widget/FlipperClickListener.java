/*
 * Click listener for a flipper view; onClick checks whether the flipper's click listener is null
 * or its current page is -1, and does nothing else.
 */
package org.galnorix.widget;

import android.view.View;

final class FlipperClickListener implements View.OnClickListener {
	final MyViewFlipper flipper;

	FlipperClickListener(MyViewFlipper flipper) {
		this.flipper = flipper;
	}

	@Override
	public final void onClick(View v) {
		if ((this.flipper.flipClickListener == null) || (this.flipper.currentPage == -1))
			return;
	}
}

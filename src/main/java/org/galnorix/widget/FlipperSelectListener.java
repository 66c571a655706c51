/*
 * On tab selection, checks the indicator at the chosen position in the flipper's indicator group
 * and sets the flipper title from the selected view. Nothing happens while the group is null or
 * empty. The view's tag must be a map holding a "TITLE" entry.
 */
package org.galnorix.widget;

import android.view.View;

import java.util.Map;

final class FlipperSelectListener implements OnTabSelectListener {
	final MyViewFlipper flipper;

	FlipperSelectListener(MyViewFlipper flipper) {
		this.flipper = flipper;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void onTabSelected(View v, int position) {
		if ((this.flipper.indicatorGroup == null) || (this.flipper.indicatorGroup.getChildCount() <= 0)) {
			return;
		}
		this.flipper.indicatorGroup.check(position);
		Map<String, Object> itemMap = (Map<String, Object>) v.getTag();
		this.flipper.titleView.setText(itemMap.get("TITLE").toString());
	}
}

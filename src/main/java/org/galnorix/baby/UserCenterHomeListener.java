/*
 * Leaves the user center for MainActivity and finishes the user center, so Back from MainActivity
 * does not return to it.
 */
package org.galnorix.baby;

import android.content.Intent;
import android.view.View;

final class UserCenterHomeListener implements View.OnClickListener {

	final UserCenterActivity activity;

	UserCenterHomeListener(UserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity.activity, MainActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

}

/*
 * Opens the agreement screen on top of doctor registration. The registration activity is not
 * finished, so pressing back returns to the partly filled form.
 */
package org.galnorix.baby;

import android.content.Intent;
import android.view.View;

final class DoctorRegditAgreeClickListener implements View.OnClickListener {

    final DoctorRegditActivity activity;

    DoctorRegditAgreeClickListener(DoctorRegditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.activityContext, AgreeActivity.class);
        activity.startActivity(intent);
    }

}

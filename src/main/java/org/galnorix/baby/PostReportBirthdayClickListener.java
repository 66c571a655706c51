/*
 * Opens a date picker for the report's birth date. PostReportDateSetListener, given this listener
 * as its parent, checks the picked date and fills the activity's fields.
 */
package org.galnorix.baby;

import android.view.View;

import org.galnorix.widget.DateDialog;

final class PostReportBirthdayClickListener implements View.OnClickListener {

    final PostReportActivity activity;

    PostReportBirthdayClickListener(PostReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DateDialog dialog = new DateDialog(activity.activityContext, "");
        dialog.setValidator(new PostReportDateSetListener(this));
        dialog.show();
    }
}

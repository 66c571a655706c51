/*
 * Forwards a tap on the analysis result screen to the activity's pushNextDayTask, keeping no state
 * beyond the activity reference.
 */
package org.galnorix.baby;

import android.view.View;

final class CasePhotoAnalyzeClickListener implements View.OnClickListener {

    final CasePhotoAnalyzeResultActivity activity;

    CasePhotoAnalyzeClickListener(CasePhotoAnalyzeResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pushNextDayTask();
    }

}

package org.galnorix.baby;

import android.view.View;
import android.widget.RadioGroup;

/**
 * Hides the gestational weeks spinner only when report_15 is checked.
 */
final class PostReportCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

    final PostReportActivity activity;

    PostReportCheckedChangeListener(PostReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(checkedId == R.id.report_15) {
            activity.gestationalWeeksSpinner.setVisibility(View.GONE);
        }else{
            activity.gestationalWeeksSpinner.setVisibility(View.VISIBLE);
        }
    }

}

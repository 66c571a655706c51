/*
 * Toggles the activity's gestational weeks spinner whenever the radio selection changes.
 */
package org.galnorix.baby;

import android.view.View;
import android.widget.RadioGroup;

/**
 * Hides the gestational weeks spinner only when weeks_1 is checked.
 */
final class PostReportCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

    final PostReportActivity activity;

    PostReportCheckedChangeListener(PostReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(checkedId == R.id.weeks_1) {
            // GONE also frees the spinner's layout space. When the selection is cleared, checkedId
            // is -1, which falls to the else branch and shows the spinner.
            activity.gestationalWeeksSpinner.setVisibility(View.GONE);
        }else{
            activity.gestationalWeeksSpinner.setVisibility(View.VISIBLE);
        }
    }

}

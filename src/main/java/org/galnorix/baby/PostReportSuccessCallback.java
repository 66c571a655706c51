/*
 * After the report is posted, passes the returned patientcasesId to PostQuestionActivity and
 * finishes the report screen. Codes other than "000" show no message here and leave the screen
 * open, with only the base DialogCallback handling.
 */
package org.galnorix.baby;

import android.content.Intent;

import org.galnorix.http.b.DialogCallback;
import org.galnorix.data.ResponseMap;

final class PostReportSuccessCallback extends DialogCallback {

    final PostReportActivity activity;

    PostReportSuccessCallback(PostReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        ResponseMap data = (ResponseMap) result;

        if ("000".equals(data.getErrCode())) {
            Intent intent = new Intent(activity.activityContext, PostQuestionActivity.class);
            intent.putExtra("patientcasesId", (String) data.get("patientcasesId"));
            activity.startActivity(intent);
            activity.finish();
        }

        super.onSuccess(result);
    }
}

/*
 * Handles the reply to a case photo analysis submission. The result screen closes only on code
 * "000"; any other code leaves it open and shows no message here.
 */
package org.galnorix.baby;

import org.galnorix.http.b.DialogCallback;
import org.galnorix.data.ResponseMap;

final class CasePhotoAnalyzeResultCallback extends DialogCallback {

    final CasePhotoAnalyzeResultActivity activity;

    CasePhotoAnalyzeResultCallback(CasePhotoAnalyzeResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        ResponseMap data = (ResponseMap) result;
        if ("000".equals(data.getErrCode())) {
            activity.finish();
        }
        // The base DialogCallback handling runs in both branches, after the screen is finished.
        super.onSuccess(result);
    }
}

/*
 * Closes the doctor profile screen once the server accepts the save with code "000". Any other
 * code keeps the form open and toasts the server message, so the user can correct the form and
 * retry.
 */
package org.galnorix.baby;

import org.galnorix.http.b.DialogCallback;
import org.galnorix.data.ResponseMap;
import org.galnorix.util.ToastHelper;

final class DoctorInfoSaveCallback extends DialogCallback {

    final DoctorInfoActivity activity;

    DoctorInfoSaveCallback(DoctorInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        ResponseMap data = (ResponseMap) result;

        if ("000".equals(data.getErrCode())) {
            activity.finish();
        } else {
            ToastHelper.showToast(activity.activityContext, data.getErrMsg());
        }

        super.onSuccess(result);
    }

}

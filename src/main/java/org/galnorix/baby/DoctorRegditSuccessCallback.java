/*
 * Handles the doctor registration reply. On code "000" it starts the login screen and finishes
 * registration, so back does not return to it; otherwise it toasts the server message and the form
 * stays.
 */
package org.galnorix.baby;

import android.content.Intent;

import org.galnorix.http.b.DialogCallback;
import org.galnorix.data.ResponseMap;
import org.galnorix.util.ToastHelper;

final class DoctorRegditSuccessCallback extends DialogCallback {

    final DoctorRegditActivity activity;

    DoctorRegditSuccessCallback(DoctorRegditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        ResponseMap data = (ResponseMap) result;

        if ("000".equals(data.getErrCode())) {
            Intent intent = new Intent(activity.activityContext, LoginActivity.class);
            activity.startActivity(intent);
            activity.finish();
        } else {
            ToastHelper.showToast(activity.activityContext, data.getErrMsg());
        }

        super.onSuccess(result);
    }

}

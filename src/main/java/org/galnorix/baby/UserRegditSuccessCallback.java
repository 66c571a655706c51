/*
 * On registration code "000", starts the login screen and finishes registration so back does not
 * return to the filled form; otherwise it toasts the server message. The base DialogCallback
 * handling runs last in both branches.
 */
package org.galnorix.baby;

import android.content.Intent;

import org.galnorix.http.b.DialogCallback;
import org.galnorix.data.ResponseMap;
import org.galnorix.util.ToastHelper;

final class UserRegditSuccessCallback extends DialogCallback {

    final UserRegditActivity activity;

    UserRegditSuccessCallback(UserRegditActivity activity) {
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

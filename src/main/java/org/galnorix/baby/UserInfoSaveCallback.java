/*
 * Closes the user profile screen when the server accepts the save with code "000". Otherwise it
 * toasts the server message and keeps the edits on screen.
 */
package org.galnorix.baby;

import org.galnorix.http.b.DialogCallback;
import org.galnorix.data.ResponseMap;
import org.galnorix.util.ToastHelper;

final class UserInfoSaveCallback extends DialogCallback {

    final UserInfoActivity activity;

    UserInfoSaveCallback(UserInfoActivity activity) {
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

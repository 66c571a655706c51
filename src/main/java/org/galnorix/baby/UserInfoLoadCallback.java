/*
 * Fills the user profile form from the server reply on code "000". Other codes toast the server
 * message and leave the form unchanged.
 */
package org.galnorix.baby;

import org.galnorix.http.b.DialogCallback;
import org.galnorix.data.ResponseMap;
import org.galnorix.util.ToastHelper;

final class UserInfoLoadCallback extends DialogCallback {

    final UserInfoActivity activity;

    UserInfoLoadCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        ResponseMap data = (ResponseMap) result;
        if ("000".equals(data.getErrCode())) {
            activity.nameEdit.setText((String) data.get("c_name"));
            activity.ageEdit.setText((String) data.get("c_age"));
            // A c_sex equal to "女" selects spinner index 1; any other value, including a missing
            // one, selects index 0. The true argument animates the change.
            if ("女".equals(data.get("c_sex")))
                activity.sexSpinner.setSelection(1, true);
            else
                activity.sexSpinner.setSelection(0, true);
            activity.linkEdit.setText((String) data.get("c_link"));
            activity.addressEdit.setText((String) data.get("c_address"));
        } else {
            ToastHelper.showToast(activity.activityContext, data.getErrMsg());
        }

        super.onSuccess(result);
    }
}

/*
 * Fills the doctor profile form from the server reply. On code "000" the hospital, department,
 * position, email and QQ fields take the returned strings; any other code toasts the server
 * message.
 */
package org.galnorix.baby;

import org.galnorix.http.b.DialogCallback;
import org.galnorix.data.ResponseMap;
import org.galnorix.util.ToastHelper;

final class DoctorInfoLoadCallback extends DialogCallback {

    final DoctorInfoActivity activity;

    DoctorInfoLoadCallback(DoctorInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        ResponseMap data = (ResponseMap) result;

        if ("000".equals(data.getErrCode())) {
            // Keys must match the server's spelling exactly, including c_hispital. A missing key
            // yields null, and TextView.setText(null) shows an empty field.
            activity.hospitalInput.setText((String) data.get("c_hispital"));
            activity.departmentInput.setText((String) data.get("c_keshi"));
            activity.positionInput.setText((String) data.get("c_zhiwu"));
            activity.emailInput.setText((String) data.get("c_email"));
            activity.qqInput.setText((String) data.get("c_qq"));
        } else {
            ToastHelper.showToast(activity.activityContext, data.getErrMsg());
        }

        super.onSuccess(result);
    }

}

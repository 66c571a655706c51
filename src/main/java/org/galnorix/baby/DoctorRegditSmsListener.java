/*
 * Sends the verification SMS request when the action button of the doctor registration phone field
 * is pressed. DoctorRegditSmsCallback then either starts the countdown or reports the error.
 */
package org.galnorix.baby;

import java.util.HashMap;
import java.util.Map;

import org.galnorix.App;
import org.galnorix.http.c.MultipartRequest;
import org.galnorix.data.ResponseMap;
import org.galnorix.util.LoginChecker;
import org.galnorix.util.ToastHelper;
import org.galnorix.widget.OnEditActionListener;

final class DoctorRegditSmsListener implements OnEditActionListener {

    final DoctorRegditActivity activity;

    DoctorRegditSmsListener(DoctorRegditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        // Only a completely empty field is refused here; any other text, spaces included, goes to
        // the server exactly as typed.
        if ("".equals(activity.phoneInput.getText().toString())) {
            ToastHelper.showToast(activity.activityContext, "请输入手机号");
            activity.nameInput.requestFocus();
        } else {
            Map params = new HashMap();
            // Base parameters go in first, so the puts below replace any keys of the same name.
            LoginChecker.addBaseParams(params);
            params.put("cmdid", "sms");
            params.put("c_telphone", activity.phoneInput.getText().toString());
            // roleCodes index 1 marks a doctor; the template type is the same one the user flow
            // sends.
            params.put("c_usertype", App.roleCodes[1]);
            params.put("templetetype", App.templateTypes[0]);

            // The callback receives this listener and reaches the activity and its handler through
            // it.
            new MultipartRequest().request(activity.activityContext, params, ResponseMap.class,
                    new DoctorRegditSmsCallback(this));
        }
    }
}

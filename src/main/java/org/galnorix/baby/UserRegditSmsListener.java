/*
 * Requests the registration SMS for the number in the user phone field and passes the reply to
 * UserRegditSmsCallback, which reaches the activity through this listener.
 */
package org.galnorix.baby;

import java.util.HashMap;
import java.util.Map;

import org.galnorix.App;
import org.galnorix.http.c.MultipartRequest;
import org.galnorix.data.ResponseMap;
import org.galnorix.util.LoginChecker;
import org.galnorix.widget.OnEditActionListener;

final class UserRegditSmsListener implements OnEditActionListener {

    final UserRegditActivity activity;

    UserRegditSmsListener(UserRegditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        Map params = new HashMap();
        // Base parameters go in first, so the later puts replace any equal keys, and cmdid, number
        // and type hold the values below.
        LoginChecker.addBaseParams(params);
        params.put("cmdid", "sms");
        params.put("c_telphone", activity.phoneEdit.getText().toString());
        // Index 0 of roleCodes is the user type here; the doctor flow uses index 1.
        params.put("c_usertype", App.roleCodes[0]);
        params.put("templetetype", App.templateTypes[0]);

        new MultipartRequest().request(activity.activityContext, params, ResponseMap.class,
                new UserRegditSmsCallback(this));
    }
}

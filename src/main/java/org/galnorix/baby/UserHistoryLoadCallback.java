/*
 * Fills the history screen's summary from the server. Code "000" shows the upload and pending
 * counts in red and sets up the consult area; "445" clears the stored token and returns to
 * MainActivity; other codes toast the message. Unlike the other callbacks here, it extends
 * DefaultCallback.
 */
package org.galnorix.baby;

import android.content.Intent;
import android.text.Html;

import org.galnorix.http.b.DefaultCallback;
import org.galnorix.data.TokenHolder;
import org.galnorix.data.ResponseMap;
import org.galnorix.util.PreferencesHelper;
import org.galnorix.util.ToastHelper;

final class UserHistoryLoadCallback extends DefaultCallback {

    final UserHistoryActivity activity;

    UserHistoryLoadCallback(UserHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showError(int errCode) {
        // This override only delegates and changes no behavior.
        super.showError(errCode);
    }

    @Override
    public void onSuccess(Object result) {
        ResponseMap data = (ResponseMap) result;
        if ("000".equals(data.getErrCode())) {
            activity.emptyNameView.setText(Html.fromHtml("您共上传了"
                    + "<font color='red'>" + data.get("patientcasescount")
                    + "</font>条病案"));
            activity.emptyPhoneView.setText(Html.fromHtml("待回复的病历"
                    + "<font color='red'>" + data.get("upprocesscount")
                    + "</font>条"));

            // Only an islink value equal to "是" makes the area callable; otherwise the area gets a
            // different background and no listener is added here.
            if ("是".equals(data.get("islink"))) {
                activity.consultDivider
                        .setOnClickListener(new CallPatientClickListener(this, data));
            } else {
                activity.consultDivider.setBackgroundResource(R.drawable.btn_answer_normal);
            }
        } else if ("445".equals(data.getErrCode())) {
            // The session is no longer valid: drop the token and go back to the main screen
            ToastHelper.showToast(activity.activityContext, data.getErrMsg());
            TokenHolder.token = null;
            PreferencesHelper.putString("token", TokenHolder.token);
            // context comes from the DefaultCallback base class; no field of that name is declared
            // here.
            Intent intent = new Intent(context, MainActivity.class);
            context.startActivity(intent);
        } else {
            ToastHelper.showToast(activity.activityContext, data.getErrMsg());
        }

        super.onSuccess(result);
    }
}

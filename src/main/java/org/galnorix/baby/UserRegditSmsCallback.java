/*
 * Handles the user registration SMS reply. Code "000" sends a message carrying 60 to the
 * activity's countdownHandler, other codes toast the server message, and the base handling runs
 * after either.
 */
package org.galnorix.baby;

import android.os.Message;

import org.galnorix.http.b.DialogCallback;
import org.galnorix.data.ResponseMap;
import org.galnorix.util.ToastHelper;

final class UserRegditSmsCallback extends DialogCallback {

    final UserRegditSmsListener listener;

    UserRegditSmsCallback(UserRegditSmsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object result) {
        ResponseMap data = (ResponseMap) result;

        if ("000".equals(data.getErrCode())) {
            // Start the 60 second resend countdown
            Message msg = Message.obtain();
            // The handler reads only arg1 as the seconds left; the message comes from
            // Message.obtain's pool.
            msg.arg1 = 60;
            listener.activity.countdownHandler.sendMessageAtTime(msg, 1000);
        } else {
            ToastHelper.showToast(listener.activity.activityContext, data.getErrMsg());
        }

        super.onSuccess(result);
    }
}

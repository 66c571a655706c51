/*
 * Receives the reply to the doctor registration SMS request. Code "000" hands a message carrying
 * 60 to the activity's handler, which drives the countdown; any other code toasts the server
 * message.
 */
package org.galnorix.baby;

import android.os.Message;

import org.galnorix.http.b.DialogCallback;
import org.galnorix.data.ResponseMap;
import org.galnorix.util.ToastHelper;

final class DoctorRegditSmsCallback extends DialogCallback {

    final DoctorRegditSmsListener listener;

    DoctorRegditSmsCallback(DoctorRegditSmsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object result) {
        ResponseMap data = (ResponseMap) result;
        if ("000".equals(data.getErrCode())) {
            // Start the 60 second resend countdown
            Message msg = Message.obtain();
            // The handler reads only arg1, as the seconds left; Message.obtain takes the message
            // from the shared pool instead of allocating one.
            msg.arg1 = 60;
            listener.activity.handler.sendMessageAtTime(msg, 1000);
        } else {
            ToastHelper.showToast(listener.activity.activityContext, data.getErrMsg());
        }

        super.onSuccess(result);
    }

}

/*
 * Handles the SMS code reply for the reset-password screen. On code 000 it posts a message with
 * arg1 = 60 to the activity's handler as the starting count; otherwise it toasts the server
 * message.
 */
package org.galnorix.baby;

import android.os.Message;

import org.galnorix.data.ResponseMap;
import org.galnorix.http.b.DialogCallback;
import org.galnorix.util.ToastHelper;

final class SmsCodeCallback extends DialogCallback {

    final SmsCodeRequester parent;

    SmsCodeCallback(SmsCodeRequester parent) {
        this.parent = parent;
    }

    @Override
    public final void onSuccess(Object obj) {
        ResponseMap response = (ResponseMap) obj;
        if ("000".equals(response.getErrCode())) {
            Message message = Message.obtain();
            message.arg1 = 60;
            parent.activity.handler.sendMessageAtTime(message, 1000);
        } else {
            ToastHelper.showToast(parent.activity.activity, response.getErrMsg());
        }

        super.onSuccess(obj);
    }
}

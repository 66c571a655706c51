/*
 * Runs the SMS resend countdown on the action button of the doctor registration phone field,
 * handling one message per second.
 */
package org.galnorix.baby;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;

final class DoctorRegditCountdownHandler extends Handler {

    final DoctorRegditActivity activity;

    DoctorRegditCountdownHandler(DoctorRegditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Button btn = activity.phoneInput.getActionButton();

        // Each tick posts a fresh message, with arg1 one lower, one second later. Starting from 60
        // the button shows 60, 59 and so on down to 1 while disabled; at 0 the send label returns
        // and the button is enabled.
        int seconds = msg.arg1;
        if (seconds > 0) {
            btn.setEnabled(true);
            btn.setText("重发(" + seconds + ")");
            btn.setEnabled(false);
            Message msg1 = new Message();
            msg1.arg1 = seconds - 1;
            sendMessageDelayed(msg1, 1000);
        } else {
            btn.setText("发送验证码");
            btn.setEnabled(true);
        }
    }
}

/*
 * Counts down the SMS resend delay on the action button of the user registration phone field,
 * re-posting itself once per second.
 */
package org.galnorix.baby;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;

final class UserRegditCountdownHandler extends Handler {

    final UserRegditActivity activity;

    UserRegditCountdownHandler(UserRegditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Button btn = activity.phoneEdit.getActionButton();
        int seconds = msg.arg1;
        // Starting from arg1 60, the label shows 60 down to 1 with the button disabled. The tick
        // that carries 0 restores the send label and enables the button.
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

/*
 * Runs the resend countdown on the SMS code button. Each message's arg1 is the seconds left and is
 * shown as 重发(n). While n is above 0, a new message with n - 1 is posted a second later. A value
 * of 0 or below restores the send label and enables the button.
 */
package org.galnorix.baby;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;

final class CountdownHandler extends Handler {

    final ResetPassActivity activity;

    CountdownHandler(ResetPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        Button button = activity.smsCodeEdit.getActionButton();
        int val = msg.arg1;
        if (val > 0) {
            button.setEnabled(true);
            button.setText("重发(" + val + ")");
            button.setEnabled(false);
            Message message = new Message();
            message.arg1 = val - 1;
            sendMessageDelayed(message, 1000);
        } else {
            button.setText("发送验证码");
            button.setEnabled(true);
        }
    }
}

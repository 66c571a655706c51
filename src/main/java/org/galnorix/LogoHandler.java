/*
 * Handler created by LogoActivity on the main thread, so both the download-progress polling and
 * the splash navigation run on that thread's looper. A progress message re-posts a copy of itself
 * every second until progress reaches -1 or 100. Any other message starts the next activity and
 * finishes the splash.
 */
package org.galnorix;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import org.galnorix.baby.LoginActivity;
import org.galnorix.baby.MainActivity;
import org.galnorix.baby.UserCenterActivity;
import org.galnorix.util.LoginChecker;
import org.galnorix.util.ToastHelper;

final class LogoHandler extends Handler {
    @Override
    public final void handleMessage(final Message msg) {
        if (msg.what == LogoActivity.progressMessage) {
            // A copy is taken because the incoming message is recycled after handleMessage
            // returns, so the original cannot be re-sent.
            Message thisMessage = Message.obtain(msg);
            long id = ((Long) thisMessage.obj).longValue();
            int progress = activity.getDownloadProgress(id);
            activity.progressBar.setProgress(progress);

            // Both end states also clear any other pending progress messages before showing their
            // toast.
            if (-1 == progress) {
                activity.handler.removeMessages(LogoActivity.progressMessage);
                ToastHelper.showToast(activity.activity, "下载失败");
            } else if (100 == progress) {
                activity.handler.removeMessages(LogoActivity.progressMessage);
                ToastHelper.showToast(activity.activity, "下载完成");
            } else {
                activity.handler.sendMessageDelayed(thisMessage, 1000);
            }
        } else {
            // Logged in: roleCodes[0] goes to MainActivity, roleCodes[1] goes to
            // UserCenterActivity, and any other or null type goes to LoginActivity. Not logged in:
            // MainActivity.
            boolean isLogin = LoginChecker.isLoggedIn();
            if (isLogin) {
                Intent intent = null;
                String roleCode = activity.userSession.getUserType();
                if (App.roleCodes[0].equals(roleCode)) {
                    intent = new Intent(activity.activity, MainActivity.class);
                } else if (App.roleCodes[1].equals(roleCode)) {
                    intent = new Intent(activity.activity, UserCenterActivity.class);
                } else {
                    intent = new Intent(activity.activity, LoginActivity.class);
                }
                activity.activity.startActivity(intent);
                // Finishing removes the splash from the back stack.
                activity.activity.finish();
            } else {
                final Intent intent = new Intent(activity.activity, MainActivity.class);
                activity.activity.startActivity(intent);
                activity.activity.finish();
            }
        }
    }

    LogoHandler(final LogoActivity activity) {
        super();
        this.activity = activity;
    }

    final LogoActivity activity;
}

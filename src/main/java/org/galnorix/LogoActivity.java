/*
 * Splash screen that enables push, loads the stored user session with the current token, shows a
 * one-page pager and schedules navigation through LogoHandler. When the splash delay ends, the
 * handler receives a message with what 0 and picks the next screen from the session's user type.
 * The handler also processes progressMessage messages that carry a download id as a Long, polling
 * getDownloadProgress once a second to drive progressBar. onDestroy removes both kinds of message,
 * so no callback touches the activity after it is gone.
 */
package org.galnorix;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.app.data.loader.UserSessionLoader;
import com.app.data.model.UserSession;
import com.umeng.message.PushAgent;

import org.galnorix.http.SessionManager;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class LogoActivity extends BaseActivity {
    /**
     * The what value for download-progress polling. Navigation uses what 0, the default of
     * Message.obtain().
     */
    static int progressMessage = 1;
    Handler handler;
    ProgressBar progressBar;
    ViewGroup indicatorContainer;
    ViewPager viewPager;
    long startTime;
    /**
     * Maps the DownloadManager row for downloadId to a percentage. Paused or pending gives 0.
     * Running gives bytes so far over total, e.g. 3,500 of 7,000 bytes gives 50. Successful gives
     * 100 and failed gives -1. No row, or any other status, leaves 0. downloadManager must already
     * be set by onCreate, and float division keeps the fraction before scaling.
     */
    final int getDownloadProgress(final long downloadId) {
        Log.v("intent", "" + downloadId);
        int progress = 0;
        final DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        final Cursor cursor = downloadManager.query(query);

        if (cursor.moveToFirst()) {
            switch (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                case DownloadManager.STATUS_PAUSED:
                    progress = 0;
                    break;
                case DownloadManager.STATUS_PENDING:
                    progress = 0;
                    break;
                case DownloadManager.STATUS_RUNNING:
                    final float total = cursor.getFloat(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    final float current = cursor.getFloat(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    progress = (int) ((current / total) * 100);
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    progress = 100;
                    break;
                case DownloadManager.STATUS_FAILED:
                    progress = -1;
                    break;
            }
        }
        cursor.close();
        return progress;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo);
        final PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.enable();

        // The token is copied into the empty session before loading, so the loader receives it.
        // The loaded result then replaces the field.
        userSession.setToken(SessionManager.getToken());
        userSession = new UserSessionLoader<UserSession>().load(userSession);

        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        handler = new LogoHandler(this);
        viewPager = (ViewPager) findViewById(R.id.logo_pager);
        final LogoPagerAdapter adapter = new LogoPagerAdapter(this);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new LogoPageChangeListener(this));
        // Both timestamps use thread CPU time and surround only the view lookups, so the interval
        // is normally tiny and the delay close to 2000 ms.
        startTime = SystemClock.currentThreadTimeMillis();
        progressBar = (ProgressBar) findViewById(R.id.downloadProgress);
        indicatorContainer = (ViewGroup) findViewById(R.id.indicatorContainer);
        long endTime = SystemClock.currentThreadTimeMillis();
        long intervalTime = endTime - startTime;
        // 启动页至少停留2秒后再跳转
        if (intervalTime < 2000) {
            Message message = Message.obtain();
            // Example: a 150 ms interval schedules the navigation message 1850 ms later.
            handler.sendMessageDelayed(message, 2000 - intervalTime);
        } else {
            Message message = Message.obtain();
            handler.sendMessage(message);
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeMessages(progressMessage);
        // The navigation message (what 0) is dropped too, so nothing opens after the user left.
        handler.removeMessages(0);
        super.onDestroy();
    }

    String serverAddressUrl = "http://203.0.113.20/platform/getServerAddress.do?time=" + System.currentTimeMillis();

    DownloadManager downloadManager = null;

    /**
     * Replaced by the loaded session in onCreate. LogoHandler reads its user type to choose the
     * next screen.
     */
    UserSession userSession = new UserSession();
}

package org.galnorix;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import java.util.concurrent.ThreadPoolExecutor;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Tests whose app talks to the server stand-in: it runs before each, and each ends with the app's
 * requests answered (none is left to answer in the next test) and its statics reset.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
    @Before
    public void startStandIn() throws Exception {
        TestSupport.server();
    }

    @After
    public void resetApp() throws Exception {
        ThreadPoolExecutor requests = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Lets every queued request finish so no reply reaches the next test.
        TestSupport.waitFor(() -> requests.getActiveCount() == 0 && requests.getQueue().isEmpty());
        // Runs the main-looper posts those tasks left behind.
        shadowOf(Looper.getMainLooper()).idle();
        // Reset last, after replies that read these statics have run.
        TestSupport.resetStatics();
    }
}

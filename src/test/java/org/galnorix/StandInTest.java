package org.galnorix;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tests whose app talks to the server stand-in: it runs before each, and each ends with the app's statics reset. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
    @Before
    public void startStandIn() throws Exception {
        TestSupport.server();
    }

    @After
    public void resetApp() throws Exception {
        TestSupport.resetStatics();
    }
}

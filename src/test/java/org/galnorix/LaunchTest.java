/*
 * Tests where the splash screen LogoActivity sends the user once its delay has passed, based on
 * the session stored in LocalStore. Each check builds a fresh splash, advances the main looper two
 * seconds and reads the next activity started. With no stored session the target is MainActivity,
 * and leaving the splash before the delay starts nothing.
 */
package org.galnorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.galnorix.baby.LoginActivity;
import org.galnorix.baby.MainActivity;
import org.galnorix.baby.UserCenterActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LaunchTest extends StandInTest {
    private String routeAfterSplash() {
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        // Advances the paused main looper by two seconds so the splash's delayed work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(logo).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void notLoggedInOpensMain() {
        assertEquals(MainActivity.class.getName(), routeAfterSplash());
    }

    @Test
    public void routesByStoredUserType() {
        // Each storeSession overwrites the stored fields and token, so the three calls route in
        // turn by App.roleCodes[0], App.roleCodes[1] and the user type "1003".
        TestSupport.storeSession("1", App.roleCodes[0], App.redirectTypes[3], "t-patient", "13800000000");
        assertEquals(MainActivity.class.getName(), routeAfterSplash());
        TestSupport.storeSession("2", App.roleCodes[1], App.redirectTypes[4], "t-doctor", "13800000000");
        assertEquals(UserCenterActivity.class.getName(), routeAfterSplash());
        TestSupport.storeSession("3", "1003", App.redirectTypes[0], "t-other", "13800000000");
        assertEquals(LoginActivity.class.getName(), routeAfterSplash());
    }

    @Test
    public void leavingTheSplashEarlyOpensNothing() {
        ActivityController<LogoActivity> logo = Robolectric.buildActivity(LogoActivity.class).setup();
        // Pausing, stopping and destroying the splash before the two seconds pass is expected to
        // cancel its pending start.
        logo.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(logo.get()).getNextStartedActivity());
    }
}

package org.galnorix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.data.loader.UserSessionLoader;
import com.app.data.model.UserSession;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.galnorix.http.SessionManager;
import org.galnorix.http.b.DialogCallback;
import org.galnorix.standin.StandInServer;

/** Shared helpers: the server stand-in, waiting for the app's requests, and a clean session per test. */
public final class TestSupport {
    public static StandInServer server() throws Exception {
        return StandInServer.ensureStarted();
    }

    /** Runs the main looper until the condition holds (the app's AsyncTasks answer there). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) fail("request did not finish");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Keeps a session as LoginCallback does after a login. */
    public static void storeSession(String userId, String userType, String status, String token) {
        SessionManager.setToken(token);
        UserSession session = new UserSession();
        session.setUserId(userId);
        session.setUserType(userType);
        session.setUserLevel(App.orderCodes[0]);
        session.setUserStatus(status);
        session.setToken(token);
        session.setPhone("13800000000");
        new UserSessionLoader<UserSession>().save(session);
    }

    /** The app keeps its session manager and dialog context in statics: each test starts from a new App. */
    public static void resetStatics() throws Exception {
        Field instance = SessionManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        DialogCallback.context = null;
        DialogCallback.progressDialog = null;
    }
}

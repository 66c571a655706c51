package org.galnorix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.app.data.loader.UserSessionLoader;
import com.app.data.model.UserSession;

import com.alibaba.fastjson.JSON;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.galnorix.http.SessionManager;
import org.galnorix.http.b.DialogCallback;
import org.galnorix.standin.StandInServer;
import org.robolectric.Robolectric;

/** Shared helpers: the server stand-in, waiting for the app's requests, and a clean session per test. */
public final class TestSupport {
    public static StandInServer server() throws Exception {
        return StandInServer.ensureStarted();
    }

    /** Runs the main looper until the condition holds (the app's AsyncTasks answer there). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Ten-second deadline; fail throws, which ends the loop.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) fail("request did not finish");
            // Idles before sleeping so results posted from worker threads run.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Posts one command to the stand-in, outside the app, to set up an account. */
    public static Map<String, Object> post(String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        // Fields are name, value pairs; only values are URL-encoded, and an odd count throws on
        // the last name.
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                    .append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
        }
        // The base address comes from the server.address system property.
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("server.address")
                + StandInServer.API_PATH).openConnection();
        // Enabling output makes HttpURLConnection send a POST.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // An error status makes getInputStream throw; the body is read as UTF-8 JSON.
        return JSON.parseObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Registers an account on the stand-in, logs it in and keeps its session; returns the user id. */
    public static String signUp(String userType, String phone, String password) throws Exception {
        post("cmdid", "sms", "c_telphone", phone, "c_usertype", userType, "templetetype", App.templateTypes[0]);
        post("cmdid", "regedit", "c_telphone", phone, "c_usertype", userType, "c_pwd", password,
                "validcode", server().smsCode(userType, phone), "c_realname", "王医生");
        return logIn(userType, phone, password);
    }

    /** Logs an account in on the stand-in and keeps its session; returns the user id. */
    public static String logIn(String userType, String phone, String password) throws Exception {
        Map<String, Object> login = post("cmdid", "login", "c_telphone", phone, "c_usertype", userType, "c_pwd", password);
        String userId = (String) login.get("userid");
        // The login's c_userstatus becomes the session status.
        storeSession(userId, userType, (String) login.get("c_userstatus"), (String) login.get("token"), phone);
        return userId;
    }

    /**
     * setup takes the activity through create, start and resume.
     */
    public static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The class name of the next screen the activity opened, or null. */
    public static String next(Activity activity) {
        // Consumes the intent, so a second call sees the one after it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Waits until the shared progress dialog of the app's requests is closed. */
    public static void waitForReply() throws InterruptedException {
        // A dialog never created counts as closed.
        waitFor(() -> DialogCallback.progressDialog == null || !DialogCallback.progressDialog.isShowing());
    }

    /** Keeps a session as LoginCallback does after a login. */
    public static void storeSession(String userId, String userType, String status, String token, String phone) {
        SessionManager.setToken(token);
        UserSession session = new UserSession();
        session.setUserId(userId);
        session.setUserType(userType);
        // Level is always userLevels[0]; redirect and permission stay null, so save removes their
        // keys.
        session.setUserLevel(App.userLevels[0]);
        session.setUserStatus(status);
        session.setToken(token);
        session.setPhone(phone);
        new UserSessionLoader<UserSession>().save(session);
    }

    /** The app keeps its session manager and dialog context in statics: each test starts from a new App. */
    public static void resetStatics() throws Exception {
        // Found by name; renaming SessionManager.instance breaks this with NoSuchFieldException.
        Field instance = SessionManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Cleared so waitForReply in the next test does not see an old dialog.
        DialogCallback.context = null;
        DialogCallback.progressDialog = null;
    }
}

/*
 * Robolectric tests of registration, login, password reset, logout and ended sessions, driven
 * through the real activities against the StandInServer that StandInTest starts. Accounts are
 * created by posting straight to that server through TestSupport, and SMS codes are read back from
 * it. Each test then polls the main looper until a reply shows up as a started activity, a toast
 * or a finished screen.
 */
package org.galnorix.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.app.data.loader.UserSessionLoader;
import com.app.data.model.UserSession;

import java.time.Duration;

import org.galnorix.App;
import org.galnorix.LogoActivity;
import org.galnorix.StandInTest;
import org.galnorix.TestSupport;
import org.galnorix.data.ResponseMap;
import org.galnorix.http.RequestRunner;
import org.galnorix.http.SessionManager;
import org.galnorix.http.b.DialogCallback;
import org.galnorix.util.LoginChecker;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends StandInTest {
    /**
     * Peeks at the started intent rather than taking it, so TestSupport.next can still read it
     * afterwards.
     */
    private static void waitForStart(Activity activity) throws InterruptedException {
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
    }

    /**
     * Polls until the latest toast carries exactly this text, because the reply arrives
     * asynchronously.
     */
    private static void waitForToast(String text) throws InterruptedException {
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the SMS button and waits for its countdown, as the server's "000" starts it. */
    private static void requestSms(Button button) throws InterruptedException {
        // waitForReply returns once the request's progress dialog is gone, that is, once the
        // server's reply has been handled.
        button.performClick();
        TestSupport.waitForReply();
        // the countdown's first tick is posted for uptime 1000 ms, long past on a device
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The label counts down from 60 while the button is disabled; one more second of looper
        // time turns 60 into 59.
        assertEquals("重发(60)", button.getText().toString());
        assertFalse(button.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("重发(59)", button.getText().toString());
    }

    @Test
    public void patientRegistersWithSmsCode() throws Exception {
        UserRegditActivity activity = TestSupport.start(UserRegditActivity.class);
        activity.phoneEdit.setText("13900000001");
        requestSms(activity.phoneEdit.getActionButton());
        // Reads back the code the server issued for this role and phone, so the code field holds a
        // valid one.
        TestSupport.type(activity, R.id.codeEdit, TestSupport.server().smsCode(App.roleCodes[0], "13900000001"));
        TestSupport.type(activity, R.id.passwordEdit, "secret");
        TestSupport.type(activity, R.id.confirmPasswordEdit, "secret");
        // A successful registration opens the login screen and finishes the registration screen.
        activity.findViewById(R.id.confirmB).performClick();
        waitForStart(activity);
        assertEquals(LoginActivity.class.getName(), TestSupport.next(activity));
        assertTrue(activity.isFinishing());

        // The earlier intent was already taken by next, so this reads the one the agreement link
        // starts.
        activity.agreementView.performClick();
        assertEquals(AgreeActivity.class.getName(), TestSupport.next(activity));
    }

    @Test
    public void patientRegistrationRefusesWrongInput() throws Exception {
        UserRegditActivity activity = TestSupport.start(UserRegditActivity.class);
        // Each click shows the prompt for the first unmet check, in this order: phone, then code,
        // then matching passwords.
        activity.findViewById(R.id.confirmB).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        activity.phoneEdit.setText("13900000002");
        activity.findViewById(R.id.confirmB).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        TestSupport.type(activity, R.id.codeEdit, "000000");
        TestSupport.type(activity, R.id.passwordEdit, "a");
        TestSupport.type(activity, R.id.confirmPasswordEdit, "b");
        activity.findViewById(R.id.confirmB).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // None of these refusals sent a request, since the shared progress dialog was never
        // created; resetStatics clears it between tests.
        assertNull(DialogCallback.progressDialog);

        // With matching passwords the form is sent. No SMS was requested for this phone, so
        // "000000" was never issued, the reply shows the wrong-code toast and no screen opens.
        TestSupport.type(activity, R.id.confirmPasswordEdit, "a");
        activity.findViewById(R.id.confirmB).performClick();
        waitForToast("验证码错误");
        assertNull(TestSupport.next(activity));
    }

    @Test
    public void doctorRegistersAfterChecksInOrder() throws Exception {
        DoctorRegditActivity activity = TestSupport.start(DoctorRegditActivity.class);
        activity.phoneInput.setText("13900000003");
        requestSms(activity.phoneInput.getActionButton());
        TestSupport.type(activity, R.id.smscode, TestSupport.server().smsCode(App.roleCodes[1], "13900000003"));
        TestSupport.type(activity, R.id.password, "doc");
        TestSupport.type(activity, R.id.repassword, "doc");
        // Each pair is a field's resource-id name and the prompt expected while that field is the
        // first empty one. The loop clicks, checks the prompt and then fills that field, so the
        // rows must follow the screen's own check order.
        String[][] steps = {{"name", "请输入姓名"}, {"hospital", "请输入所在医院"}, {"department", "请输入科室"}, {"email", "请输入邮箱"}};
        for (String[] step : steps) {
            activity.registerButton.performClick();
            assertEquals(step[1], ShadowToast.getTextOfLatestToast());
            TestSupport.type(activity, activity.getResources().getIdentifier(step[0], "id", activity.getPackageName()), "值");
        }
        // With every field filled the request goes out, and success opens the login screen.
        activity.registerButton.performClick();
        waitForStart(activity);
        assertEquals(LoginActivity.class.getName(), TestSupport.next(activity));

        activity.agreementText.performClick();
        assertEquals(AgreeActivity.class.getName(), TestSupport.next(activity));
    }

    /**
     * Starts a fresh login screen, taps the given button and waits for either a started screen or
     * any toast. An older toast would end the wait at once, so callers clear toasts first.
     */
    private static LoginActivity login(String phone, String password, int button) throws InterruptedException {
        LoginActivity activity = TestSupport.start(LoginActivity.class);
        activity.phoneInput.setText(phone);
        activity.passwordInput.setText(password);
        activity.findViewById(button).performClick();
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null
                || ShadowToast.getTextOfLatestToast() != null);
        return activity;
    }

    @Test
    public void loginKeepsSessionAndOpensScreenForRedirect() throws Exception {
        // signUp logs each account in and stores its session. Clearing the in-memory token means
        // the token read below comes from the login screen's own login.
        TestSupport.signUp(App.roleCodes[0], "13900000004", "pw");
        TestSupport.signUp(App.roleCodes[1], "13900000005", "pw");
        SessionManager.setToken("");

        // action_first is the button used for the App.roleCodes[0] account and action_second for
        // App.roleCodes[1]. This login is expected to open the history with searchconn "2" and
        // finish the login screen.
        LoginActivity patient = login("13900000004", "pw", R.id.action_first);
        Intent history = shadowOf(patient).getNextStartedActivity();
        assertEquals(UserHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("2", history.getStringExtra("searchconn"));
        assertTrue(patient.isFinishing());
        // load fills the session only if LocalStore holds that same token, so a matching phone and
        // user type show that the login saved its session.
        UserSession session = new UserSession();
        session.setToken(SessionManager.getToken());
        new UserSessionLoader<UserSession>().load(session);
        assertEquals("13900000004", session.getPhone());
        assertEquals(App.roleCodes[0], session.getUserType());
        assertTrue(LoginChecker.isLoggedIn());

        assertEquals(UserCenterActivity.class.getName(), TestSupport.next(login("13900000005", "pw", R.id.action_second)));

        // a redirect code the app doesn't know leaves the login screen open
        LoginActivity unknown = TestSupport.start(LoginActivity.class);
        // Drives LoginCallback directly with a hand-built reply: respcode "000" together with the
        // unrecognised c_redirect "9999".
        LoginCallback callback = new LoginCallback(unknown);
        new RequestRunner(unknown, null, callback, null);
        callback.showProgress();
        ResponseMap reply = new ResponseMap();
        reply.put("respcode", "000");
        reply.put("token", "t-unknown");
        reply.put("c_redirect", "9999");
        callback.onSuccess(reply);
        assertNull(TestSupport.next(unknown));
        assertFalse(unknown.isFinishing());
    }

    @Test
    public void loginRefusesWrongPasswordAndEmptyFields() throws Exception {
        TestSupport.signUp(App.roleCodes[0], "13900000006", "pw");
        LoginActivity activity = TestSupport.start(LoginActivity.class);
        // The empty phone is reported before the password, and nothing is sent while either field
        // is missing.
        activity.findViewById(R.id.action_first).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        activity.phoneInput.setText("13900000006");
        activity.findViewById(R.id.action_first).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertNull(TestSupport.next(activity));

        // Clears the prompt toasts so that login waits for the reply's toast instead of returning
        // at once.
        ShadowToast.reset();
        assertNull(TestSupport.next(login("13900000006", "wrong", R.id.action_first)));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());

        // Pairs each link's resource-id name with the screen its click must open.
        String[][] links = {{"userreg", UserRegditActivity.class.getName()},
                {"doctorreg", DoctorRegditActivity.class.getName()}, {"resetpass", ResetPassActivity.class.getName()}};
        for (String[] link : links) {
            activity.findViewById(activity.getResources().getIdentifier(link[0], "id", activity.getPackageName())).performClick();
            assertEquals(link[1], TestSupport.next(activity));
        }
    }

    @Test
    public void resetPasswordThenLoginWithNewOne() throws Exception {
        TestSupport.signUp(App.roleCodes[1], "13900000007", "old");
        ResetPassActivity activity = TestSupport.start(ResetPassActivity.class);
        // Spinner position 1 is used for the account registered with App.roleCodes[1], and the SMS
        // code below is read for that same role.
        activity.roleSpinner.setSelection(1);
        activity.phoneEdit.setText("13900000007");
        requestSms(activity.smsCodeEdit.getActionButton());
        activity.smsCodeEdit.setText(TestSupport.server().smsCode(App.roleCodes[1], "13900000007"));
        activity.newPasswordEdit.setText("new");
        activity.newPasswordCheckEdit.setText("new");
        activity.saveButton.performClick();
        // The reset screen finishes once the server accepts the new password; logging in with it
        // then reaches UserCenterActivity.
        TestSupport.waitFor(activity::isFinishing);

        assertEquals(UserCenterActivity.class.getName(), TestSupport.next(login("13900000007", "new", R.id.action_second)));
    }

    @Test
    public void logoutClearsTokenAndOpensMain() throws Exception {
        TestSupport.signUp(App.roleCodes[0], "13900000008", "pw");
        UserCenterActivity center = TestSupport.start(UserCenterActivity.class);
        // Logout opens MainActivity and clears the token that isLoggedIn reads, so the splash that
        // follows also routes to MainActivity.
        center.logoutButton.performClick();
        assertEquals(MainActivity.class.getName(), TestSupport.next(center));
        assertFalse(LoginChecker.isLoggedIn());

        LogoActivity logo = TestSupport.start(LogoActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), TestSupport.next(logo));
    }

    @Test
    public void endedSessionClearsTokenAndOpensMain() throws Exception {
        // Stores a session whose token the server never issued, so the info screen's first request
        // is answered as an ended session, with a toast, MainActivity and a cleared token.
        TestSupport.storeSession("1", App.roleCodes[0], App.redirectTypes[3], "forgotten-token", "13900000009");
        UserInfoActivity info = TestSupport.start(UserInfoActivity.class);
        waitForStart(info);
        assertEquals(MainActivity.class.getName(), TestSupport.next(info));
        assertEquals("您的账号本次会话结束，请重新登录！", ShadowToast.getTextOfLatestToast());
        assertFalse(LoginChecker.isLoggedIn());

        // The first half cleared the token, so the session is stored again; the history screen is
        // expected to react the same way.
        ShadowToast.reset();
        TestSupport.storeSession("1", App.roleCodes[0], App.redirectTypes[3], "forgotten-token", "13900000009");
        UserHistoryActivity history = TestSupport.start(UserHistoryActivity.class);
        waitForStart(history);
        assertEquals(MainActivity.class.getName(), TestSupport.next(history));
        assertFalse(LoginChecker.isLoggedIn());
    }
}

/*
 * Covers password sign-in, setting a new password from a reset key, and the handling of an expired
 * token. Each test runs against the stub server with a signed-in doctor. passwordWorks logs in
 * over HTTP directly, so the server's view of a password can be checked apart from the screens.
 * nextOf waits for a screen to finish before reading what it started. The expiry test ends the
 * app's token by logging in again elsewhere, then makes the same refused call twice: once with
 * only the login screen built and once with a password sign-in screen built.
 */
package com.valletia.professor.login;

import static com.valletia.professor.TestSupport.PASSWORD;
import static com.valletia.professor.TestSupport.mainStays;
import static com.valletia.professor.TestSupport.signIn;
import static com.valletia.professor.TestSupport.toast;
import static com.valletia.professor.TestSupport.waitFor;
import static com.valletia.professor.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.valletia.common.bean.BaseResp;
import com.valletia.common.http.RespCallback;
import com.valletia.common.utils.DigestUtils;
import com.valletia.professor.R;
import com.valletia.professor.login.http.HttpLogin;
import com.valletia.professor.main.MainActivity;
import com.valletia.professor.user.UserCache;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.Doctor;
import stubs.server.StubServer;

/** The Volley-era screens a host may start (password sign-in, password from a reset key), and session expiry there. */
@RunWith(RobolectricTestRunner.class)
public class VolleySignInTest {

    private StubServer server;
    private Doctor doctor;

    @Before
    public void setUp() {
        server = StubServer.start();
        doctor = signIn();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Polls until the screen finishes, since it finishes after the server's reply, and then
     * returns the intent it started.
     */
    private static Intent nextOf(final Activity activity) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Direct login with md5(username + password); as the expiry test shows, a successful call also
     * ends the token the app holds.
     */
    private boolean passwordWorks(String password) {
        Map<String, String> login = new HashMap<>();
        login.put("username", doctor.username);
        login.put("password", DigestUtils.md5(doctor.username + password));
        return server.request("expert/login", login).get("success").getAsBoolean();
    }

    @Test
    public void passwordSignInRefusesAWrongPasswordThenOpensMainInANewTask() throws Exception {
        // Cleared first, so the check at the end shows that this screen set the flag.
        UserCache.setLoginFlag(false);
        PasswordLoginActivity activity = Robolectric.buildActivity(PasswordLoginActivity.class,
                new Intent().putExtra("userName", doctor.username)).setup().get();
        // The "userName" extra prefills the phone field.
        assertEquals(doctor.username, ((EditText) activity.findViewById(R.id.login_password_phone)).getText().toString());
        // Five characters are refused locally with the same toast as a server refusal; toast()
        // reads it at once, while "wrongpass" needs waitForToast for the server's reply.
        type(activity, R.id.login_password, "12345");
        activity.findViewById(R.id.login_password_submit).performClick();
        assertEquals("密码错误", toast());
        type(activity, R.id.login_password, "wrongpass");
        activity.findViewById(R.id.login_password_submit).performClick();
        waitForToast("密码错误");
        assertFalse(activity.isFinishing());

        type(activity, R.id.login_password, PASSWORD);
        activity.findViewById(R.id.login_password_submit).performClick();
        Intent main = nextOf(activity);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Main opens with CLEAR_TASK, so the sign-in screens are not left behind it.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(doctor.accessToken, UserCache.getUser().getAccessToken());
        assertTrue(UserCache.getLoginFlag());
        mainStays(main);
    }

    @Test
    public void resetKeySetsTheNewPasswordAndOpensPasswordSignIn() throws Exception {
        // Asks for a reset code, then trades phone, username and that code for a key; map p keeps
        // phone and type for the second request as well.
        Map<String, String> p = new HashMap<>();
        p.put("phone", doctor.username);
        p.put("type", "reset");
        server.request("common/api/send_code", p);
        p.put("username", doctor.username);
        p.put("verifCode", server.lastSmsCode(doctor.username));
        String key = server.request("doctor/login/doctor_reset_key.do", p).get("key").getAsString();

        SetPasswordActivity activity = Robolectric.buildActivity(SetPasswordActivity.class,
                SetPasswordActivity.deliverKey(RuntimeEnvironment.getApplication(), key)).setup().get();
        type(activity, R.id.set_password, "newpass1");
        // The 5-character confirmation trips the length toast before any mismatch check is made.
        type(activity, R.id.again_set_password, "newp1");
        activity.findViewById(R.id.set_password_submit).performClick();
        assertEquals("请输入6~12位密码", toast());
        type(activity, R.id.again_set_password, "newpass2");
        activity.findViewById(R.id.set_password_submit).performClick();
        assertEquals("两次密码不一致", toast());

        type(activity, R.id.again_set_password, "newpass1");
        activity.findViewById(R.id.set_password_submit).performClick();
        assertEquals(PasswordLoginActivity.class.getName(), nextOf(activity).getComponent().getClassName());
        assertTrue(passwordWorks("newpass1"));
        // The old password stops working once the new one is set.
        assertFalse(passwordWorks(PASSWORD));
    }

    @Test
    public void expiredTokenOnAVolleyCallSendsTheScreenInFrontToSignIn() throws Exception {
        // Signing in on another device ends this one's token.
        assertTrue(passwordWorks(PASSWORD));
        // With only the login screen built, the refused call shows no toast and starts nothing.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        registerPassword();
        assertNull(toast());
        assertNull(shadowOf(login).getNextStartedActivity());

        // Once a password sign-in screen exists, the same refusal shows the other-device toast and
        // starts login from that screen with NEW_TASK.
        PasswordLoginActivity front = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        registerPassword();
        assertEquals("您的账户在另一台设备上登录", toast());
        Intent next = shadowOf(front).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** login_change_password.do with the stored token, till its refusal has been handled. */
    private static void registerPassword() throws Exception {
        // A one-element array lets the anonymous callback store the refusal for the wait below to
        // poll.
        final BaseResp[] refused = new BaseResp[1];
        HttpLogin.registerPassword("newpass1", "", new RespCallback<BaseResp>(BaseResp.class) {
            @Override
            public void onProcessSuccess(BaseResp result) {
            }

            @Override
            public void onProcessFailure(BaseResp result) {
                // Calling super first lets the shared refusal handling run, toast and redirect
                // included, before the result is recorded.
                super.onProcessFailure(result);
                refused[0] = result;
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return refused[0] != null;
            }
        });
        // Both calls in the expiry test must be refused with the same status, so the only
        // difference between them is which screen is built.
        assertEquals(-1011, (int) refused[0].getStates());
    }
}

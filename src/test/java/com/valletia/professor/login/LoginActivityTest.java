/*
 * Covers the login screen's code and password sign-in against the stub server, with the chat
 * client put into a chosen connection state before each flow. A successful sign-in is judged by
 * the screen finishing, the next started activity, and the token and phone stored in UserCache,
 * which must match what the server issued for the number. A new number goes to the profile steps,
 * an existing account to the main screen, while wrong passwords, wrong codes and malformed input
 * keep the screen open.
 */
package com.valletia.professor.login;

import static com.valletia.professor.TestSupport.PASSWORD;
import static com.valletia.professor.TestSupport.click;
import static com.valletia.professor.TestSupport.mainStays;
import static com.valletia.professor.TestSupport.newPhone;
import static com.valletia.professor.TestSupport.settle;
import static com.valletia.professor.TestSupport.toast;
import static com.valletia.professor.TestSupport.waitFor;
import static com.valletia.professor.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.valletia.common.utils.DigestUtils;
import com.valletia.professor.R;
import com.valletia.professor.call.EasemobHelper;
import com.valletia.professor.main.MainActivity;
import com.valletia.professor.user.UserCache;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private StubServer server;
    private LoginActivity activity;
    private String phone;

    @Before
    public void setUp() {
        server = StubServer.start();
        // A fresh number for each test keeps accounts made by other tests out of the way.
        phone = newPhone();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Logs the chat client in or out and waits until EasemobHelper.isDisconnected agrees with the
     * requested state, since both complete asynchronously.
     */
    private void chatConnected(final boolean connected) throws Exception {
        if (connected) {
            EasemobHelper.login(phone);
        } else {
            EMClient.getInstance().logout(true, null);
        }
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return EasemobHelper.isDisconnected() != connected;
            }
        });
    }

    /**
     * Reads the started activity only once the screen is finishing, which is when sign-in has
     * completed.
     */
    private Intent next() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void newNumberSignsInWithCodeAndGoesToTheProfileSteps() throws Exception {
        chatConnected(false);
        type(R.id.edit_phone_num, phone);
        click(activity.findViewById(R.id.btnLoginGetCode));
        // The countdown label appears only after the code request is answered, so the code can
        // then be read from the server.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) activity.findViewById(R.id.btnLoginGetCode)).getText().toString().endsWith("秒后重新获取");
            }
        });
        type(R.id.etLoginCode, server.lastSmsCode(phone));
        click(activity.findViewById(R.id.tvLoginCodeDo));

        assertEquals(PerfectActivity.class.getName(), next().getComponent().getClassName());
        // The cached token must be the one the server issued for this number, and the login flag
        // must be set.
        assertEquals(server.tokenOf(phone), UserCache.getUser().getAccessToken());
        assertEquals(phone, UserCache.getPhone());
        assertTrue(UserCache.getLoginFlag());
    }

    @Test
    public void passwordSignInRefusesAWrongPasswordThenGoesToMain() throws Exception {
        // The stored credential is the MD5 of the number followed by the password.
        server.createAccount(phone, DigestUtils.md5(phone + PASSWORD));
        chatConnected(true);
        ((RadioGroup) activity.findViewById(R.id.rgLoginSelect)).check(R.id.rbLoginPwd);
        type(R.id.edit_phone_num, phone);
        type(R.id.edit_password, "wrongpass");
        click(activity.findViewById(R.id.login_submit));
        // A wrong password shows the server's message and leaves the screen open for another try.
        waitForToast("密码错误");
        assertFalse(activity.isFinishing());

        type(R.id.edit_password, PASSWORD);
        click(activity.findViewById(R.id.login_submit));
        Intent main = next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(server.tokenOf(phone), UserCache.getUser().getAccessToken());
        // The account was created on the server beforehand, so the cached user is not marked as
        // registered.
        assertFalse(UserCache.getUser().getIsRegister());
        mainStays(main);
    }

    @Test
    public void anAccountSignedInWithCodeStaysOnMain() throws Exception {
        server.createAccount(phone, DigestUtils.md5(phone + PASSWORD));
        chatConnected(true);
        type(R.id.edit_phone_num, phone);
        click(activity.findViewById(R.id.btnLoginGetCode));
        // Polls the server rather than the label, since only the issued code is needed here.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.lastSmsCode(phone) != null;
            }
        });
        type(R.id.etLoginCode, server.lastSmsCode(phone));
        click(activity.findViewById(R.id.tvLoginCodeDo));
        Intent main = next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        mainStays(main);
    }

    @Test
    public void inputIsCheckedBeforeAnyRequestAndAWrongCodeIsRefused() throws Exception {
        click(activity.findViewById(R.id.btnLoginGetCode));
        assertEquals("请输入手机号码", toast());
        // Replacing the leading 1 with 2 keeps eleven digits but fails the format check.
        type(R.id.edit_phone_num, "2" + phone.substring(1));
        click(activity.findViewById(R.id.tvLoginCodeDo));
        assertEquals("手机号码格式不正确", toast());
        type(R.id.edit_phone_num, phone);
        click(activity.findViewById(R.id.tvLoginCodeDo));
        assertEquals("请输入验证码", toast());

        ((RadioGroup) activity.findViewById(R.id.rgLoginSelect)).check(R.id.rbLoginPwd);
        type(R.id.edit_phone_num, "1234567");
        click(activity.findViewById(R.id.login_submit));
        // The password tab has its own format message for the number.
        assertEquals("手机号码格式错误", toast());
        type(R.id.edit_phone_num, phone);
        type(R.id.edit_password, "12345");
        click(activity.findViewById(R.id.login_submit));
        assertEquals("密码至少六位", toast());
        // None of the refusals above requested a code for the number.
        assertEquals(null, server.lastSmsCode(phone));

        ((RadioGroup) activity.findViewById(R.id.rgLoginSelect)).check(R.id.rbLoginCode);
        click(activity.findViewById(R.id.btnLoginGetCode));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.lastSmsCode(phone) != null;
            }
        });
        // Chooses a code that differs from the issued one, so it is always wrong.
        type(R.id.etLoginCode, "000000".equals(server.lastSmsCode(phone)) ? "111111" : "000000");
        click(activity.findViewById(R.id.tvLoginCodeDo));
        waitForToast("验证码错误");
        // After settle the screen must still be open: a refused code does not sign in.
        settle();
        assertFalse(activity.isFinishing());
    }
}

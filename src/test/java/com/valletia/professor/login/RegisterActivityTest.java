/*
 * Registers a new phone number through the register screen, which is opened from the login
 * screen's register link against a freshly started stub server. setUp takes the intent started by
 * that click and builds the register screen from it, so the screen gets whatever the login screen
 * passes. A code can be read back with lastSmsCode only after sendCode has waited for the success
 * toast. The tests cover the order of the client-side checks, the server's refusals for a taken
 * number and for a wrong code, and whether the chosen password works for a direct login
 * afterwards.
 */
package com.valletia.professor.login;

import static com.valletia.professor.TestSupport.PASSWORD;
import static com.valletia.professor.TestSupport.newPhone;
import static com.valletia.professor.TestSupport.toast;
import static com.valletia.professor.TestSupport.waitFor;
import static com.valletia.professor.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.valletia.common.utils.DigestUtils;
import com.valletia.professor.R;
import com.valletia.professor.login.wx.WxPerfectActivity;
import com.valletia.professor.user.UserCache;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private StubServer server;
    private RegisterActivity activity;
    private String phone;

    @Before
    public void setUp() {
        // The running stub server, queried for sent codes, tokens and direct logins.
        server = StubServer.start();
        phone = newPhone();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_register).performClick();
        Intent start = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), start.getComponent().getClassName());
        activity = Robolectric.buildActivity(RegisterActivity.class, start).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Types only code and passwords; the phone stays as last typed, so the validation test sets it
     * once and reuses it.
     */
    private void submit(String code, String password, String again) {
        type(R.id.register_code, code);
        type(R.id.register_new_password, password);
        type(R.id.register_verify_password, again);
        activity.findViewById(R.id.register_confirm).performClick();
    }

    private void sendCode() throws Exception {
        type(R.id.register_phone, phone);
        activity.findViewById(R.id.register_sendCode).performClick();
        // Waiting for the success toast ensures the server has recorded a code before lastSmsCode
        // is read.
        waitForToast("验证码发送成功");
    }

    @Test
    public void registersWithCodeAndPasswordAndGoesToTheProfileSteps() throws Exception {
        sendCode();
        type(R.id.register_invite_code, "INV001");
        submit(server.lastSmsCode(phone), PASSWORD, PASSWORD);
        // The screen finishes once registration succeeds, and only then is its started intent
        // read.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WxPerfectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(server.tokenOf(phone), UserCache.getUser().getAccessToken());
        assertEquals(phone, UserCache.getPhone());

        // The password the account got is the one chosen (sent as md5(phone + password)).
        Map<String, String> login = new HashMap<>();
        login.put("username", phone);
        // The password is hashed as md5 of phone then password concatenated, e.g. the phone digits
        // followed directly by PASSWORD.
        login.put("password", DigestUtils.md5(phone + PASSWORD));
        assertTrue(server.request("expert/login", login).get("success").getAsBoolean());
    }

    @Test
    public void inputIsCheckedInOrderAndTheServerRefusalsShow() throws Exception {
        // The phone is still empty, so the phone check fires even though a code is given.
        submit("123456", PASSWORD, PASSWORD);
        assertEquals("手机号码不正确", toast());
        type(R.id.register_phone, phone);
        submit("", PASSWORD, PASSWORD);
        assertEquals("请输入验证码", toast());
        submit("123456", "", PASSWORD);
        assertEquals("请输入新密码", toast());
        submit("123456", PASSWORD, "");
        assertEquals("请再次输入新密码", toast());
        // Five characters fall under the six-character minimum while both fields still match.
        submit("123456", "12345", "12345");
        assertEquals("请输入6-12位密码", toast());
        submit("123456", PASSWORD, PASSWORD + "x");
        assertEquals("两次密码不一致，请重新输入", toast());
        // Every refusal so far was local; no code has been sent to this phone.
        assertEquals(null, server.lastSmsCode(phone));

        // A number that has an account gets no code.
        String taken = newPhone();
        server.createAccount(taken, DigestUtils.md5(taken + PASSWORD));
        type(R.id.register_phone, taken);
        activity.findViewById(R.id.register_sendCode).performClick();
        waitForToast("该手机号已注册，请直接登录");

        sendCode();
        // Chooses a code that cannot equal the one sent: "111111" when the sent code is "000000",
        // otherwise "000000".
        submit("000000".equals(server.lastSmsCode(phone)) ? "111111" : "000000", PASSWORD, PASSWORD);
        waitForToast("验证码错误");
        // A refused code leaves the screen open so the user can retry.
        assertFalse(activity.isFinishing());
    }
}

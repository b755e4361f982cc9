/*
 * Exercises the password reset screen against the stub server: sending an SMS code, its countdown,
 * the server's refusal of a wrong code, the local input checks, and a full reset proven by signing
 * in through ApiClient with the new and the old passwords. setUp creates an account for a fresh
 * number, storing the MD5 of the number followed by the password, and each test types into the
 * form before clicking send or confirm.
 */
package com.valletia.professor.login;

import static com.valletia.professor.TestSupport.YES;
import static com.valletia.professor.TestSupport.pressDialogButton;
import static com.valletia.professor.TestSupport.toast;
import static com.valletia.professor.TestSupport.waitFor;
import static com.valletia.professor.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.valletia.common.bean.NewBaseResp;
import com.valletia.common.utils.DigestUtils;
import com.valletia.professor.R;
import com.valletia.professor.network.ApiClient;
import com.valletia.professor.network.ResponseCallback;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordActivityTest {

    private StubServer server;
    private FindPasswordActivity activity;
    private String phone;

    @Before
    public void setUp() {
        server = StubServer.start();
        // The last eight digits of System.nanoTime, zero padded, follow 139 to give an
        // eleven-digit number; a time ending in ...00012345 gives 13900012345. A new number per
        // run keeps accounts on the stub server from colliding.
        phone = "139" + String.format("%08d", System.nanoTime() % 100000000L);
        server.createAccount(phone, DigestUtils.md5(phone + "oldpass1"));
        activity = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Waits for the success toast, so the server has issued a code by the time callers read
     * lastSmsCode.
     */
    private void sendCode() throws Exception {
        type(R.id.find_password_phone, phone);
        activity.findViewById(R.id.find_password_sendCode).performClick();
        waitForToast("验证码发送成功");
    }

    private void submit(String code, String password, String again) {
        type(R.id.find_password_code, code);
        type(R.id.find_password_new_password, password);
        type(R.id.find_password_verify_password, again);
        activity.findViewById(R.id.find_password_confirm).performClick();
    }

    @Test
    public void resetsPasswordWithTheSmsCode() throws Exception {
        sendCode();
        TextView button = activity.findViewById(R.id.find_password_sendCode);
        // After a send the button shows a seconds countdown and stays disabled while it runs.
        assertTrue(button.getText().toString().endsWith("秒后可重发"));
        assertFalse(button.isEnabled());

        submit(server.lastSmsCode(phone), "newpass1", "newpass1");
        // Confirming the dialog sets RESULT_OK, hands the number back as phoneNumber and finishes
        // the screen.
        pressDialogButton(YES);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(phone, shadowOf(activity).getResultIntent().getStringExtra("phoneNumber"));
        assertTrue(activity.isFinishing());

        // Both checks go to the server, so together they show the password really changed and the
        // old one no longer works.
        assertTrue(signsIn("newpass1"));
        assertFalse(signsIn("oldpass1"));
    }

    @Test
    public void wrongCodeShowsTheServersMessage() throws Exception {
        sendCode();
        // Picks whichever of the two codes differs from the one issued, so the submission is
        // always wrong.
        submit("000000".equals(server.lastSmsCode(phone)) ? "111111" : "000000", "newpass1", "newpass1");
        waitForToast("验证码错误");
        assertFalse(activity.isFinishing());
    }

    @Test
    public void countdownEndsWithResend() throws Exception {
        sendCode();
        // Advancing the main looper by 61 seconds runs the whole countdown without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        TextView button = activity.findViewById(R.id.find_password_sendCode);
        assertEquals("重发验证码", button.getText().toString());
        assertTrue(button.isEnabled());
    }

    @Test
    public void inputIsCheckedBeforeAnyRequest() {
        type(R.id.find_password_phone, "12345");
        activity.findViewById(R.id.find_password_sendCode).performClick();
        assertEquals("手机号码错误", toast());
        submit("123456", "newpass1", "newpass1");
        // The confirm button checks the number with its own message, distinct from the send
        // button's.
        assertEquals("手机号码不正确", toast());

        type(R.id.find_password_phone, phone);
        submit("", "newpass1", "newpass1");
        assertEquals("请输入验证码", toast());
        submit("123456", "short", "short");
        assertEquals("请输入6-12位密码", toast());
        submit("123456", "newpass1", "newpass2");
        assertEquals("两次密码不一致，请重新输入", toast());
        // No code was ever issued for the number, which shows none of these refusals reached the
        // server.
        assertEquals(null, server.lastSmsCode(phone));
    }

    /** expert/login through the app's own call. */
    private boolean signsIn(String password) throws Exception {
        // The array is a holder the callbacks can write into; null means no answer yet, which
        // waitFor polls for.
        final Boolean[] answer = new Boolean[1];
        ApiClient.loginWithPassword(RuntimeEnvironment.getApplication(), phone, "", password,
                new ResponseCallback<NewBaseResp>(NewBaseResp.class, false) {
                    @Override
                    protected void onBizSuccess(NewBaseResp resp) {
                        answer[0] = true;
                    }

                    @Override
                    protected void onBizFailure(NewBaseResp resp) {
                        answer[0] = false;
                    }
                });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer[0] != null;
            }
        });
        return answer[0];
    }
}

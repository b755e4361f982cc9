/*
 * Robolectric tests of WeChat sign-in. Each test taps the WeChat button on WxLoginActivity and
 * builds WXEntryActivity from the intent that tap starts. It then waits until that activity is
 * finishing and reads the screen it started next. setUp signs out of the chat client and waits for
 * the disconnect first, because the user is stored only once the client connects. An account
 * without a bound phone is sent to BindMobileActivity and completes an SMS check. A bound account
 * with a complete profile reaches MainActivity. The tests check the token, phone and login flag
 * held by UserCache.
 */
package com.valletia.professor.wxapi;

import static com.valletia.professor.TestSupport.PASSWORD;
import static com.valletia.professor.TestSupport.newPhone;
import static com.valletia.professor.TestSupport.toast;
import static com.valletia.professor.TestSupport.waitFor;
import static com.valletia.professor.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.hyphenate.chat.EMClient;
import com.valletia.common.utils.DigestUtils;
import com.valletia.professor.R;
import com.valletia.professor.call.EasemobHelper;
import com.valletia.professor.login.wx.BindMobileActivity;
import com.valletia.professor.login.wx.WxLoginActivity;
import com.valletia.professor.login.wx.WxPerfectActivity;
import com.valletia.professor.main.MainActivity;
import com.valletia.professor.user.UserCache;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.Doctor;
import stubs.server.StubServer;

/** WeChat sign-in from the sign-in button: WeChat's code, token and user info, then the app's server. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /**
     * setUp gives every test a new server handle, phone number and login screen.
     */
    private StubServer server;
    private WxLoginActivity login;
    private String phone;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // The number that a test binds or registers.
        phone = newPhone();
        // Not yet connected to the chat service: the user is stored once it is.
        EMClient.getInstance().logout(true, null);
        // The login screen is built only after the disconnect is seen.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return EasemobHelper.isDisconnected();
            }
        });
        login = Robolectric.buildActivity(WxLoginActivity.class).setup().get();
    }

    /** Taps the sign-in button; WeChat answers by starting WXEntryActivity, which ends by starting the next screen. */
    private Intent signInWithWeChat() throws Exception {
        login.findViewById(R.id.mBtnWxLogin).performClick();
        // The intent the login screen started is what builds the entry activity, as WeChat's
        // answer would.
        return nextOf(Robolectric.buildActivity(WXEntryActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get());
    }

    /**
     * The next screen is read only once the activity is finishing, because the entry activity
     * starts it as it ends.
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

    @Test
    public void unknownWeChatAccountBindsAPhoneAndGoesToTheProfileSteps() throws Exception {
        Intent bind = signInWithWeChat();
        assertEquals(BindMobileActivity.class.getName(), bind.getComponent().getClassName());
        // The toast is read right away, as the binding screen is entered.
        assertEquals("请绑定手机号", toast());

        BindMobileActivity activity = Robolectric.buildActivity(BindMobileActivity.class, bind).setup().get();
        ((EditText) activity.findViewById(R.id.etLoginPhone)).setText(phone);
        activity.findViewById(R.id.btnLoginGetCode).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The stub server records the SMS code it sends, so the test waits for it and
                // types it in.
                return server.lastSmsCode(phone) != null;
            }
        });
        ((EditText) activity.findViewById(R.id.etLoginCode)).setText(server.lastSmsCode(phone));
        activity.findViewById(R.id.mBtnNext).performClick();

        assertEquals(WxPerfectActivity.class.getName(), nextOf(activity).getComponent().getClassName());
        // The cached token must be the one the server issued for this phone.
        assertEquals(server.tokenOf(phone), UserCache.getUser().getAccessToken());
        assertEquals(phone, UserCache.getPhone());
        assertTrue(UserCache.getLoginFlag());
    }

    @Test
    public void boundWeChatAccountOfACompleteProfileGoesToMain() throws Exception {
        // The account's password is stored as the MD5 of the phone and PASSWORD together. The
        // profile is marked complete so sign-in can go straight to the main screen.
        Doctor doctor = server.createAccount(phone, DigestUtils.md5(phone + PASSWORD));
        doctor.isProfile = true;
        // Ties the next WeChat sign-in to this phone's account.
        server.bindNextWeChat(phone);

        assertEquals(MainActivity.class.getName(), signInWithWeChat().getComponent().getClassName());
        assertEquals(server.tokenOf(phone), UserCache.getUser().getAccessToken());
        assertTrue(UserCache.getLoginFlag());
        // The login screen closes as well.
        assertTrue(login.isFinishing());
    }

    @Test
    public void bindingChecksInputAndShowsTheServersRefusal() throws Exception {
        Intent bind = signInWithWeChat();
        BindMobileActivity activity = Robolectric.buildActivity(BindMobileActivity.class, bind).setup().get();
        EditText phoneInput = activity.findViewById(R.id.etLoginPhone);
        // The checks come in a fixed order: an empty phone first, then a number made invalid by
        // changing its first digit to 2, then a missing code.
        activity.findViewById(R.id.mBtnNext).performClick();
        assertEquals("请输入手机号码", toast());
        phoneInput.setText("2" + phone.substring(1));
        activity.findViewById(R.id.mBtnNext).performClick();
        assertEquals("手机号码格式不正确", toast());
        phoneInput.setText(phone);
        activity.findViewById(R.id.mBtnNext).performClick();
        assertEquals("请输入验证码", toast());

        ((EditText) activity.findViewById(R.id.etLoginCode)).setText("123456");
        // No code was requested in this test, so the server refuses this one. The toast appears
        // and no screen is started.
        activity.findViewById(R.id.mBtnNext).performClick();
        waitForToast("验证码错误");
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}

/*
 * Sends an account-info request through ApiClient while a cached, signed-in user holds an expired
 * access token, with the stub server answering. It then checks what a business failure does. The
 * callback receives the failed response and a toast appears. The cached session is cleared, and
 * WxLoginActivity is started as the next screen.
 */
package com.valletia.professor.network;

import static com.valletia.professor.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.valletia.common.bean.NewBaseResp;
import com.valletia.professor.login.wx.WxLoginActivity;
import com.valletia.professor.user.User;
import com.valletia.professor.user.UserCache;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ResponseCallbackTest {

    @Test
    public void expiredSessionSignsOutToWeChatSignIn() throws Exception {
        StubServer.start();
        User user = new User();
        user.setUsername("13600000000");
        user.setAccessToken("expired-token");
        user.setIncome(BigDecimal.ZERO);
        user.setSettled(BigDecimal.ZERO);
        // The user and the login flag are cached first, because the assertions below check that
        // the failure handling resets both.
        UserCache.setUser(user);
        UserCache.setLoginFlag(true);
        // A one-element array lets the anonymous callback hand the response back to the test
        // method, because a captured local must be effectively final.
        final NewBaseResp[] failed = new NewBaseResp[1];
        Application app = RuntimeEnvironment.getApplication();

        ApiClient.getAccountInfo(app, new ResponseCallback<NewBaseResp>(NewBaseResp.class, false) {
            @Override
            protected void onBizFailure(NewBaseResp resp) {
                failed[0] = resp;
            }
        });
        // Waiting for the toast gives the asynchronous response time to arrive before failed[0] is
        // read below.
        waitForToast("您的账户在另一台设备上登录");

        assertEquals(-1011, (int) failed[0].getStatus());
        assertFalse(UserCache.getLoginFlag());
        // After sign-out the cached user stays in place, but its access token is set to an empty
        // string.
        assertEquals("", UserCache.getUser().getAccessToken());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WxLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}

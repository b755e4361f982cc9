/*
 * Checks the login screen's two actions. The sign-in button's auth request comes back as an intent
 * to the app's WXEntryActivity, carrying the request state and a non-empty code. The agreement
 * link opens the web screen on a bundled asset page, and back finishes the screen.
 */
package com.valletia.professor.login.wx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.valletia.professor.R;
import com.valletia.professor.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WxLoginActivityTest {

    @Test
    public void signInButtonAsksWeChatAndItAnswersWithACode() {
        WxLoginActivity activity = Robolectric.buildActivity(WxLoginActivity.class).setup().get();
        activity.findViewById(R.id.mBtnWxLogin).performClick();
        Intent answer = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.valletia.professor.wxapi.WXEntryActivity", answer.getComponent().getClassName());
        // The state sent with the auth request comes back unchanged, which ties the reply to this
        // request.
        assertEquals("professor_wx_login", answer.getStringExtra(SendAuth.EXTRA_STATE));
        assertFalse(answer.getStringExtra(SendAuth.EXTRA_CODE).isEmpty());
    }

    @Test
    public void agreementOpensTheAssetPageAndBackLeavesTheApp() {
        WxLoginActivity activity = Robolectric.buildActivity(WxLoginActivity.class).setup().get();
        activity.findViewById(R.id.tvLoginAgree).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("file:///android_asset/professor_user_agreement.html", page.getStringExtra("url"));

        // Back finishes this screen and does not go to another screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}

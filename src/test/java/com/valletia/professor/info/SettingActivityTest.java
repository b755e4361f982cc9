/*
 * Drives the settings screen under Robolectric against the stub server: the shown version and the
 * update check, the upgrade dialog's link to the store, logging out, the two entries it opens, and
 * the video test screen's camera and mute toggles. Each test starts signed in with
 * UserCache.hasNewVersion cleared, so a test that publishes a newer version can see the flag turn
 * true.
 */
package com.valletia.professor.info;

import static com.valletia.professor.TestSupport.YES;
import static com.valletia.professor.TestSupport.pressDialogButton;
import static com.valletia.professor.TestSupport.signIn;
import static com.valletia.professor.TestSupport.waitFor;
import static com.valletia.professor.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.valletia.professor.R;
import com.valletia.professor.login.wx.WxLoginActivity;
import com.valletia.professor.user.UserCache;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Built fresh for each test in setUp after sign-in, so the screen always reads a signed-in
     * user.
     */
    private SettingActivity activity;

    @Before
    public void setUp() {
        signIn();
        // Cleared because the newer-version test asserts it becomes true; a value left over from
        // another test would let that assertion pass without the check having run.
        UserCache.hasNewVersion = false;
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void versionIsShownAndTheCheckSaysWhenThereIsNoNewerOne() throws Exception {
        // The label shows the installed version; with 1.0.0 as the published version the check
        // must answer that the app is already the newest.
        assertEquals("v 1.0.0", ((TextView) activity.findViewById(R.id.fragment_versions_unm)).getText().toString());
        activity.findViewById(R.id.fragment_versions_updata).performClick();
        waitForToast("已是最新版本");
    }

    @Test
    public void newerVersionOffersTheMarket() throws Exception {
        StubServer.start().publishVersion("1.1.0", false);
        try {
            activity.findViewById(R.id.fragment_versions_updata).performClick();
            // The upgrade dialog's first button opens the store's page of the app.
            pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
            Intent market = shadowOf(activity).getNextStartedActivity();
            assertEquals("market://details?id=com.valletia.professor", market.getDataString());
            assertTrue(UserCache.hasNewVersion);
        } finally {
            // Restored in finally so later tests again see 1.0.0 as the newest, even when an
            // assertion above fails.
            StubServer.start().publishVersion("1.0.0", false);
        }
    }

    @Test
    public void logOutDropsTheSessionAndOpensWeChatSignIn() throws Exception {
        activity.findViewById(R.id.exit_text).performClick();
        pressDialogButton(YES);
        // Logging out completes asynchronously, so the test polls until the login flag clears
        // before it checks the token and the next screen.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !UserCache.getLoginFlag();
            }
        });
        // After logout the cached user's token is an empty string.
        assertEquals("", UserCache.getUser().getAccessToken());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WxLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void entriesOpenTheVideoTestAndTheAppointmentPrices() {
        activity.findViewById(R.id.video_test_text).performClick();
        assertEquals(VideoTestActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity consumes each started intent, so this second assertion sees only
        // the second entry's target.
        activity.findViewById(R.id.mTvSetTime).performClick();
        assertEquals(SetAppTimeAndAmountActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void videoTestSwitchesTheCameraAndMutesTheMicrophone() {
        VideoTestActivity test = Robolectric.buildActivity(VideoTestActivity.class).setup().get();
        TextView state = test.findViewById(R.id.mTvTestState);
        // At start the state names the front camera; one switch click moves it to the rear, and
        // the mute click both adds the muted note and turns the button label into its unmute text.
        assertTrue(state.getText().toString().contains("前置"));
        test.findViewById(R.id.mTvSwitchCamera).performClick();
        assertTrue(state.getText().toString().contains("后置"));
        test.findViewById(R.id.mTvMute).performClick();
        assertTrue(state.getText().toString().contains("已静音"));
        assertEquals("取消静音", ((TextView) test.findViewById(R.id.mTvMute)).getText().toString());
    }
}

/*
 * Follows the app from launch. With nobody signed in, the welcome screen hands off to a three-page
 * guide whose last page opens login; when signed in, the guide's last page opens main instead.
 * When the stub server publishes a forced newer version, choosing later on the update dialog
 * exits. The guide is driven through the button on child 0, because the button acts on the pager's
 * current page rather than on the page it sits in.
 */
package com.valletia.professor.main;

import static com.valletia.professor.TestSupport.nextStarted;
import static com.valletia.professor.TestSupport.pressDialogButton;
import static com.valletia.professor.TestSupport.signIn;
import static com.valletia.professor.TestSupport.waitFor;
import static com.valletia.professor.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.valletia.professor.R;
import com.valletia.professor.login.wx.WxLoginActivity;
import com.valletia.professor.user.UserCache;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void upToDateAppGoesThroughTheGuideToSignIn() throws Exception {
        StubServer.start();
        // Not signed in, so the guide ends at the login screen.
        UserCache.setLoginFlag(false);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Welcome starts the guide and finishes itself.
        Intent guide = nextStarted(welcome);
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        ViewPager pages = activity.findViewById(R.id.viewPager);
        assertEquals(3, pages.getAdapter().getCount());
        // Tapping the page outside its button starts nothing.
        pages.getChildAt(0).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Every page's button has the same listener, which reads the page shown: 下一步 goes on a page.
        for (int i = 1; i < 3; i++) {
            // Each click moves the current item on by one: 0 to 1, then 1 to 2.
            pages.getChildAt(0).findViewById(R.id.next).performClick();
            assertEquals(i, pages.getCurrentItem());
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        // On the last page the same button starts login instead of advancing.
        pages.getChildAt(0).findViewById(R.id.next).performClick();
        assertEquals(WxLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guideOpensTheMainScreenWhenSignedIn() {
        signIn();
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pages = activity.findViewById(R.id.viewPager);
        // Jumps straight to the last page, where the button leaves the guide.
        pages.setCurrentItem(2, false);
        pages.getChildAt(0).findViewById(R.id.next).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forcedUpdateExitsOnLater() throws Exception {
        // The forced 2.0.0 is only for this test; the finally block publishes 1.0.0 unforced again
        // so it does not carry into other tests.
        StubServer.start().publishVersion("2.0.0", true);
        try {
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            // The positive button is the "later" choice here; with a forced update, choosing it
            // shows the toast and exits.
            pressDialogButton(DialogInterface.BUTTON_POSITIVE);
            waitForToast("请更新后使用");
            assertTrue(welcome.isFinishing());
        } finally {
            StubServer.start().publishVersion("1.0.0", false);
        }
    }
}

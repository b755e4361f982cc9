/*
 * Runs the main screen against the stub server and checks its tabs, chat messages, the me tab, and
 * the video-consultation paths. openSignedIn stores the chat account and grants permissions before
 * the screen is built, which is the state the sign-in screens leave behind. Order times are edited
 * directly on the stub server's orders before the screen loads them. Chat tests wait for the
 * connection before delivering a patient message, then poll the view tree or the badge. The
 * working tab is attached by hand into the content frame. The test then waits for its data to
 * load, or it advances the clock to drive the countdown.
 */
package com.valletia.professor.main;

import static com.valletia.professor.TestSupport.advance;
import static com.valletia.professor.TestSupport.deliverFromPatient;
import static com.valletia.professor.TestSupport.nextStarted;
import static com.valletia.professor.TestSupport.signIn;
import static com.valletia.professor.TestSupport.toast;
import static com.valletia.professor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.TextView;

import com.valletia.professor.R;
import com.valletia.professor.im.common.utils.ImPreferences;
import com.valletia.professor.im.common.utils.ImSettingKey;
import com.valletia.professor.im.core.ClientUser;
import com.valletia.professor.im.observer.MessageManager;
import com.valletia.professor.im.ui.ChatSessionHelper;
import com.valletia.professor.im.ui.ConversationListFragment;
import com.valletia.professor.login.wx.WxLoginActivity;
import com.valletia.professor.me.MeFragment;
import com.valletia.professor.me.info.MeHistoryActivity;
import com.valletia.professor.web.WebActivity;
import com.valletia.professor.working.WorkingFragment;
import com.valletia.professor.working.view.VideoPopupWindow;
import com.yuntongxun.ecsdk.ECDevice;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.Doctor;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Signed in as the sign-in screens leave it: the user and the chat account saved. */
    private MainActivity openSignedIn(Doctor doctor) throws Exception {
        // The saved chat account lets main stay open; with an empty one it goes to login, as
        // withoutASavedAccountSignInOpens shows.
        ImPreferences.save(ImSettingKey.SETTINGS_REGIST_AUTO, new ClientUser(doctor.username).toString(), true);
        // Granted up front, so permission requests do not interrupt the screen.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_CONTACTS);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Fragment shown(MainActivity activity) {
        // Returns the first visible fragment, or null when none is visible.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    /** The working tab of the older version, shown in the main screen's content frame. */
    private static WorkingFragment working(MainActivity activity) {
        WorkingFragment working = WorkingFragment.getInstance();
        // commitNow attaches the fragment at once, so its view exists when the caller uses it.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.content_frame, working).commitNow();
        return working;
    }

    /** The doctor's orders, none with a time but the given one (null: none). */
    private static stubs.server.Order onlyAgreed(Doctor doctor, Long begin) {
        // Clears both times on every order, then gives begin only to the first open order; returns
        // that order, or null when begin is null or no order is open.
        stubs.server.Order agreed = null;
        for (stubs.server.Order o : stubs.server.StubServer.start().orders(doctor.username)) {
            o.scheduleDate = null;
            o.agreedBeginTime = null;
            if (begin != null && agreed == null && o.isOpen()) {
                agreed = o;
                o.agreedBeginTime = String.valueOf(begin);
            }
        }
        return agreed;
    }

    private static void tab(MainActivity activity, int position) {
        ((com.valletia.common.widget.navigation.BottomNavigationBar) activity.findViewById(R.id.bottom_navigation_bar))
                .selectTab(position, true);
        // Idling runs the posted fragment switch before the caller checks what is shown.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutASavedAccountSignInOpens() throws Exception {
        signIn();
        // An empty saved account sends main to login even though the user is signed in.
        ImPreferences.save(ImSettingKey.SETTINGS_REGIST_AUTO, "", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(WxLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tabsSwitchAndBackTwiceLeaves() throws Exception {
        MainActivity activity = openSignedIn(signIn());
        // Tab 0 starts as home; tab 1 further on shows the same fragment type.
        assertTrue(shown(activity) instanceof com.valletia.professor.schedule.HomeFragment);
        tab(activity, 2);
        assertTrue(shown(activity) instanceof ConversationListFragment);
        tab(activity, 3);
        assertTrue(shown(activity) instanceof MeFragment);
        // The orders tab is the home screen's list of new orders.
        tab(activity, 1);
        assertTrue(shown(activity) instanceof com.valletia.professor.schedule.HomeFragment);

        // The first back only warns; a second press right after finishes.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", toast());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void patientMessageShowsInTheConversationsAndCounts() throws Exception {
        Doctor doctor = signIn();
        MainActivity activity = openSignedIn(doctor);
        // Waits for the chat connection before delivering, so the message arrives on a connected
        // client.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ChatSessionHelper.getConnectState() == ECDevice.ECConnectState.CONNECT_SUCCESS;
            }
        });
        tab(activity, 2);
        deliverFromPatient("13911112222", "医生您好，复诊结果出来了");
        final ConversationListFragment list = (ConversationListFragment) shown(activity);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls the whole fragment view tree until some TextView contains the message.
                return shows(list.getView(), "医生您好，复诊结果出来了");
            }
        });
    }

    @Test
    public void aMessageOnTheHomeTabCountsOnTheBadge() throws Exception {
        final MainActivity activity = openSignedIn(signIn());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ChatSessionHelper.getConnectState() == ECDevice.ECConnectState.CONNECT_SUCCESS;
            }
        });
        // The unread count is read before delivery, so the badge is checked as one more than it
        // was.
        final int before = MessageManager.getTotalUnreadCount();
        deliverFromPatient("13911112222", "医生您好，我想预约复诊");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return badge(activity) == before + 1;
            }
        });
    }

    /** The number the 患者消息 badge shows. */
    private static int badge(MainActivity activity) throws Exception {
        // Reads private fields by name, mainBadge here and mNumber on the badge view, so renaming
        // either breaks this helper.
        java.lang.reflect.Field badge = MainActivity.class.getDeclaredField("mainBadge");
        badge.setAccessible(true);
        java.lang.reflect.Field number = q.rorbin.badgeview.QBadgeView.class.getDeclaredField("mNumber");
        number.setAccessible(true);
        return number.getInt(badge.get(activity));
    }

    /**
     * Depth-first search of the view tree; a partial text match is enough.
     */
    private static boolean shows(android.view.View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (shows(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void meTabShowsTheSummaryAndOpensItsEntries() throws Exception {
        Doctor doctor = signIn();
        // The name is set on the server record before main loads, so the me tab has to fetch it.
        doctor.realName = "王医生";
        MainActivity activity = openSignedIn(doctor);
        tab(activity, 3);
        final MeFragment me = (MeFragment) shown(activity);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "王医生".equals(((TextView) me.getView().findViewById(R.id.doctor_name)).getText().toString());
            }
        });
        me.getView().findViewById(R.id.rl_history).performClick();
        Intent history = shadowOf(activity).getNextStartedActivity();
        assertEquals(MeHistoryActivity.class.getName(), history.getComponent().getClassName());
        // The history entry opens with status "5".
        assertEquals("5", history.getStringExtra("status"));
        me.getView().findViewById(R.id.rl_help).performClick();
        assertEquals(WebActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void consultationDueNowStartsItsVideoAsTheWorkingTabAsks() throws Exception {
        Doctor doctor = signIn();
        String due = null;
        // A video appointment that began a minute ago.
        for (stubs.server.Order o : stubs.server.StubServer.start().orders(doctor.username)) {
            // Every scheduled order becomes an agreed one that began a minute ago; due keeps the
            // last such order's number, which is the one expected to start.
            if (o.scheduleDate != null) {
                o.scheduleDate = null;
                o.agreedBeginTime = String.valueOf(System.currentTimeMillis() - 60000);
                due = o.orderSn;
            }
        }
        final MainActivity activity = openSignedIn(doctor);
        // Cleared so nextStarted sees only what requestVideoInfo starts.
        shadowOf(activity).clearNextStartedActivities();
        activity.requestVideoInfo(true);
        Intent started = nextStarted(activity);
        assertEquals(com.valletia.professor.video.VideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(due, com.valletia.professor.MyApplication.order.getOrderSn());
        // The doctor joins as host of the started video.
        assertTrue(com.valletia.professor.MyApplication.isHost);
    }

    @Test
    public void workingTabsOpenSlotsButtonShowsTheScheduleCalendar() throws Exception {
        Doctor doctor = signIn();
        // Clears both times on every order, so no consultation has a time.
        onlyAgreed(doctor, null);
        final MainActivity activity = openSignedIn(doctor);
        final WorkingFragment working = working(activity);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for the working tab's data to load and show the open-slots label.
                return working.getView().findViewById(R.id.go_put_tv).getVisibility() == android.view.View.VISIBLE;
            }
        });
        working.getView().findViewById(R.id.go_put).performClick();
        // Idling runs the fragment transaction started by the click.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(shown instanceof com.valletia.professor.schedule.ScheduleFragment);
        assertTrue(shown.isVisible());
        // Its day's hours come from the server.
        final android.widget.LinearLayout slots = shown.getView().findViewById(R.id.content_layout);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The day's hours come from the server as eight slot rows.
                return slots.getChildCount() == 8;
            }
        });
    }

    @Test
    public void consultationDueInUnderTwoAndAHalfMinutesShowsItsHintOnce() throws Exception {
        Doctor doctor = signIn();
        // 100000 ms is 100 seconds ahead, inside the two and a half minutes (150000 ms) that
        // trigger the hint.
        stubs.server.Order due = onlyAgreed(doctor, System.currentTimeMillis() + 100000);
        MainActivity activity = openSignedIn(doctor);
        working(activity);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                android.widget.PopupWindow hint = shadowOf(app).getLatestPopupWindow();
                return hint instanceof VideoPopupWindow && hint.isShowing();
            }
        });
        android.widget.PopupWindow hint = shadowOf(app).getLatestPopupWindow();
        // The hint names the patient of the order that is due.
        assertEquals(due.patient.nickname, ((TextView) hint.getContentView().findViewById(R.id.user_name)).getText().toString());
        // Its back icon closes it, and the next ticks of the countdown leave it closed.
        hint.getContentView().findViewById(R.id.icon_back).performClick();
        assertFalse(hint.isShowing());
        // Three more seconds of countdown ticks must not reopen the closed hint.
        advance(3000);
        assertFalse(hint.isShowing());
    }
}

/*
 * Robolectric tests of the phone-call screen against the stub server and the chat SDK's stub peer.
 * setUp signs in a new doctor, connects chat as that doctor and tells the peer to answer calls. It
 * then opens the screen on the doctor's phone order in status "1" and runs the clock until the
 * server has recorded one call. One test hangs up from the screen and expects the order to reach
 * status 2 with no second call, and the screen to close. The other ends the order on the server
 * first, so the peer's hang-up meets a refused update and the screen waits for the close button.
 */
package com.valletia.professor.call;

import static com.valletia.professor.TestSupport.advance;
import static com.valletia.professor.TestSupport.click;
import static com.valletia.professor.TestSupport.order;
import static com.valletia.professor.TestSupport.serverOrder;
import static com.valletia.professor.TestSupport.signIn;
import static com.valletia.professor.TestSupport.waitFor;
import static com.valletia.professor.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.valletia.professor.R;
import com.valletia.professor.im.common.ChatLauncher;
import com.valletia.professor.im.core.ClientUser;
import com.valletia.professor.im.ui.ChatSessionHelper;
import com.valletia.professor.schedule.bean.OrderBean;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECPeer;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.Doctor;

@RunWith(RobolectricTestRunner.class)
public class CallPhoneActivityTest {

    private Doctor doctor;
    private OrderBean phoneOrder;
    private CallPhoneActivity activity;

    /** The doctor calls the patient of a phone order, who answers: the order is in service. */
    @Before
    public void setUp() throws Exception {
        doctor = signIn();
        Application app = RuntimeEnvironment.getApplication();
        // The call screen records audio, so the permission is granted before it opens.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The client user is set before init, so the chat connection signs in as this doctor.
        ChatLauncher.setClientUser(new ClientUser(doctor.username));
        ChatSessionHelper.init(app);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ChatSessionHelper.getConnectState() == ECDevice.ECConnectState.CONNECT_SUCCESS;
            }
        });
        // Static on the peer, so it also holds for any later test in the same run.
        ECPeer.autoAnswer = true;
        // Type 1 is a phone order; order returns null when the new doctor's status "1" list has
        // none.
        phoneOrder = order(doctor, "1", 1);

        activity = Robolectric.buildActivity(CallPhoneActivity.class,
                new Intent().putExtra("bean", phoneOrder)).setup().get();
        // Moves the looper clock 3.5 s, so delayed work on the screen and the peer's delayed
        // answer come due.
        advance(3500);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exactly one call: the screen has dialled once.
                return serverOrder(doctor, phoneOrder.getOrderSn()).calls == 1;
            }
        });
    }

    @Test
    public void answeredCallPutsTheOrderInServiceAndHangUpCompletesIt() throws Exception {
        activity.findViewById(R.id.mTvClosePhone).performClick();
        waitForToast("通话结束");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Status 2 is what the order reaches once the call ends; the second test sets it
                // up front to make the update after the call fail.
                return serverOrder(doctor, phoneOrder.getOrderSn()).orderStatus == 2;
            }
        });
        final CallPhoneActivity screen = activity;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        // Still one: hanging up records no further call.
        assertEquals(1, serverOrder(doctor, phoneOrder.getOrderSn()).calls);
    }

    @Test
    public void callReleasedWhileTheOrderCannotBeUpdatedStillClosesOnHangUp() throws Exception {
        // The order ends on the server during the call, so the status update after it fails.
        serverOrder(doctor, phoneOrder.getOrderSn()).orderStatus = 2;
        // The patient's side hangs up; the screen's status update then fails against the ended
        // order.
        ECPeer.hangUp();
        waitForToast("订单不存在或已结束");
        // The failed update leaves the screen open, so it can still be closed by hand.
        assertFalse(activity.isFinishing());
        // TestSupport.click idles the looper after the tap, so the finish is visible at once.
        click(activity.findViewById(R.id.mTvClosePhone));
        assertTrue(activity.isFinishing());
    }
}

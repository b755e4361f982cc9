/*
 * Robolectric tests of the video-call screens against the Easemob SDK's stub client and peer, and
 * the stub server. setUp resets EasemobHelper's static fields so init runs again, ends any call
 * left from an earlier test and gives every media source a default MediaInfo. It then signs the
 * doctor in to the call SDK, sets the peer to answer and takes the doctor's video order in status
 * "1". The call-out tests open VideoCallActivity and wait until the server holds one call with
 * status 1. The incoming test has the peer ring the app and answers on ProfessorCallActivity.
 * Pause and resume reports from the peer must hide and bring back the camera switch, and
 * confirming the end must bring the order to status 2.
 */
package com.valletia.professor.call;

import static com.valletia.professor.TestSupport.YES;
import static com.valletia.professor.TestSupport.advance;
import static com.valletia.professor.TestSupport.click;
import static com.valletia.professor.TestSupport.order;
import static com.valletia.professor.TestSupport.pressDialogButton;
import static com.valletia.professor.TestSupport.serverOrder;
import static com.valletia.professor.TestSupport.signIn;
import static com.valletia.professor.TestSupport.waitFor;
import static com.valletia.professor.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMPeer;
import com.valletia.professor.R;
import com.valletia.professor.schedule.bean.OrderBean;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubs.server.Doctor;

@RunWith(RobolectricTestRunner.class)
public class VideoCallsTest {

    private Doctor doctor;
    private OrderBean videoOrder;

    @Before
    public void setUp() throws Exception {
        doctor = signIn();
        // Each test's application is a new process for the app: the call SDK is set up for it
        // again, as MyApplication does at start (static state outlives a test here, not on a phone).
        java.lang.reflect.Field initialized = EasemobHelper.class.getDeclaredField("initialized");
        // Both fields are cleared before init so it does not find the SDK already set up from an
        // earlier test.
        initialized.setAccessible(true);
        initialized.set(null, false);
        java.lang.reflect.Field receiver = EasemobHelper.class.getDeclaredField("callReceiver");
        receiver.setAccessible(true);
        receiver.set(null, null);
        EasemobHelper.init();
        // A call a screen of an earlier test left up ends as the patient hangs up.
        if (EMClient.getInstance().callManager().getCallState() != EMCallStateChangeListener.CallState.IDLE) {
            // The peer's hang-up ends the leftover call, and 100 ms of looper time lets the state
            // change reach the app.
            EMPeer.hangUp();
            advance(100);
        }
        // The ringtones play through the host's media player, which knows no file lengths.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                // A default MediaInfo for every source, so any ringtone path the app sets is
                // accepted.
                return new ShadowMediaPlayer.MediaInfo();
            }
        });
        EasemobHelper.login(doctor.username);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Sign-in is asynchronous; the tests need the connection before calls can be
                // placed or received.
                return EMClient.getInstance().isConnected();
            }
        });
        EMPeer.autoAnswer = true;
        // Type 0 is a video order, taken from the list with status "1".
        videoOrder = order(doctor, "1", 0);
    }

    private void waitForCalls(final int calls, final int status) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                stubs.server.Order o = serverOrder(doctor, videoOrder.getOrderSn());
                // Both values must match in the same poll; waitFor fails after 30 s otherwise.
                return o.calls == calls && o.orderStatus == status;
            }
        });
    }

    /** The patient pauses video and resumes it: the camera switch comes back with the video. */
    private void pauseAndResumeVideo(CallActivity screen) {
        EMPeer.report(EMCallStateChangeListener.CallState.VIDEO_PAUSE, EMCallStateChangeListener.CallError.ERROR_NONE);
        // The 100 ms let the screen handle the state change before its visibility is checked.
        advance(100);
        // GONE, not INVISIBLE, while the patient's video is paused.
        assertEquals(View.GONE, screen.findViewById(R.id.iv_video_qhjt).getVisibility());
        EMPeer.report(EMCallStateChangeListener.CallState.VIDEO_RESUME, EMCallStateChangeListener.CallError.ERROR_NONE);
        advance(100);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_video_qhjt).getVisibility());
    }

    /** The doctor calls the patient of the video order, who answers. */
    private VideoCallActivity answeredCallOut() throws Exception {
        VideoCallActivity activity = Robolectric.buildActivity(VideoCallActivity.class,
                new Intent().putExtra("bean", videoOrder)).setup().get();
        advance(3500);
        // One call recorded and status 1, meaning the answered call put the order in service.
        waitForCalls(1, 1);
        return activity;
    }

    @Test
    public void answeredCallOutGetsTheCameraSwitchBackAfterVideoPaused() throws Exception {
        VideoCallActivity activity = answeredCallOut();
        pauseAndResumeVideo(activity);
    }

    @Test
    public void callOutIsAnsweredRemindedAndEndedWithConfirm() throws Exception {
        VideoCallActivity activity = answeredCallOut();

        click(activity.findViewById(R.id.ll_video_finish));
        waitForToast("提醒已发送至用户");
        // The reminder reaches the peer as a command message; the last one received must carry
        // this action.
        assertEquals("专家", ((EMCmdMessageBody) EMPeer.received.get(EMPeer.received.size() - 1).getBody()).action());

        click(activity.findViewById(R.id.tv_video_next));
        pressDialogButton(YES);
        // After the confirm the order is at status 2 with still one call counted.
        waitForCalls(1, 2);
        final VideoCallActivity screen = activity;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
    }

    @Test
    public void incomingCallIsAnsweredAndEnded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The call's extension carries the patient's details and the order's orderSn and orderId,
        // tying the incoming call to the video order.
        String ext = "{\"name\":\"张伟\",\"sex\":\"0\",\"age\":\"45\",\"city\":\"广东 广州\",\"orderSn\":\""
                + videoOrder.getOrderSn() + "\",\"orderId\":\"" + videoOrder.getOrderId() + "\"}";
        assertTrue(EMPeer.incomingCall(app, videoOrder.getMemberMobile(), "video", ext));
        // The ringing screen is started from the application context, so it is read from the
        // application's started activities.
        advance(2500);
        Intent ringing = shadowOf(app).getNextStartedActivity();
        assertEquals(ProfessorCallActivity.class.getName(), ringing.getComponent().getClassName());

        ProfessorCallActivity activity = Robolectric.buildActivity(ProfessorCallActivity.class, ringing).setup().get();
        // Answering takes effect on the looper; 500 ms later the SDK reports the call as ACCEPTED.
        click(activity.findViewById(R.id.icon_beginviedo));
        advance(500);
        assertEquals(EMCallStateChangeListener.CallState.ACCEPTED, EMClient.getInstance().callManager().getCallState());
        pauseAndResumeVideo(activity);
        click(activity.findViewById(R.id.tv_video_next));
        pressDialogButton(YES);
        // The server counts no call for an answered incoming one; status 2 shows the confirm ended
        // the order.
        waitForCalls(0, 2);
    }
}

/*
 * Tests the video call screens against the stub server and AVPeer. The tests drive AVPeer to make
 * the patient join, turn the camera off or leave. setUp turns the doctor's orders into a video
 * appointment under way. It loads the order through willVideo into MyApplication.order and derives
 * the patient's member name in the AV room. Each test builds VideoActivity, AnswerActivity or
 * CallOutActivity and moves time on with advance(). It checks progress through the entries
 * save_video_log.do stored for the order. MyApplication's static fields are state shared across
 * screens, and they are set before the screens are built.
 */
package com.valletia.professor.video;

import static com.valletia.professor.TestSupport.advance;
import static com.valletia.professor.TestSupport.signIn;
import static com.valletia.professor.TestSupport.toast;
import static com.valletia.professor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.av.sdk.AVPeer;
import com.valletia.common.http.RespCallback;
import com.valletia.professor.MyApplication;
import com.valletia.professor.R;
import com.valletia.professor.common.HttpCommon;
import com.valletia.professor.common.bean.AppDoctorListBean;
import com.valletia.tencent.avsdk.control.VedioActivity;
import com.valletia.tencent.avsdk.control.avcontrollers.QavsdkControl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubs.server.Doctor;
import stubs.server.Order;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    /**
     * The number of the order made to run now; log() keeps only entries with this sn.
     */
    private String sn;
    /** The patient as a member of the AV room. */
    private String patient;

    @Before
    public void setUp() throws Exception {
        Doctor doctor = signIn();
        // The doctor's video appointment is under way (it began a minute ago, for half an hour).
        for (Order o : StubServer.start().orders(doctor.username)) {
            // Every order with a scheduleDate is changed, and sn ends up holding the last one
            // changed.
            if (o.scheduleDate != null) {
                o.scheduleDate = null;
                // A begin time one minute in the past puts the appointment under way.
                o.agreedBeginTime = String.valueOf(System.currentTimeMillis() - 60000);
                sn = o.orderSn;
            }
        }
        // The ringtones play through the host's media player, which knows no file lengths.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                // An empty MediaInfo is returned for every data source.
                return new ShadowMediaPlayer.MediaInfo();
            }
        });
        // The video screens' order, as the app takes it from willVideo.do.
        MyApplication.order = null;
        HttpCommon.willVideo(new RespCallback<AppDoctorListBean>(AppDoctorListBean.class) {
            @Override
            public void onProcessSuccess(AppDoctorListBean result) {
                MyApplication.order = result.getAppDoctor();
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MyApplication.order != null;
            }
        });
        // Confirms the order the server returns is the one changed above.
        assertEquals(sn, MyApplication.order.getOrderSn());
        assertTrue(MyApplication.order.getEndVideoTime() > 0);
        // The patient's room member id is "user_" followed by the member username; AVPeer calls
        // use it.
        patient = "user_" + MyApplication.order.getMemberUsername();
        MyApplication.isCallOut = false;
    }

    /** The video log of the order, as save_video_log.do got it: "videoTypeSymbol memo" entries. */
    private List<String> log() {
        // Rebuilt from the server's list on every call, so polling sees entries as they arrive.
        List<String> log = new ArrayList<>();
        for (Map<String, String> entry : StubServer.start().videoLogs) {
            if (sn.equals(entry.get("sn"))) {
                // Example: symbol "call" with memo "呼叫" gives "call 呼叫".
                log.add(entry.get("videoTypeSymbol") + " " + entry.get("memo"));
            }
        }
        return log;
    }

    private void waitForLog(final String entry) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return log().contains(entry);
            }
        });
    }

    private void waitForFinish(final Activity activity) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    @Test
    public void doctorsCallRingsIsAnsweredLosesThePatientsCameraAndEndsWhenThePatientLeaves() throws Exception {
        // isHost is set before building, so VideoActivity starts as the calling side and shows
        // call_layout.
        MyApplication.isHost = true;
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class).setup().get();
        waitForLog("call 呼叫");
        assertEquals(View.VISIBLE, video.findViewById(R.id.call_layout).getVisibility());
        assertEquals(MyApplication.order.getMemberNickname(), ((TextView) video.findViewById(R.id.tv_name)).getText().toString());

        assertTrue(AVPeer.join(patient));
        // advance(100) lets the screen react to the join before its views are checked.
        advance(100);
        assertEquals(View.GONE, video.findViewById(R.id.call_layout).getVisibility());
        assertEquals(View.VISIBLE, video.findViewById(R.id.video_layout).getVisibility());
        assertEquals("对方打开了视频", toast());
        waitForLog("connected 已接通");

        assertTrue(AVPeer.cameraOff(patient));
        advance(100);
        assertEquals("对方关闭了视频", toast());
        // With the patient's camera off, ll_host_leave is shown.
        assertEquals(View.VISIBLE, video.findViewById(R.id.ll_host_leave).getVisibility());

        assertTrue(AVPeer.leave(patient));
        advance(100);
        // The patient leaving ends the call, and the screen finishes on its own.
        waitForFinish(video);
        waitForLog("hangup 挂断");

        // The AV SDK's own screen opens as well.
        assertFalse(Robolectric.buildActivity(VedioActivity.class).setup().get().isFinishing());
    }

    @Test
    public void ringingCallHungUpWhenTheAVContextIsGoneStillEnds() throws Exception {
        MyApplication.isHost = true;
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class).setup().get();
        waitForLog("call 呼叫");
        // The AV context is stopped while the call still rings, so the hang-up below has to work
        // without it.
        QavsdkControl.getInstance().stopContext();
        video.findViewById(R.id.iv_hang_up_call).performClick();
        // Finishing is checked straight after the tap, so this path finishes synchronously.
        assertTrue(video.isFinishing());
        waitForLog("hangup 挂断");
    }

    @Test
    public void backOnTheRingingScreenRejectsTheCallAndClearsIt() throws Exception {
        AnswerActivity answer = Robolectric.buildActivity(AnswerActivity.class).setup().get();
        // Building the ringing screen sets this shared flag.
        assertTrue(MyApplication.isAnswerAcitity);
        // Only the key-down event of back is dispatched here.
        answer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(answer.isFinishing());
        assertFalse(MyApplication.isAnswerAcitity);
        waitForLog("refuse 拒绝");
    }

    @Test
    public void patientsCallIsAnsweredIntoTheVideoScreenAndHungUp() throws Exception {
        AnswerActivity answer = Robolectric.buildActivity(AnswerActivity.class).setup().get();
        // The ringing screen logs that the invitation was received as soon as it opens.
        waitForLog("connected 接收方收到邀请通知");
        answer.findViewById(R.id.ll_answer).performClick();
        assertTrue(answer.isFinishing());
        // Answering clears isHost, so the VideoActivity started next runs as the receiving side.
        assertFalse(MyApplication.isHost);
        Intent next = shadowOf(answer).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), next.getComponent().getClassName());

        // Built from the intent that AnswerActivity started, so it sees the same extras.
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, next).setup().get();
        advance(100);
        assertTrue(AVPeer.join(patient));
        advance(100);
        assertEquals(View.VISIBLE, video.findViewById(R.id.video_layout).getVisibility());
        waitForLog("connected 已接通");
        video.findViewById(R.id.iv_hang_up).performClick();
        waitForFinish(video);
        waitForLog("hangup 挂断");
        // Only the calling side reports the call.
        assertFalse(log().contains("call 呼叫"));
    }

    @Test
    public void callOutWithNoRoomAfterTenSecondsEndsAsANetworkFailure() throws Exception {
        // setUp left isCallOut false.
        CallOutActivity call = Robolectric.buildActivity(CallOutActivity.class).setup().get();
        waitForLog("call 呼叫");
        advance(1000);
        // After 1 s the countdown shows 9 seconds left, so hang-up is allowed only from 10 s on.
        assertEquals("9秒后才可以挂断", ((TextView) call.findViewById(R.id.down_count)).getText().toString());
        advance(9000);
        // At 10 s the screen has not finished yet; the finish comes later and is waited for.
        assertFalse(call.isFinishing());
        waitForFinish(call);
        assertEquals("网络不稳定无法正常通话，请切换网络重新呼叫！", toast());
        // The last broadcast is the hang-up. isNormal defaults to true when read, so reading false
        // shows the extra was set for this failure.
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent hangUp = broadcasts.get(broadcasts.size() - 1);
        assertEquals("mian_active", hangUp.getAction());
        assertEquals("HANGUP", hangUp.getStringExtra("TYPE"));
        assertFalse(hangUp.getBooleanExtra("isNormal", true));
    }

    @Test
    public void backEarlyInACallOutKeepsCalling() throws Exception {
        CallOutActivity call = Robolectric.buildActivity(CallOutActivity.class).setup().get();
        waitForLog("call 呼叫");
        advance(1000);
        call.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Unlike the ringing screen, both the down and up events of back are sent here.
        call.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Back during the countdown only shows a toast, and the call goes on.
        assertEquals("正在呼叫，请耐心等待。。。", toast());
        assertFalse(call.isFinishing());
    }

    @Test
    public void callOutScreenDestroyedByTheSystemStopsCounting() throws Exception {
        ActivityController<CallOutActivity> call = Robolectric.buildActivity(CallOutActivity.class).setup();
        waitForLog("call 呼叫");
        advance(1000);
        // The system's teardown is simulated by pausing, stopping and destroying the activity.
        call.pause().stop().destroy();
        int sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size();
        // 15 s runs well past the 10 s limit. An unchanged broadcast count shows the countdown
        // stopped when the activity was destroyed.
        advance(15000);
        assertEquals(sent, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
    }
}

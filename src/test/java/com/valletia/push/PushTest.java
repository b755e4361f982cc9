/*
 * Exercises the app's push receivers under Robolectric. The first test signs a doctor in, sets the
 * device alias to the doctor's username, places an order through the backend and calls
 * JPushPeer.deliverPending, which fetches the queued push and broadcasts it to the app. It then
 * expects the receiver's work to reach the default EventBus as events that Listener records. The
 * non-JSON tests hand odd extras or payloads straight to JPushReceiver and ClientPushReceiver and
 * pass as long as onReceive does not throw. The last test checks that a client id sent with action
 * 10002 is what ConfigCache.getCid then returns.
 */
package com.valletia.push;

import static com.valletia.professor.TestSupport.placeOrder;
import static com.valletia.professor.TestSupport.signIn;
import static com.valletia.professor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.valletia.professor.event.OrderEvent;
import com.valletia.professor.event.RefishOrderEvent;
import com.valletia.push.tool.ConfigCache;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushPeer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.Doctor;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** What the home screen and the order screens hear. */
    public static class Listener {
        /**
         * Holds events in the order they arrive, so index 0 is the first one posted.
         */
        final List<Object> heard = new ArrayList<>();

        @Subscribe
        public void on(OrderEvent event) {
            heard.add(event);
        }

        @Subscribe
        public void on(RefishOrderEvent event) {
            heard.add(event);
        }
    }

    @Test
    public void newOrderPushReachesTheReceiverWhichTellsTheOrderScreens() throws Exception {
        Doctor doctor = signIn();
        Application app = RuntimeEnvironment.getApplication();
        // Sign-in sets the device's push alias to the doctor's phone.
        JPushInterface.setAliasAndTags(app, doctor.username, null, null);
        final Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        try {
            String sn = placeOrder(doctor, "13800138001", "推送患者", false);

            // The backend queue is read for the alias set above; exactly one push is expected, the
            // one for the order just placed.
            assertEquals(1, JPushPeer.deliverPending(app));
            // The events may arrive after deliverPending returns, so the test polls until two have
            // come: the OrderEvent and one more OrderEvent or RefishOrderEvent, the only types
            // Listener hears.
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return listener.heard.size() == 2;
                }
            });
            // The serial number placeOrder returned must be the id carried by the first event.
            assertEquals(sn, ((OrderEvent) listener.heard.get(0)).getOrderId());
        } finally {
            // Unregistering in finally keeps this listener off the shared default bus even when an
            // assertion fails, so it collects nothing from later tests.
            EventBus.getDefault().unregister(listener);
        }
    }

    @Test
    public void notificationWhoseExtrasAreNotJsonIsLeftAlone() {
        Application app = RuntimeEnvironment.getApplication();
        // Nothing is asserted: the test passes if both the received and the opened actions return
        // without throwing on extras that are not JSON.
        new JPushReceiver().onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "新订单"));
        new JPushReceiver().onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "新订单"));
    }

    @Test
    public void getuiPayloadThatIsNotJsonIsLeftAlone() {
        // Action 10001 comes with a payload that is not JSON; as above, passing means onReceive
        // did not throw.
        new ClientPushReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent().putExtra("action", 10001).putExtra("payload", "toVideo".getBytes()));
    }

    @Test
    public void getuiClientIdIsKept() {
        Application app = RuntimeEnvironment.getApplication();
        // Action 10002 carries the client id under the extra "clientid".
        new ClientPushReceiver().onReceive(app, new Intent().putExtra("action", 10002).putExtra("clientid", "cid-42"));
        assertEquals("cid-42", ConfigCache.getCid());
    }
}

package com.valletia.professor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.valletia.common.utils.DigestUtils;
import com.valletia.professor.im.common.ChatLauncher;
import com.valletia.professor.im.observer.MessageManager;
import com.valletia.professor.im.service.YuntxNotifyReceiver;
import com.valletia.professor.im.ui.ChatSessionHelper;
import com.valletia.professor.main.MainActivity;
import com.valletia.professor.user.User;
import com.valletia.professor.user.UserCache;

import java.math.BigDecimal;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Doctor;
import stubs.server.StubServer;

/**
 * What the tests share: the main looper run until the app has had the server's answer, the
 * latest toast, and the buttons of the latest dialog.
 */
public final class TestSupport {

    public static final String PASSWORD = "oldpass1";
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 1000000));

    private TestSupport() {
    }

    /** Orders as the app's lists receive them (expert/order/get_order_list with the given status). */
    public static java.util.List<com.valletia.professor.working.bean.NewOrderInfoBean.AppOrderDoctorListBean> orderList(
            Doctor doctor, String status) {
        java.util.Map<String, String> query = new java.util.HashMap<>();
        query.put("access_token", doctor.accessToken);
        query.put("status", status);
        query.put("numPerPage", "50");
        com.google.gson.JsonObject answer = StubServer.start().request("expert/order/get_order_list", query);
        return new com.google.gson.Gson().fromJson(answer, com.valletia.professor.working.bean.NewOrderInfoBean.class)
                .getAppOrderDoctorList();
    }

    /** A video order that a patient places with the doctor, as the patient's app does; its orderSn. */
    public static String placeOrder(Doctor doctor, String mobile, String name, boolean online) {
        java.util.Map<String, String> order = new java.util.HashMap<>();
        order.put("doctorSn", doctor.sn);
        order.put("mobile", mobile);
        order.put("name", name);
        order.put("orderType", "0");
        order.put("isOnline", String.valueOf(online));
        return StubServer.start().request("common/order/putOrder", order).get("orderSn").getAsString();
    }

    /** The order of that list with the given type (0 video, 1 phone). */
    public static com.valletia.professor.schedule.bean.OrderBean order(Doctor doctor, String status, int type) {
        for (com.valletia.professor.schedule.bean.OrderBean o : orderList(doctor, status)) {
            if (o.getOrderType() == type) {
                return o;
            }
        }
        return null;
    }

    /** The server's record of an order. */
    public static stubs.server.Order serverOrder(Doctor doctor, String orderSn) {
        for (stubs.server.Order o : StubServer.start().orders(doctor.username)) {
            if (o.orderSn.equals(orderSn)) {
                return o;
            }
        }
        return null;
    }

    /** Runs the main looper's clock forward (the call SDKs' peers answer after a delay). */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** A phone number no account has yet. */
    public static String newPhone() {
        return String.format("135%08d", PHONES.incrementAndGet());
    }

    /** A doctor with a complete profile on the server, signed in on the app as sign-in leaves it. */
    public static Doctor signIn() {
        String phone = newPhone();
        Doctor doctor = StubServer.start().createAccount(phone, DigestUtils.md5(phone + PASSWORD));
        User user = new User();
        user.setUsername(phone);
        user.setDoctorId(doctor.doctorId);
        user.setAccessToken(doctor.accessToken);
        user.setIncome(BigDecimal.ZERO);
        user.setSettled(BigDecimal.ZERO);
        UserCache.setUser(user);
        UserCache.setPhone(phone);
        UserCache.setLoginFlag(true);
        return doctor;
    }

    /**
     * Opens the main screen a sign-in screen started: it stays, signed in to chat as the doctor,
     * only when sign-in saved the doctor's chat account.
     */
    public static MainActivity mainStays(Intent started) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        assertFalse(main.isFinishing());
        assertEquals(UserCache.getUser().getDoctorId(), ChatLauncher.getClientUser().getUserId());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ChatSessionHelper.getConnectState() == com.yuntongxun.ecsdk.ECDevice.ECConnectState.CONNECT_SUCCESS;
            }
        });
        return main;
    }

    /** A patient's message, through the chat SDK's notification to the app's receiver and its service. */
    public static void deliverFromPatient(final String patient, String text) throws Exception {
        final android.app.Application app = RuntimeEnvironment.getApplication();
        final int before = MessageManager.getMessages(patient).size();
        assertTrue(com.yuntongxun.ecsdk.ECPeer.deliverFromPatient(app, patient, text));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent service = shadowOf(app).getNextStartedService();
                if (service != null) {
                    Robolectric.buildService(YuntxNotifyReceiver.NotifyService.class, service).create().startCommand(0, 1);
                }
                return MessageManager.getMessages(patient).size() == before + 1;
            }
        });
    }

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            // The looper's clock moves on as real time passes, so delayed work comes due.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting for the app; last toast: " + toast());
    }

    /**
     * Waits until every request the app has sent (OkGo's and Volley's) is answered and the answer
     * handed to the screen, so that no answer of an earlier step arrives after the next one.
     */
    public static void answered() throws Exception {
        java.lang.reflect.Field queue = com.valletia.common.http.VolleyClient.class.getDeclaredField("queue");
        queue.setAccessible(true);
        java.lang.reflect.Field current = com.android.volley.RequestQueue.class.getDeclaredField("mCurrentRequests");
        current.setAccessible(true);
        final Object volley = queue.get(null);
        final java.util.Set<?> inFlight = volley == null ? java.util.Collections.emptySet() : (java.util.Set<?>) current.get(volley);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (inFlight) {
                    return inFlight.isEmpty()
                            && com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0;
                }
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets answers already on their way arrive (for checks that nothing more happens). */
    public static void settle() throws Exception {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Clicks a view bound with ButterKnife: its listener takes one click until the looper runs, and
     * that state is shared by all screens, so it is let through first.
     */
    public static void click(View view) throws Exception {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the screen the activity starts next (after the app's answer has come). */
    public static Intent nextStarted(final android.app.Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(toast());
            }
        });
    }

    /** Waits for an alert dialog and presses its button (DialogInterface.BUTTON_POSITIVE …). */
    public static AlertDialog pressDialogButton(final int which) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d instanceof AlertDialog && d.isShowing();
            }
        });
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    public static final int YES = DialogInterface.BUTTON_POSITIVE;

    /** A content provider of the device that only answers queries (the album, the address book). */
    public abstract static class QueryProvider extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Picks row i of the list dialog that the option pickers and the share board show. */
    public static void pickFromListDialog(final int i) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && listOf(d) != null;
            }
        });
        listOf(ShadowDialog.getLatestDialog()).performItemClick(null, i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView listOf(Dialog d) {
        return d instanceof AlertDialog ? ((AlertDialog) d).getListView()
                : d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getListView() : null;
    }
}

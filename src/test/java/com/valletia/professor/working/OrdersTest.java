/*
 * Robolectric tests drive the order screens of the working area against the stub server. Each test
 * signs in, takes an order from the server's order list through listed, opens the screen that
 * shows it, taps a button on the screen or in the order's row, then polls with waitFor until the
 * server's copy of the order or the UI shows the change. row finds an order's row by its order
 * number by laying the list out and searching it through shows. Between steps some tests change
 * the server's order directly, as the patient side would, then check that the app shows a toast
 * and starts no screen.
 */
package com.valletia.professor.working;

import static com.valletia.professor.TestSupport.nextStarted;
import static com.valletia.professor.TestSupport.placeOrder;
import static com.valletia.professor.TestSupport.YES;
import static com.valletia.professor.TestSupport.answered;
import static com.valletia.professor.TestSupport.click;
import static com.valletia.professor.TestSupport.pressDialogButton;
import static com.valletia.professor.TestSupport.serverOrder;
import static com.valletia.professor.TestSupport.signIn;
import static com.valletia.professor.TestSupport.waitFor;
import static com.valletia.professor.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valletia.professor.R;
import com.valletia.professor.call.VideoCallActivity;
import com.valletia.professor.working.bean.AllOrderBeanNew;
import com.valletia.professor.working.order.AppointActivity;
import com.valletia.professor.working.order.OnLineActivity;
import com.valletia.professor.working.order.WaitVideoActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.Doctor;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /** The laid-out row of a list that shows the given text. */
    private static View row(final RecyclerView list, final String text) throws Exception {
        // A one-element array lets the anonymous Callable, which can only capture final locals,
        // hand the matching row back out.
        final View[] found = new View[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list is measured and laid out on every check, because there is no drawing
                // pass here and its children only exist after a layout. With 8000 px of height,
                // rows below that are not created and so are not found.
                list.measure(0, 0);
                list.layout(0, 0, 720, 8000);
                for (int i = 0; i < list.getChildCount(); i++) {
                    // The first child whose subtree shows the text wins, and a partial match
                    // counts, so an order number inside a longer label is enough.
                    if (shows(list.getChildAt(i), text)) {
                        found[0] = list.getChildAt(i);
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    /**
     * Searches depth first. A TextView matches when its text contains the given text, which makes
     * an empty text match any TextView. A ViewGroup matches when any child does, and every other
     * view does not match.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** An order of a list as the server sends it, read as the detail screens read it. */
    private static AllOrderBeanNew.AppOrderDoctorListBean listed(Doctor doctor, String status,
                                                                  java.util.function.Predicate<JsonObject> which) {
        // Builds the same query the order lists send: the doctor's token and the list status.
        Map<String, String> query = new HashMap<>();
        query.put("access_token", doctor.accessToken);
        query.put("status", status);
        JsonObject answer = StubServer.start().request("expert/order/get_order_list", query);
        // The first row the predicate accepts is turned by Gson into the bean the detail screens
        // receive as their "user" extra. The result is null when no row matches.
        for (JsonElement row : answer.getAsJsonArray("appOrderDoctorList")) {
            if (which.test(row.getAsJsonObject())) {
                return new Gson().fromJson(row, AllOrderBeanNew.AppOrderDoctorListBean.class);
            }
        }
        return null;
    }

    /**
     * The tests read orderType 0 as the video order and 1 as the phone one.
     */
    private static java.util.function.Predicate<JsonObject> type(final int orderType) {
        return o -> o.get("orderType").getAsInt() == orderType;
    }

    @Test
    public void appointmentIsAcceptedThenScheduled() throws Exception {
        final Doctor doctor = signIn();
        // In the status "4" list, this takes an order that has no doctor yet, whether doctorId is
        // absent or JSON null.
        final AllOrderBeanNew.AppOrderDoctorListBean open = listed(doctor, "4", o -> !o.has("doctorId") || o.get("doctorId").isJsonNull());
        assertEquals(null, open.getDoctorId());
        AppointActivity activity = Robolectric.buildActivity(AppointActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.appoint_listview);
        row(list, open.getOrderSn()).findViewById(R.id.item_online_accept).performClick();
        // Accepting is proven on the server side, once the stub's record of the order names this
        // doctor.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return doctor.doctorId.equals(serverOrder(doctor, open.getOrderSn()).doctorId);
            }
        });
        final TextView selected = activity.findViewById(R.id.select_num);
        // The selection counter updates only after the accept, so it is awaited separately.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已选中1人".equals(selected.getText().toString());
            }
        });
        activity.findViewById(R.id.shcedule_time_btn).performClick();
        // The schedule button must start ScheduleActivity for the accepted order, carrying its
        // orderSn.
        Intent schedule = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScheduleActivity.class.getName(), schedule.getComponent().getClassName());
        assertEquals(open.getOrderSn(), schedule.getStringExtra("orderSn"));
    }

    @Test
    public void appointmentsOfAnEndedSessionSignOut() throws Exception {
        signIn();
        // With the cached token replaced by "ended", the list request made during setup is
        // expected to end with the signed-out toast.
        com.valletia.professor.user.UserCache.getUser().setAccessToken("ended");
        Robolectric.buildActivity(AppointActivity.class).setup();
        waitForToast("您的账户在另一台设备上登录");
        // The login flag is read only after answered(), once the reply has been handled.
        answered();
        assertEquals(false, com.valletia.professor.user.UserCache.getLoginFlag());
    }

    @Test
    public void waitingOrderStartsAVideoCallAndAServedOneIsCompleted() throws Exception {
        final Doctor doctor = signIn();
        final AllOrderBeanNew.AppOrderDoctorListBean video = listed(doctor, "1", type(0));
        final AllOrderBeanNew.AppOrderDoctorListBean phone = listed(doctor, "1", type(1));
        // The phone consultation was served and dropped: it stays open to be completed.
        Map<String, String> call = new HashMap<>();
        call.put("access_token", doctor.accessToken);
        call.put("orderSn", phone.getOrderSn());
        StubServer.start().request("expert/order/callOut", call);
        // The same map is reused, so hangUp carries the token and orderSn plus status "2".
        call.put("status", "2");
        StubServer.start().request("expert/order/hangUp", call);

        WaitVideoActivity activity = Robolectric.buildActivity(WaitVideoActivity.class,
                new Intent().putExtra("status", "1")).setup().get();
        RecyclerView list = activity.findViewById(R.id.wait_video_linear);
        row(list, video.getOrderSn()).findViewById(R.id.item_online_solution).performClick();
        // The started intent is read from the activity that owns the list, which is found through
        // the view's context.
        Intent started = nextStarted(activity(list));
        assertEquals(VideoCallActivity.class.getName(), started.getComponent().getClassName());

        row(list, phone.getOrderSn()).findViewById(R.id.item_close_order).performClick();
        pressDialogButton(YES);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Completing is proven when the server marks the phone order with status 2.
                return serverOrder(doctor, phone.getOrderSn()).orderStatus == 2;
            }
        });
    }

    @Test
    public void waitingListActsOnTheTappedOrderWhenOrdersChangeMeanwhile() throws Exception {
        final Doctor doctor = signIn();
        final AllOrderBeanNew.AppOrderDoctorListBean video = listed(doctor, "1", type(0));
        final AllOrderBeanNew.AppOrderDoctorListBean phone = listed(doctor, "1", type(1));
        WaitVideoActivity activity = Robolectric.buildActivity(WaitVideoActivity.class,
                new Intent().putExtra("status", "1")).setup().get();
        LRecyclerView list = activity.findViewById(R.id.wait_video_linear);
        // The close button is taken before the reload, so the tap goes to the view bound to the
        // phone order as the list first showed it.
        View close = row(list, phone.getOrderSn()).findViewById(R.id.item_close_order);
        // The doctor is online: a new immediate order comes in, and the doctor pulls the list and
        // taps 完成 before its answer.
        doctor.isOnline = true;
        // placeOrder returns the new order's number, which is later used to find its row.
        String placed = placeOrder(doctor, "13800138001", "新患者", true);
        list.refresh();
        // The tap comes right after refresh() and before its answer, while the list's data may
        // still change under the dialog.
        close.performClick();
        answered();
        // The new order's row appears before the dialog is confirmed, so the confirmation happens
        // on a list that has changed.
        row(list, placed);
        pressDialogButton(YES);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The order that was tapped, not whichever order now sits at that position, must
                // be the one completed.
                return serverOrder(doctor, phone.getOrderSn()).orderStatus == 2;
            }
        });
        answered();
        // The video order's row survives the other order's completion.
        row(list, video.getOrderSn());

        // The patient cancelled meanwhile: the server refuses the call and no call screen opens.
        serverOrder(doctor, video.getOrderSn()).orderStatus = 4;
        row(list, video.getOrderSn()).findViewById(R.id.item_online_solution).performClick();
        waitForToast("订单不存在或已结束");
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Its 完成 is refused as well: the row stays.
        row(list, video.getOrderSn()).findViewById(R.id.item_close_order).performClick();
        pressDialogButton(YES);
        answered();
        // The row is still found after the refused completion.
        row(list, video.getOrderSn());
    }

    private static Activity activity(View view) {
        return (Activity) view.getContext();
    }

    @Test
    public void orderDetailProposesATimeAndTheConfirmedOrderStartsTheVideo() throws Exception {
        final Doctor doctor = signIn();
        // The first order of the status "2" list is taken, whatever it is.
        final AllOrderBeanNew.AppOrderDoctorListBean scheduled = listed(doctor, "2", o -> true);
        final OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("user", scheduled)).setup().get();
        // The time line fills linear_time once the screen's own request has answered, so the test
        // waits for at least one child.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((LinearLayout) activity.findViewById(R.id.linear_time)).getChildCount() > 0;
            }
        });
        // Seconds are fixed at 00, the format the picker returns. For example, at 10:15:42 this
        // gives today's date with 12:15:00.
        String inTwoHours = new SimpleDateFormat("yyyy-MM-dd HH:mm:00").format(new Date(System.currentTimeMillis() + 2 * 3600 * 1000L));
        activity.findViewById(R.id.btn_settime).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(WheelViewDateTimeActivity.class.getName(), picker.getComponent().getClassName());
        // Hands the chosen time back as if it had been picked in the wheel screen. The detail
        // screen then sends it to the server.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("date", inTwoHours));
        waitForToast("排号成功");
        assertNotNull(serverOrder(doctor, scheduled.getOrderSn()).agreedBeginTime);

        // The patient confirms the time on their app; the time comes (it begins a minute ago).
        Map<String, String> confirm = new HashMap<>();
        confirm.put("orderSn", scheduled.getOrderSn());
        confirm.put("mobile", scheduled.getMedicalRecord().getMobile());
        // The patient endpoint identifies the order by orderSn and the patient's mobile from the
        // medical record.
        assertTrue(StubServer.start().request("patient/order/confirmServiceTime", confirm).get("success").getAsBoolean());
        // A millisecond timestamp one minute in the past makes the agreed start already due.
        serverOrder(doctor, scheduled.getOrderSn()).agreedBeginTime = String.valueOf(System.currentTimeMillis() - 60000);
        final OrderDetailActivity reopened = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("user", listed(doctor, "2", o -> o.get("orderSn").getAsString().equals(scheduled.getOrderSn())))).setup().get();
        assertEquals("用户已确认", ((TextView) reopened.findViewById(R.id.txt_orderstatus)).getText().toString());
        reopened.findViewById(R.id.btn_startvideo).performClick();
        Intent started = nextStarted(reopened);
        assertEquals(VideoCallActivity.class.getName(), started.getComponent().getClassName());
        // The orderId travels as a string extra; the + "" turns the number into the same text.
        assertEquals(scheduled.getOrderId() + "", started.getStringExtra("orderId"));

        // Once the order has ended, the server refuses the call and no call screen opens.
        serverOrder(doctor, scheduled.getOrderSn()).orderStatus = 4;
        click(reopened.findViewById(R.id.btn_startvideo));
        waitForToast("订单不存在或已结束");
        // After the refusal toast, nothing has been started.
        assertNull(shadowOf(reopened).getNextStartedActivity());
    }

    @Test
    public void unconfirmedOrderShowsItsTimelineAndTheOtherScreensOpen() throws Exception {
        Doctor doctor = signIn();
        final NoSureOrderActivity unconfirmed = Robolectric.buildActivity(NoSureOrderActivity.class,
                new Intent().putExtra("user", listed(doctor, "4", o -> true))).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((LinearLayout) unconfirmed.findViewById(R.id.linear_time)).getChildCount() > 0;
            }
        });

        // OnLineActivity is only built and checked to have a window.
        assertTrue(Robolectric.buildActivity(OnLineActivity.class).setup().get().getWindow() != null);
        WheelViewDateTimeActivity wheel = Robolectric.buildActivity(WheelViewDateTimeActivity.class).setup().get();
        // Confirming the wheel untouched must still finish with RESULT_OK and a date in the same
        // minute-precision format used at 231.
        wheel.findViewById(R.id.btn_myinfo_sure2).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(wheel).getResultCode());
        assertTrue(shadowOf(wheel).getResultIntent().getStringExtra("date").matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:00"));
    }
}

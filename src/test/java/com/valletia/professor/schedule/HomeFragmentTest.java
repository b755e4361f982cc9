/*
 * Tests the home tab fragment, hosted in a plain support FragmentActivity, with a signed-in stub
 * doctor. Tapping an order row starts the video call, and tapping its case area opens the order
 * detail. A call the server refuses shows a toast and starts nothing. Going online is reported to
 * the server, a refresh event shows a newly placed order, and the appointment popup asks for a new
 * end hour. setUp waits until the doctor's name is shown, so every test starts after the first
 * load. row() lays the list out by hand and polls until the wanted order is bound.
 */
package com.valletia.professor.schedule;

import static com.valletia.professor.TestSupport.nextStarted;
import static com.valletia.professor.TestSupport.click;
import static com.valletia.professor.TestSupport.serverOrder;
import static com.valletia.professor.TestSupport.signIn;
import static com.valletia.professor.TestSupport.waitFor;
import static com.valletia.professor.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.valletia.professor.R;
import com.valletia.professor.call.VideoCallActivity;
import com.valletia.professor.event.RefishOrderEvent;
import com.valletia.professor.info.MineOrderDetailActivity;
import com.valletia.professor.me.MeCardActivity;
import com.valletia.professor.schedule.bean.OrderBean;

import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.Doctor;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * The stub server's record of the signed-in doctor; the tests change its fields and read
     * isOnline back from it.
     */
    private Doctor doctor;
    private FragmentActivity host;
    private HomeFragment home;

    @Before
    public void setUp() throws Exception {
        doctor = signIn();
        // The name is set before the fragment is added, so the load it starts returns this name
        // and the wait below can match it.
        doctor.realName = "张三";
        // Tab 0 of the main screen; any activity of the support library can host it.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home = HomeFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        // The name only appears once the fragment's asynchronous load has been answered, so it is
        // polled rather than checked once.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) home.getView().findViewById(R.id.mTvName)).getText().toString().contains("张三");
            }
        });
    }

    /** The laid-out row holding the given order. */
    private RecyclerView.ViewHolder row(final String orderSn) throws Exception {
        final RecyclerView list = home.getView().findViewById(R.id.mRv1);
        final RecyclerView.ViewHolder[] found = new RecyclerView.ViewHolder[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Measure and layout are forced on every poll, so the list's children reflect the
                // rows currently bound. The 6000-pixel height leaves room for many rows at once.
                list.measure(0, 0);
                list.layout(0, 0, 720, 6000);
                for (int i = 0; i < list.getChildCount(); i++) {
                    View child = list.getChildAt(i);
                    TextView no = child.findViewById(R.id.mTvOrderNo);
                    // Rows are matched on the shown text, "NO:" followed by the order number, so
                    // this must change if the item layout's prefix changes.
                    if (no != null && no.getText().toString().equals("NO:" + orderSn)) {
                        found[0] = list.getChildViewHolder(child);
                        return true;
                    }
                }
                return false;
            }
        });
        // found[0] is set only when the condition returned true, and waitFor returns only after
        // that.
        return found[0];
    }

    @Test
    public void immediateVideoOrderStartsTheCallAndRowsOpenTheCase() throws Exception {
        OrderBean video = com.valletia.professor.TestSupport.order(doctor, "1", 0);
        row(video.getOrderSn()).itemView.findViewById(R.id.mLayBg).performClick();
        // The call screen receives the whole OrderBean as the serializable extra "bean".
        Intent started = nextStarted(host);
        assertEquals(VideoCallActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(video.getOrderSn(), ((OrderBean) started.getSerializableExtra("bean")).getOrderSn());

        // The row is looked up again instead of reusing the first holder, so the second tap hits
        // whatever row is bound now.
        row(video.getOrderSn()).itemView.findViewById(R.id.mLayMedial).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(MineOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets only the order id, as a string extra.
        assertEquals(video.getOrderId(), detail.getStringExtra("orderId"));
    }

    @Test
    public void anOrderThatEndedMeanwhileOpensNoCall() throws Exception {
        OrderBean video = com.valletia.professor.TestSupport.order(doctor, "1", 0);
        // The row is found while the order is still open, so the tap below uses the list as it was
        // shown before the status change.
        RecyclerView.ViewHolder shown = row(video.getOrderSn());
        // The patient cancelled meanwhile: the server refuses the call.
        serverOrder(doctor, video.getOrderSn()).orderStatus = 4;
        shown.itemView.findViewById(R.id.mLayBg).performClick();
        waitForToast("订单不存在或已结束");
        // No activity may be started when the server refuses the call.
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void goingOnlineTellsTheServerAndTheCardOpens() throws Exception {
        assertTrue(!doctor.isOnline);
        click(home.getView().findViewById(R.id.mCbIsOnline));
        // Going online needs a confirmation; the dialog's sure button sends the change to the
        // server.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_custom_sure).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The stub server's record is polled, because the request is answered
                // asynchronously.
                return doctor.isOnline;
            }
        });

        click(home.getView().findViewById(R.id.mBtnCustomer));
        assertEquals(MeCardActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newOrderShowsAfterARefreshEvent() throws Exception {
        String sn = com.valletia.professor.TestSupport.placeOrder(doctor, "13800138000", "新患者", false);
        // The fragment reloads its orders on RefishOrderEvent, and row() then polls until the new
        // order's row is laid out.
        EventBus.getDefault().post(new RefishOrderEvent());
        assertEquals("新患者", ((TextView) row(sn).itemView.findViewById(R.id.mTvPatName)).getText().toString());
    }

    @Test
    public void anotherStartHourAfterAnEndHourAsksForANewEnd() throws Exception {
        // Slot i stands for hour 8 + i; a later start than the first is left today until 21:00.
        int first = Math.max(8, java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY) + 1) - 8;
        // When first reaches 14, the next slot would be hour 22, and the test returns without
        // checking anything.
        if (first >= 14) {
            return;
        }
        OrderBean appointment = com.valletia.professor.TestSupport.order(doctor, "4", 0);
        row(appointment.getOrderSn()).itemView.findViewById(R.id.mLayBg).performClick();
        // Tapping an appointment row opens a popup window instead of an activity. Both grids are
        // then clicked at position first + 1, one slot after the first offered start.
        View popup = shadowOf(host.getApplication()).getLatestPopupWindow().getContentView();
        ((GridView) popup.findViewById(R.id.select_minus_gridview)).performItemClick(null, first + 1, first + 1);
        ((GridView) popup.findViewById(R.id.select_gridview)).performItemClick(null, first + 1, first + 1);
        TextView next = popup.findViewById(R.id.mTvPositive);
        next.performClick();
        // With a start picked after the picked end, the positive button still reads 下一步 after the
        // tap, so the popup asks for an end again.
        assertEquals("下一步", next.getText().toString());
    }
}

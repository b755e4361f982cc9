/*
 * Robolectric tests of order screens against the stub server. They cover the order detail with its
 * record, images and scheduling button, and the history list of finished orders (status "5") with
 * its service-log dialog and detail link. They also post a schedule slot for today, recover a
 * failed page-2 history load by tapping the footer, and sign out when the token is rejected.
 * RecyclerViews are measured and laid out inside waitFor so that view holders exist; footerSays
 * builds that kind of polling condition for the load-more footer.
 */
package com.valletia.professor.info;

import static com.valletia.professor.TestSupport.answered;
import static com.valletia.professor.TestSupport.newPhone;
import static com.valletia.professor.TestSupport.orderList;
import static com.valletia.professor.TestSupport.serverOrder;
import static com.valletia.professor.TestSupport.signIn;
import static com.valletia.professor.TestSupport.waitFor;
import static com.valletia.professor.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.lzy.ninegrid.preview.ImagePreviewActivity;
import com.lzy.okgo.OkGo;
import com.valletia.professor.R;
import com.valletia.professor.me.info.MeHistoryActivity;
import com.valletia.professor.schedule.bean.OrderBean;
import com.valletia.professor.working.ScheduleActivity;
import com.valletia.professor.working.bean.OrderSelectTime;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.Doctor;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrderRecordsTest {

    @Test
    public void caseDetailShowsRecordAndImagesAndOpensScheduling() throws Exception {
        Doctor doctor = signIn();
        // Uses the first order the helper returns for status "4".
        OrderBean order = orderList(doctor, "4").get(0);
        // isSchedule is set so the detail screen offers the scheduling button clicked below.
        Intent start = new Intent().putExtra("orderId", order.getOrderId()).putExtra("isSchedule", true);
        final MineOrderDetailActivity activity = Robolectric.buildActivity(MineOrderDetailActivity.class, start).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A non-empty description is the sign that the detail has loaded.
                return ((TextView) activity.findViewById(R.id.txt_desc)).getText().length() > 0;
            }
        });
        assertEquals(order.getMedicalRecord().getName(), ((TextView) activity.findViewById(R.id.et_name)).getText().toString());
        assertEquals("订单号：" + order.getOrderSn(), ((TextView) activity.findViewById(R.id.mTvOrderNo)).getText().toString());
        final GridView images = activity.findViewById(R.id.nineGrid);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return images.getAdapter() != null && images.getAdapter().getCount() > 0;
            }
        });
        // The first cell is built directly from the adapter without layout; clicking it opens the
        // image preview.
        images.getAdapter().getView(0, null, images).performClick();
        assertEquals(ImagePreviewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.mBtnSchedule).performClick();
        Intent schedule = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScheduleActivity.class.getName(), schedule.getComponent().getClassName());
        assertEquals(order.getOrderSn(), schedule.getStringExtra("orderSn"));
    }

    @Test
    public void historyListsFinishedOrdersAndOpensTheServiceLog() throws Exception {
        signIn();
        MeHistoryActivity activity = Robolectric.buildActivity(MeHistoryActivity.class,
                new Intent().putExtra("status", "5")).setup().get();
        final RecyclerView list = activity.findViewById(R.id.mRvHistory);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list.measure(0, 0);
                list.layout(0, 0, 720, 4000);
                // A holder at position 3 means at least four finished orders are bound.
                return list.getAdapter() != null && list.findViewHolderForAdapterPosition(3) != null;
            }
        });
        // Newest first: the order completed three days ago, with one call in its log.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mLayBg).performClick();
        // The dialog's content is polled because it appears asynchronously.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                        && ShadowDialog.getLatestDialog().findViewById(R.id.mTvHisMsg) != null;
            }
        });
        TextView summary = ShadowDialog.getLatestDialog().findViewById(R.id.mTvHisMsg);
        assertTrue(summary.getText().toString().startsWith("联系1次"));

        // The record link of the second row opens the order detail.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mLayMedial).performClick();
        assertEquals(MineOrderDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scheduleSlotTodayIsPostedForTheOrderAndClosesItsCase() throws Exception {
        final Doctor doctor = signIn();
        final OrderBean order = orderList(doctor, "4").get(0);
        // The detail is built first so the test can check that a successful schedule finishes it.
        MineOrderDetailActivity detail = Robolectric.buildActivity(MineOrderDetailActivity.class,
                new Intent().putExtra("orderId", order.getOrderId()).putExtra("isSchedule", true)).setup().get();
        ScheduleActivity activity = Robolectric.buildActivity(ScheduleActivity.class,
                new Intent().putExtra("orderSn", order.getOrderSn())).setup().get();
        GridView starts = activity.findViewById(R.id.select_gridview);
        GridView ends = activity.findViewById(R.id.select_minus_gridview);
        // The latest start slot that can still be taken today, one hour long.
        int start = -1;
        // Scans backward from the last slot and stops at the first clickable one, giving the
        // latest slot still open today.
        for (int i = starts.getAdapter().getCount() - 1; i >= 0 && start < 0; i--) {
            if (((OrderSelectTime) starts.getAdapter().getItem(i)).isClick()) {
                start = i;
            }
        }
        // If no slot is clickable, nothing is posted and the server's start time stays null.
        if (start < 0) {
            // After 22:00 no slot is left today.
            assertEquals(null, serverOrder(doctor, order.getOrderSn()).scheduleStartTime);
            return;
        }
        starts.performItemClick(null, start, start);
        // The end column offers the next two full hours; the first of them is one hour later.
        ends.performItemClick(null, start + 1, start + 1);
        // The dialog's confirm button, whose id reads dialog_custom_nagertive.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_custom_nagertive).performClick();
        waitForToast("排号成功");
        // Slot index i stands for hour 8 + i; for example, start 5 is expected as "13:00".
        assertEquals((8 + start) + ":00", serverOrder(doctor, order.getOrderSn()).scheduleStartTime);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void historyPageThatFailedComesOnRetry() throws Exception {
        Doctor doctor = signIn();
        // Seven more finished orders make eleven: the eleventh is on page 2.
        for (int i = 0; i < 7; i++) {
            java.util.Map<String, String> p = new java.util.HashMap<>();
            p.put("doctorId", doctor.doctorId);
            p.put("mobile", newPhone());
            p.put("access_token", doctor.accessToken);
            p.put("orderSn", StubServer.start().request("common/order/putOrder", p).get("orderSn").getAsString());
            p.put("isLocked", "true");
            StubServer.start().request("expert/doctor/locked_order", p);
            StubServer.start().request("expert/order/completeOrder", p);
        }
        MeHistoryActivity activity = Robolectric.buildActivity(MeHistoryActivity.class,
                new Intent().putExtra("status", "5")).setup().get();
        final RecyclerView list = activity.findViewById(R.id.mRvHistory);
        answered();
        // Ten first-page rows plus the footer make 11; after page 2 loads, 11 rows plus the footer
        // make the 12 asserted at the end.
        assertEquals(11, list.getAdapter().getItemCount());
        // Offline while page 2 loads: every request goes to a proxy that is not there.
        OkGo.getInstance().getOkHttpClient().connectionPool().evictAll();
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "9");
        try {
            waitFor(footerSays(list, "加载失败，请点我重试"));
        } finally {
            // Cleared in finally, so the retry and later tests run without the proxy.
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
        // Position 10 is the footer; clicking it retries page 2.
        list.findViewHolderForAdapterPosition(10).itemView.performClick();
        waitFor(footerSays(list, "没有更多数据"));
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void historyOfAnEndedSessionSignsOut() throws Exception {
        signIn();
        // The server rejects this token, which makes the app sign the user out.
        com.valletia.professor.user.UserCache.getUser().setAccessToken("ended");
        Robolectric.buildActivity(MeHistoryActivity.class, new Intent().putExtra("status", "5")).setup();
        // StringResponseCallback signs out on its own thread, before the answer reaches the screen.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !com.valletia.professor.user.UserCache.getLoginFlag();
            }
        });
        // Lets the pending answer finish before the test ends.
        answered();
    }

    /**
     * Builds a poll that lays the list out very tall so its last position is bound, then compares
     * the footer's text. It stays false while that holder is missing or is not a TextView.
     */
    private static Callable<Boolean> footerSays(final RecyclerView list, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list.measure(0, 0);
                list.layout(0, 0, 720, 40000);
                RecyclerView.ViewHolder footer = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
                return footer != null && footer.itemView instanceof TextView
                        && text.equals(((TextView) footer.itemView).getText().toString());
            }
        };
    }
}

package com.valletia.professor.working;

import static com.valletia.professor.TestSupport.advance;
import static com.valletia.professor.TestSupport.answered;
import static com.valletia.professor.TestSupport.signIn;
import static com.valletia.professor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshEndlessListView;
import com.valletia.professor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.Doctor;
import stubs.server.Order;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WorkingFragmentTest {

    private static final long MIN = 60000L;

    private View screen;

    /** The list's rows, laid out, once it holds n of them (and the endless list's footer). */
    private List<View> rows(final int n) throws Exception {
        final ListView list = ((PullToRefreshEndlessListView) screen.findViewById(R.id.list_view)).getRefreshableView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), 0);
                list.layout(0, 0, 720, 6000);
                return list.getChildCount() == n + list.getFooterViewsCount();
            }
        });
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The working tab of a signed-in doctor whose first open orders begin at these times. */
    private List<Order> open(long... begins) {
        Doctor doctor = signIn();
        List<Order> open = new ArrayList<>();
        for (Order o : StubServer.start().orders(doctor.username)) {
            o.scheduleDate = null;
            if (o.isOpen()) {
                open.add(o);
            }
        }
        for (int i = 0; i < begins.length; i++) {
            open.get(i).agreedBeginTime = String.valueOf(begins[i]);
        }

        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class);
        host.get().setTheme(R.style.AppTheme);
        host.setup();
        WorkingFragment working = WorkingFragment.getInstance();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, working).commitNow();
        screen = working.getView();
        return open;
    }

    @Test
    public void agreedConsultationsShowTheirStateAndLiveTimersThenTheEmptyView() throws Exception {
        // Three open orders get agreed times: under way, in half an hour, in three hours.
        long now = System.currentTimeMillis();
        List<Order> open = open(now - 5 * MIN, now + 30 * MIN, now + 180 * MIN);

        List<View> rows = rows(3);
        String[] states = {"进行中", "等待开始", "待视频"};
        for (int i = 0; i < 3; i++) {
            assertEquals("患者 " + open.get(i).patient.nickname, text(rows.get(i), R.id.agreed_id));
            assertEquals(states[i], text(rows.get(i), R.id.agreed_state));
        }
        // The timers tick: the running session's elapsed time and the next one's countdown.
        advance(1000);
        String elapsed = text(rows.get(0), R.id.video_time), countdown = text(rows.get(1), R.id.count_down_view);
        assertTrue(countdown, countdown.startsWith("距预约时间还有"));
        advance(2000);
        assertNotEquals(elapsed, text(rows.get(0), R.id.video_time));
        assertNotEquals(countdown, text(rows.get(1), R.id.count_down_view));

        // Once none is left, a pull shows the empty view and the button to set times.
        for (Order o : open) {
            o.agreedBeginTime = null;
        }
        ((PullToRefreshEndlessListView) screen.findViewById(R.id.list_view)).setRefreshing();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.findViewById(R.id.background_hint_text).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, screen.findViewById(R.id.list_view).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.go_put_tv).getVisibility());
    }

    @Test
    public void aRecycledRowCountsDownForItsNewOrderOnly() throws Exception {
        long now = System.currentTimeMillis();
        open(now + 20 * MIN, now + 40 * MIN, now + 180 * MIN);
        // The tab loads twice at first (created, resumed): both answers are in.
        answered();
        List<View> rows = rows(3);
        ListView list = ((PullToRefreshEndlessListView) screen.findViewById(R.id.list_view)).getRefreshableView();
        // Scrolling hands the first waiting order's row view to the second one, then to the later one.
        View recycled = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
        advance(1000);
        assertEquals(text(rows.get(1), R.id.count_down_view), text(recycled, R.id.count_down_view));
        list.getAdapter().getView(2, recycled, list);
        advance(1000);
        assertEquals("", text(recycled, R.id.count_down_view));
    }
}

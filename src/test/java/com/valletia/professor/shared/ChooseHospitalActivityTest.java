package com.valletia.professor.shared;

import static com.valletia.professor.TestSupport.toast;
import static com.valletia.professor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.valletia.common.basic.BaseRefreshListFragment;
import com.valletia.professor.R;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ChooseHospitalActivityTest {

    private ChooseHospitalActivity activity;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        activity = Robolectric.buildActivity(ChooseHospitalActivity.class).setup().get();
        waitForRows("322", 20);
    }

    private BaseRefreshListFragment<?> list(String tag) {
        return (BaseRefreshListFragment<?>) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private int rows(String tag) {
        ListView view = list(tag).getListView().getRefreshableView();
        return ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter().getCount();
    }

    private void waitForRows(final String tag, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list(tag) != null && list(tag).getListView() != null && rows(tag) == count;
            }
        });
    }

    @Test
    public void pagesThroughAllHospitalsToTheLastPage() throws Exception {
        // 50 hospitals in all: pages of 20, 20 and 10.
        list("322").loadMore();
        waitForRows("322", 40);
        list("322").loadMore();
        waitForRows("322", 50);
        list("322").loadMore();
        assertEquals("没有更多数据了", toast());
        assertEquals(50, rows("322"));
    }

    @Test
    public void filtersByCityAndSearchesByName() throws Exception {
        ((RadioButton) activity.findViewById(R.id.mRb2)).setChecked(true);
        waitForRows("322", 2);

        ((RadioButton) activity.findViewById(R.id.mRb1)).setChecked(true);
        waitForRows("322", 20);
        ((EditText) activity.findViewById(R.id.choose_hospital_edit)).setText("天河区第一");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitForRows("323", 5);
    }

    @Test
    public void pickedHospitalIsHandedBack() throws Exception {
        ((RadioButton) activity.findViewById(R.id.mRb3)).setChecked(true);
        waitForRows("322", 2);
        ListView view = list("322").getListView().getRefreshableView();
        // Position 0 is the list's header.
        view.performItemClick(null, 1, 0);

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("杭州市西湖区人民医院", ChooseHospitalActivity.getCityHospitals(result).getName());
        assertEquals("687601", ChooseHospitalActivity.getCityHospitals(result).getIdString());
        assertEquals("6875", result.getStringExtra("cityId"));
        assertTrue(activity.isFinishing());
    }
}

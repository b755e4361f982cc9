/*
 * Tests the hospital picker against the stub server. It works with two list fragments found by
 * tag. "322" shows hospitals filtered by a radio button or by the location picked from the title,
 * and "323" shows the results of a typed name search. The tests page with loadMore and switch
 * filters with the radio buttons. They search by typing and then idling the main looper 600 ms, so
 * the delayed search runs. They pick a location through ChooseLocationActivity, and they pick a
 * hospital, which is handed back as the activity result.
 */
package com.valletia.professor.shared;

import static com.valletia.professor.TestSupport.answered;
import static com.valletia.professor.TestSupport.signIn;
import static com.valletia.professor.TestSupport.toast;
import static com.valletia.professor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valletia.common.basic.BaseRefreshListFragment;
import com.valletia.common.widget.MultiStateView;
import com.valletia.professor.R;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ChooseHospitalActivityTest {

    private ChooseHospitalActivity activity;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        activity = Robolectric.buildActivity(ChooseHospitalActivity.class).setup().get();
        // The first page holds 20 hospitals.
        waitForRows("322", 20);
        // The list loads its first page twice (the screen and the list both ask): both answers are in.
        answered();
    }

    /**
     * Fragments are fetched by tag on every call, because they may not exist yet; waitForRows
     * checks for null first.
     */
    private BaseRefreshListFragment<?> list(String tag) {
        return (BaseRefreshListFragment<?>) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private int rows(String tag) {
        ListView view = list(tag).getListView().getRefreshableView();
        // The adapter is a HeaderViewListAdapter, and counting its wrapped adapter leaves out the
        // header row. This is why item positions start at 1 elsewhere.
        return ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter().getCount();
    }

    private void waitForRows(final String tag, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The checks are ordered, so the fragment and its list exist before rows()
                // dereferences them.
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
        // Checking mRb2 reloads "322" with the 2 hospitals of that filter.
        waitForRows("322", 2);

        ((RadioButton) activity.findViewById(R.id.mRb1)).setChecked(true);
        // Checking mRb1 goes back to the unfiltered first page of 20.
        waitForRows("322", 20);
        ((EditText) activity.findViewById(R.id.choose_hospital_edit)).setText("天河区第一");
        // Typing only starts the search after a delay, so the looper is idled past it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Search results fill "323", not "322".
        waitForRows("323", 5);
    }

    @Test
    public void aSearchWithNoHitsShowsNoHospital() throws Exception {
        ((EditText) activity.findViewById(R.id.choose_hospital_edit)).setText("天河区第一");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitForRows("323", 5);
        // The search list's first search is asked twice too.
        answered();
        ((EditText) activity.findViewById(R.id.choose_hospital_edit)).setText("没有这家医院");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitForRows("323", 0);
        MultiStateView states = list("323").getView().findViewById(R.id.common_fragment_multiStateView_view);
        assertEquals(View.VISIBLE, states.getView(MultiStateView.ViewState.EMPTY).getVisibility());
    }

    @Test
    public void aNewSearchStartsAtItsFirstPage() throws Exception {
        EditText edit = activity.findViewById(R.id.choose_hospital_edit);
        edit.setText("医院");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitForRows("323", 20);
        answered();
        // Loads the second page of the first query, giving 40 rows.
        list("323").loadMore();
        waitForRows("323", 40);
        edit.setText("天河区第一");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The new query shows 5 rows, not 45, so its paging restarted at the first page.
        waitForRows("323", 5);
    }

    /** The title's location picker: picks the rows given in each column and hands the result back. */
    private void pickLocation(int province, final int cityRows, int city, final int areaRows, int area) throws Exception {
        activity.getToolbar().getToolbarTitle().performClick();
        // The title starts ChooseLocationActivity for a result, and its intent is used to build
        // that activity, so it sees any extras this screen passed.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ChooseLocationActivity.class.getName(), started.intent.getComponent().getClassName());
        ChooseLocationActivity location = Robolectric.buildActivity(ChooseLocationActivity.class, started.intent).setup().get();
        final ListView provinces = location.findViewById(R.id.activity_choose_location_province);
        final ListView cities = location.findViewById(R.id.activity_choose_location_city);
        final ListView areas = location.findViewById(R.id.activity_choose_location_area);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return provinces.getCount() == 3;
            }
        });
        provinces.performItemClick(null, province, 0);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cities.getCount() == cityRows;
            }
        });
        cities.performItemClick(null, city, 0);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return areas.getCount() == areaRows;
            }
        });
        areas.performItemClick(null, area, 0);
        // The picker's result intent is delivered back as RESULT_OK, matched to the request
        // through the intent that started it.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(location).getResultIntent());
    }

    private String firstHospital() {
        ListView view = list("322").getListView().getRefreshableView();
        // Position 1 is the first hospital, because position 0 is the header.
        return ((com.valletia.professor.shared.bean.CityHospitals) view.getItemAtPosition(1)).getName();
    }

    @Test
    public void titleOffersTheCityFilter() throws Exception {
        signIn();
        // 浙江省/杭州市/全部: the whole of 杭州市.
        pickLocation(2, 3, 1, 4, 0);
        waitForRows("322", 2);
        assertEquals("杭州市", activity.getToolbar().getToolbarTitle().getText().toString());
        assertEquals("杭州市西湖区人民医院", firstHospital());

        // Opened again on 杭州市, the later 宁波市 offers its 全部 too.
        pickLocation(2, 3, 2, 3, 0);
        waitForRows("322", 1);
        assertEquals("宁波市", activity.getToolbar().getToolbarTitle().getText().toString());
        assertEquals("宁波市海曙区人民医院", firstHospital());
    }

    @Test
    public void aCityWithNoHospitalsOffersAllHospitals() throws Exception {
        signIn();
        // 浙江省/宁波市/鄞州区 has no hospital.
        pickLocation(2, 3, 2, 3, 2);
        final MultiStateView states = list("322").getView().findViewById(R.id.common_fragment_multiStateView_view);
        final View empty = states.getView(MultiStateView.ViewState.EMPTY);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return empty.getVisibility() == View.VISIBLE;
            }
        });
        // The empty view offers a fallback instead of a plain empty list.
        assertEquals("当前城市没有数据 点击加载全部医院", ((TextView) empty.findViewById(R.id.common_emptyview_tv)).getText().toString());

        empty.performClick();
        // Tapping the empty view loads the unfiltered first page of 20 hospitals.
        waitForRows("322", 20);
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
        // The picked hospital is read back from the result intent through the activity's static
        // getter.
        assertEquals("杭州市西湖区人民医院", ChooseHospitalActivity.getCityHospitals(result).getName());
        assertEquals("687601", ChooseHospitalActivity.getCityHospitals(result).getIdString());
        // The result also carries the city id as the string extra "cityId".
        assertEquals("6875", result.getStringExtra("cityId"));
        // Picking a hospital finishes the screen at once.
        assertTrue(activity.isFinishing());
    }
}

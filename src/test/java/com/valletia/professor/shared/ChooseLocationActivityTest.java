/*
 * Tests the three-column location picker. Provinces load first, then the cities of the clicked
 * province, then the areas of the clicked city. Each column loads asynchronously and is polled
 * with waitFor before it is clicked. Clicking an area sets the activity's result, which is read
 * back through ChooseLocationActivity's static getters. The second test opens the picker with a
 * "cityId" extra and checks that a clicked province's city list still starts with 全部.
 */
package com.valletia.professor.shared;

import static com.valletia.professor.TestSupport.signIn;
import static com.valletia.professor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.valletia.professor.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChooseLocationActivityTest {

    @Test
    public void picksProvinceCityAndArea() throws Exception {
        signIn();
        // Built with no extras, so nothing is preselected.
        ChooseLocationActivity activity = Robolectric.buildActivity(ChooseLocationActivity.class).setup().get();
        final ListView provinces = activity.findViewById(R.id.activity_choose_location_province);
        final ListView cities = activity.findViewById(R.id.activity_choose_location_city);
        final ListView areas = activity.findViewById(R.id.activity_choose_location_area);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return provinces.getCount() == 3;
            }
        });
        // Position 0 of the province list is the whole-country entry.
        assertEquals("全国", name(provinces, 0));

        provinces.performItemClick(null, 2, 0);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cities.getCount() == 3;
            }
        });
        // Position 0 of a city list is the entry for the whole province.
        assertEquals("全部", name(cities, 0));
        cities.performItemClick(null, 1, 0);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return areas.getCount() == 4;
            }
        });
        // Clicking an area is enough to set the result; there is no separate confirm step.
        areas.performItemClick(null, 1, 0);

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("浙江省", ChooseLocationActivity.getProvince(result).getName());
        assertEquals("杭州市", ChooseLocationActivity.getCity(result).getName());
        // The area is checked by id, and the province and city by name.
        assertEquals("6876", ChooseLocationActivity.getArea(result).getIdString());
    }

    @Test
    public void openedOnAProvinceTheLaterProvincesKeepTheirAll() throws Exception {
        signIn();
        // 广东省/全部 hands back the province's id, and the picker opens on it next time.
        ChooseLocationActivity activity = Robolectric.buildActivity(ChooseLocationActivity.class,
                new Intent().putExtra("cityId", "4900")).setup().get();
        final ListView provinces = activity.findViewById(R.id.activity_choose_location_province);
        final ListView cities = activity.findViewById(R.id.activity_choose_location_city);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return provinces.getCount() == 3;
            }
        });
        provinces.performItemClick(null, 2, 0);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait accepts any rows and the exact count is asserted afterwards, so a wrong
                // count fails at once instead of timing out.
                return cities.getCount() > 0;
            }
        });
        assertEquals(3, cities.getCount());
        assertEquals("全部", name(cities, 0));
    }

    private static String name(ListView list, int position) {
        // Rows of both the province and the city columns are ChooseCity items.
        return ((com.valletia.professor.shared.bean.ChooseCity) list.getItemAtPosition(position)).getName();
    }
}

/*
 * Tests SetPriceActivity for both services. open builds it with a service type and titleId "1" and
 * waits until the stub server's three price options fill the list. Saving a phone price with the
 * switch on must finish the screen and reach both the stub doctor and UserCache. For video, an on
 * switch with no price chosen is refused, while an off switch saves without any price.
 */
package com.valletia.professor.me.info;

import static com.valletia.professor.TestSupport.signIn;
import static com.valletia.professor.TestSupport.toast;
import static com.valletia.professor.TestSupport.waitFor;
import static com.valletia.professor.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Switch;

import com.valletia.professor.R;
import com.valletia.professor.user.UserCache;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.Doctor;

@RunWith(RobolectricTestRunner.class)
public class SetPriceActivityTest {

    private SetPriceActivity open(int type) throws Exception {
        Intent start = new Intent().putExtra("type", type).putExtra("titleId", "1");
        SetPriceActivity activity = Robolectric.buildActivity(SetPriceActivity.class, start).setup().get();
        final ListView list = activity.findViewById(R.id.set_price_list);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list counts as loaded only when the adapter holds exactly three options.
                return list.getAdapter() != null && list.getCount() == 3;
            }
        });
        return activity;
    }

    @Test
    public void phonePriceOfTheTitleIsSavedAndCached() throws Exception {
        Doctor doctor = signIn();
        // The stub doctor's title is set to the same id passed as titleId.
        doctor.doctorTitle = "1";
        SetPriceActivity activity = open(1);
        ListView list = activity.findViewById(R.id.set_price_list);
        // Position 1 is the ¥400/次 option, which the later checks expect as "400" in the cache and
        // 400 on the server.
        assertEquals("¥400/次", list.getItemAtPosition(1));
        ((Switch) activity.findViewById(R.id.set_price_switch)).setChecked(true);
        list.setItemChecked(1, true);
        // With the switch on and row 1 checked, submit must save the price and the service flag
        // together.
        activity.findViewById(R.id.set_price_submit).performClick();

        waitForToast("设置成功");
        assertTrue(activity.isFinishing());
        assertEquals("400", UserCache.getPhonePrice());
        assertTrue(UserCache.getTelServer());
        assertEquals(400, doctor.telPrice);
        assertTrue(doctor.isTelServer);
    }

    @Test
    public void videoServiceTurnedOffNeedsNoPrice() throws Exception {
        Doctor doctor = signIn();
        // The video service starts out on at the server, so switching it off is a real change.
        doctor.isVideoServer = true;
        SetPriceActivity activity = open(0);
        Switch service = activity.findViewById(R.id.set_price_switch);
        service.setChecked(true);
        activity.findViewById(R.id.set_price_submit).performClick();
        // A switched-on service with no checked row is refused with the choose-a-price toast.
        assertEquals("请选择服务价格", toast());

        service.setChecked(false);
        activity.findViewById(R.id.set_price_submit).performClick();
        waitForToast("设置成功");
        assertFalse(UserCache.getVideoServer());
        // Turning the service off clears it in both UserCache and the stub doctor, though no price
        // was chosen.
        assertFalse(doctor.isVideoServer);
    }
}

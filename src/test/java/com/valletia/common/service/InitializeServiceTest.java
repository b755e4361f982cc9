/*
 * Checks that starting the application under Robolectric also starts InitializeService with the
 * INIT action.
 */
package com.valletia.common.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InitializeServiceTest {

    @Test
    public void theApplicationStartsTheCrashReportSetUp() {
        Intent started;
        // Started services are popped in order until InitializeService's appears; if there is
        // none, started becomes null and the test fails on getComponent.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!InitializeService.class.getName().equals(started.getComponent().getClassName()));
        assertEquals("com.valletia.client.service.action.INIT", started.getAction());
    }
}

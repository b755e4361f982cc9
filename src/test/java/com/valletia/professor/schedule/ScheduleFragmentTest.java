/*
 * Tests the schedule tab fragment. Picking a day in its month calendar loads that day's eight
 * hourly slots, each with a switch button. Opening or closing a slot goes through a confirmation
 * dialog. It then changes both the stub doctor's slots and the count the calendar marks on that
 * day. open() hosts the fragment and waits for its first load, and pick() reports a day as the
 * calendar would. Both then call answered(), so no stub reply is left pending when a test acts.
 */
package com.valletia.professor.schedule;

import static com.valletia.professor.TestSupport.YES;
import static com.valletia.professor.TestSupport.answered;
import static com.valletia.professor.TestSupport.pressDialogButton;
import static com.valletia.professor.TestSupport.signIn;
import static com.valletia.professor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valletia.professor.R;

import datepicker.entities.CountMsgHint;
import datepicker.views.MonthView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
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
public class ScheduleFragmentTest {

    /**
     * Set by open(), and read by every helper below, so open() has to run before any of them.
     */
    private View screen;

    private TextView button(int row) {
        // Row 0 is the 08:00 slot, and each later row is the next hour.
        return ((LinearLayout) screen.findViewById(R.id.content_layout)).getChildAt(row).findViewById(R.id.switch_button);
    }

    /** The slot count the month calendar marks on that day. */
    @SuppressWarnings("unchecked")
    private int marked(Calendar day) throws Exception {
        // MonthView's private counts field is read by reflection, so renaming it or changing its
        // type breaks this helper.
        java.lang.reflect.Field counts = MonthView.class.getDeclaredField("counts");
        counts.setAccessible(true);
        for (CountMsgHint h : (List<CountMsgHint>) counts.get(screen.findViewById(R.id.month_calendar))) {
            // CountMsgHint holds the month and day as strings, and Calendar.MONTH is zero-based. A
            // day in March has MONTH 2, which is compared with the month "3".
            if (Integer.parseInt(h.getMonth()) == day.get(Calendar.MONTH) + 1
                    && Integer.parseInt(h.getDayInMonth()) == day.get(Calendar.DAY_OF_MONTH)) {
                return h.getAgreedCount();
            }
        }
        // A day with no hint entry counts as 0, which the check after closing a slot relies on.
        return 0;
    }

    private void waitForText(final int row, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(button(row).getText().toString());
            }
        });
    }

    /** The schedule tab, once its first load (today's eight hours) is answered. */
    private ScheduleFragment open() throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class);
        host.get().setTheme(R.style.AppTheme);
        host.setup();
        ScheduleFragment schedule = ScheduleFragment.getInstance();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, schedule).commitNow();
        screen = schedule.getView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Eight children means today's eight hourly slots have been built from the answer.
                return ((LinearLayout) screen.findViewById(R.id.content_layout)).getChildCount() == 8;
            }
        });
        answered();
        return schedule;
    }

    /** The calendar reports the day picked; its answer is waited for itself (today's may come later). */
    private static void pick(ScheduleFragment schedule, Calendar day) throws Exception {
        // The date is passed as year, month and day joined by dots, with no zero padding. For
        // example, month 3 and day 5 give ".3.5" after the year.
        schedule.onDatePicked(day.get(Calendar.YEAR) + "." + (day.get(Calendar.MONTH) + 1) + "." + day.get(Calendar.DAY_OF_MONTH));
        answered();
    }

    @Test
    public void slotsOfAPickedDayAreOpenedAndClosedAndCounted() throws Exception {
        final Doctor doctor = signIn();
        final Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Booking tomorrow at 09:00 puts the booking in row 1, which leaves row 0 (08:00) free to
        // open.
        tomorrow.set(Calendar.HOUR_OF_DAY, 9);
        tomorrow.set(Calendar.MINUTE, 0);
        // A patient has booked tomorrow 09:00.
        Order booked = StubServer.start().orders(doctor.username).get(0);
        // The stub order stores its begin time as epoch milliseconds in a string.
        booked.agreedBeginTime = String.valueOf(tomorrow.getTimeInMillis());

        ScheduleFragment schedule = open();
        final LinearLayout slots = screen.findViewById(R.id.content_layout);

        // The calendar reports tomorrow picked: its eight hours, 08:00 first, 09:00 booked.
        pick(schedule, tomorrow);
        assertEquals("被预约", button(1).getText().toString());
        assertEquals("08:00-09:00", ((TextView) slots.getChildAt(0).findViewById(R.id.agreed_time)).getText().toString());
        assertEquals("放号", button(0).getText().toString());

        button(0).performClick();
        // pressDialogButton returns the dialog it confirmed, whose message starts with the date as
        // yyyy-MM-dd followed by the slot.
        String message = ((TextView) pressDialogButton(YES).findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.startsWith(new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime()) + " 08:00-09:00"));
        waitForText(0, "取消放号");
        // Opening a slot adds exactly one entry to the doctor's slots on the server.
        assertEquals(1, doctor.slots.size());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The calendar count updates asynchronously, so it is polled.
                return marked(tomorrow) == 1;
            }
        });

        button(0).performClick();
        pressDialogButton(YES);
        waitForText(0, "放号");
        assertTrue(doctor.slots.isEmpty());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return marked(tomorrow) == 0;
            }
        });
    }

    @Test
    public void aDayAnsweredWhileAConfirmationIsOpenKeepsItsOwnSlots() throws Exception {
        final Doctor doctor = signIn();
        ScheduleFragment schedule = open();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        pick(schedule, day);
        // This opens the confirmation for tomorrow's 08:00 but leaves it unconfirmed while another
        // day is picked.
        button(0).performClick();
        // The next day, picked just before, is answered while tomorrow's 08:00 awaits confirmation.
        day.add(Calendar.DAY_OF_MONTH, 1);
        pick(schedule, day);
        pressDialogButton(YES);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exactly one slot is saved, from the single confirmation.
                return doctor.slots.size() == 1;
            }
        });
        answered();
        // That day's 08:00 is still closed, so it can be opened.
        button(0).performClick();
        // The tap brings up a confirmation dialog again, which shows the slot was not left marked
        // as opened.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }
}

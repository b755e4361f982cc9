/*
 * Shows five wheels (year, month, day, hour and minute) for picking a date and time between today
 * and the same day five years ahead, and returns the pick to the caller. onCreate first builds
 * dateMap, a nested year → month → day map of zero-padded strings for that window. The sorted
 * year, month and day lists for the wheels are read from that map. Turning the year or month wheel
 * rebuilds the month and day adapters from the map, keeping the last chosen month and day where
 * they still fit. Confirm sends the pick back as "yyyy-MM-dd HH:mm:00" in the "date" extra with
 * RESULT_OK.
 */
package com.valletia.professor.working;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valletia.common.utils.DateUtils3;
import com.valletia.professor.R;
import com.valletia.wheelview.AbstractWheelAdapter;
import com.valletia.wheelview.OnWheelChangedListener;
import com.valletia.wheelview.OnWheelScrollListener;
import com.valletia.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WheelViewDateTimeActivity extends FragmentActivity implements View.OnClickListener {

    private TextView confirmButton;
    private TextView cancelButton;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;

    private StringWheelAdapter yearAdapter;
    private StringWheelAdapter monthAdapter;
    private StringWheelAdapter dayAdapter;
    private TimeWheelAdapter hourAdapter;
    private TimeWheelAdapter minuteAdapter;

    /**
     * The lists currently shown by the year, month and day wheels; months and days are replaced
     * each time refreshMonthAndDay runs.
     */
    private ArrayList<String> years;
    private ArrayList<String> months;
    private ArrayList<String> days;

    /**
     * Both bounds are "yyyy-MM-dd" strings, because fillDateMap and setAdapters read fixed
     * substrings at positions 0–4, 5–7 and 8–10.
     */
    private String startDate;
    private String endDate;
    /**
     * The current choice, set from the clock in initData; these initial values stay only if
     * parsing fails. month and day are kept across year changes so refreshMonthAndDay can restore
     * them.
     */
    private int year = 2017;
    private int month = 1;
    private int day = 1;
    private int hour = 0;
    private int minute = 0;

    /**
     * Keys are "yyyy" years, then two-digit months, then lists of two-digit days; HashMap order is
     * unspecified, so every getter sorts.
     */
    private Map<String, Map<String, List<String>>> dateMap = new HashMap<String, Map<String, List<String>>>();

    /**
     * Orders strings by integer value, not by text, so "9" sorts before "10".
     */
    Comparator<String> numericComparator = new Comparator<String>() {

        @Override
        public int compare(String lhs, String rhs) {
            return compareNumeric(lhs, rhs);
        }

        public int compareNumeric(String a, String b) {
            // Integer.parseInt throws NumberFormatException on any non-numeric entry.
            int val1 = Integer.parseInt(a);
            int val2 = Integer.parseInt(b);

            if (val1 > val2)
                return 1;
            else if (val1 < val2)
                return -1;
            return 0;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Call order matters: adapters are built in initData, wheels are found in initViews, and
        // setAdapters needs both.
        setContentView(R.layout.layout_activity_wheelview_date_time);
        initData();
        initViews();
        initListeners();
        setAdapters();
    }

    private void initData() {
        // The window starts today, so the current year, month and day are the first entries of
        // their lists.
        startDate = DateUtils3.getCurrentDate();
        endDate = getFormatDateAddYear(DateUtils3.getCurrentDate(), 5);

        // If one parse fails, fields already parsed keep their new values and the rest keep their
        // defaults.
        try {
            this.year = Integer.parseInt(DateUtils3.formatNow("yyyy"));
            this.month = Integer.parseInt(DateUtils3.formatNow("MM"));
            this.day = Integer.parseInt(DateUtils3.formatNow("dd"));
            this.hour = Integer.parseInt(DateUtils3.formatNow("HH"));
            this.minute = Integer.parseInt(DateUtils3.formatNow("mm"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The map must be filled before any getter runs, because getMonths and getDays look up
        // keys in it.
        fillDateMap(startDate, endDate);
        years = (ArrayList<String>) getYears();
        months = (ArrayList<String>) getMonths("" + this.year);
        // this.month is passed unpadded, e.g. "7"; getDays adds the leading zero to match the map
        // keys.
        days = (ArrayList<String>) getDays("" + this.year, "" + this.month);
        // Each index is the offset from the first entry of its list; with today as the start, all
        // three come to 0.
        yearAdapter = new StringWheelAdapter(this, years, this.year - Integer.parseInt(startDate.substring(0, 4)));
        monthAdapter = new StringWheelAdapter(this, months, this.month - Integer.parseInt(months.get(0)));
        dayAdapter = new StringWheelAdapter(this, days, this.day - Integer.parseInt(days.get(0)));
        // Index equals value here because the lists start at "00", so hour 14 selects item 14.
        hourAdapter = new TimeWheelAdapter(this, this.hour, "h");
        minuteAdapter = new TimeWheelAdapter(this, this.minute, "m");
    }

    private void initViews() {
        confirmButton = (TextView) this.findViewById(R.id.btn_myinfo_sure2);
        cancelButton = (TextView) this.findViewById(R.id.btn_myinfo_cancel);
        yearWheel = (WheelView) this.findViewById(R.id.wv_address_province1);
        monthWheel = (WheelView) this.findViewById(R.id.wv_address_province2);
        dayWheel = (WheelView) this.findViewById(R.id.wv_address_province3);
        hourWheel = (WheelView) this.findViewById(R.id.wv_address_province4);
        minuteWheel = (WheelView) this.findViewById(R.id.wv_address_province5);


        // Each wheel shows three rows, with the selected one in the middle.
        yearWheel.setVisibleItems(3);
        monthWheel.setVisibleItems(3);
        dayWheel.setVisibleItems(3);
        hourWheel.setVisibleItems(3);
        minuteWheel.setVisibleItems(3);
    }

    private void initListeners() {
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        yearWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The year field is not updated here; refreshMonthAndDay reads the year straight
                // from yearWheel.
                highlightSelected((String) yearAdapter.getItemText(wheel.getCurrentItem()), yearAdapter);
                refreshMonthAndDay();
            }
        });

        yearWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // This repeats the change handler once scrolling stops, so sizes and lists match
                // the item the wheel settles on.
                highlightSelected((String) yearAdapter.getItemText(wheel.getCurrentItem()), yearAdapter);
                refreshMonthAndDay();
            }
        });

        monthWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                highlightSelected((String) monthAdapter.getItemText(wheel.getCurrentItem()), monthAdapter);
                // month is stored before the refresh so refreshMonthAndDay keeps this month and
                // only clamps the day.
                month = Integer.parseInt(months.get(monthWheel.getCurrentItem()));
                refreshMonthAndDay();
            }
        });

        monthWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                highlightSelected((String) monthAdapter.getItemText(wheel.getCurrentItem()), monthAdapter);
                month = Integer.parseInt(months.get(monthWheel.getCurrentItem()));
                refreshMonthAndDay();
            }
        });

        dayWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                highlightSelected((String) dayAdapter.getItemText(wheel.getCurrentItem()), dayAdapter);
                // Nothing depends on the day, so no refresh is needed, only the stored value.
                day = Integer.parseInt(days.get(dayWheel.getCurrentItem()));
            }
        });

        dayWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                highlightSelected((String) dayAdapter.getItemText(wheel.getCurrentItem()), dayAdapter);
                day = Integer.parseInt(days.get(dayWheel.getCurrentItem()));
            }
        });

        hourWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The hour and minute lists never change, so only the text size is updated.
                highlightSelected((String) hourAdapter.getItemText(wheel.getCurrentItem()), hourAdapter);
            }
        });

        hourWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                highlightSelected((String) hourAdapter.getItemText(wheel.getCurrentItem()), hourAdapter);
            }
        });

        minuteWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                highlightSelected((String) minuteAdapter.getItemText(wheel.getCurrentItem()), minuteAdapter);
            }
        });

        minuteWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                highlightSelected((String) minuteAdapter.getItemText(wheel.getCurrentItem()), minuteAdapter);
            }
        });
    }

    private void setAdapters() {
        yearWheel.setViewAdapter(yearAdapter);
        monthWheel.setViewAdapter(monthAdapter);
        dayWheel.setViewAdapter(dayAdapter);
        hourWheel.setViewAdapter(hourAdapter);
        minuteWheel.setViewAdapter(minuteAdapter);

        yearWheel.setCurrentItem(year - Integer.parseInt(startDate.substring(0, 4)));
        monthWheel.setCurrentItem(month - Integer.parseInt(months.get(0)));
        dayWheel.setCurrentItem(day - Integer.parseInt(days.get(0)));
        hourWheel.setCurrentItem(hour);
        minuteWheel.setCurrentItem(minute);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_myinfo_cancel:
                // Finishes without setResult, so the caller gets Android's default RESULT_CANCELED
                // and no data.
                finish();
                break;
            case R.id.btn_myinfo_sure2:
                Intent resultIntent = new Intent();
                // The extra holds the string built by getSelectedDateTime, which can be empty.
                resultIntent.putExtra("date", getSelectedDateTime());
                setResult(RESULT_OK, resultIntent);
                finish();
                break;
        }
    }

    /**
     * Enlarges every item whose text equals selectedText (24) and shrinks the rest (14). Every item view
     * must be a TextView.
     */
    public void highlightSelected(String selectedText, AbstractWheelAdapter adapter) {
        // Only the item views the adapter currently holds are resized.
        ArrayList<View> items = adapter.getItemViews();
        int max = items.size();

        for (int i = 0; i < max; i++) {
            TextView item = (TextView) items.get(i);

            // Matching is by text, so any held view showing the same text is enlarged too.
            if (selectedText.equals(item.getText().toString())) {
                item.setTextSize(24);
            } else {
                item.setTextSize(14);
            }
        }
    }

    private String getSelectedDateTime() {
        String selectedDateTime = "";
        try {
            // Years are four digits and every other part is two digits, so the result reads like
            // "2030-04-09 07:05:00"; seconds are always "00".
            selectedDateTime = yearAdapter.getItemText(yearWheel.getCurrentItem()) + "-" + monthAdapter.getItemText(monthWheel.getCurrentItem()) + "-" + dayAdapter.getItemText(dayWheel.getCurrentItem())
                    + " " + hourAdapter.getItemText(hourWheel.getCurrentItem()) + ":" + minuteAdapter.getItemText(minuteWheel.getCurrentItem()) + ":00";
        } catch (Exception e) {

        }
        return selectedDateTime;
    }

    /**
     * Lists fixed clock values, so a wheel index equals the hour or minute it shows.
     */
    private class TimeWheelAdapter extends AbstractWheelAdapter {
        ArrayList<String> items = new ArrayList<String>();

        protected TimeWheelAdapter(Context context, int selectedTime, String type) {
            super(context, R.layout.item_birth_year, 0, selectedTime, 22, 14);
            setItemTextResource(R.id.tempValue);

            // "h" gives 00–23 and "m" gives 00–59; any other type leaves the list empty and the
            // count 0.
            if ("h".equals(type)) {
                for (int i = 0; i < 24; i++) {
                    if (i < 10) {
                        items.add("0" + i);
                    } else {
                        items.add("" + i);
                    }
                }
            } else if ("m".equals(type)) {
                for (int i = 0; i < 60; i++) {
                    if (i < 10) {
                        items.add("0" + i);
                    } else {
                        items.add("" + i);
                    }
                }
            }
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Text comes from items by index, so index must be within 0..getItemsCount()-1 or
            // ArrayList throws.
            return "" + items.get(index);
        }
    }

    private class StringWheelAdapter extends AbstractWheelAdapter {
        ArrayList<String> items = new ArrayList<String>();

        protected StringWheelAdapter(Context context, ArrayList<String> itemList, int selectedIndex) {
            super(context, R.layout.item_birth_year, 0, selectedIndex, 22, 14);
            // The caller's list is kept by reference, not copied; the activity swaps in a new
            // adapter rather than changing the list.
            this.items = itemList;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return "" + items.get(index);
        }
    }

    private void refreshMonthAndDay() {
        // Months for the year now under the year wheel; for the start year they begin at the
        // current month.
        months = (ArrayList<String>) getMonths(years.get(yearWheel.getCurrentItem()));
        int selectIndex = month - 1;
        // Clamps the stored month into the new range. If months run 03..12, month 1 selects index
        // 0 ("03"), month 7 selects 7 - 3 = 4 and month 12 selects 9.
        if (month < Integer.parseInt(months.get(0))) {
            selectIndex = 0;
        } else if (month > Integer.parseInt(months.get(months.size() - 1))) {
            selectIndex = months.size() - 1;
        } else {
            selectIndex = month - Integer.parseInt(months.get(0));
        }
        // A new adapter is needed because each adapter is tied to the list it was built with.
        monthAdapter = new StringWheelAdapter(this, months, selectIndex);
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCurrentItem(selectIndex);

        // Read after setCurrentItem, so the days belong to the month the wheel now shows, not to
        // the stored month field.
        days = (ArrayList<String>) getDays(years.get(yearWheel.getCurrentItem()), months.get(monthWheel.getCurrentItem()));
        // Same clamp for the day. If days run 15..31, day 10 gives index 0 and day 20 gives 5. If
        // days run 01..15, day 31 gives 14.
        if (day < Integer.parseInt(days.get(0))) {
            selectIndex = 0;
        } else if (day > Integer.parseInt(days.get(days.size() - 1))) {
            selectIndex = days.size() - 1;
        } else {
            selectIndex = day - Integer.parseInt(days.get(0));
        }
        dayAdapter = new StringWheelAdapter(this, days, selectIndex);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCurrentItem(selectIndex);
    }

    private List<String> getDays(String year, String month) {
        // Pads "7" to "07" so it matches the keys put by fillDateMap.
        if (month.length() == 1) {
            month = "0" + month;
        }
        List<String> days = new ArrayList<String>();
        // year and month must both be keys in dateMap; otherwise get returns null and the chained
        // call throws NullPointerException.
        days.addAll(dateMap.get(year).get(month));
        // Copies into a new list before sorting, so the map's lists are left in order and
        // unchanged.
        Collections.sort(days, numericComparator);
        return days;
    }

    private List<String> getMonths(String year) {
        List<String> months = new ArrayList<String>();
        // Assumes year is a key in dateMap, as getDays does.
        months.addAll(dateMap.get(year).keySet());
        Collections.sort(months, numericComparator);
        return months;
    }

    private List<String> getYears() {
        List<String> years = new ArrayList<String>();
        years.addAll(dateMap.keySet());
        Collections.sort(years, numericComparator);
        return years;
    }

    // Builds year -> month -> day lists covering every date from startDate to endDate
    private void fillDateMap(String startDate, String endDate) {
        String date;
        List<String> days;
        // Fixed offsets parse "yyyy-MM-dd"; a string in another format breaks here.
        int startYear = Integer.parseInt(startDate.substring(0, 4));
        int startMonth = Integer.parseInt(startDate.substring(5, 7));
        int startDay = Integer.parseInt(startDate.substring(8, 10));
        int endYear = Integer.parseInt(endDate.substring(0, 4));
        int endMonth = Integer.parseInt(endDate.substring(5, 7));
        int endDay = Integer.parseInt(endDate.substring(8, 10));
        for (int year = startYear; year <= endYear; year++) {
            // Only the first year starts at startMonth and only the last year stops at endMonth.
            // With start at month 3 of year Y and the end five years later, year Y holds months
            // 03..12 and year Y+5 holds 01..03.
            int sMonth = (year == startYear) ? startMonth : 1;
            int eMonth = (year == endYear) ? endMonth : 12;
            Map<String, List<String>> monthMap = new HashMap<>();
            for (int month = sMonth; month <= eMonth; month++) {

                if (month < 10) {
                    date = year + "-0" + month;
                } else {
                    date = year + "-" + month;
                }

                // The last month of the last year stops at endDay, and every other month runs to
                // its real length.
                int maxDays = (year == endYear && month == eMonth) ? endDay : getDaysOfCurMonth(date);
                // Only the first month of the start window begins at startDay. If start and end
                // share a month, both limits apply, so the list runs from startDay to endDay.
                int sDay = (year == startYear && month == sMonth) ? startDay : 1;

                days = new ArrayList<>();
                for (int day = sDay; day <= maxDays; day++) {
                    if (day < 10) {
                        days.add("0" + day);
                    } else {
                        days.add("" + day);
                    }
                }
                // Month keys are padded to two digits to match the lookup in getDays.
                if (month < 10) {
                    monthMap.put("0" + month, days);
                } else {
                    monthMap.put("" + month, days);
                }
            }
            // Each year gets its own month map; a second fill would overwrite entries for the same
            // year rather than merge them.
            dateMap.put("" + year, monthMap);
        }
    }

    /**
     * "yyyy-MM-dd" plus some years (29 February becomes 28 February in a common year).
     */
    private static String getFormatDateAddYear(String date, int years) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtils3.convertStrToDate(date, "yyyy-MM-dd"));
        // Calendar.add keeps the day of month where it can and otherwise clamps it to the last
        // valid day.
        calendar.add(Calendar.YEAR, years);
        return DateUtils3.formatDate(calendar.getTime(), "yyyy-MM-dd");
    }

    /**
     * The number of days of a month given as "yyyy-MM".
     */
    private static int getDaysOfCurMonth(String month) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtils3.convertStrToDate(month, "yyyy-MM"));
        // getActualMaximum accounts for leap years, so February of a leap year gives 29.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

}

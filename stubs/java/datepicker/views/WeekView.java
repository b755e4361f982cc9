// Stand-in for the DatePicker module's WeekView: one week of days; a sideways swipe changes week.
package datepicker.views;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Calendar;

public class WeekView extends MonthView {

    public WeekView(Context context) {
        this(context, null);
    }

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int rows() {
        return 1;
    }

    @Override
    protected Calendar firstCell() {
        Calendar c = (Calendar) anchor.clone();
        c.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - c.get(Calendar.DAY_OF_WEEK));
        return c;
    }

    @Override
    protected boolean inView(Calendar day) {
        return true;
    }

    @Override
    protected void step(int n) {
        anchor.add(Calendar.WEEK_OF_YEAR, n);
    }
}

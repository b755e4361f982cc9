// Stand-in for the DatePicker module's MonthView: a drawn month of days; tap picks a day, a sideways swipe changes month.
package datepicker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import datepicker.cons.DPMode;
import datepicker.entities.CountMsgHint;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonthView extends View {

    public interface OnDateChangeListener {
        void onDateChange(int year, int month);
    }

    public interface OnDatePickedListener {
        void onDatePicked(String date);
    }

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int ACCENT = 0xFF3FB28F;

    /** A day of the month or week shown. */
    protected final Calendar anchor = Calendar.getInstance();
    private Calendar selected;
    private DPMode mode = DPMode.SINGLE;
    private boolean todayDisplay = true;
    private List<CountMsgHint> counts = new ArrayList<>();
    private OnDateChangeListener dateChangeListener;
    private OnDatePickedListener datePickedListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float downX, downY;

    public MonthView(Context context) {
        this(context, null);
    }

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    protected int rows() {
        return 6;
    }

    /** The day in the top left cell. */
    protected Calendar firstCell() {
        Calendar c = (Calendar) anchor.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - c.get(Calendar.DAY_OF_WEEK));
        return c;
    }

    protected boolean inView(Calendar day) {
        return day.get(Calendar.MONTH) == anchor.get(Calendar.MONTH);
    }

    protected void step(int n) {
        anchor.set(Calendar.DAY_OF_MONTH, 1);
        anchor.add(Calendar.MONTH, n);
    }

    public void setDPMode(DPMode mode) {
        this.mode = mode;
    }

    /** Shows the given month (1-12), anchored on today when today falls in it. */
    public void setDate(int year, int month) {
        Calendar today = Calendar.getInstance();
        anchor.clear();
        if (today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) == month - 1) {
            anchor.set(year, month - 1, today.get(Calendar.DAY_OF_MONTH));
        } else {
            anchor.set(year, month - 1, 1);
        }
        invalidate();
    }

    /** Festivals are not drawn by this stand-in. */
    public void setFestivalDisplay(boolean display) {
    }

    public void setTodayDisplay(boolean display) {
        todayDisplay = display;
        invalidate();
    }

    /** Adjusted working days are not drawn by this stand-in. */
    public void setDeferredDisplay(boolean display) {
    }

    public void setOnDateChangeListener(OnDateChangeListener listener) {
        dateChangeListener = listener;
    }

    public void setOnDatePickedListener(OnDatePickedListener listener) {
        datePickedListener = listener;
    }

    public void clearSelectDay() {
        selected = null;
        invalidate();
    }

    public void moveBack() {
        move(-1);
    }

    public void moveForwad() {
        move(1);
    }

    private void move(int n) {
        step(n);
        invalidate();
        if (dateChangeListener != null) {
            dateChangeListener.onDateChange(anchor.get(Calendar.YEAR), anchor.get(Calendar.MONTH) + 1);
        }
    }

    public void setCountMsg(List<CountMsgHint> counts) {
        this.counts = counts == null ? new ArrayList<CountMsgHint>() : counts;
        invalidate();
    }

    private int countOf(Calendar day) {
        for (CountMsgHint h : counts) {
            try {
                if (Integer.parseInt(h.getYear()) == day.get(Calendar.YEAR)
                        && Integer.parseInt(h.getMonth()) == day.get(Calendar.MONTH) + 1
                        && Integer.parseInt(h.getDayInMonth()) == day.get(Calendar.DAY_OF_MONTH)) {
                    return h.getAgreedCount();
                }
            } catch (RuntimeException ignored) {
                // a malformed hint marks nothing
            }
        }
        return 0;
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a != null && b != null && a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    private float cellHeight() {
        return getWidth() / 7f * 0.8f;
    }

    private float headerHeight() {
        return 28 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) (320 * density), widthMeasureSpec);
        int height = (int) (28 * density + rows() * width / 7f * 0.8f);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cw = getWidth() / 7f, ch = cellHeight(), hh = headerHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(13 * density);
        paint.setColor(0xFF999999);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cw * (i + 0.5f), hh * 0.65f, paint);
        }
        Calendar today = Calendar.getInstance();
        Calendar day = firstCell();
        for (int r = 0; r < rows(); r++) {
            for (int c = 0; c < 7; c++, day.add(Calendar.DAY_OF_MONTH, 1)) {
                float cx = cw * (c + 0.5f), cy = hh + ch * (r + 0.45f), radius = Math.min(cw, ch) * 0.38f;
                boolean isSelected = sameDay(day, selected);
                int textColor = inView(day) ? 0xFF333333 : 0xFFCCCCCC;
                if (isSelected) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(ACCENT);
                    canvas.drawCircle(cx, cy, radius, paint);
                    textColor = Color.WHITE;
                } else if (todayDisplay && sameDay(day, today)) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(density);
                    paint.setColor(ACCENT);
                    canvas.drawCircle(cx, cy, radius, paint);
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(textColor);
                paint.setTextSize(15 * density);
                canvas.drawText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), cx, cy + 5 * density, paint);
                int count = inView(day) ? countOf(day) : 0;
                if (count > 0) {
                    paint.setColor(isSelected ? Color.WHITE : 0xFFFF7F00);
                    paint.setTextSize(9 * density);
                    canvas.drawText(String.valueOf(count), cx, cy + radius + 4 * density, paint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX, dy = event.getY() - downY;
                if (Math.abs(dx) > getWidth() / 6f && Math.abs(dx) > Math.abs(dy)) {
                    move(dx < 0 ? 1 : -1);
                } else if (Math.abs(dx) < 10 * density && Math.abs(dy) < 10 * density) {
                    pick(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    private void pick(float x, float y) {
        if (mode != DPMode.SINGLE || y < headerHeight()) return;
        int c = Math.min(6, (int) (x / (getWidth() / 7f)));
        int r = (int) ((y - headerHeight()) / cellHeight());
        if (r >= rows()) return;
        Calendar day = firstCell();
        day.add(Calendar.DAY_OF_MONTH, r * 7 + c);
        if (!inView(day)) return;
        selected = day;
        invalidate();
        performClick();
        if (datePickedListener != null) {
            datePickedListener.onDatePicked(day.get(Calendar.YEAR) + "." + (day.get(Calendar.MONTH) + 1)
                    + "." + day.get(Calendar.DAY_OF_MONTH));
        }
    }
}

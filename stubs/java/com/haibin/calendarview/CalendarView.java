// Stand-in for the haibin CalendarView library (not served here): a week bar over a month grid,
// today ringed, the selected day shaded and each scheme day filled in its scheme colour (text in
// its scheme text colour, with a bottom line when asked). A tap selects a day
// (OnDateSelectedListener); a sideways fling pages the month (OnDateChangeListener.onDateChange
// with the day now selected). showSelectLayout swaps the grid for the twelve months of a year:
// a fling there changes the year (onYearChange), a tap opens that month (onDateChange).
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CalendarView extends View {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private final float dp;
    private final int curYear, curMonth, curDay;
    private int year, month;
    private Calendar selected;
    private boolean yearMode;
    private List<Calendar> schemes = new ArrayList<>();
    private int weekBackground = 0xFFFFFFFF;
    private int weekTextColor = 0xFF333333;
    private OnDateChangeListener dateChangeListener;
    private OnDateSelectedListener dateSelectedListener;

    public interface OnDateChangeListener {
        void onDateChange(Calendar calendar);

        void onYearChange(int year);
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Calendar calendar);
    }

    public CalendarView(Context context) {
        this(context, null);
    }

    /**
     * This stub reads none of the library's own XML attributes, such as its colours, which the
     * real view takes from the layout; here only setWeeColor changes the week bar colours.
     */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = getResources().getDisplayMetrics().density;
        java.util.Calendar now = java.util.Calendar.getInstance();
        curYear = now.get(java.util.Calendar.YEAR);
        curMonth = now.get(java.util.Calendar.MONTH) + 1;
        curDay = now.get(java.util.Calendar.DAY_OF_MONTH);
        year = curYear;
        month = curMonth;
        selected = day(curYear, curMonth, curDay);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (Math.abs(vx) <= Math.abs(vy)) {
                    return false;
                }
                page(vx < 0 ? 1 : -1);
                return true;
            }
        });
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public int getCurDay() {
        return curDay;
    }

    public void setSchemeDate(List<Calendar> schemes) {
        this.schemes = schemes == null ? new ArrayList<Calendar>() : schemes;
        invalidate();
    }

    public void setWeeColor(int weekBackground, int weekTextColor) {
        this.weekBackground = weekBackground;
        this.weekTextColor = weekTextColor;
        invalidate();
    }

    public void setOnDateChangeListener(OnDateChangeListener listener) {
        dateChangeListener = listener;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        dateSelectedListener = listener;
    }

    /** Shows the twelve months of the given year to pick from. */
    public void showSelectLayout(int year) {
        this.year = year;
        yearMode = true;
        invalidate();
    }

    /** Goes back to today's month with today selected. */
    public void scrollToCurrent() {
        showMonth(curYear, curMonth);
    }

    private static Calendar day(int y, int m, int d) {
        Calendar c = new Calendar();
        c.setYear(y);
        c.setMonth(m);
        c.setDay(d);
        return c;
    }

    private static java.util.Calendar first(int y, int m) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, 1);
        return c;
    }

    /** Shows month m of year y, selects today there or else its first day, and reports it. */
    private void showMonth(int y, int m) {
        yearMode = false;
        year = y;
        month = m;
        selected = day(y, m, y == curYear && m == curMonth ? curDay : 1);
        invalidate();
        if (dateChangeListener != null) {
            dateChangeListener.onDateChange(selected);
        }
    }

    private void page(int step) {
        if (yearMode) {
            year += step;
            invalidate();
            if (dateChangeListener != null) {
                dateChangeListener.onYearChange(year);
            }
        } else {
            int m = month + step;
            showMonth(m > 12 ? year + 1 : m < 1 ? year - 1 : year, (m + 11) % 12 + 1);
        }
    }

    private void onTap(float x, float y) {
        float top = 32 * dp;
        if (y < top) {
            return;
        }
        if (yearMode) {
            int col = (int) (x / (getWidth() / 3f)), row = (int) ((y - top) / ((getHeight() - top) / 4f));
            showMonth(year, Math.min(3, row) * 3 + Math.min(2, col) + 1);
            return;
        }
        int col = (int) (x / (getWidth() / 7f)), row = (int) ((y - top) / ((getHeight() - top) / 6f));
        java.util.Calendar c = first(year, month);
        int d = row * 7 + Math.min(6, col) - (c.get(java.util.Calendar.DAY_OF_WEEK) - 1) + 1;
        if (d < 1 || d > c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)) {
            return;
        }
        selected = day(year, month, d);
        invalidate();
        if (dateSelectedListener != null) {
            dateSelectedListener.onDateSelected(selected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize((int) ((32 + 6 * 48) * dp), heightMeasureSpec));
    }

    /**
     * This fixed code draws the month, while the real view hands day drawing to a MonthView
     * subclass named in its attributes, so such subclasses have no effect with this stub.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), top = 32 * dp;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * dp);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(weekBackground);
        canvas.drawRect(0, 0, w, top, paint);
        paint.setColor(weekTextColor);
        if (yearMode) {
            canvas.drawText(String.valueOf(year), w / 2, top * 0.65f, paint);
            float cw = w / 3, ch = (getHeight() - top) / 4;
            for (int m = 0; m < 12; m++) {
                paint.setColor(year == curYear && m + 1 == curMonth ? weekTextColor : 0xFF333333);
                canvas.drawText((m + 1) + "月", (m % 3 + 0.5f) * cw, top + (m / 3 + 0.5f) * ch, paint);
            }
            return;
        }
        float cw = w / 7, ch = (getHeight() - top) / 6;
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], (i + 0.5f) * cw, top * 0.65f, paint);
        }
        java.util.Calendar c = first(year, month);
        int offset = c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= days; d++) {
            int cell = offset + d - 1;
            float left = (cell % 7) * cw, y = top + (cell / 7) * ch;
            float cx = left + cw / 2, cy = y + ch / 2;
            int textColor = 0xFF333333;
            for (Calendar s : schemes) {
                if (s.isSameDay(year, month, d)) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(s.getSchemeColor());
                    canvas.drawRect(left + dp, y + dp, left + cw - dp, y + ch - dp, paint);
                    textColor = s.getSchemeTextColor();
                    if (s.isNeed_bottom_line()) {
                        paint.setColor(textColor);
                        canvas.drawRect(left + dp, y + ch - 3 * dp, left + cw - dp, y + ch - dp, paint);
                    }
                    break;
                }
            }
            if (selected != null && selected.isSameDay(year, month, d)) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0x33000000);
                canvas.drawCircle(cx, cy, Math.min(cw, ch) * 0.4f, paint);
            }
            if (year == curYear && month == curMonth && d == curDay) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2 * dp);
                paint.setColor(weekTextColor);
                canvas.drawCircle(cx, cy, Math.min(cw, ch) * 0.4f, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);
            canvas.drawText(String.valueOf(d), cx, cy + 5 * dp, paint);
        }
    }
}

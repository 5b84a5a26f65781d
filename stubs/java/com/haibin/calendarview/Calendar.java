// Stand-in for the haibin CalendarView library (not served here): one day (month 1 to 12) and,
// for a marked (scheme) day, the colours and bottom line it is drawn with.
package com.haibin.calendarview;

public class Calendar {
    private int year;
    private int month;
    private int day;
    private int schemeColor;
    private int schemeTextColor;
    private boolean need_bottom_line;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public int getSchemeTextColor() {
        return schemeTextColor;
    }

    public void setSchemeTextColor(int schemeTextColor) {
        this.schemeTextColor = schemeTextColor;
    }

    public boolean isNeed_bottom_line() {
        return need_bottom_line;
    }

    public void setNeed_bottom_line(boolean need_bottom_line) {
        this.need_bottom_line = need_bottom_line;
    }

    boolean isSameDay(int y, int m, int d) {
        return year == y && month == m && day == d;
    }
}

/*
 * Holds one calendar entry with start and end date strings and descriptive text, and derives
 * calendar numbers from them. getYear, getMonth and getDay read the end date, while the overloads
 * that take a string parse that string instead, all with the pattern yyyy-MM-dd. Parsing and the
 * Calendar both use the device's default time zone, so the fields come out as local dates.
 * Conti_day counts the days the entry spans, from start to end.
 */
package com.velbevel.cheerlife.Model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Calendar_day {
    private String memo;
    private String end;
    private String start;
    private String store_id;
    private String title;
    private String type;
    private String org_abs;
    private boolean conti = false;

    public String getEnd() {
        return end;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getTitle() {
        return title;
    }

    public String getOrg_abs() {
        return org_abs;
    }

    public String getMemo() {
        return memo;
    }

    public String getStart() {
        return start;
    }

    public String getType() {
        return type;
    }

    public int getYear() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = null;
        try {
            // DateFormat.parse reads only as much text as the pattern needs, so a time part after
            // the date is ignored.
            Date end = format.parse(this.end);
            calendar = Calendar.getInstance();
            calendar.setTime(end);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Calendar.YEAR is the full four-digit year taken from the yyyy part of end.
        return calendar.get(Calendar.YEAR);
    }

    public int getMonth() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = null;
        try {
            Date end = format.parse(this.end);
            calendar = Calendar.getInstance();
            calendar.setTime(end);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Calendar.MONTH counts from zero: an end of the form yyyy-03-dd gives 2, not 3.
        return calendar.get(Calendar.MONTH);
    }

    /**
     * Same steps as getMonth() but on any yyyy-MM-dd string passed in, such as start.
     */
    public int getMonth(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = null;
        try {
            Date end = format.parse(time);
            calendar = Calendar.getInstance();
            calendar.setTime(end);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar.get(Calendar.MONTH);
    }

    public int getDay() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = null;
        try {
            Date end = format.parse(this.end);
            calendar = Calendar.getInstance();
            calendar.setTime(end);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Calendar.DATE is the day of the month, 1 to 31; an end of the form yyyy-MM-05 gives 5.
        return calendar.get(Calendar.DATE);
    }

    /**
     * Same steps as getDay() but on the string passed in.
     */
    public int getDay(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = null;
        try {
            Date end = format.parse(time);
            calendar = Calendar.getInstance();
            calendar.setTime(end);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar.get(Calendar.DATE);
    }

    /**
     * Days from start to end, both counted, never below 1. Dates three days apart give 4. The same
     * day, an end before the start, or dates that fail to parse give 1.
     */
    public int Conti_day() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date1 = format.parse(start);
            Date date2 = format.parse(end);
            long diff = date2.getTime() - date1.getTime();
            // A day is 86,400,000 ms; for dates ten days apart, 864,000,000 / 86,400,000 = 10,
            // plus 1 gives 11.
            long days = diff / (24 * 60 * 60 * 1000) + 1;
            if(days > 1){
                return (int)days;
            }else{
                return 1;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return 1;
        }
    }
}

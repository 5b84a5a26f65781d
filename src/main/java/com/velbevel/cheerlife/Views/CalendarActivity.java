/*
 * Shows a month calendar with marked holidays and a list of the entries for the month on screen.
 * onCreate sets up the views and requests calendar data with the user's access token. On success,
 * it turns each entry into one or more day marks for the CalendarView and fills the RecyclerView
 * with the current month's entries. Page changes and taps on a day both go through onDateChange,
 * which refreshes the header texts and filters the full entry list again for the new month.
 * calendar_days, month_list and calendarAdapter are shared between the response callback and these
 * listeners, and they stay null or empty until the response arrives.
 */
package com.velbevel.cheerlife.Views;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.velbevel.cheerlife.Adapter.CalendarAdapter;
import com.velbevel.cheerlife.Model.Calendar_day;
import com.velbevel.cheerlife.Model.Calendar_response;
import com.velbevel.cheerlife.Model.User;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.Utils.ABLog;
import com.velbevel.cheerlife.Utils.ApiService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CalendarActivity extends Activity implements CalendarView.OnDateSelectedListener, CalendarView.OnDateChangeListener {
    @BindView(R.id.tv_month_day)
    TextView tvMonthDay;
    @BindView(R.id.tv_year)
    TextView tvYear;
    @BindView(R.id.tv_lunar)
    TextView tvLunar;
    @BindView(R.id.ib_calendar)
    ImageView ibCalendar;
    @BindView(R.id.tv_current_day)
    TextView tvCurrentDay;
    @BindView(R.id.fl_current)
    FrameLayout flCurrent;
    @BindView(R.id.rl_tool)
    RelativeLayout rlTool;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.calendarView)
    CalendarView calendarView;
    @BindView(R.id.tv_month1)
    TextView tvMonth1;
    @BindView(R.id.calendar_layour)
    LinearLayout calendarLayour;
    /**
     * Year of the page on screen. onDateChange keeps it up to date, and the year picker opens on
     * it when the header is tapped.
     */
    private int mYear;
    ApiService apiService;
    User user;
    /**
     * Holds every entry from the last successful response. It is null until then, which is why
     * onDateChange checks it before filtering.
     */
    ArrayList<Calendar_day> calendar_days;
    /**
     * Day marks built from the response, one for each day of each span, passed to the calendar
     * view in a single call.
     */
    List<Calendar> schemes;
    private CalendarAdapter calendarAdapter;
    /**
     * Entries for the month on screen, rebuilt as a new list on each date change and handed to the
     * adapter.
     */
    ArrayList<Calendar_day> month_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar_layout);
        ButterKnife.bind(this);
        apiService = new ApiService();
        user = User.getsInstance(this);
        month_list=new ArrayList<>();
        // The request completes later through the listener, so until Success runs, calendar_days
        // and calendarAdapter are still null and the listeners below must allow for that.
        apiService.calendar(user.getAccess_token(), new ApiService.StringListener() {
            @Override
            public void Success(String response) {
                ABLog.e("canlendar",response);
                Calendar_response calendar_response = new Gson().fromJson(response, Calendar_response.class);
                schemes=new ArrayList<>();
                calendar_days=calendar_response.getData();
                calendarView.getCurYear();
                calendarView.getCurMonth();
                if (!calendar_response.getData().isEmpty()) {
                    ABLog.e("calendar", calendar_response.getData().get(0).getTitle());
                }
                // Each multi-day span gives one mark per day with a bottom line, and a single day
                // gives one mark without it. Entries with any of the three listed type strings get
                // red day text and all others black, on the same yellow mark color. Calendar_day
                // months are zero-based, so one is added before passing them to the view.
                for (Calendar_day dd : calendar_response.getData()
                ) {
                    ABLog.e("conti_", "" + dd.Conti_day());
                    if (dd.Conti_day() > 1) {
                        for (int i = 0; i < dd.Conti_day(); i++) {
                            // A span ends on dd's day and runs Conti_day days backward. Once day -
                            // i reaches zero or below, the date falls in the previous month.
                            // getMonth() is zero-based, so dd.getMonth() is that previous month
                            // one-based (12 of the prior year for January), and get_month_days
                            // gives its length in that year.
                            // Example: month 2, day 2, span 4 gives March 2, March 1, February 28
                            // and February 27 in a 28-day February.
                            if (dd.getDay() - i <= 0) {
                                int prevYear = dd.getMonth() == 0 ? dd.getYear() - 1 : dd.getYear();
                                int prevMonth = dd.getMonth() == 0 ? 12 : dd.getMonth();
                                int prevDay = get_month_days(prevYear, prevMonth - 1) + (dd.getDay() - i);
                                ABLog.e("date", "" + prevMonth + ":" + prevDay);
                                schemes.add(getSchemeCalendar(prevYear, prevMonth, prevDay, getResources().getColor(R.color.cal_trance_yellow), dd.getType().equals("放假日") || dd.getType().equals("補假") || dd.getType().equals("調假") ? getResources().getColor(R.color.cal_red) : getResources().getColor(R.color.black), true));
                            } else {
                                ABLog.e("date?", "" + (dd.getMonth()+1) + ":" + (dd.getDay() - i));
                                schemes.add(getSchemeCalendar(dd.getYear(), dd.getMonth()+1, dd.getDay() - i, getResources().getColor(R.color.cal_trance_yellow), dd.getType().equals("放假日") || dd.getType().equals("補假") || dd.getType().equals("調假") ? getResources().getColor(R.color.cal_red) : getResources().getColor(R.color.black), true));
                            }
                        }
                    } else {
                        schemes.add(getSchemeCalendar(dd.getYear(), dd.getMonth()+1, dd.getDay(), getResources().getColor(R.color.cal_trance_yellow), dd.getType().equals("放假日") || dd.getType().equals("補假") || dd.getType().equals("調假") ? getResources().getColor(R.color.cal_red) : getResources().getColor(R.color.black), false));
                    }
                }

                for (Calendar_day bb:calendar_days
                     ) {
                    // getCurMonth() is one-based while Calendar_day months are zero-based, hence
                    // the +1. Only the current month's entries (of this year) go into the list.
                    if (calendarView.getCurYear()==bb.getYear() && calendarView.getCurMonth()==bb.getMonth()+1){
                        month_list.add(bb);
                    }
                }
                // The adapter is created only here, after the data arrives, which is why
                // onDateChange checks it for null.
                recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                calendarAdapter = new CalendarAdapter(CalendarActivity.this,month_list);
                recyclerView.setAdapter(calendarAdapter);

                // The marks are set only after the whole list is built, so the view receives them
                // all at once.
                calendarView.setSchemeDate(schemes);
            }

            @Override
            public void Fail(int status) {
                ABLog.e("canlendar", "" + status);
            }
        });


        // Tapping the header opens the year picker on mYear. The weekday and year texts are hidden
        // and the header shows only the year until a date change makes them visible again.
        calendarLayour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendarView.showSelectLayout(mYear);
                tvLunar.setVisibility(View.GONE);
                tvYear.setVisibility(View.GONE);
                tvMonthDay.setText(String.valueOf(mYear));
            }
        });

        findViewById(R.id.fl_current).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.scrollToCurrent();
            }
        });
        calendarView.setOnDateChangeListener(this);
        calendarView.setOnDateSelectedListener(this);

        calendarView.setWeeColor(getResources().getColor(R.color.white), getResources().getColor(R.color.cal_week_blue));

        // The header starts at today. getCurMonth is one-based, so month 1 picks monthNames[0],
        // and the weekday string is built as year-month-day with a one-based month, as
        // getDayOfWeek expects.
        tvYear.setText(String.valueOf(calendarView.getCurYear()));
        mYear = calendarView.getCurYear();
        tvMonthDay.setText(calendarView.getCurMonth() + "月" + calendarView.getCurDay() + "日");
        tvCurrentDay.setText(String.valueOf(calendarView.getCurDay()));
        tvMonth1.setText(monthNames[calendarView.getCurMonth() - 1]);
        tvLunar.setText(getDayOfWeek(calendarView.getCurYear() + "-" + calendarView.getCurMonth() + "-" + calendarView.getCurDay()));

        // From API 21 on, the status bar is drawn transparent and the layout extends under it,
        // with stable insets so the content does not jump when system bars change.
        if (Build.VERSION.SDK_INT >= 21){
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }
    String[] monthNames = {"January", "February", "March", "April", "May", "June", "July",
            "August", "September", "October", "November", "December"
    };
    /**
     * Builds one day mark. month is one-based as the view expects, color is the mark background,
     * text_color is the color of the day number, and need_bottom_line flags days inside a
     * multi-day span.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color,int text_color,boolean need_bottom_line) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setSchemeTextColor(text_color);
        calendar.setNeed_bottom_line(need_bottom_line);
        return calendar;
    }

    @Override
    public void onDateChange(Calendar calendar) {
        tvLunar.setVisibility(View.VISIBLE);
        tvYear.setVisibility(View.VISIBLE);
        // The view's months are one-based, so month 3 picks monthNames[2] and matches entries
        // whose zero-based month is 2.
        tvMonth1.setText(monthNames[calendar.getMonth() - 1]);
        tvMonthDay.setText(calendar.getMonth() + "月" + calendar.getDay() + "日");
        tvYear.setText(String.valueOf(calendar.getYear()));
        java.util.Calendar calendar1 = java.util.Calendar.getInstance(Locale.TAIWAN);
        calendar1.set(calendar.getYear(), calendar.getMonth(), calendar.getDay());
        tvLunar.setText(getDayOfWeek(calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay()));
        mYear = calendar.getYear();

        // A new list is built on every change. If the data has not loaded yet, it stays empty.
        month_list=new ArrayList<>();
        if (calendar_days!=null) {
            for (Calendar_day bb : calendar_days
            ) {
                if (calendar.getYear() == bb.getYear() && calendar.getMonth() == bb.getMonth() + 1) {
                    month_list.add(bb);
                }
            }
        }
        // the adapter only exists once the calendar data has loaded
        if (calendarAdapter != null) {
            calendarAdapter.setCalendar_days(month_list);
        }
    }
    /**
     * Parses a year-month-day string with a one-based month and returns the Chinese weekday name,
     * from Sunday through Saturday. The month is reduced by one for java.util.Calendar, so month 3
     * is set as 2 and means March. An unmatched value would leave the result empty, but
     * DAY_OF_WEEK always returns one of the seven constants.
     */
    public static String getDayOfWeek(String date) {
        int[] dateInt = parseDate(date);  
        java.util.Calendar calendar = java.util.Calendar.getInstance();  
        calendar.set(dateInt[0], dateInt[1] - 1, dateInt[2]);  
        int dayOfWeek = calendar.get(java.util.Calendar.DAY_OF_WEEK);  
  
        String dayOfWeekStr = "";  
        switch (dayOfWeek) {  
            case java.util.Calendar.SUNDAY:  
                dayOfWeekStr = "星期日";
                break;
            case java.util.Calendar.MONDAY:
                dayOfWeekStr = "星期一";
                break;
            case java.util.Calendar.TUESDAY:
                dayOfWeekStr = "星期二";
                break;
            case java.util.Calendar.WEDNESDAY:
                dayOfWeekStr = "星期三";
                break;
            case java.util.Calendar.THURSDAY:
                dayOfWeekStr = "星期四";
                break;
            case java.util.Calendar.FRIDAY:
                dayOfWeekStr = "星期五";
                break;
            case java.util.Calendar.SATURDAY:
                dayOfWeekStr = "星期六";
                break;
        }
        return dayOfWeekStr;
    }

    /**
     * Takes a year and a zero-based month and returns that month's number of days in that year.
     */
    private int get_month_days(int year, int month) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        // from the first of the month, so that today's day (say the 31st) does not roll the month on
        //注意：calendar月份从0到11是一到十二月。
        calendar.set(year, month, 1);
        // getActualMaximum takes leap years into account, so February gives 29 in a leap year and
        // 28 otherwise.
        int actualMaximum = calendar.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        return actualMaximum;
    }

    /**
     * Splits on '-' and parses the first three parts, ignoring any extra ones. Fewer than three
     * parts throws ArrayIndexOutOfBoundsException, and a non-numeric part throws
     * NumberFormatException.
     */
    public static int[] parseDate(String date) {
        String[] parts = date.split("-");
        return new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])};
    }

    @Override
    public void onDateSelected(Calendar calendar) {
        onDateChange(calendar);
    }

    @Override
    public void onYearChange(int year) {
        tvMonthDay.setText(String.valueOf(year));
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition runs right after super.onBackPressed finishes the activity, so
        // the fade replaces the default exit animation.
        super.onBackPressed();
        overridePendingTransition( R.anim.fade_in,R.anim.fade_out );
    }
}

/*
 * Keeps one Calendar, mCalendar, as the shown month and builds from it the 42 dates of a month
 * grid. It also tests dates for same month, today and weekday. nextMonth, prevMonth and Aktuelles
 * move mCalendar. getDays moves it while building the grid and then restores it, so the shown
 * month survives each call.
 */
package ps.com.RosterShiftSchedule;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Holds the shown month in mCalendar and builds its 6x7 grid of dates, starting on the locale's
 * first day of the week on or before the 1st.
 */
public class DateManager {
    Calendar mCalendar;

    public DateManager() {
        mCalendar = Calendar.getInstance();
    }

    public List<Date> getDays() {
        // Saves the current value so the day of month and time can be put back after the walk
        // below.
        Date startDate = mCalendar.getTime();
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);
        // Days of the previous month before the 1st, for example 3 when the week starts on Monday
        // and the 1st is a Thursday.
        int before = (mCalendar.get(Calendar.DAY_OF_WEEK) - mCalendar.getFirstDayOfWeek() + 7) % 7;
        mCalendar.add(Calendar.DATE, -before);
        List<Date> days = new ArrayList<>();
        // 42 cells are six weeks, which always covers a month: at most 6 days before the 1st plus
        // 31 days gives 37.
        for (int i = 0; i < 42; i++) {
            days.add(mCalendar.getTime());
            mCalendar.add(Calendar.DATE, 1);
        }
        mCalendar.setTime(startDate);
        return days;
    }

    /**
     * Compares year and month as text, for example "2024.05" with "2024.05", so the day and time
     * in mCalendar play no part.
     */
    public boolean isCurrentMonth(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM");
        return format.format(mCalendar.getTime()).equals(format.format(date));
    }

    public boolean isToday(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        // Compares with the device's current date, not with the shown month.
        return format.format(new Date()).equals(format.format(date));
    }

    /**
     * Calendar.DAY_OF_WEEK of the date, 1 being Sunday.
     */
    public int getDayOfWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    public void nextMonth() {
        mCalendar.add(Calendar.MONTH, 1);
    }

    public void prevMonth() {
        mCalendar.add(Calendar.MONTH, -1);
    }

    /**
     * Shows month monat (0-based, as Calendar.MONTH) of year jahr. Day 1 keeps a day 31 from
     * rolling into the next month.
     */
    public void Aktuelles(int monat, int jahr) {
        mCalendar.set(jahr, monat, 1);
    }
}

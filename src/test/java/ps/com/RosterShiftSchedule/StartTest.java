/*
 * Tests the start screen Start together with its CalendarAdapter and DateManager. dienst writes
 * DP1 rows for the current month, cell finds a day's view in the 42-cell grid, and the tests check
 * the toolbar title, the subtitle totals, the cell texts and backgrounds, swipes and menu actions.
 * FeiertageTest and OptionenTest reuse YMD, dienst and cell. Because the rows are placed in the
 * current month, the expected titles are computed from the clock.
 */
package ps.com.RosterShiftSchedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Formats dates as yyyy-MM-dd, the form used for the stored datum column and for comparing
     * grid days.
     */
    static final SimpleDateFormat YMD = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    @Before
    public void setUp() {
        Locale.setDefault(Locale.US);
    }

    /** One DP1 row on day tag of this month, as Dienst_Neu writes it; k2 "" means no second shift. */
    static void dienst(int tag, String k1, int std1, int pause1, int us1, int oZeit1, String k2, int std2, int pause2, int us2) {
        // Only the day is changed, so the month and year stay current; DP1 takes the month
        // 1-based. A tag beyond the month's length would roll into the next month under Calendar's
        // lenient default.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, tag);
        new DBOpenHelper(RuntimeEnvironment.getApplication()).insertDienst(YMD.format(c.getTime()), tag,
                c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR), "Shift " + k1, k1, 0, "06:00", "14:00", 6, 0, 14, 0,
                std1, pause1, us1, "#FF84FF89", 0, "", oZeit1, 1, "", k2, 0, "22:00", "06:00", 22, 0, 6, 0,
                std2, pause2, us2, "#FF84CEFF", 0, "", 0, 1);
    }

    /** The grid's cell of day d of the shown month, as the GridView holds it. */
    static View cell(Start start, int d) {
        // Idles first so a grid reloaded by a month change is in place.
        shadowOf(Looper.getMainLooper()).idle();
        Calendar c = Calendar.getInstance();
        // The grid always holds 42 days (six weeks). Days of neighbouring months are skipped
        // through isCurrentMonth, and the index is shifted by the first visible position because
        // getChildAt counts only laid-out children. Returns null if day d is not in the shown
        // month.
        for (int i = 0; i < 42; i++) {
            Date date = start.mCalendarAdapter.dateArray.get(i);
            c.setTime(date);
            if (start.mCalendarAdapter.mDateManager.isCurrentMonth(date) && c.get(Calendar.DAY_OF_MONTH) == d) {
                return start.calendarGridView.getChildAt(i - start.calendarGridView.getFirstVisiblePosition());
            }
        }
        return null;
    }

    static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    @Test
    public void monthGridShowsShiftsHolidayTotalsAndSwipesToNextMonth() {
        // Day 10 has two timed shifts; day 20 has one shift without times (oZeit1 1) and a
        // holiday.
        dienst(10, "E", 480, 30, 0, 0, "N", 480, 30, 15);
        dienst(20, "V", 420, 30, 0, 1, "", 0, 0, 0);
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 20);
        new DBOpenHelper(RuntimeEnvironment.getApplication()).holidayInsert(YMD.format(c.getTime()), 20,
                c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR), "Feast");

        Start start = Robolectric.buildActivity(Start.class).setup().get();
        SimpleDateFormat title = new SimpleDateFormat("MMMM yyyy");
        assertEquals(title.format(new Date()), start.toolbar.getTitle());
        // net: 960 + 0 minutes (the day without times does not count) minus 60 break, 15 overtime
        assertEquals("15:00 h  (0:15 overtime)", start.toolbar.getSubtitle().toString());
        // US weeks start on Sunday, so the first weekday label is "Su".
        assertEquals("Su", start.weekdayLabel1.getText().toString());

        View d10 = cell(start, 10);
        assertEquals("E|06:00-14:00|N|22:00-06:00", text(d10, R.id.text1a) + "|" + text(d10, R.id.text1b)
                + "|" + text(d10, R.id.text2a) + "|" + text(d10, R.id.text2b));
        // Linear2 shows the second shift's colour; day 20 has no second shift, so its Linear2 is
        // gone.
        assertEquals(0xFF84CEFF, ((ColorDrawable) d10.findViewById(R.id.Linear2).getBackground()).getColor());
        assertEquals(View.VISIBLE, d10.findViewById(R.id.Linear2).getVisibility());
        View d20 = cell(start, 20);
        assertEquals("V|", text(d20, R.id.text1a) + "|" + text(d20, R.id.text1b));
        assertEquals(0xFF84FF89, ((ColorDrawable) d20.findViewById(R.id.Linear1).getBackground()).getColor());
        assertEquals(View.GONE, d20.findViewById(R.id.Linear2).getVisibility());
        // The holiday's date cell gets a BitmapDrawable; other days keep a ColorDrawable.
        assertTrue(d20.findViewById(R.id.dateText).getBackground() instanceof BitmapDrawable);
        assertTrue(d10.findViewById(R.id.dateText).getBackground() instanceof ColorDrawable);

        // a finger moving left by more than 50 px shows the next month
        start.calendarGridView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0));
        // The finger moves from x 300 to x 200, 100 px to the left.
        start.calendarGridView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 200, 100, 0));
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, 1);
        assertEquals(title.format(c.getTime()), start.toolbar.getTitle());
        // The next month has no rows, so both the totals and day 10's text are empty.
        assertEquals("0:00 h ", start.toolbar.getSubtitle().toString());
        assertEquals("", text(cell(start, 10), R.id.text1a));

        shadowOf(start).clickMenuItem(R.id.menu_now);
        assertEquals(title.format(new Date()), start.toolbar.getTitle());
        // The month is 0-based, so 1 shows February 2024.
        start.onDateSet(null, 2024, 1, 31);
        assertEquals("February 2024", start.toolbar.getTitle());
    }

    @Test
    public void dayTapOpensOneChangeScreenAndMonthOverviewOnThe31stKeepsTheMonth() {
        // Two rows on the same day still start just one Dienst_Aendern1, so the second poll finds
        // no activity.
        dienst(10, "E", 480, 30, 0, 0, "", 0, 0, 0);
        dienst(10, "L", 480, 30, 0, 0, "", 0, 0, 0);
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        View d10 = cell(start, 10);
        int p = start.calendarGridView.getPositionForView(d10);
        start.calendarGridView.performItemClick(d10, p, p);
        assertEquals(Dienst_Aendern1.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(start).getNextStartedActivity());

        // today is 31 January; the month overview hands back February
        start.Datum.set(2025, Calendar.JANUARY, 31);
        // With Datum on the 31st, taking February 2025 must not overflow to March 3 under lenient
        // Calendar, so the title stays February and one swipe gives March, not April.
        shadowOf(start).clickMenuItem(R.id.menu_monat);
        shadowOf(start).receiveResult(shadowOf(start).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("M", Calendar.FEBRUARY).putExtra("J", 2025));
        assertEquals("February 2025", start.toolbar.getTitle());
        start.calendarGridView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0));
        start.calendarGridView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 200, 100, 0));
        assertEquals("March 2025", start.toolbar.getTitle());
        shadowOf(start).clickMenuItem(R.id.menu_monat);
        assertEquals(Calendar.MARCH, shadowOf(start).getNextStartedActivity().getIntExtra("M", -1));
    }

    @Test
    public void gridStartsOnTheLocalesFirstDayOfWeekAndCrossesYears() {
        // US weeks start on Sunday; month 8 is September, so the 42 days run from Sunday Sep 1 to
        // Oct 12.
        DateManager us = new DateManager();
        us.Aktuelles(8, 2024); // September 2024 starts on a Sunday
        List<Date> days = us.getDays();
        assertEquals(42, days.size());
        assertEquals("2024-09-01|2024-10-12", YMD.format(days.get(0)) + "|" + YMD.format(days.get(41)));
        assertEquals(Calendar.SUNDAY, us.getDayOfWeek(days.get(0)));

        // German weeks start on Monday, so September's grid begins on Monday Aug 26.
        Locale.setDefault(Locale.GERMANY);
        DateManager de = new DateManager();
        de.Aktuelles(8, 2024);
        assertEquals("2024-08-26", YMD.format(de.getDays().get(0)));
        de.Aktuelles(6, 2024); // July 2024 starts on a Monday
        assertEquals("2024-07-01", YMD.format(de.getDays().get(0)));

        // December plus nextMonth is January 2025. The grid starts on Monday Dec 30, so Jan 1 is
        // index 2 and Jan 31 is index 32. Two prevMonth calls then reach November 2024, whose grid
        // starts on Oct 28.
        de.Aktuelles(11, 2024);
        de.nextMonth();
        days = de.getDays();
        assertEquals("2024-12-30|2025-01-31", YMD.format(days.get(0)) + "|" + YMD.format(days.get(32)));
        assertTrue(de.isCurrentMonth(days.get(32)) && !de.isCurrentMonth(days.get(0)));
        de.prevMonth();
        de.prevMonth();
        assertEquals("2024-10-28", YMD.format(de.getDays().get(0)));
    }

    @Test
    public void totalsSubtractBreaksOnlyWhenNetAndSkipShiftsWithoutTimes() {
        dienst(3, "E", 500, 45, 10, 0, "L", 120, 0, 5);
        dienst(4, "V", 480, 30, 20, 1, "", 0, 0, 0);
        CalendarAdapter a = new CalendarAdapter(RuntimeEnvironment.getApplication(), "MMMM yyyy");
        a.getTitle();
        a.getTitle(); // a second load does not count the month twice
        // Gross counts only the shifts with times: 500 + 120 = 620, while day 4's 480 is skipped.
        // Net also subtracts day 3's 45-minute break: 575. Overtime still counts day 4: 10 + 5 +
        // 20 = 35.
        assertEquals(620f, a.getStunden(false), 0f);
        assertEquals(575f, a.getStunden(true), 0f);
        assertEquals(35, a.getUsMinuten());
        a.nextMonth();
        a.getTitle();
        // The following month holds no rows, so after reloading its gross total is 0.
        assertEquals(0f, a.getStunden(false), 0f);
    }
}

/*
 * Tests the month list MonatsKalender1 on four DP1 rows that setUp writes through insertDienst:
 * three in March 2024 and one in April. open() starts the screen with the 0-based month extra "M"
 * 2 (March) and year "J" 2024, then populates the list so its child rows exist. The tests check
 * row texts, deleting ticked rows or the whole month after confirmation, the month handed back as
 * the result, tapping into Dienst_Aendern1 and swiping to an empty month. dienste reads
 * first-shift names back through das_Ganze_Monat, which takes a 1-based month.
 */
package ps.com.RosterShiftSchedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MonatsKalenderTest {
    DBOpenHelper db;

    @Before
    public void setUp() {
        // The US locale makes the title "March 2024" and the day label "Tue 05".
        Locale.setDefault(Locale.US);
        db = new DBOpenHelper(RuntimeEnvironment.getApplication());
        // The first row has a second shift and a note. The second row is without times (oZeit1 1),
        // has no second shift (zwei 0) and has no note. The April row lets the tests show that
        // other months stay untouched.
        add("2024-03-05", 5, 3, "Early", 0, 1, "Late", "note");
        add("2024-03-12", 12, 3, "Free", 1, 0, "", null);
        add("2024-03-20", 20, 3, "Night", 0, 0, "", null);
        add("2024-04-02", 2, 4, "April", 0, 0, "", null);
    }

    /** One DP1 row as Dienst_Neu writes it. */
    void add(String datum, int tag, int monat, String d1, int oZeit1, int zwei, String d2, String notiz) {
        // d1 fills both first-shift name arguments and d2 both second-shift ones. The times are
        // fixed at 06:00-14:00 and 14:00-22:00 with 480 minutes and a 30-minute break each; notiz
        // may be null.
        db.insertDienst(datum, tag, monat, 2024, d1, d1, 0, "06:00", "14:00", 6, 0, 14, 0, 480, 30, 0,
                "#FF84FF89", 0xFF84FF89, notiz, oZeit1, 1, d2, d2, 0, "14:00", "22:00", 14, 0, 22, 0, 480, 30, 0,
                "#FF84CEFF", 0xFF84CEFF, "", 0, zwei);
    }

    MonatsKalender1 open() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MonatsKalender1.class);
        i.putExtra("M", 2).putExtra("J", 2024);
        MonatsKalender1 a = Robolectric.buildActivity(MonatsKalender1.class, i).setup().get();
        // Lays out the list's children so getChildAt returns real rows.
        shadowOf(a.listView51).populateItems();
        return a;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    List<String> dienste(int m) {
        List<String> l = new ArrayList<>();
        // das_Ganze_Monat takes the 1-based month (3 = March), unlike the 0-based "M" extra.
        Cursor c = db.das_Ganze_Monat(m, 2024);
        while (c.moveToNext()) l.add(c.getString(c.getColumnIndex("dienst1")));
        c.close();
        return l;
    }

    static void ja() {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listShowsMonthAndDeletesTickedRowReturningMonth() {
        MonatsKalender1 a = open();
        assertEquals("March 2024", a.toolbar.getTitle().toString());
        ListView lv = a.listView51;
        assertEquals(3, lv.getCount());
        View r0 = lv.getChildAt(0);
        // Row 0 joins both shift names and both time ranges with a newline and ends with the note.
        assertEquals("Tue 05|Early\nLate|06:00 - 14:00\n14:00 - 22:00|note", text(r0, R.id.dienst51) + "|"
                + text(r0, R.id.dienst52) + "|" + text(r0, R.id.vonbis52) + "|" + text(r0, R.id.notiz2));
        View r1 = lv.getChildAt(1);
        // The row without times shows "Without times" and hides its note and its second-shift
        // colour.
        assertEquals("Without times", text(r1, R.id.vonbis52));
        assertEquals(View.GONE, r1.findViewById(R.id.notiz2).getVisibility());
        assertEquals(View.GONE, r1.findViewById(R.id.farbe61).getVisibility());
        assertEquals(View.GONE, a.info7.getVisibility());

        // Ticking row 1 and deleting with confirmation removes only "Free". The screen finishes
        // with M 2 and J 2024 so the caller returns to March 2024.
        r1.findViewById(R.id.checkBox1).performClick();
        shadowOf(a).clickMenuItem(R.id.menu_del2);
        ja();
        assertEquals(List.of("Early", "Night"), dienste(3));
        assertEquals(List.of("April"), dienste(4));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent r = shadowOf(a).getResultIntent();
        assertEquals(2, r.getIntExtra("M", -1));
        assertEquals(2024, r.getIntExtra("J", -1));
    }

    @Test
    public void deleteMonthKeepsOtherMonthsAndNothingTickedDeletesNothing() {
        MonatsKalender1 a = open();
        // With nothing ticked, menu_del2 shows no dialog, leaves the screen open and keeps all
        // rows.
        shadowOf(a).clickMenuItem(R.id.menu_del2);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(a.isFinishing());
        assertEquals(3, dienste(3).size());

        // menu_del3a removes every March row after confirmation but leaves April.
        shadowOf(a).clickMenuItem(R.id.menu_del3a);
        ja();
        assertEquals(0, dienste(3).size());
        assertEquals(List.of("April"), dienste(4));
        assertEquals(2, shadowOf(a).getResultIntent().getIntExtra("M", -1));
    }

    @Test
    public void tapOpensChangeScreenForThatDateAndEmptyMonthShowsInfo() {
        MonatsKalender1 a = open();
        // Tapping the March 20 row starts Dienst_Aendern1 with "Datum" in milliseconds at hour 0
        // of that day.
        a.listView51.performItemClick(a.listView51.getChildAt(2), 2, 0);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Dienst_Aendern1.class.getName(), i.getComponent().getClassName());
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(i.getLongExtra("Datum", 0));
        assertEquals("2024-03-20 0", StartTest.YMD.format(c.getTime()) + " " + c.get(Calendar.HOUR_OF_DAY));

        // a swipe right goes back to February, which has no rows
        a.listView51.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 50, 0));
        a.listView51.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 300, 50, 0));
        assertEquals("February 2024", a.toolbar.getTitle().toString());
        assertEquals(0, a.listView51.getAdapter().getCount());
        // An empty month shows info7 in place of rows.
        assertEquals(View.VISIBLE, a.info7.getVisibility());
    }
}

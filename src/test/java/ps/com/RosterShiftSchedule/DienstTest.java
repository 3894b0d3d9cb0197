/*
 * Robolectric tests for entering a day's shifts: Dienst_Neu creates the day and Dienst_Aendern1
 * changes it, both opened with the day in the Datum extra. Tests fill the form as a user would,
 * through the template list dialog, typed fields, the time-picker fragment and the without-times
 * boxes, then save and read the single row stored for DAY. Each check compares the gross and net
 * texts on screen and the stored columns, so the arithmetic of durations, breaks and midnight
 * crossings is pinned down with worked values. Locale is fixed to US first because the seeded
 * templates and time texts depend on it.
 */
package ps.com.RosterShiftSchedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/** Add a day (Dienst_Neu) and change a day (Dienst_Aendern1), started as Start starts them. */
@RunWith(RobolectricTestRunner.class)
public class DienstTest {
    /**
     * Must name the same day as the Datum extra built in start, since db.Dienst looks rows up by
     * this text.
     */
    private static final String DAY = "2024-03-15";
    private DBOpenHelper db;

    @Before
    public void setUp() {
        Locale.setDefault(Locale.US); // seeded templates and time texts follow the locale
        // Created after the locale is set, so any templates it seeds follow the US locale.
        db = new DBOpenHelper(RuntimeEnvironment.getApplication());
    }

    private <T extends Activity> T start(Class<T> c) {
        // Datum is epoch milliseconds of local midnight on DAY's day, which both screens turn into
        // the day they edit.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c)
                .putExtra("Datum", new GregorianCalendar(2024, Calendar.MARCH, 15).getTimeInMillis());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /** Opens the time picker of a button, sets the time and presses OK, as the user does. */
    private static void pickTime(AppCompatActivity a, int button, int h, int m) {
        // The button shows a DialogFragment tagged "time picker"; its TimePickerDialog is set and
        // confirmed with OK so the screen's own listener takes the time.
        click(a, button);
        DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("time picker");
        TimePickerDialog d = (TimePickerDialog) f.getDialog();
        d.updateTime(h, m);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static int position(ListView lv, String name) {
        // Walks the adapter by position matching getDienst; a template name that is absent fails
        // the test instead of returning a position.
        for (int p = 0; p < lv.getAdapter().getCount(); p++)
            if (((DienstArten_Liste1) lv.getAdapter().getItem(p)).getDienst().equals(name)) return p;
        throw new AssertionError(name + " not in the template list");
    }

    private static String rowTimes(ListView lv, String name) {
        // Builds a fresh row view from the adapter, so the text is exactly what the list would
        // show for that template.
        View row = lv.getAdapter().getView(position(lv, name), null, lv);
        return ((TextView) row.findViewById(R.id.vonbisDL)).getText().toString();
    }

    private Cursor row() {
        // Exactly one row must exist for DAY, so a save writes one row and a change updates it
        // rather than adding another.
        Cursor c = db.Dienst(DAY);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        return c;
    }

    /** Pairs of column name and expected value. */
    private static void assertRow(Cursor c, Object... kv) {
        // Both sides go through String.valueOf and getString, so ints and texts in kv compare
        // alike; an unknown column name throws.
        for (int i = 0; i < kv.length; i += 2)
            assertEquals((String) kv[i], String.valueOf(kv[i + 1]), c.getString(c.getColumnIndexOrThrow((String) kv[i])));
    }

    @Test
    public void addDayFromTemplateWithTypedSecondShift() {
        // Times are given as texts and as numbers; 510 is the span 6:15 to 14:45 in minutes, 30
        // the break, and the last argument comes back as us1.
        db.DienstVorlageSpeichern("Early", "E", "6:15 AM", "2:45 PM", 510, 30, "#FF84CEFF", -8073473,
                6, 15, 14, 45, "", 0, 20);
        Dienst_Neu a = start(Dienst_Neu.class);
        // imageView4 opens the template list dialog holding lv11.
        click(a, R.id.imageView4);
        ListView lv = ShadowDialog.getLatestDialog().findViewById(R.id.lv11);
        assertEquals("6:15 AM-2:45 PM", rowTimes(lv, "Early"));
        // Free is seeded without times, so its row shows the ohneZeit1 text instead of a range.
        assertEquals(a.getString(R.string.ohneZeit1), rowTimes(lv, "Free"));
        int p = position(lv, "Early");
        lv.performItemClick(lv.getAdapter().getView(p, null, lv), p, p);
        idle();
        // The chosen template fills the first shift: 8:30 h is its 510 minutes, 8:00 h is 510
        // minus the 30-minute break.
        assertEquals("8:30 h", text(a, R.id.ArbeitBrutto1));
        assertEquals("8:00 h", text(a, R.id.ArbeitNetto1));

        // dnZweiter brings up the second shift's fields.
        click(a, R.id.dnZweiter);
        type(a, R.id.Dienst2, "Standby");
        type(a, R.id.DienstKurz2, "SB");
        type(a, R.id.Pause2, "15");
        pickTime(a, R.id.von2, 22, 0);
        pickTime(a, R.id.bis2, 6, 0);
        // across midnight: the end counts on the next day, the break comes off the net time
        assertEquals("8:00 h", text(a, R.id.ArbeitBrutto2));
        // 22:00 to 6:00 is 2 h plus 6 h, 480 minutes, shown as 8:00 h; minus the 15-minute break
        // gives 7:45 h.
        assertEquals("7:45 h", text(a, R.id.ArbeitNetto2));
        click(a, R.id.dnSpeichern);

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        // The second shift's colour was never chosen, so farbe2 and farbcode2 hold the screen's
        // preset; both okay flags are 1 because both shifts are filled.
        assertRow(row(), "tag", 15, "monat", 3, "jahr", 2024, "dienst1", "Early", "diekuz1", "E",
                "std1a", 6, "min1a", 15, "std1b", 14, "min1b", 45, "std1", 510, "pause1", 30, "us1", 20,
                "farbe1", "#FF84CEFF", "farbcode1", -8073473, "oZeit1", 0, "dienst1okay", 1,
                "dienst2", "Standby", "diekuz2", "SB", "std2a", 22, "min2a", 0, "std2b", 6, "min2b", 0,
                "std2", 480, "pause2", 15, "farbe2", "#FFFFF2BF", "farbcode2", -3393, "dienst2okay", 1);
    }

    @Test
    public void emptyShiftNameShowsErrorAndWritesNothing() {
        // Times are set but no shift name is typed, so saving must be refused.
        Dienst_Neu a = start(Dienst_Neu.class);
        pickTime(a, R.id.von1, 8, 0);
        pickTime(a, R.id.bis1, 16, 0);
        click(a, R.id.dnSpeichern);

        // The name field carries leerDienst as error and a Pflichfelder toast shows; the screen
        // stays open and no row is written.
        assertEquals(a.getString(R.string.leerDienst), ((TextView) a.findViewById(R.id.Dienst1)).getError().toString());
        assertEquals(a.getString(R.string.Pflichfelder), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertEquals(0, db.Dienst(DAY).getCount());
    }

    @Test
    public void changeStoredDayNewTimesSecondShiftRemoved() {
        // A full day with both shifts is stored directly through the database, so the change
        // screen has something to load.
        db.insertDienst(DAY, 15, 3, 2024, "Early", "E", 0, "6:00 AM", "2:00 PM", 6, 0, 14, 0, 480, 30, 0,
                "#FF84FF89", -8061047, "n1", 0, 1, "Late", "L", 0, "2:00 PM", "10:00 PM", 14, 0, 22, 0, 480, 0, 0,
                "#FFFFF2BF", -3393, "", 0, 1);
        // Column 0 is read as the row id, kept to prove the later save updates this row in place.
        int id = row().getInt(0);
        Dienst_Aendern1 a = start(Dienst_Aendern1.class);
        assertEquals("Early", text(a, R.id.Dienst1));
        assertEquals("Late", text(a, R.id.Dienst2));
        // cL3 holds the second shift and is visible because the loaded row has one.
        assertEquals(View.VISIBLE, a.findViewById(R.id.cL3).getVisibility());

        pickTime(a, R.id.bis1, 15, 30);
        // Moving the end to 15:30 gives 6:00 to 15:30, 570 minutes, and 540 after the 30-minute
        // break, shown as 9:00 h.
        assertEquals("9:00 h", text(a, R.id.ArbeitNetto1));
        // iV33 only asks for confirmation; pressing Yes in that dialog removes the second shift
        // and hides cL3.
        click(a, R.id.iV33);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.textViewYes).performClick();
        idle();
        assertEquals(View.GONE, a.findViewById(R.id.cL3).getVisibility());
        click(a, R.id.dnSpeichern);

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The id is unchanged, note and colour of the first shift survive, and the second shift is
        // emptied with dienst2okay 0.
        assertRow(row(), "id", id, "dienst1", "Early", "std1a", 6, "std1b", 15, "min1b", 30, "std1", 570,
                "notiz1", "n1", "farbcode1", -8061047, "dienst2", "", "diekuz2", "", "std2a", 0, "std2b", 0,
                "std2", 0, "dienst2okay", 0);
    }

    @Test
    public void changeDayFromTemplateEndAtMidnightThenWithoutTimesStoresNoDuration() {
        db.DienstVorlageSpeichern("Early", "E", "6:15 AM", "2:45 PM", 510, 30, "#FF84CEFF", -8073473,
                6, 15, 14, 45, "", 0, 20);
        db.insertDienst(DAY, 15, 3, 2024, "Day", "D", 0, "8:00 AM", "4:00 PM", 8, 0, 16, 0, 480, 30, 0,
                "#FF84FF89", -8061047, "", 0, 1, "Late", "L", 0, "2:00 PM", "10:00 PM", 14, 0, 22, 0, 480, 0, 0,
                "#FFFFF2BF", -3393, "", 0, 1);
        Dienst_Aendern1 a = start(Dienst_Aendern1.class);
        // A template is picked over an already stored first shift, replacing its name and times.
        click(a, R.id.imageView4);
        ListView lv = ShadowDialog.getLatestDialog().findViewById(R.id.lv11);
        int p = position(lv, "Early");
        lv.performItemClick(lv.getAdapter().getView(p, null, lv), p, p);
        idle();
        assertEquals("8:30 h", text(a, R.id.ArbeitBrutto1));
        // Ending the 14:00 second shift at midnight stores std2b 0 and min2b 0, yet std2 is 600,
        // counting 14:00 up to 24:00 rather than a zero span.
        pickTime(a, R.id.bis2, 0, 0);
        click(a, R.id.dnSpeichern);
        assertTrue(a.isFinishing());
        assertRow(row(), "dienst1", "Early", "std1a", 6, "min1a", 15, "std1b", 14, "min1b", 45, "std1", 510,
                "std2a", 14, "std2b", 0, "min2b", 0, "std2", 600);

        // Reopening loads the row just saved; ticking both without-times boxes zeroes times,
        // durations and breaks of both shifts.
        a = start(Dienst_Aendern1.class);
        click(a, R.id.OhneZeit11);
        click(a, R.id.OhneZeit22);
        click(a, R.id.dnSpeichern);
        assertRow(row(), "oZeit1", 1, "std1a", 0, "std1b", 0, "std1", 0, "pause1", 0,
                "oZeit2", 1, "std2a", 0, "std2b", 0, "std2", 0, "pause2", 0);
    }

    @Test
    public void withoutTimesZeroesTimesAndShortNameIsCutToEight() {
        Dienst_Neu a = start(Dienst_Neu.class);
        // Ten characters and no short name typed; the stored short name becomes the first eight
        // characters.
        type(a, R.id.Dienst1, "Nightwatch");
        pickTime(a, R.id.von1, 8, 0);
        pickTime(a, R.id.bis1, 12, 0);
        type(a, R.id.Pause1, "20");
        click(a, R.id.OhneZeit11);
        // OhneZeit11 disables the start-time button for the first shift.
        assertFalse(a.findViewById(R.id.von1).isEnabled());
        click(a, R.id.dnSpeichern);

        assertTrue(a.isFinishing());
        // The times and 20-minute break typed before the box was ticked are all stored as 0, as is
        // us1; with no second shift dienst2okay is 0.
        assertRow(row(), "dienst1", "Nightwatch", "diekuz1", "Nightwat", "oZeit1", 1, "std1a", 0, "min1a", 0,
                "std1b", 0, "min1b", 0, "std1", 0, "pause1", 0, "us1", 0, "dienst2okay", 0);
    }
}

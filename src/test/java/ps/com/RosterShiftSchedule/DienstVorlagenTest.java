/*
 * Robolectric tests for the shift template list DienstVorlagen and its new and change screens, run
 * under the UK locale so DBOpenHelper seeds four templates with 24-hour times. The list is built
 * once per test in setUp; screens it starts for a result are opened from the captured intent, and
 * replaying that intent's result makes the list reload. Checks read the DienstArten table
 * directly, comparing stored text times, hour and minute numbers, duration and break with what was
 * picked. Deleting goes through ticked checkboxes and a confirmation dialog, and saving with
 * missing fields must leave the table unchanged.
 */
package ps.com.RosterShiftSchedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DienstVorlagenTest {
    /**
     * Locale in force before the test, put back in tearDown so other tests do not run under the UK
     * locale.
     */
    private Locale saved;
    private DienstVorlagen list;

    @Before
    public void setUp() {
        saved = Locale.getDefault();
        // DBOpenHelper seeds the templates of the locale; en-GB gives 24-hour times.
        Locale.setDefault(Locale.UK);
        // setup() plus idle lets the list load its rows before any test reads the adapter.
        list = Robolectric.buildActivity(DienstVorlagen.class).setup().get();
        idle();
    }

    @After
    public void tearDown() {
        Locale.setDefault(saved);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListView listView() {
        return list.findViewById(R.id.listView1);
    }

    private View row(int i) {
        // Each call builds a new row view; clicks on its checkbox still count for the list's
        // delete, as the tests below rely on.
        return listView().getAdapter().getView(i, null, listView());
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private Cursor template(String where) {
        // A separate helper on the activity context reads the same database the screens write; the
        // match is asserted and the cursor left on it, and callers close it.
        Cursor c = new DBOpenHelper(list).getReadableDatabase()
                .rawQuery("select * from DienstArten where " + where, null);
        assertTrue(c.moveToFirst());
        return c;
    }

    private static int i(Cursor c, String col) {
        return c.getInt(c.getColumnIndexOrThrow(col));
    }

    private static String s(Cursor c, String col) {
        return c.getString(c.getColumnIndexOrThrow(col));
    }

    private <T extends Activity> T open(Class<T> cls, Intent fromList) {
        // Fails clearly if the list started a different screen than the test expects.
        assertEquals(cls.getName(), fromList.getComponent().getClassName());
        return Robolectric.buildActivity(cls, fromList).setup().get();
    }

    private Intent nextFromList() {
        // The list starts its screens for a result; the intent kept here is replayed later through
        // receiveResult to make the list reload.
        return shadowOf(list).getNextStartedActivityForResult().intent;
    }

    private static void pickTime(View button, int h, int m) {
        button.performClick();
        idle();
        // Here the picker is the latest shown dialog, found without a fragment tag.
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        d.updateTime(h, m);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private int count() {
        // Counts all template rows; tests use it to prove a refused save or a change added
        // nothing.
        Cursor c = new DBOpenHelper(list).getReadableDatabase().rawQuery("select count(*) from DienstArten", null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    @Test
    public void listShowsSeededTemplates_tickTwoAndDelete() {
        // Row 0 shows name, short name in brackets and a 24-hour range; row 3 has no times and
        // shows "Without times".
        assertEquals(4, listView().getAdapter().getCount());
        View day = row(0);
        assertEquals("Day service", text(day, R.id.dienst41));
        assertEquals("(Day)", text(day, R.id.dienstKurz41));
        assertEquals("09:00 - 16:00", text(day, R.id.vonbis41));
        assertEquals("Without times", text(row(3), R.id.vonbis41));

        // nothing ticked: a message, no dialog, nothing deleted
        shadowOf(list).clickMenuItem(R.id.menu_del1);
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(list.getString(R.string.Msg1),
                text(list.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text));

        // Ticking rows 1 and 3 and confirming with the positive button deletes exactly those two,
        // both in the table and in the list.
        row(1).findViewById(R.id.checkBox1).performClick();
        row(3).findViewById(R.id.checkBox1).performClick();
        shadowOf(list).clickMenuItem(R.id.menu_del1);
        idle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(2, count());
        assertEquals(2, listView().getAdapter().getCount());
        assertEquals("Day service", text(row(0), R.id.dienst41));
        assertEquals("Holiday", text(row(1), R.id.dienst41));
    }

    @Test
    public void newTemplate_savesTimesBreakAndDuration_listReloads() {
        // A row is ticked before leaving, to show below that the reload after saving clears all
        // ticks.
        row(1).findViewById(R.id.checkBox1).performClick();
        list.findViewById(R.id.float1).performClick();
        Intent intent = nextFromList();
        DienstVorlageNeu neu = open(DienstVorlageNeu.class, intent);
        // HeaderText shows dv1, the title for a new template.
        assertEquals(neu.getString(R.string.dv1), text(neu.getWindow().getDecorView(), R.id.HeaderText));

        ((TextView) neu.findViewById(R.id.Dienst1dvn)).setText("Early");
        ((TextView) neu.findViewById(R.id.DienstKurz1dvn)).setText("E");
        pickTime(neu.findViewById(R.id.von1), 7, 30);
        pickTime(neu.findViewById(R.id.bis1), 16, 15);
        ((TextView) neu.findViewById(R.id.Pause1dvn)).setText("45");
        // 7:30 to 16:15 is 525 minutes; ArbeitNetto12 shows that full span as 8:45 h and
        // ArbeitBrutto12 the span minus the 45-minute break, 8:00 h.
        assertEquals("8:45 h", text(neu.getWindow().getDecorView(), R.id.ArbeitNetto12));
        assertEquals("8:00 h", text(neu.getWindow().getDecorView(), R.id.ArbeitBrutto12));

        neu.findViewById(R.id.speichern1dvn).performClick();
        assertTrue(neu.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(neu).getResultCode());

        // Times are stored as zero-padded texts and as hour and minute numbers; min is the
        // 525-minute span with the break kept apart, and the colour is the screen's preset.
        Cursor c = template("bez='Early'");
        assertEquals("E", s(c, "diekurz"));
        assertEquals("07:30", s(c, "von"));
        assertEquals("16:15", s(c, "bis"));
        assertEquals(7, i(c, "std1"));
        assertEquals(30, i(c, "min1"));
        assertEquals(16, i(c, "std2"));
        assertEquals(15, i(c, "min2"));
        assertEquals(525, i(c, "min"));
        assertEquals(45, i(c, "pause"));
        assertEquals(0, i(c, "ohneZeit"));
        assertEquals("#FFBFE7FF", s(c, "farbe"));
        c.close();

        // Replaying the result to the list reloads it; the new template comes last, at row 4.
        shadowOf(list).receiveResult(intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(5, listView().getAdapter().getCount());
        assertEquals("07:30 - 16:15", text(row(4), R.id.vonbis41));
        // the reload ticks nothing, so delete asks for a selection and removes nothing
        shadowOf(list).clickMenuItem(R.id.menu_del1);
        idle();
        assertEquals(list.getString(R.string.Msg1),
                text(list.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text));
        assertEquals(5, count());
    }

    @Test
    public void newTemplate_endAtMidnightSaves_withoutTimesStoresNoDuration() {
        DienstVorlageNeu neu = Robolectric.buildActivity(DienstVorlageNeu.class).setup().get();
        ((TextView) neu.findViewById(R.id.Dienst1dvn)).setText("Late");
        ((TextView) neu.findViewById(R.id.DienstKurz1dvn)).setText("L");
        pickTime(neu.findViewById(R.id.von1), 18, 0);
        // An end at midnight is stored as 0:00 while min counts up to midnight: 18:00 to 24:00 is
        // 360 minutes.
        pickTime(neu.findViewById(R.id.bis1), 0, 0);
        neu.findViewById(R.id.speichern1dvn).performClick();
        assertTrue(neu.isFinishing());
        Cursor c = template("bez='Late'");
        assertEquals(0, i(c, "std2") + i(c, "min2"));
        assertEquals(360, i(c, "min"));
        c.close();

        neu = Robolectric.buildActivity(DienstVorlageNeu.class).setup().get();
        ((TextView) neu.findViewById(R.id.Dienst1dvn)).setText("Off");
        ((TextView) neu.findViewById(R.id.DienstKurz1dvn)).setText("O");
        pickTime(neu.findViewById(R.id.von1), 8, 0);
        pickTime(neu.findViewById(R.id.bis1), 12, 0);
        ((TextView) neu.findViewById(R.id.Pause1dvn)).setText("30");
        // Ticking OhneZeit11DVN after typing times and a 30-minute break stores ohneZeit 1 with
        // zero hours, break and duration.
        neu.findViewById(R.id.OhneZeit11DVN).performClick();
        neu.findViewById(R.id.speichern1dvn).performClick();
        assertTrue(neu.isFinishing());
        c = template("bez='Off'");
        assertEquals(1, i(c, "ohneZeit"));
        assertEquals(0, i(c, "std1") + i(c, "std2") + i(c, "pause"));
        assertEquals(0, i(c, "min"));
        c.close();
    }

    @Test
    public void newTemplate_emptyShortNameOrNoTimes_savesNothing() {
        // Name and both times but no short name: saving puts leerKuerzel on that field, stays open
        // and adds no row.
        DienstVorlageNeu neu = Robolectric.buildActivity(DienstVorlageNeu.class).setup().get();
        ((TextView) neu.findViewById(R.id.Dienst1dvn)).setText("Early");
        pickTime(neu.findViewById(R.id.von1), 7, 30);
        pickTime(neu.findViewById(R.id.bis1), 16, 15);
        neu.findViewById(R.id.speichern1dvn).performClick();
        assertEquals(neu.getString(R.string.leerKuerzel),
                String.valueOf(((TextView) neu.findViewById(R.id.DienstKurz1dvn)).getError()));
        assertFalse(neu.isFinishing());
        assertEquals(4, count());

        // a timed template needs both times
        neu = Robolectric.buildActivity(DienstVorlageNeu.class).setup().get();
        ((TextView) neu.findViewById(R.id.Dienst1dvn)).setText("Early");
        ((TextView) neu.findViewById(R.id.DienstKurz1dvn)).setText("E");
        pickTime(neu.findViewById(R.id.von1), 7, 30);
        // Only the start time was picked, so the save is refused and the count stays at the four
        // seeded rows.
        neu.findViewById(R.id.speichern1dvn).performClick();
        assertFalse(neu.isFinishing());
        assertEquals(4, count());
    }

    @Test
    public void changeTemplate_fromRowTap_updatesRow() {
        // Tapping a row starts DienstVorlageAendern for a result, carrying the template's id in
        // the id extra.
        listView().performItemClick(row(0), 0, 0);
        Intent intent = nextFromList();
        Cursor c = template("bez='Day service'");
        int id = i(c, "id");
        c.close();
        assertEquals(id, intent.getIntExtra("id", -1));

        DienstVorlageAendern edit = open(DienstVorlageAendern.class, intent);
        View root = edit.getWindow().getDecorView();
        assertEquals("Day service", text(root, R.id.Dienst1dvn));
        // The seeded Day service spans 9:00 to 16:00, shown as 7:00 h, and 6:30 h after its break.
        assertEquals("7:00 h", text(root, R.id.ArbeitNetto12));
        assertEquals("6:30 h", text(root, R.id.ArbeitBrutto12));

        ((TextView) edit.findViewById(R.id.Dienst1dvn)).setText("Early day");
        // New start 6:00 with the untouched 16:00 end gives min 600 and std2 16; the 60-minute
        // break is stored apart and the same id is updated.
        pickTime(edit.findViewById(R.id.von1), 6, 0);
        ((TextView) edit.findViewById(R.id.Pause1dvn)).setText("60");
        edit.findViewById(R.id.speichern1dvn).performClick();
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        c = template("id=" + id);
        assertEquals("Early day", s(c, "bez"));
        assertEquals("06:00", s(c, "von"));
        assertEquals(6, i(c, "std1"));
        assertEquals(16, i(c, "std2"));
        assertEquals(600, i(c, "min"));
        assertEquals(60, i(c, "pause"));
        c.close();
        assertEquals(4, count());

        // After the replayed result the list reloads and shows the new name in row 0.
        shadowOf(list).receiveResult(intent, Activity.RESULT_OK, null);
        idle();
        assertEquals("Early day", text(row(0), R.id.dienst41));
    }

    @Test
    public void changeTemplate_withoutTimes_disablesBreakAndZeroesTimes() {
        // Night service is looked up by name and its id passed as the id extra, as a row tap
        // would.
        Cursor c = template("bez='Night service'");
        int id = i(c, "id");
        c.close();
        DienstVorlageAendern edit = Robolectric.buildActivity(DienstVorlageAendern.class,
                new Intent(list, DienstVorlageAendern.class).putExtra("id", id)).setup().get();
        assertEquals("8:00 h", text(edit.getWindow().getDecorView(), R.id.ArbeitNetto12));

        // Ticking without times disables start, break and us1dvn fields; saving then shows no
        // toast and stores zero times, duration and break.
        edit.findViewById(R.id.OhneZeit11DVN).performClick();
        assertFalse(edit.findViewById(R.id.von1).isEnabled());
        assertFalse(edit.findViewById(R.id.Pause1dvn).isEnabled());
        assertFalse(edit.findViewById(R.id.us1dvn).isEnabled());
        edit.findViewById(R.id.speichern1dvn).performClick();
        assertTrue(edit.isFinishing());
        assertNull(ShadowToast.getLatestToast());

        c = template("id=" + id);
        assertEquals(1, i(c, "ohneZeit"));
        assertEquals(0, i(c, "std1") + i(c, "min1") + i(c, "std2") + i(c, "min2"));
        assertEquals(0, i(c, "min"));
        assertEquals(0, i(c, "pause"));
        c.close();
    }
}

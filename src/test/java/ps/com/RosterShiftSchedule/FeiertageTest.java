/*
 * Drives the holiday screen Feiertage through Robolectric. Holidays are entered through the date
 * picker, the name field and the save button. The list view's rows are then compared with what
 * DBOpenHelper.AlleFeierTage returns. Every UI step idles the main looper so that posted dialog
 * and list work has run before the next assertion. The first test opens the screen from Start's
 * menu and follows its result back to the month grid. The second test covers changing a holiday,
 * refusing bad input, deleting one holiday and deleting a whole year.
 */
package ps.com.RosterShiftSchedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class FeiertageTest {
    /**
     * Created in setUp against the Robolectric application, so it reads the same database the
     * activity writes.
     */
    DBOpenHelper db;

    @Before
    public void setUp() {
        // Pins the default locale to US so the toasts, the toolbar title and the medium date
        // format match the English strings asserted below, e.g. "May 1, 2024".
        Locale.setDefault(Locale.US);
        db = new DBOpenHelper(RuntimeEnvironment.getApplication());
    }

    /**
     * Runs every task queued on the main looper; without it the picker, the confirmation dialogs
     * and the list refreshes would not exist or be current when asserted.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the date in the date picker and saves the name through the form. */
    static void save(Feiertage f, int y, int m, int d, String name) {
        f.findViewById(R.id.datumFT).performClick();
        idle();
        // The latest dialog is the picker the click just opened; m is the 0-based Calendar month,
        // so save(f, 2024, 4, 1, ...) picks May 1.
        DatePickerDialog p = (DatePickerDialog) ShadowDialog.getLatestDialog();
        p.updateDate(y, m, d);
        p.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ((TextView) f.findViewById(R.id.nameFT)).setText(name);
        f.findViewById(R.id.speichernFT).performClick();
        idle();
    }

    /**
     * Reads the adapter's items rather than child views; each item's toString is the asserted row
     * text: medium date, three spaces, name.
     */
    static List<String> rows(Feiertage f) {
        ListView lv = f.findViewById(R.id.listViewFT);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < lv.getCount(); i++) l.add(lv.getItemAtPosition(i).toString());
        return l;
    }

    /**
     * Lists every stored holiday as "datum bez" in cursor order, closing the cursor before
     * returning.
     */
    List<String> db() {
        List<String> l = new ArrayList<>();
        Cursor c = db.AlleFeierTage();
        while (c.moveToNext()) l.add(c.getString(c.getColumnIndex("datum")) + " " + c.getString(c.getColumnIndex("bez")));
        c.close();
        return l;
    }

    /**
     * Confirms the latest AndroidX AlertDialog, which the delete actions show before removing
     * anything.
     */
    static void ja() {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Opens the holiday screen directly for year j, using the same "J" extra the start screen's
     * menu sends.
     */
    Feiertage open(int j) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Feiertage.class).putExtra("J", j);
        return Robolectric.buildActivity(Feiertage.class, i).setup().get();
    }

    @Test
    public void addedHolidaysAreListedInDateOrderAndMarkedByTheCalendar() {
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        shadowOf(start).clickMenuItem(R.id.menu_holiday);
        Intent i = shadowOf(start).getNextStartedActivity();
        Calendar now = Calendar.getInstance();
        int y = now.get(Calendar.YEAR), m = now.get(Calendar.MONTH);
        // The menu passes the current year as "J", so the title and the saved dates below use the
        // same year.
        assertEquals(y, i.getIntExtra("J", 0));

        Feiertage f = Robolectric.buildActivity(Feiertage.class, i).setup().get();
        assertEquals("Holidays " + y, f.toolbar.getTitle().toString());
        // Day 20 is saved before day 3, yet day 3 is listed first, so the list is ordered by date,
        // not by insertion.
        save(f, y, m, 20, "Feast");
        save(f, y, m, 3, "Fair");
        // clear() zeroes the time fields, so c is midnight of day 3 of this month.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m, 3);
        // The first 8 characters of d3 are "yyyy-MM-", so the expected day-20 entry is built by
        // appending "20"; e.g. "2024-03-03" gives "2024-03-20".
        String d3 = StartTest.YMD.format(c.getTime());
        String l3 = java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM).format(c.getTime());
        assertEquals(2, rows(f).size());
        assertEquals(l3 + "   Fair", rows(f).get(0));
        assertTrue(rows(f).get(1).endsWith("   Feast"));
        // as the calendar reads them: datum yyyy-MM-dd, m 1-based
        assertEquals(List.of(d3.substring(0, 8) + "20 Feast", d3 + " Fair"), db());

        // Home finishes the screen with RESULT_OK; handing that result to Start makes it show days
        // 3 and 20 with a BitmapDrawable date background while day 4 keeps a ColorDrawable.
        shadowOf(f).clickMenuItem(android.R.id.home);
        assertTrue(f.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(f).getResultCode());
        shadowOf(start).receiveResult(i, Activity.RESULT_OK, null);
        idle();
        assertTrue(StartTest.cell(start, 3).findViewById(R.id.dateText).getBackground() instanceof BitmapDrawable);
        assertTrue(StartTest.cell(start, 20).findViewById(R.id.dateText).getBackground() instanceof BitmapDrawable);
        assertTrue(StartTest.cell(start, 4).findViewById(R.id.dateText).getBackground() instanceof ColorDrawable);
    }

    @Test
    public void changeDeleteOneAndDeleteYearRefusingEmptyNameAndDuplicateDate() {
        // A 2023 holiday inserted directly shows that the 2024 screen neither lists nor deletes
        // other years.
        db.holidayInsert("2023-12-25", 25, 12, 2023, "Christmas");
        Feiertage f = open(2024);
        save(f, 2024, 4, 1, "Labour");
        save(f, 2024, 11, 25, "Xmas");
        // A name of only spaces is refused with the empty-name toast, and nothing is added.
        save(f, 2024, 0, 1, "  ");
        assertEquals("The holiday name is empty", ShadowToast.getTextOfLatestToast());
        // A second holiday on May 1 is refused, so the list below still holds just two rows.
        save(f, 2024, 4, 1, "Again");
        assertEquals("This date already has a holiday", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("May 1, 2024   Labour", "Dec 25, 2024   Xmas"), rows(f));

        // tap the second row: the form now changes it
        ListView lv = f.findViewById(R.id.listViewFT);
        // Tapping position 1 loads Dec 25 into the form, so the next save changes that row instead
        // of adding one.
        lv.performItemClick(null, 1, 0);
        assertEquals("Dec 25, 2024", ((TextView) f.findViewById(R.id.datumFT)).getText().toString());
        ((TextView) f.findViewById(R.id.nameFT)).setText("Christmas");
        f.findViewById(R.id.speichernFT).performClick();
        idle();
        assertEquals(List.of("May 1, 2024   Labour", "Dec 25, 2024   Christmas"), rows(f));
        // moving it onto May 1 is refused too
        lv.performItemClick(null, 1, 0);
        save(f, 2024, 4, 1, "Christmas");
        assertEquals("This date already has a holiday", ShadowToast.getTextOfLatestToast());

        // Selecting row 0, deleting and confirming removes only May 1.
        lv.performItemClick(null, 0, 0);
        f.findViewById(R.id.loeschenFT).performClick();
        idle();
        ja();
        assertEquals(List.of("Dec 25, 2024   Christmas"), rows(f));

        // The year menu deletes every 2024 holiday after confirmation; the 2023 row stays and the
        // screen still reports RESULT_OK.
        shadowOf(f).clickMenuItem(R.id.menu_ftJahr);
        idle();
        ja();
        assertEquals(0, rows(f).size());
        assertEquals(List.of("2023-12-25 Christmas"), db());
        assertEquals(Activity.RESULT_OK, shadowOf(f).getResultCode());
    }
}

/*
 * Robolectric tests that drive the cycle screen as a user would, then read back what it wrote to
 * the DP1 table. setUp leaves exactly two shift templates, plus placeholder X entries on days 3
 * and 6 of the current month. queue fills the task queue from the template picker. create picks
 * the 5th as end date, confirms and waits until the activity finishes itself. rows then dumps DP1
 * in date order so that a whole month's result can be checked with one string comparison.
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
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Locale;

/** The shift cycle (Zyklus1) with its task queue. */
@RunWith(RobolectricTestRunner.class)
public class ZyklusTest {
    Calendar now = Calendar.getInstance();
    /**
     * M is Calendar's zero-based month: the seeded dates use M + 1, while
     * DatePickerDialog.updateDate takes M as is because it also counts months from 0.
     */
    int M = now.get(Calendar.MONTH), J = now.get(Calendar.YEAR);
    DBOpenHelper db;

    @Before
    public void setUp() {
        // Pins the default locale for any formatting that names none, so texts and digits do not
        // depend on the machine running the tests.
        Locale.setDefault(Locale.US);
        db = new DBOpenHelper(RuntimeEnvironment.getApplication());
        // With all templates deleted, the picker lists only the two saved next; the tests rely on
        // row 0 being Early and row 1 being Late.
        db.AlleDienstVorlagenLoeschen();
        // The 30 and -8061047 given here come back as pause1 and farbcode1 in the expected text A
        // (20 and -8073473 in B).
        db.DienstVorlageSpeichern("Early", "E", "06:15", "14:45", 480, 30, "#FF84FF89", -8061047, 6, 15, 14, 45, "", 0, 0);
        db.DienstVorlageSpeichern("Late", "L", "13:30", "22:10", 490, 20, "#FF84CEFF", -8073473, 13, 30, 22, 10, "", 0, 0);
        // a day inside the range (replaced) and the day after it (kept)
        for (int t : new int[]{3, 6})
            db.insertDienst(String.format(Locale.US, "%04d-%02d-%02d", J, M + 1, t), t, M + 1, J, "X", "X", 0, "08:00", "16:00",
                    8, 0, 16, 0, 480, 0, 0, "#ff00ff00", -16711936, "", 0, 1, "", "", 0, "", "", 0, 0, 0, 0, 0, 0, 0, "#ff0000", -4220, "", 0, 0);
    }

    /**
     * Runs everything queued on the paused main looper; each click below is followed by this so
     * dialogs open and posted work is done before the next step or assertion.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /** NEU, then a tap on each given row of the template picker, then close. */
    static void queue(Zyklus1 z, int... rows) {
        z.findViewById(R.id.buttonPlus2).performClick();
        idle();
        // The latest dialog is the picker that the NEU click just opened.
        ListView lv = ShadowDialog.getLatestDialog().findViewById(R.id.lv11);
        // Each tap passes the row as both position and id; taps are taken in order, so 0, 1 queues
        // Early then Late.
        for (int r : rows) lv.performItemClick(null, r, r);
        z.closeClick(null);
        idle();
    }

    /** End date to the 5th through the date picker, create, confirm, wait for the writer thread. */
    void create(Zyklus1 z) throws InterruptedException {
        z.findViewById(R.id.bisDatum1).performClick();
        idle();
        DatePickerDialog dp = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month is zero-based here, so (J, M, 5) is the 5th of the month the screen was opened
        // for.
        dp.updateDate(J, M, 5);
        dp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The cycle button starts GONE (checked in the first test) and must be visible by now, so
        // choosing the end date is what brings it up.
        assertEquals(View.VISIBLE, z.findViewById(R.id.buttonCycle1).getVisibility());
        z.findViewById(R.id.buttonCycle1).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls up to 1000 times 10 ms, about 10 s, because the rows are written off the main
        // thread and the activity finishes itself when done; idle then delivers what it posted.
        for (int i = 0; i < 1000 && !z.isFinishing(); i++) Thread.sleep(10);
        idle();
        assertTrue(z.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(z).getResultCode());
    }

    String rows() {
        StringBuilder sb = new StringBuilder();
        // Ordering by datum, then id, puts each day's row in calendar order, so the X kept on day
        // 6 always comes last.
        try (Cursor c = db.getReadableDatabase().rawQuery(
                "select tag, dienst1, diekuz1, von1, bis1, std1a, min1a, std1b, min1b, pause1, farbcode1 from DP1 order by datum, id", null)) {
            while (c.moveToNext()) {
                sb.append(c.getInt(0)).append(c.getString(1));
                // Seeded X rows are reduced to day and name, since only their presence is checked.
                if (!"X".equals(c.getString(1)))
                    sb.append(' ').append(c.getString(2)).append(' ').append(c.getString(3)).append('-').append(c.getString(4))
                      .append(' ').append(c.getInt(5)).append(':').append(c.getInt(6)).append('-').append(c.getInt(7))
                      .append(':').append(c.getInt(8)).append(' ').append(c.getInt(9)).append(' ').append(c.getInt(10));
                sb.append('\n');
            }
        }
        return sb.toString();
    }

    /**
     * Expected tail of an Early or Late row: short name, von-bis text, hours:minutes from-to,
     * pause, colour int. The hours are read as ints, so 06:15 shows as 6:15 in the middle part.
     */
    static final String A = " E 06:15-14:45 6:15-14:45 30 -8061047\n", B = " L 13:30-22:10 13:30-22:10 20 -8073473\n";

    @Test
    public void startOpensCycle_createWritesRotationAndStartToastsCount() throws Exception {
        // Start is built first so that its menu opens the cycle screen and it can later receive
        // that screen's result.
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        idle();
        shadowOf(start).clickMenuItem(R.id.menu_Zyklus);
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(Zyklus1.class.getName(), intent.getComponent().getClassName());
        assertEquals(M, intent.getIntExtra("M", -1));
        assertEquals(J, intent.getIntExtra("J", -1));

        Zyklus1 z = Robolectric.buildActivity(Zyklus1.class, intent).setup().get();
        idle();
        // Before a queue and an end date exist, there is nothing to create.
        assertEquals(View.GONE, z.findViewById(R.id.buttonCycle1).getVisibility());
        // Queue Early, Late; the adapter must then hold two tasks.
        queue(z, 0, 1);
        assertEquals(2, ((RecyclerView) z.findViewById(R.id.task_list)).getAdapter().getItemCount());
        create(z);

        // Days 1 to 5 alternate E, L, E, L, E, starting again at the head of the two-task queue;
        // the X on day 3 is replaced and the X on day 6, past the end date, is kept.
        assertEquals("1Early" + A + "2Late" + B + "3Early" + A + "4Late" + B + "5Early" + A + "6X\n", rows());
        // 5 is the number of days written, days 1 through 5.
        assertEquals(5, GV.GesamtZahl);

        // Hands Start the OK result by hand, since nothing here routes the finished activity's
        // result back to it.
        shadowOf(start).receiveResult(intent, Activity.RESULT_OK, null);
        idle();
        // Start reports the count at the head of its toast and then resets GV.GesamtZahl to 0.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("5 "));
        assertEquals(0, GV.GesamtZahl);
    }

    @Test
    public void dragAndSwipeChangeTheQueue() throws Exception {
        // Opens the screen directly with the month and year extras that Start would pass, without
        // going through Start.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Zyklus1.class).putExtra("M", M).putExtra("J", J);
        Zyklus1 z = Robolectric.buildActivity(Zyklus1.class, intent).setup().get();
        idle();
        queue(z, 0, 1, 0);                                      // A B A
        RecyclerView rv = z.findViewById(R.id.task_list);
        // The callback is called directly on the screen's adapter, standing in for the drag and
        // swipe gestures an ItemTouchHelper would feed it.
        TaskListTouchCallback1 cb = new TaskListTouchCallback1((TaskListAdapter1) rv.getAdapter());
        // View holders exist only for laid-out rows, so a layout pass is needed before each lookup
        // by adapter position, and again after every move or removal.
        lay(rv);
        cb.onMove(rv, rv.findViewHolderForAdapterPosition(1), rv.findViewHolderForAdapterPosition(0)); // B A A
        lay(rv);
        cb.onSwiped(rv.findViewHolderForAdapterPosition(2), ItemTouchHelper.RIGHT);                  // B A
        lay(rv);
        assertEquals(2, rv.getAdapter().getItemCount());
        create(z);
        // The queue is now Late, Early, so the rotation starts with Late on day 1; day 3 is again
        // replaced and day 6 kept.
        assertEquals("1Late" + B + "2Early" + A + "3Late" + B + "4Early" + A + "5Late" + B + "6X\n", rows());
    }

    static void lay(RecyclerView rv) {
        // An exact 480 by 800 measure and layout binds the adapter's rows to view holders that
        // findViewHolderForAdapterPosition can return.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        idle();
    }
}

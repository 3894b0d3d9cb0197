/*
 * Tests the settings screen Optionen through the SharedPreferences file "optionen" it writes. Each
 * test follows a stored value to its effect on Start: gross hours in the subtitle, night mode from
 * the theme choice, and the header colour of the grid cells. The Optionen controller is taken
 * through pause, stop and destroy before the prefs are read, so values saved at those steps are
 * included. tearDown restores follow-system night mode because the theme test changes a
 * process-wide setting.
 */
package ps.com.RosterShiftSchedule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class OptionenTest {
    @Before
    public void setUp() {
        Locale.setDefault(Locale.US);
    }

    @After
    public void tearDown() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SharedPreferences prefs(Optionen o) {
        return o.getSharedPreferences("optionen", Context.MODE_PRIVATE);
    }

    @Test
    public void grossChosenInOptionenShowsGrossHoursOnStart() {
        // One shift of 480 minutes with a 30-minute break this month gives a net subtitle of "7:30
        // h " and, once net is switched off, "8:00 h ".
        StartTest.dienst(12, "E", 480, 30, 0, 0, "", 0, 0, 0);
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        assertEquals("7:30 h ", start.toolbar.getSubtitle().toString());

        shadowOf(start).clickMenuItem(R.id.menu_setting);
        Intent intent = shadowOf(start).getNextStartedActivityForResult().intent;
        ActivityController<Optionen> c = Robolectric.buildActivity(Optionen.class, intent).setup();
        Optionen o = c.get();
        // Clicking r2 stores Netto false; the result from onBackPressed is handed to Start, which
        // then recomputes its totals as gross.
        o.r2.performClick();
        o.onBackPressed();
        c.pause().stop().destroy();
        assertEquals(false, prefs(o).getBoolean("Netto", true));
        shadowOf(start).receiveResult(intent, shadowOf(o).getResultCode(), null);
        idle();
        assertEquals("8:00 h ", start.toolbar.getSubtitle().toString());
    }

    @Test
    public void darkThemeIsStoredAndStartSetsNightMode() {
        ActivityController<Optionen> c = Robolectric.buildActivity(Optionen.class).setup();
        Optionen o = c.get();
        assertEquals("System default", o.design1.getText().toString());
        o.design1.performClick();
        idle();
        DialogFragment f = (DialogFragment) o.getSupportFragmentManager().findFragmentByTag("myDialogTheme");
        ListView list = ((androidx.appcompat.app.AlertDialog) f.getDialog()).getListView();
        // Item 1 of the theme list is Dark; design2 shows its index 1, which is stored as
        // "design2".
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        idle();
        assertEquals("Dark|1", o.design1.getText() + "|" + o.design2.getText());
        c.pause().stop().destroy();
        assertEquals(1, prefs(o).getInt("design2", 0));

        // only created: the recreate AppCompat posts for every live activity is not run here
        Robolectric.buildActivity(Start.class).create();
        // Creating Start reads design2 1 and sets the night mode to MODE_NIGHT_YES.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void pickedHeaderColourIsStoredAndPaintsTheMonthsCells() {
        ActivityController<Optionen> c = Robolectric.buildActivity(Optionen.class).setup();
        Optionen o = c.get();
        o.us4a.performClick();
        idle();
        // Hue 240 with saturation 100 is confirmed and stored as 0xFF0000FF.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((SeekBar) picker.getWindow().getDecorView().findViewWithTag("hue")).setProgress(240);
        ((SeekBar) picker.getWindow().getDecorView().findViewWithTag("saturation")).setProgress(100);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        c.pause().stop().destroy();
        assertEquals(0xFF0000FF, prefs(o).getInt("headColor", 0));

        Start start = Robolectric.buildActivity(Start.class).setup().get();
        // Uses day 1 unless today is the 1st, then day 2, so the checked cell is never today's.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1;
        ColorDrawable bg = (ColorDrawable) StartTest.cell(start, day).findViewById(R.id.Linear0).getBackground();
        assertEquals(0xFF0000FF, bg.getColor());
    }
}

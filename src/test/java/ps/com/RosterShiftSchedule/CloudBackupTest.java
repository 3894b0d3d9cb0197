/*
 * Robolectric tests of the cloud backup screen against a local SQL server started in setUp, whose
 * tables the tests read and write directly through h2(). Each test starts with one server row
 * belonging to another e-mail, plus local seeded templates, two days and one holiday. The screen
 * is reached through Start's cloud menu, as a logged-in user would reach it. The helpers click
 * save or restore, confirm, and poll the main looper until the worker thread finishes or closes
 * its progress dialog. rows() turns local or server tables into sorted text over the server's
 * columns, so both sides compare as equal lists.
 */
package ps.com.RosterShiftSchedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import standin.sqlserver.SqlServerStandIn;

/** Cloud backup (CloudSaveOrRestore) against the SQL Server stand-in on 127.0.0.1:1433. */
@RunWith(RobolectricTestRunner.class)
public class CloudBackupTest {
    /**
     * Two e-mails let the tests check that only the logged-in one's server rows change.
     */
    static final String ME = "anna@example.com", OTHER = "other@example.com";
    /** Local table and the server table that holds its rows. */
    static final String[][] TABLES = {{"DP1", "DP"}, {"DienstArten", "DienstArten"}, {"feiertage", "feiertag"}};
    SharedPreferences prefs;
    DBOpenHelper db;

    @Before
    public void setUp() throws Exception {
        // A fixed locale keeps date and text formatting independent of the machine running the
        // tests.
        Locale.setDefault(Locale.GERMANY);
        SqlServerStandIn.start("127.0.0.1", 1433);
        try (Connection h2 = SqlServerStandIn.h2(); Statement s = h2.createStatement();
             PreparedStatement p = h2.prepareStatement("INSERT INTO DP (email, datum, dienst1) VALUES (?,?,?)")) {
            // Emptying every server table gives each test the same start, whatever test ran
            // before.
            for (String[] t : TABLES) s.execute("DELETE FROM " + t[1]);
            p.setString(1, OTHER);
            p.setString(2, "2024-01-01");
            p.setString(3, "Fremd");
            p.executeUpdate();                                  // another e-mail's row
        }
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("optionen", Context.MODE_PRIVATE);
        // commit writes synchronously, so the activities built afterwards already see both keys.
        prefs.edit().putString("server", "127.0.0.1").putString("eMail", ME).commit();
        db = new DBOpenHelper(RuntimeEnvironment.getApplication());       // seeds the four German templates
        // Notes and names with umlauts check that text survives the round trip unchanged.
        day(3, "Frühdienst", "Größe prüfen");
        day(4, "Spätdienst", "");
        db.holidayInsert("2024-08-15", 15, 8, 2024, "Mariä Himmelfahrt");
    }

    void day(int t, String name, String notiz) {
        // Writes one day of May 2024; for example t=3 gives the date "2024-05-03" and the short
        // name "F". t must be a single digit because it is appended after "2024-05-0".
        db.insertDienst("2024-05-0" + t, t, 5, 2024, name, name.substring(0, 1), 0, "06:00", "14:30", 6, 0, 14, 30, 480, 30, 15,
                "#FF84FF89", -8061047, notiz, 0, 1, "Nachtdienst", "N", 0, "22:00", "06:00", 22, 0, 6, 0, 480, 45, 0,
                "#FF84CEFF", -8073473, "", 1, 1);
    }

    /**
     * Runs all work posted to the main thread, such as dialogs and Toasts from callbacks.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /** Start's cloud menu: the intent of the screen it opens. */
    static Intent cloudMenu() {
        // setup() runs create, start and resume, so the options menu exists before the click.
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        idle();
        shadowOf(start).clickMenuItem(R.id.menu_cloud);
        // Robolectric records started intents instead of starting them, so the test builds the
        // next screen itself.
        return shadowOf(start).getNextStartedActivity();
    }

    /** The backup screen as Start opens it with a stored e-mail. */
    static CloudSaveOrRestore open() {
        Intent intent = cloudMenu();
        // With "eMail" stored, the cloud menu goes straight to the backup screen.
        assertEquals(CloudSaveOrRestore.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CloudSaveOrRestore.class, intent).setup().get();
    }

    /** Clicks save (button1) or restore (button2) and says yes. */
    static CloudSaveOrRestore confirm(int button) {
        CloudSaveOrRestore c = open();
        c.findViewById(button).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return c;
    }

    /** Clicks save or restore, says yes and waits for the worker thread to finish the screen. */
    static CloudSaveOrRestore run(int button) throws InterruptedException {
        CloudSaveOrRestore c = confirm(button);
        // Up to 3000 rounds of 10 ms, about 30 seconds, before the assert below fails.
        for (int i = 0; i < 3000 && !c.isFinishing(); i++) {
            idle();                                             // the dialog's button handler runs on the main looper
            Thread.sleep(10);
        }
        // One more idle runs whatever the worker posted last.
        idle();
        assertTrue(c.isFinishing());
        return c;
    }

    /** Clicks save or restore, says yes and waits for the worker thread to close the progress dialog. */
    static void failed(int button) throws InterruptedException {
        ShadowToast.reset();
        CloudSaveOrRestore c = confirm(button);
        idle();
        // Polling stops as soon as the screen's progressDialog has been dismissed.
        for (int i = 0; i < 3000 && c.progressDialog.isShowing(); i++) {
            Thread.sleep(10);
            idle();
        }
        idle();
        assertFalse(c.progressDialog.isShowing());
        // After a failure the screen stays open, unlike in run.
        assertFalse(c.isFinishing());
        assertEquals(1, ShadowToast.shownToastCount());      // the error
    }

    /** Server columns of a table (all but id, email, datumsave); the local table has each of them. */
    static String cols(String table) throws Exception {
        List<String> cols = new ArrayList<>();
        try (Connection h2 = SqlServerStandIn.h2(); ResultSet rs = h2.createStatement().executeQuery("SELECT * FROM " + table)) {
            ResultSetMetaData md = rs.getMetaData();
            for (int i = 1; i <= md.getColumnCount(); i++)
                if (!md.getColumnName(i).matches("(?i)id|email|datumsave")) cols.add(md.getColumnName(i));
        }
        // Joined as a select list, so the same text works against both the local and the server
        // tables.
        return String.join(", ", cols);
    }

    /** Each table's rows (server columns) as sorted text: the local tables, or the server's for one e-mail. */
    List<List<String>> rows(String email) throws Exception {
        List<List<String>> all = new ArrayList<>();
        for (String[] t : TABLES) {
            List<String> rows = new ArrayList<>();
            String cols = cols(t[1]);
            // null reads the local tables; an e-mail reads that e-mail's rows on the server.
            if (email == null) {
                try (Cursor c = db.getReadableDatabase().rawQuery("SELECT " + cols + " FROM " + t[0], null)) {
                    while (c.moveToNext()) {
                        StringBuilder sb = new StringBuilder();
                        // Each value is read as text and a null becomes "null", so both sides are
                        // rendered the same way.
                        for (int i = 0; i < c.getColumnCount(); i++) sb.append(c.getString(i)).append('|');
                        rows.add(sb.toString());
                    }
                }
            } else {
                try (Connection h2 = SqlServerStandIn.h2();
                     PreparedStatement p = h2.prepareStatement("SELECT " + cols + " FROM " + t[1] + " WHERE email=?")) {
                    p.setString(1, email);
                    ResultSet rs = p.executeQuery();
                    while (rs.next()) {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) sb.append(rs.getString(i)).append('|');
                        rows.add(sb.toString());
                    }
                }
            }
            // Sorting removes any dependence on row order in either database.
            Collections.sort(rows);
            all.add(rows);
        }
        return all;
    }

    @Test
    public void saveReplacesTheEmailsServerRows_restoreBringsThemBack() throws Exception {
        List<List<String>> saved = rows(null);
        // Locally, before any save: 2 days, 4 templates and 1 holiday.
        assertEquals(Arrays.asList(2, 4, 1), Arrays.asList(saved.get(0).size(), saved.get(1).size(), saved.get(2).size()));
        CloudSaveOrRestore c = open();
        // The screen shows the logged-in e-mail after the cloudInfo2 text.
        assertEquals(c.getString(R.string.cloudInfo2) + " " + ME, ((TextView) c.findViewById(R.id.eMail3)).getText().toString());

        assertEquals(Activity.RESULT_OK, shadowOf(run(R.id.button1)).getResultCode());
        run(R.id.button1);                                      // a second save replaces the rows, it adds none
        // The e-mail's server rows equal the local rows, so the save copied every table in full.
        assertEquals(saved, rows(ME));
        assertTrue(rows(ME).toString().matches(".*Frühdienst.*Größe prüfen.*Spätdienst.*Mariä Himmelfahrt.*"));
        // The other e-mail keeps its one DP row and has no templates or holidays.
        assertTrue(rows(OTHER).toString().matches("\\[\\[2024-01-01[^,]*\\|Fremd\\|[^,]*], \\[], \\[]]"));  // kept as it was

        // Each table is changed locally so that restore has something to undo in each of them.
        db.DienstLoeschen(1);
        day(9, "Neu", "");
        db.DienstVorlageSpeichern("Extra", "X", "08:00", "12:00", 240, 0, "#FF000000", -16777216, 8, 0, 12, 0, "", 0, 0);
        db.AlleFeierTageLoeschen();
        db.holidayInsert("2024-12-25", 25, 12, 2024, "Weihnachten");
        assertNotEquals(saved, rows(null));
        assertEquals(Activity.RESULT_OK, shadowOf(run(R.id.button2)).getResultCode());
        // Restore brings back the deleted rows and removes the new ones, matching the saved state
        // exactly.
        assertEquals(saved, rows(null));
    }

    @Test
    public void restoreWithoutServerRowsForTheEmailShowsMessageAndKeepsLocalData() throws Exception {
        List<List<String>> before = rows(null);
        CloudSaveOrRestore c = run(R.id.button2);               // the server holds only another e-mail's row
        // The screen still finishes, but with RESULT_CANCELED, and the local data is untouched.
        assertEquals(c.getString(R.string.cloudBackUp7), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(c).getResultCode());
        assertEquals(before, rows(null));
    }

    @Test
    public void withoutServerRestoreShowsMessageAndSaveClosesItsProgressDialogWithAnError() throws Exception {
        // Only the server setting changes; the local data stays as set up.
        prefs.edit().putString("server", "127.0.0.1:1").commit();   // no server answers there
        List<List<String>> before = rows(null);
        // Without a server, restore ends the same way as an empty backup: the cloudBackUp7 message
        // and a finished screen.
        CloudSaveOrRestore c = run(R.id.button2);
        assertEquals(c.getString(R.string.cloudBackUp7), ShadowToast.getTextOfLatestToast());

        // Save behaves differently: the screen stays open and shows one error Toast.
        failed(R.id.button1);
        assertEquals(before, rows(null));
    }

    @Test
    public void failedSaveKeepsTheServerBackup_failedRestoreKeepsTheLocalData() throws Exception {
        // A first save gives the server a backup to protect.
        run(R.id.button1);
        List<List<String>> server = rows(ME);
        // A note longer than the server's column: that row's insert fails after the deletes ran.
        db.getWritableDatabase().execSQL("UPDATE DP1 SET notiz1=? WHERE tag=3", new Object[] {"x".repeat(4001)});
        failed(R.id.button1);
        // The server backup is unchanged, so the deletes the failed save had already run were
        // undone.
        assertEquals(server, rows(ME));

        db.DienstLoeschen(1);
        db.DienstVorlageSpeichern("Extra", "X", "08:00", "12:00", 240, 0, "#FF000000", -16777216, 8, 0, 12, 0, "", 0, 0);
        List<List<String>> local = rows(null);
        try (Connection h2 = SqlServerStandIn.h2(); Statement s = h2.createStatement()) {
            s.execute("ALTER TABLE feiertag RENAME TO feiertag_weg");   // the holidays' query fails after two imports
            try {
                failed(R.id.button2);
            } finally {
                s.execute("ALTER TABLE feiertag_weg RENAME TO feiertag");
            }
        }
        // The local tables still hold the changes made before the restore, although imports ran
        // before its query failed.
        assertEquals(local, rows(null));
    }

    @Test
    public void logoutForgetsTheEmailSoTheCloudMenuOpensCloud1() {
        CloudSaveOrRestore c = open();
        c.findViewById(R.id.buttonLogout).performClick();
        // Logout finishes the screen at once, without any worker thread.
        assertTrue(c.isFinishing());
        assertFalse(prefs.contains("eMail"));
        // Without a stored e-mail the cloud menu opens Cloud1.
        assertEquals(Cloud1.class.getName(), cloudMenu().getComponent().getClassName());
    }
}

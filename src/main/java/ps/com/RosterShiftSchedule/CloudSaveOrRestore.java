/*
 * Backs up the user's shifts, shift templates and holidays from the local SQLite store to a SQL
 * Server reached through the jTDS driver, and restores them. Every server row is keyed by the
 * e-mail address saved in the "optionen" preferences. onCreate reads the server setting, and
 * initView wires two buttons to confirmation dialogs. The upload deletes the address's rows in DP,
 * DienstArten and feiertag, then re-inserts every local row, all on the one connection held in
 * conn, which is committed at the end. The restore counts the address's DP rows first, then,
 * inside one local transaction, empties the local tables and imports all three server tables. Both
 * paths run on a background thread behind a non-cancelable progress dialog and finish with
 * RESULT_OK only on success.
 */
package ps.com.RosterShiftSchedule;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.auth.FirebaseAuth;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * All state lives in instance fields shared by the UI thread and the worker threads. The upload
 * steps depend on finding conn still open from the step before, so they must run in the order that
 * progressBarStart calls them.
 */
public class CloudSaveOrRestore extends AppCompatActivity {

    /**
     * Shared JDBC connection. datenVomServerLoeschen1 always replaces it with a fresh one in
     * manual-commit mode, and the later upload steps reuse it while it is open. Each restore
     * import overwrites it with its own connection and closes it before returning. datenVorhanden
     * sets it to null, then opens and closes its own.
     */
    Connection conn = null;
    /**
     * The database name, login and host are joined into the same jTDS URL in every method. Only
     * Servername can change at run time, from the "server" preference read in onCreate.
     */
    String DBName = "DP4";
    String UserName = "db_user";
    String Password = "YOUR_DB_PASSWORD";
    String Servername = "203.0.113.10";
    /**
     * Counts the rows of the upload method that ran last. Each of the three senders sets it back
     * to 0 first and adds one per row just before executing its INSERT, so a row whose INSERT
     * fails is already counted.
     */
    private int anzahl = 0;
    /**
     * Key of all server rows: every SELECT, DELETE and INSERT binds it as the email parameter. It
     * stays null when no address is stored, and in that case eMailAdressAuslesen disables both
     * action buttons.
     */
    String eMailAdress = null;
    /**
     * Formats the datumsave column as a four-digit year, a two-digit month and a two-digit day
     * joined by hyphens. The pattern is fixed, so the device locale's date order does not change
     * it.
     */
    SimpleDateFormat DatumsFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Set to the current time once at the start of each upload method. Every row of one table
     * therefore carries the same datumsave, even if the loop runs past midnight.
     */
    Calendar C1;

    /**
     * Local SQLite helper, created in initView. It supplies the cursors for the upload and
     * receives the rows of the restore.
     */
    DBOpenHelper DB1;
    MaterialButton button1;
    MaterialButton button2;
    TextView eMail3;

    /**
     * Built in initView with an ID-token and e-mail request. In this class it is used only to sign
     * out in btnLogout.
     */
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Holds the dialog of whichever operation started last. It is null until one starts, and
     * onBackPressed relies on catching the failure that follows from that.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_save_or_restore);
        // If the "server" preference is stored, it replaces the default host; otherwise the field
        // keeps its default. This has to happen before any button can start a transfer, because
        // every connection URL uses Servername.
        Servername = getSharedPreferences("optionen", MODE_PRIVATE).getString("server", Servername);

        // initView wires the buttons and also loads the e-mail address. It has to follow
        // setContentView, which creates the views it looks up.
        initView();

    }

    protected void datenInDieCloudSichern() {
        // Asks for confirmation before uploading. The dialog can't be dismissed by tapping outside
        // it; only the positive button starts the upload, and No simply closes the dialog.
        new MaterialAlertDialogBuilder(CloudSaveOrRestore.this, R.style.MyRounded_MaterialComponents_MaterialAlertDialog).setTitle("Cloud")
                .setMessage(R.string.cloudBackUp4)
                .setCancelable(false)
                .setPositiveButton(
                        R.string.yes, (dialog, which) -> {
                            // The click callback runs on the UI thread, so progressBarStart may
                            // change views and show a dialog directly.
                            progressBarStart();
                        }).setNegativeButton(R.string.no, null).show();
    }

    protected void datenBackupFromCloud() {
        // Confirmation before the restore. On Yes, progressBarStartBackup checks for a server
        // backup before touching any local data.
        new MaterialAlertDialogBuilder(CloudSaveOrRestore.this, R.style.MyRounded_MaterialComponents_MaterialAlertDialog).setTitle(R.string.cloudBackUp6a)
                .setMessage(R.string.cloudBackUp6b)
                .setCancelable(false)
                .setPositiveButton(
                        R.string.yes, (dialog, which) -> {
                            progressBarStartBackup();
                        }).setNegativeButton(R.string.no, null).show();
    }

    protected void progressBarStart() {
        try {
            // Keeps the display on while the transfer runs, so the screen timeout can't interrupt
            // it. A failure to set the flag is ignored, because the transfer doesn't depend on it.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        } catch (Exception ignored) {

        }
        // Hiding the upload button stops a second tap from starting a parallel run on the shared
        // conn field. Nothing in this class shows it again, even after a failure.
        button1.setVisibility(View.GONE);

        // show() runs before setContentView so that the custom layout replaces the content the
        // dialog builds when it is first shown. The transparent window background lets that layout
        // supply the whole look.
        progressDialog = new ProgressDialog(CloudSaveOrRestore.this, R.style.AppCompatAlertDialogStyle);
        progressDialog.show();
        progressDialog.setCancelable(false);
        progressDialog.setContentView(R.layout.progrss_dialog);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);


        // Network and database work runs off the UI thread. The steps run strictly in order: the
        // three deletes first, then the three inserts, all against the conn field.
        new Thread() {
            @Override
            public void run() {
                try {
                    // The deletes and inserts share one connection and one transaction: the
                    // e-mail's old rows go only once all new rows are stored.
                    datenVomServerLoeschen1();
                    datenVomServerLoeschen2();
                    datenVomServerLoeschen3();
                    dienstAnServerSenden();
                    dienstVorlagenAnServerSenden();
                    feiertagAnServerSenden();
                    // The senders leave the manual-commit connection open precisely so that this
                    // line can commit it. The commit must come before close.
                    conn.commit();
                    conn.close();

                    // Dismissing the dialog, setting RESULT_OK and finishing happen only after the
                    // commit succeeded, so RESULT_OK is never set for a partial upload.
                    progressDialog.dismiss();
                    setResult(Activity.RESULT_OK);
                    finish();
                } catch (Exception err) {
                    try {
                        // Not committed: closing the connection rolls the upload back on the server.
                        if (conn != null) conn.close();
                    } catch (SQLException ignored) {
                    }
                    progressDialog.dismiss();
                    // The toast is posted to the UI thread because this code runs on the worker
                    // thread. It shows the exception text, and the activity stays open.
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), err.getMessage(), Toast.LENGTH_SHORT).show());
                }
            }
        }.start();


    }

    protected void progressBarStartBackup() {
        try {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        } catch (Exception ignored) {

        }
        // The restore button is hidden before the check. It therefore also stays hidden when no
        // backup exists, although the activity then finishes anyway.
        button2.setVisibility(View.GONE);
        // datenVorhanden runs here on the UI thread and does its network query synchronously,
        // which is why it lifts the StrictMode thread policy first. Only a non-zero count of DP
        // rows for the address lets the restore go ahead.
        if (datenVorhanden()) {
            progressDialog = new ProgressDialog(CloudSaveOrRestore.this, R.style.AppCompatAlertDialogStyle);
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.progrss_dialog);
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);


            new Thread() {
                @Override
                public void run() {
                    // The local database handle is opened on the worker thread. Its transaction
                    // covers the local delete and all three imports; the server side is only read.
                    SQLiteDatabase db = DB1.getWritableDatabase();
                    try {
                        // The local data is replaced only once every import has succeeded.
                        db.beginTransaction();
                        // The local tables are emptied first, inside the transaction, so imported
                        // rows don't land on top of existing ones. If a later step throws,
                        // endTransaction without success restores the emptied tables.
                        datenLoeschenAlle();
                        ServerImportDienste();
                        ServerImportDienstArten();
                        ServerImportFeiertage();
                        // Marking the transaction successful before endTransaction is what commits
                        // it. Calling endTransaction without this mark rolls everything back.
                        db.setTransactionSuccessful();
                        db.endTransaction();
                        setResult(Activity.RESULT_OK);
                        progressDialog.dismiss();
                        finish();
                    } catch (Exception err) {
                        // inTransaction prevents a second endTransaction when the exception comes
                        // after the transaction has already ended, for instance from dismissing
                        // the dialog.
                        if (db.inTransaction()) db.endTransaction();
                        progressDialog.dismiss();
                        runOnUiThread(() -> Toast.makeText(getApplicationContext(), err.getMessage(), Toast.LENGTH_SHORT).show());
                    }
                }
            }.start();
        } else {
            // No server data: the user is told, and the screen closes without calling setResult,
            // so local data stays untouched and no RESULT_OK is reported.
            Toast.makeText(CloudSaveOrRestore.this, getString(R.string.cloudBackUp7), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Returns true only when the server holds at least one DP row for eMailAdress. Any connection
     * or query failure leaves zahl at 0, so an unreachable server is reported the same way as a
     * missing backup. Rows in DienstArten or feiertag alone don't count.
     */
    private boolean datenVorhanden() {
        int zahl = 0;
        // permitAll turns off StrictMode detection for the calling thread. That includes the
        // network-on-main-thread check, which would otherwise reject this query, since this method
        // runs on the UI thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);


        // Clearing conn first means a failed connect leaves it null. The query and the close below
        // are then skipped instead of running on an earlier connection.
        conn = null;
        try {
            // Loading the jTDS driver class registers it with DriverManager, which can then
            // resolve the jdbc:jtds:sqlserver URL. The URL names the server, the named instance
            // and the database, and carries the user name and password as properties.
            Class.forName("net.sourceforge.jtds.jdbc.Driver").newInstance();
            conn = DriverManager.getConnection("jdbc:jtds:sqlserver://" + Servername + ";" +
                    "instanceName=DBHOST\\MSSQLSERVER2008;" +
                    "DatabaseName=" + DBName + ";integratedSecurity=true;user=" + UserName + ";password=" + Password + "");
        } catch (SQLException se) {
            // The numeric prefix shows which catch fired: 1 for SQL errors such as a refused
            // login, 2 for a missing driver class, and 3 for anything else, such as an
            // instantiation error.
            Toast.makeText(getApplicationContext(), "1: " + se.getMessage(), Toast.LENGTH_LONG).show();

        } catch (ClassNotFoundException e) {
            Toast.makeText(getApplicationContext(), "2: " + e.getMessage(), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "3: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
        if (conn != null) {
            // COUNT always returns exactly one row, so the loop reads it once. For example, 120
            // stored shift days give zahl 120 and true; an address with none gives 0 and false.
            String sql = "SELECT COUNT(id) AS zahl FROM DP WHERE (email=?)";
            try {
                PreparedStatement preparedStatement = conn.prepareStatement(sql);
                preparedStatement.setString(1, eMailAdress);
                ResultSet rs = preparedStatement.executeQuery();

                while (rs.next()) {
                    zahl = rs.getInt("zahl");
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(getApplicationContext(), "DB nicht geöffnet", Toast.LENGTH_SHORT).show();
        }

        try {

            // This connection is closed here because the imports that follow each open their own.
            if (conn != null) conn.close();
        } catch (SQLException sqle) {
            Toast.makeText(getApplicationContext(), "23za:" + sqle.toString(), Toast.LENGTH_LONG).show();
            sqle.printStackTrace();

        }

        return zahl != 0;
    }

    protected void datenLoeschenAlle() {
        // Empties the shift, template and holiday tables of the local store. It is called only
        // inside the restore's transaction, so these deletes can be undone.
        DB1.AlleDienstLoeschen();
        DB1.AlleDienstVorlagenLoeschen();
        DB1.AlleFeierTageLoeschen();
    }


    /**
     * Copies every DP row of eMailAdress into the local shift table, one insertDienst call per
     * server row, on a connection it opens here and closes at the end. SQL errors are caught here,
     * printed and reported by toast; they are not rethrown as SQLException.
     */
    protected void ServerImportDienste() {

        String datum;
        int tag;
        int monat;
        int jahr;
        String dienst1;
        String diekuz1;
        String von1;
        int std1a;
        int min1a;
        String bis1;
        int std1b;
        int min1b;
        int std1;
        int pause1;
        int us1;
        String farbe1;
        int farbcode1;
        String notiz1;
        int oZeit1;
        int dienst1okay;
        String dienst2;
        String diekuz2;
        String von2;
        int std2a;
        int min2a;
        String bis2;
        int std2b;
        int min2b;
        int std2;
        int pause2;
        int us2;
        String farbe2;
        int farbcode2;
        String notiz2;
        int oZeit2;
        int dienst2okay;


        // These imports run on the restore's worker thread. setThreadPolicy changes only the
        // policy of the calling thread, so the UI thread is unaffected.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);


        try {
            Class.forName("net.sourceforge.jtds.jdbc.Driver").newInstance();
            // Unlike the upload steps, each import always opens a fresh connection in auto-commit
            // mode and overwrites conn with it.
            conn = DriverManager.getConnection("jdbc:jtds:sqlserver://" + Servername + ";" +
                    "instanceName=DBHOST\\MSSQLSERVER2008;" +
                    "DatabaseName=" + DBName + ";integratedSecurity=true;user=" + UserName + ";password=" + Password + "");
        } catch (SQLException se) {
            Toast.makeText(getApplicationContext(), "1: " + se.getMessage(), Toast.LENGTH_LONG).show();

        } catch (ClassNotFoundException e) {
            Toast.makeText(getApplicationContext(), "2: " + e.getMessage(), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "3: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
        if (conn != null) {

            // SELECT * returns every column of the row, including ones this method reads but does
            // not store.
            String sql = "SELECT * FROM DP WHERE (email=?)";
            try {
                PreparedStatement preparedStatement = conn.prepareStatement(sql);
                preparedStatement.setString(1, eMailAdress);
                ResultSet rs = preparedStatement.executeQuery();

                // Columns are read by name, so their order in the server table doesn't matter.
                // Every named column must exist, though, or getInt or getString throws
                // SQLException.
                while (rs.next()) {
                    datum = rs.getString("datum");
                    tag = rs.getInt("tag");
                    monat = rs.getInt("monat");
                    jahr = rs.getInt("jahr");
                    dienst1 = rs.getString("dienst1");
                    diekuz1 = rs.getString("diekuz1");
                    von1 = rs.getString("von1");
                    std1a = rs.getInt("std1a");
                    min1a = rs.getInt("min1a");
                    bis1 = rs.getString("bis1");
                    std1b = rs.getInt("std1b");
                    min1b = rs.getInt("min1b");
                    std1 = rs.getInt("std1");
                    pause1 = rs.getInt("pause1");
                    us1 = rs.getInt("us1");
                    farbe1 = rs.getString("farbe1");
                    farbcode1 = rs.getInt("farbcode1");
                    notiz1 = rs.getString("notiz1");
                    oZeit1 = rs.getInt("oZeit1");
                    dienst1okay = rs.getInt("dienst1okay");
                    dienst2 = rs.getString("dienst2");
                    diekuz2 = rs.getString("diekuz2");
                    von2 = rs.getString("von2");
                    std2a = rs.getInt("std2a");
                    min2a = rs.getInt("min2a");
                    bis2 = rs.getString("bis2");
                    std2b = rs.getInt("std2b");
                    min2b = rs.getInt("min2b");
                    std2 = rs.getInt("std2");
                    pause2 = rs.getInt("pause2");
                    us2 = rs.getInt("us2");
                    farbe2 = rs.getString("farbe2");
                    farbcode2 = rs.getInt("farbcode2");
                    notiz2 = rs.getString("notiz2");
                    oZeit2 = rs.getInt("oZeit2");
                    dienst2okay = rs.getInt("dienst2okay");
                    rs.getInt("feiertag");
                    rs.getString("feiertagname");

                    // The literal 0 fills the argument that follows each shift's short code. The
                    // upload sends no value for it, so the restore always stores 0 there. Both
                    // shifts of a day travel in one row, so one call stores the whole day.
                    DB1.insertDienst(datum, tag, monat, jahr, dienst1, diekuz1, 0, von1, bis1, std1a, min1a, std1b, min1b, std1, pause1, us1, farbe1, farbcode1, notiz1, oZeit1, dienst1okay,
                            dienst2, diekuz2, 0, von2, bis2, std2a, min2a, std2b, min2b, std2, pause2, us2, farbe2, farbcode2, notiz2, oZeit2, dienst2okay);


                }
            } catch (SQLException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "ERR: " + e.toString(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "DB nicht geöffnet", Toast.LENGTH_SHORT).show();
        }

        try {

            conn.close();
        } catch (SQLException sqle) {
            Toast.makeText(getApplicationContext(), "23za:" + sqle.toString(), Toast.LENGTH_LONG).show();
            sqle.printStackTrace();
        }
    }

    /**
     * Copies the address's DienstArten rows into the local template table through
     * DienstVorlageSpeichern. The call's argument order differs from the read order: notiz is
     * passed after min2, ahead of ohneZeit and us.
     */
    protected void ServerImportDienstArten() {

        String bez;
        String diekurz;
        String von;
        String bis;
        int min;
        int pause;
        String farbe;
        int farbcode;
        String notiz;
        int std1;
        int min1;
        int std2;
        int min2;
        int ohneZeit;
        int us;
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);


        try {
            Class.forName("net.sourceforge.jtds.jdbc.Driver").newInstance();
            conn = DriverManager.getConnection("jdbc:jtds:sqlserver://" + Servername + ";" +
                    "instanceName=DBHOST\\MSSQLSERVER2008;" +
                    "DatabaseName=" + DBName + ";integratedSecurity=true;user=" + UserName + ";password=" + Password + "");
        } catch (SQLException se) {
            Toast.makeText(getApplicationContext(), "1: " + se.getMessage(), Toast.LENGTH_LONG).show();

        } catch (ClassNotFoundException e) {
            Toast.makeText(getApplicationContext(), "2: " + e.getMessage(), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "3: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
        if (conn != null) {
            // Only the templates saved under this address come back; rows of other addresses in
            // the same table are never read.
            String sql = "SELECT * FROM DienstArten WHERE (email = ?)";
            try {
                PreparedStatement preparedStatement = conn.prepareStatement(sql);
                preparedStatement.setString(1, eMailAdress);
                ResultSet rs = preparedStatement.executeQuery();
                while (rs.next()) {
                    bez = rs.getString("bez");
                    diekurz = rs.getString("diekurz");
                    von = rs.getString("von");
                    bis = rs.getString("bis");
                    min = rs.getInt("min");
                    pause = rs.getInt("pause");
                    farbe = rs.getString("farbe");
                    farbcode = rs.getInt("farbcode");
                    notiz = rs.getString("notiz");
                    std1 = rs.getInt("std1");
                    min1 = rs.getInt("min1");
                    std2 = rs.getInt("std2");
                    min2 = rs.getInt("min2");
                    ohneZeit = rs.getInt("ohneZeit");
                    us = rs.getInt("us");

                    DB1.DienstVorlageSpeichern(bez, diekurz, von, bis, min, pause, farbe, farbcode, std1, min1, std2, min2, notiz, ohneZeit, us);

                }
            } catch (SQLException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "ERR: " + e.toString(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "DB nicht geöffnet", Toast.LENGTH_SHORT).show();
        }

        try {

            conn.close();
        } catch (SQLException sqle) {
            Toast.makeText(getApplicationContext(), "23za:" + sqle.toString(), Toast.LENGTH_LONG).show();
            sqle.printStackTrace();
        }
    }

    /**
     * Copies the address's feiertag rows into the local holiday table. The server columns t, m and
     * j feed tag, monat and jahr. The uploaded land column is not read here, so holidayInsert gets
     * only the date, the three numbers and the name.
     */
    protected void ServerImportFeiertage() {

        String datum;
        int tag;
        int monat;
        int jahr;
        String bezeichnung;

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);


        try {
            Class.forName("net.sourceforge.jtds.jdbc.Driver").newInstance();
            conn = DriverManager.getConnection("jdbc:jtds:sqlserver://" + Servername + ";" +
                    "instanceName=DBHOST\\MSSQLSERVER2008;" +
                    "DatabaseName=" + DBName + ";integratedSecurity=true;user=" + UserName + ";password=" + Password + "");
        } catch (SQLException se) {
            Toast.makeText(getApplicationContext(), "1: " + se.getMessage(), Toast.LENGTH_LONG).show();

        } catch (ClassNotFoundException e) {
            Toast.makeText(getApplicationContext(), "2: " + e.getMessage(), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "3: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
        if (conn != null) {
            String sql = "SELECT * FROM feiertag WHERE (email = ?)";
            try {
                PreparedStatement preparedStatement = conn.prepareStatement(sql);
                preparedStatement.setString(1, eMailAdress);
                ResultSet rs = preparedStatement.executeQuery();
                while (rs.next()) {
                    datum = rs.getString("datum");
                    tag = rs.getInt("t");
                    monat = rs.getInt("m");
                    jahr = rs.getInt("j");
                    bezeichnung = rs.getString("bez");

                    DB1.holidayInsert(datum, tag, monat, jahr, bezeichnung);
                }
            } catch (SQLException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "ERR: " + e.toString(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "DB nicht geöffnet", Toast.LENGTH_SHORT).show();
        }

        try {

            conn.close();
        } catch (SQLException sqle) {
            Toast.makeText(getApplicationContext(), "23za:" + sqle.toString(), Toast.LENGTH_LONG).show();
            sqle.printStackTrace();
        }
    }

    /**
     * First upload step, and the only one that always opens a new connection. Switching that
     * connection to manual commit makes it the transaction that every later step joins, because
     * the later steps reconnect only when conn is null or closed.
     */
    protected void datenVomServerLoeschen1() {

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);


        try {
            Class.forName("net.sourceforge.jtds.jdbc.Driver").newInstance();
            conn = DriverManager.getConnection("jdbc:jtds:sqlserver://" + Servername + ";" +
                    "instanceName=DBHOST\\MSSQLSERVER2008;" +
                    "DatabaseName=" + DBName + ";integratedSecurity=true;user=" + UserName + ";password=" + Password + "");
            conn.setAutoCommit(false);                // the upload's transaction: run() commits it
        } catch (SQLException se) {
            Toast.makeText(getApplicationContext(), "1: " + se.getMessage(), Toast.LENGTH_LONG).show();

        } catch (ClassNotFoundException e) {
            Toast.makeText(getApplicationContext(), "2: " + e.getMessage(), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "3: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }

        if (conn != null) {
            // Removes all of the address's shift rows before the re-insert. The server then ends
            // up with exactly the local set, not duplicates of days uploaded earlier.
            String sql = "DELETE FROM DP WHERE (email = ?)";
            try {
                PreparedStatement preparedStatement = conn.prepareStatement(sql);
                preparedStatement.setString(1, eMailAdress);
                preparedStatement.executeUpdate();
            } catch (SQLException e) {
                e.printStackTrace();
                throw new RuntimeException(e);       // the upload stops and is rolled back

            }
        } else {
            Toast.makeText(getApplicationContext(), "DB nicht geöffnet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Second delete, on DienstArten. It reuses the open transaction connection, so this delete
     * also waits for the commit in run().
     */
    protected void datenVomServerLoeschen2() {

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        try {
            Class.forName("net.sourceforge.jtds.jdbc.Driver").newInstance();
            // isClosed is checked so that a closed connection gets replaced. A replacement
            // connection is in auto-commit mode and commits this delete immediately.
            if (conn == null || conn.isClosed()) conn = DriverManager.getConnection("jdbc:jtds:sqlserver://" + Servername + ";" +
                    "instanceName=DBHOST\\MSSQLSERVER2008;" +
                    "DatabaseName=" + DBName + ";integratedSecurity=true;user=" + UserName + ";password=" + Password + "");
        } catch (SQLException se) {
            Toast.makeText(getApplicationContext(), "1: " + se.getMessage(), Toast.LENGTH_LONG).show();

        } catch (ClassNotFoundException e) {
            Toast.makeText(getApplicationContext(), "2: " + e.getMessage(), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "3: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
        if (conn != null) {
            String sql = "DELETE FROM DienstArten WHERE (email = ?)";
            try {
                PreparedStatement preparedStatement = conn.prepareStatement(sql);
                preparedStatement.setString(1, eMailAdress);
                preparedStatement.executeUpdate();

            } catch (SQLException e) {
                e.printStackTrace();
                throw new RuntimeException(e);       // the upload stops and is rolled back
            }
        } else {
            Toast.makeText(getApplicationContext(), "DB nicht geöffnet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Third delete, on feiertag, following the same reuse-or-reconnect pattern as the one before.
     */
    protected void datenVomServerLoeschen3() {

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);


        try {
            Class.forName("net.sourceforge.jtds.jdbc.Driver").newInstance();
            if (conn == null || conn.isClosed()) conn = DriverManager.getConnection("jdbc:jtds:sqlserver://" + Servername + ";" +
                    "instanceName=DBHOST\\MSSQLSERVER2008;" +
                    "DatabaseName=" + DBName + ";integratedSecurity=true;user=" + UserName + ";password=" + Password + "");
        } catch (SQLException se) {
            Toast.makeText(getApplicationContext(), "1: " + se.getMessage(), Toast.LENGTH_LONG).show();

        } catch (ClassNotFoundException e) {
            Toast.makeText(getApplicationContext(), "2: " + e.getMessage(), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "3: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
        if (conn != null) {
            String sql = "DELETE FROM feiertag WHERE (email = ?)";
            try {
                PreparedStatement preparedStatement = conn.prepareStatement(sql);
                preparedStatement.setString(1, eMailAdress);
                preparedStatement.executeUpdate();

            } catch (SQLException e) {
                e.printStackTrace();
                throw new RuntimeException(e);       // the upload stops and is rolled back
            }
        } else {
            Toast.makeText(getApplicationContext(), "DB nicht geöffnet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends every local shift day as one DP row. It runs after all deletes, inside the same
     * transaction. Each row gets the address and the datumsave stamp, followed by 36 shift columns
     * read by name from the cursor.
     */
    protected void dienstAnServerSenden() {
        Cursor c1;
        anzahl = 0;
        C1 = Calendar.getInstance(); // system
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        try {
            Class.forName("net.sourceforge.jtds.jdbc.Driver").newInstance();
            if (conn == null || conn.isClosed()) conn = DriverManager.getConnection("jdbc:jtds:sqlserver://" + Servername + ";" +
                    "instanceName=DBHOST\\MSSQLSERVER2008;" +
                    "DatabaseName=" + DBName + ";integratedSecurity=true;user=" + UserName + ";password=" + Password + "");
        } catch (SQLException se) {
            Toast.makeText(getApplicationContext(), "1: " + se.getMessage(), Toast.LENGTH_LONG).show();

        } catch (ClassNotFoundException e) {
            Toast.makeText(getApplicationContext(), "2: " + e.getMessage(), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "3: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
        try {

            c1 = DB1.DiensteAlle();
            // moveToFirst returns false for an empty table, so nothing is inserted. Otherwise the
            // do-while handles the first row before advancing.
            if (c1 != null && c1.moveToFirst()) {
                do {
                    if (conn != null) {
                        try {


                            // The statement is prepared anew for every row. Its 38 placeholders
                            // match the 38 listed columns in order, so adding a column means
                            // extending both lists and renumbering the setters after it.
                            String insertDienstPlaner = "INSERT INTO DP (email, datumsave, datum, tag, monat, jahr, dienst1, diekuz1, von1, std1a, min1a, bis1, std1b, min1b, std1, pause1, us1, farbe1, farbcode1, notiz1, oZeit1, dienst1okay, dienst2, diekuz2, von2, std2a, min2a, bis2, std2b, min2b, std2, pause2, us2, farbe2, farbcode2, notiz2, oZeit2, dienst2okay) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                            PreparedStatement insertDienst = conn.prepareStatement(insertDienstPlaner);
                            insertDienst.setString(1, eMailAdress);
                            // This stamp is identical for every row of this call, because C1 is
                            // fixed before the loop.
                            insertDienst.setString(2, DatumsFormat.format(C1.getTime()));
                            insertDienst.setString(3, c1.getString(c1.getColumnIndex("datum")));
                            insertDienst.setInt(4, c1.getInt(c1.getColumnIndex("tag")));
                            insertDienst.setInt(5, c1.getInt(c1.getColumnIndex("monat")));
                            insertDienst.setInt(6, c1.getInt(c1.getColumnIndex("jahr")));
                            insertDienst.setString(7, c1.getString(c1.getColumnIndex("dienst1")));
                            insertDienst.setString(8, c1.getString(c1.getColumnIndex("diekuz1")));
                            insertDienst.setString(9, c1.getString(c1.getColumnIndex("von1")));
                            insertDienst.setInt(10, c1.getInt(c1.getColumnIndex("std1a")));
                            insertDienst.setInt(11, c1.getInt(c1.getColumnIndex("min1a")));
                            insertDienst.setString(12, c1.getString(c1.getColumnIndex("bis1")));
                            insertDienst.setInt(13, c1.getInt(c1.getColumnIndex("std1b")));
                            insertDienst.setInt(14, c1.getInt(c1.getColumnIndex("min1b")));
                            insertDienst.setInt(15, c1.getInt(c1.getColumnIndex("std1")));
                            insertDienst.setInt(16, c1.getInt(c1.getColumnIndex("pause1")));
                            insertDienst.setInt(17, c1.getInt(c1.getColumnIndex("us1")));
                            insertDienst.setString(18, c1.getString(c1.getColumnIndex("farbe1")));
                            insertDienst.setInt(19, c1.getInt(c1.getColumnIndex("farbcode1")));
                            insertDienst.setString(20, c1.getString(c1.getColumnIndex("notiz1")));
                            insertDienst.setInt(21, c1.getInt(c1.getColumnIndex("oZeit1")));
                            insertDienst.setInt(22, c1.getInt(c1.getColumnIndex("dienst1okay")));
                            insertDienst.setString(23, c1.getString(c1.getColumnIndex("dienst2")));
                            insertDienst.setString(24, c1.getString(c1.getColumnIndex("diekuz2")));
                            insertDienst.setString(25, c1.getString(c1.getColumnIndex("von2")));
                            insertDienst.setInt(26, c1.getInt(c1.getColumnIndex("std2a")));
                            insertDienst.setInt(27, c1.getInt(c1.getColumnIndex("min2a")));
                            insertDienst.setString(28, c1.getString(c1.getColumnIndex("bis2")));
                            insertDienst.setInt(29, c1.getInt(c1.getColumnIndex("std2b")));
                            insertDienst.setInt(30, c1.getInt(c1.getColumnIndex("min2b")));
                            insertDienst.setInt(31, c1.getInt(c1.getColumnIndex("std2")));
                            insertDienst.setInt(32, c1.getInt(c1.getColumnIndex("pause2")));
                            insertDienst.setInt(33, c1.getInt(c1.getColumnIndex("us2")));
                            insertDienst.setString(34, c1.getString(c1.getColumnIndex("farbe2")));
                            insertDienst.setInt(35, c1.getInt(c1.getColumnIndex("farbcode2")));
                            insertDienst.setString(36, c1.getString(c1.getColumnIndex("notiz2")));
                            insertDienst.setInt(37, c1.getInt(c1.getColumnIndex("oZeit2")));
                            insertDienst.setInt(38, c1.getInt(c1.getColumnIndex("dienst2okay")));


                            anzahl++;
                            insertDienst.executeUpdate();
                        } catch (SQLException e) {
                            e.printStackTrace();
                            throw new RuntimeException(e);       // the upload stops and is rolled back

                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "DB nicht geöffnet", Toast.LENGTH_SHORT).show();
                    }
                } while (c1.moveToNext());
            }
            c1.close();
        } catch (Exception ex) {
            Log.d("CloudSync", "23ab:" + ex.getMessage());
            Toast.makeText(getApplicationContext(), "23ab:" + ex.toString(), Toast.LENGTH_LONG).show();
            ex.printStackTrace();
        }
        try {

            if (conn.getAutoCommit()) conn.close();      // the upload's connection: run() commits and closes it
        } catch (SQLException sqle) {
            Log.d("CloudSync", "23:" + sqle.getMessage());
            Toast.makeText(getApplicationContext(), "23:" + sqle.toString(), Toast.LENGTH_LONG).show();
            sqle.printStackTrace();
        }
    }

    /**
     * Sends every local shift template as a DienstArten row, stamped in the same way as the
     * shifts. The 17 placeholders match the 17 listed columns in order.
     */
    protected void dienstVorlagenAnServerSenden() {
        Cursor c1;
        anzahl = 0;
        C1 = Calendar.getInstance(); // system
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        try {
            Class.forName("net.sourceforge.jtds.jdbc.Driver").newInstance();
            if (conn == null || conn.isClosed()) conn = DriverManager.getConnection("jdbc:jtds:sqlserver://" + Servername + ";" +
                    "instanceName=DBHOST\\MSSQLSERVER2008;" +
                    "DatabaseName=" + DBName + ";integratedSecurity=true;user=" + UserName + ";password=" + Password + "");
        } catch (SQLException se) {
            Toast.makeText(getApplicationContext(), "1: " + se.getMessage(), Toast.LENGTH_LONG).show();

        } catch (ClassNotFoundException e) {
            Toast.makeText(getApplicationContext(), "2: " + e.getMessage(), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "3: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
        try {

            c1 = DB1.AlleDienstArten();
            if (c1 != null && c1.moveToFirst()) {
                do {
                    if (conn != null) {
                        try {

                            // The bound values follow this column list exactly: address, stamp,
                            // then the fifteen template fields in the same order as the columns.
                            String insertDienstPlaner = "INSERT INTO DienstArten (email, datumsave, bez, diekurz, von, bis, min, pause,farbe,farbcode,notiz, std1, min1, std2, min2, ohneZeit, us) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                            PreparedStatement insertDienst = conn.prepareStatement(insertDienstPlaner);
                            insertDienst.setString(1, eMailAdress);
                            insertDienst.setString(2, DatumsFormat.format(C1.getTime()));
                            insertDienst.setString(3, c1.getString(c1.getColumnIndex("bez")));
                            insertDienst.setString(4, c1.getString(c1.getColumnIndex("diekurz")));
                            insertDienst.setString(5, c1.getString(c1.getColumnIndex("von")));
                            insertDienst.setString(6, c1.getString(c1.getColumnIndex("bis")));
                            insertDienst.setInt(7, c1.getInt(c1.getColumnIndex("min")));
                            insertDienst.setInt(8, c1.getInt(c1.getColumnIndex("pause")));
                            insertDienst.setString(9, c1.getString(c1.getColumnIndex("farbe")));
                            insertDienst.setInt(10, c1.getInt(c1.getColumnIndex("farbCode")));
                            insertDienst.setString(11, c1.getString(c1.getColumnIndex("notiz")));
                            insertDienst.setInt(12, c1.getInt(c1.getColumnIndex("std1")));
                            insertDienst.setInt(13, c1.getInt(c1.getColumnIndex("min1")));
                            insertDienst.setInt(14, c1.getInt(c1.getColumnIndex("std2")));
                            insertDienst.setInt(15, c1.getInt(c1.getColumnIndex("min2")));
                            insertDienst.setInt(16, c1.getInt(c1.getColumnIndex("ohneZeit")));
                            insertDienst.setInt(17, c1.getInt(c1.getColumnIndex("us")));

                            anzahl++;
                            insertDienst.executeUpdate();
                        } catch (SQLException e) {
                            e.printStackTrace();
                            throw new RuntimeException(e);       // the upload stops and is rolled back

                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "DB nicht geöffnet", Toast.LENGTH_SHORT).show();
                    }
                } while (c1.moveToNext());
            }
            c1.close();
        } catch (Exception ex) {
            Log.d("CloudSync", "23aa:" + ex.getMessage());
            Toast.makeText(getApplicationContext(), "23aa:" + ex.toString(), Toast.LENGTH_LONG).show();
            ex.printStackTrace();
        }
        try {

            if (conn.getAutoCommit()) conn.close();      // the upload's connection: run() commits and closes it
        } catch (SQLException sqle) {
            Toast.makeText(getApplicationContext(), "23a:" + sqle.toString(), Toast.LENGTH_LONG).show();
            sqle.printStackTrace();
        }
    }

    /**
     * Sends every local holiday as a feiertag row, including land. This is the last step before
     * run() commits.
     */
    protected void feiertagAnServerSenden() {
        Cursor c1;
        anzahl = 0;
        C1 = Calendar.getInstance(); // system
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        try {
            Class.forName("net.sourceforge.jtds.jdbc.Driver").newInstance();
            if (conn == null || conn.isClosed()) conn = DriverManager.getConnection("jdbc:jtds:sqlserver://" + Servername + ";" +
                    "instanceName=DBHOST\\MSSQLSERVER2008;" +
                    "DatabaseName=" + DBName + ";integratedSecurity=true;user=" + UserName + ";password=" + Password + "");
        } catch (SQLException se) {
            Toast.makeText(getApplicationContext(), "1: " + se.getMessage(), Toast.LENGTH_LONG).show();

        } catch (ClassNotFoundException e) {
            Toast.makeText(getApplicationContext(), "2: " + e.getMessage(), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "3: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
        try {

            c1 = DB1.AlleFeierTage();
            if (c1 != null && c1.moveToFirst()) {
                do {
                    if (conn != null) {
                        try {

                            // Eight placeholders for eight columns. Day, month and year go to the
                            // server columns t, m and j, which the restore reads back by the same
                            // names.
                            String insertDienstPlaner = "INSERT INTO feiertag (email, datumsave, datum, t, m, j, bez, land) VALUES (?,?,?,?,?,?,?,?)";
                            PreparedStatement insertDienst = conn.prepareStatement(insertDienstPlaner);
                            insertDienst.setString(1, eMailAdress);
                            insertDienst.setString(2, DatumsFormat.format(C1.getTime()));
                            insertDienst.setString(3, c1.getString(c1.getColumnIndex("datum")));
                            insertDienst.setInt(4, c1.getInt(c1.getColumnIndex("t")));
                            insertDienst.setInt(5, c1.getInt(c1.getColumnIndex("m")));
                            insertDienst.setInt(6, c1.getInt(c1.getColumnIndex("j")));
                            insertDienst.setString(7, c1.getString(c1.getColumnIndex("bez")));
                            insertDienst.setString(8, c1.getString(c1.getColumnIndex("land")));
                            anzahl++;
                            insertDienst.executeUpdate();
                        } catch (SQLException e) {
                            e.printStackTrace();
                            throw new RuntimeException(e);       // the upload stops and is rolled back

                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "DB nicht geöffnet", Toast.LENGTH_SHORT).show();
                    }
                } while (c1.moveToNext());
            }
            c1.close();
        } catch (Exception ex) {
            Log.d("CloudSync", "23aac:" + ex.toString());
            Toast.makeText(getApplicationContext(), "23aac:" + ex.toString(), Toast.LENGTH_LONG).show();
            ex.printStackTrace();
        }
        try {

            if (conn.getAutoCommit()) conn.close();      // the upload's connection: run() commits and closes it
        } catch (SQLException sqle) {
            Toast.makeText(getApplicationContext(), "23ac:" + sqle.toString(), Toast.LENGTH_LONG).show();
            sqle.printStackTrace();
        }
    }


    /**
     * Reads the address saved under "eMail". A null result disables both buttons, so no transfer
     * can start without an address. eMail3, button1 and button2 must already be looked up when
     * this runs.
     */
    protected void eMailAdressAuslesen() {
        SharedPreferences settings = getSharedPreferences("optionen", MODE_PRIVATE);
        eMailAdress = settings.getString("eMail", null);

        if (eMailAdress != null) {
            // Shows the address after the cloudInfo2 text, so the screen names the account whose
            // server rows will be written or read.
            eMail3.setText(getString(R.string.cloudInfo2) + " " + eMailAdress);
        } else {
            eMail3.setText(getString(R.string.cloudInfo3));
            button1.setEnabled(false);
            button2.setEnabled(false);
        }
    }

    protected void initView() {
        // The local helper is created before anything can use it; both transfer paths and the
        // template and holiday loaders depend on DB1.
        DB1 = new DBOpenHelper(this);

        button1 = findViewById(R.id.button1);
        button2 = findViewById(R.id.button2);


        eMail3 = findViewById(R.id.eMail3);

        //**** googleSignIn *****

        eMailAdressAuslesen();

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();
        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        // Each button only opens its confirmation dialog. The actual transfer starts from the
        // dialog's Yes button.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                datenInDieCloudSichern();
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                datenBackupFromCloud();
            }
        });

        // Colours the status bar and requests dark status-bar icons through
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.top4));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

    }

    @Override
    public void onBackPressed() {
        // progressDialog is null until a transfer starts, so dismiss throws and the catch finishes
        // anyway. Finishing doesn't stop a worker thread that is already running; it goes on until
        // it completes or fails.
        try {
            progressDialog.dismiss();
            finish();
        } catch (Exception err) {
            finish();
        }
    }

    /**
     * Clears the stored address, signs out of Firebase and of the Google client, and closes the
     * screen. When the screen opens again, eMailAdressAuslesen finds no address and disables both
     * buttons.
     */
    public void btnLogout(View view) {
        try {


            SharedPreferences.Editor editor = getSharedPreferences("optionen", MODE_PRIVATE).edit();
            editor.putString("eMail", null);
            // Putting null removes the key, and commit writes synchronously, so the address is
            // already gone when the sign-outs and finish run.
            editor.commit();

            FirebaseAuth.getInstance().signOut();

            mGoogleSignInClient.signOut();


            finish();

        } catch (Exception ex) {
            // Any failure during logout keeps the screen open and shows the exception message.
            // Steps already done, such as clearing the address, are not undone.
            Log.d("CloudSync", "x22x:" + ex.getMessage());
            Toast.makeText(CloudSaveOrRestore.this, "x22x:" + ex.getMessage(), Toast.LENGTH_SHORT).show();

        }
    }
}

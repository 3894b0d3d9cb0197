/*
 * Lists the holidays of one year from DBOpenHelper and edits them through a single form. C1 and
 * FtId are the form's state: formLeeren resets them for adding, a tap on a row loads a holiday
 * into them, and the date picker changes C1. speichernClick inserts or updates depending on
 * whether FtId is 0. After every successful change the form is emptied and listeAuslesen rebuilds
 * the whole adapter from the database, so the list is never updated item by item.
 */
package ps.com.RosterShiftSchedule;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The holidays of the year from the "J" extra, in date order. The form above the list adds a
 * holiday or, after a tap on a row, changes or deletes that one. Every change sets RESULT_OK so
 * the calendar redraws its marks.
 */
public class Feiertage extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    DBOpenHelper DB1;
    Toolbar toolbar;
    /**
     * Comes from the "J" extra, or is the current year without it. It fixes the query, the toolbar
     * title and the date that formLeeren starts from.
     */
    int Jahr;
    /**
     * id of the holiday in the form; 0 means the form adds a new one.
     */
    int FtId = 0;
    /**
     * The date in the form.
     */
    Calendar C1 = Calendar.getInstance();
    TextView DatumFT;
    TextView InfoFT;
    TextInputEditText NameFT;
    MaterialButton LoeschenFT;
    ListView listView;
    /**
     * Medium date style of the device locale, used both in the form and in the row texts.
     */
    DateFormat DatumsFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
    /**
     * Storage form written to the datum column, for example "2024-08-15".
     */
    SimpleDateFormat DatumsFormatDB = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * One row of the list; toString is what the plain ArrayAdapter shows.
     */
    static class Feiertag {
        int id;
        Calendar datum = Calendar.getInstance();
        String bez;
        String text;

        /**
         * m is 1-based, as stored. clear() removes the time fields, so for example t=15, m=8,
         * j=2024 gives 15 August 2024 at midnight.
         */
        Feiertag(int id, int t, int m, int j, String bez, DateFormat df) {
            this.id = id;
            this.bez = bez;
            datum.clear();
            datum.set(j, m - 1, t);
            // The row text is built once here; after that the adapter only calls toString.
            text = df.format(datum.getTime()) + "   " + bez;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feiertage);
        DB1 = new DBOpenHelper(this);
        Jahr = getIntent().getIntExtra("J", C1.get(Calendar.YEAR));
        toolbar = findViewById(R.id.toolbarFT);
        toolbar.setTitle(getString(R.string.ftTitel) + " " + Jahr);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        DatumFT = findViewById(R.id.datumFT);
        NameFT = findViewById(R.id.nameFT);
        LoeschenFT = findViewById(R.id.loeschenFT);
        InfoFT = findViewById(R.id.infoFT);
        listView = findViewById(R.id.listViewFT);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The tapped holiday goes into the form; saving then changes it.
            Feiertag f = (Feiertag) parent.getItemAtPosition(position);
            FtId = f.id;
            // A clone, so date picks in the form do not change the row's own Calendar.
            C1 = (Calendar) f.datum.clone();
            NameFT.setText(f.bez);
            DatumFT.setText(DatumsFormat.format(C1.getTime()));
            LoeschenFT.setVisibility(View.VISIBLE);
        });
        // Starts in add mode, with FtId 0.
        formLeeren();
        listeAuslesen();
    }

    protected void listeAuslesen() {
        ArrayList<Feiertag> liste = new ArrayList<>();
        // Rows keep the order the helper's query returns them in.
        Cursor c = DB1.AlleFeierTageJahr(Jahr);
        if (c.moveToFirst()) {
            do {
                liste.add(new Feiertag(c.getInt(c.getColumnIndex("id")), c.getInt(c.getColumnIndex("t")),
                        c.getInt(c.getColumnIndex("m")), c.getInt(c.getColumnIndex("j")),
                        c.getString(c.getColumnIndex("bez")), DatumsFormat));
            } while (c.moveToNext());
        }
        c.close();
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, liste));
        // The info text is visible only when the year has no holidays.
        InfoFT.setVisibility(liste.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Back to adding: no holiday chosen, the date on January 1 of the year, no name.
     */
    protected void formLeeren() {
        FtId = 0;
        C1 = Calendar.getInstance();
        // clear() drops the current time of day, so the date is exactly midnight of 1 January.
        C1.clear();
        C1.set(Jahr, Calendar.JANUARY, 1);
        DatumFT.setText(DatumsFormat.format(C1.getTime()));
        NameFT.setText("");
        LoeschenFT.setVisibility(View.GONE);
    }

    public void datumClick(View view) {
        // Opens on the form's date. This activity implements OnDateSetListener, and the chosen
        // date arrives in onDateSet.
        DialogFragment df = fragmentDatePicker.newInstance(C1.get(Calendar.YEAR), C1.get(Calendar.MONTH),
                C1.get(Calendar.DAY_OF_MONTH));
        df.show(getSupportFragmentManager(), "date picker");
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // month is already 0-based, as Calendar expects, so it is set unchanged.
        C1.set(year, month, dayOfMonth);
        DatumFT.setText(DatumsFormat.format(C1.getTime()));
    }

    public void speichernClick(View view) {
        String bez = NameFT.getText().toString().trim();
        // A name made only of spaces is empty after trim and is rejected.
        if (bez.length() == 0) {
            Toast.makeText(this, R.string.ftLeer, Toast.LENGTH_SHORT).show();
            return;
        }
        String datum = DatumsFormatDB.format(C1.getTime());
        int t = C1.get(Calendar.DAY_OF_MONTH);
        // Calendar months are 0-based while the table stores 1 to 12; for example August is 7 + 1
        // = 8.
        int m = C1.get(Calendar.MONTH) + 1;
        int j = C1.get(Calendar.YEAR);
        // datum is UNIQUE: both calls give false when another holiday has this date.
        boolean ok = FtId == 0 ? DB1.holidayInsert(datum, t, m, j, bez)
                : DB1.holidayChange(FtId, datum, t, m, j, bez);
        // On a duplicate date the form keeps its content, so the user can pick another date and
        // save again.
        if (!ok) {
            Toast.makeText(this, R.string.ftDoppelt, Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(Activity.RESULT_OK);
        formLeeren();
        listeAuslesen();
    }

    public void loeschenClick(View view) {
        // FtId is read when yes is pressed, so the holiday deleted is the one shown in the form at
        // that moment.
        frage(R.string.ftLoeschen, () -> DB1.FeierTagLoeschen(FtId));
    }

    /**
     * Yes/no dialog; on yes runs the delete, then empties the form and reloads the list.
     */
    private void frage(int text, Runnable loeschen) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this,
                R.style.MyRounded_MaterialComponents_MaterialAlertDialog);
        builder.setTitle(R.string.loeschen2);
        builder.setMessage(text);
        // Not cancelable, so only yes or no can close the dialog.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.yes, (dialog, which) -> {
            loeschen.run();
            setResult(Activity.RESULT_OK);
            formLeeren();
            listeAuslesen();
        });
        builder.setNegativeButton(R.string.no, null);
        builder.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_feiertage, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // RESULT_OK even when nothing changed, so the calling screen always redraws.
            setResult(Activity.RESULT_OK);
            finish();
            return true;
        } else if (id == R.id.menu_ftNeu) {
            formLeeren();
        } else if (id == R.id.menu_ftJahr) {
            // After confirmation this removes every holiday of Jahr.
            frage(R.string.ftJahrLoeschen, () -> DB1.AlleFeierTageLoeschenJahr(Jahr));
        }
        return super.onOptionsItemSelected(item);
    }
}

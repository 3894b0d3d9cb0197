/*
 * Edits the stored duty entry for one day, which holds a first shift and an optional second one.
 * onCreate must call initView before datenAusLesen, because initView creates DB1 and puts the
 * "Datum" extra into c1, and datenAusLesen uses both to load the row for that day into the views.
 * Times come from fragmentTimePicker. Templates come from a list dialog, and creating a new
 * template goes through DienstVorlageNeu and the intentLaunch callback. In each case flag1 records
 * which shift or which time field the result belongs to, and Brutto_Netto1 or Brutto_Netto2 then
 * recompute the gross and net hours. speichernClick checks the inputs, calls DB1.updateDienst with
 * xId, and finishes with RESULT_OK only if the update reports success.
 */
package ps.com.RosterShiftSchedule;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

import top.defaults.colorpicker.ColorPickerPopup;

/**
 * Also acts as the TimePickerDialog listener, so time picks from fragmentTimePicker arrive in
 * onTimeSet.
 */
public class Dienst_Aendern1 extends AppCompatActivity implements TimePickerDialog.OnTimeSetListener {

    /**
     * Template entries shown in the selection dialog. The list stays null until the first dialog
     * opens. A non-null list, even an empty one, is not rebuilt by dienst2Click; only the launcher
     * callback rebuilds it after a new template is saved.
     */
    private ArrayList<DienstArten_Liste1> AlleDienstArtenList;

    /**
     * Fields ending in 1 belong to the first shift and fields ending in 2 to the second. Pause and
     * US values are parsed as whole numbers when saving, and Pause is also parsed when computing
     * net time.
     */
    TextInputEditText Dienst1, Dienst2, Notiz1, Notiz2, Pause1, Pause2, US1, US2,
            DienstKurz1, DienstKurz2;
    /**
     * Watchers for the pause and US inputs. They toggle the matching indicator views, and the
     * pause watchers also trigger a net-time recalculation.
     */
    private TextWatcher pauseWatcher1 = null, pauseWatcher2 = null, usWatcher1=null, usWatcher2=null;

    /**
     * Time buttons that show the chosen time. Until a time is picked, each shows its R.string.von
     * or R.string.bis label, and speichernClick treats that label as "not set".
     */
    MaterialButton von1, bis1, von2, bis2;
    /**
     * When checked, these disable the time controls of their shift, and saving then zeroes that
     * shift's times, pause, US and duration.
     */
    MaterialCheckBox OhneZeit11, OhneZeit22;
    MaterialTextView Info1;
    /**
     * Pause12, Pause22, US12 and US22 start invisible and are shown only while the matching input
     * holds text.
     */
    MaterialTextView BruttoLabel1, BruttoLabel2, NettoLabel1, NettoLabel2, ArbeitBrutto1, ArbeitNetto1, ArbeitBrutto2, ArbeitNetto2
            , Pause12, Pause22, US12, US22;

    /**
     * Created in initView; every read and the final update go through it.
     */
    DBOpenHelper DB1;

    /**
     * True while the second-shift section is shown. It decides whether the second shift is
     * validated and saved, and it is passed to the update as 1 or 0.
     */
    boolean zweiterDienst = false;

    ImageView Farbe1, Farbe2, Loeschen2;
    Calendar c1 = Calendar.getInstance();
    Calendar c2 = Calendar.getInstance();
    /**
     * Stunde1/Minute1 hold the start and Stunde2/Minute2 the end of the first shift;
     * Stunde3/Minute3 and Stunde4/Minute4 hold the same for the second shift.
     */
    int Stunde1 = 0, Minute1 = 0, Stunde2 = 0, Minute2 = 0, Stunde3 = 0, Minute3 = 0, Stunde4 = 0, Minute4 = 0;
    /**
     * xId is the row id loaded in datenAusLesen and used for the update. flag1 is 1 to 4 for the
     * time being picked, or 1 or 2 for the shift that a template fills.
     */
    int xId = 0, flag1 = 0;
    /**
     * The checkbox states as 0 or 1, kept in step by checkBoxClick1 and checkBoxClick2 and written
     * to the database.
     */
    int ohneZeit1 = 0, ohneZeit2 = 0;
    /**
     * Gross duration of each shift in minutes, recomputed by Brutto_Netto1 and Brutto_Netto2.
     */
    private int Dauer1 = 0, Dauer2 = 0;

    MaterialAlertDialogBuilder builder;
    AlertDialog auswahlDialog;

    /**
     * Short time format of the device locale, used for the text of the time buttons. The cast
     * relies on the returned DateFormat being a SimpleDateFormat.
     */
    SimpleDateFormat DatumsFormat2 = (SimpleDateFormat) DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
    /**
     * Formats c1 as the day key passed to DB1.Dienst.
     */
    SimpleDateFormat DF2 = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * The colour is kept twice, as an ARGB int and as a hex string. -3393 is the int form of
     * 0xFFFFF2BF, so both defaults describe the same colour.
     */
    int mDefaultColor1 = -3393;
    String mFarbe1 = "#FFFFF2BF";
    int mDefaultColor2 = -3393;
    String mFarbe2 = "#FFFFF2BF";

    /**
     * Starts DienstVorlageNeu; registered in initView, which runs during onCreate.
     */
    private ActivityResultLauncher<Intent> intentLaunch;


    /**
     * Opens with the shared dienst_neu layout; initView has to bind the views and set c1 before
     * datenAusLesen uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dienst_neu);

        initView();
        datenAusLesen();

    }

    /**
     * Loads the entry for the day in c1 into the views. If the cursor has several rows, each one
     * overwrites the fields, so the last row wins. If there are none, nothing is filled and xId
     * stays 0.
     */
    protected void datenAusLesen() {
        try {
            String d1 = DF2.format(c1.getTime());
            Cursor res = DB1.Dienst(d1);
            // A null cursor and an empty cursor are both skipped, with nothing filled in.
            if (res != null && res.moveToFirst()) {
                do {
                    xId = res.getInt(res.getColumnIndex("id"));
                    Dienst1.setText(res.getString(res.getColumnIndex("dienst1")));
                    DienstKurz1.setText(res.getString(res.getColumnIndex("diekuz1")));
                    mFarbe1 = (res.getString(res.getColumnIndex("farbe1")));
                    // The stored int colour is applied straight to the square swatch drawable as a
                    // tint.
                    mDefaultColor1 = (res.getInt(res.getColumnIndex("farbcode1")));
                    Drawable drawable1 = ContextCompat.getDrawable(this, R.drawable.quadrat);
                    drawable1.setColorFilter(mDefaultColor1, PorterDuff.Mode.SRC_ATOP);
                    Farbe1.setBackground(drawable1);
                    von1.setText(res.getString(res.getColumnIndex("von1")));
                    bis1.setText(res.getString(res.getColumnIndex("bis1")));
                    Stunde1 = (res.getInt(res.getColumnIndex("std1a")));
                    Minute1 = (res.getInt(res.getColumnIndex("min1a")));
                    Stunde2 = (res.getInt(res.getColumnIndex("std1b")));
                    Minute2 = (res.getInt(res.getColumnIndex("min1b")));
                    // Setting the pause text fires pauseWatcher1, which already computes hours
                    // from Stunde1..Minute2; those values are assigned just above.
                    Pause1.setText(res.getString(res.getColumnIndex("pause1")));
                    US1.setText(res.getString(res.getColumnIndex("us1")));
                    // This stored duration is only a placeholder: Brutto_Netto1 after the loop
                    // recomputes Dauer1 from the times.
                    Dauer1 = (res.getInt(res.getColumnIndex("std1")));
                    OhneZeit11.setChecked(res.getInt(res.getColumnIndex("oZeit1")) > 0);
                    // Setting the checkbox in code does not run the view's click handler, so the
                    // enabled/disabled state for the loaded flag is applied here by hand.
                    checkBoxClick1();
                    Notiz1.setText(res.getString(res.getColumnIndex("notiz1")));
                    // A nonzero dienst2okay marks the second shift as present; only then is it
                    // loaded and the section left visible.
                    if (res.getInt(res.getColumnIndex("dienst2okay")) > 0) {
                        Dienst2.setText(res.getString(res.getColumnIndex("dienst2")));
                        DienstKurz2.setText(res.getString(res.getColumnIndex("diekuz2")));
                        mFarbe2 = (res.getString(res.getColumnIndex("farbe2")));
                        mDefaultColor2 = (res.getInt(res.getColumnIndex("farbcode2")));
                        Drawable drawable2 = ContextCompat.getDrawable(this, R.drawable.quadrat);
                        drawable2.setColorFilter(mDefaultColor2, PorterDuff.Mode.SRC_ATOP);
                        Farbe2.setBackground(drawable2);
                        von2.setText(res.getString(res.getColumnIndex("von2")));
                        bis2.setText(res.getString(res.getColumnIndex("bis2")));
                        Stunde3 = (res.getInt(res.getColumnIndex("std2a")));
                        Minute3 = (res.getInt(res.getColumnIndex("min2a")));
                        Stunde4 = (res.getInt(res.getColumnIndex("std2b")));
                        Minute4 = (res.getInt(res.getColumnIndex("min2b")));
                        Pause2.setText(res.getString(res.getColumnIndex("pause2")));
                        US2.setText(res.getString(res.getColumnIndex("us2")));
                        Dauer2 = (res.getInt(res.getColumnIndex("std2")));
                        OhneZeit22.setChecked(res.getInt(res.getColumnIndex("oZeit2")) > 0);
                        checkBoxClick2();
                        Notiz2.setText(res.getString(res.getColumnIndex("notiz2")));
                        // Computes the second shift's hours and turns on zweiterDienst so that
                        // saving includes it.
                        Brutto_Netto2();
                        zweiterDienst = true;
                    } else {
                        // Without a second shift, the section and its delete icon are hidden, and
                        // zweiterDienst keeps its initial false.
                        ConstraintLayout cL3 = findViewById(R.id.cL3);
                        cL3.setVisibility(View.GONE);
                        Loeschen2.setVisibility(View.GONE);
                    }
                }
                while (res.moveToNext());
                // Recomputes the first shift from the loaded times, overwriting the stored std1
                // value in Dauer1.
                Brutto_Netto1();
            }
            if (res != null) res.close();
        } catch (Exception e) {
            // Any failure while reading, such as a missing column, is shown as a long toast and
            // the rest of the rows are skipped.
            Toast.makeText(this, "Zeile 110:\n" + e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Opens the picker for the first shift's start. flag1 = 1 tells onTimeSet where the result
     * goes, and the bundle presets the picker to the current Stunde1:Minute1.
     */
    public void Von1Click(View v) {
        flag1 = 1;
        fragmentTimePicker timePicker = new fragmentTimePicker();
        Bundle bdl = new Bundle();
        bdl.putInt("std", Stunde1);
        bdl.putInt("min", Minute1);
        timePicker.setArguments(bdl);
        timePicker.show(getSupportFragmentManager(), "time picker");
    }

    /**
     * Same as Von1Click for the first shift's end, with flag1 = 2 and Stunde2:Minute2.
     */
    public void Bis1Click(View v) {
        flag1 = 2;
        fragmentTimePicker timePicker = new fragmentTimePicker();
        Bundle bdl = new Bundle();
        bdl.putInt("std", Stunde2);
        bdl.putInt("min", Minute2);
        timePicker.setArguments(bdl);
        timePicker.show(getSupportFragmentManager(), "time picker");
    }

    /**
     * Same for the second shift's start, with flag1 = 3 and Stunde3:Minute3.
     */
    public void Von2Click(View v) {
        flag1 = 3;
        fragmentTimePicker timePicker = new fragmentTimePicker();
        Bundle bdl = new Bundle();
        bdl.putInt("std", Stunde3);
        bdl.putInt("min", Minute3);
        timePicker.setArguments(bdl);
        timePicker.show(getSupportFragmentManager(), "time picker");
    }

    /**
     * Same for the second shift's end, with flag1 = 4 and Stunde4:Minute4.
     */
    public void Bis2Click(View v) {
        flag1 = 4;
        fragmentTimePicker timePicker = new fragmentTimePicker();
        Bundle bdl = new Bundle();
        bdl.putInt("std", Stunde4);
        bdl.putInt("min", Minute4);
        timePicker.setArguments(bdl);
        timePicker.show(getSupportFragmentManager(), "time picker");
    }

    /**
     * Click handler that delegates to checkBoxClick1, so the state logic can also be reused after
     * the checkbox is set in code.
     */
    public void checkBox1_Click(View v) {
        checkBoxClick1();
    }

    public void checkBox2_Click(View v) {
        checkBoxClick2();
    }

    /**
     * Greys out and disables the first shift's times, hours, pause and US controls while the
     * checkbox is checked, and records the flag in ohneZeit1. The stored values stay in place;
     * speichernClick zeroes them.
     */
    protected void checkBoxClick1() {
        if (OhneZeit11.isChecked()) {
            von1.setEnabled(false);
            bis1.setEnabled(false);
            ArbeitBrutto1.setEnabled(false);
            ArbeitNetto1.setEnabled(false);
            BruttoLabel1.setEnabled(false);
            NettoLabel1.setEnabled(false);
            Pause1.setEnabled(false);
            US1.setEnabled(false);
            Pause12.setEnabled(false);
            US12.setEnabled(false);
            // The grey text makes disabled buttons look inactive; unchecking restores the normal
            // dark colour.
            von1.setTextColor(Color.parseColor("#959595"));
            bis1.setTextColor(Color.parseColor("#959595"));
            ohneZeit1 = 1;
        } else {
            von1.setEnabled(true);
            bis1.setEnabled(true);
            ArbeitBrutto1.setEnabled(true);
            ArbeitNetto1.setEnabled(true);
            BruttoLabel1.setEnabled(true);
            NettoLabel1.setEnabled(true);
            Pause1.setEnabled(true);
            US1.setEnabled(true);
            Pause12.setEnabled(true);
            US12.setEnabled(true);
            von1.setTextColor(Color.parseColor("#3E3D3D"));
            bis1.setTextColor(Color.parseColor("#3E3D3D"));
            ohneZeit1 = 0;
        }
    }

    /**
     * Mirror of checkBoxClick1 for the second shift, writing ohneZeit2.
     */
    protected void checkBoxClick2() {
        if (OhneZeit22.isChecked()) {
            von2.setEnabled(false);
            bis2.setEnabled(false);
            ArbeitBrutto2.setEnabled(false);
            ArbeitNetto2.setEnabled(false);
            BruttoLabel2.setEnabled(false);
            NettoLabel2.setEnabled(false);
            Pause2.setEnabled(false);
            US2.setEnabled(false);
            Pause22.setEnabled(false);
            US22.setEnabled(false);
            von2.setTextColor(Color.parseColor("#959595"));
            bis2.setTextColor(Color.parseColor("#959595"));
            ohneZeit2 = 1;
        } else {
            von2.setEnabled(true);
            bis2.setEnabled(true);
            ArbeitBrutto2.setEnabled(true);
            ArbeitNetto2.setEnabled(true);
            BruttoLabel2.setEnabled(true);
            NettoLabel2.setEnabled(true);
            Pause2.setEnabled(true);
            US2.setEnabled(true);
            Pause22.setEnabled(true);
            US22.setEnabled(true);
            von2.setTextColor(Color.parseColor("#3E3D3D"));
            bis2.setTextColor(Color.parseColor("#3E3D3D"));
            ohneZeit2 = 0;
        }
    }

    /**
     * Computes the first shift's gross and net time from Stunde1..Minute2 and Pause1, stores the
     * gross minutes in Dauer1, and writes both as H:MM h. Both times are placed on one fixed
     * reference day, so the result does not depend on the edited day.
     */
    protected void Brutto_Netto1() {
        try {
            Calendar begin = Calendar.getInstance();
            begin.set(2021, Calendar.JANUARY, 1, Stunde1, Minute1);

            Calendar end = Calendar.getInstance();
            end.set(2021, Calendar.JANUARY, 1, Stunde2, Minute2);

            long timeLong = end.getTimeInMillis() - begin.getTimeInMillis();
            // An end at or before the start means the shift crosses midnight, so the end moves to
            // the next day. For example, 22:00 to 06:00 gives -16 h, then 8 h = 480 minutes. Equal
            // times, including the 0:00 defaults, give 1440 minutes, shown as 24:00 h.
            if (timeLong <= 0) {
                end.set(2021, Calendar.JANUARY, 2, Stunde2, Minute2);
                timeLong = end.getTimeInMillis() - begin.getTimeInMillis();
            }
            // Milliseconds are divided down to whole minutes; seconds are dropped by the integer
            // division.
            timeLong = timeLong / 1000;
            timeLong = timeLong / 60;
            Dauer1 = (int) timeLong;
            // Splits the minutes into hours and remainder. For example, 450 gives 7 and 30, shown
            // as 7:30 h with the minutes padded to two digits.
            int Stunden = Dauer1 / 60;
            int Minuten = Dauer1 - (Stunden * 60);
            ArbeitBrutto1.setText(Stunden + ":" + String.format("%02d", Minuten) + " h");
            // An empty pause counts as 0. Text that is not a number throws here, and the catch
            // turns that into a toast, leaving the net field unchanged.
            int p1 = Pause1.getText().toString().length() == 0 ? 0 : Integer.parseInt(Pause1.getText().toString());
            // Net time is gross minus pause. For example, 480 - 30 = 450, shown as 7:30 h.
            Stunden = (Dauer1 - p1) / 60;
            Minuten = (Dauer1 - p1) - (Stunden * 60);
            ArbeitNetto1.setText(Stunden + ":" + String.format("%02d", Minuten) + " h");
        } catch (Exception e) {
            Toast.makeText(this, "Brutto_Netto1\n" + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same calculation as Brutto_Netto1 for the second shift, using Stunde3..Minute4 and Pause2
     * and storing the result in Dauer2.
     */
    protected void Brutto_Netto2() {
        try {
            Calendar begin = Calendar.getInstance();
            begin.set(2021, Calendar.JANUARY, 1, Stunde3, Minute3);

            Calendar end = Calendar.getInstance();
            end.set(2021, Calendar.JANUARY, 1, Stunde4, Minute4);

            long timeLong = end.getTimeInMillis() - begin.getTimeInMillis();
            if (timeLong <= 0) {
                end.set(2021, Calendar.JANUARY, 2, Stunde4, Minute4);
                timeLong = end.getTimeInMillis() - begin.getTimeInMillis();
            }
            timeLong = timeLong / 1000;
            timeLong = timeLong / 60;
            Dauer2 = (int) timeLong;
            int Stunden = Dauer2 / 60;
            int Minuten = Dauer2 - (Stunden * 60);
            ArbeitBrutto2.setText(Stunden + ":" + String.format("%02d", Minuten) + " h");

            int p2 = Pause2.getText().toString().length() == 0 ? 0 : Integer.parseInt(Pause2.getText().toString());
            Stunden = (Dauer2 - p2) / 60;
            Minuten = (Dauer2 - p2) - (Stunden * 60);
            ArbeitNetto2.setText(Stunden + ":" + String.format("%02d", Minuten) + " h");
        } catch (Exception e) {
            Toast.makeText(this, "Brutto_Netto2\n" + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Click handler for the add or remove second-shift control; delegates to DiestHinzu12.
     */
    public void DiestHinzu(View view) {
        DiestHinzu12();
    }

    /**
     * Toggles the second-shift section. Hiding it only hides the inputs and does not clear them;
     * speichernClick wipes the second shift's data when zweiterDienst is false.
     */
    protected void DiestHinzu12() {
        ConstraintLayout cL3 = findViewById(R.id.cL3);
        ScrollView scrollv = findViewById(R.id.appinfo_scrollv);
        if (zweiterDienst) {
            zweiterDienst = false;
            cL3.animate()
                    .alpha(0.0f)
                    .setDuration(300);
            cL3.setVisibility(View.GONE);
            Loeschen2.setVisibility(View.GONE);
            Info1.setText(getString(R.string.DienstNew));
        } else {
            zweiterDienst = true;
            cL3.animate()
                    .alpha(1.0f)
                    .setDuration(300);
            cL3.setVisibility(View.VISIBLE);
            Loeschen2.setVisibility(View.VISIBLE);
            Info1.setText(getString(R.string.Dienst2ter));

            // The scroll is delayed 310 ms, just past the 300 ms fade, so the now-visible section
            // is laid out before scrolling down to it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollv.smoothScrollBy(0, scrollv.getBottom());
                }
            }, 310);
        }
    }

    /**
     * Picks which colour slot to edit from the swatch that was tapped, and starts the picker at
     * that slot's current colour.
     */
    public void FarbPalette(View v) {
        switch (v.getId()) {
            case R.id.imageView31:
                openColorPicker(1, mDefaultColor1, v);
                break;
            case R.id.imageView32:
                openColorPicker(2, mDefaultColor2, v);
                break;
        }
    }

    /**
     * Opens the colour popup anchored at v, with alpha and brightness turned off. helpFlag 1
     * writes the first shift's colour and 2 the second's. A single drawable instance is tinted and
     * reused for every update.
     */
    public void openColorPicker(int helpFlag, int Farbe, View v) {
        Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.quadrat);
        new ColorPickerPopup.Builder(getApplication())
                .initialColor(Farbe)
                .enableAlpha(false)
                .okTitle(getString(R.string.Speichern))
                .cancelTitle(null)
                .showIndicator(false)
                .showValue(false)
                .enableBrightness(false)
                .build()
                .show(v, new ColorPickerPopup.ColorPickerObserver() {
                    @Override
                    public void onColorPicked(int color) {
                        switch (helpFlag) {
                            case 1:
                                mDefaultColor1 = color;
                                // %X prints the int as unsigned hex, so -3393 becomes "#FFFFF2BF",
                                // which Color.parseColor reads back as the same colour.
                                mFarbe1 = String.format("#%X", mDefaultColor1);
                                drawable.setColorFilter(Color.parseColor(mFarbe1), PorterDuff.Mode.SRC_ATOP);
                                Farbe1.setBackground(drawable);
                                break;
                            case 2:
                                mDefaultColor2 = color;
                                mFarbe2 = String.format("#%X", mDefaultColor2);
                                drawable.setColorFilter(Color.parseColor(mFarbe2), PorterDuff.Mode.SRC_ATOP);
                                Farbe2.setBackground(drawable);
                                break;
                        }
                    }

                    @Override
                    public void onColor(int color, boolean fromUser) {
                        switch (helpFlag) {
                            case 1:
                                mDefaultColor1 = color;
                                mFarbe1 = String.format("#%X", mDefaultColor1);
                                drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                                Farbe1.setBackground(drawable);
                                break;
                            case 2:
                                mDefaultColor2 = color;
                                mFarbe2 = String.format("#%X", mDefaultColor2);
                                drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                                Farbe2.setBackground(drawable);
                                break;
                        }
                    }
                });
    }


    /**
     * Maps the tapped icon to a shift, imageView4 to 1 and imageView42 to 2. flag1 keeps that
     * choice so the launcher callback can reopen the dialog for the same shift after a new
     * template is created.
     */
    public void dienst1Click(View view) {

        switch (view.getId()) {
            case R.id.imageView4:
                flag1 = 1;
                break;
            case R.id.imageView42:
                flag1 = 2;
                break;
        }
        dienst2Click(flag1);
    }


    /**
     * Shows the template list in a dialog that cannot be cancelled. It closes through an item
     * pick, closeClick or neueVorlage. A pick copies the template's name, short name, colour,
     * times, pause, US and time flag into the shift given by which.
     */
    protected void dienst2Click(int which) {
        if (AlleDienstArtenList == null) {
            // Built lazily from the database on first use.
            Dienst_Liste_Erstellen();
        }
        try {
            builder = new MaterialAlertDialogBuilder(this, R.style.MyRounded_MaterialComponents_MaterialAlertDialog);
            builder.setTitle("");
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = inflater.inflate(R.layout.zyklus2_details, null);

            ListView lv11 = dialogView.findViewById(R.id.lv11);
            builder.setView(dialogView);
            builder.setCancelable(false);

            // auswahlDialog is kept in a field because closeClick and neueVorlage dismiss it from
            // outside this method.
            auswahlDialog = builder.create();
            auswahlDialog.show();

            lv11.setAdapter(new ListAdapterDienste(this, AlleDienstArtenList));
            lv11.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Drawable drawable1 = ContextCompat.getDrawable(Dienst_Aendern1.this, R.drawable.quadrat);
                    // position indexes the same list handed to the adapter, so the item matches
                    // the visible row.
                    DienstArten_Liste1 selectedFromList = AlleDienstArtenList.get(position);
                    switch (which) {
                        case 1:
                            Dienst1.setText(selectedFromList.getDienst());
                            DienstKurz1.setText(selectedFromList.getDienstKurz());
                            drawable1.setColorFilter(selectedFromList.getFarbCode(), PorterDuff.Mode.SRC_ATOP);
                            Farbe1.setBackground(drawable1);
                            mFarbe1 = selectedFromList.getFarbe();
                            mDefaultColor1 = selectedFromList.getFarbCode();
                            von1.setText(selectedFromList.getVon());
                            bis1.setText(selectedFromList.getBis());
                            Stunde1 = selectedFromList.getVonStd();
                            Minute1 = selectedFromList.getVonMin();
                            Stunde2 = selectedFromList.getBisStd();
                            Minute2 = selectedFromList.getBisMin();
                            // Setting the pause fires the pause watcher, which already recomputes
                            // hours from the time fields assigned just above.
                            Pause1.setText(String.valueOf(selectedFromList.getPause()));
                            US1.setText(String.valueOf(selectedFromList.getUS()));
                            if (selectedFromList.getohneZeit() == 1) {
                                OhneZeit11.setChecked(true);
                            } else {
                                OhneZeit11.setChecked(false);
                            }
                            // Recomputes the hours, then applies the enabled/disabled state for
                            // the template's time flag.
                            Brutto_Netto1();
                            checkBoxClick1();
                            Dienst1.requestFocus();
                            break;
                        case 2:
                            Dienst2.setText(selectedFromList.getDienst());
                            DienstKurz2.setText(selectedFromList.getDienstKurz());
                            drawable1.setColorFilter(selectedFromList.getFarbCode(), PorterDuff.Mode.SRC_ATOP);
                            Farbe2.setBackground(drawable1);
                            mFarbe2 = selectedFromList.getFarbe();
                            mDefaultColor2 = selectedFromList.getFarbCode();
                            von2.setText(selectedFromList.getVon());
                            bis2.setText(selectedFromList.getBis());
                            Stunde3 = selectedFromList.getVonStd();
                            Minute3 = selectedFromList.getVonMin();
                            Stunde4 = selectedFromList.getBisStd();
                            Minute4 = selectedFromList.getBisMin();
                            Pause2.setText(String.valueOf(selectedFromList.getPause()));
                            US2.setText(String.valueOf(selectedFromList.getUS()));
                            if (selectedFromList.getohneZeit() == 1) {
                                OhneZeit22.setChecked(true);
                            } else {
                                OhneZeit22.setChecked(false);
                            }
                            Brutto_Netto2();
                            checkBoxClick2();
                            Dienst2.requestFocus();
                            break;
                    }
                    // Closes the dialog after any pick, including a which value that matches no
                    // case.
                    auswahlDialog.dismiss();
                }
            });
        } catch (Exception e) {
            // Inflating or showing the dialog can fail here; the error is shown as a short toast
            // and logged.
            Toast.makeText(getApplicationContext(), "xxxx1:" + e.getMessage(), Toast.LENGTH_SHORT).show();
            Log.d("Jonas", "xxxx1:" + e.getMessage());
        }
    }

    /**
     * Closes the selection dialog before starting template creation. On RESULT_OK the launcher
     * callback reloads the list and reopens the dialog.
     */
    public void neueVorlage(View view) {
        auswahlDialog.dismiss();
        Intent neu = new Intent(getApplicationContext(), DienstVorlageNeu.class);
        intentLaunch.launch(neu);
    }


    /**
     * Rebuilds the template list from DB1.AlleDienstArten, always starting from a new empty list
     * so a refresh replaces the old entries. Columns std1/min1 and std2/min2 feed the start and
     * end hour and minute of each template.
     */
    private void Dienst_Liste_Erstellen() {
        try {
            AlleDienstArtenList = new ArrayList<>();
            Cursor res = DB1.AlleDienstArten();
            if (res != null && res.moveToFirst()) {
                do {
                    int id = res.getInt(res.getColumnIndex("id"));
                    String bez = res.getString(res.getColumnIndex("bez"));
                    String diekurz = res.getString(res.getColumnIndex("diekurz"));
                    int ohneZeit = res.getInt(res.getColumnIndex("ohneZeit"));
                    String von = res.getString(res.getColumnIndex("von"));
                    int vonStd = res.getInt(res.getColumnIndex("std1"));
                    int vonMin = res.getInt(res.getColumnIndex("min1"));
                    String bis = res.getString(res.getColumnIndex("bis"));
                    int bisStd = res.getInt(res.getColumnIndex("std2"));
                    int bisMin = res.getInt(res.getColumnIndex("min2"));
                    int pause = res.getInt(res.getColumnIndex("pause"));
                    int minuten = res.getInt(res.getColumnIndex("min"));
                    int us = res.getInt(res.getColumnIndex("us"));
                    String farbe = res.getString(res.getColumnIndex("farbe"));
                    int farbCode = res.getInt(res.getColumnIndex("farbCode"));
                    String notiz = res.getString(res.getColumnIndex("notiz"));
                    AlleDienstArtenList.add(new DienstArten_Liste1(id, bez, diekurz, ohneZeit, von, vonStd, vonMin,
                            bis, bisStd, bisMin, pause, minuten, us, farbe, farbCode, notiz));
                }
                while (res.moveToNext());
            }
            // Closed on both the non-empty and the empty path; a failure before this line skips
            // the close and goes to the toast.
            if (res != null) res.close();
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.d("Jonas", "Err31:" + e.getMessage());
        }
    }

    /**
     * Dismisses the selection dialog; it relies on dienst2Click having created auswahlDialog.
     */
    public void closeClick(View view) {
        auswahlDialog.dismiss();
    }

    /**
     * Asks for confirmation before dropping the second shift. On yes, it resets the second shift's
     * texts and restores the time buttons to their labels, which speichernClick treats as unset.
     * It then hides the section and clears zweiterDienst.
     */
    public void deleteDienst2(View v) {
        @SuppressLint("ResourceType") AlertDialog alertDialog = new MaterialAlertDialogBuilder(this, R.style.MyRounded_MaterialComponents_MaterialAlertDialog)
                .setView(R.layout.alert_dialog_loeschen)
                .setCancelable(false)
                .show();

        // Both buttons come from the custom dialog layout; their listeners are the only way to
        // close the non-cancelable dialog.
        TextView dialogButtonNO = alertDialog.findViewById(R.id.textViewNo);
        TextView dialogButtonYES = alertDialog.findViewById(R.id.textViewYes);

        dialogButtonYES.setOnClickListener(v1 -> {
            Dienst2.setText("");
            DienstKurz2.setText("");
            von2.setText(getString(R.string.von));
            bis2.setText(getString(R.string.bis));
            Pause2.setText("");
            US2.setText("");
            Notiz2.setText("");
            // Only the duration is reset here; the remaining second-shift times and the colour are
            // zeroed when speichernClick runs with zweiterDienst false.
            Dauer2 = 0;
            ConstraintLayout cL3 = findViewById(R.id.cL3);
            cL3.setVisibility(View.GONE);
            zweiterDienst = false;
            Loeschen2.setVisibility(View.GONE);
            alertDialog.dismiss();
        });

        dialogButtonNO.setOnClickListener(v12 -> alertDialog.dismiss());
    }

    /**
     * Leaves without a result, so the caller receives RESULT_CANCELED.
     */
    public void close_Click(View view) {
        finish();
    }

    /**
     * Validates the entry and writes it back. Each check sets weiter to false and marks its field,
     * so all problems show at once instead of stopping at the first one.
     */
    public void speichernClick(View view) {
        boolean weiter = true;
        String d1 = Dienst1.getText().toString().trim();
        String d1Kurz = DienstKurz1.getText().toString().trim();
        // Empty pause and US become "0" so that Integer.parseInt at save time gets a number.
        if (Objects.requireNonNull(Pause1.getText()).toString().trim().equals("")) {
            Pause1.setText("0");
        }
        if (Objects.requireNonNull(US1.getText()).toString().trim().equals("")) {
            US1.setText("0");
        }
        // The name and short name are required; an error set earlier is cleared once the field is
        // filled.
        if (d1.isEmpty()) {
            Dienst1.setError(getString(R.string.leerDienst));
            weiter = false;
        } else {
            Dienst1.setError(null);
        }
        if (d1Kurz.isEmpty()) {
            DienstKurz1.setError(getString(R.string.leerKuerzel));
            weiter = false;
        } else {
            DienstKurz1.setError(null);
        }
        if (!OhneZeit11.isChecked()) {
            // A time counts as not set while its button still shows its label, and blocks saving.
            // A chosen 00:00 passes.
            if (von1.getText().toString().equals(getString(R.string.von))) {
                von1.setTextColor(Color.parseColor("#ff0000"));
                weiter = false;
            } else {
                von1.setTextColor(Color.parseColor("#3C3C3C"));
            }
            if (bis1.getText().toString().equals(getString(R.string.bis))) {
                bis1.setTextColor(Color.parseColor("#ff0000"));
                weiter = false;
            } else {
                bis1.setTextColor(Color.parseColor("#3C3C3C"));
            }
        } else {
            // With the time checkbox checked, the first shift is saved with zero pause, US, times
            // and duration, whatever was entered before.
            Pause1.setText("0");
            US1.setText("0");
            Stunde1 = 0;
            Minute1 = 0;
            Stunde2 = 0;
            Minute2 = 0;
            Dauer1 = 0;
        }
        // The second shift is checked only while its section is active, using the same rules as
        // the first.
        if (zweiterDienst) {
            String d2 = Dienst2.getText().toString().trim();
            String d2Kurz = DienstKurz2.getText().toString().trim();
            if (Objects.requireNonNull(Pause2.getText()).toString().trim().equals("")) {
                Pause2.setText("0");
            }
            if (Objects.requireNonNull(US2.getText()).toString().trim().equals("")) {
                US2.setText("0");
            }
            if (d2.isEmpty()) {
                Dienst2.setError(getString(R.string.leerDienst));
                weiter = false;
            } else {
                Dienst2.setError(null);
            }
            if (d2Kurz.isEmpty()) {
                DienstKurz2.setError(getString(R.string.leerKuerzel));
                weiter = false;
            } else {
                DienstKurz2.setError(null);
            }

            if (!OhneZeit22.isChecked()) {
                if (von2.getText().toString().equals(getString(R.string.von))) {
                    von2.setTextColor(Color.parseColor("#ff0000"));
                    weiter = false;
                } else {
                    von2.setTextColor(Color.parseColor("#3C3C3C"));
                }
                if (bis2.getText().toString().equals(getString(R.string.bis))) {
                    bis2.setTextColor(Color.parseColor("#ff0000"));
                    weiter = false;
                } else {
                    bis2.setTextColor(Color.parseColor("#3C3C3C"));
                }
            } else {
                Pause2.setText("0");
                US2.setText("0");
                Stunde3 = 0;
                Minute3 = 0;
                Stunde4 = 0;
                Minute4 = 0;
                Dauer2 = 0;
            }
        } else {
            // With no second shift, its data is wiped and zeros are written, and the short name is
            // passed as an empty string below.
            Dienst2.setText("");
            Notiz2.setText("");
            Pause2.setText("0");
            US2.setText("0");
            Stunde3 = 0;
            Minute3 = 0;
            Stunde4 = 0;
            Minute4 = 0;
            ohneZeit2 = 0;
            Dauer2 = 0;
        }

        // The update reuses the row id loaded in datenAusLesen. The last argument stores
        // zweiterDienst as 1 or 0, which datenAusLesen reads back as dienst2okay.
        if (weiter) {
            boolean versuch1 = DB1.updateDienst(xId, Dienst1.getText().toString(), DienstKurz1.getText().toString(),
                    0,
                    von1.getText().toString(), bis1.getText().toString(), Stunde1, Minute1, Stunde2, Minute2, Dauer1,
                    Integer.parseInt(Pause1.getText().toString()), Integer.parseInt(US1.getText().toString()),
                    mFarbe1, mDefaultColor1, Notiz1.getText().toString(), ohneZeit1,
                    1,
                    Dienst2.getText().toString(), zweiterDienst ? DienstKurz2.getText().toString() : "",
                    0, von2.getText().toString(), bis2.getText().toString(), Stunde3, Minute3, Stunde4, Minute4, Dauer2,
                    Integer.parseInt(Pause2.getText().toString()), Integer.parseInt(US2.getText().toString()), mFarbe2,
                    mDefaultColor2, Notiz2.getText().toString(), ohneZeit2, zweiterDienst ? 1 : 0);

            // Returns RESULT_OK and closes only if the update reports success.
            if (versuch1) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        } else {
            // Any failed check leaves the activity open with the marked fields and a short toast.
            Toast.makeText(this, getString(R.string.Pflichfelder), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        switch (flag1) {
            case 1:
                // c1 serves every start time and c2 every end time, and only for formatting. For
                // example, 14:05 appears in the locale's short format, such as 14:05 or 2:05 PM.
                c1.set(Calendar.HOUR_OF_DAY, hourOfDay);
                c1.set(Calendar.MINUTE, minute);
                c1.set(Calendar.SECOND, 0);
                von1.setText(DatumsFormat2.format(c1.getTime()));
                Stunde1 = hourOfDay;
                Minute1 = minute;
                Brutto_Netto1();
                break;
            case 2:
                c2.set(Calendar.HOUR_OF_DAY, hourOfDay);
                c2.set(Calendar.MINUTE, minute);
                c2.set(Calendar.SECOND, 0);
                bis1.setText(DatumsFormat2.format(c2.getTime()));
                Stunde2 = hourOfDay;
                Minute2 = minute;
                Brutto_Netto1();
                break;
            case 3:
                c1.set(Calendar.HOUR_OF_DAY, hourOfDay);
                c1.set(Calendar.MINUTE, minute);
                c1.set(Calendar.SECOND, 0);
                von2.setText(DatumsFormat2.format(c1.getTime()));
                Stunde3 = hourOfDay;
                Minute3 = minute;
                Brutto_Netto2();
                break;
            case 4:
                c2.set(Calendar.HOUR_OF_DAY, hourOfDay);
                c2.set(Calendar.MINUTE, minute);
                c2.set(Calendar.SECOND, 0);
                bis2.setText(DatumsFormat2.format(c2.getTime()));
                Stunde4 = hourOfDay;
                Minute4 = minute;
                Brutto_Netto2();
                break;
        }
    }

    /**
     * Binds every view, reads the required "Datum" extra into c1 for datenAusLesen, attaches the
     * input watchers and registers the template launcher. A missing extra throws here, and the
     * exception is caught and shown as a toast.
     */
    protected void initView() {
        try {
            long Datum = getIntent().getExtras().getLong("Datum");

            DB1 = new DBOpenHelper(this);
            c1.setTimeInMillis(Datum);
            Dienst1 = findViewById(R.id.Dienst1);
            Dienst2 = findViewById(R.id.Dienst2);
            DienstKurz1 = findViewById(R.id.DienstKurz1);
            DienstKurz2 = findViewById(R.id.DienstKurz2);
            Farbe1 = findViewById(R.id.imageView31);
            Farbe2 = findViewById(R.id.imageView32);
            Loeschen2 = findViewById(R.id.iV33);
            Info1 = findViewById(R.id.yxcv);
            OhneZeit11 = findViewById(R.id.OhneZeit11);
            OhneZeit22 = findViewById(R.id.OhneZeit22);
            von1 = findViewById(R.id.von1);
            bis1 = findViewById(R.id.bis1);
            von2 = findViewById(R.id.von2);
            bis2 = findViewById(R.id.bis2);
            ArbeitBrutto1 = findViewById(R.id.ArbeitBrutto1);
            ArbeitNetto1 = findViewById(R.id.ArbeitNetto1);
            ArbeitBrutto2 = findViewById(R.id.ArbeitBrutto2);
            ArbeitNetto2 = findViewById(R.id.ArbeitNetto2);
            BruttoLabel1 = findViewById(R.id.xxxxx1);
            NettoLabel1 = findViewById(R.id.xxxxx3);
            BruttoLabel2 = findViewById(R.id.xxxxx2);
            NettoLabel2 = findViewById(R.id.xxxxx4);
            Pause1 = findViewById(R.id.Pause1);
            Pause12 = findViewById(R.id.Pause12);
            // The pause and US indicators start hidden; the watchers show them once their field
            // has text.
            Pause12.setVisibility(View.INVISIBLE);
            Pause2 = findViewById(R.id.Pause2);
            Pause22 = findViewById(R.id.Pause22);
            Pause22.setVisibility(View.INVISIBLE);
            US1 = findViewById(R.id.us1);
            US12 = findViewById(R.id.us12);
            US12.setVisibility(View.INVISIBLE);
            US2 = findViewById(R.id.us2);
            US22 = findViewById(R.id.us22);
            US22.setVisibility(View.INVISIBLE);
            Notiz1 = findViewById(R.id.Notiz1);
            Notiz2 = findViewById(R.id.Notiz2);
            // Pause changes recompute the first shift's net time on every keystroke, then show or
            // hide Pause12.
            pauseWatcher1 = new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    Brutto_Netto1();
                    try {
                        if (Pause1.getText().toString().isEmpty()) {
                            Pause12.setVisibility(View.INVISIBLE);
                        } else {
                            Pause12.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception r) {
                        Log.d("Jonas", "x22x:" + r.getMessage());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };

            Pause1.addTextChangedListener(pauseWatcher1);

            // US changes only toggle the US12 indicator and do not affect the hours.
            usWatcher1 = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    try {
                        if (US1.getText().toString().isEmpty()) {
                            US12.setVisibility(View.INVISIBLE);
                        } else {
                            US12.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception r) {
                        Log.d("Jonas", "x23x:" + r.getMessage());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };

            US1.addTextChangedListener(usWatcher1);

            // Same as pauseWatcher1 for the second shift, recomputing Brutto_Netto2 and toggling
            // Pause22.
            pauseWatcher2 = new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Brutto_Netto2();
                    try {
                        if (Pause2.getText().toString().isEmpty()) {
                            Pause22.setVisibility(View.INVISIBLE);
                        } else {
                            Pause22.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception r) {
                        Log.d("Jonas", "x22x:" + r.getMessage());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };

            Pause2.addTextChangedListener(pauseWatcher2);

            // Same as usWatcher1 for the second shift, toggling US22.
            usWatcher2 = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    try {
                        if (US2.getText().toString().isEmpty()) {
                            US22.setVisibility(View.INVISIBLE);
                        } else {
                            US22.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception r) {
                        Log.d("Jonas", "x23x1:" + r.getMessage());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };

            US2.addTextChangedListener(usWatcher2);

        } catch (Exception e) {
            Toast.makeText(this, "ini:" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // Sets the window to fullscreen, outside the try so it runs even when binding fails.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Registered during onCreate, as the result API requires before the activity starts. On
        // RESULT_OK it rebuilds the template list and reopens the dialog for the shift in flag1.
        intentLaunch = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Dienst_Liste_Erstellen();
                        dienst2Click(flag1);
                    }
                });
    }

}

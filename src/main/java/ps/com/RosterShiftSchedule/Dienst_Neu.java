/*
 * Lets the user enter one or two shifts for a single day and stores them as one row through
 * DBOpenHelper.insertDienst. The day arrives as a millisecond timestamp in the launching Intent
 * and is kept in c1. Names, times, pause, US and a colour can be typed, picked, or copied from a
 * shift template chosen in a list dialog. Picked times return through onTimeSet, and the shared
 * flag1 says which of four time buttons (1 and 2 for the first shift, 3 and 4 for the second) or
 * which shift (1 or 2 in the template dialog) gets the input. Time and pause changes recompute
 * gross and net minutes via Brutto_Netto1 or Brutto_Netto2, and saving validates the fields before
 * inserting and returning RESULT_OK.
 */
package ps.com.RosterShiftSchedule;

import android.annotation.SuppressLint;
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
import androidx.fragment.app.DialogFragment;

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

public class Dienst_Neu extends AppCompatActivity  implements TimePickerDialog.OnTimeSetListener {

    // Variable´s
    int flag1 = 0;
    /**
     * Shift templates read from the database. It stays null until the template dialog first opens,
     * and Dienst_Liste_Erstellen rebuilds it after a new template is created. Item clicks index
     * into it by list position, so it must be the same list handed to the adapter.
     */
    private ArrayList<DienstArten_Liste1> AlleDienstArtenList;
    ImageView Farbe1, Farbe2, Loeschen2;
    TextInputEditText Dienst1, Dienst2, DienstKurz1, DienstKurz2, Notiz1, Notiz2, Pause1, Pause2, US1, US2;
    /**
     * Start and end time buttons of each shift. Their text also serves as the "chosen" marker:
     * speichernClick treats a button still showing the R.string.von or R.string.bis label as not
     * set.
     */
    MaterialButton von1, bis1, von2, bis2;
    MaterialTextView ArbeitBrutto1, ArbeitBrutto2, ArbeitNetto1, ArbeitNetto2, Pause12, Pause22, US12, US22, BruttoLabel1, BruttoLabel2, NettoLabel1, NettoLabel2, Info1;
    /**
     * True while the second-shift section is shown. DiestHinzu toggles it and deleteDienst2 clears
     * it, and it decides whether speichernClick validates or blanks the second shift.
     */
    boolean zweiterDienst = false;
    /**
     * c1 starts as the day being edited and supplies the date saved by speichernClick. onTimeSet
     * also writes hour, minute and second into c1 and c2, but only to format button text. Setting
     * those fields leaves the calendar date of c1 unchanged.
     */
    Calendar c1 = Calendar.getInstance(), c2 = Calendar.getInstance();
    /**
     * Short time format of the device locale for the button labels, for example "14:05" or "2:05
     * PM".
     */
    SimpleDateFormat DatumsFormat2 = (SimpleDateFormat) DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
    /**
     * Date-only format used when saving, for example 2021-03-07, so the time fields of c1 do not
     * affect the saved date string.
     */
    SimpleDateFormat DF2 = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * The int colour and the hex string of each shift describe the same colour and are written
     * together. -3393 is 0xFFFFF2BF read as a signed 32-bit int, which matches the string default
     * below.
     */
    int mDefaultColor1 = -3393, mDefaultColor2 = -3393;
    String mFarbe1 = "#FFFFF2BF", mFarbe2 = "#FFFFF2BF";
    /**
     * Hours and minutes as 24-hour values. Stunde1/Minute1 and Stunde2/Minute2 are the start and
     * end of the first shift; Stunde3/Minute3 and Stunde4/Minute4 are the same for the second.
     * They feed both the duration calculation and the saved row.
     */
    int Stunde1 = 0, Minute1 = 0, Stunde2 = 0, Minute2 = 0, Stunde3 = 0, Minute3 = 0, Stunde4 = 0, Minute4 = 0;
    /**
     * Gross length of each shift in minutes. Brutto_Netto1/2 compute it, and speichernClick or
     * deleteDienst2 may set it to 0; this stored value is what gets saved.
     */
    private int Dauer1 = 0, Dauer2 = 0;
    /**
     * 1 when the matching shift has no times (check box ticked), else 0. checkBoxClick1/2 set it,
     * and it is written to the database.
     */
    int ohneZeit1 = 0, ohneZeit2 = 0;
    /**
     * Template selection dialog. dienst2Click creates it; an item click, closeClick or neueVorlage
     * dismisses it, and all three assume it has been created first.
     */
    AlertDialog auswahlDialog;
    DBOpenHelper DB1;
    MaterialCheckBox OhneZeit11, OhneZeit22;
    MaterialAlertDialogBuilder builder;
    /**
     * Text watchers for the pause and US fields, created and registered in initView.
     */
    private TextWatcher pauseWatcher1 = null, usWatcher1 = null, pauseWatcher2 = null, usWatcher2 = null;
    /**
     * Registered in initView, during onCreate, as registerForActivityResult requires. It launches
     * the template editor and handles its result.
     */
    private ActivityResultLauncher<Intent> intentLaunch;

    // Override´s
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // initView must run after setContentView so its findViewById calls find the layout's
        // views. Afterwards the first colour square is tinted with the default mFarbe1, so the
        // preview matches mDefaultColor1 before any pick.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dienst_neu);
        initView();
        ImageView imageView = findViewById(R.id.imageView31);
        Drawable background = ContextCompat.getDrawable(this, R.drawable.quadrat);
        background.setColorFilter(Color.parseColor(mFarbe1), PorterDuff.Mode.SRC_ATOP);
        imageView.setBackground(background);
    }

    // onClick´s
    public void close_Click(View view) {
        // Closes without saving. No result is set, so the caller receives RESULT_CANCELED.
        finish();
    }

    /**
     * Maps the tapped icon to the shift that receives a template: imageView4 gives 1 and
     * imageView42 gives 2. Any other id keeps flag1 unchanged.
     */
    public void dienst1Click(View v) {
        switch (v.getId()) {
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
     * Shows the template list in a dialog that cannot be cancelled by back or outside taps. A tap
     * on an item copies that template into shift 1 or 2, according to flag. The list is loaded
     * here only on first use; later reloads come from the activity-result callback. Any exception
     * while building the dialog ends in a toast and a log entry.
     */
    @SuppressLint({"FindViewById", "SetTextI18n"})
    protected void dienst2Click(final int flag) {
        // Überprüfen ob Dienst-Vorlage vorhanden ist Dienst_Liste_Erstellen() muss ausgeführt werden
        if (AlleDienstArtenList == null) {
            Dienst_Liste_Erstellen();
        }
        try {
            builder = new MaterialAlertDialogBuilder(this, R.style.MyRounded_MaterialComponents_MaterialAlertDialog);
            builder.setTitle("");
            @SuppressLint("ServiceCast") LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View mylayout = inflater.inflate(R.layout.zyklus2_details, null);
            final ListView listView = mylayout.findViewById(R.id.lv11);
            builder.setView(mylayout);
            builder.setCancelable(false); // auswahlDialog Abbruch nicht möglich
            auswahlDialog = builder.create();
            auswahlDialog.show();

            listView.setAdapter(new ListAdapterDienste(this, AlleDienstArtenList));

            // Falls eine Dienst-Vorlage ausgewählt wurde wird diese in das Textfeld übertragen
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A fresh square drawable is created per tap, tinted with the template's int
                    // colour and set as the colour preview of the chosen shift.
                    Drawable background = ContextCompat.getDrawable(Dienst_Neu.this, R.drawable.quadrat);
                    DienstArten_Liste1 dienstarten_liste1 = AlleDienstArtenList.get(position);
                    switch (flag) {
                        case 1:
                            Dienst1.setText(dienstarten_liste1.getDienst());
                            DienstKurz1.setText(dienstarten_liste1.getDienstKurz());
                            background.setColorFilter(dienstarten_liste1.getFarbCode(), PorterDuff.Mode.SRC_ATOP); // ColorFilter
                            Farbe1.setBackground(background);
                            mFarbe1 = dienstarten_liste1.getFarbe();
                            mDefaultColor1 = dienstarten_liste1.getFarbCode();
                            // Button texts come from the template's stored strings, while the hour
                            // and minute fields come from its separate numeric columns. Neither is
                            // derived from the other here.
                            von1.setText(dienstarten_liste1.getVon());
                            bis1.setText(dienstarten_liste1.getBis());
                            Stunde1 = dienstarten_liste1.getVonStd();
                            Minute1 = dienstarten_liste1.getVonMin();
                            Stunde2 = dienstarten_liste1.getBisStd();
                            Minute2 = dienstarten_liste1.getBisMin();
                            // Setting the pause text fires pauseWatcher1, which recomputes the
                            // totals with the hours assigned just above. For that reason the times
                            // must be set before this line.
                            Pause1.setText(String.valueOf(dienstarten_liste1.getPause()));
                            US1.setText(String.valueOf(dienstarten_liste1.getUS()));
                            // Only the value 1 counts as no times; any other value unticks the
                            // box.
                            if (dienstarten_liste1.getohneZeit() == 1) {
                                OhneZeit11.setChecked(true);
                            } else
                                OhneZeit11.setChecked(false);
                            Brutto_Netto1();
                            // setChecked alone only changes the box. checkBoxClick1 brings the
                            // enabled state of the widgets and ohneZeit1 in line with it.
                            checkBoxClick1();
                            Dienst1.requestFocus();
                            break;
                        // Same steps for the second shift, writing Stunde3/Minute3 and
                        // Stunde4/Minute4, mFarbe2 and mDefaultColor2.
                        case 2:
                            Dienst2.setText(dienstarten_liste1.getDienst());
                            DienstKurz2.setText(dienstarten_liste1.getDienstKurz());
                            background.setColorFilter(dienstarten_liste1.getFarbCode(), PorterDuff.Mode.SRC_ATOP); // ColorFilter
                            Farbe2.setBackground(background);
                            mFarbe2 = dienstarten_liste1.getFarbe();
                            mDefaultColor2 = dienstarten_liste1.getFarbCode();
                            von2.setText(dienstarten_liste1.getVon());
                            bis2.setText(dienstarten_liste1.getBis());
                            Stunde3 = dienstarten_liste1.getVonStd();
                            Minute3 = dienstarten_liste1.getVonMin();
                            Stunde4 = dienstarten_liste1.getBisStd();
                            Minute4 = dienstarten_liste1.getBisMin();
                            Pause2.setText(String.valueOf(dienstarten_liste1.getPause()));
                            US2.setText(String.valueOf(dienstarten_liste1.getUS()));
                            if (dienstarten_liste1.getohneZeit() == 1) {
                                OhneZeit22.setChecked(true);
                            } else
                                OhneZeit22.setChecked(false);
                            Brutto_Netto2();
                            checkBoxClick2();
                            Dienst2.requestFocus();
                            break;
                    }
                    // Dismissed after the fields are filled. A flag outside 1 and 2 closes the
                    // dialog with nothing copied.
                    auswahlDialog.dismiss();
                }
            });
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "xxxx1:" + e.getMessage(), Toast.LENGTH_SHORT).show();
            Log.d("Jonas", "xxxx1:" + e.getMessage());
        }
    }

    /**
     * Opens the template editor. flag1 still holds the shift chosen when the dialog opened, so the
     * result callback in initView reopens the dialog for that same shift.
     */
    public void neueVorlage(View view) {
        auswahlDialog.dismiss();
        Intent intent = new Intent(getApplicationContext(), DienstVorlageNeu.class);
        intentLaunch.launch(intent);
    }

    // Liste mit den Dienst-Vorlagen erstellen um diese auswählen zu können
    private void Dienst_Liste_Erstellen() {
        try {

            // Each call replaces the list with a new one, so a reload after adding a template
            // shows it without duplicating older rows.
            AlleDienstArtenList = new ArrayList<>();
            // Each row becomes one DienstArten_Liste1 in cursor order, which is also the order
            // shown in the dialog.
            Cursor res = DB1.AlleDienstArten();

            // A null or empty cursor leaves an empty list rather than null, so dienst2Click does
            // not try to reload it.
            if (res != null) {
                if (res.moveToFirst()) {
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
                        String farbe = res.getString(res.getColumnIndex("farbe")); // Hexcode Text
                        int farbCode = res.getInt(res.getColumnIndex("farbCode"));
                        String notiz = res.getString(res.getColumnIndex("notiz"));
                        AlleDienstArtenList.add(new DienstArten_Liste1(id, bez, diekurz, ohneZeit, von, vonStd, vonMin, bis, bisStd, bisMin, pause, minuten, us, farbe, farbCode, notiz));
                    } while (res.moveToNext());

                }
                // The cursor is closed once all rows have been copied; the list keeps only the
                // copied values.
                res.close();
            }
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.d("Jonas", "Err31:" + e.getMessage());
        }
    }

    /**
     * Closes the template dialog without changing any field.
     */
    public void closeClick(View view) {
        auswahlDialog.dismiss();
    }

    /**
     * Setting flag1 to 1 to 4 tells onTimeSet which button the picked time belongs to. The bundle
     * passes the currently stored hour and minute under "std" and "min". Here flag 1 is the start
     * of the first shift.
     */
    public void Von1Click(View view) {
        flag1 = 1;
        DialogFragment timeFragment = new fragmentTimePicker();
        Bundle bdl = new Bundle();
        bdl.putInt("std", Stunde1);
        bdl.putInt("min", Minute1);
        timeFragment.setArguments(bdl);
        timeFragment.show(getSupportFragmentManager(), "time picker");
    }

    /**
     * End of the first shift, flag 2, seeded with Stunde2/Minute2.
     */
    public void Bis1Click(View view) {
        flag1 = 2;
        DialogFragment timeFragment = new fragmentTimePicker();
        Bundle bdl = new Bundle();
        bdl.putInt("std", Stunde2);
        bdl.putInt("min", Minute2);
        timeFragment.setArguments(bdl);
        timeFragment.show(getSupportFragmentManager(), "time picker");
    }

    /**
     * Start of the second shift, flag 3, seeded with Stunde3/Minute3.
     */
    public void Von2Click(View view) {
        flag1 = 3;
        DialogFragment timeFragment = new fragmentTimePicker();
        Bundle bdl = new Bundle();
        bdl.putInt("std", Stunde3);
        bdl.putInt("min", Minute3);
        timeFragment.setArguments(bdl);
        timeFragment.show(getSupportFragmentManager(), "time picker");
    }

    /**
     * End of the second shift, flag 4, seeded with Stunde4/Minute4.
     */
    public void Bis2Click(View view) {
        flag1 = 4;
        DialogFragment timeFragment = new fragmentTimePicker();
        Bundle bdl = new Bundle();
        bdl.putInt("std", Stunde4);
        bdl.putInt("min", Minute4);
        timeFragment.setArguments(bdl);
        timeFragment.show(getSupportFragmentManager(), "time picker");
    }

    /**
     * Both instants are built on the same fixed day, so only hour and minute matter. If the end is
     * not after the start, it moves to the next day. For example, 22:00 to 06:00 becomes 480
     * minutes, shown as "8:00 h", and equal times such as 08:00 to 08:00 become 1440 minutes,
     * shown as "24:00 h".
     */
    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    // Brutto- und Nettoarbeitszeit ermitteln und in die Textfelder übertragen
    protected void Brutto_Netto1() {
        try {
            Calendar begin = Calendar.getInstance();
            begin.set(2021, Calendar.JANUARY, 1, Stunde1, Minute1);
            Calendar end = Calendar.getInstance();
            end.set(2021, Calendar.JANUARY, 1, Stunde2, Minute2);

            long differenceInMillis = end.getTimeInMillis() - begin.getTimeInMillis();
            if (differenceInMillis <= 0) {
                end.set(2021, Calendar.JANUARY, 2, Stunde2, Minute2);
                differenceInMillis = end.getTimeInMillis() - begin.getTimeInMillis();
            }
            // Kept in a field because speichernClick saves Dauer1 rather than recomputing it.
            Dauer1 = (int) ((differenceInMillis / 1000) / 60); // Minuten
            int Stunden = Dauer1 / 60;
            // Minutes are zero-padded to two digits: 545 minutes gives 9 hours and 5 minutes,
            // shown as "9:05 h".
            ArbeitBrutto1.setText(Stunden + ":" + String.format("%02d", (Dauer1 - (Stunden * 60))) + " h");
            int pause;
            // An empty pause counts as 0. Text that is not a whole number makes parseInt throw
            // NumberFormatException, which the catch below shows as a toast. The gross text is
            // already updated at that point, and the net text keeps its old value.
            if (Pause1.getText().toString().length() == 0) {
                pause = 0;
            } else pause = Integer.parseInt(Pause1.getText().toString());
            // Net time is gross minutes minus the pause in minutes. Example: 480 minus a pause of
            // 30 gives NettoStunden = 7 and NettoMinuten = 30, shown as "7:30 h".
            int NettoStunden = (Dauer1 - pause) / 60;
            int NettoMinuten = Dauer1 - pause - (NettoStunden * 60);
            ArbeitNetto1.setText(NettoStunden + ":" + (String.format("%02d", (NettoMinuten))) + " h");
        } catch (Exception e) {

            Toast.makeText(this, "Brutto_Netto1\n" + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same calculation as Brutto_Netto1 for the second shift. It reads Stunde3/Minute3,
     * Stunde4/Minute4 and Pause2, and stores the gross minutes in Dauer2.
     */
    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    protected void Brutto_Netto2() {
        try {
            Calendar begin = Calendar.getInstance();
            begin.set(2021, Calendar.JANUARY, 1, Stunde3, Minute3);
            Calendar end = Calendar.getInstance();
            end.set(2021, Calendar.JANUARY, 1, Stunde4, Minute4);
            long differenceInMillis = end.getTimeInMillis() - begin.getTimeInMillis();
            if (differenceInMillis <= 0) {
                end.set(2021, Calendar.JANUARY, 2, Stunde4, Minute4);
                differenceInMillis = end.getTimeInMillis() - begin.getTimeInMillis();
            }
            Dauer2 = (int) ((differenceInMillis / 1000) / 60); // Minuten

            int Stunden = Dauer2 / 60;
            ArbeitBrutto2.setText(Stunden + ":" + String.format("%02d", (Dauer2 - (Stunden * 60))) + " h");
            int pause;
            if (Pause2.getText().toString().length() == 0) {
                pause = 0;
            } else pause = Integer.parseInt(Pause2.getText().toString());
            int NettoStunden = (Dauer2 - pause) / 60;
            int NettoMinuten = Dauer2 - pause - (NettoStunden * 60);

            ArbeitNetto2.setText(NettoStunden + ":" + String.format("%02d", NettoMinuten) + " h");
        } catch (Exception e) {

            Toast.makeText(this, "Brutto_Netto2\n" + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Click handler for the first no-times check box. The logic lives in checkBoxClick1 so
     * template selection can reuse it.
     */
    public void checkBox1_Click(View view) {
        checkBoxClick1();
    }

    /**
     * Click handler for the second no-times check box, delegating to checkBoxClick2.
     */
    public void checkBox2_Click(View view) {
        checkBoxClick2();
    }

    /**
     * Mirrors the check box into the widgets. Ticked disables the time buttons, both totals, their
     * labels and the pause and US inputs, greys the button text and sets ohneZeit1 to 1; unticked
     * reverses all of this and sets 0. Values already entered are kept here, and speichernClick
     * zeroes them on save.
     */
    @SuppressLint("SetTextI18n")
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
     * Same as checkBoxClick1 for the second shift, driving ohneZeit2.
     */
    @SuppressLint("SetTextI18n")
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
     * Runs every check before deciding, marking each problem as it goes: an empty name gets a
     * field error and an unset time is shown in red. The user therefore sees all missing fields at
     * once. The row is inserted only when weiter is still true at the end.
     */
    public void speichernClick(View view) {
        boolean weiter = true;
        String Diest11 = Dienst1.getText().toString().trim();
        // Empty pause and US become "0" because the insert later parses them with
        // Integer.parseInt, which throws on an empty string. These setText calls also fire the
        // watchers, so the net time is recomputed.
        if (Objects.requireNonNull(Pause1.getText()).toString().trim().equals("")) {
            Pause1.setText("0");
        }
        if (Objects.requireNonNull(US1.getText()).toString().trim().equals("")) {
            US1.setText("0");
        }
        // Pflichtfeld Dienst1
        if (Diest11.isEmpty()) {
            Dienst1.setError(getString(R.string.leerDienst));
            weiter = false;
        } else {
            Dienst1.setError(null);
            // If no short name is given, the name is copied and cut to its first 8 characters, so
            // "Nachtdienst" becomes "Nachtdie".
            if (DienstKurz1.getText().toString().trim().equals("")) {
                if (Diest11.length() <= 8)
                    DienstKurz1.setText(Dienst1.getText().toString());
                else
                    DienstKurz1.setText(Dienst1.getText().toString().substring(0, 8));
            }
        }
        if (!OhneZeit11.isChecked()) {
            // A time counts as not chosen while its button still shows its label; that one is
            // marked red and blocks saving. A chosen 00:00 passes.
            if (von1.getText().toString().equals(getString(R.string.von))) {
                von1.setTextColor(Color.parseColor("#ff0000")); // rot
                weiter = false;
            } else
                von1.setTextColor(Color.parseColor("#3C3C3C")); // schwarz default

            if (bis1.getText().toString().equals(getString(R.string.bis))) {
                bis1.setTextColor(Color.parseColor("#ff0000")); // rot
                weiter = false;
            } else
                bis1.setTextColor(Color.parseColor("#3C3C3C")); // schwarz default
        } else {
            // With no times, pause, US, all four time values and the duration are saved as zero,
            // whatever was entered. The button texts are still passed to the insert as they stand.
            Pause1.setText("0");
            US1.setText("0");
            Stunde1 = 0;
            Minute1 = 0;
            Stunde2 = 0;
            Minute2 = 0;
            Dauer1 = 0;
        }
        // The second shift gets the same checks as the first, except that no short name is derived
        // from its name.
        if (zweiterDienst) {
            String Diest22 = Dienst2.getText().toString().trim();
            if (Objects.requireNonNull(Pause2.getText()).toString().trim().equals("")) {
                Pause2.setText("0");
            }
            if (Objects.requireNonNull(US2.getText()).toString().trim().equals("")) {
                US2.setText("0");
            }
            if (Diest22.isEmpty()) {
                Dienst2.setError(getString(R.string.leerDienst));
                weiter = false;
            } else {
                Dienst2.setError(null);
            }
            if (!OhneZeit22.isChecked()) {
                if (von2.getText().toString().equals(getString(R.string.von))) {
                    von2.setTextColor(Color.parseColor("#ff0000")); // rot
                    weiter = false;
                } else
                    von2.setTextColor(Color.parseColor("#3C3C3C")); // schwarz default

                if (bis2.getText().toString().equals(getString(R.string.bis))) {
                    bis2.setTextColor(Color.parseColor("#ff0000")); // rot
                    weiter = false;
                } else
                    bis2.setTextColor(Color.parseColor("#3C3C3C")); // schwarz default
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
            // Without a second shift, its fields are blanked and zeroed. The insert then receives
            // empty text, zero times, ohneZeit2 = 0 and a final flag argument of 0.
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
        if (weiter) {
            // The date is passed as the yyyy-MM-dd string and also as separate day, month and
            // year. Month is shifted from Calendar's 0-based value (January = 0) to 1 to 12. The
            // second shift's short name is sent only when zweiterDienst is true.
            if (DB1.insertDienst(DF2.format(c1.getTime()), c1.get(Calendar.DAY_OF_MONTH), c1.get(Calendar.MONTH) + 1, c1.get(Calendar.YEAR), Dienst1.getText().toString(), DienstKurz1.getText().toString(),
                    0, von1.getText().toString(), bis1.getText().toString(), Stunde1, Minute1, Stunde2, Minute2,
                    Dauer1, Integer.parseInt(Pause1.getText().toString()), Integer.parseInt(US1.getText().toString()),
                    mFarbe1, mDefaultColor1, Notiz1.getText().toString(), ohneZeit1, 1, Dienst2.getText().toString(),
                    zweiterDienst ? DienstKurz2.getText().toString() : "", 0, von2.getText().toString(),
                    bis2.getText().toString(), Stunde3, Minute3, Stunde4, Minute4,
                    Dauer2, Integer.parseInt(Pause2.getText().toString()), Integer.parseInt(US2.getText().toString()),
                    mFarbe2, mDefaultColor2, Notiz2.getText().toString(), ohneZeit2, zweiterDienst ? 1 : 0))
            {
                // Only a successful insert reports RESULT_OK and closes the screen. When
                // insertDienst returns false, the screen stays open.
                setResult(RESULT_OK);
                finish();
            }
        } else {
            // Reached when any required field failed; the highlighted fields show which.
            Toast.makeText(this, getString(R.string.Pflichfelder), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Toggles the second-shift section along with its delete icon and the info text. zweiterDienst
     * flips together with the visibility, so speichernClick sees the same state as the screen.
     */
    public void DiestHinzu(View view) {
        final ConstraintLayout constraintLayout = findViewById(R.id.cL3);
        final ScrollView sv = findViewById(R.id.appinfo_scrollv);

        if (zweiterDienst) {
            zweiterDienst = false;
            constraintLayout.animate()
                    .alpha(0.0f)
                    .setDuration(300);
            constraintLayout.setVisibility(View.GONE);
            Loeschen2.setVisibility(View.GONE);
            Info1.setText(getString(R.string.DienstNew));
        } else {
            zweiterDienst = true;
            constraintLayout.animate()
                    .alpha(1.0f)
                    .setDuration(300);
            constraintLayout.setVisibility(View.VISIBLE);
            Loeschen2.setVisibility(View.VISIBLE);
            Info1.setText(getString(R.string.Dienst2ter));
            // Scrollview an das Ende bewegen damit Dienst2 sichtbar ist
            // The scroll waits 310 ms, just past the 300 ms fade, so it uses the layout with the
            // second shift already visible.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    sv.smoothScrollBy(0, sv.getBottom());
                }
            }, 310);
        }
    }

    /**
     * Binds all views, reads the day, creates the database helper and registers the watchers,
     * focus listeners and result launcher. The starting Intent must carry extras with a long
     * "Datum" in milliseconds; Bundle.getLong returns 0 when the key is absent. The second-shift
     * section, its delete icon and the four unit labels start hidden.
     */
    @SuppressLint({"FindViewById", "WrongConstant"})
    protected void initView() {
        final Bundle bundle = getIntent().getExtras();  // Datum
        long FromWo_Datum = bundle.getLong("Datum");
        final ConstraintLayout constraintLayout = findViewById(R.id.cL3);
        constraintLayout.setVisibility(View.GONE);
        DB1 = new DBOpenHelper(this);
        // Only the date of this timestamp matters for saving, because onTimeSet later overwrites
        // the time fields of c1.
        c1.setTimeInMillis(FromWo_Datum);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        Dienst1 = findViewById(R.id.Dienst1);
        Dienst2 = findViewById(R.id.Dienst2);
        DienstKurz1 = findViewById(R.id.DienstKurz1);
        DienstKurz2 = findViewById(R.id.DienstKurz2);
        Farbe1 = findViewById(R.id.imageView31);
        Farbe2 = findViewById(R.id.imageView32);
        Loeschen2 = findViewById(R.id.iV33);
        Loeschen2.setVisibility(View.GONE);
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

        // Each pause change recomputes the first shift's totals, then shows the Pause12 label only
        // while the field has text. The watcher also fires for programmatic setText calls, such as
        // template selection and the "0" default in speichernClick.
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

                } catch (Exception e) {
                    Log.d("Jonas", "x22x:" + e.getMessage());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        Pause1.addTextChangedListener(pauseWatcher1);

        // Only toggles the US12 label; US takes no part in the time totals.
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
                } catch (Exception e) {
                    Log.d("Jonas", "x23x:" + e.getMessage());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        US1.addTextChangedListener(usWatcher1);


        // Same as pauseWatcher1 for the second shift, recomputing through Brutto_Netto2 and
        // toggling Pause22.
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
                } catch (Exception e) {
                    Log.d("Jonas", "x22x:" + e.getMessage());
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
                } catch (Exception e) {
                    Log.d("Jonas", "x23x1:" + e.getMessage());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        US2.addTextChangedListener(usWatcher2);
        // Verwaltung der Activity-Rückgabe ohne startActivityForResult()
        intentLaunch = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Only a RESULT_OK return reloads the templates and reopens the selection
                    // dialog for the shift in flag1. Any other result leaves the dialog closed,
                    // because neueVorlage already dismissed it.
                    if (result.getResultCode() == RESULT_OK) {
                        Dienst_Liste_Erstellen();
                        dienst2Click(flag1);
                    }
                });
        // Automatischer Vorschlag des Dienst selbst für die Kurz-Bezeichnug
        DienstKurz1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus, an empty short name is filled with the full name. Unlike
                // speichernClick, no 8-character cut is applied here.
                if (hasFocus) {
                    if (DienstKurz1.getText().toString().isEmpty()) {
                        DienstKurz1.setText(Dienst1.getText().toString());
                    }
                }
            }
        });
        // Same suggestion for the second shift's short name.
        DienstKurz2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (DienstKurz2.getText().toString().isEmpty()) {
                        DienstKurz2.setText(Dienst2.getText().toString());
                    }
                }
            }
        });
    }

    /**
     * Routes the tapped colour square to openColorPicker with its shift number and current int
     * colour; other ids do nothing.
     */
    public void FarbPalette(View view) {
        switch (view.getId()) {
            case R.id.imageView31:
                openColorPicker(1, mDefaultColor1, view);
                break;
            case R.id.imageView32:
                openColorPicker(2, mDefaultColor2, view);
                break;
        }
    }

    /**
     * Shows the colour picker anchored at view and starting at Farbe, with alpha, brightness,
     * indicator and value display turned off. Both callbacks store the colour as an int and as hex
     * text and repaint the square. The preview therefore follows the picker while it moves as well
     * as after confirmation.
     */
    public void openColorPicker(final int flag, final int Farbe, final View view) {

        final Drawable background = ContextCompat.getDrawable(getApplicationContext(), R.drawable.quadrat);
        ColorPickerPopup builder = new ColorPickerPopup.Builder(getApplication())
                .initialColor(Farbe)
                .enableAlpha(false)
                .okTitle(getString(R.string.Speichern))
                .cancelTitle(null)
                .showIndicator(false)
                .showValue(false)
                .enableBrightness(false)
                .build();


        builder.show(view, new ColorPickerPopup.ColorPickerObserver() {
            @Override
            public void onColorPicked(int color) {
                switch (flag) {
                    case 1:
                        mDefaultColor1 = color;
                        // %X prints the int as unsigned hex, so -3393 becomes "#FFFFF2BF", which
                        // parseColor reads back as #AARRGGBB.
                        mFarbe1 = String.format("#%X", mDefaultColor1); // Define the color in Hex +string
                        background.setColorFilter(Color.parseColor(mFarbe1), PorterDuff.Mode.SRC_ATOP);
                        Farbe1.setBackground(background);
                        break;
                    case 2:
                        mDefaultColor2 = color;
                        mFarbe2 = String.format("#%X", mDefaultColor2);
                        background.setColorFilter(Color.parseColor(mFarbe2), PorterDuff.Mode.SRC_ATOP);
                        Farbe2.setBackground(background);
                        break;
                }
            }

            @Override
            public void onColor(int color, boolean fromUser) {
                switch (flag) {
                    case 1:
                        mDefaultColor1 = color;
                        mFarbe1 = String.format("#%X", mDefaultColor1);
                        background.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                        Farbe1.setBackground(background);
                        break;
                    case 2:
                        mDefaultColor2 = color;
                        mFarbe2 = String.format("#%X", mDefaultColor2);
                        background.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                        Farbe2.setBackground(background);
                        break;
                }
            }
        });
    }

    /**
     * Asks for confirmation in a dialog that cannot be cancelled by back or outside taps. Yes
     * resets the second shift's texts and restores the von and bis labels, so they count as unset
     * again. It also sets Dauer2 to 0 and hides the section; No only closes the dialog.
     */
    public void deleteDienst2(View view) {
        AlertDialog alertDialog = new MaterialAlertDialogBuilder(this, R.style.MyRounded_MaterialComponents_MaterialAlertDialog)
                .setView(R.layout.alert_dialog_loeschen)
                .setCancelable(false)
                .show();
        final TextView textViewnNo = alertDialog.findViewById(R.id.textViewNo);
        final TextView textViewYes = alertDialog.findViewById(R.id.textViewYes);
        textViewYes.setOnClickListener(view12 -> {
            Dienst2.setText("");
            DienstKurz2.setText("");
            von2.setText(getString(R.string.von));
            bis2.setText(getString(R.string.bis));
            // Clearing Pause2 fires pauseWatcher2, so the second totals are recomputed with a
            // pause of 0.
            Pause2.setText("");
            US2.setText("");
            Notiz2.setText("");
            Dauer2 = 0;
            final ConstraintLayout constraintLayout = findViewById(R.id.cL3);
            constraintLayout.setVisibility(View.GONE);
            // Clearing zweiterDienst makes speichernClick skip the second shift's checks and blank
            // its values.
            zweiterDienst = false;
            Loeschen2.setVisibility(View.GONE);
            alertDialog.dismiss();
        });
        textViewnNo.setOnClickListener(view1 -> alertDialog.dismiss());
    }

    // Callback-Funktion des DialogFragment´s, die gewählte Zeit wird in die Buttons eingetragen
    @SuppressLint("SetTextI18n")
    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        // flag1, set by the Von/Bis click that opened the picker, selects the target. Cases 1 and
        // 3 format through c1, and cases 2 and 4 through c2. Each case stores the 24-hour values
        // and recomputes that shift's totals; any other flag value ignores the pick.
        switch (flag1) {
            case 1:
                c1.set(Calendar.HOUR_OF_DAY, hour);
                c1.set(Calendar.MINUTE, minute);
                c1.set(Calendar.SECOND, 0);
                von1.setText(DatumsFormat2.format(c1.getTime()));
                Stunde1 = hour;
                Minute1 = minute;
                Brutto_Netto1();
                break;
            case 2:
                c2.set(Calendar.HOUR_OF_DAY, hour);
                c2.set(Calendar.MINUTE, minute);
                c2.set(Calendar.SECOND, 0);
                bis1.setText(DatumsFormat2.format(c2.getTime()));
                Stunde2 = hour;
                Minute2 = minute;
                Brutto_Netto1();
                break;
            case 3:
                c1.set(Calendar.HOUR_OF_DAY, hour);
                c1.set(Calendar.MINUTE, minute);
                c1.set(Calendar.SECOND, 0);
                von2.setText(DatumsFormat2.format(c1.getTime()));
                Stunde3 = hour;
                Minute3 = minute;
                Brutto_Netto2();
                break;
            case 4:
                c2.set(Calendar.HOUR_OF_DAY, hour);
                c2.set(Calendar.MINUTE, minute);
                c2.set(Calendar.SECOND, 0);
                bis2.setText(DatumsFormat2.format(c2.getTime()));
                Stunde4 = hour;
                Minute4 = minute;
                Brutto_Netto2();
                break;
        }
    }


}

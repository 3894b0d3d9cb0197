/*
 * Lets the user edit one stored shift template, whose id arrives in the launching Intent's "id"
 * extra. onCreate calls initView, which opens DBOpenHelper, binds the views and registers text
 * watchers, and then datenAusLesen, which fills the form from DB1.DienstVorlage and recomputes the
 * durations. The start and end times come from a time-picker dialog reported back through
 * onTimeSet, and the colour comes from a popup picker. Each change rewrites the shared fields
 * Stunde1, Minute1, Stunde2, Minute2, Dauer, mDefaultColor and mFarbe. speichernClickdvn checks
 * the form and passes those fields to DienstVorlageUpdate, closing with RESULT_OK when the update
 * returns true.
 */
package ps.com.RosterShiftSchedule;

import android.app.TimePickerDialog;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

import top.defaults.colorpicker.ColorPickerPopup;

//Dienstvorlage

public class DienstVorlageAendern extends AppCompatActivity implements TimePickerDialog.OnTimeSetListener {

    MaterialButton von1, bis1;
    TextInputEditText Dienst1dvn, DienstKurz1dvn;
    TextInputEditText Pause1dvn, us1dvn;
    ImageView Farbe31;
    MaterialTextView ArbeitBrutto12, ArbeitNetto12;
    MaterialTextView Pause12, US12, ArbeitText, SpanneText, Notiz3a, HeaderText;
    MaterialCheckBox OhneZeit11DVN;
    DBOpenHelper DB1;
    TextInputEditText Notiz3;
    /**
     * c1 and c2 are used only to format the picked start (c1) and end (c2) as locale time text for
     * the buttons; the hour and minute used in calculations are kept separately in Stunde1 to
     * Minute2.
     */
    Calendar c1, c2;
    /**
     * flag1 records which button opened the time picker: 1 for the start, 2 for the end; at 0,
     * onTimeSet changes no time and only recomputes. mDefaultColor is the template colour as an
     * ARGB int.
     */
    int flag1 = 0, mDefaultColor;
    /**
     * Start and end as 24-hour clock values; the durations and the saved record use these, not the
     * button text.
     */
    int Stunde1, Minute1, Stunde2, Minute2;
    /**
     * Holds 1 while the without-time checkbox is checked and 0 otherwise; checkBoxClick1 and
     * checkBoxClickDVN set it, and it is saved with the template.
     */
    int ohneZeit = 0;
    /**
     * Minutes from start to end, recalculated by both duration methods and passed to the update;
     * the pause is not subtracted from it.
     */
    private int Dauer;
    /**
     * Id of the template being edited, read from the Intent in initView and used for both the load
     * and the update.
     */
    int xID = 0;


    /**
     * The template colour as a "#" hex string, kept beside mDefaultColor; both values are saved.
     */
    String mFarbe;

    SimpleDateFormat DatumsFormat2;



    @Override
    protected void onCreate(Bundle onSavedInstanceState) {
        super.onCreate(onSavedInstanceState);
        setContentView(R.layout.dienst_vorlage_neu);

        c2 = Calendar.getInstance();
        c1 = Calendar.getInstance();
        // Default colour; initView tints the swatch with it before datenAusLesen replaces it with
        // the stored colour.
        mDefaultColor = 0xFFBFE7FF;
        mFarbe = "#FFBFE7FF";

        // Locale short time format used for the start and end button texts.
        DatumsFormat2 = (SimpleDateFormat) DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());

        // initView must run first, because it creates DB1, reads xID and binds the views that
        // datenAusLesen writes to.
        initView();

        datenAusLesen();
    }

    private void datenAusLesen() {

        try {


            // Rows are read in order and each one overwrites the form fields, so the last row's
            // values are the ones left showing.
            Cursor cursor = DB1.DienstVorlage(xID);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        Dienst1dvn.setText(cursor.getString(cursor.getColumnIndex("bez")));
                        DienstKurz1dvn.setText(cursor.getString(cursor.getColumnIndex("diekurz")));

                        mFarbe = cursor.getString(cursor.getColumnIndex("farbe"));
                        mDefaultColor = cursor.getInt(cursor.getColumnIndex("farbCode"));

                        Drawable f = ContextCompat.getDrawable(this, R.drawable.quadrat);
                        f.setColorFilter(mDefaultColor, PorterDuff.Mode.SRC_ATOP);
                        Farbe31.setBackground(f);
                        von1.setText(cursor.getString(cursor.getColumnIndex("von")));
                        bis1.setText(cursor.getString(cursor.getColumnIndex("bis")));
                        // The clock values are set before the pause text, because setting that
                        // text fires the pause watcher, which recomputes the durations from them.
                        Stunde1 = cursor.getInt(cursor.getColumnIndex("std1"));
                        Minute1 = cursor.getInt(cursor.getColumnIndex("min1"));
                        Stunde2 = cursor.getInt(cursor.getColumnIndex("std2"));
                        Minute2 = cursor.getInt(cursor.getColumnIndex("min2"));
                        Pause1dvn.setText(cursor.getString(cursor.getColumnIndex("pause")));
                        us1dvn.setText(String.valueOf(cursor.getInt(cursor.getColumnIndex("us"))));
                        // This stored value does not last: Brutto_Netto1 runs after the loop and
                        // derives Dauer again from the loaded times.
                        Dauer = cursor.getInt(cursor.getColumnIndex("min"));
                        int ohnezeit = cursor.getInt(cursor.getColumnIndex("ohneZeit"));
                        if (ohnezeit > 0) {
                            OhneZeit11DVN.setChecked(true);
                        } else {
                            OhneZeit11DVN.setChecked(false);
                        }
                        // setChecked alone does not enable or disable the time widgets; this call
                        // applies the matching state and sets ohneZeit.
                        checkBoxClick1();
                        Notiz3.setText(cursor.getString(cursor.getColumnIndex("notiz")));
                    } while (cursor.moveToNext());

                    // Recomputes the durations once from the last row's times and pause.
                    Brutto_Netto1();

                }
            }
            cursor.close();
        } catch (Exception e) {
            Toast.makeText(this, "Zeile 110:" + "\n" +
                    e.getMessage(), Toast.LENGTH_LONG).show();
            Log.d("RosterLog", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Greys out and disables the time, pause and us widgets when the without-time box is checked,
     * re-enables them otherwise, and keeps ohneZeit in step; checkBoxClickDVN does the same work.
     */
    protected void checkBoxClick1() {
        if (OhneZeit11DVN.isChecked()) {
            von1.setEnabled(false);
            bis1.setEnabled(false);
            ArbeitBrutto12.setEnabled(false);
            ArbeitNetto12.setEnabled(false);
            ArbeitText.setEnabled(false);
            SpanneText.setEnabled(false);
            Pause1dvn.setEnabled(false);
            Pause12.setEnabled(false);
            us1dvn.setEnabled(false);
            US12.setEnabled(false);
            von1.setTextColor(Color.parseColor("#959595"));
            bis1.setTextColor(Color.parseColor("#959595"));
            ohneZeit = 1;
        } else {
            von1.setEnabled(true);
            bis1.setEnabled(true);
            ArbeitBrutto12.setEnabled(true);
            ArbeitNetto12.setEnabled(true);
            ArbeitText.setEnabled(true);
            SpanneText.setEnabled(true);
            Pause1dvn.setEnabled(true);
            us1dvn.setEnabled(true);
            Pause12.setEnabled(true);
            US12.setEnabled(true);
            von1.setTextColor(Color.parseColor("#3E3D3D"));
            bis1.setTextColor(Color.parseColor("#3E3D3D"));
            ohneZeit = 0;
        }
    }

    /**
     * Derives Dauer from the start and end clock values. It shows Dauer in ArbeitNetto12 and Dauer
     * minus the pause in ArbeitBrutto12, both as h:mm. Both calendars are set to the same fixed
     * date. Example: 22:00 to 06:00 gives a negative difference, so the end moves to the next day
     * and the result is 480 minutes, shown as 8:00 h. With a pause of 30, the other field shows
     * 7:30 h.
     */
    protected void Brutto_Netto1() {
        try {
            Calendar old = Calendar.getInstance();
            old.set(Calendar.YEAR, 2021);
            old.set(Calendar.MONTH, 0);
            old.set(Calendar.DATE, 1);
            old.set(Calendar.HOUR_OF_DAY, Stunde1);
            old.set(Calendar.MINUTE, Minute1);

            Calendar neu = Calendar.getInstance();
            neu.set(Calendar.YEAR, 2021);
            neu.set(Calendar.MONTH, 0);
            neu.set(Calendar.DATE, 1);
            neu.set(Calendar.HOUR_OF_DAY, Stunde2);
            neu.set(Calendar.MINUTE, Minute2);


            long diff = neu.getTimeInMillis() - old.getTimeInMillis();
            // A difference of zero also moves the end to the next day, so equal start and end give
            // 1440 minutes, shown as 24:00 h, rather than zero.
            if (diff <= 0) {
                neu.set(Calendar.YEAR, 2021);
                neu.set(Calendar.MONTH, 0);
                neu.set(Calendar.DATE, 2);
                neu.set(Calendar.HOUR_OF_DAY, Stunde2);
                neu.set(Calendar.MINUTE, Minute2);

                diff = neu.getTimeInMillis() - old.getTimeInMillis();
            }

            // Converts milliseconds to whole minutes; the integer division drops any remainder.
            long diffMinutes = diff / (1000 * 60);
            Dauer = (int) diffMinutes;

            int h0 = Dauer / 60;
            // m0 is Dauer modulo 60: for example, 450 gives h0 7 and m0 30, and %02d pads m0 to
            // two digits.
            int m0 = Dauer - h0 * 60;
            ArbeitNetto12.setText(h0 + ":" + String.format("%02d", m0) + " h");


            int pause = 0;
            // An empty pause counts as 0; text that is not an integer makes parseInt throw, and
            // the catch below reports it in a Toast.
            if (Pause1dvn.getText().toString().length() != 0) {
                pause = Integer.parseInt(Pause1dvn.getText().toString());
            }
            int minuten = Dauer - pause;
            int stunden = minuten / 60;

            int restMinuten = (minuten - stunden * 60);
            ArbeitBrutto12.setText(stunden + ":" + String.format("%02d", restMinuten) + " h");


        } catch (Exception e) {
            Toast.makeText(this, "Brutto_Netto1" + "\n" +
                    e.getMessage(), Toast.LENGTH_LONG).show();

        }

    }


    //Uhrzeit auswählen
    @Override
    public void onTimeSet(TimePicker view, int hour, int Minute) {
        // flag1 was set by the button that opened the picker, so it decides whether the chosen
        // time goes to the start or the end.
        switch (flag1) {
            case 1:
                c1.set(Calendar.HOUR_OF_DAY, hour);
                c1.set(Calendar.MINUTE, Minute);
                c1.set(Calendar.SECOND, 0);
                // The button text uses the locale short time format, while Stunde1 and Minute1
                // hold the same time for calculation.
                von1.setText(DatumsFormat2.format(c1.getTime()));
                Stunde1 = hour;
                Minute1 = Minute;
                break;

            case 2:
                c2.set(Calendar.HOUR_OF_DAY, hour);
                c2.set(Calendar.MINUTE, Minute);
                c2.set(Calendar.SECOND, 0);
                bis1.setText(DatumsFormat2.format(c2.getTime()));
                Stunde2 = hour;
                Minute2 = Minute;
                break;

        }
        // Recomputes the durations after every pick, including when flag1 matched neither case.
        Brutto_NettoDVN();
    }

    /**
     * Performs the same calculation as Brutto_Netto1 and also logs errors; it is called after each
     * time pick and on each change of the pause text.
     */
    protected void Brutto_NettoDVN() {
        try {
            Calendar old = Calendar.getInstance();
            old.set(Calendar.YEAR, 2021);
            old.set(Calendar.MONTH, 0);
            old.set(Calendar.DATE, 1);
            old.set(Calendar.HOUR_OF_DAY, Stunde1);
            old.set(Calendar.MINUTE, Minute1);

            Calendar neu = Calendar.getInstance();
            neu.set(Calendar.YEAR, 2021);
            neu.set(Calendar.MONTH, 0);
            neu.set(Calendar.DATE, 1);
            neu.set(Calendar.HOUR_OF_DAY, Stunde2);
            neu.set(Calendar.MINUTE, Minute2);


            long diff = neu.getTimeInMillis() - old.getTimeInMillis();
            if (diff <= 0) {
                neu.set(Calendar.YEAR, 2021);
                neu.set(Calendar.MONTH, 0);
                neu.set(Calendar.DATE, 2);
                neu.set(Calendar.HOUR_OF_DAY, Stunde2);
                neu.set(Calendar.MINUTE, Minute2);

                diff = neu.getTimeInMillis() - old.getTimeInMillis();
            }

            long diffMinutes = diff / (1000 * 60);
            Dauer = (int) diffMinutes;

            int h0 = Dauer / 60;
            int m0 = Dauer - h0 * 60;
            ArbeitNetto12.setText(h0 + ":" + String.format("%02d", m0) + " h");


            int pause = 0;
            if (Pause1dvn.getText().toString().length() != 0) {
                pause = Integer.parseInt(Pause1dvn.getText().toString());
            }
            int minuten = Dauer - pause;
            int stunden = minuten / 60;

            int restMinuten = (minuten - stunden * 60);
            ArbeitBrutto12.setText(stunden + ":" + String.format("%02d", restMinuten) + " h");

        } catch (Exception e) {
            Toast.makeText(this, "Brutto_NettoDVN" + "\n" +
                    e.getMessage(), Toast.LENGTH_LONG).show();
            Log.d("RosterLog", e.getMessage());
        }

    }

    /**
     * Shows the colour popup anchored at the tapped swatch. It starts at the current colour, with
     * alpha, brightness, the indicator and the value display turned off.
     */
    private void openColorPicker(View view) {

        // One drawable is fetched here and re-tinted by each callback, so every colour change
        // reuses it as the swatch background.
        Drawable f = ContextCompat.getDrawable(getApplicationContext(), R.drawable.quadrat);

        ColorPickerPopup.Builder b=new ColorPickerPopup.Builder(getApplication());

        b.initialColor(mDefaultColor)
                .enableAlpha(false)
                .okTitle(getString(R.string.Speichern))
                .cancelTitle(null)
                .showIndicator(false)
                .showValue(false)
                .enableBrightness(false);

        b.build().show(view, new ColorPickerPopup.ColorPickerObserver() {

            @Override
            public void onColorPicked(int color) {
                mDefaultColor = color;
                // String.format with "#%X" writes the ARGB int as uppercase hex; for example,
                // 0xFFBFE7FF becomes #FFBFE7FF.
                mFarbe = String.format("#%X", mDefaultColor);
                f.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                Farbe31.setBackground(f);

            }

            // Does the same work as onColorPicked, so mDefaultColor, mFarbe and the swatch follow
            // whichever callback the popup invokes.
            @Override
            public void onColor(int color, boolean fromUser) {
                mDefaultColor = color;
                mFarbe = String.format("#%X", mDefaultColor);
                f.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                Farbe31.setBackground(f);
            }
        });
    }

    /**
     * Takes the clicked View and passes the work to checkBoxClickDVN.
     */
    public void checkBox1_ClickDVN(View view) {
        checkBoxClickDVN();
    }

    protected void checkBoxClickDVN() {
        if (OhneZeit11DVN.isChecked()) {
            ohneZeit = 1;
            von1.setEnabled(false);
            bis1.setEnabled(false);
            ArbeitBrutto12.setEnabled(false);
            ArbeitNetto12.setEnabled(false);
            ArbeitText.setEnabled(false);
            SpanneText.setEnabled(false);
            Pause12.setEnabled(false);
            US12.setEnabled(false);
            Pause1dvn.setEnabled(false);
            us1dvn.setEnabled(false);
            von1.setTextColor(Color.parseColor("#959595"));
            bis1.setTextColor(Color.parseColor("#959595"));
        } else {
            ohneZeit = 0;
            von1.setEnabled(true);
            bis1.setEnabled(true);
            ArbeitBrutto12.setEnabled(true);
            ArbeitNetto12.setEnabled(true);
            ArbeitText.setEnabled(true);
            SpanneText.setEnabled(true);
            Pause12.setEnabled(true);
            US12.setEnabled(true);
            Pause1dvn.setEnabled(true);
            us1dvn.setEnabled(true);
            von1.setTextColor(Color.parseColor("#3E3D3D"));
            bis1.setTextColor(Color.parseColor("#3E3D3D"));
        }
    }

    /**
     * Marks the start as the target for onTimeSet and opens fragmentTimePicker with the current
     * start hour and minute in its std and min arguments.
     */
    public void Von1ClickDVN(View view) {
        flag1 = 1;
        DialogFragment newFragment = new fragmentTimePicker();
        Bundle bundle = new Bundle();
        bundle.putInt("std", Stunde1);
        bundle.putInt("min", Minute1);
        newFragment.setArguments(bundle);
        newFragment.show(getSupportFragmentManager(), "time picker");
    }

    /**
     * Works like Von1ClickDVN but targets the end, setting flag1 to 2 and passing the end hour and
     * minute.
     */
    public void Bis1ClickDVN(View view) {
        flag1 = 2;
        DialogFragment newFragment = new fragmentTimePicker();
        Bundle bundle = new Bundle();
        bundle.putInt("std", Stunde2);
        bundle.putInt("min", Minute2);
        newFragment.setArguments(bundle);
        newFragment.show(getSupportFragmentManager(), "time picker");
    }

    //Dienstvorlage speichern
    public void speichernClickdvn(View view) {

        // Every check runs even after one fails, so all missing fields are flagged in one pass;
        // the name field's requestFocus runs last and so keeps the focus.
        boolean result = true;

        if (DienstKurz1dvn.getText().toString().trim().isEmpty()) {
            DienstKurz1dvn.setError(getString(R.string.leerKuerzel));
            DienstKurz1dvn.requestFocus();
            result = false;
        }

        if (Dienst1dvn.getText().toString().trim().isEmpty()) {
            Dienst1dvn.setError(getString(R.string.leerDienst));
            Dienst1dvn.requestFocus();
            result = false;
        }

        // Empty pause and us fields become 0 so that the parseInt calls below get a number;
        // setting the pause text also fires its watcher, which recomputes the durations.
        if (Objects.requireNonNull(Pause1dvn.getText()).toString().trim().equals("")) {
            Pause1dvn.setText("0");
        }
        if (Objects.requireNonNull(us1dvn.getText()).toString().trim().equals("")) {
            us1dvn.setText("0");
        }

        // us is parsed only after a blank field has been replaced by 0.
        int us = Integer.parseInt(us1dvn.getText().toString());

        // A time counts as not chosen while its button still shows its label; any chosen time,
        // 00:00 included, passes this check.
        boolean vonGewaehlt = !von1.getText().toString().equals(getString(R.string.von));
        boolean bisGewaehlt = !bis1.getText().toString().equals(getString(R.string.bis));

        // Only shifts with times are checked. For a shift without time, times, pause and us are
        // zeroed before saving.
        if (ohneZeit == 0) {
            if (!vonGewaehlt) {
                von1.setTextColor(Color.parseColor("#ff0000"));
                result = false;
            } else {
                von1.setTextColor(Color.parseColor("#3C3C3C"));
            }

            if (!bisGewaehlt) {
                bis1.setTextColor(Color.parseColor("#ff0000"));
                result = false;
            } else {
                bis1.setTextColor(Color.parseColor("#3C3C3C"));
            }
        } else {
            // The von and bis button texts are not reset here and are saved as they stand.
            Pause1dvn.setText("0");
            us1dvn.setText("0");
            Stunde1 = 0;
            Minute1 = 0;
            Stunde2 = 0;
            Minute2 = 0;
            us = 0;
            // after setText, because the pause watcher recalculates Dauer
            Dauer = 0;
        }

        // The update receives the trimmed name and short name, the button texts as shown and the
        // clock values. Only a true result sets RESULT_OK and closes the activity; otherwise it
        // stays open.
        if (result) {
            if (DB1.DienstVorlageUpdate(xID, Dienst1dvn.getText().toString().trim(),
                    DienstKurz1dvn.getText().toString().trim(),
                    von1.getText().toString(), bis1.getText().toString(), Dauer,
                    Integer.parseInt(Pause1dvn.getText().toString()), mFarbe,
                    mDefaultColor, Stunde1, Minute1, Stunde2, Minute2, Notiz3.getText().toString(),ohneZeit,us)) {
                setResult(RESULT_OK);
                finish();
            }
        } else {
            Toast.makeText(this, getString(R.string.Pflichfelder), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Closes without saving and without setting a result.
     */
    public void close_ClickDVN(View view) {
        finish();
    }


    /**
     * Creates the database helper, reads the template id, binds the views, tints the swatch with
     * mDefaultColor and registers three text watchers; any exception in this part is shown in a
     * short Toast. The status bar settings run in their own try block, so they are attempted
     * either way.
     */
    protected void initView() {
        try {
            DB1 = new DBOpenHelper(this);

            // The launching Intent must carry an int extra named "id"; getInt returns 0 if that
            // key is absent from the extras.
            xID = getIntent().getExtras().getInt("id");

            Dienst1dvn = findViewById(R.id.Dienst1dvn);
            DienstKurz1dvn = findViewById(R.id.DienstKurz1dvn);
            Pause1dvn = findViewById(R.id.Pause1dvn);
            us1dvn = findViewById(R.id.us1dvn);
            Farbe31 = findViewById(R.id.Farbe31);
            Drawable f = ContextCompat.getDrawable(getApplicationContext(), R.drawable.quadrat);
            f.setColorFilter(Color.parseColor(String.format("#%X", mDefaultColor)), PorterDuff.Mode.SRC_ATOP);
            Farbe31.setBackground(f);

            Farbe31.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openColorPicker(view);
                }
            });

            von1 = findViewById(R.id.von1);
            bis1 = findViewById(R.id.bis1);
            OhneZeit11DVN = findViewById(R.id.OhneZeit11DVN);
            ArbeitBrutto12 = findViewById(R.id.ArbeitBrutto12);
            ArbeitNetto12 = findViewById(R.id.ArbeitNetto12);
            ArbeitText = findViewById(R.id.xxxxx12);
            SpanneText = findViewById(R.id.xxxxx32);

            Pause12 = findViewById(R.id.Pause12);
            // The pause and us labels start hidden, and their watchers show them once the field
            // holds text.
            Pause12.setVisibility(View.INVISIBLE);
            US12 = findViewById(R.id.us12);
            US12.setVisibility(View.INVISIBLE);
            Notiz3 = findViewById(R.id.Notiz3);
            Notiz3a = findViewById(R.id.Notiz3a);
            HeaderText = findViewById(R.id.HeaderText);
            HeaderText.setText(getString(R.string.dv2));

            // Recomputes the durations on every edit of the pause, then shows the pause label only
            // while the field is non-empty.
            pauseWatcher = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Brutto_NettoDVN();
                    {
                        try {
                            if (Pause1dvn.getText().toString().isEmpty()) {
                                Pause12.setVisibility(View.INVISIBLE);
                            } else {
                                Pause12.setVisibility(View.VISIBLE);
                            }

                        } catch (Exception e) {
                            Log.d("RosterLog", "x222x:" + e.getMessage());
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            // This watcher is registered before datenAusLesen runs, so loading the stored pause
            // also triggers it.
            Pause1dvn.addTextChangedListener(pauseWatcher);

            // Only toggles the us label; the us value does not enter the duration calculation.
            usWatcher = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    {
                        try {
                            if (us1dvn.getText().toString().isEmpty()) {
                                US12.setVisibility(View.INVISIBLE);
                            } else {
                                US12.setVisibility(View.VISIBLE);
                            }

                        } catch (Exception e) {
                            Log.d("RosterLog", "x232x:" + e.getMessage());
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            us1dvn.addTextChangedListener(usWatcher);

            // Shows the Notiz3a label only while the note field has text.
            notizen = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {

                        if (Notiz3.getText().toString().isEmpty()) {
                            Notiz3a.setVisibility(View.INVISIBLE);
                        } else {
                            Notiz3a.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            Notiz3.addTextChangedListener(notizen);


        } catch
        (Exception e) {
            Toast.makeText(this, "ini:" + e.getMessage(), Toast.LENGTH_SHORT).show();

        }

        try {
            // Sets the fullscreen system UI flag to hide the status bar, and colours the status
            // bar with ButtonBlau.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.ButtonBlau));
        } catch (Exception e) {
            Log.d("RosterLog", e.getMessage());
        }
    }

    /**
     * The three watchers are kept in fields and are assigned only in initView.
     */
    private TextWatcher pauseWatcher, usWatcher, notizen;
}

/*
 * Collects a new entry with a name, short code, start and end times, break and overtime minutes, a
 * colour and a note, and stores it through DBOpenHelper.DienstVorlageSpeichern. The Von and Bis
 * buttons set flag1 and open a time picker dialog. The chosen time comes back through onTimeSet,
 * which uses flag1 to decide which end to fill. Each time change and each break edit runs
 * Brutto_NettoDVN, which rebuilds Dauer and the two duration labels. The checkbox sets ohneZeit,
 * which makes speichernClickdvn skip the time checks and store zeros. After a successful save the
 * activity returns RESULT_OK and closes.
 */
package ps.com.RosterShiftSchedule;

import android.app.TimePickerDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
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

public class DienstVorlageNeu extends AppCompatActivity implements TimePickerDialog.OnTimeSetListener{

    /**
     * Created in initView and used here only by the save call in speichernClickdvn.
     */
    DBOpenHelper DB1;                                                                               // Zur Datenbank

    TextInputEditText Pause1dvn,us1dvn,Dienst1dvn,DienstKurz1dvn,Notiz3;                             // Edittext's
    MaterialButton  von1,bis1;                                                                    // Buttons
    ImageView Farbe31;

    MaterialTextView HeaderText,ArbeitBrutto12,ArbeitNetto12,Pause12,US12,Notiz3a,ArbeitText,SpanneText; // Texte

    /**
     * Used only to format picked times through DatumsFormat2; only the hour and minute matter, and
     * seconds are cleared in onTimeSet.
     */
    Calendar c1=Calendar.getInstance();                                                             // um die Uhrzeit auf zu ziehen
    Calendar c2=Calendar.getInstance();

    MaterialCheckBox OhneZeit11DVN;                                                                 // Checkboxen

    /**
     * Set to 1 or 2 by the click handler just before the dialog opens, because every picked time
     * arrives through the same onTimeSet; it keeps its last value afterwards.
     */
    int flag1=0;    //  dient als Flag für den TimePicker 1=Beginn 2=Ende                           //  Variabel für den TimePickerDialog

    /**
     * Kept in step with mFarbe by the colour picker callbacks, and both are saved; mFarbe is "#"
     * plus the upper-case hex of this int, e.g. 0xFFBFE7FF gives "#FFBFE7FF".
     */
    int mDefaultColor = 0xFFBFE7FF;//Farbpicker
    String mFarbe="#FFBFE7FF";//Farbpicker

    /**
     * Short time style of the device locale, so a button can read "14:30" or "2:30 PM"; that
     * button text is what gets saved as start and end.
     */
    SimpleDateFormat DatumsFormat2=(SimpleDateFormat) DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());

    private TextWatcher pauseWatcher = null;  // Erfüllung der beiden Textwathcer
    private TextWatcher usWatcher = null;

    private TextWatcher notizen = null;  //  Überwachung des Textwatcher´s für die Notizen

    /**
     * All of these start at 0 as int fields, so the picker opens at 00:00 until a time is chosen;
     * ohneZeit is 1 while the no-times checkbox is checked, otherwise 0.
     */
    int Stunde1,Minute1,Stunde2,Minute2,ohneZeit = 0;  // Arbeitsstunden der jeweiligen Schicht
    /**
     * Minutes from start to end as computed by Brutto_NettoDVN, without the break taken off; stays
     * 0 until a time is picked.
     */
    private int Dauer = 0;                              // Dauer in Minuten für Arbeitszeitkonto


      //************************************************************************************************
       //                                     Initialisation
      //************************************************************************************************
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dienst_vorlage_neu);

        // Must follow setContentView, because initView looks up every view in this layout and
        // attaches the listeners.
        initView();
    }//  onCreate


        //************************************************************************************************
        //                                     OKPausen-Button
        //************************************************************************************************
    public void speichernClickdvn(View view) {  // Wird beim klick auf den Okbutton aufgerufen

        // Textfeld auf Eingabe prüfen, wenn leer dann Hinweis und nicht weitermachen

        boolean result=true;

        // Both name checks run, so both fields can show an error at once; the second requestFocus
        // wins, so focus ends on Dienst1dvn when both are empty.
        if(DienstKurz1dvn.getText().toString().trim().isEmpty()){//Wenn leer dann Fehlermeldung

            result=false;
            DienstKurz1dvn.setError(getString(R.string.leerKuerzel));
            DienstKurz1dvn.requestFocus();

        }//if

        if (Dienst1dvn.getText().toString().trim().isEmpty()){ //Wenn leer dann Fehlermeldung

            result=false;
            Dienst1dvn.setError(getString(R.string.leerDienst));
            Dienst1dvn.requestFocus();

        }

        //----------------------------------------------------------------------
        if(Objects.requireNonNull(Pause1dvn.getText()).toString().trim().equals(""))
            Pause1dvn.setText("0");

        // Empty break and overtime fields become "0" so the parseInt calls below get a number;
        // setting the break text also fires pauseWatcher and recalculates the durations.
        if(Objects.requireNonNull(us1dvn.getText()).toString().trim().equals(""))
            us1dvn.setText("0");

        // A time counts as not chosen while its button still shows its label, so a start or end
        // of exactly 00:00 can be saved.
        boolean vonGewaehlt=!von1.getText().toString().equals(getString(R.string.von));
        boolean bisGewaehlt=!bis1.getText().toString().equals(getString(R.string.bis));

        int us=Integer.parseInt(us1dvn.getText().toString());

        // With times required, a button that still shows its label is marked red and blocks
        // saving, while a chosen one is set back to dark grey, so an earlier red mark clears on
        // retry.
        if (ohneZeit==0){

            if(!vonGewaehlt){

                result=false;
                von1.setTextColor(Color.parseColor("#ff0000"));

            }else{
                von1.setTextColor(Color.parseColor("#3C3C3C"));
            }

            if(!bisGewaehlt){

                result=false;
                bis1.setTextColor(Color.parseColor("#ff0000"));

            }else{
                bis1.setTextColor(Color.parseColor("#3C3C3C"));
            }

        }else {//Ohne Berechnung

            // Without times, start, end, break and overtime are all stored as zero, whatever was
            // entered before.
            // Changing this text fires pauseWatcher, which runs Brutto_NettoDVN again, so
            // Dauer is zeroed after it.
            Pause1dvn.setText("0");
            us1dvn.setText("0");

            // The von1 and bis1 texts are still passed to the save call as they stand, whether a
            // label or a time picked before the box was checked.
            Stunde1 = 0;
            Minute1 =0;
            Stunde2 = 0;
            Minute2 = 0;
            us=0;
            Dauer = 0;

        }//ifelse(ohneZeit==0)

        // Any failed check leaves result false, so nothing is stored and the activity stays open
        // with the marks shown.
        if(result) {

            // Argument order must match the parameter list of DienstVorlageSpeichern; Dauer is the
            // full span, and the break is passed separately after parsing Pause1dvn once more.
            boolean istSpeichern=DB1.DienstVorlageSpeichern(Dienst1dvn.getText().toString().trim(),DienstKurz1dvn.getText().toString().trim(),von1.getText().toString(),bis1.getText().toString(),Dauer,Integer.parseInt(Pause1dvn.getText().toString()),mFarbe,mDefaultColor,Stunde1,Minute1,Stunde2,Minute2,Notiz3.getText().toString(),ohneZeit,us);

                // When the save reports false, the activity stays open and no message is shown
                // here.
                if(istSpeichern) {

                    // Tells the calling activity that a new entry was stored.
                    setResult(RESULT_OK);
                    finish();

                }//if(istSpeichern)

        }//if(result)

    }//speichernClickdvn

    public void close_ClickDVN(View view) {

        // No result is set, so the caller receives the Activity default RESULT_CANCELED.
        finish();

    }//close_ClickDVN(View view)

    public void checkBox1_ClickDVN(View view){

        // Delegates so the enable and disable logic lives in one method.
        checkBoxClickDVN();

    }

        //************************************************************************************************
        //                                               Von - Button
        //************************************************************************************************
    public void Von1ClickDVN(View view) {
        // Must be set before show, because onTimeSet reads it to put the result into the start
        // fields.
        flag1=1;

        DialogFragment timePicker;

        timePicker=new fragmentTimePicker();

        Bundle Argumente = new Bundle();

        // The current start is handed over under "std" and "min"; before any choice both are 0.
        Argumente.putInt("std",Stunde1);
        Argumente.putInt("min",Minute1);

        timePicker.setArguments(Argumente);

        timePicker.show(getSupportFragmentManager(), "time picker");

    }//  Von1Click

        //************************************************************************************************
        //                                               Bis - Button
        //************************************************************************************************
    public void Bis1ClickDVN(View view) {

        // Marks the coming onTimeSet call as belonging to the end time.
        flag1=2;

        DialogFragment timePicker;

        timePicker=new fragmentTimePicker();

        Bundle Argumente = new Bundle();//Eingabeparameter übergeben

        // The current end is handed over so the dialog can start from it.
        Argumente.putInt("std",Stunde2);
        Argumente.putInt("min",Minute2);

        timePicker.setArguments(Argumente);

        timePicker.show(getSupportFragmentManager(), "time picker");

    }//  Bis1Click


        //************************************************************************************************
        //       Zieht Datum und Zeit vom TimePickerFragment welches über den TimePicker kommt
        //************************************************************************************************
    @Override//---------------------------------------------------------------------------------------
    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minuteOfHour) {

        // flag1 is not reset, and with 0 neither case matches but the durations are still
        // recalculated.
        switch(flag1){

            case 1:
                c1.set(Calendar.HOUR_OF_DAY, hourOfDay);
                c1.set(Calendar.MINUTE, minuteOfHour);
                c1.set(Calendar.SECOND,0);

                // This formatted text is what speichernClickdvn compares against the label and
                // saves.
                von1.setText(DatumsFormat2.format(c1.getTime()));
                Stunde1=hourOfDay;//Gewählte Stunde vom Dienstbegin
                Minute1=minuteOfHour;//Gewählte Minute vom Dienstbegin

                break;

            case 2:
                c2.set(Calendar.HOUR_OF_DAY, hourOfDay);
                c2.set(Calendar.MINUTE, minuteOfHour);
                c2.set(Calendar.SECOND,0);

                bis1.setText(DatumsFormat2.format(c2.getTime()));
                Stunde2=hourOfDay;//Gewählte Stunde vom Dienstende
                Minute2=minuteOfHour;//Gewählte Minute vom Dienstende

                break;

        }//switch
        // Runs even while the other end is still 0:00; e.g. start 08:00 with no end yet gives
        // 16:00 h, since an end of 00:00 is moved to the next day.
        Brutto_NettoDVN();
    }//Ende onTimeSet

    //---------------------------------------------------------
    protected void checkBoxClickDVN(){

        // ohneZeit mirrors the box for speichernClickdvn; fields are only disabled here, and their
        // values are zeroed only when saving.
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
            // Grey text marks the disabled time buttons; the else branch restores a dark colour.
            von1.setTextColor(Color.parseColor("#959595"));
            bis1.setTextColor(Color.parseColor("#959595"));

        }//if(OhneZeit11.isChecked())
        else {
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

        }//ifelse(OhneZeit11.isChecked())

    }   //checkBoxClick

    //##################################################################################################
    //
    //              Berechnet die Netto - und Bruttodienstzeit
    //      wenn die jeweiligen Werte des Dienstbegin und Dienste angepasst wurden
    //
    //##################################################################################################
    protected void Brutto_NettoDVN(){

        try{

            Calendar Begin=Calendar.getInstance();

            // Both calendars get the same fixed date, so only hour and minute decide the
            // difference.
            Begin.set(2021, 0, 1, Stunde1, Minute1);

            Calendar Ende=Calendar.getInstance();

            Ende.set(2021, 0, 1, Stunde2, Minute2);

            long differenz=Ende.getTimeInMillis()-Begin.getTimeInMillis();//Abzug beiden Daten in Millisekunden

            // An end at or before the start is moved one day on; e.g. 22:00 to 06:00 first gives a
            // negative difference, then 8 hours, which is 480 minutes.
            if(differenz<=0) {//Wenn kleiner oder gleich 0 dann Dienstende am nächsten Tag

                Ende.set(2021, 0, 2, Stunde2, Minute2);

                differenz = Ende.getTimeInMillis() - Begin.getTimeInMillis();

            }

            // The division is done on long values, so leftover seconds are dropped.
            Dauer=(int) (differenz / 1000 / 60);//Millisekunden in Minuten umwandeln

            // Splits minutes into hours and remaining minutes, e.g. 135 gives 2 and 15, shown as
            // "2:15 h".
            int Ganzstellen = Dauer / 60; //Ganzzahligen Anteil bestimmen (Stunden)

            int Nachkommastellen = Dauer - Ganzstellen * 60;//Restliche Minuten

            // This label shows the full span, with no break taken off.
            ArbeitNetto12.setText(Ganzstellen + ":" + String.format("%02d", Nachkommastellen) + " h");


            int pause=0;

            // An empty break field counts as 0 minutes, so clearing it does not throw.
            if(Pause1dvn.getText().toString().length()==0){

                pause=0;

            }else{

                pause=Integer.parseInt(Pause1dvn.getText().toString());//Wenn die Gesamtpause!=0 ist dann mit Brutto rechnen

            }

            // differenz now holds minutes, not milliseconds; e.g. Dauer 480 with a 30 minute break
            // gives 450, shown as "7:30 h".
            differenz=Dauer-pause;

            int Ganzstellen1 = (int) (differenz / 60); //Ganzzahligen Anteil bestimmen (Stunden)

            Nachkommastellen = (int) ((differenz-(Ganzstellen1*60)));//Restliche Minuten

            // This label shows the span minus the break.
            ArbeitBrutto12.setText(Ganzstellen1 + ":" + String.format("%02d", Nachkommastellen) + " h");

        } catch (Exception e) {//Fehlermeldung

            // Break text that parseInt rejects ends up here as a toast instead of ending the
            // activity.
            Toast.makeText(this,"Brutto_NettoDVN\n" + e.getMessage(), Toast.LENGTH_LONG).show();
            Log.d("Hans",e.getMessage());

        }//trycatch

    }//Brutto_NettoDVN

    //------------------------------------------------------------------------------------------------------------------
    //
    //                                   Farbauswahl
    //
    //------------------------------------------------------------------------------------------------------------------
    public void openColorPicker(View view) {

        // A fresh drawable for the preview square; each colour change tints it and sets it again
        // as the background.
        Drawable mDrawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.quadrat);

        ColorPickerPopup colorPickerPopup;

        //----------------------------------------Color Picker----------------------------
        colorPickerPopup = new ColorPickerPopup.Builder(getApplication())
                .initialColor(mDefaultColor)
                .enableAlpha(false)
                .okTitle(getString(R.string.Speichern))
                .cancelTitle(null)
                .showIndicator(false)
                .showValue(false)
                .enableBrightness(false) // disable brightness slider.
                .build();
        // Both callbacks do the same, so mDefaultColor, mFarbe and the preview follow whichever of
        // them the popup calls.
        colorPickerPopup.show(view, new ColorPickerPopup.ColorPickerObserver() {
            @Override
            public void onColorPicked(int color) {
                mDefaultColor=color;
                // %X prints a negative int as unsigned hex, e.g. 0xFFBFE7FF becomes "#FFBFE7FF".
                mFarbe = String.format("#%X", mDefaultColor);

                mDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                Farbe31.setBackground(mDrawable);

            }

            @Override
            public void onColor(int color, boolean fromUser) {
                mDefaultColor=color;
                mFarbe = String.format("#%X", mDefaultColor);

                mDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                Farbe31.setBackground(mDrawable);

            }


        });//new ColorPickerPopup

    }//open


    //##################################################################################################
    //
    //                          Initialisiert alle Elemente der Activity
    //
    //##################################################################################################
    protected void initView(){
        try {
            // Set up first, because it is used when saving.
            DB1 = new DBOpenHelper(this);

            //################################ Edittext´va ###################################################
            Dienst1dvn = findViewById(R.id.Dienst1dvn);                 // Dienstname (Dienst1)
            DienstKurz1dvn = findViewById(R.id.DienstKurz1dvn);         // Dienstkürzel
            Pause1dvn = findViewById(R.id.Pause1dvn);                   // Pausendauer (Pause1)
            us1dvn = findViewById(R.id.us1dvn);                         // Überstunden (us1)

            Farbe31 = findViewById(R.id.Farbe31);
            //------------ mFarbe------
            Drawable mDrawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.quadrat);

            // The int is turned into "#FFBFE7FF" and parsed back, so the first preview shows the
            // start colour.
            mDrawable.setColorFilter(Color.parseColor(String.format("#%X", mDefaultColor))
                    , PorterDuff.Mode.SRC_ATOP);
            Farbe31.setBackground(mDrawable);
            Farbe31.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openColorPicker(v);

                }
            });
            //##################################Buttons##########################################
            von1 = findViewById(R.id.von1);
            bis1 = findViewById(R.id.bis1);
            //############################ Checkboxen ###########################################
            OhneZeit11DVN = findViewById(R.id.OhneZeit11DVN);   // Checkbox Dienst ohne Zeitangabe
            //################################## Texte###########################################
            ArbeitBrutto12 = findViewById(R.id.ArbeitBrutto12);
            ArbeitNetto12 = findViewById(R.id.ArbeitNetto12);

            // These two labels are only enabled and disabled by the checkbox.
            ArbeitText = findViewById(R.id.xxxxx12);
            SpanneText = findViewById(R.id.xxxxx32);

            Pause12 = findViewById(R.id.Pause12);               // Pausendauer
            // Labels for break, overtime and note stay hidden until their field has text; the
            // watchers below switch them.
            Pause12.setVisibility(View.INVISIBLE);
            US12 = findViewById(R.id.us12);                     // Übertsunden
            US12.setVisibility(View.INVISIBLE);

            Notiz3 = findViewById(R.id.Notiz3);                 // Notiz
            Notiz3a = findViewById(R.id.Notiz3a);               // Überschrift zur Notiz
            Notiz3a.setVisibility(View.INVISIBLE);

            HeaderText = findViewById(R.id.HeaderText);        // Haupttext der Activity
            // The heading text comes from a string resource.
            HeaderText.setText(getString(R.string.dv1));

            pauseWatcher = new TextWatcher() {//Bearbeitung durch Textwatcher
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // hier nicht benutzt
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Every change to the break text recalculates the durations, including the "0"
                    // that speichernClickdvn writes into it.
                    Brutto_NettoDVN();
                    try {//Aus

                        if (Pause1dvn.getText().toString().isEmpty()) {

                            Pause12.setVisibility(View.INVISIBLE);

                        }//if

                        else {

                            Pause12.setVisibility(View.VISIBLE);

                        }//else if

                    } catch (Exception e) {

                        Log.d("Hans", "x222x:" + e.getMessage());

                    }// trycatch

                }//onTextChanged

                @Override
                public void afterTextChanged(Editable s){
                    // hier nicht benutzt
                }//afterTextChanged

            };//TextWatcher
            // Attached only after every view used in Brutto_NettoDVN is bound, so the watcher
            // never finds a missing field.
            Pause1dvn.addTextChangedListener(pauseWatcher);

            usWatcher = new TextWatcher() {//Bearbeitung durch Textwatcher
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // hier nicht benutzt
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Overtime does not enter the duration, so this watcher only shows or hides
                    // its label.
                    try {//Aus

                        if (us1dvn.getText().toString().isEmpty()) {

                            US12.setVisibility(View.INVISIBLE);

                        }//if(us1dvn.getText().
                        else {

                            US12.setVisibility(View.VISIBLE);

                        }//else

                    } catch (Exception e) {

                        Log.d("Hans", "x232x:" + e.getMessage());

                    }// trycatch

                }//onTextChanged

                @Override
                public void afterTextChanged(Editable s){
                    // hier nicht benutzt
                }//afterTextChanged

            };//TextWatcher
            us1dvn.addTextChangedListener(usWatcher);

            notizen = new TextWatcher() {//blendet die Überschrift der Notiz ein oder aus
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // hier nicht benutzt
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    try {       //blendet die Überschrift der Notiz ein oder aus

                        // The note heading is visible only while the note has text.
                        if(Notiz3.getText().toString().isEmpty()) {//Notiz leer

                            Notiz3a.setVisibility(View.INVISIBLE);

                        }//if

                        else {//Notiz gefüllt

                            Notiz3a.setVisibility(View.VISIBLE);

                        }//else

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }//onTextChanged

                @Override
                public void afterTextChanged(Editable s){
                    // hier nicht benutzt
                }//afterTextChanged
            };//TextWatcher
            // All three watchers act on each text change, so setText calls also trigger them.
            Notiz3.addTextChangedListener(notizen);
            //-------------------------------------------------------------------------------------------------
            DienstKurz1dvn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    // When the short code field gets focus while empty, it is filled with the full
                    // name, which the user can then shorten.
                    if (hasFocus) {//hasFocus return true of false
                        if(DienstKurz1dvn.getText().toString().isEmpty()) {//Kuerzel wir automatisch mit Text belegt

                            DienstKurz1dvn.setText(Dienst1dvn.getText().toString());

                        }//if(DienstKurz1dvn.getText().toString().isEmpty())

                    }//if(hasFocus)

                }//public void onFocusChange(
            });//DienstKurz1dvn.setOnFocusChangeListener(new View.OnFocusChangeListener()
        }
        catch (Exception e){
            // An exception stops the rest of this setup block and is only shown as a short toast.
            Toast.makeText(this,"ini:" + e.getMessage(), Toast.LENGTH_SHORT).show();

        }//trycatch
        // Kept in its own try so a failure in the status bar styling cannot undo the view setup
        // above.
        try {//Versucht das Hintergrundbild vom Notifybar anzupassen
            //------------------------------------NotifyBar colorieren
            Window window = this.getWindow();//Versucht das Hintergrundbild vom Notifybar anzupassen

            // Requests full screen mode for the window, then the status bar colour is set from a
            // colour resource.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);


// finally change the color
            window.setStatusBarColor(ContextCompat.getColor(this,R.color.ButtonBlau));

        } catch (Exception e) {
            // Errors here are only logged; the screen stays usable.
            Log.d("Hans", e.getMessage());
        }

    }

}//DienatVorlageNeu

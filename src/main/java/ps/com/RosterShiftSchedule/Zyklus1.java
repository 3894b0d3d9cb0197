/*
 * Lets the user build a repeating sequence of shift types and write it into the database one day
 * at a time over a chosen date range. At startup it reads a month and year from the launching
 * intent and sets the range from the first of that month to the day before three months later. It
 * also loads all shift types from DB1 into AlleDienstArtenList. NEU opens a picker dialog that
 * appends copies of shift types as Task1 entries to taskManager1, which backs the RecyclerView.
 * zyklusSpeichern asks for confirmation, and Zyklus_Erstellen_Neu then runs Zyklus_NEU on a worker
 * thread, which walks C1 forward to C2 and cycles through the tasks. FLAG1 records which date
 * button opened the shared date picker, so onDateSet knows whether to move C1 or C2.
 */
package ps.com.RosterShiftSchedule;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textview.MaterialTextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class Zyklus1 extends AppCompatActivity
        implements DatePickerDialog.OnDateSetListener
{

    /**
     * Set to 1 by vonDatum and 2 by bisDatum, and read by onDateSet to pick the calendar to
     * update; it stays 0 until either button is pressed, and then onDateSet changes neither date.
     */
    int FLAG1=0;
    Toolbar toolbar;
    DBOpenHelper DB1;
    AlertDialog auswahlDialog;
    MaterialAlertDialogBuilder builder;
    ProgressDialog progressDialog1;
    TaskManager1 taskManager1;
    RecyclerView recyclerView;
    MaterialButton buttonCycle1, buttonPlus2,
            VonDatum, BisDatum;
    MaterialTextView Info1, Info2, Info3, Info4, Info5,
            Info2a, Info3a, Info4a, Info5a;
    private ArrayList<DienstArten_Liste1> AlleDienstArtenList;
    ImageView  infoBox0, infoBox0b,
            infoBox1, infoBox1b;
    TextView infoBox2, infoBox3, infoBox2b, infoBox3b;

    /**
     * Filled from intent extras in initViews and passed straight to Calendar.set, so the month is
     * expected zero-based (0 is January).
     */
    private int Monat=0;
    private int Jahr=0;

    /**
     * C1 is the start date and C2 the inclusive end date; C2 is a clone so the two move
     * independently, and both are reset in Datum_setzen before use.
     */
    Calendar C1 = Calendar.getInstance();
    Calendar C2 = (Calendar) C1.clone();
    /**
     * Locale-dependent medium date format used for the two date buttons and the confirmation
     * message.
     */
    SimpleDateFormat DatumsFormat = (SimpleDateFormat)
            DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());

    /**
     * Builds the year-month-day string stored with each generated row.
     */
    SimpleDateFormat JJJJ_MM_DD= new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Warning text chosen by Datum_pruefen; null means no warning is shown.
     */
    String Msg="";
    /**
     * Registered in initViews; a RESULT_OK from the launched activity reloads the shift type list.
     */
    private ActivityResultLauncher<Intent> intentLaunch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zyklus1);

        // Must exist before initViews, which builds the RecyclerView adapter from it.
        this.taskManager1 = new TaskManager1(this);

        // Has to run first: it creates DB1, reads Monat/Jahr and attaches the adapter, which the
        // following calls depend on.
        initViews();
        Button_und_Info();
        Datum_setzen();
        Dienst_Liste_Erstellen();
        Info_1();
        Werbung();
    }


    /**
     * Shows the first hint set only while preference "userInfo1" is still true (it defaults to
     * true) and the cycle already holds at least one task; otherwise the hints are hidden.
     */
    protected void Info_1()
    {
        SharedPreferences settings1 = getSharedPreferences("optionen", MODE_PRIVATE);
        boolean first = settings1.getBoolean("userInfo1", true);

        if( first == true &&
                recyclerView.getAdapter().getItemCount() > 0 )
        {
            infoBox0.setVisibility(View.VISIBLE);
            infoBox1.setVisibility(View.VISIBLE);
            infoBox2.setVisibility(View.VISIBLE);
            infoBox3.setVisibility(View.VISIBLE);
        }
        else
        {
            infoBox0.setVisibility(View.GONE);
            infoBox1.setVisibility(View.GONE);
            infoBox2.setVisibility(View.GONE);
            infoBox3.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the date picker seeded with C1; the keys "j", "m" and "t" are the ones
     * fragmentDatePicker reads, and the chosen date comes back through onDateSet.
     */
    public void vonDatum (View view)
    {
        FLAG1=1;

        DialogFragment df = new fragmentDatePicker();
        Bundle args = new Bundle();

        args.putInt("j", C1.get(Calendar.YEAR));
        args.putInt("m", C1.get(Calendar.MONTH));
        args.putInt("t", C1.get(Calendar.DAY_OF_MONTH));

        df.setArguments(args);
        df.show(getSupportFragmentManager(),"date picker");
    }

    /**
     * Same as vonDatum but seeded with C2 and flagged 2, so onDateSet updates the end date.
     */
    public void bisDatum (View view)
    {
        FLAG1=2;

        DialogFragment df = new fragmentDatePicker();
        Bundle args = new Bundle();

        args.putInt("j", C2.get(Calendar.YEAR));
        args.putInt("m", C2.get(Calendar.MONTH));
        args.putInt("t", C2.get(Calendar.DAY_OF_MONTH));

        df.setArguments(args);
        df.show(getSupportFragmentManager(),"date picker");
    }

    /**
     * Builds a three-month default range: for month index 0 the start is the first of January, and
     * adding three months and subtracting one day gives the last day of March.
     */
    private void Datum_setzen()
    {
        try
        {
            C1.set(Jahr, Monat, 1);
            VonDatum.setText(DatumsFormat.format(C1.getTime()));

            //Ende auf 3 Monate setzen (letzter Tag davor)
            C2.set(Jahr, Monat, 1);
            C2.add(Calendar.MONTH, 3);
            C2.add(Calendar.DATE, -1);
            BisDatum.setText(DatumsFormat.format(C2.getTime()));
        }
        catch (Exception e)
        {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Rebuilds AlleDienstArtenList from scratch out of every row of DB1.AlleDienstArten(). A null
     * cursor leaves the list empty. An exception keeps the rows read so far and reports the
     * message as a toast. It is called again when a new template comes back with RESULT_OK.
     */
    private void Dienst_Liste_Erstellen()
    {
        try
        {
            //Datenbank einlesen und in Liste übertragen
            AlleDienstArtenList = new ArrayList<DienstArten_Liste1>();
            AlleDienstArtenList.clear();

            Cursor result1= DB1.AlleDienstArten();

            if(result1!=null)
            {
                if (result1.moveToFirst())
                {
                    do
                    {
                        int id1 = result1.getInt(result1.getColumnIndex("id"));
                        String dienst1 = result1.getString(result1.getColumnIndex("bez"));
                        String dienstKurz1 = result1.getString(result1.getColumnIndex("diekurz"));
                        int ohneZeit1 = result1.getInt(result1.getColumnIndex("ohneZeit"));

                        String von1 = result1.getString(result1.getColumnIndex("von"));
                        int vonStd1 = result1.getInt(result1.getColumnIndex("std1"));   //vonStd
                        int vonMin1 = result1.getInt(result1.getColumnIndex("min1"));   //vonMin
                        String bis1 = result1.getString(result1.getColumnIndex("bis"));
                        int bisStd1 = result1.getInt(result1.getColumnIndex("std2"));    //bisStd
                        int bisMin1 = result1.getInt(result1.getColumnIndex("min2"));    //bisMin

                        int pause1 = result1.getInt(result1.getColumnIndex("pause"));   //Pause
                        int minuten1 = result1.getInt(result1.getColumnIndex("min"));   //Minuten
                        int us1 = result1.getInt(result1.getColumnIndex("us"));

                        String farbe1 = result1.getString(result1.getColumnIndex("farbe"));
                        int farbCode1 = result1.getInt(result1.getColumnIndex("farbCode"));
                        String notiz1 = result1.getString(result1.getColumnIndex("notiz"));

                        // Each row becomes one DienstArten_Liste1 in cursor order; the list
                        // position later matches the clicked position in NEU's dialog.
                        AlleDienstArtenList.add(new DienstArten_Liste1(id1, dienst1, dienstKurz1, ohneZeit1,
                              von1, vonStd1, vonMin1, bis1, bisStd1, bisMin1,
                              pause1, minuten1, us1 ,farbe1, farbCode1, notiz1));
                    }
                    while (result1.moveToNext());
                }
                result1.close();
            }
        }
        catch (Exception e)
        {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.d("Dev", "Err31:"+e.getMessage() );
        }
    }

    @Override
    public void  onDateSet(DatePicker view, int year, int month, int dayOfMonth)
    {
        // Any FLAG1 other than 1 or 2 leaves both calendars untouched, but the check below still
        // runs.
        switch (FLAG1)
        {
            case 1:
            {
                C1.set(year, month, dayOfMonth);
                VonDatum.setText(DatumsFormat.format(C1.getTime()));
                break;
            }
            case 2:
            {
                C2.set(year, month, dayOfMonth);
                BisDatum.setText(DatumsFormat.format(C2.getTime()));
                break;
            }
        }

        //Plausi-Check
        Datum_pruefen(FLAG1);
    }

    /**
     * Flag 0 clears Msg, so nothing is shown. Flags 1 and 2 pick the warning for the field just
     * edited. The warning appears when C1 is not strictly before C2, so equal dates also trigger
     * it. The dates are only reported, never reverted.
     */
    private void Datum_pruefen(int flag)
    {
        switch (flag)
        {
            case 0: { Msg = null; break;}
            case 1: { Msg = getString(R.string.achtung1); break;}
            case 2: { Msg = getString(R.string.achtung2); break;}
        }

        //Von-Datum darf nicht größer sein als das Bis-Datum
        if( !C1.before(C2) )
        {
            if( Msg!=null )
            {
                Snackbar.make(findViewById(android.R.id.content), Msg, Snackbar.LENGTH_LONG).show();
            }
        }
    }



    /**
     * Shows the save button when the cycle has at least one task, and otherwise the empty-state
     * help texts instead. It is re-run after each added task and when the list runs out of rows.
     */
    protected void Button_und_Info()
    {
        if( recyclerView.getAdapter().getItemCount() > 0 )
        {
            buttonCycle1.setVisibility(View.VISIBLE);

            Info1.setVisibility(View.GONE);
            Info2.setVisibility(View.GONE);
            Info3.setVisibility(View.GONE);
            Info4.setVisibility(View.GONE);
            Info5.setVisibility(View.GONE);

            Info2a.setVisibility(View.GONE);
            Info3a.setVisibility(View.GONE);
            Info4a.setVisibility(View.GONE);
            Info5a.setVisibility(View.GONE);
        }
        else
        {
            buttonCycle1.setVisibility(View.GONE);

            Info1.setVisibility(View.VISIBLE);
            Info2.setVisibility(View.VISIBLE);
            Info3.setVisibility(View.VISIBLE);
            Info4.setVisibility(View.VISIBLE);
            Info5.setVisibility(View.VISIBLE);

            Info2a.setVisibility(View.VISIBLE);
            Info3a.setVisibility(View.VISIBLE);
            Info4a.setVisibility(View.VISIBLE);
            Info5a.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Closes the shift type dialog and starts template creation through intentLaunch, so that a
     * successful return refreshes AlleDienstArtenList; auswahlDialog must already have been
     * created by NEU.
     */
    public void neueVorlage(View v)
    {
        auswahlDialog.dismiss();
        Intent intent = new Intent(getApplicationContext(), DienstVorlageNeu.class);
        intentLaunch.launch(intent);
    }

    /**
     * The dialog cannot be cancelled and the item listener never dismisses it, so several taps
     * append several tasks in order until closeClick or neueVorlage closes it.
     */
    public void NEU(View v)
    {
        try
        {
            builder = new MaterialAlertDialogBuilder(this, R.style.MyRounded_MaterialComponents_MaterialAlertDialog);
            builder.setTitle("");

            LayoutInflater inflater =
                    (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View dialogView = inflater.inflate(R.layout.zyklus2_details, null);

            ListView listView = dialogView.findViewById(R.id.lv11);

            builder.setView(dialogView);
            builder.setCancelable(false);

            auswahlDialog = builder.create();
            auswahlDialog.show();

            // The adapter gets the list as it is now; a reload through Dienst_Liste_Erstellen
            // takes effect the next time the dialog is opened.
            listView.setAdapter(new ListAdapterDienste(this, AlleDienstArtenList));

            //gewählte Dienstart als Task an den Zyklus anhängen
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
                {
                    DienstArten_Liste1 dienstArtenListenEinzel = AlleDienstArtenList.get(position);

                    Task1 task = new Task1();
                    task.setDienst(dienstArtenListenEinzel.getDienst());
                    task.setDienstKurz(dienstArtenListenEinzel.getDienstKurz());

                    // A value of 0 gives a "von-bis" label built from the stored times; any other
                    // value shows the localized no-time text instead.
                    if(dienstArtenListenEinzel.getohneZeit() == 0)
                    {
                        task.setVonBis
                                (   dienstArtenListenEinzel.getVon() + "-" +
                                        dienstArtenListenEinzel.getBis()
                                );
                    }
                    else
                    {
                        task.setVonBis( getString(R.string.ohneZeit1) );
                    }


                    task.setVon( dienstArtenListenEinzel.getVon() );
                    task.setVonStd(dienstArtenListenEinzel.getVonStd());
                    task.setVonMin(dienstArtenListenEinzel.getVonMin());
                    task.setBis(dienstArtenListenEinzel.getBis());
                    task.setBisStd(dienstArtenListenEinzel.getBisStd());
                    task.setBisMin(dienstArtenListenEinzel.getBisMin());

                    task.setDauer(dienstArtenListenEinzel.getMinuten());
                    task.setPause(dienstArtenListenEinzel.getPause());
                    task.setUS(dienstArtenListenEinzel.getUS());

                    task.setFarbe(dienstArtenListenEinzel.getFarbe());
                    task.setFarbCode( dienstArtenListenEinzel.getFarbCode() );
                    task.setOhneZeit( dienstArtenListenEinzel.getohneZeit() );
                    task.setNotiz( dienstArtenListenEinzel.getNotiz() );

                    taskManager1.addTask(task);
                    // The new task sits at the last index, count minus one; the full refresh
                    // afterwards redraws every row as well.
                    recyclerView.getAdapter().notifyItemInserted(taskManager1.getTaskCount() - 1);
                    recyclerView.getAdapter().notifyDataSetChanged();

                    Button_und_Info();
                }
            });
        }
        catch (Exception e)
        {
            Toast.makeText(this.getApplicationContext(), "xxxx1:"+e.getMessage(), Toast.LENGTH_SHORT).show();
            Log.d("Dev", "xxxx1:"+e.getMessage() );
        }
    }

    public void closeClick(View v)
    {
        auswahlDialog.dismiss();
    }


    /**
     * The message shows the current range; only Yes keeps the screen on and starts generation,
     * while No just closes the dialog.
     */
    public void zyklusSpeichern(View v)
    {
        final MaterialAlertDialogBuilder builder0;
        builder0 = new MaterialAlertDialogBuilder(this, R.style.MyRounded_MaterialComponents_MaterialAlertDialog);

        builder0.setTitle(R.string.createCycle)
                .setMessage(   " " + getString(R.string.from) + " " +
                        DatumsFormat.format(C1.getTime()) + " " +
                        getString(R.string.to) + " " +
                        DatumsFormat.format(C2.getTime()) )
                .setCancelable(false)

                .setPositiveButton(R.string.yes, (dialog, which) ->
                {
                    //Smartphone NICHT in Standby-Modus gehen, WÄHREND es ZYKLUS ERSTELLT
                    try
                    {
                        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                    catch (Exception e)
                    {
                    }

                    Zyklus_Erstellen_Neu();
                })

                .setNegativeButton(R.string.no, null)
                .show();
    }


    /**
     * The database work runs on a separate thread. The dialog is dismissed from that thread, and
     * the activity finished only once writing ends without an exception.
     */
    protected void Zyklus_Erstellen_Neu()
    {
        //Progressiondialog anzeigen -------------------------------------------------
        progressDialog1 = new ProgressDialog(Zyklus1.this, R.style.AppCompatAlertDialogStyle);

        // Made non-cancelable so the user cannot dismiss it while the worker thread is writing.
        progressDialog1.show();
        progressDialog1.setCancelable(false);

        progressDialog1.setContentView(R.layout.progrss_dialog_zyklus);
        progressDialog1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        new Thread()
        {
            public void run()
            {
                try
                {
                    // On failure Zyklus_NEU has already shown a toast and rethrown, so control
                    // skips setResult and finish and the activity stays open.
                    Zyklus_NEU();

                    progressDialog1.dismiss();
                    setResult(RESULT_OK);
                    finish();
                }
                catch (Exception e)
                {
                    Log.d("Dev", "" + GV.GesamtZahl);
                    e.printStackTrace();
                    progressDialog1.dismiss();
                }
            }
        }.start();
    }


    /**
     * Calls DB1.Dienste_Loeschen_von_bis for the current range and then writes one row per day
     * from C1 up to and including the original C2. It moves C1 and C2 as it goes, so both hold the
     * loop's end values afterwards.
     */
    protected void Zyklus_NEU()
    {
        try
        {
            //zunächst werden vorhandene Dienste im Zeitraum gelöscht
            DB1.Dienste_Loeschen_von_bis(C1.getTime(), C2.getTime());

            //einen Tag hinzufügen wg. "before" setzen
            C2.add(Calendar.DATE, 1);

            //Schleife ------------------------------
            GV.GesamtZahl = 0;
            // Index 0 is read before any check, so at least one task must be in
            // taskManager1.taskList1.
            int anz1 = taskManager1.taskList1.size();
            int i = 0;

            do
            {
                Task1 task = taskManager1.taskList1.get(i);

                int T1 = C1.get(Calendar.DAY_OF_MONTH);
                // Calendar months are zero-based, so one is added to store the month as 1 to 12.
                int M1 = C1.get(Calendar.MONTH)+1;
                int J1 = C1.get(Calendar.YEAR);
                String D1 = JJJJ_MM_DD.format(C1.getTime());

                // Every day's row takes the current task's shift fields; the other arguments are
                // the same for every row.
                DB1.insertDienst(D1, T1, M1, J1, task.getDienst(), task.getDienstKurz(), 0, task.getVon(), task.getBis(),
                        task.getVonStd(), task.getVonMin(), task.getBisStd(), task.getBisMin(), task.getDauer(),
                        task.getPause(), task.getUS(), task.getFarbe(), task.getFarbCode(),
                        task.getNotiz(), task.getOhneZeit(), 1, "", "", 0,
                        "", "", 0, 0, 0,
                        0, 0, 0, 0,
                        "#ff0000", -4220, "", 0, 0);

                // set counter for next dienst
                if(++i == anz1) i = 0;

                //einen Tag hinzu addieren ----------------------------------------
                C1.add(Calendar.DATE, 1);

                //Anzahl der bisher erstellten Tage ---------------
                ++GV.GesamtZahl;
            }
            while (GV.GesamtZahl <= 1099 && C1.before(C2));
        }
        catch (Exception e)
        {
            // The toast is posted to the UI thread because this runs on the worker thread; the
            // exception is rethrown so the caller does not finish the activity.
            runOnUiThread(() -> Toast.makeText(getApplicationContext(), "Fehler:\n" + e.getMessage(), Toast.LENGTH_LONG).show());
            throw e;
        }
    }


    protected void initViews()
    {
        // Created here so that Dienst_Liste_Erstellen, which runs later in onCreate, can query it.
        DB1 = new DBOpenHelper(this);

        // Vollbild
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN );

        toolbar = findViewById(R.id.toolbar4);
        toolbar.setTitle(getString(R.string.menu7));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The launching intent must carry extras; a missing "M" or "J" key reads as 0.
        Bundle b = getIntent().getExtras();
        Monat = b.getInt("M");
        Jahr = b.getInt("J");

        VonDatum = findViewById(R.id.vonDatum1);
        BisDatum = findViewById(R.id.bisDatum1);

        recyclerView = findViewById( R.id.task_list );
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        final TaskListAdapter1 taskListAdapter1 = new TaskListAdapter1(taskManager1);
        recyclerView.setAdapter(taskListAdapter1);
        // When a recycled row leaves the RecyclerView with no child views, the save button is
        // hidden and the empty-state help is shown again.
        recyclerView.setRecyclerListener( new RecyclerView.RecyclerListener()
        {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder)
            {
                // simply check if the RecyclerView is empty
                if( recyclerView.getChildCount() == 0 )
                {
                    Button_und_Info();
                }
            }
        } );
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper
               (new TaskListTouchCallback1(taskListAdapter1) );
        itemTouchHelper.attachToRecyclerView(recyclerView);

        Info1 = findViewById(R.id.info1);
        Info2 = findViewById(R.id.info2);
        Info3 = findViewById(R.id.info3);
        Info4 = findViewById(R.id.info4);
        Info5 = findViewById(R.id.info5);

        Info2a = findViewById(R.id.info2a);
        Info3a = findViewById(R.id.info3a);
        Info4a = findViewById(R.id.info4a);
        Info5a = findViewById(R.id.info5a);

        buttonPlus2 = findViewById(R.id.buttonPlus2);
        buttonCycle1 = findViewById(R.id.buttonCycle1);
        // Hidden by default; Button_und_Info decides its visibility from the task count.
        buttonCycle1.setVisibility(View.GONE);

        infoBox0 = findViewById(R.id.infoBox0);
        infoBox1 = findViewById(R.id.infoBox1);
        infoBox0b = findViewById(R.id.infoBox0b);
        infoBox1b = findViewById(R.id.infoBox1b);

        infoBox2 = findViewById(R.id.infoBox2);
        infoBox3 = findViewById(R.id.infoBox3);
        infoBox2b = findViewById(R.id.infoBox2b);
        infoBox3b = findViewById(R.id.infoBox3b);

         // Registration happens during onCreate, which the activity result API requires before the
         // activity is started.
         intentLaunch =
               registerForActivityResult( new ActivityResultContracts.StartActivityForResult(),
                       result ->
                       {
                          if( result.getResultCode() == RESULT_OK )
                          {
                              Dienst_Liste_Erstellen();
                          }
                       });
    }


    /**
     * Requests one native ad for the unit id in R.string.caAppPub. A loaded ad is destroyed if the
     * activity is already gone, and otherwise shown in my_template1. Load failures are ignored, so
     * the template stays as the layout defines it.
     */
    private void Werbung()
    {
        AdLoader adLoader = new AdLoader.Builder(this, getString(R.string.caAppPub) )

            .forNativeAd(new NativeAd.OnNativeAdLoadedListener()
            {
                @Override
                public void onNativeAdLoaded(NativeAd nativeAd)
                {
                    if (isDestroyed())
                    {
                        nativeAd.destroy();
                        return;
                    }

                    NativeTemplateStyle styles = new
                           NativeTemplateStyle.Builder().build();

                    TemplateView template =
                           findViewById(R.id.my_template1);
                    template.setStyles(styles);
                    template.setVisibility(View.VISIBLE);
                    template.setNativeAd(nativeAd);
                }
            })
            .withAdListener(new AdListener()
            {
                @Override
                public void onAdFailedToLoad(LoadAdError adError)
                {
                }
            })
            .withNativeAdOptions(new NativeAdOptions.Builder().build())
            .build();

       adLoader.loadAd(new AdRequest.Builder().build());
    }



    /**
     * Hides the first hint set and stores "userInfo1" as false, so Info_1 no longer shows it on
     * later starts. It then reveals the second hint set, which infoClick2 hides.
     */
    public  void  infoClick1(View v)
    {
        infoBox0.setVisibility(View.GONE);
        infoBox1.setVisibility(View.GONE);
        infoBox2.setVisibility(View.GONE);
        infoBox3.setVisibility(View.GONE);

        SharedPreferences settings = getSharedPreferences("optionen", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("userInfo1", false);
        editor.commit();

        infoBox0b.setVisibility(View.VISIBLE);
        infoBox1b.setVisibility(View.VISIBLE);
        infoBox2b.setVisibility(View.VISIBLE);
        infoBox3b.setVisibility(View.VISIBLE);
    }

    public  void  infoClick2(View v)
    {
        infoBox0b.setVisibility(View.GONE);
        infoBox1b.setVisibility(View.GONE);
        infoBox2b.setVisibility(View.GONE);
        infoBox3b.setVisibility(View.GONE);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_zyklus, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Home closes the screen without a result; menu_tip1 shows the first hint set again
        // whatever the stored preference says.
        int id = item.getItemId();

        if (id == android.R.id.home)
        {
            finish();
        }
        else if (id == R.id.menu_tip1)
        {
            infoBox0.setVisibility(View.VISIBLE);
            infoBox1.setVisibility(View.VISIBLE);
            infoBox2.setVisibility(View.VISIBLE);
            infoBox3.setVisibility(View.VISIBLE);
        }

        return super.onOptionsItemSelected(item);
    }
}

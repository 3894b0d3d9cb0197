/*
 * Shows one month of stored shifts as a checkable list, starting from the month and year passed in
 * the launching intent. The user can swipe between months, open a day for editing, and delete
 * selected days, the whole month or everything. displayListView rebuilds the rows from DB1 for the
 * month held in K2. It runs again after each swipe and after an edit screen returns RESULT_OK.
 * Ticking rows in the adapter updates the shared counter Anzahl and the delete icon through
 * menuIconChange. Each delete path ends with RESULT_OK and extras M (0-based month) and J (year)
 * for the caller.
 */
package ps.com.RosterShiftSchedule;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

public class MonatsKalender1 extends AppCompatActivity {
    /**
     * Month (0-based, as Calendar.MONTH) and year read from the launching intent; they are only
     * used to seed K2.
     */
    private int Monat = 0;
    private int Jahr = 0;
    Toolbar toolbar;
    SimpleDateFormat TitelFormat = new SimpleDateFormat("MMMM yyyy");
    DBOpenHelper DB1;
    /**
     * Month currently displayed, kept on day 1; every query, title and result extra is derived
     * from it.
     */
    Calendar K2;
    /**
     * Captured once at creation and used only to mark today's row, so the marker does not move if
     * the screen stays open past midnight.
     */
    Calendar K3 = Calendar.getInstance();
    ListView listView51;
    /**
     * Number of ticked rows: the checkbox listener raises and lowers it, and it is reset to 0
     * whenever the list is rebuilt. The selected-row delete only proceeds when it is above 0.
     */
    int Anzahl = 0;

    ImageView info6;
    TextView info7;
    private ActivityResultLauncher<Intent> intentLaunch;

    MyCustomAdapter dataAdapter = null;
    /**
     * X position of the last ACTION_DOWN on the list, compared with the ACTION_UP position to
     * detect a horizontal swipe.
     */
    private int touchX;
    /**
     * Options menu saved in onCreateOptionsMenu; it is null until then, so menuIconChange must not
     * run before the menu exists.
     */
    private Menu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.monats_kalender1);
        initView();
        Werbung();
        // Errors while building the first list or wiring the swipe are shown as a toast instead of
        // closing the screen.
        try {
            displayListView();
            listView51.setOnTouchListener((view, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    touchX = (int) event.getX();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int X = (int) event.getX();
                    // A finger moving more than 150 px left shows the next month, and 150 px or
                    // more right shows the previous one. For example, down at 600 and up at 400
                    // gives 200, so K2 advances one month.
                    if (touchX - X > 150) {
                        K2.add(Calendar.MONTH, 1);
                        displayListView();
                    } else if (touchX - X <= -150) {
                        K2.add(Calendar.MONTH, -1);
                        displayListView();
                    }
                }
                // Returning false leaves the event to the ListView, so scrolling and row clicks
                // still work alongside the swipe.
                return false;
            });
        } catch (Exception e) {
            Toast.makeText(this, "ERR1:" + e.getMessage(), Toast.LENGTH_LONG).show();
            Log.d("Anton", e.getMessage());
        }
    }

    // display a ListView in a Custom Adapter
    private void displayListView() {

        ArrayList<monatListe> monatListen = new ArrayList<>();
        // The database stores months 1-based, hence the +1 on K2's 0-based month; K2 in March has
        // MONTH 2 and queries monat 3.
        Cursor resultSet = DB1.das_Ganze_Monat(K2.get(Calendar.MONTH) + 1, K2.get(Calendar.YEAR));
        // A null or empty cursor yields an empty list, which shows the info6/info7 hint instead of
        // rows.
        if (resultSet != null && resultSet.moveToFirst()) {
            do {
                int id = resultSet.getInt(resultSet.getColumnIndex("id"));
                String datum = resultSet.getString(resultSet.getColumnIndex("datum"));
                String tag = resultSet.getString(resultSet.getColumnIndex("tag"));
                int monat = resultSet.getInt(resultSet.getColumnIndex("monat"));
                int jahr = resultSet.getInt(resultSet.getColumnIndex("jahr"));
                String dienst1 = resultSet.getString(resultSet.getColumnIndex("dienst1"));
                String von1 = resultSet.getString(resultSet.getColumnIndex("von1"));
                String bis1 = resultSet.getString(resultSet.getColumnIndex("bis1"));
                int farbCode1 = resultSet.getInt(resultSet.getColumnIndex("farbcode1"));
                String Notiz1 = resultSet.getString(resultSet.getColumnIndex("notiz1"));
                int oZeit1 = resultSet.getInt(resultSet.getColumnIndex("oZeit1"));
                int dienst2okay = resultSet.getInt(resultSet.getColumnIndex("dienst2okay"));
                String dienst2 = resultSet.getString(resultSet.getColumnIndex("dienst2"));
                String von2 = resultSet.getString(resultSet.getColumnIndex("von2"));
                String bis2 = resultSet.getString(resultSet.getColumnIndex("bis2"));
                int farbCode2 = resultSet.getInt(resultSet.getColumnIndex("farbcode2"));
                int oZeit2 = resultSet.getInt(resultSet.getColumnIndex("oZeit2"));
                int FreiDay = resultSet.getInt(resultSet.getColumnIndex("feiertag"));
                String Freiname = resultSet.getString(resultSet.getColumnIndex("feiertagname"));
                // Rows start with both selection flags false, so ticks from a previously shown
                // month are not carried over.
                monatListen.add(new monatListe(id, false, false, tag, monat, jahr, datum,
                        dienst1, von1, bis1, farbCode1, Notiz1, dienst2okay, dienst2, von2, bis2, farbCode2, oZeit1, oZeit2, FreiDay, Freiname));
            } while (resultSet.moveToNext());
        }
        resultSet.close();

        // update the month and year
        String monthYear = TitelFormat.format(K2.getTime());
        toolbar.setTitle(monthYear);
        if (monatListen.size() == 0) {
            info6.setVisibility(View.VISIBLE);
            info7.setVisibility(View.VISIBLE);
        } else {
            info6.setVisibility(View.GONE);
            info7.setVisibility(View.GONE);
        }
        // The adapter keeps its own copy of the list; deletion later reads the selections from
        // that copy.
        dataAdapter = new MyCustomAdapter(MonatsKalender1.this,
                R.layout.monats_kalender_details, monatListen);
        // The new rows start unticked, so the counter and the icon start over too.
        Anzahl = 0;
        // The menu is null on the first call from onCreate because the options menu is created
        // afterwards.
        if (menu != null) menuIconChange(0);
        // Same list view as listView51, looked up again by id.
        ListView listView = findViewById(R.id.listView515);
        listView.setAdapter(dataAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                monatListe Datum = (monatListe) parent.getItemAtPosition(position);
                Intent i = new Intent(getApplicationContext(), Dienst_Aendern1.class);
                // The edit screen gets the day as milliseconds; when it returns RESULT_OK, the
                // launcher callback in initView reloads this month.
                i.putExtra("Datum", Datum.getDatumInMillis());
                intentLaunch.launch(i);
            }
        });
    }

    /**
     * Sets the first menu item's icon from the tick count: 0 means nothing is selected, and any
     * other value means something is. The drawable pair is swapped in night mode, so del3 marks
     * the empty state there and the selected state in day mode.
     */
    protected void menuIconChange(int i) {
        try {

            int nightModeFlags =
                    getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    if (i == 0) {
                        menu.getItem(0).setIcon(ContextCompat.getDrawable(this.getApplicationContext(), R.drawable.del3));
                    } else {
                        menu.getItem(0).setIcon(ContextCompat.getDrawable(this.getApplicationContext(), R.drawable.del3_gray));
                    }
                    break;
                default:
                    if (i == 0) {
                        menu.getItem(0).setIcon(ContextCompat.getDrawable(this.getApplicationContext(), R.drawable.del3_gray));
                    } else {
                        menu.getItem(0).setIcon(ContextCompat.getDrawable(this.getApplicationContext(), R.drawable.del3));
                    }
                    break;
            }
        } catch (Exception e) {
            Toast.makeText(MonatsKalender1.this, "err12:" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    // init view
    protected void initView() {
        try {

            DB1 = new DBOpenHelper(this);
            toolbar = findViewById(R.id.toolbar6a);
            setSupportActionBar(toolbar);
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
            // Hides the status bar for this screen.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            Bundle b = getIntent().getExtras();
            // Expects extras M (0-based month, fed straight into Calendar.MONTH) and J (year).
            Monat = b.getInt("M");
            Jahr = b.getInt("J");
            K2 = Calendar.getInstance();
            // Day 1 keeps the date valid for any month. Starting from day 31, a 30-day target
            // month would otherwise roll the lenient Calendar into the following month. It also
            // keeps the later one-month steps on day 1.
            K2.set(Calendar.DAY_OF_MONTH, 1);
            K2.set(Calendar.MONTH, Monat);
            K2.set(Calendar.YEAR, Jahr);
            listView51 = findViewById(R.id.listView515);
            listView51.setItemsCanFocus(false);
            info6 = findViewById(R.id.info6);
            info7 = findViewById(R.id.info7);
            // Registered during onCreate, as the Activity Result API requires before the activity
            // starts. A RESULT_OK from the edit screen refreshes the list; other results leave it
            // unchanged.
            intentLaunch = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    try {
                        displayListView();
                    } catch (Exception e) {
                        Log.d("Anton", "iLL-:" + e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            Toast.makeText(this, "initView:" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests one native ad with the app's ad unit id and shows it in my_template1 when it
     * arrives.
     */
    private void Werbung() {
        AdLoader adLoader = new AdLoader.Builder(this, getString(R.string.caAppPub))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // An ad that arrives after the activity is destroyed is released and not
                        // shown, since its views are gone.
                        if (isDestroyed()) {
                            nativeAd.destroy();
                            return;
                        }
                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                        TemplateView template = findViewById(R.id.my_template1);
                        template.setStyles(styles);
                        template.setVisibility(View.VISIBLE);
                        template.setNativeAd(nativeAd);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .build())
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Deletes every ticked row by its id, then returns the displayed month to the caller and
     * closes.
     */
    protected void loeschen() {
        ArrayList<monatListe> KalenderList1 = dataAdapter.KalenderList;
        for (int i = 0; i < KalenderList1.size(); i++) {
            monatListe Kalender1 = KalenderList1.get(i);
            // Selection is read from the adapter's items, which the checkbox listener updates
            // directly.
            if (Kalender1.isSelected()) {
                DB1.DienstLoeschen(Kalender1.getId());
                Intent i1 = new Intent();
                i1.putExtra("M", K2.get(Calendar.MONTH));
                i1.putExtra("J", K2.get(Calendar.YEAR));
                setResult(Activity.RESULT_OK, i1);
                finish();
            }
        }
    }

    /**
     * Deletes all shifts of the displayed month. The database call takes the 1-based month, while
     * the result extras keep K2's 0-based month.
     */
    protected void MonatLoeschen() {
        int m = K2.get(Calendar.MONTH);
        int j = K2.get(Calendar.YEAR);
        DB1.Dienste_Loeschen_M_J(m + 1, j);
        Intent i1 = new Intent();
        i1.putExtra("M", K2.get(Calendar.MONTH));
        i1.putExtra("J", K2.get(Calendar.YEAR));
        setResult(Activity.RESULT_OK, i1);
        finish();
    }

    protected void allesLoeschen() {
        // After everything is deleted the caller is sent to the current month, not the displayed
        // one.
        Calendar heute = Calendar.getInstance();
        DB1.AlleDienstLoeschen();
        Intent i1 = new Intent();
        i1.putExtra("M", heute.get(Calendar.MONTH));
        i1.putExtra("J", heute.get(Calendar.YEAR));
        setResult(Activity.RESULT_OK, i1);
        finish();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_monats_kalender, menu);
        // Kept so menuIconChange can reach item 0; the icon starts in the no-selection state.
        this.menu = menu;
        menuIconChange(0);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Up navigation hands back the displayed month, so the caller can show the month the
            // user swiped to.
            case android.R.id.home:
                Intent i1 = new Intent();
                i1.putExtra("M", K2.get(Calendar.MONTH));
                i1.putExtra("J", K2.get(Calendar.YEAR));
                setResult(Activity.RESULT_OK, i1);
                finish();
                super.onBackPressed();
                break;
            case R.id.menu_del2:
                // The selected-row delete asks for confirmation only when at least one row is
                // ticked; otherwise a snackbar message is shown.
                if (Anzahl > 0) {
                    MaterialAlertDialogBuilder builder2 = new MaterialAlertDialogBuilder(MonatsKalender1.this, R.style.MyRounded_MaterialComponents_MaterialAlertDialog);
                    builder2.setTitle(R.string.loeschen2);
                    builder2.setMessage(R.string.selectDel);
                    // Not cancelable, so the dialog closes only through yes or no.
                    builder2.setCancelable(false);
                    builder2.setPositiveButton(R.string.yes, (dialogInterface, i) -> loeschen());
                    builder2.setNegativeButton(R.string.no, null);
                    builder2.show();
                } else {
                    Snackbar.make(findViewById(android.R.id.content), getString(R.string.Msg2), Snackbar.LENGTH_SHORT).show();
                }
                break;
            case R.id.menu_del3a:
                // Month delete is offered only when the list has rows; with an empty month the
                // item does nothing.
                if (listView51.getCount() > 0) {
                    MaterialAlertDialogBuilder builder3 = new MaterialAlertDialogBuilder(MonatsKalender1.this, R.style.MyRounded_MaterialComponents_MaterialAlertDialog);
                    builder3.setTitle(R.string.loeschen2);
                    builder3.setMessage(R.string.monatLoeschen);
                    builder3.setCancelable(false);
                    builder3.setPositiveButton(R.string.yes, (dialogInterface, i) -> MonatLoeschen());
                    builder3.setNegativeButton(R.string.no, null);
                    builder3.show();
                }
                break;
            case R.id.menu_del3b:
                // Deleting everything is always confirmed, whatever the screen shows.
                MaterialAlertDialogBuilder builder4 = new MaterialAlertDialogBuilder(MonatsKalender1.this, R.style.MyRounded_MaterialComponents_MaterialAlertDialog);
                builder4.setTitle(R.string.loeschen2);
                builder4.setMessage(R.string.allDelete);
                builder4.setCancelable(false);
                builder4.setPositiveButton(R.string.yes, (dialogInterface, i) -> allesLoeschen());
                builder4.setNegativeButton(R.string.no, null);
                builder4.show();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the rows of the month list from its own copy of the items, which both getView and
     * loeschen read.
     */
    private class MyCustomAdapter extends ArrayAdapter<monatListe> {

        private ArrayList<monatListe> KalenderList = new ArrayList<>();

        public MyCustomAdapter(Context context, int textViewResourceId,
                               ArrayList<monatListe> KalenderList) {
            super(context, textViewResourceId, KalenderList);
            this.KalenderList.addAll(KalenderList);
        }

        /**
         * Caches a row's views so that recycled rows skip the findViewById lookups.
         */
        private class ViewHolder {
            ImageView farbe51;
            ImageView farbe61;
            ImageView farbe71;
            TextView dienst51;
            TextView dienst;
            TextView vonbis52;
            TextView ft2;
            TextView Notiz;
            CheckBox check1;
        }

        @SuppressLint("SetTextI18n")
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated and gets its checkbox listener once; recycled rows reuse both.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.monats_kalender_details, null);

                holder = new ViewHolder();
                holder.farbe51 = convertView.findViewById(R.id.farbe51);
                holder.farbe61 = convertView.findViewById(R.id.farbe61);
                holder.farbe71 = convertView.findViewById(R.id.farbe71);
                holder.check1 = convertView.findViewById(R.id.checkBox1);
                holder.dienst51 = convertView.findViewById(R.id.dienst51);
                holder.dienst = convertView.findViewById(R.id.dienst52);
                holder.ft2 = convertView.findViewById(R.id.ft2);
                holder.vonbis52 = convertView.findViewById(R.id.vonbis52);
                holder.Notiz = convertView.findViewById(R.id.notiz2);
                convertView.setTag(holder);

                // The listener reads its item from the checkbox tag, which getView resets on every
                // bind, so a recycled row updates the item it currently shows.
                holder.check1.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        CheckBox cb = (CheckBox) v;
                        monatListe Kalender1 = (monatListe) cb.getTag();
                        Kalender1.setSelected(cb.isChecked());
                        if (cb.isChecked()) {
                            Anzahl++;
                        } else {
                            Anzahl--;
                        }
                        menuIconChange(Anzahl);
                    }
                });
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            monatListe Kalender = KalenderList.get(position);

            // Today's row gets the farbe71 marker; K3's month is 0-based, so +1 matches the row's
            // 1-based monat.
            int tag = K3.get(Calendar.DAY_OF_MONTH);
            int monat = K3.get(Calendar.MONTH) + 1;
            int jahr = K3.get(Calendar.YEAR);
            if (Kalender.getTagNr() == tag && Kalender.getMonat() == monat && Kalender.getJahr() == jahr) {
                holder.farbe71.setVisibility(View.VISIBLE);
            } else holder.farbe71.setVisibility(View.GONE);
            // The square drawable is tinted with the shift colour; SRC_ATOP keeps its shape and
            // replaces its colour.
            Drawable background = ContextCompat.getDrawable(holder.farbe51.getContext(), R.drawable.quadrat);
            background.setColorFilter(Kalender.getFarbCode(), PorterDuff.Mode.SRC_ATOP);
            holder.farbe51.setBackground(background);
            // The checked state comes from the item, not from the recycled view, so ticks stay
            // with their rows while scrolling.
            holder.check1.setChecked(Kalender.isSelected());
            holder.check1.setTag(Kalender);
            holder.dienst51.setText(Kalender.getWochenTag());
            holder.dienst.setText(Kalender.getDienst());
            holder.vonbis52.setText(Kalender.getvonbis1());

            // The holiday name appears only when feiertag is 1.
            if (Kalender.getFeiertag() == 1) {
                holder.ft2.setVisibility(View.VISIBLE);
                holder.ft2.setText(Kalender.getFeiertagName());
            } else {
                holder.ft2.setVisibility(View.GONE);
            }

            // An empty note hides the note line.
            if (Kalender.getNotiz().length() != 0) {
                holder.Notiz.setVisibility(View.VISIBLE);
                holder.Notiz.setText(Kalender.getNotiz());
            } else {
                holder.Notiz.setVisibility(View.GONE);
            }
            // With a second shift, the second swatch is shown and both shift names and times are
            // stacked on two lines, overwriting the single-shift text set above. Otherwise the
            // second swatch is hidden, so a recycled row does not keep it.
            if (Kalender.dienst2okay == 1) {
                Drawable background1 = ContextCompat.getDrawable(holder.farbe61.getContext(), R.drawable.quadrat1);
                background1.setColorFilter(Kalender.farbCode2, PorterDuff.Mode.SRC_ATOP);
                holder.farbe61.setBackground(background1);
                holder.farbe61.setVisibility(View.VISIBLE);
                holder.dienst.setText(Kalender.getDienst() + "\n" + Kalender.getDienst2());
                holder.vonbis52.setText(Kalender.getvonbis1() + "\n" + Kalender.getvonbis2());
            } else {
                holder.farbe61.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

}

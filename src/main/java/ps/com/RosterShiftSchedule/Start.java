/*
 * Main screen of the roster app: it shows one month of shifts in a grid, with the month's total
 * time as the toolbar subtitle. The field Datum holds the displayed month and is shared by every
 * path that changes the view: swipes, menu actions, the date picker and the results of child
 * screens. After each change the code passes Datum's zero-based month and year to the adapter's
 * Aktuelles and then rebuilds the toolbar title and subtitle. Tapping a day opens either an edit
 * screen or a new-shift screen, depending on whether the database already has a row for that date.
 * The three result launchers refresh the grid only when a child screen returns RESULT_OK.
 */
package ps.com.RosterShiftSchedule;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Start extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    /**
     * Month grid; it gets its adapter in onCreate, after initView has read the stored date
     * pattern.
     */
    GridView calendarGridView;
    /**
     * Calendar for the displayed month; it is replaced by "now" from the menu and moved by swipes,
     * the date picker and the month screen.
     */
    Calendar Datum;
    CalendarAdapter mCalendarAdapter;
    /**
     * Date as yyyy-MM-dd, set to the tapped cell's date string on click; Datum_setzen sets it to
     * the month after the displayed one.
     */
    String KlickDatum1 = null;
    TextView weekdayLabel1;
    TextView weekdayLabel2;
    TextView weekdayLabel3;
    TextView weekdayLabel4;
    TextView weekdayLabel5;
    TextView weekdayLabel6;
    TextView weekdayLabel7;
    Toolbar toolbar;
    /**
     * X position of the last ACTION_DOWN, compared on ACTION_UP to tell a swipe from a tap.
     */
    private int touchX;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    String dateFormatPattern;
    DBOpenHelper dbHelper;
    private FirebaseAuth mAuth;
    private ActivityResultLauncher<Intent> intentLaunch;
    private ActivityResultLauncher<Intent> intentLaunch2;
    private ActivityResultLauncher<Intent> intentLaunch3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The night mode is applied before setContentView, so the first inflation already uses the
        // stored theme choice.
        super.onCreate(savedInstanceState);
        setNightMode();
        setContentView(R.layout.start);
        try {
            // initView must run first: it creates dbHelper and Datum and, through Optionen, sets
            // dateFormatPattern, which the adapter constructor needs.
            initView();

            mCalendarAdapter = new CalendarAdapter(this, dateFormatPattern);
            calendarGridView.setAdapter(mCalendarAdapter);
            mCalendarAdapter.Aktuelles(Datum.get(Calendar.MONTH), Datum.get(Calendar.YEAR));
            toolbar.setTitle(mCalendarAdapter.getTitle());
            toolbar.setSubtitle(UnterTitel());
            toolbar.setSubtitleTextColor(Color.parseColor( "#ffffff"));
            calendarGridView.setClickable(true);

            // The cell's date string selects the stored shift. If the cursor has at least one row,
            // the edit screen opens; otherwise the new-shift screen opens. Both get the cell date
            // as a long under "Datum" and use intentLaunch, so the grid reloads when they return
            // RESULT_OK. The cursor is closed after the launch, including when it had no rows.
            calendarGridView.setOnItemClickListener((parent, view, position, id) -> {
                KlickDatum1 = mCalendarAdapter.Zellen_Datum(position);
                final Cursor crs = dbHelper.Dienst(KlickDatum1);
                if (crs != null && crs.moveToFirst()) {
                    Intent intent = new Intent(getApplicationContext(), Dienst_Aendern1.class);
                    intent.putExtra("Datum", mCalendarAdapter.Zellen_Datum_Long(position));
                    intentLaunch.launch(intent);
                } else {
                    Intent intent = new Intent(getApplicationContext(), Dienst_Neu.class);
                    intent.putExtra("Datum", mCalendarAdapter.Zellen_Datum_Long(position));
                    intentLaunch.launch(intent);
                }
                if (crs != null) crs.close();
            });
            // Horizontal swipe on the grid switches to the next or previous month
            calendarGridView.setOnTouchListener((v, event) -> {
                int value = event.getAction();
                if (value == MotionEvent.ACTION_DOWN) {
                    touchX = (int) event.getX();
                }
                // A finger moving left by more than 50 px shows the next month, and right by 50 px
                // or more the previous one. For example, down at x=300 and up at x=220 gives 80,
                // so the next month is shown. Smaller movements change nothing, but the zoom
                // animation still plays on every ACTION_UP.
                if (value == MotionEvent.ACTION_UP) {
                    int X = ((int) event.getX());
                    if (touchX - X > 50) {
                        mCalendarAdapter.nextMonth();
                        Datum_setzen(1);
                        toolbar.setTitle(mCalendarAdapter.getTitle());
                        toolbar.setSubtitle(UnterTitel());
                    } else if (touchX - X <= -50) {
                        mCalendarAdapter.prevMonth();
                        Datum_setzen(-1);
                        toolbar.setTitle(mCalendarAdapter.getTitle());
                        toolbar.setSubtitle(UnterTitel());
                    }
                    Animation nextInAnimation;
                    nextInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom);
                    calendarGridView.startAnimation(nextInAnimation);
                }
                // Returning false leaves the event unconsumed, so taps still reach the item click
                // listener.
                return false;
            });

            // Shared result handler for the shift, settings, cycle and holiday screens. It reloads
            // the displayed month. A positive GV.GesamtZahl is shown once as a count toast and
            // then reset to 0, so the same count is not shown again on the next return.
            intentLaunch = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    try {
                        int M = Datum.get(Calendar.MONTH);
                        int J = Datum.get(Calendar.YEAR);
                        mCalendarAdapter.Aktuelles(M, J);
                        toolbar.setTitle(mCalendarAdapter.getTitle());
                        toolbar.setSubtitle(UnterTitel());
                        if (GV.GesamtZahl>0) {
                            Toast.makeText(this, GV.GesamtZahl + " " + getString(R.string.Anzahl), Toast.LENGTH_SHORT).show();
                            GV.GesamtZahl=0;
                        }
                    } catch (Exception e) {
                        Log.d("RosterApp", "iL-:" + e.getMessage());
                    }
                }
            });

            // The month-overview screen returns the month (zero-based, as Calendar.MONTH) and year
            // under "M" and "J". Without result data, the current Datum month and year are kept.
            intentLaunch2 = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    int J;
                    int M;
                    if (data != null) {
                        M = data.getIntExtra("M", 1);
                        J = data.getIntExtra("J", 2022);
                    } else {
                        M = Datum.get(Calendar.MONTH);
                        J = Datum.get(Calendar.YEAR);
                    }
                    // Day 1 keeps the month from rolling over, for example from day 31 into a
                    // shorter month.
                    Datum.set(Calendar.DAY_OF_MONTH, 1);
                    Datum.set(Calendar.MONTH, M);
                    Datum.set(Calendar.YEAR, J);
                    mCalendarAdapter.Aktuelles(M, J);
                    toolbar.setTitle(mCalendarAdapter.getTitle());
                    toolbar.setSubtitle(UnterTitel());
                }
            });

            // After the cloud screens, the displayed month is reloaded in place, because a restore
            // may have changed the stored shifts, and a snackbar confirms the action.
            intentLaunch3 = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    int M = Datum.get(Calendar.MONTH);
                    int J = Datum.get(Calendar.YEAR);
                    Datum.set(Calendar.MONTH, M);
                    Datum.set(Calendar.YEAR, J);
                    mCalendarAdapter.Aktuelles(M, J);
                    toolbar.setTitle(mCalendarAdapter.getTitle());
                    toolbar.setSubtitle(UnterTitel());

                    Snackbar.make(findViewById(android.R.id.content), getString(R.string.cloudInfo4), Snackbar.LENGTH_LONG).show();
                }
            });

            Werbung();
        } catch (Exception e) {
            Log.d("RosterApp", "xxxx:" + e.getMessage());
        }
    }

    /**
     * A native ad is loaded into the my_template1 view. If the ad arrives after the activity is
     * destroyed, the ad is destroyed without being shown. A load failure is ignored, so the
     * template keeps whatever visibility the layout gives it.
     */
    private void Werbung() {
        AdLoader adLoader = new AdLoader.Builder(this, getString(R.string.caAppPub))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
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
     * Moves Datum by offset months and then formats KlickDatum1 from the month after the new one.
     * For example, Datum on 15 Jan with offset 1 moves to 15 Feb, KlickDatum1 becomes the 15 March
     * date, and Datum returns to 15 Feb. Calendar.add clamps the day, so 31 Jan +1 gives 28 or 29
     * Feb, and that day stays.
     */
    public void Datum_setzen(int offset) {
        Datum.setTime(Datum.getTime());
        Datum.add(Calendar.MONTH, offset);
        Datum.add(Calendar.MONTH, 1);
        KlickDatum1 = dateFormat.format(Datum.getTime());
        Datum.add(Calendar.MONTH, -1);
    }

    /**
     * Builds the subtitle "h:mm h" from the adapter's value for the displayed month, treated as a
     * minute count and taken as net or gross according to GV.BruttoNetto. For example, 505 gives
     * 8:25 h. Integer division already truncates, so Math.round on h only returns that int. A
     * non-zero getUsMinuten value is added in parentheses in the same format, for example 90 gives
     * " (1:30 …)". Any exception yields an empty subtitle.
     */
    public String UnterTitel() {
        try {
            int Minuten = Math.round(mCalendarAdapter.getStunden(GV.BruttoNetto).floatValue());
            int h = Math.round(Minuten / 60);
            int min = Minuten - (60 * h);
            int usmin = mCalendarAdapter.getUsMinuten();
            String st = "";
            if (usmin == 0) {
                st = "";
            } else {
                int hh = Math.round( usmin / 60);
                st = " (" + hh + ":" + String.format("%02d", usmin - (hh * 60)) + " " + getString(R.string.usMin3) + ")";
            }
            return h + ":" + String.format("%02d", min) + " h " + st;
        } catch (Exception e) {
            Log.d("RosterApp", "x2x:" + e.getMessage());
            return "";
        }
    }

    protected void initView() {
        Log.d("RosterApp",Locale.getDefault().getCountry());
        Log.d("RosterApp",Locale.getDefault().getLanguage());
        dbHelper = new DBOpenHelper(this);
        mAuth = FirebaseAuth.getInstance();
        // Datum starts at the current moment in the default locale, which also decides the first
        // day of the week used for the header.
        Datum = Calendar.getInstance(Locale.getDefault());
        KlickDatum1 = dateFormat.format(Datum.getTime());
        toolbar = this.findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);
        calendarGridView = this.findViewById(R.id.calendarGridView);
        // The window is set to fullscreen, which hides the status bar.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        weekdayLabel1 = this.findViewById(R.id.t1);
        weekdayLabel2 = this.findViewById(R.id.t2);
        weekdayLabel3 = this.findViewById(R.id.t3);
        weekdayLabel4 = this.findViewById(R.id.t4);
        weekdayLabel5 = this.findViewById(R.id.t5);
        weekdayLabel6 = this.findViewById(R.id.t6);
        weekdayLabel7 = this.findViewById(R.id.t7);

        // The weekday header follows the locale. In a Sunday-first week, Sunday is in column 1 in
        // red and Saturday in column 7 in black. Otherwise the week starts on Monday and Sunday is
        // in column 7 in red.
        if (Datum.getFirstDayOfWeek() == Calendar.SUNDAY) {
            weekdayLabel1.setText(R.string.So);
            weekdayLabel2.setText(R.string.Mo);
            weekdayLabel3.setText(R.string.Di);
            weekdayLabel4.setText(R.string.Mi);
            weekdayLabel5.setText(R.string.Do);
            weekdayLabel6.setText(R.string.Fr);
            weekdayLabel7.setText(R.string.Sa);
            weekdayLabel1.setTextColor(getResources().getColor(R.color.red));
            weekdayLabel7.setTextColor(getResources().getColor(R.color.black));
        } else {
            weekdayLabel1.setText(R.string.Mo);
            weekdayLabel2.setText(R.string.Di);
            weekdayLabel3.setText(R.string.Mi);
            weekdayLabel4.setText(R.string.Do);
            weekdayLabel5.setText(R.string.Fr);
            weekdayLabel6.setText(R.string.Sa);
            weekdayLabel7.setText(R.string.So);
            weekdayLabel7.setTextColor(getResources().getColor(R.color.red));
        }
        Optionen();
    }

    /**
     * Maps the stored "design2" choice to a night mode: 0 follows the system, 1 forces dark and 2
     * forces light. Any other value leaves the current default unchanged.
     */
    public void setNightMode() {
        SharedPreferences preferences = this.getSharedPreferences("optionen", MODE_PRIVATE);
        int theme = preferences.getInt("design2", 0);
        switch (theme) {
            case 0:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                break;
            case 1:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            case 2:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
        }
    }

    /**
     * Reads the display options with defaults: the month-title pattern "MMMM yyyy", the Netto flag
     * true, and the head color, stored in GV for other screens.
     */
    protected void Optionen() {
        SharedPreferences prefs = getSharedPreferences("optionen", MODE_PRIVATE);
        dateFormatPattern = prefs.getString("JahrMonat", "MMMM yyyy");
        GV.BruttoNetto = prefs.getBoolean("Netto", true);
        GV.headColor = prefs.getInt("headColor", 0xffffef84);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_start, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The picker gets the displayed year, month and day as its starting value. The chosen
            // date comes back through onDateSet.
            case R.id.menu_goto: {
                DialogFragment datePicker = new fragmentDatePicker();
                Bundle bundle = new Bundle();
                bundle.putInt("j",Datum.get(Calendar.YEAR));
                bundle.putInt("m",Datum.get(Calendar.MONTH));
                bundle.putInt("t",Datum.get(Calendar.DAY_OF_MONTH));
                datePicker.setArguments(bundle);
                datePicker.show(getSupportFragmentManager(), "date picker");
                break;
            }
            // The month screen gets the displayed month and year, and its result handler reads the
            // same "M" and "J" keys back.
            case R.id.menu_monat: {
                Intent intent = new Intent(getApplicationContext(), MonatsKalender1.class);
                intent.putExtra("M", Datum.get(Calendar.MONTH));
                intent.putExtra("J", Datum.get(Calendar.YEAR));
                intentLaunch2.launch(intent);
                break;
            }
            // Datum is replaced with a new Calendar for the current moment before reloading.
            case R.id.menu_now: {
                Datum = Calendar.getInstance(Locale.getDefault());
                int M = Datum.get(Calendar.MONTH);
                int J = Datum.get(Calendar.YEAR);
                mCalendarAdapter.Aktuelles(M, J);
                toolbar.setTitle(mCalendarAdapter.getTitle());
                toolbar.setSubtitle(UnterTitel());
                break;
            }
            // A stored "eMail" preference sends the user to the save or restore screen. Without
            // it, Cloud1 is opened.
            case R.id.menu_cloud: {
                SharedPreferences prefs = getSharedPreferences("optionen", MODE_PRIVATE);
                String eMail = prefs.getString("eMail", null);
                if (eMail != null) {
                    Intent intent = new Intent(this, CloudSaveOrRestore.class);
                    intentLaunch3.launch(intent);
                } else {
                    Intent intent = new Intent(this, Cloud1.class);
                    intentLaunch3.launch(intent);
                }
                break;
            }
            case R.id.menu_setting: {
                Intent intent = new Intent(getApplicationContext(), Optionen.class);
                intentLaunch.launch(intent);
                break;
            }
            case R.id.menu_Zyklus: {
                Intent intent = new Intent(getApplicationContext(), Zyklus1.class);
                intent.putExtra("M", Datum.get(Calendar.MONTH));
                intent.putExtra("J", Datum.get(Calendar.YEAR));
                intentLaunch.launch(intent);
                break;
            }
            // Templates are opened with startActivity, so returning from them does not reload the
            // grid.
            case R.id.menu_Vorlagen: {
                Intent intent = new Intent(getApplicationContext(), DienstVorlagen.class);
                startActivity(intent);
                break;
            }
            case R.id.menu_holiday: {
                Intent intent = new Intent(this, Feiertage.class);
                intent.putExtra("J", Datum.get(Calendar.YEAR));
                intentLaunch.launch(intent);
                break;
            }
        }
        // The super result is returned for every item, including those handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Only the year and month are used. The day is forced to 1, so dayOfMonth is ignored and
        // the month cannot roll over.
        Datum.set(year,month,1);
        int M=Datum.get(Calendar.MONTH);
        int J=Datum.get(Calendar.YEAR);
        mCalendarAdapter.Aktuelles(M, J);
        toolbar.setTitle(mCalendarAdapter.getTitle());
        toolbar.setSubtitle(UnterTitel());
    }
}

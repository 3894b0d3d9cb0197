/*
 * Shows the stored shift templates in a list, opens one for editing on tap, creates new ones, and
 * deletes the checked ones after a confirmation dialog, with a native ad below. onCreate runs
 * initViews, which creates the database helper and registers the result launcher, then
 * datenListeAuslesen, which queries and binds the list, and then Werbung. The shared counter
 * Anzahl tracks how many rows are checked and sets the delete icon through menuIconChange. Any
 * editor screen that returns RESULT_OK triggers a full reload, and the reload clears every
 * checkbox.
 */
package ps.com.RosterShiftSchedule;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public class DienstVorlagen extends AppCompatActivity {

    /**
     * Created in initViews, which must run before datenListeAuslesen queries it.
     */
    DBOpenHelper DB1;
    Toolbar toolbar;
    FloatingActionButton Float1;
    /**
     * Number of currently checked rows; checkbox clicks raise and lower it, and it decides whether
     * the delete menu item opens the confirmation dialog.
     */
    int Anzahl=0;
    /**
     * Replaced on every reload; the delete handler reads the selection from this adapter's own
     * list.
     */
    MyCustomAdapter dataAdapter = null;
    /**
     * Stays null until onCreateOptionsMenu runs; menuIconChange needs it to reach the delete item.
     */
    private Menu menu;
    private ActivityResultLauncher<Intent> intentLaunch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dienst_vorlagen);

        initViews();
        datenListeAuslesen();
        Werbung();
    }

    /**
     * Builds a fresh entry for every row the cursor returns, wraps them in a new adapter, and
     * replaces the item-click listener, so calling it again rebuilds the whole screen state from
     * the database.
     */
    protected void datenListeAuslesen() {

        ArrayList<Liste_DienstVorlagen> VorlagenList = new ArrayList<>();
        Cursor c1 = DB1.AlleDienstArten();

        // A null cursor or one with no rows leaves the list empty, so an empty adapter is shown.
        if (c1 != null) {
            if (c1.moveToFirst()) {

                do {

                    int id = c1.getInt(c1.getColumnIndex("id"));
                    String bez = c1.getString(c1.getColumnIndex("bez"));
                    String diekurz = c1.getString(c1.getColumnIndex("diekurz"));
                    String von = c1.getString(c1.getColumnIndex("von"));
                    String bis = c1.getString(c1.getColumnIndex("bis"));
                    int min = c1.getInt(c1.getColumnIndex("min"));
                    int pause = c1.getInt(c1.getColumnIndex("pause"));
                    int std1 = c1.getInt(c1.getColumnIndex("std1"));
                    int min1 = c1.getInt(c1.getColumnIndex("min1"));
                    int std2 = c1.getInt(c1.getColumnIndex("std2"));
                    int min2 = c1.getInt(c1.getColumnIndex("min2"));
                    int ohneZeit = c1.getInt(c1.getColumnIndex("ohneZeit"));
                    String farbe = c1.getString(c1.getColumnIndex("farbe"));
                    int farbCode = c1.getInt(c1.getColumnIndex("farbCode"));
                    String notiz = c1.getString(c1.getColumnIndex("notiz"));

                    // Each reload creates new entries, so checkbox state held by the previous
                    // entries is not carried over.
                    VorlagenList.add(new Liste_DienstVorlagen(id, false, false, bez, diekurz, von, bis, farbe, farbCode,
                            notiz, min, pause, 0, std1, min1, std2, min2, ohneZeit));

                } while (c1.moveToNext());
            }
        }
        assert c1 != null;
        c1.close();
        dataAdapter = new MyCustomAdapter(this, R.layout.dienst_vorlagen_details, VorlagenList);
        ListView listView = findViewById(R.id.listView1);
        listView.setAdapter(dataAdapter);
        // Tippen auf einen Eintrag öffnet die Vorlage zum Ändern
        listView.setOnItemClickListener((parent, view, position, id) -> {

            // The position indexes straight into VorlagenList because the adapter was built from
            // the same list in the same order.
            Liste_DienstVorlagen DienstList = VorlagenList.get(position);

            Intent intent = new Intent(getApplicationContext(), DienstVorlageAendern.class);

            intent.putExtra("id", DienstList.getId());
            // Launching through intentLaunch means a RESULT_OK from the edit screen reloads the
            // list.
            intentLaunch.launch(intent);
        });
    }

    /**
     * Sets the icon of menu item 1, which must be the delete item in menu_dienst_vorlagen. The
     * icon mapping is reversed between themes: in night mode zero checked rows shows del3 and any
     * selection shows del3_gray, while in day mode it is the other way round. For example, in day
     * mode with two rows checked, del3 is shown. Any exception, such as the menu not yet existing,
     * is shown as a toast with the err12 prefix.
     */
    protected void menuIconChange(int anzahl) {

        try{
            int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    if (anzahl == 0) {
                        menu.getItem(1).setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.del3));
                    } else {
                        menu.getItem(1).setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.del3_gray));
                    }
                    break;

                default:
                    if (anzahl == 0) {
                        menu.getItem(1).setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.del3_gray));
                    } else {
                        menu.getItem(1).setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.del3));
                    }
                    break;
            }
        } catch(Exception e){
            Toast.makeText(this, "err12:" + e.getMessage(), Toast.LENGTH_SHORT).show();

        }

    }

    protected void initViews() {

        DB1 = new DBOpenHelper(this);

        // Vollbild:
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Toolbar setup
        toolbar = findViewById(R.id.toolbar3);

        toolbar.setTitle(getString(R.string.menu8));
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so the action bar exists here; the
        // up arrow is handled as finish in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Float1 = findViewById(R.id.float1);
        // The button and the plus menu item both open the new-template screen through the same
        // launcher, so either path reloads on RESULT_OK.
        Float1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), DienstVorlageNeu.class);
                    intentLaunch.launch(intent);
            }
        });

        // Registered during onCreate because the Activity Result API only accepts registration
        // before the activity is started.
        intentLaunch = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == RESULT_OK) {
                        datenListeAuslesen();
                        // The reload clears every selection, so the counter and the icon follow.
                        Anzahl = 0;
                        menuIconChange(0);
                    }
                });
    }

    // Werbung
    private void Werbung() {

        AdLoader adLoader;
        // The ad unit id comes from a string resource.
        adLoader = new AdLoader.Builder(this, getString(R.string.caAppPub))
                .forNativeAd(NativeAd -> {
                    // Show the ad.
                    if (isDestroyed()) {
                        // An ad that arrives after the activity is gone is released instead of
                        // being attached to dead views.
                        NativeAd.destroy();
                        return;
                    }
                    NativeTemplateStyle styles = new
                            NativeTemplateStyle.Builder().build();

                    TemplateView template = findViewById(R.id.my_template1);
                    template.setStyles(styles);
                    // The template becomes visible only after an ad has loaded; on failure the
                    // listener does nothing, so the template stays as the layout defines it.
                    template.setVisibility(View.VISIBLE);

                    template.setNativeAd(NativeAd);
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
     * Keeps its own list of the same entry objects, so checkbox changes made through setSelected
     * are visible to the delete handler that reads dataAdapter.VorlagenList.
     */
    private class MyCustomAdapter extends ArrayAdapter<Liste_DienstVorlagen> {

        private ArrayList<Liste_DienstVorlagen> VorlagenList  = new ArrayList<>();

        public MyCustomAdapter(Context context, int textViewResourceId, ArrayList<Liste_DienstVorlagen> VorlagenList) {
            super(context, textViewResourceId, VorlagenList);

            // Only the list is copied; the entries themselves are shared with the caller's list.
            this.VorlagenList.addAll(VorlagenList);
        }

        private class ViewHolder {

            TextView Dienst;
            TextView vonbis;
            TextView DienstKurz;
            ImageView Farbe1;
            CheckBox box1;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

             ViewHolder holder = null;

            // A row view is inflated and given a click listener only once; recycled views reuse
            // the holder stored in the tag.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.dienst_vorlagen_details, null);

                holder = new ViewHolder();

                holder.box1 = convertView.findViewById(R.id.checkBox1);
                holder.Farbe1 = convertView.findViewById(R.id.farbe41);
                holder.Dienst = convertView.findViewById(R.id.dienst41);
                holder.vonbis = convertView.findViewById(R.id.vonbis41);
                holder.DienstKurz = convertView.findViewById(R.id.dienstKurz41);

                convertView.setTag(holder);

                holder.box1.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        CheckBox checkbox = (CheckBox) v;
                        // The entry comes from the checkbox tag rather than the position, because
                        // a recycled row is rebound to a different entry at each getView call.
                        Liste_DienstVorlagen DienstList = (Liste_DienstVorlagen) checkbox.getTag();

                        // Each click moves the counter by one: checking two rows gives 2, and
                        // unchecking one of them gives 1.
                        DienstList.setSelected(checkbox.isChecked());
                        if(checkbox.isChecked()) {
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

            Liste_DienstVorlagen DienstList = VorlagenList.get(position);

            // setChecked does not fire the OnClickListener, so restoring the state during binding
            // leaves Anzahl unchanged.
            holder.box1.setChecked(DienstList.isSelected());
            holder.box1.setTag(DienstList);
            holder.Dienst.setText(DienstList.getDienst());
            holder.vonbis.setText(DienstList.getVonBis());
            holder.DienstKurz.setText("(" + DienstList.getDienstKurz() + ")");

            Drawable d = ContextCompat.getDrawable(getContext(),R.drawable.quadrat);
            // The stored colour string is parsed with Color.parseColor, which throws
            // IllegalArgumentException for text it cannot parse; the tint is drawn over the square
            // drawable.
            d.setColorFilter(Color.parseColor(DienstList.getFarbe()), PorterDuff.Mode.SRC_ATOP);
            holder.Farbe1.setBackground(d);

             return convertView;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_dienst_vorlagen, menu);
        this.menu = menu;

        // Starts with the icon for no selection, which matches Anzahl right after a load.
        menuIconChange(0);// löschen icon ausgeschaltet

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case R.id.menu_plus1:
                Intent intent2 = new Intent(getApplicationContext(),DienstVorlageNeu.class);
                intentLaunch.launch(intent2);
                break;

            case R.id.menu_del1:

                try {

                    // With nothing checked, a snackbar is shown and no database call is made.
                    if(Anzahl > 0) {
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this,
                                R.style.MyRounded_MaterialComponents_MaterialAlertDialog);
                        builder.setTitle(R.string.loeschen2);
                        builder.setMessage(getString(R.string.loeschen3));
                        // The dialog cannot be dismissed by tapping outside it, so the user must
                        // choose yes or no.
                        builder.setCancelable(false);
                        builder.setPositiveButton(R.string.yes, (dialog, which) -> {

                            // Deletes every checked template by id, then reloads from the database
                            // and resets the counter and icon, because the new entries start
                            // unchecked.
                            ArrayList<Liste_DienstVorlagen> VorlagenList = dataAdapter.VorlagenList;
                            for (int i = 0; i < VorlagenList.size(); i++) {
                                // Nur die angehakten Vorlagen löschen
                                Liste_DienstVorlagen DienstList = VorlagenList.get(i);
                                if (DienstList.isSelected()) {
                                    DB1.DienstVorlageLoeschen(DienstList.getId());
                                }
                            }
                            datenListeAuslesen();
                            Anzahl = 0;
                            menuIconChange(0);
                        });
                        // Choosing no leaves both the selection and the counter untouched.
                        builder.setNegativeButton(R.string.no, null);
                        builder.show();

                    } else {
                        Snackbar.make(findViewById(android.R.id.content),
                                getString(R.string.Msg1), Snackbar.LENGTH_LONG).show();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case android.R.id.home:
                // The toolbar up arrow simply closes this screen.
                finish();
                break;
        }
        // Every branch falls through to the superclass result instead of returning true itself.
        return super.onOptionsItemSelected(item);
    }



}

/*
 * Options screen for the gross/net choice, the theme and the header colour. initView fills the
 * controls from GV and the "optionen" preferences. The theme dialog reports back through
 * onThemeChosen, and the colour picker updates GV.headColor live. onStop writes the radio state,
 * theme name, theme number and colour back to the preferences, so changes are saved whenever the
 * screen leaves view.
 */
package ps.com.RosterShiftSchedule;

import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.util.Objects;

import top.defaults.colorpicker.ColorPickerPopup;

public class Optionen extends AppCompatActivity implements OptionenThemeFragment.Listener {
    RadioButton r1, r2;
    /**
     * design1 shows the theme name and design2 its number as text; both also serve as the state
     * saved in onStop.
     */
    TextView design1, design2, us4a, vers;
    Toolbar toolbar;
    /**
     * Header colour as an ARGB int, shown in us4a and saved as headColor.
     */
    int mDefaultColor1 = 0;
    String mFarbe1 = null, eMailAdress = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.optionen);
        initView();
        new DBOpenHelper(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saving in onStop covers every way of leaving the screen, including the back key; commit
        // writes synchronously.
        SharedPreferences pref = getSharedPreferences("optionen", MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean("Netto", r1.isChecked());
        edit.putString("design1", design1.getText().toString());
        // design2 holds the theme number as text and must parse as an int. It is only filled from
        // preferences or onThemeChosen.
        edit.putInt("design2", Integer.parseInt(design2.getText().toString()));
        edit.putInt("headColor", mDefaultColor1);
        edit.commit();
        // GV.headColor is set here too, so other screens see the saved colour.
        GV.headColor=mDefaultColor1;
    }

    public void text3Click(View v) {
        OptionenThemeFragment dialog = new OptionenThemeFragment();
        Bundle args = new Bundle();
        // Passes the current theme number to the dialog, which reports the choice back through
        // onThemeChosen.
        args.putInt("design", Integer.parseInt(design2.getText().toString()));
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "myDialogTheme");
    }

    public void colorClick(View v) {
        // One drawable is reused for every picker callback and re-tinted each time.
        Drawable background = ContextCompat.getDrawable(this.getApplicationContext(), R.drawable.quadrat);
        new ColorPickerPopup.Builder(getApplication())
                .initialColor(mDefaultColor1) // Set initial color
                .enableAlpha(false) // Enable alpha slider or not
                .okTitle(getString(R.string.Speichern))
                .cancelTitle(null)
                .showIndicator(true)
                .showValue(false)
                .enableBrightness(false)
                .build().show(v, new ColorPickerPopup.ColorPickerObserver() {
            @Override
            public void onColorPicked(int color) {
                mDefaultColor1 = color;
                GV.headColor=color;
                // Hex text of the chosen colour: 0xFFFFEF84 gives "#FFFFEF84", because %X prints
                // negative ARGB values as unsigned.
                mFarbe1 = String.format("#%X", mDefaultColor1);
                background.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                us4a.setBackground(background);
            }

            @Override
            public void onColor(int color, boolean fromUser) {
                mDefaultColor1 = color;
                GV.headColor=color;
                background.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                us4a.setBackground(background);
            }
        });
    }

    /**
     * Applies the gross/net radio choice at once and marks the result OK for the caller; r1
     * checked means true.
     */
    public void BN(View v) {
        GV.BruttoNetto = r1.isChecked();
        setResult(RESULT_OK);
    }

    protected void initView() {
        try {

            toolbar = findViewById(R.id.toolbar8);
            toolbar.setTitle(getString(R.string.menu9));
            setSupportActionBar(toolbar);
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            r1 = findViewById(R.id.r1);
            r2 = findViewById(R.id.r2);
            design1 = findViewById(R.id.design1);
            design2 = findViewById(R.id.design2);
            us4a = findViewById(R.id.us4a);
            vers = findViewById(R.id.vers);

            if (GV.BruttoNetto) {
                r1.setChecked(true);
            } else {
                r2.setChecked(true);
            }

            SharedPreferences pref = getSharedPreferences("optionen", MODE_PRIVATE);
            String th1 = pref.getString("design1", getString(R.string.theme2));
            // Without stored values, the theme number is 0, the name is theme2 and the colour is
            // 0xFFFFEF84.
            int th2 = pref.getInt("design2", 0);
            design1.setText(th1);
            design2.setText("" + th2);
            mDefaultColor1 = pref.getInt("headColor", 0xffffef84);
            us4a.setBackgroundColor(mDefaultColor1);
            vers.setText("vers.:5.3");

        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            Log.d("Anton", e.getMessage());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up navigation also returns RESULT_OK.
        if (id == android.R.id.home) {
            setResult(RESULT_OK);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onThemeChosen(String name, int theme) {
        design1.setText(name);
        design2.setText(String.valueOf(theme));
    }
}

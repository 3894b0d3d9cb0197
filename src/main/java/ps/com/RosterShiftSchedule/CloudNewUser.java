package ps.com.RosterShiftSchedule;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Registers a new cloud account by e-mail and password. Cloud1 opens it while "erstLogin" is
 * false; after a successful registration "erstLogin" is true, so later Cloud1 opens the login.
 */
public class CloudNewUser extends AppCompatActivity {
    private FirebaseAuth mAuth;
    TextInputEditText eMail1, passwort1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_new_user);
        mAuth = FirebaseAuth.getInstance();
        eMail1 = findViewById(R.id.eMail1);
        passwort1 = findViewById(R.id.passwort1);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.top4));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Both fields are required. On success the e-mail is stored and the backup screen opens; on
     * failure (e.g. the e-mail is registered already) the reason is shown and the screen stays.
     */
    public void neuerUser(View v) {
        String eMail = eMail1.getText().toString().trim();
        String passwort = passwort1.getText().toString();
        if (eMail.isEmpty()) {
            eMail1.setError(getString(R.string.cloudLeer));
            return;
        }
        if (passwort.isEmpty()) {
            passwort1.setError(getString(R.string.cloudLeer));
            return;
        }
        mAuth.createUserWithEmailAndPassword(eMail, passwort).addOnCompleteListener(this, task -> {
            if (task.isSuccessful()) {
                SharedPreferences.Editor regEd = getSharedPreferences("optionen", 0).edit();
                regEd.putBoolean("erstLogin", true);
                regEd.putString("eMail", eMail);
                // commit writes synchronously, as in Cloud1, before the next activity starts.
                regEd.commit();
                startActivity(new Intent(getApplicationContext(), CloudSaveOrRestore.class));
                finish();
            } else {
                Toast.makeText(this, getString(R.string.cloudFehler) + " " + task.getException().getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}

/*
 * Signs a user in to the Firebase account with e-mail and password. On success it stores the
 * e-mail in the "optionen" preferences and switches to CloudSaveOrRestore. onCreate picks the
 * layout through layout() and keeps the FirebaseAuth instance in mAuth. einloggen checks the
 * fields and calls anmelden, whose Task reports back to this activity. layout, anmelden and
 * angemeldet are the three hooks a subclass overrides to reuse the same flow.
 */
package ps.com.RosterShiftSchedule;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Logs in to the cloud account by e-mail and password. Cloud1 opens it once an account was made
 * on this device ("erstLogin" true). CloudNewUser is the same screen for registering.
 */
public class CloudLoginUser extends AppCompatActivity {
    /**
     * Set in onCreate; anmelden needs it, so einloggen works only after onCreate has run.
     */
    protected FirebaseAuth mAuth;
    TextInputEditText eMail1, passwort1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout());
        mAuth = FirebaseAuth.getInstance();
        eMail1 = findViewById(R.id.eMail1);
        passwort1 = findViewById(R.id.passwort1);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.top4));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Both fields are required. On success the e-mail is stored and the backup screen opens; a
     * wrong password or an unknown e-mail shows the reason and the screen stays.
     */
    public void einloggen(View v) {
        // The e-mail is trimmed but the password is not, so leading or trailing spaces count as
        // part of a password.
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
        // The activity-scoped listener is removed when this activity stops, so the callback never
        // touches a stopped screen.
        anmelden(eMail, passwort).addOnCompleteListener(this, task -> {
            if (task.isSuccessful()) {
                SharedPreferences.Editor regEd = getSharedPreferences("optionen", MODE_PRIVATE).edit();
                // The subclass hook writes its keys into this same editor, so they are saved in
                // one commit together with the e-mail.
                angemeldet(regEd);
                regEd.putString("eMail", eMail);
                // commit writes synchronously, as in Cloud1, before the next activity starts.
                regEd.commit();
                startActivity(new Intent(getApplicationContext(), CloudSaveOrRestore.class));
                // finish takes the login off the back stack, so back from the backup screen does
                // not return here.
                finish();
            } else {
                Toast.makeText(this, getString(R.string.cloudFehler) + " " + task.getException().getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    protected int layout() {
        return R.layout.cloud_login_user;
    }

    protected Task<AuthResult> anmelden(String eMail, String passwort) {
        return mAuth.signInWithEmailAndPassword(eMail, passwort);
    }

    /** What a successful sign-in stores besides the e-mail. */
    protected void angemeldet(SharedPreferences.Editor regEd) {
    }
}

/*
 * Offers two ways into the cloud screens. perMail opens the e-mail login or the new-user screen,
 * chosen by the erstLogin flag in the optionen preferences. perGoogle runs Google sign-in through
 * a result launcher registered in initView, turns the account's ID token into a Firebase
 * credential and, once Firebase and Google both report a signed-in user, stores the account's
 * address under eMail and opens CloudSaveOrRestore. Each path finishes this activity once it opens
 * the next screen.
 */
package ps.com.RosterShiftSchedule;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

public class Cloud1 extends AppCompatActivity {
    private static int RC_SIGN_IN = 1;
    private ActivityResultLauncher<Intent> intentLaunchGoogle;
    private FirebaseAuth mAuth;
    private GoogleSignInClient mGoogleSignInClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud1);
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Called from onCreate because registerForActivityResult has to run before the activity is
     * started; perGoogle then uses the launcher.
     */
    protected void initView() {
        this.mAuth = FirebaseAuth.getInstance();
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.top4));
        // Dark status bar icons on the light bar colour.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // requestIdToken makes Google return the ID token that FirebaseGoogleAuth turns into a
        // credential; requestEmail makes the address available to updateUI.
        this.mGoogleSignInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com").requestEmail().build());
        this.intentLaunchGoogle = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            handleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(result.getData()));
        });
    }

    public void perMail(View v) {
        // erstLogin defaults to false, so without a stored flag the user goes to the new-user
        // screen.
        SharedPreferences reg = getSharedPreferences("optionen", MODE_PRIVATE);
        boolean schon = reg.getBoolean("erstLogin", false);
        Intent i = schon ? new Intent(this, CloudLoginUser.class) : new Intent(this, CloudNewUser.class);
        startActivity(i);
        // finish drops this screen from the back stack, so back does not return here.
        finish();
    }

    public void perGoogle(View v) {
        Intent signInIntent = this.mGoogleSignInClient.getSignInIntent();
        this.intentLaunchGoogle.launch(signInIntent);
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in fails or is cancelled, which ends in a
            // toast with no navigation.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            FirebaseGoogleAuth(account);
        } catch (ApiException e) {
            Toast.makeText(this, "Login NOT successful", Toast.LENGTH_SHORT).show();
        }
    }

    private void FirebaseGoogleAuth(GoogleSignInAccount acct) {
        // Only the ID token is passed; the access-token argument is null.
        AuthCredential authCredential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        // The listener is bound to this activity, so Tasks removes it when the activity stops.
        this.mAuth.signInWithCredential(authCredential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    FirebaseUser firebaseUser = Cloud1.this.mAuth.getCurrentUser();
                    Cloud1.this.updateUI(firebaseUser);
                    return;
                }
                Toast.makeText(Cloud1.this, "NOT Successful Failed", Toast.LENGTH_SHORT).show();
                // updateUI with null does not navigate, so the user stays on this screen.
                Cloud1.this.updateUI(null);
            }
        });
    }

    /**
     * Moves on only with a signed-in Firebase user (fUser is null after a failed sign-in) and the
     * last signed-in Google account, whose address is stored before moving on.
     */
    private void updateUI(FirebaseUser fUser) {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(getApplicationContext());
        if (fUser != null && account != null) {
            eMailAdresseSpeichern(account.getEmail());
            Intent in = new Intent(getApplicationContext(), CloudSaveOrRestore.class);
            startActivity(in);
            finish();
        }
    }

    /**
     * Shows the user's address in a toast; fUser must not be null.
     */
    private void updateUI1(FirebaseUser fUser) {
        Toast.makeText(this, "E-MAIL: " + fUser.getEmail(), Toast.LENGTH_SHORT).show();
    }

    protected void eMailAdresseSpeichern(String eMail) {
        SharedPreferences reg = getSharedPreferences("optionen", MODE_PRIVATE);
        SharedPreferences.Editor regEd = reg.edit();
        regEd.putString("eMail", eMail);
        // commit writes synchronously, so the address is stored before the next screen starts.
        regEd.commit();
    }
}

/*
 * Reuses the whole flow of CloudLoginUser and changes only its three hooks. It uses another
 * layout, creates the account instead of signing in, and sets the "erstLogin" flag, which is
 * committed together with the e-mail.
 */
package ps.com.RosterShiftSchedule;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

/**
 * Registers a new cloud account by e-mail and password. Cloud1 opens it while "erstLogin" is
 * false; after a successful registration "erstLogin" is true, so later Cloud1 opens the login.
 * On failure (e.g. the e-mail is registered already) the reason is shown and the screen stays.
 */
public class CloudNewUser extends CloudLoginUser {

    @Override
    protected int layout() {
        return R.layout.cloud_new_user;
    }

    @Override
    protected Task<AuthResult> anmelden(String eMail, String passwort) {
        return mAuth.createUserWithEmailAndPassword(eMail, passwort);
    }

    @Override
    protected void angemeldet(SharedPreferences.Editor regEd) {
        regEd.putBoolean("erstLogin", true);
    }
}

// Stand-in for Firebase Auth's FirebaseAuth (com.google.firebase.auth), which is not served here.
// A plain sign-in service for this process: it keeps the e-mail/password pairs registered
// through it and one signed-in user. Registering an e-mail twice, an unknown e-mail and a wrong
// password give a failed Task. Answers are real, already completed
// com.google.android.gms.tasks Tasks, so listeners run as with the real service.
//
// Google credential: the stand-in has no Google servers to check an ID token against, and the
// token alone names no e-mail to it. A Google credential is made from the account that Google
// sign-in (play-services-auth) has just signed in on this device, and play-services-auth keeps
// that account where GoogleSignIn.getLastSignedInAccount reads it. So signInWithCredential signs
// in that account's e-mail when the credential carries that account's ID token, and fails when
// no Google account is signed in or the token is another one. FirebaseAuth.getInstance() takes
// no Context, so the stand-in asks the process for its Application (ActivityThread).
package com.google.firebase.auth;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    /**
     * Only in memory, so accounts and the signed-in user vanish with the process; the real service
     * keeps them on its servers and on the device.
     */
    private final Map<String, String> passwords = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** Registers the pair and signs the new user in; fails if the e-mail is registered already. */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        // No check of e-mail format, empty strings or password length; the real service rejects
        // these.
        if (passwords.containsKey(email)) {
            return failed("The e-mail address is already in use by another account.");
        }
        passwords.put(email, password);
        return signIn(email);
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        String registered = passwords.get(email);
        if (registered == null) {
            return failed("There is no user for this e-mail address.");
        }
        if (!registered.equals(password)) {
            return failed("The password is wrong.");
        }
        return signIn(email);
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(application());
        if (account == null || !Objects.equals(account.getIdToken(), credential.idToken)) {
            return failed("The credential belongs to no Google account signed in on this device.");
        }
        return signIn(account.getEmail());
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    private Task<AuthResult> signIn(String email) {
        currentUser = new FirebaseUser(email);
        return Tasks.forResult(new AuthResult(currentUser));
    }

    private static Task<AuthResult> failed(String message) {
        // A plain Exception, where the real service fails with FirebaseAuthException subclasses
        // carrying an error code.
        return Tasks.forException(new Exception(message));
    }

    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

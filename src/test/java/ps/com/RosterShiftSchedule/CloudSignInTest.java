/*
 * Robolectric tests that drive the cloud sign-in screens the way a user reaches them: Start's
 * cloud menu opens Cloud1, whose buttons lead to e-mail registration, e-mail login or Google
 * sign-in. The static helpers chain these steps, each building the next activity from the intent
 * the previous one started, so a test only sees screens the app really opened. Results are read
 * from the shared "optionen" preferences, from toasts and from which activity a screen finishes
 * into. Sign-in work completes on posted callbacks, so every action is followed by idling the main
 * looper before anything is checked.
 */
package ps.com.RosterShiftSchedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.auth.api.signin.internal.zbn;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class CloudSignInTest {

    /**
     * Reads the same "optionen" preferences the sign-in screens write, so tests check eMail and
     * erstLogin where the app keeps them.
     */
    static SharedPreferences optionen() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("optionen", Context.MODE_PRIVATE);
    }

    /** Cloud1 as Start's cloud menu opens it when no e-mail is stored. */
    static Cloud1 cloud1() {
        // setup() takes Start through create, start and resume, so its options menu exists before
        // the click below.
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        shadowOf(start).clickMenuItem(R.id.menu_cloud);
        // The menu item starts Cloud1 for a result; that exact intent is replayed so Cloud1 is
        // built with whatever Start put into it.
        Intent intent = shadowOf(start).getNextStartedActivityForResult().intent;
        assertEquals(Cloud1.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Cloud1.class, intent).setup().get();
    }

    /** Cloud1's perMail button, and the screen it opens. */
    static Activity perMail() {
        Cloud1 c = cloud1();
        // perMail finishes Cloud1 and starts the next screen as a plain start, not for a result,
        // which is why getNextStartedActivity is read here.
        c.findViewById(R.id.perMail).performClick();
        assertTrue(c.isFinishing());
        Intent intent = shadowOf(c).getNextStartedActivity();
        // The class comes from the intent, so one helper yields CloudNewUser or CloudLoginUser
        // depending on what is already stored.
        return (Activity) Robolectric.buildActivity(classOf(intent), intent).setup().get();
    }

    static Class<? extends Activity> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            // A missing class becomes an AssertionError, so callers need not declare the checked
            // exception and the test simply fails.
            throw new AssertionError(e);
        }
    }

    /** Types e-mail and password and presses the screen's button. */
    static void eingeben(Activity a, String eMail, String passwort, int button) {
        ((TextView) a.findViewById(R.id.eMail1)).setText(eMail);
        ((TextView) a.findViewById(R.id.passwort1)).setText(passwort);
        a.findViewById(button).performClick();
        // Idling runs the callbacks the button posted, so stored preferences, toasts and started
        // activities are in place before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void assertOpensBackup(Activity a) {
        // Success is checked as the screen finishing and starting CloudSaveOrRestore as its next
        // activity.
        assertTrue(a.isFinishing());
        assertEquals(CloudSaveOrRestore.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newUserByMailIsStoredAndNextVisitOpensLogin() {
        Activity neu = perMail();
        assertTrue(neu instanceof CloudNewUser);
        eingeben(neu, "anna@example.org", "geheim1", R.id.buttonNeu);
        assertEquals("anna@example.org", optionen().getString("eMail", null));
        // After registering, erstLogin is set as well as eMail.
        assertTrue(optionen().getBoolean("erstLogin", false));
        assertOpensBackup(neu);

        // Logged out, the next visit logs in with the account made above.
        optionen().edit().remove("eMail").commit();
        // Only eMail was removed and erstLogin is still set; with that state Cloud1's perMail now
        // leads to CloudLoginUser.
        Activity login = perMail();
        assertTrue(login instanceof CloudLoginUser);
        eingeben(login, "anna@example.org", "geheim1", R.id.buttonLogin);
        assertEquals("anna@example.org", optionen().getString("eMail", null));
        assertOpensBackup(login);
    }

    @Test
    public void wrongPasswordUnknownMailEmptyFieldAndTakenMailAreRefused() {
        // The account is made straight through CloudNewUser so the login attempts below have an
        // existing account to fail against.
        CloudNewUser erst = Robolectric.buildActivity(CloudNewUser.class).setup().get();
        eingeben(erst, "ben@example.org", "richtig", R.id.buttonNeu);
        assertOpensBackup(erst);
        optionen().edit().remove("eMail").commit();

        CloudLoginUser login = Robolectric.buildActivity(CloudLoginUser.class).setup().get();
        String[][] falsch = {{"ben@example.org", "falsch"}, {"niemand@example.org", "richtig"}};
        for (String[] f : falsch) {
            // Resetting before each attempt makes the latest toast belong to this attempt, not to
            // the previous one.
            ShadowToast.reset();
            eingeben(login, f[0], f[1], R.id.buttonLogin);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith(login.getString(R.string.cloudFehler)));
        }
        // An empty password puts an error on passwort1, stores nothing, keeps the screen open and
        // starts no other activity.
        eingeben(login, "ben@example.org", "", R.id.buttonLogin);
        assertNotNull(((TextView) login.findViewById(R.id.passwort1)).getError());
        assertNull(optionen().getString("eMail", null));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());

        CloudNewUser neu = Robolectric.buildActivity(CloudNewUser.class).setup().get();
        ShadowToast.reset();
        // Registering the already used e-mail with another password fails with the same
        // cloudFehler prefix and stores nothing.
        eingeben(neu, "ben@example.org", "anders", R.id.buttonNeu);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(neu.getString(R.string.cloudFehler)));
        assertNull(optionen().getString("eMail", null));
        assertFalse(neu.isFinishing());
    }

    @Test
    public void googleAccountHandedBackIsStoredAndOpensBackup() {
        Cloud1 c = cloud1();
        c.findViewById(R.id.perGoogle).performClick();
        Intent signIn = shadowOf(c).getNextStartedActivityForResult().intent;
        // The Google button starts SignInHubActivity for a result, whose intent is kept to deliver
        // results back below.
        assertEquals(SignInHubActivity.class.getName(), signIn.getComponent().getClassName());

        // Cancelled: SignInHubActivity returns no account.
        shadowOf(c).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // A cancelled result gives this toast, leaves eMail empty and keeps Cloud1 open for
        // another try.
        assertEquals("Login NOT successful", ShadowToast.getTextOfLatestToast());
        assertNull(optionen().getString("eMail", null));
        assertFalse(c.isFinishing());

        // Signed in: SignInHubActivity stores the account where GoogleSignIn.getLastSignedInAccount
        // reads it and returns it in the result's "googleSignInAccount" extra.
        c.findViewById(R.id.perGoogle).performClick();
        signIn = shadowOf(c).getNextStartedActivityForResult().intent;
        GoogleSignInAccount account = GoogleSignInAccount.fromAccount(new Account("carla@example.org", "com.google"));
        // zbn is play-services-auth 20.7.0's signed-in account store (saved and cached), as SignInHubActivity fills it.
        zbn.zbc(c).zbe(GoogleSignInOptions.DEFAULT_SIGN_IN, account);
        shadowOf(c).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("carla@example.org", optionen().getString("eMail", null));
        // The Google e-mail lands both in the preferences and in FirebaseAuth's current user, so
        // the Google account was turned into a Firebase sign-in.
        assertEquals("carla@example.org", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertOpensBackup(c);

        // Google hands back dora, but the Firebase sign-in with her credential fails: the device still
        // holds carla as its signed-in account.
        optionen().edit().remove("eMail").commit();
        // Dropping eMail and signing out of FirebaseAuth returns to the logged-out state, so
        // Start's menu opens Cloud1 again.
        FirebaseAuth.getInstance().signOut();
        c = cloud1();
        c.findViewById(R.id.perGoogle).performClick();
        signIn = shadowOf(c).getNextStartedActivityForResult().intent;
        // Unlike the account above, this one is not written to the zbn store, which still holds
        // the earlier account.
        account = GoogleSignInAccount.zaa("1", "token-dora", "dora@example.org", null, null, null, null, 0L, "dora", new HashSet<>());
        shadowOf(c).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        shadowOf(Looper.getMainLooper()).idle();
        // The failed credential gives its own toast text, different from the cancelled case, and
        // nothing is stored.
        assertEquals("NOT Successful Failed", ShadowToast.getTextOfLatestToast());
        assertNull(optionen().getString("eMail", null));
        assertFalse(c.isFinishing());
    }
}

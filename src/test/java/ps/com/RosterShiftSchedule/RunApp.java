/*
 * Launches whichever activity the package's launch intent names and prints a text dump of its
 * screen to standard output. run resolves the class through the package manager, builds it with
 * setup and visible, and idles the main looper. It then adds the action bar title and subtitle and
 * walks the content view with dump.
 */
package ps.com.RosterShiftSchedule;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test (Surefire's default run leaves it out): starts the app's launcher activity, as the manifest names it,
 * in Robolectric, its host, and prints what the start screen holds. Run: mvn -B test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> start = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(start, launch).setup().visible().get();
        // Lets work posted during start-up finish before anything is read.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder out = new StringBuilder("Started " + start.getName() + "\n");
        // The title and subtitle are printed only for an AppCompat activity with a support action
        // bar.
        if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
            out.append("Title: ").append(((AppCompatActivity) activity).getSupportActionBar().getTitle()).append('\n');
            out.append("Subtitle: ").append(((AppCompatActivity) activity).getSupportActionBar().getSubtitle()).append('\n');
        }
        dump(activity.findViewById(android.R.id.content), out);
        System.out.println(out);
    }

    private static void dump(View view, StringBuilder out) {
        // A hidden or gone view is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText().toString().replace('\n', ' ')).append(" | ");
        }
        // Adapter views are walked item by item through getView without a recycled view. After
        // every seventh item a newline is added, so items 0-6 print on the first line and 7-13 on
        // the next.
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                dump(list.getAdapter().getView(i, null, list), out);
                if (i % 7 == 6) out.append('\n');
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) dump(((ViewGroup) view).getChildAt(i), out);
        }
    }
}

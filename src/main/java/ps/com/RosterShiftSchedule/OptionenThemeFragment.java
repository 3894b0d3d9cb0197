/*
 * Shows the three theme names as a single-choice list with the current one checked. The first tap
 * goes straight to the host through Listener, and then the dialog closes itself. The position in
 * the list is the theme number, so the order of the strings must match 0, 1, 2.
 */
package ps.com.RosterShiftSchedule;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Theme dialog of Optionen. The argument "design" is the current theme number: 0 follows the
 * system, 1 is dark and 2 is light. The chosen name and number go to the host activity.
 */
public class OptionenThemeFragment extends DialogFragment {

    public interface Listener {
        void onThemeChosen(String name, int theme);
    }

    private Listener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host activity does not implement Listener.
        listener = (Listener) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] themes = {getString(R.string.theme2), getString(R.string.theme3), getString(R.string.theme4)};
        // Needs an arguments bundle; without the "design" key, entry 0 is checked.
        int design = getArguments().getInt("design", 0);
        return new MaterialAlertDialogBuilder(requireActivity(), R.style.MyRounded_MaterialComponents_MaterialAlertDialog)
                .setTitle(R.string.theme1)
                .setSingleChoiceItems(themes, design, (dialog, which) -> {
                    // which is 0-based, so for example the third entry reports 2.
                    listener.onThemeChosen(themes[which], which);
                    dismiss();
                })
                .create();
    }
}

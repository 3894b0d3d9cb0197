/*
 * Shows a DatePickerDialog whose initial date comes from the arguments "j", "m" and "t", and sends
 * the chosen date to the host activity, which must implement DatePickerDialog.OnDateSetListener.
 * newInstance builds those arguments, while Zyklus1 builds the same bundle itself.
 */
package ps.com.RosterShiftSchedule;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.DialogFragment;

public class fragmentDatePicker extends DialogFragment
{
    static fragmentDatePicker newInstance(int year, int month, int day)
    {
        fragmentDatePicker fragmentDP1 = new fragmentDatePicker();

        try
        {
            Bundle args = new Bundle();
            args.putInt("j", year);
            args.putInt("m", month);
            args.putInt("t", day);

            fragmentDP1.setArguments(args);
        }
        catch (Exception e)
        {
            Log.d("Dev", "x2x:" + e.getMessage());
        }
        return fragmentDP1;
    }

    /**
     * If the arguments are missing or the activity cannot be cast to the listener, the exception
     * is logged and null is returned instead of a dialog.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        int jahr = 0;
        int monat = 0;
        int tag = 0;
        DatePickerDialog dpd1 = null;
        try
        {
            jahr = getArguments().getInt("j");
            monat = getArguments().getInt("m");
            tag =  getArguments().getInt("t");

            dpd1 = new DatePickerDialog(getActivity(), (DatePickerDialog.OnDateSetListener) getActivity(), jahr, monat, tag );
        }
        catch (Exception e)
        {
            Log.d("Dev", "x331x:" + e.getMessage());
        }

        return dpd1;
    }

}

/*
 * Builds a TimePickerDialog from the "std" and "min" arguments and hands its callback to the host
 * activity. The 24-hour flag is read from the device setting, and failures while building are
 * caught and only logged.
 */
package ps.com.RosterShiftSchedule;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;

import androidx.fragment.app.DialogFragment;

/**
 * Time picker dialog, the twin of fragmentDatePicker. It starts at the arguments "std" (hour) and
 * "min" (minute) and reports the chosen time to the host activity, which must implement
 * TimePickerDialog.OnTimeSetListener. 24-hour or AM/PM follows the device setting.
 */
public class fragmentTimePicker extends DialogFragment
{
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        TimePickerDialog tpd1 = null;
        try
        {
            // getInt gives 0 for a missing key, so a missing "min" starts the picker at the full
            // hour; a null arguments bundle throws and ends in the catch.
            int stunde = getArguments().getInt("std");
            int minute = getArguments().getInt("min");

            // As in fragmentDatePicker, missing arguments or a host that is not a listener are
            // only logged and null is returned.
            tpd1 = new TimePickerDialog(getActivity(), (TimePickerDialog.OnTimeSetListener) getActivity(),
                    stunde, minute, DateFormat.is24HourFormat(getActivity()));
        }
        catch (Exception e)
        {
            Log.d("Dev", "x332x:" + e.getMessage());
        }

        return tpd1;
    }
}

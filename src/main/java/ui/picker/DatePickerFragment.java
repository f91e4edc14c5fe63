/*
 * Shows a dialog for picking a month and a year, with no day, using two NumberPickers inflated
 * from a layout. Both pickers start at today's month and year. OK passes the chosen values to the
 * listener given through setListener, while Cancel closes the dialog with no callback.
 */
package ui.picker;

import androidx.fragment.app.DialogFragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import app.widgets.picker.LayoutIds;
import app.widgets.picker.ResourceIds;
import app.widgets.picker.StringIds;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment {

    public static final int MAX_YEAR = 2099;
    /**
     * Stays null until setListener is called, and while it is null OK does nothing.
     */
    public DatePickerDialog.OnDateSetListener listener;

    public static DatePickerDialog.OnDateSetListener getListener(DatePickerFragment fragment){
        return fragment.listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        Calendar calendar = Calendar.getInstance();
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View view = inflater.inflate(LayoutIds.date_picker_dialog, null);

        final NumberPicker monthPicker = (NumberPicker) view.findViewById(ResourceIds.picker_month);
        final NumberPicker yearPicker = (NumberPicker) view.findViewById(ResourceIds.picker_year);

        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // Calendar.MONTH counts from 0, so adding 1 fits the 1 to 12 range; in March it gives 3.
        monthPicker.setValue(calendar.get(Calendar.MONTH) + 1);

        int thisYear = calendar.get(Calendar.YEAR);

        // Years run from the current year up to MAX_YEAR, so a past year cannot be chosen.
        yearPicker.setMinValue(thisYear);
        yearPicker.setMaxValue(MAX_YEAR);
        yearPicker.setValue(thisYear);

        builder.setView(view)
                // Add action buttons
                .setPositiveButton(StringIds.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The month passed on is 1 to 12, not the zero-based month a
                        // DatePickerDialog reports. The year slot always gets 0 and the view is
                        // always null.
                        if (getListener(DatePickerFragment.this) != null) {
                            // The month goes in the month slot and the year in the day slot
                            getListener(DatePickerFragment.this).onDateSet(null, 0, monthPicker.getValue(), yearPicker.getValue());
                        }
                    }
                })
                .setNegativeButton(StringIds.Cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancels rather than dismisses, so any cancel listener on the dialog
                        // runs.
                        DatePickerFragment.this.getDialog().cancel();
                    }
                });
        return builder.create();
    }

    public void setListener(DatePickerDialog.OnDateSetListener listener) {
        this.listener = listener;
    }
}

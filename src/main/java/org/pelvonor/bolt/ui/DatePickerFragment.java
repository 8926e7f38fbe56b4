package org.pelvonor.bolt.ui;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Writes the picked date into the given text field. The no-argument constructor exists for
 * fragment recreation and leaves the field null; the field is then found again by its id.
 */
@SuppressLint("ValidFragment") public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    AppCompatEditText dateview;

    public DatePickerFragment( AppCompatEditText view) {
        dateview=view;
        Bundle args = new Bundle();
        args.putInt("dateview", view.getId());
        setArguments(args);
    }

    public DatePickerFragment() {
        super();
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = new GregorianCalendar();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Do something with the date chosen by the user

        if (dateview == null && getArguments() != null) {
            dateview = getActivity().findViewById(getArguments().getInt("dateview"));
        }
        try{
            // The picker's month is zero-based
            dateview.setText(day+"/"+(month+1)+"/"+year);
        }catch(NullPointerException e){
            // This is reached when the fragment was built without a target field, or the
            // rebuilt screen has none with its id.
            e.printStackTrace();
        }

    }

}

// Stand-in for MaterialDateRangePicker (com.borax12.materialdaterangepicker, not served): a DialogFragment that
// lets the user pick a start date and an end date (two platform DatePickers, "FROM" and "TO") and reports
// both to the listener when OK is pressed.
package com.borax12.materialdaterangepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/** Date range picker dialog; months are zero-based, as in java.util.Calendar. */
public class DatePickerDialog extends DialogFragment {

    /** Receives the chosen range: start year/month/day, then end year/month/day. */
    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth,
                       int yearEnd, int monthOfYearEnd, int dayOfMonthEnd);
    }

    private OnDateSetListener callback;
    private int year;
    private int month;
    private int day;
    private boolean autoHighlight;

    public DatePickerDialog() {
    }

    /** A picker whose start and end dates both begin at the given date. */
    public static DatePickerDialog newInstance(OnDateSetListener callback, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.callback = callback;
        dialog.year = year;
        dialog.month = monthOfYear;
        dialog.day = dayOfMonth;
        return dialog;
    }

    /** In the library this highlights the days between start and end; the platform pickers show no range. */
    public void setAutoHighlight(boolean autoHighlight) {
        this.autoHighlight = autoHighlight;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout column = new LinearLayout(getActivity());
        column.setOrientation(LinearLayout.VERTICAL);
        final DatePicker start = addPicker(column, "FROM");
        final DatePicker end = addPicker(column, "TO");
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(column);
        return new AlertDialog.Builder(getActivity())
                .setView(scroll)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (callback != null) {
                            callback.onDateSet(DatePickerDialog.this,
                                    start.getYear(), start.getMonth(), start.getDayOfMonth(),
                                    end.getYear(), end.getMonth(), end.getDayOfMonth());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private DatePicker addPicker(LinearLayout column, String label) {
        TextView title = new TextView(getActivity());
        title.setText(label);
        title.setPadding(24, 16, 24, 0);
        column.addView(title);
        DatePicker picker = new DatePicker(getActivity());
        picker.setCalendarViewShown(false);
        picker.updateDate(year, month, day);
        column.addView(picker);
        return picker;
    }
}

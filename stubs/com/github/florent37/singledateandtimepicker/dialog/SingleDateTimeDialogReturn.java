// Stand-in for com.github.florent37.singledateandtimepicker.dialog.SingleDateTimeDialogReturn (no
// Maven package serves it): a small date-then-time picker built on the framework's DatePickerDialog
// and TimePickerDialog, with the Builder members the app calls.
package com.github.florent37.singledateandtimepicker.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class SingleDateTimeDialogReturn {

    public interface Listener {
        void onDateSelected(Date date);
    }

    public static class Builder {
        private final Context context;
        private Listener listener;
        private Date minDate;
        private Dialog showing;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder minDateRange(Date minDate) {
            this.minDate = minDate;
            return this;
        }

        public Builder listener(Listener listener) {
            this.listener = listener;
            return this;
        }

        /** Shows a date picker, then a time picker; the chosen moment goes to the listener. */
        public void display() {
            final Calendar picked = Calendar.getInstance();
            if (minDate != null) picked.setTime(minDate);
            DatePickerDialog dateDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    picked.set(year, month, dayOfMonth);
                    showing = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            picked.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            picked.set(Calendar.MINUTE, minute);
                            picked.set(Calendar.SECOND, 0);
                            if (minDate != null && picked.getTime().before(minDate)) picked.setTime(minDate);
                            if (listener != null) listener.onDateSelected(picked.getTime());
                        }
                    }, picked.get(Calendar.HOUR_OF_DAY), picked.get(Calendar.MINUTE), false);
                    showing.show();
                }
            }, picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH));
            if (minDate != null) dateDialog.getDatePicker().setMinDate(minDate.getTime());
            showing = dateDialog;
            dateDialog.show();
        }

        public boolean isDisplay() {
            return showing != null && showing.isShowing();
        }

        public void close() {
            dismiss();
        }

        public void dismiss() {
            if (isDisplay()) showing.dismiss();
        }
    }
}

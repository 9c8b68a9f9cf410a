package com.pellalia.school.util;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date picker that starts at now. With withTime a time picker follows the date; with futureOnly
 * days before today cannot be picked. The listener gets the choice in several forms.
 */
public class DatePickerUtility {
    private final Context context;
    private final IDatePickListener listener;
    private final boolean withTime;
    private final boolean futureOnly;
    private final Calendar mCalendar = Calendar.getInstance();

    public interface IDatePickListener {
        /**
         * mnth is zero-based; actual_day is the day of the month, day the day of the week
         * (Calendar.SUNDAY = 1). dateNotSelectedErrMsg is null when a date was picked.
         */
        void onDateSet(Calendar mCalendar, Date mDate, int year, String month, String day_of_week,
                       int mnth, int actual_day, String actual_month, String fulldate, int day,
                       int hourOfDay, int minute, int second, String dateNotSelectedErrMsg);

        void onDatePickerCancel();
    }

    public DatePickerUtility(Context context, IDatePickListener listener, boolean withTime, boolean futureOnly) {
        this.context = context;
        this.listener = listener;
        this.withTime = withTime;
        this.futureOnly = futureOnly;
    }

    public void showDialog() {
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                mCalendar.set(year, month, dayOfMonth);
                if (withTime) {
                    showTimeDialog();
                } else {
                    mCalendar.set(Calendar.HOUR_OF_DAY, 0);
                    mCalendar.set(Calendar.MINUTE, 0);
                    deliver();
                }
            }
        }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
        if (futureOnly) {
            dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        }
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                listener.onDatePickerCancel();
            }
        });
        dialog.show();
    }

    private void showTimeDialog() {
        TimePickerDialog dialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                mCalendar.set(Calendar.MINUTE, minute);
                deliver();
            }
        }, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                listener.onDatePickerCancel();
            }
        });
        dialog.show();
    }

    private void deliver() {
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
        Date date = mCalendar.getTime();
        listener.onDateSet(mCalendar, date,
                mCalendar.get(Calendar.YEAR),
                new SimpleDateFormat("MMMM", Locale.ENGLISH).format(date),
                new SimpleDateFormat("EEEE", Locale.ENGLISH).format(date),
                mCalendar.get(Calendar.MONTH),
                mCalendar.get(Calendar.DAY_OF_MONTH),
                new SimpleDateFormat("MM", Locale.ENGLISH).format(date),
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(date),
                mCalendar.get(Calendar.DAY_OF_WEEK),
                mCalendar.get(Calendar.HOUR_OF_DAY),
                mCalendar.get(Calendar.MINUTE),
                mCalendar.get(Calendar.SECOND),
                null);
    }
}

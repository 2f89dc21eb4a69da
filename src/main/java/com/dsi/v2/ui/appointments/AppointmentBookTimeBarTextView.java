/*
 * Builds one hour label for the time bar. It is a white, fixed-width text view whose height is
 * rowHeight plus minuteHeight, with text size 14 on tablets and 12 otherwise, and its text comes
 * from formatHour.
 */
package com.dsi.v2.ui.appointments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.resources.ColorResources;
import app.resources.DimenIds;
import app.util.AppApplication;
import app.util.AppState;

public class AppointmentBookTimeBarTextView extends AppCompatTextView
{
    public final int textSize;

    @SuppressLint("RtlHardcoded")
    public AppointmentBookTimeBarTextView(Context context, int rowHeight, int hour, int minuteHeight) {
        super(context);

        textSize = AppState.isTablet() ? 14 : 12;

        setWidth((int) getResources().getDimension(DimenIds.appointment_book_time_bar_width));
        setTextSize(textSize);
        setBackgroundColor(ContextCompat.getColor(context, ColorResources.White));
        setTextColor(ContextCompat.getColor(context, ColorResources.appointmentbook_sidebar_text));
        setGravity(Gravity.CENTER_HORIZONTAL);
        setHeight(rowHeight + minuteHeight);
        setText(formatHour(hour));
    }

    /**
     * Reads the 24-hour setting through the application context. With 24-hour time, 14 gives
     * "14:00". Otherwise 0 gives "12 AM", 12 gives "Noon", 9 gives "9 AM", and 13 becomes 13 % 12
     * = 1 with " PM".
     */
    public String formatHour(int hour)
    {
        if(DateFormat.is24HourFormat(AppApplication.getInstance().getApplicationContext()))
            return String.valueOf(hour) + ":00";

        if (hour == 12)
            return "Noon";
        if (hour == 0)
            return "12 AM";
        String amPm = hour < 13 ? " AM" : " PM";
        return  String.valueOf(hour % 12) + amPm;
    }
}

/*
 * Builds one appointment block for the day grid. It is a RelativeLayout whose height comes from
 * the appointment's actual duration and whose top margin comes from its offset. It holds an
 * optional accent strip, the appointment text and, when a service name is present, a check icon in
 * the bottom-right corner. Both constructors lay out the same children and end with
 * refreshAppearance, which sets the background, text color and text size from the appointment's
 * status. setConfirmedDrawable then switches the icon between its dark and light forms as
 * selection changes. textView must be assigned before refreshAppearance runs, because that method
 * writes to it.
 */
package com.dsi.v2.ui.appointments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.resources.DrawableIds;
import app.util.AppUtils;
import app.util.AppState;

import com.dsi.v2.bll.appointments.Appointment;

public class AppointmentBookAppointment extends RelativeLayout
{
    /**
     * Kept so refreshAppearance can recompute the size through textSizeFor; the status-2
     * enlargement is added to that fresh value, so repeated refreshes do not keep growing the
     * text.
     */
    public int textSizeCode;
    public Appointment appointment;
    public int index;
    /**
     * Null when the appointment has no service name, and setConfirmedDrawable then does nothing.
     */
    public ImageView confirmedIcon;
    public TextView textView;

    public AppointmentBookAppointment(Context context, Appointment appt, int offsetTimeUnits, int unitHeight, int minuteHeight, int textSizeCode, int index, boolean employeeHasColor)
    {
        super(context);

        // A negative offset is flipped, so -3 and 3 give the same top margin and the margin is
        // never negative.
        if(offsetTimeUnits < 0)
            offsetTimeUnits = offsetTimeUnits * -1;

        this.index = index;

        this.textSizeCode = textSizeCode;

        this.appointment = appt;
        setPadding(0,0,0,0);

        // Height and top margin both go through computeTimeUnits with the same unit and minute
        // heights, so duration and offset scale the same way; the block fills its LinearLayout
        // parent's width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, AppUtils.computeTimeUnits(appt
                .getActualDuration(), unitHeight, minuteHeight));
        layoutParams.topMargin = AppUtils.computeTimeUnits(offsetTimeUnits, unitHeight, minuteHeight);
        layoutParams.rightMargin = (int)AppUtils.dpToPx(8);
        layoutParams.leftMargin = (int)AppUtils.dpToPx(2);
        setLayoutParams(layoutParams);

        TextView text = new TextView(context);
        text.setTextSize(textSizeFor(this.textSizeCode));
        text.setText(appt.toSpanned().toString().trim());

        LayoutParams textLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        textLayoutParams.addRule(ALIGN_LEFT);
        textLayoutParams.leftMargin = (int)AppUtils.dpToPx(4);

        // The 4dp strip is added only when the employee has a color and the accent is non-blank.
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse. The text
        // margin then grows from 4dp to 8dp so the text starts past the strip.
        if(!AppUtils.isBlank(appt.getAccentColor()) && employeeHasColor)
        {
            View v = new View(context);
            v.setBackgroundColor(Color.parseColor(appt.getAccentColor()));

            LayoutParams paramsA = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            paramsA.width = (int) AppUtils.dpToPx(4);
            v.setLayoutParams(paramsA);

            addView(v);
            textLayoutParams.leftMargin = (int)AppUtils.dpToPx(8);
        }

        text.setLayoutParams(textLayoutParams);
        addView(text);
        this.textView = text;

        if(!AppUtils.isBlank(this.appointment.getServiceName()))
        {
            ImageView checkView = new ImageView(context);
            Drawable checkMark = ContextCompat.getDrawable(getContext(), DrawableIds.ic_action_bubble_check);
            checkView.setImageDrawable(checkMark);

            LayoutParams checkLayoutParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // The icon is drawn at half the drawable's intrinsic size, e.g. a 48x48 drawable gives
            // 24x24, pinned to the parent's bottom-right corner.
            checkLayoutParams.height = (int)(checkMark.getIntrinsicHeight() * 0.5);
            checkLayoutParams.width = (int)(checkMark.getIntrinsicWidth() * 0.5);
            checkLayoutParams.addRule(ALIGN_PARENT_RIGHT);
            checkLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
            checkView.setLayoutParams(checkLayoutParams);

            addView(checkView);
            confirmedIcon = checkView;
            setConfirmedDrawable(false);
        }

        // Runs last because it writes to textView and reads confirmedIcon, both set above.
        refreshAppearance();
    }

    /**
     * Lays out the same children as the other constructor, but the block is alternateWidth pixels
     * wide instead of filling the parent.
     */
    public AppointmentBookAppointment(Context context, Appointment appt, int offsetTimeUnits, int unitHeight, int minuteHeight, int textSizeCode, int index, boolean employeeHasColor, int alternateWidth)
    {
        super(context);

        if(offsetTimeUnits < 0)
            offsetTimeUnits = offsetTimeUnits * -1;

        this.textSizeCode = textSizeCode;

        LinearLayout.LayoutParams layoutParams;

        this.appointment = appt;
        setPadding(0,0,0,0);

        layoutParams = new LinearLayout.LayoutParams(
                alternateWidth, AppUtils.computeTimeUnits(appt
                .getActualDuration(), unitHeight, minuteHeight));
        layoutParams.topMargin = AppUtils.computeTimeUnits(offsetTimeUnits, unitHeight, minuteHeight);
        layoutParams.rightMargin = (int)AppUtils.dpToPx(8);
        layoutParams.leftMargin = (int)AppUtils.dpToPx(2);
        setLayoutParams(layoutParams);

        TextView text = new TextView(context);
        text.setTextSize(textSizeFor(this.textSizeCode));
        text.setText(appt.toSpanned().toString().trim());

        LayoutParams textLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        textLayoutParams.addRule(ALIGN_LEFT);
        textLayoutParams.leftMargin = (int)AppUtils.dpToPx(4);

        if(!AppUtils.isBlank(appt.getAccentColor()) && employeeHasColor)
        {
            View v = new View(context);
            v.setBackgroundColor(Color.parseColor(appt.getAccentColor()));

            LayoutParams paramsA = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            paramsA.width = (int) AppUtils.dpToPx(4);
            v.setLayoutParams(paramsA);

            addView(v);
            textLayoutParams.leftMargin = (int)AppUtils.dpToPx(8);
        }

        text.setLayoutParams(textLayoutParams);
        addView(text);
        this.textView = text;

        if(!AppUtils.isBlank(this.appointment.getServiceName()))
        {
            ImageView checkView = new ImageView(context);
            Drawable checkMark = ContextCompat.getDrawable(context, DrawableIds.ic_action_bubble_check);
            checkView.setImageDrawable(checkMark);

            LayoutParams checkLayoutParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            checkLayoutParams.height = (int)(checkMark.getIntrinsicHeight() * 0.5);
            checkLayoutParams.width = (int)(checkMark.getIntrinsicWidth() * 0.5);
            checkLayoutParams.addRule(ALIGN_PARENT_RIGHT);
            checkLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
            checkView.setLayoutParams(checkLayoutParams);

            addView(checkView);
            confirmedIcon = checkView;
            setConfirmedDrawable(false);
        }

        refreshAppearance();
    }

    /**
     * The base size is 12 on tablets and 10 otherwise, or 16 when AppState.isElo() is true. Codes
     * 1 to 3 add 3, 2 and 1; code 4 keeps the base; codes 5 to 7 subtract 1, 2 and 3, except under
     * isElo(), where they keep 16. A tablet with code 2 gives 14, and any other code returns the
     * base.
     */
    public int textSizeFor(int code) {
        int textSize = AppState.isTablet() ? 12 : 10;
        if(AppState.isElo())
            textSize = 16;

        switch(code)
        {
            case 1: return textSize + 3;
            case 2: return textSize + 2;
            case 3: return textSize + 1;
            case 4: return textSize;
            case 5: return AppState.isElo() ? textSize : textSize - 1;
            case 6: return AppState.isElo() ? textSize : textSize - 2;
            case 7: return AppState.isElo() ? textSize : textSize - 3;
        }

        return textSize;
    }

    /**
     * Status 3 uses the timeblock drawable and any other status uses the appointment's own hex
     * drawable; status 2 also sets the text to textSizeFor plus 4. The icon is reset to its
     * unselected look, so a selected block appears unselected until setConfirmedDrawable(true) is
     * called again.
     */
    public void refreshAppearance()
    {
        if(getAppointment().getStatus() == 3) {
            setBackground(ContextCompat.getDrawable(getContext(), DrawableIds.timeblock_background));
        }
        else {
            setBackground(getAppointment().buildHexDrawable());
        }
        // parseColor throws IllegalArgumentException if the appointment's hex string is not a
        // parsable color.
        setTextColor(Color.parseColor(getAppointment().getTextColorHex()));
        if(getAppointment().getStatus() == 2) {
            textView.setTextSize(textSizeFor(textSizeCode) + 4);
        }
        setConfirmedDrawable(false);
    }

    public void setTextColor(int color)
    {
        textView.setTextColor(color);
    }

    public Appointment getAppointment()
    {
        return appointment;
    }

    public int getIndex()
    {
        return index;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    /**
     * Only status 1 tells selection apart: selected shows the dark check and unselected the light
     * one. Every other status always shows the dark check.
     */
    public void setConfirmedDrawable(boolean isSelected)
    {
        if(confirmedIcon != null)
        {
            if(getAppointment().getStatus() == 1)
            {
                if(isSelected)
                {
                    confirmedIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), DrawableIds.ic_action_bubble_check));
                }
                else
                {
                    confirmedIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), DrawableIds.ic_action_bubble_check_light));
                }
            }
            else
            {
                confirmedIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), DrawableIds.ic_action_bubble_check));
            }
        }
    }
}

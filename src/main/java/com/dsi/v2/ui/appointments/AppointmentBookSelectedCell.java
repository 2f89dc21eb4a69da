/*
 * Builds the highlighted cell for a selected slot: a centered add icon, tinted with a fixed color,
 * on the selected_cell drawable. The cell is raised by elevation 16 and fills its parent apart
 * from small right and bottom margins.
 */
package com.dsi.v2.ui.appointments;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import app.resources.ColorResources;
import app.resources.DrawableIds;

public class AppointmentBookSelectedCell extends LinearLayout
{
    public AppointmentBookSelectedCell(Context context)
    {
        super(context);

        AppCompatImageView iv = new AppCompatImageView(context);

        setBackgroundColor(ContextCompat.getColor(context, ColorResources.White));
        // setBackground replaces the white color set on the line above with the selected_cell
        // drawable.
        setBackground(ContextCompat.getDrawable(context, DrawableIds.selected_cell));
        iv.setImageDrawable(this.getResources().getDrawable(DrawableIds.ic_add));
        iv.setColorFilter(Color.parseColor("#444444"));
        iv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);

        setPadding(0,0,0,0);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // setMargins takes pixels: 0 left, 0 top, 4 right and 8 bottom.
        layoutParams.setMargins(0,0,4,8);
        setElevation(16);
        setLayoutParams(layoutParams);

        addView(iv);
    }
}

package com.dsi.v2.ui.appointments;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Lays out the day columns of the appointment book side by side. The book rebuilds its columns
 * with notifyDataSetChanged while a drag is under way (the dragged bookings leave their column and
 * come back in the target one), so item change animations that expect stable positions are not
 * predicted.
 */
public class AppointmentBookLinearLayoutManager extends LinearLayoutManager {

    public AppointmentBookLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}

/*
 * Wraps a clickable LinearLayout around a view built by AppointmentOptionView. Without a summary
 * it builds the new-appointment view; with a summary it keeps it and builds the summary view. The
 * constructors do not add the built view as a child, so callers take it from getView.
 */
package com.dsi.v2.ui.clients;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import app.clients.ui.AppointmentOptionView;

import com.dsi.v2.bll.appointments.ClientsAppointmentSummary;

public class ClientAppointmentOptionView extends LinearLayout {

	/**
	 * Null when the one-argument constructor was used.
	 */
	public ClientsAppointmentSummary appointmentSummary;
	public View view;

	public ClientAppointmentOptionView(Context context) {
		super(context);
		this.setClickable(true);

        AppointmentOptionView activeView = new AppointmentOptionView(context);
        view = activeView.createNewAppointmentView();
	}


	public ClientAppointmentOptionView(Context context, ClientsAppointmentSummary appointmentSummary) {
		super(context);
		this.appointmentSummary = appointmentSummary;
		this.setClickable(true);

        AppointmentOptionView activeView = new AppointmentOptionView(appointmentSummary, context);
		view = activeView.createSummaryView();
	}

	public ClientsAppointmentSummary getAppointmentSummary() {
		return appointmentSummary;
	}

	public View getView() {
		return view;
	}
}

package app.clients.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dsi.v2.bll.appointments.ClientsAppointmentSummary;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * Represents an appointment option in an option view.
 */
public class AppointmentOptionView 
{
	public ClientsAppointmentSummary summary;
	public View view;
	public LayoutInflater inflater;
	
	/**
	 * Initialize with an Appointment Summary
	 * @param summary The summary object
	 * @param context The context
	 */
	public AppointmentOptionView(ClientsAppointmentSummary summary, Context context)
	{
		// view starts as an empty placeholder. Each create call inflates a fresh view and replaces
		// it.
		this.summary = summary;
		view = new View(context);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Inflates a view showing the client name and start time of the summary.
	 * 
	 * @return The new view.
	 */
	public View createSummaryView()
	{
		view = inflater.inflate(LayoutIds.client_appointment_option, null);
		TextView title = (TextView)view.findViewById(ViewIds.ClientAppointmentOptionTitle);
		title.setText(summary.getClientName() + " at " + summary.getStartTime().formatTime());
		
		return view;
	}
	
	/**
	 * Inflates a view for creating a new appointment.
	 * 
	 * @return The new view.
	 */
	public View createNewAppointmentView()
	{
		view = inflater.inflate(LayoutIds.client_appointment_option, null);
		TextView title = (TextView) view.findViewById(ViewIds.ClientAppointmentOptionTitle);
		title.setText("New Appointment");
		
		return view;
	}
	
	/**
	 * Creates an option view without an appointment summary.
	 * @param context The context
	 */
	public AppointmentOptionView(Context context)
	{
		// summary stays null here, so only createNewAppointmentView can be used; createSummaryView
		// would fail on the missing summary.
		view = new View(context);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
}

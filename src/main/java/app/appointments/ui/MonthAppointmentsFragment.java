/*
 * Loads one month of appointments through a retrying task and hands the list to the hosting
 * activity. initViews reads the command from the fragment arguments, and initData then builds and
 * starts MonthLoadTask with that field, so initViews has to run first. The task's fetch sends the
 * command through AppointmentRequests, and onResult passes the response to the host's callback via
 * setAndProcess, which leads back to onTaskSuccess or onResultHandled here.
 */
package app.appointments.ui;

import android.content.Context;
import android.os.Bundle;

import app.data.results.ApiResponse;
import app.appointment.AppointmentRequests;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;

import com.dsi.v2.ui.appointments.commands.GetAppointmentsForMonthCommand;

import java.util.ArrayList;

/**
 * Loads the appointments for a month and passes them to the listener
 */
public class MonthAppointmentsFragment extends BaseActionDialogFragment
{
	public MonthLoadTask task;
	public PosActionListener listener;
	public GetAppointmentsForMonthCommand command;

	public MonthAppointmentsFragment()
	{

	}

	public static MonthAppointmentsFragment newInstance(GetAppointmentsForMonthCommand command)
	{
		MonthAppointmentsFragment f = new MonthAppointmentsFragment();

		Bundle args = new Bundle();
		// Stored under the "command" key that initViews reads back, so the two keys have to match.
		args.putParcelable("command", command);

		f.setArguments(args);
		return f;
	}

	@Override public void onResultHandled(ApiResponse result)
	{
		// Reports an empty list on this path, so the listener gets a list object rather than
		// nothing.
		if (listener != null) {
			listener.onAppointmentsLoaded(new ArrayList<>());
		}
	}

	public void initViews()
	{
		if (getArguments() != null) {

			command =
				(GetAppointmentsForMonthCommand) getArguments().getParcelable("command");

		}
	}

	public ResultTask getTask()
	{
		return task;
	}

	public void initData()
	{
		task = new MonthLoadTask(this, command);
		task.execute();
	}

	@Override public void onTaskSuccess(ApiResponse result)
	{
		// Expects the first result to be the appointment list; the raw ArrayList is passed on to
		// the listener unchanged.
		ArrayList appointments = (ArrayList) result.getResult(0);

		if (listener != null) {
			listener.onAppointmentsLoaded(appointments);
		}
	}

	@Override public void onAttach(Context context)
	{
		super.onAttach(context);
		// The hosting context must implement PosActionListener, otherwise this cast throws
		// ClassCastException.
		listener = (PosActionListener) context;
	}

	/**
	 * Load task for loading the month appointments from the server
	 */
	public static class MonthLoadTask extends LoginRetryTask
	{
		public GetAppointmentsForMonthCommand command;
		public CallbackActivityHost fragment;

		public MonthLoadTask(CallbackActivityHost fragment, GetAppointmentsForMonthCommand command)
		{
			super(fragment);
			this.fragment = fragment;
			this.command = command;
		}

		@Override public ResultTask prepare()
		{
			// Builds a new, unstarted task with the same host and command rather than returning
			// this instance.
			return new MonthLoadTask(fragment, command);
		}

		@Override public void onResult(ApiResponse response)
		{
			fragment.getCallback().setAndProcess(response);
		}

		public ApiResponse fetch() throws Exception
		{
			return AppointmentRequests.getAppointmentsForMonth(command, dialogs);
		}
	}
}

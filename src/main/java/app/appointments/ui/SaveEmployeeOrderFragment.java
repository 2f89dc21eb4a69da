/*
 * Sends a new employee order for an appointment book through a retrying task, stores the returned
 * employees and asks the host to refresh. initViews reads the command from the arguments before
 * initData starts SaveEmployeeOrderTask, whose fetch reads the fragment's command field. On
 * success the first result is written to the Realm through DataAccess, and only then is
 * onRefreshAll called.
 */
package app.appointments.ui;

import android.content.Context;
import android.os.Bundle;

import app.data.results.ApiResponse;
import app.appointment.AppointmentRequests;
import app.data.DataAccess;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;

import com.dsi.v2.bll.appointments.SaveAppointmentBookEmployeeOrderCommand;

import java.util.ArrayList;

/**
 * Helper fragment for saving the employee order of an appointment book
 * and refreshing all views once saved
 */
public class SaveEmployeeOrderFragment extends BaseActionDialogFragment
{
	public SaveAppointmentBookEmployeeOrderCommand command;
	public PosActionListener listener;
	public SaveEmployeeOrderTask task;

	public SaveEmployeeOrderFragment()
	{

	}

	public static SaveEmployeeOrderFragment newInstance(SaveAppointmentBookEmployeeOrderCommand command)
	{
		SaveEmployeeOrderFragment f = new SaveEmployeeOrderFragment();

		Bundle args = new Bundle();
		// Uses the "command" key that initViews reads back.
		args.putParcelable("command", command);
		f.setArguments(args);

		return f;
	}

	public void initViews()
	{
		if (getArguments() != null) {
			command =
				(SaveAppointmentBookEmployeeOrderCommand) getArguments().getParcelable("command");
		}
	}

	@Override public ResultTask getTask()
	{
		return task;
	}

	public void initData()
	{
		task = new SaveEmployeeOrderTask(this);
		task.execute();
	}

	@Override public void onTaskSuccess(ApiResponse result)
	{
		// The write comes before the listener call, so the employees are already stored when
		// onRefreshAll runs; it also runs when the fragment is not added, since only the listener
		// call checks isAdded.
		DataAccess.saveEmployees((ArrayList) result.getResult(0),
			getRealm());

		// once the order is saved, refresh all views
		if (listener != null && isAdded()) {
			listener.onRefreshAll();
		}
	}

	@Override public void onAttach(Context context)
	{
		super.onAttach(context);
		// The hosting context must implement PosActionListener or this cast throws
		// ClassCastException.
		listener = (PosActionListener) context;
	}

	/**
	 * Inner class, so it can read the enclosing fragment's command field in fetch.
	 */
	public class SaveEmployeeOrderTask extends LoginRetryTask
	{
		public CallbackActivityHost fragment;

		public SaveEmployeeOrderTask(CallbackActivityHost fragment)
		{
			super(fragment);
			this.fragment = fragment;
		}

		@Override public ResultTask prepare()
		{
			// Creates a fresh task with the same host rather than returning this instance.
			return new SaveEmployeeOrderTask(fragment);
		}

		@Override public void onResult(ApiResponse response)
		{
			fragment.getCallback().setAndProcess(response);
		}

		@Override public ApiResponse fetch() throws Exception
		{
			// The command goes out together with the inherited dialogs field.
			return AppointmentRequests.saveEmployeeOrder(command, dialogs);
		}
	}
}

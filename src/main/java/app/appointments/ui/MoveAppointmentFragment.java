/*
 * Moves an appointment through a retrying task and tells the hosting activity the outcome.
 * initViews reads the command from the arguments, then initData starts MoveAppointmentTask;
 * because the task is an inner class, fetch reads the fragment's command field at the moment it
 * runs. Success reports the moved appointment id, while error dialogs, handled results and
 * dismissed dialogs each end in a layout or tab update. Every listener call is guarded by isAdded,
 * so nothing is reported while the fragment is detached.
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

import com.dsi.v2.ui.actiondialogs.ActionDialog;
import com.dsi.v2.ui.appointments.commands.MoveAppointmentCommand;

public class MoveAppointmentFragment extends BaseActionDialogFragment
{
	public MoveAppointmentCommand command;
	public MoveAppointmentTask task;
	public PosActionListener listener;

	public MoveAppointmentFragment()
	{

	}

	public static MoveAppointmentFragment newInstance(MoveAppointmentCommand command)
	{
		MoveAppointmentFragment f = new MoveAppointmentFragment();

		Bundle args = new Bundle();
		args.putParcelable("command", command);

		f.setArguments(args);
		return f;
	}

	@Override public void onResultReceived(ApiResponse apiResponse)
	{
		// Calls onLayoutReady once per action dialog flagged as an error, so two error dialogs
		// give two calls; non-error dialogs trigger nothing here.
		for (ActionDialog dialog : apiResponse.getActionDialogs())
		{
			if (dialog.isError()) {

				if (listener != null && isAdded()) {
					listener.onLayoutReady();
				}

			}
		}
	}

	@Override public void onResultHandled(ApiResponse result)
	{
		if (listener != null && isAdded()) {
			listener.onLayoutReady();
		}
	}

	public void initViews()
	{
		if (getArguments() != null) {

			command = (MoveAppointmentCommand) getArguments().getParcelable("command");

		}
	}

	public ResultTask getTask()
	{
		return task;
	}

	public void initData()
	{
		task = new MoveAppointmentTask(this);
		task.execute();
	}

	@Override public void onTaskSuccess(ApiResponse result)
	{
		if (listener != null && isAdded()) {
			// The id comes from the command that was sent, not from the response.
			listener.onAppointmentMoved(command.getAppointmentId());
		}
	}

	@Override public void onDialogsDismissed()
	{
		if (listener != null && isAdded()) {
			// Dismissing the dialogs switches tabs here, whereas the time block move only reports
			// onLayoutReady.
			listener.onTabChanged();
		}
	}

	@Override public void onAttach(Context context)
	{
		super.onAttach(context);
		listener = (PosActionListener) context;
	}

	/**
	 * Non-static inner class, so it holds the enclosing fragment and fetch uses that fragment's
	 * command field.
	 */
	public class MoveAppointmentTask extends LoginRetryTask
	{
		public CallbackActivityHost fragment;

		public MoveAppointmentTask(CallbackActivityHost fragment)
		{
			super(fragment);
			this.fragment = fragment;
		}

		@Override public ResultTask prepare()
		{
			// Returns a fresh task with the same host instead of reusing this one.
			return new MoveAppointmentTask(fragment);
		}

		@Override public void onResult(ApiResponse response)
		{
			fragment.getCallback().setAndProcess(response);
		}

		@Override public ApiResponse fetch() throws Exception
		{
			// Passes the command together with the inherited dialogs field to the request helper.
			return AppointmentRequests.moveAppointment(command, dialogs);
		}
	}
}

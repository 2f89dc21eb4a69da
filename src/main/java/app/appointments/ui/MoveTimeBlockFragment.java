/*
 * Moves a time block through a retrying task and reports the result to the hosting activity.
 * initViews reads the command from the arguments, and initData then starts MoveTimeBlockTask,
 * whose fetch reads the fragment's command field because the task is an inner class. Success
 * reports onTimeBlockMoved; error dialogs, a handled result and dismissed dialogs all report
 * onLayoutReady. Each listener call checks both listener and isAdded, so no callback is made while
 * the fragment is detached.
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
import com.dsi.v2.ui.appointments.commands.MoveTimeBlockCommand;

public class MoveTimeBlockFragment extends BaseActionDialogFragment
{
	public MoveTimeBlockCommand command;
	public MoveTimeBlockTask task;
	public PosActionListener listener;

	public MoveTimeBlockFragment()
	{

	}

	public static MoveTimeBlockFragment newInstance(MoveTimeBlockCommand command)
	{
		MoveTimeBlockFragment f = new MoveTimeBlockFragment();

		Bundle args = new Bundle();
		args.putParcelable("command", command);

		f.setArguments(args);
		return f;
	}

	@Override public void onResultReceived(ApiResponse apiResponse)
	{
		// onLayoutReady fires once for each error dialog in the response; with no error dialogs,
		// nothing is reported from here.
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
		// Every handled result ends in onLayoutReady, whatever it contained.
		if (listener != null && isAdded()) {
			listener.onLayoutReady();
		}
	}

	public void initViews()
	{
		if (getArguments() != null) {

			command = (MoveTimeBlockCommand) getArguments().getParcelable("command");

		}
	}

	public ResultTask getTask()
	{
		return task;
	}

	public void initData()
	{
		task = new MoveTimeBlockTask(this);
		task.execute();
	}

	/**
	 * Reports onTimeBlockMoved, not onLayoutReady, on this path.
	 */
	@Override public void onTaskSuccess(ApiResponse result)
	{
		if (listener != null && isAdded()) {
			listener.onTimeBlockMoved();
		}
	}

	@Override public void onAttach(Context context)
	{
		super.onAttach(context);
		// The hosting context must implement PosActionListener, otherwise the cast throws
		// ClassCastException.
		listener = (PosActionListener) context;
	}

	@Override public void onDialogsDismissed()
	{
		if (listener != null && isAdded()) {
			// Unlike the appointment move, dismissal here reports onLayoutReady instead of a tab
			// change.
			listener.onLayoutReady();
		}
	}

	/**
	 * Inner class, so fetch reads the enclosing fragment's current command rather than a copy.
	 */
	public class MoveTimeBlockTask extends LoginRetryTask
	{
		public CallbackActivityHost fragment;

		public MoveTimeBlockTask(CallbackActivityHost fragment)
		{
			super(fragment);
			this.fragment = fragment;
		}

		@Override public ResultTask prepare()
		{
			// Returns a new task bound to the same host rather than this instance.
			return new MoveTimeBlockTask(fragment);
		}

		@Override public void onResult(ApiResponse response)
		{
			fragment.getCallback().setAndProcess(response);
		}

		@Override public ApiResponse fetch() throws Exception
		{
			// The inherited dialogs field is sent along with the command.
			return AppointmentRequests.moveTimeBlock(command, dialogs);
		}
	}
}

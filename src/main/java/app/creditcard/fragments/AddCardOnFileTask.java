/*
 * Adds a card on file. newInstance stores the command in the arguments, initViews reads it back,
 * and initData starts an AddCardOnFileAsyncTask that sends the command through
 * BralaVanRequests.addCardOnFile. The inner task passes its ApiResponse to the owner's callback.
 * onTaskSuccess then gives the linked profile and device type to the attached PosActionListener.
 * The command field must be set before the task's fetch runs, because fetch reads it from the
 * enclosing fragment.
 */
package app.creditcard.fragments;

import android.content.Context;
import android.os.Bundle;

import app.bralavan.BralaVanRequests;
import app.data.results.ApiResponse;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;

import com.dsi.v2.bll.creditcard.BralaVanProfile;
import com.dsi.v2.ui.creditcard.commands.AddCardOnFileCommand;

/**
 * Task fragment that adds a card on file through BralaVanRequests. The command is taken from
 * the arguments bundle.
 */
public class AddCardOnFileTask
		extends BaseActionDialogFragment
{
	/**
	 * Set from the host activity in onAttach and cleared in onDetach; onTaskSuccess skips the
	 * callback while it is null.
	 */
	public PosActionListener listener;

	public AddCardOnFileCommand command;

	public AddCardOnFileAsyncTask task;

	public static AddCardOnFileTask newInstance(AddCardOnFileCommand command)
	{
		AddCardOnFileTask authorizer = new AddCardOnFileTask();

		Bundle bundle = new Bundle();

		// Stored under the key "command", which initViews reads back with the same string.
		bundle.putParcelable("command", command);

		authorizer.setArguments(bundle);

		return authorizer;
	}

	@Override
	public void initViews()
	{
		if(getArguments() != null)
		{
			command = getArguments().getParcelable("command");
		}
	}

	@Override
	public ResultTask getTask()
	{
		return task;
	}

	@Override
	public void initData()
	{
		// Kept in the task field so getTask can return the running task to the base class.
		task = new AddCardOnFileAsyncTask(this);
		task.execute();
	}

	/**
	 * Slot 0 of the response is read as a BralaVanProfile and slot 1 as the device type string.
	 * Any other layout fails the casts.
	 */
	@Override
	public void onTaskSuccess(ApiResponse response)
	{
		BralaVanProfile profile = (BralaVanProfile) response.getResult(0);
		String deviceType = (String) response.getResult(1);

		if(listener != null)
			listener.onProfileLinked(profile, deviceType);
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);

		// The cast throws ClassCastException if the host activity does not implement
		// PosActionListener.
		listener = (PosActionListener) context;
	}

	@Override
	public void onDetach()
	{
		super.onDetach();

		listener = null;
	}

	/**
	 * Non-static inner class, so fetch can read the enclosing fragment's command field at run
	 * time.
	 */
	public class AddCardOnFileAsyncTask
			extends LoginRetryTask
	{
		public CallbackActivityHost owner;

		public AddCardOnFileAsyncTask(CallbackActivityHost owner)
		{
			super(owner);

			this.owner = owner;
		}

		@Override
		public ResultTask prepare()
		{
			// Returns a new task for the same owner instead of reusing this instance.
			return new AddCardOnFileAsyncTask(owner);
		}

		@Override
		public void onResult(ApiResponse response)
		{
			// The response is not handled here; it goes to the owner's callback.
			owner.getCallback().setAndProcess(response);
		}

		@Override
		public ApiResponse fetch()
				throws Exception
		{
			return BralaVanRequests.addCardOnFile(command, dialogs);
		}
	}
}

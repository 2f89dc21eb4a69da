/*
 * Cancels a transaction on a remote device. newInstance stores the command in the arguments and
 * initViews restores it. initData hands the command to a static CancelRemoteDeviceAsyncTask, which
 * sends it to the session API service built with Retrofit. The response goes to the owner's
 * callback. On success the PosActionListener is told to close the menu, provided the fragment is
 * still added.
 */
package app.creditcard.fragments;

import android.content.Context;
import android.os.Bundle;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.ui.creditcard.commands.CancelBralaVanRemoteDeviceTransactionCommand;

import call.adapter.ResponseHandler;
import app.data.results.ApiResponse;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;

public class CancelRemoteDeviceTransactionTask
		extends BaseActionDialogFragment
{
	public PosActionListener listener;

	public CancelBralaVanRemoteDeviceTransactionCommand command;

	public CancelRemoteDeviceAsyncTask task;

	public static CancelRemoteDeviceTransactionTask newInstance(CancelBralaVanRemoteDeviceTransactionCommand command)
	{
		CancelRemoteDeviceTransactionTask task = new CancelRemoteDeviceTransactionTask();

		Bundle bundle = new Bundle();

		bundle.putParcelable("command", command);

		task.setArguments(bundle);

		return task;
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
		// The task captures the command reference here, so initViews must have restored it first.
		task = new CancelRemoteDeviceAsyncTask(this, command);
		task.execute();
	}

	@Override
	public void onTaskSuccess(ApiResponse response)
	{
		// isAdded keeps the menu callback from reaching an activity the fragment has already left.
		if(listener != null && isAdded())
			listener.onMenuClosed();
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);

		listener = (PosActionListener) context;
	}

	/**
	 * Static, so it holds no implicit reference to the fragment; the command is passed in and kept
	 * as its own field.
	 */
	public static class CancelRemoteDeviceAsyncTask
			extends LoginRetryTask
	{
		public CallbackActivityHost owner;

		public CancelBralaVanRemoteDeviceTransactionCommand command;

		public CancelRemoteDeviceAsyncTask(CallbackActivityHost owner, CancelBralaVanRemoteDeviceTransactionCommand command)
		{
			super(owner);

			this.owner = owner;
			this.command = command;
		}

		@Override
		public ResultTask prepare()
		{
			// Carries owner and command into the new instance so that it sends the same request.
			return new CancelRemoteDeviceAsyncTask(owner, command);
		}

		@Override
		public void onResult(ApiResponse response)
		{
			owner.getCallback().setAndProcess(response);
		}

		/**
		 * Builds the session Retrofit client and service on every call. The call is then passed to
		 * ResponseHandler.fetchActionDialogs, and that result is returned as is.
		 */
		@Override
		public ApiResponse fetch()
				throws Exception
		{
			// Calls the session API service directly rather than going through
			// BralaVanRequests.
			return ResponseHandler.fetchActionDialogs(ApiRequest
					.buildSessionRetrofit()
					.create(ApiRequest.ApiService.class)
					.cancelBralaVanTransaction(command));
		}
	}
}

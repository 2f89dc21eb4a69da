/*
 * Authorizes a BralaVan transaction. newInstance packs the command into the arguments, initViews
 * restores it, and AuthorizeTransactionAsyncTask sends it through
 * BralaVanRequests.authorizeTransaction. The task routes the response to the owner's callback.
 * onTaskSuccess records the store-card-on-file preference when the authorization has a profile
 * with a nonzero card type id. It then forwards the transaction response to the PosActionListener
 * assigned in onAttach.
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
import app.util.AppPreferences;

import com.dsi.v2.bll.creditcard.BralaVanTransactionResponse;
import com.dsi.v2.ui.creditcard.commands.AuthorizeBralaVanTransactionCommand;

/**
 * Task fragment that authorizes a BralaVan transaction. The command is taken from the arguments
 * bundle.
 */
public class AuthorizeTransactionTask
		extends BaseActionDialogFragment
{
	public PosActionListener listener;

	public AuthorizeBralaVanTransactionCommand command;

	public AuthorizeTransactionAsyncTask task;

	public static AuthorizeTransactionTask newInstance(AuthorizeBralaVanTransactionCommand command)
	{
		AuthorizeTransactionTask authorizer = new AuthorizeTransactionTask();

		Bundle bundle = new Bundle();

		bundle.putParcelable("command", command);

		authorizer.setArguments(bundle);

		return authorizer;
	}

	/**
	 * Only delegates to the base class.
	 */
	@Override
	public void onResultHandled(ApiResponse result)
	{
		super.onResultHandled(result);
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
		// Kept in task so getTask can hand the running task to the base class; command must
		// already be restored, since fetch reads it.
		task = new AuthorizeTransactionAsyncTask(this);
		task.execute();
	}

	@Override
	public void onTaskSuccess(ApiResponse response)
	{
		// The preference is written only when the profile is non-null and its card type id is
		// nonzero; otherwise the stored value stays as it was. When it is written, it takes the
		// capture flag, so a capturing authorization stores true.
		if(command.getAuthorization().getProfile() != null && command.getAuthorization().getProfile().getCreditCardType().typeId != 0)
		{
			AppPreferences.setStoreCardOnFile(command.getAuthorization().isCapture());
		}

		// Slot 0 of the response must be a BralaVanTransactionResponse, or the cast throws.
		BralaVanTransactionResponse transactionResponse = (BralaVanTransactionResponse) response.getResult(0);

		// isAdded stops the callback once the fragment is no longer attached to its activity.
		if(listener != null && isAdded())
			listener.onTransactionCompleted(transactionResponse);
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);

		listener = (PosActionListener) context;
	}

	/**
	 * Non-static inner class, so fetch reads the enclosing fragment's command when it runs.
	 */
	public class AuthorizeTransactionAsyncTask
			extends LoginRetryTask
	{
		public CallbackActivityHost owner;

		public AuthorizeTransactionAsyncTask(CallbackActivityHost owner)
		{
			super(owner);

			this.owner = owner;
		}

		@Override
		public ResultTask prepare()
		{
			// New instance with the same owner rather than this one.
			return new AuthorizeTransactionAsyncTask(owner);
		}

		@Override
		public void onResult(ApiResponse response)
		{
			owner.getCallback().setAndProcess(response);
		}

		@Override
		public ApiResponse fetch()
				throws Exception
		{
			return BralaVanRequests.authorizeTransaction(command, dialogs);
		}
	}
}

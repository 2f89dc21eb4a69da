/*
 * Loads the account list of a BralaVan profile. newInstance stores the command, initViews restores
 * it, and initData starts a static LoadAccountListAsyncTask on the thread pool with that command.
 * The task calls BralaVanRequests.getProfileAccountList and dispatches the response to its owner's
 * callback, but only while the weakly held owner exists. onResultReceived signals onSearchOpened
 * for every result, and onResultSuccess passes the loaded profiles to the listener.
 */
package app.creditcard.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.bralavan.BralaVanRequests;
import app.data.results.ApiResponse;
import app.tasks.CallbackHost;
import app.tasks.LoginRetryCommandTask;
import app.ui.base.BaseRealmFragment;
import app.ui.base.PosActionListener;

import com.dsi.v2.bll.creditcard.BralaVanProfile;
import com.dsi.v2.ui.creditcard.commands.GetBralaVanProfileAccountListCommand;

public class LoadCardAccountListTask
		extends BaseRealmFragment
{
	public PosActionListener listener;

	public LoadAccountListAsyncTask asyncTask;

	public GetBralaVanProfileAccountListCommand command;

	public static LoadCardAccountListTask newInstance(GetBralaVanProfileAccountListCommand command)
	{
		LoadCardAccountListTask fragment = new LoadCardAccountListTask();

		Bundle args = new Bundle();

		args.putParcelable("command", command);

		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onResultReceived(ApiResponse response)
	{
		// Called with no null check, so the listener must be attached when any result arrives.
		listener.onSearchOpened();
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
	public void initData()
	{
		// command is read from the arguments by initViews; a null command is passed on unchanged.
		asyncTask = new LoadAccountListAsyncTask(this, command);
		asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void onResultSuccess(ApiResponse response)
	{
		// Unchecked cast: slot 0 must hold an ArrayList of BralaVanProfile.
		ArrayList<BralaVanProfile> profiles = (ArrayList<BralaVanProfile>) response.getResult(0);

		// No null check here either; the listener comes from the onAttach cast.
		listener.onProfilesLoaded(profiles);
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);

		listener = (PosActionListener) context;
	}

	public static class LoadAccountListAsyncTask
			extends LoginRetryCommandTask
	{
		/**
		 * Weak reference, so the background task does not keep the fragment alive; onResult drops
		 * the response once the owner is gone.
		 */
		public WeakReference<CallbackHost> owner;

		public GetBralaVanProfileAccountListCommand command;

		public LoadAccountListAsyncTask(CallbackHost owner, GetBralaVanProfileAccountListCommand command)
		{
			super(owner);

			this.owner = new WeakReference<>(owner);
			this.command = command;
		}

		@Override
		public void onResult(ApiResponse response)
		{
			if(owner != null && owner.get() != null)
			{
				owner.get().getCallback().dispatch(response);
			}
		}

		@Override
		public ApiResponse execute2()
				throws Exception
		{
			// Uses the command captured in the constructor, not the fragment's field.
			return BralaVanRequests.getProfileAccountList(command, null);
		}
	}
}

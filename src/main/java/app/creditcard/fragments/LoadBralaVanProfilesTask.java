/*
 * Loads the devices available for adding, through BralaVanRequests.getDeviceForAdding, when
 * initData runs. LoadProfilesAsyncTask is static and holds its owner weakly. It dispatches the
 * response to the owner's callback only while the owner still exists. The fragment itself has no
 * views to set up.
 */
package app.creditcard.fragments;

import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

import app.bralavan.BralaVanRequests;
import app.data.results.ApiResponse;
import app.tasks.CallbackHost;
import app.tasks.CommandTask;
import app.ui.base.BaseRealmFragment;
import app.ui.base.PosActionListener;

public class LoadBralaVanProfilesTask
		extends BaseRealmFragment
{
	public LoadProfilesAsyncTask asyncTask;

	public static LoadBralaVanProfilesTask newInstance()
	{
		return new LoadBralaVanProfilesTask();
	}

	@Override
	public void initViews()
	{

	}

	@Override
	public void initData()
	{
		asyncTask = new LoadProfilesAsyncTask(this);
		// THREAD_POOL_EXECUTOR runs this in parallel with other AsyncTasks instead of queuing it
		// on the default serial executor.
		asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);

		// Only checks that the host implements PosActionListener.
		PosActionListener listener = (PosActionListener) context;
	}

	public static class LoadProfilesAsyncTask
			extends CommandTask
	{
		/**
		 * Weak reference, so a pending load does not keep the fragment in memory; onResult drops
		 * the response once the reference is cleared.
		 */
		public WeakReference<CallbackHost> owner;

		public LoadProfilesAsyncTask(CallbackHost owner)
		{
			super(owner);

			this.owner = new WeakReference<>(owner);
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
			return BralaVanRequests.getDeviceForAdding(null);
		}
	}
}

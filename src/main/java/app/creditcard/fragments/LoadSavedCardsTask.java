/*
 * Loads the device list from BralaVanRequests.getDeviceList on the AsyncTask thread pool when
 * initData runs. The static LoadSavedCardsAsyncTask weakly holds its owner and dispatches the
 * response to that owner's callback while the owner exists. Every result triggers onSearchOpened
 * on the listener; a success also passes the device list to onDevicesFound.
 */
package app.creditcard.fragments;

import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.bralavan.BralaVanRequests;
import app.data.results.ApiResponse;
import app.tasks.CallbackHost;
import app.tasks.CommandTask;
import app.ui.base.BaseRealmFragment;
import app.ui.base.PosActionListener;

import com.dsi.v2.bll.creditcard.BralaVanDevice;

public class LoadSavedCardsTask
		extends BaseRealmFragment
{
	public PosActionListener listener;

	public LoadSavedCardsAsyncTask asyncTask;

	public static LoadSavedCardsTask newInstance()
	{
		return new LoadSavedCardsTask();
	}

	@Override
	public void onResultReceived(ApiResponse response)
	{
		// Runs for each result, successful or not, with no null check on listener.
		listener.onSearchOpened();
	}

	@Override
	public void initData()
	{
		asyncTask = new LoadSavedCardsAsyncTask(this);
		// THREAD_POOL_EXECUTOR lets the load run beside other AsyncTasks rather than waiting on
		// the serial executor.
		asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void onResultSuccess(ApiResponse response)
	{
		// Unchecked cast: slot 0 must hold an ArrayList of BralaVanDevice.
		ArrayList<BralaVanDevice> savedCards = (ArrayList<BralaVanDevice>) response.getResult(0);

		// listener must be set; onAttach assigns it from the host activity.
		listener.onDevicesFound(savedCards);
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);

		listener = (PosActionListener) context;
	}

	@Override
	public void initViews()
	{

	}

	public static class LoadSavedCardsAsyncTask
			extends CommandTask
	{
		/**
		 * Weak reference so the task does not pin the fragment; responses arriving after it is
		 * cleared are dropped.
		 */
		public WeakReference<CallbackHost> owner;

		public LoadSavedCardsAsyncTask(CallbackHost owner)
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
			return BralaVanRequests.getDeviceList(null);
		}
	}
}

package app.appointments.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import call.adapter.ResponseHandler;
import app.data.results.ApiResponse;
import app.appointment.AppointmentListResponse;
import app.data.DataAccess;
import app.tasks.CallbackHost;
import app.tasks.LoginRetryCommandTask;
import app.ui.base.BaseRealmFragment;
import app.ui.base.PosActionListener;

import com.google.gson.Gson;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.ui.appointments.commands.GetAppointmentsCommand;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Loads appointments for a GetAppointmentsCommand on the thread pool and saves them into the
 * fragment's Realm.
 */
public class AppointmentsFragment extends BaseRealmFragment
{
	public PosActionListener listener;
	public AppointmentsLoadTask task;
	public GetAppointmentsCommand command;

	public AppointmentsFragment()
	{

	}

	public static AppointmentsFragment newInstance(GetAppointmentsCommand command)
	{
		AppointmentsFragment f = new AppointmentsFragment();

		Bundle args = new Bundle();
		args.putParcelable("command", command);

		f.setArguments(args);
		return f;
	}

	@Override public void onResultReceived(ApiResponse apiResponse)
	{
		if (listener != null) {
			// Called for every received response, whatever its content.
			listener.onAppointmentsLoadFailed();
		}
	}

	@Override public void initViews()
	{
		if (getArguments() != null) {

			// Reads the command from the arguments; initData passes this field to the task, so
			// this has to run first.
			command = (GetAppointmentsCommand) getArguments().getParcelable("command");

		}
	}

	@Override public void initData()
	{
		// run on the thread pool so it can load in parallel
		task = new AppointmentsLoadTask(this, command);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void onResultSuccess(ApiResponse response)
	{
		AppointmentListResponse result = (AppointmentListResponse) response.getResult(0);

		// Nothing is saved when the parsed result or its list is null, but the listener below is
		// still notified.
		if (result != null && result.getAppointments() != null)
		{
			// save the loaded appointments
			DataAccess.saveAppointments(new ArrayList<>(result.getAppointments()),
				command, getRealm());
		}

		if (listener != null) {
			listener.onAppointmentsStored();
		}
	}

	@Override public void onAttach(Context context)
	{
		super.onAttach(context);
		listener = (PosActionListener) context;
	}

	/**
	 * Load task for loading the appointments from the server
	 */
	public static class AppointmentsLoadTask extends LoginRetryCommandTask
	{
		/**
		 * Held weakly so a running task does not keep the fragment alive; once it has been
		 * collected, onResult drops the response.
		 */
		public WeakReference<CallbackHost> fragmentRef;
		public GetAppointmentsCommand command;

		public AppointmentsLoadTask(CallbackHost fragment, GetAppointmentsCommand command)
		{
			super(fragment);

			this.fragmentRef = new WeakReference<>(fragment);
			this.command = command;
		}

		@Override public void onResult(ApiResponse response)
		{
			if (fragmentRef != null && fragmentRef.get() != null)
			{
				fragmentRef.get().getCallback().dispatch(response);
			}
		}

		public ApiResponse execute2() throws Exception
		{
			ApiResponse result = ResponseHandler.fetchActionDialogs(ApiRequest.buildSessionRetrofit()
				.create(ApiRequest.ApiService.class)
				.getAppointments(command));

			// The body is parsed and added only when the call did not fail; onResultSuccess then
			// tolerates a missing or empty result.
			if (!result.isFailed()) {
				result.addResult(
					new Gson().fromJson(result.getBody(), AppointmentListResponse.class));
			}

			return result;
		}
	}
}

/*
 * Dialog fragment that sends a resource add or update request in the background and reports the
 * result to the hosting activity. newInstance stores the command in the arguments and initViews
 * reads it back; initData then starts UpdateLoader with it, so command is only set if initViews
 * ran first. A successful body is parsed into a ResourceContainer that onTaskSuccess hands to the
 * activity's PosActionListener.
 */
package app.resource.update;

import android.content.Context;
import android.os.Bundle;

import app.data.results.ApiResponse;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;

import call.adapter.ResponseHandler;

import com.google.gson.Gson;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.bll.api.ResponseActionDialogs;
import com.dsi.v2.bll.resources.ResourceContainer;
import com.dsi.v2.ui.resources.commands.UpdateResourceCommand;

import okhttp3.ResponseBody;
import retrofit2.Call;

public class ResourceUpdateFragment extends BaseActionDialogFragment
{
	// Tools
	public UpdateLoader loader;
	public UpdateResourceCommand command;
	public PosActionListener listener;

	public static ResourceUpdateFragment newInstance(UpdateResourceCommand command)
	{
		ResourceUpdateFragment fragment = new ResourceUpdateFragment();

		Bundle args = new Bundle();
		args.putParcelable("command", command);
		fragment.setArguments(args);

		return fragment;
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
		return loader;
	}

	@Override
	public void initData()
	{
		loader = new UpdateLoader(this, command);
		loader.execute();
	}

	@Override
	public void onTaskSuccess(ApiResponse result) {
		// Skips the result if there is no listener or the fragment is no longer added.
		if(listener == null || !isAdded())
		{
			return;
		}
		// Index 0 is the container fetch added on success.
		ResourceContainer container = (ResourceContainer) result.getResult(0);
		listener.onResourceRemoved(container);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Cast throws ClassCastException unless the hosting activity implements PosActionListener.
		this.listener = (PosActionListener) context;
	}

	@Override
	public boolean isBackgroundTask() {
		return true;
	}

	public static class UpdateLoader extends LoginRetryTask
	{
		public CallbackActivityHost host;
		public UpdateResourceCommand command;

		public UpdateLoader(CallbackActivityHost host, UpdateResourceCommand command)
		{
			super(host);
			this.host = host;
			this.command = command;
		}

		@Override
		public ResultTask prepare() {
			// Returns a fresh loader with the same host and command rather than reusing this one.
			return new UpdateLoader(host, command);
		}

		@Override
		public void onResult(ApiResponse response)
		{
			host.getCallback().setAndProcess(response);
		}

		@Override
		public ApiResponse fetch() throws Exception
		{
			ApiRequest.ApiService service =  ApiRequest.buildSessionRetrofit().create(ApiRequest.ApiService.class);

			Call<ResponseBody> call;

			// A resource marked new is added; any other is sent as an update.
			if(command.getResource().isNew())
			{
				call = service.addResource(command);
			}
			else
			{
				call = service.updateResource(command);
			}

			// dialogs comes from the LoginRetryTask base; when present it is wrapped and attached
			// to the command.
			if(dialogs != null)
			{
				command.setResponseActionDialogs(new ResponseActionDialogs(dialogs));
			}

			ApiResponse response = ResponseHandler.fetchActionDialogs(call);

			// Only a non-failed response gets a parsed container; on failure the response is
			// returned with no result added.
			if(!response.isFailed())
			{
				Gson gson = new Gson();
				ResourceContainer container = gson.fromJson(response.getBody(), ResourceContainer.class);
				response.addResult(container);
			}

			return response;
		}
	}
}

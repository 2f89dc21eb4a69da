/*
 * Loads the resource display list for a filter command in a background dialog task, saves the
 * resources into Realm and hands the parsed ResourceListResponse to the host activity. The command
 * travels through the arguments bundle to initViews, and initData starts a GetResourcesListTask
 * with it. The task's fetch parses a successful body into a ResourceListResponse at result 0. When
 * the session expires, the listener still receives an empty ResourceListResponse, so the caller
 * gets a response either way.
 */
package app.resource.update;

import android.content.Context;
import android.os.Bundle;

import call.adapter.ResponseHandler;
import app.data.DataAccess;
import app.resources2.ResourceListResponse;
import app.data.results.ApiResponse;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

import com.google.gson.Gson;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.ui.resources.commands.GetResourcesListCommand;

public class GetResourcesListFragment extends BaseActionDialogFragment {

    public GetResourcesListCommand command;
    public PosActionListener listener;
    public GetResourcesListTask task;

    public static GetResourcesListFragment newInstance(GetResourcesListCommand command) {
        GetResourcesListFragment frag = new GetResourcesListFragment();
        Bundle args = new Bundle();
        args.putParcelable("command", command);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onSessionExpired() {
        if (listener != null && isAdded()) {
            // Delivers an empty response so the listener is called even though no data arrived.
            listener.onResultReceived(new ResourceListResponse());
        }
    }

    @Override
    public void initViews() {
        if (getArguments() != null)
            command = getArguments().getParcelable("command");
    }

    @Override
    public ResultTask getTask() {
        return task;
    }

    @Override
    public void initData() {
        task = new GetResourcesListTask(this, command);
        task.execute();
    }

    @Override
    public boolean isBackgroundTask() {
        return true;
    }

    @Override
    public void onTaskSuccess(ApiResponse result) {
        if (listener != null && isAdded()) {
            // Index 0 is the ResourceListResponse that fetch adds after a non-failed response.
            ResourceListResponse resourceListResponse = (ResourceListResponse) result.getResult(0);
            // The resources are saved to Realm before the listener receives them.
            DataAccess.saveResources(resourceListResponse.getResourceList(), getRealm());
            listener.onResultReceived(resourceListResponse);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must implement PosActionListener, or this cast throws
        // ClassCastException.
        listener = (PosActionListener) context;
    }

    public static class GetResourcesListTask extends LoginRetryTask {

        public CallbackActivityHost owner;
        public GetResourcesListCommand command;

        public GetResourcesListTask(CallbackActivityHost owner, GetResourcesListCommand command) {
            super(owner);
            this.owner = owner;
            this.command = command;
        }

        @Override
        public ResultTask prepare() {
            // Returns a new task holding the same owner and command.
            return new GetResourcesListTask(owner, command);
        }

        @Override
        public void onResult(ApiResponse result) {
            owner.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // The service and call are built in one expression; no ResponseActionDialogs are set
            // on the command here.
            ApiResponse result = ResponseHandler.fetchActionDialogs(
                    ApiRequest.buildSessionRetrofit().create(ApiRequest.ApiService.class).getResourceDisplayList(command));
            if (!result.isFailed()) {
                result.addResult(new Gson().fromJson(result.getBody(),
                        ResourceListResponse.class));
            }
            return result;
        }
    }
}

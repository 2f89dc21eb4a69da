/*
 * Fetches one resource in a background dialog task, stores its categories in Realm and passes the
 * container to the host activity. newInstance puts the command in the arguments, initViews reads
 * it, and initData creates and executes a GetResourceTask owned by this fragment. The task's fetch
 * sends the command through the session service and, on success, parses the body into a
 * ResourceContainer added as result 0. onResult forwards the response to the owner's callback, and
 * onTaskSuccess consumes it.
 */
package app.resource.update;

import android.content.Context;
import android.os.Bundle;

import call.adapter.ResponseHandler;
import app.data.DataAccess;
import app.data.results.ApiResponse;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

import com.google.gson.Gson;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.bll.api.ResponseActionDialogs;
import com.dsi.v2.bll.resources.ResourceContainer;
import com.dsi.v2.ui.resources.commands.GetResourceCommand;

import okhttp3.ResponseBody;
import retrofit2.Call;

public class GetResourceFragment extends BaseActionDialogFragment {

    public GetResourceCommand command;
    public PosActionListener listener;
    public GetResourceTask task;

    public static GetResourceFragment newInstance(GetResourceCommand command) {
        GetResourceFragment frag = new GetResourceFragment();
        Bundle args = new Bundle();
        args.putParcelable("command", command);
        frag.setArguments(args);
        return frag;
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
        task = new GetResourceTask(this, command);
        task.execute();
    }

    @Override
    public boolean isBackgroundTask() {
        return true;
    }

    @Override
    public void onTaskSuccess(ApiResponse result) {
        if (listener != null && isAdded()) {
            // Index 0 is the ResourceContainer that fetch adds only after a non-failed response.
            ResourceContainer container = (ResourceContainer) result.getResult(0);
            // Categories are saved before the listener call, so the listener sees the updated
            // Realm data.
            DataAccess.saveResourceCategories(container.getCategories(), getRealm());
            listener.onResourceLoaded(container);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must implement PosActionListener, or this cast throws
        // ClassCastException.
        listener = (PosActionListener) context;
    }

    public static class GetResourceTask extends LoginRetryTask {

        public CallbackActivityHost owner;
        public GetResourceCommand command;

        public GetResourceTask(CallbackActivityHost owner, GetResourceCommand command) {
            super(owner);
            this.owner = owner;
            this.command = command;
        }

        @Override
        public ResultTask prepare() {
            // Returns a new task with the same owner and command instead of reusing this one.
            return new GetResourceTask(owner, command);
        }

        @Override
        public void onResult(ApiResponse result) {
            owner.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            ApiRequest.ApiService service = ApiRequest.buildSessionRetrofit().create(ApiRequest.ApiService.class);
            Call<ResponseBody> call = service.getResource(command);
            // When dialogs is set, it is wrapped and stored on the command object already passed
            // to getResource.
            if (dialogs != null) {
                command.setResponseActionDialogs(new ResponseActionDialogs(dialogs));
            }
            ApiResponse result = ResponseHandler.fetchActionDialogs(call);
            // The ResourceContainer is added only when the request did not fail.
            if (!result.isFailed()) {
                result.addResult(new Gson().fromJson(result.getBody(),
                        ResourceContainer.class));
            }
            return result;
        }
    }
}

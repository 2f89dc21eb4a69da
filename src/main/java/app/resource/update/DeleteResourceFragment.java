/*
 * Runs a delete-resource request as a background dialog task and tells the host activity when it
 * succeeds. newInstance stores the command in the arguments, initViews reads it back, and initData
 * builds and executes a DeleteResourceTask owned by this fragment. The task's fetch sends the
 * command through the session service and, on a non-failed response, parses the body into a
 * ResourceContainer; onResult hands the response to the owner's callback. The task takes the
 * command field as it stands when initData runs, so initViews must already have read it.
 */
package app.resource.update;

import android.content.Context;
import android.os.Bundle;

import call.adapter.ResponseHandler;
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
import com.dsi.v2.ui.resources.commands.DeleteResourceCommand;

import okhttp3.ResponseBody;
import retrofit2.Call;

public class DeleteResourceFragment extends BaseActionDialogFragment {

    public DeleteResourceCommand command;
    public PosActionListener listener;
    public DeleteResourceTask task;

    public static DeleteResourceFragment newInstance(DeleteResourceCommand command) {
        DeleteResourceFragment frag = new DeleteResourceFragment();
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
        task = new DeleteResourceTask(this, command);
        task.execute();
    }

    @Override
    public boolean isBackgroundTask() {
        return true;
    }

    @Override
    public void onTaskSuccess(ApiResponse result) {
        if (listener != null && isAdded()) {
            // The parsed container is not read here; success only triggers onCheckoutStarted, and
            // only while the fragment is still added.
            listener.onCheckoutStarted();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must implement PosActionListener, or this cast throws
        // ClassCastException.
        listener = (PosActionListener) context;
    }

    public static class DeleteResourceTask extends LoginRetryTask {

        public CallbackActivityHost owner;
        public DeleteResourceCommand command;

        public DeleteResourceTask(CallbackActivityHost owner, DeleteResourceCommand command) {
            super(owner);
            this.owner = owner;
            this.command = command;
        }

        @Override
        public ResultTask prepare() {
            // Returns a new task carrying the same owner and command rather than this instance.
            return new DeleteResourceTask(owner, command);
        }

        @Override
        public void onResult(ApiResponse result) {
            owner.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            ApiRequest.ApiService service = ApiRequest.buildSessionRetrofit().create(ApiRequest.ApiService.class);
            Call<ResponseBody> call = service.deleteResource(command);
            // When dialogs is set, it is wrapped and stored on the same command object that was
            // passed to deleteResource.
            if (dialogs != null) {
                command.setResponseActionDialogs(new ResponseActionDialogs(dialogs));
            }
            ApiResponse result = ResponseHandler.fetchActionDialogs(call);
            // Only a non-failed response is parsed, so after a failure no ResourceContainer is
            // added to the result.
            if (!result.isFailed()) {
                result.addResult(new Gson().fromJson(result.getBody(),
                        ResourceContainer.class));
            }
            return result;
        }
    }
}

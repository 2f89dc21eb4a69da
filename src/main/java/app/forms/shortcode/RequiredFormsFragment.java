package app.forms.shortcode;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import app.data.results.ApiResponse;
import app.tasks.CallbackHost;
import app.tasks.LoginRetryCommandTask;
import app.ui.base.BaseRealmFragment;
import app.ui.base.PosActionListener;

import com.google.gson.Gson;
import call.adapter.ResponseHandler;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.bll.forms.GetRequiredFormsResponse;
import com.dsi.v2.bll.forms.RequiredForm;
import com.dsi.v2.ui.forms.commands.GetRequiredFormsCommand;

import java.lang.ref.WeakReference;

/**
 * Fetches the forms required for a command and reports them to the activity. The command travels
 * through the fragment arguments and is read in initViews, and initData starts a task on
 * AsyncTask's thread pool. On success the task parses the body into a GetRequiredFormsResponse.
 * onResultSuccess then pairs that response with the original command in a RequiredForm and passes
 * it to the listener.
 */
public class RequiredFormsFragment extends BaseRealmFragment {
    private GetRequiredFormsCommand command;
    private RequiredFormsTask task;
    private PosActionListener listener;

    public static RequiredFormsFragment newInstance(GetRequiredFormsCommand command) {
        RequiredFormsFragment fragment = new RequiredFormsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("command", command);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onResultSuccess(ApiResponse result) {
        if(listener != null){
            GetRequiredFormsResponse response = (GetRequiredFormsResponse)result.getResult(0);
            // Pairs the response with the command that produced it, so the listener gets both the
            // answer and the request context.
            RequiredForm requiredForm = new RequiredForm(response, command);
            listener.onFormRequired(requiredForm);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (PosActionListener) context;
    }

    @Override
    public void initViews() {
        if (getArguments() != null) {
            command = getArguments().getParcelable("command");
        }
    }

    @Override
    public void initData() {
        task = new RequiredFormsTask(this, command);
        // The thread pool executor lets this task run in parallel with other AsyncTasks instead of
        // waiting on the default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static class RequiredFormsTask extends LoginRetryCommandTask {

        /**
         * A weak reference, so a pending task does not keep a finished fragment in memory;
         * onResult drops the response if the host has been collected.
         */
        private final WeakReference<CallbackHost> ref;
        private final GetRequiredFormsCommand command;

        public RequiredFormsTask(CallbackHost host, GetRequiredFormsCommand command) {
            super(host);
            this.ref = new WeakReference<>(host);
            this.command = command;
        }

        @Override
        public void onResult(ApiResponse result) {
            if (ref != null && ref.get() != null) {
                ref.get().getCallback().dispatch(result);
            }
        }

        @Override
        public ApiResponse execute2() throws Exception {
            ApiResponse result = ResponseHandler.fetchActionDialogs(ApiRequest.getInstance().create(ApiRequest.Service.class).getRequiredForms(command));
            if (!result.isFailed()) {
                // The parsed response is added only on success, so onResultSuccess relies on a
                // result that did not fail.
                result.addResult(new Gson().fromJson(result.getBody(), GetRequiredFormsResponse.class));
            }
            return result;
        }
    }
}

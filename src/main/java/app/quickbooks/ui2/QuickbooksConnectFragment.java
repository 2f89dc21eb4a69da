/*
 * Makes one background call to the server's connect endpoint from an action dialog and passes the
 * returned authorization URL to the host. initData creates and starts a ConnectTask bound to this
 * fragment. The task's fetch makes the call and parses the body with Gson, and onResult hands the
 * response to the fragment's callback. onTaskSuccess then reads the parsed object back and sends
 * its URL through onTitleChanged.
 */
package app.quickbooks.ui2;

import android.content.Context;

import call.adapter.InstanceHolder;
import call.adapter.ResponseHandler;
import app.data.results.ApiResponse;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

import com.google.gson.Gson;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.bll.quickbooks.QuickbooksConnectResponse;

public class QuickbooksConnectFragment extends BaseActionDialogFragment {
    public ConnectTask connectTask;
    public PosActionListener callbacks;

    @Override
    public ResultTask getTask() {
        // Null until initData has created the task.
        return connectTask;
    }

    @Override
    public void initData() {
        connectTask = new ConnectTask(this);
        connectTask.execute();
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onTaskSuccess(ApiResponse taskResult) {
        // The parsed response is the first result, added in fetch only for a call that did not
        // fail.
        QuickbooksConnectResponse response = (QuickbooksConnectResponse) taskResult.getResult(0);
        if (response != null && callbacks != null && isAdded()) {
            callbacks.onTitleChanged(response.getAuthorizationUrl());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callbacks = (PosActionListener) context;
    }

    public static class ConnectTask extends LoginRetryTask {
        public CallbackActivityHost host;

        public ConnectTask(CallbackActivityHost host) {
            super(host);
            this.host = host;
        }

        @Override
        public ResultTask prepare() {
            // Returns a fresh task with the same host and no state from this run, so it repeats
            // the same request.
            return new ConnectTask(host);
        }

        @Override
        public void onResult(ApiResponse taskResult) {
            host.getCallback().setAndProcess(taskResult);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            ApiResponse apiResult = ResponseHandler.fetchActionDialogs(ApiRequest.buildSessionRetrofit().create(ApiRequest.ApiService.class).connectQuickBooks(new InstanceHolder()));
            // Only a successful body is parsed; a failed response gets no parsed result.
            if (!apiResult.isFailed()) {
                apiResult.addResult(new Gson().fromJson(apiResult.getBody(), QuickbooksConnectResponse.class));
            }
            return apiResult;
        }
    }
}

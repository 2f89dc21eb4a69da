/*
 * Sends one disconnect request in the background from an action dialog and asks the host to
 * refresh when it succeeds. initData creates and starts a DisconnectTask. Its fetch makes the call
 * without parsing anything, onResult hands the response to the fragment's callback, and
 * onTaskSuccess calls onPullRefresh on the host.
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

import com.dsi.v2.bll.api.ApiRequest;

public class QuickbooksDisconnectFragment extends BaseActionDialogFragment {
    public DisconnectTask disconnectTask;
    public PosActionListener callbacks;

    @Override
    public ResultTask getTask() {
        return disconnectTask;
    }

    @Override
    public void initData() {
        disconnectTask = new DisconnectTask(this);
        disconnectTask.execute();
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onTaskSuccess(ApiResponse taskResult) {
       // The body is never read: a successful call alone triggers the refresh, and nothing happens
       // once the fragment is detached.
       if (callbacks != null && isAdded()) {
           callbacks.onPullRefresh();
       }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callbacks = (PosActionListener) context;
    }

    public static class DisconnectTask extends LoginRetryTask {
        public CallbackActivityHost host;

        public DisconnectTask(CallbackActivityHost host) {
            super(host);
            this.host = host;
        }

        @Override
        public ResultTask prepare() {
            // A fresh task with the same host; it holds no other state, so it sends the same
            // request again.
            return new DisconnectTask(host);
        }

        @Override
        public void onResult(ApiResponse taskResult) {
            host.getCallback().setAndProcess(taskResult);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // The response is returned as received, with no Gson step, because only success or
            // failure matters to this fragment.
            return ResponseHandler.fetchActionDialogs(ApiRequest.buildSessionRetrofit()
                    .create(ApiRequest.ApiService.class)
                    .disconnectQuickBooks(new InstanceHolder()));
        }
    }
}

/*
 * Loads the server's integration status in the background from an action dialog and passes it to
 * the host. initData starts a SettingsLoadTask, whose fetch calls getQuickBooksStatus and parses a
 * successful body into QuickbooksSettings, and whose onResult hands the response to the fragment's
 * callback. onTaskSuccess passes the parsed settings to onQuickbooksSaved. onResultHandled and
 * onSessionExpired both end the flow by calling onStopped on the host.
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
import com.dsi.v2.bll.quickbooks.QuickbooksSettings;

public class QuickbooksSettingsFragment extends BaseActionDialogFragment {
    public SettingsLoadTask settingsTask;
    public PosActionListener callbacks;

    @Override
    public ResultTask getTask() {
        return settingsTask;
    }

    @Override
    public void onSessionExpired() {
        // An expired session ends the flow the same way a handled result does, through onStopped.
        if (callbacks != null && isAdded()) {
            callbacks.onStopped();
        }
    }

    @Override
    public void initData() {
        settingsTask = new SettingsLoadTask(this);
        settingsTask.execute();
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onResultHandled(ApiResponse taskResult) {
        // Calls onStopped for a handled result, separate from the success path below that reports
        // the settings.
        if (callbacks != null && isAdded()) {
            callbacks.onStopped();
        }
    }

    @Override
    public void onTaskSuccess(ApiResponse taskResult) {
        // The settings object is the first result, present only when fetch saw a call that did not
        // fail.
        QuickbooksSettings result = (QuickbooksSettings) taskResult.getResult(0);
        if (result != null && callbacks != null && isAdded()) {
            callbacks.onQuickbooksSaved(result);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callbacks = (PosActionListener) context;
    }

    public static class SettingsLoadTask extends LoginRetryTask {
        public CallbackActivityHost host;

        public SettingsLoadTask(CallbackActivityHost host) {
            super(host);
            this.host = host;
        }

        @Override
        public ResultTask prepare() {
            // A fresh task with the same host, repeating the same status request.
            return new SettingsLoadTask(host);
        }

        @Override
        public void onResult(ApiResponse taskResult) {
            host.getCallback().setAndProcess(taskResult);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            ApiResponse apiResult = ResponseHandler.fetchActionDialogs(ApiRequest.buildSessionRetrofit()
                    .create(ApiRequest.ApiService.class)
                    .getQuickBooksStatus(new InstanceHolder()));
            if (!apiResult.isFailed()) {
                // Parsing runs only for a call that did not fail, so onTaskSuccess can expect the
                // parsed settings at index 0.
                apiResult.addResult(new Gson().fromJson(apiResult.getBody(), QuickbooksSettings.class));
            }
            return apiResult;
        }
    }
}

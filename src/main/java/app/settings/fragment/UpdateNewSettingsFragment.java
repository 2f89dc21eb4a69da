/*
 * Sends a settings update command through Retrofit, stores the returned settings in the fragment's
 * Realm, and notifies the host. initData hands the command to a static login-retrying task at
 * construction. Its fetch parses a successful body with Gson into the first result. onTaskSuccess
 * saves that result via DataAccess and then calls onAttached on the listener captured in onAttach.
 */
package app.settings.fragment;

import android.content.Context;
import android.os.Bundle;

import app.data.DataAccess;
import app.data.results.ApiResponse;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import call.adapter.ResponseHandler;

import com.google.gson.Gson;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.bll.settings.NewSettingsResponse;
import com.dsi.v2.ui.options.commands.UpdateNewSettingsCommand;

public class UpdateNewSettingsFragment extends BaseActionDialogFragment {
    public UpdateNewSettingsCommand command;
    public PosActionListener listener;
    public UpdateNewSettingsTask task;

    /**
     * Required public no-argument constructor for system recreation; the command arrives through
     * arguments.
     */
    public UpdateNewSettingsFragment() {
    }

    public static UpdateNewSettingsFragment newInstance(UpdateNewSettingsCommand command) {
        UpdateNewSettingsFragment fragment = new UpdateNewSettingsFragment();
        Bundle args = new Bundle();
        // The key must match the one initViews reads.
        args.putParcelable("command", command);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void initViews() {
        if (getArguments() != null) {
            command = getArguments().getParcelable("command");
        }
    }

    @Override
    public ResultTask getTask() {
        return task;
    }

    /**
     * The command is captured when the task is created, so initViews must already have run for it
     * to be non-null.
     */
    @Override
    public void initData() {
        (task = new UpdateNewSettingsTask(this, command)).execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse result) {
        NewSettingsResponse response = (NewSettingsResponse) result.getResult(0);
        // A null parse result, such as from an empty body, skips the save but still reaches the
        // listener call below.
        if (response != null) {
            DataAccess.saveNewSettings(response.getSettings(), getRealm());
        }
        // Unlike the other fragments' callbacks, this one is not guarded by isAdded(); it fires
        // whenever a listener was attached.
        if (listener != null) {
            listener.onAttached();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (PosActionListener) context;
    }

    /**
     * Static, so it holds no reference to the fragment; it needs the host and command passed in
     * explicitly.
     */
    public static class UpdateNewSettingsTask extends LoginRetryTask {
        public CallbackActivityHost host;
        public UpdateNewSettingsCommand command;

        public UpdateNewSettingsTask(CallbackActivityHost host, UpdateNewSettingsCommand command) {
            super(host);
            this.host = host;
            this.command = command;
        }

        @Override
        public ResultTask prepare() {
            // Copies both the host and the command so the replacement task sends the same update.
            return new UpdateNewSettingsTask(host, command);
        }

        @Override
        public void onResult(ApiResponse result) {
            host.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            ApiResponse apiResponse = ResponseHandler.fetchActionDialogs(ApiRequest.buildSessionRetrofit().create(ApiRequest.ApiService.class).updateSettings(command));

            // The parsed response is appended only when the call did not fail, which leaves index
            // 0 empty on failure.
            if (!apiResponse.isFailed()) {
                apiResponse.addResult(new Gson().fromJson(apiResponse.getBody(), NewSettingsResponse.class));
            }

            return apiResponse;
        }
    }
}

/*
 * Loads the settings object from the server and reports it to the host activity as a change.
 * initData starts an inner login-retrying task that fetches through SettingsCommands with the
 * inherited dialogs. onResult returns the response through the fragment's callback. onTaskSuccess
 * then passes the first result, cast to Settings, to onSettingsChanged.
 */
package app.settings.fragment;

import android.content.Context;

import app.data.results.ApiResponse;
import app.settings.SettingsCommands;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;

import com.dsi.v2.bll.settings.Settings;

public class SettingsFragment extends BaseActionDialogFragment {
    public PosActionListener listener;
    public SettingsTask task;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public void initViews() {

    }

    @Override
    public ResultTask getTask() {
        // Null until initData runs.
        return task;
    }

    @Override
    public void initData() {
        (task = new SettingsTask(this)).execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse result) {
        Settings settings = (Settings) result.getResult(0);
        // The isAdded() check keeps a detached fragment from calling into its old activity.
        if (listener != null && isAdded()) {
            listener.onSettingsChanged(settings);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement PosActionListener fails here with a ClassCastException.
        this.listener = (PosActionListener) context;
    }

    public class SettingsTask extends LoginRetryTask {
        public CallbackActivityHost host;

        public SettingsTask(CallbackActivityHost host) {
            super(host);
            this.host = host;
        }

        @Override
        public ResultTask prepare() {
            // Returns a new task bound to the same host rather than reusing this one.
            return new SettingsTask(host);
        }

        @Override
        public void onResult(ApiResponse result) {
            host.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            return SettingsCommands.getSettings(dialogs);
        }
    }
}

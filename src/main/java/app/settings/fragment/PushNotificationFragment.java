/*
 * Fetches push-notification device settings for the command it was created with and passes them to
 * the host activity. newInstance puts the command in the arguments, and initViews reads it back
 * into a field. initData then starts an inner login-retrying task, whose fetch reads that field
 * from the enclosing fragment. onTaskSuccess casts the first result to PushNotificationSettings
 * and delivers it to the listener captured in onAttach.
 */
package app.settings.fragment;

import android.content.Context;
import android.os.Bundle;

import app.data.results.ApiResponse;
import app.settings.SettingsCommands;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;

import com.dsi.v2.bll.notifications.PushNotificationSettings;
import com.dsi.v2.ui.application.commands.BaseStringCommand;

public class PushNotificationFragment extends BaseActionDialogFragment {
    public PushNotificationTask task;
    public PosActionListener listener;
    /**
     * Null until initViews finds arguments. The inner task reads it at fetch time, not when the
     * task is built.
     */
    public BaseStringCommand command;

    public static PushNotificationFragment newInstance(BaseStringCommand command) {
        PushNotificationFragment fragment = new PushNotificationFragment();
        Bundle args = new Bundle();
        // The key must match the one initViews reads. Fragment arguments are restored when the
        // system recreates the fragment.
        args.putParcelable("command", command);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        if (getArguments() != null) {
            this.command = getArguments().getParcelable("command");
        }
    }

    @Override
    public ResultTask getTask() {
        return task;
    }

    @Override
    public void initData() {
        (task = new PushNotificationTask(this)).execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse result) {
        PushNotificationSettings notificationSettings = (PushNotificationSettings) result.getResult(0);
        // The fetched settings go to onNotificationSettingsSaved, and only while the fragment is
        // still attached.
        if (listener != null && isAdded()) {
            listener.onNotificationSettingsSaved(notificationSettings);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement PosActionListener fails here with a ClassCastException.
        this.listener = (PosActionListener) context;
    }

    public class PushNotificationTask extends LoginRetryTask {
        public CallbackActivityHost host;

        public PushNotificationTask(CallbackActivityHost host) {
            super(host);
            this.host = host;
        }

        @Override
        public ResultTask prepare() {
            return new PushNotificationTask(host);
        }

        @Override
        public void onResult(ApiResponse result) {
            host.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // Uses the enclosing fragment's command field. If no arguments were supplied, it is
            // still null here.
            return SettingsCommands.getAwsPushNotificationDeviceSettings(command, dialogs);
        }
    }

}

/*
 * Saves cloud messaging settings in the background and then notifies the activity. newInstance
 * places the command in the arguments bundle, and initViews restores it into the command field.
 * initData starts SaveCloudMessagingSettingsTask, whose fetch sends that command to
 * CloudMessagingService. onResult routes the response into the handler from getCallback. On
 * success, that handler calls onSearchCleared on the PosActionListener captured in onAttach.
 */
package app.messaging.tasks;

import android.content.Context;
import android.os.Bundle;

import app.cloudmessaging.CloudMessagingService;
import app.data.results.ApiResponse;
import app.ui.actions.ActionHandler;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.ResultTask;

import com.dsi.v2.ui.messaging.commands.SaveCloudMessagingSettingsCommand;

public class SaveCloudMessagingSettingsFragment extends BaseActionDialogFragment implements CallbackActivityHost {
    public SaveCloudMessagingSettingsCommand command;

    public SaveCloudMessagingSettingsTask task;

    public PosActionListener host;

    public static SaveCloudMessagingSettingsFragment newInstance(SaveCloudMessagingSettingsCommand command) {
        SaveCloudMessagingSettingsFragment fragment = new SaveCloudMessagingSettingsFragment();
        Bundle bundle = new Bundle();
        // Stored as a Parcelable argument under "command", the key that initViews reads back.
        bundle.putParcelable("command", command);
        fragment.setArguments(bundle);
        return fragment;
    }
    public static SaveCloudMessagingSettingsCommand getCommand(SaveCloudMessagingSettingsFragment fragment) { return fragment.command; }
    /**
     * Static accessor used inside the anonymous handler to reach this fragment's host.
     */
    public static PosActionListener getHost(SaveCloudMessagingSettingsFragment fragment) { return fragment.host; }

    @Override
    public void initViews() {
        if (getArguments() != null) {
            // If the fragment was created without arguments, command stays null and is passed to
            // the service as-is.
            command = (SaveCloudMessagingSettingsCommand) getArguments().getParcelable("command");
        }
    }

    @Override
    public ResultTask getTask() {
        return task;
    }

    @Override
    public ActionHandler getCallback() {

        // A new handler is built on each call, bound to this fragment as the callback host.
        return new ActionHandler(this) {
            @Override
            public void handleSuccess(ApiResponse apiResponse) {
                // Bails out when the host is gone or the fragment is detached, so the host call
                // below never runs on a stale fragment.
                if (getHost(SaveCloudMessagingSettingsFragment.this) == null || !SaveCloudMessagingSettingsFragment.this.isAdded()) return;
                getHost(SaveCloudMessagingSettingsFragment.this).onSearchCleared();
            }
        };
    }

    @Override
    public void initData() {
        task = new SaveCloudMessagingSettingsTask(this);
        task.execute();
    }

    public class SaveCloudMessagingSettingsTask extends ResultTask {

        public CallbackActivityHost taskHost;

        public SaveCloudMessagingSettingsTask(CallbackActivityHost taskHost) {
            super(taskHost);
            this.taskHost = taskHost;
        }

        @Override
        public ResultTask prepare() {
            return new SaveCloudMessagingSettingsTask(taskHost);
        }

        @Override
        public void onResult(ApiResponse result) {
            // Delegates to the host's callback, which for this fragment is the handler defined
            // above.
            taskHost.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // Uses the command restored in initViews; the dialogs field comes from the ResultTask
            // base.
            return CloudMessagingService.saveCloudMessagingSettings(getCommand(SaveCloudMessagingSettingsFragment.this), dialogs);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casting here means only activities implementing PosActionListener can host this
        // fragment.
        host = (PosActionListener) context;

    }
}

/*
 * Saves a cloud messaging account on a background task and tells the activity when the save
 * succeeds. newInstance stores the command as a Parcelable argument, and initViews reads it back
 * into the command field. initData then starts SaveCloudMessagingAccountTask, whose fetch sends
 * that command to the service. On success, onTaskSuccess calls onFinish2 on the host captured in
 * onAttach.
 */
package app.messaging.tasks;

import android.content.Context;
import android.os.Bundle;

import app.cloudmessaging.CloudMessagingService;
import app.data.results.ApiResponse;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.ResultTask;

import com.dsi.v2.ui.messaging.commands.SaveCloudMessagingAccountCommand;

public class SaveCloudMessagingAccountFragment extends BaseActionDialogFragment {
    public SaveCloudMessagingAccountCommand command;

    public SaveCloudMessagingAccountTask task;

    public PosActionListener host;

    /**
     * The command travels in the arguments bundle under "command", so it is restored with the
     * fragment instead of living only in a field.
     */
    public static SaveCloudMessagingAccountFragment newInstance(SaveCloudMessagingAccountCommand command) {
        SaveCloudMessagingAccountFragment fragment = new SaveCloudMessagingAccountFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("command", command);
        fragment.setArguments(bundle);
        return fragment;
    }
    public static SaveCloudMessagingAccountCommand getCommand(SaveCloudMessagingAccountFragment fragment) { return fragment.command; }

    @Override
    public void initViews() {
        if (getArguments() != null) {
            // Leaves command null when no arguments were set; fetch would then pass null to the
            // service.
            command = (SaveCloudMessagingAccountCommand) getArguments().getParcelable("command");
        }
    }

    @Override
    public ResultTask getTask() {
        return task;
    }

    @Override
    public void initData() {
        task = new SaveCloudMessagingAccountTask(this);
        task.execute();
    }

    public class SaveCloudMessagingAccountTask extends ResultTask {

        public CallbackActivityHost taskHost;

        public SaveCloudMessagingAccountTask(CallbackActivityHost taskHost) {
            super(taskHost);
            this.taskHost = taskHost;
        }

        @Override
        public ResultTask prepare() {
            return new SaveCloudMessagingAccountTask(taskHost);
        }

        @Override
        public void onResult(ApiResponse result) {
            taskHost.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // Reads the command through the static accessor from the enclosing fragment, so it
            // sees whatever initViews restored.
            return CloudMessagingService.saveCloudMessagingAccount(getCommand(SaveCloudMessagingAccountFragment.this), dialogs);
        }
    }

    @Override
    public void onTaskSuccess(ApiResponse result) {
        // Returns quietly if the activity has detached, so finishing is signalled only to a live
        // host.
        if (host == null || !isAdded()) return;
        host.onFinish2();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Requires the activity to implement PosActionListener; otherwise attaching throws
        // ClassCastException.
        host = (PosActionListener) context;

    }
}

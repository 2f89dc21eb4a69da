/*
 * Sends a package update on a background task and reports the returned package container to the
 * host activity through onPackageRemoved. initViews reads the command from the arguments, initData
 * starts a LoadPackageTask with it, and the task passes the response to the host callback, which
 * leads to onTaskSuccess. Like the item update, it reports itself as a background task.
 */
package app.ui.packages.fragments;

import android.content.Context;
import android.os.Bundle;

import app.data.commands.PackageApi;
import app.data.results.ApiResponse;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

import com.dsi.v2.bll.packages.DsiPackageContainer;
import com.dsi.v2.ui.packages.commands.UpdatePackageCommand;

public class UpdatePackageSilentlyFragment extends BaseActionDialogFragment {
    public PosActionListener listener;
    public UpdatePackageCommand command;
    public LoadPackageTask task;

    /**
     * The command is stored under the key "command", which initViews reads back.
     */
    public static UpdatePackageSilentlyFragment newInstance(UpdatePackageCommand command) {
        UpdatePackageSilentlyFragment fragment = new UpdatePackageSilentlyFragment();

        Bundle args = new Bundle();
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

    @Override
    public void initData() {
        // Relies on initViews having already read the command.
        task = new LoadPackageTask(this, command);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse response) {
        // Runs only while a listener is set and the fragment is added. The first result is cast to
        // DsiPackageContainer and passed to onPackageRemoved, not onPackageUpdated.
        if (listener != null && isAdded()) {
            listener.onPackageRemoved((DsiPackageContainer)response.getResult(0));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Throws ClassCastException if the host does not implement PosActionListener.
        listener = (PosActionListener)context;
    }

    @Override
    public boolean isBackgroundTask() {
        return true;
    }

    /**
     * prepare creates a new task with the same host and command, and onResult passes the response
     * to the host callback.
     */
    public static class LoadPackageTask extends LoginRetryTask {
        public CallbackActivityHost host;
        public UpdatePackageCommand command;

        public LoadPackageTask(CallbackActivityHost host, UpdatePackageCommand command) {
            super(host);
            this.host = host;
            this.command = command;
        }

        @Override
        public ResultTask prepare() {
            return new LoadPackageTask(host, command);
        }

        @Override
        public void onResult(ApiResponse response) {
            host.getCallback().setAndProcess(response);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // Unlike the other two package tasks, this one passes the inherited dialogs field as
            // the second argument instead of null.
            return PackageApi.updatePackageSilently(command, dialogs);
        }
    }
}

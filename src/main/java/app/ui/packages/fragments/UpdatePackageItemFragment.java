/*
 * Sends a package item update on a background task and passes the returned package container to
 * the host activity through onPackageUpdated. initViews reads the command from the arguments,
 * initData starts a LoadPackageItemTask with it, and the task's onResult hands the response to the
 * host callback. The fragment reports itself as a background task.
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
import com.dsi.v2.ui.packages.commands.UpdatePackageItemCommand;

public class UpdatePackageItemFragment extends BaseActionDialogFragment {
    public PosActionListener listener;
    public UpdatePackageItemCommand command;
    public LoadPackageItemTask task;

    /**
     * The command is stored under the key "command", which initViews reads back.
     */
    public static UpdatePackageItemFragment newInstance(UpdatePackageItemCommand command) {
        UpdatePackageItemFragment fragment = new UpdatePackageItemFragment();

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
        // Uses the command read in initViews, so initViews must run before this.
        task = new LoadPackageItemTask(this, command);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse response) {
        // Notifies only while a listener is set and the fragment is still added. The first result
        // is cast to DsiPackageContainer, which throws ClassCastException for any other type.
        if (listener != null && isAdded()) {
            listener.onPackageUpdated((DsiPackageContainer)response.getResult(0));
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
     * prepare makes a new task with the same host and command, fetch calls the package item update
     * with no second argument, and onResult passes the response to the host callback.
     */
    public static class LoadPackageItemTask extends LoginRetryTask {
        public CallbackActivityHost host;
        public UpdatePackageItemCommand command;

        public LoadPackageItemTask(CallbackActivityHost host, UpdatePackageItemCommand command) {
            super(host);
            this.host = host;
            this.command = command;
        }

        @Override
        public ResultTask prepare() {
            return new LoadPackageItemTask(host, command);
        }

        @Override
        public void onResult(ApiResponse response) {
            host.getCallback().setAndProcess(response);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            return PackageApi.updatePackageItem(command, null);
        }
    }
}

/*
 * Updates a package on a background task and passes the returned package container to the hosting
 * activity. newInstance puts the command in the arguments, and initViews reads it back. initData
 * then starts an UpdatePackageTask owned by this fragment. The task calls PackageApi.updatePackage
 * with the inherited dialogs field and hands the response to the owner's callback. onTaskSuccess
 * reads the first result as the container and gives it to the listener's onPackageRemoved.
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

public class UpdatePackageFragment extends BaseActionDialogFragment
{
    public UpdatePackageCommand command;
    public UpdatePackageTask task;
    /**
     * Assigned in onAttach; the hosting context must implement PosActionListener or the cast
     * throws.
     */
    public PosActionListener listener;

    public static UpdatePackageFragment newInstance(UpdatePackageCommand command)
    {
        UpdatePackageFragment fragment = new UpdatePackageFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("command", command);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews()
    {
        if (getArguments() != null) {
            command = getArguments().getParcelable("command");
        }
    }

    @Override
    public ResultTask getTask() {
        return task;
    }

    @Override
    public void initData()
    {
        // command is null here unless initViews has already read it from the arguments.
        task = new UpdatePackageTask(this, command);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse response)
    {
        // the package container is the result
        if (listener != null && isAdded()) {
            // Runs only while a listener is set and the fragment is added. The cast throws if the
            // first result is not a DsiPackageContainer.
            DsiPackageContainer container = (DsiPackageContainer) response.getResult(0);
            listener.onPackageRemoved(container); 
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        listener = (PosActionListener) context;
    }

    @Override
    public boolean isBackgroundTask()
    {
        return true;
    }

    public static class UpdatePackageTask extends LoginRetryTask
    {
        public CallbackActivityHost owner;
        public UpdatePackageCommand command;

        public UpdatePackageTask(CallbackActivityHost owner, UpdatePackageCommand command) {
            super(owner);
            this.owner = owner;
            this.command = command;
        }

        @Override
        public ResultTask prepare() {
            // Returns a new task with the same owner and command rather than reusing this one.
            return new UpdatePackageTask(owner, command);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // dialogs is a field inherited from LoginRetryTask and is passed through to
            // updatePackage.
            return PackageApi.updatePackage(command, dialogs);
        }

        @Override
        public void onResult(ApiResponse res) {
            // The response reaches onTaskSuccess through the owner's callback, not through a
            // direct call.
            owner.getCallback().setAndProcess(res);
        }
    }
}

/*
 * Deletes one item from a package on a background task and sends the resulting package container
 * to the hosting activity. newInstance places the command in the arguments, and initViews reads it
 * back. initData then starts a DeletePackageTask whose owner is this fragment. The task calls
 * PackageApi.deletePackageItem and routes the response through the owner's callback; onTaskSuccess
 * then reads the first result as the container and hands it to onPackageSynced.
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
import com.dsi.v2.ui.packages.commands.DeletePackageItemCommand;

public class DeletePackageFragment extends BaseActionDialogFragment
{
    public DeletePackageItemCommand command;
    public DeletePackageTask task;
    /**
     * Assigned in onAttach; the hosting context must implement PosActionListener or the cast
     * throws.
     */
    public PosActionListener listener;

    public static DeletePackageFragment newInstance(DeletePackageItemCommand command)
    {
        DeletePackageFragment fragment = new DeletePackageFragment();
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
        task = new DeletePackageTask(this, command);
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
            listener.onPackageSynced(container);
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

    public static class DeletePackageTask extends LoginRetryTask
    {
        public CallbackActivityHost owner;
        public DeletePackageItemCommand command;

        public DeletePackageTask(CallbackActivityHost owner, DeletePackageItemCommand command) {
            super(owner);
            this.owner = owner;
            this.command = command;
        }

        @Override
        public ResultTask prepare() {
            // Returns a new task with the same owner and command rather than reusing this one.
            return new DeletePackageTask(owner, command);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // The second argument to deletePackageItem is passed as null.
            return PackageApi.deletePackageItem(command, null);
        }

        @Override
        public void onResult(ApiResponse res) {
            // The response goes to the owner's callback, which leads on to onTaskSuccess.
            owner.getCallback().setAndProcess(res);
        }
    }
}

/*
 * Loads the package display list on a background task and hands it to the hosting activity through
 * onPackagesLoaded. newInstance stores the command in the arguments, and initViews reads it.
 * initData then starts a GetPackageListTask owned by this fragment. The task calls
 * PackageApi.getPackageList and passes the response to the owner's callback. A successful load
 * sends the first result as the list, and an expired session sends an empty list down the same
 * onPackagesLoaded path.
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

import com.dsi.v2.bll.packages.PackageDisplayList;
import com.dsi.v2.ui.packages.commands.GetPackageListCommand;

public class GetPackageListFragment extends BaseActionDialogFragment
{
    public GetPackageListCommand command;
    public GetPackageListTask task;
    /**
     * Assigned in onAttach; the hosting context must implement PosActionListener or the cast
     * throws.
     */
    public PosActionListener listener;

    public static GetPackageListFragment newInstance(GetPackageListCommand command)
    {
        GetPackageListFragment fragment = new GetPackageListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("command", command);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onSessionExpired() {
        // The host receives an empty list when the session has expired.
        if (listener != null && isAdded()) {
            // A new, empty PackageDisplayList goes through the same call as a normal load, so the
            // host handles both in one place. This happens only while the fragment is added.
            listener.onPackagesLoaded(new PackageDisplayList());
        }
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
        task = new GetPackageListTask(this, command);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse response)
    {
        if (listener != null && isAdded()) {
            // The cast throws if the first result is not a PackageDisplayList.
            listener.onPackagesLoaded((PackageDisplayList) response.getResult(0));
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

    public static class GetPackageListTask extends LoginRetryTask
    {
        public CallbackActivityHost owner;
        public GetPackageListCommand command;

        public GetPackageListTask(CallbackActivityHost owner, GetPackageListCommand command) {
            super(owner);
            this.owner = owner;
            this.command = command;
        }

        @Override
        public ResultTask prepare() {
            // Returns a new task with the same owner and command rather than reusing this one.
            return new GetPackageListTask(owner, command);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // getPackageList takes only the command, with no second argument.
            return PackageApi.getPackageList(command);
        }

        @Override
        public void onResult(ApiResponse res) {
            owner.getCallback().setAndProcess(res);
        }
    }
}

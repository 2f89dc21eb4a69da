/*
 * Fetches a package container with no command on a background task and passes it to the hosting
 * activity as the selected package. initData creates a PackageDefaultTask owned by this fragment.
 * The task calls PackageApi.getPackageContainer and sends the response through the owner's
 * callback. onTaskSuccess casts the first result to a DsiPackageContainer and calls
 * onPackageSelected while the fragment is added.
 */
package app.ui.packages.fragments;

import android.content.Context;

import app.data.commands.PackageApi;
import app.data.results.ApiResponse;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

import com.dsi.v2.bll.packages.DsiPackageContainer;

public class PackageDefaultFragment extends BaseActionDialogFragment
{
    public PackageDefaultTask task;
    public PosActionListener listener;

    /**
     * Left empty because this fragment is created without arguments and has no command to read.
     */
    @Override
    public void initViews()
    {

    }

    @Override
    public ResultTask getTask() {
        return task;
    }

    @Override
    public void initData()
    {
        // The task needs only the owner, since the fetch takes no input.
        task = new PackageDefaultTask(this);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse response)
    {
        if (listener != null && isAdded()) {
            // The cast throws if the first result is not a DsiPackageContainer.
            DsiPackageContainer container = (DsiPackageContainer) response.getResult(0);
            listener.onPackageSelected(container);
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The hosting context must implement PosActionListener or this cast throws.
        listener = (PosActionListener) context;
    }

    @Override
    public boolean isBackgroundTask()
    {
        return true;
    }

    public static class PackageDefaultTask extends LoginRetryTask
    {
        public CallbackActivityHost owner;

        public PackageDefaultTask(CallbackActivityHost owner) {
            super(owner);
            this.owner = owner;
        }

        @Override
        public ResultTask prepare() {
            // A new task with the same owner, rather than this instance.
            return new PackageDefaultTask(owner);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            return PackageApi.getPackageContainer();
        }

        @Override
        public void onResult(ApiResponse res) {
            owner.getCallback().setAndProcess(res);
        }
    }
}

/*
 * Loads one package on a background task, optionally stores its categories, and passes the package
 * container to the hosting activity. The command moves through the arguments from newInstance to
 * initViews. initData then runs a GetPackageTask whose owner is this fragment. The task calls
 * PackageApi.getPackage and hands the response to the owner's callback. onTaskSuccess takes the
 * first result as the container, saves its categories when the command asks for them, merges the
 * package's items and then calls onPackageSelected.
 */
package app.ui.packages.fragments;

import android.content.Context;
import android.os.Bundle;

import app.data.commands.PackageApi;
import app.data.results.ApiResponse;
import app.data.DataAccess;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

import com.dsi.v2.bll.packages.DsiPackageContainer;
import com.dsi.v2.ui.packages.commands.GetPackageCommand;

public class GetPackageFragment extends BaseActionDialogFragment
{
    public GetPackageCommand command;
    public GetPackageTask task;
    /**
     * Assigned in onAttach; the hosting context must implement PosActionListener or the cast
     * throws.
     */
    public PosActionListener listener;

    public static GetPackageFragment newInstance(GetPackageCommand command)
    {
        GetPackageFragment fragment = new GetPackageFragment();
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
        task = new GetPackageTask(this, command);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse response)
    {
        if (listener != null && isAdded()) {
            DsiPackageContainer container = (DsiPackageContainer) response.getResult(0);
            // Categories are written, through getRealm, only when the command's
            // getFetchCategoryList flag is set; otherwise the stored categories are left as they
            // are.
            if (command.getFetchCategoryList()) {
                DataAccess.savePackageCategories(container.getCategories(), getRealm());
            }
            // mergeItems runs before the listener is called, so the listener receives the package
            // with its items already merged.
            container.getDsiPackage().mergeItems();
            listener.onPackageSelected(container);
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

    public static class GetPackageTask extends LoginRetryTask
    {
        public CallbackActivityHost owner;
        public GetPackageCommand command;

        public GetPackageTask(CallbackActivityHost owner, GetPackageCommand command) {
            super(owner);
            this.owner = owner;
            this.command = command;
        }

        @Override
        public ResultTask prepare() {
            // A new task carrying the same owner and command, rather than this instance.
            return new GetPackageTask(owner, command);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            return PackageApi.getPackage(command, null);
        }

        @Override
        public void onResult(ApiResponse res) {
            owner.getCallback().setAndProcess(res);
        }
    }
}

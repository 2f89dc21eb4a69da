/*
 * Runs a package category list update on a background task, stores the returned categories
 * locally, and hands a copy of them to the host activity. initViews reads the command from the
 * arguments, and initData starts a LoadCategoryListTask built from that command, so initData
 * relies on initViews having run first. The task passes the server response to the host callback,
 * and onTaskSuccess receives the outcome. getTask exposes the running task.
 */
package app.ui.packages.fragments;

import android.content.Context;
import android.os.Bundle;

import app.data.commands.PackageApi;
import app.data.commands.PackageCategoryListResult;
import app.data.results.ApiResponse;
import app.data.DataAccess;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

import com.dsi.v2.ui.packages.commands.UpdatePackageCategoryListCommand;

import java.util.ArrayList;

public class UpdatePackageCategoryListFragment extends BaseActionDialogFragment {
    public PosActionListener listener;
    public UpdatePackageCategoryListCommand command;
    public LoadCategoryListTask task;

    /**
     * The command is stored as a Parcelable argument under the key "command", which initViews
     * reads back.
     */
    public static UpdatePackageCategoryListFragment newInstance(UpdatePackageCategoryListCommand command) {
        UpdatePackageCategoryListFragment fragment = new UpdatePackageCategoryListFragment();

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
        // Builds the task with this fragment as the CallbackActivityHost and the command read in
        // initViews.
        task = new LoadCategoryListTask(this, command);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse response) {
        if (listener != null) {
            // Only the first result in the response is used. A null result skips both the local
            // save and the listener call.
            PackageCategoryListResult result = (PackageCategoryListResult)response.getResult(0);

            if (result != null) {
                // Saves the category list with the fragment's Realm before notifying the listener.
                DataAccess.savePackageCategories(result.getPackageCategoryList(), getRealm());
                // The listener gets a new ArrayList copy; a null category list becomes an empty
                // list.
                listener.onPackageCategoriesLoaded(result.getPackageCategoryList() != null
                        ? new ArrayList<>(result.getPackageCategoryList())
                        : new ArrayList<>());
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Throws ClassCastException if the host does not implement PosActionListener.
        listener = (PosActionListener)context;
    }

    /**
     * prepare returns a new task with the same host and command, fetch calls the package API with
     * the command, and onResult passes the response to the host's callback.
     */
    public static class LoadCategoryListTask extends LoginRetryTask {
        public CallbackActivityHost host;
        public UpdatePackageCategoryListCommand command;

        public LoadCategoryListTask(CallbackActivityHost host, UpdatePackageCategoryListCommand command) {
            super(host);
            this.host = host;
            this.command = command;
        }

        @Override
        public ResultTask prepare() {
            return new LoadCategoryListTask(host, command);
        }

        @Override
        public void onResult(ApiResponse response) {
            host.getCallback().setAndProcess(response);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            return PackageApi.updatePackageCategoryList(command, null);
        }
    }
}

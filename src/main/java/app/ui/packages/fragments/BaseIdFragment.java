/*
 * Runs a BaseIdCommand through PackageApi.getPackageById on a background task and tells the
 * hosting activity when it succeeds. The command travels in the arguments from newInstance to
 * initViews. initData starts a BaseIdTask owned by this fragment, and the task's onResult passes
 * the response to the owner's callback. onTaskSuccess does not read the response; it only calls
 * onSessionStarted, and only while the fragment is added.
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

import com.dsi.v2.ui.application.commands.BaseIdCommand;

public class BaseIdFragment extends BaseActionDialogFragment
{
    public BaseIdCommand command;
    public BaseIdTask task;
    /**
     * Assigned in onAttach; the hosting context must implement PosActionListener or the cast
     * throws.
     */
    public PosActionListener listener;

    public static BaseIdFragment newInstance(BaseIdCommand command)
    {
        BaseIdFragment fragment = new BaseIdFragment();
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
        task = new BaseIdTask(this, command);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse response)
    {
        if (listener != null && isAdded()) {
            listener.onSessionStarted();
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

    public static class BaseIdTask extends LoginRetryTask
    {
        public CallbackActivityHost owner;
        public BaseIdCommand command;

        public BaseIdTask(CallbackActivityHost owner, BaseIdCommand command) {
            super(owner);
            this.owner = owner;
            this.command = command;
        }

        @Override
        public ResultTask prepare() {
            // A fresh task carrying the same owner and command, rather than this instance.
            return new BaseIdTask(owner, command);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // dialogs is a field inherited from LoginRetryTask. It is passed here, where the add,
            // delete and get calls pass null.
            return PackageApi.getPackageById(command, dialogs);
        }

        @Override
        public void onResult(ApiResponse res) {
            owner.getCallback().setAndProcess(res);
        }
    }
}

/*
 * Runs one server call that saves a default service list described by a parcelled command, and
 * tells the hosting activity when it succeeds. newInstance stores the command in the arguments,
 * initViews reads it back into a field, and initData creates and starts the task. The task's fetch
 * reads the fragment's command field, so initViews must have run before the task fetches. A
 * successful result comes back to onTaskSuccess, which calls the host's onUndo only while the
 * fragment is attached.
 */
package app.service.fragments;

import android.content.Context;
import android.os.Bundle;

import c.g.u.a.servicelist.ServiceCommands;
import app.data.results.ApiResponse;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;

import com.dsi.v2.ui.services.commands.SaveDefaultServiceListCommand;

public class SaveDefaultServiceListFragment extends BaseActionDialogFragment {

    private SaveDefaultServiceListTask task;
    private SaveDefaultServiceListCommand command;

    private PosActionListener listener;

    public static SaveDefaultServiceListFragment newInstance(SaveDefaultServiceListCommand command) {

        Bundle args = new Bundle();
        args.putParcelable("command", command);

        SaveDefaultServiceListFragment fragment = new SaveDefaultServiceListFragment();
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
        task = new SaveDefaultServiceListTask(this);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse result) {
        // Both checks cover a host that never attached and a fragment already removed; in either
        // case the successful result is dropped without notifying anyone.
        if (listener != null && isAdded()) {
            listener.onUndo();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Throws ClassCastException if the hosting activity does not implement PosActionListener.
        listener = (PosActionListener) context;
    }

    /**
     * Non-static inner class, so fetch reads the outer fragment's command field at call time
     * rather than holding its own copy.
     */
    private class SaveDefaultServiceListTask extends LoginRetryTask {

        private CallbackActivityHost host;

        public SaveDefaultServiceListTask(CallbackActivityHost host) {
            super(host);
            this.host = host;
        }

        @Override
        public ResultTask prepare() {
            return new SaveDefaultServiceListTask(host);
        }

        @Override
        public void onResult(ApiResponse result) {
            host.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            return ServiceCommands.saveDefaultServiceList(command, dialogs);
        }
    }
}

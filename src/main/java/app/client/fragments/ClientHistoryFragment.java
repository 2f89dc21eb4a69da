/*
 * Loads a client's purchase history in the background and passes it to the hosting activity.
 * initViews reads the BaseGetCommand from the arguments, and initData starts a ClientHistoryTask
 * with it on the thread pool. The task calls getClientPurchaseHistory and dispatches the response
 * through the fragment's callback, which leads to onResultSuccess handing result 0 to
 * onClientHistoryLoaded.
 */
package app.client.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import app.data.results.ApiResponse;
import app.tasks.CallbackHost;
import app.tasks.LoginRetryCommandTask;
import app.ui.base.BaseRealmFragment;
import app.ui.base.PosActionListener;
import app.sync.ClientCommands;

import com.dsi.v2.bll.clients.ClientHistory;
import com.dsi.v2.ui.application.commands.BaseGetCommand;

import java.lang.ref.WeakReference;

public class ClientHistoryFragment extends BaseRealmFragment {
    public ClientHistoryTask task;
    public PosActionListener listener;

    public BaseGetCommand command;

    public static ClientHistoryFragment newInstance(BaseGetCommand command) {
        ClientHistoryFragment fragment = new ClientHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("command", command);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews() {
        if (getArguments() != null) {
            command = getArguments().getParcelable("command");
        }
    }

    @Override
    public void initData() {
        task = new ClientHistoryTask(this, command);
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of queuing
        // behind them on the default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static class ClientHistoryTask extends LoginRetryCommandTask {
        /**
         * Held weakly so a running task does not keep a destroyed fragment in memory; onResult
         * drops the response once the fragment has been collected.
         */
        public WeakReference<CallbackHost> taskRef;
        public BaseGetCommand command;

        public ClientHistoryTask(CallbackHost fragment, BaseGetCommand command) {
            super(fragment);
            this.taskRef = new WeakReference<>(fragment);
            this.command = command;
        }

        @Override
        public void onResult(ApiResponse value) {
            if (taskRef != null && taskRef.get() != null)
                taskRef.get().getCallback().dispatch(value);
        }

        @Override
        public ApiResponse execute2() throws Exception {
            // Passes null where the dialog-based tasks pass their dialogs value.
            return ClientCommands.getClientPurchaseHistory(this.command, null);
        }
    }

    @Override
    public void onResultSuccess(ApiResponse value) {
        ClientHistory clientHistory = value.getResult(0);
        if (listener != null && isAdded()) {
            listener.onClientHistoryLoaded(clientHistory);
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        listener = (PosActionListener) activity;
    }
}

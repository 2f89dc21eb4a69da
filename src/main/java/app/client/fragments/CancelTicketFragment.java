/*
 * Cancels a ticket and refreshes its client on the server, running the request inside an action
 * dialog. The CancelTicketAndRefreshClientCommand travels through the fragment arguments into
 * initViews. initData then starts a CancelTicketTask whose fetch sends the command and forwards
 * the response to the host callback. Both onResultReceived and onResultHandled make the activity
 * run onSwipe, and a successful result hands the returned ticket list to onTicketsLoaded.
 */
package app.client.fragments;

import android.content.Context;
import android.os.Bundle;

import app.data.results.ApiResponse;
import app.sync.ClientCommands;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;

import com.dsi.v2.ui.clients.commands.CancelTicketAndRefreshClientCommand;

import java.util.ArrayList;

public class CancelTicketFragment extends BaseActionDialogFragment {
    public CancelTicketAndRefreshClientCommand command;
    public PosActionListener listener;
    public CancelTicketTask task;

    public CancelTicketFragment() {

    }

    public static CancelTicketFragment newInstance(CancelTicketAndRefreshClientCommand command) {
        CancelTicketFragment fragment = new CancelTicketFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("command", command);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResultReceived(ApiResponse value) {
        // The isAdded check skips the callback once the fragment is no longer attached to its
        // activity, because the response can arrive after that.
        if (listener != null && isAdded()) listener.onSwipe();
    }

    @Override
    public void onResultHandled(ApiResponse value) {
        if (listener != null && isAdded()) listener.onSwipe();
    }

    @Override
    public void initViews() {
        if (getArguments() != null)
            command = getArguments().getParcelable("command");
    }

    @Override
    public ResultTask getTask() {
        return task;
    }

    @Override
    public void initData() {
        task = new CancelTicketTask(this);
        task.execute();
    }

    public class CancelTicketTask extends LoginRetryTask {
        public CallbackActivityHost fragment;

        public CancelTicketTask(CallbackActivityHost fragment) {
            super(fragment);
            this.fragment = fragment;
        }

        @Override
        public ResultTask prepare() {
            return new CancelTicketTask(fragment);
        }

        @Override
        public void onResult(ApiResponse value) {
            fragment.getCallback().setAndProcess(value);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            return ClientCommands.cancelTicketAndRefreshClient(command, dialogs);
        }
    }

    @Override
    public void onTaskSuccess(ApiResponse value) {
        // Result 0 is passed on as an untyped ArrayList; its element type is whatever
        // ClientCommands.cancelTicketAndRefreshClient placed there.
        if (listener != null && isAdded())
            listener.onTicketsLoaded((ArrayList) value.getResult(0));
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The host activity must implement PosActionListener, or this cast throws
        // ClassCastException.
        listener = (PosActionListener) activity;
    }
}

/*
 * Adds a note to a client through ClientNoteRequests inside an action dialog and reports the
 * returned client to the activity. newInstance parcels the EditClientNoteCommand into the
 * arguments and initViews restores it. initData then runs an EditClientNoteTask whose fetch reads
 * that command from the enclosing fragment. The response goes to the host callback, and on success
 * result 0, the client, is passed to the listener's onClientRemoved.
 */
package app.client.fragments;

import android.content.Context;
import android.os.Bundle;

import app.data.results.ApiResponse;
import app.sync.ClientNoteRequests;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;

import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.ui.clients.commands.EditClientNoteCommand;

public class EditClientNoteFragment extends BaseActionDialogFragment {
    public EditClientNoteCommand command;
    public PosActionListener listener;

    public EditClientNoteTask task;

    public EditClientNoteFragment() { }

    public static EditClientNoteFragment newInstance(EditClientNoteCommand command) {
        EditClientNoteFragment fragment = new EditClientNoteFragment();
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
    public ResultTask getTask() {
        return task;
    }

    @Override
    public void initData() {
        task = new EditClientNoteTask(this);
        task.execute();
    }

    /**
     * Non-static so that fetch can read the fragment's command; a task obtained from prepare is
     * bound to the same host.
     */
    public class EditClientNoteTask extends LoginRetryTask {
        public CallbackActivityHost fragment;

        public EditClientNoteTask(CallbackActivityHost fragment) {
            super(fragment);
            this.fragment = fragment;
        }

        @Override
        public ResultTask prepare() {
            return new EditClientNoteTask(fragment);
        }

        @Override
        public void onResult(ApiResponse value) {
            fragment.getCallback().setAndProcess(value);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            return ClientNoteRequests.addClientNote(command, dialogs);
        }
    }

    @Override
    public void onTaskSuccess(ApiResponse value) {
        Client client = value.getResult(0);
        // Skips notification when no listener is attached, or when the fragment has been removed
        // from its activity by the time the result arrives.
        if (listener != null && isAdded()) {
            listener.onClientRemoved(client);
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        listener = (PosActionListener) activity;
    }
}

/*
 * Sends the EditClientNoteCommand from its arguments to ClientNoteRequests.updateClientNote as one
 * background task. initViews reads the command, initData starts ClientLoadTask, and the task's
 * result goes to the host's callback. onTaskSuccess then hands the first result, cast to Client,
 * to the attached EditClientListener.
 */
package c.g.u.b.d.noteui.edit;

import android.content.Context;
import android.os.Bundle;

import app.data.results.ApiResponse;
import app.sync.ClientNoteRequests;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.ui.base.BaseActionDialogFragment;

import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.ui.clients.commands.EditClientNoteCommand;

public class NoteEditTaskFragment extends BaseActionDialogFragment {
    /**
     * Returned by getTask to the base class; it is set only once initData runs, so it is null
     * before that.
     */
    public ClientLoadTask loadTask;
    public EditClientNoteCommand command;

    public static NoteEditTaskFragment newInstance(EditClientNoteCommand command) {
        NoteEditTaskFragment fragment = new NoteEditTaskFragment();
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
        return loadTask;
    }

    @Override
    public void initData() {
        // The task's fetch reads command, which initViews sets from the arguments.
        loadTask = new ClientLoadTask(this);
        loadTask.execute();
    }

    public EditClientListener listener;
    @Override
    public void onTaskSuccess(ApiResponse result) {

        // Assumes the response's first result is a Client. The listener receives nothing when the
        // fragment is detached or no listener is set.
        Client client = (Client) result.getResult(0);
        if (listener != null && isAdded()) {
            listener.onClientLoaded3(client);
        }
    }

    public interface EditClientListener {
        void onClientLoaded3(Client client);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the context implements EditClientListener.
        listener = (EditClientListener) context;


    }


    /**
     * An inner class, so fetch can read the fragment's command and dialogs fields.
     */
    public class ClientLoadTask extends LoginRetryTask {
        public CallbackActivityHost host;

        /**
         * @param callback The host that receives the task result
         */
        public ClientLoadTask(CallbackActivityHost callback) {
            super(callback);
            this.host = callback;
        }

        @Override
        public ResultTask prepare() {
            // Returns a fresh task on the same host rather than this instance.
            return new ClientLoadTask(host);
        }


        @Override
        public void onResult(ApiResponse result) {
            host.getCallback().setAndProcess(result);

        }

        @Override
        public ApiResponse fetch() throws Exception {

            return ClientNoteRequests.updateClientNote(command, dialogs);
        }
    }
}

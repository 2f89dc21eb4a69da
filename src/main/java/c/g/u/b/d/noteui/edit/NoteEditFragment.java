/*
 * Runs one background request for the EditClientNoteCommand it receives in its arguments.
 * initViews reads the command, initData starts LoadClientTask, and that task's fetch sends the
 * command to ClientNoteRequests.deleteClientNote. The response goes to the host's callback, and
 * onTaskSuccess passes the first result, cast to Client, to the attached NoteEditFragmentListener.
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

public class NoteEditFragment extends BaseActionDialogFragment {
    /**
     * Kept so that getTask can hand the running task to the base class; it stays null until
     * initData runs.
     */
    public LoadClientTask loadTask;

    public static NoteEditFragment newInstance(EditClientNoteCommand command) {
        NoteEditFragment fragment = new NoteEditFragment();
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
    public void initData() {
        loadTask = new LoadClientTask(this);
        loadTask.execute();
    }

    public NoteEditFragment.NoteEditFragmentListener listener;




    public interface NoteEditFragmentListener {
        void onClientLoaded2(Client client);
    }

    /**
     * An inner class, so fetch can read the fragment's command and dialogs fields.
     */
    public class LoadClientTask extends LoginRetryTask {
        public CallbackActivityHost host;

        /**
         * @param callback The host that receives the task result
         */
        public LoadClientTask(CallbackActivityHost callback) {
            super(callback);
            this.host = callback;
        }

        @Override
        public LoadClientTask prepare() {
            // Builds a new task bound to the same host instead of reusing this instance.
            return new LoadClientTask(host);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // The host starts this task for a note the user confirmed deleting.
            return ClientNoteRequests.deleteClientNote(command, dialogs);
        }

        @Override
        public void onResult(ApiResponse result) {
           host.getCallback().setAndProcess(result);
        }

    }

    public EditClientNoteCommand command;

    @Override
    public ResultTask getTask() {
        return loadTask;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the context implements NoteEditFragmentListener.
        listener = (NoteEditFragment.NoteEditFragmentListener) context;
    }


    @Override
    public void onTaskSuccess(ApiResponse result) {
        // Assumes index 0 of the response holds a Client; any other type fails this cast.
        Client client = (Client) result.getResult(0);
        // Skips delivery when no listener is set or the fragment is no longer added.
        if (listener != null && isAdded()) {
            listener.onClientLoaded2(client);
        }

    }
}

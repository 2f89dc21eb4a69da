/*
 * Creates a client on the server from a parcelled ClientCommand inside an action dialog, then
 * records the new client locally. newInstance puts the command in the arguments and initViews
 * reads it back. initData then starts an AddClientTask whose fetch sends that command, and the
 * response returns through the host callback to onTaskSuccess. There the client is either put at
 * the front of the in-memory AppState list or saved to Realm, depending on whether syncing is
 * disabled, and then the attached activity is notified.
 */
package app.client.fragments;

import android.content.Context;
import android.os.Bundle;

import app.data.DataAccess;
import app.data.results.ApiResponse;
import app.sync.ClientCommands;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.util.AppPreferences;
import app.util.AppState;

import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.bll.clients.ClientSimple;
import com.dsi.v2.ui.clients.commands.ClientCommand;

public class AddClientFragment extends BaseActionDialogFragment {
    public ClientCommand command;
    public PosActionListener listener;
    public AddClientTask task;

    public AddClientFragment() {

    }

    public static AddClientFragment newInstance(ClientCommand command) {
        AddClientFragment fragment = new AddClientFragment();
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
        task = new AddClientTask(this);
        task.execute();
    }

    /**
     * Non-static so that fetch can read the enclosing fragment's command field, which initViews
     * must have set before the task runs.
     */
    public class AddClientTask extends LoginRetryTask {
        public CallbackActivityHost fragment;

        public AddClientTask(CallbackActivityHost fragment) {
            super(fragment);
            this.fragment = fragment;
        }

        @Override
        public ResultTask prepare() {
            return new AddClientTask(fragment);
        }

        @Override
        public void onResult(ApiResponse value) {
            fragment.getCallback().setAndProcess(value);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            return ClientCommands.addClient(command, dialogs);
        }
    }

    @Override
    public void onTaskSuccess(ApiResponse value) {
        Client client = (Client) value.getResults().get(0);
        ClientSimple newClient = new ClientSimple(client);
        if (AppPreferences.isSyncingDisabled(getActivity())) {
            // Inserting at index 0 puts the new client at the top of the in-memory list when
            // syncing is disabled and nothing is written to Realm.
            AppState.productsSearchNoAdd().add(0, newClient);
        } else {
            DataAccess.saveRealmObject(newClient, getRealm());
        }
        if (listener != null)
            listener.onClientDeleted(client);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The host activity must implement PosActionListener, or this cast throws
        // ClassCastException.
        listener = (PosActionListener) activity;
    }
}

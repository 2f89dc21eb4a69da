/*
 * Updates a client on the server from a parcelled ClientCommand inside an action dialog and
 * mirrors the returned client locally. initViews restores the command, and initData runs an
 * UpdateClientTask that sends it through ClientCommands.updateClient. The response returns through
 * the host callback to onTaskSuccess. There the client is converted to a ClientSimple, which
 * either replaces its entry in the in-memory AppState list or is saved to Realm, depending on
 * whether syncing is disabled; the activity then receives onClientPrinted.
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

public class UpdateClientFragment extends BaseActionDialogFragment {
    public ClientCommand command;
    public PosActionListener listener;
    public UpdateClientTask task;

    public UpdateClientFragment() {

    }

    public static UpdateClientFragment newInstance(ClientCommand command) {
        UpdateClientFragment fragment = new UpdateClientFragment();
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
        task = new UpdateClientTask(this);
        task.execute();
    }

    /**
     * Inner class so that fetch reads the enclosing fragment's command, which initViews must have
     * set before the task runs.
     */
    public class UpdateClientTask extends LoginRetryTask {
        public CallbackActivityHost fragment;

        public UpdateClientTask(CallbackActivityHost fragment) {
            super(fragment);
            this.fragment = fragment;
        }

        @Override
        public ResultTask prepare() {
            return new UpdateClientTask(fragment);
        }

        @Override
        public void onResult(ApiResponse value) {
            fragment.getCallback().setAndProcess(value);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            return ClientCommands.updateClient(command, dialogs);
        }
    }

    @Override
    public void onTaskSuccess(ApiResponse value) {
        Client client = value.getResult(0);
        ClientSimple newClient = new ClientSimple(client);
        if (AppPreferences.isSyncingDisabled(getActivity())) {
            for (int i = 0; i < AppState.productsSearchNoAdd().size(); i++) {
                // Entries are matched by comparing each list item's getId with the client's
                // getClientId; only the first match is replaced, and with no match the list stays
                // as it was.
                if (AppState.productsSearchNoAdd().get(i).getId() == (client.getClientId())) {
                    AppState.productsSearchNoAdd().set(i, newClient);
                    break;
                }
            }
        } else {
            DataAccess.saveRealmObject(newClient, getRealm());
        }
        // Notifies only while a listener is attached and the fragment is still added to its
        // activity.
        if (listener != null && isAdded() && client != null) {
            listener.onClientPrinted(client);
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        listener = (PosActionListener) activity;
    }
}

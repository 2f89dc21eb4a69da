/*
 * Sends a client command through ClientCommands.deleteClient inside an action dialog, then
 * reconciles local client data with the reply. The command comes from the arguments, and the inner
 * ClientSyncTask reads it during fetch. onTaskSuccess checks once whether syncing is disabled and
 * stores the answer in localMode. updateClient and removeClientsById use that flag to choose
 * between the in-memory AppState list and the Realm store. The client in result 0 is applied when
 * it has a name, the ids in result 1 are removed, and the activity receives onSettingsSaved.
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
import app.util.AppUtils;

import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.bll.clients.ClientSimple;
import com.dsi.v2.ui.application.commands.BaseGetCommand;

import java.util.ArrayList;
import java.util.List;

public class ClientSyncFragment extends BaseActionDialogFragment {
    public ClientSyncTask task;
    public PosActionListener listener;

    public BaseGetCommand command;
    public boolean localMode;

    public ClientSyncFragment() {

    }

    public static ClientSyncFragment newInstance(BaseGetCommand command) {
        ClientSyncFragment fragment = new ClientSyncFragment();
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
        task = new ClientSyncTask(this);
        task.execute();
    }

    public class ClientSyncTask extends LoginRetryTask {
        public CallbackActivityHost fragment;

        public ClientSyncTask(CallbackActivityHost fragment) {
            super(fragment);
            this.fragment = fragment;
        }

        @Override
        public void onResult(ApiResponse value) {
            fragment.getCallback().setAndProcess(value);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            return ClientCommands.deleteClient(command, dialogs);
        }

        @Override
        public ClientSyncTask prepare() {
            return new ClientSyncTask(fragment);
        }
    }

    @Override
    public void onTaskSuccess(ApiResponse value) {
        // localMode must be set before updateClient and removeClientsById run, since both branch
        // on it.
        localMode = AppPreferences.isSyncingDisabled(getActivity());

        ClientSimple temp = new ClientSimple(value.<Client>getResult(0));

        ArrayList<Integer> deletedIds = new ArrayList<>();
        List<Integer> otherResult = new ArrayList<>();
        // A client whose full name is blank is not applied to local data.
        if (!AppUtils.isBlank(temp.getFullName())) updateClient(temp);
        // Result 1 may be absent or of another type; any exception while reading it leaves
        // otherResult as the empty list, so nothing is removed.
        try {
            otherResult = (ArrayList<Integer>) value.getResult(1);
        } catch (Exception ignored) {
        }
        if (!AppUtils.isEmptyList(otherResult)) removeClientsById(otherResult);

        if (listener != null) listener.onSettingsSaved();
    }

    public void removeClientsById(List<Integer> ids) {
        if (localMode) {
            // Walking from the last index down means a removal only shifts entries already
            // visited; for example, removing index 3 of 5 leaves indices 0 to 2 still to check.
            for (int i = AppState.productsSearchNoAdd().size() - 1; i >= 0; i--) {
                // In local mode every id in the list is looked up, and each matching client is
                // removed.
                for (Integer id : ids) {
                    if (AppState.productsSearchNoAdd().get(i).getId() == (id)) {
                        AppState.productsSearchNoAdd().remove(i);
                        break;
                    }
                }
            }
        } else
            DataAccess.deleteClientsByIds(ids, getRealm());
    }

    public void updateClient(ClientSimple client) {
        if (localMode) {
            // Replaces only the first entry with a matching id; if none matches, the list is
            // unchanged.
            for (int i = 0; i < AppState.productsSearchNoAdd().size(); i++) {
                if (AppState.productsSearchNoAdd().get(i).getId() == (client.getId())) {
                    AppState.productsSearchNoAdd().set(i, client);
                    break;
                }
            }
        } else
            DataAccess.deleteObject(client, getRealm());
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        listener = (PosActionListener) activity;
    }
}

/*
 * Fetches a blank client template from the server for adding a client, then pre-fills it from the
 * command the dialog was opened with. initViews takes the command from the arguments. initData
 * runs a ClientFieldsTask, a static nested task that needs no fragment state because
 * getClientForAdding takes only the dialogs value. On success the template gets the command
 * client's first name, last name and cell phone, and is then passed to the activity through
 * onClientChosen.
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

import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.bll.clients.DsiAddress;
import com.dsi.v2.ui.clients.commands.ClientCommand;

public class ClientFieldsFragment extends BaseActionDialogFragment {
    public ClientCommand command;
    public PosActionListener listener;

    public ClientFieldsTask task;

    public ClientFieldsFragment() {

    }

    public static ClientFieldsFragment newInstance(ClientCommand command) {
        ClientFieldsFragment fragment = new ClientFieldsFragment();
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
        task = new ClientFieldsTask(this);
        task.execute();
    }

    public static class ClientFieldsTask extends LoginRetryTask {
        public CallbackActivityHost fragment;

        public ClientFieldsTask(CallbackActivityHost fragment) {
            super(fragment);
            this.fragment = fragment;
        }

        @Override
        public ResultTask prepare() {
            return new ClientFieldsTask(fragment);
        }

        @Override
        public void onResult(ApiResponse value) {
            fragment.getCallback().setAndProcess(value);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            return ClientCommands.getClientForAdding(dialogs);
        }
    }

    @Override
    public void onTaskSuccess(ApiResponse value) {
        Client client = value.getResult(0);
        if (listener != null) {
            // The command is used without a null check, so it must have been restored from the
            // arguments; only its client, when present, supplies the prefill values.
            if (command.getClient() != null) {
                client.setFirstName(command.getClient().getFirstName());
                client.setLastName(command.getClient().getLastName());
                // A fresh DsiAddress replaces any address on the template. For example, a template
                // that came back with a street address ends up with only the command client's cell
                // phone, or with no phone if that client has no address.
                client.setAddress(new DsiAddress());
                if (command.getClient().getAddress() != null)
                    client.getAddress().setCellPhone(command.getClient().getAddress().getCellPhone());
            }
            listener.onClientChosen(client);
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        listener = (PosActionListener) activity;
    }
}

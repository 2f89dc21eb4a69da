/*
 * Runs a pet search that a GetPetListCommand describes and stores the rows in AppState instead of
 * passing them to the listener. newInstance puts the command into the arguments, and initViews
 * reads it back. initData starts PetListTask, whose fetch calls PetRequests.getPetSearchList. On
 * success the first result, a list of PetSimple, goes to AppState.setPetList or
 * AppState.cachePetList. The activity is then notified through onSyncFailed, the same call that
 * follows the clearing of the list on session expiry.
 */
package app.pet.command;

import android.content.Context;
import android.os.Bundle;

import app.data.results.ApiResponse;
import c.g.u.a.pets.PetRequests;
import app.util.AppState;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

import com.dsi.v2.bll.pets.PetSimple;
import com.dsi.v2.ui.pets.commands.GetPetListCommand;

import java.util.ArrayList;

public class PetListFragment extends BaseActionDialogFragment {
    private PetListTask task;
    private GetPetListCommand command;
    private PosActionListener listener;

    public static PetListFragment newInstance(GetPetListCommand command) {
        PetListFragment dialog = new PetListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("command", command);
        dialog.setArguments(bundle);

        return dialog;
    }

    @Override
    public void onSessionExpired() {
        // Clears earlier search results when the session has expired, so the host notified here does
        // not show stale rows.
        AppState.setPetList(new ArrayList<PetSimple>());

        // The host hears of the expiry only while this fragment is still added; the list is
        // cleared either way.
        if (listener != null && isAdded()) {
            listener.onSyncFailed();
        }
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
        task = new PetListTask(this);

        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse response) {
        // The command's details flag decides which list the pets go to: the pet list screen's
        // without details, the ticket pet list with them.
        if (!command.getWithDetails()) {
            // The unchecked cast trusts the first result to be an ArrayList of PetSimple; any
            // other type fails on this line.
            AppState.setPetList((ArrayList<PetSimple>) response.getResults().get(0));
        } else {
            AppState.cachePetList((ArrayList<PetSimple>) response.getResults().get(0));
        }

        // The host is notified after either store, and only while the fragment is still added.
        if (listener != null && isAdded()) {
            listener.onSyncFailed();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        listener = (PosActionListener) context;
    }

    @Override
    public boolean isBackgroundTask() {
        return true;
    }

    public class PetListTask extends LoginRetryTask {
        private CallbackActivityHost runner;

        public PetListTask(CallbackActivityHost host) {
            super(host);

            runner = host;
        }

        @Override
        public ResultTask prepare() {
            // Returns a new task on the same host; fetch reads the command from the enclosing
            // fragment each time it runs.
            return new PetListTask(runner);
        }

        @Override
        public void onResult(ApiResponse response) {
            runner.getCallback().setAndProcess(response);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            return PetRequests.getPetSearchList(command, 50, dialogs);
        }
    }
}

/*
 * Requests a pet for adding, as a GetPetForAddingCommand describes, and reports the selected
 * object to the hosting activity. newInstance stores the command in the arguments, and initViews
 * restores it. initData runs PetForAddingTask, which fetches through PetRequests.getPetForAdding
 * and passes the response to the host's callback. onTaskSuccess then hands the first result to
 * onObjectSelected, as a Client or as a Pet depending on the command.
 */
package app.pet.command;

import android.content.Context;
import android.os.Bundle;

import app.data.results.ApiResponse;
import c.g.u.a.pets.PetRequests;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.bll.pets.Pet;
import com.dsi.v2.ui.pets.commands.GetPetForAddingCommand;

public class PetForAddingFragment extends BaseActionDialogFragment {
    private PetForAddingTask task;
    private GetPetForAddingCommand command;
    private PosActionListener listener;

    public static PetForAddingFragment newInstance(GetPetForAddingCommand command) {
        PetForAddingFragment dialog = new PetForAddingFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("command", command);
        dialog.setArguments(bundle);

        return dialog;
    }

    @Override
    public void initViews() {
        // Without arguments the command stays null and both fetch and onTaskSuccess would throw, so
        // create instances through newInstance.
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
        task = new PetForAddingTask(this);

        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse response) {
        // The command's include-inactive flag decides how the first result is cast: true expects a
        // Client, false a Pet. If the response holds the other type, the cast throws
        // ClassCastException, so the request and this flag must agree.
        if (command.getIncludeInactive()) {
            Client client = (Client) response.getResult(0);

            if (listener != null && isAdded()) {
                listener.onObjectSelected(client);
            }
        } else {
            Pet pet = (Pet) response.getResult(0);

            if (listener != null && isAdded()) {
                // As in the client branch, the call is skipped when the listener is missing or the
                // fragment is no longer added.
                listener.onObjectSelected(pet);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host activity must implement PosActionListener, or this cast throws.
        listener = (PosActionListener) context;
    }

    public class PetForAddingTask extends LoginRetryTask {
        private CallbackActivityHost runner;

        public PetForAddingTask(CallbackActivityHost host) {
            super(host);

            runner = host;
        }

        @Override
        public ResultTask prepare() {
            // Builds a fresh task bound to the same host instead of reusing this one; the new task
            // reads the command from the enclosing fragment.
            return new PetForAddingTask(runner);
        }

        @Override
        public void onResult(ApiResponse response) {
            runner.getCallback().setAndProcess(response);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            return PetRequests.getPetForAdding(command, dialogs);
        }
    }
}

/*
 * Fetches a client for viewing, along with the pet that a GetPetCommand names, and hands both to
 * the hosting activity. newInstance stores the command in the fragment arguments under the key
 * "command", and initViews reads it back. initData then starts GetPetTask, whose fetch calls
 * ClientCommands.getClientForViewingWithPet with the command. onTaskSuccess takes the Client from
 * the first result, picks the pet whose id matches the command's, and calls onPetAssigned.
 */
package app.pet.command;

import android.content.Context;
import android.os.Bundle;

import app.data.results.ApiResponse;
import app.sync.ClientCommands;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.bll.pets.Pet;
import com.dsi.v2.ui.pets.commands.GetPetCommand;

public class GetPetFragment extends BaseActionDialogFragment {
	private GetPetTask task;
    private GetPetCommand command;
    private PosActionListener listener;

    public static GetPetFragment newInstance(GetPetCommand command) {
    	GetPetFragment dialog = new GetPetFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("command", command);
        dialog.setArguments(bundle);

        return dialog;
    }

    @Override
	public void initViews() {
    	if (getArguments() != null) {
            // The command stays null when the fragment was created without arguments, yet fetch
            // and onTaskSuccess both dereference it.
            command = getArguments().getParcelable("command");
        }
	}
    
    @Override
	public ResultTask getTask() {
		return task;
	}
	
	@Override
	public void initData() {
		task = new GetPetTask(this);
		
		task.execute();
	}
    
    @Override
	public void onTaskSuccess(ApiResponse response) {
		Client client = (Client) response.getResult(0);
		Pet pet = null;

		// The loop does not stop at a match, so if two sorted pets share the id, the last one
		// wins. With no match, pet stays null and onPetAssigned receives the client with a null
		// pet. A matched pet is passed as its deepCopy result, not as the list element.
		for (Pet p : client.getSortedPets()) {
			if (p.getId() == command.getPetId()) {
				pet = p.deepCopy();
			}
		}

        if (listener != null && isAdded()) {
            listener.onPetAssigned(client, pet);
        }
	}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        listener = (PosActionListener) context;
    }

    public class GetPetTask extends LoginRetryTask {
        private CallbackActivityHost runner;

        public GetPetTask(CallbackActivityHost host) {
            super(host);

            runner = host;
        }

        @Override
        public ResultTask prepare() {
            return new GetPetTask(runner);
        }

        @Override
        public void onResult(ApiResponse response) {
            // Sends the response to the host's callback instead of handling it here.
            runner.getCallback().setAndProcess(response);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            return ClientCommands.getClientForViewingWithPet(command, dialogs);
        }
    }
}

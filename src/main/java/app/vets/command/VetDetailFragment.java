/*
 * Deletes a veterinarian in the background and reports the result to the activity. The VetCommand
 * goes through the arguments from newInstance to initViews. initData then runs a VetDetailLoader
 * with this fragment as its CallbackActivityHost. Its fetch calls
 * VeterinarianCommands.deleteVeterinarian and onResult hands the response to the host callback.
 * onTaskSuccess casts the first result to VetSimple and passes it to onVetDeleted while the
 * fragment is attached.
 */
package app.vets.command;

import android.content.Context;
import android.os.Bundle;

import app.data.results.ApiResponse;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import c.g.u.a.veterinarian.VeterinarianCommands;

import com.dsi.v2.bll.vets.VetSimple;
import com.dsi.v2.ui.vets.commands.VetCommand;

public class VetDetailFragment extends BaseActionDialogFragment {

    private VetCommand command;
    private VetDetailLoader loader;
    private PosActionListener listener;

    public VetDetailFragment() {
    }

    public static VetDetailFragment newInstance(VetCommand command) {
        VetDetailFragment fragment = new VetDetailFragment();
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
        // Null until initData creates the loader.
        return loader;
    }

    @Override
    public void initData() {
        loader = new VetDetailLoader(this);
        loader.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse result) {
        // The first result must be a VetSimple, or the cast throws.
        VetSimple vet = (VetSimple) result.getResult(0);
        if (listener != null && isAdded()) {
            listener.onVetDeleted(vet);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the activity implements PosActionListener.
        this.listener = (PosActionListener) context;
    }

    private class VetDetailLoader extends LoginRetryTask {

        CallbackActivityHost host;

        public VetDetailLoader(CallbackActivityHost activity) {
            super(activity);
            this.host = activity;
        }

        @Override
        public ResultTask prepare() {
            // Gives a retry a fresh loader bound to the same host.
            return new VetDetailLoader(host);
        }

        @Override
        public void onResult(ApiResponse response) {
            host.getCallback().setAndProcess(response);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // Reads the command filled by initViews when the task runs.
            return VeterinarianCommands.deleteVeterinarian(command, dialogs);
        }
    }
}

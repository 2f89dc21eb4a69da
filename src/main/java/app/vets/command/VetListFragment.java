/*
 * Loads the list of veterinarians in the background and hands it to the activity. It takes no
 * arguments, so initViews does nothing. initData runs a VetListLoader whose fetch calls
 * VeterinarianCommands.getVeterinarianList. onTaskSuccess casts the first result to a raw
 * ArrayList and passes it to onVetsLoaded while the fragment is attached.
 */
package app.vets.command;

import android.content.Context;

import app.data.results.ApiResponse;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import c.g.u.a.veterinarian.VeterinarianCommands;

import java.util.ArrayList;

public class VetListFragment extends BaseActionDialogFragment {

    private VetListLoader loader;
    /**
     * Package-private and set from the activity in onAttach.
     */
    PosActionListener listener;

    public VetListFragment() {
    }

    public static VetListFragment newInstance() {
        return new VetListFragment();
    }

    @Override
    public void initViews() {

    }

    @Override
    public ResultTask getTask() {
        return loader;
    }

    @Override
    public void initData() {
        loader = new VetListLoader(this);
        loader.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse result) {
        // A raw ArrayList, so the element type is not checked here.
        ArrayList vets = (ArrayList) result.getResult(0);
        if (listener != null && isAdded()) {
            listener.onVetsLoaded(vets);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the activity implements PosActionListener.
        this.listener = (PosActionListener) context;
    }

    private class VetListLoader extends LoginRetryTask {

        CallbackActivityHost host;

        public VetListLoader(CallbackActivityHost activity) {
            super(activity);
            this.host = activity;
        }

        @Override
        public ResultTask prepare() {
            // Gives a retry a fresh loader bound to the same host.
            return new VetListLoader(host);
        }

        @Override
        public void onResult(ApiResponse response) {
            host.getCallback().setAndProcess(response);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // Needs no command, only dialogs.
            return VeterinarianCommands.getVeterinarianList(dialogs);
        }
    }
}

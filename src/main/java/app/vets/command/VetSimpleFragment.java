/*
 * Fetches a VetSimple through VeterinarianCommands.getVeterinarianForAdding and passes it to the
 * activity's onVetForAddingLoaded. It takes no arguments, so initViews does nothing. initData
 * starts the loader with this fragment as its CallbackActivityHost, and the loader hands its
 * response to the host callback.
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

import com.dsi.v2.bll.vets.VetSimple;

public class VetSimpleFragment extends BaseActionDialogFragment{

    private VetSimpleLoader loader;
    PosActionListener listener;

    public VetSimpleFragment() {
    }

    public static VetSimpleFragment newInstance() {
        return new VetSimpleFragment();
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
        loader = new VetSimpleLoader(this);
        loader.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse result) {
        // The first result must be a VetSimple, or the cast throws.
        VetSimple vet = (VetSimple) result.getResult(0);
        if (listener != null && isAdded()) {
            listener.onVetForAddingLoaded(vet);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the activity implements PosActionListener.
        this.listener = (PosActionListener) context;
    }

    /**
     * Static, unlike the other loaders, so it holds no reference to the fragment; fetch reads no
     * fragment field and needs none.
     */
    private static class VetSimpleLoader extends LoginRetryTask {

        CallbackActivityHost host;

        public VetSimpleLoader(CallbackActivityHost activity) {
            super(activity);
            this.host = activity;
        }

        @Override
        public ResultTask prepare() {
            // Gives a retry a fresh loader bound to the same host.
            return new VetSimpleLoader(host);
        }

        @Override
        public void onResult(ApiResponse response) {
            host.getCallback().setAndProcess(response);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            return VeterinarianCommands.getVeterinarianForAdding(dialogs);
        }
    }
}

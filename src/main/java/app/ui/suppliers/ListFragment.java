/*
 * Fetches the supplier list in a background task, saves it into the fragment's Realm through
 * DataAccess, and then calls the host's onEditRequested. initData creates and starts a ListLoader
 * that uses this fragment as its callback host. The loader's fetch calls SupplierApi, and its
 * onResult passes the response to the owner's callback. The listener set in onAttach is notified
 * on both the success path and the session-expiry path.
 */
package app.ui.suppliers;

import android.content.Context;

import app.data.results.ApiResponse;
import app.data.DataAccess;
import app.supplier.SupplierApi;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

import java.util.ArrayList;

/**
 * Loads the supplier list, saves it and notifies the host.
 */
public class ListFragment extends BaseActionDialogFragment {

    /**
     * Set in onAttach from the host context, and used only while the fragment is still added.
     */
    public PosActionListener listener;
    public ListLoader loader;

    public ListFragment() {
    }

    public static ListFragment newInstance() {
        return new ListFragment();
    }

    @Override
    public void onSessionExpired() {
        // On session expiry the host is notified the same way as on success, but nothing is saved.
        if (listener != null && isAdded()) {
            listener.onEditRequested();
        }

    }

    @Override
    public void initViews() {
        if (getArguments() != null) {
        }
    }

    @Override
    public ResultTask getTask() {
        return loader;
    }


    @Override
    public void initData() {
        loader = new ListLoader(this);
        loader.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse response) {


        // The first result is cast to a list, so a result of any other type throws
        // ClassCastException.
        ArrayList results = (ArrayList) response.getResult(0);
        if (listener != null && isAdded()) {

            DataAccess.saveSuppliers(results, getRealm());
            listener.onEditRequested();

        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement PosActionListener, or this cast throws
        // ClassCastException.
        listener = (PosActionListener) context;
    }

    public static class ListLoader extends LoginRetryTask {
        public CallbackActivityHost owner;

        public ListLoader(CallbackActivityHost owner) {
            super(owner);
            this.owner = owner;
        }

        @Override
        public ResultTask prepare() {
            // Builds a new loader for the same owner instead of reusing this instance.
            return new ListLoader(owner);
        }

        @Override
        public void onResult(ApiResponse result) {
            owner.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            return SupplierApi.getSupplierList(dialogs);

        }

    }


}

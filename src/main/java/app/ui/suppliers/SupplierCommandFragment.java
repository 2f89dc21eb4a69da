/*
 * Sends a supplier command to SupplierApi.addSupplier in a background task and passes the returned
 * supplier to the host's onSupplierPicked. newInstance stores the command as a Parcelable argument
 * under the key "command", and initViews loads it into the command field. The inner SupplierLoader
 * reads that field from the enclosing fragment when fetch runs, so initViews must have filled it
 * first, or a null command is sent.
 */
package app.ui.suppliers;

import android.content.Context;
import android.os.Bundle;

import app.data.results.ApiResponse;
import app.supplier.SupplierApi;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

import com.dsi.v2.bll.suppliers.SupplierSimple;
import com.dsi.v2.ui.suppliers.commands.SupplierCommand;

/**
 * Runs a supplier command and hands the returned supplier to the host.
 */
public class SupplierCommandFragment extends BaseActionDialogFragment {

    public SupplierCommand command;
    public PosActionListener listener;
    public SupplierLoader loader;

    public SupplierCommandFragment() {
    }

    public static SupplierCommandFragment newInstance(SupplierCommand supplierCommand) {
        SupplierCommandFragment fragment = new SupplierCommandFragment();
        Bundle args = new Bundle();
        // This key has to match the key initViews reads.
        args.putParcelable("command", supplierCommand);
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
        return loader;
    }


    @Override
    public void initData() {
        loader = new SupplierLoader(this);
        loader.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse response) {

        // The cast throws ClassCastException if the first result is not a SupplierSimple.
        SupplierSimple supplier = (SupplierSimple) response.getResult(0);

        // The host is notified only when attached, when the fragment is still added and when a
        // supplier was returned.
        if (listener != null && isAdded() && supplier != null) {
            listener.onSupplierPicked(supplier);
        }

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement PosActionListener, or this cast throws
        // ClassCastException.
        listener = (PosActionListener) context;
    }

    public class SupplierLoader extends LoginRetryTask {
        public CallbackActivityHost owner;
        public SupplierLoader(CallbackActivityHost owner) {
            super(owner);
            this.owner = owner;
        }

        @Override
        public ResultTask prepare() {
            // Builds a new loader for the same owner instead of reusing this instance.
            return new SupplierLoader(owner);
        }

        @Override
        public void onResult(ApiResponse result) {
            owner.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            return SupplierApi.addSupplier(command, dialogs);
        }

    }

}

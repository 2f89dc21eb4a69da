/*
 * Sends a supplier command to SupplierApi.updateSupplier in a background task and passes the
 * returned supplier to the host's onSupplierSaved. The command travels as a Parcelable argument
 * under the key "command": newInstance writes it, and initViews copies it into the command field.
 * SimpleCommandLoader is an inner class that reads that field when fetch runs, so the argument
 * must be read before the request starts, or a null command is sent.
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
public class SimpleCommandFragment extends BaseActionDialogFragment {

    public SupplierCommand command;
    public PosActionListener listener;
    public SimpleCommandLoader loader;

    public SimpleCommandFragment(){}

    public static SimpleCommandFragment newInstance(SupplierCommand supplierCommand) {
        SimpleCommandFragment fragment = new SimpleCommandFragment();
        Bundle args = new Bundle();
        // initViews reads the command back under this same key.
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
        loader = new SimpleCommandLoader(this);
        loader.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse response) {

        // Casting the first result throws ClassCastException if the response holds another type.
        SupplierSimple supplier = (SupplierSimple) response.getResult(0);

        // The host hears about the save only if it is attached, the fragment is added and a
        // supplier was returned.
        if (listener != null && isAdded() && supplier != null) {
            listener.onSupplierSaved(supplier);
        }

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement PosActionListener, or this cast throws
        // ClassCastException.
        listener = (PosActionListener) context;
    }

    public class SimpleCommandLoader extends LoginRetryTask {
        public CallbackActivityHost owner;

        public SimpleCommandLoader(CallbackActivityHost owner) {
            super(owner);
            this.owner = owner;
        }

        @Override
        public ResultTask prepare() {
            // Creates a new loader tied to the same owner instead of returning this one.
            return new SimpleCommandLoader(owner);
        }

        @Override
        public void onResult(ApiResponse result) {
            owner.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            return SupplierApi.updateSupplier(command, dialogs);

        }

    }


}

/*
 * Sends a string command to SupplierApi.getSupplierForModifying in a background task and passes
 * the returned supplier to the host's onSupplierRemoved. newInstance packs the BaseStringCommand
 * into the arguments under the key "command", and initViews restores it into the command field.
 * The inner StringCommandLoader reads that field from the enclosing fragment when fetch runs, so
 * the command must be restored before the request starts, or null is sent.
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
import com.dsi.v2.ui.application.commands.BaseStringCommand;

/**
 * Runs a string command and hands the returned supplier to the host.
 */
public class StringCommandFragment extends BaseActionDialogFragment {

    public BaseStringCommand command;
    public PosActionListener listener;
    public StringCommandLoader loader;

    public StringCommandFragment() {
    }

    public static StringCommandFragment newInstance(BaseStringCommand supplierCommand) {
        StringCommandFragment fragment = new StringCommandFragment();
        Bundle args = new Bundle();
        // initViews must read the command back under this same key.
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
        loader = new StringCommandLoader(this);
        loader.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse response) {

        // The first result is cast to SupplierSimple; a result of another type throws
        // ClassCastException.
        SupplierSimple supplier = (SupplierSimple) response.getResult(0);
        // Nothing is passed on unless the host is attached, the fragment is added and the supplier
        // is non-null.
        if (listener != null && isAdded() && supplier != null) {
            listener.onSupplierRemoved(supplier);
        }

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement PosActionListener, or this cast throws
        // ClassCastException.
        listener = (PosActionListener) context;
    }

    /**
     * Being non-static, it can read the enclosing fragment's command field in fetch.
     */
    public class StringCommandLoader extends LoginRetryTask {
        public CallbackActivityHost owner;

        public StringCommandLoader(CallbackActivityHost owner) {
            super(owner);
            this.owner = owner;
        }

        @Override
        public ResultTask prepare() {
            // Returns a fresh loader with the same owner rather than this instance.
            return new StringCommandLoader(owner);
        }

        @Override
        public void onResult(ApiResponse result) {
            owner.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            return SupplierApi.getSupplierForModifying(command, dialogs);

        }

    }


}

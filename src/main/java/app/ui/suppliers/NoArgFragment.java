/*
 * Asks SupplierApi for a supplier for adding in a background task and passes the result to the
 * host's onSupplierUpdated. initData builds a NoArgLoader bound to this fragment. The loader's
 * onResult sends the response through the fragment's callback, and onTaskSuccess unpacks the first
 * result. The fragment reads no arguments, so newInstance only constructs it.
 */
package app.ui.suppliers;

import android.content.Context;

import app.data.results.ApiResponse;
import app.supplier.SupplierApi;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

import com.dsi.v2.bll.suppliers.SupplierSimple;

/**
 * Runs a command without arguments and hands the returned supplier to the host.
 */
public class NoArgFragment extends BaseActionDialogFragment {

    public PosActionListener listener;
    public NoArgLoader loader;

    public NoArgFragment() {
    }

    public static NoArgFragment newInstance() {
        return new NoArgFragment();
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
        loader = new NoArgLoader(this);
        loader.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse response) {


        SupplierSimple supplier = (SupplierSimple) response.getResult(0);
        // The host is told only when it is attached, the fragment is still added and a supplier
        // came back; otherwise the result is discarded.
        if (listener != null && isAdded() && supplier != null) {
            listener.onSupplierUpdated(supplier);
        }

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement PosActionListener, or this cast throws
        // ClassCastException.
        listener = (PosActionListener) context;
    }

    public class NoArgLoader extends LoginRetryTask {
        public CallbackActivityHost owner;

        public NoArgLoader(CallbackActivityHost owner) {
            super(owner);
            this.owner = owner;
        }

        @Override
        public ResultTask prepare() {
            // Returns a fresh loader for the same owner instead of reusing this one.
            return new NoArgLoader(owner);
        }

        @Override
        public void onResult(ApiResponse result) {
            owner.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // The dialogs value is inherited from the base task.
            return SupplierApi.getSupplierForAdding(dialogs);

        }

    }


}

/*
 * Runs as a dialog fragment: initViews restores the command from the arguments, initData starts a
 * ProductStringLoader, and onTaskSuccess hands over the product. The loader is an inner class, so
 * fetch reads command from the fragment when it runs. Its response goes back through the host
 * callback rather than being processed inside the loader.
 */
package app.product.fragments;

import android.content.Context;
import android.os.Bundle;

import app.product.ProductRequests;
import app.data.results.ApiResponse;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

import com.dsi.v2.bll.products.Product;
import com.dsi.v2.ui.application.commands.BaseStringCommand;

/**
 * Sends the string command from newInstance and passes the product returned by
 * getProductForModifying to onProductForEditingLoaded.
 */
public class ProductStringFragment extends BaseActionDialogFragment {

    public BaseStringCommand command;

    public ProductStringLoader loader;
    public PosActionListener listener;

    public static ProductStringFragment newInstance(BaseStringCommand command) {
        ProductStringFragment fragment = new ProductStringFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("command", command);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews() {
        // Missing arguments leave command null, which fetch then passes on unchanged.
        if (this.getArguments() != null) {
            command = this.getArguments().getParcelable("command");
        }
    }

    @Override
    public ResultTask getTask() {
        return loader;
    }

    @Override
    public void initData() {
        loader = new ProductStringLoader(this);
        loader.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse result) {
        // Result 0 is cast to Product; nothing is sent when it is null or when the fragment is no
        // longer added.
        Product product = (Product) result.getResult(0);
        if (listener != null && isAdded()) {
            if (product != null) {
                listener.onProductForEditingLoaded(product);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the attached context does not implement PosActionListener.
        listener = (PosActionListener) context;
    }

    public class ProductStringLoader extends LoginRetryTask {

        public CallbackActivityHost host;

        public ProductStringLoader(CallbackActivityHost host) {
            super(host);
            this.host = host;
        }

        @Override
        public ResultTask prepare() {
            // Builds a new loader on the same host instead of returning this one.
            return new ProductStringLoader(host);
        }

        @Override
        public void onResult(ApiResponse result) {
            host.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            return ProductRequests.getProductForModifying(command, dialogs);
        }
    }

}

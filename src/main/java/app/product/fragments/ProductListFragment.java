/*
 * Searches products with the command from newInstance, stores the found list as the shared product
 * list in AppState, and then signals the host through onFocusLost. The loader's fetch reads the
 * enclosing fragment's command and passes it to searchProducts with a fixed argument of 200. The
 * same onFocusLost signal follows when the session expires, after the shared list has been
 * cleared.
 */
package app.product.fragments;

import android.content.Context;
import android.os.Bundle;

import app.product.ProductRequests;
import app.data.results.ApiResponse;
import app.util.AppState;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

import com.dsi.v2.ui.products.commands.GetProductsListCommand;

import java.util.ArrayList;

public class ProductListFragment extends BaseActionDialogFragment {

    public GetProductsListCommand command;

    public ProductListLoader loader;
    public PosActionListener listener;

    public static ProductListFragment newInstance(GetProductsListCommand command) {
        ProductListFragment fragment = new ProductListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("command", command);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The shared product list is emptied when the session has expired, so anything reading
     * AppState.getProducts sees an empty list.
     */
    @Override
    public void onSessionExpired() {
        AppState.setProducts(new ArrayList<>());
        if (listener != null && isAdded()) {
            // onFocusLost is called here just as after a successful load, but only while the
            // fragment is attached.
            listener.onFocusLost();
        }
    }

    @Override
    public void initViews() {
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
        loader = new ProductListLoader(this);
        loader.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse result) {
        // With no results the previous shared list is kept; otherwise result 0 replaces it through
        // a raw ArrayList cast, so its element type is not checked here.
        if (!result.getResults().isEmpty()) {
            AppState.setProducts((ArrayList) result.getResults().get(0));
        }
        // onFocusLost fires whether or not the list was replaced.
        if (listener != null && isAdded()) {
            listener.onFocusLost();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (PosActionListener) context;
    }

    @Override
    public boolean isBackgroundTask() {
        return true;
    }

    public class ProductListLoader extends LoginRetryTask {

        public CallbackActivityHost host;

        public ProductListLoader(CallbackActivityHost host) {
            super(host);
            this.host = host;
        }

        @Override
        public ResultTask prepare() {
            // Returns a fresh loader for the same host rather than this instance.
            return new ProductListLoader(host);
        }

        @Override
        public void onResult(ApiResponse result) {
            host.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            return ProductRequests.searchProducts(command, 200, dialogs);
        }
    }
}

/*
 * Loads the product list for a search command in the background and publishes the first result set
 * to app-wide state. initViews reads the command from the arguments, and initData starts the task
 * on the thread pool executor. The task returns its response to the fragment's callback through a
 * weak reference.
 */
package app.product.fragments;

import android.os.AsyncTask;
import android.os.Bundle;

import app.data.results.ApiResponse;
import app.product.ProductRequests;
import app.tasks.CallbackHost;
import app.tasks.LoginRetryCommandTask;
import app.ui.base.BaseRealmFragment;
import app.util.AppState;
import app.util.AppUtils;

import com.dsi.v2.ui.products.commands.GetProductsListCommand;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ProductsListFragment extends BaseRealmFragment {

    private GetProductsListCommand command;
    private ProductsListTask task;

    public static ProductsListFragment newInstance(GetProductsListCommand command) {
        ProductsListFragment fragment = new ProductsListFragment();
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
    public void initData() {
        task = new ProductsListTask(this, command);
        // THREAD_POOL_EXECUTOR lets this run in parallel instead of queuing behind other
        // AsyncTasks on the default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onResultSuccess(ApiResponse response) {
        if (!AppUtils.isEmptyArrayList(response.getResults())) {
            // Result 0 is stored as a raw list; a response with no results leaves the earlier
            // search results in place.
            AppState.setProductsSearchResults((ArrayList)response.getResults().get(0));
        }
    }

    public static class ProductsListTask extends LoginRetryCommandTask {
        /**
         * Weak, so a pending task does not keep a destroyed fragment alive; onResult drops the
         * response once the host is collected.
         */
        private WeakReference<CallbackHost> listenerRef;
        private GetProductsListCommand command;

        public ProductsListTask(CallbackHost listener, GetProductsListCommand command) {
            super(listener);
            this.listenerRef = new WeakReference<>(listener);
            this.command = command;
        }

        @Override
        public void onResult(ApiResponse result) {
            if (listenerRef != null && listenerRef.get() != null)
                listenerRef.get().getCallback().dispatch(result);
        }

        @Override
        public ApiResponse execute2() throws Exception {
            return ProductRequests.searchProducts(command, 200, null);
        }
    }
}

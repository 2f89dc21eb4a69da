/*
 * Loads a product prepared for adding and passes it to the host activity's onProductSaved.
 * initData starts a ProductDetailLoader, which sends no command, and onTaskSuccess reads the
 * product from result 0.
 */
package app.product.fragments;

import android.content.Context;

import app.product.ProductRequests;
import app.data.results.ApiResponse;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

import com.dsi.v2.bll.products.Product;

public class ProductDetailFragment extends BaseActionDialogFragment {

    public ProductDetailLoader loader;
    public PosActionListener listener;

    public static ProductDetailFragment newInstance() {
        return new ProductDetailFragment();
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
        loader = new ProductDetailLoader(this);
        loader.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse result) {
        // Result 0 is cast to Product; a null product or a detached fragment means the listener is
        // not called.
        Product product = (Product) result.getResult(0);
        if (listener != null && isAdded()) {
            if (product != null) {
                listener.onProductSaved(product);
            }
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (PosActionListener) context;
    }

    /**
     * Static nested class, so it holds no reference to the fragment and works only with the host
     * passed in.
     */
    public static class ProductDetailLoader extends LoginRetryTask {

        public CallbackActivityHost host;

        public ProductDetailLoader(CallbackActivityHost host) {
            super(host);
            this.host = host;
        }

        @Override
        public ResultTask prepare() {
            // Builds a fresh loader on the same host rather than returning this one.
            return new ProductDetailLoader(host);
        }

        @Override
        public void onResult(ApiResponse result) {
            // The response is not handled here but handed to the host's callback.
            host.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            return ProductRequests.getProductForAdding(dialogs);
        }
    }

}

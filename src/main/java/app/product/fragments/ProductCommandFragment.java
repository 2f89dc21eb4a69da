/*
 * Sends a product command to the server from a dialog fragment and applies the returned product to
 * local product storage before telling the host activity. initViews reads the command that
 * newInstance put in the arguments. initData then starts a ProductCommandLoader, whose fetch reads
 * that command from the enclosing fragment. In onTaskSuccess the syncing preference picks the
 * target: the in-memory list in AppState or the Realm store through DataAccess. The product is
 * updated first, then any ids in a second result are removed, and last the listener receives the
 * product.
 */
package app.product.fragments;

import android.content.Context;
import android.os.Bundle;

import app.data.DataAccess;
import app.product.ProductRequests;
import app.data.results.ApiResponse;
import app.util.AppPreferences;
import app.util.AppState;
import app.util.AppUtils;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

import com.dsi.v2.bll.products.Product;
import com.dsi.v2.bll.products.ProductSimple;
import com.dsi.v2.ui.products.commands.ProductCommand;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProductCommandFragment extends BaseActionDialogFragment {

    public ProductCommand command;

    public ProductCommandLoader loader;
    public PosActionListener listener;

    public boolean offline;

    public static ProductCommandFragment newInstance(ProductCommand command) {
        ProductCommandFragment fragment = new ProductCommandFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("command", command);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews() {
        // Without arguments command stays null, and fetch passes that null on to updateProduct.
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
        loader = new ProductCommandLoader(this);
        loader.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse result) {
        // offline is read again on every success, so updateCart and removeFromCart follow the
        // preference as it stands at that moment, not as it was when the fragment was built.
        offline = AppPreferences.isSyncingDisabled(this.getActivity());

        Product product = (Product) result.getResult(0);
        ProductSimple productSimple = new ProductSimple(product);

        ArrayList<String> deleted = new ArrayList<>();

        updateCart(productSimple);

        // An optional second result holds the ids to remove
        if (result.getResults().size() > 1) {
            try {
                // Result 1 is cast to ArrayList; if it holds another type the cast throws and
                // deleted falls back to an empty list, so nothing is removed.
                deleted = (ArrayList<String>) result.getResult(1);
            } catch (Exception e) {
                deleted = new ArrayList<String>();
            }
            if (!AppUtils.isEmptyList(deleted)) {
                removeFromCart(deleted);
            }
        }

        // The listener is told only while the fragment is attached and only for a non-null
        // product, but the storage changes above have already run either way.
        if (listener != null && isAdded()) {
            if (product != null) {
                listener.onProductSelected(product);
            }
        }
    }

    public void removeFromCart(List<String> deleted) {
        // Offline, each id in deleted is matched against barcodes, ignoring case. For each id
        // the first matching product is removed, and a null list or id ends the loop without
        // effect.
        if (offline) {
            try {
                for (String id : deleted) {
                    for (int i = 0; i < AppState.getProducts().size(); i++) {
                        if (id.equalsIgnoreCase(AppState.getProducts().get(i).getBarcode())) {
                            AppState.getProducts().remove(i);
                            break;
                        }
                    }
                }
            } catch (NullPointerException e) {

            }
        } else {
            // Online, the whole id list goes to DataAccess together with this fragment's Realm
            // instead of being matched here.
            DataAccess.deleteProductsByIds(deleted, getRealm());
        }
    }

    public void updateCart(ProductSimple productSimple) {
        if (offline) {
            try {
                for (int i = 0; i < AppState.getProducts().size(); i++) {
                    // Offline, the first product whose category (its guid) matches ignoring case is replaced
                    // and the list re-sorted. With no match nothing is added or sorted.
                    if (productSimple.getCategory().equalsIgnoreCase(AppState.getProducts().get(i).getCategory())) {
                        AppState.getProducts().set(i, productSimple);
                        Collections.sort(AppState.getProducts());
                        break;
                    }
                }
            } catch (NullPointerException e) {

            }
        } else {
            // Online, the simplified product is written to Realm through DataAccess without any
            // category matching.
            DataAccess.saveRealmObject(productSimple, getRealm());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The attaching context must implement PosActionListener, otherwise this cast throws
        // ClassCastException.
        listener = (PosActionListener) context;
    }

    /**
     * Inner non-static class, so fetch reads the enclosing fragment's command field at the time it
     * runs rather than a copy taken at construction.
     */
    public class ProductCommandLoader extends LoginRetryTask {

        public CallbackActivityHost host;

        public ProductCommandLoader(CallbackActivityHost host) {
            super(host);
            this.host = host;
        }

        @Override
        public ResultTask prepare() {
            // Returns a new loader bound to the same host instead of reusing this instance.
            return new ProductCommandLoader(host);
        }

        @Override
        public void onResult(ApiResponse result) {
            host.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            return ProductRequests.updateProduct(command, dialogs);
        }
    }

}

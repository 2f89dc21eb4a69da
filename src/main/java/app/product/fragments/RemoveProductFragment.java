/*
 * Runs the delete-product request from a dialog fragment, then brings the local product list in
 * line with the response. The product in result 0 picks the path. If it has a category, that entry
 * is updated. If its category is blank, the ids in result 1 are removed. Each path works on the
 * in-memory search list when syncing is disabled and on the data store otherwise. The offline flag
 * that onTaskSuccess sets before calling them makes this choice.
 */
package app.product.fragments;

import android.content.Context;
import android.os.Bundle;

import app.data.DataAccess;
import app.data.results.ApiResponse;
import app.product.ProductRequests;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.util.AppPreferences;
import app.util.AppState;
import app.util.AppUtils;

import com.dsi.v2.bll.products.Product;
import com.dsi.v2.bll.products.ProductSimple;
import com.dsi.v2.ui.products.commands.ProductCommand;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RemoveProductFragment extends BaseActionDialogFragment {
    private ProductCommand command;
    private UpdateProductTask task;
    private PosActionListener listener;

    /**
     * Set at the start of onTaskSuccess; called before that, removeFromList and updateProduct see
     * false and take the data-store branch.
     */
    private boolean offline;

    public static RemoveProductFragment newInstance(ProductCommand type) {
        RemoveProductFragment fragment = new RemoveProductFragment();
        Bundle args = new Bundle();
        args.putParcelable("command", type);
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
        return task;
    }

    @Override
    public void initData() {
        task = new UpdateProductTask(this);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse response) {
        offline = AppPreferences.isSyncingDisabled(getActivity());

        Product product = response.getResult(0);
        ProductSimple simpleProduct = new ProductSimple(product);
        ArrayList<String> productIdList = new ArrayList<>();

        if(!AppUtils.isBlank(simpleProduct.getCategory())){
            updateProduct(simpleProduct);
        }
        else{
            // Result 1 is read only when the response carries more than one result.
            if(response.getResults().size() > 1){
                try{
                    // Any exception here leaves productIdList as the empty list created above, so
                    // nothing is removed.
                    productIdList = response.getResult(1);

                }catch(Exception e){  }

                if(!AppUtils.isEmptyList(productIdList)) {
                    removeFromList(productIdList);
                }
            }
        }

        if (listener != null && isAdded()) {
            if(product != null)
                listener.onProductAdded(product);
        }
    }

    /**
     * Offline, each id is matched case-insensitively against barcodes, and the first match for
     * each id is removed. Online, all ids are passed to the data store.
     */
    public void removeFromList(List<String> productIds){
        if(offline) {
            try {
                for (String productId : productIds) {
                    // Example: ids ["A1","b2"] against barcodes ["a1","B2","a1"] remove the first
                    // two entries and keep the last "a1", because each id stops at its first
                    // match.
                    for (int i = 0; i < AppState.getPackagesSearch().size(); i++) {
                        if (AppState.getPackagesSearch().get(i).getBarcode().equalsIgnoreCase(productId)) {
                            AppState.getPackagesSearch().remove(i);
                            break;
                        }
                    }
                }
            } catch (NullPointerException e) {

            }
        }
        else{
            DataAccess.deleteProductsByIds(productIds, getRealm());
        }
    }

    public void updateProduct(ProductSimple product){
        if(offline){
            try
            {
                // Only the first entry whose category matches, ignoring case, is replaced and the
                // list re-sorted; if nothing matches, the list is unchanged.
                for(int i = 0; i < AppState.getPackagesSearch().size(); i++){
                    if(AppState.getPackagesSearch().get(i).getCategory().equalsIgnoreCase(product.getCategory())){
                        AppState.getPackagesSearch().set(i, product);
                        Collections.sort(AppState.getPackagesSearch());
                        break;
                    }
                }
            }
            catch(NullPointerException e)
            {

            }
        }
        else {
            DataAccess.deleteObject(product, getRealm());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must implement PosActionListener, or this cast throws
        // ClassCastException.
        listener = (PosActionListener) context;
    }

    /**
     * A non-static inner class, so fetch reads the fragment's command field directly instead of
     * holding its own copy.
     */
    private class UpdateProductTask extends LoginRetryTask {
        private CallbackActivityHost listener;

        public UpdateProductTask(CallbackActivityHost listener) {
            super(listener);
            this.listener = listener;
        }

        @Override
        public ResultTask prepare() {
            return new UpdateProductTask(this.listener);
        }

        @Override
        public void onResult(ApiResponse result) {
            listener.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // dialogs comes from the base task and is passed straight through to the delete
            // request.
            return ProductRequests.deleteProduct(command, dialogs);
        }
    }
}

/*
 * Fetches a client's product purchase history through a Retrofit session service, parses the JSON
 * body with Gson, and applies the records to the local data store. The command from the arguments
 * drives the request. The background task puts the parsed PurchasedProductListResponse at result 0
 * and dispatches the response to the fragment's callback through a weak reference. onResultSuccess
 * turns each record into a PurchasedProduct tagged with the command's client id, passes the list
 * to DataAccess.deleteObjects, and then asks the listener to restore its state.
 */
package app.product.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import app.data.DataAccess;
import app.data.results.ApiResponse;
import app.product.PurchasedProduct;
import app.tasks.CallbackHost;
import app.tasks.LoginRetryCommandTask;
import app.ui.base.BaseRealmFragment;
import app.ui.base.PosActionListener;

import call.adapter.ResponseHandler;

import com.google.gson.Gson;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.bll.products.DsiPurchasedProduct;
import com.dsi.v2.bll.products.PurchasedProductListResponse;
import com.dsi.v2.ui.clients.commands.GetClientProductPurchaseHistoryCommand;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PurchaseHistoryFragment extends BaseRealmFragment {

    private GetClientProductPurchaseHistoryCommand command;
    private PosActionListener listener;

    private PurchaseHistoryTask task;

    public static PurchaseHistoryFragment newInstance(GetClientProductPurchaseHistoryCommand command) {
        PurchaseHistoryFragment fragment = new PurchaseHistoryFragment();
        Bundle args = new Bundle();
        args.putParcelable("command", command);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent fragment takes priority over the activity as listener; if neither implements
        // PosActionListener, listener stays null and onResultSuccess skips the callback.
        if (getParentFragment() instanceof PosActionListener) {
            listener = (PosActionListener) getParentFragment();
        } else if (context instanceof PosActionListener) {
            listener = (PosActionListener) context;
        }
    }

    @Override
    public void initViews() {
        if (getArguments() != null) {
            command = getArguments().getParcelable("command");
        }
    }

    @Override
    public void initData() {
        task = new PurchaseHistoryTask(this, command);
        // Runs on the thread pool, so it does not wait behind other AsyncTasks on the serial
        // executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onResultSuccess(ApiResponse response) {
        PurchasedProductListResponse purchaseHistory = response.getResult(0);
        ArrayList<PurchasedProduct> products = new ArrayList<>();
        // A missing result or a null product list skips the store step, but the listener is still
        // notified below.
        if(purchaseHistory != null && purchaseHistory.getProducts() != null) {
            for (DsiPurchasedProduct record : purchaseHistory.getProducts()) {
                products.add(new PurchasedProduct(record, command.getClientId()));
            }

            DataAccess.deleteObjects(new ArrayList<>(products), getRealm());
        }

        if (listener != null && isAdded()) {
            listener.onRestoreState();
        }
    }

    public static class PurchaseHistoryTask extends LoginRetryCommandTask {
        /**
         * Weak, so a finished request cannot keep a destroyed fragment alive; onResult does
         * nothing once the host is gone.
         */
        private WeakReference<CallbackHost> listenerRef;
        private GetClientProductPurchaseHistoryCommand command;

        public PurchaseHistoryTask(CallbackHost listener, GetClientProductPurchaseHistoryCommand command) {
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
            ApiRequest.ApiService service = ApiRequest.buildSessionRetrofit().create(ApiRequest.ApiService.class);
            ApiResponse response = ResponseHandler.fetchActionDialogs(service.getClientProductPurchaseHistory(command));
            // Only a response that did not fail has its body parsed, so a failed response reaches
            // the fragment with no result added.
            if(!response.isFailed()){
                Gson parser = new Gson();
                // Gson maps the JSON fields onto PurchasedProductListResponse; malformed JSON
                // throws out of execute2.
                PurchasedProductListResponse purchases = parser.fromJson(response.getBody(), PurchasedProductListResponse.class);
                response.addResult(purchases);
            }

            return response;
        }
    }
}

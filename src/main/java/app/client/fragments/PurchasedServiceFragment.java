/*
 * Refreshes a client's purchased services: stored entries are cleared from Realm, the list is
 * fetched through a Retrofit service and decoded with Gson, and the activity is told when
 * processing ends. initViews reads the GetClientPurchasedServiceListCommand from the arguments.
 * initData clears Realm and starts a PursedServiceTask on the thread pool, and the task dispatches
 * its response through the fragment's callback to onResultSuccess. onResultSuccess wraps each
 * service in a ClientRecord tagged with the command's client id and hands the batch to DataAccess.
 */
package app.client.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import app.data.DataAccess;
import app.data.results.ApiResponse;
import app.sync.ClientRecord;
import app.tasks.CallbackHost;
import app.tasks.LoginRetryCommandTask;
import call.adapter.ResponseHandler;
import app.ui.base.BaseRealmFragment;
import app.ui.base.PosActionListener;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.bll.clients.DsiPurchasedService;
import com.dsi.v2.bll.clients.PurchasedServiceListResponse;
import com.dsi.v2.ui.clients.commands.GetClientPurchasedServiceListCommand;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PurchasedServiceFragment extends BaseRealmFragment {
    public GetClientPurchasedServiceListCommand command;
    public PursedServiceTask task;
    public PosActionListener listener;

    public PurchasedServiceFragment() {

    }

    public static PurchasedServiceFragment newInstance(GetClientPurchasedServiceListCommand command) {
        PurchasedServiceFragment fragment = new PurchasedServiceFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("command", command);
        fragment.setArguments(bundle);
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
        // The stored purchased services are cleared before the request starts, so Realm holds none
        // of them while the task runs.
        DataAccess.deletePurchasedServices(getRealm());
        task = new PursedServiceTask(this, command);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static class PursedServiceTask extends LoginRetryCommandTask {
        /**
         * Held weakly so the task does not keep a destroyed fragment alive; onResult skips
         * dispatch once it has been collected.
         */
        public WeakReference<CallbackHost> fragmentRef;
        public GetClientPurchasedServiceListCommand command;

        public PursedServiceTask(CallbackHost fragment, GetClientPurchasedServiceListCommand command) {
            super(fragment);
            this.fragmentRef = new WeakReference<>(fragment);
            this.command = command;
        }

        @Override
        public void onResult(ApiResponse value) {
            if (fragmentRef != null && fragmentRef.get() != null)
                fragmentRef.get().getCallback().dispatch(value);
        }

        @Override
        public ApiResponse execute2() throws Exception {
            // The call object from getClientPurchasedServices goes to
            // ResponseHandler.fetchActionDialogs, which returns the ApiResponse whose body is
            // decoded below.
            ApiResponse apiResponse = ResponseHandler.fetchActionDialogs(
                    ApiRequest.buildSessionRetrofit()
                            .create(ApiRequest.ApiService.class)
                            .getClientPurchasedServices(command));
            if (!apiResponse.isFailed()) {
                // Gson maps the JSON body onto PurchasedServiceListResponse; only a successful
                // response is decoded, so a failed one carries no result 0.
                PurchasedServiceListResponse res = new com.google.gson.Gson().fromJson(apiResponse.getBody(),
                        PurchasedServiceListResponse.class);
                apiResponse.addResult(res);
            }
            return apiResponse;
        }
    }

    @Override
    public void onResultSuccess(ApiResponse value) {
        PurchasedServiceListResponse dsiPurchasedServices = value.getResult(0);
        ArrayList dsiPurchasedServiceList = new ArrayList<>();
        // A null response object or a null service list skips the DataAccess call, but the
        // listener is still notified.
        if (dsiPurchasedServices != null && dsiPurchasedServices.getPurchasedServices() != null) {
            for (DsiPurchasedService rew : dsiPurchasedServices.getPurchasedServices()) {
                dsiPurchasedServiceList.add(
                        new ClientRecord(rew, command.getClientId()));
            }
            DataAccess.deleteObjects(
                    new ArrayList<>(dsiPurchasedServiceList), getRealm());
        }

        if (listener != null && isAdded()) {
            listener.onFocusGained();
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        listener = (PosActionListener) activity;
    }
}

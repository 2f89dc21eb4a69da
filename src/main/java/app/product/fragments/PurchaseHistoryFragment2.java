/*
 * Fetches a client's product purchase history and regroups the purchased products into one
 * AppointmentTicket per ticket id for the host activity. PurchaseHistoryLoader calls the session
 * API with the command, parses the body with Gson and adds it as result 0. onTaskSuccess then
 * looks up the client and passes the tickets to onItemsUpdated. The lookup uses AppState's client
 * list when syncing is disabled, and DataAccess with Realm otherwise.
 */
package app.product.fragments;

import android.content.Context;
import android.os.Bundle;

import app.data.DataAccess;
import call.adapter.ResponseHandler;
import app.data.results.ApiResponse;
import app.util.AppPreferences;
import app.util.AppState;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.tickets.ui.AppointmentTicket;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.bll.clients.ClientSimple;
import com.dsi.v2.bll.products.DsiPurchasedProduct;
import com.dsi.v2.bll.products.PurchasedProductListResponse;
import com.dsi.v2.ui.clients.commands.GetClientProductPurchaseHistoryCommand;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class PurchaseHistoryFragment2 extends BaseActionDialogFragment {

    public GetClientProductPurchaseHistoryCommand command;

    public PurchaseHistoryLoader loader;
    public PosActionListener listener;

    public static PurchaseHistoryFragment2 newInstance(GetClientProductPurchaseHistoryCommand command) {
        PurchaseHistoryFragment2 fragment = new PurchaseHistoryFragment2();
        Bundle bundle = new Bundle();
        bundle.putParcelable("command", command);
        fragment.setArguments(bundle);
        return fragment;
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
        // The loader gets the command that initViews read; if there were no arguments it holds
        // null.
        loader = new PurchaseHistoryLoader(this, command);
        loader.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse result) {

        PurchasedProductListResponse response = (PurchasedProductListResponse) result.getResult(0);

        // The client lookup and all grouping run only while attached with a listener, so a
        // detached fragment drops the result.
        if (listener != null && isAdded()) {
            ClientSimple clientSimple = null;
            if (AppPreferences.isSyncingDisabled(this.host)) {
                // If no client in AppState matches, clientSimple stays null and each ticket below
                // is built with a null client.
                for (ClientSimple client : AppState.getClients()) {
                    if (client.getId() == command.getClientId()) {
                        clientSimple = client;
                        break;
                    }
                }
            } else {
                clientSimple = DataAccess.getClientById(command.getClientId(), getRealm());
            }
            // Group the purchased products by ticket
            ArrayList<AppointmentTicket> tickets = new ArrayList<>();
            if (response != null && response.getProducts() != null) {
                // The HashSet drops duplicate ids, so each ticket id yields one AppointmentTicket,
                // and its unspecified iteration order means tickets need not follow ticket number
                // or server order. For example, products on tickets 7, 3, 7 give two tickets, one
                // holding both products of ticket 7.
                HashSet<Integer> ticketNumbers = new HashSet<>();
                for (DsiPurchasedProduct p : response.getProducts()) {
                    ticketNumbers.add(p.getTicketId());
                }
                Iterator it = ticketNumbers.iterator();
                while (it.hasNext()) {
                    ArrayList<DsiPurchasedProduct> pp = new ArrayList<>();
                    int ticketNumber = (int) it.next();
                    // Each ticket rescans the whole product list, so work grows with tickets times
                    // products.
                    for (DsiPurchasedProduct p : response.getProducts()) {
                        if (p.getTicketId() == ticketNumber) {
                            pp.add(p);
                        }
                    }
                    tickets.add(new AppointmentTicket(pp, ticketNumber, clientSimple));
                }
            }
            // When the response or its product list is null, an empty ticket list is still
            // delivered.
            listener.onItemsUpdated(tickets);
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

    /**
     * Static, so it keeps its own command reference instead of reading the fragment's field;
     * prepare passes host and command to the new loader.
     */
    public static class PurchaseHistoryLoader extends LoginRetryTask {

        public CallbackActivityHost host;
        public GetClientProductPurchaseHistoryCommand command;

        public PurchaseHistoryLoader(CallbackActivityHost host, GetClientProductPurchaseHistoryCommand command) {
            super(host);
            this.host = host;
            this.command = command;
        }

        @Override
        public ResultTask prepare() {
            return new PurchaseHistoryLoader(host, command);
        }

        @Override
        public void onResult(ApiResponse result) {
            host.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {

            // Builds the Retrofit service through buildSessionRetrofit on every fetch and lets
            // ResponseHandler turn the call into the ApiResponse.
            ApiResponse response = ResponseHandler.fetchActionDialogs(ApiRequest.buildSessionRetrofit().create(ApiRequest.ApiService.class).getClientProductPurchaseHistory(command));

            // Only a non-failed response gets the parsed body added as its first result, which
            // onTaskSuccess reads as result 0.
            if (!response.isFailed()) {
                PurchasedProductListResponse clients = new Gson().fromJson(response.getBody(), PurchasedProductListResponse.class);
                response.addResult(clients);
            }

            return response;
        }
    }

}

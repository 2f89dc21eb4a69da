/*
 * Loads a client's visit history from the server and passes it to the hosting activity.
 * newInstance stores a GetVisitHistoryCommand under "command", initViews restores it, and initData
 * runs a VisitHistoryTask with it. The task's execute2 calls the visit history API and, unless the
 * call failed, parses the body into a GetVisitHistoryResponse added as result 0. onResult
 * dispatches the response to the host's callback, which routes it back to this fragment, whose
 * onResultSuccess forwards the history to the PosActionListener.
 */
package app.client.fragments;

import android.content.Context;
import android.os.Bundle;

import app.data.results.ApiResponse;
import app.tasks.CallbackHost;
import app.tasks.LoginRetryCommandTask;
import app.ui.base.BaseRealmFragment;
import app.ui.base.PosActionListener;
import call.adapter.ResponseHandler;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.bll.clients.GetVisitHistoryResponse;
import com.dsi.v2.ui.clients.commands.GetVisitHistoryCommand;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;

public class VisitHistoryFragment extends BaseRealmFragment {

    public VisitHistoryTask task;
    public GetVisitHistoryCommand command;
    public PosActionListener listener;

    public static VisitHistoryFragment newInstance(GetVisitHistoryCommand command) {
        VisitHistoryFragment fragment = new VisitHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("command", command);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews() {
       if(getArguments() != null) {
           command = getArguments().getParcelable("command");
       }
    }

    @Override
    public void initData() {
        // command comes from initViews, so that call must come first or the request is built with
        // null.
        task = new VisitHistoryTask(this, command);
        task.execute();
    }

    @Override
    public void onResultSuccess(ApiResponse response) {
        // Result 0 is the parsed history that execute2 adds on a successful call.
        GetVisitHistoryResponse historyResponse = (GetVisitHistoryResponse) response.getResult(0);
        // The listener is only told while the fragment is still attached.
        if(listener != null && isAdded()) {
            listener.onVisitHistoryLoaded(historyResponse);
        }
    }

    @Override
    public void onResultReceived(ApiResponse response) {
        listener.onAddRequested();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting context must implement PosActionListener, or this cast throws
        // ClassCastException.
        listener = (PosActionListener) context;
    }

    public static class VisitHistoryTask extends LoginRetryCommandTask {

        /**
         * Held weakly: once the host has been garbage collected, get returns null and onResult
         * drops the response.
         */
        public WeakReference<CallbackHost> hostRef;
        public GetVisitHistoryCommand command;

        public VisitHistoryTask(CallbackHost host, GetVisitHistoryCommand command) {
            super(host);
            hostRef = new WeakReference<>(host);
            this.command = command;
        }

        @Override
        public ApiResponse execute2() throws Exception {
            ApiResponse response = ResponseHandler.fetchActionDialogs(ApiRequest.buildSessionRetrofit().create(ApiRequest.ApiService.class).getVisitHistory(command));

            if(!response.isFailed()) {
                Gson parser = new Gson();
                // Plain Gson maps JSON keys onto GetVisitHistoryResponse fields; a failed response
                // gets no result added.
                GetVisitHistoryResponse result = parser.fromJson(response.getBody(), GetVisitHistoryResponse.class);
                response.addResult(result);
            }
            return response;
        }

        @Override
        public void onResult(ApiResponse response) {
            // Reads the reference twice; both reads must see a live host for dispatch to run.
            if (hostRef != null && hostRef.get() != null) {
                hostRef.get().getCallback().dispatch(response);
            }
        }
    }
}

/*
 * Sends a merge request for a MergedClient and cleans up local data once it succeeds. newInstance
 * stores the client in the arguments under "command", initViews reads it back, and initData starts
 * MergedClientTask with it, so initViews has to run before initData or the task gets a null
 * client. The task's fetch makes the API call on the session Retrofit service and parses a
 * successful body into a ClientResponse. On success the fragment deletes the merged client ids
 * from Realm, starts a sync if syncing is enabled, and asks the activity listener to dismiss.
 */
package app.client.fragments;

import android.content.Context;
import android.os.Bundle;

import app.client.model.ClientResponse;
import app.data.DataAccess;
import app.data.results.ApiResponse;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.util.AppPreferences;
import call.adapter.ResponseHandler;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.bll.clients.ClientSimple;
import com.dsi.v2.bll.clients.MergedClient;

import com.google.gson.Gson;

public class MergedClientFragment extends BaseActionDialogFragment implements CallbackActivityHost {

    public MergedClient client;
    public MergedClientTask task;
    public PosActionListener listener;

    public static MergedClientFragment newInstance(MergedClient client) {
        MergedClientFragment fragment = new MergedClientFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("command", client);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews() {
        if(getArguments() != null) {
            // The key "command" must match the one newInstance writes, or client stays null.
            client = getArguments().getParcelable("command");
        }
    }

    @Override
    public ResultTask getTask() {
        return task;
    }

    @Override
    public void initData() {
        task = new MergedClientTask(this, client);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse response) {
        // fetch adds a ClientResponse only when the call did not fail, so a success response
        // carries it as result 0; the null check below still covers a reply with no Client object.
        ClientResponse clientResponse = (ClientResponse) response.getResult(0);

        // The old ids are removed from the local Realm before anything is written back, whatever
        // the reply's body holds.
        DataAccess.deleteClientsByIds(client.getClientIds(), getRealm());
        if(clientResponse != null && clientResponse.getClient() != null) {
            // Runs only when the reply includes a client; a ClientSimple built from that client is
            // passed to deleteObject.
            DataAccess.deleteObject(new ClientSimple(clientResponse.getClient()), getRealm());
        }
        // host can be null here, so it is checked before use; the preference is read with host as
        // the context.
        if(host != null && !AppPreferences.isSyncingDisabled(host)) {
            host.startSyncFromUi();
        }
        // isAdded keeps the dismiss callback from firing after the fragment has been detached.
        if(listener != null && isAdded()) {
            listener.onDismiss();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting context must implement PosActionListener; otherwise this cast throws
        // ClassCastException.
        listener = (PosActionListener) context;
    }

    public static class MergedClientTask extends LoginRetryTask {

        public final CallbackActivityHost fragment;
        public final MergedClient client;

        public MergedClientTask(CallbackActivityHost fragment, MergedClient client) {
            super(fragment);
            this.fragment = fragment;
            this.client = client;
        }

        @Override
        public ResultTask prepare() {
            // Builds a new task holding the same fragment and client, so a repeated run sends the
            // same merge request.
            return new MergedClientTask(fragment, client);
        }

        @Override
        public void onResult(ApiResponse result) {
            fragment.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // fetchActionDialogs wraps the Retrofit call in an ApiResponse; the body is parsed
            // only when isFailed is false.
            ApiResponse response = ResponseHandler.fetchActionDialogs(ApiRequest.buildSessionRetrofit().create(ApiRequest.ApiService.class).mergeClients(client));
            if(!response.isFailed()) {
                Gson parser = new Gson();
                ClientResponse res = parser.fromJson(response.getBody(), ClientResponse.class);
                response.addResult(res);
            }
            return response;
        }
    }
}

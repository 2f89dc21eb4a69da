/*
 * Fetches the account's CustomerSetup in the background and hands it to the attached activity.
 * initData starts ApiRequestTask on the thread pool. The task builds a session Retrofit service,
 * sends the request and, unless the response failed, parses the body into a CustomerSetup that it
 * adds as a result. The task dispatches the response through the host's callback, which it holds
 * weakly. On success, one feature entry is appended, the whole feature list is saved through the
 * fragment's Realm, and the setup goes to the listener.
 */
package app.login.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.ui.application.commands.BaseStringCommand;

import app.data.DataAccess;
import app.data.results.ApiResponse;
import app.settings.CustomerSetup;
import app.settings.CustomerSetupFeature;
import app.tasks.CallbackHost;
import app.ui.base.BaseRealmFragment;
import app.ui.base.PosActionListener;
import app.util.AppPreferences;
import call.adapter.InstanceHolder;
import call.adapter.ResponseHandler;

import java.lang.ref.WeakReference;

/**
 * Fetches the CustomerSetup for the logged-in account, adds one extra feature entry, stores
 * the features and passes the setup to the host.
 */
public class ApiRequestFragment extends BaseRealmFragment{

    public BaseStringCommand command;
    public PosActionListener listener;
    public ApiRequestTask task;

    public static ApiRequestFragment newInstance(){
        return new ApiRequestFragment();
    }

    @Override
    public void onResultReceived(ApiResponse response){
        if(listener != null && isAdded()){
            listener.onMenuOpened();
        }
    }

    @Override
    public void onResultSuccess(ApiResponse response){
        if(listener != null && isAdded()){
            // Expects the parsed CustomerSetup as result 0, which execute2 adds only when the
            // response did not fail.
            CustomerSetup setup = (CustomerSetup) response.getResults().get(0);
            // The appended feature has value 2, and its set-up flag records whether contacts were
            // imported, read from this activity's preferences.
            CustomerSetupFeature rewardFeature = new CustomerSetupFeature();
            rewardFeature.setSetUp(AppPreferences.hasImportedContacts(getActivity()));
            rewardFeature.setValue(2);
            setup.getSetupFeatures().add(rewardFeature);
            // Saved after the append, so the stored list includes the extra entry.
            DataAccess.saveSettingsList(setup.getSetupFeatures(),getRealm());
            listener.onRequestHandled(setup);
        }
    }

    @Override
    public void initViews() {
        if(getArguments() != null){
            command = (BaseStringCommand) getArguments().getParcelable("command");
        }
    }

    @Override
    public void initData() {
        task = new ApiRequestTask(this);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the hosting context does not implement
        // PosActionListener.
        this.listener = (PosActionListener) context;
    }

    public static class ApiRequestTask extends BaseCommandTask {
        public WeakReference<CallbackHost> listenerRef;

        public ApiRequestTask(CallbackHost listener){
            super(listener);
            // Held weakly so the fragment can be collected while the request runs; onResult drops
            // the response once the reference is cleared.
            listenerRef = new WeakReference<CallbackHost>(listener);
        }

        @Override
        public void onResult(ApiResponse response) {
            if(listenerRef != null && listenerRef.get() != null){
                listenerRef.get().getCallback().dispatch(response);
            }
        }

        @Override
        public ApiResponse execute2() throws Exception {

            ApiRequest.ApiService api = ApiRequest.buildSessionRetrofit().create(ApiRequest.ApiService.class);

            ApiResponse response = ResponseHandler.fetchActionDialogs(api.fetchApiRequest(InstanceHolder.INSTANCE));

            if(response.isFailed() == false){
                // Gson maps the raw body onto CustomerSetup; a body that does not parse throws,
                // and the base task's catch turns that into a PROCESSING_ERROR response.
                response.addResult(new com.google.gson.Gson().fromJson(response.getBody(),CustomerSetup.class));
            }

            return response;
        }
    }
}

/*
 * Fetches the newer settings payload and stores it in the fragment's Realm. initData runs the
 * static task on the shared thread pool. execute2 calls the settings endpoint through Retrofit
 * and, when the call did not fail, parses the body with Gson into the first result. onResult
 * forwards the response to the host's callback through a weak reference. onResultSuccess then
 * saves the parsed settings via DataAccess.
 */
package app.settings.fragment;

import android.os.AsyncTask;

import app.data.DataAccess;
import app.data.results.ApiResponse;
import app.tasks.CallbackHost;
import app.tasks.LoginRetryCommandTask;
import app.ui.base.BaseRealmFragment;
import call.adapter.InstanceHolder;
import call.adapter.ResponseHandler;

import com.google.gson.Gson;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.bll.settings.NewSettingsResponse;

import java.lang.ref.WeakReference;

public class NewSettingsFragment extends BaseRealmFragment {
    public NewSettingsTask task;

    public static NewSettingsFragment newInstance() {
        return new NewSettingsFragment();
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        task = new NewSettingsTask(this);
        // THREAD_POOL_EXECUTOR lets this task run alongside others instead of waiting on
        // AsyncTask's serial default executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onResultSuccess(ApiResponse result) {
        NewSettingsResponse response = (NewSettingsResponse) result.getResult(0);
        // Gson returns null for an empty body, and in that case the save is skipped.
        if (response != null) {
            DataAccess.saveNewSettings(response.getSettings(), getRealm());
        }
    }

    public static class NewSettingsTask extends LoginRetryCommandTask {
        /**
         * onResult reaches the host only through this weak reference, so it drops the response
         * once the host has been collected.
         */
        public WeakReference<CallbackHost> taskRef;

        public NewSettingsTask(CallbackHost host) {
            super(host);
            taskRef = new WeakReference<>(host);
        }

        @Override
        public void onResult(ApiResponse apiResponse) {
            if (taskRef != null && taskRef.get() != null) {
                taskRef.get().getCallback().dispatch(apiResponse);
            }
        }

        @Override
        public ApiResponse execute2() throws Exception {
            ApiResponse apiResponse = ResponseHandler.fetchActionDialogs(ApiRequest.buildSessionRetrofit().create(ApiRequest.ApiService.class).getSettings(InstanceHolder.INSTANCE));

            if (!apiResponse.isFailed()) {
                // The parsed response is added only on success, so a failed call carries no result
                // at index 0.
                apiResponse.addResult(new Gson().fromJson(apiResponse.getBody(), NewSettingsResponse.class));
            }

            return apiResponse;
        }
    }
}

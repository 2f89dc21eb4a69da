/*
 * Loads every list from the API on a pool thread and saves the parsed reply into the fragment's
 * Realm. initData starts a ListsTask. Its execute2 calls the session Retrofit service through
 * ResponseHandler and, when the call did not fail, appends the body parsed by Gson as a
 * GetListResponse. onResult passes the response to the owning host's callback through a weak
 * reference. onResultSuccess, given a response with results, saves the first one with DataAccess.
 */
package app.lists;

import android.os.AsyncTask;

import app.data.results.ApiResponse;
import call.adapter.ResponseHandler;
import app.util.AppUtils;
import app.data.DataAccess;
import app.ui.base.BaseRealmFragment;
import app.tasks.CallbackHost;
import app.tasks.LoginRetryCommandTask;
import com.google.gson.Gson;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.bll.lists.GetListResponse;
import com.dsi.v2.ui.lists.commands.GetListsCommand;

import java.lang.ref.WeakReference;

/**
 * Fetches all lists and stores them.
 *
 */
public class ListsFragment extends BaseRealmFragment {

    /**
     * Replaced each time initData runs, so a second call drops the reference to a task that may
     * still be running.
     */
    public ListsTask fetchTask;

    public static ListsFragment newInstance() {
        return new ListsFragment();
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
        fetchTask = new ListsTask(this);
        // The shared thread pool lets this fetch run alongside other AsyncTasks instead of queuing
        // behind them on the default serial executor.
        fetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fetches all lists from the API.
     */
    public static class ListsTask extends LoginRetryCommandTask {

        /**
         * Weak, so a pending task does not keep its host reachable; onResult drops the result once
         * the host is gone.
         */
        public WeakReference<CallbackHost> ownerRef;

        public ListsTask(CallbackHost host) {
            super(host);
            ownerRef = new WeakReference<>(host);
        }

        @Override
        public void onResult(ApiResponse result) {
            if (ownerRef != null && ownerRef.get() != null) {
                ownerRef.get().getCallback().dispatch(result);
            }
        }

        @Override
        public ApiResponse execute2() throws Exception {
            GetListsCommand command = new GetListsCommand();
            // The reply is wrapped in an ApiResponse whose isFailed and getBody drive the parsing
            // step below.
            ApiResponse response = ResponseHandler.fetchActionDialogs(ApiRequest.buildSessionRetrofit().create(ApiRequest.ApiService.class).getLists(command));

            // Parse the body into a list response when the call succeeded
            if (!response.isFailed()) {
                // Adds the parsed list response as the first result, which onResultSuccess reads at
                // index 0.
                response.addResult(new Gson().fromJson(response.getBody(), GetListResponse.class));
            }
            // On failure no parsed result is added, so the results list stays empty and
            // onResultSuccess saves nothing.
            return response;
        }
    }

    @Override
    public void onResultSuccess(ApiResponse result) {
        // Skips a null response or an empty results list, which is what a failed fetch produces.
        if (result != null && !AppUtils.isEmptyArrayList(result.getResults())) {
            GetListResponse response = (GetListResponse) result.getResults().get(0);
            DataAccess.saveExpenseLists(response, getRealm());
        }
    }
}

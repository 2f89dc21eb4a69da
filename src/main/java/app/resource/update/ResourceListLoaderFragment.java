/*
 * Refreshes the locally stored resource list in the background, with no visible views. initData
 * starts a ResourceListLoadTask on the thread pool. The task requests the display list with a
 * command built from a new SearchBox, parses a successful body into a ResourceListResponse, and
 * dispatches the response through the fragment's callback if the fragment is still reachable.
 * onResultSuccess then writes the parsed resources into Realm.
 */
package app.resource.update;

import android.os.AsyncTask;

import call.adapter.ResponseHandler;
import app.data.DataAccess;
import app.resources2.ResourceListResponse;
import app.data.results.ApiResponse;
import app.util.AppUtils;
import app.util.SearchBox;
import app.ui.base.BaseRealmFragment;
import app.tasks.CallbackHost;
import app.tasks.LoginRetryCommandTask;

import com.google.gson.Gson;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.ui.resources.commands.GetResourcesListCommand;

import okhttp3.ResponseBody;
import retrofit2.Call;

import java.lang.ref.WeakReference;

public class ResourceListLoaderFragment extends BaseRealmFragment {

    public ResourceListLoadTask loadTask;

    public static ResourceListLoaderFragment newInstance() {
        return new ResourceListLoaderFragment();
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        loadTask = new ResourceListLoadTask(this);
        // THREAD_POOL_EXECUTOR lets this load run in parallel instead of waiting on the default
        // serial AsyncTask executor.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onResultSuccess(ApiResponse result) {
        // An empty result list means fetch added no ResourceListResponse, so nothing is saved.
        if (!AppUtils.isEmptyArrayList(result.getResults())) {
            DataAccess.saveResources(
                    ((ResourceListResponse) result.getResult(0)).getResourceList(), getRealm());
        }
    }

    public static class ResourceListLoadTask extends LoginRetryCommandTask {

        /**
         * A weak reference lets the fragment be collected while the request runs; onResult then
         * drops the response.
         */
        public WeakReference<CallbackHost> resultRef;

        public ResourceListLoadTask(CallbackHost owner) {
            super(owner);
            resultRef = new WeakReference<>(owner);
        }

        @Override
        public void onResult(ApiResponse result) {
            if (resultRef != null && resultRef.get() != null) {
                resultRef.get().getCallback().dispatch(result);
            }
        }

        @Override
        public ApiResponse execute2() throws Exception {
            ApiRequest.ApiService service = ApiRequest.buildSessionRetrofit().create(ApiRequest.ApiService.class);
            // The filter is fixed here rather than taken from arguments, so every load uses the
            // same query.
            GetResourcesListCommand command = new GetResourcesListCommand(new SearchBox(""));
            Call<ResponseBody> call = service.getResourceDisplayList(command);
            ApiResponse result = ResponseHandler.fetchActionDialogs(call);
            if (!result.isFailed()) {
                result.addResult(new Gson().fromJson(result.getBody(),
                        ResourceListResponse.class));
            }
            return result;
        }
    }
}

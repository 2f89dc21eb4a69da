/*
 * Loads the employee role list in the background and saves its roles into Realm as resource
 * categories. initData starts an EmployeeRoleLoadTask on the shared thread pool. The task fetches
 * and parses the list, then dispatches the response through the fragment's callback only if the
 * fragment is still reachable. onResultSuccess writes the roles when a parsed list is present. The
 * fragment has no views of its own.
 */
package app.resource.update;

import android.os.AsyncTask;

import call.adapter.InstanceHolder;
import call.adapter.ResponseHandler;
import app.data.DataAccess;
import app.data.results.ApiResponse;
import app.util.AppUtils;
import app.ui.base.BaseRealmFragment;
import app.tasks.CallbackHost;
import app.tasks.LoginRetryCommandTask;

import com.google.gson.Gson;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.bll.employees.EmployeeRoleList;

import okhttp3.ResponseBody;
import retrofit2.Call;

import java.lang.ref.WeakReference;

public class EmployeeRoleLoaderFragment extends BaseRealmFragment {

    public EmployeeRoleLoadTask loadTask;

    public static EmployeeRoleLoaderFragment newInstance() {
        return new EmployeeRoleLoaderFragment();
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        loadTask = new EmployeeRoleLoadTask(this);
        // THREAD_POOL_EXECUTOR runs this task in parallel instead of queuing it behind other
        // AsyncTasks on the default serial executor.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onResultSuccess(ApiResponse result) {
        // Skips saving when the result list is empty, as when fetch added nothing after a failed
        // request; otherwise index 0 is the parsed EmployeeRoleList.
        if (!AppUtils.isEmptyArrayList(result.getResults())) {
            DataAccess.saveResourceCategories(
                    ((EmployeeRoleList)result.getResults().get(0)).getRoles(), getRealm());
        }
    }

    public static class EmployeeRoleLoadTask extends LoginRetryCommandTask {

        /**
         * A weak reference lets the fragment be collected while the request is in flight; onResult
         * then drops the response.
         */
        public WeakReference<CallbackHost> resultRef;

        public EmployeeRoleLoadTask(CallbackHost owner) {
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
            Call<ResponseBody> call = service.getEmployeeRoleList(InstanceHolder.INSTANCE);
            ApiResponse result = ResponseHandler.fetchActionDialogs(call);
            // A failed response is returned without a parsed EmployeeRoleList.
            if (!result.isFailed()) {
                EmployeeRoleList container = new Gson().fromJson(result.getBody(),
                        EmployeeRoleList.class);
                result.addResult(container);

            }
            return result;
        }
    }
}

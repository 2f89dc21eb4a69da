/*
 * Loads the employee level list in the background and saves it locally. initData starts a
 * LoadLevelsTask, whose execute2 calls the session API and parses a successful body with Gson into
 * an EmployeeLevelListContainer attached as a result. onResult passes the response to the host's
 * callback, and onResultSuccess then writes the container's level list into this fragment's Realm.
 */
package app.employee.task;

import android.os.AsyncTask;

import app.data.DataAccess;
import app.data.results.ApiResponse;
import app.tasks.CallbackHost;
import app.tasks.LoginRetryCommandTask;
import app.ui.base.BaseRealmFragment;
import app.util.AppUtils;
import call.adapter.ResponseHandler;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.bll.services.EmployeeLevelListContainer;

import java.lang.ref.WeakReference;

import com.google.gson.Gson;

/**
 * Loads employee levels off the UI thread when initData runs, then saves the first returned
 * container into Realm through onResultSuccess.
 */
public class EmployeeLevelListFragment extends BaseRealmFragment {

  public LoadLevelsTask loadTask;

  public static EmployeeLevelListFragment newInstance() {
    return new EmployeeLevelListFragment();
  }

  @Override public void initViews() {

  }

  @Override public void initData() {
    loadTask = new LoadLevelsTask(this);
    // Hands the task to AsyncTask's shared thread-pool executor rather than the default one used
    // by plain execute().
    loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  public static class LoadLevelsTask extends LoginRetryCommandTask {
    /**
     * Held weakly so a running task does not keep the fragment alive; once the host is gone,
     * onResult drops the response without dispatching it.
     */
    public WeakReference<CallbackHost> viewRef;

    public LoadLevelsTask(CallbackHost host) {
      super(host);
      viewRef = new WeakReference<>(host);
    }

    @Override public void onResult(ApiResponse response) {
      if (viewRef != null && viewRef.get() != null) {
        viewRef.get().getCallback().dispatch(response);
      }
    }

    @Override public ApiResponse execute2() throws Exception {
      ApiRequest.ApiService service = ApiRequest.buildSessionRetrofit().create(ApiRequest.ApiService.class);
      // A failed response is returned with no results added, so onResultSuccess sees an empty list
      // and saves nothing.
      ApiResponse apiResp = ResponseHandler.fetchActionDialogs(service.getEmployeeLevels());

      if (!apiResp.isFailed()) {
        EmployeeLevelListContainer levels = new Gson().fromJson(apiResp.getBody(), EmployeeLevelListContainer.class);
        apiResp.addResult(levels);
      }

      return apiResp;
    }
  }

  @Override public void onResultSuccess(ApiResponse response) {
    if (!AppUtils.isEmptyArrayList(response.getResults())) {
      // Only the first result is read, and it is assumed to be the container that execute2 added.
      EmployeeLevelListContainer container = (EmployeeLevelListContainer) response.getResults().get(0);
      DataAccess.saveEmployeeLevels(container.getEmployeeLevelList(), getRealm());
    }
  }
}

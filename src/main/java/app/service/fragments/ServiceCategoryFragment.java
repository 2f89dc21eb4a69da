/*
 * Headless fragment that downloads the service categories and stores them in Realm. initData runs
 * a ServiceCategoryTask on AsyncTask's shared thread pool rather than the default serial queue.
 * The task dispatches its response through the host callback to onResultSuccess, which saves the
 * parsed category list with the fragment's Realm.
 */
package app.service.fragments;

import android.os.AsyncTask;

import app.data.DataAccess;
import call.adapter.InstanceHolder;
import call.adapter.ResponseHandler;
import app.data.results.ApiResponse;
import app.ui.base.BaseRealmFragment;
import app.tasks.CallbackHost;
import app.tasks.LoginRetryCommandTask;

import com.google.gson.Gson;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.bll.services.ServiceCategoryList;

import java.lang.ref.WeakReference;

public class ServiceCategoryFragment extends BaseRealmFragment {

    public ServiceCategoryTask task;

    public static ServiceCategoryFragment newInstance() {
        return new ServiceCategoryFragment();
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        task = new ServiceCategoryTask(this);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onResultSuccess(ApiResponse result) {
        final ServiceCategoryList data = (ServiceCategoryList) result.getResult(0);
        // A null list leaves the stored categories unchanged.
        if (data != null) {
            DataAccess.saveServiceCategories(data.getServiceCategories(), getRealm());
        }
    }

    public static class ServiceCategoryTask extends LoginRetryCommandTask {

        /**
         * A weak reference, so the running task does not keep the fragment alive; once the host is
         * collected, onResult drops the response.
         */
        public WeakReference<CallbackHost> hostRef;

        public ServiceCategoryTask(CallbackHost host) {
            super(host);
            this.hostRef = new WeakReference<>(host);
        }

        @Override
        public void onResult(ApiResponse result) {
            if (hostRef != null) {
                if (hostRef.get() != null) {
                    hostRef.get().getCallback().dispatch(result);
                }
            }
        }

        @Override
        public ApiResponse execute2() throws Exception {
            final ApiResponse response = ResponseHandler.fetchActionDialogs(ApiRequest.buildSessionRetrofit().create(ApiRequest.ApiService.class).getServiceCategoryList(InstanceHolder.INSTANCE));
            // The body is parsed only for a response that did not fail; a failed response is still
            // dispatched, without a result.
            if (!response.isFailed()) {
                final Gson parser = new Gson();
                response.addResult(parser.fromJson(response.getBody(), ServiceCategoryList.class));
            }
            return response;
        }
    }
}

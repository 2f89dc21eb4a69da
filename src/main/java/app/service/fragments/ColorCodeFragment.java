/*
 * Headless fragment that downloads the appointment color codes and stores them in Realm. initData
 * runs a ColorCodeTask on AsyncTask's shared thread pool rather than the default serial queue. The
 * task dispatches its response through the host callback to onResultSuccess, which saves the
 * parsed list with the fragment's Realm.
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
import com.dsi.v2.bll.services.ColorCodeList;

import java.lang.ref.WeakReference;

public class ColorCodeFragment extends BaseRealmFragment {

    public ColorCodeTask task;

    public static ColorCodeFragment newInstance() {
        return new ColorCodeFragment();
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        task = new ColorCodeTask(this);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onResultSuccess(ApiResponse result) {
        final ColorCodeList data = (ColorCodeList) result.getResult(0);
        // A null list leaves the stored color codes unchanged.
        if (data != null) {
            DataAccess.saveServiceColorCodes(data.getColorCodes(), getRealm());
        }
    }

    public static class ColorCodeTask extends LoginRetryCommandTask {

        /**
         * A weak reference, so a pending task does not keep the fragment alive; if the host has
         * been collected, onResult drops the response.
         */
        public WeakReference<CallbackHost> hostRef;

        public ColorCodeTask(CallbackHost host) {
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
            final ApiResponse response = ResponseHandler.fetchActionDialogs(ApiRequest.buildSessionRetrofit().create(ApiRequest.ApiService.class).getAppointmentColorCodes(InstanceHolder.INSTANCE));
            // The body is parsed only for a response that did not fail; a failed response is
            // dispatched without a result.
            if (!response.isFailed()) {
                final Gson parser = new Gson();
                response.addResult(parser.fromJson(response.getBody(), ColorCodeList.class));
            }
            return response;
        }
    }
}

/*
 * Requests a short code for a form from the server inside an action dialog. newInstance stores the
 * request in the arguments, initViews reads it back, and initData starts a task that calls the
 * service with the session token. On success the response body is parsed into a ShortCodeHolder
 * and added as result 0. The task's onResult passes the response to the host callback, and
 * onTaskSuccess hands the holder to the activity's listener.
 */
package app.forms.shortcode;

import android.content.Context;
import android.os.Bundle;

import c.g.u.a.clipboard.ShortCodeHolder;
import app.data.results.ApiResponse;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.util.SessionUtils;

import com.google.gson.Gson;
import call.adapter.ResponseHandler;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.ui.forms.commands.GenerateShortCodeRequest;

public class GenerateShortCodeFragment extends BaseActionDialogFragment {
    private GenerateShortCodeRequest request;
    /**
     * Comes from casting the context in onAttach, so the activity must implement
     * PosActionListener.
     */
    private PosActionListener listener;
    private GenerateShortCodeTask task;

    public static GenerateShortCodeFragment newInstance(GenerateShortCodeRequest request) {
        GenerateShortCodeFragment fragment = new GenerateShortCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("command", request);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onResultHandled(ApiResponse result) {
        super.onResultHandled(result);
    }

    @Override
    public void onTaskSuccess(ApiResponse result) {
        ShortCodeHolder holder = (ShortCodeHolder) result.getResult(0);
        // The isAdded check keeps a result that arrives after the fragment is detached from
        // reaching the listener.
        if (listener != null && isAdded()) {
            listener.onSessionUpdated(holder);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (PosActionListener) context;
    }

    @Override
    public void initViews() {
        if (getArguments() != null) {
            // Stays null when there are no arguments; initData passes this field on, so initViews
            // must run first.
            request = getArguments().getParcelable("command");
        }
    }

    @Override
    public ResultTask getTask() {
        return task;
    }

    @Override
    public void initData() {
        task = new GenerateShortCodeTask(this, request);
        task.execute();
    }

    private static class GenerateShortCodeTask extends LoginRetryTask {

        private CallbackActivityHost host;
        private GenerateShortCodeRequest request;

        public GenerateShortCodeTask(CallbackActivityHost host, GenerateShortCodeRequest request) {
            super(host);
            this.host = host;
            this.request = request;
        }

        @Override
        public ResultTask prepare() {
            // Builds a new task with the same host and request rather than reusing this instance.
            return new GenerateShortCodeTask(host, request);
        }

        @Override
        public void onResult(ApiResponse result) {
            host.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            ApiResponse result = ResponseHandler.fetchActionDialogs(ApiRequest.getInstance().create(ApiRequest.Service.class)
                    .generateShortCode(SessionUtils.getSessionToken(host.getContext()), request));
            // Only a response that did not fail is parsed, so on failure result 0 is never added.
            if (!result.isFailed()) {
                result.addResult(new Gson().fromJson(result.getBody(), ShortCodeHolder.class));
            }
            return result;
        }
    }
}

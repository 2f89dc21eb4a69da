/*
 * Authenticates against a remote service on a background thread and returns the parsed response to
 * the host activity. newInstance stores the request in the arguments, initViews reads it back, and
 * initData starts an AuthenticateTask with it. The task posts the request and parses a successful
 * body into an AmazonAuthenticationResponse, which it appends to the results. It then dispatches
 * the ApiResponse to the fragment's callback, as long as the fragment is still reachable through a
 * weak reference. onResultSuccess passes the first parsed result to the PosActionListener host.
 */
package c.g.u.b.messages.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import app.data.results.ApiResponse;
import app.tasks.CallbackHost;
import app.tasks.LoginRetryCommandTask;
import app.ui.base.BaseRealmFragment;
import app.ui.base.PosActionListener;
import app.util.AppUtils;
import call.adapter.ResponseHandler;

import com.google.gson.Gson;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.bll.texting.AmazonAuthenticateRequest;
import com.dsi.v2.bll.texting.AmazonAuthenticationResponse;

import java.lang.ref.WeakReference;

public class AmazonAuthenticateFragment extends BaseRealmFragment {

    public AmazonAuthenticateFragment() {
        // Required empty public constructor
    }

    /**
     * The request is stored under the key "command", which initViews must read with the same key.
     */
    public static AmazonAuthenticateFragment newInstance(AmazonAuthenticateRequest request) {
        AmazonAuthenticateFragment fragment = new AmazonAuthenticateFragment();
        Bundle args = new Bundle();
        args.putParcelable("command", request);
        fragment.setArguments(args);

        return fragment;
    }

    public AmazonAuthenticateRequest request;

    public AuthenticateTask authTask;

    public PosActionListener listener;

    @Override
    public void onResultReceived(ApiResponse response) {
        // Notifies the host only when the fragment is attached, so a late result after detach is
        // dropped.
        if (listener != null && isAdded()) {

            listener.onPermissionGranted();
        }
    }

    @Override
    public void initViews() {
        // Leaves request null when no arguments were set, so the task then runs with a null
        // request.
        if (getArguments() != null) {

            request = getArguments().getParcelable("command");
        }
    }

    @Override
    public void initData() {
        // Uses the thread pool executor, so this call can run in parallel with other AsyncTasks
        // rather than waiting in the serial default queue.
        authTask = new AuthenticateTask(this, request);
        authTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onResultSuccess(ApiResponse response) {

        // An empty or missing result list means nothing was parsed, so the host is not called.
        if (! AppUtils.isEmptyArrayList(response.getResults())) {

            if (listener != null && isAdded()) {

                // Index 0 holds the object that execute2 added after parsing the body.
                AmazonAuthenticationResponse authResponse = (AmazonAuthenticationResponse) response.getResult(0);
                listener.onAmazonAuthResult(authResponse);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement PosActionListener.
        listener = (PosActionListener)context;
    }

    public static class AuthenticateTask extends LoginRetryCommandTask {

        /**
         * A weak reference, so a running task does not keep the fragment alive; results for a
         * collected fragment are skipped.
         */
        public WeakReference<CallbackHost> fragmentRef;
        public AmazonAuthenticateRequest request;

        @Override
        public void onResult(ApiResponse result) {

            if (fragmentRef != null && fragmentRef.get() != null) {

                fragmentRef.get().getCallback().dispatch(result);
            }
        }

        @Override
        public ApiResponse execute2() throws Exception {

            // Uses the Cognito Retrofit client, not the session client that the text-sending task
            // uses.
            ApiRequest.ApiService service = ApiRequest.buildCognitoRetrofit().create(ApiRequest.ApiService.class);

            ApiResponse result = ResponseHandler.fetchActionDialogs(service.authenticateUser(request));

            // Parses the body only when the call succeeded; a failed response is returned with no
            // added result.
            if (! result.isFailed()) {

                Gson parser = new Gson();
                result.addResult(parser.fromJson(result.getBody(), AmazonAuthenticationResponse.class));
            }

            return result;
        }

        /**
         * The host goes both to the base task and to this weak reference, which onResult uses to
         * deliver the response.
         */
        public AuthenticateTask(CallbackHost fragment, AmazonAuthenticateRequest request) {
            super(fragment);

            this.fragmentRef = new WeakReference<>(fragment);
            this.request = request;
        }
    }
}

/*
 * Runs one transaction-status request in the background for the command in the arguments.
 * initViews reads the command, and initData starts a BralaVanTransactionStatusTask on the thread
 * pool. The task sends its response through a weak reference to this fragment's callback. From
 * there, onResultReceived tells the activity the list has ended, and onResultSuccess schedules
 * onTransactionStatus on a Handler. The delayed runnable fetches the listener through the static
 * getListener accessor when it runs.
 */
package app.creditcard.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.bll.creditcard.BralaVanTransactionStatusResponse;
import com.dsi.v2.ui.creditcard.commands.GetBralaVanTransactionStatusCommand;
import com.google.gson.Gson;
import app.data.results.ApiResponse;
import call.adapter.ResponseHandler;
import app.ui.base.BaseRealmFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackHost;
import app.tasks.LoginRetryCommandTask;

import java.lang.ref.WeakReference;

/**
 * Polls a BralaVan transaction's status in the background and passes it to the activity after a
 * delay.
 */
public class BralaVanTransactionStatusFragment extends BaseRealmFragment {

    public BralaVanTransactionStatusTask task;

    public BralaVanTransactionStatusFragment() {
        // Required empty public constructor
    }

    /**
     * Static accessor used by the anonymous runnable. It returns whatever listener the fragment
     * holds at the moment it is called.
     */
    public static PosActionListener getListener(BralaVanTransactionStatusFragment fragment) {
        return fragment.listener;
    }

    public static BralaVanTransactionStatusFragment newInstance(GetBralaVanTransactionStatusCommand command) {
        BralaVanTransactionStatusFragment fragment = new BralaVanTransactionStatusFragment();
        Bundle args = new Bundle();
        args.putParcelable("command", command);
        fragment.setArguments(args);
        return fragment;
    }

    public PosActionListener listener;

    public static class BralaVanTransactionStatusTask extends LoginRetryCommandTask {

        /**
         * Weak, so a running request does not hold the fragment. If the fragment has been
         * collected, onResult does nothing.
         */
        public WeakReference<CallbackHost> taskRef;

        public GetBralaVanTransactionStatusCommand command;

        public BralaVanTransactionStatusTask(CallbackHost host, GetBralaVanTransactionStatusCommand command) {
            super(host);
            taskRef = new WeakReference<>(host);
            this.command = command;
        }

        @Override
        public void onResult(ApiResponse apiResponse) {
            if (taskRef != null) {
                if (taskRef.get() != null) {
                    taskRef.get().getCallback().dispatch(apiResponse);
                }
            }
        }

        @Override
        public ApiResponse execute2() throws Exception {
            // Sends the command through the session Retrofit service. fetchActionDialogs turns the
            // call into an ApiResponse that keeps the body.
            ApiResponse response = ResponseHandler.fetchActionDialogs(
                    ApiRequest.buildSessionRetrofit().create(ApiRequest.ApiService.class).getBralaVanTransactionStatus(command));
            if (!response.isFailed()) {
                // Only a successful body is parsed and added, as result 0.
                response.addResult(new Gson().fromJson(response.getBody(), BralaVanTransactionStatusResponse.class));
            }

            return response;
        }
    }

    @Override
    public void onResultReceived(ApiResponse response) {
        // Skips the notice when no listener is set or the fragment is no longer added.
        if (listener != null && isAdded()) {
            listener.onListEnd();
        }
    }

    public GetBralaVanTransactionStatusCommand command;

    @Override
    public void initViews() {
        if (getArguments() != null) {
            command = getArguments().getParcelable("command");
        }
    }

    @Override
    public void initData() {
        task = new BralaVanTransactionStatusTask(this, command);
        // The thread pool executor keeps this request from waiting behind other AsyncTasks on the
        // serial default executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onResultSuccess(ApiResponse response) {
        // The cast happens before the listener check, so it runs even when nothing will be
        // delivered. The variable is final so the runnable can capture it.
        final BralaVanTransactionStatusResponse status = (BralaVanTransactionStatusResponse) response.getResult(0);
        if (listener != null && isAdded()) {
            // The no-argument Handler binds to the current thread's Looper, so this must run on a
            // thread that has one, such as the main thread.
            Handler handler = new Handler();
            // Delivers the status after a two second delay
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    // Looks up the listener when the runnable fires, 2000 ms after posting, not
                    // when it was scheduled.
                    getListener(BralaVanTransactionStatusFragment.this).onTransactionStatus(status);
                }
            };
            handler.postDelayed(r, 2000);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (PosActionListener) context;
    }

}

/*
 * Runs one background request, BralaVanRequests.notifyApplicationFinished, when the fragment's
 * data is initialised, and turns result 0 into a loading flag for the activity. initData starts a
 * BackgroundTaskRunner on the thread pool. The runner reaches this fragment through a weak
 * reference and hands the response to its callback, which ends in onResultSuccess. The activity
 * must implement PosActionListener, because onAttach casts to it.
 */
package app.creditcard.fragments;

import android.content.Context;
import android.os.AsyncTask;

import app.data.results.ApiResponse;
import app.bralavan.BralaVanRequests;
import app.ui.base.BaseRealmFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackHost;
import app.tasks.LoginRetryCommandTask;

import java.lang.ref.WeakReference;

public class BackgroundTaskFragment extends BaseRealmFragment {

    public static class BackgroundTaskRunner extends LoginRetryCommandTask {

        /**
         * Weak, so a pending request does not keep the fragment reachable. Once the reference is
         * cleared, onResult drops the response.
         */
        public WeakReference<CallbackHost> taskRef;

        public BackgroundTaskRunner(CallbackHost host) {
            super(host);
            taskRef = new WeakReference<>(host);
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
            return BralaVanRequests.notifyApplicationFinished();
        }

    }

    @Override
    public void initViews() {

    }

    public BackgroundTaskRunner task;
    public PosActionListener listener;

    @Override
    public void initData() {
        task = new BackgroundTaskRunner(this);
        // The thread pool executor runs this alongside other AsyncTasks instead of queuing it
        // behind them on the default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onResultSuccess(ApiResponse response) {
        if (listener != null && isAdded()) {
            try {
                // Result 0 is expected to be a Boolean. If the cast or the call throws, the catch
                // reports false instead.
                listener.onLoadingChanged((Boolean) response.getResult(0));
            } catch (Exception e) {
                e.printStackTrace();
                listener.onLoadingChanged(false);
            }
        }
    }

    @Override
    public void onResultReceived(ApiResponse response) {
        super.onResultReceived(response);
    }

    public static BackgroundTaskFragment newInstance() {
        return new BackgroundTaskFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the activity does not implement PosActionListener.
        listener = (PosActionListener) context;
    }
}

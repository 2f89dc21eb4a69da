/*
 * Removes ticket record locks when the fragment initialises its data; it takes no arguments and
 * has no views. initData starts a LoadTask on AsyncTask.THREAD_POOL_EXECUTOR, so the task runs
 * alongside other tasks instead of queueing on the serial default executor. The task holds the
 * host only through a WeakReference, and it dispatches the response to the host's callback while
 * the host is still reachable.
 */
package app.ticket.command;

import android.content.Context;
import android.os.AsyncTask;

import app.data.results.ApiResponse;
import app.appointment.status.TicketRequests;
import app.ui.base.BaseRealmFragment;
import app.tasks.CallbackHost;
import app.tasks.LoginRetryCommandTask;

import java.lang.ref.WeakReference;

public class LoadFragment extends BaseRealmFragment {

    public LoadTask task;

    public LoadFragment() {}

    public static LoadFragment newInstance() {
        return new LoadFragment();
    }

    @Override
    public void onResultSuccess(ApiResponse item) {
        super.onResultSuccess(item);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        task = new LoadTask(this);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static class LoadTask extends LoginRetryCommandTask {

        public WeakReference<CallbackHost> fragmentRef;

        public LoadTask(CallbackHost host) {
            super(host);
            fragmentRef = new WeakReference<>(host);
        }

        @Override
        public void onResult(ApiResponse apiResponse) {
            // If the host has already been garbage collected, the response is dropped and no
            // callback runs.
            if (fragmentRef != null && fragmentRef.get() != null) {
                fragmentRef.get().getCallback().dispatch(apiResponse);
            }
        }

        @Override
        public ApiResponse execute2() throws Exception {
            return TicketRequests.removeTicketRecordLocks();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

}

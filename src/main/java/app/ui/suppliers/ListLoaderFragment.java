/*
 * Fetches the supplier list on a pooled background thread and writes it into the fragment's Realm,
 * without notifying any host. initData starts a ListTask. Its execute2 calls SupplierApi with a
 * null dialogs argument, and its onResult sends the response to the owner's callback through a
 * weak reference.
 */
package app.ui.suppliers;

import android.os.AsyncTask;

import app.data.results.ApiResponse;
import app.data.DataAccess;
import app.supplier.SupplierApi;
import app.ui.base.BaseRealmFragment;
import app.tasks.CallbackHost;
import app.tasks.LoginRetryCommandTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Loads the supplier list in the background and saves it with the fragment's Realm.
 */
public class ListLoaderFragment extends BaseRealmFragment {

    public ListTask task;

    public ListLoaderFragment() {
    }

    public static ListLoaderFragment newInstance() {
        return new ListLoaderFragment();
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
        task = new ListTask(this);
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting in
        // the default serial queue.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onResultSuccess(ApiResponse response) {
        ArrayList results = (ArrayList) response.getResult(0);
        // A null list skips the save, so this method changes nothing.
        if (results != null) {
            DataAccess.saveSuppliers(results, getRealm());
        }

    }

    public static class ListTask extends LoginRetryCommandTask {

        /**
         * onResult reaches the owner only through this reference.
         */
        public WeakReference<CallbackHost> listenerRef;

        public ListTask(CallbackHost owner) {
            super(owner);
            this.listenerRef = new WeakReference<>(owner);
        }
        @Override
        public void onResult(ApiResponse apiResponse) {
            WeakReference<CallbackHost> listenerRef = this.listenerRef;
            // If the owner has already been garbage-collected, the response is dropped without
            // notice.
            if (listenerRef != null && listenerRef.get() != null) {
                this.listenerRef.get().getCallback().dispatch(apiResponse);
            }
        }

        @Override
        public ApiResponse execute2() throws Exception {
            return SupplierApi.getSupplierList(null);
        }
    }

}

/*
 * Loads the list options from the server and saves them into the fragment's Realm. There are no
 * views or arguments. initData starts a ListLoadTask on the thread pool executor, and the weakly
 * held host gets the response through its callback. On success the first result is saved with
 * DataAccess.saveListItemsOfSeveralTypes.
 */
package app.ticket.command;

import android.os.AsyncTask;

import app.data.DataAccess;
import app.data.results.ApiResponse;
import app.lists.options.ListOptionsService;
import app.tasks.CallbackHost;
import app.tasks.LoginRetryCommandTask;
import app.ui.base.BaseRealmFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ListLoaderFragment extends BaseRealmFragment
{
    public ListLoadTask task;

    public static ListLoaderFragment create()
    {
        return new ListLoaderFragment();
    }

    @Override
    public void initViews()
    {

    }

    @Override
    public void initData()
    {
        task = new ListLoadTask(this);
        // The thread pool executor lets this load run alongside other tasks instead of waiting in
        // a serial queue.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    @Override
    public void onResultSuccess(ApiResponse response)
    {
        // The first result must be an ArrayList, or the cast throws.
        ArrayList options = (ArrayList)response.getResult(0);
        DataAccess.saveListItemsOfSeveralTypes(options, getRealm());
    }

    public static class ListLoadTask extends LoginRetryCommandTask
    {
        public WeakReference<CallbackHost> host;

        public ListLoadTask(CallbackHost host)
        {
            super(host);
            this.host = new WeakReference<CallbackHost>(host);
        }

        @Override
        public void onResult(ApiResponse response)
        {
            if(host != null && host.get() != null)
                host.get().getCallback().dispatch(response);
        }

        @Override
        public ApiResponse execute2() throws Exception
        {
            return ListOptionsService.loadListOptions();
        }
    }
}

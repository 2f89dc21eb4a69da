/*
 * Loads the report list in the background and stores its first result as favorites in the
 * fragment's Realm. The task holds its fragment only through a weak reference and hands the
 * response to the owner's callback dispatch; onResultSuccess saves a non-empty result list.
 */
package app.ui.reports.fetch;

import android.os.AsyncTask;

import app.data.DataAccess;
import app.reports.ReportService;
import app.data.results.ApiResponse;
import app.util.AppUtils;
import app.ui.base.BaseRealmFragment;
import app.tasks.CallbackHost;
import app.tasks.LoginRetryCommandTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ReportDataFragment extends BaseRealmFragment
{
    public static ReportDataFragment newInstance()
    {
        return new ReportDataFragment();
    }

    public ReportDataFragment.WeakReportTask loadTask;

    @Override
    public void initData()
    {
        this.loadTask = new ReportDataFragment.WeakReportTask(this);
        // Uses AsyncTask's thread pool executor, so this load can run alongside other tasks
        // instead of queuing behind them.
        this.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static class WeakReportTask extends LoginRetryCommandTask
    {
        public WeakReference<CallbackHost> owner;

        public WeakReportTask(CallbackHost owner)
        {
            super(owner);
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void onResult(ApiResponse response)
        {
            // If the fragment has already been collected, the response is dropped without error.
            if (this.owner != null && this.owner.get() != null)
            {
                this.owner.get().getCallback().dispatch(response);
            }
        }

        @Override
        public ApiResponse execute2() throws Exception
        {
            return ReportService.loadReportList(null);
        }
    }

    @Override
    public void initViews()
    {

    }

    @Override
    public void onResultSuccess(ApiResponse res)
    {
        // An empty result list leaves the stored favorites untouched.
        if (!AppUtils.isEmptyArrayList(res.getResults()))
        {
            DataAccess.saveFavorites((ArrayList) res.getResult(0), this.getRealm());
        }
    }
}

/*
 * Loads one report's detail data by numeric id and passes the raw response to the hosting
 * activity. The id travels in the arguments bundle, and initViews copies it into reportId.
 * initData then starts a ReportDetailTask, whose fetch asks ReportService for that id. onResult
 * routes the response through the owner's callback, and onTaskSuccess forwards it to the
 * PosActionListener host only while attached.
 */
package app.ui.reports.fetch;

import android.content.Context;
import android.os.Bundle;

import app.reports.ReportService;
import app.data.results.ApiResponse;
import app.ui.base.ActionDialogListener;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

/**
 * Load report detail data.
 */

public class ReportDetailFragment extends BaseActionDialogFragment implements CallbackActivityHost
{
    private final static String BUNDLE_REPORT_ID_KEY = "report_id";
    public int reportId;

    public ReportDetailFragment.ReportDetailTask task;


    public static ReportDetailFragment newInstance(int reportId)
    {
        ReportDetailFragment f = new ReportDetailFragment();
        Bundle b = new Bundle();
        b.putInt(BUNDLE_REPORT_ID_KEY, reportId);
        f.setArguments(b);
        return f;
    }


    @Override
    public void initViews()
    {
        if (getArguments() != null)
        {
            // Bundle.getInt yields 0 when the key is absent; with no arguments at all, reportId
            // keeps its default of 0.
            this.reportId = getArguments().getInt(BUNDLE_REPORT_ID_KEY);
        }
    }

    @Override
    public ResultTask getTask()
    {
        return this.task;
    }

    @Override
    public void initData()
    {
        this.task = new ReportDetailFragment.ReportDetailTask(this);
        this.task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse response)
    {
        if (this.listener != null && this.isAdded())
        {
            this.listener.onStateChanged(response);
        }
    }

    public class ReportDetailTask extends LoginRetryTask
    {
        public CallbackActivityHost owner;

        public ReportDetailTask(ActionDialogListener owner)
        {
            super(owner);
            // The cast succeeds for this fragment, which implements CallbackActivityHost; any
            // other owner passed in must do so too.
            this.owner = (CallbackActivityHost) owner;
        }

        @Override
        public ResultTask prepare()
        {
            // A fresh task for the same owner, which reads the fragment's current reportId when it
            // fetches.
            return new ReportDetailFragment.ReportDetailTask(this.owner);
        }

        @Override
        public void onResult(ApiResponse response)
        {
            this.owner.getCallback().setAndProcess(response);
        }

        @Override
        public ApiResponse fetch() throws Exception
        {
            // Reads reportId from the enclosing fragment at the moment the fetch runs.
            return ReportService.loadReport(this.dialogs, reportId);
        }
    }

    public PosActionListener listener;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The host context must implement PosActionListener, or attaching throws
        // ClassCastException.
        this.listener = (PosActionListener) context;
    }
}

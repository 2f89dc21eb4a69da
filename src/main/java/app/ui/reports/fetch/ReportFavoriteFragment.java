/*
 * Sends a parcelled favorite-report change to the server, saves the favorites list it returns,
 * then asks the host to refresh. initViews reads the command from the arguments. initData then
 * starts a ReportFavoriteTask, whose fetch calls ReportService with it and whose onResult pushes
 * the response through the owner's callback. onTaskSuccess saves first and triggers the refresh
 * second.
 */
package app.ui.reports.fetch;

import android.content.Context;
import android.os.Bundle;

import app.data.DataAccess;
import app.reports.ReportService;
import app.data.results.ApiResponse;
import app.ui.base.ActionDialogListener;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

import com.dsi.v2.ui.reports.commands.SetReportFavoriteCommand;

import java.util.ArrayList;

/**
 * Sends a report favorite change and stores the returned favorites.
 */

public class ReportFavoriteFragment extends BaseActionDialogFragment
        implements CallbackActivityHost
{
    public SetReportFavoriteCommand command;

    public ReportFavoriteFragment.ReportFavoriteTask task;


    public static ReportFavoriteFragment newInstance(SetReportFavoriteCommand command)
    {
        ReportFavoriteFragment f = new ReportFavoriteFragment();
        Bundle b = new Bundle();
        b.putParcelable("command", command);
        f.setArguments(b);
        return f;
    }


    @Override
    public void initViews()
    {
        if (getArguments() != null)
        {
            this.command = getArguments().getParcelable("command");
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
        this.task = new ReportFavoriteFragment.ReportFavoriteTask(this);
        this.task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse response)
    {
        // The save needs a live activity; when the fragment is detached, the returned favorites
        // are not stored.
        if (this.getActivity() != null)
        {
            // Index 0 is taken as the whole favorites list and goes to the same save that
            // ReportDataFragment uses after loading the report list.
            DataAccess.saveFavorites((ArrayList) response.getResult(0), this.getRealm());
        }

        if (this.listener != null && this.isAdded())
        {
            // Triggered only after saveFavorites has returned, and only while the fragment is
            // attached.
            this.listener.onSwipeRefresh();
        }
    }

    public class ReportFavoriteTask extends LoginRetryTask
    {
        public CallbackActivityHost owner;

        public ReportFavoriteTask(ActionDialogListener owner)
        {
            super(owner);
            // The cast succeeds because this fragment implements CallbackActivityHost.
            this.owner = (CallbackActivityHost) owner;
        }

        @Override
        public ResultTask prepare()
        {
            return new ReportFavoriteFragment.ReportFavoriteTask(this.owner);
        }

        @Override
        public void onResult(ApiResponse response)
        {
            this.owner.getCallback().setAndProcess(response);
        }

        @Override
        public ApiResponse fetch() throws Exception
        {
            // Reads the enclosing fragment's command when the fetch runs; a fragment built without
            // arguments passes null.
            return ReportService.setFavoriteReport(command, this.dialogs);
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

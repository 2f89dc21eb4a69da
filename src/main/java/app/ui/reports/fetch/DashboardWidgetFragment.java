/*
 * Fetches the dashboard widget list for a parcelled widget-list command and hands it to the
 * hosting activity. initViews reads the command from the arguments. initData then starts a
 * DashboardWidgetTask, whose fetch calls ReportService with that command and whose onResult feeds
 * the owner's callback. The widgets are passed on in onTaskSuccess, and only while the fragment is
 * attached and has a listener.
 */
package app.ui.reports.fetch;

import android.content.Context;
import android.os.Bundle;

import app.reports.ReportService;
import app.data.results.ApiResponse;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

import com.dsi.v2.bll.reports.DashboardWidgetList;
import com.dsi.v2.ui.reports.commands.GetReportWidgetListCommand;

/**
 * Loads the dashboard widget list for a command.
 */

public class DashboardWidgetFragment extends BaseActionDialogFragment
{
    public GetReportWidgetListCommand command;

    public DashboardWidgetFragment.DashboardWidgetTask task;


    public static DashboardWidgetFragment newInstance(GetReportWidgetListCommand command)
    {
        DashboardWidgetFragment f = new DashboardWidgetFragment();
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
            // Stays null when the fragment has no arguments, and fetch then passes null to
            // loadReportWidgets.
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
        this.task = new DashboardWidgetFragment.DashboardWidgetTask(this);
        this.task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse response)
    {
        // The first result is cast to DashboardWidgetList without a check, so the response must
        // carry that type at index 0.
        DashboardWidgetList widgets = (DashboardWidgetList) response.getResult(0);
        if (this.listener != null && this.isAdded())
        {
            this.listener.onWidgetsLoaded(widgets);
        }
    }

    /**
     * A non-static inner class, so fetch reads the enclosing fragment's command field at run time.
     */
    public class DashboardWidgetTask extends LoginRetryTask
    {
        public CallbackActivityHost owner;

        public DashboardWidgetTask(CallbackActivityHost owner)
        {
            super(owner);
            this.owner = owner;
        }

        @Override
        public ResultTask prepare()
        {
            // Builds a fresh task bound to the same owner instead of reusing this instance.
            return new DashboardWidgetFragment.DashboardWidgetTask(this.owner);
        }

        @Override
        public void onResult(ApiResponse response)
        {
            this.owner.getCallback().setAndProcess(response);
        }

        @Override
        public ApiResponse fetch() throws Exception
        {
            return ReportService.loadReportWidgets(command, this.dialogs);
        }
    }

    public PosActionListener listener;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The host context must implement PosActionListener, or the cast throws ClassCastException
        // during attach.
        this.listener = (PosActionListener) context;
    }

    public static GetReportWidgetListCommand getCommand(DashboardWidgetFragment df)
    {
        return df.command;
    }
}

/*
 * Calculates a payroll run for a run command and passes the resulting report to the hosting
 * activity, flagged as a background task. newInstance stores the command in the arguments,
 * initViews restores it, and initData wraps it in the nested task with the fragment as host and
 * starts it. fetch posts the command to the calculate endpoint and, if the call did not fail,
 * turns the body into a report added as the first result. onTaskSuccess forwards that report
 * through onPayrollReportLoaded, while session expiry is handled separately in onSessionExpired.
 */
package app.payroll.screens;

import android.content.Context;
import android.os.Bundle;

import call.adapter.ResponseHandler;
import app.data.results.ApiResponse;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.bll.payroll.PayrollDisplayList;
import com.dsi.v2.bll.payroll.PayrollReportResponse;
import com.dsi.v2.ui.payroll.commands.RunPayrollCommand;

import com.google.gson.Gson;

public class RunPayrollFragment extends BaseActionDialogFragment {

    public static class RunPayrollTask extends LoginRetryTask {
        public CallbackActivityHost owner;
        public RunPayrollCommand command;

        public RunPayrollTask(CallbackActivityHost host,
                              RunPayrollCommand command) {
            super(host);
            this.owner = host;
            this.command = command;
        }

        @Override
        public ResultTask prepare() {
            // Builds a new task from the same host and command, so a rerun starts from a fresh
            // instance.
            return new RunPayrollTask(owner, command);
        }

        @Override
        public void onResult(ApiResponse result) {
            // The host is this fragment, passed in initData, so the response goes back through its
            // own callback.
            owner.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            ApiResponse response = ResponseHandler.fetchActionDialogs(ApiRequest.buildSessionRetrofit()
                    .create(ApiRequest.ApiService.class)
                    .calculatePayroll(command));
            if (!response.isFailed()) {
                // deserialize the JSON body
                PayrollReportResponse payrollList =
                        new Gson().fromJson(response.getBody(), PayrollReportResponse.class);
                response.addResult(payrollList);
            }
            return response;
        }
    }

    public RunPayrollTask task;
    public RunPayrollCommand command;

    public static RunPayrollFragment newInstance(RunPayrollCommand command) {
        RunPayrollFragment fragment = new RunPayrollFragment();
        Bundle args = new Bundle();
        args.putParcelable("command", command);
        fragment.setArguments(args);
        return fragment;
    }

    public PosActionListener listener;

    @Override
    public void onSessionExpired() {
        // Sends an empty list so the host shows no earlier rows after the session expired.
        if (listener != null && isAdded()) {
            listener.onPayrollListLoaded(new PayrollDisplayList());
        }
    }

    @Override
    public void initViews() {
        if (getArguments() != null) {
            command = getArguments().getParcelable("command");
        }
    }

    @Override
    public ResultTask getTask() {
        return task;
    }

    @Override
    public void initData() {
        task = new RunPayrollTask(this, command);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse result) {
        // The cast runs before the attached check, so it happens even if the fragment has been
        // detached; it relies on fetch adding the report first.
        PayrollReportResponse response = (PayrollReportResponse) result.getResult(0);
        if (listener != null && isAdded()) {
            listener.onPayrollReportLoaded(response);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The attaching context must implement PosActionListener, otherwise this cast throws
        // ClassCastException.
        listener = (PosActionListener) context;
    }

    @Override
    public boolean isBackgroundTask() {
        return true;
    }

}

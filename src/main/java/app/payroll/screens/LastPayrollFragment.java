/*
 * Loads one payroll report for an id command and delivers it to the hosting activity, tagged with
 * whether it is the last payroll. newInstance packs the command and the isLast flag into the
 * arguments, initViews restores both, and initData starts the nested task with the fragment as
 * host. fetch calls the get-payroll endpoint and, when the call did not fail, parses the body into
 * a report added as the first result. onTaskSuccess reads that report, stores isLast through
 * setSuccess and forwards it to the listener.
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
import com.dsi.v2.ui.application.commands.BaseIdCommand;

import com.google.gson.Gson;

public class LastPayrollFragment extends BaseActionDialogFragment {

    public static class LastPayrollTask extends LoginRetryTask {
        public CallbackActivityHost owner;
        public BaseIdCommand command;

        public LastPayrollTask(CallbackActivityHost host,
                               BaseIdCommand command) {
            super(host);
            this.owner = host;
            this.command = command;
        }

        @Override
        public ResultTask prepare() {
            // A new task with the same host and command, so a rerun does not reuse this instance.
            return new LastPayrollTask(owner, command);
        }

        @Override
        public void onResult(ApiResponse result) {
            owner.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            ApiResponse response = ResponseHandler.fetchActionDialogs(ApiRequest.buildSessionRetrofit()
                    .create(ApiRequest.ApiService.class)
                    .getPayroll(command));
            if (!response.isFailed()) {
                // deserialize the JSON body
                PayrollReportResponse payrollList =
                        new Gson().fromJson(response.getBody(), PayrollReportResponse.class);
                response.addResult(payrollList);
            }
            return response;
        }
    }

    /**
     * Bundle key shared by newInstance and initViews for the isLast flag; both sides must read and
     * write the same value.
     */
    public static String IS_LAST_PAYROLL_KEY = "is_last_payroll_tag";
    public LastPayrollTask task;
    public BaseIdCommand command;
    public boolean isLast;

    public static LastPayrollFragment newInstance(BaseIdCommand command, boolean isLast) {
        LastPayrollFragment fragment = new LastPayrollFragment();
        Bundle args = new Bundle();
        args.putParcelable("command", command);
        args.putBoolean(IS_LAST_PAYROLL_KEY, isLast);
        fragment.setArguments(args);
        return fragment;
    }

    public PosActionListener listener;

    @Override
    public void onSessionExpired() {
        if (listener != null && isAdded()) {
            // Clears the displayed list on session expiry, although this task delivers a report rather than
            // a list.
            listener.onPayrollListLoaded(new PayrollDisplayList());
        }
    }

    @Override
    public void initViews() {
        if (getArguments() != null) {
            command = getArguments().getParcelable("command");
            // isLast stays false when there are no arguments, and getBoolean also gives false if
            // the key is absent.
            isLast = getArguments().getBoolean(IS_LAST_PAYROLL_KEY);
        }
    }

    @Override
    public ResultTask getTask() {
        return task;
    }

    @Override
    public void initData() {
        task = new LastPayrollTask(this, command);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse result) {
        PayrollReportResponse response = (PayrollReportResponse) result.getResult(0);
        // isLast is passed to setSuccess on the parsed report before the listener check, so the
        // report carries the flag given to newInstance.
        response.setSuccess(isLast);
        if (listener != null && isAdded()) {
            listener.onPayrollReportUpdated(response);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (PosActionListener) context;
    }

}

/*
 * Loads a list of payroll rows for a list command and passes it to the hosting activity, as a
 * background task. The command goes into the arguments in newInstance, comes back in initViews,
 * and initData builds the nested task from it with the fragment as host and starts it. fetch calls
 * the list endpoint and, when the call did not fail, turns the body into a display list added as
 * the first result. onTaskSuccess forwards that list to the listener, and session expiry is
 * handled separately in onSessionExpired.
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
import com.dsi.v2.ui.payroll.commands.GetPayrollListCommand;

import com.google.gson.Gson;

public class PayrollListFragment extends BaseActionDialogFragment {

    public static class PayrollListTask extends LoginRetryTask {
        public CallbackActivityHost owner;
        public GetPayrollListCommand command;

        public PayrollListTask(CallbackActivityHost host,
                               GetPayrollListCommand command) {
            super(host);
            this.owner = host;
            this.command = command;
        }

        @Override
        public ResultTask prepare() {
            // A new task with the same host and command, so a rerun uses a fresh instance.
            return new PayrollListTask(owner, command);
        }

        @Override
        public void onResult(ApiResponse result) {
            owner.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            ApiResponse response = ResponseHandler.fetchActionDialogs(ApiRequest.buildSessionRetrofit()
                    .create(ApiRequest.ApiService.class)
                    .getPayrollList(command));
            // A null or empty body makes Gson return null, and that null is added as the result
            // and later passed to the listener.
            if (!response.isFailed()) {
                // deserialize the JSON body
                PayrollDisplayList payrollList =
                        new Gson().fromJson(response.getBody(), PayrollDisplayList.class);
                response.addResult(payrollList);
            }
            return response;
        }
    }

    public PayrollListTask task;
    public GetPayrollListCommand command;

    public static PayrollListFragment newInstance(GetPayrollListCommand command) {
        PayrollListFragment fragment = new PayrollListFragment();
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
        task = new PayrollListTask(this, command);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse result) {
        // The cast relies on fetch having added the list as the first result.
        PayrollDisplayList payrollList = (PayrollDisplayList) result.getResult(0);
        if (listener != null && isAdded()) {
            listener.onPayrollListLoaded(payrollList);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (PosActionListener) context;
    }

    @Override
    public boolean isBackgroundTask() {
        return true;
    }
}

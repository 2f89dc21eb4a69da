/*
 * Runs a payroll export for a date range as a dialog-hosted request and hands the downloaded file
 * to the hosting activity. newInstance stores the command in the arguments, initViews restores it,
 * and initData builds and starts the nested task with the fragment as its host. The task's fetch
 * downloads the file for the command's start and end, wraps the end and the body in one result,
 * and onResult sends the whole response back through the host's callback. onTaskSuccess reads that
 * first result and passes it to the listener captured in onAttach.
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
import com.dsi.v2.bll.payroll.ExportFileResponse;
import com.dsi.v2.ui.payroll.commands.ExportPayrollCommand;

public class ExportPayrollFragment extends BaseActionDialogFragment {

    public static class ExportPayrollTask extends LoginRetryTask {
        public CallbackActivityHost owner;
        public ExportPayrollCommand command;

        public ExportPayrollTask(CallbackActivityHost host, ExportPayrollCommand command) {
            super(host);
            this.owner = host;
            this.command = command;
        }

        @Override
        public ResultTask prepare() {
            // Builds a new task with the same host and command rather than reusing this one, so
            // each run gets its own instance.
            return new ExportPayrollTask(owner, command);
        }

        @Override
        public void onResult(ApiResponse result) {
            owner.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            ApiResponse response = ResponseHandler.downloadFile(ApiRequest.buildSessionRetrofit()
                    .create(ApiRequest.ApiService.class)
                    .exportPayroll(command.getStart(), command.getEnd()));
            // Only a download that did not fail gets the wrapped file, so getResult(0) holds it
            // just in that case.
            if (!response.isFailed()) {
                response.addResult(new ExportFileResponse(
                        command.getEnd(), response.getBody()));
            }
            return response;
        }
    }

    public ExportPayrollTask task;
    public ExportPayrollCommand command;

    public static ExportPayrollFragment newInstance(ExportPayrollCommand command) {
        ExportPayrollFragment fragment = new ExportPayrollFragment();
        Bundle args = new Bundle();
        args.putParcelable("command", command);
        fragment.setArguments(args);
        return fragment;
    }

    public PosActionListener listener;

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
        task = new ExportPayrollTask(this, command);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse result) {
        ExportFileResponse response = (ExportFileResponse) result.getResult(0);
        if (listener != null && isAdded()) {
            listener.onExportFileReady(response);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The attaching context must implement PosActionListener, otherwise this cast throws
        // ClassCastException.
        listener = (PosActionListener) context;
    }

}

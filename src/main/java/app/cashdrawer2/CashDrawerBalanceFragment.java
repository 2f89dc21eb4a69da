package app.cashdrawer2;

import android.content.Context;

import call.adapter.ResponseHandler;
import app.data.results.ApiResponse;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

import com.google.gson.Gson;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.bll.reports.cashdrawer.CashDrawerBalanceReport;
import com.dsi.v2.bll.reports.cashdrawer.CashDrawerBalanceReportContainer;
import com.dsi.v2.ui.cashdrawer.commands.GetBalanceReportCommand;

import java.util.Date;

/**
 * Loads today's cash drawer balance report (getCashDrawerBalanceReport) and hands it to the hosting
 * activity through onDrawerBalanceLoaded: the home screen opens the report screen with it, the
 * report screen's own activity shows the reloaded figures.
 */
public class CashDrawerBalanceFragment extends BaseActionDialogFragment {
    public BalanceLoadTask balanceTask;
    public PosActionListener callbacks;

    @Override
    public ResultTask getTask() {
        return balanceTask;
    }

    @Override
    public void initData() {
        balanceTask = new BalanceLoadTask(this);
        balanceTask.execute();
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onTaskSuccess(ApiResponse taskResult) {
        CashDrawerBalanceReport report = (CashDrawerBalanceReport) taskResult.getResult(0);
        // A failed call adds no report, so nothing is handed on then.
        if (report != null && callbacks != null && isAdded()) {
            callbacks.onDrawerBalanceLoaded(report);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must implement PosActionListener, or this cast throws.
        callbacks = (PosActionListener) context;
    }

    public static class BalanceLoadTask extends LoginRetryTask {
        public CallbackActivityHost host;

        public BalanceLoadTask(CallbackActivityHost host) {
            super(host);
            this.host = host;
        }

        @Override
        public ResultTask prepare() {
            return new BalanceLoadTask(host);
        }

        @Override
        public void onResult(ApiResponse taskResult) {
            host.getCallback().setAndProcess(taskResult);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            ApiResponse apiResult = ResponseHandler.fetchActionDialogs(ApiRequest.buildSessionRetrofit()
                    .create(ApiRequest.ApiService.class)
                    .getCashDrawerBalanceReport(new GetBalanceReportCommand(new Date())));
            if (!apiResult.isFailed()) {
                CashDrawerBalanceReportContainer container = new Gson().fromJson(apiResult.getBody(), CashDrawerBalanceReportContainer.class);
                if (container != null && container.getBalanceReport() != null) {
                    apiResult.addResult(container.getBalanceReport());
                }
            }
            return apiResult;
        }
    }
}

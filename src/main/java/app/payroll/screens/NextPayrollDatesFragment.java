/*
 * Fetches the next payroll date range and hands it to the hosting activity. The request takes no
 * command, so newInstance sets no arguments and initViews has nothing to restore. initData starts
 * the nested task with the fragment as host; fetch parses a successful body into a dates response
 * stored as the first result, and onTaskSuccess forwards that result to the listener captured in
 * onAttach.
 */
package app.payroll.screens;

import android.content.Context;

import call.adapter.ResponseHandler;
import app.data.results.ApiResponse;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.bll.payroll.GetNextPayrollDatesResponse;

import com.google.gson.Gson;

public class NextPayrollDatesFragment extends BaseActionDialogFragment {

    public static class NextPayrollDatesTask extends LoginRetryTask {
        public CallbackActivityHost owner;

        public NextPayrollDatesTask(CallbackActivityHost host) {
            super(host);
            this.owner = host;
        }

        @Override
        public ResultTask prepare() {
            // Only the host is copied, since the request has no other input.
            return new NextPayrollDatesTask(owner);
        }

        @Override
        public void onResult(ApiResponse result) {
            owner.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            ApiResponse response = ResponseHandler.fetchActionDialogs(ApiRequest.buildSessionRetrofit()
                    .create(ApiRequest.ApiService.class)
                    .getNextPayrollDateRange());
            // A failed response carries no parsed result, so the cast in onTaskSuccess depends on
            // this branch having run.
            if (!response.isFailed()) {
                // deserialize the JSON body
                GetNextPayrollDatesResponse nextPayrollDatesResponse =
                        new Gson().fromJson(response.getBody(), GetNextPayrollDatesResponse.class);
                response.addResult(nextPayrollDatesResponse);
            }
            return response;
        }
    }

    public NextPayrollDatesTask task;
    public PosActionListener listener;

    public static NextPayrollDatesFragment newInstance() {
        return new NextPayrollDatesFragment();
    }

    /**
     * Left empty because the request has no input to read from arguments.
     */
    @Override
    public void initViews() {
    }

    @Override
    public ResultTask getTask() {
        return task;
    }

    @Override
    public void initData() {
        task = new NextPayrollDatesTask(this);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse result) {
        GetNextPayrollDatesResponse response = (GetNextPayrollDatesResponse) result.getResult(0);
        if (listener != null && isAdded()) {
            listener.onPayrollDatesLoaded(response);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (PosActionListener) context;
    }

}

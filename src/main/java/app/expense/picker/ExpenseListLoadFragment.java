/*
 * Loads the expense list for a GetExpenseListCommand in the background and passes the result to
 * the hosting activity's onExpensesLoaded. The command travels in the arguments under "command",
 * initViews restores it, and initData starts an ExpenseListLoadTask against the getExpenseList
 * endpoint. A successful body is parsed with Gson into an ExpenseListResponse and stored as result
 * 0, which onTaskSuccess forwards. On session expiry the listener gets an empty response instead,
 * so the list screen is still called back.
 */
package app.expense.picker;

import android.content.Context;
import android.os.Bundle;

import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.bll.expense.ExpenseListResponse;
import com.dsi.v2.ui.expenses.commands.GetExpenseListCommand;

import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.data.results.ApiResponse;
import call.adapter.ResponseHandler;

import com.google.gson.Gson;
import okhttp3.ResponseBody;
import retrofit2.Call;

public class ExpenseListLoadFragment extends BaseActionDialogFragment {

    public PosActionListener listener;
    public ExpenseListLoadTask task;
    public GetExpenseListCommand command;

    public ExpenseListLoadFragment() {

    }


    public static ExpenseListLoadFragment newInstance(GetExpenseListCommand command) {


        ExpenseListLoadFragment fragment = new ExpenseListLoadFragment();
        Bundle args = new Bundle();
        args.putParcelable("command", command);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * When the session has expired, listeners receive an empty ExpenseListResponse.
     */
    @Override
    public void onSessionExpired() {

        if(listener != null && isAdded()) {

            listener.onExpensesLoaded(new ExpenseListResponse());

        }
    }


    @Override
    public void initViews() {
        if (getArguments() != null) {
            this.command = getArguments().getParcelable("command");
        }
    }

    @Override
    public ResultTask getTask() {
        return this.task;
    }

    @Override
    public void initData() {

        this.task = new ExpenseListLoadTask(this, command);
        this.task.execute();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casting here requires the activity to implement PosActionListener; otherwise attaching
        // throws ClassCastException.
        this.listener = (PosActionListener) context;
    }

    @Override
    public boolean isBackgroundTask() {
        return true;
    }

    @Override
    public void onTaskSuccess(ApiResponse apiResponse) {

        // Guarded like onSessionExpired, so a late result is ignored once the fragment is detached
        // or has no listener.
        if(listener != null && isAdded()) {

            // Result 0 is the ExpenseListResponse that fetch adds after a successful call.
            ExpenseListResponse response = (ExpenseListResponse) apiResponse.getResult(0);

            listener.onExpensesLoaded(response);

        }
    }

    public static class ExpenseListLoadTask extends LoginRetryTask {
        public CallbackActivityHost host;
        public GetExpenseListCommand command;

        public ExpenseListLoadTask(CallbackActivityHost host, GetExpenseListCommand command) {
            super(host);
            this.host = host;
            this.command = command;
        }

        @Override
        public ResultTask prepare() {
            // Builds a fresh task with the same host and command, so the same list request can be
            // repeated.
            return new ExpenseListLoadTask(host, command);
        }

        @Override
        public void onResult(ApiResponse data) {
            host.getCallback().setAndProcess(data);
        }

        @Override
        public ApiResponse fetch() throws Exception {

            Call<ResponseBody> call = ApiRequest.buildSessionRetrofit().create(ApiRequest.ApiService.class).getExpenseList(command);

            ApiResponse response = ResponseHandler.fetchActionDialogs(call);

            // Only a non-failed response is parsed; a failed one is returned without that result.
            if(!response.isFailed()) {
                response.addResult(new Gson().fromJson(response.getBody(), ExpenseListResponse.class));
            }
            return response;

        }
    }
}

/*
 * Saves an expense in the background, choosing between the add and update endpoints, and on
 * success calls the hosting activity's onNetworkRestored. newInstance parcels the ExpenseCommand
 * under "command", initViews restores it, and initData starts an ExpenseSaveTask with this
 * fragment as callback host. The task attaches any pending response dialogs to the command and
 * runs the call through ResponseHandler. When the call succeeds, it adds the body parsed as an
 * ExpenseResponse as the first result.
 */
package app.expense.picker;

import android.content.Context;
import android.os.Bundle;

import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.bll.api.ResponseActionDialogs;
import com.dsi.v2.bll.expense.Expense;
import com.dsi.v2.bll.expense.ExpenseResponse;
import com.dsi.v2.ui.expenses.commands.ExpenseCommand;

import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.data.results.ApiResponse;
import call.adapter.ResponseHandler;

import com.google.gson.Gson;
import okhttp3.ResponseBody;
import retrofit2.Call;

public class ExpenseSaveFragment extends BaseActionDialogFragment {

    public PosActionListener listener;
    public ExpenseSaveTask task;
    public ExpenseCommand command;

    public ExpenseSaveFragment() {

    }

    public static ExpenseSaveFragment newInstance(ExpenseCommand command) {

        ExpenseSaveFragment fragment = new ExpenseSaveFragment();

        Bundle args = new Bundle();
        args.putParcelable("command", command);

        fragment.setArguments(args);

        return fragment;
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

        this.task = new ExpenseSaveTask(this, command);
        this.task.execute();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.listener = (PosActionListener) context;
    }

    @Override
    public void onTaskSuccess(ApiResponse response) {
        // A result that arrives after detach, or with no listener attached, is dropped; the parsed
        // ExpenseResponse itself is not read here.
        if(listener != null && isAdded()) {

            listener.onNetworkRestored();
        }
    }

    public static class ExpenseSaveTask extends LoginRetryTask {
        public CallbackActivityHost host;
        public ExpenseCommand command;

        public ExpenseSaveTask(CallbackActivityHost host, ExpenseCommand command) {
            super(host);
            this.host = host;
            this.command = command;
        }

        @Override
        public ResultTask prepare() {
            // Rebuilds an equivalent task from the same host and command, so the save can be
            // repeated.
            return new ExpenseSaveTask(host, command);
        }

        @Override
        public void onResult(ApiResponse data) {
            host.getCallback().setAndProcess(data);
        }

        @Override
        public ApiResponse fetch() throws Exception {

            ApiRequest.ApiService service = ApiRequest.buildSessionRetrofit().create(ApiRequest.ApiService.class);

            Call<ResponseBody> call;

            // The command must hold at least one expense, and only the first one decides the
            // endpoint: an expense whose isNew() is true goes to addExpense, and an existing one
            // goes to updateExpense.
            Expense expense = command.getExpenses().get(0);
            if(expense.isNew()) {
                //adding
                call = service.addExpense(command);

            } else {
                //updating
                call = service.updateExpense(command);
            }


            // Dialogs set on the task are copied into the command before the call is executed by
            // ResponseHandler.
            if (dialogs != null) {

                this.command.setResponseActionDialogs(new ResponseActionDialogs(dialogs));
            }
            ApiResponse response = ResponseHandler.fetchActionDialogs(call);

            if(!response.isFailed()) {
                response.addResult(new Gson().fromJson(response.getBody(), ExpenseResponse.class));
            }
            return response;

        }
    }
}

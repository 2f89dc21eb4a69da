/*
 * Fetches the expense category list from the server with the UpdateExpenseCategoryListCommand
 * given to newInstance, stores it locally and hands it to the host activity. The command goes
 * through the fragment arguments, is read in initViews and passed to an ExpenseCategoryLoader in
 * initData, so initViews must run first. The loader parses a successful body into a
 * GetListResponse. onTaskSuccess then numbers the categories, saves them to Realm through
 * DataAccess and passes a copy to the activity's PosActionListener.
 */
package app.expense.picker;

import android.content.Context;
import android.os.Bundle;

import app.data.DataAccess;
import app.data.results.ApiResponse;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;

import call.adapter.ResponseHandler;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.bll.api.ResponseActionDialogs;
import com.dsi.v2.bll.expense.ExpenseCategory;
import com.dsi.v2.bll.lists.GetListResponse;
import com.dsi.v2.ui.actiondialogs.ActionDialog;
import com.dsi.v2.ui.expenses.commands.UpdateExpenseCategoryListCommand;

import okhttp3.ResponseBody;

import retrofit2.Call;

import com.google.gson.Gson;

import java.util.ArrayList;

public class ExpenseCategoryListFragment extends BaseActionDialogFragment {
    public static class ExpenseCategoryLoader extends LoginRetryTask {
        public UpdateExpenseCategoryListCommand command;
        public CallbackActivityHost host;

        public ExpenseCategoryLoader(CallbackActivityHost callbackActivityHost, UpdateExpenseCategoryListCommand updateExpenseCategoryListCommand) {
            super(callbackActivityHost);
            host = callbackActivityHost;
            command = updateExpenseCategoryListCommand;
        }

        @Override
        public ResultTask prepare() {
            // Returns a new loader with the same host and command rather than reusing this
            // instance.
            return new ExpenseCategoryLoader(host, command);
        }

        @Override
        public void onResult(ApiResponse response) {
            host.getCallback().setAndProcess(response);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // The command is changed after the Call is built but before fetchActionDialogs runs
            // it; Retrofit serializes the body at execution, so any attached dialogs are sent.
            Call<ResponseBody> call = ApiRequest.buildSessionRetrofit().create(ApiRequest.ApiService.class).syncExpenseCategories(command);
            ArrayList<ActionDialog> dialogs = this.dialogs;
            if (dialogs != null) {
                command.setResponseActionDialogs(new ResponseActionDialogs(dialogs));
            }
            ApiResponse result = ResponseHandler.fetchActionDialogs(call);
            // Only a successful response gets a parsed GetListResponse at result index 0, which
            // onTaskSuccess reads back.
            if (!result.isFailed()) {
                result.addResult(new Gson().fromJson(result.getBody(), GetListResponse.class));
            }
            return result;
        }
    }

    public ExpenseCategoryLoader loader;
    public PosActionListener listener;
    public UpdateExpenseCategoryListCommand command;

    public static ExpenseCategoryListFragment newInstance(
        UpdateExpenseCategoryListCommand command
    ) {
        ExpenseCategoryListFragment fragment = new ExpenseCategoryListFragment();

        Bundle args = new Bundle();
        args.putParcelable("command", command);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void initViews() {
        if (getArguments() != null) {
            command = getArguments().getParcelable("command");
        }
    }

    @Override
    public ResultTask getTask() {
        return loader;
    }

    @Override
    public void initData() {
        loader = new ExpenseCategoryLoader(this, command);
        loader.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse response) {
        if (listener != null) {
            // Index 0 holds a GetListResponse only when fetch parsed one; a null result skips both
            // saving and the listener.
            GetListResponse result = (GetListResponse) response.getResult(0);
            if (result != null) {
                if (result.getExpenseCategories() != null) {
                    // Each category's order becomes its position in the server list, so three
                    // categories get 0, 1 and 2 and the stored order follows the response.
                    for (int i = 0; i < result.getExpenseCategories().size(); i++) {
                        result.getExpenseCategories().get(i).setOrder(i);
                    }

                }

                // The list is saved as received, even when null, before the listener is told.
                DataAccess.saveExpenseCategories(result.getExpenseCategories(), getRealm());

                // The listener gets a fresh ArrayList, empty when the server sent no categories,
                // rather than the response's own list.
                listener.onExpenseCategoriesLoaded(result.getExpenseCategories() != null
                        ? new ArrayList<ExpenseCategory>(result.getExpenseCategories())
                        : new ArrayList<ExpenseCategory>());
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the activity implements PosActionListener.
        listener = (PosActionListener) context;
    }
}

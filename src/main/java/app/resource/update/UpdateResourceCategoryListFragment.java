/*
 * Sends an updated employee role list to the server in a dialog task and saves the returned roles
 * as resource categories. The command is passed through the arguments and read in initViews.
 * initData creates an UpdateResourceCategoryListTask, whose fetch calls updateEmployeeRoleList and
 * parses a successful body into an EmployeeRoleList at result 0. onResult passes the response to
 * the owner's callback, and onTaskSuccess stores the roles in Realm and gives the listener a
 * copied list. Unlike the other dialog fragments here, isBackgroundTask is not overridden, so the
 * base class default applies.
 */
package app.resource.update;

import android.content.Context;
import android.os.Bundle;

import call.adapter.ResponseHandler;
import app.data.DataAccess;
import app.data.results.ApiResponse;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

import com.google.gson.Gson;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.bll.api.ResponseActionDialogs;
import com.dsi.v2.bll.employees.EmployeeRoleList;
import com.dsi.v2.ui.resources.commands.UpdateResourceCategoryListCommand;

import okhttp3.ResponseBody;
import retrofit2.Call;

import java.util.ArrayList;

public class UpdateResourceCategoryListFragment extends BaseActionDialogFragment {

    public UpdateResourceCategoryListCommand command;
    public PosActionListener listener;
    public UpdateResourceCategoryListTask task;

    public static UpdateResourceCategoryListFragment newInstance(UpdateResourceCategoryListCommand command) {
        UpdateResourceCategoryListFragment frag = new UpdateResourceCategoryListFragment();
        Bundle args = new Bundle();
        args.putParcelable("command", command);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void initViews() {
        if (getArguments() != null)
            command = getArguments().getParcelable("command");
    }

    @Override
    public ResultTask getTask() {
        return task;
    }

    @Override
    public void initData() {
        task = new UpdateResourceCategoryListTask(this, command);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse result) {
        // Only the listener is checked, not isAdded().
        if (listener != null) {
            EmployeeRoleList roleList = (EmployeeRoleList) result.getResult(0);
            // A null role list skips both the save and the listener call.
            if (roleList != null) {
                DataAccess.saveResourceCategories(roleList.getRoles(), getRealm());
                // A new ArrayList is built from getRoles, so the listener's list is separate from
                // the one handed to Realm.
                listener.onResourceCategoriesLoaded(new ArrayList<>(roleList.getRoles()));
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must implement PosActionListener, or this cast throws
        // ClassCastException.
        listener = (PosActionListener) context;
    }

    public static class UpdateResourceCategoryListTask extends LoginRetryTask {

        public CallbackActivityHost owner;
        public UpdateResourceCategoryListCommand command;

        public UpdateResourceCategoryListTask(CallbackActivityHost owner, UpdateResourceCategoryListCommand command) {
            super(owner);
            this.owner = owner;
            this.command = command;
        }

        @Override
        public ResultTask prepare() {
            // Returns a new task with the same owner and command instead of reusing this one.
            return new UpdateResourceCategoryListTask(owner, command);
        }

        @Override
        public void onResult(ApiResponse result) {
            owner.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            ApiRequest.ApiService service = ApiRequest.buildSessionRetrofit().create(ApiRequest.ApiService.class);
            Call<ResponseBody> call = service.updateEmployeeRoleList(command);
            // When dialogs is set, it is wrapped and stored on the command object already passed
            // to updateEmployeeRoleList.
            if (dialogs != null) {
                command.setResponseActionDialogs(new ResponseActionDialogs(dialogs));
            }
            ApiResponse result = ResponseHandler.fetchActionDialogs(call);
            if (!result.isFailed()) {
                result.addResult(new Gson().fromJson(result.getBody(),
                        EmployeeRoleList.class));
            }
            return result;
        }
    }
}

/*
 * Sends an update command for the service category list to the server, stores the returned
 * categories locally and hands them to the hosting activity. The command travels through the
 * fragment arguments into a field, and initData passes it to a static task so the task does not
 * reach back into the fragment. The task builds a session Retrofit service, runs the call and
 * parses the body into a ServiceCategoryList at result index 0. onTaskSuccess casts that entry,
 * saves the categories through DataAccess with the fragment's Realm and passes a new ArrayList of
 * them to the listener.
 */
package app.service.fragments;

import android.content.Context;
import android.os.Bundle;

import app.data.DataAccess;
import app.data.results.ApiResponse;
import call.adapter.ResponseHandler;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import com.google.gson.Gson;
import okhttp3.ResponseBody;
import retrofit2.Call;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.bll.api.ApiRequest.ApiService;
import com.dsi.v2.bll.api.ResponseActionDialogs;
import com.dsi.v2.bll.services.ServiceCategoryList;
import com.dsi.v2.ui.services.commands.UpdateServiceCategoryListCommand;

import java.util.ArrayList;

public class ServiceCategoryListFragment extends BaseActionDialogFragment {

    private ServiceCategoryListTask task;

    private UpdateServiceCategoryListCommand command;

    private PosActionListener listener;

    public static ServiceCategoryListFragment newInstance(UpdateServiceCategoryListCommand command) {

        Bundle args = new Bundle();
        args.putParcelable("command", command);

        ServiceCategoryListFragment fragment = new ServiceCategoryListFragment();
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
        return task;
    }

    @Override
    public void initData() {
        // command is null here if the arguments were absent when initViews ran; the task keeps
        // whatever value it is given at construction.
        task = new ServiceCategoryListTask(this, command);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse result) {
        if (listener != null) {
            // Index 0 is filled only by fetch's success branch; a null entry skips both the local
            // save and the listener call.
            ServiceCategoryList cats = (ServiceCategoryList) result.getResult(0);
            if (cats != null) {
                DataAccess.saveServiceCategories(cats.getServiceCategories(), getRealm());
                // The listener gets its own ArrayList built from the categories, separate from the
                // collection just passed to saveServiceCategories.
                listener.onServiceCategoriesLoaded(new ArrayList<>(cats.getServiceCategories()));
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        listener = (PosActionListener) context;
    }

    private static class ServiceCategoryListTask extends LoginRetryTask {
        private UpdateServiceCategoryListCommand command;
        private CallbackActivityHost host;

        public ServiceCategoryListTask(CallbackActivityHost host, UpdateServiceCategoryListCommand command) {
            super(host);
            this.host = host;
            this.command = command;
        }

        @Override
        public ResultTask prepare() {
            // Builds a fresh task with the same host and command instead of returning this
            // instance.
            return new ServiceCategoryListTask(host, command);
        }

        @Override
        public void onResult(ApiResponse result) {
            host.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {

            ApiService service = ApiRequest.buildSessionRetrofit().create(ApiService.class);
            Call<ResponseBody> call = service.updateServiceCategoryList(command);
            // Dialog state is attached to the command only when the inherited dialogs field is
            // set; otherwise the command keeps whatever dialogs it already carried.
            if(dialogs!=null) {
                command.setResponseActionDialogs(new ResponseActionDialogs(dialogs));
            }
            ApiResponse apiResponse = ResponseHandler.fetchActionDialogs(call);
            // The body is parsed into a ServiceCategoryList only on success. A failed response
            // goes to handleFailure with no result at index 0.
            if (!apiResponse.isFailed()) {
                apiResponse.addResult(new Gson().fromJson(apiResponse.getBody(), ServiceCategoryList.class));
            }
            return apiResponse;
        }
    }
}

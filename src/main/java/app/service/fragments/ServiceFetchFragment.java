/*
 * Fetches a single service from the server and passes it, with a resolved color code, to the
 * hosting activity. The command is stored in the arguments by newInstance, read back in initViews
 * and handed to a static task in initData. The task's fetch parses a successful body into a
 * ServiceContainer at result index 0. onTaskSuccess turns the container's color code id into an
 * int on its service, then sends a new Service built from that service through onServiceSaved.
 */
package app.service.fragments;

import android.content.Context;
import android.os.Bundle;

import app.data.results.ApiResponse;
import call.adapter.ResponseHandler;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.util.AppUtils;
import com.google.gson.Gson;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.bll.api.ApiRequest.ApiService;
import com.dsi.v2.bll.services.Service;
import com.dsi.v2.bll.services.ServiceContainer;
import com.dsi.v2.ui.services.commands.GetServiceCommand;

public class ServiceFetchFragment extends BaseActionDialogFragment {

    private ServiceFetchTask task;
    private GetServiceCommand command;

    private PosActionListener listener;

    public static ServiceFetchFragment newInstance(GetServiceCommand cmd) {

        Bundle args = new Bundle();

        args.putParcelable("command", cmd);

        ServiceFetchFragment fragment = new ServiceFetchFragment();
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
        task = new ServiceFetchTask(this, command);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse result) {
        // Casting a null entry yields null, so a response without a parsed container reaches the
        // checks below with cont null and nothing is sent.
        ServiceContainer cont = (ServiceContainer) result.getResult(0);
        if (listener != null && isAdded() && cont != null) {
            if (cont.getColorCodeId() != null) {
                // The color code id arrives as a string, for example "3", and is converted with
                // parseIntOrDefault before being set on the service.
                cont.getService().setColorCodeId(AppUtils.parseIntOrDefault(cont.getColorCodeId()));
            } else {
                // fallback when the container carries no color code id
                cont.getService().setColorCodeId(10);
            }

            // The listener receives a new Service constructed from the container's service after
            // its color code has been set.
            listener.onServiceSaved(new Service(cont.getService()));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        listener = (PosActionListener) context;
    }

    private static class ServiceFetchTask extends LoginRetryTask {
        private GetServiceCommand command;
        private CallbackActivityHost host;

        public ServiceFetchTask(CallbackActivityHost host, GetServiceCommand command) {
            super(host);
            this.host = host;
            this.command = command;
        }

        @Override
        public ResultTask prepare() {
            // Returns a new task with the same host and command rather than this instance.
            return new ServiceFetchTask(host, command);
        }

        @Override
        public void onResult(ApiResponse result) {
            host.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {

            ApiService service = ApiRequest.buildSessionRetrofit().create(ApiService.class);
            // The call is built and handed straight to fetchActionDialogs; unlike the category
            // task, this fetch does not use the dialogs field.
            ApiResponse resp = ResponseHandler.fetchActionDialogs(service.getService(command));

            if (!resp.isFailed()) {
                resp.addResult(new Gson().fromJson(resp.getBody(), ServiceContainer.class));
            }

            return resp;
        }

    }

}

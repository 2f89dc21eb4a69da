/*
 * Dialog step that sends a new-service command to the server and records the created service
 * locally. newInstance stores the command in the arguments and initViews reads it back; then
 * initData starts an AddServiceTask, whose result reaches onTaskSuccess through the host callback.
 * There the returned service is added to the in-memory search list when syncing is disabled, or
 * saved to Realm otherwise, and is then passed to the attached activity's listener.
 */
package app.service.fragments;

import android.content.Context;
import android.os.Bundle;

import app.data.DataAccess;
import call.adapter.ResponseHandler;
import app.data.results.ApiResponse;
import app.util.AppPreferences;
import app.util.AppState;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

import com.google.gson.Gson;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.bll.services.Service;
import com.dsi.v2.bll.services.ServiceContainer;
import com.dsi.v2.bll.services.ServiceSimple;
import com.dsi.v2.ui.services.commands.ServiceCommand;

import java.util.Collections;

public class AddServiceFragment extends BaseActionDialogFragment {

    public ServiceCommand command;
    public AddServiceTask task;
    public PosActionListener listener;

    public static AddServiceFragment newInstance(final ServiceCommand command) {
        final AddServiceFragment f = new AddServiceFragment();
        final Bundle args = new Bundle();
        // The key "command" must match the one read back in initViews.
        args.putParcelable("command", command);
        f.setArguments(args);
        return f;
    }

    @Override
    public void initViews() {
        if (getArguments() != null)
            this.command = getArguments().getParcelable("command");
    }

    @Override
    public ResultTask getTask() {
        return task;
    }

    @Override
    public void initData() {
        // initViews must run first so that command is set before the task captures it.
        task = new AddServiceTask(this, command);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse result) {
        // A null container means nothing is stored and the listener is not called.
        final ServiceContainer serviceContainer = (ServiceContainer) result.getResult(0);
        if (serviceContainer != null) {
            final ServiceSimple resource = new ServiceSimple(new Service(serviceContainer.getService()));
            //If offline add to list, else save
            if (AppPreferences.isSyncingDisabled(getActivity())) {
                AppState.resourcesSearch().add(resource);
                // The new entry is appended at the end, so the list is re-sorted to restore
                // ServiceSimple's natural order.
                Collections.sort(AppState.resourcesSearch());
            } else DataAccess.saveRealmObject(resource, getRealm());
            if (listener != null) {
                // A result that arrives after the fragment has been detached is stored but not
                // passed to the listener.
                if (isAdded()) {
                    listener.onServiceSelected(resource);
                }
            }
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The host activity must implement PosActionListener, or this cast throws
        // ClassCastException.
        listener = (PosActionListener) context;
    }

    public static class AddServiceTask extends LoginRetryTask {

        public CallbackActivityHost host;
        public ServiceCommand command;

        public AddServiceTask(CallbackActivityHost host, ServiceCommand command) {
            super(host);
            this.host = host;
            this.command = command;
        }

        @Override
        public ResultTask prepare() {
            // Returns a new task with the same host and command instead of reusing this instance.
            return new AddServiceTask(host, command);
        }

        @Override
        public void onResult(ApiResponse result) {
            host.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            final ApiResponse response = ResponseHandler.fetchActionDialogs(ApiRequest.buildSessionRetrofit().create(ApiRequest.ApiService.class).addService(command));
            // The body is parsed into a ServiceContainer only when the request did not fail; a
            // failed response is returned without a result.
            if (!response.isFailed()) {
                final Gson parser = new Gson();
                response.addResult(parser.fromJson(response.getBody(), ServiceContainer.class));
            }
            return response;
        }
    }
}

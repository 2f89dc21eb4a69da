/*
 * Dialog step that sends an edited service to the server and updates the local copy with the
 * server's version. newInstance stores the command in the arguments, and initViews reads it back.
 * initData starts an UpdateServiceTask, whose result reaches onTaskSuccess through the host
 * callback. There the returned service replaces the matching entry in the in-memory search list
 * when syncing is disabled, or is saved to Realm otherwise, and is then passed to the activity's
 * listener.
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

public class UpdateServiceFragment extends BaseActionDialogFragment {

    public ServiceCommand command;
    public UpdateServiceTask task;
    public PosActionListener listener;
    /**
     * Set at the start of onTaskSuccess; replaceService reads it, so it must be set before that
     * call.
     */
    public boolean syncingDisabled;

    public static UpdateServiceFragment newInstance(final ServiceCommand command) {
        final UpdateServiceFragment f = new UpdateServiceFragment();
        final Bundle args = new Bundle();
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
        task = new UpdateServiceTask(this, command);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse result) {
        syncingDisabled = AppPreferences.isSyncingDisabled(getActivity());
        final ServiceContainer serviceContainer = (ServiceContainer) result.getResult(0);
        // The server's service data is wrapped in a new ServiceSimple, which is the object stored
        // locally and passed to the listener.
        final ServiceSimple resource = new ServiceSimple(new Service(serviceContainer.getService()));
        replaceService(resource);
        if (listener != null) {
            if (isAdded()) {
                listener.onServiceUpdated(resource);
            }
        }
    }

    /**
     * With syncing disabled, it replaces the first in-memory entry whose getPk() equals the new
     * one and re-sorts the list; if nothing matches, the list is left unchanged and the service is
     * not added.
     */
    public void replaceService(final ServiceSimple resource) {
        if (syncingDisabled) {
            try {
                for (int i = 0; i < AppState.resourcesSearch().size(); i++) {
                    if (AppState.resourcesSearch().get(i).getPk() == resource.getPk()) {
                        AppState.resourcesSearch().set(i, resource);
                        Collections.sort(AppState.resourcesSearch());
                        break;
                    }
                }
            } catch (NullPointerException npe) {
            }

        } else
            DataAccess.saveRealmObject(resource, getRealm());
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The host activity must implement PosActionListener, or this cast throws
        // ClassCastException.
        listener = (PosActionListener) context;
    }

    public static class UpdateServiceTask extends LoginRetryTask {

        public CallbackActivityHost host;
        public ServiceCommand command;

        public UpdateServiceTask(CallbackActivityHost host, ServiceCommand command) {
            super(host);
            this.host = host;
            this.command = command;
        }

        @Override
        public ResultTask prepare() {
            // Returns a new task with the same host and command instead of reusing this instance.
            return new UpdateServiceTask(host, command);
        }

        @Override
        public void onResult(ApiResponse result) {
            host.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            final ApiResponse response = ResponseHandler.fetchActionDialogs(ApiRequest.buildSessionRetrofit().create(ApiRequest.ApiService.class).updateService(command));
            // The body is parsed into a ServiceContainer only when the request did not fail.
            if (!response.isFailed()) {
                final Gson parser = new Gson();
                response.addResult(parser.fromJson(response.getBody(), ServiceContainer.class));
            }
            return response;
        }
    }
}

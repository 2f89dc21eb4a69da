/*
 * Dialog step that asks the server to delete a service and then applies the server's answer
 * locally. After DeleteServiceTask returns, onTaskSuccess looks up the service first, then removes
 * the ids the server reports as deleted and flags the services it reports as inactive. Finally it
 * tells the activity's listener which service was removed. Each local change goes to the in-memory
 * search list when syncing is disabled, or to Realm otherwise, as chosen by the syncingDisabled
 * flag set at the start of onTaskSuccess.
 */
package app.service.fragments;

import android.content.Context;
import android.os.Bundle;

import app.data.DataAccess;
import call.adapter.ResponseHandler;
import app.data.results.ApiResponse;
import c.g.u.a.servicelist.ServiceListResponse;
import c.g.u.a.servicelist.ServiceSummary;
import app.util.AppPreferences;
import app.util.AppState;
import app.util.AppUtils;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

import com.google.gson.Gson;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.bll.services.ServiceSimple;
import com.dsi.v2.ui.services.commands.DeleteServiceCommand;

import java.util.Collections;
import java.util.List;

public class DeleteServiceFragment extends BaseActionDialogFragment {

    public DeleteServiceCommand command;
    public DeleteServiceTask task;
    public PosActionListener listener;
    /**
     * Set at the start of onTaskSuccess; removeServices and markServiceDone read it, so calling
     * them before a result has arrived uses the default false (the Realm path).
     */
    public boolean syncingDisabled;

    public static DeleteServiceFragment newInstance(final DeleteServiceCommand command) {
        final DeleteServiceFragment f = new DeleteServiceFragment();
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
        task = new DeleteServiceTask(this, command);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse result) {
        syncingDisabled = AppPreferences.isSyncingDisabled(getActivity());
        // Looked up before any removal below runs; with syncing disabled it can be null if the
        // service is held only in the in-memory list.
        ServiceSimple service = DataAccess.getServiceById(command.getServiceId(), getRealm());
        ServiceListResponse response = (ServiceListResponse) result.getResult(0);
        // Only non-empty lists are applied, so a response listing nothing changes no local data
        // but still notifies the listener.
        if(!AppUtils.isEmptyList(response.getDeletedServiceIds())){
            removeServices(response.getDeletedServiceIds());
        }
        if(!AppUtils.isEmptyList(response.getInactiveServices())){
            for(ServiceSummary ss : response.getInactiveServices()){
                markServiceDone(ss.getId());
            }
        }
        if (listener != null) {
            if (isAdded()) {
                listener.onServiceRemoved(service);
            }
        }
    }

    /**
     * With syncing disabled, it scans the in-memory list for the first id in ids, comparing
     * case-insensitively, removes the first match and re-sorts; with syncing on, it passes all ids
     * to the Realm deletion.
     */
    public void removeServices(List<String> ids) {
        if (syncingDisabled) {
            try {
                for (int i = 0; i < AppState.resourcesSearch().size(); i++) {
                    if (AppState.resourcesSearch().get(i).getId().equalsIgnoreCase(ids.get(0))) {
                        AppState.resourcesSearch().remove(i);
                        Collections.sort(AppState.resourcesSearch());
                        break;
                    }
                }
            } catch (NullPointerException npe) {
            }

        } else
            DataAccess.deleteServicesByIds(ids, getRealm());
    }

    /**
     * With syncing disabled, it flags the first case-insensitive id match in the in-memory list as
     * inactive and re-sorts the list; otherwise it loads the service from Realm, sets the flag and
     * saves it, and does nothing for an unknown id.
     */
    public void markServiceDone(String id) {
        if (syncingDisabled) {
            try {
                for (int i = 0; i < AppState.resourcesSearch().size(); i++) {
                    if (AppState.resourcesSearch().get(i).getId().equalsIgnoreCase(id)) {
                        AppState.resourcesSearch().get(i).setInactive(true);
                        Collections.sort(AppState.resourcesSearch());
                        break;
                    }
                }
            } catch (NullPointerException npe) {
            }

        } else{
            ServiceSimple service = DataAccess.getServiceById(id, getRealm());
            if(service != null){
                service.setInactive(true);
                DataAccess.saveRealmObject(service, getRealm());
            }
        }
    }
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        listener = (PosActionListener) context;
    }

    public static class DeleteServiceTask extends LoginRetryTask {

        public CallbackActivityHost host;
        public DeleteServiceCommand command;

        public DeleteServiceTask(CallbackActivityHost host, DeleteServiceCommand command) {
            super(host);
            this.host = host;
            this.command = command;
        }

        @Override
        public ResultTask prepare() {
            // Returns a new task with the same host and command instead of reusing this instance.
            return new DeleteServiceTask(host, command);
        }

        @Override
        public void onResult(ApiResponse result) {
            host.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            final ApiResponse response = ResponseHandler.fetchActionDialogs(ApiRequest.buildSessionRetrofit().create(ApiRequest.ApiService.class).deleteService(command));
            // The body is parsed into a ServiceListResponse only when the request did not fail.
            if (!response.isFailed()) {
                final Gson parser = new Gson();
                response.addResult(parser.fromJson(response.getBody(), ServiceListResponse.class));
            }
            return response;
        }
    }
}

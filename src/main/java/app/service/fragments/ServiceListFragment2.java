/*
 * Loads the service search list in the background, stores it in AppState and tells the hosting
 * activity the sync is done. The command is parcelled into the arguments by newInstance and read
 * back in initViews; initData starts a non-static inner task whose fetch reads that field from the
 * fragment. On success the first result list replaces the stored services; on session expiry an
 * empty list does. Both paths call onSyncComplete only while a listener is set and the fragment is
 * attached.
 */
package app.service.fragments;

import android.content.Context;
import android.os.Bundle;

import c.g.u.a.servicelist.ServiceCommands;
import app.data.results.ApiResponse;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.util.AppState;

import com.dsi.v2.ui.services.commands.GetServiceListCommand;

import java.util.ArrayList;

public class ServiceListFragment2 extends BaseActionDialogFragment {

    private ServiceListTask task;
    private GetServiceListCommand command;

    private PosActionListener listener;

    public static ServiceListFragment2 newInstance(GetServiceListCommand command) {

        Bundle args = new Bundle();

        args.putParcelable("command", command);
        ServiceListFragment2 fragment = new ServiceListFragment2();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onSessionExpired() {
        // The stored list is cleared and the host is notified when the session has expired, so the
        // host sees an empty list.
        AppState.setServices(new ArrayList<>());
        if (listener != null && isAdded()) {
            listener.onSyncComplete();
        }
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
        task = new ServiceListTask(this);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse result) {
        // Unchecked raw cast: whatever list sits at index 0 of the results is stored as the
        // service list without checking its elements.
        AppState.setServices((ArrayList) result.getResults().get(0));
        if (listener != null && isAdded()) {
            listener.onSyncComplete();
        }
    }

    @Override
    public boolean isBackgroundTask() {
        // Returning true reports this fragment as a background task to BaseActionDialogFragment;
        // the other fragments here do not override it.
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        listener = (PosActionListener) context;

    }

    private class ServiceListTask extends LoginRetryTask {

        private CallbackActivityHost host;

        public ServiceListTask(CallbackActivityHost host) {
            super(host);
            this.host = host;
        }

        @Override
        public ResultTask prepare() {
            return new ServiceListTask(host);
        }

        @Override
        public void onResult(ApiResponse result) {
            host.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // The fixed value 200 and the inherited dialogs are passed along with the fragment's
            // current command.
            return ServiceCommands.getServiceSearchList(command, 200, dialogs);
        }

    }
}

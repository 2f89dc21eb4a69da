/*
 * Headless fragment that runs a service search and stores the results in app state. The
 * GetServiceListCommand goes through the arguments and is read in initViews. initData then runs a
 * ServiceListTask on AsyncTask's shared thread pool, and the task dispatches its response through
 * the host callback to onResultSuccess.
 */
package app.service.fragments;

import android.os.AsyncTask;
import android.os.Bundle;

import app.data.results.ApiResponse;
import c.g.u.a.servicelist.ServiceCommands;
import app.util.AppState;
import app.util.AppUtils;
import app.ui.base.BaseRealmFragment;
import app.tasks.CallbackHost;
import app.tasks.LoginRetryCommandTask;

import com.dsi.v2.bll.services.ServiceSimple;
import com.dsi.v2.ui.services.commands.GetServiceListCommand;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ServiceListFragment extends BaseRealmFragment {

    public GetServiceListCommand command;
    public ServiceListTask task;

    /**
     * The key "command" must match the one read back in initViews.
     */
    public static ServiceListFragment newInstance(final GetServiceListCommand command) {
        final ServiceListFragment f = new ServiceListFragment();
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
    public void initData() {
        task = new ServiceListTask(this, command);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onResultSuccess(ApiResponse result) {
        // An empty or missing result list leaves the app state's search list untouched; otherwise
        // the first result is cast to ArrayList<ServiceSimple> and handed to
        // setServicesSearchNoAdd.
        if (!AppUtils.isEmptyArrayList(result.getResults()))
            AppState.setServicesSearchNoAdd((ArrayList<ServiceSimple>) result.getResults().get(0));
    }

    public static class ServiceListTask extends LoginRetryCommandTask {

        /**
         * A weak reference, so the response is dropped if the host has been collected.
         */
        public WeakReference<CallbackHost> hostRef;
        public GetServiceListCommand command;

        public ServiceListTask(CallbackHost host, GetServiceListCommand command) {
            super(host);
            this.hostRef = new WeakReference<>(host);
            this.command = command;
        }

        @Override
        public void onResult(ApiResponse result) {
            if (hostRef != null) {
                if (hostRef.get() != null) {
                    hostRef.get().getCallback().dispatch(result);
                }
            }
        }

        @Override
        public ApiResponse execute2() throws Exception {
            // The whole search call, including building the response, is delegated to
            // ServiceCommands with this task's command.
            return ServiceCommands.getServiceSearchList(command, 200, null);
        }
    }
}

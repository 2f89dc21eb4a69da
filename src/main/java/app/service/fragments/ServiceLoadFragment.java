/*
 * Dialog step that loads the default service list and hands it to the host activity. initData
 * starts a LoadServiceListTask. Its result goes through the host callback to onTaskSuccess, which
 * passes the first result to the activity's PosActionListener while the fragment is still added.
 */
package app.service.fragments;

import android.content.Context;

import app.data.results.ApiResponse;
import c.g.u.a.servicelist.ServiceCommands;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

import com.dsi.v2.bll.services.ServiceSimple;

import java.util.ArrayList;

public class ServiceLoadFragment extends BaseActionDialogFragment {

    public LoadServiceListTask task;
    public PosActionListener listener;

    public static ServiceLoadFragment newInstance() {
        return new ServiceLoadFragment();
    }

    @Override
    public void initViews() {

    }

    @Override
    public ResultTask getTask() {
        return task;
    }

    @Override
    public void initData() {
        task = new LoadServiceListTask(this);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse result) {
        // The first result is cast to ArrayList<ServiceSimple> and passed on as is, even when it
        // is null.
        ArrayList<ServiceSimple> data = (ArrayList<ServiceSimple>) result.getResult(0);
        if (listener != null)
            if (isAdded()) {
                listener.onServicesLoaded(data);
            }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The host activity must implement PosActionListener, or this cast throws
        // ClassCastException.
        listener = (PosActionListener) context;
    }

    /**
     * A non-static inner class, so each task holds a reference to its enclosing fragment.
     */
    public class LoadServiceListTask extends LoginRetryTask {

        public CallbackActivityHost host;

        public LoadServiceListTask(CallbackActivityHost host) {
            super(host);
            this.host = host;
        }

        @Override
        public ResultTask prepare() {
            // Returns a new task for the same host instead of reusing this instance.
            return new LoadServiceListTask(host);
        }

        @Override
        public void onResult(ApiResponse result) {
            host.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            return ServiceCommands.getDefaultServiceList(dialogs);
        }
    }
}

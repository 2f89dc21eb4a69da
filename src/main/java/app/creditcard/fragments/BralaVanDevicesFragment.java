/*
 * Loads the device list with BralaVanRequests.getDeviceList and hands the whole list to the
 * activity. The task started in initData returns its response to this fragment's callback. That
 * callback leads either to onTaskSuccess with the list, or to onResultHandled, which asks the
 * activity to open its search instead.
 */
package app.creditcard.fragments;

import android.content.Context;

import com.dsi.v2.bll.creditcard.BralaVanDevice;
import app.data.results.ApiResponse;
import app.bralavan.BralaVanRequests;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

import java.util.ArrayList;

/**
 * Dialog that fetches the BralaVan device list and hands it to the activity.
 */
public class BralaVanDevicesFragment extends BaseActionDialogFragment {

    public BralaVanDevicesFragment() {
    }

    public static BralaVanDevicesFragment newInstance() {
        return new BralaVanDevicesFragment();
    }

    @Override
    public void initViews() {
    }

    /**
     * Static, so it holds only the host.
     */
    public static class BralaVanDevicesTask extends LoginRetryTask {

        public CallbackActivityHost host;

        public BralaVanDevicesTask(CallbackActivityHost host) {
            super(host);
            this.host = host;
        }

        @Override
        public ResultTask prepare() {
            // Each retry gets a new task bound to the same host.
            return new BralaVanDevicesTask(host);
        }

        @Override
        public void onResult(ApiResponse apiResponse) {
            host.getCallback().setAndProcess(apiResponse);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // Takes null as its only argument, on the first run and on every retry.
            return BralaVanRequests.getDeviceList(null);
        }
    }

    public BralaVanDevicesTask task;
    public PosActionListener listener;

    @Override
    public ResultTask getTask() {
        return task;
    }

    @Override
    public void initData() {
        task = new BralaVanDevicesTask(this);
        // Replaces the task that getTask returns and starts it.
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse response) {
        // Unchecked cast: result 0 must be an ArrayList of BralaVanDevice. The whole list is
        // passed on, including an empty one.
        ArrayList<BralaVanDevice> devices = (ArrayList<BralaVanDevice>) response.getResult(0);
        listener.onDevicesFound(devices);
    }

    @Override
    public void onResultHandled(ApiResponse response) {
        // Does not read the response. It only calls onSearchOpened on the activity.
        listener.onSearchOpened();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the activity does not implement PosActionListener.
        listener = (PosActionListener) context;
    }

}

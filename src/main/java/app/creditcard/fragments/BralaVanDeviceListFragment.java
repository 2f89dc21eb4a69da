/*
 * Action dialog that requests devices with BralaVanRequests.getDeviceForAdding and reports the
 * first one in the result through onDeviceSelected. initData creates and starts the task with this
 * fragment as its host. The response comes back through the host's callback to onTaskSuccess. No
 * command or arguments are involved, so newInstance builds an empty fragment.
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

public class BralaVanDeviceListFragment extends BaseActionDialogFragment {

    public BralaVanDeviceListFragment() {
    }

    public static BralaVanDeviceListFragment newInstance() {
        return new BralaVanDeviceListFragment();
    }

    @Override
    public void initViews() {
    }

    public static class BralaVanDeviceListTask extends LoginRetryTask {

        public CallbackActivityHost host;

        public BralaVanDeviceListTask(CallbackActivityHost host) {
            super(host);
            this.host = host;
        }

        // A retry runs this device-for-adding task again
        @Override
        public ResultTask prepare() {
            return new BralaVanDeviceListTask(host);
        }

        @Override
        public void onResult(ApiResponse apiResponse) {
            // Routes the response through the fragment's callback rather than handling it in the
            // task.
            host.getCallback().setAndProcess(apiResponse);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // Passes null here, as does the task built by prepare.
            return BralaVanRequests.getDeviceForAdding(null);
        }
    }

    public PosActionListener listener;
    public BralaVanDeviceListTask task;

    @Override
    public ResultTask getTask() {
        return task;
    }

    @Override
    public void initData() {
        // Each call creates a new task and replaces the one that getTask returns.
        task = new BralaVanDeviceListTask(this);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse response) {
        // Unchecked cast: result 0 must be an ArrayList of BralaVanDevice. Only the first
        // element is used, so an empty list throws IndexOutOfBoundsException.
        ArrayList<BralaVanDevice> devices = (ArrayList<BralaVanDevice>) response.getResult(0);
        listener.onDeviceSelected(devices.get(0));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the activity does not implement PosActionListener.
        listener = (PosActionListener) context;
    }
}

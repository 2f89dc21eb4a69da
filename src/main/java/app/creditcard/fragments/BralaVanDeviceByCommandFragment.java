/*
 * Action dialog that asks BralaVanRequests.getDeviceForModifying for the devices matching a
 * command and passes the first one to the activity. newInstance stores the command in the
 * arguments, initViews reads it back, and initData builds and starts the task with it. initViews
 * therefore has to run before initData, or the task gets a null command. The task hands its
 * response to this fragment's callback, which leads to onTaskSuccess, and prepare builds a twin
 * task for retries.
 */
package app.creditcard.fragments;

import android.content.Context;
import android.os.Bundle;

import com.dsi.v2.bll.creditcard.BralaVanDevice;
import com.dsi.v2.ui.application.commands.BaseStringCommand;
import app.data.results.ApiResponse;
import app.bralavan.BralaVanRequests;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

import java.util.ArrayList;

public class BralaVanDeviceByCommandFragment extends BaseActionDialogFragment {

    public BralaVanDeviceByCommandFragment() {
    }

    public static BralaVanDeviceByCommandFragment newInstance(BaseStringCommand command) {
        BralaVanDeviceByCommandFragment fragment = new BralaVanDeviceByCommandFragment();
        Bundle args = new Bundle();
        args.putParcelable("command", command);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        if (getArguments() != null) {
            // Reads back the Parcelable that newInstance stored. With no arguments, command stays
            // null.
            command = getArguments().getParcelable("command");
        }
    }
    public BaseStringCommand command;

    public static class BralaVanDeviceByCommandTask extends LoginRetryTask {

        public BaseStringCommand command;
        public CallbackActivityHost host;

        public BralaVanDeviceByCommandTask(CallbackActivityHost host, BaseStringCommand command) {
            super(host);
            this.host = host;
            this.command = command;
        }

        @Override
        public ResultTask prepare() {
            // Builds a fresh task with the same host and command, so each retry runs on its own
            // instance.
            return new BralaVanDeviceByCommandTask(host, command);
        }

        @Override
        public void onResult(ApiResponse apiResponse) {
            host.getCallback().setAndProcess(apiResponse);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // Passes null as the second argument, where the settings, delete and transaction tasks
            // pass dialogs.
            return BralaVanRequests.getDeviceForModifying(command, null);
        }
    }

    public PosActionListener listener;
    public BralaVanDeviceByCommandTask task;

    @Override
    public ResultTask getTask() {
        return task;
    }

    @Override
    public void initData() {
        // The fragment itself serves as the callback host, and the command is the one read by
        // initViews.
        task = new BralaVanDeviceByCommandTask(this, command);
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

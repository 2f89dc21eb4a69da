/*
 * Loads business hours from the server and hands them to the host activity. initData starts a
 * login-retrying task, and its fetch asks SettingsCommands for the hours, passing the inherited
 * dialogs. onResult feeds the response into the fragment's callback, and onTaskSuccess then reads
 * the first result as BusinessHours for the listener. The listener is set in onAttach, so the host
 * must implement PosActionListener.
 */
package app.settings.fragment;

import android.content.Context;

import app.data.results.ApiResponse;
import app.settings.SettingsCommands;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;

import com.dsi.v2.bll.settings.BusinessHours;

public class BusinessHoursFragment extends BaseActionDialogFragment {
    public PosActionListener listener;
    public BusinessHoursTask task;

    public static BusinessHoursFragment newInstance() {
        return new BusinessHoursFragment();
    }

    @Override
    public void initViews() {

    }

    @Override
    public ResultTask getTask() {
        // Null until initData has created the task.
        return task;
    }

    @Override
    public void initData() {
        (task = new BusinessHoursTask(this)).execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse result) {
        // Index 0 holds the parsed hours. The isAdded() check keeps the callback from reaching an
        // activity the fragment has already left.
        BusinessHours businessHours = (BusinessHours) result.getResult(0);
        if (listener != null && isAdded()) {
            listener.onBusinessHoursLoaded(businessHours);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement PosActionListener fails here with a ClassCastException.
        this.listener = (PosActionListener) context;
    }

    public class BusinessHoursTask extends LoginRetryTask {
        public CallbackActivityHost host;

        public BusinessHoursTask(CallbackActivityHost host) {
            super(host);
            this.host = host;
        }

        @Override
        public ResultTask prepare() {
            // Builds a fresh task on the same host instead of returning this instance.
            return new BusinessHoursTask(host);
        }

        @Override
        public void onResult(ApiResponse result) {
            host.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            return SettingsCommands.getBusinessHours(dialogs);
        }
    }
}

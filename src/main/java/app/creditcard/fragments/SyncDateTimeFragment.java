/*
 * initData starts an inner task whose response comes back through this fragment's callback to
 * onTaskSuccess. On success, the string in result 0 goes to the activity's onSearchChanged. A new
 * DsiDateTime is then saved through AppPreferences.
 */
package app.creditcard.fragments;

import android.content.Context;

import com.dsi.v2.bll.tickets.DsiDateTime;
import app.data.results.ApiResponse;
import app.bralavan.BralaVanRequests;
import app.util.AppPreferences;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

/**
 * Dialog that fetches the application URL through BralaVanRequests and records a new sign-up
 * date.
 */
public class SyncDateTimeFragment extends BaseActionDialogFragment {

    public SyncDateTimeFragment() {
    }

    public static SyncDateTimeFragment newInstance() {
        return new SyncDateTimeFragment();
    }

    @Override
    public void initViews() {
    }

    /**
     * Not static, so each task instance keeps a reference to the enclosing fragment.
     */
    public class SyncDateTimeTask extends LoginRetryTask {

        public CallbackActivityHost host;

        public SyncDateTimeTask(CallbackActivityHost host) {
            super(host);
            this.host = host;
        }

        @Override
        public ResultTask prepare() {
            // A retry gets a new task bound to the same host.
            return new SyncDateTimeTask(host);
        }

        @Override
        public void onResult(ApiResponse apiResponse) {
            host.getCallback().setAndProcess(apiResponse);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            return BralaVanRequests.getApplicationUrl(dialogs);
        }
    }

    public PosActionListener listener;
    public SyncDateTimeTask task;

    @Override
    public ResultTask getTask() {
        return task;
    }

    @Override
    public void initData() {
        task = new SyncDateTimeTask(this);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse response) {
        if (listener != null && isAdded()) {
            // Result 0 must be a String. Any other type throws ClassCastException before the date
            // is saved.
            listener.onSearchChanged((String) response.getResult(0));
        }
        // Runs whether or not a listener is attached, so the date is saved even when the activity
        // is not told.
        AppPreferences.setBralaVanSignUpDate(new DsiDateTime());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (PosActionListener) context;
    }
}

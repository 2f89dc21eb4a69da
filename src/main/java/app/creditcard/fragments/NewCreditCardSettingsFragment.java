/*
 * Action dialog that loads credit card settings with BralaVanRequests.getCreditCardSettings and
 * passes them to the activity as NewCreditCardSettings. initData starts the inner task. Its
 * response returns through this fragment's callback to onTaskSuccess.
 */
package app.creditcard.fragments;

import android.content.Context;

import com.dsi.v2.bll.creditcard.NewCreditCardSettings;
import app.data.results.ApiResponse;
import app.bralavan.BralaVanRequests;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

public class NewCreditCardSettingsFragment extends BaseActionDialogFragment {

    public NewCreditCardSettingsFragment() {
    }

    public static NewCreditCardSettingsFragment newInstance() {
        return new NewCreditCardSettingsFragment();
    }

    @Override
    public void initViews() {
    }

    /**
     * Not static, so each task instance keeps a reference to the enclosing fragment.
     */
    public class NewCreditCardSettingsTask extends LoginRetryTask {

        public CallbackActivityHost host;

        public NewCreditCardSettingsTask(CallbackActivityHost host) {
            super(host);
            this.host = host;
        }

        @Override
        public ResultTask prepare() {
            // A retry gets a new task bound to the same host.
            return new NewCreditCardSettingsTask(host);
        }

        @Override
        public void onResult(ApiResponse apiResponse) {
            host.getCallback().setAndProcess(apiResponse);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // Passes dialogs, where the device list tasks pass null.
            return BralaVanRequests.getCreditCardSettings(dialogs);
        }
    }

    public NewCreditCardSettingsTask task;
    public PosActionListener listener;

    @Override
    public ResultTask getTask() {
        return task;
    }

    @Override
    public void initData() {
        task = new NewCreditCardSettingsTask(this);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse response) {
        if (listener != null && isAdded()) {
            // Result 0 must be a NewCreditCardSettings, or the cast throws ClassCastException.
            listener.onCardSettingsSaved((NewCreditCardSettings) response.getResult(0));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (PosActionListener) context;
    }
}

/*
 * Runs a customer-information request for the logged-in employee from a dialog fragment, then
 * tells the host to treat the app as resumed. No arguments are needed: initData starts
 * PriceLevelTask with this fragment as host. fetch looks up the logged-in employee in this
 * fragment's Realm and sends that employee's web e-mail, together with dialogs, to
 * EmployeeActions.getCustomerInformation. onResult passes the response to setAndProcess on the
 * host callback, and onTaskSuccess calls onAppResumed.
 */
package app.employee.task;

import android.content.Context;

import app.data.DataAccess;
import app.employees.EmployeeActions;
import app.data.results.ApiResponse;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

public class PriceLevelFragment extends BaseActionDialogFragment {


    public PriceLevelTask loadTask;

    public PosActionListener listener;

    public static PriceLevelFragment newInstance() {
        return new PriceLevelFragment();
    }

    /**
     * Left empty because this fragment takes no arguments to unpack.
     */
    @Override
    public void initViews() {

    }

    @Override
    public ResultTask getTask() {
        return loadTask;
    }


    @Override
    public void initData() {
        loadTask = new PriceLevelTask(this);
        loadTask.execute();
    }


    @Override
    public void onTaskSuccess(ApiResponse response) {
        if (listener != null && isAdded()) {
            // The response is not read; success only triggers onAppResumed, and only while a
            // listener exists and the fragment is added.
            listener.onAppResumed();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Requires a host that implements PosActionListener; otherwise this cast throws
        // ClassCastException.
        listener = (PosActionListener) context;
    }


    /**
     * Inner class so that fetch can reach the enclosing fragment's Realm through
     * PriceLevelFragment.this.
     */
    public class PriceLevelTask extends LoginRetryTask {

        public CallbackActivityHost host;

        public PriceLevelTask(CallbackActivityHost host) {
            super(host);

            this.host = host;
        }

        @Override
        public ResultTask prepare() {
            // Creates a fresh task tied to the same host instead of reusing this one.
            return new PriceLevelTask(host);
        }

        @Override
        public void onResult(ApiResponse result) {
            host.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {

            // Looks up the logged-in employee and queries by that employee's web e-mail.
            return EmployeeActions.getCustomerInformation(dialogs, DataAccess.getLoggedInEmployee(PriceLevelFragment.this.getRealm()).getWebEmail());
        }
    }
}

/*
 * Refreshes the locally stored employee list with a background task run from a dialog fragment
 * that reports itself as a background task. initData starts SyncEmployeesTask with this fragment
 * as host. The task's fetch calls EmployeeActions.getEmployeeList with dialogs, and onResult hands
 * the response to the host callback through setAndProcess. On success the first result is saved
 * into this fragment's Realm and the host is told to finish the dialog. When the session expires,
 * the host gets the same onFinishDialog call.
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

import java.util.ArrayList;

public class SyncEmployeesFragment extends BaseActionDialogFragment {

    public SyncEmployeesTask syncTask;

    public PosActionListener listener;

    public static SyncEmployeesFragment newInstance(){
        return new SyncEmployeesFragment();

    }

    @Override
    public boolean isBackgroundTask(){
        // Always true for this fragment.
        return true;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onSessionExpired(){

        // Sends the same onFinishDialog signal as success, so the host cannot tell from that call
        // alone whether the sync happened.
        if(listener != null && isAdded()){
            listener.onFinishDialog();
        }
    }

    @Override
    public ResultTask getTask(){
        return syncTask;
    }

    @Override
    public void initData(){
        syncTask = new SyncEmployeesTask(this);
        syncTask.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse response) {

        ArrayList employees = (ArrayList) response.getResult(0);

        // Saved before the host is notified, so the stored employee list is already updated by the
        // time onFinishDialog runs.
        DataAccess.saveEmployees(employees, getRealm());

        // Skipped when the fragment is no longer added, even though the save above has already
        // happened.
        if(listener != null && isAdded()){
            listener.onFinishDialog();
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host context must implement PosActionListener, or this cast throws
        // ClassCastException.
        listener = (PosActionListener) context;
    }

    public class SyncEmployeesTask extends LoginRetryTask {

       public CallbackActivityHost host;

       public SyncEmployeesTask(CallbackActivityHost host) {
            super(host);

            this.host = host;
        }

        @Override
        public ResultTask prepare() {
            // Returns a new, unstarted task bound to the same host.
            return new SyncEmployeesTask(host);
        }

        @Override
        public void onResult(ApiResponse result) {
            host.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // Passes dialogs, whereas EmployeeListFragment fetches the same list with null.
            return EmployeeActions.getEmployeeList(dialogs);
        }
    }
}

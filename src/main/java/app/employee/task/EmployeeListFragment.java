/*
 * Downloads the employee list on a background thread and stores it in the fragment's Realm.
 * initData starts EmployeeListTask with this fragment as its callback host. The task's execute2
 * fetches the list, and onResult dispatches the response to the host's callback while the host is
 * still reachable. onResultSuccess then saves the first result as the employee list.
 */
package app.employee.task;

import android.os.AsyncTask;

import app.data.DataAccess;
import app.employees.EmployeeActions;
import app.data.results.ApiResponse;
import app.ui.base.BaseRealmFragment;
import app.tasks.CallbackHost;
import app.tasks.LoginRetryCommandTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class EmployeeListFragment extends BaseRealmFragment {

    public EmployeeListTask loadTask;

    public static EmployeeListFragment newInstance() {
        return new EmployeeListFragment();
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

        loadTask = new EmployeeListTask(this);
        // Passes AsyncTask's shared thread pool executor explicitly instead of calling plain
        // execute().
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    @Override
    public void onResultSuccess(ApiResponse response) {
        // The first result is taken as a raw ArrayList of employees and written to the Realm owned
        // by this fragment.
        ArrayList employees = (ArrayList) response.getResult(0);
        DataAccess.saveEmployees(employees, getRealm());
    }


    /**
     * Static and holding the host only weakly, so a running task keeps no strong reference to the
     * fragment.
     */
    public static class EmployeeListTask extends LoginRetryCommandTask {

        public WeakReference<CallbackHost> hostRef;

        public EmployeeListTask(CallbackHost callbackHost) {
            super(callbackHost);

            hostRef = new WeakReference<CallbackHost>(callbackHost);


        }

        @Override
        public void onResult(ApiResponse result) {
            // If the host has already been garbage collected the result is dropped without
            // dispatching.
            if (hostRef != null && hostRef.get() != null) {
                hostRef.get().getCallback().dispatch(result);
            }
        }

        @Override
        public ApiResponse execute2() throws Exception {
            // Passes null where the dialog-based tasks pass dialogs.
            return EmployeeActions.getEmployeeList(null);
        }

    }

}

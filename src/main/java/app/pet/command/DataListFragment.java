/*
 * Loads the pet type list for a dialog and passes it to the hosting activity. initData creates a
 * DataListTask with this fragment as its host and runs it. The task's fetch calls
 * PetRequests.getPetTypeList, and onResult hands the response to the host's callback through
 * setAndProcess. onTaskSuccess reads the first result as a list of DsiListItem. The listener comes
 * from onAttach, so the activity must implement PosActionListener.
 */
package app.pet.command;

import android.content.Context;

import app.data.results.ApiResponse;
import c.g.u.a.pets.PetRequests;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

import com.dsi.v2.bll.lists.DsiListItem;

import java.util.ArrayList;

public class DataListFragment extends BaseActionDialogFragment {
    private DataListTask task;
    private PosActionListener listener;

    public static DataListFragment newInstance() {
        return new DataListFragment();
    }

    @Override
    public ResultTask getTask() {
        return task;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        task = new DataListTask(this);

        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse response) {
        ArrayList<DsiListItem> constants = (ArrayList<DsiListItem>) response.getResult(0);

        // The listener is told only while the fragment is still added, so a result that arrives
        // after the dialog has been removed is dropped.
        if (listener != null && isAdded()) {
            listener.onListItemsLoaded(constants);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast throws ClassCastException if the host activity does not implement
        // PosActionListener.
        listener = (PosActionListener) context;
    }

    public class DataListTask extends LoginRetryTask {
        private CallbackActivityHost runner;

        public DataListTask(CallbackActivityHost host) {
            super(host);

            runner = host;
        }

        @Override
        public ResultTask prepare() {
            // Returns a new task bound to the same host instead of reusing this instance.
            return new DataListTask(runner);
        }

        @Override
        public void onResult(ApiResponse response) {
            runner.getCallback().setAndProcess(response);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            return PetRequests.getPetTypeList(dialogs);
        }
    }
}

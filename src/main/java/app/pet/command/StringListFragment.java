/*
 * Fetches a list of string items for a BaseStringCommand and hands them to the hosting activity.
 * The command is stored in the fragment arguments by newInstance and restored in initViews.
 * initData then starts StringListTask, whose fetch calls PetRequests.getPetBreedList with the
 * command and whose onResult forwards the response to the host's callback. onTaskSuccess casts the
 * first result to a list of DsiListItem and passes it to onListItemsSelected.
 */
package app.pet.command;

import android.content.Context;
import android.os.Bundle;

import app.data.results.ApiResponse;
import c.g.u.a.pets.PetRequests;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

import com.dsi.v2.ui.application.commands.BaseStringCommand;

import com.dsi.v2.bll.lists.DsiListItem;

import java.util.ArrayList;

public class StringListFragment extends BaseActionDialogFragment {
    private StringListTask task;
    private BaseStringCommand command;
    private PosActionListener listener;

    public static StringListFragment newInstance(BaseStringCommand command) {
        StringListFragment dialog = new StringListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("command", command);
        dialog.setArguments(bundle);

        return dialog;
    }

    @Override
    public void initViews() {
        if (getArguments() != null) {
            command = getArguments().getParcelable("command");
        }
    }

    @Override
    public ResultTask getTask() {
        return task;
    }

    @Override
    public void initData() {
        task = new StringListTask(this);

        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse response) {
        // The unchecked cast trusts the first result to be an ArrayList of DsiListItem; another
        // type fails here with ClassCastException.
        ArrayList<DsiListItem> strings = (ArrayList<DsiListItem>) response.getResult(0);

        // Nothing is delivered once the fragment has been removed, or before onAttach has set the
        // listener.
        if (listener != null && isAdded()) {
            listener.onListItemsSelected(strings);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        listener = (PosActionListener) context;
    }

    public class StringListTask extends LoginRetryTask {
        private CallbackActivityHost runner;

        public StringListTask(CallbackActivityHost host) {
            super(host);

            runner = host;
        }

        @Override
        public ResultTask prepare() {
            // Returns a new task bound to the same host; the command is read from the enclosing
            // fragment when fetch runs.
            return new StringListTask(runner);
        }

        @Override
        public void onResult(ApiResponse response) {
            runner.getCallback().setAndProcess(response);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            return PetRequests.getPetBreedList(command, dialogs);
        }
    }
}

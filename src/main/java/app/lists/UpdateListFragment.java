/*
 * Runs an UpdateListCommand passed in through the fragment arguments, then stores the returned
 * list items and hands them to the attached activity. newInstance puts the command into the
 * arguments, and initViews reads it back. initData then starts an UpdateListTask, whose fetch
 * passes that command and the task's dialogs to ListOptionsService.updateList. onResult forwards
 * the response to the host callback. onTaskSuccess saves the items either in Realm, for editable
 * list types, or in preferences, and then notifies the listener.
 */
package app.lists;

import android.content.Context;
import android.os.Bundle;

import app.data.results.ApiResponse;
import app.util.AppPreferences;
import app.lists.options.ListOptionsService;
import app.data.DataAccess;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

import com.dsi.v2.bll.lists.DsiListItem;
import com.dsi.v2.ui.lists.commands.UpdateListCommand;

import java.util.ArrayList;

/**
 * Sends a list update command and stores the returned list items.
 *
 */
public class UpdateListFragment extends BaseActionDialogFragment {

    public UpdateListTask task;
    /**
     * Set in onAttach from the host context; while it is null, onTaskSuccess does nothing.
     */
    public PosActionListener listener;
    /**
     * Null until initViews reads it from the arguments, and onTaskSuccess dereferences it
     * directly, so it must be set before any result is handled.
     */
    public UpdateListCommand command;


    public static UpdateListFragment newInstance(UpdateListCommand command) {
        UpdateListFragment fragment = new UpdateListFragment();
        Bundle args = new Bundle();
        // The key "command" must match the one read in initViews.
        args.putParcelable("command", command);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        if (getArguments() != null) {
            command = (UpdateListCommand) getArguments().getParcelable("command");
        }
    }

    @Override
    public ResultTask getTask() {
        return task;
    }

    @Override
    public void initData() {
        task = new UpdateListTask(this);
        task.execute();
    }

    public class UpdateListTask extends LoginRetryTask {
        public CallbackActivityHost fragment;

        public UpdateListTask(CallbackActivityHost fragment) {
            super(fragment);
            this.fragment = fragment;
        }

        @Override
        public ResultTask prepare() {
            // Returns a new task bound to the same host instead of this instance.
            return new UpdateListTask(fragment);
        }

        @Override
        public void onResult(ApiResponse result) {
            // setAndProcess on the host callback is the only route by which the response reaches
            // this fragment.
            fragment.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // Reads the command from the enclosing fragment when the fetch runs, so it must have
            // been set by initViews first.
            return ListOptionsService.updateList(command, dialogs);
        }
    }

    @Override
    public void onTaskSuccess(ApiResponse response) {
        if (listener != null) {
            // For editable list types, the items come back as the first result and are saved in
            // Realm under the command's list id.
            if (DsiListItem.isEditableType(command.getListId())) {
                ArrayList<DsiListItem> items = (ArrayList<DsiListItem>) response.getResults().get(0);
                DataAccess.saveListItemsByType(items, command.getListId(), getRealm());
                ArrayList<DsiListItem> expenseItems = (ArrayList<DsiListItem>) response.getResult(0);
                listener.onListUpdated(expenseItems);
            } else {
                if (getActivity() != null) {
                    // Other list types need a live activity for the preferences write and at least
                    // two results; with one result, nothing is saved and the listener is not
                    // called.
                    if (response.getResults().size() > 1) {
                        ArrayList<DsiListItem> optionItems = (ArrayList<DsiListItem>) response.getResult(1);
                        // The preferences key is derived from the list id, so each list type keeps
                        // its own saved items.
                        String key = DsiListItem.getTypeKey(command.getListId());
                        AppPreferences.saveDsiListItems(getActivity(), optionItems, key);
                        listener.onListUpdated(optionItems);
                    }
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the attaching activity implements
        // PosActionListener.
        listener = (PosActionListener) context;
    }
}

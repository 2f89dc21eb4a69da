/*
 * Saves a completed survey from the given command and clears the stored survey once the save
 * succeeds. newInstance puts the command in the arguments bundle, and initViews reads it back. The
 * inner NpsSurveyTask calls AccountCommands.saveNpsSurvey with it and dispatches the response
 * through a new ActionHandler from getSaveCommand. On success that handler sets the survey in
 * ApiConfig to null and then, while attached, calls the host's onSelectionCleared.
 */
package app.login.tasks;

import android.content.Context;
import android.os.Bundle;

import app.data.results.ApiConfig;
import app.data.results.ApiResponse;
import app.login.AccountCommands;
import app.loyalty.callbacks.SaveCommandSource;
import app.tasks.ResultTask;
import app.ui.actions.ActionHandler;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import com.dsi.v2.ui.login.commands.NpsSurveyCommand;

public class SaveNpsSurveyFragment extends BaseActionDialogFragment implements SaveCommandSource {

    /**
     * Accessors through which the anonymous handler and the inner task reach the fragment's
     * listener and command.
     */
    private PosActionListener getListener() {
        return listener;
    }

    private NpsSurveyCommand getCommand() {
        return command;
    }

    private PosActionListener listener;

    private NpsSurveyCommand command;
    private NpsSurveyTask task;

    public static SaveNpsSurveyFragment newInstance(NpsSurveyCommand command) {
        SaveNpsSurveyFragment fragment = new SaveNpsSurveyFragment();
        Bundle args = new Bundle();
        args.putParcelable("command", command);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public ActionHandler getSaveCommand() {
        // Only the success outcome is overridden. Other outcomes use the ActionHandler defaults.
        return new ActionHandler(this) {
            @Override
            public void handleSuccess(ApiResponse response) {
                // The stored survey is cleared even when the fragment is detached; only the host
                // notification depends on attachment.
                ApiConfig.setNpsSurvey(null);

                if (getListener() != null && isAdded()) {
                    getListener().onSelectionCleared();
                }
            }
        };
    }

    @Override
    public void initViews() {
        if (getArguments() != null) {
            this.command = getArguments().getParcelable("command");
        }
    }

    @Override
    public ResultTask getTask() {
        return task;
    }

    @Override
    public void initData() {
        this.task = new NpsSurveyTask(this);
        // The task reads command through getCommand at run time, so initViews must already have
        // set it.
        this.task.execute();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.listener = (PosActionListener) context;
    }

    // region Async Tasks

    private class NpsSurveyTask extends ResultTask {

        /**
         * Typed as SaveCommandSource so onResult can ask the fragment for its save handler.
         */
        private SaveCommandSource listener;

        protected NpsSurveyTask(SaveCommandSource listener) {
            super(listener);
            this.listener = listener;
        }

        @Override
        public ResultTask prepare() {
            // Returns a new task for the same fragment instead of running this one again.
            return new NpsSurveyTask(listener);
        }

        @Override
        public void onResult(ApiResponse response) {
            // A new handler is built for each response, so the success override above applies
            // every time.
            listener.getSaveCommand().setAndProcess(response);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // Sends the fragment's current command together with the inherited dialogs value.
            return AccountCommands.saveNpsSurvey(getCommand(), dialogs);
        }
    }

    // endregion
}

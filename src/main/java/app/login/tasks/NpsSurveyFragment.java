/*
 * Dismisses an NPS survey in the background, then closes it in the UI. NpsSurveyTask's fetch calls
 * AccountCommands.dismissNpsSurvey with the fragment's command and the task's dialogs. Its
 * onResult hands the response to the ActionHandler from getDeleteCommand. On success, that handler
 * clears the stored survey from ApiConfig and, if the fragment is still added, tells the activity
 * the survey closed.
 */
package app.login.tasks;

import android.content.Context;
import android.os.Bundle;

import com.dsi.v2.ui.login.commands.NpsSurveyCommand;

import app.data.results.ApiConfig;
import app.data.results.ApiResponse;
import app.login.AccountCommands;
import app.loyalty.callbacks.DeleteCommandSource;
import app.tasks.ResultTask;
import app.ui.actions.ActionHandler;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;

public class NpsSurveyFragment extends BaseActionDialogFragment implements DeleteCommandSource {

    public NpsSurveyCommand command;
    public NpsSurveyTask task;
    public PosActionListener listener;

    public NpsSurveyFragment(){

    }

    public static NpsSurveyFragment newInstance(NpsSurveyCommand command){
        NpsSurveyFragment fragment = new NpsSurveyFragment();
        Bundle args = new Bundle();
        args.putParcelable("command",command);
        fragment.setArguments(args);
        return fragment;
    }

    public class NpsSurveyTask extends ResultTask {

        public DeleteCommandSource listener;

        /**
         * Takes the fragment as a DeleteCommandSource so onResult can reach getDeleteCommand.
         */
        public NpsSurveyTask(DeleteCommandSource listener){
            super(listener);
            this.listener = listener;
        }

        @Override
        public ResultTask prepare() {
            return new NpsSurveyTask(listener);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            return AccountCommands.dismissNpsSurvey(command,dialogs);
        }

        @Override
        public void onResult(ApiResponse response) {
            listener.getDeleteCommand().setAndProcess(response);
        }
    }

    @Override
    public ActionHandler getDeleteCommand() {
        // A new handler is built on each call, bound to this fragment.
        return new ActionHandler(NpsSurveyFragment.this){
            @Override
            public void handleSuccess(ApiResponse response){
                // Cleared even when the fragment is no longer added, so the stored survey is gone
                // whatever state the UI is in.
                ApiConfig.setNpsSurvey(null);
                if(listener != null && NpsSurveyFragment.this.isAdded()){
                    listener.onNpsSurveyClosed();
                }
            }
        };
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement
        // PosActionListener.
        this.listener = (PosActionListener) context;
    }

    @Override
    public void initViews() {
        if(getArguments() != null){
            command = (NpsSurveyCommand) getArguments().getParcelable("command");
        }
    }

    @Override
    public ResultTask getTask() {
        return task;
    }

    @Override
    public void initData() {
        task = new NpsSurveyTask(this);
        task.execute();
    }
}

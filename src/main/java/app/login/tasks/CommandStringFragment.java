/*
 * Runs the string command from its arguments as a session request in the background and reports
 * the outcome to the attached activity. newInstance stores the command under "command", and
 * initViews reads it back. initData hands that field to StringCommandTask, so it needs initViews
 * to have run first. The task calls AccountCommands.getSession and dispatches the response through
 * the host's callback, which it holds weakly. onResultReceived asks the listener for a refresh,
 * and onResultSuccess passes on the response's success flag.
 */
package app.login.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import app.data.results.ApiResponse;
import app.login.AccountCommands;
import app.tasks.CallbackHost;
import app.ui.base.BaseRealmFragment;
import app.ui.base.PosActionListener;

import com.dsi.v2.ui.application.commands.BaseStringCommand;

import java.lang.ref.WeakReference;

public class CommandStringFragment extends BaseRealmFragment {

    public BaseStringCommand command;
    public PosActionListener listener;
    public StringCommandTask task;

    public CommandStringFragment(){

    }

    public static CommandStringFragment newInstance(BaseStringCommand command){
        CommandStringFragment fragment = new CommandStringFragment();
        Bundle args = new Bundle();
        args.putParcelable("command",command);
        fragment.setArguments(args);
        return fragment;
    }

    public static class StringCommandTask extends BaseCommandTask{
        public WeakReference<CallbackHost> listenerRef;
        public BaseStringCommand command;

        public StringCommandTask(CallbackHost listener, BaseStringCommand command){
            super(listener);
            listenerRef = new WeakReference<CallbackHost>(listener);
            // The command is kept on the task because this static nested class cannot read the
            // fragment's field.
            this.command = command;
        }

        @Override
        public void onResult(ApiResponse response) {
            if(listenerRef != null && listenerRef.get() != null){
                // Skipped when the fragment has been collected, so a late response is dropped
                // rather than delivered.
                listenerRef.get().getCallback().dispatch(response);
            }
        }

        @Override
        public ApiResponse execute2() throws Exception {
            return AccountCommands.getSession(command,false,null);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.listener = (PosActionListener) context;
    }

    @Override
    public void onResultReceived(ApiResponse response){
        if(listener != null && isAdded()){
            listener.onRefreshRequested();
        }
    }

    @Override
    public void onResultSuccess(ApiResponse response){
        if(listener != null && isAdded()){
            // The response's own success flag becomes the new offline-mode state.
            listener.onOfflineModeChanged(response.isSuccess());
        }
    }

    @Override
    public void initViews() {
        if(getArguments() != null){
            command = (BaseStringCommand) getArguments().getParcelable("command");
        }
    }

    @Override
    public void initData() {
        task = new StringCommandTask(this,command);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}

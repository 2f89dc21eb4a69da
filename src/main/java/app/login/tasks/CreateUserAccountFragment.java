/*
 * Creates a user account from the command in its arguments, inside an action dialog fragment.
 * initData starts CreateUserAccountTask. Its fetch calls AccountCommands.createUserAccount with
 * the fragment's command and the task's dialogs, and its onResult passes the response to the host
 * callback's setAndProcess. prepare returns a new, unstarted task bound to the same host. A
 * successful task tells the listener the account was created, and both received and handled
 * results signal an empty state before the base handling runs.
 */
package app.login.tasks;

import android.content.Context;
import android.os.Bundle;

import com.dsi.v2.ui.login.commands.CreateUserAccountCommand;

import app.data.results.ApiResponse;
import app.login.AccountCommands;
import app.tasks.CallbackActivityHost;
import app.tasks.ResultTask;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;

public class CreateUserAccountFragment extends BaseActionDialogFragment implements CallbackActivityHost {

    public CreateUserAccountCommand command;
    public CreateUserAccountTask task;
    public PosActionListener listener;

    public CreateUserAccountFragment(){

    }

    public static CreateUserAccountFragment newInstance(CreateUserAccountCommand command){
        CreateUserAccountFragment fragment = new CreateUserAccountFragment();
        Bundle args = new Bundle();
        args.putParcelable("command",command);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * An inner, non-static class, so fetch reads the enclosing fragment's command field at the
     * moment it runs.
     */
    public class CreateUserAccountTask extends ResultTask {

        public CallbackActivityHost listener;

        public CreateUserAccountTask(CallbackActivityHost listener){
            super(listener);
            this.listener = listener;
        }

        @Override
        public ResultTask prepare() {
            return new CreateUserAccountTask(listener);
        }

        @Override
        public void onResult(ApiResponse response) {
            listener.getCallback().setAndProcess(response);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            return AccountCommands.createUserAccount(command,dialogs);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement
        // PosActionListener.
        this.listener = (PosActionListener) context;
    }

    @Override
    public void onTaskSuccess(ApiResponse response) {
        if(listener != null){
            listener.onAccountCreated();
        }
    }

    @Override
    public void onResultReceived(ApiResponse response) {
        if(listener != null){
            listener.onEmptyState();
        }
        // The listener is notified first, then the base class handles the same response.
        super.onResultReceived(response);
    }

    @Override
    public void onResultHandled(ApiResponse response) {
        if(listener != null){
            listener.onEmptyState();
        }
        super.onResultHandled(response);
    }

    @Override
    public void initViews() {
        if(getArguments() != null){
            command = (CreateUserAccountCommand) getArguments().getParcelable("command");
        }
    }

    @Override
    public ResultTask getTask() {
        return task;
    }

    @Override
    public void initData() {
        // The fragment itself is the host, since it implements CallbackActivityHost.
        task = new CreateUserAccountTask(this);
        task.execute();
    }
}

/*
 * Runs an account-management request for the login command in its arguments and shows the returned
 * text. LoginTask's fetch calls AccountCommands.getAccountManagementUrl with the fragment's
 * command and the task's dialogs. Its onResult passes the response to the host callback's
 * setAndProcess. On task success, the first result, cast to String, goes to the listener as a
 * message.
 */
package app.login.tasks;

import android.content.Context;
import android.os.Bundle;

import com.dsi.v2.bll.login.LoginCommand;

import app.data.results.ApiResponse;
import app.login.AccountCommands;
import app.tasks.CallbackActivityHost;
import app.tasks.ResultTask;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;

public class LoginFragment extends BaseActionDialogFragment {

    public LoginCommand command;
    public PosActionListener listener;
    public LoginTask task;

    public LoginFragment(){

    }

    public static LoginFragment newInstance(LoginCommand command){
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putParcelable("command",command);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.listener = (PosActionListener) context;
    }

    public class LoginTask extends ResultTask {

        public CallbackActivityHost listener;

        /**
         * The fragment is passed here in initData, so its base class makes it a
         * CallbackActivityHost.
         */
        public LoginTask(CallbackActivityHost listener){
            super(listener);
            this.listener = listener;
        }

        @Override
        public ResultTask prepare() {
            // A new, unstarted task bound to the same host.
            return new LoginTask(listener);
        }

        @Override
        public void onResult(ApiResponse response) {
            listener.getCallback().setAndProcess(response);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            return AccountCommands.getAccountManagementUrl(command,dialogs);
        }
    }

    @Override
    public void onTaskSuccess(ApiResponse response) {
        // The result is read and cast before the listener check, so an empty result list throws
        // here even when nothing would be shown.
        String error = (String) response.getResults().get(0);
        if(listener != null && isAdded()){
            listener.onMessageShown(error);
        }
    }

    @Override
    public void initViews() {
        if(getArguments() != null){
            command = (LoginCommand) getArguments().getParcelable("command");
        }
    }

    @Override
    public ResultTask getTask() {
        return task;
    }

    @Override
    public void initData() {
        task = new LoginTask(this);

        task.execute();
    }
}

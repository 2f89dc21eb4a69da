/*
 * Logs an employee in from a LoginCommand and turns the server's reply into host activity
 * callbacks. initViews reads the command from the arguments. Before any request runs, it also
 * wipes local date records when the login kept in preferences belongs to a different user.
 * initData starts a static LoginTask that calls AccountCommands.employeeLoginWithOptions, and each
 * response goes to a new ActionHandler from getPrimaryCommand. That handler picks a host callback
 * from the first action dialog's id, scrolls to the top on failure and calls onViewCreated2 on
 * success, each only while the fragment is attached.
 */
package app.login.tasks;

import android.content.Context;
import android.os.Bundle;

import app.data.DataAccess;
import app.data.results.ApiResponse;
import app.loyalty.callbacks.PrimaryCommandSource;
import app.login.AccountCommands;
import app.tasks.ResultTask;
import app.ui.actions.ActionHandler;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.util.AppPreferences;
import app.util.AppUtils;
import com.dsi.v2.bll.login.LoginCommand;
import com.dsi.v2.ui.actiondialogs.ActionDialog;

public class LoginFragment2 extends BaseActionDialogFragment implements PrimaryCommandSource {

    private PosActionListener getListener() {
        return listener;
    }

    private LoginCommand getLoginCommand() {
        return loginCommand;
    }

    private PosActionListener listener;

    private LoginCommand loginCommand;
    /**
     * The login kept in AppPreferences from before. It is compared with loginCommand to decide
     * whether the cached records belong to another user.
     */
    private LoginCommand activeCommand;
    private LoginTask task;

    public static LoginFragment2 newInstance(LoginCommand command) {
        LoginFragment2 fragment = new LoginFragment2();
        Bundle args = new Bundle();
        args.putParcelable("command", command);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public ActionHandler getPrimaryCommand() {
        // A new handler is built on every call, so each response that LoginTask delivers goes to a
        // fresh instance.
        return new ActionHandler(this) {
            @Override
            public void showDialog(ApiResponse response) {
                // Only the first action dialog's id is checked. For example, id 826 calls
                // onLoginRequested and shows no dialog, while an empty list or any unlisted id
                // falls to the last branch.
                if (getListener() != null && isAdded()) {
                    // some dialog ids of the first action dialog are routed to dedicated listener callbacks
                    if (!AppUtils.isEmptyArrayList(response.getActionDialogs()) && response.getActionDialogs().get(0).getDialogId() == 824) {
                        getListener().onLoginFailed(getLoginCommand());
                    } else if (!AppUtils.isEmptyArrayList(response.getActionDialogs()) && response.getActionDialogs().get(0).getDialogId() == 826) {
                        getListener().onLoginRequested(getLoginCommand());
                    } else if (!AppUtils.isEmptyArrayList(response.getActionDialogs()) && response.getActionDialogs().get(0).getDialogId() == 808) {
                        getListener().onLoginCompleted(getLoginCommand());
                    } else {
                        // The host is told the refresh is complete before super displays the
                        // dialog.
                        getListener().onRefreshComplete();
                        super.showDialog(response);
                    }
                }
            }

            @Override
            public void handleFailure(ApiResponse response) {
                if (getListener() != null && isAdded()) {
                    // The scroll happens only while attached, but super.handleFailure always runs.
                    getListener().onScrollTop();
                }
                super.handleFailure(response);
            }

            @Override
            public void handleSuccess(ApiResponse response) {
                if (getListener() != null && isAdded()) {
                    // super.handleSuccess is not called, so only this callback runs for the
                    // success outcome.
                    getListener().onViewCreated2();
                }
            }
        };
    }

    @Override
    public void initViews() {
        if (getArguments() != null) {
            this.loginCommand = getArguments().getParcelable("command");

            this.activeCommand = AppPreferences.getLoginCommand();
            // User names are compared ignoring case, so a stored "Ann" and a new "ann" keep the
            // records. With no stored login nothing is deleted. A stored login with a different
            // name clears all date records from the fragment's Realm. loginCommand must be
            // non-null whenever a stored login exists.
            if (activeCommand != null && !activeCommand.getUserName().equalsIgnoreCase(loginCommand.getUserName())) {
                DataAccess.deleteAllDateRecords(getRealm());
            }
        }
    }

    @Override
    public ResultTask getTask() {
        return task;
    }

    @Override
    public void initData() {
        // The task copies loginCommand at construction, so initViews must already have read it
        // from the arguments.
        this.task = new LoginTask(this, loginCommand);
        this.task.execute();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.listener = (PosActionListener) context;
    }

    // region Async Tasks

    private static class LoginTask extends ResultTask {

        /**
         * Typed as PrimaryCommandSource so that onResult can ask the fragment for its primary
         * handler.
         */
        private PrimaryCommandSource listener;
        private LoginCommand command;

        protected LoginTask(PrimaryCommandSource listener, LoginCommand command) {
            super(listener);
            this.listener = listener;
            this.command = command;
        }

        /**
         * Returns a new task with the same listener and command instead of running this instance
         * again.
         */
        public ResultTask prepare() {
            return new LoginTask(listener, command);
        }

        @Override
        public void onResult(ApiResponse response) {
            listener.getPrimaryCommand().setAndProcess(response);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // Sends the captured command and the inherited dialogs value; the returned response is
            // what onResult passes to the handler.
            return AccountCommands.employeeLoginWithOptions(command, dialogs);
        }
    }

    // endregion
}

/*
 * Logs the employee out on the server and clears the local session at the same time. initData
 * starts SessionTask on the thread pool and then, without waiting for it, logs out of AppState and
 * turns off auto-login. The task sends the stored messaging token to
 * AccountCommands.employeeLogout and routes the reply through a handler from getSecondaryCommand.
 * That handler reacts only to success, where it sets the required-login-to-select-user flag to
 * false. This fragment takes no arguments and has no views to set up.
 */
package app.login.tasks;

import android.os.AsyncTask;

import app.data.results.ApiResponse;
import app.login.AccountCommands;
import app.loyalty.callbacks.SecondaryCommandSource;
import app.tasks.ResultTask;
import app.ui.actions.ActionHandler;
import app.ui.base.BaseActionDialogFragment;
import app.util.AppPreferences;
import app.util.AppState;

public class SessionFragment extends BaseActionDialogFragment implements SecondaryCommandSource {

    private SessionTask task;

    public static SessionFragment newInstance() {
        return new SessionFragment();
    }

    @Override
    public ResultTask getTask() {
        return task;
    }

    @Override
    public void initData() {
        this.task = new SessionTask(this);
        // Runs on the shared thread pool rather than through execute, which on newer platforms
        // queues behind other AsyncTasks on one serial thread.
        this.task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // The local logout happens at once and does not depend on the server's answer; the
        // response only affects the flag set on success.
        resetState();
    }

    protected void resetState() {
        AppState.logout();
        // The next start shows the login form instead of logging the kept login back in.
        AppPreferences.disableAutoLogin();
    }

    @Override
    public void initViews() {

    }

    @Override
    public ActionHandler getSecondaryCommand() {
        return new ActionHandler(this) {
            // showDialog and handleFailure are empty, so those outcomes are dropped. Only the
            // success outcome does anything.
            @Override
            public void showDialog(ApiResponse response) {
            }

            @Override
            public void handleFailure(ApiResponse response) {

            }

            @Override
            public void handleSuccess(ApiResponse response) {
                // Runs only when the server reports the logout as successful; failure and dialog
                // outcomes leave the flag unchanged.
                AppPreferences.setWasRequiredToLoginToSelectUser(false);
            }
        };
    }

    private class SessionTask extends ResultTask {

        private SecondaryCommandSource listener;

        public SessionTask(SecondaryCommandSource listener) {
            super(listener);
            this.listener = listener;
        }

        @Override
        public ResultTask prepare() {
            return new SessionTask(listener);
        }

        @Override
        public void onResult(ApiResponse response) {
            listener.getSecondaryCommand().setAndProcess(response);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // The token is read from preferences when fetch runs, using the fragment's context.
            return AccountCommands.employeeLogout(AppPreferences.getFirebaseMessagingToken(listener.getContext()));
        }
    }
}

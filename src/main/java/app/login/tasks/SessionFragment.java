package app.login.tasks;

import android.os.AsyncTask;

import app.data.results.ApiResponse;
import app.login.AccountCommands;
import app.loyalty.callbacks.RewardCommandSourceB;
import app.tasks.ResultTask;
import app.ui.actions.ActionHandler;
import app.ui.base.BaseActionDialogFragment;
import app.util.AppPreferences;
import app.util.AppState;

/**
 * Logs the employee out on the server and resets local app state.
 */
public class SessionFragment extends BaseActionDialogFragment implements RewardCommandSourceB {

    private SessionTask task;

    public static SessionFragment newInstance() {
        SessionFragment fragment = new SessionFragment();
        return fragment;
    }

    @Override
    protected ResultTask getTask() {
        return task;
    }

    @Override
    protected void initData() {
        this.task = new SessionTask(this);
        // Runs on the thread pool executor so it is not queued behind tasks on the default serial
        // executor.
        this.task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // Local logout happens right after the task starts, without waiting for the server
        // response.
        resetState();
    }

    protected void resetState() {
        AppState.logout();
    }

    @Override
    protected void initViews() {

    }

    @Override
    public ActionHandler getSecondaryCommand() {
        return new ActionHandler(this) {
            // showDialog and sendMessage are empty, so those outcomes are dropped. Only the
            // alternate outcome does anything.
            @Override
            protected void showDialog(ApiResponse response) {
            }

            @Override
            protected void sendMessage(ApiResponse response) {

            }

            @Override
            protected void handleAlternate(ApiResponse response) {
                AppPreferences.setWasRequiredToLoginToSelectUser(false);
            }
        };
    }

    /**
     * Inner class, so each task keeps a reference to the enclosing fragment.
     */
    private class SessionTask extends ResultTask {

        private RewardCommandSourceB listener;

        public SessionTask(RewardCommandSourceB listener) {
            super(listener);
            this.listener = listener;
        }

        @Override
        protected ResultTask prepare() {
            return new SessionTask(listener);
        }

        @Override
        protected void onResult(ApiResponse response) {
            listener.getSecondaryCommand().setAndProcess(response);
        }

        @Override
        protected ApiResponse fetch() throws Exception {
            // The messaging token is read when the fetch runs and sent along with the logout.
            return AccountCommands.employeeLogout(AppPreferences.getFirebaseMessagingToken(listener.getContext()));
        }
    }
}

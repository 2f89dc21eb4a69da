/*
 * ResultTask variant that runs fetch and, on a recoverable error, logs in again and fetches once
 * more. When the login or the retry fails it logs out and marks the task so its result is not
 * delivered.
 */
package app.tasks;

import app.data.results.ApiError;
import app.data.results.ApiResponse;
import app.login.AccountCommands;
import app.resources.StringResources;
import app.ui.base.ActionDialogListener;
import app.util.AppState;

import com.dsi.v2.bll.login.LoginCommand;

import java.lang.ref.WeakReference;

/**
 * An AsyncTask which calls #onResult() after executing the implementation of {@link #fetch() } 
 * and retries authentication and execution of the command as necessary.
 */
public abstract class LoginRetryTask extends ResultTask {

	public boolean loggedOut = false;
	/**
	 * Static like ResultTask.hostRef: each constructor overwrites it, so the parsing-error message
	 * below comes from the most recently created task's listener.
	 */
	public static WeakReference<ActionDialogListener> retryHostRef = null;

	public LoginRetryTask(ActionDialogListener listener) {
		super(listener);
		retryHostRef = new WeakReference<ActionDialogListener>(listener);
	}
	
	@Override
	public ApiResponse doInBackground(Void... params) {

		try {
			
			ApiResponse firstResponse = fetch();
			
			if (firstResponse.isRecoverableError() == false)
				return firstResponse;
						
			ApiResponse loginResponse = AccountCommands.employeeLoginWithOptions(LoginCommand.getInstance(), null);

			if (loginResponse.isFailed()) {
				// Setting loggedOut makes isRetrying true, so onPostExecute skips onResult after
				// the logout.
				loggedOut = true;
				AppState.logout();
				return loginResponse;
			}
			
			ApiResponse retryResponse = fetch();
						
			if (retryResponse.isFailed() && firstResponse.isRecoverableError()) {
				loggedOut = true;
				AppState.logout();
				// The successful login response is returned here, not retryResponse; onResult is
				// skipped either way.
				return loginResponse;
			}
						
			return retryResponse;

		} catch (Exception e) {
			e.printStackTrace();
			ApiError error = new ApiError();
			error.setCode(ApiError.PROCESSING_ERROR);
			// No message is set when that listener has been collected.
			ActionDialogListener host = retryHostRef.get();
			if (host != null)
				error.setMessage(host.getContext().getString(StringResources.retry_asynctask_errorparsing_dialog));
			ApiResponse response = new ApiResponse();
			response.setError(error);
			return response;
		}
		
	}

	@Override
	public boolean isRetrying() {
		return loggedOut;
	}
	
}

/*
 * CommandTask variant whose background step runs execute2, and on a recoverable error logs in
 * again with the shared LoginCommand and runs execute2 a second time. A failed login or failed
 * retry calls AppState.logout and returns that failed response, while exceptions become a
 * PROCESSING_ERROR response.
 */
package app.tasks;

import app.data.results.ApiError;
import app.data.results.ApiResponse;
import app.login.AccountCommands;
import app.ui.base.ContentMarker;
import app.util.AppState;

import com.dsi.v2.bll.login.LoginCommand;

import java.lang.ref.WeakReference;

public abstract class LoginRetryCommandTask extends CommandTask {
	
	public LoginRetryCommandTask(ContentMarker marker) {
		super(marker);
		new WeakReference<ContentMarker>(marker);
	}
	
	
	@Override
	public ApiResponse doInBackground(Void... params) {

		try {
			
			ApiResponse firstResponse = execute2();
			
			if (firstResponse.isRecoverableError() == false)
				return firstResponse;
						
			ApiResponse loginResponse = AccountCommands.employeeLoginWithOptions(LoginCommand.getInstance(), null);

			if (loginResponse.isFailed()) {				
				AppState.logout();
				return loginResponse;
			}
			
			ApiResponse retryResponse = execute2();
						
			// firstResponse is always recoverable at this point, so only the retry's failure
			// decides.
			if (retryResponse.isFailed() && firstResponse.isRecoverableError()) {				
				AppState.logout();
				return retryResponse;
			}
						
			return retryResponse;

		} catch (Exception e) {
			e.printStackTrace();
			ApiError error = new ApiError();
			// Unlike CommandTask, the error carries PROCESSING_ERROR but no message.
			error.setCode(ApiError.PROCESSING_ERROR);			
			ApiResponse response = new ApiResponse();
			response.setError(error);
			return response;
		}
		
	}

	
	
}

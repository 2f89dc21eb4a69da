package app.login.tasks;

import com.dsi.v2.bll.login.LoginCommand;

import app.data.results.ApiError;
import app.data.results.ApiResponse;
import app.login.AccountCommands;
import app.tasks.CommandTask;
import app.ui.base.ContentMarker;
import app.util.AppState;

import java.lang.ref.WeakReference;

/**
 * Runs execute2(). On a recoverable error it logs in again with LoginCommand.getInstance() and
 * returns that login response in place of the original. The original command is not rerun.
 */
public abstract class BaseCommandTask extends CommandTask {

    public BaseCommandTask(ContentMarker contentMarker) {
        super(contentMarker);
        new WeakReference<ContentMarker>(contentMarker);
    }

    @Override
    public ApiResponse doInBackground(Void... params) {

        try {
            ApiResponse response = execute2();

            if(response.isRecoverableError() == false){
                return response;
            }

            // Recoverable error: log in again with the stored login command
            ApiResponse loginResponse = AccountCommands.employeeLoginWithOptions(LoginCommand.getInstance(),null);
            loginResponse.setSuccess(true);

            if(loginResponse.isFailed()){
                // A failed re-login logs the app out.
                AppState.logout();
            }else{
                AccountCommands.processSyncResponse(loginResponse);
            }

            return loginResponse;
        }catch(Exception ex){
            ex.printStackTrace();
            ApiError error = new ApiError();
            error.setCode(ApiError.PROCESSING_ERROR);
            error.setMessage("An error occurred processing you request");
            ApiResponse response = new ApiResponse();
            response.setError(error);
            return response;
        }
    }
}

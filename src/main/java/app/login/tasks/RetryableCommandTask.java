package app.login.tasks;

import com.dsi.v2.bll.login.LoginCommand;

import app.data.results.ApiError;
import app.data.results.ApiResponse;
import app.login.AccountCommands;
import app.tasks.ResultTask;
import app.ui.base.ActionDialogListener;
import app.util.AppState;

import java.lang.ref.WeakReference;

/**
 * The same recovery as BaseCommandTask, built on ResultTask with fetch(). isRetrying() reports the
 * loggedOut flag.
 */
public abstract class RetryableCommandTask extends ResultTask {

    public WeakReference<ActionDialogListener> fragmentRef;

    public boolean loggedOut = false;

    public RetryableCommandTask(ActionDialogListener fragment) {
        super(fragment);
        fragmentRef = new WeakReference<ActionDialogListener>(fragment);
    }

    @Override
    public ApiResponse doInBackground(Void... params) {

        try {

            ApiResponse response = fetch();

            if(response.isRecoverableError() == false){
                return response;
            }

            // Recoverable error: log in again with the stored login command
            ApiResponse loginResponse = AccountCommands.employeeLoginWithOptions(LoginCommand.getInstance(),null);
            loginResponse.setSuccess(true);

            if(loginResponse.isFailed()){
                // loggedOut becomes true only when the re-login fails, so isRetrying() returns
                // true only in that case.
                this.loggedOut = true;
                AppState.logout();
            }else{
                AccountCommands.processSyncResponse(loginResponse);
            }
            return loginResponse;
        }catch(Exception ex){
            ex.printStackTrace();
            ApiError error = new ApiError();
            error.setCode(ApiError.PROCESSING_ERROR);
            // The message is set only while the fragment is still reachable. Otherwise the error
            // carries PROCESSING_ERROR with no message.
            ActionDialogListener listener = fragmentRef.get();
            if(listener != null){
                error.setMessage("An error occurred processing your request");
            }
            ApiResponse response = new ApiResponse();
            response.setError(error);
            return response;
        }
    }

    @Override
    public boolean isRetrying(){
        return this.loggedOut;
    }
}

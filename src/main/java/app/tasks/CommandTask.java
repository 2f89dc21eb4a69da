package app.tasks;

import android.os.AsyncTask;
import android.util.Log;

import app.data.results.ApiError;
import app.data.results.ApiResponse;
import app.ui.base.ContentMarker;

import java.lang.ref.WeakReference;

/**
 * An AsyncTask which calls {@link #onResult(ApiResponse)} after executing the subclass's implementation of {@link #execute2()}.
 */
public abstract class CommandTask extends AsyncTask<Void, Void, ApiResponse> {
	
	public CommandTask(ContentMarker marker) {
		new WeakReference<ContentMarker>(marker);
	}
	
	@Override
	public ApiResponse doInBackground(Void... params) {
		// A task cancelled before it runs returns an empty response without calling execute2.
		// Exceptions become PROCESSING_ERROR.
		try {
			if (isCancelled() == false)
				return execute2();
			Log.e("CMJ", "Task canceled");
			return new ApiResponse();
		} catch (Exception e) {
			e.printStackTrace();
			ApiError error = new ApiError();
			error.setCode(ApiError.PROCESSING_ERROR);
			error.setMessage("An error occurred processing your request.");
			ApiResponse response = new ApiResponse();
			response.setError(error);
			return response;
		}
	}
	
	
	/**
	 * AsyncTask calls onCancelled instead of this for cancelled tasks, so onResult only sees tasks
	 * that were not cancelled.
	 */
	@Override
	public void onPostExecute(ApiResponse response) {
		onResult(response);
	}

	/**
	 * The implementation of this is executed in {@link #doInBackground(Void...)} 
	 * @return The ApiResponse received by running the command.
	 * @throws Exception
	 */
	public abstract ApiResponse execute2() throws Exception;	
	public abstract void onResult(ApiResponse response);	

}

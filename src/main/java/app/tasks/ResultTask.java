/*
 * Base AsyncTask that runs the abstract fetch in the background and turns any exception into a
 * PROCESSING_ERROR response. On the main thread it tells its own listener the task paused, then
 * passes the response to onResult. Subclasses override isRetrying to suppress onResult, and
 * setDialogs only stores the list for subclasses.
 */
package app.tasks;

import android.os.AsyncTask;

import app.data.results.ApiError;
import app.data.results.ApiResponse;
import app.ui.base.ActionDialogListener;

import com.dsi.v2.ui.actiondialogs.ActionDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * An AsyncTask which calls onResult() after executing a given command.
 */
public abstract class ResultTask extends AsyncTask<Void, Void, ApiResponse> {

	/**
	 * Static, so each new ResultTask replaces the listener for every instance. onPostExecute
	 * notifies the listener this task was constructed with.
	 */
	public static WeakReference<ActionDialogListener> hostRef = null;
	/**
	 * Unlike hostRef, fixed per instance, so a later task cannot redirect this one's onTaskPaused
	 * call.
	 */
	private final WeakReference<ActionDialogListener> ownHostRef;
	public ArrayList<ActionDialog> dialogs;
	
	public ResultTask(ActionDialogListener listener) {		
		ownHostRef = new WeakReference<ActionDialogListener>(listener);
		hostRef = ownHostRef;
	}

	@Override
	public ApiResponse doInBackground(Void... params) {
		try {
			return fetch();		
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
	
	@Override
	public void onPreExecute() {
		
	}
	
	@Override
	public void onPostExecute(ApiResponse response) {
		ActionDialogListener host = ownHostRef.get();
		if (host != null)
			host.onTaskPaused();

		// onTaskPaused runs even when isRetrying suppresses onResult.
		if (isRetrying() == false)
			onResult(response);
	}

	public boolean isRetrying() {
		return false;
	}
	
	public abstract ApiResponse fetch() throws Exception;	
	public abstract void onResult(ApiResponse response);	
	public abstract ResultTask prepare();
	
	public void setDialogs(ArrayList<ActionDialog> dialogs) {
		this.dialogs = dialogs;
	}
	
}

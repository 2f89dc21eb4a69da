package app.data.results;

import com.dsi.v2.ui.actiondialogs.ActionDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

/**
 * What one call to the web API gave back: the raw body, its status, the action dialogs the server
 * asked for and the objects the caller parsed out of the body (addResult / getResult).
 * ApiResponse extends this; the members sit in this non-generic class so that a raw ApiResponse
 * still offers the generic getResult.
 */
public class ApiResult {

	public String body;
	public ApiError error;
	public ArrayList<ActionDialog> actionDialogs = new ArrayList<ActionDialog>();
	public ArrayList<Object> results = new ArrayList<Object>();
	public boolean success;

	/**
	 * The dialogs that were still open when they came from the server. Only an answer to one of
	 * these is sent back (requiresUserAction); dialogs the server marked as set are not asked again.
	 */
	public Set<ActionDialog> askedDialogs = Collections.newSetFromMap(new IdentityHashMap<ActionDialog, Boolean>());

	// ************************************************************
	//
	// 	Body and status
	//
	// ************************************************************

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public ApiError getError() {
		return error;
	}

	public void setError(ApiError error) {
		this.error = error;
	}

	/**
	 * True when the server (or the connection) reported a status other than 0.
	 */
	public boolean isFailed() {
		return error != null && error.getCode() != ApiError.SUCCESS;
	}

	/**
	 * Set by the login-retry tasks when this is the answer of the new login they made after the
	 * session was lost, in place of the call's own answer. Not the opposite of isFailed.
	 */
	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	/**
	 * A lost connection or an expired session: logging in again and repeating the call may succeed.
	 */
	public boolean isRecoverableError() {
		return error != null && error.getCode() == ApiError.SESSION_EXPIRED;
	}

	// ************************************************************
	//
	// 	Parsed results
	//
	// ************************************************************

	public void addResult(Object result) {
		results.add(result);
	}

	/**
	 * The result at the index, as the type the caller expects; null when there is none.
	 */
	@SuppressWarnings("unchecked")
	public <R> R getResult(int index) {
		if (index < 0 || index >= results.size()) {
			return null;
		}
		return (R) results.get(index);
	}

	public ArrayList<Object> getResults() {
		return results;
	}

	// ************************************************************
	//
	// 	Action dialogs
	//
	// ************************************************************

	public ArrayList<ActionDialog> getActionDialogs() {
		return actionDialogs;
	}

	public void setActionDialogs(ArrayList<ActionDialog> dialogs) {
		actionDialogs = dialogs == null ? new ArrayList<ActionDialog>() : dialogs;
		askedDialogs.clear();
		for (ActionDialog dialog : actionDialogs) {
			if (dialog != null && !dialog.getCompleted()) {
				askedDialogs.add(dialog);
			}
		}
	}

	/**
	 * The first dialog the user has not dealt with yet, or null.
	 */
	public ActionDialog getFirstPendingDialog() {
		for (ActionDialog dialog : actionDialogs) {
			if (dialog != null && !dialog.getCompleted()) {
				return dialog;
			}
		}
		return null;
	}

	public boolean hasPendingDialogs() {
		return getFirstPendingDialog() != null;
	}

	/**
	 * Every dialog is dealt with and at least one of them carries an answer for the server, so
	 * the call has to be sent again with these dialogs.
	 */
	public boolean requiresUserAction() {
		if (hasPendingDialogs()) {
			return false;
		}
		for (ActionDialog dialog : actionDialogs) {
			if (dialog != null && askedDialogs.contains(dialog) && dialog.canSubmit()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Nothing is left to show and nothing to send back: the call is finished.
	 */
	public boolean allDialogsHandled() {
		return !hasPendingDialogs() && !requiresUserAction();
	}
}

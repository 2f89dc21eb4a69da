package app.data.results;

import com.dsi.v2.ui.actiondialogs.ActionDialog;

import java.util.ArrayList;

/**
 * The answer to one call to the web API (see ApiResult for its members). T names the kind of
 * result the caller parses out of the body.
 */
public class ApiResponse<T> extends ApiResult {

	public ApiResponse() {
	}

	public ApiResponse(String body, ApiError error) {
		this.body = body;
		this.error = error;
	}

	public ApiResponse(String body, ApiError error, ArrayList<ActionDialog> dialogs) {
		this(body, error);
		setActionDialogs(dialogs);
	}
}

package app.data.results;

/**
 * Status of one call to the web API. Code 0 means success; any other code is a failure.
 * The XML API fills it from status_number and status_description, the JSON API from StatusCode
 * and StatusMessage. Code 10 is an expired session (a new login may mend it), code 15 an error
 * while sending the request (no connection) or reading its answer.
 */
public class ApiError {

	public static final int SUCCESS = 0;
	public static final int SESSION_EXPIRED = 10;
	public static final int PROCESSING_ERROR = 15;

	public int code;
	public String message;
	public transient Exception exception;

	public ApiError() {
		this(SUCCESS, "");
	}

	public ApiError(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Exception getException() {
		return exception;
	}

	public void setException(Exception exception) {
		this.exception = exception;
	}

	public boolean isError() {
		return code != SUCCESS;
	}

	/**
	 * Title for an alert showing this error.
	 */
	public String getTitle() {
		if (code == SESSION_EXPIRED) {
			return "Connection Error";
		}
		return "Error";
	}

	/**
	 * The server's message, or a plain sentence with the code when the server gave none.
	 */
	public String getDisplayMessage() {
		if (message != null && message.trim().length() > 0) {
			return message;
		}
		if (exception != null && exception.getMessage() != null) {
			return "An error occurred processing your request (" + code + "): " + exception.getMessage();
		}
		return "An error occurred processing your request (" + code + ").";
	}

	@Override
	public String toString() {
		return code + ": " + message;
	}
}

package retry;

import request.LiveAgentRequest;
import app.cache.promise.ResponseHandler;

import java.io.IOException;

/**
 * An attempt at running a {@link LiveAgentRequest}, utilizing a {@link ResponseHandler} for completion.
 */
public class RequestAttempt<T> {
    public final LiveAgentRequest request;
    public final Class<T> responseType;
    public final ResponseHandler<T> handler;
    /**
     * Starts at 1 when built with the two-argument constructor and goes up by one on each
     * incrementAttempt call.
     */
    public int attempt;

    /**
     * Create a new {@link RequestAttempt} for a request
     *
     * @param request      the request to run
     * @param responseType the expected return type
     */
    public RequestAttempt(LiveAgentRequest request, Class<T> responseType) {
        // A first attempt always gets a new handler and attempt number 1.
        this(request, responseType, new ResponseHandler<T>(), 1);
    }

    /**
     * Create a new {@link RequestAttempt} for a request
     *
     * @param request      the request to run
     * @param responseType the expected return type
     * @param handler      the handler completed with the result
     * @param attempt      the number of the current attempt
     */
    public RequestAttempt(LiveAgentRequest request, Class<T> responseType, ResponseHandler<T> handler, int attempt) {
        this.request = request;
        this.responseType = responseType;
        this.handler = handler;
        this.attempt = attempt;
    }

    /**
     * Fail the handler from {@link #getHandler()} with an {@link IOException}
     */
    public void reportError() {
        // The message includes toString(), for example "Unable to send ReconnectRequest on attempt
        // #3".
        getHandler().fail(new IOException("Unable to send " + RequestAttempt.this));
    }


    public ResponseHandler<T> getHandler() {
        return handler;
    }

    public int getAttempt() {
        return attempt;
    }

    /**
     * @return the {@link LiveAgentRequest}
     */
    public LiveAgentRequest getRequest() {
        return request;
    }

    /**
     * @return the expected return {@link Class}
     */
    public Class<T> getResponseType() {
        return responseType;
    }

    /**
     * Increments the number of attempts made
     */
    public void incrementAttempt() {
        ++this.attempt;
    }

    @Override
    public String toString() {
        // Only the request's simple class name is shown, followed by the current attempt count.
        return String.format("%s on attempt #%s", request.getClass().getSimpleName(), attempt);
    }

    /**
     * Factory for {@link RequestAttempt}
     */
    public static class Factory {
        /**
         * Always yields a first attempt, with a fresh handler and attempt number 1.
         */
        public <T> RequestAttempt<T> create(LiveAgentRequest request, Class<T> responseType) {
            return new RequestAttempt<T>(request, responseType);
        }
    }
}

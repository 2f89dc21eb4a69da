/*
 * Turns a request and its expected response class into a Promise of that type.
 */
package retry;

import request.LiveAgentRequest;
import app.cache.promise.Promise;

public interface AttemptFactory {
    <T> Promise<T> create(LiveAgentRequest request, Class<T> response);
}

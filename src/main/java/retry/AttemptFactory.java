package retry;

import request.ApiRequest2;
import app.cache.promise.Promise;

/**
 * Turns a request and its expected response class into a Promise.
 */
public interface AttemptFactory {
    <T> Promise<T> create(ApiRequest2 request, Class<T> response);
}

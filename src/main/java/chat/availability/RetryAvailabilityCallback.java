package chat.availability;

import androidx.annotation.NonNull;

import client.HttpClient;
import request.LiveAgentRequest;
import app.cache.promise.Promise;
import chat.availability.model.AvailabilityResponse;

/**
 * RetryAvailabilityCallback repeats the availability request with the affinity from the
 * response while it differs from the configured pod, up to a fixed number of times.
 */
public class RetryAvailabilityCallback extends AvailabilityCallback {
    /**
     * Two extra calls at most, so one check makes no more than three requests.
     */
    private static final int MAX_RETRIES = 2;

    public int retryCount;
    public HttpClient httpClient;
    public LiveAgentRequest retryRequest;

    protected RetryAvailabilityCallback() {
        super(null, null);
    }

    @Override
    public void onSuccess(Promise<?> promise, @NonNull AvailabilityResponse response) {
        String agentName = response.getAgentName();
        if (shouldRetry(agentName)) {
            // Detach from the old promise first so only the new call reports back to this
            // callback.
            // The promise answers this callback, so it carries AvailabilityResponse results.
            @SuppressWarnings("unchecked")
            Promise<AvailabilityResponse> answered = (Promise<AvailabilityResponse>) promise;
            answered.removeListeners(this);

            httpClient.setAffinity(agentName);
            retryCount++;

            httpClient.call(retryRequest, AvailabilityResponse.class).addListeners(this);
        } else {
            super.onSuccess(promise, response);
        }
    }

    public final boolean shouldRetry(@NonNull String agentName) {
        // Retries while the name differs from the pod, ignoring case. Example: with retryCount 0
        // or 1 it retries; at 2 the response is passed on.
        return !agentName.equalsIgnoreCase(chatConfig.getPod()) && retryCount < MAX_RETRIES;
    }
}

/*
 * Immutable availability answer holding a status, an agent name and an optional retry delay.
 * AvailabilityRequest and AvailabilityCallback build one directly, with Unknown status, the pod as
 * agent name and no delay, when the check cannot complete.
 */
package chat.availability.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import chat.api.AvailabilityState;

/**
 * Representation of availability
 */
public class AvailabilityResponse implements AvailabilityState {
    public final String agentName;
    public final Status status;
    @Nullable
    public final Integer retryAfter;

    public AvailabilityResponse(@NonNull Status status, @NonNull String agentName, @Nullable Integer retryAfter) {
        this.status = status;
        this.agentName = agentName;
        this.retryAfter = retryAfter;
    }

    @Override
    @NonNull
    public Status getStatus() {
        return status;
    }

    @Override
    @Nullable
    public Integer getRetryAfter() {
        return retryAfter;
    }

    @Override
    @NonNull
    public String getAgentName() {
        return agentName;
    }
}

package chat.availability.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import chat.api.AvailabilityState;

/**
 * Representation of availability
 */
public class AvailabilityResponse implements AvailabilityState {
    /**
     * Declared non-null by the constructor and returned as is by getAgentName.
     */
    public final String agentName;

    public AvailabilityResponse(@NonNull Status status, @NonNull String agentName, @Nullable Integer retryAfter) {
        this.agentName = agentName;
    }

    @Override
    @NonNull
    public String getAgentName() {
        return agentName;
    }
}

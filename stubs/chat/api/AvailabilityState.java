// Stand-in for the chat SDK's availability answer type (chat.api.AvailabilityState): the SDK
// can't be had here. Whether agents can take a chat, and which server (pod) answered.
package chat.api;

public interface AvailabilityState {
    Status getStatus();

    /** The pod that answered; a different one than asked means the chat should go there. */
    String getAgentName();

    /** Seconds to wait before asking again, or null. */
    Integer getRetryAfter();

    enum Status {
        AgentsAvailable,
        NoAgentsAvailable,
        Unknown
    }
}

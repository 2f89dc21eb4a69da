// Stand-in for the chat SDK's agent information (app.sdk.client.chat.core.agent): the SDK can't be
// had here. The agent in the chat: id and display name.
package app.sdk.client.chat.core.agent;

public class AgentInformation {
    private final String agentId;
    private final String agentName;

    public AgentInformation(String agentId, String agentName) {
        this.agentId = agentId;
        this.agentName = agentName;
    }

    public String getAgentId() {
        return agentId;
    }

    public String getAgentName() {
        return agentName;
    }
}

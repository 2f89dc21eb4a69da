package app.chat.model;

import app.feed.core.TimestampProvider;

import java.util.Date;

/**
 * Feed item shown while an agent is typing: the agent, the agent's avatar address and when the
 * typing started.
 */
public class AgentTypingMessage implements TimestampProvider {
    public final String agentId;
    public final String avatarUrl;
    public final Date date;

    public AgentTypingMessage(String agentId, String avatarUrl, Date date) {
        this.agentId = agentId;
        this.avatarUrl = avatarUrl;
        this.date = date;
    }

    public String getAgentId() {
        return agentId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public Date getDate() {
        return date;
    }

    @Override
    public Date getTimestamp() {
        return date;
    }
}

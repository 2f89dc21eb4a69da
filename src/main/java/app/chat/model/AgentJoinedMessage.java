package app.chat.model;

import app.feed.core.TimestampProvider;

import java.util.Date;

/**
 * Feed item telling that an agent joined the chat, at the given time.
 */
public class AgentJoinedMessage implements TimestampProvider {
    public final String agentId;
    public final Date date;

    public AgentJoinedMessage(String agentId, Date date) {
        this.agentId = agentId;
        this.date = date;
    }

    public String getAgentId() {
        return agentId;
    }

    public Date getDate() {
        return date;
    }

    @Override
    public Date getTimestamp() {
        return date;
    }
}

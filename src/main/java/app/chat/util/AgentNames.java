package app.chat.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The names of the agents met in the chat, by agent id, as the session learns them.
 */
public final class AgentNames {
    private static final Map<String, String> NAMES = new ConcurrentHashMap<>();

    private AgentNames() {
    }

    public static void setName(String agentId, String name) {
        if (agentId == null) {
            return;
        }
        if (name == null) {
            NAMES.remove(agentId);
        } else {
            NAMES.put(agentId, name);
        }
    }

    /** The agent's name, or null when it is not known. */
    public static String getName(String agentId) {
        return agentId == null ? null : NAMES.get(agentId);
    }

    /** Up to two initials of the agent's name, or null when the name is not known. */
    public static String getInitials(String agentId) {
        String name = getName(agentId);
        if (name == null || name.trim().isEmpty()) {
            return null;
        }
        StringBuilder initials = new StringBuilder();
        for (String part : name.trim().split("\\s+")) {
            if (!part.isEmpty() && initials.length() < 2) {
                initials.append(Character.toUpperCase(part.charAt(0)));
            }
        }
        return initials.toString();
    }
}

package app.chat.participant;

/**
 * Someone taking part in the chat: an id and the name shown for them.
 */
public class ChatParticipant {
    public final String id;
    public final String displayName;

    public ChatParticipant(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }
}

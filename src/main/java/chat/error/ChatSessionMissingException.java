package chat.error;

/**
 * This exception is thrown if the chat session is not established.
 */
public class ChatSessionMissingException extends RuntimeException {

    /**
     * Unchecked, so callers that send without a session need not declare it.
     */
    public ChatSessionMissingException() {
        super("Unable to send message because chat session does not exist");
    }

}

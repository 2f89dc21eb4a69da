package app.chat.model;

/**
 * Data class representing the state when there are no agents available to service a chat request
 */
public class NoAgentsMessage {
}

package app.chat.model;

/**
 * Represents the loading indicator shown in the chat feed
 */
public class LoadingMessage {
}

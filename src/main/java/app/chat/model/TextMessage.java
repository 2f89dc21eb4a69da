package app.chat.model;

/**
 * Class that represents a text only message
 */

public class TextMessage {
    public final String text;

    /**
     * Plain text shown as given, with no timestamp or id.
     */
    public TextMessage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}

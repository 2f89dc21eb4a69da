package app.chat.model;

import app.feed.core.FeedMessage;

import java.util.Date;

/**
 * The model class that represents a rich text message
 */

public class RichTextMessage implements FeedMessage {
    public final Date date;
    public final String id;
    public CharSequence text;
    /**
     * Defaults to 0, which equals View.VISIBLE. Values are stored as given, with no range check.
     */
    public int visibility = 0;
    /**
     * Delivery status of a sent message: 0 sending, 1 delivered, 3 modified, 4 held back for
     * privacy, anything else failed.
     */
    public int status = 0;

    /**
     * Text stays mutable through setText, while id and date are fixed.
     */
    public RichTextMessage(String id, CharSequence text, Date date) {
        this.id = id;
        this.text = text;
        this.date = date;
    }

    @Override
    public Date getTimestamp() {
        return date;
    }

    public int getVisibility() {
        return visibility;
    }

    public CharSequence getText() {
        return text;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    @Override
    public String getId() {
        return this.id;
    }
}

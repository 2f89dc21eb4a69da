package app.chat.model;

import app.feed.core.FeedMessage;

import java.util.Date;

/**
 * The model wrapper class for the form content to be displayed in chat
 */

public class FormMessage implements FeedMessage {
    public final String id;
    public final Date date;
    public final String title;
    public final String description;

    /**
     * Arguments run id, title, description, date, matching createForm, and every field is fixed
     * after construction.
     */
    public FormMessage(String id, String title, String description, Date date) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.date = date;
    }

    @Override
    public Date getTimestamp() {
        return this.date;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * The message body, shown as the received text: the description.
     */
    public String getText() {
        return this.description;
    }

    /**
     * Who sent it (the agent's id), which the received-message row uses for the avatar: the
     * title.
     */
    public String getSenderId() {
        return this.title;
    }

    @Override
    public String getId() {
        return this.id;
    }
}

package app.chat.model;

import app.chat.participant.ChatParticipant;
import app.feed.core.FeedMessage;

import java.util.Date;

/**
 * The model class that represents a participant
 */

public class ParticipantMessage implements FeedMessage {
    public final String id;
    public final Date date;
    public final ChatParticipant participant;
    /**
     * Starts enabled. Unlike ChoiceMessage, nothing here disables it, so callers toggle it through
     * setEnabled.
     */
    public boolean enabled = true;
    /**
     * The picture the participant sent, shown as a sent photo; null until set.
     */
    public android.graphics.drawable.BitmapDrawable avatar;
    /**
     * Whether the sending progress (spinner and overlay) shows over the photo.
     */
    public boolean visible = false;

    public ParticipantMessage(String id, ChatParticipant participant, Date date) {
        this.id = id;
        this.participant = participant;
        this.date = date;
    }

    @Override
    public Date getTimestamp() {
        return date;
    }

    public ChatParticipant getParticipant() {
        return participant;
    }

    public android.graphics.drawable.BitmapDrawable getAvatar() {
        return avatar;
    }

    public void setAvatar(android.graphics.drawable.BitmapDrawable avatar) {
        this.avatar = avatar;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public String getId() {
        return this.id;
    }
}

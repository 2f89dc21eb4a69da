/*
 * Holds a choice prompt with its text, id, timestamp and options, and accepts one selection.
 * Selecting disables the message, fires the listener once and then drops it. Once disabled,
 * setListener ignores new listeners, so no later selection reaches anyone.
 */
package app.chat.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.feed.core.FeedMessage;

import chat.core.model.MenuItemModel;

import java.util.Date;

/**
 * Data class that represents a choice selection within the chat feed.
 */

public class ChoiceMessage implements FeedMessage {
    public final Date date;
    public final MenuItemModel.ChatMenuItem[] choices;
    public final String text;
    public final String id;
    /**
     * Starts true; onItemSelected sets it to false, and only setEnabled can set it back.
     */
    public boolean enabled = true;
    @Nullable
    public ChoiceListener listener;

    public ChoiceMessage(String id, String text, Date date, MenuItemModel.ChatMenuItem... choices) {
        this.id = id;
        this.text = text;
        this.date = date;
        this.choices = choices;
    }

    @Override
    public Date getTimestamp() {
        return this.date;
    }

    public String getText() {
        return this.text;
    }

    public MenuItemModel.ChatMenuItem[] getChoices() {
        return choices;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setListener(@Nullable ChoiceListener listener) {
        // Ignored after a selection, so a used choice cannot be given a listener again.
        if (isEnabled()) {
            this.listener = listener;
        }
    }

    public void onItemSelected(@NonNull MenuItemModel.ChatMenuItem item) {
        // Disabling before the callback means a listener that calls setListener during it is
        // ignored. Clearing the listener afterwards makes a second selection fire nothing.
        setEnabled(false);
        if (this.listener != null) {
            this.listener.onItemSelected(this, item);
            this.listener = null;
        }
    }

    @Override
    public String getId() {
        return this.id;
    }

    public interface ChoiceListener {
        void onItemSelected(ChoiceMessage choiceMenuModel, @NonNull MenuItemModel.ChatMenuItem item);
    }
}

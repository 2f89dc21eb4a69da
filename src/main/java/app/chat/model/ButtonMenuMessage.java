/*
 * Holds a timestamped set of menu buttons for the feed and passes a chosen button to an optional
 * listener. The message itself goes along with the button, so the listener can tell which menu the
 * choice came from.
 */
package app.chat.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.feed.core.TimestampProvider;

import chat.core.model.ButtonMenuModel;

import java.util.Date;

/**
 * Data class representing a menu of buttons shown in the chat feed.
 */

public class ButtonMenuMessage implements TimestampProvider {
    public final ButtonMenuModel.MenuButton[] buttons;
    public final Date date;

    @Nullable
    public ButtonMenuListener listener;

    public ButtonMenuMessage(Date date, ButtonMenuModel.MenuButton... buttons) {
        this.date = date;
        // The array is kept as passed, so later changes the caller makes to it show in getButtons.
        this.buttons = buttons;
    }

    @Override
    public Date getTimestamp() {
        return date;
    }

    public ButtonMenuModel.MenuButton[] getButtons() {
        return this.buttons;
    }

    public void setListener(@Nullable ButtonMenuListener listener) {
        this.listener = listener;
    }

    public void onButtonSelected(@NonNull ButtonMenuModel.MenuButton button) {
        // With no listener set, a selection is dropped. Unlike ChoiceMessage, the listener stays
        // set and can receive several selections.
        if (listener != null) {
            listener.onButtonSelected(this, button);
        }
    }

    public interface ButtonMenuListener {
        void onButtonSelected(ButtonMenuMessage buttonMenuModel, @NonNull ButtonMenuModel.MenuButton button);
    }
}

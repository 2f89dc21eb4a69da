package app.chat.model;

import androidx.annotation.StringRes;

/**
 * Class that represents a text only message, given as a string resource
 */

public class ResourceTextMessage {
    @StringRes
    public final int textRes;

    /**
     * Holds only the string resource id; turning it into text needs a Context.
     */
    public ResourceTextMessage(@StringRes int textRes) {
        this.textRes = textRes;
    }

    @StringRes
    public int getTextRes() {
        return textRes;
    }
}

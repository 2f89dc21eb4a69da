package chat.resources;

import android.content.Context;

/**
 * Opens a link the chat shows (for example a knowledge article); returns whether it handled it.
 */
public interface LinkClickHandler {
    boolean handleClick(Context context, String linkId);
}

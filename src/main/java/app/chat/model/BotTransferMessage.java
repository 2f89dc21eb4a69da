package app.chat.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Data class that represents a bot to live agent bot transfer state
 */

public class BotTransferMessage {
    @Nullable
    public TransferListener listener;

    public void setListener(@NonNull TransferListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing until a listener is set. It is called from the cancel button's click handler.
     */
    public void onTransferClicked() {
        if (listener != null) {
            listener.onTransfer();
        }
    }

    public interface TransferListener {
        void onTransfer();
    }
}

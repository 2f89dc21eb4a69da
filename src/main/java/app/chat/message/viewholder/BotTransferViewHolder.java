/*
 * Shows the transferring-to-agent notice with a cancel button. Bind sets the notice from a string
 * resource and routes the button's clicks to the bound BotTransferMessage. The message forwards
 * each click to its transfer listener when one is set and ignores it otherwise.
 */
package app.chat.message.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.model.BotTransferMessage;
import app.util.Preconditions;

import chat.resources.ChatStrings;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.salesforce.android.service.common.ui.views.SalesforceTextView;

/**
 * The view holder that displays to the user when a bot transfer to a live agent is in place
 */

public class BotTransferViewHolder extends RecyclerView.ViewHolder implements BindableViewHolder {
    public SalesforceTextView noticeText;
    public Button cancelButton;
    /**
     * Context of the inflated view, kept for resource lookups in bind.
     */
    public Context context;

    public BotTransferViewHolder(View view) {
        super(view);
        context = view.getContext();
        cancelButton = view.findViewById(ViewIds.chatbot_transfer_cancel_button);
        noticeText = view.findViewById(ViewIds.salesforce_notice_text);
    }

    @Override
    public void bind(final Object item) {
        if (item instanceof BotTransferMessage) {
            // Each bind replaces the old listener, so a reused row only reports clicks to the
            // message it currently shows.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((BotTransferMessage) item).onTransferClicked();
                }
            });

            // The text is the same for every message; the item only supplies the click target.
            String text = context.getResources().getString(ChatStrings.chatbot_transferring_connecting_message);
            noticeText.setText(text);
        }
    }

    public static class BotTransferBuilder implements ViewHolderBuilder<BotTransferViewHolder> {

        public View view;

        @Override
        public ViewHolderBuilder<BotTransferViewHolder> setView(View view) {
            this.view = view;
            return this;
        }

        @Override
        public int getLayoutResId() {
            return LayoutIds.chatbot_transfer_waiting_indicator;
        }

        @Override
        public int getKey() {
            // View type key for the transfer row.
            return 9;
        }

        @Override
        public BotTransferViewHolder build() {
            Preconditions.checkNotNull(view);
            final BotTransferViewHolder holder = new BotTransferViewHolder(view);
            // Cleared so the builder cannot hand the same view to a second holder.
            view = null;
            return holder;
        }
    }
}

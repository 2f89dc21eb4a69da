/*
 * Displays a message the user sent. bind sets the RichTextMessage text, then uses the message's
 * numeric status to choose the text opacity and whether a warning row with a notice string is
 * shown. The timestamp is hidden in the constructor, and nothing here shows it again. The
 * visibility callbacks only toggle the footer space, and the nested Builder builds one holder per
 * view it is given.
 */
package app.chat.message.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import chat.resources.ChatStrings;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.chat.model.RichTextMessage;
import app.feed.core.VisibilityListener;
import app.util.Preconditions;

/**
 * Provides the presentational and business logic to maintain and display message views.
 */
public class SentMessageViewHolder extends RecyclerView.ViewHolder implements BindableViewHolder, VisibilityListener {

    public TextView messageText;

    public TextView timestampView;
    public Space footerSpace;
    public ViewGroup warningView;
    public TextView warningTextView;

    @Override
    public void bind(final Object viewModel) {
        if (viewModel instanceof RichTextMessage) {
            RichTextMessage message = (RichTextMessage) viewModel;
            // Set as plain text, unlike the received holder, so no HTML is parsed and no links are
            // added.
            messageText.setText(message.getText());

            messageText.setTextIsSelectable(true);


            // Status sets opacity and warning. 0 dims the text and hides the warning row.
            // 1 shows full opacity with no warning. 3 keeps full opacity with the modified
            // notice. 4 dims the text with the privacy notice. Any other value dims it with the
            // delivery-failed notice.
            int status = message.getStatus();

            // There is no case for 2, so status 2 takes the default branch: alpha 0.3 and the
            // delivery-failed notice.
            switch (status) {
                case 0:
                    messageText.setAlpha(.3f);
                    // Every case sets both the alpha and the warning row's visibility, so a
                    // recycled holder never keeps the previous message's dimming or notice.
                    warningView.setVisibility(View.GONE);
                    break;

                case 1:
                    messageText.setAlpha(1f);
                    warningView.setVisibility(View.GONE);
                    break;

                case 3:
                    messageText.setAlpha(1f);
                    warningTextView.setText(ChatStrings.chat_message_modified);
                    warningView.setVisibility(View.VISIBLE);
                    break;

                case 4:
                    messageText.setAlpha(.3f);
                    warningTextView.setText(ChatStrings.chat_message_not_sent_privacy);
                    warningView.setVisibility(View.VISIBLE);
                    break;


                default:
                    messageText.setAlpha(.3f);
                    warningTextView.setText(ChatStrings.chat_message_delivery_failed);
                    warningView.setVisibility(View.VISIBLE);
                    break;

            }
        }
    }

    @Override
    public void onHidden() {
        // Only the footer space changes, since this holder has no avatar to swap.
        footerSpace.setVisibility(View.VISIBLE);
    }

    @Override
    public void onShown() {
        footerSpace.setVisibility(View.GONE);
    }

    public SentMessageViewHolder(View view) {
        super(view);

        messageText = (TextView) view.findViewById(ViewIds.salesforce_sent_message_text);
        timestampView = (TextView) view.findViewById(ViewIds.salesforce_sent_message_timestamp);
        footerSpace = (Space) view.findViewById(ViewIds.salesforce_sent_message_footer_space);
        warningView = (ViewGroup) view.findViewById(ViewIds.salesforce_sent_message_warning);
        warningTextView = (TextView) view.findViewById(ViewIds.salesforce_sent_message_warning_text);

        // Timestamp and warning start hidden; bind never shows the timestamp, and the warning row
        // stays hidden until a status calls for it.
        timestampView.setVisibility(View.GONE);
        warningView.setVisibility(View.GONE);
        footerSpace.setVisibility(View.VISIBLE);
    }

    /**
     * Convenience builder class for {@link SentMessageViewHolder}
     */
    public static class Builder implements ViewHolderBuilder<SentMessageViewHolder> {

        @Nullable public View view;

        /**
         * @param view view to inflate the view holder from.
         * (Required)
         */
        @NonNull
        @Override
        public ViewHolderBuilder setView(@NonNull View view) {
            withView(view);
            return this;
        }

        @NonNull
        @Override
        public SentMessageViewHolder build() {
            Preconditions.checkNotNull(view);

            final SentMessageViewHolder viewHolder = new SentMessageViewHolder(view);

            // Cleared after each build, so the next build needs setView or withView first.
            view = null;

            return viewHolder;
        }

        @NonNull
        public Builder withView(@NonNull View view) {
            this.view = view;
            return this;
        }

        @Override
        public @LayoutRes int getLayoutResId() {
            return LayoutIds.salesforce_message_sent;
        }

        @Override
        public int getKey() {
            // Fixed key for this holder type, distinct from the 1, 5 and 13 returned by the other
            // builders.
            return 2;
        }
    }
}

/*
 * Displays an incoming text message. bind renders the FormMessage text as HTML, turns URLs and
 * similar patterns into links, makes the text selectable, and fills in the sender's avatar from an
 * optional ImageProvider. The provider given to the constructor stays fixed for the holder's life;
 * when it is null, bind never touches the avatar views. The visibility callbacks swap the avatar
 * container and the footer space. The nested Builder accepts the provider either directly or
 * through setManager and builds one holder per view.
 */
package app.chat.message.viewholder;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.sdk.client.chat.ui.internal.image.ImageProvider;
import app.chat.model.FormMessage;
import app.feed.core.VisibilityListener;
import app.util.Preconditions;

import com.salesforce.android.service.common.ui.views.SalesforceTextView;

/**
 * Provides the presentational and business logic to maintain and display message views.
 */
public class ReceivedMessageViewHolder extends RecyclerView.ViewHolder implements BindableViewHolder, VisibilityListener {
    /**
     * Null disables avatars; bind then leaves the avatar and initials views as the layout or a
     * previous bind left them.
     */
    @Nullable
    public final ImageProvider avatarProvider;

    public TextView messageText;
    public View avatarContainer;
    public ImageView avatarView;
    public SalesforceTextView initialAvatarView;
    public View footerView;
    public Space footerSpace;

    @Override
    public void bind(Object viewModel) {
        // Other models leave the text and the avatar unchanged.
        if (viewModel instanceof FormMessage) {
            FormMessage message = (FormMessage) viewModel;
            messageText.setText(toSpanned(message.getText()));
            String senderId = message.getSenderId();

            // Runs after setText because it scans the text currently in the view and adds spans to
            // it; Linkify.ALL covers web URLs, email addresses, phone numbers and map addresses.
            Linkify.addLinks(messageText, Linkify.ALL);
            // Both are set so the text can be selected and copied while links still respond to
            // taps.
            messageText.setTextIsSelectable(true);
            messageText.setLinksClickable(true);

            if (this.avatarProvider != null) {
                // Initials take priority over a drawable. When the provider gives no initials, the
                // drawable is looked up by the sender id.
                if (this.avatarProvider.getInitials(senderId) != null) {
                    // getInitials is called again here, so the provider is asked twice per bind
                    // for the same sender.
                    initialAvatarView.setText(this.avatarProvider.getInitials(senderId));
                    avatarView.setVisibility(View.GONE);
                    initialAvatarView.setVisibility(View.VISIBLE);
                    initialAvatarView.setBackground(this.avatarProvider.getAvatarBackground(senderId));
                } else {
                    // Only this branch sets the drawable; in the initials branch the image view
                    // keeps its old drawable but is hidden.
                    avatarView.setImageDrawable(avatarProvider.getAvatarDrawable(senderId));
                    avatarView.setVisibility(View.VISIBLE);
                    initialAvatarView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onHidden() {
        // The same state the constructor sets up; onShown hides the avatar with INVISIBLE so it
        // keeps its room in the layout, and removes the footer space with GONE.
        avatarContainer.setVisibility(View.VISIBLE);
        footerSpace.setVisibility(View.VISIBLE);
    }

    @Override
    public void onShown() {
        avatarContainer.setVisibility(View.INVISIBLE);
        footerSpace.setVisibility(View.GONE);
    }

    @SuppressWarnings("deprecation")
    public final Spanned toSpanned(String markdown) {
        // FROM_HTML_MODE_COMPACT exists from API 24; older devices use the one-argument form,
        // which is deprecated, hence the warning suppression.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(markdown, Html.FROM_HTML_MODE_COMPACT);
        } else {
            return Html.fromHtml(markdown);
        }
    }

    public ReceivedMessageViewHolder(View view, @Nullable ImageProvider avatarProvider) {
        super(view);

        this.avatarProvider = avatarProvider;
        messageText = (TextView) view.findViewById(ViewIds.salesforce_received_message_text);
        TextView agentNameTextView = (TextView) view.findViewById(ViewIds.salesforce_received_message_agent_name);
        TextView timestampView = (TextView) view.findViewById(ViewIds.salesforce_received_message_timestamp);
        avatarContainer = view.findViewById(ViewIds.salesforce_agent_avatar_container);
        avatarView = (ImageView) view.findViewById(ViewIds.salesforce_agent_avatar);
        initialAvatarView = (SalesforceTextView) view.findViewById(ViewIds.agent_initial_avatar_textview);
        footerView = view.findViewById(ViewIds.salesforce_received_message_footer);
        footerSpace = (Space) view.findViewById(ViewIds.salesforce_received_message_footer_space);

        // Starts with the footer hidden and its space shown, the same state onHidden sets.
        footerView.setVisibility(View.GONE);
        footerSpace.setVisibility(View.VISIBLE);
    }

    /**
     * Convenience builder class for {@link ReceivedMessageViewHolder}
     */
    public static class Builder implements ManagerAwareBuilder<ReceivedMessageViewHolder> {

        @Nullable
        public View view;

        @Nullable
        public ImageProvider avatarProvider;

        @NonNull
        @Override
        public ManagerAwareBuilder setManager(@NonNull ImageProvider avatarProvider) {
            // Routes the manager interface's provider through setAvatarProvider, so both paths set
            // the same field.
            return setAvatarProvider(avatarProvider);
        }

        /**
         * @param view view to inflate the view holder from.
         *             (Required)
         */
        @NonNull
        @Override
        public ViewHolderBuilder setView(@NonNull View view) {
            withView(view);
            return this;
        }

        /**
         * @param avatarProvider avatar provider. It can be set to null in order to disable user avatars.
         *                       (Optional)
         */
        @NonNull
        public Builder setAvatarProvider(@Nullable ImageProvider avatarProvider) {
            this.avatarProvider = avatarProvider;
            return this;
        }

        @NonNull
        @Override
        public ReceivedMessageViewHolder build() {
            Preconditions.checkNotNull(view);

            final ReceivedMessageViewHolder viewHolder = new ReceivedMessageViewHolder(view, avatarProvider);

            // The view is cleared so each build needs its own, while the avatar provider is kept
            // and shared by later builds.
            view = null;

            return viewHolder;
        }

        @NonNull
        public Builder withView(@NonNull View view) {
            this.view = view;
            return this;
        }

        @Override
        public @LayoutRes
        int getLayoutResId() {
            return LayoutIds.salesforce_message_received;
        }

        @Override
        public int getKey() {
            // Fixed key for this holder type, distinct from the 2, 5 and 13 returned by the other
            // builders.
            return 1;
        }
    }
}

/*
 * Shows the agent-is-typing row. On bind it asks an optional image provider for the agent's
 * initials, then shows either those initials on the agent's background or an avatar image looked
 * up by URL. With no provider, bind changes nothing. The holder also receives visibility callbacks
 * that switch the avatar container between visible and invisible. Unlike most builders here, its
 * build keeps the view, so repeated builds wrap the same view.
 */
package app.chat.message.viewholder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.android.service.common.ui.views.SalesforceTextView;

import app.sdk.client.chat.ui.internal.image.ImageProvider;
import app.chat.model.AgentTypingMessage;
import app.util.Preconditions;

import app.feed.core.VisibilityListener;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * The view holder for the agent typing indicator
 */

public class AgentTypingViewHolder extends RecyclerView.ViewHolder implements BindableViewHolder, VisibilityListener {
    public ImageView avatarImage;
    public SalesforceTextView initialsText;
    public View container;
    /**
     * May be null; then bind leaves the initials and the image as the layout or a previous bind
     * set them.
     */
    @Nullable
    public ImageProvider manager;

    public AgentTypingViewHolder(View view, @Nullable ImageProvider manager) {
        super(view);
        this.manager = manager;
        container = view.findViewById(ViewIds.salesforce_agent_avatar_container);
        avatarImage = view.findViewById(ViewIds.salesforce_agent_avatar);
        initialsText = view.findViewById(ViewIds.agent_initial_avatar_textview);
    }

    @Override
    public void bind(Object item) {
        if (item instanceof AgentTypingMessage) {
            AgentTypingMessage message = (AgentTypingMessage) item;
            String agentId = message.getAgentId();

            // Initials take precedence over the image. When the provider has initials, the image
            // is hidden and the initials are shown on the agent's background; otherwise the avatar
            // is loaded from the URL and shown, with the agent's badge until it has loaded.
            if (manager != null) {
                // getInitials is called twice for the same id, once to test and once to show, so
                // it must return the same non-null value both times.
                if (manager.getInitials(agentId) != null) {
                    initialsText.setText(manager.getInitials(agentId));
                    avatarImage.setVisibility(View.GONE);
                    initialsText.setVisibility(View.VISIBLE);
                    initialsText.setBackground(manager.getAvatarBackground(agentId));
                } else {
                    // loadAvatar is asked first, then getLoadedAvatar. If that returns null, the
                    // drawable from getAvatarDrawable for the agent is shown instead, and only a
                    // later bind picks up the loaded image.
                    manager.loadAvatar(message.getAvatarUrl());
                    Drawable avatar = manager.getLoadedAvatar(message.getAvatarUrl());
                    avatarImage.setImageDrawable(avatar != null ? avatar : manager.getAvatarDrawable(agentId));
                    avatarImage.setVisibility(View.VISIBLE);
                    initialsText.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public void onHidden() {
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public void onShown() {
        container.setVisibility(View.INVISIBLE);
    }

    /**
     * Builder class for AgentTypingViewHolder
     */

    public static class AgentTypingBuilder implements ManagerAwareBuilder<AgentTypingViewHolder> {

        public View view;
        public ImageProvider manager;

        @Override
        public ManagerAwareBuilder setManager(ImageProvider manager) {
            this.manager = manager;
            return this;
        }

        @Override
        public ViewHolderBuilder<AgentTypingViewHolder> setView(View view) {
            this.view = view;
            return this;
        }

        @Override
        public int getLayoutResId() {
            return LayoutIds.salesforce_message_agent_is_typing;
        }

        @Override
        public int getKey() {
            // View type key for the typing row, distinct from the other builders here.
            return 12;
        }

        @Override
        public AgentTypingViewHolder build() {
            Preconditions.checkNotNull(view);
            // The view is not cleared here, so build can be called again with the same view.
            return new AgentTypingViewHolder(view, manager);
        }

    }


}

/*
 * Shows a feed row announcing that an agent joined. The agent's name and the join time fill a
 * string resource for the header, the agent's initials go in the avatar text, and the message
 * container takes the agent's background from an image provider. The nested builder holds the
 * inflated view and the provider until build creates the holder. The provider must be set before
 * build, because bind calls it for every joined message.
 */
package app.chat.message.viewholder;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.sdk.client.chat.ui.internal.image.ImageProvider;
import app.chat.model.AgentJoinedMessage;
import app.chat.util.AgentNames;
import app.util.Preconditions;

import chat.resources.ChatStrings;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The view holder for an agent joining the conference
 */

public class AgentJoinedViewHolder extends RecyclerView.ViewHolder implements BindableViewHolder {
    public TextView headerText;
    public TextView avatarText;
    public View messageContainer;
    /**
     * Supplies the container background for each agent id; bind dereferences it, so it must not be
     * null when an AgentJoinedMessage is bound.
     */
    public ImageProvider listener;

    public AgentJoinedViewHolder(View view, ImageProvider listener) {
        super(view);
        headerText = view.findViewById(ViewIds.agent_joined_conference_textview);
        avatarText = view.findViewById(ViewIds.agent_joined_avatar_text);
        messageContainer = view.findViewById(ViewIds.agent_joined_conference_message_container);
        this.listener = listener;
    }

    @Override
    public void bind(Object item) {
        // Any other item type leaves the row unchanged, keeping whatever an earlier bind set.
        if (item instanceof AgentJoinedMessage) {
            Resources resources = headerText.getResources();

            AgentJoinedMessage message = (AgentJoinedMessage) item;

            String name = AgentNames.getName(message.getAgentId());
            String agentId = message.getAgentId();

            // A new formatter is made on each bind in the device locale; a join at 14:05 reads
            // "2:05 PM" in an English locale.
            SimpleDateFormat format = new SimpleDateFormat("h:mm a", Locale.getDefault());
            String time = format.format(message.getDate());
            String initials = AgentNames.getInitials(message.getAgentId());
            // The resource gets two arguments in this order: the name, then the time.
            String text = resources.getString(ChatStrings.agent_has_joined_conference_message, name, time);

            setAvatarBackground(agentId);

            avatarText.setText(initials);
            headerText.setText(text);
        }
    }

    public final void setAvatarBackground(String agentId) {
        messageContainer.setBackground(listener.getAvatarBackground(agentId));
    }

    public static class AgentJoinedBuilder implements ViewHolderBuilder<AgentJoinedViewHolder> {

        public View view;
        public ImageProvider mImageProvider;

        @Override
        public ViewHolderBuilder<AgentJoinedViewHolder> setView(View view) {
            this.view = view;
            return this;
        }

        @Override
        public int getLayoutResId() {
            return LayoutIds.chat_agent_joined_conference;
        }

        @Override
        public int getKey() {
            // View type key for this row; the builders here use 7, 8, 9, 10, 12, 14 and 15, and no
            // two are equal.
            return 14;
        }

        public AgentJoinedBuilder setImageProvider(ImageProvider listener) {
            mImageProvider = listener;
            return this;
        }

        @Override
        public AgentJoinedViewHolder build() {
            Preconditions.checkNotNull(view);
            AgentJoinedViewHolder holder = new AgentJoinedViewHolder(view, mImageProvider);
            // Clearing the view means each setView yields one holder; a second build without a new
            // setView fails the null check.
            view = null;
            return holder;
        }
    }
}

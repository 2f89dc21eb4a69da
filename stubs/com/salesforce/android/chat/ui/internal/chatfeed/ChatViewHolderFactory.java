// Stand-in for the chat SDK's feed view holder factory
// (com.salesforce.android.chat.ui.internal.chatfeed): the SDK can't be had here. Gives each feed
// item kind its view type (the key of the project's view holder builder), inflates the builder's
// layout and has the builder make the holder; binding goes to the holder.
package com.salesforce.android.chat.ui.internal.chatfeed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.message.viewholder.AgentJoinedViewHolder;
import app.chat.message.viewholder.AgentLeftViewHolder;
import app.chat.message.viewholder.AgentTypingViewHolder;
import app.chat.message.viewholder.BindableViewHolder;
import app.chat.message.viewholder.NoAgentsViewHolder;
import app.chat.message.viewholder.ReceivedMessageViewHolder;
import app.chat.message.viewholder.SentMessageViewHolder;
import app.chat.message.viewholder.ViewHolderBuilder;
import app.chat.model.AgentJoinedMessage;
import app.chat.model.AgentLeftMessage;
import app.chat.model.AgentTypingMessage;
import app.chat.model.FormMessage;
import app.chat.model.NoAgentsMessage;
import app.chat.model.RichTextMessage;
import app.feed.core.ViewHolderFactory;
import app.sdk.client.chat.ui.internal.image.ImageProvider;

public class ChatViewHolderFactory implements ViewHolderFactory {
    private final ImageProvider avatars;

    public ChatViewHolderFactory(ImageProvider avatars) {
        this.avatars = avatars;
    }

    @Override
    public int getViewType(Object item) {
        if (item instanceof FormMessage) {
            return 1;
        }
        if (item instanceof RichTextMessage) {
            return 2;
        }
        if (item instanceof NoAgentsMessage) {
            return 10;
        }
        if (item instanceof AgentTypingMessage) {
            return 12;
        }
        if (item instanceof AgentJoinedMessage) {
            return 14;
        }
        if (item instanceof AgentLeftMessage) {
            return 15;
        }
        throw new IllegalArgumentException("No view for feed item " + item);
    }

    private ViewHolderBuilder<? extends RecyclerView.ViewHolder> builder(int viewType) {
        switch (viewType) {
            case 1:
                return new ReceivedMessageViewHolder.Builder().setAvatarProvider(avatars);
            case 2:
                return new SentMessageViewHolder.Builder();
            case 10:
                return new NoAgentsViewHolder.NoAgentsBuilder();
            case 12: {
                AgentTypingViewHolder.AgentTypingBuilder typing = new AgentTypingViewHolder.AgentTypingBuilder();
                typing.setManager(avatars);
                return typing;
            }
            case 14:
                return new AgentJoinedViewHolder.AgentJoinedBuilder().setImageProvider(avatars);
            case 15:
                return new AgentLeftViewHolder.AgentLeftBuilder();
            default:
                throw new IllegalArgumentException("No view holder for view type " + viewType);
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, LayoutInflater inflater) {
        ViewHolderBuilder<? extends RecyclerView.ViewHolder> builder = builder(viewType);
        View view = inflater.inflate(builder.getLayoutResId(), parent, false);
        builder.setView(view);
        return builder.build();
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int viewType, Object item) {
        if (holder instanceof BindableViewHolder) {
            ((BindableViewHolder) holder).bind(item);
        }
    }
}

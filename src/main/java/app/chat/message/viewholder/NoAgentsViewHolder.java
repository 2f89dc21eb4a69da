/*
 * Shows a fixed no-agents-available notice. The layout holds all the content, so bind does nothing
 * and the holder needs only its view. The builder supplies the layout and the view type key and
 * turns one set view into one holder.
 */
package app.chat.message.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util.Preconditions;

import app.resources.LayoutIds;

/**
 * The view holder used for notifying the users that there are no agents available to reply
 */

public class NoAgentsViewHolder extends RecyclerView.ViewHolder implements BindableViewHolder {

    public NoAgentsViewHolder(View view) {
        super(view);
    }

    @Override
    public void bind(Object item) {

    }

    public static class NoAgentsBuilder implements ViewHolderBuilder<NoAgentsViewHolder> {

        public View view;

        @Override
        public ViewHolderBuilder<NoAgentsViewHolder> setView(View view) {
            this.view = view;
            return this;
        }

        @Override
        public int getLayoutResId() {
            return LayoutIds.chat_bot_transfer_no_agents_available_message;
        }

        @Override
        public int getKey() {
            // View type key for the no-agents row.
            return 10;
        }

        @Override
        public NoAgentsViewHolder build() {
            Preconditions.checkNotNull(view);
            final NoAgentsViewHolder holder = new NoAgentsViewHolder(view);
            // Cleared so a further build needs a new setView.
            view = null;
            return holder;
        }
    }
}

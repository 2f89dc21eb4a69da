/*
 * Shows a feed row saying an agent left. Its one text view is filled from a string resource with
 * the agent's name and the leave time, formatted as "h:mm a" in the device locale. The nested
 * builder turns one inflated view into one holder.
 */
package app.chat.message.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.model.AgentLeftMessage;
import app.chat.util.AgentNames;
import app.util.Preconditions;

import chat.resources.ChatStrings;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The view holder for the agent leaving chat
 */

public class AgentLeftViewHolder extends RecyclerView.ViewHolder implements BindableViewHolder {
    public TextView conferenceText;

    public AgentLeftViewHolder(View view) {
        super(view);
        conferenceText = view.findViewById(ViewIds.agent_left_conference_textview);
    }


    @Override
    public void bind(Object item) {
        // Other item types are ignored, so the text stays as last bound.
        if (item instanceof AgentLeftMessage) {
            AgentLeftMessage congrats = (AgentLeftMessage) item;
            SimpleDateFormat format = new SimpleDateFormat("h:mm a", Locale.getDefault());

            String time = format.format(congrats.getDate());
            String name = AgentNames.getName(congrats.getAgentId());

            // Arguments are passed name first, then time; a departure at 09:30 shows as "9:30 AM"
            // in an English locale.
            String title = conferenceText.getResources().getString(ChatStrings.agent_has_left_conference_message,
                    name, time);

            conferenceText.setText(title);
        }
    }

    /**
     * Builder that constructs a AgentLeftViewHolder.
     */
    public static class AgentLeftBuilder implements ViewHolderBuilder<AgentLeftViewHolder> {

        public View view;

        @Override
        public ViewHolderBuilder<AgentLeftViewHolder> setView(View view) {
            this.view = view;
            return this;
        }

        @Override
        public int getLayoutResId() {
            return LayoutIds.chat_agent_left_conference;
        }

        @Override
        public int getKey() {
            // View type key for agent-left rows, distinct from the other builders' keys here.
            return 15;
        }

        @Override
        public AgentLeftViewHolder build() {
            Preconditions.checkNotNull(view);

            final AgentLeftViewHolder holder = new AgentLeftViewHolder(view);
            // Dropping the view makes the builder single-use per setView call; building again
            // without it fails the null check.
            view = null;
            return holder;
        }
    }
}

/*
 * Holds a spacer list item that shows no data. Its builder supplies the spacer layout and the
 * fixed key 4, and builds a holder from a root view it then forgets.
 */
package app.chat.message.viewholder;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Preconditions;

import static app.resources.LayoutIds.chat_message_spacer;

/**
 * Does not implement BindableViewHolder, so no item data is ever applied to it.
 */
public class SpacerViewHolder extends RecyclerView.ViewHolder {
    public SpacerViewHolder(View itemView) {
        super(itemView);
    }

    public static class SpacerBuilder implements ViewHolderBuilder<SpacerViewHolder> {
        public View view;

        /**
         * Set the view, required
         *
         * @param view Root view for the view holder
         * @return Builder with the view set
         */
        public SpacerBuilder setView(View view) {
            this.view = view;
            return this;
        }

        @Override
        public ViewHolderBuilder<SpacerViewHolder> withView(View view) {
            setView(view);
            return this;
        }

        @Override
        public SpacerViewHolder build() {
            // A view is required. It is cleared after the holder is built, so the builder does not
            // keep it.
            Preconditions.checkNotNull(view);
            SpacerViewHolder holder = new SpacerViewHolder(view);
            view = null;
            return holder;
        }

        @Override
        public @LayoutRes int getLayoutResId() {
            return chat_message_spacer;
        }

        @Override
        public int getKey() {
            return 4;
        }
    }
}

/*
 * Hosts a banner inside a container row. Each BannerMessage names a layout resource, and bind
 * inflates it into the holder's root, which must be a ViewGroup for the constructor's cast. The
 * holder remembers the last inflated layout id, so rebinding to the same layout keeps the existing
 * child views instead of inflating again.
 */
package app.chat.message.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.model.BannerMessage;
import app.util.Preconditions;

import app.resources.LayoutIds;

/**
 * The view holder for banner messages
 */

public class BannerViewHolder extends RecyclerView.ViewHolder implements BindableViewHolder {
    public ViewGroup container;
    /**
     * Layout id currently inflated; it starts at 0 and only means something while the container
     * has a child.
     */
    private int boundLayoutRes;

    public BannerViewHolder(View view) {
        super(view);
        container = (ViewGroup) view;
    }

    @Override
    public void bind(Object item) {
        if (item instanceof BannerMessage) {
            BannerMessage model = (BannerMessage) item;
            LayoutInflater inflater = LayoutInflater.from(itemView.getContext());

            // Inflated against the container for layout params but not attached. A new view is
            // inflated and added only when the banner layout differs from the one shown.
            if (container.getChildCount() == 0 || boundLayoutRes != model.getLayoutRes()) {
                View view = inflater.inflate(model.getLayoutRes(), container, false);
                // The old child is removed before the new one is added, so the container holds at
                // most one banner view.
                container.removeAllViews();
                container.addView(view);
                boundLayoutRes = model.getLayoutRes();
            }
        }
    }

    /**
     * Builder that constructs a BannerViewHolder.
     */
    public static class BannerBuilder implements ViewHolderBuilder<BannerViewHolder> {

        public View view;

        @Override
        public ViewHolderBuilder<BannerViewHolder> setView(View view) {
            this.view = view;
            return this;
        }

        @LayoutRes
        @Override
        public int getLayoutResId() {
            return LayoutIds.chat_banner_container;
        }

        @Override
        public int getKey() {
            // View type key for banner rows.
            return 8;
        }

        @Override
        public BannerViewHolder build() {
            Preconditions.checkNotNull(view);
            final BannerViewHolder holder = new BannerViewHolder(view);
            // Clearing the view ties each setView call to one built holder.
            view = null;
            return holder;
        }
    }
}

/*
 * Shows a notice line whose text comes from a string resource id carried by the message. The id is
 * resolved through the item view's context each time the holder is bound. The nested builder takes
 * a root view, builds a holder from it and then clears its stored view.
 */
package app.chat.message.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.model.ResourceTextMessage;
import app.util.Preconditions;

import static app.resources.LayoutIds.salesforce_message_notice;
import static app.resources.ViewIds.salesforce_notice_text;

/**
 * Notice viewholder used to show chat notices
 */
public class NoticeViewHolder extends RecyclerView.ViewHolder implements BindableViewHolder {
    public TextView noticeText;

    public NoticeViewHolder(View itemView) {
        super(itemView);
        noticeText = (TextView) itemView.findViewById(salesforce_notice_text);
    }

    /**
     * Only a ResourceTextMessage updates the text. Any other item leaves the previous notice on a
     * recycled holder. Because the resource is looked up on every bind, the text comes from the
     * resources current at that moment.
     */
    @Override public void bind(Object item) {
        if (item instanceof ResourceTextMessage) {
            ResourceTextMessage message = (ResourceTextMessage) item;
            String message_stringified = itemView.getContext().getString(message.getTextRes());
            noticeText.setText(message_stringified);
        }
    }

    public static class NoticeBuilder implements ViewHolderBuilder<NoticeViewHolder> {
        public View view;

        /**
         * Set the view, required
         *
         * @param view Root view for the view holder
         * @return Builder with the view set
         */
        public NoticeBuilder setView(View view) {
            this.view = view;
            return this;
        }

        @Override
        public ViewHolderBuilder<NoticeViewHolder> withView(View view) {
            setView(view);
            return this;
        }

        @Override
        public NoticeViewHolder build() {
            // A view must have been set through setView or withView before calling build.
            Preconditions.checkNotNull(view);
            NoticeViewHolder holder = new NoticeViewHolder(view);
            // Dropping the view reference means the builder does not keep the built holder's view.
            view = null;
            return holder;
        }

        @Override
        public @LayoutRes int getLayoutResId() {
            return salesforce_message_notice;
        }

        @Override
        public int getKey() {
            // Fixed key 11 returned for this builder, different from the other builders in this
            // package.
            return 11;
        }
    }
}

/*
 * Displays a photo the user sent. bind takes the bitmap from a ParticipantMessage and wraps it in
 * a rounded drawable that uses the message-bubble corner radius. It shows the progress spinner and
 * overlay only while the message reports itself visible. Resources and the radius are read once in
 * the constructor and reused on each bind, and the nested Builder builds one holder per view.
 */
package app.chat.message.viewholder;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.DimenIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.chat.model.ParticipantMessage;
import app.feed.core.VisibilityListener;
import app.util.Preconditions;

import com.salesforce.android.service.common.ui.views.SalesforceProgressSpinner;

public class SentPhotoViewHolder extends RecyclerView.ViewHolder implements BindableViewHolder, VisibilityListener {

    public ImageView photoView;

    public SalesforceProgressSpinner progressSpinner;

    public TextView timestampView;
    public View photoOverlay;
    public Space footerSpace;
    public final Resources resources;

    /**
     * Pixel size of the bubble corner radius, read once and applied to each bound photo.
     */
    public final int cornerRadius;

    @Override
    public void bind(final Object viewModel) {
        // Any other model returns early, leaving the previous photo and spinner state in place.
        if (!(viewModel instanceof ParticipantMessage)) {
            return;
        }

        ParticipantMessage message = (ParticipantMessage) viewModel;

        // A new rounded drawable wraps the avatar bitmap on every bind; its corner radius starts
        // at 0, so it is set next.
        RoundedBitmapDrawable roundBitmap = RoundedBitmapDrawableFactory.create(resources, message.getAvatar().getBitmap());
        roundBitmap.setCornerRadius(cornerRadius);

        photoView.setImageDrawable(roundBitmap);

        // INVISIBLE rather than GONE keeps the room of the spinner and overlay in the layout, so
        // the photo does not shift when they hide; isVisible true shows both.
        final int visibility = message.isVisible() ? View.VISIBLE : View.INVISIBLE;

        progressSpinner.setVisibility(visibility);
        photoOverlay.setVisibility(visibility);
    }

    @Override
    public void onHidden() {
        footerSpace.setVisibility(View.VISIBLE);
    }

    @Override
    public void onShown() {
        footerSpace.setVisibility(View.GONE);
    }

    public SentPhotoViewHolder(View view) {
        super(view);

        resources = view.getResources();
        cornerRadius  = resources.getDimensionPixelSize(DimenIds.salesforce_message_bubble_corner_radius);

        photoView = (ImageView) view.findViewById(ViewIds.salesforce_sent_photo);
        timestampView = (TextView) view.findViewById(ViewIds.salesforce_sent_message_timestamp);
        progressSpinner = (SalesforceProgressSpinner) view.findViewById(ViewIds.salesforce_sent_photo_progress);
        photoOverlay = view.findViewById(ViewIds.salesforce_sent_photo_overlay);
        footerSpace = (Space) view.findViewById(ViewIds.salesforce_sent_message_footer_space);

        // The timestamp is hidden here and never shown again by bind.
        timestampView.setVisibility(View.GONE);
        footerSpace.setVisibility(View.VISIBLE);
    }

    /**
     * Convenience builder class for {@link SentPhotoViewHolder}
     */
    public static class Builder implements ViewHolderBuilder<SentPhotoViewHolder> {

        @Nullable
        public View view;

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
        public SentPhotoViewHolder build() {
            Preconditions.checkNotNull(view);

            final SentPhotoViewHolder viewHolder = new SentPhotoViewHolder(view);

            // Cleared so each build needs a fresh view.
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
            return LayoutIds.salesforce_message_sent_photo;
        }

        @Override
        public int getKey() {
            // Fixed key for this holder type, distinct from the 1, 2 and 13 returned by the other
            // builders.
            return 5;
        }
    }
}

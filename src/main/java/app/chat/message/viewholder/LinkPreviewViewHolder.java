/*
 * Displays a link preview card for a FileMessage. bind copies the message's url, state and link id
 * into fields, then fills the title, description, hero image, url text and favicon, showing each
 * part that has content and hiding the rest. The click listener set up in the constructor reads
 * those fields when a click happens, so it acts on whatever message was bound last. The Knowledge
 * Article state (KB) swaps in bundled drawables and a string in place of message data. Expansion
 * toggles the loading dots, and the two visibility callbacks trade the avatar container against
 * the footer space.
 */
package app.chat.message.viewholder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import chat.resources.ChatStrings;
import app.resources.ColorResources;
import app.resources.LayoutIds;
import chat.resources.LinkClickHandler;
import app.resources.ViewIds;
import app.resources.DrawableIds;
import app.chat.model.FileMessage;
import app.feed.adapter.ExpandableViewHolder;
import app.feed.core.VisibilityListener;
import app.util.Preconditions;

import com.salesforce.android.service.common.ui.views.SalesforceLoadingDots;
import com.salesforce.android.service.common.ui.views.SalesforceRoundedImageView;

/**
 * Provides the presentational and business logic to maintain and display message views.
 */
public class LinkPreviewViewHolder extends ExpandableViewHolder implements BindableViewHolder, VisibilityListener {

    /**
     * Length in milliseconds of every fade, read once in the constructor from the platform's long
     * animation time.
     */
    public final int animationDuration;

    public TextView titleView;
    public TextView descriptionView;
    public TextView urlView;
    public SalesforceRoundedImageView heroImageView;
    public View footerView;
    public View agentAvatarContainer;
    public Space footerSpace;
    public SalesforceLoadingDots loadingDots;
    public SalesforceRoundedImageView faviconView;

    /**
     * Null when the builder had none; then Knowledge Article clicks fall through to opening the
     * url.
     */
    @Nullable
    public LinkClickHandler clickHandler;

    /**
     * url, previewType and linkId are copied on each bind and read by the click listener at click
     * time, not at bind time.
     */
    public String url;
    public FileMessage.FileState previewType;

    public String linkId;

    /**
     * The id of the file (link) the bound message carries.
     */
    public String fileId;

    @Override
    public void bind(@NonNull Object viewModel) {
        // Models that are not a FileMessage leave every field and view as the previous bind left
        // them; only the relayout below still runs.
        if (viewModel instanceof FileMessage) {
            FileMessage file = (FileMessage) viewModel;

            // Stored first because the click listener reads them; none of the bind steps below use
            // these fields.
            url = file.getUrl();
            previewType = file.getState();
            linkId = file.getLinkId();

            // Apart from bindUrl, which only stores the file id, each step either shows its view
            // or sets it GONE, so a recycled holder does not keep parts shown for an earlier
            // message.
            this.bindUrl(file);
            this.bindTitle(file);
            this.bindDescription(file);
            this.bindHeroImage(file);
            this.bindUrlText(file);
            this.bindFavicon(file);
        }

        // Runs for any model, asking the item to redraw and lay out again, since the steps above
        // can change which parts take space.
        itemView.invalidate();
        itemView.requestLayout();
    }

    @Override
    public void onHidden() {
        // The same state the constructor sets up; onShown reverses it, where INVISIBLE keeps the
        // avatar's room in the layout while GONE removes the footer space entirely.
        agentAvatarContainer.setVisibility(View.VISIBLE);
        footerSpace.setVisibility(View.VISIBLE);
    }

    @Override
    public void onShown() {
        agentAvatarContainer.setVisibility(View.INVISIBLE);
        footerSpace.setVisibility(View.GONE);
    }

    @Override
    public void onExpandedChanged() {
        // isExpanded comes from ExpandableViewHolder. Expanded fades the dots in; collapsed fades
        // them out and sets them GONE when the fade ends.
        if (isExpanded()) {
            showLoadingDots();
        } else {
            hideLoadingDots();
        }
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public final void bindUrl(@NonNull FileMessage viewModel) {
        setFileId(viewModel.getFileId());
    }


    public final void bindFavicon(@NonNull FileMessage viewModel) {

        // KB state uses the bundled favicon, decoded from resources on every bind, even when the
        // message carries a favicon of its own.
        if (viewModel.getState() == FileMessage.FileState.KB) {
            Bitmap icon = BitmapFactory.decodeResource(this.itemView.getContext().getResources(),
                    DrawableIds.kb_icon_favicon);
            faviconView.setImageBitmap(icon);
            faviconView.setVisibility(View.VISIBLE);

        } else if (viewModel.getFavicon() != null) {
            faviconView.setImageBitmap(viewModel.getFavicon());
            faviconView.setVisibility(View.VISIBLE);
        } else {
            faviconView.setVisibility(View.GONE);
        }
    }

    public final void bindDescription(@NonNull FileMessage viewModel) {
        if (viewModel.getDescription() == null) {
            descriptionView.setVisibility(View.GONE);
        } else {
            // The description is parsed as HTML, as the title is below, so tags in it become
            // styling rather than visible text.
            descriptionView.setText(Html.fromHtml(viewModel.getDescription()));
            fadeIn(descriptionView);
        }
    }

    public final void bindHeroImage(@NonNull FileMessage viewModel) {
        // For KB the hero area shows the bundled hero drawable centred on the brand colour instead
        // of the message preview; outside KB a null preview hides the whole image.
        if (viewModel.getState() == FileMessage.FileState.KB) {
            fadeIn(heroImageView);
            heroImageView.setBackgroundColor(itemView.getContext().getResources()
                    .getColor(ColorResources.salesforce_brand_primary));
            heroImageView.setImageDrawable(
                    itemView.getContext().getResources().getDrawable(DrawableIds.kb_icon_hero));
            heroImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        } else if (viewModel.getPreview() == null) {
            heroImageView.setVisibility(View.GONE);
        } else {
            fadeIn(heroImageView);
            heroImageView.setImageBitmap(viewModel.getPreview());
        }
    }

    public final void bindTitle(@NonNull FileMessage viewModel) {
        if (viewModel.getTitle() == null) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(Html.fromHtml(viewModel.getTitle()));
            fadeIn(titleView);
        }
    }

    public final void bindUrlText(@NonNull FileMessage viewModel) {

        if (viewModel.getState() == FileMessage.FileState.KB) {
            // KB shows a fixed string resource instead of the message's url text.
            urlView.setText(itemView.getContext().getResources().getString(
                    ChatStrings.hyperlink_preview_knowledge_article_url_title));
            fadeIn(urlView);
        } else if (viewModel.getUrlText() != null) {
            urlView.setText(viewModel.getUrlText());
            fadeIn(urlView);
        } else {
            urlView.setVisibility(View.GONE);
        }
    }


    public final void showLoadingDots() {
        fadeIn(loadingDots);
    }

    public final void hideLoadingDots() {
        fadeOut(loadingDots);
    }

    public final void fadeIn(@NonNull final View view) {
        // Alpha is reset to 0 before showing, so a view that is already visible still fades in
        // from transparent on each bind.
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        // setListener(null) removes the end listener fadeOut may have left on this view's
        // animator; without it that listener could set the view GONE when this fade ends.
        view.animate()
                .alpha(1f)
                .setDuration(animationDuration)
                .setListener(null);
    }

    public final void fadeOut(@NonNull final View view) {
        // The view keeps its place in the layout during the fade; only the end listener sets it
        // GONE, so the space collapses after the view has become transparent.
        view.animate()
                .alpha(0f)
                .setDuration(animationDuration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Sets the handler used for Knowledge Article clicks.
     */
    public void setClickHandler(LinkClickHandler clickHandler) {
        this.clickHandler = clickHandler;
    }

    public LinkPreviewViewHolder(@NonNull final View view) {
        super(view);

        // Child views are looked up once here; the bind steps and callbacks assume each of these
        // ids exists in the inflated layout.
        titleView = (TextView) view.findViewById(ViewIds.salesforce_link_preview_title);
        descriptionView = (TextView) view.findViewById(ViewIds.salesforce_link_preview_description);
        urlView = (TextView) view.findViewById(ViewIds.salesforce_link_preview_url);
        heroImageView = (SalesforceRoundedImageView) view.findViewById(ViewIds.salesforce_link_preview_image);
        ImageView rightArrowView = (ImageView) view.findViewById(ViewIds.salesforce_link_preview_right_arrow);
        footerView = view.findViewById(ViewIds.salesforce_rich_link_preview_footer);
        footerSpace = (Space) view.findViewById(ViewIds.salesforce_rich_link_preview_footer_space);
        agentAvatarContainer = view.findViewById(ViewIds.salesforce_rich_link_agent_avatar_container);
        loadingDots = (SalesforceLoadingDots) view.findViewById(ViewIds.salesforce_link_preview_loadingdots);
        faviconView = (SalesforceRoundedImageView) view.findViewById(ViewIds.salesforce_link_preview_favicon);
        animationDuration = view.getResources().getInteger(android.R.integer.config_longAnimTime);

        linkId = null;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A Knowledge Article click goes to the handler first, when there is one; when
                    // it returns false, or without one, or for any other state, the url is opened
                    // with ACTION_VIEW.
                    try {
                        boolean handled = false;
                        // The handler receives the link id, not the url or the file id.
                        if (previewType.equals(FileMessage.FileState.KB) && clickHandler != null) {
                            handled = clickHandler.handleClick(v.getContext(), linkId);
                        }

                       if (!handled) { // not a Knowledge Article, or no handler took it
                            // Uri.parse does not validate the url; an ACTION_VIEW that no app can
                            // handle ends up in the catch below.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            v.getContext().startActivity(intent);
                        }
                    } catch (ActivityNotFoundException anfe) {
                        // Only ActivityNotFoundException is caught, and the toast shows its
                        // message to the user.
                        Toast.makeText(view.getContext(), "Unable to process click: " + anfe.getMessage(), Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            });

        // Starts with the footer hidden and the footer space shown, the same state onHidden sets.
        footerView.setVisibility(View.GONE);
        footerSpace.setVisibility(View.VISIBLE);
    }

    /**
     * Convenience builder class for {@link LinkPreviewViewHolder}
     */
    public static class Builder implements ViewHolderBuilder<LinkPreviewViewHolder> {

        /**
         * Held only until build, which clears it.
         */
        @Nullable public View view;

        public @Nullable LinkClickHandler clickHandler;

        @NonNull
        public Builder setClickHandler(@NonNull LinkClickHandler clickHandler) {
            // The handler stays on the builder after build, so every holder it builds gets the
            // same handler.
            this.clickHandler = clickHandler;
            return this;
        }

        /**
         * @param view view to inflate the view holder from.
         * (Required)
         */
        @NonNull
        @Override
        public ViewHolderBuilder setView(@NonNull View view) {
            // Delegates so both method names store the same field.
            withView(view);
            return this;
        }

        @NonNull
        public Builder withView(@NonNull View view) {
            this.view = view;
            return this;
        }

        @NonNull
        @Override
        public LinkPreviewViewHolder build() {
            // A view must be set before each build, since build clears it below.
            Preconditions.checkNotNull(view);

            final LinkPreviewViewHolder viewHolder = new LinkPreviewViewHolder(view);
            viewHolder.setClickHandler(clickHandler);
            // One setView feeds one build; a second build needs a new view first.
            view = null;

            return viewHolder;
        }

        @Override
        public @LayoutRes int getLayoutResId() {
            // Layout the view passed to setView is expected to come from, holding the ids the
            // constructor looks up.
            return LayoutIds.salesforce_rich_link_preview;
        }

        @Override
        public int getKey() {
            // Fixed key reported for this holder type, distinct from the 1, 2 and 5 returned by
            // the other builders.
            return 13;
        }
    }
}

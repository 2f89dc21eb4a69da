/*
 * Renders a choice message as a recycler list item with an optional header, an agent avatar and
 * one styled button per option, and passes a tapped option back to the message. bind clears the
 * button container and rebuilds it through createMenuButton. createMenuButton picks a style from
 * the option's position, wires touch, click and hover listeners, then sets enabled or disabled
 * colors through applyButtonState. onShown and onHidden toggle the avatar container and footer
 * space in opposite directions. The nested builder collects a root view and an optional image
 * provider, passes both to a new holder on build and then clears its own fields.
 */
package app.chat.message.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.android.service.common.ui.views.SalesforceButton;

import chat.core.model.MenuItemModel.ChatMenuItem;
import app.sdk.client.chat.ui.internal.image.ImageProvider;
import app.chat.model.ChoiceMessage;
import app.util.Preconditions;
import app.feed.core.VisibilityListener;

import static app.resources.StyleIds.ServiceChatMenuItem;
import static app.resources.StyleIds.ServiceChatMenuItem_Bottom;
import static app.resources.StyleIds.ServiceChatMenuItem_Solo;
import static app.resources.StyleIds.ServiceChatMenuItem_Top;
import static app.resources.ColorResources.salesforce_brand_secondary;
import static app.resources.ColorResources.salesforce_contrast_inverted;
import static app.resources.LayoutIds.chat_menu_message;
import static app.resources.ViewIds.chat_menu_footer_space;
import static app.resources.ViewIds.chat_menu_header_text;
import static app.resources.ViewIds.chat_menu_item_container;
import static app.resources.ViewIds.salesforce_agent_avatar;
import static app.resources.ViewIds.salesforce_agent_avatar_container;

/**
 * Chat menu view holder that shows a button for each menu option
 */
public class ChatMenuViewHolder extends RecyclerView.ViewHolder implements BindableViewHolder, VisibilityListener {
    /**
     * When null, bind never sets an avatar drawable, so the avatar keeps whatever the layout or an
     * earlier bind gave it.
     */
    @Nullable
    public final ImageProvider imageProvider;
    /**
     * Taken from the root view in the constructor; applyButtonState reads the pressed text color
     * from it.
     */
    public Context context;
    public ImageView avatar;
    public TextView headerText;
    public ViewGroup itemContainer;
    public View avatarContainer;
    public Space footerSpace;

    /**
     * Child views are looked up once here. The footer space starts visible, which matches the
     * state onHidden sets.
     */
    public ChatMenuViewHolder(View view, @Nullable ImageProvider imageProvider) {
        super(view);
        this.imageProvider = imageProvider;
        headerText = (TextView) view.findViewById(chat_menu_header_text);
        itemContainer = view.findViewById(chat_menu_item_container);
        avatarContainer = view.findViewById(salesforce_agent_avatar_container);
        avatar = view.findViewById(salesforce_agent_avatar);
        footerSpace = view.findViewById(chat_menu_footer_space);
        this.context = view.getContext();
        footerSpace.setVisibility(View.VISIBLE);
    }

    /**
     * Items that are not a ChoiceMessage are ignored, so a recycled holder keeps the content of
     * its previous bind. The avatar drawable is looked up by the message id.
     */
    @Override public void bind(Object item) {
        if (item instanceof ChoiceMessage) {
            final ChoiceMessage choiceMessage = (ChoiceMessage) item;

            // Set avatar image drawable
            if (imageProvider != null) {
                avatar.setImageDrawable(imageProvider.getAvatarDrawable(choiceMessage.getId()));
            }

            // Set heading, hide if no heading to show
            if (choiceMessage.getText() != null) {
                headerText.setText(choiceMessage.getText());
                headerText.setVisibility(View.VISIBLE);
            } else {
                // GONE leaves no space for the header. createMenuButton also checks whether the
                // text is null when it picks the top and solo styles.
                headerText.setVisibility(View.GONE);
            }

            // Add a button for each menu option
            itemContainer.removeAllViews();
            // The container is emptied just before this loop, so a recycled holder does not keep
            // buttons from an earlier message. Buttons are added in the order of the getChoices
            // array.
            for (final ChatMenuItem menuItem : choiceMessage.getChoices()) {
                SalesforceButton button = createMenuButton(choiceMessage, menuItem);
                itemContainer.addView(button);
            }
        }
    }

    /**
     * Shows the avatar container and footer space, the reverse of onShown.
     */
    @Override public void onHidden() {
        avatarContainer.setVisibility(View.VISIBLE);
        footerSpace.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the avatar container's space in the layout, so the row does not shift, while
     * GONE removes the footer space entirely.
     */
    @Override public void onShown() {
        avatarContainer.setVisibility(View.INVISIBLE);
        footerSpace.setVisibility(View.GONE);
    }

    /**
     * Static entry point used by the hover listener; it only forwards to applyButtonState.
     */
    public static void setHoverState(ChatMenuViewHolder viewHolder, View view, boolean hovered, boolean isClickable) {
        viewHolder.applyButtonState(view, hovered, isClickable);
    }

    /**
     * Text starts as the brand secondary color. It switches to contrast inverted only when the
     * button is clickable and touched, and stays brand secondary with reduced alpha when not
     * clickable. Views that are not a SalesforceButton only get their clickable and enabled flags
     * changed.
     */
    public final void applyButtonState(View button, boolean touched, boolean isClickable) {
        Resources resources = button.getContext().getResources();
        int textColor = resources.getColor(salesforce_brand_secondary);

        if (isClickable) {
            button.setClickable(true);
            button.setEnabled(true);

            if (touched) {
                textColor = context.getResources().getColor(salesforce_contrast_inverted);
            }
        } else {
            button.setClickable(false);
            button.setEnabled(false);
            // Alpha 179 of 255 is about 70% opacity, so disabled options appear dimmed.
            textColor = ColorUtils.setAlphaComponent(textColor, 179);
        }
        if (button instanceof SalesforceButton) {
            ((SalesforceButton) button).setTextColor(textColor);
        }
    }

    /**
     * Style depends on the header text, the option count and menuItem.getIndex(). For example,
     * with three options and no header, index 0 gets Top, index 1 the base style and index 2
     * Bottom. With no header and a single option the result is Solo. With a header, a single
     * option at index 0 equals count minus one and gets Bottom.
     */
    public final SalesforceButton createMenuButton(final ChoiceMessage choiceMessage, final ChatMenuItem menuItem) {
        // Apply style based on where an option appears in the list of options
        int style = ServiceChatMenuItem;
        int numberOfOptions = choiceMessage.getChoices().length;
        if (choiceMessage.getText() == null && numberOfOptions == 1) {
            style = ServiceChatMenuItem_Solo;
        } else if (choiceMessage.getText() == null && menuItem.getIndex() == 0 && numberOfOptions > 1) {
            style = ServiceChatMenuItem_Top;
        } else if (menuItem.getIndex() == numberOfOptions - 1) {
            style = ServiceChatMenuItem_Bottom;
        }

        // Create the button
        final SalesforceButton button = new SalesforceButton(new ContextThemeWrapper(itemView.getContext(), style), null, style);
        button.setText(menuItem.getText());
        // Dim the background while pressed, restore it when the touch ends or is cancelled
        button.setOnTouchListener(new View.OnTouchListener() {
            // Down and move set the background alpha to 77 of 255, about 30%, and up or cancel
            // restore it to 255. Returning false leaves the event unconsumed, so the button's own
            // touch handling still runs and the click listener can fire.
            @Override public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        button.getBackground().setAlpha(77);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        button.getBackground().setAlpha(255);
                        break;
                }
                return false;
            }
        });
        // Hand the chosen menu option to the message
        button.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // The message itself decides what choosing this option does.
                choiceMessage.onItemSelected(menuItem);
            }
        });
        button.setOnHoverListener(new View.OnHoverListener() {
            // Enter and exit recompute the colors, reading isEnabled at event time, so the colors
            // follow the message's current state. Every branch returns false.
            @Override public boolean onHover(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_HOVER_ENTER:
                        setHoverState(ChatMenuViewHolder.this, v, true, choiceMessage.isEnabled());
                        return false;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_HOVER_EXIT:
                        setHoverState(ChatMenuViewHolder.this, v, false, choiceMessage.isEnabled());
                        return false;
                    default:
                        return false;
                }
            }
        });

        // Sets the untouched starting colors and clickability from whether the message is enabled
        // at creation.
        applyButtonState(button, false, choiceMessage.isEnabled());

        return button;
    }

    /**
     * Builder with the fixed key 6; the other builders in this package return 3, 4 and 11.
     */
    public static class ChatMenuBuilder implements ManagerAwareBuilder<ChatMenuViewHolder> {
        public View view;
        public ImageProvider imageProvider;

        /**
         * Set the view, required
         * @param view Root view for the view holder
         * @return Builder with the view set
         */
        public ChatMenuBuilder setView(View view) {
            this.view = view;
            return this;
        }

        /**
         * Set the image provider, optional
         *
         * @param imageProvider Image provider to load images with
         * @return builder with the image provider set
         */
        @Override
        public ManagerAwareBuilder<ChatMenuViewHolder> withImageProvider(ImageProvider imageProvider) {
            setImageProvider(imageProvider);
            return this;
        }

        /**
         * Delegates to withImageProvider, which calls setImageProvider, so all three methods store
         * the same field.
         */
        @Override
        public ManagerAwareBuilder setManager(ImageProvider manager) {
            return withImageProvider(manager);
        }

        @Override
        public ViewHolderBuilder<ChatMenuViewHolder> withView(View view) {
            setView(view);
            return this;
        }

        /**
         * Create a viewholder from the view
         *
         * @return ChatMenuViewHolder
         */
        @Override
        public ChatMenuViewHolder build() {
            // The view is required and the image provider may be null.
            Preconditions.checkNotNull(view);
            View holderView = view;
            ImageProvider provider = imageProvider;
            // Both fields are cleared after being copied, so the builder does not keep the view or
            // provider once the holder exists.
            view = null;
            imageProvider = null;
            return new ChatMenuViewHolder(holderView, provider);
        }

        /**
         * Set the ImageProvider
         *
         * @param provider the ImageProvider to be used by viewholders to load images
         * @return builder with the imageProvider set
         */
        public ChatMenuBuilder setImageProvider(ImageProvider provider) {
            this.imageProvider = provider;
            return this;
        }

        @Override
        public @LayoutRes int getLayoutResId() {
            return chat_menu_message;
        }

        @Override
        public int getKey() {
            return 6;
        }
    }
}

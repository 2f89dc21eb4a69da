/*
 * Renders a ButtonMenuMessage as a row of styled buttons in a flexbox, one button per menu entry,
 * and reports taps back through the message. Bind stores the message, clears the old buttons and
 * builds new ones. Each button gets a touch listener that swaps its pressed look and a click
 * listener that forwards the selection at most once. Because menu is one shared field, every
 * button's tap goes to whichever message was bound last.
 */
package app.chat.message.viewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.model.ButtonMenuMessage;
import app.util.Preconditions;

import chat.core.model.ButtonMenuModel;
import app.resources.StyleIds;
import app.resources.ColorResources;
import app.resources.LayoutIds;
import app.resources.DrawableIds;
import app.resources.ViewIds;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayout;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The view holder that displays the button menu to be shown in the feed
 */

public class ButtonMenuViewHolder extends RecyclerView.ViewHolder implements BindableViewHolder {

    public FlexboxLayout buttonHolder;
    public Context context;
    public ButtonMenuMessage menu;

    public ButtonMenuViewHolder(View view) {
        super(view);
        buttonHolder = view.findViewById(ViewIds.chat_menu_button_holder);
        // ROW_REVERSE lays the buttons out from the end edge, so the first button in the array
        // sits at the right in a left-to-right layout.
        buttonHolder.setFlexDirection(FlexDirection.ROW_REVERSE);
        context = view.getContext();
    }

    @Override
    public void bind(final Object item) {
        if (item instanceof ButtonMenuMessage) {
            menu = (ButtonMenuMessage) item;

            // Removing the old buttons first keeps a reused row from showing the previous menu's
            // buttons next to the new ones.
            buttonHolder.removeAllViews();

            for (ButtonMenuModel.MenuButton button : menu.getButtons()) {
                View buttonView = createButton(button);
                buttonHolder.addView(buttonView);
            }
        }
    }

    /**
     * true gives the pressed text color and drawable, false the normal ones.
     */
    public final void setButtonState(Button button, boolean state) {
        if (state) {
            button.setTextColor(context.getResources().getColor(ColorResources.salesforce_brand_secondary_inverted));
            button.setBackground(AppCompatResources.getDrawable(context, DrawableIds.chat_button_pressed));
        } else {
            button.setTextColor(context.getResources().getColor(ColorResources.salesforce_brand_secondary));
            button.setBackground(AppCompatResources.getDrawable(context, DrawableIds.chat_button));
        }
    }

    public final View createButton(final ButtonMenuModel.MenuButton item) {
        Button button = new Button(context, null, 0, StyleIds.ServiceChatButton);
        bindButton(button, item);
        button.setText(item.getLabel());
        button.setClickable(true);

        return button;
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void bindButton(final Button button, final ButtonMenuModel.MenuButton item) {
        // Each button reports at most one selection
        final AtomicBoolean clicked = new AtomicBoolean(false);
        // Only DOWN and CANCEL are handled. A press switches the button to its pressed look and a
        // cancelled gesture restores it, but a normal release keeps the pressed look.
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        setButtonState(button, true);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        setButtonState(button, false);
                        break;
                }

                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still runs and the click listener fires.
                return false;
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAndSet lets the first tap send the selection and makes every later tap on
                // this button do nothing; a rebind builds new buttons with fresh flags.
                if (!clicked.getAndSet(true)) {
                    menu.onButtonSelected(item);
                }
            }
        });
    }

    /**
     * Builder that constructs a ButtonMenuViewHolder.
     */
    public static class ButtonMenuBuilder implements ViewHolderBuilder<ButtonMenuViewHolder> {

        public View view;

        @Override
        public ViewHolderBuilder<ButtonMenuViewHolder> setView(View view) {
            this.view = view;
            return this;
        }

        @Override
        public int getLayoutResId() {
            return LayoutIds.chat_button_menu;
        }

        @Override
        public int getKey() {
            // View type key for the menu row.
            return 7;
        }

        @Override
        public ButtonMenuViewHolder build() {
            Preconditions.checkNotNull(view);
            // The view is kept after build, unlike most builders here.
            return new ButtonMenuViewHolder(view);
        }
    }
}

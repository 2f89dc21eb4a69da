/*
 * Supplies the views for a SalesforceBottomSheetMenu from a FooterMenu. Position 0 is always a
 * header view, and positions 1 and up are buttons for the menu's items, in order. Touching the
 * header calls the menu's a(). Tapping an item button passes that item to the registered listener,
 * but only once per 400 ms for each button. The adapter holds the item list and the listener in
 * public fields that every created view reads. setMenu must run before the menu asks for views, or
 * only the header is shown.
 */
package app.chat.feed;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import chat.core.model.FooterMenu;
import chat.core.model.FooterMenu.FooterMenuItem;

import app.resources.StyleIds;
import app.resources.LayoutIds;

import com.salesforce.android.service.common.ui.views.SalesforceBottomSheetMenu;
import com.salesforce.android.service.common.ui.views.SalesforceButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Chat Footer Menu Adapter.
 */
public class ChatFooterMenuAdapter implements SalesforceBottomSheetMenu.c_2 {
    /**
     * Starts empty, so until setMenu is called getItemCount returns 1 and only the header exists.
     */
    public List<FooterMenuItem> items = new ArrayList<>();

    @Nullable public FooterItemListener listener;

    /**
     * Set the menu.
     */
    public void setMenu(FooterMenu items) {
        // Arrays.asList returns a fixed-size list backed by the item array, so adding to or
        // removing from this public field throws UnsupportedOperationException.
        this.items = Arrays.asList(items.getItems());
    }

    public void setListener(@Nullable FooterItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the header. For example, 3 items give 4 positions: 0 is the header and
        // 1 to 3 map to items 0 to 2.
        return items.size() + 1;
    }

    @Override
    public View a(SalesforceBottomSheetMenu menu, final int position) {
        if (position == 0) {
            return createHeaderView(menu.getContext(), menu);
        } else {
            // Shifts the position down by one to skip the header slot.
            final FooterMenuItem item = items.get(position - 1);
            return createItemView(menu.getContext(), item);
        }
    }

    public final View createHeaderView(Context context, final SalesforceBottomSheetMenu menu) {
        final View view = LayoutInflater
                .from(context)
                .inflate(LayoutIds.chat_bot_footer_menu_header_item, menu, false);

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true on ACTION_DOWN makes this view the touch target, which is what
                // lets the later ACTION_UP reach it. Other actions return false and pass through.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Consume the touch.
                        return true;
                    case MotionEvent.ACTION_UP:
                        menu.a();
                        return true;
                    default:
                        break;
                }

                return false;
            }
        });

        return view;
    }

    public final SalesforceButton createItemView(Context context, final FooterMenuItem item) {
        final int menuItemStyle = StyleIds.ServiceChatFooterMenuItem;
        final SalesforceButton button = new SalesforceButton(
                new ContextThemeWrapper(context, menuItemStyle),
                null,
                menuItemStyle);

        button.setText(item.getTitle());

        // 77 out of the 255 alpha steps gives 0.302.
        button.getBackground().setAlpha(77); // 30% opacity

        // Setting the AtomicBoolean to false prevents the user from
        // continuously selecting a button, and starts a 400 millisecond timer
        // to then set it back to true.
        final AtomicBoolean enabled = new AtomicBoolean(true);
        // Each button gets its own flag, so throttling one item never blocks a different item.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener the click is ignored and no timer starts.
                if (listener != null && enabled.get()) {
                    // Prevent clicking update for 400 ms
                    enabled.set(false);

                    // The runnable runs on the button's UI thread after 400 ms. Clicks in that
                    // window fail the enabled check and are dropped.
                    button.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            enabled.set(true);
                        }
                    }, 400);

                    // The flag is cleared before the callback runs, so a click that arrives while
                    // the listener is still running is ignored.
                    listener.onItemSelected(item);
                }
            }
        });

        return button;
    }

    /**
     * Receives the FooterMenuItem whose button was tapped.
     */
    public interface FooterItemListener {
        void onItemSelected(FooterMenuItem item);
    }
}

/*
 * Abstract list adapter for promotion items that builds its row views in code and filters items by
 * title or id. The caller's list is shared as both items and visibleItems, while allItems keeps an
 * unfiltered copy, so getCount, getItem and getItemId always reflect the last filter result. Each
 * row builder stores the views it creates in the adapter's fields for the caller to fill in.
 * Filtering computes the matches on the calling thread and swaps the visible list and refreshes on
 * the main looper.
 */
package abbi.io.abbisdk;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.widget.CompoundButtonCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import com.dsi.v2.R;

/**
 * Left abstract because getView is not implemented here, so a subclass has to supply the row
 * views.
 */
public abstract class PromotionListAdapter extends BaseAdapter {
    public Context context;

    /**
     * These view fields are overwritten by every createCheckBoxRow or createShowButtonRow call, so
     * they refer only to the most recently built row.
     */
    @Nullable
    public TextView titleView;
    @Nullable public
    TextView typeView;
    @Nullable public ImageView iconView;
    @Nullable public CheckBox checkBox;
    @Nullable public HashMap<Long, Boolean> selectionMap;
    @Nullable public Button showButton;
    /**
     * Same list object as visibleItems, so changes made by filter show up in getCount, getItem and
     * getItemId.
     */
    public List<? extends PromotionItem> items;

    // visible items are the items we currently show, intent for future filtering action
    public List<PromotionItem> visibleItems;
    // all items are the list items that valid prevously to any filtering
    public List<PromotionItem> allItems;

    /**
     * visibleItems is a cast alias of the caller's list, not a copy, so filter clears and refills
     * the caller's list too. allItems is the only snapshot of the original contents and is not
     * refreshed anywhere here, so items added to the caller's list later are never searched.
     */
    public PromotionListAdapter(Context context, List<? extends PromotionItem> items) {
        this.context = context;
        this.items = items;
        this.visibleItems = (List<PromotionItem>) this.items;
        this.allItems = new ArrayList<>(visibleItems);
    }

    /**
     * Builds a filled 23dp circle; the color goes through Color.parseColor, which accepts forms
     * such as "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException on text it cannot
     * parse.
     */
    public GradientDrawable createColorDrawable(String color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        int width = ViewUtils.dpToPx(23);
        shape.setSize(width, width);
        shape.setColor(Color.parseColor(color));
        return shape;
    }

    /**
     * Builds a row with the icon, a title and a smaller type line on the left and a tinted
     * checkbox on the right. The checkbox and title are neither focusable nor clickable, and
     * descendant focus is blocked, so taps go to the list item itself.
     */
    public RelativeLayout createCheckBoxRow() {
        int defaultPadding = ViewUtils.dpToPx(5);
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        relativeLayout.setPadding(7, defaultPadding, 7, defaultPadding);

        LinearLayout mainContainer = new LinearLayout(context);
        mainContainer.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout titleIconContainer = new LinearLayout(context);
        LinearLayout.LayoutParams titleIconContainerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int paddingMedium = ViewUtils.dpToPx(15);
        titleIconContainer.setPadding(paddingMedium, paddingMedium, paddingMedium, paddingMedium);
        titleIconContainerParams.gravity = Gravity.LEFT;
        titleIconContainerParams.gravity = Gravity.CENTER;
        titleIconContainer.setLayoutParams(titleIconContainerParams);

        iconView = new ImageView(context);
        iconView.setId(R.id.abbi_walk_power_mode_image_view);
        titleIconContainer.addView(iconView);

        LinearLayout descriptionContainer = new LinearLayout(context);
        ViewGroup.LayoutParams descriptionContainerParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descriptionContainer.setOrientation(LinearLayout.VERTICAL);
        descriptionContainer.setPadding(defaultPadding, 0, defaultPadding, 0);
        descriptionContainer.setLayoutParams(descriptionContainerParam);

        titleView = new TextView(context);
        titleView.setFocusable(false);
        titleView.setFocusableInTouchMode(false);
        titleView.setClickable(false);
        titleView.setId(R.id.abbi_walk_power_mode_promotion_title_row_list);
        titleView.setText("title");
        // The title is forced left-to-right; a failure here is only logged so the row is still
        // built.
        try {
            ViewCompat.setLayoutDirection(titleView, ViewCompat.LAYOUT_DIRECTION_LTR);
        } catch (Throwable err) {
            Logger.error(err.getMessage());
        }
        titleView.setTextColor(Color.parseColor(ColorPalette.titleTextColor));
        titleView.setTextSize(20);
        RelativeLayout.LayoutParams txtTitleContainerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView.setLayoutParams(txtTitleContainerParams);
        descriptionContainer.addView(titleView);


        typeView = new TextView(context);
        typeView.setId(R.id.abbi_walk_power_mode_promotion_type_row_list);
        typeView.setPadding(0, defaultPadding/2, 0, 0);
        typeView.setText("type");
        typeView.setTextColor(Color.parseColor(ColorPalette.subtitleTextColor));
        typeView.setTextSize(12);
        RelativeLayout.LayoutParams txtDescriptionContainerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        txtDescriptionContainerParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.abbi_walk_power_mode_promotion_title_row_list);
        typeView.setLayoutParams(txtDescriptionContainerParams);
        descriptionContainer.addView(typeView);

        mainContainer.addView(titleIconContainer);
        mainContainer.addView(descriptionContainer);
        mainContainer.setGravity(Gravity.CENTER_VERTICAL);

        RelativeLayout.LayoutParams mainContainerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Layout direction and the LEFT_OF and ALIGN_PARENT_START rules are applied only on API 17
        // and above; on older versions the text block has no placement rule relative to the
        // checkbox.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                relativeLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                relativeLayout.setTextDirection(View.TEXT_DIRECTION_LTR);
            } catch (Throwable err) {
                Logger.error(err.getMessage());
            }
            mainContainerParams.addRule(RelativeLayout.LEFT_OF, R.id.abbi_walk_power_mode_check_box_view);
            mainContainerParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
        }

        mainContainer.setLayoutParams(mainContainerParams);
        // Margins are set on the params object that is already attached, so they still take effect
        // when the row is measured.
        mainContainerParams.setMargins(0, 0, defaultPadding, 0);
        relativeLayout.addView(mainContainer);

        checkBox = new CheckBox(context);
        checkBox.setGravity(Gravity.CENTER);
        checkBox.setId(R.id.abbi_walk_power_mode_check_box_view);
        checkBox.setPadding(defaultPadding, defaultPadding, defaultPadding*2, defaultPadding);
        RelativeLayout.LayoutParams checkBoxParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        checkBoxParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        checkBoxParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        checkBox.setLayoutParams(checkBoxParams);
        checkBox.setFocusable(false);
        checkBox.setFocusableInTouchMode(false);
        checkBox.setClickable(false);
        // A minus sign on a state attribute means that state must be absent; entries are matched
        // in order, each paired with the color at the same index, so an unchecked box gets the
        // first color and a checked one the second.
        int[][] state = new int[][]{
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_checked}  // checked
        };
        int[] color = new int[] {
                Color.parseColor(ColorPalette.uncheckedColor), // unchecked
                Color.parseColor(ColorPalette.checkedColor)  // checked
        };
        ColorStateList colorStateList = new ColorStateList(state, color);

        // CompoundButtonCompat applies the tint on API levels older than 21, where the CheckBox's
        // own setButtonTintList does not exist.
        CompoundButtonCompat.setButtonTintList(checkBox, colorStateList);
        relativeLayout.addView(checkBox);

        return relativeLayout;
    }

    /**
     * Same layout as createCheckBoxRow but without the type line, with a transparent "Show" button
     * in place of the checkbox; the button is not clickable, so taps reach the list row.
     */
    public RelativeLayout createShowButtonRow() {
        int defaultPadding = ViewUtils.dpToPx(5);
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        relativeLayout.setPadding(7, defaultPadding, 7, defaultPadding);

        LinearLayout mainContainer = new LinearLayout(context);
        mainContainer.setOrientation(LinearLayout.HORIZONTAL);


        LinearLayout titleIconContainer = new LinearLayout(context);
        LinearLayout.LayoutParams titleIconContainerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int paddingMedium = ViewUtils.dpToPx(15);
        titleIconContainer.setPadding(paddingMedium, paddingMedium, paddingMedium, paddingMedium);
        titleIconContainerParams.gravity = Gravity.START;
        titleIconContainerParams.gravity = Gravity.CENTER;
        titleIconContainer.setLayoutParams(titleIconContainerParams);

        iconView = new ImageView(context);
        iconView.setId(R.id.abbi_walk_power_mode_image_view);
        titleIconContainer.addView(iconView);

        LinearLayout descriptionContainer = new LinearLayout(context);
        ViewGroup.LayoutParams descriptionContainerParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descriptionContainer.setOrientation(LinearLayout.VERTICAL);
        descriptionContainer.setPadding(defaultPadding, 0, defaultPadding, 0);
        descriptionContainer.setLayoutParams(descriptionContainerParam);

        titleView = new TextView(context);
        titleView.setFocusable(false);
        titleView.setFocusableInTouchMode(false);
        titleView.setClickable(false);
        titleView.setId(R.id.abbi_walk_power_mode_promotion_title_row_list);
        titleView.setText("promotion title");
        try {
            ViewCompat.setLayoutDirection(titleView, ViewCompat.LAYOUT_DIRECTION_LTR);
        } catch (Throwable err) {
            Logger.error(err.getMessage());
        }
        titleView.setTextColor(Color.parseColor(ColorPalette.titleTextColor));
        titleView.setTextSize(ColorPalette.textSize);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams txtTitleContainerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView.setLayoutParams(txtTitleContainerParams);
        descriptionContainer.addView(titleView);

        mainContainer.addView(titleIconContainer);
        mainContainer.addView(descriptionContainer);
        mainContainer.setGravity(Gravity.CENTER_VERTICAL);


        RelativeLayout.LayoutParams mainContainerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                relativeLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                relativeLayout.setTextDirection(View.TEXT_DIRECTION_LTR);
            } catch (Throwable err) {
                Logger.error(err.getMessage());
            }
            // The text block is placed left of the button through the button's id; as in the
            // checkbox row, this rule exists only on API 17 and above.
            mainContainerParams.addRule(RelativeLayout.LEFT_OF, R.id.abbi_walk_power_mode_show_button_view);
            mainContainerParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
        }

        mainContainer.setLayoutParams(mainContainerParams);
        mainContainerParams.setMargins(0, 0, defaultPadding, 0);


        showButton = new Button(context);
        showButton.setBackgroundColor(Color.TRANSPARENT);
        showButton.setGravity(Gravity.CENTER);
        showButton.setTextColor(Color.parseColor(ColorPalette.buttonTextColor));
        showButton.setId(R.id.abbi_walk_power_mode_show_button_view);
        showButton.setPadding(defaultPadding, defaultPadding, defaultPadding*2, defaultPadding);
        RelativeLayout.LayoutParams checkBoxParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        checkBoxParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        checkBoxParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        showButton.setLayoutParams(checkBoxParams);
        showButton.setFocusable(false);
        showButton.setFocusableInTouchMode(false);
        showButton.setClickable(false);
        showButton.setText("Show");
        showButton.setTextSize(ColorPalette.textSize);


        // The button is added before the text block, so the text block is drawn above it wherever
        // the two overlap.
        relativeLayout.addView(showButton);
        relativeLayout.addView(mainContainer);

        return relativeLayout;
    }

    /**
     * Picks one of two icon URLs by state and hands it to AssetCache, which starts a download task
     * into the view; if no Application is set, nothing is loaded. isEnabled is unboxed, so a null
     * value throws NullPointerException.
     */
    public void setPowerModeIcon(@Nullable ImageView imageView, Boolean isEnabled) {
        AssetCache.getInstance().loadImage(isEnabled ? Icons.enabledIcon : Icons.disabledIcon, imageView);
    }

    /**
     * Matches case-insensitively against allItems rather than the current visible list, so a query
     * can both narrow and widen the result, and an empty query restores every item. An item
     * matches if its title or the text of its id contains the query; e.g. "sale" matches the title
     * "Summer Sale" and "12" matches id "3120". A null filter throws NullPointerException.
     */
    public void filter(String filter) {
        filter = filter.toLowerCase(Locale.getDefault());
        List<PromotionItem> filteredList = new ArrayList<>();
        if (filter.length() == 0) {
            filteredList.addAll(allItems);
        }
        else {
            for (PromotionItem item : allItems) {
                // search by promotion title
                if (item.getTitle() != null) {
                    if (item.getTitle().toLowerCase(Locale.getDefault()).contains(filter)) {
                        filteredList.add(item);
                        // Skipping the id check keeps an item whose title and id both match from
                        // being added twice.
                        continue;
                    }
                }
                // search by promotion id
                if (String.valueOf(item.getId()).contains(filter)) {
                    filteredList.add(item);
                }

            }
        }

        // Now check if filtered list is equal to the previous filtered list
        // only if its different from the previous one we should call notifyDatasetChanged
        final List<PromotionItem> result = filteredList;
        // Compares element by element when it runs, and skips clearing and notifying when the new
        // result equals what is already shown.
        Runnable update = new Runnable() {
            @Override
            public void run() {
                if (!result.equals(visibleItems)) {
                    // Clearing visibleItems also empties items, since they are the same list;
                    // result is a separate list, so the addAll that follows is unaffected.
                    visibleItems.clear();
                    visibleItems.addAll(result);
                    PromotionListAdapter.this.notifyDataSetChanged();
                }
            }
        };
        // The list change and the refresh run together on the main looper, whichever thread
        // called filter.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            update.run();
        } else {
            new Handler(Looper.getMainLooper()).post(update);
        }


    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A non-null id is parsed as a decimal long, e.g. "42" gives 42, and non-numeric text
        // throws NumberFormatException; a null id gives -1.
        Long itemId = items.get(position).getId() != null ? Long.parseLong(items.get(position).getId()) : -1;
        return itemId;
    }

}

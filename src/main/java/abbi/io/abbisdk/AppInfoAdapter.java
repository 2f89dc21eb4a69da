/*
 * Feeds a list view with rows built from (title, value) string pairs: a "User Attributes" title
 * yields a clickable header, "separator" yields a grey spacer, and every other pair becomes a
 * two-line info row. Info rows for the logs title and the "Sync app" title also get a
 * right-aligned button. Clicks on those buttons and on the header go to the ActionListener, which
 * the constructor receives as a PowerModeController. Each getView call builds a fresh row from one
 * of the builder methods, then finds the title and value views by the ids that buildInfoRow
 * assigns.
 */
package abbi.io.abbisdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;

import com.dsi.v2.R;

public class AppInfoAdapter extends BaseAdapter {
    /**
     * Callbacks raised by the row buttons and the header; each click handler calls them only when
     * listener is non-null at click time.
     */
    public interface ActionListener {
        void onSendLogs();
        void onTrackLogs();
        void onSync();
        void onHeaderClick();
    }

    /**
     * Rows in display order, indexed directly by position; pairs and their titles must be
     * non-null, since getView reads item.first and switches on it.
     */
    public ArrayList<Pair<String, String>> items;
    public Context context;
    public ActionListener listener;

    /**
     * The controller is stored as the action listener, so it receives the send-logs, track-logs,
     * sync and header callbacks. The list is kept by reference, so edits to the caller's list
     * change what getCount and getView return.
     */
    public AppInfoAdapter(Context context, ArrayList<Pair<String, String>> items, PowerModeController listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }
    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    /**
     * Ignores the recycled view argument and builds a new row on each call, picking the builder
     * from the pair's first string.
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View v;
        Pair<String, String> item = items.get(position);

        switch (item.first) {
            case "User Attributes":
                v = this.buildHeaderRow();
                break;
            case "separator":
                v = this.buildSeparatorRow();
                break;
            default:
                v = this.buildInfoRow();

                // These are the ids buildInfoRow gives its two TextViews; the null checks only
                // matter if a row lacks them.
                TextView titleText = (TextView) v.findViewById(R.id.abbi_walk_power_mode_promotion_title_row_list);
                TextView typeText = (TextView) v.findViewById(R.id.abbi_walk_power_mode_promotion_type_row_list);

                if(titleText != null){
                    titleText.setText(item.first);
                }

                if(typeText != null) {
                    typeText.setText(item.second);
                }

                // This second switch settles the row's button: the logs and sync titles add one,
                // and any other title removes both buttons if present.
                switch (item.first) {

                    case "WalkMe Logs":
                        // The button is added only when the row holds none with this id, so one
                        // row never carries two.
                        if(v.findViewById(R.id.abbi_walk_power_mode_send_logs_button) == null) {
                            Button btn = new Button(this.context);
                            btn.setId(R.id.abbi_walk_power_mode_send_logs_button);
                            btn.setBackgroundColor(Color.TRANSPARENT);
                            btn.setTextColor(Color.parseColor(ColorPalette.BUTTON_TEXT_COLOR));
                            btn.setText("Send Logs");
                            
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                            // Layout direction is forced left-to-right only on SDK levels above
                            // JELLY_BEAN_MR1; together with ALIGN_PARENT_RIGHT this keeps the
                            // button on the right edge.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                params.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                            }
                            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                            View.OnClickListener listener2 = new View.OnClickListener() {
                                public void onClick(View v) {
                                    if (listener != null) {
                                        listener.onSendLogs();
                                    }
                                }
                            };

                            // When the value is exactly "Start Tracking SDK Logs", the same button
                            // is relabelled and its click starts tracking instead of sending logs;
                            // the value must be non-null here or equals throws.
                            if(item.second.equals("Start Tracking SDK Logs")){
                                btn.setText("Track Logs");
                                listener2 = new View.OnClickListener() {
                                    public void onClick(View v) {
                                        if (listener != null) {
                                            listener.onTrackLogs();
                                        }
                                    }
                                };
                            }

                            btn.setOnClickListener(listener2);

                            ((RelativeLayout) v).addView(btn, params);
                        }
                        break;

                    case "Sync app":
                        // Same pattern as the logs button, but with a fixed label and the sync
                        // callback.
                        if(v.findViewById(R.id.abbi_walk_power_mode_sync_button) == null) {
                            Button btn = new Button(this.context);
                            btn.setId(R.id.abbi_walk_power_mode_sync_button);
                            btn.setBackgroundColor(Color.TRANSPARENT);
                            btn.setTextColor(Color.parseColor(ColorPalette.BUTTON_TEXT_COLOR));
                            btn.setText("Sync");
                            
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                params.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                            }
                            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                            View.OnClickListener listener2 = new View.OnClickListener() {
                                public void onClick(View v) {
                                    if (listener != null) {
                                        listener.onSync();
                                    }
                                }
                            };

                            btn.setOnClickListener(listener2);

                            ((RelativeLayout) v).addView(btn, params);
                        }
                        break;

                    default:
                        // Strips any logs or sync button from an info row with another title,
                        // detaching each button from whichever parent holds it.
                        View sendButton = v.findViewById(R.id.abbi_walk_power_mode_send_logs_button);
                        if(sendButton != null) {
                            ViewGroup parent = ((ViewGroup) sendButton.getParent());
                            parent.removeView(sendButton);
                        }

                        View syncButton = v.findViewById(R.id.abbi_walk_power_mode_sync_button);
                        if(syncButton != null) {
                            ViewGroup parent = ((ViewGroup) syncButton.getParent());
                            parent.removeView(syncButton);
                        }
            }
        }

        return v;
    }

    /**
     * A 50-pixel grey bar, sized in raw pixels rather than dp, that takes neither focus nor
     * clicks, so it only splits the list into groups.
     */
    public final RelativeLayout buildSeparatorRow() {
        RelativeLayout container = new RelativeLayout(this.context);
        container.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        View separator = new View(this.context);
        separator.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
        separator.setBackgroundColor(Color.parseColor("#f6f6f6"));
        container.addView(separator);

        container.setFocusable(false);
        container.setFocusableInTouchMode(false);
        container.setClickable(false);
        return container;
    }

    public final RelativeLayout buildInfoRow() {
        // Outer padding is 5dp top and bottom and 8dp at the sides; the inner text column adds
        // another 5dp all round.
        int padding = ViewUtils.dpToPx(5);
        int leftRightPadding = ViewUtils.dpToPx(8);
        RelativeLayout container = new RelativeLayout(this.context);
        // Blocking descendant focus keeps the child TextViews from taking focus, so clicks land on
        // the row itself.
        container.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        container.setPadding(leftRightPadding, padding, leftRightPadding, padding);

        LinearLayout textContainer = new LinearLayout(this.context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textContainer.setOrientation(LinearLayout.VERTICAL);
        textContainer.setPadding(padding, padding, padding, padding);
        textContainer.setLayoutParams(params);

        TextView titleText = new TextView(this.context);
        titleText.setFocusable(false);
        titleText.setFocusableInTouchMode(false);
        titleText.setClickable(false);
        // The placeholder texts set here are overwritten in getView, which finds the two TextViews
        // by these ids.
        titleText.setId(R.id.abbi_walk_power_mode_promotion_title_row_list);
        titleText.setText("App Info title");
        // If setting the layout direction fails, the error message is logged and the row is still
        // built.
        try {
            ViewCompat.setLayoutDirection(titleText, ViewCompat.LAYOUT_DIRECTION_LTR);
        }catch (Throwable th) {
            Logger.error(th.getMessage());
        }
        titleText.setTextColor(Color.parseColor(ColorPalette.TITLE_TEXT_COLOR));
        titleText.setTextSize(20);
        titleText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleText.setTextAppearance(this.context, android.R.style.TextAppearance_Widget_TextView);
        textContainer.addView(titleText);

        TextView typeText = new TextView(this.context);
        typeText.setId(R.id.abbi_walk_power_mode_promotion_type_row_list);
        // The value line sits half the padding below the title, rounded down by integer division;
        // for example, padding of 15 px gives a 7 px gap.
        typeText.setPadding(0, padding / 2, 0, 0);
        typeText.setText("App Info value");
        typeText.setTextColor(Color.parseColor(ColorPalette.VALUE_TEXT_COLOR));
        typeText.setTextSize(12);
        typeText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        textContainer.addView(typeText);
        container.addView(textContainer);
        return container;
    }

    /**
     * Header row: a 16sp black title with 15dp padding, whose container takes clicks and forwards
     * them to onHeaderClick.
     */
    public final RelativeLayout buildHeaderRow() {
        int padding = ViewUtils.dpToPx(15);
        RelativeLayout container = new RelativeLayout(this.context);
        container.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        TextView titleText = new TextView(this.context);
        titleText.setText("User Attributes");
        titleText.setTextColor(Color.BLACK);
        titleText.setTextSize(16);
        titleText.setId(R.id.abbi_walk_power_mode_list_header_view);
        titleText.setPadding(padding, padding, padding, padding);
        titleText.setFocusable(false);
        titleText.setFocusableInTouchMode(false);
        titleText.setClickable(false);
        container.addView(titleText);

        container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Exceptions from the listener are logged by message and not rethrown, so a
                // failing callback cannot escape the click handler.
                try {
                    if (listener != null) {
                        listener.onHeaderClick();
                    }
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                }
            }
        });
        return container;
    }



}

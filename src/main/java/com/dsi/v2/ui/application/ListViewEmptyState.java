/*
 * Builds a placeholder that is shown in place of an empty or unavailable list. It has an icon, a
 * title, an optional message and an optional description that may hold a tappable link. Each
 * nested model subclass fills the shared EmptyStateModel fields from a type code in its
 * constructor. A subclass may also override getDescription to wrap part or all of the description
 * in a ClickableSpan plus an accent-colored span. The view reads the model once, in its
 * constructor, and taps on those spans go to the model's EmptyStateListener through onTapAction or
 * onShowAllClick. At measure time the view caps the width of the three texts so that they wrap.
 */
package com.dsi.v2.ui.application;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ResourcesCompat;

import app.resources.ColorResources;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppApplication;
import app.util.AppState;
import app.util.AppUtils;

/**
 * Wraps a single inflated child. The public view fields point into that child and are assigned
 * only in the constructor, and the model passed in is kept in emptyState.
 */
public class ListViewEmptyState extends LinearLayout {

    public ImageView imageView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView textView;
    public EmptyStateModel emptyState;
    /**
     * The widest the texts may be, in pixels, whatever width this view is given.
     */
    private int maxTextWidth = Integer.MAX_VALUE;

    /**
     * Reads every value from the model once, so changing the model later does not update the
     * views. The description's spans are built with ctx, so the accent color comes from ctx's
     * theme.
     */
    public ListViewEmptyState(Context ctx, EmptyStateModel state) {
        super(ctx);
        emptyState = state;
        // Inflated against this view as parent so that its layout params are generated, but not
        // attached. It is added at the end, after all the text is set.
        View mainView = LayoutInflater.from(ctx).inflate(LayoutIds.list_noresults_empty_state, this, false);
        imageView = mainView.findViewById(ViewIds.EmptyStateImage);
        titleView = mainView.findViewById(ViewIds.EmptyStateTitle);
        subtitleView = mainView.findViewById(ViewIds.EmptyStateSubTitle);
        textView = mainView.findViewById(ViewIds.EmptyStateText);
        // An icon id of 0 skips this call and leaves the image view as the layout inflated it, for
        // example when a model's type matched none of its branches.
        if (state.getIconRes() != 0) {
            imageView.setImageDrawable(AppCompatResources.getDrawable(ctx, state.getIconRes()));
        }
        titleView.setText(state.getTitle());
        // A null message makes the subtitle INVISIBLE, which keeps its space so the rest of the
        // layout does not shift. An empty string would stay VISIBLE.
        if (state.getMessage() != null) {
            subtitleView.setVisibility(VISIBLE);
            subtitleView.setText(state.getMessage());
        } else {
            subtitleView.setVisibility(INVISIBLE);
        }
        // Without LinkMovementMethod, the ClickableSpans added by getDescription would be drawn
        // but would never receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Checks the field rather than calling getDescription, because both the default
        // getDescription and its overrides build a SpannableStringBuilder from description. An
        // empty string passes this check, so models whose description is "" keep the text view
        // VISIBLE with no text, while null sets it GONE.
        if (state.description != null) {
            textView.setVisibility(VISIBLE);
            textView.setText(state.getDescription(ctx));
        } else {
            textView.setVisibility(GONE);
        }
        // Makes the placeholder at least one screen tall, using the screen height from AppUtils,
        // however little text it holds.
        setMinimumHeight(AppUtils.getScreenHeight(ctx));
        addView(mainView);
    }

    /**
     * Caps the three texts' width in pixels, as setMaxWidth takes; onMeasure applies it.
     */
    public ListViewEmptyState(Context ctx, int width, EmptyStateModel state) {
        this(ctx, state);
        // Assigned after the delegated constructor. onMeasure reads the cap only when the view is
        // measured, which happens after construction.
        maxTextWidth = width;
    }

    /**
     * The horizontal scroller measures its content at any width, so the texts are capped here at
     * the width this view is given (less the content's padding) and wrap within it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The title's direct parent is treated as the content, and its horizontal padding is
        // subtracted too.
        View content = (View) titleView.getParent();
        // UNSPECIFIED imposes no size, so only the cap applies; with the two-argument constructor
        // the cap is Integer.MAX_VALUE, meaning no limit. Otherwise, a spec size of 1080 with
        // 16+16 padding here and 24+24 on the content gives min(cap, 1080 - 32 - 48) = 1000.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? maxTextWidth
                : Math.min(maxTextWidth, MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight()
                        - content.getPaddingLeft() - content.getPaddingRight());
        // The title's max width stands for all three texts, because the three are always set
        // together. Skipping the setters when the value is unchanged avoids asking for another
        // layout on every measure pass.
        if (titleView.getMaxWidth() != width) {
            subtitleView.setMaxWidth(width);
            textView.setMaxWidth(width);
            titleView.setMaxWidth(width);
        }
        // Runs after the caps are in place, so the texts wrap within them in this same pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Type 0 is a search with no matches and type 5 is a prompt to search. Any other type leaves
     * every field unset, so the title is blank, the subtitle and text are hidden, and the icon is
     * left as inflated.
     */
    public static class ClientsEmptyState extends EmptyStateModel {
        public ClientsEmptyState(int t, EmptyStateListener l) {
            type = t;
            listener = l;
            if (type == 0) {
                iconRes = DrawableIds.ic_empty_clients;
                title = "No Clients Found";
                message = "that match your search criteria";
                description = "Try another search or show all clients";
            }
            if (type == 5) {
                iconRes = DrawableIds.ic_empty_clients;
                title = "Select a Client";
                // The prompt has no subtitle, so the view makes that line INVISIBLE.
                message = null;
                description = "Use the search options above to find a client or show all clients";
            }
        }

        @Override
        public Spannable getDescription(Context ctx) {
            Spannable spannable = new SpannableStringBuilder(description);
            // In both texts indexOf finds the only "show". For example, type 0 gives 22 in "Try
            // another search or show all clients", so everything from "show all clients" to the
            // end becomes the accent-colored link to onShowAllClick.
            if (type == 0 || type == 5) {
                ClickableSpan clickableSpan = new ClickableSpan() {
                    public void onClick(View view) {
                        // The listener may be null, in which case the tap is ignored.
                        if (listener != null) listener.onShowAllClick();
                    }
                };
                spannable.setSpan(clickableSpan, description.indexOf("show"), description.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(ctx.getResources(), ColorResources.primary_accent_color, ctx.getTheme())), description.indexOf("show"), description.length(),
                        0);
            }
            return spannable;
        }
    }

    /**
     * Uses the base getDescription. The empty description is therefore plain text, and the text
     * view stays VISIBLE but blank.
     */
    public static class ClientsAppointmentEmptyState extends EmptyStateModel {
        public ClientsAppointmentEmptyState(int t, EmptyStateListener l) {
            type = t;
            listener = l;
            if (type == 0) {
                iconRes = DrawableIds.ic_empty_appointments;
                title = "No Clients with an Appointment Today";
                message = "that match your search criteria";
                description = "";
            }
        }
    }

    public static class SchedulesEmptyState extends EmptyStateModel {
        public SchedulesEmptyState(int t, EmptyStateListener l) {
            type = t;
            listener = l;
            if (type == 0) {
                iconRes = DrawableIds.ic_empty_appointments;
                title = "No Schedules Found";
                message = "for the dates you selected";
                description = "Time to kick back and relax.\n(or update your employee schedules!)\n\n Show All Employee Schedules";
            }
        }

        @Override
        public Spannable getDescription(Context ctx) {
            Spannable spannable = new SpannableStringBuilder(description);
            if (type == 0) {
                ClickableSpan clickableSpan = new ClickableSpan() {
                    public void onClick(View view) {
                        if (listener != null) listener.onShowAllClick();
                    }
                };
                // indexOf is case-sensitive, so the capital "Show" matches only the last line,
                // after the blank line. The link runs from there to the end.
                int start = description.indexOf("Show");
                int end = description.length();
                spannable.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(ctx.getResources(), ColorResources.primary_accent_color, ctx.getTheme())), start, end,
                        0);
            }
            return spannable;
        }
    }

    public static class ConnectionEmptyState extends EmptyStateModel {
        public ConnectionEmptyState(int t, EmptyStateListener l) {
            type = t;
            listener = l;
            // Each of types 2 to 4 sets all four values. Only type 2 gets a link, in
            // getDescription.
            if (type == 2) {
                iconRes = DrawableIds.ic_empty_no_connection;
                title = "Connection Unavailable";
                message = "Your device might be offline. Make sure it is connected to Wi-Fi or a cellular network.";
                description = "Tap to Retry";
            }
            if (type == 3) {
                iconRes = DrawableIds.ic_access_denied;
                title = "Permission Required";
                message = "to access this screen";
                description = "Ask the person who assigns permissions to give you access to this screen";
            }
            if (type == 4) {
                iconRes = DrawableIds.ic_access_denied;
                title = "Cloud Subscription Required";
                message = "to access this screen";
                description = "Activate your subscription now to access this feature and many others";
            }
        }

        @Override
        public Spannable getDescription(Context ctx) {
            Spannable spannable = new SpannableStringBuilder(description);
            // For type 2 the whole "Tap to Retry" text, from 0 to its length, calls onTapAction.
            // Types 3 and 4 return plain text.
            if (type == 2) {
                ClickableSpan clickableSpan = new ClickableSpan() {
                    public void onClick(View view) {
                        if (listener != null) listener.onTapAction();
                    }
                };
                int end = description.length();
                spannable.setSpan(clickableSpan, 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(ctx.getResources(), ColorResources.primary_accent_color, ctx.getTheme())), 0, end, 0);
            }
            return spannable;
        }
    }

    /**
     * Fixed content with type 0. The whole description is one link that calls onTapAction.
     */
    public static class ContactsPermissionEmptyState extends EmptyStateModel {
        public ContactsPermissionEmptyState(EmptyStateListener l) {
            type = 0;
            iconRes = DrawableIds.ic_access_denied;
            title = "Permission Required";
            message = "To import contacts this app needs permission to view your list of contacts";
            description = "Tap here to allow permission";
            listener = l;
        }

        @Override
        public Spannable getDescription(Context ctx) {
            Spannable spannable = new SpannableStringBuilder(description);
            spannable.setSpan(new ClickableSpan() {
                public void onClick(View view) {
                    if (listener != null) listener.onTapAction();
                }
            }, 0, description.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(ctx.getResources(), ColorResources.primary_accent_color, ctx.getTheme())), 0, description.length(),
                    0);
            return spannable;
        }
    }

    /**
     * Has no listener and no getDescription override, so the description is plain text. entityName
     * goes into the title verbatim, so "Notes" gives "No Notes Found".
     */
    public static class ItemsEmptyState extends EmptyStateModel {
        public ItemsEmptyState(int t, String entityName) {
            type = t;
            if (type == 0) {
                iconRes = DrawableIds.ic_empty_search;
                title = "No " + entityName + " Found";
                message = null;
                description = "Try a different search or add an item by clicking the Edit icon at the bottom of the screen";
            }
        }
    }

    public static class ProductsEmptyState extends EmptyStateModel {
        public ProductsEmptyState(int t, EmptyStateListener l) {
            type = t;
            listener = l;
            if (type == 0) {
                iconRes = DrawableIds.ic_empty_products;
                title = "No Products Found";
                message = "that match your search criteria";
                description = "Try another search or show all products";
            }
        }

        @Override
        public Spannable getDescription(Context ctx) {
            Spannable spannable = new SpannableStringBuilder(description);
            // The link starts at indexOf("show"), which is 22 for this text, and runs to the end.
            if (type == 0) {
                spannable.setSpan(new ClickableSpan() {
                    public void onClick(View view) {
                        if (listener != null) listener.onShowAllClick();
                    }
                }, description.indexOf("show"), description.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(ctx.getResources(), ColorResources.primary_accent_color, ctx.getTheme())), description.indexOf("show"), description.length(),
                        0);
            }
            return spannable;
        }
    }

    public static class ServicesEmptyState extends EmptyStateModel {
        public ServicesEmptyState(int t, EmptyStateListener l) {
            type = t;
            listener = l;
            if (type == 0) {
                iconRes = DrawableIds.ic_empty_services;
                title = "No Services Found";
                message = "that match your search criteria";
                description = "Try another search or show all services";
            }
        }

        @Override
        public Spannable getDescription(Context ctx) {
            Spannable spannable = new SpannableStringBuilder(description);
            if (type == 0) {
                spannable.setSpan(new ClickableSpan() {
                    public void onClick(View view) {
                        if (listener != null) listener.onShowAllClick();
                    }
                }, description.indexOf("show"), description.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // 22 is where "show" starts after the "Try another search or " prefix
                spannable.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(ctx.getResources(), ColorResources.primary_accent_color, ctx.getTheme())), 22, description.length(),
                        0);
            }
            return spannable;
        }
    }

    public static class PhotosEmptyState extends EmptyStateModel {
        public PhotosEmptyState() {
            type = 0;
            iconRes = DrawableIds.ic_empty_photos;
            title = "No Photos Found";
            // When AppState.isElo() is true, the message holds a web address built from the domain
            // name in app settings, read at construction time. It goes to the subtitle as plain
            // text.
            if (AppState.isElo()) {
                message = "Photos can be added through your mobile device or through our website at https://online." + AppApplication.getInstance().settings.getDomainName() + ".com";
            } else {
                message = "To add a photo, click the + icon at the bottom of the screen";
            }
            // An empty string rather than null, so the text view stays VISIBLE but shows nothing.
            description = "";
        }
    }

    public static class PackagesEmptyState extends EmptyStateModel {
        public PackagesEmptyState(int t, EmptyStateListener l) {
            type = t;
            listener = l;
            if (type == 0) {
                iconRes = DrawableIds.ic_empty_packages;
                title = "No Packages Found";
                message = "that match your search criteria";
                description = "Try another search or show all packages";
            }
        }

        @Override
        public Spannable getDescription(Context ctx) {
            Spannable spannable = new SpannableStringBuilder(description);
            if (type == 0) {
                spannable.setSpan(new ClickableSpan() {
                    public void onClick(View view) {
                        if (listener != null) listener.onShowAllClick();
                    }
                }, description.indexOf("show"), description.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The color span starts at the fixed 22, while the click span starts at
                // indexOf("show"). For "Try another search or show all packages" both are 22, so
                // the two ranges match only while the text before "show" keeps that length.
                spannable.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(ctx.getResources(), ColorResources.primary_accent_color, ctx.getTheme())), 22, description.length(), 0);
            }
            return spannable;
        }
    }

    public static class MembershipsEmptyState extends EmptyStateModel {
        public MembershipsEmptyState(int t, EmptyStateListener l) {
            type = t;
            listener = l;
            if (type == 0) {
                iconRes = DrawableIds.ic_empty_memberships;
                title = "No Memberships Found";
                message = "that match your search criteria";
                description = "Try another search or show all memberships";
            }
            // Type 1 puts the web address in description. getDescription adds spans only for type
            // 0, so the address stays plain text.
            if (type == 1) {
                iconRes = DrawableIds.ic_empty_memberships;
                title = "No Memberships Found";
                description = "https://online." + AppApplication.getInstance().settings.getDomainName() + ".com";
                message = "Memberships can be added from our website:";
            }
        }

        @Override
        public Spannable getDescription(Context ctx) {
            Spannable spannable = new SpannableStringBuilder(description);
            if (type == 0) {
                spannable.setSpan(new ClickableSpan() {
                    public void onClick(View view) {
                        if (listener != null) listener.onShowAllClick();
                    }
                }, description.indexOf("show"), description.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The color starts at the fixed 22, which matches indexOf("show") for "Try another
                // search or show all memberships". Both spans cover "show all memberships".
                spannable.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(ctx.getResources(), ColorResources.primary_accent_color, ctx.getTheme())), 22, description.length(), 0);
            }
            return spannable;
        }
    }

    public static class GiftCardsEmptyState extends EmptyStateModel {
        public GiftCardsEmptyState(int t, EmptyStateListener l) {
            type = t;
            listener = l;
            if (type == 0) {
                iconRes = DrawableIds.ic_empty_gift_cards;
                title = "No Gift Cards Found";
                message = null;
                description = "Try another search or show all gift cards";
            }
        }

        @Override
        public Spannable getDescription(Context ctx) {
            Spannable spannable = new SpannableStringBuilder(description);
            // indexOf("show") is 22 here, so "show all gift cards" becomes the link.
            if (type == 0) {
                spannable.setSpan(new ClickableSpan() {
                    public void onClick(View view) {
                        if (listener != null) listener.onShowAllClick();
                    }
                }, description.indexOf("show"), description.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(ctx.getResources(), ColorResources.primary_accent_color, ctx.getTheme())), description.indexOf("show"), description.length(),
                        0);
            }
            return spannable;
        }
    }

    public static class PetsEmptyState extends EmptyStateModel {
        public PetsEmptyState(int t, EmptyStateListener l) {
            type = t;
            listener = l;
            if (type == 0) {
                iconRes = DrawableIds.ic_empty_pets;
                title = "No Pets Found";
                message = null;
                description = "Try another search or show all pets";
            }
        }

        @Override
        public Spannable getDescription(Context ctx) {
            Spannable spannable = new SpannableStringBuilder(description);
            if (type == 0) {
                spannable.setSpan(new ClickableSpan() {
                    public void onClick(View view) {
                        if (listener != null) listener.onShowAllClick();
                    }
                }, description.indexOf("show"), description.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The color starts at the fixed 22, which equals indexOf("show") in "Try another
                // search or show all pets", so color and link cover the same range.
                spannable.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(ctx.getResources(), ColorResources.primary_accent_color, ctx.getTheme())), 22, description.length(), 0);
            }
            return spannable;
        }
    }

    public static class TicketsEmptyState extends EmptyStateModel {
        public TicketsEmptyState(int t, EmptyStateListener l) {
            type = t;
            listener = l;
            if (type == 0) {
                iconRes = DrawableIds.ic_empty_appointments;
                title = "No Tickets Found";
                message = null;
                description = "Try another search or show all my tickets";
            }
        }

        @Override
        public Spannable getDescription(Context ctx) {
            Spannable spannable = new SpannableStringBuilder(description);
            if (type == 0) {
                ClickableSpan clickableSpan = new ClickableSpan() {
                    public void onClick(View view) {
                        if (listener != null) listener.onShowAllClick();
                    }
                };
                // Resolves to 22, so the link covers "show all my tickets".
                int start = description.indexOf("show");
                int end = description.length();
                spannable.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(ctx.getResources(), ColorResources.primary_accent_color, ctx.getTheme())), start, end, 0);
            }
            return spannable;
        }
    }

    public static class TipsEmptyState extends EmptyStateModel {
        public TipsEmptyState(int t, EmptyStateListener l) {
            type = t;
            listener = l;
            // Type 1 is an empty list and type 0 is a search with no matches. Only type 0 gets the
            // show-all link in getDescription.
            if (type == 1) {
                iconRes = DrawableIds.ic_empty_tips;
                title = "No Tips Added Yet";
                message = null;
                description = "Add a tip to the list by clicking the + button at the bottom of the screen";
            }
            if (type == 0) {
                iconRes = DrawableIds.ic_empty_tips;
                title = "No Tips Found";
                message = null;
                description = "Try another search or show all my tips";
            }
        }

        @Override
        public Spannable getDescription(Context ctx) {
            Spannable spannable = new SpannableStringBuilder(description);
            if (type == 0) {
                ClickableSpan clickableSpan = new ClickableSpan() {
                    public void onClick(View view) {
                        if (listener != null) listener.onShowAllClick();
                    }
                };
                int start = description.indexOf("show");
                int end = description.length();
                spannable.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(ctx.getResources(), ColorResources.primary_accent_color, ctx.getTheme())), start, end, 0);
            }
            return spannable;
        }
    }

    /**
     * Ignores t for content, so every type gets the same texts and icon. The base getDescription
     * keeps the description plain.
     */
    public static class ExpensesEmptyState extends EmptyStateModel {
        public ExpensesEmptyState(int t, EmptyStateListener l) {
            type = t;
            listener = l;
            title = "No Expenses Found";
            message = null;
            description = "Add an expense to the list by clicking the + button at the bottom of the screen";
            iconRes = DrawableIds.ic_empty_expenses;
        }
    }

    /**
     * Like the expenses model, every type gets the same fixed texts and icon.
     */
    public static class DevicesEmptyState extends EmptyStateModel {
        public DevicesEmptyState(int t, EmptyStateListener l) {
            type = t;
            listener = l;
            title = "No Devices Added Yet";
            message = null;
            description = "Add a device to the list by clicking the + button at the bottom of the screen";
            iconRes = DrawableIds.ic_empty_credit_card_devices;
        }
    }

    /**
     * Every type gets the same fixed texts and icon, and the description has no link.
     */
    public static class ResourcesEmptyState extends EmptyStateModel {
        public ResourcesEmptyState(int t, EmptyStateListener l) {
            type = t;
            listener = l;
            title = "No Resources Added Yet";
            message = null;
            description = "Add a resource to the list by clicking the + button at the bottom of the screen";
            iconRes = DrawableIds.ic_empty_resources;
        }
    }

    /**
     * The web address in description is plain text, because the base getDescription adds no spans.
     */
    public static class PayrollEmptyState extends EmptyStateModel {
        public PayrollEmptyState(int t, EmptyStateListener l) {
            type = t;
            listener = l;
            title = "No Payrolls Found";
            message = "Payroll can be configured at";
            description = "https://online." + AppApplication.getInstance().settings.getDomainName() + ".com";
            iconRes = DrawableIds.ic_empty_payroll;
        }
    }

    /**
     * Only type 1 sets content. The title embeds the notes label from app settings, read at
     * construction time.
     */
    public static class NotesEmptyState extends EmptyStateModel {
        public NotesEmptyState(int t, EmptyStateListener l) {
            type = t;
            listener = l;
            if (type == 1) {
                iconRes = DrawableIds.ic_empty_notes;
                title = "No " + AppApplication.getInstance().settings.getNotesLabel() + " Added Yet";
                message = null;
                description = "To add an entry, click the + button at the bottom of the screen";
            }
        }
    }

    public static class RequestsEmptyState extends EmptyStateModel {
        public RequestsEmptyState(int t, EmptyStateListener l) {
            type = t;
            listener = l;
            if (type == 0) {
                iconRes = DrawableIds.ic_empty_appointments;
                title = "No Requests Found";
                message = null;
                description = "Try another search or show all requests";
            }
        }

        @Override
        public Spannable getDescription(Context ctx) {
            // Adds spans without checking the type. The view calls this only when description is
            // non-null, which this constructor ensures only for type 0, where "show" sits at 22.
            Spannable spannable = new SpannableStringBuilder(description);
            ClickableSpan clickableSpan = new ClickableSpan() {
                public void onClick(View view) {
                    if (listener != null) listener.onShowAllClick();
                }
            };
            int start = description.indexOf("show");
            int end = description.length();
            spannable.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(ctx.getResources(), ColorResources.primary_accent_color, ctx.getTheme())), start, end, 0);
            return spannable;
        }
    }

    /**
     * The address is inside description, but the base getDescription adds no span, so it is not a
     * tappable link.
     */
    public static class MarketingEmptyState extends EmptyStateModel {
        public MarketingEmptyState(EmptyStateListener l) {
            type = 1;
            listener = l;
            iconRes = DrawableIds.ic_empty_search;
            title = "No Marketing Campaigns Added Yet";
            message = null;
            description = "Marketing Campaigns can be created on our website at https://online." + AppApplication.getInstance().settings.getDomainName() + ".com";
        }
    }

    public static class GenericEmptyState extends EmptyStateModel {
        /**
         * Wraps entityName as "No <entityName> Found". The empty description leaves the text view
         * visible but blank.
         */
        public GenericEmptyState(String entityName, String message) {
            type = 0;
            iconRes = DrawableIds.ic_empty_search;
            title = "No " +
                    entityName + " Found";
            this.message = message;
            description = "";
        }

        /**
         * Wraps the title the same way and uses a caller-chosen icon. An iconRes of 0 leaves the
         * layout's image unchanged.
         */
        public GenericEmptyState(String title, String message, int iconRes) {
            type = 0;
            this.iconRes = iconRes;
            this.title = "No " +
                    title + " Found";
            this.message = message;
            description = "";
        }

        /**
         * Uses the title verbatim. A null description hides the text view, and any other
         * description shows as plain text.
         */
        public GenericEmptyState(String title, String message, String description, int iconRes) {
            type = 0;
            this.iconRes = iconRes;
            this.title = title;
            this.message = message;
            this.description = description;
        }
    }

    public static class ReportResultsEmptyState extends EmptyStateModel {
        public ReportResultsEmptyState(int t, EmptyStateListener l) {
            type = t;
            listener = l;

            if (type == 0) {
                iconRes = DrawableIds.ic_empty_reports;
                title = "No Results Found";
                message = "No results have been found for this report";
                description = "Tap to go Back";
            }
        }

        @Override
        public Spannable getDescription(Context ctx) {
            // Makes the whole description a link without checking the type, and taps go to
            // onShowAllClick, not onTapAction. The view calls this only when description is set,
            // which this constructor does only for type 0.
            Spannable spannable = new SpannableStringBuilder(description);
            ClickableSpan clickableSpan = new ClickableSpan() {
                public void onClick(View view) {
                    if (listener != null) listener.onShowAllClick();
                }
            };
            spannable.setSpan(clickableSpan, 0, description.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(ctx.getResources(), ColorResources.primary_accent_color, ctx.getTheme())), 0, description.length(),
                    0);
            return spannable;
        }
    }

    /**
     * type is never assigned here and stays at the int default of 0.
     */
    public static class FavoriteReportsEmptyState extends EmptyStateModel {
        public FavoriteReportsEmptyState(EmptyStateListener l) {
            listener = l;
            iconRes = DrawableIds.ic_empty_reports;
            title = "No Favorite Reports Found";
            message = "You can add reports to your favorites from the All Reports screen";
            description = "";
        }
    }

    public static class PricingLevelsEmptyState extends EmptyStateModel {
        public PricingLevelsEmptyState(int t, EmptyStateListener l) {
            type = t;
            listener = l;

            // Type 1 is an empty list and type 6 is a disabled feature. Other types leave every
            // field unset.
            if (type == 1) {
                title = "No Pricing Levels Found";
                message = null;
                description = "Add a price level to the list by clicking the + button at the bottom of the screen";
                iconRes = DrawableIds.ic_empty_search;
            }
            if (type == 6) {
                title = "Pricing Levels Not Enabled";
                message = null;
                description = "Flip the switch at the top of the screen to enable pricing levels";
                iconRes = DrawableIds.ic_empty_steps;
            }
        }
    }

    public static class SentEmailsEmptyState extends EmptyStateModel {
        public SentEmailsEmptyState(EmptyStateListener l) {
            type = 0;
            listener = l;
            iconRes = DrawableIds.ic_empty_email;
            title = "No Sent Emails Found";
            message = null;
            description = "Try another search or show all sent emails";
        }

        @Override
        public Spannable getDescription(Context ctx) {
            Spannable spannable = new SpannableStringBuilder(description);
            ClickableSpan clickableSpan = new ClickableSpan() {
                public void onClick(View view) {
                    if (listener != null) listener.onShowAllClick();
                }
            };
            // Resolves to 22, so the link covers "show all sent emails". The constructor always
            // sets description, so no type check is needed.
            int start = description.indexOf("show");
            int end = description.length();
            spannable.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(ctx.getResources(), ColorResources.primary_accent_color, ctx.getTheme())), start, end, 0);
            return spannable;
        }
    }

    /**
     * Holds the values the view reads once. The public fields are filled by subclass constructors,
     * and any field left unset stays null or 0: a null message or description hides that line, a
     * null title shows blank, and a 0 icon keeps the layout's image.
     */
    public static abstract class EmptyStateModel {
        // Variant code chosen by the caller; each subclass decides which values it fills in
        public int type;
        public int iconRes;
        public String title;
        public String message;
        public String description;
        /**
         * Optional. Every click handler in this file checks it for null before calling it.
         */
        public EmptyStateListener listener;

        public int getIconRes() {
            return iconRes;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        /**
         * Default: plain text with no spans, so nothing is tappable. It needs a non-null
         * description, which is why the view checks the field before calling it.
         */
        public Spannable getDescription(Context ctx) {
            return new SpannableStringBuilder(description);
        }
    }

    /**
     * onTapAction serves the whole-text retry and permission links. onShowAllClick serves the
     * "show all" links and the report results back link.
     */
    public interface EmptyStateListener {
        void onTapAction();

        void onShowAllClick();
    }
}

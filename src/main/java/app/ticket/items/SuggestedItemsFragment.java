/*
 * Shows a ticket's items together with add-item controls. It has two kinds of control: a grid of
 * checkout "add" buttons, and a flow of suggested-item chips. The chips appear only on a tablet in
 * standalone mode. The standalone flag comes from the arguments and survives recreation through
 * the saved state. requestSuggestedItems shows a loading view and starts a fetch fragment.
 * setSuggestedItems takes a list, copies it and renders it as chips. Each chip opens an add-item
 * task for the ticket. refresh rebuilds the button grid each time, choosing which buttons appear
 * from feature visibility and the ticket's state.
 */
package app.ticket.items;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import app.resources.StringResources;
import app.resources.ViewIds;
import app.ticket.command.AddItemToTicketFragment;
import app.ticket.command.BaseGetFragment;
import app.util.AppState;
import app.util.AppUtils;
import app.data.DataAccess;

import com.dsi.v2.bll.ticketitems.TicketItem;
import com.dsi.v2.bll.tickets.SuggestedTicketItem;
import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.ui.application.commands.BaseGetCommand;
import com.dsi.v2.ui.tickets.CheckoutFragmentAddButton;
import com.dsi.v2.ui.tickets.SuggestedItemChip;
import com.dsi.v2.ui.tickets.commands.AddItemToTicketCommand;

import java.util.ArrayList;

import org.apmem.tools.layouts.FlowLayout;

public class SuggestedItemsFragment extends TicketItemsFragment implements View.OnClickListener
{
    /**
     * Null means no list has been received yet. onActivityCreated relies on this to decide between
     * fetching and rendering.
     */
    public ArrayList<SuggestedTicketItem> suggestedItems;
    public boolean isStandalone;
    public FlowLayout favoritesLayout;

    public LinearLayout phoneAddLayout, tabletAddLayout, loadingLayout;

    public TextView emptyText;

    public static SuggestedItemsFragment newInstance (Ticket ticket, boolean isStandalone)
    {
        SuggestedItemsFragment f = new SuggestedItemsFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("ticket", ticket);
        bundle.putBoolean("is_standalone", isStandalone);
        f.setArguments(bundle);

        return f;
    }

    /**
     * Needs bindViews to have run first, because it touches favoritesLayout, loadingLayout and
     * emptyText. It always hides the loading view, so any call ends a pending
     * requestSuggestedItems display. A null or empty list shows the empty text instead of chips.
     */
    public void renderSuggestedItems ()
    {
        favoritesLayout.removeAllViews();
        loadingLayout.setVisibility(View.GONE);

        if (AppUtils.isEmptyArrayList(suggestedItems))
        {
            emptyText.setVisibility(View.VISIBLE);
        }

        else
        {
            emptyText.setVisibility(View.GONE);
            favoritesLayout.removeAllViews();

            for (final SuggestedTicketItem item : suggestedItems)
            {
                // Only the ChipLayout view found inside the chip is added to the flow layout and
                // given the click handler.
                SuggestedItemChip chip = new SuggestedItemChip(host, item);
                View chipLayout = chip.getView().findViewById(ViewIds.ChipLayout);
                chipLayout.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // The new TicketItem gets the ticket's default taxes and the id of the
                        // employee that ticket.findEmployee returns for this session. A null
                        // employee here would throw when getId is called. The ticket's change
                        // sequence goes along with the command.
                        host.startTaskFragment(AddItemToTicketFragment.newInstance(
                                new AddItemToTicketCommand(ticket, new TicketItem(
                                        item,
                                        ticket.getDefaultTaxes(),
                                        ticket.findEmployee(getSession()).getId()),
                                        ticket.getChangeSequence())));
                    }
                });

                favoritesLayout.addView(chipLayout);
            }
        }
    }

    public final boolean hasRewardPoints ()
    {
        // A ticket id of 0 yields false straight away; the && short-circuits, so the loyalty
        // rewards are not queried. Otherwise the result is true only when at least one reward
        // exists.
        return (ticket.getId() != 0 && DataAccess.getLoyaltyRewards(getSession()).size() > 0);
    }

    public void setSuggestedItems (ArrayList<SuggestedTicketItem> suggestedItems)
    {
        // The list is copied, so later changes to the caller's list don't affect the chips. A null
        // argument would throw in the ArrayList constructor.
        this.suggestedItems = new ArrayList<>(suggestedItems);
        renderSuggestedItems();
    }

    @Override public void setupClickToggle ()
    {
        super.setupClickToggle();

        // The tablet add layout is used only for a tablet in standalone mode. Every other case,
        // including a tablet that is not standalone, gets the phone layout.
        notesLayout.setVisibility(View.GONE);

        if (AppState.isTablet() && isStandalone)
        {
            tabletAddLayout.setVisibility(View.VISIBLE);
            phoneAddLayout.setVisibility(View.GONE);
        }

        else
        {
            tabletAddLayout.setVisibility(View.GONE);
            phoneAddLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override public void refresh ()
    {
        super.refresh();

        // addCheckoutButtons calls getResources(), which needs the fragment to be attached. This
        // guard skips the rebuild before attachment or after detachment.
        if (host != null && isAdded())
        {
            addCheckoutButtons();
        }
    }

    @Override public void onActivityCreated (Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Suggestions are shown only on tablets in standalone mode. They are fetched whenever no
        // list is held yet. Otherwise whatever list is held is rendered again.
        if (AppState.isTablet() && isStandalone)
        {
            if (suggestedItems == null)
            {
                requestSuggestedItems();
            }

            else
            {
                renderSuggestedItems();
            }
        }
    }

    @Override public void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Saved state takes priority over the arguments. If neither exists, isStandalone stays
        // false.
        if (savedInstanceState != null)
        {
            isStandalone = savedInstanceState.getBoolean("is_standalone");
        }

        else if (getArguments() != null)
        {
            isStandalone = getArguments().getBoolean("is_standalone");
        }
    }

    @Override public void onSaveInstanceState (Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Stored under the same key as in the arguments, so onCreate reads it the same way either
        // way. suggestedItems is not saved, so a recreated instance starts with null and fetches
        // again in onActivityCreated.
        outState.putBoolean("is_standalone", isStandalone);
    }

    @Override public void bindViews ()
    {
        super.bindViews();

        // The casts must match the widget types in the inflated layout, or a ClassCastException is
        // thrown here.
        tabletAddLayout = (LinearLayout) rootView.findViewById(ViewIds.TicketTicketItemsSectionTabletAddLayout);
        phoneAddLayout = (LinearLayout) rootView.findViewById(ViewIds.TicketTicketItemsSectionPhoneAddLayout);
        loadingLayout = (LinearLayout) rootView.findViewById(ViewIds.CheckoutFragmentLoadingItemsLayout);
        favoritesLayout = (FlowLayout) rootView.findViewById(ViewIds.CheckoutFavoritesLayout);
        emptyText = (TextView) rootView.findViewById(ViewIds.CheckoutSuggestedItemsEmptyText);
    }

    /**
     * Builds the buttons in a fixed order. SERVICE, REFUND_SERVICE and RETURN_PRODUCT are always
     * present; the rest depend on conditions. That gives between 3 and 8 buttons. Feature tags are
     * string resources turned into integers by parseIntOrDefault before the visibility check.
     */
    public final void addCheckoutButtons ()
    {
        GridLayout grid = (GridLayout) rootView.findViewById(ViewIds.CheckoutAddItemGridLayout);
        ArrayList<CheckoutFragmentAddButton> buttons = new ArrayList<>();

        buttons.add(new CheckoutFragmentAddButton(host, grid, CheckoutFragmentAddButton.AddItem.SERVICE));

        if (DataAccess.isFeatureVisible(AppUtils.parseIntOrDefault(
                getResources().getString(StringResources.ProductsFeatureTag)), getSession()))
        {
            buttons.add(new CheckoutFragmentAddButton(host, grid, CheckoutFragmentAddButton.AddItem.PRODUCT));
        }

        if (DataAccess.isFeatureVisible(AppUtils.parseIntOrDefault(
                getResources().getString(StringResources.PackagesAndPrePaidsFeatureTag)), getSession()))
        {
            buttons.add(new CheckoutFragmentAddButton(host, grid, CheckoutFragmentAddButton.AddItem.PACKAGE));
        }

        // Membership needs a saved ticket (id not 0), a printed ticket and no clients on it. Only
        // then is the feature flag checked, because the && short-circuits.
        if (ticket.getId() != 0 && ticket.isPrinted() && ticket.getClients().size() == 0 &&
                DataAccess.isFeatureVisible(AppUtils.parseIntOrDefault(
                getResources().getString(StringResources.MembershipsFeatureTag)), getSession()))
        {
            buttons.add(new CheckoutFragmentAddButton(host, grid, CheckoutFragmentAddButton.AddItem.MEMBERSHIP));
        }

        if (DataAccess.isFeatureVisible(AppUtils.parseIntOrDefault(
                getResources().getString(StringResources.GiftCardsFeatureTag)), getSession()))
        {
            buttons.add(new CheckoutFragmentAddButton(host, grid, CheckoutFragmentAddButton.AddItem.PURCHASE_GIFT_CARD));
        }

        // Reward appears only when the loyalty feature is visible and hasRewardPoints is also
        // true.
        if (DataAccess.isFeatureVisible(AppUtils.parseIntOrDefault(
                getResources().getString(StringResources.LoyaltyPointsFeatureTag)), getSession()) &&
                hasRewardPoints())

        {
            buttons.add(new CheckoutFragmentAddButton(host, grid,
                    CheckoutFragmentAddButton.AddItem.REWARD));
        }

        buttons.add(new CheckoutFragmentAddButton(host, grid,
                CheckoutFragmentAddButton.AddItem.REFUND_SERVICE));

        buttons.add(new CheckoutFragmentAddButton(host, grid,
                CheckoutFragmentAddButton.AddItem.RETURN_PRODUCT));

        // The grid is cleared first, so repeated refresh calls don't pile up duplicate buttons.
        grid.removeAllViews();
        // Example: service, refund and return alone make 3 buttons, which fit 1 row. Adding
        // product and package makes 5, which is more than 4, so the grid gets 2 rows.
        grid.setRowCount(buttons.size() > 4 ? 2 : 1);

        for (final CheckoutFragmentAddButton button : buttons)
        {
            button.getView().setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Each button passes its own AddItem's serializable tag to the inherited
                    // listener. The listener, not this fragment, decides what to do with it.
                    listener.onOptionSelected(button.getAddItem().getSerializableTag());
                }
            });

            grid.addView(button.getView());
        }
    }

    public void requestSuggestedItems ()
    {
        // The loading view stays visible until renderSuggestedItems runs and hides it.
        loadingLayout.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);
        favoritesLayout.removeAllViews();

        // get_suggested_ticket_items asks by client_id: the suggestions are the ticket's client's.
        host.replaceTagFragment(BaseGetFragment.create(
                new BaseGetCommand(ticket.getClientId())),
                BaseGetFragment.class.getSimpleName());
    }
}

/*
 * Hosts an EditTicketItemFragment that edits one item of a ticket, then returns the resulting
 * Ticket to the caller through setResult. On a fresh start it reads the ticket and item index from
 * the launching intent and adds the editor under the tag "ticket_item". Each dialog it opens
 * (quantity, discount, currency, prepay, resource, package item) reports back through a listener
 * method here, which forwards the value to that editor. A DataFragment tagged
 * "TicketItemActivityData" keeps the working ticket under "mResultTicket"; onDestroy writes it and
 * onCreate restores it.
 */
package com.dsi.v2.ui.ticketitems;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppUtils;
import app.core.modules.ui.base.DataFragment;
import app.ui.base.MainActivity2;
import app.ui.dialogs.AlertDialogs;
import app.ui.dialogs.CurrencyDialogFragment;
import app.ui.dialogs.DiscountDialogFragment;
import app.ui.dialogs.IntegerDialogFragment;
import app.ui.dialogs.SelectResourceDialogFragment;
import app.reports.callbacks.FavoriteToggleListener;
import app.ticketitem.ui.EditTicketItemFragment;
import app.ticketitem.ui.PackageItemDialogFragment;
import app.tickets.ui.PrepayDialogFragment;

import com.dsi.v2.bll.application.IntentFactory;
import com.dsi.v2.bll.resources.ResourceAvailability;
import com.dsi.v2.bll.ticketitems.TicketItem;
import com.dsi.v2.bll.tickets.Ticket;

import java.math.BigDecimal;
import java.util.ArrayList;

public class TicketItemActivity extends MainActivity2
        implements EditTicketItemFragment.EditTicketItemListener,
                    CurrencyDialogFragment.OnCurrencySetListener,
                    DiscountDialogFragment.PercentListener,
                    PrepayDialogFragment.PrepayListener,
                    IntegerDialogFragment.ValueListener,
                    SelectResourceDialogFragment.OnResourceSelectedListener
{
    public EditTicketItemFragment ticketItemFragment;
    public DataFragment dataFragment;
    public Ticket ticket;
    /**
     * Handles the answer to the "Discard Changes?" dialog from onBackPressed. Confirming returns
     * the working ticket if there is one and otherwise just finishes. Cancelling leaves the user
     * on the screen.
     */
    public FavoriteToggleListener confirmListener = new FavoriteToggleListener() {
        @Override
        public void onFavoriteToggle()
        {
            if (ticket != null) {
                setResultAndFinish(ticket);
            }
            else {
                finish();
            }
        }

        @Override
        public void onFavoriteCancel()
        {
            //NO-OP
        }
    };


    /**
     * Puts the ticket into an IntentFactory as a parcelable extra and finishes with RESULT_OK, so
     * the caller receives the edited ticket.
     */
    public void setResultAndFinish(Ticket ticket)
    {
        IntentFactory intent = new IntentFactory();
        intent.addParcelableExtra(ticket);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
    /**
     * With no working ticket, this finishes without setting any result of its own.
     */
    public final void finishWithTicket()
    {
        if (ticket != null) {
            setResultAndFinish(ticket);
        }
        else {
            finish();
        }
    }

    @Override
    public Object getSavedState(String key)
    {
        // Returns null when no data fragment exists, so callers must handle a missing value.
        return dataFragment != null ? dataFragment.getValue(
                key) : null;
    }

    @Override
    public void onQuantityRequested(int itemId, int ticketItemId)
    {
        // The dialog carries itemId and ticketItemId back to onValueSaved, which passes them to
        // the editor.
        IntegerDialogFragment quantityDialog = IntegerDialogFragment.newInstance(1000, itemId, ticketItemId, "Enter Quantity");
        showGiftCardDialog(quantityDialog, "quantity");
    }

    @Override
    public void onStartup()
    {
        //No-op
    }

    @Override
    public void onBackPressed()
    {
        // Looks the editor up by tag so the check uses the instance currently attached to the
        // fragment manager.
        ticketItemFragment = (EditTicketItemFragment)getSupportFragmentManager().findFragmentByTag("ticket_item");
        if (ticketItemFragment != null) {
            // Unsaved edits trigger a confirmation prompt instead of closing; confirmListener
            // handles the answer.
            if (ticketItemFragment.isItemChanged()) {
                AlertDialogs.showTwoButtonDialog("Discard Changes?", "Discard", "Cancel",
                        this, confirmListener);
            }
            else {
                finishWithTicket();
            }
        }
        else {
            finishWithTicket();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.fragment_base);
        // Finding the data fragment means the activity was recreated, so the working ticket is
        // restored from it. Otherwise a new data fragment is registered, seeded with the current
        // ticket, which is still null on a fresh start.
        dataFragment = (DataFragment)getSupportFragmentManager().findFragmentByTag("TicketItemActivityData");
        if (dataFragment != null) {
            ticket = (Ticket)dataFragment.getValue("mResultTicket");
        }
        else {
            dataFragment = new DataFragment();
            getSupportFragmentManager().beginTransaction().add(dataFragment, "TicketItemActivityData").commit();
            dataFragment.setValue("mResultTicket", ticket);
        }

        // Builds the editor only on a fresh start. After recreation the fragment manager restores
        // the existing editor, so it is only looked up by tag, which avoids adding a second copy.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            Ticket intentTicket = intent.getParcelableExtra("ticket");
            // getInt returns 0 when the "ticket_item_index" key is absent.
            int ticketItemIndex = getIntent().getExtras().getInt("ticket_item_index");
            ticketItemFragment = EditTicketItemFragment.newInstance(intentTicket, ticketItemIndex);
            getSupportFragmentManager().beginTransaction().replace(ViewIds.fragment_container, ticketItemFragment,
                    "ticket_item").commit();
        }
        else {
            ticketItemFragment = (EditTicketItemFragment)getSupportFragmentManager().findFragmentByTag("ticket_item");
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Saves the working ticket so the next onCreate can restore it from the data fragment.
        if (dataFragment != null) {
            dataFragment.setValue("mResultTicket", ticket);
        }
    }

    @Override
    public void onResourceSelected(ResourceAvailability resourceAvailability)
    {
        // An attached package item dialog takes priority. A resource picked while that dialog is
        // open is applied to the dialog; otherwise it goes to the editor.
        PackageItemDialogFragment packageItemDialog = (PackageItemDialogFragment)getSupportFragmentManager().findFragmentByTag("edit_package_item");
        if (packageItemDialog != null && packageItemDialog.isAdded()) {
            packageItemDialog.applyResourceAvailability(resourceAvailability);
        }
        else {
            if (ticketItemFragment != null) {
                ticketItemFragment.onResourceSelected(resourceAvailability);
            }
        }
    }

    @Override
    public void onPrepayConfirmed(TicketItem ticketItem)
    {
        if (ticketItemFragment != null) {
            ticketItemFragment.updateItem(ticketItem);
        }
    }

    @Override
    public void onCurrencySet(String string)
    {
        hideKeyboard();
        // Looks the editor up by tag again so the price reaches the attached instance.
        ticketItemFragment = (EditTicketItemFragment)getSupportFragmentManager().findFragmentByTag("ticket_item");
        if (ticketItemFragment != null) {
            ticketItemFragment.applyPriceString(string);
        }
    }

    @Override
    public void onPercentEntered(double percent)
    {
        hideKeyboard();
        ticketItemFragment = (EditTicketItemFragment)getSupportFragmentManager().findFragmentByTag("ticket_item");
        if (ticketItemFragment != null) {
            ticketItemFragment.applyDiscountPercent(percent);
        }
    }

    @Override
    public void onDiscountPercentChanged(Double price)
    {
        // The entered percent comes back through onPercentEntered.
        DiscountDialogFragment discountDialog = DiscountDialogFragment.newInstance(price);
        showGiftCardDialog(discountDialog, "percent");
    }

    @Override
    public void setPrice(BigDecimal price)
    {
        // The entered amount comes back as a string through onCurrencySet.
        CurrencyDialogFragment currencyDialog = CurrencyDialogFragment.newInstance(price, "Enter currency discount amount");
        showGiftCardDialog(currencyDialog, "currency");
    }

    @Override
    public void onValueSaved(int itemId, int ticketItemId)
    {
        if (ticketItemFragment != null) {
            ticketItemFragment.onQuantitySelected(itemId, ticketItemId);
        }
    }

    @Override
    public void onPrepayEnabled(TicketItem ticketItem)
    {
        // The confirmed item comes back through onPrepayConfirmed, which updates the editor.
        PrepayDialogFragment dialog = PrepayDialogFragment.newInstance(ticketItem);
        showGiftCardDialog(dialog, "prepay");
    }

    @Override
    public void onTicketItemChanged(Ticket ticket, TicketItem ticketItem)
    {
        // If the item is linked to a gift card, the activity stays open. It stores a copy of the
        // ticket as the working result, closes the package item dialog, and gives the ticket to
        // the editor. Any other change returns the ticket at once.
        if (ticket.hasGiftCardLinked(ticketItem)) {
            this.ticket = ticket.copy();
            dismissDialogFragment("edit_package_item");
            if (ticketItemFragment != null) {
                ticketItemFragment.replaceTicket(ticket);
            }
        }
        else{
            setResultAndFinish(ticket);
        }
    }

    @Override
    public void onTicketItemClicked(TicketItem ticketItem, Ticket ticket)
    {
        PackageItemDialogFragment dialog = PackageItemDialogFragment.newInstance(ticketItem, ticket);
        showGiftCardDialog(dialog, "edit_package_item");
    }

    @Override
    public void onTicketPrinted(Ticket ticket)
    {
        setResultAndFinish(ticket);
    }

    @Override
    public void onAvailabilityChecked(ArrayList<ResourceAvailability> resourceAvailabilities, TicketItem ticketItem)
    {
        // An empty list shows a toast instead of a dialog. The resource dialog opens only while an
        // editor exists, and its choice returns through onResourceSelected.
        if (AppUtils.isEmptyArrayList(resourceAvailabilities)) {
            showToast("There are no other resources available at this time.");
        }
        else {
            if (ticketItemFragment != null) {
                SelectResourceDialogFragment resourceDialog = SelectResourceDialogFragment.newInstance(resourceAvailabilities, ticketItem);
                showGiftCardDialog(resourceDialog, "resources");
            }
        }
    }

    @Override
    public void saveState(String key, Object object)
    {
        // Values are silently dropped when no data fragment exists.
        if (dataFragment != null) {
            dataFragment.setValue(key, object);
        }
    }


}

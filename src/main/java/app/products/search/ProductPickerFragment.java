/*
 * Turns the product list into a picker. A chosen or scanned product is either added to the ticket
 * carried in the host activity's intent or returned to the caller as an activity result. Applied
 * search text is treated as a barcode. When AppState.isElo() and live search are both on, a
 * 12-character search is resolved straight to a product by id. The search text sits in the same
 * AppState SearchBox that ProductSearchFragment uses and is cleared after each pick.
 */
package app.products.search;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import app.util.AppPreferences;
import app.util.AppState;
import app.util.SearchBox;
import app.data.DataAccess;
import app.ticket.command.AddItemToTicketFragment;

import com.dsi.v2.bll.products.ProductSimple;
import com.dsi.v2.bll.ticketitems.TicketItem;
import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.ui.tickets.commands.AddItemToTicketCommand;

public class ProductPickerFragment extends ProductListFragment {

    @Override
    public int getDefaultMode() {
        return 0;
    }

    @Override
    public void createAdapter() {
        adapter = new ProductListAdapter(hostActivity, this, getSearchState(), getSession());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean isInactiveFilterVisible() {
        return false;
    }

    /**
     * Builds a product with only the barcode set and treats it as picked.
     */
    public void selectByBarcode(String barcode) {
        ProductSimple scannedPackage = new ProductSimple();
        scannedPackage.setBarcode(barcode);
        onProductSelected(scannedPackage);
    }

    @Override
    public void onPause() {
        // Printer power is turned off when the picker leaves the foreground, and is enabled again
        // in onStart when the preference asks for it.
        if (hostActivity != null) {
            hostActivity.disablePrinterPower();
        }
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (AppPreferences.isAutomaticallyStartScanner()) {
            hostActivity.enablePrinter();
        }
    }

    @Override
    public void applySearch(String searchText) {
        selectByBarcode(searchText);
    }

    @Override
    public boolean shouldRestoreSearch() {
        return false;
    }

    @Override
    public void fetchSearchResults() {
        super.fetchSearchResults();

        // Each check below returns early, so only a non-null text of exactly 12 characters, with
        // both flags on, is looked up directly.
        if (!AppState.isElo()) {
            return;
        }

        if (!isLiveSearchEnabled()) {
            return;
        }

        if (getSearchState().getText() == null) {
            return;
        }

        if (getSearchState().getText().length() != 12) {
            return;
        }

        Log.e("CMJ", "Searching for product");
        ProductSimple pickedProduct = DataAccess.getProductById(getSearchState().getText(), getSession());

        if (pickedProduct == null) {
            Log.e("CMJ", "Product not found");
            return;
        }

        onProductSelected(pickedProduct);
    }

    @Override
    public void onProductSelected(ProductSimple pickedProduct) {
        // The host's intent must carry extras, because getExtras is dereferenced. A missing ticket
        // entry yields null and takes the result branch.
        Ticket ticket = this.hostActivity.getIntent().getExtras().getParcelable("ticket");

        if (ticket != null) {
            // The item is tied to the saved ticket id and to the ticket's employee, and the
            // ticket's change sequence is passed along with the command.
            TicketItem invoiceItem = new TicketItem(pickedProduct, ticket.getSavedTicketId());
            invoiceItem.setEmployeeId(ticket.getEmployee().getId());

            if (this.hostActivity != null) {
                this.hostActivity.startTaskFragment(AddItemToTicketFragment.newInstance(new AddItemToTicketCommand(ticket, invoiceItem, ticket.getChangeSequence())));
            }
        } else {
            Intent data = new Intent();
            data.putExtra("product", pickedProduct);
            this.hostActivity.setResult(Activity.RESULT_OK, data);
            hostActivity.finish();
        }

        // Cleared in both branches so the next search starts empty.
        getSearchState().setText("");
    }

    @Override
    public SearchBox getSearchState() {
        return AppState.getClientsSearchPhoneAlt();
    }
}
